/*
 * Turns a broadcast into a virtual punch notification: the Intent's ID extra becomes the
 * notification id, and its TITLE extra supplies the text.
 */
package com.crystal.wallethr.olms.virtualpunch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.notification.NotificationHelper;

public class VirtualPunchNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing ID extra defaults to 0.
        int id = intent.getIntExtra("ID", 0);
        String message = intent.getStringExtra("TITLE");

        // Nothing is shown when TITLE is absent or empty.
        if (!StringUtil.isNullOrEmpty(message)) {
            // The title fills three text arguments, and for one more it is appended after the
            // time_to_punch string.
            NotificationHelper.showNotification(
                    context,
                    id,
                    context.getString(R.string.virtual_punch),
                    "com.crystal.wallethr.action.WIFI_IN_OUT_PUNCH",
                    message,
                    context.getString(R.string.time_to_punch) + message,
                    message);
        }
    }
}
