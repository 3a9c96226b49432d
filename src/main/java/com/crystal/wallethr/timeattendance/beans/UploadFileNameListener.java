/*
 * Callback contract that receives an uploaded file's metadata and download requests by file name.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.NewScreens_March_2022.Model.UploadActionListener1;

public interface UploadFileNameListener extends UploadActionListener1 {
    void UploadedFile(UploadedFile uploadedFile);
    void downloadFile(String fileName);
}
