package com.crystal.wallethr.core.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    /**
     * A message with an OK button. A null title leaves the title bar out.
     */
    public static AlertDialog showDialog(Context context, String title, String message) {
        return showDialog(context, title, message, null);
    }

    /**
     * A message with an OK button that runs the listener (it may be null) and closes the dialog.
     */
    public static AlertDialog showDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener);
        if (title != null)
            builder.setTitle(title);
        return builder.show();
    }

    /**
     * A question with a positive and a negative button, each with its own listener.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message,
                                                String positiveText, String negativeText,
                                                DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener);
        if (title != null)
            builder.setTitle(title);
        return builder.show();
    }

    /**
     * Shows a spinning progress dialog and returns it, so the caller can dismiss it.
     */
    public static ProgressDialog showProgressDialog(Context context, String title, String message,
                                                    boolean indeterminate, boolean cancelable) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }
}
