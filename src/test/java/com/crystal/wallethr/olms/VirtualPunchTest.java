/*
 * Exercises field punching, with Play Services location, settings and map classes replaced by
 * shadows that report a fix set in the test. Module settings rows are added to the server store
 * before login. They switch on mandatory remarks, geo-punch approval, timing settings and, in the
 * second test, a location tolerance. The first test punches with an 8 m fix and checks the stored
 * punch and its status list. It then fires the reminder alarm and changes the time zone. The
 * second test checks that a punch refused for an 80 m fix leaves the slot unpunched.
 */
package com.crystal.wallethr.olms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.virtualpunch.VirtualPunchNotifyReceiver;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.PlayServicesStandIns;
import com.google.gson.JsonObject;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Virtual punch (dashboard: Field Punch) at the office, sent for approval; its status list; the
 * punch-time reminder the timing settings schedule; and the time-zone change the dashboard hears.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.google.android.gms.common.api", "com.google.android.gms.internal.location", "com.google.android.gms.maps"},
        shadows = {PlayServicesStandIns.ShadowClientBuilder.class, PlayServicesStandIns.ShadowFusedLocationApi.class,
                PlayServicesStandIns.ShadowSettingsApi.class, PlayServicesStandIns.ShadowMapFragment.class})
public class VirtualPunchTest {

    @Test
    public void anEmployeePunchesAtTheOfficeForApproval() {
        try (AppDriver app = AppDriver.start()) {
            // Each of these is a Boolean row set to TRUE, added before login so that it is on the
            // server when the app syncs.
            for (String setting : new String[]{"Mobile_FieldPunch_RemarksMandatory", "Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired",
                    "Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings"})
                setting(app, setting, "Boolean", "TRUE");
            // The fix the shadowed location API reports is stamped with the current time and an
            // accuracy of 8 m.
            PlayServicesStandIns.fix = new Location("fused");
            PlayServicesStandIns.fix.setLatitude(13.0605);
            PlayServicesStandIns.fix.setLongitude(80.2497);
            PlayServicesStandIns.fix.setAccuracy(8);
            PlayServicesStandIns.fix.setTime(System.currentTimeMillis());
            LeaveSteps.login(app, "emp1");
            LeaveSteps.open(app, "Field Punch");

            // On this first visit no slot data has been fetched yet, so the screen reports an
            // empty virtual punch setting.
            LeaveSteps.toast(app, "Virtual punch setting is empty.");
            app.waitFor(() -> ((Button) app.view(R.id.buttonPunch)).isEnabled());
            app.click(R.id.buttonPunch);
            AlertDialog remarks = (AlertDialog) app.dialog();
            // Confirming with no remark, which is mandatory here, only shows a toast, and the same
            // dialog is then used for the second try.
            remarks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            LeaveSteps.toast(app, app.app.getString(R.string.enter_remark));
            ((EditText) remarks.findViewById(R.id.editRemarks)).setText("Client meeting at head office");
            remarks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            LeaveSteps.stored(app, "the punch", () -> app.server.store().first("geoPunches", "Remarks", "Client meeting at head office") != null);
            JsonObject punch = app.server.store().first("geoPunches", "Remarks", "Client meeting at head office");
            assertEquals(101, punch.get("EmployeeId").getAsInt());
            // The stored punch must carry ApprovalStatus 0 and the fix's latitude, to within 1e-6.
            assertEquals(0, punch.get("ApprovalStatus").getAsInt());
            assertEquals(13.0605, punch.get("Latitude").getAsDouble(), 1e-6);

            shadowOf(app.activity()).clickMenuItem(R.id.menuGeoPunchApprovalStatus);
            app.waitFor(() -> LeaveSteps.listRow(app, "Client meeting at head office") != null);

            // The timing settings came with the visit; their reminder alarm rings the receiver.
            AlarmManager alarms = (AlarmManager) app.app.getSystemService(Context.ALARM_SERVICE);
            // Waits for an alarm aimed at VirtualPunchNotifyReceiver, then sends its intent at
            // once instead of waiting for the alarm time.
            app.waitFor(() -> !LeaveSteps.alarmsTo(shadowOf(alarms), VirtualPunchNotifyReceiver.class).isEmpty());
            app.app.sendBroadcast(LeaveSteps.intentOf(LeaveSteps.alarmsTo(shadowOf(alarms), VirtualPunchNotifyReceiver.class).get(0)));
            app.idle(300);
            NotificationManager notifications = (NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE);
            boolean reminded = false;
            // The reminder counts if any posted notification's text starts with the time-to-punch
            // string.
            for (Notification n : shadowOf(notifications).getAllNotifications())
                reminded |= String.valueOf(shadowOf(n).getContentText()).startsWith(app.app.getString(R.string.time_to_punch));
            assertEquals(true, reminded);

            // The default zone is process-wide, so it is restored in finally and DateTimeHelper is
            // re-initialised, keeping later code on the original zone.
            TimeZone zone = TimeZone.getDefault();
            try {
                TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
                app.app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
                app.idle(300);
                // The assertion shows that the shared ISO_FORMAT has taken on the new default zone
                // after the broadcast.
                assertEquals("Asia/Tokyo", DateTimeHelper.ISO_FORMAT.getTimeZone().getID());
            } finally {
                TimeZone.setDefault(zone);
                DateTimeHelper.Init();
            }
        }
    }

