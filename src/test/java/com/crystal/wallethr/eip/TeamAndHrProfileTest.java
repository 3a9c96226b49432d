package com.crystal.wallethr.eip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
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
            app.waitFor(() -> team.getAdapter().getItemCount() == 2);
            assertTrue(app.texts().containsAll(java.util.Arrays.asList("Anita Sharma (E102)", "Ravi Kumar (E101)")));

            // A message to a member: an empty one is refused, a written one is sent.
            app.click(((View) app.text("Anita Sharma (E102)").getParent()).findViewById(R.id.person_mail));
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            assertEquals(app.app.getString(R.string.fill_details), app.toast());
            app.click(((View) app.text("Anita Sharma (E102)").getParent()).findViewById(R.id.person_mail));
            ((EditText) app.view(R.id.editTextMessage)).setText("Please update your bank details");
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            app.waitFor(() -> "Message sent".equals(app.toast()));
            JsonObject message = app.server.store().list("wishes").get(0);
            assertEquals(102, message.get("ToAssociateId").getAsInt());
            assertEquals("Message", message.get("Subject").getAsString());

            ((EditText) app.view(R.id.editEmployee)).setText("ravi");
            app.waitFor(() -> team.getAdapter().getItemCount() == 1);
            app.tap(team, 0);
            app.waitFor(() -> app.texts().contains("Suresh Kumar"));
            assertTrue(app.server.calls().contains("Modules/CoreHR/ApiAssociateProfile/AssociateProfile"));

            // The manager's edits on the member's personal and family tabs are saved to the member.
            app.click(app.app.getString(R.string.personal_details));
            app.waitFor(() -> app.texts().contains("12 Lake View Road"));
            app.click(R.id.layoutBloodGroup);
            PortalSteps.field(app).setText("B+");
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            app.click(R.id.buttonSave);
            app.waitFor(() -> app.server.store().list("profileEdits").size() == 1);
            assertEquals(101, app.server.store().list("profileEdits").get(0).get("AssociateId").getAsInt());
            app.tap(team, 0);
            app.waitFor(() -> app.texts().contains("Suresh Kumar"));
            app.click(app.app.getString(R.string.family_details));
            app.waitFor(() -> app.texts().contains("Lakshmi Kumar"));
            app.click(R.id.edit_family_phoneno_value);
            PortalSteps.field(app).setText("9840022222");
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            app.click(R.id.buttonSave);
            app.waitFor(() -> app.server.store().list("profileEdits").size() == 2);
            assertEquals(101, app.server.store().list("profileEdits").get(1).get("AssociateId").getAsInt());

            app.drawer(app.app.getString(R.string.start_nav_employee_profile));
            RecyclerView associates = app.view(R.id.employeeList);
            app.waitFor(() -> associates.getAdapter().getItemCount() == 3);
            ((EditText) app.view(R.id.editEmployee)).setText("anita");
            app.waitFor(() -> associates.getAdapter().getItemCount() == 1);
            app.tap(associates, 0);
            app.waitFor(() -> app.texts().contains("Mohan Sharma"));
        }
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
            app.waitFor(() -> team.getAdapter().getItemCount() == 2);
            ((EditText) app.view(R.id.editEmployee)).setText("ravi");
            app.waitFor(() -> team.getAdapter().getItemCount() == 1);
            assertTrue(app.texts().contains("Ravi Kumar (E101)"));
        }
    }
}
