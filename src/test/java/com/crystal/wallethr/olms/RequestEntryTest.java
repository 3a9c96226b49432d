/*
 * Walks an employee through each request screen under the Request menu and checks what the server
 * stores. A leave is first refused because its end comes before its start, and then applied with a
 * valid range. A comp-off leave uses one entry picked from the comp-off dialog. Permission and
 * date-wise on duty are first tried with the network removed, which must show a toast and leave no
 * dialog, and are then applied online. A second test deletes the stored employee record and
 * expects the request screens to close with a no-manager toast.
 */
package com.crystal.wallethr.olms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Request entry (drawer: Request): leave with its balance, comp-off leave, permission, hourly and date-wise on duty. */
@RunWith(RobolectricTestRunner.class)
public class RequestEntryTest {

    @Test
    public void anEmployeeAppliesEachKindOfRequest() {
        try (AppDriver app = AppDriver.start()) {
            LeaveSteps.login(app, "emp1");
            LeaveSteps.drawer(app, "Request");

            LeaveSteps.tap(app, R.id.menuRV, "Leave");
            LeaveSteps.choose(app, R.id.spinnerTypeOfLeaves, "Casual Leave");
            // 9.5 is the Casual Leave balance the form must show once the type is chosen.
            assertEquals("9.5", LeaveSteps.text(app, R.id.editBalance));
            LeaveSteps.pickDate(app, R.id.editStartDate, LeaveSteps.days(23));
            // An end on day 22 after a start on day 23 makes the range run backwards, so apply is
            // refused with the from-date message.
            LeaveSteps.pickDate(app, R.id.editEndDate, LeaveSteps.days(22));
            app.type(R.id.editReason, "Cousin's wedding");
            app.click(R.id.buttonApply);
            LeaveSteps.toast(app, app.app.getString(R.string.from_date_less_to_date));
            // Day 23 to day 24 covers two days, which is why the stored leave must hold LeaveDays
            // 2.0.
            LeaveSteps.pickDate(app, R.id.editEndDate, LeaveSteps.days(24));
            app.click(R.id.buttonApply);
            LeaveSteps.confirm(app, app.app.getString(R.string.leave_successful));
            JsonObject leave = LeaveSteps.newest(app, "leaves");
            assertEquals(101, leave.get("EmployeeId").getAsInt());
            assertEquals(2.0, leave.get("LeaveDays").getAsDouble(), 0);
            assertEquals("P", leave.get("Status").getAsString());

            LeaveSteps.tap(app, R.id.menuRV, "Leave");
            LeaveSteps.choose(app, R.id.spinnerTypeOfLeaves, "Comp off");
            LeaveSteps.pickDate(app, R.id.editStartDate, LeaveSteps.days(3));
            LeaveSteps.pickDate(app, R.id.editEndDate, LeaveSteps.days(3));
            app.click(R.id.editCompOff);
            app.waitFor(() -> app.dialog() instanceof AlertDialog);
            ListView compOffs = ((AlertDialog) app.dialog()).getListView();
            // Three rows are expected: the two comp-off entries plus a total row.
            assertEquals("two comp-offs and their total", 3, compOffs.getCount());
            // Picking position 0 ties the leave to comp-off entry 1, whose CompOffUsedDays then
            // reads 1.0.
            compOffs.performItemClick(compOffs.getChildAt(0), 0, 0);
            app.type(R.id.editReason, "Rest after weekend work");
            app.click(R.id.buttonApply);
            LeaveSteps.confirm(app, app.app.getString(R.string.leave_successful));
            assertEquals(1.0, app.server.store().first("compOffs", "CompOffEntryId", 1).get("CompOffUsedDays").getAsDouble(), 0);

            LeaveSteps.tap(app, R.id.menuRV, "Permission");
            LeaveSteps.answered(app, "Permission/GetDateDetails");
            // Offline, apply only says so: no loader is left blocking the screen.
            ConnectivityManager cm = app.app.getSystemService(ConnectivityManager.class);
            // The current network is kept so that it can be put back after each offline attempt.
            NetworkInfo online = cm.getActiveNetworkInfo();
            LeaveSteps.pickDate(app, R.id.editPermissionDate, LeaveSteps.days(3));
            LeaveSteps.pickTime(app, R.id.editStartTime, 10, 0);
            LeaveSteps.pickTime(app, R.id.editEndTime, 11, 30);
            app.type(R.id.editReasons, "Parent-teacher meeting");
            // With no active network, the app sees no connection when apply is clicked.
            shadowOf(cm).setActiveNetworkInfo(null);
            app.click(R.id.buttonApply);
            LeaveSteps.toast(app, "No internet connection available!");
            assertNull(app.dialog());
            shadowOf(cm).setActiveNetworkInfo(online);
            // Times are given in minutes: 10 * 60 = 600 is 10:00 and 11 * 60 + 30 = 690 is 11:30,
            // a span stored as Hours "01:30".
            applyHours(app, R.id.editPermissionDate, 3, 10 * 60, 11 * 60 + 30, "Parent-teacher meeting", R.string.permission_successful);
            assertEquals("01:30", LeaveSteps.newest(app, "permissions").get("Hours").getAsString());

            LeaveSteps.tap(app, R.id.menuRV, "Hourly OnDuty");
            applyHours(app, R.id.editOndutyDate, 4, 14 * 60, 16 * 60, "Client demo", R.string.onduty_successfull);
            assertEquals("OD", LeaveSteps.newest(app, "hourlyOnDuty").get("Type").getAsString());

            LeaveSteps.tap(app, R.id.menuRV, "Datewise OnDuty");
            LeaveSteps.pickDate(app, R.id.editStartDate, LeaveSteps.days(25));
            LeaveSteps.pickDate(app, R.id.editEndDate, LeaveSteps.days(26));
            app.type(R.id.editReasons, "Sales conference");
            // Offline, apply only says so: no loader is left blocking the screen.
            shadowOf(cm).setActiveNetworkInfo(null);
            app.click(R.id.buttonApply);
            LeaveSteps.toast(app, "No internet connection available!");
            assertNull(app.dialog());
            shadowOf(cm).setActiveNetworkInfo(online);
            app.click(R.id.buttonApply);
            LeaveSteps.confirm(app, app.app.getString(R.string.onduty_successfull));
            // Days 25 and 26 give the 2.0 on-duty days stored.
            assertEquals(2.0, LeaveSteps.newest(app, "datewiseOnDuty").get("ODDays").getAsDouble(), 0);
        }
    }

