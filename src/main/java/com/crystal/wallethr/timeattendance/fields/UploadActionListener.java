/*
 * Hands upload and download requests to a host; an upload reports back through
 * UploadFileNameListener.
 */
package com.crystal.wallethr.timeattendance.fields;

public interface UploadActionListener {
    void uploadFile(UploadFileNameListener uploadFileNameListener);
    void downloadFile(String saveName);
}
