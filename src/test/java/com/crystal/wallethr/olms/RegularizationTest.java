package com.crystal.wallethr.olms;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Regularization of a short day, from the attendance calendar (dashboard: Attendance). */
@RunWith(RobolectricTestRunner.class)
public class RegularizationTest {

    @Test
    public void anEmployeeRegularizesAShortDay() {
        try (AppDriver app = AppDriver.start()) {
            regularizeTheLatestShortDay(app);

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

    @Test
    public void aRegularizationAnsweredAfterTheScreenIsRebuiltIsApplied() {
        try (AppDriver app = AppDriver.start()) {
            regularizeTheLatestShortDay(app);
            LeaveSteps.choose(app, R.id.regularization_daystatus_value, "Casual Leave");
            app.type(R.id.editRemarks, "Bus breakdown");
            answerOnceRebuilt(app, "Modules/OLMS/Regularization/Apply", () -> app.click(R.id.buttonApply));
            LeaveSteps.stored(app, "the regularization", () -> "Bus breakdown".equals(LeaveSteps.newest(app, "regularizations").get("Reason").getAsString()));
            app.waitFor(() -> Common.loadDialog == null);
            app.pause(1000);
        }
    }

    @Test
    public void aCompOffListAnsweredAfterTheScreenIsRebuiltClosesTheLoading() {
        try (AppDriver app = AppDriver.start()) {
            // The comp off type under the code that the regularization screen knows it by, and
            // Ravi's comp offs all used.
            app.server.store().first("leaveTypes", "Description", "Comp off").addProperty("ShortName", "COF");
            for (JsonObject c : app.server.store().where("compOffs", "EmployeeId", 101))
                c.add("CompOffUsedDays", c.get("CompOffDays"));
            regularizeTheLatestShortDay(app);
            LeaveSteps.choose(app, R.id.regularization_daystatus_value, "Comp off");
            answerOnceRebuilt(app, "Modules/OLMS/ApiLeave/GetCompOffDetails", () -> app.click(R.id.comp_off_value));
            app.waitFor(() -> Common.loadDialog == null);
            app.pause(1000);
        }
    }

    /** Does the action, whose request to the path is answered only once the phone has been turned and the screen built anew. */
    private static void answerOnceRebuilt(AppDriver app, String path, Runnable action) {
        CountDownLatch turned = Steps.hold(app, path, true);
        action.run();
        app.activity().recreate();
        turned.countDown();
    }

    /** Logs in, opens the attendance calendar and picks Regularization for the latest short day. */
    private static void regularizeTheLatestShortDay(AppDriver app) {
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
    }

    private static boolean weekend(Date day) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        return c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }
}
