/*
 * Text input for an email address. It asks for the email keyboard layout and shows the keyboard
 * only while the box has focus. Validation rejects an empty mandatory field and any non-empty text
 * that does not fit the address pattern.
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
import com.crystal.wallethr.core.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailField extends TextField {

    public EmailField(Context context, FormFieldModel field) {
        super(context, field);
    }

    /**
     * The local part allows letters, digits and the listed symbols. The domain is dot-separated
     * labels of 1 to 63 characters, each starting and ending with a letter or digit. The dotted
     * part may be absent, so "a@b" matches while "a@-b.com" does not.
     */
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*$", Pattern.CASE_INSENSITIVE);


    @Override
    public View getInputField(LayoutInflater inflater) {
        View w = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = (EditText) w.findViewById(R.id.input_edit_text);
        mInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mInputEditText.setHint(fieldDefinition.getLongName());
        // The keyboard starts hidden, and the focus listener below shows it only while the box has
        // focus.
        hideKeyboard(mInputEditText);
        mInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard(v);
                } else {
                    hideKeyboard(v);
                }
            }
        });
        return w;
    }


    @Override
    public String validate() {
        String value = mInputEditText.getText().toString();
        if (fieldDefinition.getMandatory() && StringUtil.isNullOrEmpty(value)) {
            return context.getResources().getString(R.string.please_enter) + fieldDefinition.getLongName();
        }

        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(value);

        // Any text entered is checked for format; only an optional field may stay empty.
        if (!StringUtil.isNullOrEmpty(value) && !matcher.find()) {
            return context.getResources().getString(R.string.please_enter_valid) + fieldDefinition.getLongName();
        }
        return null;
    }


    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
