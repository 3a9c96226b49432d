/*
 * Callback contract a file list uses to request uploads and downloads.
 */
package com.crystal.wallethr.olms.upload;

public interface UploadActionListener {
    void uploadFile(UploadFileNameListener uploadFileNameListener);
    void downloadFile(String filepath);
}
