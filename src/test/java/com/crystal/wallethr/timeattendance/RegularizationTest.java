/*
 * Covers regularization from both sides against the stub server. An employee applies for an absent
 * day from the attendance calendar, first without remarks, which must leave the store unchanged,
 * then with them. A refused session on the regularization tab must show the forbidden message and
 * leave no loading dialog. A manager approves one team row and rejects another with a reason. Each
 * test starts a fresh app and checks the server's stored rows, not only the screen.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.stubserver.StubServer;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Regularization: an absent day applied from the calendar (employee), then approved (manager). */
@RunWith(RobolectricTestRunner.class)
public class RegularizationTest {

    @Test
    public void anEmployeeRegularizesAnAbsentDayWithRemarks() {
        try (AppDriver app = TaSteps.start("emp1")) {
            // The latest past day on which associate 101's stored attendance row has a
            // ValidationGroupingId; the test uses it as the day to regularize.
            Date absent = TaSteps.pastDay(app, 101, row -> row.has("ValidationGroupingId"));
            // The row count before applying: the refused apply must keep it, and the accepted one
            // must add exactly one row.
            int before = app.server.store().list("taRegularizations").size();
            TaSteps.open(app, "Attendance");
            TaSteps.answered(app, "ApiCalendar/SyncMyAttendance", "ApiCalendar/SyncValidationGroupingData");
            TaSteps.tapDay(app, absent);
            TaSteps.answered(app, "ApiRegularizationEntry/ApiGetRegularizationData");
            TaSteps.choose(app, R.id.regularization, "Mark Present");
            app.click(R.id.buttonApply);
            TaSteps.see(app, "Please enter remarks for the regularization");
            TaSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            assertEquals(before, app.server.store().list("taRegularizations").size());

            app.type(R.id.editRemarks, "Was at the office, the card reader failed");
            app.click(R.id.buttonApply);
            app.waitFor(() -> app.server.store().list("taRegularizations").size() == before + 1);
            JsonObject r = TaSteps.newest(app, "taRegularizations");
            assertEquals(101, r.get("AssociateId").getAsInt());
            assertEquals("Mark Present", r.get("RegularizationName").getAsString());
            assertEquals(0, r.get("Status").getAsInt());
        }
    }

    @Test
    public void anEmployeeWhoseSessionIsRefusedIsToldOnTheRegularizationTab() {
        try (AppDriver app = TaSteps.start("emp1")) {
            // From here, the stub server answers SyncMyRegularizationEntries with status 403 and a
            // session expired error body.
            app.server.on("Modules/TimeAttendance/ApiRegularizationEntry/SyncMyRegularizationEntries",
                    call -> StubServer.Reply.json(403, StubServer.error("Session expired")));
            TaSteps.open(app, "Attendance");
            TaSteps.answered(app, "ApiCalendar/SyncMyAttendance");
            app.click("Regularization");
            TaSteps.answered(app, "ApiRegularizationEntry/SyncMyRegularizationEntries");
            // Two months back, before the synced ones, is asked of the server; it refuses the session.
            int asked = app.server.calls().size();
            // Finds the calendar by walking each fragment's child fragments for the regularization
            // tab. If that tab is not attached, it stays null and the next line fails.
            com.crystal.wallethr.core.views.CalendarView calendar = null;
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) app.activity()).getSupportFragmentManager().getFragments())
                for (androidx.fragment.app.Fragment tab : f.getChildFragmentManager().getFragments())
                    if (tab instanceof com.crystal.wallethr.timeattendance.ui.fragments.my.MyAttendanceRegularizationFragment)
                        calendar = tab.getView().findViewById(R.id.calendarView);
            // As the month picker sets it.
            java.util.Calendar month = calendar.getCalendar();
            month.add(java.util.Calendar.MONTH, -2);
            calendar.setCalendar(month);
            // Only calls made after the count taken above are searched, so the tab's earlier call
            // to the same endpoint cannot end the wait.
            app.waitFor(() -> app.server.calls().subList(asked, app.server.calls().size()).stream()
                    .anyMatch(c -> c.endsWith("ApiRegularizationEntry/SyncMyRegularizationEntries")));
            TaSteps.see(app, app.app.getString(R.string.REQUEST_FORBIDDEN));
            // Common.loadDialog is static, so a loading dialog left open after the error would
            // still show up here.
            assertNull("the loading dialog is closed", Common.loadDialog);
        }
    }

    @Test
    public void aManagerApprovesARegularizationOfTheTeam() {
        try (AppDriver app = TaSteps.start("mgr1")) {
            TaSteps.open(app, "My Approvals", "Regularization");
            View row = TaSteps.waitRow(app, R.id.menuRV, "Was at the client site");
            TaSteps.waitRow(app, R.id.menuRV, "Card reader was down");
            app.click(TaSteps.in(row, R.id.buttonApprove));
            // The row is fetched once by its id, and its Status is polled until it reads 1000.
            JsonObject r = TaSteps.stored(app, "taRegularizations", "Id", "4e900000-0000-4000-8000-000000000003");
            app.waitFor(() -> r.get("Status").getAsInt() == 1000);
        }
    }

    @Test
    public void aManagerRejectsARegularizationWithAReasonAndSeesItsShift() {
        try (AppDriver app = TaSteps.start("mgr1")) {
            TaSteps.open(app, "My Approvals", "Regularization");
            // The row is matched only when it shows both the remarks and the shift name with its
            // day count.
            View row = TaSteps.waitRow(app, R.id.menuRV, "Card reader was down", "General Shift(Full Day) (1.0 Day)");
            app.click(TaSteps.in(row, R.id.buttonReject));
            // remarks waits for the dialog's reason field, types the reason and presses the
            // positive button, without the blank-remarks check that withRemarks adds.
            TaSteps.remarks(app, "The reader logged your card that day");
            JsonObject r = TaSteps.stored(app, "taRegularizations", "Id", "4e900000-0000-4000-8000-000000000002");
            app.waitFor(() -> r.get("Status").getAsInt() == 99);
            assertEquals("The reader logged your card that day", r.get("ApprovalRemarks").getAsString());
        }
    }
}
