/*
 * Declares two actions: uploadFile takes a listener to report the resulting Attachment, and
 * downloadFile takes a path.
 */
package com.crystal.wallethr.ticketing.beans;

public interface UploadActionListener {
    void uploadFile(UploadFileNameListener uploaded);

    void downloadFile(String path);
}
