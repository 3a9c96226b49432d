/*
 * Robolectric tests drive the grievance screens the way a user would, through AppDriver and the
 * shared Steps. Each test logs in as an employee (emp1) or a manager (mgr1), opens Grievance from
 * the dashboard, and acts on the list, its rows and their dialogs. Each test then checks what the
 * screen shows, such as toasts, rows, the timeline and field errors. It also reads the stub
 * server's grievance rows to check what was actually sent. Each test starts its own driver in
 * try-with-resources, so it is closed even when an assertion fails.
 */
package com.crystal.wallethr.ticketing;

import static com.crystal.wallethr.testing.Steps.allowFiles;
import static com.crystal.wallethr.testing.Steps.file;
import static com.crystal.wallethr.testing.Steps.open;
import static com.crystal.wallethr.testing.Steps.pick;
import static com.crystal.wallethr.testing.Steps.pickFiles;
import static com.crystal.wallethr.testing.Steps.see;
import static com.crystal.wallethr.testing.Steps.stored;
import static com.crystal.wallethr.testing.Steps.toast;
import static com.crystal.wallethr.testing.Steps.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Grievances: entry with attachments, the list and timeline, edit and appeal, the manager's forward. */
@RunWith(RobolectricTestRunner.class)
public class GrievanceTest {

    /**
     * Id of the entry screen's grievance list; waitRow scrolls through it row by row until a row
     * shows every given text.
     */
    private static final int LIST = R.id.grievance_entry_list_recycler_view;

    @Test
    public void entersAGrievanceWithAttachmentsAndSeesItsTimeline() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            // Permissions are granted before the upload is tapped, so the screen can read the
            // picked files.
            allowFiles(app);
            open(app, "Grievance", "Grievance Entry");
            // Waiting for both seeded rows makes sure the list has loaded before a new entry is
            // added.
            waitRow(app, LIST, "Overtime for October has not been paid");
            waitRow(app, LIST, "Air conditioning in bay 3 is not working");
            app.click(R.id.add_grievance_icon);
            app.type(R.id.details, "Parking passes not issued for the night shift");
            // Saving with details but no nature is refused; toast compares with equals, so the
            // trailing space is part of the expected text.
            app.click(R.id.btn_grievance_Save);
            toast(app, "Select nature of grievance ");

            pick(app, app.view(R.id.nature_of_Grievance_entry), "Working conditions");
            app.click(R.id.upload_grievance);
            // Two files make pickFiles answer with ClipData rather than a single data Uri, so the
            // multi-file path is what gets exercised.
            pickFiles(app, file(app, "pass-request.pdf", "%PDF-1.4"), file(app, "rota.txt", "night shift rota"));
            see(app, "Uploaded 2 file");
            app.click(R.id.btn_grievance_Save);
            // 5 is the id the stub server gives the new grievance; the store lookups below use it.
            toast(app, "Grievance 5 Saved successfully");
            app.click(waitRow(app, LIST, "Parking passes not issued for the night shift"));
            see(app, "Requested By Ravi Kumar");

