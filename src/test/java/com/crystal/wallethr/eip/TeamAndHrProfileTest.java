/*
 * Logs in as mgr1 and walks the team list and the HR associate list, which share R.id.employeeList
 * and the search box R.id.editEmployee. A manager's message lands in the store's wishes. Edits
 * made on a member's profile must be logged under the member's AssociateId. The helper edited
 * makes one edit per tab and then reopens the member from the team list, so each call starts from
 * the member's profile.
 */
package com.crystal.wallethr.eip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A manager reaches the team's profiles and messages a member; HR searches any associate's profile. */
@RunWith(RobolectricTestRunner.class)
public class TeamAndHrProfileTest {

    @Test
    public void theTeamAndTheHrListsLeadToTheAssociatesProfiles() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            PortalSteps.navigation(app);
            app.drawer(app.app.getString(R.string.start_nav_team_profile));
            RecyclerView team = app.view(R.id.employeeList);
            // Two team members, each row showing a name with the associate code in brackets.
            app.waitFor(() -> team.getAdapter().getItemCount() == 2);
            assertTrue(app.texts().containsAll(java.util.Arrays.asList("Anita Sharma (E102)", "Ravi Kumar (E101)")));

            // A message to a member: an empty one is refused, a written one is sent.
            app.click(((View) app.text("Anita Sharma (E102)").getParent()).findViewById(R.id.person_mail));
            // Sending an empty message is refused with the fill_details toast.
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            assertEquals(app.app.getString(R.string.fill_details), app.toast());
            // The message dialog is opened again, this time for a written message.
            app.click(((View) app.text("Anita Sharma (E102)").getParent()).findViewById(R.id.person_mail));
            ((EditText) app.view(R.id.editTextMessage)).setText("Please update your bank details");
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            app.waitFor(() -> "Message sent".equals(app.toast()));
            JsonObject message = app.server.store().list("wishes").get(0);
            // The message is addressed to associate 102, the member whose row was used, with the
            // subject Message.
            assertEquals(102, message.get("ToAssociateId").getAsInt());
            assertEquals("Message", message.get("Subject").getAsString());

            ((EditText) app.view(R.id.editEmployee)).setText("ravi");
            // The list filters as the text changes, and the lower-case query still finds the
            // capitalised name.
            app.waitFor(() -> team.getAdapter().getItemCount() == 1);
            app.tap(team, 0);
            app.waitFor(() -> app.texts().contains("Suresh Kumar"));
            // Opening a member loads the profile through this call path on the stub server.
            assertTrue(app.server.calls().contains("Modules/CoreHR/ApiAssociateProfile/AssociateProfile"));

            // The manager's edits on each tab of the member's profile are saved to the member.
            edited(app, team, R.string.company, "Suresh Kumar", R.id.layoutJobResponsibility, "Runs the desk");
            edited(app, team, R.string.statutory, "TN/MAS/55101", R.id.layoutPFNumber, "TN/MAS/55102");
            edited(app, team, R.string.bank, "State Bank of India", R.id.layoutBankName, "Canara Bank");
            edited(app, team, R.string.previous_employment, "Bluewave Systems", R.id.edit_prevEmp_remarks_value, "Moved");
            edited(app, team, R.string.personal_details, "12 Lake View Road", R.id.layoutBloodGroup, "B+");
            edited(app, team, R.string.family_details, "Lakshmi Kumar", R.id.edit_family_phoneno_value, "9840022222");

            app.drawer(app.app.getString(R.string.start_nav_employee_profile));
            RecyclerView associates = app.view(R.id.employeeList);
            // The HR list holds three associates, one more than the team.
            app.waitFor(() -> associates.getAdapter().getItemCount() == 3);
            ((EditText) app.view(R.id.editEmployee)).setText("anita");
            app.waitFor(() -> associates.getAdapter().getItemCount() == 1);
            app.tap(associates, 0);
            // The expected text confirms that the searched associate's profile is the one opened.
            app.waitFor(() -> app.texts().contains("Mohan Sharma"));
        }
    }

    /** On the member's profile, edits one field of the tab and saves it; the edit is the member's. The saved tab goes back to the team. */
    private static void edited(AppDriver app, RecyclerView team, int tab, String shown, int field, String value) {
        // Steps.pick selects the tab by its label text.
        Steps.pick(app, app.app.getString(tab));
        app.waitFor(() -> app.texts().contains(shown));
        app.click(field);
        PortalSteps.field(app).setText(value);
        PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
        // The edit count is taken before Save, so the wait and the check below look at the edit
        // this save adds, at index edits.
        int edits = app.server.store().list("profileEdits").size();
        app.click(R.id.buttonSave);
        app.waitFor(() -> app.server.store().list("profileEdits").size() > edits);
        // 101 is the member opened from the team row, not the manager who logged in.
        assertEquals(101, app.server.store().list("profileEdits").get(edits).get("AssociateId").getAsInt());
        // Tapping the filtered team row reopens the member, and E101 on screen marks the profile
        // as back before the next tab.
        app.tap(team, 0);
        app.waitFor(() -> app.texts().contains("E101"));
    }

    @Test
    public void aMemberWithoutACodeStaysInTheTeamSearch() {
        try (AppDriver app = AppDriver.start()) {
            // Anita's associate code is not filled in.
            app.server.store().first("associates", "AssociateId", 102).remove("AssociateCode");
            app.loginToDashboard("mgr1");
            PortalSteps.navigation(app);
            app.drawer(app.app.getString(R.string.start_nav_team_profile));
            RecyclerView team = app.view(R.id.employeeList);
            // Both members are still listed.
            app.waitFor(() -> team.getAdapter().getItemCount() == 2);
            ((EditText) app.view(R.id.editEmployee)).setText("ravi");
            // Filtering with a member that has no code still leaves the one matching row.
            app.waitFor(() -> team.getAdapter().getItemCount() == 1);
            assertTrue(app.texts().contains("Ravi Kumar (E101)"));
        }
    }
}
