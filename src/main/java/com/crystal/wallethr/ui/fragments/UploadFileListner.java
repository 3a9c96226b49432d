package com.crystal.wallethr.ui.fragments;

import com.crystal.wallethr.NewScreens_March_2022.Model.ApiAttachmentFile;

/**
 * Callback for an uploaded attachment file.
 */
public interface UploadFileListner {
    /**
     * Receives the model describing the attachment that was uploaded.
     */
    void UploadedFile(ApiAttachmentFile file);
}
