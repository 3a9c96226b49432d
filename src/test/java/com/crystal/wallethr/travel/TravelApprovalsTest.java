/*
 * Logs in as mgr1 and decides each kind of travel request from the My Approvals, Travel lists,
 * then checks the stored record behind each decision. A plan is approved with remarks, two expense
 * claims are rejected and approved, a general claim is approved, and a settlement is approved with
 * a refund. The decide helper covers the shared steps: tap a row, open its details, check a text,
 * press a button and wait for the toast. It returns the details activity so the caller can go back
 * to the list.
 */
package com.crystal.wallethr.travel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.travel.ui.activities.ExpenseApprovalDetailsActivity;
import com.crystal.wallethr.travel.ui.activities.GeneralExpenseApprovalDetailsActivity;
import com.crystal.wallethr.travel.ui.activities.SettlementApprovalDetailsActivity;
import com.crystal.wallethr.travel.ui.activities.TravelPlanApprovalDetailsActivity;
import com.google.gson.JsonObject;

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

            // The row is matched by both the employee name and the plan id 1004.
            TravelSteps.tap(app, R.id.rv_plan_approval, "Anita Sharma", "1004");
            Activity plan = app.open(TravelPlanApprovalDetailsActivity.class);
            TravelSteps.see(app, "Training at the Bengaluru campus");
            app.type(R.id.et_remarks, "Go ahead");
            app.click(R.id.btn_approval);
            TravelSteps.toast(app, "Travel plan approved");
            TravelSteps.back(app, plan);
            // The approved plan must leave the pending list, so the test waits until no row shows
            // 1004.
            app.waitFor(() -> TravelSteps.row(app, R.id.rv_plan_approval, "1004") == null);
            assertEquals(501, TravelSteps.stored(app, "travelPlans", "TravelPlanID", 1004).get("Status").getAsInt());

            app.click("Expense Approval");
            // The claim 2005 is rejected first and 2003 approved second, and each details screen
            // is left before the next row is tapped.
            TravelSteps.back(app, decide(app, "EXP-2005", ExpenseApprovalDetailsActivity.class, "Chennai to Mumbai", R.id.btn_reject, "Expense claim rejected"));
            TravelSteps.back(app, decide(app, "EXP-2003", ExpenseApprovalDetailsActivity.class, "Conference hotel", R.id.btn_approve, "Expense claim approved"));
            // The OK from the details screen reloads the list, so the decided claims leave it.
            app.waitFor(() -> TravelSteps.row(app, R.id.rv_plan_approval, "EXP-2003") == null && TravelSteps.row(app, R.id.rv_plan_approval, "EXP-2005") == null);
            // Rejection and approval leave the two claims with the stored statuses 701 and 501;
            // the plan approved above also got 501.
            assertEquals(701, TravelSteps.stored(app, "expenseClaims", "ExpenseId", 2005).get("Status").getAsInt());
            assertEquals(501, TravelSteps.stored(app, "expenseClaims", "ExpenseId", 2003).get("Status").getAsInt());

            app.click("General Expense Approval");
            TravelSteps.back(app, decide(app, "GEN-3003", GeneralExpenseApprovalDetailsActivity.class, "Broadband upgrade", R.id.btn_approve, "Expense claim approved"));
            assertEquals(501, TravelSteps.stored(app, "generalExpenses", "ExpenseId", 3003).get("Status").getAsInt());

            app.click("Settlement Approval");
            // A settlement is reached through an expense claim's row, EXP-2001, and is stored back
            // on that claim's record.
            TravelSteps.tap(app, R.id.rv_plan_approval, "EXP-2001");
            Activity settlement = app.open(SettlementApprovalDetailsActivity.class);
            TravelSteps.see(app, "Taxi");
            // The advance of 7000 is 380 more than the 6620 spent, and the traveller gave the 380 back.
            app.type(R.id.refund, "380");
            // The refund typed above is sent with the approval.
            app.click(R.id.btn_approve);
            TravelSteps.toast(app, "Settlement approved");
            TravelSteps.back(app, settlement);
            JsonObject settled = TravelSteps.stored(app, "expenseClaims", "ExpenseId", 2001);
            // Approval marks the claim as settled with a SettledAmount of 0 and records the typed
            // 380 as the refund of its first travel advance.
            assertEquals(1, settled.get("SettlementDone").getAsInt());
            assertEquals(0, settled.get("SettledAmount").getAsInt());
            assertEquals("380", TravelSteps.field(settled, "travelAdvance", 0, "Refund"));
        }
    }

    /** Opens the request of the row, sees the text on its details, presses the button; the details screen, once the message shows. */
    private static Activity decide(AppDriver app, String row, Class<? extends Activity> details, String shows, int button, String message) {
        TravelSteps.tap(app, R.id.rv_plan_approval, row);
        Activity screen = app.open(details);
        TravelSteps.see(app, shows);
        app.click(button);
        TravelSteps.toast(app, message);
        // The screen is returned rather than closed here, so each caller decides when to go back.
        return screen;
    }
}
