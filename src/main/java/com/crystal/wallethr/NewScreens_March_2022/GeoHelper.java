/*
 * Builds the pieces for registering geofences with Google Play services and reads the stored
 * fences to register. getGeofence turns a centre and a radius into a circular fence, and
 * getGeofencingRequest wraps a list of fences into one request. getPendingIntent supplies the
 * broadcast intent aimed at GeofenceBroadcast that the system fires on each transition.
 * getErrorString turns a failed registration into readable text. The PendingIntent is cached in a
 * field, so one GeoHelper instance always hands back the same intent after the first call.
 */
package com.crystal.wallethr.NewScreens_March_2022;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.crystal.wallethr.beans.ApiGeofenceModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GeoHelper extends ContextWrapper {
    private static final String TAG = "GeofenceHelper";
    /**
     * Null until the first getPendingIntent call, then returned as is for the rest of this
     * object's life.
     */
    PendingIntent pendingIntent;

    public GeoHelper(Context base) {
        super(base);

    }

    /**
     * INITIAL_TRIGGER_ENTER makes a device that is already inside a fence when the request is
     * added get an ENTER event at once, not only on a later crossing.
     */
    public GeofencingRequest getGeofencingRequest(List<Geofence> geofence) {
        return new GeofencingRequest.Builder()
                .addGeofences(geofence)
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .build();
    }

    /**
     * Radius is in metres. The 5000 ms loitering delay matters only if transitionTypes includes
     * DWELL. NEVER_EXPIRE keeps the fence until it is removed.
     */
    public Geofence getGeofence(String ID, LatLng latLng, float radius, int transitionTypes) {
        return new Geofence.Builder()
                .setCircularRegion(latLng.latitude, latLng.longitude, radius)
                .setRequestId(ID)
                .setTransitionTypes(transitionTypes)
                .setLoiteringDelay(5000)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build();
    }

    public PendingIntent getPendingIntent(Context context) {
        if (pendingIntent != null) {
            return pendingIntent;
        }

        Random rand = new Random();
        int rand_int1 = rand.nextInt(Integer.MAX_VALUE);

        Intent intent = new Intent(context, GeofenceBroadcast.class);

        // From Android 12 a PendingIntent must declare its mutability, and geofencing needs a
        // mutable one so Play services can add the event extras that GeofenceBroadcast reads. With
        // fixed request code 123 and FLAG_UPDATE_CURRENT, a matching existing broadcast intent is
        // reused and its extras are replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 123, intent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }


    /**
     * Only three geofence status codes get a name. Any other ApiException code, and any other
     * exception type, falls back to the localized message, which can be null.
     */
    public String getErrorString(Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            switch (apiException.getStatusCode()) {
                case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                    return "GEOFENCE_NOT_AVAILABLE";
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                    return "GEOFENCE_TOO_MANY_GEOFENCES";
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                    return "GEOFENCE_TOO_MANY_PENDING_INTENTS";
            }
        }
        return e.getLocalizedMessage();
    }

    /**
     * Returns rows that are not deleted and are marked for the current user. On any exception it
     * logs and returns an empty list. The database helper is closed in finally on both paths.
     */
    public static List<ApiGeofenceModel> getActiveGeofences(Context context) {
        List<ApiGeofenceModel> activeGeofences = null;
        DataSetHelper<WalletDatabase> dataSetHelper = null;
        try {
            dataSetHelper = WalletDatabase.getHelper(context);
            activeGeofences = dataSetHelper.getTableHelper(ApiGeofenceModel.class)
                    .getList("IsDeleted=0 and IsForCurrentUser = 1", null, null, null);
        } catch (Exception e) {
            CrystalLog.e(TAG, "Error fetching Geofences from db: " + e);
            activeGeofences = new ArrayList<>();
        } finally {
            if (dataSetHelper != null)
                dataSetHelper.close();
        }
        return activeGeofences;
    }
}
