/*
 * Drives an employee's report, reached from a leave-approved notification. A seeded leave is
 * marked approved on the server and a sync is run from the drawer, and then the notification
 * action opens the report. The test waits for the tab row to hold twelve tabs and taps each one
 * from last to first so that every tab loads. It then checks that today's calendar day offers a
 * time log showing a 09:20 AM punch.
 */
package com.crystal.wallethr.olms;


import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My report: the notification of a decided leave opens it at its Leave tab; every tab loads, and
 * the attendance calendar's day shows its punches.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReportTest {

    @Test
    public void anEmployeeReadsTheirReportFromALeaveNotification() {
        try (AppDriver app = AppDriver.start()) {
            LeaveSteps.login(app, "emp1");
            // Set before the sync so that the synced leave already carries the decided status.
            app.server.store().first("leaves", "Id", 5001).addProperty("Status", "A");
            LeaveSteps.drawer(app, app.app.getString(R.string.start_nav_sync_now));
            Activity navigation = app.activity();
            // Waits up to 60000 ms for the screen that ran the sync to finish before the
            // notification is opened.
            app.waitFor(navigation::isFinishing, 60000);

            LeaveSteps.openNotification(app, DashboardActivity.ACTION_LEAVE_APPROVED_NOTIFY);
            LeaveSteps.answered(app, "ApiLeave/SyncMyLeaves");

            RecyclerView tabRow = app.view(R.id.menuRecyclerView);
            app.waitFor(() -> tabRow.getAdapter() != null && tabRow.getAdapter().getItemCount() == 12);
            // Taps run from index 11 down to 0 with a 300 ms pause each, so every tab gets time to
            // load.
            for (int i = 11; i >= 0; i--) {
                app.tap(tabRow, i);
                app.pause(300);
            }
            LeaveSteps.tapDay(app, LeaveSteps.days(0));
            LeaveSteps.confirmItem(app, app.app.getString(R.string.time_log));
            LeaveSteps.see(app, "09:20 AM");
        }
    }
}
