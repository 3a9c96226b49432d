/*
 * Builds a plain text input and maps it to and from a form value holding the text as a string. It
 * is the base for the number, phone and text-area fields, which replace only getInputField. They
 * must assign mInputEditText there, because validate, getFieldValue and fillData all read that
 * field.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.crystal.wallethr.Forms.Fields.CaptionField;
import com.crystal.wallethr.Forms.Fields.FieldValue;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;

public class TextField extends CaptionField {
    public static final String TAG = "TextField";

    protected EditText mInputEditText;

    public TextField(Context context, FormFieldModel fieldDefinition) {
        super(context, fieldDefinition);
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = (EditText) view.findViewById(R.id.input_edit_text);
        mInputEditText.setHint(fieldDefinition.getLongName());
        mInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(focus) {
                    showKeyboard(view);
                } else {
                    hideKeyboard(view);
                }
            }
        });
        return view;
    }

    @Override
    public String validate() {
        String text = mInputEditText.getText().toString();
        // A mandatory field whose text is empty returns the localized please-enter text followed
        // by the field's long name. A null result means the field is valid.
        if(fieldDefinition.getMandatory() && StringUtil.isNullOrEmpty(text)) {
            return context.getResources().getString(R.string.please_enter) + fieldDefinition.getLongName();
        }
        return null;
    }

    @Override
    public FieldValue getFieldValue() {
        FieldValue fieldValue = new FieldValue();
        fieldValue.setFieldId(fieldDefinition.getFieldId());
        // Text is read as typed, so an untouched input yields an empty string rather than no
        // value.
        fieldValue.setValue(mInputEditText.getText().toString());
        return fieldValue;
    }

    @Override
    public void fillData(FieldValue fieldValue) {
        try {
            String text = fieldValue.getValue();
            // An empty stored value leaves whatever the input already shows. Exceptions are logged
            // rather than thrown.
            if(!StringUtil.isNullOrEmpty(text)) {
                mInputEditText.setText(text);
            }
        } catch (Exception e) {
            CrystalLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onEdit() {

    }

    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
