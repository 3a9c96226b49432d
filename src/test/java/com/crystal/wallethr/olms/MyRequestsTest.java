/*
 * Checks the My Requests screen and a request form abandoned with Cancel. Each of five request
 * kinds is opened from the menu, its sync call is awaited, and its list must hold two rows before
 * going back. A Permission form is then filled and refused for lack of a reason, then cancelled.
 * The server's permission count is compared before and after the cancel.
 */
package com.crystal.wallethr.olms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My Requests lists each kind of the employee's open requests; a request form left with Cancel sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class MyRequestsTest {

    @Test
    public void anEmployeeSeesTheirRequestsAndCancelsAForm() {
        try (AppDriver app = AppDriver.start()) {
            LeaveSteps.login(app, "emp1");
            LeaveSteps.drawer(app, "My Requests");
            // Each pair is the menu label and the sync path that must be answered before that
            // kind's list is read.
            String[][] kinds = {{"Leave", "SyncMyLeaves"}, {"Permission", "SyncMyPermissions"}, {"Datewise OnDuty", "SyncMyDateWiseOnDuty"},
                    {"Hourly OnDuty", "SyncMyHourlyOnDuty"}, {"Field Punch", "SyncMyTimeLogGeoApproval"}};
            for (String[] kind : kinds) {
                LeaveSteps.tap(app, R.id.menuRV, kind[0]);
                LeaveSteps.answered(app, kind[1]);
                app.waitFor(() -> ((RecyclerView) app.view(R.id.menuRV)).getAdapter().getItemCount() == 2);
                if (kind[0].equals("Leave")) assertNotNull(LeaveSteps.row(app, R.id.menuRV, "Casual Leave", "2.0Day(s)"));
                app.activity().onBackPressed();
                app.idle(300);
            }

            app.drawer("Request");
            LeaveSteps.tap(app, R.id.menuRV, "Permission");
            LeaveSteps.pickTime(app, R.id.editStartTime, 15, 0);
            LeaveSteps.pickTime(app, R.id.editEndTime, 16, 0);
            app.click(R.id.buttonApply);
            LeaveSteps.toast(app, app.app.getString(R.string.enter_reason));
            // Counted after the refused apply and before Cancel, so equal counts mean Cancel sent
            // nothing.
            int permissions = app.server.store().list("permissions").size();
            app.click(R.id.buttonCancel);
            // The Hourly OnDuty row showing again means the form has closed back to the request
            // menu.
            app.waitFor(() -> LeaveSteps.row(app, R.id.menuRV, "Hourly OnDuty") != null);
            assertEquals(permissions, app.server.store().list("permissions").size());
        }
    }
}
