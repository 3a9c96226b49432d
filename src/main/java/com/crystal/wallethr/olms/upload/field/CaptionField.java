/*
 * Base for form fields shown as a caption row around an input view: subclasses supply only the
 * input widget, and getView inflates the row and adds that widget to the row's container.
 */
package com.crystal.wallethr.olms.upload.field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.wallethr.R;

public abstract class CaptionField extends IField {

    /**
     * Null until getView runs; getView assigns it before calling getInputField, so subclasses may
     * use it inside getInputField.
     */
    public LinearLayout InputFieldView;

    public CaptionField(Context context) {
        super(context);
    }

    // Inflates the caption row and places the input field inside its container
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.caption_field, null, false);
        TextView textView = view.findViewById(R.id.field_caption_text);
        InputFieldView = (LinearLayout) view.findViewById(R.id.field_input_container);
        InputFieldView.addView(getInputField(inflater));
        return view;
    }

    public abstract View getInputField(LayoutInflater inflater);
}
