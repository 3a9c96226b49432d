package com.crystal.wallethr.core.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.crystal.wallethr.core.R;

/**
 * The ongoing notification that keeps WalletHRService in the foreground.
 */
public class WalletHRServiceNotification {

    /** Notification id passed to startForeground. */
    public static final int FOREGROUND_SERVICE = 101;

    private static final String CHANNEL_ID = "wallethr_service";

    public static Notification getNotification(Context context, String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.service_channel_name_core), NotificationManager.IMPORTANCE_MIN);
                manager.createNotificationChannel(channel);
            }
        }
        int icon = context.getApplicationInfo().icon;
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.service_running_core))
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_sync)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
    }
}
