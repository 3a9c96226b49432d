/*
 * Sets the employee's associate row to punch type RP before login, then taps In punch twice. The
 * first tap has no location and must be refused with the GPS message. The second tap has a known
 * GPS fix and a remark, and must produce the punched-at toast. The newest stored punch is checked
 * for associate, direction, latitude, status and remarks, and Request Status must then list it
 * with its reason next to a punch at another office.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Field punch of an "RP" associate (dashboard Field Punch) and its approval status (Request
 * Status, Field Punch). The device's location service hands the fix in.
 */
@RunWith(RobolectricTestRunner.class)
public class PunchTest {

    @Test
    public void anEmployeePunchesInWhereTheFixIsAndFindsThePunchAwaitingApproval() {
        // The hook runs after the stub server is set to time attendance mode and before login, so
        // the first sync already sees punch type RP.
        try (AppDriver app = TaSteps.start("emp1", a -> a.server.store().first("associates", "UserName", "emp1").addProperty("PunchType", "RP"))) {
            TaSteps.open(app, "Field Punch");
            app.click(R.id.buttonInPunch);
            TaSteps.see(app, app.app.getString(R.string.gps_required_to_punch));
            app.dialog().dismiss();

            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(13.0604);
            fix.setLongitude(80.2496);
            fix.setAccuracy(8);
            fix.setTime(System.currentTimeMillis());
            // Robolectric's location manager shadow hands this fix out as the last known GPS
            // location, stamped with the current time.
            shadowOf((LocationManager) app.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            app.type(R.id.editRemarks, "Client visit");
            app.click(R.id.buttonInPunch);
            app.waitFor(() -> String.valueOf(app.toast()).startsWith(app.app.getString(R.string.punched_at)));

            JsonObject punch = TaSteps.newest(app, "taFieldPunches");
            assertEquals(101, punch.get("AssociateId").getAsInt());
            assertEquals("I", punch.get("InOut").getAsString());
            assertEquals(13.0604, punch.get("Latitude").getAsDouble(), 1e-6);
            assertEquals(0, punch.get("Status").getAsInt());
            assertEquals("Client visit", punch.get("Remarks").getAsString());

            TaSteps.home(app);
            TaSteps.open(app, "Request Status", "Field Punch");
            TaSteps.listRow(app, R.id.requestList, "Head Office, Anna Salai, Chennai", "Reason: Client visit");
            TaSteps.listRow(app, R.id.requestList, "Branch Office, OMR, Chennai");
        }
    }
}
