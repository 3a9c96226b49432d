package com.crystal.wallethr.geofence;

import android.Manifest;
import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiGeofenceModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.sync.SyncUtil;
import com.crystal.wallethr.util.Helper;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers the current user's active geofences with Play services geofencing and schedules
 * GeoFenceJobService to do it either hourly or at once. addGeoFences is the main path. It logs out
 * a user whose separation date has passed, checks fine-location permission and loads active fences
 * from the database. If GPS is on and more than a minute has passed since the last successful
 * pass, it registers each fence; if GPS is off, it shows a notification instead. The time of the
 * last successful pass is kept in a preference, and an asynchronous add failure resets it to 0 so
 * the next run retries. Transitions are delivered to GeofenceBroadcast.
 */
public class GeofenceHelper {

    public static final String TAG = "GeoFence";
    private static final String PREF_LAST_GEOFENCE_ADDED_TIME = "Pref_last_geofences_added_time";
    /**
     * 60000 ms is the minimum gap between two passes that add geofences.
     */
    private static final int GEOFENCE_SUCCESS_ADD_INTERVAL = 1000 * 60;//milli-secs
    /**
     * Separate IDs let the recurring job and the one-shot job coexist, because scheduling with an
     * existing ID replaces that job.
     */
    private static final int JOB_ID_RECURRING = 1259;
    private static final int JOB_ID_NON_RECURRING = 1260;
    /**
     * This flag is reset before each add pass and set to true by the failure listener in
     * addGeofence.
     */
    static boolean isAnyFailed;
    private static final int ONE_HOUR_MILLISEC = 1000 * 60 * 60;

    public static void scheduleGeofenceJobService(Context context, boolean isRecurring) {
        if (context != null) {
            ComponentName componentName = new ComponentName(context, GeoFenceJobService.class);
            JobInfo jobInfo = getGeofenceJobInfo(componentName, isRecurring);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The schedule result is only logged, and a failure is not retried.
            int jobScheduleResult = jobScheduler.schedule(jobInfo);
            if (jobScheduleResult == JobScheduler.RESULT_SUCCESS) {
                CrystalLog.d(TAG, "Job scheduled successfully!");
            } else if (jobScheduleResult == JobScheduler.RESULT_FAILURE) {
                CrystalLog.d(TAG, "Job not scheduled");
            }
        }
    }

    public static void cancelAllScheduledJobs(Context context) {
        JobScheduler jobscheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // cancelAll cancels every job this app has scheduled, not only the geofence jobs.
        jobscheduler.cancelAll();
    }

    public static void addGeoFences(Context context, GeoFenceRequestListener callback) {
        try{
            // A separated user is logged out, and the callback runs before any geofence work.
            if(separationLogOut(context)){
                CrystalLog.d("Logout", "Separation Auto-Logout");
                if (callback != null) {
                    callback.onCompleted();
                }
                return;
            }

            autoSyncEnabled(context);

            if (checkLocationPermission(context)) {
                List<ApiGeofenceModel> geofenceList = GeofenceHelper.getActiveGeofences(context);
                // The list is loaded before the GPS check because both branches use it: one to add
                // fences, the other to decide whether to notify.
                if (Helper.GPSEnabled(context)) {
                    // Example: with a last pass at 10:00:00, a run at 10:00:45 gives a span of
                    // 45000 ms, which is not above 60000, so it is skipped. A run at 10:01:01
                    // gives 61000 ms and adds the fences. A saved value of 0 always allows adding.
                    if (isGoodTimeToAddGeofenceAgain(context)) {
                        isAnyFailed = false;
                        StringBuilder data = new StringBuilder("Adding Geofences:");
                        // Each fence is added with its own request. The loop stops at the first
                        // failure already seen, and an id is appended only after its add call.
                        for (ApiGeofenceModel geofence : geofenceList) {
                            addGeofence(context, geofence);
                            if (isAnyFailed) {
                                break;
                            }
                            data.append(" " + geofence.getGeoFenceId());
                        }
                        // A failure reported later by the listener clears the saved time, so the
                        // next run retries without waiting for the interval.
                        if (isAnyFailed == false) {
                            CrystalLog.d(TAG, data.toString());
                            setPrefAddedGeofencesTime(context);
                        }
                    }
                } else {
                    // The GPS notification (id 199) is shown only when there are fences to
                    // monitor.
                    if (geofenceList.size() > 0) {
                        sendNotification(context, "Please enable GPS with higher accuracy for genfences.", 199);
                    }
                }
            }
            // Every path, including the catch below, calls the callback, which is what lets
            // GeoFenceJobService finish its job.
            if (callback != null) {
                callback.onCompleted();
            }
        }
        catch (Exception ex){
            CrystalLog.e(TAG, "Check this bug:", ex);
            if (callback != null) {
                callback.onCompleted();
            }
        }
    }

