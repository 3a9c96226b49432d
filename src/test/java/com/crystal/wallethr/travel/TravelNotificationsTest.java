package com.crystal.wallethr.travel;

import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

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
        opensTheTab("emp1", "UserNonTravelSts#Your general expense claim is approved", DashboardActivity.TRAVEL_GENERAL_EXPENSE_CLAIM,
                "GEN-3001", "General Expense Claim");
    }

    @Test
    public void aSettlementToApproveOpensTheSettlementApprovals() {
        opensTheTab("mgr1", "MgrExpenseSettlementApproval#A settlement waits for your approval", DashboardActivity.TRAVEL_SETTLEMENT_APPROVAL,
                "EXP-2001", "Settlement Approval");
    }

    /** The user's push, its notification tapped: the travel list shows the row, on the tab checked. */
    private static void opensTheTab(String user, String push, String action, String row, String tab) {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard(user);
            TravelSteps.push(app, user, push);
            TravelSteps.openNotification(app, action);
            app.open(NavigationActivity.class);
            TravelSteps.waitRow(app, R.id.rv_plan_approval, row);
            assertTrue(((RadioButton) app.text(tab)).isChecked());
        }
    }
}
