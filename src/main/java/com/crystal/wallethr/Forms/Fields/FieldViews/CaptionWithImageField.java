package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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
        String captionString = getCaptionText();
        if(!fieldDefinition.getMandatory())
            caption.setText(captionString);
        else
        {
            // Mandatory fields get a red asterisk
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(captionString);
            builder.append(" ");
            int start = builder.length();
            builder.append("*");
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            caption.setText(builder);
        }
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

    /** The files the field holds, as the server saved them. */
    protected abstract List<Attachment> heldFiles();

    /** Takes one more file the server holds into the field and shows it. */
    protected abstract void show(Attachment file);

    /** The file to upload for what the fetcher handed back; the drawing screen hands back its saved PNG as a file Uri. */
    protected String localPath(Uri picked) throws IOException {
        return picked.getPath();
    }

    /** The field's value: the names of its files and the names the server saved them under. */
    @Override
    public FieldValue getFieldValue() {
        FieldValue value = new FieldValue();
        value.setFieldId(fieldDefinition.getFieldId());
        List<String> names = new ArrayList<>(), saveNames = new ArrayList<>();
        for (Attachment file : heldFiles()) {
            names.add(file.getFileName());
            saveNames.add(file.getSaveName());
        }
        value.setFileName(names);
        value.setSaveName(saveNames);
        return value;
    }

    /** Shows the files a stored value names, paired by index. */
    @Override
    public void fillData(FieldValue value) {
        if (value == null || value.getFileName() == null || value.getSaveName() == null) return;
        for (int i = 0; i < Math.min(value.getFileName().size(), value.getSaveName().size()); i++) {
            Attachment file = new Attachment();
            file.setFileName(value.getFileName().get(i));
            file.setSaveName(value.getSaveName().get(i));
            show(file);
        }
    }

    /** Uploads what the fetcher handed back; the attachment the server saved is shown, a failure is toasted. */
    @Override
    public boolean onActivityResultHandler(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestResultHandler.getRequestCode()) return false;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                mFileService.uploadFile(localPath(data.getData()), new RequestListener<Attachment>() {
                    @Override
                    public void onSuccess(String message, Attachment attachment) {
                        show(attachment);
                    }

                    @Override
                    public void onError(String message, int errorType) {
                        Util.showToast(context, message, Toast.LENGTH_SHORT);
                    }
                });
            } catch (IOException e) {
                CrystalLog.e("CaptionWithImageField", "Could not read the picked file", e);
            }
        }
        return true;
    }

    public abstract View getInputField(LayoutInflater inflater);
}
