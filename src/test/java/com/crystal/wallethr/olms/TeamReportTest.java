package com.crystal.wallethr.olms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.testing.AppDriver;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Team reports (drawer: Team Reports, Day's Report): a team member's report tabs and the team's day. */
@RunWith(RobolectricTestRunner.class)
public class TeamReportTest {

    @Test
    public void aManagerReadsTheTeamsReports() {
        try (AppDriver app = AppDriver.start()) {
            LeaveSteps.login(app, "mgr1");
            LeaveSteps.drawer(app, "Team Reports");
            app.waitFor(() -> LeaveSteps.row(app, R.id.employeeList, "Ravi Kumar") != null);
            app.type(R.id.editEmployee, "zz");
            app.idle(300);
            assertNull("no one matches", LeaveSteps.row(app, R.id.employeeList, "Ravi Kumar"));
            app.type(R.id.editEmployee, "anita");
            // Her month comes with her own sync; the manager's first sync made the same call before.
            LeaveSteps.shown(app, () -> LeaveSteps.tap(app, R.id.employeeList, "Anita Sharma"), "ApiAggregateData/SyncSubAggregateData");
            LeaveSteps.tapDay(app, LeaveSteps.days(0));
            LeaveSteps.see(app, "08:55 AM");
            app.dialog().dismiss();
            // A day she asked to regularize lists her request, in last month's page if need be.
            Date day = LeaveSteps.days(-5);
            if (day.getMonth() != new Date().getMonth()) {
                LeaveSteps.find(LeaveSteps.find(app.activity().getWindow().getDecorView(), CalendarView.class), ViewPager.class).setCurrentItem(0);
                app.pause(1000);
            }
            LeaveSteps.tapDay(app, day);
            LeaveSteps.see(app, "Card not working");
            app.dialog().dismiss();
            for (String tab : new String[]{"Late", "Leave", "Permission", "Time Log", "Attendance"}) {
                app.click(tab);
                app.pause(300);
            }
            assertTrue(app.server.calls().stream().anyMatch(c -> c.endsWith("SyncSubordinateLeaves")));
            // Back on the team, each member is listed once.
            LeaveSteps.shown(app, () -> app.activity().onBackPressed(), "SyncMySubordinate");
            assertEquals(2, ((RecyclerView) app.view(R.id.employeeList)).getAdapter().getItemCount());

            app.drawer("Day's Report");
            app.waitFor(() -> LeaveSteps.listRow(app, "Ravi Kumar") != null);
            assertTrue(LeaveSteps.texts(LeaveSteps.listRow(app, "Anita Sharma")).toString(),
                    LeaveSteps.texts(LeaveSteps.listRow(app, "Anita Sharma")).contains("Present"));
        }
    }
}
