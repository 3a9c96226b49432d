package com.crystal.wallethr.exit;

import static com.crystal.wallethr.exit.ExitSteps.row;
import static com.crystal.wallethr.exit.ExitSteps.see;
import static com.crystal.wallethr.exit.ExitSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.exit.ui.activities.HrApprovalDetailsActivity;
import com.crystal.wallethr.exit.ui.activities.ManagerApprovalDetailsActivity;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manager and then HR approve resignations from My Approvals, Exit. */
@RunWith(RobolectricTestRunner.class)
public class ExitApprovalTest {

    @Test
    public void theManagerApprovesOneOfTheResignationsWithHim() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            ExitSteps.open(app, "My Approvals", "Exit");
            see(app, "Kiran Rao");
            app.click("Anita Sharma");
            Activity details = app.open(ManagerApprovalDetailsActivity.class);
            app.waitFor(() -> ExitSteps.shown(app, R.id.lay_main));
            see(app, "Relocating to Pune");
            app.click(R.id.btn_reject);
            toast(app, "Rejection remarks is required");

            app.type(R.id.et_notes_comment, "Approved, hand over by March");
            app.click(R.id.btn_approve);
            toast(app, "Resignation approved");
            ExitSteps.back(app, details);

            JsonObject approved = row(app, "resignations", "AssociateId", 102);
            assertEquals(11, approved.get("Status").getAsInt());
            assertEquals("Approved, hand over by March", approved.get("ManagerNotes").getAsString());
            app.waitFor(() -> !app.texts().contains("Anita Sharma"));
            see(app, "Kiran Rao");
        }
    }

    @Test
    public void hrApprovesAResignationAndOpensItsClearances() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            ExitSteps.open(app, "My Approvals", "Exit");
            app.click("HR Approval");
            see(app, "Suresh Babu");
            app.click("Deepa Nair");
            Activity details = app.open(HrApprovalDetailsActivity.class);
            app.waitFor(() -> ExitSteps.shown(app, R.id.lay_main));
            see(app, "Approved, knowledge transfer planned");
            app.click(R.id.btn_approve);
            toast(app, "Reason of leaving (PF Purpose) required");

            pick(app, R.id.et_hr_leaving_reason, "Cessation (short service)");
            pick(app, R.id.hr_reason_of_leaving, "Better opportunity");
            pick(app, R.id.separation_type, "Resignation");
            app.type(R.id.hr_notes, "Relieve on the offered date");
            app.click(R.id.btn_approve);
            toast(app, "Resignation approved by HR");
            ExitSteps.back(app, details);

            JsonObject approved = row(app, "resignations", "AssociateId", 104);
            assertEquals(40, approved.get("Status").getAsInt());
            assertEquals("C", approved.get("HRReasonForLeaving").getAsString());
            assertEquals("2", approved.get("NatureReasonForLeaving").getAsString());
            assertEquals(3, approved.getAsJsonArray("Clearances").size());
            app.waitFor(() -> !app.texts().contains("Deepa Nair"));
            assertFalse(app.texts().contains("Deepa Nair"));
        }
    }

    /** Opens a drop-down field's bottom sheet and picks the item. */
    static void pick(AppDriver app, int field, String item) {
        app.click(field);
        see(app, item);
        app.click(item);
    }
}
