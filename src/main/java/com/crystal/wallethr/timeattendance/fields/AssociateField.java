/*
 * Form field for choosing one associate through a separate picker activity. Its text box cannot be
 * typed into; focusing or clicking it launches the intent from the IAssociateService through the
 * request handler. When the result comes back, onActivityResultHandler reads the id and name
 * extras into currentPicked and shows the name. getFieldValue reports the picked id only while the
 * shown text still equals that name. fillData restores a saved pick from comma-separated values.
 * getInputField must run before validate, getFieldValue, fillData or a result, because they all
 * use the text box it creates.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.models.ApiEmployeeInfo;

public class AssociateField extends CaptionField {
    public static final String TAG = "AssociateField";

    /**
     * Provides the intent that loadAssociates launches.
     */
    IAssociateService associateService;

    public AssociateField(Context context, FormFieldModel formFieldModel, IAssociateService associateService, IFileRequestCodeService requestResultHandler) {

        super(context, formFieldModel);
        this.associateService = associateService;
        // The handler supplies the request code; the same code is used both to launch the picker
        // and to recognise its result.
        mRequestResultHandler = requestResultHandler;
    }

    EditText mInputEditText;

    @Override
    public View getInputField(LayoutInflater layoutInflater) {
        View fieldView = layoutInflater.inflate(R.layout.edittext_field_exit, null);
        mInputEditText = fieldView.findViewById(R.id.input_edit_text);
        // TYPE_NULL prevents typing, so the text changes only through a picker result or fillData.
        mInputEditText.setInputType(InputType.TYPE_NULL);
        mInputEditText.setSingleLine(false);
        mInputEditText.setHint("Associate");

        // Gaining focus opens the picker just as a click does; losing focus does nothing.
        mInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    hideKeyboard(view);
                    loadAssociates();
                }
            }
        });

        mInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                loadAssociates();
            }
        });
        return fieldView;
    }

    @Override
    public String validate() {
        String mInputText = mInputEditText.getText().toString();

        // The check looks only at the displayed text, not at whether a valid id was picked.
        if (fieldDefinition.Mandatory && StringUtil.isNullOrEmpty(mInputText)) {
            return "Please enter" + fieldDefinition.getLongName();
        }
        return null;
    }

    @Override
    public FieldValue getFieldValue() {
        FieldValue field = new FieldValue();
        field.setFieldId(fieldDefinition.getFieldId());
        // With nothing picked, only the field id is set; Value stays null, so getValue on the
        // result returns an empty string.
        if (currentPicked == null) {
            return field;
        }
        String mInputText = mInputEditText.getText().toString();
        // Value and DisplayValue are set only while the displayed text equals the picked name and
        // is non-empty; otherwise only the field id is sent.
        if (mInputText.equals(currentPicked.getAssociateName())) {
            if (!StringUtil.isNullOrEmpty(mInputText)) {
                field.setValue(Integer.toString(currentPicked.getAssociateId()));
                field.setDisplayValue(currentPicked.getAssociateName());
            }
        }
        return field;
    }

    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        // Returning false for a different request code, a non-OK result or missing data lets other
        // fields' handlers claim the result.
        if (requestCode != mRequestResultHandler.getRequestCode() || resultCode != Activity.RESULT_OK || data == null)
            return false;

        String associateId = data.getStringExtra("Associate_id");

        String associateName = data.getStringExtra("Associate_name");

        // The Associate_id extra must be a decimal integer string.
        int id = Integer.parseInt(associateId);

        // A non-positive id or an empty name still returns true, so the result counts as consumed,
        // but the current pick and text stay unchanged.
        if (id > 0 && !StringUtil.isNullOrEmpty(associateName)) {
            currentPicked = new ApiEmployeeInfo();
            currentPicked.setAssociateId(id);
            currentPicked.setAssociateName(associateName);
            mInputEditText.setText(currentPicked.getAssociateName());
        }

        return true;
    }
    /**
     * Holds the last pick, set either by a picker result or by fillData.
     */
    ApiEmployeeInfo currentPicked;
    @Override
    public void fillData(FieldValue fieldValue) {
        try {
            if (fieldValue != null && !StringUtil.isNullOrEmpty(fieldValue.getValue()) && !StringUtil.isNullOrEmpty(fieldValue.getDisplayValue())) {

                // Ids and names are paired by index and each pass replaces currentPicked, so the
                // last pair wins. Example: Value "12,15" with DisplayValue "A,B" ends with id 15
                // and name "B". Lists of different lengths restore nothing. A non-numeric id is
                // caught and logged below, keeping any pair set before it.
                String[] ids = fieldValue.getValue().split(",");
                String[] texts = fieldValue.getDisplayValue().split(",");

                if (ids.length == texts.length) {

                    for (int i = 0; i < ids.length; i++) {
                        currentPicked = new ApiEmployeeInfo();
                        currentPicked.setAssociateId(Integer.parseInt(ids[i].trim()));
                        currentPicked.setAssociateName(texts[i].trim());
                        mInputEditText.setText(currentPicked.getAssociateName());
                    }
                }
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, e.getMessage());
        }

    }

    private void loadAssociates() {
        Intent intent = associateService.getActivityIntent();

        // The picker is launched with the handler's own request code, which
        // onActivityResultHandler later checks.
        mRequestResultHandler.startActivityRequestForResult(intent, mRequestResultHandler.getRequestCode());
    }

    @Override
    public void onEdit() {

    }
}
