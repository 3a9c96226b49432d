/*
 * Signs in as the manager account, opens HR Entry and first checks that submitting without an
 * associate is refused. It then fills the form: the associate from the picker activity, dates
 * relative to today, three drop-downs through the approval test's pick helper, notes and one
 * clearance manager. After the success toast it reads the stored resignation and checks its
 * status, separation code, notice period, relieving date, reason and single clearance.
 */
package com.crystal.wallethr.exit;

import static com.crystal.wallethr.exit.ExitApprovalTest.pick;
import static com.crystal.wallethr.exit.ExitSteps.field;
import static com.crystal.wallethr.exit.ExitSteps.see;
import static com.crystal.wallethr.exit.ExitSteps.stored;
import static com.crystal.wallethr.exit.ExitSteps.toast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.shared.AssociatePickerActivity;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

/** HR records an associate's resignation (My Requests, HR Entry) and sends it to one clearance role. */
@RunWith(RobolectricTestRunner.class)
public class HrEntryTest {

    @Test
    public void hrEntersAResignationForAnAssociate() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            ExitSteps.open(app, "My Requests", "HR Entry");
            app.waitFor(() -> ExitSteps.shown(app, R.id.view_main));
            app.click(R.id.btn_submit);
            toast(app, "Associate is required");

            // The form activity is kept before the picker opens, because the reporting manager
            // field is later read from it directly.
            Activity screen = app.activity();
            app.click(R.id.et_associate);
            Activity picker = app.open(AssociatePickerActivity.class);
            see(app, "Ravi Kumar");
            app.click("Ravi Kumar");
            ExitSteps.back(app, picker);
            // The reporting manager field fills only after the associate is picked, so it is
            // awaited instead of read once.
            app.waitFor(() -> "Meera Menon".contentEquals(((android.widget.TextView) screen.findViewById(R.id.et_reporting_manager)).getText()));
            app.click(R.id.lay_asset_parent);
            see(app, "Laptop");
            see(app, "Access card");

            // Resignation tomorrow and relieving 46 days from today: the stored HR notice period
            // is asserted below as 45, the days between the two.
            ExitSteps.pickDate(app, R.id.dp_resignation_date, ExitSteps.days(1));
            ExitSteps.pickDate(app, R.id.dp_revised_releving_date, ExitSteps.days(46));
            // Lets 2.5 seconds of app time pass after the date picks and before the drop-downs are
            // used.
            app.idle(2500);
            pick(app, R.id.et_reason_for_leaving_purpose, "Cessation (short service)");
            pick(app, R.id.et_reason_for_leaving, "Better opportunity");
            pick(app, R.id.et_separation_type, "Resignation");
            app.type(R.id.et_notes, "Resigned by mail");
            app.click(R.id.lay_clearance_parent);
            see(app, "Administration");
            // The clearance manager is chosen by the row label, which carries the code in brackets
            // with the spaces exactly as shown.
            app.click("Meera Menon [E100 ]");
            app.click(R.id.btn_submit);
            toast(app, "HR entry saved successfully");

            JsonObject entry = stored(app, "resignations", "AssociateId", 101);
            assertEquals(40, entry.get("Status").getAsInt());
            assertEquals("R", entry.get("SeparationType").getAsString());
            assertEquals("45", entry.get("HRNoticePeriod").getAsString());
            // Only the first ten characters, the yyyy-MM-dd date, are compared, so a time part in
            // the stored value does not matter.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(ExitSteps.days(46)), entry.get("HRRelievingDate").getAsString().substring(0, 10));
            assertEquals("Better opportunity", entry.get("ReasonForLeaving").getAsString());
            assertEquals(1, entry.getAsJsonArray("Clearances").size());
            // Exactly one clearance is stored, and it belongs to the IT role although the sheet
            // also listed Administration.
            assertEquals("IT", field(entry, "Clearances", 0, "RoleName"));
        }
    }
}
