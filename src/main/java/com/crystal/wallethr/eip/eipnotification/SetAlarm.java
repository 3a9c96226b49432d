package com.crystal.wallethr.eip.eipnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Arms the daily alarm that runs EIPNotificationReceiver, which schedules the reminders for the
 * birthdays and anniversaries dated today. The alarm goes off at REMINDER_HOUR each day; armed
 * later in the day, it goes off at once, so today's reminders are still raised. Arming again
 * replaces the earlier alarm.
 */
public class SetAlarm {

    public static final int REMINDER_HOUR = 9;
    private static final int REQUEST_CODE = 7701;

    public void alarmSetter(Context context) {
        Intent intent = new Intent(context, EIPNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar firstTrigger = Calendar.getInstance();
        firstTrigger.set(Calendar.HOUR_OF_DAY, REMINDER_HOUR);
        firstTrigger.set(Calendar.MINUTE, 0);
        firstTrigger.set(Calendar.SECOND, 0);
        firstTrigger.set(Calendar.MILLISECOND, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTrigger.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