            JsonObject saved = stored(app, "grievances", "GrievanceId", 5);
            assertEquals("1", saved.get("NatureId").getAsString());
            assertEquals(100, saved.get("PendingWith").getAsInt());
            // One grievanceFiles row is expected for each of the two picked files.
            assertEquals(2, app.server.store().where("grievanceFiles", "GrievanceId", 5).size());
        }
    }

    @Test
    public void aNaturePickedFromTheNarrowedListIsTheOneSaved() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Grievance", "Grievance Entry");
            waitRow(app, LIST, "Overtime for October has not been paid");
            app.click(R.id.add_grievance_icon);
            app.type(R.id.details, "Travel allowance for the offsite is short");
            AutoCompleteTextView nature = app.view(R.id.nature_of_Grievance_entry);
            // The adapter must be there before typing; otherwise there is no list for "Comp" to
            // narrow.
            app.waitFor(() -> nature.getAdapter() != null);
            nature.requestFocus();
            app.type(R.id.nature_of_Grievance_entry, "Comp");
            // After "Comp" the adapter holds one entry, so pick finds it at position 0 of the
            // narrowed list. NatureId 2 is then expected, while Working conditions saved 1 in the
            // first test. This shows the id is taken from the entry picked, not from its position.
            app.waitFor(() -> nature.getAdapter().getCount() == 1);
            pick(app, nature, "Compensation and benefits");
            app.click(R.id.btn_grievance_Save);
            toast(app, "Grievance 5 Saved successfully");
            assertEquals("2", stored(app, "grievances", "GrievanceId", 5).get("NatureId").getAsString());
        }
    }

    @Test
    public void anEditKeepsTheGrievanceDayAndAnAppealGoesBackToTheManager() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Grievance", "Grievance Entry");
            app.click(waitRow(app, LIST, "Overtime for October has not been paid").findViewById(R.id.grievance_Edit_ticket));
            // The form shows the date day first; after the save the stored value still begins
            // 2026-12-02, so day and month are not swapped on the way back.
            assertEquals("02/12/2026", ((TextView) app.view(R.id.grievanceDate_entry)).getText().toString());
            app.type(R.id.details, "Overtime for October and November has not been paid");
            app.click(R.id.btn_grievance_Save);
            toast(app, "Grievance 1 Saved successfully");
            JsonObject edited = stored(app, "grievances", "GrievanceId", 1);
            assertEquals(1100, edited.get("Status").getAsInt());
            assertTrue(edited.get("GrievanceDate").getAsString().startsWith("2026-12-02"));

            app.click(waitRow(app, LIST, "Air conditioning in bay 3 is not working").findViewById(R.id.grievance_appeal_));
            app.click(R.id.grievance_Save_dialog);
            // Saving an empty appeal sets the error on the input; String.valueOf turns a missing
            // error into "null", which fails the check.
            assertEquals("Empty", String.valueOf(((EditText) app.view(R.id.appeal_input)).getError()));
            app.type(R.id.appeal_input, "Bay 3 is still too warm in the afternoon");
            app.click(R.id.grievance_Save_dialog);
            toast(app, "Appeal Saved Sucessfully");
            JsonObject appealed = stored(app, "grievances", "GrievanceId", 2);
            assertEquals(2000, appealed.get("Status").getAsInt());
            // PendingWith is 100 here, the same value a newly entered grievance gets in the first
            // test.
            assertEquals(100, appealed.get("PendingWith").getAsInt());
        }
    }

    @Test
    public void theManagerReadsAGrievanceAndForwardsIt() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            open(app, "Grievance", "Manager Grievance");
            // The first row is awaited so the list has loaded before the other row is looked up.
            waitRow(app, R.id.manager_fragments_recyclerview, "Overtime for October has not been paid");
            app.click(waitRow(app, R.id.manager_fragments_recyclerview, "Two release projects assigned for the same week"));
            app.click(R.id.time_line_view);
            see(app, "Requested By Anita Sharma");
            app.click(R.id.grievance_Resolved_image);
            // Resolving with no remarks sets an error on the remarks field instead of sending.
            assertEquals("Empty", String.valueOf(((EditText) app.view(R.id.manager_Approvel_remarkes)).getError()));

            app.click(R.id.grievance_forward_image_view);
            // This view lists grievance 3's attachments; the back press below closes it before
            // remarks are typed.
            see(app, "g3-plan.pdf");
            see(app, "g3-schedule.png");
            app.activity().onBackPressed();
            app.type(R.id.manager_Approvel_remarkes, "Committee to balance the release plan");
            app.click(R.id.grievance_forward_image);
            toast(app, "Grievance 3 forwarded, Saved successfully");
            // Both conditions are needed. Grievance 1 must still be shown and grievance 3 gone, so
            // the wait passes on the refreshed list, not on an empty or stale one.
            app.waitFor(() -> app.texts().contains("Overtime for October has not been paid")
                    && !app.texts().contains("Two release projects assigned for the same week"));

            JsonObject forwarded = stored(app, "grievances", "GrievanceId", 3);
            assertEquals(3000, forwarded.get("Status").getAsInt());
            assertEquals(101, forwarded.get("PendingWith").getAsInt());
        }
    }
}
