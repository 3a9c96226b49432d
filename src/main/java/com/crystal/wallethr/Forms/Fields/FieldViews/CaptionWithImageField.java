package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.wallethr.Forms.Fields.IFileRequestCodeService;
import com.crystal.wallethr.Forms.Fields.IFileService;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;
import com.crystal.wallethr.task.beans.IField;

/**
 * Caption layout with an icon. Subclasses supply the input view and set the icon.
 */
public abstract class CaptionWithImageField extends IField {


    protected ImageView mFieldIconImg;

    public LinearLayout InputFieldView;


    public CaptionWithImageField(Context context,
                                 FormFieldModel fieldDefinition,
                                 IFileService fileService,
                                 IFileRequestCodeService requestResultHandler) {
        super(context, fieldDefinition, fileService, requestResultHandler);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {


        View view = inflater.inflate(R.layout.caption_field, null, false);
        TextView caption = ((TextView) view.findViewById(R.id.field_caption_text));
        mFieldIconImg = ((ImageView) view.findViewById(R.id.img_event_handle));
        InputFieldView = (LinearLayout) view.findViewById(R.id.field_input_container);
        // The subclass input view is built here, so its widgets exist only after getView has run.
        InputFieldView.addView(getInputField(inflater));

        // Called after inflation so mFieldIconImg is already assigned when subclasses set the
        // icon.
        setImageIcon();
        return view;
    }

    public abstract void setImageIcon();

    public abstract View getInputField(LayoutInflater inflater);
}
