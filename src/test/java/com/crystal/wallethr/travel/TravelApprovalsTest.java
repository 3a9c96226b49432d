package com.crystal.wallethr.travel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.travel.ui.activities.ExpenseApprovalDetailsActivity;
import com.crystal.wallethr.travel.ui.activities.GeneralExpenseApprovalDetailsActivity;
import com.crystal.wallethr.travel.ui.activities.SettlementApprovalDetailsActivity;
import com.crystal.wallethr.travel.ui.activities.TravelPlanApprovalDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manager's travel approvals (My Approvals, Travel): a plan, expense claims, a general claim and a settlement. */
@RunWith(RobolectricTestRunner.class)
public class TravelApprovalsTest {

    @Test
    public void theManagerDecidesPlansClaimsAndASettlement() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            TravelSteps.open(app, "My Approvals", "Travel");

            TravelSteps.tap(app, R.id.rv_plan_approval, "Anita Sharma", "1004");
            Activity plan = app.open(TravelPlanApprovalDetailsActivity.class);
            TravelSteps.see(app, "Training at the Bengaluru campus");
            app.type(R.id.et_remarks, "Go ahead");
            app.click(R.id.btn_approval);
            TravelSteps.toast(app, "Travel plan approved");
            TravelSteps.back(app, plan);
            assertEquals(501, TravelSteps.stored(app, "travelPlans", "TravelPlanID", 1004).get("Status").getAsInt());

            app.click("Expense Approval");
            TravelSteps.tap(app, R.id.rv_plan_approval, "EXP-2005");
            Activity rejected = app.open(ExpenseApprovalDetailsActivity.class);
            TravelSteps.see(app, "Chennai to Mumbai");
            app.click(R.id.btn_reject);
            TravelSteps.toast(app, "Expense claim rejected");
            TravelSteps.back(app, rejected);
            TravelSteps.tap(app, R.id.rv_plan_approval, "EXP-2003");
            Activity approved = app.open(ExpenseApprovalDetailsActivity.class);
            TravelSteps.see(app, "Conference hotel");
            app.click(R.id.btn_approve);
            TravelSteps.toast(app, "Expense claim approved");
            TravelSteps.back(app, approved);
            // The decided claim is still listed; approving it again is refused.
            TravelSteps.tap(app, R.id.rv_plan_approval, "EXP-2003");
            app.open(ExpenseApprovalDetailsActivity.class);
            TravelSteps.see(app, "Conference hotel");
            app.click(R.id.btn_approve);
            TravelSteps.toast(app, "This request is no longer waiting for your approval");
            assertEquals(701, TravelSteps.stored(app, "expenseClaims", "ExpenseId", 2005).get("Status").getAsInt());
            assertEquals(501, TravelSteps.stored(app, "expenseClaims", "ExpenseId", 2003).get("Status").getAsInt());
            app.activity().finish();

            app.click("General Expense Approval");
            TravelSteps.tap(app, R.id.rv_plan_approval, "GEN-3003");
            Activity general = app.open(GeneralExpenseApprovalDetailsActivity.class);
            TravelSteps.see(app, "Broadband upgrade");
            app.click(R.id.btn_approve);
            TravelSteps.toast(app, "Expense claim approved");
            TravelSteps.back(app, general);
            assertEquals(501, TravelSteps.stored(app, "generalExpenses", "ExpenseId", 3003).get("Status").getAsInt());

            app.click("Settlement Approval");
            TravelSteps.tap(app, R.id.rv_plan_approval, "EXP-2001");
            Activity settlement = app.open(SettlementApprovalDetailsActivity.class);
            TravelSteps.see(app, "Taxi");
            app.click(R.id.btn_approve);
            TravelSteps.toast(app, "Settlement approved");
            TravelSteps.back(app, settlement);
            assertEquals(1, TravelSteps.stored(app, "expenseClaims", "ExpenseId", 2001).get("SettlementDone").getAsInt());
        }
    }
}
