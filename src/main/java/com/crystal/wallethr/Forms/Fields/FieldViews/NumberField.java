/*
 * Builds a single-line input for signed whole numbers. Everything else comes from TextField:
 * validation, reading the typed text back as a string value, and refilling it. Only the input type
 * differs from a plain text field.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;

public class NumberField extends TextField {

    public NumberField(Context context, FormFieldModel fieldDefinition) {
        super(context, fieldDefinition);
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = (EditText) view.findViewById(R.id.input_edit_text);
        // The number class with the signed flag allows digits and a leading minus sign but no
        // decimal point. The value is still read back as text by the parent's getFieldValue.
        mInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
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
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
