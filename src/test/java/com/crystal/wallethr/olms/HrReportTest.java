/*
 * Logs in as mgr1 and opens the attendance report for a chosen associate. The test waits for its
 * 11 tabs and taps each, from last to first. After the leaves sync is answered and the progress
 * dialog has closed, it taps the calendar cell of days(0) and expects an 08:55 AM time in the
 * dialog that opens. It then opens Day's Summary, waits for the list, and types a name that
 * matches nobody; once the aggregate call is answered, the listed rows must vanish.
 */
package com.crystal.wallethr.olms;

import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HR reports (drawer: Attendance Report, Day's Summary): any associate's report tabs and the company's day. */
@RunWith(RobolectricTestRunner.class)
public class HrReportTest {

    @Test
    public void hrReadsAnyAssociatesReportAndTheDay() {
        try (AppDriver app = AppDriver.start()) {
            LeaveSteps.login(app, "mgr1");
            LeaveSteps.drawer(app, "Attendance Report");
            LeaveSteps.tap(app, R.id.employeeList, "Anita Sharma");
            RecyclerView tabs = app.view(R.id.menuRecyclerView);
            app.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 11);
            // Runs from tab 10 down to 0 with a 300 ms pause each, so every tab loads once and tab
            // 0 is left in front.
            for (int i = 10; i >= 0; i--) {
                app.tap(tabs, i);
                app.pause(300);
            }
            LeaveSteps.answered(app, "ApiLeave/SyncAssociateLeaves");
            // The month's load closes its progress dialog.
            app.waitFor(() -> app.dialog() == null);
            LeaveSteps.tapDay(app, LeaveSteps.days(0));
            LeaveSteps.see(app, "08:55 AM");
            // Closes the day's dialog so that the drawer can be reached.
            app.dialog().dismiss();

            app.drawer("Day's Summary");
            LeaveSteps.answered(app, "ApiAggregateData/GetEmployeePresentAbsent");
            app.waitFor(() -> LeaveSteps.listRow(app, "Ravi Kumar") != null);
            // Typing the filter makes the screen ask the server for the day's aggregate data,
            // which the next line checks.
            app.type(R.id.editEmployee, "Nobody");
            LeaveSteps.answered(app, "ApiAggregateData/GetAssociateDayAggregateData");
            app.waitFor(() -> LeaveSteps.listRow(app, "Anita Sharma") == null);
            assertNull(LeaveSteps.listRow(app, "Ravi Kumar"));
        }
    }
}
