/*
 * Periodic trigger for syncing. configureAlarm schedules a repeating wake-up broadcast to this
 * receiver that carries the sync service class name. onReceive turns each broadcast into a
 * START_SYNC intent marked as coming from the timer. It then starts that service while holding a
 * wake lock.
 */
package com.crystal.wallethr.core.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.ClassHelper;

public class SyncTimerAlarmReceiver extends WakefulBroadcastReceiver
{
    /**
     * 30 minutes in milliseconds, that is 1,800,000.
     */
    public static final long REPEAT_IN = 30 * 60 * 1000;

    public static final String SERVICE_CLASS = "ServiceClass";
    public static final String IS_FROM_TIMER = "IsFromTimer";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any failure, such as a class name that cannot be resolved, is swallowed, so the
        // broadcast ends quietly.
        try
        {
            CrystalLog.d("SyncTimerAlarmReceiver", "Sync Alarm Triggered");
            
            String clazz = intent.getStringExtra(SERVICE_CLASS);

            Class<?> cls = ClassHelper.getClass(clazz);

            Intent syncIntent = new Intent(context, cls);
            syncIntent.setAction("com.crystal.wallethr.core.START_SYNC");
            syncIntent.putExtra(IS_FROM_TIMER, true);

            // The wake lock is held until the started service calls completeWakefulIntent with
            // this intent.
            startWakefulService(context, syncIntent);
        }
        catch (Exception e)
        {
        }
    }

    public static void configureAlarm(Context context, Class<? extends SynchronizerService> syncServiceClass)
    {

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alertIntent = new Intent(context, SyncTimerAlarmReceiver.class);
        alertIntent.putExtra(SERVICE_CLASS, syncServiceClass.getName());
        // An existing pending broadcast means the alarm is already scheduled
        PendingIntent old = PendingIntent.getBroadcast(context, 0, alertIntent, PendingIntent.FLAG_NO_CREATE);
        // Extras are ignored when PendingIntents are matched, so a later call with a different
        // service class also returns here.
        if (old != null)
            return;
        CrystalLog.d("SyncTimerAlarmReceiver", "Sync Alarm configured for " + REPEAT_IN);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first alarm fires 30 minutes from now rather than at once, and RTC_WAKEUP wakes the
        // device when it fires.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + REPEAT_IN, REPEAT_IN, alarmIntent);
    }

}
