/*
 * Drives HR reports as the manager user. The day report for a past late day must list three
 * associates and a late count of one, and its name filter must narrow the list. The HR report then
 * opens one associate's time log on that same day. The day is taken from the stub server's stored
 * attendance before any screen opens, so the date the test picks has late data.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HR reports (drawer): the company's day, searched by name, and an associate's calendar and time log. */
@RunWith(RobolectricTestRunner.class)
public class HrReportTest {

    @Test
    public void hrReadsTheCompanysDayAndAnAssociatesTimeLog() {
        try (AppDriver app = TaSteps.start("mgr1")) {
            // The latest past day on which associate 101's stored row has positive LateMins; both
            // the day report and the time log use it.
            Date late = TaSteps.pastDay(app, 101, row -> TaSteps.mins(row, "LateMins") > 0);
            TaSteps.open(app, "Attendance");
            app.drawer(app.app.getString(R.string.start_nav_hr_day_report));
            TaSteps.pickDate(app, R.id.editDate, late);
            TaSteps.answered(app, "ApiCalendar/GetEmployeePresentAbsent", "ApiCalendar/GetAssociateDayAttendanceData");
            for (String name : new String[]{"Meera Menon", "Ravi Kumar", "Anita Sharma"}) TaSteps.listRow(app, R.id.teamList, name);
            TaSteps.seePart(app, app.app.getString(R.string.late) + ": 1");

            // A name that matches nobody must empty the list. A lowercase part of a name must then
            // leave a single row, so the filter has to ignore case.
            app.type(R.id.editEmployee, "Zzz");
            ListView list = app.view(R.id.teamList);
            app.waitFor(() -> list.getAdapter().getCount() == 0);
            app.type(R.id.editEmployee, "anita");
            app.waitFor(() -> list.getAdapter().getCount() == 1);
            assertTrue(TaSteps.texts(TaSteps.listRow(app, R.id.teamList, "Anita Sharma")).size() > 1);

            app.drawer(app.app.getString(R.string.start_nav_hr_report));
            TaSteps.tap(app, R.id.employeeList, "Ravi Kumar");
            TaSteps.tap(app, R.id.menuRecyclerView, app.app.getString(R.string.time_log));
            TaSteps.answered(app, "ApiFieldPunch/SyncSubPunchLog");
            TaSteps.tapDay(app, late);
            TaSteps.see(app, "09:25 AM");
            TaSteps.see(app, "06:00 PM");
            TaSteps.press(app, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
