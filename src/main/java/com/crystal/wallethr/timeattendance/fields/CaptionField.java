/*
 * Abstract base for form fields that show a caption above an input area. getView inflates the
 * shared caption layout, writes the caption with a red asterisk for mandatory fields, and puts the
 * subclass's getInputField view into the input container.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.wallethr.R;

public abstract class CaptionField extends IField {


    public CaptionField(Context context, FormFieldModel fieldEntity) {
        super(context, fieldEntity);

    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        View fieldView = inflater.inflate(R.layout.caption_field_exit, null, false);
        TextView CaptionTxt = fieldView.findViewById(R.id.field_caption_text);
        InputFieldView = fieldView.findViewById(R.id.field_input_container);
        String captionText = getCaptionText();
        if (!fieldDefinition.isMandatory())
            CaptionTxt.setText(captionText);
        else {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(captionText);
            stringBuilder.append(" ");
            // Start is taken after the space, so only the asterisk is red. Example: caption "Date"
            // becomes "Date *" with the span covering index 5 to 6.
            int start = stringBuilder.length();
            stringBuilder.append("*");
            int end = stringBuilder.length();
            stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CaptionTxt.setText(stringBuilder);
        }


        // getInputField runs here, so the input views that subclasses read later exist only after
        // getView has been called.
        InputFieldView.addView(getInputField(inflater));

        return fieldView;
    }

    /**
     * Set on each getView to the container that holds the subclass's input view.
     */
    public LinearLayout InputFieldView;

    public abstract View getInputField(LayoutInflater inflater);

}
