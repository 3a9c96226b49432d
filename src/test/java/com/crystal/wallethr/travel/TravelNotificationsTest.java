package com.crystal.wallethr.travel;

import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tapped travel notification opens its list: Request Status or My Approvals, Travel, on the tab it names. */
@RunWith(RobolectricTestRunner.class)
public class TravelNotificationsTest {

    @Test
    public void aGeneralClaimStatusOpensTheGeneralExpenseClaims() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            TravelSteps.push(app, "emp1", "UserNonTravelSts#Your general expense claim is approved");
            TravelSteps.tapNotification(app, DashboardActivity.TRAVEL_GENERAL_EXPENSE_CLAIM);
            TravelSteps.find(app, R.id.rv_plan_approval, "GEN-3001");
            assertTrue(((RadioButton) app.text("General Expense Claim")).isChecked());
        }
    }

    @Test
    public void aSettlementToApproveOpensTheSettlementApprovals() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            TravelSteps.push(app, "mgr1", "MgrExpenseSettlementApproval#A settlement waits for your approval");
            TravelSteps.tapNotification(app, DashboardActivity.TRAVEL_SETTLEMENT_APPROVAL);
            TravelSteps.find(app, R.id.rv_plan_approval, "EXP-2001");
            assertTrue(((RadioButton) app.text("Settlement Approval")).isChecked());
        }
    }
}
