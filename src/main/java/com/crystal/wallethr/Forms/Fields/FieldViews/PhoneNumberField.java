/*
 * Builds a text input that brings up the phone dial keypad, inheriting validation, value reading
 * and refilling from TextField.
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

public class PhoneNumberField extends TextField {

    public PhoneNumberField(Context context, FormFieldModel fieldDefinition) {
        super(context, fieldDefinition);
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = (EditText) view.findViewById(R.id.input_edit_text);
        // The phone class only changes the keyboard offered. Nothing here checks the number's
        // format, so validation stays the parent's mandatory-and-empty check.
        mInputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        mInputEditText.setHint(fieldDefinition.getLongName());
        // Focus brings up the soft keyboard and losing it hides it again, the same handling as the
        // parent's plain text input.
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
