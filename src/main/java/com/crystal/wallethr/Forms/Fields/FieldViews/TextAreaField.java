/*
 * Builds a four-line text input that scrolls inside its fixed height, inheriting validation, value
 * reading and refilling from TextField.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;

public class TextAreaField extends TextField {

    public TextAreaField(Context context, FormFieldModel fieldDefinition) {
        super(context, fieldDefinition);
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.edittext_field, null);
        mInputEditText = (EditText) view.findViewById(R.id.input_edit_text);
        // Equal minimum and maximum line counts fix the box at four lines; longer text scrolls
        // within it through the scrolling movement method set below.
        mInputEditText.setMinLines(4);
        mInputEditText.setMaxLines(4);
        mInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mInputEditText.setSingleLine(false);
        // With no enter action, the Enter key inserts a new line instead of triggering an editor
        // action such as Done or Next.
        mInputEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        mInputEditText.setVerticalScrollBarEnabled(true);
        mInputEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
        mInputEditText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        mInputEditText.setHint(fieldDefinition.getLongName());
        // The keyboard is hidden when the view is built; the focus listener below shows it only
        // once the user focuses the box.
        hideKeyboard(mInputEditText);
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
