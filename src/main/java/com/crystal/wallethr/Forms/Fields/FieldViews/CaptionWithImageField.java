package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.wallethr.Forms.Fields.FieldValue;
import com.crystal.wallethr.Forms.Fields.IFileRequestCodeService;
import com.crystal.wallethr.Forms.Fields.IFileService;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import com.crystal.wallethr.Forms.Fields.IField;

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

    /** Starts the field's fetcher (file picker or drawing screen) under the field's request code. */
    protected void fetchFile() {
        mRequestResultHandler.startActivityRequestForResult(mFileService.getFetcherIntent(), mRequestResultHandler.getRequestCode());
    }

    /** Uploads the file at path; the attachment the server saved goes to shown, a failure is toasted. */
    protected void upload(String path, final Consumer<Attachment> shown) {
        mFileService.uploadFile(path, new RequestListener<Attachment>() {
            @Override
            public void onSuccess(String message, Attachment attachment) {
                shown.accept(attachment);
            }

            @Override
            public void onError(String message, int errorType) {
                Util.showToast(context, message, Toast.LENGTH_SHORT);
            }
        });
    }

    /** The field's value: the names of its files and the names the server saved them under. */
    protected FieldValue filesValue(List<Attachment> files) {
        FieldValue value = new FieldValue();
        value.setFieldId(fieldDefinition.getFieldId());
        List<String> names = new ArrayList<>(), saveNames = new ArrayList<>();
        for (Attachment file : files) {
            names.add(file.getFileName());
            saveNames.add(file.getSaveName());
        }
        value.setFileName(names);
        value.setSaveName(saveNames);
        return value;
    }

    /** The files a stored value names, paired by index. */
    protected List<Attachment> files(FieldValue value) {
        List<Attachment> files = new ArrayList<>();
        if (value == null || value.getFileName() == null || value.getSaveName() == null) return files;
        for (int i = 0; i < Math.min(value.getFileName().size(), value.getSaveName().size()); i++) {
            Attachment file = new Attachment();
            file.setFileName(value.getFileName().get(i));
            file.setSaveName(value.getSaveName().get(i));
            files.add(file);
        }
        return files;
    }

    public abstract View getInputField(LayoutInflater inflater);
}
