/*
 * Lets the user pick one associate from a separate picker activity instead of typing a name.
 * Focusing or tapping the read-only text box starts the activity from associateService's intent
 * under the handler's request code. onActivityResultHandler stores the returned id and name in
 * currentPicked and shows the name. getFieldValue reports the id only while the box still shows
 * that name, and fillData restores a stored selection.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.crystal.wallethr.Forms.Fields.CaptionField;
import com.crystal.wallethr.Forms.Fields.FieldValue;
import com.crystal.wallethr.Forms.Fields.IAssociateService;
import com.crystal.wallethr.Forms.Fields.IFileRequestCodeService;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.models.ApiEmployeeInfo;

public class AssociateField extends CaptionField {
    public static final String TAG = "AssociateField";

    IAssociateService associateService;

    EditText mInputEditText;


    /**
     * Stays null until a picker result or a stored value arrives, and getFieldValue returns an
     * empty value while it is null.
     */
    ApiEmployeeInfo currentPicked;

    public AssociateField(Context context, FormFieldModel fieldDefinition, IAssociateService associateService, IFileRequestCodeService requestResultHandler) {
        super(context, fieldDefinition);
        this.associateService = associateService;
        // The handler is stored here, not passed up, because this constructor hands only the
        // context and definition to its superclass.
        this.mRequestResultHandler = requestResultHandler;
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = ((EditText) view.findViewById(R.id.input_edit_text));
        // TYPE_NULL stops the keyboard from editing the text, because gaining focus or a tap opens
        // the picker instead.
        mInputEditText.setInputType(InputType.TYPE_NULL);
        mInputEditText.setSingleLine(false);
        mInputEditText.setHint(R.string.associate_field_hint);
        // Focus gained through keyboard navigation also opens the picker, and the keyboard is
        // hidden first so it does not cover the new screen.
        mInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    hideKeyboard(view);
                    loadAssociates();
                }
            }
        });
        // A tap on a box that already has focus fires no focus change, so the click listener is
        // needed to reopen the picker.
        mInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                loadAssociates();
            }
        });
        return view;
    }

    @Override
    public String validate() {
        String enteredText = mInputEditText.getText().toString();

        String erroMessage = null;
        // Checks the displayed text, not currentPicked, so a name restored by fillData also
        // passes. When it fails, the error is the please_enter string followed by the field's long
        // name.
        if(fieldDefinition.Mandatory && StringUtil.isNullOrEmpty(enteredText)) {
            String must = context.getResources().getString(R.string.please_enter);
            erroMessage = must + fieldDefinition.getLongName();
        }
        return erroMessage;
    }

    @Override
    public FieldValue getFieldValue() {

        FieldValue fieldValue = new FieldValue();
        fieldValue.setFieldId(fieldDefinition.getFieldId());
        if(currentPicked  == null) {
            return fieldValue;
        }

        String text = mInputEditText.getText().toString();
        // A box whose text no longer matches the picked name yields no value. For example, picking
        // id 7 named "Ann" gives value "7" and display value "Ann".
        if((!text.equals(currentPicked.getAssociateName()))
                || (StringUtil.isNullOrEmpty(text))){
            return fieldValue;
        }

        fieldValue.setValue(Integer.toString(currentPicked.getAssociateId()));
        fieldValue.setDisplayValue(currentPicked.getAssociateName());
        return fieldValue;
    }

    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        // The result is claimed only when the request code matches, the result is OK and data is
        // present. Otherwise false is returned, so other fields can handle it.
        if((requestCode == mRequestResultHandler.getRequestCode())
                && (resultCode == Activity.RESULT_OK)
                && (data != null)) {
            // The -1 default makes a missing id fail the greater-than-zero check below. A claimed
            // result with a bad id or an empty name still returns true, but leaves the selection
            // unchanged.
            int associateId = data.getIntExtra("Associate_id", -1);
            String associateName = data.getStringExtra("Associate_name");
            if((associateId > 0) && (!StringUtil.isNullOrEmpty(associateName))) {
                currentPicked = new ApiEmployeeInfo();
                currentPicked.setAssociateId(associateId);
                currentPicked.setAssociateName(associateName);

                mInputEditText.setText(currentPicked.getAssociateName());
            }
        } else {
            return  false;
        }
        return  true;
    }

    @Override
    public void fillData(FieldValue fieldValue) {
        try {
            if ((fieldValue == null) || (StringUtil.isNullOrEmpty(fieldValue.getValue())
                    || (StringUtil.isNullOrEmpty(fieldValue.getDisplayValue())))) {
                return;
            }

            // Ids and names are stored comma-joined and paired by index, and the last pair wins.
            // For example, "3, 9" with "Ann, Bo" leaves id 9 named "Bo". Unequal counts restore
            // nothing.
            String[] assocIdArray = fieldValue.getValue().split(",");
            String[] assocNameArray = fieldValue.getDisplayValue().split(",");
            if (assocIdArray.length != assocNameArray.length) {
                return;
            }
            for (int i = 0; i < assocIdArray.length; i++) {
                currentPicked = new ApiEmployeeInfo();
                currentPicked.setAssociateId(Integer.parseInt(assocIdArray[i].trim()));
                currentPicked.setAssociateName(assocNameArray[i].trim());
                mInputEditText.setText(currentPicked.getAssociateName());
            }
        }catch (Exception e) {
            CrystalLog.e(TAG, e.getMessage());
        }
    }

    /**
     * The same request code is what onActivityResultHandler matches when the picker returns.
     */
    private void loadAssociates() {
        Intent intent = associateService.getActivityIntent();
        mRequestResultHandler.startActivityRequestForResult(intent, mRequestResultHandler.getRequestCode() );
    }

    @Override
    public void onEdit(){

    }
}
