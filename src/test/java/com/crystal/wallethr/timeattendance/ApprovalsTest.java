/*
 * Robolectric tests drive the app as the manager mgr1 through My Approvals, then check the stub
 * server's store for the outcome. Each test starts the app with TaSteps.start inside
 * try-with-resources, so the AppDriver is closed however the test ends. The UI steps come first:
 * open the list, find a row by its texts, press that row's button, give remarks and await the
 * toast. The stored records are read afterwards, keyed by Id or GeoAttendanceLogId.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My Approvals (manager): event requests approved and rejected with remarks, and an event change approved. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalsTest {

    @Test
    public void aManagerApprovesOneRequestRejectsAnotherAndApprovesAnEventChange() {
        try (AppDriver app = TaSteps.start("mgr1")) {
            TaSteps.open(app, "My Approvals", "Events");
            // Both pending requests are awaited before any click, so the list is fully loaded when
            // the Casual Leave row is kept to press its own Approve button.
            View leave = TaSteps.waitRow(app, R.id.menuRV, "Casual Leave", "Anita Sharma (E102)");
            TaSteps.waitRow(app, R.id.menuRV, "Sick Leave", "Ravi Kumar (E101)");
            app.click(TaSteps.in(leave, R.id.buttonApprove));
            TaSteps.toast(app, "Leave Approved");

            app.click(TaSteps.in(TaSteps.waitRow(app, R.id.menuRV, "On Duty", "Anita Sharma (E102)"), R.id.buttonReject));
            // An empty remark is submitted first and must raise the rejection-reason toast; the
            // next remarks call, with text, then completes the same rejection.
            TaSteps.remarks(app, "");
            TaSteps.toast(app, app.app.getString(R.string.rejection_reason));
            TaSteps.remarks(app, "Client moved the meeting");
            TaSteps.toast(app, app.app.getString(R.string.request_rejected));

            JsonObject approved = TaSteps.stored(app, "taEventEntries", "Id", "e7e00000-0000-4000-8000-000000000004");
            JsonObject rejected = TaSteps.stored(app, "taEventEntries", "Id", "e7e00000-0000-4000-8000-000000000005");
            // The approved entry must reach Status 1000 and the rejected one 99, so both are
            // polled with waitFor instead of being asserted once after the toasts.
            app.waitFor(() -> approved.get("Status").getAsInt() == 1000 && rejected.get("Status").getAsInt() == 99);
            assertEquals("Client moved the meeting", rejected.get("ApproveRemarks").getAsString());

            // Back leaves the Events list for the approvals menu, where the Event Change item is
            // tapped.
            app.activity().onBackPressed();
            TaSteps.tap(app, R.id.menuRV, "Event Change");
            View change = TaSteps.tap(app, R.id.eventChange_container, "Loss of Pay");
            app.click(TaSteps.in(change, R.id.approvalIcon));
            TaSteps.remarks(app, "Agreed");
            JsonObject decided = TaSteps.stored(app, "taEventChanges", "Id", "ec000000-0000-4000-8000-000000000001");
            app.waitFor(() -> decided.get("Status").getAsInt() == 1000);
            // Approving the change must also rewrite the original entry's EventTypeId to the
            // change's target type, not only set the change's own Status.
            JsonObject entry = TaSteps.stored(app, "taEventEntries", "Id", "e7e00000-0000-4000-8000-000000000007");
            assertEquals("c1a5e7a0-0000-4000-8000-000000000003", entry.get("EventTypeId").getAsString());
            assertEquals("Agreed", decided.get("ApprovalRemarks").getAsString());
        }
    }

    @Test
    public void aManagerRejectsAFieldPunchWithTheirOwnReason() {
        try (AppDriver app = TaSteps.start("mgr1")) {
            TaSteps.open(app, "My Approvals", "Field Punch");
            View punch = TaSteps.waitRow(app, R.id.menuRV, "At branch for audit");
            // The punch row is found only by its remark text, and the rejection gets a non-empty
            // reason, so the request-rejected toast follows directly.
            app.click(TaSteps.in(punch, R.id.buttonReject));
            TaSteps.remarks(app, "Outside the client's premises");
            TaSteps.toast(app, app.app.getString(R.string.request_rejected));
            JsonObject stored = TaSteps.stored(app, "taFieldPunches", "GeoAttendanceLogId", "9e0a0000-0000-4000-8000-000000000003");
            app.waitFor(() -> stored.get("Status").getAsInt() == 99);
            assertEquals("Outside the client's premises", stored.get("ApprovalRemarks").getAsString());
        }
    }
}
