/*
 * Signs in as the manager account and works the Exit approvals list: the manager's queue in the
 * first test and the HR Approval tab in the other two. Each test opens a resignation with the
 * details helper, which clicks the associate, waits for the activity's main layout and one known
 * line, and returns that activity. The approve helper then types notes, taps approve, waits for
 * the toast, goes back from that activity and returns the resignation as the stub server stored
 * it. The pick helper, also used by the HR entry test, fills a drop-down through its bottom sheet.
 */
package com.crystal.wallethr.exit;

import static com.crystal.wallethr.exit.ExitSteps.see;
import static com.crystal.wallethr.exit.ExitSteps.stored;
import static com.crystal.wallethr.exit.ExitSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.exit.ui.activities.HrApprovalDetailsActivity;
import com.crystal.wallethr.exit.ui.activities.ManagerApprovalDetailsActivity;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.GregorianCalendar;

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
            Activity details = details(app, "Anita Sharma", ManagerApprovalDetailsActivity.class, "Relocating to Pune");
            // Reject is tapped before any remarks are typed, so the remarks-required toast must
            // appear.
            app.click(R.id.btn_reject);
            toast(app, "Rejection remarks is required");

            // The manager's notice period is typed as 25 and comes back as the integer 25 in
            // ManagerNoticePeriod.
            app.type(R.id.et_notice_period_comment, "25");
            // The id 102 selects which stored resignation the helper returns.
            JsonObject approved = approve(app, details, R.id.et_notes_comment, "Approved, hand over by March", "Resignation approved", 102);
            assertEquals(11, approved.get("Status").getAsInt());
            assertEquals(25, approved.get("ManagerNoticePeriod").getAsInt());
            assertEquals("Approved, hand over by March", approved.get("ManagerNotes").getAsString());
            // After approval only the approved associate must leave the list while the other
            // stays; the wait covers the list's reload.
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
            Activity details = details(app, "Deepa Nair", HrApprovalDetailsActivity.class, "Approved, knowledge transfer planned");
            // Approving before any drop-down is chosen must be refused with the PF reason toast.
            app.click(R.id.btn_approve);
            toast(app, "Reason of leaving (PF Purpose) required");

            pick(app, R.id.et_hr_leaving_reason, "Cessation (short service)");
            pick(app, R.id.hr_reason_of_leaving, "Better opportunity");
            pick(app, R.id.separation_type, "Resignation");
            // The relieving date field is picked twice, 24 March 2025 and then 19 March 2025, so
            // the second pick replaces the first on screen before approval.
            ExitSteps.pickDate(app, R.id.hr_relieving_date, new GregorianCalendar(2025, Calendar.MARCH, 24).getTime());
            ExitSteps.pickDate(app, R.id.hr_relieving_date, new GregorianCalendar(2025, Calendar.MARCH, 19).getTime());
            // Tapping stop payment turns it on; StopPayment must be true in the stored record.
            app.click(R.id.stop_payment);
            JsonObject approved = approve(app, details, R.id.hr_notes, "Relieve on the offered date", "Resignation approved by HR", 104);
            assertEquals(40, approved.get("Status").getAsInt());
            // Unlike the manager fields, the HR notice period and both reason fields are stored as
            // strings, and the picked labels are compared as short codes such as C and 2.
            assertEquals("30", approved.get("HRNoticePeriod").getAsString());
            assertEquals("C", approved.get("HRReasonForLeaving").getAsString());
            assertEquals("2", approved.get("NatureReasonForLeaving").getAsString());
            // The HR approval stores three clearance entries on the resignation.
            assertEquals(3, approved.getAsJsonArray("Clearances").size());
            assertTrue(approved.get("StopPayment").getAsBoolean());
            app.waitFor(() -> !app.texts().contains("Deepa Nair"));
            assertFalse(app.texts().contains("Deepa Nair"));
        }
    }

    @Test
    public void hrSeesEveryManagerOfAClearanceRole() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            // Copies the stored IT clearance role and gives the copy another manager, so that role
            // has two manager rows in the store.
            JsonObject second = app.server.store().first("exitClearanceRoles", "RoleName", "IT").deepCopy();
            second.addProperty("ManagerId", 101);
            second.addProperty("ManagerName", "Ravi Kumar");
            second.addProperty("ManagerCode", "E101");
            // Added before the Exit list is opened, so the details fetched afterwards include the
            // second manager.
            app.server.store().add("exitClearanceRoles", second);
            ExitSteps.open(app, "My Approvals", "Exit");
            app.click("HR Approval");
            see(app, "Suresh Babu");
            details(app, "Deepa Nair", HrApprovalDetailsActivity.class, "Approved, knowledge transfer planned");
            // Both managers of the role appear on one line, each as name followed by code in
            // brackets, joined by a comma and a space.
            see(app, "Meera Menon[E100], Ravi Kumar[E101]");
        }
    }

    /** Opens the resignation of the associate in the list and waits for its details. */
    private static Activity details(AppDriver app, String associate, Class<? extends Activity> screen, String shows) {
        app.click(associate);
        // The returned activity is what the approve helper later goes back from.
        Activity details = app.open(screen);
        app.waitFor(() -> ExitSteps.shown(app, R.id.lay_main));
        see(app, shows);
        return details;
    }

    /** Approves with the notes, back on the list; the associate's resignation as stored. */
    private static JsonObject approve(AppDriver app, Activity details, int notesField, String notes, String message, int associateId) {
        app.type(notesField, notes);
        app.click(R.id.btn_approve);
        toast(app, message);
        ExitSteps.back(app, details);
        // The resignation is looked up in the store by AssociateId, so assertions read what the
        // server kept rather than what the screen shows.
        return stored(app, "resignations", "AssociateId", associateId);
    }

    /** Opens a drop-down field's bottom sheet and picks the item. */
    static void pick(AppDriver app, int field, String item) {
        app.click(field);
        // Waiting for the item text makes sure the bottom sheet is open before the item is tapped.
        see(app, item);
        app.click(item);
    }
}
