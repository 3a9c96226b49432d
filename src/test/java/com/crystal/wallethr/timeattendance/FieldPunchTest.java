/*
 * Robolectric tests of the field punch of emp1 made an SP associate, with the Play services
 * location, settings and map classes replaced by shadows from PlayServicesStandIns, so the test
 * decides when a location fix arrives. selfiePunchAt prepares the store, opens Field Punch,
 * presses In and then delivers a fix. The tests go on from there, answering the camera intent with
 * a bitmap and reading what the stub server stored. spWithSetting is the shared setup that marks
 * the associate SP and turns on one Boolean module setting; the third test uses it to check the
 * reminder alarms.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.provider.MediaStore;
import android.view.View;

import com.crystal.wallethr.R;
import com.crystal.wallethr.olms.virtualpunch.VirtualPunchNotifyReceiver;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.PlayServicesStandIns;
import com.crystal.wallethr.timeattendance.fieldpunch.MyFieldPunchApprovalStatusActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Field punch of an "SP" (selfie) associate (dashboard Field Punch): the fused location fix, the
 * company's address for it, the camera's photo uploaded, the punch sent for approval and its
 * approval status. Play services and the camera are the devices the test hands the fix and photo in for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.google.android.gms.common.api", "com.google.android.gms.internal.location", "com.google.android.gms.maps"},
        shadows = {PlayServicesStandIns.ShadowClientBuilder.class, PlayServicesStandIns.ShadowFusedLocationApi.class,
                PlayServicesStandIns.ShadowSettingsApi.class, PlayServicesStandIns.ShadowMapFragment.class})
public class FieldPunchTest {

    @Test
    public void aSelfiePunchCarriesTheFixAndThePhotoAndAwaitsApproval() {
        try (AppDriver app = selfiePunchAt(13.0605, 80.2497)) {
            // The fix at this point must be given the Head Office address before In is pressed
            // again, which this time asks for the camera.
            TaSteps.see(app, "Head Office, Anna Salai, Chennai");
            app.click(R.id.buttonInPunch);

            // The activity is kept because the camera request is read from its shadow and the
            // result must go back to the same activity.
            Activity screen = app.activity();
            ShadowActivity.IntentForResult[] camera = new ShadowActivity.IntentForResult[1];
            // The assignment inside the condition keeps the first intent started for a result,
            // which must be the image capture action.
            app.waitFor(() -> (camera[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera[0].intent.getAction());
            // The device moves a little while the photo is taken; the punch keeps the checked fix.
            Location moved = new Location("fused");
            moved.setLatitude(13.0606);
            moved.setLongitude(80.2498);
            moved.setAccuracy(8);
            moved.setTime(System.currentTimeMillis());
            // The fix moves after the camera opens; the Latitude assertion below expects the first
            // fix, 13.0605, not 13.0606.
            PlayServicesStandIns.move(moved);
            app.idle(200);
            Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // The photo is returned in the data extra, the form an image capture result takes when
            // no output URI is given.
            shadowOf(screen).receiveResult(camera[0].intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

            TaSteps.see(app, app.app.getString(R.string.REQUEST_SUCCESSFUL));
            JsonObject punch = TaSteps.newest(app, "taFieldPunches");
            assertEquals(101, punch.get("AssociateId").getAsInt());
            assertEquals("I", punch.get("InOut").getAsString());
            assertEquals("SP", punch.get("PunchType").getAsString());
            assertEquals(13.0605, punch.get("Latitude").getAsDouble(), 1e-6);
            assertEquals("Head Office, Anna Salai, Chennai", punch.get("Address").getAsString());
            assertEquals(0, punch.get("Status").getAsInt());
            assertTrue(punch.get("FileName").getAsString().endsWith("selfiepunch.png"));
            // The punch's SaveName finds the uploaded photo's record, whose FileName must equal
            // the punch's.
            JsonObject stored = TaSteps.stored(app, "punchPhotos", "SaveName", punch.get("SaveName").getAsString());
            assertEquals(punch.get("FileName").getAsString(), stored.get("FileName").getAsString());
            assertEquals("Punch In", app.<android.widget.TextView>view(R.id.textPunchType).getText().toString());
            assertEquals("Head Office, Anna Salai, Chennai", app.<android.widget.TextView>view(R.id.textLastAddress).getText().toString());

            // The approval status list must show the new In punch as Pending and the Out punch set
            // up by selfiePunchAt as rejected with its remark; the matched texts include their
            // trailing spaces.
            shadowOf(screen).clickMenuItem(R.id.menuGeoPunchApprovalStatus);
            app.open(MyFieldPunchApprovalStatusActivity.class);
            TaSteps.listRow(app, R.id.lv_approval_punches, "Pending ", "Punch In", "Head Office, Anna Salai, Chennai");
            TaSteps.listRow(app, R.id.lv_approval_punches, "Rejected  - Left before the audit closed", "Punch Out");
        }
    }

    @Test
    public void aSelfiePunchOutsideEveryFenceFindsNoAddress() {
        try (AppDriver app = selfiePunchAt(13.2, 80.1)) {
            // A fix outside every fence must show Unknown once the address lookup is answered.
            TaSteps.answered(app, "Api/GetGeoLocationAddress");
            TaSteps.see(app, "Unknown");
        }
    }

    @Test
    public void theTimingSettingsEachScheduleAComingReminder() {
        // The timing setting is turned on through the start hook, before the app starts.
        try (AppDriver app = TaSteps.start("emp1", a -> spWithSetting(a, "ta-timing", "Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings"))) {
            TaSteps.open(app, "Field Punch");
            // The company's timing settings (07:00, 17:00): a daily reminder each, the first not already past.
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.app.getSystemService(Context.ALARM_SERVICE));
            // Alarms are polled until their TITLE extras include both reminders; the set counts
            // repeated titles once.
            app.waitFor(() -> {
                java.util.Set<String> titles = new java.util.HashSet<>();
                for (ShadowAlarmManager.ScheduledAlarm alarm : TaSteps.alarmsTo(alarms, VirtualPunchNotifyReceiver.class))
                    titles.add(TaSteps.intentOf(alarm).getStringExtra("TITLE"));
                return titles.containsAll(java.util.List.of("Morning In", "Evening Out"));
            });
            // Each alarm aimed at the receiver is checked, not only the two titles found above.
            for (ShadowAlarmManager.ScheduledAlarm alarm : TaSteps.alarmsTo(alarms, VirtualPunchNotifyReceiver.class))
                assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        }
    }

    /** emp1 as an "SP" associate, with the field punch module's Boolean setting of this name on. */
    private static void spWithSetting(AppDriver a, String id, String name) {
        // The associate record and the new setting are changed in the store, so the callers run
        // this in TaSteps.start's hook.
        a.server.store().first("associates", "UserName", "emp1").addProperty("PunchType", "SP");
        JsonObject setting = new JsonObject();
        setting.addProperty("Id", id);
        // The setting is tied to its module by this fixed ModuleId, and its Value is the string
        // TRUE.
        setting.addProperty("ModuleId", "ff1c1a44-2cf6-4335-9c76-4c9fea003a8e");
        setting.addProperty("Name", name);
        setting.addProperty("Type", "Boolean");
        setting.addProperty("Value", "TRUE");
        a.server.store().add("moduleSettings", setting);
    }

    /**
     * An "SP" associate whose address comes from the server (Core GeoLocation), and whose earlier
     * Out punch was rejected with a reason (synced through Request Status), opens Field Punch,
     * presses In (no fix yet), and the device's fix arrives at the point.
     */
    private static AppDriver selfiePunchAt(double latitude, double longitude) {
        // The shared location state is reset before the app starts.
        PlayServicesStandIns.reset();
        AppDriver app = TaSteps.start("emp1", a -> {
            spWithSetting(a, "ta-core-address", "Mobile_FieldPunch_Core_GeoLocation");
            // The stored Out punch gets Status 99 and a remark before startup, so it is synced as
            // rejected with that reason.
            JsonObject rejected = a.server.store().first("taFieldPunches", "GeoAttendanceLogId", "9e0a0000-0000-4000-8000-000000000002");
            rejected.addProperty("Status", 99);
            rejected.addProperty("ApprovalRemarks", "Left before the audit closed");
        });
        try {
            // Request Status, Field Punch is opened and its sync awaited, so the rejected punch is
            // on the device before the approval status screen reads it.
            TaSteps.open(app, "Request Status", "Field Punch");
            TaSteps.answered(app, "ApiFieldPunch/SyncMyFieldPunchEntries");
            TaSteps.home(app);
            TaSteps.open(app, "Field Punch");
            // In is pressed once the bottom layout is visible; with no fix yet the screen must
            // report that it is retrieving the location.
            app.waitFor(() -> app.view(R.id.bottomLayout).getVisibility() == View.VISIBLE);
            app.click(R.id.buttonInPunch);
            TaSteps.toast(app, "Retrieving your exact location...!");

            Location fix = new Location("fused");
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(8);
            fix.setTime(System.currentTimeMillis());
            // The fix is delivered only after In, so the screen receives it while waiting.
            PlayServicesStandIns.move(fix);
            return app;
        } catch (RuntimeException | Error e) {
            app.close();
            throw e;
        }
    }
}
