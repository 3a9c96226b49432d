/*
 * Runs as a JobIntentService job that reads the record id and action type from the intent extras
 * and passes them to NotificationService.showNotification.
 */
package com.crystal.wallethr.eip.service;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

public class NotificationAlarmIntentService extends JobIntentService {public static final String TAG = "NotificationAlarmIntentService";
    public static final int JOB_ID_FOR_ENQUEUE = 5000;
    public static final String _ID = "noti_record_Id";
    public static final String TYPE = "type_as_in_olmsactivity";

    protected void onHandleWork(Intent intent) {
        Log.d("EIPNotification", "NotificationAlarmIntentService.onHandleWork");
        // A missing id becomes -1, which showNotification ignores because it acts only on ids
        // above zero.
        int id = intent.getIntExtra("noti_record_Id", -1);
        new NotificationService(this).showNotification(id, intent.getStringExtra("type_as_in_olmsactivity"));
    }
}
