/*
 * Shows and hides a single indeterminate ProgressDialog kept in static fields, so every instance
 * shares the dialog and the context passed to the most recent constructor.
 */
package com.crystal.wallethr.util;

import android.app.ProgressDialog;
import android.content.Context;

public class UIUtils {
    protected static Context context;
    protected static ProgressDialog progressDialog;

    public UIUtils(Context context) {
        UIUtils.context = context;
    }

    /**
     * Dismisses any visible dialog first so only one is shown; with no context set, it returns the
     * field unchanged, possibly null.
     */
    public ProgressDialog showProgressDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (context != null) {
            // Indeterminate and cancelable by back press, but touches outside the dialog do not
            // close it.
            progressDialog = ProgressDialog.show(context, null, message, true, true);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        return progressDialog;
    }

    /**
     * Returns true only if a dialog was still visible when called; the field is cleared either
     * way.
     */
    public boolean hideProgressDialog() {
        boolean dialogWasCancelledByFreshStart = false;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                dialogWasCancelledByFreshStart = true;
            }
            progressDialog.dismiss();
        }
        progressDialog = null;
        return dialogWasCancelledByFreshStart;
    }


}
