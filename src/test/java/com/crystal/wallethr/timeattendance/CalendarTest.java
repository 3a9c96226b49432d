/*
 * Tests of emp1's calendar and attendance report, reached from the dashboard and the drawer. The
 * first test picks two past days of associate 101 from the attendance data, one with LateMins
 * above zero and one with a first in-punch and none, and reads the dialogs a day opens on each
 * tab. The second checks that Back from the report, opened by the dashboard card's forward arrow,
 * shows the dashboard again. Server calls are counted by endpoint suffix through punchLogCalls.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My calendar (dashboard Attendance) and the attendance report (drawer): the tabs the settings allow, a day's time log and lateness. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void anEmployeeReadsTheTimeLogAndTheLatenessOfTheirDays() {
        try (AppDriver app = TaSteps.start("emp1")) {
            Date late = TaSteps.pastDay(app, 101, row -> TaSteps.mins(row, "LateMins") > 0);
            // The on-time day must also have a first in-punch, so it is a worked day and not just
            // one without data.
            Date onTime = TaSteps.pastDay(app, 101, row -> row.has("FirstInPunch") && TaSteps.mins(row, "LateMins") == 0);
            TaSteps.open(app, "Attendance");
            // Every tab the settings allow must be on screen, and so must the Events and
            // Regularization tabs checked next.
            for (int tab : new int[]{R.string.attendance, R.string.late, R.string.excess_break, R.string.excess_stay,
                    R.string.early_going, R.string.early_coming, R.string.shift, R.string.time_log})
                TaSteps.see(app, app.app.getString(tab));
            TaSteps.see(app, "Events");
            TaSteps.see(app, "Regularization");
            // The attendance sync must be answered before a day is tapped, so the day has data to
            // show.
            TaSteps.answered(app, "ApiCalendar/SyncMyAttendance");

            TaSteps.tapDay(app, late);
            TaSteps.pick(app, app.app.getString(R.string.time_log));
            TaSteps.see(app, "09:25 AM");
            TaSteps.see(app, "06:00 PM");
            TaSteps.press(app, DialogInterface.BUTTON_POSITIVE);

            // The Late tab syncs again; on it, a day with zero LateMins must open no dialog,
            // checked after a one-second pause that gives a dialog time to appear.
            app.click(app.app.getString(R.string.late));
            TaSteps.answered(app, "ApiCalendar/SyncMyAttendance");
            TaSteps.tapDay(app, onTime);
            app.pause(1000);
            assertNull("a day without lateness opens nothing", app.dialog());
            TaSteps.tapDay(app, late);
            TaSteps.pick(app, app.app.getString(R.string.late));
            TaSteps.see(app, "09:00 AM - 09:25 AM");
            TaSteps.press(app, DialogInterface.BUTTON_POSITIVE);

            // The same days in the drawer's attendance report, at its time log tab.
            long logs = punchLogCalls(app);
            // The punch-log call count is taken before the drawer opens, so the wait below sees
            // the report's own request and not an earlier one.
            app.drawer(app.app.getString(R.string.start_nav_time_attendance));
            TaSteps.pick(app, app.app.getString(R.string.time_log));
            app.waitFor(() -> punchLogCalls(app) > logs);
            // A short pause after the answer lets the report lay out its days before one is
            // tapped.
            app.pause(500);
            TaSteps.tapDay(app, late);
            TaSteps.see(app, "06:00 PM");
        }
    }

    @Test
    public void anEmployeeLeavesTheAttendanceReportAsItOpens() {
        try (AppDriver app = TaSteps.start("emp1")) {
            // The days synced by the calendar, then the dashboard's attendance card: its arrow
            // opens the report, and Back leaves it at once.
            TaSteps.open(app, "Attendance");
            TaSteps.answered(app, "ApiCalendar/SyncMyAttendance");
            TaSteps.home(app);
            app.drawer(app.app.getString(R.string.start_nav_home));
            // The forward arrow is awaited because the dashboard's views appear only after the
            // drawer navigation.
            app.waitFor(() -> app.activity().findViewById(R.id.forward) != null);
            app.click(R.id.forward);
            app.activity().onBackPressed();
            app.pause(1000);
            // Finding the forward arrow again after Back and a pause is the test's check that the
            // dashboard is shown.
            app.view(R.id.forward);
        }
    }

    private static long punchLogCalls(AppDriver app) {
        // Counts every recorded server call whose path ends with the punch-log sync endpoint.
        return app.server.calls().stream().filter(c -> c.endsWith("ApiFieldPunch/SyncMyPunchLog")).count();
    }
}
