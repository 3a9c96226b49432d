/*
 * Checks that tapping a travel push notification opens the navigation screen on the right travel
 * list and tab. Each case sends a push to a user, opens the notification with a DashboardActivity
 * action, then waits for a known row and checks that the named tab is selected. The helper that
 * does this also returns how many rows the list holds, which the third test uses to catch rows
 * listed more than once.
 */
package com.crystal.wallethr.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.activities.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tapped travel notification opens its list: Request Status or My Approvals, Travel, on the tab it names. */
@RunWith(RobolectricTestRunner.class)
public class TravelNotificationsTest {

    @Test
    public void aGeneralClaimStatusOpensTheGeneralExpenseClaims() {
        // The push text has a kind before the "#" and the message after it; here the kind is
        // paired with the general expense claim action.
        opensTheTab("emp1", "UserNonTravelSts#Your general expense claim is approved", DashboardActivity.TRAVEL_GENERAL_EXPENSE_CLAIM,
                "GEN-3001", "General Expense Claim");
    }

    @Test
    public void aSettlementToApproveOpensTheSettlementApprovals() {
        opensTheTab("mgr1", "MgrExpenseSettlementApproval#A settlement waits for your approval", DashboardActivity.TRAVEL_SETTLEMENT_APPROVAL,
                "EXP-2001", "Settlement Approval");
    }

    @Test
    public void claimsToApproveAreListedOnceEach() {
        try (AppDriver app = AppDriver.start()) {
            // Both pushes run in one session, so the second one opens over the screen the first
            // one left.
            app.loginToDashboard("mgr1");
            // Two travel claims and two general claims wait for him.
            assertEquals(2, opens(app, "mgr1", "MgrExpenseApproval#An expense claim waits for your approval",
                    DashboardActivity.TRAVEL_EXPENSE_APPROVAL, "EXP-2005", "Expense Approval"));
            assertEquals(2, opens(app, "mgr1", "MgrNonTravelApproval#A general claim waits for your approval",
                    DashboardActivity.TRAVEL_GENERAL_EXPENSE, "GEN-3003", "General Expense Approval"));
        }
    }

    private static void opensTheTab(String user, String push, String action, String row, String tab) {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard(user);
            opens(app, user, push, action, row, tab);
        }
    }

    /** The user's push, its notification tapped: the travel list shows the row, on the tab checked; the rows it lists. */
    private static int opens(AppDriver app, String user, String push, String action, String row, String tab) {
        TravelSteps.push(app, user, push);
        // The notification is opened with the action constant that decides which list and tab the
        // app shows.
        TravelSteps.openNotification(app, action);
        app.open(NavigationActivity.class);
        TravelSteps.waitRow(app, R.id.rv_plan_approval, row);
        assertTrue(((RadioButton) app.text(tab)).isChecked());
        // The 500 ms pause before counting gives any later load time to add rows, so a list filled
        // twice would count more than 2.
        app.pause(500);
        return ((RecyclerView) app.view(R.id.rv_plan_approval)).getAdapter().getItemCount();
    }
}
