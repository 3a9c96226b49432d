/*
 * Base for form fields that show a caption above an input view supplied by a subclass. getView
 * inflates the caption layout and sets the caption text, adding a red asterisk when the field
 * definition says the field is mandatory. It then puts getInputField's view into the input
 * container and keeps that container in InputFieldView.
 */
package com.crystal.wallethr.Forms.Fields;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;

public abstract class CaptionField extends IField{

    /**
     * Replaced on every getView call, and null until the first one.
     */
    public LinearLayout InputFieldView;

    public CaptionField(Context context,FormFieldModel fieldDef) {
        super(context,fieldDef);
    }

    public abstract View getInputField(LayoutInflater inflater);

    @Override
    public View getView(LayoutInflater inflater,ViewGroup container) {

        // Inflated with no parent, so the container argument is not used here.
        final View view = inflater.inflate(R.layout.caption_field, null, false);
        TextView captionText = (TextView) view.findViewById(R.id.field_caption_text);
        LinearLayout container_val = (LinearLayout) view.findViewById(R.id.field_input_container);
        InputFieldView = container_val;
        String captionString = getCaptionText();
        if(!fieldDefinition.getMandatory())
            captionText.setText(captionString);
        else
        {
            // Mandatory fields get a red asterisk
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(captionString);
            builder.append(" ");
            // Example: the caption "Name" becomes "Name *", and the red span covers only the
            // asterisk at index 5 up to 6.
            int start = builder.length();
            builder.append("*");
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            captionText.setText(builder);
        }
        container_val.addView(getInputField(inflater));
        return view;
    }
}
