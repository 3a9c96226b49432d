/*
 * Receives the notification alarm broadcast and enqueues the same intent to
 * NotificationAlarmIntentService under JOB_ID_FOR_ENQUEUE, so the notification work runs as a
 * background job rather than inside onReceive.
 */
package com.crystal.wallethr.eip.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationBroadcaster extends BroadcastReceiver {public void onReceive(Context context, Intent intent) {
        Log.d("EIPNotification", "NotificationBroadcaster.onReceive");
        // Hands the alarm intent, with its extras, to background work.
        NotificationAlarmIntentService.enqueueWork(context, NotificationAlarmIntentService.class, NotificationAlarmIntentService.JOB_ID_FOR_ENQUEUE, intent);
    }
}
