/*
 * Keeps one process-wide loading dialog behind a lazily created singleton, so show and dismiss
 * always act on the same Dialog field. isStale checks whether the dialog's owner activity is
 * finishing or destroyed, so a leftover dialog is neither reused nor touched through a dead
 * screen.
 */
package com.crystal.wallethr.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.crystal.wallethr.R;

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
     * Does nothing while a dialog is already showing on a live screen. Not cancelable, so only dismiss() closes it.
     */
    public void show(Context context) {
        // A stale dialog fails this check, and its reference is then simply replaced by a fresh
        // one bound to the new context.
        if (dialog != null && dialog.isShowing() && !isStale()) {
            return;
        }
        dialog = new Dialog(context);
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_loading);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing() && !isStale()) {
            dialog.dismiss();
        }
        // Cleared in every case, including stale or already hidden dialogs, so the next show()
        // always builds a new Dialog.
        dialog = null;
    }

    /**
     * Assumes dialog is non-null, which both callers check first. A dialog built from a
     * non-Activity context has no owner, so it never counts as stale.
     */
    private boolean isStale() {
        Activity owner = dialog.getOwnerActivity();
        return owner != null && (owner.isFinishing() || owner.isDestroyed());
    }
}
