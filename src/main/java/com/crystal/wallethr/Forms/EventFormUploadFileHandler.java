/*
 * Backs a form upload field: the fetcher intent opens the system content chooser, and uploads and
 * downloads go to Formservice with the caller's listener. Both pass the form id given at
 * construction, plus mEntryId.
 */
package com.crystal.wallethr.Forms;

import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.Forms.Fields.IFileService;
import com.crystal.wallethr.Forms.Web.Formservice;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;

import java.io.File;
import java.util.UUID;

public class EventFormUploadFileHandler implements IFileService {
    private Formservice mFormservice;

    private UUID mFormId;
    private UUID mEntryId;

    public EventFormUploadFileHandler(Context context) {
        mFormservice = new Formservice(context);
    }

    /**
     * FormFragment uses this constructor for upload fields; the one-argument constructor leaves
     * mFormId null.
     */
    public EventFormUploadFileHandler(Context context, UUID formID) {
        this(context);
        this.mFormId = formID;
    }

    @Override
    public Intent getFetcherIntent() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        return intent;
    }

    @Override
    public void uploadFile(String filePath, final RequestListener<Attachment> listener) {
        mFormservice.UplaodFile(filePath, mFormId, mEntryId, listener);
    }

    @Override
    public void downloadFile(String file, final RequestListener<File> listener) {
        mFormservice.DownloadFile(file, mFormId, mEntryId, listener);
    }
}