    @Test
    public void aSlotPunchRefusedForAnInaccurateLocationIsNotMarkedPunched() {
        try (AppDriver app = AppDriver.start()) {
            // Punches go by the day's slots, the morning one open all day, and need a location
            // within 50 m; the phone's fix is good to 80 m.
            setting(app, "Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings", "Boolean", "TRUE");
            setting(app, "Mobile_FieldPunch_LocationMandatory", "Boolean", "TRUE");
            setting(app, "Mobile_FieldPunch_AccuracyTolerance", "Integer", "50");
            // Widening Morning In to 00:00 through 23:59 keeps the slot open at whatever time the
            // test runs.
            JsonObject morning = app.server.store().first("virtualPunchSettings", "DisplayName", "Morning In");
            morning.addProperty("FromTime", "2020-01-01T00:00:00");
            morning.addProperty("ToTime", "2020-01-01T23:59:00");
            PlayServicesStandIns.fix = new Location("fused");
            PlayServicesStandIns.fix.setLatitude(13.0605);
            PlayServicesStandIns.fix.setLongitude(80.2497);
            // An accuracy of 80 m is worse than the 50 m tolerance set above, so the punch must be
            // refused.
            PlayServicesStandIns.fix.setAccuracy(80);
            PlayServicesStandIns.fix.setTime(System.currentTimeMillis());
            LeaveSteps.login(app, "emp1");
            // The first visit fetches the slots; the next one shows them.
            LeaveSteps.open(app, "Field Punch");
            // The first visit only fetches the slots, so going home and reopening the screen is
            // what shows them.
            LeaveSteps.answered(app, "ApiVirtualPunchSettings");
            LeaveSteps.home(app);
            LeaveSteps.open(app, "Field Punch");

            app.waitFor(() -> ((Button) app.view(R.id.buttonPunch)).isEnabled());
            app.click(R.id.buttonPunch);
            Button slot = (Button) app.dialog().findViewById(R.id.btnPress);
            slot.performClick();
            LeaveSteps.toast(app, app.app.getString(R.string.location_inaccurate));
            // After the refusal the slot button keeps its Punch now label, and it still shows that
            // label when the dialog is opened again.
            assertEquals(app.app.getString(R.string.punch_now), slot.getText().toString());
            app.dialog().dismiss();
            app.click(R.id.buttonPunch);
            assertEquals(app.app.getString(R.string.punch_now), ((Button) app.dialog().findViewById(R.id.btnPress)).getText().toString());
        }
    }

    private static void setting(AppDriver app, String name, String type, String value) {
        // Each row gets the setting's name as both Id and Name, plus the same fixed ModuleId.
        JsonObject row = new JsonObject();
        row.addProperty("Id", name);
        row.addProperty("ModuleId", "e4e5b55d-9734-4a01-9e93-534f94994e5d");
        row.addProperty("Name", name);
        row.addProperty("Type", type);
        row.addProperty("Value", value);
        app.server.store().add("moduleSettings", row);
    }
}
