/*
 * One-shot callback that hands back an attachment once its upload finishes.
 */
package com.crystal.wallethr.olms.upload;

import com.crystal.wallethr.core.beans.Attachment;

public interface UploadFileNameListener {

    public void UploadedFile(Attachment attachment);
}
