/*
 * Posts the app's system notifications and schedules alarms that later trigger one. Each static
 * posting method takes a Context and fills a NotificationCompat builder. It builds an Intent whose
 * action is the classPath string and whose data is a wallet URI made from path and id, and wraps
 * that Intent in a PendingIntent. It then makes sure the OLMS_EIP_NOTIFICATION_CHANNEL channel
 * exists and posts under an integer id. The approve/reject and poll variants add action buttons
 * and post under type plus id, the same sum cancelNotification removes.
 * sendHighPriorityNotification is the one instance method and posts through this wrapper's base
 * context.
 */
package com.crystal.wallethr.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.crystal.wallethr.R;
import com.crystal.wallethr.eip.service.NotificationBroadcaster;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;

import java.util.Random;

public class NotificationHelper extends ContextWrapper {

    /**
     * Used only by sendHighPriorityNotification. It is a different id from
     * OLMS_EIP_NOTIFICATION_CHANNEL, the channel the static methods create and post to.
     */
    private static String CHANNEL_ID = "10495856";
    /**
     * Public and not final, so other code can change it. The static methods pass its current value
     * each time they create the channel.
     */
    public static String CHANNEL_NAME = "Service High Priority";
    /**
     * These constants are spaced 100000 apart. When one is passed as the type to
     * showApproveRejectNotification or showPollNotification, it is added to the record id. For
     * example, PERMISSION + 42 gives 200042 and LEAVE_REQUEST + 42 gives 100042, which keeps the
     * kinds apart while record ids stay under 100000.
     */
    public static final int PERMISSION = 200000;
    public static final int HOURLY_ONDUTY = 300000;
    public static final int DATEWISE_ONDUTY = 400000;
    public static final int REGULARIZATION = 500000;
    public static final int SUB_GEOPUNCH_APPROVAL = 600000;
    public static final int SUB_REGULARIZATION_APPROVAL = 700000;
    public static final int SUB_EXCESSTIME_APPROVAL = 800000;
    public static final int LEAVE_REQUEST = 100000;
    public static final int POLL_YES_NO = 900000;
    public static final int POLL_AGREE_DISAGREE = 1000000;

    public static final String OLMS_EIP_NOTIFICATION_CHANNEL = "1434393";

    public NotificationHelper(Context base) {
        super(base);
    }

