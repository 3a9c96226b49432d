/*
 * Callbacks through which UploadField asks its host to upload a new file or to download one by its
 * saved name.
 */
package com.crystal.wallethr.task.beans;

public interface UploadActionListener {
     void uploadFile(UploadFileNameListener uploadFileNameListener);
     void downloadFile(String filename);
}
