/*
 * Tries requests that break the entry rules and checks that each is refused and stores nothing. A
 * Casual Leave is rejected for a first-half start on a two-day range and for a second-half start
 * on a one-day range. It is then rejected for a day already covered by a leave. A comp-off leave
 * without a chosen comp-off is refused, and a permission from 18:00 to 19:00 falls outside the
 * allowed hours. The server's leave and permission counts confirm that nothing was sent.
 */
package com.crystal.wallethr.olms;

import static org.junit.Assert.assertEquals;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules request entry rests on: half days at the ends of a leave, a comp-off picked for a
 * comp-off leave, no leave over another, permission inside the shift; refusals send nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @Test
    public void requestsThatBreakTheRulesAreRefused() {
        try (AppDriver app = AppDriver.start()) {
            LeaveSteps.login(app, "emp1");
            // Counted before any attempt, so the equal count later shows that no refused leave
            // reached the server.
            int leaves = app.server.store().list("leaves").size();
            LeaveSteps.drawer(app, "Request");
            LeaveSteps.tap(app, R.id.menuRV, "Leave");
            LeaveSteps.choose(app, R.id.spinnerTypeOfLeaves, "Casual Leave");
            app.type(R.id.editReason, "Festival");
            LeaveSteps.pickDate(app, R.id.editStartDate, LeaveSteps.days(40));
            LeaveSteps.pickDate(app, R.id.editEndDate, LeaveSteps.days(41));
            LeaveSteps.choose(app, R.id.spinnerStartDateType, "First Half");
            app.click(R.id.buttonApply);
            LeaveSteps.toast(app, app.app.getString(R.string.select_full_day_first_half));
            LeaveSteps.choose(app, R.id.spinnerStartDateType, "Second Half");
            // Start and end now both fall on day 40, and a second-half start on that single day is
            // reported as an invalid date.
            LeaveSteps.pickDate(app, R.id.editEndDate, LeaveSteps.days(40));
            app.click(R.id.buttonApply);
            LeaveSteps.toast(app, app.app.getString(R.string.invalid_date));

            LeaveSteps.choose(app, R.id.spinnerStartDateType, "Full Day");
            // Day 5 already holds a leave, so apply must be met with the overlap dialog rather
            // than a toast.
            LeaveSteps.pickDate(app, R.id.editStartDate, LeaveSteps.days(5));
            LeaveSteps.pickDate(app, R.id.editEndDate, LeaveSteps.days(5));
            app.click(R.id.buttonApply);
            LeaveSteps.confirm(app, "A leave is already applied for these dates");

            LeaveSteps.choose(app, R.id.spinnerTypeOfLeaves, "Comp off");
            LeaveSteps.pickDate(app, R.id.editStartDate, LeaveSteps.days(42));
            LeaveSteps.pickDate(app, R.id.editEndDate, LeaveSteps.days(42));
            app.click(R.id.buttonApply);
            // No comp-off entry was picked from the comp-off field, so apply stops at this toast.
            LeaveSteps.toast(app, app.app.getString(R.string.select_compoff_date));
            assertEquals(leaves, app.server.store().list("leaves").size());
            app.activity().onBackPressed();

            LeaveSteps.tap(app, R.id.menuRV, "Permission");
            LeaveSteps.pickDate(app, R.id.editPermissionDate, LeaveSteps.days(3));
            LeaveSteps.pickTime(app, R.id.editStartTime, 18, 0);
            LeaveSteps.pickTime(app, R.id.editEndTime, 19, 0);
            app.type(R.id.editReasons, "Evening errand");
            app.click(R.id.buttonApply);
            LeaveSteps.confirm(app, "Permission can be applied only between 09:00 and 18:00");
            app.click(R.id.buttonCancel);
            // The count must stay at four, because the 18:00 to 19:00 request was cancelled, not
            // stored.
            assertEquals(4, app.server.store().list("permissions").size());
        }
    }
}
