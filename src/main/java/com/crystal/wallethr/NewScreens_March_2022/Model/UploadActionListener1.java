/*
 * Callback with one method that receives an uploaded file's ApiAttachmentFile result.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

public interface UploadActionListener1 {
    void UploadedFile(ApiAttachmentFile response);
}
