package com.crystal.wallethr.newscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.crystal.wallethr.geofence.GeoFenceJobService;
import com.crystal.wallethr.geofence.GeofenceTransitionsIntentService;
import com.crystal.wallethr.testing.AppDriver;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;

/**
 * The background geofence punch: after a restart the hourly job registers the synced geofences
 * (asking for GPS first when it is off); when Play services reports entering one, the device's
 * last fix is taken and the punch is posted. Play services is not run: its stand-ins keep the
 * registered fences and answer the last fix from Robolectric's location manager, and the job
 * scheduler keeps the enqueued work for the test to run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GeofenceBackgroundPunchTest.ShadowGeofencing.class, GeofenceBackgroundPunchTest.ShadowFusedLocation.class,
        GeofenceBackgroundPunchTest.ShadowJobs.class})
public class GeofenceBackgroundPunchTest {

    @Test
    public void afterARestartTheJobRegistersTheFencesAndEnteringOnePostsAPunch() throws Exception {
        ShadowGeofencing.fences.clear();
        ShadowJobs.work.clear();
        try (AppDriver app = AppDriver.start()) {
            shadowOf(app.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            app.loginToDashboard("emp1");
            JobScheduler jobs = (JobScheduler) app.app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobs.cancelAll();
            LocationManager location = (LocationManager) app.app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

            app.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            app.idle(100);
            JobInfo job = null;
            for (JobInfo j : jobs.getAllPendingJobs())
                if (j.getService().getClassName().equals(GeoFenceJobService.class.getName())) job = j;
            assertTrue("the restart schedules the geofence job", job != null && job.isPeriodic());
            assertEquals(60 * 60 * 1000, job.getIntervalMillis());

            // GPS is off: the job asks for it and registers nothing.
            run(app, job);
            NotificationManager notifications = (NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals("Please enable GPS with higher accuracy for genfences.",
                    shadowOf(notifications).getNotification(199).extras.getString(Notification.EXTRA_TEXT));
            assertTrue(ShadowGeofencing.fences.isEmpty());

            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            run(app, job);
            assertEquals(List.of("1", "2"), new ArrayList<>(ShadowGeofencing.fences.keySet()));

            // Entering the head office fence, where the device's last fix is.
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(13.0605);
            fix.setLongitude(80.2497);
            fix.setTime(System.currentTimeMillis());
            shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            ShadowGeofencing.fences.get("1").send(app.app, 0, enter("1"));
            app.waitFor(() -> !ShadowJobs.work.isEmpty());
            GeofenceTransitionsIntentService service = Robolectric.setupService(GeofenceTransitionsIntentService.class);
            ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ReflectionHelpers.ClassParameter.from(Intent.class, ShadowJobs.work.get(0)));

            app.waitFor(() -> app.server.store().where("timeLogs", "DeviceName", "Mobile (G)").size() == 1);
            JsonObject punch = app.server.store().where("timeLogs", "DeviceName", "Mobile (G)").get(0);
            assertEquals(1, punch.get("InOut").getAsInt());
            assertEquals(13.0605, punch.get("Latitude").getAsDouble(), 1e-9);
            assertEquals("Head Office, Anna Salai, Chennai", punch.get("Address").getAsString());
            assertTrue(shadowOf(notifications).getNotification(200).extras.getString(Notification.EXTRA_TEXT).startsWith("Punch In recorded at "));
        }
    }

    /** What the job scheduler does: starts the job's service, which finishes the job when its work is done. */
    private static void run(AppDriver app, JobInfo job) {
        GeoFenceJobService service = Robolectric.setupService(GeoFenceJobService.class);
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        app.waitFor(() -> shadowOf(service).getIsJobFinished());
    }

    /** The transition intent Play services sends when the device enters the fence. */
    private static Intent enter(String fenceId) {
        Geofence fence = new Geofence.Builder().setRequestId(fenceId).setCircularRegion(13.0604, 80.2496, 200)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        ArrayList<byte[]> fences = new ArrayList<>(List.of(SafeParcelableSerializer.serializeToBytes((SafeParcelable) fence)));
        return new Intent().putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences);
    }

    /** Play services' geofencing: keeps each registered fence with the PendingIntent to fire. */
    @Implements(GeofencingClient.class)
    public static class ShadowGeofencing {
        static final Map<String, PendingIntent> fences = new LinkedHashMap<>();

        @Implementation
        protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
            for (Geofence g : request.getGeofences()) fences.put(g.getRequestId(), intent);
            return Tasks.forResult(null);
        }
    }

    /** Play services' fused location: the last fix the device's location manager holds. */
    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedLocation {
        @Implementation
        protected Task<Location> getLastLocation() {
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
    }

    /** Robolectric's job scheduler, keeping the work enqueued with a job. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class ShadowJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }
}
