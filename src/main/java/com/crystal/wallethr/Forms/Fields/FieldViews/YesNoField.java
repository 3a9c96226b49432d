/*
 * A form field shown as an on/off switch whose answer is stored as the string "TRUE" or "FALSE".
 * getView inflates the layout, keeps the switch in a field and writes the caption, with a red
 * asterisk when the field is mandatory. getFieldValue and fillData both read or set that switch,
 * so getView must run before either one. validate never reports an error, and activity results are
 * not handled.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.crystal.wallethr.Forms.Fields.FieldValue;
import com.crystal.wallethr.Forms.Fields.IField;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;

public class YesNoField extends IField {
    public static final String TAG = "YesNoField";

    /**
     * getFieldValue writes exactly these two strings, and fillData compares case-insensitively, so
     * a stored "true" also turns the switch on.
     */
    public static final String YES = "TRUE";
    public static final String NO = "FALSE";

    public Switch mYesNoInputSwitch;

    public YesNoField(Context context, FormFieldModel fieldModel) {
        super(context, fieldModel);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        View fieldView = inflater.inflate(R.layout.yes_no_field_layout, null);

        mYesNoInputSwitch = (Switch)fieldView.findViewById(R.id.yesno_input_switch);

        TextView fieldCaption = (TextView) fieldView.findViewById(R.id.field_caption_text);
        String caption = getCaptionText();

        // getMandatory turns a null Mandatory flag into false, so a field with no flag gets a
        // plain caption.
        if(!fieldDefinition.getMandatory()) {
            fieldCaption.setText(caption);
        } else {
            SpannableStringBuilder strBuilder = new SpannableStringBuilder();
            strBuilder.append(caption).append(" ");
            // The span starts after the caption and its space: for the caption "Name", the text
            // "Name " has length 5, the asterisk sits at 5 to 6, and only that character turns
            // red.
            int length = strBuilder.length();
            strBuilder.append("*");
            int length_after = strBuilder.length();
            // 0xffff0000 is opaque red in ARGB.
            strBuilder.setSpan(new ForegroundColorSpan(0xffff0000), length, length_after, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fieldCaption.setText(strBuilder);
        }

        return fieldView;
    }

    @Override
    public void onEdit() {

    }

    @Override
    public String validate() {
        return null;
    }

    @Override
    public FieldValue getFieldValue() {
        FieldValue value = new FieldValue();
        value.setFieldId(fieldDefinition.getFieldId());
        value.setValue(mYesNoInputSwitch.isChecked() ? YES : NO);
        return value;
    }

    @Override
    public void fillData(FieldValue fieldValue) {
        // A null value leaves the switch as it is.
        if (fieldValue != null) {
            // equalsIgnoreCase returns false for a null value, so a missing or unknown value turns
            // the switch off.
            mYesNoInputSwitch.setChecked(YES.equalsIgnoreCase(fieldValue.getValue()));
        }
    }

    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent Data) {
        return false;
    }
}
