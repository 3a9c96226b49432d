/*
 * Uploads and downloads files, reporting results through listeners, and supplies the intent that
 * starts a file fetcher.
 */
package com.crystal.wallethr.Forms.Fields;

import android.content.Intent;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;

import java.io.File;

public interface IFileService {
    void uploadFile(String path, RequestListener<Attachment> requestListener);
    void downloadFile(String path, RequestListener<File> requestListener);
    Intent getFetcherIntent();
}
