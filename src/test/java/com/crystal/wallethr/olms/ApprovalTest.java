/*
 * Logs in as mgr1 and works through My Approvals. One leave is approved and one rejected, which
 * needs a reason. Then one request of each other kind is approved. A new pending leave, copied
 * from 5006, is added on the server and Sync Now is run. The server must then hold every decision.
 * Next the leave-approval notification action opens the all-kinds list. There a regularization is
 * approved and the new leave shows. The second test reaches the same list from More without
 * visiting Home.
 */
package com.crystal.wallethr.olms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A manager's approvals: the approval lists of each kind (drawer: My Approvals), and the all-kinds
 * approval screen that a new request's notification opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {

    @Test
    public void aManagerDecidesTheTeamsRequests() {
        try (AppDriver app = AppDriver.start()) {
            LeaveSteps.login(app, "mgr1");
            LeaveSteps.drawer(app, "My Approvals");

            LeaveSteps.tap(app, R.id.menuRV, "Leave");
            app.waitFor(() -> LeaveSteps.row(app, R.id.menuRV, "Dental appointment") != null);
            // Rows are found by the request's reason text, and each row's own button acts on it.
            app.click(LeaveSteps.row(app, R.id.menuRV, "Travel home").findViewById(R.id.buttonApprove));
            LeaveSteps.toast(app, app.app.getString(R.string.leave) + " " + app.app.getString(R.string.approved_label));
            app.click(LeaveSteps.row(app, R.id.menuRV, "Dental appointment").findViewById(R.id.buttonReject));
            AlertDialog reject = (AlertDialog) app.dialog();
            // The first press, with the reason still empty, must show only the rejection_reason
            // toast and keep the dialog open. That is why the same dialog's button is pressed
            // again once the reason is typed.
            reject.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            LeaveSteps.toast(app, app.app.getString(R.string.rejection_reason));
            ((EditText) reject.findViewById(R.id.editRejectReason)).setText("Clinic can wait a week");
            reject.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Returns to the list of kinds before the next kind is opened.
            app.activity().onBackPressed();
            // Pairs each kind's menu label with the reason of its row to approve. The loop steps
            // by two, so its 8 entries give 4 kinds.
            String[] kinds = {"Permission", "Bank", "Datewise OnDuty", "Audit at branch", "Hourly OnDuty", "Site survey", "Field Punch", "Client office"};
            for (int i = 0; i < kinds.length; i += 2) {
                String reason = kinds[i + 1];
                LeaveSteps.tap(app, R.id.menuRV, kinds[i]);
                app.waitFor(() -> LeaveSteps.row(app, R.id.menuRV, reason) != null);
                app.click(LeaveSteps.row(app, R.id.menuRV, reason).findViewById(R.id.buttonApprove));
                // An approved row drops out of the list. Waiting for that shows the approval went
                // through before the screen is left.
                app.waitFor(() -> LeaveSteps.row(app, R.id.menuRV, reason) == null);
                app.activity().onBackPressed();
                app.idle(300);
            }

            // The decisions reach the server with the next sync at the latest; a new leave of the
            // team comes back with it, and its notification opens the approvals of every kind.
            JsonObject leave = app.server.store().first("leaves", "Id", 5006).deepCopy();
            // Id and LeaveDetailsId both move to 5007, so the copy is a distinct request.
            leave.addProperty("Id", 5007);
            leave.addProperty("LeaveDetailsId", 5007);
            leave.addProperty("Status", "P");
            leave.addProperty("Reason", "Sister's graduation");
            app.server.store().add("leaves", leave);
            // Sync Now finishes the navigation activity. The reference is kept so the next line
            // can wait, up to 60 s, for it to close.
            Activity navigation = app.activity();
            app.drawer(app.app.getString(R.string.start_nav_sync_now));
            app.waitFor(navigation::isFinishing, 60000);
            // Each stored check waits up to 30 s. On failure it reports the server's last 15
            // calls.
            LeaveSteps.stored(app, "leaves", 5005, "A");
            LeaveSteps.stored(app, "leaves", 5006, "R");
            assertEquals("Clinic can wait a week", app.server.store().first("leaves", "Id", 5006).get("RejectReason").getAsString());
            LeaveSteps.stored(app, "permissions", 103, "A");
            LeaveSteps.stored(app, "datewiseOnDuty", 3, "A");
            LeaveSteps.stored(app, "hourlyOnDuty", 203, "A");
            // Geo punches are judged by their numeric ApprovalStatus, not a Status letter, so the
            // condition form of stored is used.
            LeaveSteps.stored(app, "an approved geo punch", () -> app.server.store().first("geoPunches", "Id", 1).get("ApprovalStatus").getAsInt() == 1);
            // Back on the dashboard, the manager looks at the home cards before the notification.
            app.drawer(app.app.getString(R.string.start_nav_home));
            LeaveSteps.openNotification(app, DashboardActivity.ACTION_SUB_LEAVE_APPROVAL_NOTIFY);
            app.waitFor(() -> LeaveSteps.listRow(app, "Card not working") != null);
            View regularization = LeaveSteps.listRow(app, "Card not working");
            // The all-kinds list labels each row with its kind; this row must read as a
            // regularization.
            assertEquals(app.app.getString(R.string.regularization), ((android.widget.TextView) regularization.findViewById(R.id.textTitle)).getText().toString());
            app.click(regularization.findViewById(R.id.buttonApprove));
            LeaveSteps.stored(app, "regularizations", 2, "A");
            // listRow scrolls through every shown ListView and returns null when no row has the
            // text.
            assertNotNull("the new leave waits there too", LeaveSteps.listRow(app, "Sister's graduation"));
        }
    }

    @Test
    public void theMoreMenusApprovalsListTheTeamsRegularizationsWithoutAVisitToHome() {
        try (AppDriver app = AppDriver.start()) {
            LeaveSteps.login(app, "mgr1");
            app.drawer(app.app.getString(R.string.start_nav_more));
            // The More menu's Approvals item must load the team's regularizations without the
            // dashboard's home screen having been shown first.
            LeaveSteps.tap(app, R.id.recyclerView, "Approvals");
            app.waitFor(() -> LeaveSteps.listRow(app, "Card not working") != null);
        }
    }
}
