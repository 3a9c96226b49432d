/*
 * Abstract base for form fields whose layout has an icon image next to the input area. getView
 * inflates the caption layout, adds the subclass's getInputField view to the input container, then
 * calls setImageIcon.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.wallethr.R;

public abstract class CaptionWithImageField extends IField {

    public CaptionWithImageField(Context context, FormFieldModel fieldEntity, UploadActionListener onUploadActionListener, IFileRequestCodeService requestResultHandler) {
        // The listener and request handler arguments are not passed on to IField here.
        super(context, fieldEntity);
    }


    public CaptionWithImageField(Context context, UploadActionListener onUploadActionListener) {
        super(context, onUploadActionListener);
    }



    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        View fieldView = inflater.inflate(R.layout.caption_field_exit, null, false);
        TextView CaptionTxt = fieldView.findViewById(R.id.field_caption_text);
        mFieldIconImg = fieldView.findViewById(R.id.img_event_handle);
        InputFieldView = fieldView.findViewById(R.id.field_input_container);
        InputFieldView.addView(getInputField(inflater));
        // This runs after mFieldIconImg is found and the input view is added, so setImageIcon can
        // rely on both.
        setImageIcon();
        return fieldView;
    }

    public LinearLayout InputFieldView;
    protected ImageView mFieldIconImg;
    public abstract View getInputField(LayoutInflater inflater);
    public abstract void setImageIcon();



}
