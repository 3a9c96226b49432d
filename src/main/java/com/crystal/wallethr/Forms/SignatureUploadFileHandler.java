/*
 * Backs a signature field: its fetcher intent opens SketchActivity with the signature type extra.
 * Uploads go through Formservice's sketch-and-signature upload and downloads through the general
 * file download, both tagged with the form id given at construction and mEntryId.
 */
package com.crystal.wallethr.Forms;

import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.Forms.Fields.IFileService;
import com.crystal.wallethr.Forms.Fields.Pallete.SketchActivity;
import com.crystal.wallethr.Forms.Web.Formservice;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;

import java.io.File;
import java.util.UUID;

public class SignatureUploadFileHandler implements IFileService {
    private Formservice mFormservice;
    /**
     * Kept so that getFetcherIntent can build an explicit intent for SketchActivity.
     */
    private Context mContext;
    private UUID mFormId;
    private UUID mEntryId;

    public SignatureUploadFileHandler(Context context) {
        mFormservice = new Formservice(context);
        mContext = context;
    }

    /**
     * FormFragment uses this constructor for signature fields; the one-argument form leaves
     * mFormId null.
     */
    public SignatureUploadFileHandler(Context context, UUID formID) {
        this(context);
        this.mFormId = formID;
    }

    @Override
    public Intent getFetcherIntent() {
        Intent intent = new Intent(mContext, SketchActivity.class);
        // 1 opens the sketch screen in signature mode
        intent.putExtra("SketchActivity_type_key", SketchActivity.TYPE_SIGNATURE);
        return intent;
    }

    @Override
    public void uploadFile(String filePath, final RequestListener<Attachment> listener) {
        // Same upload call as SketchUploadFileHander, so signatures and sketches reach the server
        // the same way; only the intent extra tells them apart.
        mFormservice.UplaodSketchSignature(filePath, mFormId, mEntryId, listener);
    }

    @Override
    public void downloadFile(String file, final RequestListener<File> listener) {
        mFormservice.DownloadFile(file, mFormId, mEntryId, listener);
    }
}
