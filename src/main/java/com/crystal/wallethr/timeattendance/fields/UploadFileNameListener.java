/*
 * Callback through which an upload reports the UploadedFile it produced.
 */
package com.crystal.wallethr.timeattendance.fields;

import com.crystal.wallethr.timeattendance.beans.UploadedFile;

public interface UploadFileNameListener {
    void UploadedFile(UploadedFile uploadedFile);
}
