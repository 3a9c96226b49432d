/*
 * Robolectric tests drive the ticket screens as a user would. They cover raising a ticket, the My,
 * Assign To Me and All tabs and a ticket's view, editing, the conversation, assignment, and the
 * manager's approval and rejection. Each test logs in through AppDriver, reaches a screen with
 * Steps.open, and waits on rows, toasts and server calls rather than on fixed timing where it can.
 * After the on-screen checks, each test reads the stub server's ticket rows by TicketNumber or
 * TicketId to confirm which ids and statuses were saved.
 */
package com.crystal.wallethr.ticketing;

import static com.crystal.wallethr.testing.Steps.allowFiles;
import static com.crystal.wallethr.testing.Steps.back;
import static com.crystal.wallethr.testing.Steps.file;
import static com.crystal.wallethr.testing.Steps.open;
import static com.crystal.wallethr.testing.Steps.pick;
import static com.crystal.wallethr.testing.Steps.pickFiles;
import static com.crystal.wallethr.testing.Steps.see;
import static com.crystal.wallethr.testing.Steps.shown;
import static com.crystal.wallethr.testing.Steps.stored;
import static com.crystal.wallethr.testing.Steps.toast;
import static com.crystal.wallethr.testing.Steps.waitRow;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.shared.AssociatePickerActivity;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ticketing.ui.activities.ConversationActivity;
import com.crystal.wallethr.ticketing.ui.fragments.ViewTicketAssignToActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tickets: raise, the three lists and the view, conversation, assignment and the manager's approval. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    /**
     * TicketId under which the store holds TKT-1001; the lookups for that ticket's notes and
     * comments use it.
     */
    private static final String T1 = "7c1e0000-0000-4000-8000-000000000001";

    @Test
    public void raisesATicketWithAnAttachment() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            allowFiles(app);
            open(app, "My Requests", "Raise Ticket");
            // A category picked before the sub-categories arrive finds none (the screen says so).
            app.waitFor(() -> app.server.calls().stream().anyMatch(c -> c.endsWith("ApiSettings/SyncSubCategory")));
            // The wait only sees the call go out; the pause gives the app time to take in the
            // reply before Save is tapped.
            app.pause(1000);
            app.click(R.id.btnSave);
            // With no category chosen, Save puts the error on the TextInputLayout and sends
            // nothing.
            assertEquals("Category is required.", String.valueOf(((TextInputLayout) app.view(R.id.ti_category)).getError()));

            // The category is picked first, since the sub-category drop-down lists the chosen
            // category's sub-categories.
            pick(app, app.view(R.id.et_category), "IT Support");
            pick(app, app.view(R.id.et_sub_category), "Email and access");
            pick(app, app.view(R.id.et_severity), "High");
            app.type(R.id.et_notes, "VPN drops every few minutes");
            app.click(app.app.getString(R.string.new_upload_label));
            // A single file makes pickFiles hand it over as the intent's data, not as ClipData.
            pickFiles(app, file(app, "vpn-log.txt", "timeout after 300 s"));
            see(app, "vpn-log.txt");
            app.click(R.id.btnSave);
            toast(app, "Ticket TKT-1008 raised successfully");

            JsonObject raised = stored(app, "tickets", "TicketNumber", "TKT-1008");
            // 101 is the logged-in emp1, the same id that "assigned to Ravi Kumar" stores later.
            // Sub-category 12 is Email and access and severity 3 is High.
            assertEquals(101, raised.get("AssociateId").getAsInt());
            assertEquals(12, raised.get("SubCategoryId").getAsInt());
            assertEquals(3, raised.get("SeverityId").getAsInt());
            assertEquals(10, raised.get("TicketStatus").getAsInt());
            assertEquals("vpn-log.txt", raised.getAsJsonArray("Attachments").get(0).getAsJsonObject().get("FileName").getAsString());
        }
    }

    @Test
    public void listsMyAssignedAndAllTicketsAndViewsOne() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Request Status", "Tickets");
            waitRow(app, R.id.rv_my_tickets, "Ticket # TKT-1002");
            app.click("Assign To Me");
            waitRow(app, R.id.rv_assigntaskView, "Ticket # TKT-1003");
            waitRow(app, R.id.rv_assigntaskView, "Ticket # TKT-1004");
            app.click("All Tickets");
            // waitRow matches whole texts, so rows of this list are found by "# TKT-…" while the
            // other two lists show "Ticket # TKT-…".
            waitRow(app, R.id.rv_all_tickets, "# TKT-1005");
            waitRow(app, R.id.rv_all_tickets, "# TKT-1003");

            // Back on My Ticket, each of the two tickets is listed once.
            shown(app, () -> app.click("My Ticket"), "SyncMyTickets");
            assertEquals(2, ((RecyclerView) app.view(R.id.rv_my_tickets)).getAdapter().getItemCount());
            app.click(waitRow(app, R.id.rv_my_tickets, "Ticket # TKT-1001").findViewById(R.id.lay_card));
            see(app, "Anita Sharma");
            see(app, "Laptop");
            see(app, "Chennai");
            // Back to the list so that the same row's edit icon can be tapped.
            app.activity().onBackPressed();
            app.click(waitRow(app, R.id.rv_my_tickets, "Ticket # TKT-1001").findViewById(R.id.iv_edit));
            app.click(R.id.btnSave);
            toast(app, "Ticket TKT-1001 is already open and cannot be edited");
            // The refused edit leaves the stored notes as seeded.
            assertEquals("Laptop battery drains within an hour", stored(app, "tickets", "TicketId", T1).get("Notes").getAsString());
        }
    }

    @Test
    public void editsAPendingTicketInPlace() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Request Status", "Tickets");
            app.click(waitRow(app, R.id.rv_my_tickets, "Ticket # TKT-1002").findViewById(R.id.iv_edit));
            // The edit form opens with the ticket's old sub-category shown.
            assertEquals("Payroll query", ((TextView) app.view(R.id.et_sub_cate_desc)).getText().toString());
            app.type(R.id.et_notes, "November payslip shows last year's HRA");
            // Facilities has no sub-categories, so the old one is not sent with it.
            pick(app, app.view(R.id.et_category), "Facilities");
            app.click(R.id.btnSave);
            toast(app, "Ticket TKT-1002 updated successfully");
            assertEquals(3, stored(app, "tickets", "TicketNumber", "TKT-1002").get("CategoryId").getAsInt());
            // A raise gets TKT-1008 in the first test, so seven stored tickets means the save
            // changed TKT-1002 instead of adding a row.
            assertEquals(7, app.server.store().list("tickets").size());
            assertEquals("November payslip shows last year's HRA", stored(app, "tickets", "TicketNumber", "TKT-1002").get("Notes").getAsString());
        }
    }

    @Test
    public void theRequesterTalksOnATicket() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Request Status", "Tickets");
            app.click(waitRow(app, R.id.rv_my_tickets, "Ticket # TKT-1001").findViewById(R.id.lay_card));
            app.click(R.id.ticketConversation);
            app.open(ConversationActivity.class);
            see(app, "Please share the battery health report");
            see(app, "Attached the report to the ticket");
            app.click(R.id.sendConversation);
            // An empty comment is refused before anything is sent.
            toast(app, "Please enter a comment.");
            app.type(R.id.txtConversation, "Battery still drains by noon");
            app.click(R.id.sendConversation);
            see(app, "Battery still drains by noon");
            // Three comments: the two seeded ones shown above plus the one just sent.
            assertEquals(3, app.server.store().where("ticketComments", "TicketId", T1).size());
        }
    }

    @Test
    public void aTeamMemberTakesATicketAndHandsItOn() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            allowFiles(app);
            open(app, "Request Status", "Tickets");
            app.click("All Tickets");
            app.click(waitRow(app, R.id.rv_all_tickets, "# TKT-1005").findViewById(R.id.lay_card));
            // The view screen is kept so that back() can wait for it to close at the end.
            Activity view = app.open(ViewTicketAssignToActivity.class);
            app.click(R.id.btnAssignToMe);
            toast(app, "Ticket TKT-1005 assigned to Ravi Kumar");
            assertEquals(101, stored(app, "tickets", "TicketNumber", "TKT-1005").get("AssignedPersonId").getAsInt());

            app.click(R.id.btnAssignTo);
            // Assign To with no associate chosen only shows the select_associate toast.
            toast(app, app.app.getString(R.string.select_associate));
            app.click(R.id.NotifyToAssociate);
            // back() waits for the picker to finish, then passes its result intent (or an empty
            // one) to the view screen. That is how the chosen associate arrives.
            Activity picker = app.open(AssociatePickerActivity.class);
            // The first name is awaited so the list has loaded before Meera Menon is looked up.
            waitRow(app, R.id.rv_employeeList, "Anita Sharma");
            app.click(waitRow(app, R.id.rv_employeeList, "Meera Menon"));
            back(app, picker);
            app.click(R.id.btnAssignTo);
            toast(app, "Ticket TKT-1005 assigned to Meera Menon");
            // A successful assignment closes the view screen; back() waits for that and hands its
            // result to the list below.
            back(app, view);
            // 100 is now Meera Menon, where the same field held 101 for Ravi Kumar after Assign To
            // Me.
            assertEquals(100, stored(app, "tickets", "TicketNumber", "TKT-1005").get("AssignedPersonId").getAsInt());
        }
    }

    @Test
    public void theManagerApprovesATicketWithASeverity() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            open(app, "My Approvals", "Ticketing");
            // A severity picked on another row is not this row's.
            pick(app, waitRow(app, R.id.rv_approval, "Ticket # TKT-1002").findViewById(R.id.et_severity), "Low");
            app.click(waitRow(app, R.id.rv_approval, "Ticket # TKT-1006").findViewById(R.id.iv_approve));
            // The toast shows that TKT-1006 still has no severity of its own.
            toast(app, app.app.getString(R.string.select_severity));
            pick(app, waitRow(app, R.id.rv_approval, "Ticket # TKT-1006").findViewById(R.id.et_severity), "Medium");
            app.click(waitRow(app, R.id.rv_approval, "Ticket # TKT-1006").findViewById(R.id.iv_approve));
            toast(app, "Ticket TKT-1006 approved successfully");

            JsonObject approved = stored(app, "tickets", "TicketNumber", "TKT-1006");
            assertEquals(100, approved.get("TicketStatus").getAsInt());
            // SeverityId 2 is Medium; High saved 3 in the first test.
            assertEquals(2, approved.get("SeverityId").getAsInt());
        }
    }

    @Test
    public void aRejectionNeedsRemarks() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            open(app, "My Approvals", "Ticketing");
            pick(app, waitRow(app, R.id.rv_approval, "Ticket # TKT-1002").findViewById(R.id.et_severity), "Low");
            app.click(waitRow(app, R.id.rv_approval, "Ticket # TKT-1002").findViewById(R.id.iv_reject));
            // The androidx AlertDialog type gives access to its positive button and to the remarks
            // field inside it.
            AlertDialog remarks = (AlertDialog) app.dialog();
            remarks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The empty-remarks refusal keeps the dialog open; the same dialog is filled and
            // confirmed below.
            toast(app, app.app.getString(R.string.empty_remarks));
            ((EditText) remarks.findViewById(R.id.edSendLogMessage)).setText("Raise it with payroll directly");
            remarks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            toast(app, "Ticket TKT-1002 rejected");

            JsonObject rejected = stored(app, "tickets", "TicketNumber", "TKT-1002");
            assertEquals(11, rejected.get("TicketStatus").getAsInt());
            // A rejection stores TicketStatus 11 together with the remarks typed in the dialog.
            assertEquals("Raise it with payroll directly", rejected.get("RejectionRemarks").getAsString());
        }
    }
}
