/*
 * Runs the Field Punch screen for an associate whose stored record is set to automatic punching,
 * then delivers geofence events itself through the app's own geofence PendingIntent, which it gets
 * from GeoHelper. The events go out only after the screen has called getGeoAddress on the server.
 * Each event is checked against the server's geoAutoPunches list. An enter adds an "I" row, an
 * error intent gives only a toast, and an exit adds an "O" row. fire delivers an event and
 * transition builds one.
 */
package com.crystal.wallethr.newscreens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.GeoHelper;
import com.crystal.wallethr.R;
import com.crystal.wallethr.stubserver.StartEndpoints;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An automatic-punch associate opens Field Punch, which fetches the company's geofences; entering
 * and leaving one posts an in and an out punch. Play services is not run: the stand-in fires the
 * app's geofence PendingIntent with the transition extras, as Play services fills them in.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceAttendanceTest {

    @Test
    public void enteringAndLeavingAFencePunchesInAndOut() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            StartEndpoints.useTimeAttendance(app.server);
            // Sets PunchType AP on emp1's stored record before login, so the profile that the
            // first sync brings down already carries it.
            app.server.store().first("associates", "UserName", "emp1").addProperty("PunchType", "AP");
            // Grants both permissions on the shadow application up front, so no permission request
            // stops the flow.
            shadowOf(app.app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            app.toDashboard("emp1");
            app.pause(2000);
            app.firstSync();
            app.tap(app.view(R.id.menuRecyclerView), 0);
            app.open(NavigationActivity.class);
            app.drawer(app.app.getString(R.string.start_nav_field_punch));
            // The fences request reaching the server marks the screen as loaded; firing earlier
            // would race the screen's own setup.
            app.waitFor(() -> app.server.calls().stream().anyMatch(c -> c.startsWith("Api/getGeoAddress")));

            // Enters fence "1" at its own centre. The wait below expects exactly one stored row
            // afterwards.
            fire(app, transition(Geofence.GEOFENCE_TRANSITION_ENTER, "1", 13.0604, 80.2496));
            app.waitFor(() -> app.server.store().list("geoAutoPunches").size() == 1);
            JsonObject in = app.server.store().list("geoAutoPunches").get(0);
            // The row must carry emp1's associate id, 101.
            assertEquals(101, in.get("AssociateId").getAsInt());
            assertEquals("I", in.get("InOut").getAsString());
            app.waitFor(() -> String.valueOf(app.toast()).startsWith("In punch recorded"));

            // An intent holding only an error code and no transition extras; the app must answer
            // it with a toast and post no punch.
            fire(app, new Intent().putExtra("gms_error_code", 1000));
            // Read straight after fire's idle, with no wait, so the toast has to be shown
            // synchronously within those 200 ms.
            assertEquals("onReceive: Error receiving geofence event...", app.toast());

            // Exits fence "2" at another point. The count rises to two only if the error event
            // above added nothing.
            fire(app, transition(Geofence.GEOFENCE_TRANSITION_EXIT, "2", 12.95, 80.25));
            app.waitFor(() -> app.server.store().list("geoAutoPunches").size() == 2);
            assertEquals("O", app.server.store().list("geoAutoPunches").get(1).get("InOut").getAsString());
        }
    }

    /** What Play services does on a transition: sends the registered PendingIntent with the event filled in. */
    private static void fire(AppDriver app, Intent event) throws Exception {
        // PendingIntent.send with a fill-in intent merges the event's extras into the app's
        // registered intent. The idle gives the receiver time to run.
        new GeoHelper(app.app).getPendingIntent(app.app).send(app.app, 0, event);
        app.idle(200);
    }

    private static Intent transition(int kind, String fenceId, double latitude, double longitude) {
        // A 50 m circle that never expires, with the transition kind as its only type.
        Geofence fence = new Geofence.Builder().setRequestId(fenceId).setCircularRegion(latitude, longitude, 50)
                .setTransitionTypes(kind).setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        // Each fence goes in as the serialized bytes of its SafeParcelable, in an ArrayList, which
        // is the form the geofence list extra holds.
        ArrayList<byte[]> fences = new ArrayList<>(List.of(SafeParcelableSerializer.serializeToBytes((SafeParcelable) fence)));
        // The triggering fix is the fence centre itself, with 12 m accuracy.
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(12);
        // The three extras use the keys from which Play services' GeofencingEvent reads the
        // transition, the fences and the location.
        return new Intent().putExtra("com.google.android.location.intent.extra.transition", kind)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location);
    }
}