    public static void removeGeofences(Context context) {
        // With no active fences, nothing is removed. The ids are decimal strings, matching the
        // request ids given in createGeofence.
        List<ApiGeofenceModel> geofenceList = GeofenceHelper.getActiveGeofences(context);
        if (geofenceList.size() == 0) {
            return;
        }
        List<String> ids = new ArrayList<String>();
        for (ApiGeofenceModel geofence : geofenceList) {
            ids.add(Integer.toString(geofence.getGeoFenceId()));
        }
        GeofencingClient mGeofencingClient = LocationServices.getGeofencingClient(context);
        // The removal result is not observed, and the log below is written regardless.
        mGeofencingClient.removeGeofences(ids);
        StringBuilder data = new StringBuilder("Removing Geofences: ");
        for (String id : ids) {
            // Example log: "Removing Geofences: 3,7," with a trailing comma.
            data.append(id + ",");
        }
        CrystalLog.d(TAG, data.toString());
    }


    private static boolean isGoodTimeToAddGeofenceAgain(Context context) {
        long lastAddedGeofencesTime = PreferenceHelper.getPreferenceLong(context, PREF_LAST_GEOFENCE_ADDED_TIME, 0);
        long spanFromLastExecution = (new Date().getTime()) - lastAddedGeofencesTime;
        if (spanFromLastExecution > GEOFENCE_SUCCESS_ADD_INTERVAL) {
            return true;
        }
        return false;
    }

    private static void setPrefAddedGeofencesTime(Context context) {
        PreferenceHelper.setPreference(context, PREF_LAST_GEOFENCE_ADDED_TIME, new Date().getTime());
    }

    private static JobInfo getGeofenceJobInfo(ComponentName componentName, boolean isRecurring) {
        if (isRecurring) {
            // The periodic job runs every 3600000 ms (one hour) and is persisted, so it survives
            // reboots; persistence requires the RECEIVE_BOOT_COMPLETED permission.
            return new JobInfo.Builder(JOB_ID_RECURRING, componentName)
                    .setPeriodic(ONE_HOUR_MILLISEC)
                    .setPersisted(true)
                    .build();
        } else {
            // An override deadline of 0 lets the one-shot job run as soon as possible.
            return new JobInfo.Builder(JOB_ID_NON_RECURRING, componentName)
                    .setOverrideDeadline(0)
                    .build();
        }
    }

