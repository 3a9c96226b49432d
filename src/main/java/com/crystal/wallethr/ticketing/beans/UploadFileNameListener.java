/*
 * Declares a single callback that hands one Attachment to the implementer.
 */
package com.crystal.wallethr.ticketing.beans;

import com.crystal.wallethr.core.beans.Attachment;

public interface UploadFileNameListener {
    void UploadedFile(Attachment uploaded);
}
