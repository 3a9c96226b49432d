/*
 * Lets the user attach a sketch image and previews the attachment in the same two-pane layout as a
 * signature. The field icon starts the parent's fetchFile, whose chosen attachment arrives through
 * show. showUploadedSketch replaces any held attachment, shows the progress pane, and fetches the
 * saved file through mFileService, switching to the image pane once the bitmap is decoded.
 * heldFiles exposes that one-entry list to the parent. getInputField must run before an attachment
 * is shown, because the switcher and image view are looked up there.
 */
package com.crystal.wallethr.Forms.Fields.FieldViews;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.crystal.wallethr.Forms.Fields.FileHelper;
import com.crystal.wallethr.Forms.Fields.IFileRequestCodeService;
import com.crystal.wallethr.Forms.Fields.IFileService;
import com.crystal.wallethr.Forms.Fields.Model.FormFieldModel;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SketchField extends CaptionWithImageField {

    public static final String TAG = "SketchField";
    ViewSwitcher mSwitcher;
    LinearLayout view1Progress;
    LinearLayout view2Signature;
    ImageView mSignatureImage;
    ProgressDialog mProgressDialog;
    List<Attachment> fileNames = new ArrayList<>();

    public SketchField(Context context,
                        FormFieldModel fieldDefinition,
                        IFileService fileService,
                        IFileRequestCodeService requestCodeService) {
        super(context, fieldDefinition, fileService, requestCodeService);
    }

    @Override
    public View getInputField(LayoutInflater inflater) {
        // The parent's input container is fixed at 60 density-independent pixels high, converted
        // to device pixels.
        InputFieldView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                FileHelper.dpToPx(context, 60)));

        View view = inflater.inflate(R.layout.upload_sketch_signature, null);
        mSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher1);
        view1Progress = (LinearLayout) view.findViewById(R.id.view1);
        view2Signature = (LinearLayout) view.findViewById(R.id.view2);
        // Hidden while nothing is held; loadInitImage makes it visible once an attachment is
        // added.
        mSwitcher.setVisibility(View.GONE);
        mSignatureImage = (ImageView) view.findViewById(R.id.signatureImage);
        mSignatureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return view;
    }

    @Override
    public void setImageIcon() {
        mFieldIconImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.baseline_brush_black_24dp));
        mFieldIconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchFile();
            }
        });
    }

    @Override
    protected List<Attachment> heldFiles() {
        return fileNames;
    }

    @Override
    protected void show(Attachment file) {
        showUploadedSketch(file);
    }

    private void loadInitImage() {
        // An empty list hides the preview. Otherwise the switcher is shown and returned to the
        // progress pane. With two children, showPrevious from the image pane goes back to the
        // progress pane, so each new attachment starts from the progress state.
        if (fileNames.size() == 0) {
            mSwitcher.setVisibility(View.GONE);
        } else {
            mSwitcher.setVisibility(View.VISIBLE);
            if(mSwitcher.getCurrentView() != view1Progress) {
                mSwitcher.showPrevious();
            }
        }
    }

    private void showUploadedSketch(Attachment attachment) {
        fileNames.clear();
        fileNames.add(attachment);
        loadInitImage();
        // The progress pane shows until the server's copy is fetched, then its picture is shown.
        mFileService.downloadFile(attachment.getSaveName(), new RequestListener<File>() {
            @Override
            public void onSuccess(String message, File file) {
                mSignatureImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                if(mSwitcher.getCurrentView() != view2Signature) {
                    mSwitcher.showNext();
                }
            }

            @Override
            public void onError(String message, int errorType) {
                // A failed download only toasts its message; the progress pane remains on screen
                // and the held attachment is kept.
                Util.showToast(context, message, Toast.LENGTH_SHORT);
            }
        });
    }
    private void showProgress(String message) {
        // Any dialog already showing is dismissed first so only one is referenced at a time. The
        // replacement has no title, spins indeterminately and can be cancelled by the user.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = ProgressDialog.show(context,null,message,true,true);
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onEdit() {

    }

    @Override
    public String validate() {
        // Returns null in every case, so the form never treats this field as invalid.
        return null;
    }
}
