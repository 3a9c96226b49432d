package com.crystal.wallethr.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.crystal.wallethr.R;

/**
 * Process-wide single loading dialog shared by all screens.
 */
public class ProgressDialogCustom {
    private static ProgressDialogCustom mInstance;
    private Dialog dialog;

    public synchronized static ProgressDialogCustom getInstance() {
        if (mInstance == null) {
            mInstance = new ProgressDialogCustom();
        }
        return mInstance;
    }

    /**
     * Does nothing while a dialog is already showing. Not cancelable, so only dismiss() closes it.
     */
    public void show(Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_loading);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
