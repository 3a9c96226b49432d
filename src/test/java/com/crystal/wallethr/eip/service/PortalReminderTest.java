package com.crystal.wallethr.eip.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.crystal.wallethr.eip.eipnotification.EIPNotificationReceiver;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.crystal.wallethr.ui.fragments.SettingsFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * After a restart the portal's daily alarm is armed; when it goes off, each birthday and
 * anniversary of the day gets its reminder, which shows once.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalReminderTest {

    @Test
    public void theDailyAlarmRaisesTodaysRemindersOnce() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            // The user has switched off service anniversary reminders in the settings.
            PreferenceManager.getDefaultSharedPreferences(app.app).edit().putBoolean(SettingsFragment.KEY_EIP_SERVICE_ANNIVERSARY, false).commit();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.app.getSystemService(Context.ALARM_SERVICE));

            app.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            app.idle(100);
            List<ShadowAlarmManager.ScheduledAlarm> daily = Steps.alarmsTo(alarms, EIPNotificationReceiver.class);
            assertEquals(1, daily.size());
            assertEquals(AlarmManager.INTERVAL_DAY, daily.get(0).interval);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(daily.get(0).triggerAtTime);
            assertEquals(9, at.get(Calendar.HOUR_OF_DAY));

            alarms.fireAlarm(daily.get(0));
            app.idle(100);
            // Anita's birthday and Meera's wedding anniversary are today; Anita's service
            // anniversary is too, but its reminders are off.
            List<ShadowAlarmManager.ScheduledAlarm> reminders = Steps.alarmsTo(alarms, NotificationBroadcaster.class);
            List<String> types = new ArrayList<>();
            for (ShadowAlarmManager.ScheduledAlarm a : reminders) types.add(Steps.intentOf(a).getStringExtra(NotificationAlarmIntentService.TYPE));
            assertEquals(2, reminders.size());
            assertTrue(types.toString(), types.contains("com.crystal.wallethr.action.EIP_BITHDAY") && types.contains("com.crystal.wallethr.action.EIP_WEDDING_ANNI"));

            ShadowAlarmManager.ScheduledAlarm birthday = reminders.get(types.indexOf("com.crystal.wallethr.action.EIP_BITHDAY"));
            alarms.fireAlarm(birthday);
            app.idle(100);
            assertNotNull("the reminder is handed to the job scheduler",
                    shadowOf((JobScheduler) app.app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(NotificationAlarmIntentService.JOB_ID_FOR_ENQUEUE));
            // The job scheduler runs the work the alarm carried.
            NotificationAlarmIntentService service = Robolectric.setupService(NotificationAlarmIntentService.class);
            service.onHandleWork(Steps.intentOf(birthday));
            List<Notification> shown = shadowOf((NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("Anita Sharma(E102)", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

            // The same reminder again (an alarm repeated the same day) shows nothing new.
            service.onHandleWork(Steps.intentOf(birthday));
            assertEquals(1, shadowOf((NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        }
    }
}
