/*
 * Starts activities for fields and supplies the request code that results must match.
 */
package com.crystal.wallethr.Forms.Fields;

import android.content.Intent;

public interface IFileRequestCodeService {
    void startActivityRequestForResult(Intent intent, int requestCode);
    int getRequestCode();
}
