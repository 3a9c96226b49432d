package com.crystal.wallethr.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Date;

/**
 * Receives the broadcast that Play services geofencing sends through GeofenceHelper's
 * PendingIntent. On each broadcast it checks the app's permissions and asks the fused location
 * client for the last known location. When a location is available, it adds the trigger time and
 * coordinates to the received intent and hands the intent to GeofenceTransitionsIntentService.
 * Nothing is enqueued when a permission is missing or the last location is null.
 */
public class GeofenceBroadcast extends BroadcastReceiver {

    private FusedLocationProviderClient mFusedLocationClient;
    private static String TAG = "GeofenceBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        CrystalLog.d(TAG, "GeofenceBroadcast.onReceive");
        logCurrentLocation(context, intent);
    }

    private void logCurrentLocation(final Context context, final Intent intent) {
        try {
            // The check uses the app's full permission list; if any permission is missing, the
            // broadcast is only logged.
            if (RequestUtilHelper.checkPermission(context, RequestUtilHelper.WALLETHR_ALL_PERMISSIONS, RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
                mFusedLocationClient.getLastLocation()
                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations this can be null.
                                if (location != null) {
                                    CrystalLog.d(TAG, "Last Known Location: " + location.getLatitude() + " " + location.getLongitude() + " " + DateTimeHelper.ISO_FORMAT_TYPE_2.format(new Date(location.getTime())));
                                    // The received intent is passed on, so any extras the geofence
                                    // broadcast carried travel together with the three extras
                                    // added here.
                                    enqueueJob(context, intent, location.getLatitude(), location.getLongitude());
                                }
                            }
                        });
            } else {
                CrystalLog.d(TAG, "Permission not provided.");
            }
        } catch (Exception ex) {
            // Only exceptions thrown while starting the location request land here; the broadcast
            // is then dropped.
            CrystalLog.e(TAG, "Location request error:", ex);
        }
    }

    private void enqueueJob(Context context, Intent intent, double latitude, double longitude) {
        // TriggerDateTime is the time of enqueueing, not the fix time; the location time is only
        // logged above.
        intent.putExtra("TriggerDateTime", DateTimeHelper.ISO_FORMAT_TYPE_2.format(new Date()));
        intent.putExtra("TriggerLatitude", latitude);
        intent.putExtra("TriggerLongitude", longitude);
        GeofenceTransitionsIntentService.enqueWork(context, intent);
    }

}
