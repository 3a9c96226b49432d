package com.crystal.wallethr.olms;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Regularization of a short day, from the attendance calendar (dashboard: Attendance). */
@RunWith(RobolectricTestRunner.class)
public class RegularizationTest {

    @Test
    public void anEmployeeRegularizesAShortDay() {
        try (AppDriver app = AppDriver.start()) {
            LeaveSteps.login(app, "emp1");
            LeaveSteps.open(app, "Attendance");
            // The seeded punches of the last four days come late, so each working day among them
            // falls short of the shift; the latest is taken, in last month's page if need be.
            Date day = LeaveSteps.days(-1);
            for (int d = -1; weekend(day); d--) day = LeaveSteps.days(d - 1);
            if (day.getMonth() != new Date().getMonth()) {
                app.waitFor(() -> LeaveSteps.find(app.activity().getWindow().getDecorView(), ViewPager.class) != null);
                LeaveSteps.find(app.activity().getWindow().getDecorView(), ViewPager.class).setCurrentItem(0);
                app.pause(1000);
            }
            LeaveSteps.tapDay(app, day);
            LeaveSteps.confirmItem(app, app.app.getString(R.string.regularization));

            LeaveSteps.choose(app, R.id.regularization_daystatus_value, "Casual Leave");
            app.click(R.id.buttonApply);
            LeaveSteps.toast(app, "Please enter reason.");
            app.type(R.id.editRemarks, "Stuck in traffic after a flat tyre");
            app.click(R.id.buttonApply);
            LeaveSteps.toast(app, "Regularization applied");
            JsonObject r = LeaveSteps.newest(app, "regularizations");
            assertEquals(101, r.get("EmployeeId").getAsInt());
            assertEquals("CL", r.get("DayStatusCode").getAsString());
            assertEquals("P", r.get("Status").getAsString());
        }
    }

    private static boolean weekend(Date day) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        return c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }
}