    public static List<ApiGeofenceModel> getActiveGeofences(Context context) {
        DataSetHelper<WalletDatabase> helper = null;
        List<ApiGeofenceModel> geofenceList = new ArrayList<ApiGeofenceModel>();
        try {
            helper = WalletDatabase.getHelper(context);
            // Only rows that are not deleted and belong to the current user are loaded. On an
            // exception, the empty list created above is returned.
            geofenceList = helper.getTableHelper(ApiGeofenceModel.class).getList("IsDeleted=0 and IsForCurrentUser = 1" , null, null, null);

        } catch (Exception ex) {
            CrystalLog.e(TAG, "Error fetching Geofences from db: " + ex);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return geofenceList;
    }

    public static void addGeofence(Context context, ApiGeofenceModel geoZone) {

        LatLng latLng = new LatLng(geoZone.getLatitude(), geoZone.getLongitude());
        // The int radius is widened to the float that createGeofence takes.
        int radius = geoZone.getRadius();
        Geofence geofence = createGeofence(latLng, radius, Integer.toString(geoZone.getGeoFenceId()));
        GeofencingRequest geofencingRequest = createGeofenceRequest(geofence);
        addGeofence(context, geofencingRequest, geoZone.getGeoFenceId());
    }

    public static void addGeofence(Context context, GeofencingRequest request, final int geoFenceId) {
        // A SecurityException from missing location permission is caught below without logging and
        // without setting isAnyFailed.
        try {
            GeofencingClient mGeofencingClient = LocationServices.getGeofencingClient(context);
            // Every fence shares one PendingIntent, because the intent and request code 0 are the
            // same for all ids, so all transitions reach GeofenceBroadcast.
            mGeofencingClient.addGeofences(request, createGeofencePendingIntent(context, geoFenceId))
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            CrystalLog.e(TAG, ("Failed to add Geofence:" + geoFenceId), e);
                            isAnyFailed = true;
                            // Resetting the saved time to 0 makes isGoodTimeToAddGeofenceAgain
                            // return true on the next run.
                            PreferenceHelper.setPreference(context, PREF_LAST_GEOFENCE_ADDED_TIME, 0L);
                        }
                    });
        } catch (SecurityException securityException) {
        }
    }

    private static boolean checkLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static Geofence createGeofence(LatLng latLng, float radius, String requestId) {
        // The fence reports both entering and leaving, and it never expires, so it stays until
        // removed.
        return new Geofence.Builder()
                .setRequestId(requestId)
                .setCircularRegion(latLng.latitude, latLng.longitude, radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    private static GeofencingRequest createGeofenceRequest(Geofence geofence) {
        // INITIAL_TRIGGER_ENTER fires an enter transition at once if the device is already inside
        // the fence when it is added.
        return new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofence(geofence)
                .build();
    }

    private static PendingIntent createGeofencePendingIntent(Context context, int geoFenceId) {
        Intent intent = new Intent(context, GeofenceBroadcast.class);
        // Geofencing fills the event data into this intent, which is why the PendingIntent has to
        // be mutable.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public interface GeoFenceRequestListener {
        void onCompleted();
    }

    public static void sendNotification(Context context, String notificationText, int id) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = "Low Priority";
        // Creating a channel that already exists with this id does not create a new channel.
        NotificationChannel mChannel = new NotificationChannel("1434393", name, NotificationManager.IMPORTANCE_DEFAULT);
        mNotificationManager.createNotificationChannel(mChannel);
        Notification notificationObj = createNotification(context, notificationText);
        // Reusing the same id replaces an earlier notification instead of adding another.
        mNotificationManager.notify(id, notificationObj);
    }


    private static Notification createNotification(Context context, String notificationText) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Wallet HR")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                .setContentText(notificationText)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setChannelId("1434393");
        return mBuilder.build();
    }

    private static boolean separationLogOut(Context context){
        DataSetHelper<WalletDatabase> helper = WalletDatabase.getHelper(context);
        // Only the first ApiMyInfo row is considered.
        List<ApiMyInfo> model = helper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
        helper.close();
        if(model.size() > 0){
            Date date = model.get(0).getSeparationDate();
            Date todayDate = DateTimeHelper.getTodayDate();
            if(date != null){
                // Example: with a separation date of yesterday, today is later, so files are
                // cleared, the user is logged out and true is returned. A date equal to today's
                // value is not later, so the user stays logged in.
                if(todayDate.getTime() > date.getTime()){
                    Helper.clearFilesAndFolder(context);
                    Helper.logOutUser(context);
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean autoSyncEnabled(Context context){
        Account wallethrSyncAccount = SyncUtil.GetSyncAccount(context);
        // This is true only when the global auto-sync setting is on and sync is enabled for the
        // app's account on the WalletContentProvider authority.
        boolean enabledSync = ContentResolver.getMasterSyncAutomatically() &&
                ContentResolver.getSyncAutomatically(
                        wallethrSyncAccount, "com.crystal.wallethr.sync.WalletContentProvider"
                );
        return enabledSync;
    }
}
