/*
 * Signs in as the manager account, opens Pending Clearance under Request Status and opens one
 * associate's checklist. It ticks the first item and checks that submitting then asks for remarks
 * on the item left open. It types them on the second row and submits again. Finally it checks the
 * stored resignation's status and the first clearance's checklist values, and that only the
 * cleared associate leaves the list.
 */
package com.crystal.wallethr.exit;

import static com.crystal.wallethr.exit.ExitSteps.field;
import static com.crystal.wallethr.exit.ExitSteps.see;
import static com.crystal.wallethr.exit.ExitSteps.stored;
import static com.crystal.wallethr.exit.ExitSteps.toast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.exit.ui.activities.PendingClearanceDetailsActivity;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A clearance owner clears one of the resignations waiting on his checklist (Request Status). */
@RunWith(RobolectricTestRunner.class)
public class PendingClearanceTest {

    @Test
    public void theOwnerClearsAChecklistWithRemarksForTheOpenItem() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            ExitSteps.open(app, "Request Status", "Pending Clearance");
            see(app, "Vikram Singh");
            app.click("Lakshmi Iyer");
            Activity details = app.open(PendingClearanceDetailsActivity.class);
            see(app, "Expense claims closed");
            see(app, "Finance");
            // Rows are reached by RecyclerView child index, so both checklist items must be laid
            // out; the first is ticked through its check box.
            RecyclerView items = app.view(R.id.rv_manager_check_list);
            items.getChildAt(0).findViewById(R.id.cb_clearance_status).performClick();

            app.click(R.id.btn_submit);
            // The refusal comes as a dialog naming the open item, and it is dismissed before the
            // remarks are typed.
            see(app, "Remarks are required for Expense claims closed");
            app.dialog().dismiss();
            ((EditText) items.getChildAt(1).findViewById(R.id.et_remarks)).setText("One claim still open");
            app.click(R.id.btn_submit);
            toast(app, "Pending Clearance Submitted ");
            ExitSteps.back(app, details);

            JsonObject resignation = stored(app, "resignations", "AssociateId", 107);
            // The resignation is looked up by AssociateId 107 in the server store after the list
            // is shown again.
            assertEquals(90, resignation.get("Status").getAsInt());
            JsonObject clearance = resignation.getAsJsonArray("Clearances").get(0).getAsJsonObject();
            // The Select flag is compared as the string true, the form in which the field helper
            // returns it.
            assertEquals("true", field(clearance, "Checklist", 0, "Select"));
            assertEquals("One claim still open", field(clearance, "Checklist", 1, "Remarks"));
            // The cleared associate must leave the list, while the other pending one stays.
            app.waitFor(() -> !app.texts().contains("Lakshmi Iyer"));
            see(app, "Vikram Singh");
        }
    }
}
