/*
 * Starts an activity for a result and supplies the request code to tag it with.
 */
package com.crystal.wallethr.timeattendance.fields;

import android.content.Intent;

public interface IFileRequestCodeService {
    void startActivityRequestForResult(Intent intent, int requestCode);
    int getRequestCode();
}
