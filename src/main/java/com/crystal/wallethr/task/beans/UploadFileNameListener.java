/*
 * Callback that receives the attachment produced by a finished upload.
 */
package com.crystal.wallethr.task.beans;

import com.crystal.wallethr.core.beans.TaskAttachment;

public interface UploadFileNameListener {

    void UploadedFile(TaskAttachment TaskAttachment);

}
