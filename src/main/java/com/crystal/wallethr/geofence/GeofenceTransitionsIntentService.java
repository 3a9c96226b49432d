/*
 * Work arrives through enqueWork, which queues the intent under a fixed job id, and runs on the
 * service's worker thread in onHandleWork, which passes it to handleTransition. handleTransition
 * reads the event, turns the transition into "I" or "O", takes time and position from the intent's
 * extras when present and from the event otherwise, looks up an address among the stored active
 * fences, and submits the punch. The user is notified only when the submission returns a request
 * id.
 */
package com.crystal.wallethr.geofence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.crystal.wallethr.beans.ApiGeofenceModel;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.Date;
import java.util.List;

/**
 * Turns a geofence transition, handed on by GeofenceBroadcast with the trigger time and location
 * added, into a geo punch: entering a fence punches in, leaving it punches out. The punch is
 * queued through TimeLogService.submitGeoPunch, and a notification tells the user.
 */
public class GeofenceTransitionsIntentService extends JobIntentService {

    private static final String TAG = GeofenceHelper.TAG;
    // Next to GeofenceHelper's job ids 1259 and 1260.
    private static final int JOB_ID = 1261;
    private static final int NOTIFICATION_ID = 200;
    /**
     * Passed to submitGeoPunch as the entry method of every punch made here.
     */
    public static final String ENTRY_METHOD_GEOFENCE = "G";

    public static void enqueWork(Context context, Intent intent) {
        // JobIntentService expects one job id per service class, so every enqueue uses JOB_ID.
        enqueueWork(context, GeofenceTransitionsIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        handleTransition(this, intent);
    }

    /**
     * Returns without a punch when there is no event, when the event has an error, or for any
     * transition other than enter or exit, such as dwell.
     */
    static void handleTransition(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null || event.hasError()) {
            CrystalLog.e(TAG, "Geofence event error: " + (event == null ? "no event" : event.getErrorCode()));
            return;
        }
        String inOut;
        int transition = event.getGeofenceTransition();
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            inOut = "I";
        } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            inOut = "O";
        } else {
            CrystalLog.d(TAG, "Geofence transition ignored: " + transition);
            return;
        }

        // The current time is the fallback: it stays when the extra is absent or fails to parse,
        // and a parse failure is only logged.
        Date punchTime = new Date();
        String triggerTime = intent.getStringExtra("TriggerDateTime");
        if (triggerTime != null) {
            try {
                punchTime = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(triggerTime);
            } catch (Exception ex) {
                CrystalLog.e(TAG, "Bad TriggerDateTime: " + triggerTime);
            }
        }
        Location location = event.getTriggeringLocation();
        // The extras win; without them the event's location is used, and without either the
        // coordinate is 0.
        double latitude = intent.getDoubleExtra("TriggerLatitude", location != null ? location.getLatitude() : 0);
        double longitude = intent.getDoubleExtra("TriggerLongitude", location != null ? location.getLongitude() : 0);
        // Accuracy and provider come only from the event, so they are 0 and an empty string when
        // it has no location.
        double accuracy = location != null ? location.getAccuracy() : 0;
        String provider = location != null ? location.getProvider() : "";

        // The fence that fired gives the address: the first triggering fence still active here.
        String address = "";
        List<Geofence> triggering = event.getTriggeringGeofences();
        if (triggering != null) {
            List<ApiGeofenceModel> active = GeofenceHelper.getActiveGeofences(context);
            for (Geofence geofence : triggering) {
                for (ApiGeofenceModel model : active) {
                    // Geofence request ids are strings, so the stored numeric id is converted
                    // before comparing.
                    if (Integer.toString(model.getGeoFenceId()).equals(geofence.getRequestId())) {
                        address = model.getAddress();
                        break;
                    }
                }
                // A matched fence whose address is null or empty does not end the search, so the
                // next triggering fence can still supply one; after the last fence, address may be
                // null.
                if (address != null && address.length() > 0) {
                    break;
                }
            }
        }

        String requestId = new TimeLogService(context).submitGeoPunch(punchTime, inOut, latitude, longitude, accuracy,
                address, provider, ENTRY_METHOD_GEOFENCE, null, null, null, null, null, null, null, "", null);
        CrystalLog.d(TAG, "Geofence punch " + inOut + " queued: " + requestId);
        // A null request id means nothing was queued, so no notification is shown.
        if (requestId != null) {
            // The address is appended in parentheses only when non-empty, for example "Punch Out
            // recorded at <time> (<address>)".
            GeofenceHelper.sendNotification(context, ("I".equals(inOut) ? "Punch In" : "Punch Out") + " recorded at "
                    + DateTimeHelper.ISO_FORMAT_TYPE_2.format(punchTime)
                    + (address == null || address.length() == 0 ? "" : " (" + address + ")"), NOTIFICATION_ID);
        }
    }
}
