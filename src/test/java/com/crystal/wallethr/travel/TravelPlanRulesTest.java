/*
 * Checks, as emp1, which row actions the travel plan list offers and what they do: pending plan
 * 1003 can only be deleted, and approved plan 1002 can only be cancelled. Cancelling needs remarks
 * and stores them with a new status. Deleting removes the plan from the store and from the list,
 * while the other plans stay.
 */
package com.crystal.wallethr.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the plan list offers: a pending plan may be deleted, an approved one cancelled (with remarks). */
@RunWith(RobolectricTestRunner.class)
public class TravelPlanRulesTest {

    @Test
    public void aPendingPlanIsDeletedAndAnApprovedOneCancelledWithRemarks() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            TravelSteps.open(app, "Request Status", "Travel");

            // Waiting here makes sure the list has loaded, so the next row is read directly
            // without a wait.
            View pending = TravelSteps.waitRow(app, R.id.rv_travel_plan, "1003");
            assertEquals(View.VISIBLE, pending.findViewById(R.id.iv_delete).getVisibility());
            assertEquals(View.GONE, pending.findViewById(R.id.iv_cancel).getVisibility());
            View approved = TravelSteps.row(app, R.id.rv_travel_plan, "1002");
            assertEquals(View.GONE, approved.findViewById(R.id.iv_delete).getVisibility());
            assertEquals(View.VISIBLE, approved.findViewById(R.id.iv_cancel).getVisibility());

            app.click(approved.findViewById(R.id.iv_cancel));
            // Saving the cancel dialog with no remarks leaves it open and sets the required error
            // on the remarks field.
            app.click(app.app.getString(R.string.core_helper_save));
            EditText remarks = app.view(R.id.core_helper_remarks);
            assertEquals(app.app.getString(R.string.core_helper_remarks_required), String.valueOf(remarks.getError()));
            remarks.setText("Workshop postponed");
            app.click(app.app.getString(R.string.core_helper_save));
            TravelSteps.toast(app, "Travel plan cancelled");
            JsonObject plan = TravelSteps.stored(app, "travelPlans", "TravelPlanID", 1002);
            // The cancelled plan is stored with status 50 together with the typed remarks, and its
            // row then reads "Plan Cancelled".
            assertEquals(50, plan.get("Status").getAsInt());
            assertEquals("Workshop postponed", plan.get("CancellationRemarks").getAsString());
            TravelSteps.see(app, "Plan Cancelled");

            // The row is looked up again, because the list may have been rebuilt after the cancel.
            app.click(TravelSteps.waitRow(app, R.id.rv_travel_plan, "1003").findViewById(R.id.iv_delete));
            // The delete confirmation uses the same save label as the cancel dialog.
            app.click(app.app.getString(R.string.core_helper_save));
            TravelSteps.toast(app, "Travel plan deleted");
            assertNull(app.server.store().first("travelPlans", "TravelPlanID", 1003));
            app.waitFor(() -> TravelSteps.row(app, R.id.rv_travel_plan, "1003") == null);
            // Plan 1001 must still be listed, so only the deleted plan left the list.
            TravelSteps.waitRow(app, R.id.rv_travel_plan, "1001");
        }
    }
}