    @Test
    public void aRequestScreenOpenedWithNoEmployeeRecordClosesItself() {
        try (AppDriver app = AppDriver.start()) {
            LeaveSteps.login(app, "emp1");
            // No employee record is stored, so no approver is known.
            WalletDatabase.getHelper(app.app).getTableHelper(ApiMyInfo.class).delete(null, null, null);
            LeaveSteps.drawer(app, "Request");
            // Each screen says so and closes, back to the menu.
            for (String screen : new String[]{"Hourly OnDuty", "Permission", "Datewise OnDuty", "Leave"})
                LeaveSteps.tap(app, R.id.menuRV, screen);
            LeaveSteps.toast(app, app.app.getString(R.string.manager_not_assigned));
            LeaveSteps.waitRow(app, R.id.menuRV, "Leave");
        }
    }

    /** An hourly request: the day (days from today), the times (minutes of the day), the reason; applied and confirmed. */
    private static void applyHours(AppDriver app, int dateField, int days, int from, int to, String reason, int message) {
        LeaveSteps.pickDate(app, dateField, LeaveSteps.days(days));
        // Minutes are split into hour and minute: 840 gives 14 and 0, and 690 gives 11 and 30.
        LeaveSteps.pickTime(app, R.id.editStartTime, from / 60, from % 60);
        LeaveSteps.pickTime(app, R.id.editEndTime, to / 60, to % 60);
        app.type(R.id.editReasons, reason);
        app.click(R.id.buttonApply);
        LeaveSteps.confirm(app, app.app.getString(message));
    }
}
