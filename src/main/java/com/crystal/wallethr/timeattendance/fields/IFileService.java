/*
 * Upload results arrive as an Attachment and download results as a File, both through
 * RequestListener callbacks. getFetcherIntent supplies an Intent for the caller to launch.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.content.Intent;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;

import java.io.File;

public interface IFileService {

    void uploadFile(String fileName, RequestListener<Attachment> requestListener);
    void downloadFile(String saveName, RequestListener<File> fileListener);
    Intent getFetcherIntent();
}