    /**
     * Posts a plain expandable text notification that opens the classPath action with the record
     * id. Posting again with the same id replaces the earlier notification, since notify is keyed
     * on id.
     */
    public static void showNotification(Context context, int id, String path, String classPath, String title, String text, String friendlyText) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setContentTitle(title);
        notification.setContentText(text);
        notification.setAutoCancel(true);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setTicker(friendlyText);
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent intent = new Intent(classPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Id", id);
        // Uri.fromParts gives wallet:path#id, so intents for different records differ in their
        // data and do not collapse into one PendingIntent. Path and fragment are encoded, so
        // reserved characters in path are allowed.
        intent.setData(Uri.fromParts("wallet", path, Integer.toString(id)));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        notification.setStyle(bigTextStyle);
        // With a request code from randomInt and FLAG_UPDATE_CURRENT, a later matching
        // PendingIntent with the same code takes the newest extras. FLAG_IMMUTABLE stops the
        // receiving side from filling in the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, randomInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists does not reset the user's settings for it, so
        // doing this on every post is allowed. It has to happen before notify, which needs an
        // existing channel to show anything.
        NotificationChannel channel = new NotificationChannel(OLMS_EIP_NOTIFICATION_CHANNEL, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notification.setChannelId(OLMS_EIP_NOTIFICATION_CHANNEL);

        notificationManager.createNotificationChannel(channel);
        notificationManager.notify(id, notification.build());
    }

    /**
     * Builds and posts exactly the same notification as showNotification; only the method name
     * differs.
     */
    public static void showNotificationForReminder(Context context, int id, String path, String classPath, String title, String text, String friendlyText) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setContentTitle(title);
        notification.setContentText(text);
        notification.setAutoCancel(true);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setTicker(friendlyText);
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent intent = new Intent(classPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Id", id);
        intent.setData(Uri.fromParts("wallet", path, Integer.toString(id)));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        notification.setStyle(bigTextStyle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, randomInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel(OLMS_EIP_NOTIFICATION_CHANNEL, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notification.setChannelId(OLMS_EIP_NOTIFICATION_CHANNEL);

        notificationManager.createNotificationChannel(channel);
        notificationManager.notify(id, notification.build());
    }

    /**
     * Also posts a notification: a big-picture one that shows bitmap instead of the long text.
     */
    public static void createNotificationChannel(Context context, int id, String path, String classPath, String title, String text, String friendlyText, Bitmap bitmap) {
        // The builder is first given CHANNEL_NAME as its channel id, but setChannelId below
        // replaces it with OLMS_EIP_NOTIFICATION_CHANNEL.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_NAME);
        notification.setContentTitle(title);
        notification.setContentText(text);
        notification.setAutoCancel(true);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setTicker(friendlyText);
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent intent = new Intent(classPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Id", id);

        intent.setData(Uri.fromParts("wallet", path, Integer.toString(id)));

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);
        notification.setStyle(bigPictureStyle);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, randomInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel(OLMS_EIP_NOTIFICATION_CHANNEL, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notification.setChannelId(OLMS_EIP_NOTIFICATION_CHANNEL);

        notificationManager.createNotificationChannel(channel);
        notificationManager.notify(id, notification.build());
    }

    /**
     * @return a request code derived from the current time
     */
    private static int randomInt() {
        // The current time is reduced modulo 100000007 so it fits an int; at 100000010 ms the code
        // is 3. Two calls within the same millisecond return the same value.
        return (int) (System.currentTimeMillis() % 100000007);
    }

    /**
     * Posts a request with two action buttons. The first approves, or forwards when isForward is
     * true, and the second rejects. Each button relaunches classPath with the id and an Action
     * extra taken from RequestStatusEnum, while a tap on the body carries no Action.
     */
    public static void showApproveRejectNotification(Context context, int id, String path, int type, String classPath, String title, String text, String friendlyText, boolean isForward) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setContentTitle(title);
        notification.setContentText(text);
        notification.setAutoCancel(true);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setTicker(friendlyText);
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent intent = new Intent(classPath);
        // setFlags replaces any earlier flags rather than adding to them. CLEAR_TASK together with
        // NEW_TASK drops the activities already in the target task, so the launched screen starts
        // fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("Id", id);
        intent.setData(Uri.fromParts("wallet", path, Integer.toString(id)));
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent before making a new one,
        // so an older tap target for the same intent and code stops working.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, randomInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.setContentIntent(pendingIntent);
        Intent approveIntent = new Intent(classPath);
        approveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        approveIntent.putExtra("Id", id);
        // The /action/approve/ suffix gives this intent different data from the body and reject
        // intents. All three therefore stay separate PendingIntents, even though the two buttons
        // share request code 0.
        approveIntent.setData(Uri.fromParts("wallet", path + "/action/approve/", Integer.toString(id)));

        if (!isForward) {
            approveIntent.putExtra("Action", RequestStatusEnum.APPROVED.getKey());
            notification.addAction(0, "Approve", PendingIntent.getActivity(context, 0, approveIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        else {
            approveIntent.putExtra("Action", RequestStatusEnum.FORWARDED.getKey());
            notification.addAction(0, "Forward", PendingIntent.getActivity(context, 0, approveIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }


        Intent rejectIntent = new Intent(classPath);
        rejectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        rejectIntent.putExtra("Id", id);
        rejectIntent.setData(Uri.fromParts("wallet", path + "/action/reject/", Integer.toString(id)));
        rejectIntent.putExtra("Action", RequestStatusEnum.REJECTED.getKey());
        notification.addAction(0, "Reject", PendingIntent.getActivity(context, 0, rejectIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        notification.setStyle(bigTextStyle);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel(OLMS_EIP_NOTIFICATION_CHANNEL, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notification.setChannelId(OLMS_EIP_NOTIFICATION_CHANNEL);
        notificationManager.createNotificationChannel(channel);

        // Keyed on type + id, the same sum cancelNotification uses, so one record id under two
        // different types gives two separate notifications.
        notificationManager.notify(type + id, notification.build());
    }

    /**
     * Schedules a broadcast to NotificationBroadcaster at alertAt, carrying the record id and type
     * as extras.
     */
    public static void createAlarmForNotification(Context context, int id, String type, long alertAt) {
        Log.e("EIPNotification","NotificationHelper.createAlarmForNotification");
        Intent intent = new Intent(context, NotificationBroadcaster.class);
        intent.putExtra("noti_record_Id", id);
        intent.putExtra("type_as_in_olmsactivity", type);
        // The alarm:id/type data keeps alarms for different records apart; with a null fragment,
        // the URI is just that scheme and path.
        intent.setData(Uri.fromParts("alarm", id + "/" + type, null));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, randomInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With now at 1000 ms and alertAt at 900, the alarm fires at 6000. An alertAt equal to now
        // also counts as past, because the test is strictly greater.
        long alertAt2 = alertAt > System.currentTimeMillis() ? alertAt : System.currentTimeMillis() + 5000; // alert after 5 seconds.. if time is in past
        // RTC_WAKEUP wakes the device at that wall-clock time. set lets the system batch alarms,
        // so delivery may come somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alertAt2, pendingIntent);
    }

    /**
     * Removes a notification posted by showApproveRejectNotification or showPollNotification. id +
     * type equals the type + id they notify under, so both arguments must match the ones given to
     * those calls.
     */
    public static void cancelNotification(Context context, int id, int type) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id + type);
    }

    /**
     * Works like showApproveRejectNotification, but the two buttons are labelled with polQues1 and
     * polQues2. Each label is also placed in that button's intent data and Action extra, so the
     * receiver can learn the chosen answer from either.
     */
    public static void showPollNotification(Context context, int id, String path, int type, String classPath, String title, String text, String friendlyText, String polQues1, String polQues2) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setContentTitle(title);
        notification.setContentText(text);
        notification.setAutoCancel(true);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setTicker(friendlyText);
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent intent = new Intent(classPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Id", id);
        intent.setData(Uri.fromParts("wallet", path, Integer.toString(id)));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, randomInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.setContentIntent(pendingIntent);
        Intent yesIntent = new Intent(classPath);
        yesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        yesIntent.putExtra("Id", id);
        yesIntent.setData(Uri.fromParts("wallet", path + "/action/" + polQues1 + "/", Integer.toString(id)));
        yesIntent.putExtra("Action", polQues1);
        notification.addAction(0, polQues1, PendingIntent.getActivity(context, 0, yesIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Intent NoIntent = new Intent(classPath);
        NoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NoIntent.putExtra("Id", id);
        NoIntent.setData(Uri.fromParts("wallet", path + "/action/" + polQues2 + "/", Integer.toString(id)));
        NoIntent.putExtra("Action", polQues2);
        notification.addAction(0, polQues2, PendingIntent.getActivity(context, 0, NoIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        notification.setStyle(bigTextStyle);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel(OLMS_EIP_NOTIFICATION_CHANNEL, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notification.setChannelId(OLMS_EIP_NOTIFICATION_CHANNEL);
        notificationManager.createNotificationChannel(channel);

        notificationManager.notify(type + id, notification.build());
    }

    /**
     * Posts a text notification with a location pin icon, whose tap intent also carries latitude
     * and longitude as double extras.
     */
    public static void showGeoNotification(Context context, int id, String path, String classPath, String title, String text, String friendlyText, double latitude, double longitude) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setContentTitle(title);
        notification.setContentText(text);
        notification.setAutoCancel(true);
        notification.setSmallIcon(R.mipmap.ic_person_pin_circle_white_48dp);
        notification.setTicker(friendlyText);
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent intent = new Intent(classPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Id", id);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.setData(Uri.fromParts("wallet", path, Integer.toString(id)));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        notification.setStyle(bigTextStyle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, randomInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel(OLMS_EIP_NOTIFICATION_CHANNEL, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notification.setChannelId(OLMS_EIP_NOTIFICATION_CHANNEL);
        notificationManager.createNotificationChannel(channel);

        notificationManager.createNotificationChannel(channel);
        notificationManager.notify(id, notification.build());
    }


    /**
     * Unlike the static methods, this posts through this wrapper's base context to CHANNEL_ID and
     * opens notificationClass directly by class rather than by action string.
     */
    public void sendHighPriorityNotification(String notificationTitle, String notificationText, Class notificationClass) {
        Intent notificationIntent = new Intent(this, notificationClass);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Fixed request code 267 with FLAG_UPDATE_CURRENT, so repeated calls for the same class
        // reuse one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 267, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);


       // Priority 1 is NotificationCompat.PRIORITY_HIGH, which sets how prominently the
       // notification shows where channels are not used. The summary text Attendance appears in
       // the expanded view.
       Notification builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(1)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setSummaryText("Attendance")
                        .setBigContentTitle(notificationTitle)
                        .bigText(notificationText))
                .setContentIntent(contentIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .build();
      NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // A random id means each call adds a new notification instead of replacing the last one; a
        // repeated id, though unlikely, would replace an earlier one.
        notificationManager.notify(new Random().nextInt(), builder);
    }
}
