/*
 * Shows the fixed text "Auto" in a disabled box and always submits "Auto" as the value, whatever
 * fillData displays.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.crystal.wallethr.Forms.Fields.FieldValue;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;

public class AutoIncrementField extends TextField {

    public static final String TAG = "AutoIncrementField";
    public static final String AUTO_TEXT = "Auto";

    public AutoIncrementField(Context context, FormFieldModel fieldDefinition) {
        super(context, fieldDefinition);
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = ((EditText) view.findViewById(R.id.input_edit_text));
        mInputEditText.setText(AUTO_TEXT);
        // The box is disabled, so the user can never change the placeholder.
        mInputEditText.setEnabled(false);

        return view;
    }

    @Override
    public FieldValue getFieldValue() {

        FieldValue fieldValue = new FieldValue();
        fieldValue.setFieldId(fieldDefinition.getFieldId());
        // The value is always AUTO_TEXT, even after fillData has shown a stored value. For
        // example, a stored "12" is displayed, but "Auto" is submitted.
        fieldValue.setValue(AUTO_TEXT);
        return fieldValue;
    }

    @Override
    public void fillData(FieldValue fieldValue) {
        try {
            // A null fieldValue throws here, and the catch below logs it, leaving "Auto" shown.
            String existingValue = fieldValue.getValue();
            if(!StringUtil.isNullOrEmpty(existingValue)) {
                mInputEditText.setText(existingValue);
            }
        }catch (Exception e) {
            CrystalLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data){
        // This field starts no activity, so it never claims a result.
        return false;
    }
}
