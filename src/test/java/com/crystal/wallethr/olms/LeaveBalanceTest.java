/*
 * Logs in as emp1 and reads the leave balances, then applies for Sick Leave. A four-day request is
 * refused for lack of balance, and a one-day request on the same start date succeeds. Back on
 * Leave Balance, a Closing(2) row must appear, and the server must hold 4 leaves for employee 101.
 */
package com.crystal.wallethr.olms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leave balance (drawer: Leave Balance): each type's closing balance, which a refused leave leaves alone and a taken one lowers. */
@RunWith(RobolectricTestRunner.class)
public class LeaveBalanceTest {

    @Test
    public void theBalanceFollowsTheLeavesTaken() {
        try (AppDriver app = AppDriver.start()) {
            LeaveSteps.login(app, "emp1");
            LeaveSteps.drawer(app, "Leave Balance");
            // The Closing(3) row matches the 3 Sick Leave days the refusal below reports.
            app.waitFor(() -> LeaveSteps.listRow(app, "Closing(3)") != null);
            assertTrue(LeaveSteps.texts(LeaveSteps.listRow(app, "Casual Leave")).contains("Closing(9.5)"));

            app.drawer("Request");
            LeaveSteps.tap(app, R.id.menuRV, "Leave");
            LeaveSteps.choose(app, R.id.spinnerTypeOfLeaves, "Sick Leave");
            LeaveSteps.pickDate(app, R.id.editStartDate, LeaveSteps.days(30));
            // Days 30 to 33 inclusive make 4 days, one more than the 3 left, so the app must
            // refuse.
            LeaveSteps.pickDate(app, R.id.editEndDate, LeaveSteps.days(33));
            app.type(R.id.editReason, "Surgery");
            app.click(R.id.buttonApply);
            LeaveSteps.confirm(app, "Insufficient Sick Leave balance: 3 day(s) left");
            // With end equal to start the request covers 1 day, within the balance.
            LeaveSteps.pickDate(app, R.id.editEndDate, LeaveSteps.days(30));
            app.click(R.id.buttonApply);
            LeaveSteps.confirm(app, app.app.getString(R.string.leave_successful));

            app.drawer("Leave Balance");
            // 3 days less the 1 taken leaves Closing(2).
            app.waitFor(() -> LeaveSteps.listRow(app, "Closing(2)") != null);
            assertEquals("the refused leave was not stored", 4, app.server.store().where("leaves", "EmployeeId", 101).size());
        }
    }
}
