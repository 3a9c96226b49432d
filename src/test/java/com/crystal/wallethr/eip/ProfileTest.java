/*
 * Covers emp1's own profile, opened from the dashboard's profile menu item: its tab strip, the
 * records each tab shows, and edits saved with the profile's save button. The tabs are RadioGroup
 * children and are switched by clicking their label text. Each edit goes through a dialog with one
 * text field and is confirmed with the positive button. Saves are checked in the stub store, where
 * profileEdits logs each saved field and profiles holds the updated values.
 */
package com.crystal.wallethr.eip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.crystal.wallethr.NewScreens_March_2022.LoadProfileActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The own profile: a tab per section, each showing its records; a company field is edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void everySectionShowsAndAnEditedFieldIsSaved() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            shadowOf(app.activity()).clickMenuItem(R.id.action_profile);
            app.open(LoadProfileActivity.class);
            RadioGroup tabs = app.view(R.id.radioGroup);
            // The tab strip fills asynchronously, and its 14 tabs match the 14 entries in the map
            // below.
            app.waitFor(() -> tabs.getChildCount() == 14);

            // A LinkedHashMap keeps insertion order, so the tabs are visited in this order; each
            // key is a tab label and each value a text that tab must show.
            Map<Integer, String> shown = new LinkedHashMap<>();
            shown.put(R.string.statutory, "TN/MAS/55101");
            shown.put(R.string.bank, "State Bank of India");
            shown.put(R.string.salary, "House Rent Allowance");
            shown.put(R.string.assets, "Laptop");
            shown.put(R.string.qualification, "Anna University");
            shown.put(R.string.previous_employment, "Bluewave Systems");
            shown.put(R.string.personal_details, "12 Lake View Road");
            shown.put(R.string.family_details, "Lakshmi Kumar");
            shown.put(R.string.new_fileds, "Route 7");
            shown.put(R.string.employee_review, "Exceeds expectations");
            shown.put(R.string.other, "Scrum Alliance");
            shown.put(R.string.documents, "Offer letter");
            shown.put(R.string.forms, "Emergency Contact");
            shown.put(R.string.company, "Suresh Kumar");
            for (Map.Entry<Integer, String> tab : shown.entrySet()) {
                // Labels are resolved from string resources, so the test follows the app's current
                // wording.
                app.click(app.app.getString(tab.getKey()));
                // The lambda may capture tab because the loop variable is effectively final in
                // each pass.
                app.waitFor(() -> app.texts().contains(tab.getValue()));
            }

            // Settings decide: a salary element they do not name is left out, and the date of
            // joining cannot be edited.
            app.click(app.app.getString(R.string.salary));
            app.waitFor(() -> app.texts().contains("House Rent Allowance"));
            assertFalse(app.texts().contains("Conveyance"));

            // An asset entry opens in its editor, filled in.
            app.click(app.app.getString(R.string.assets));
            app.waitFor(() -> app.texts().contains("Laptop"));
            // Clicking the asset's edit control opens the asset editor, whose serial number must
            // come filled in.
            app.click(R.id.edit_assets_name_value);
            app.waitFor(() -> app.activity().findViewById(R.id.assets_serialno_value) != null);
            assertEquals("DL5420-8812", ((android.widget.TextView) app.view(R.id.assets_serialno_value)).getText().toString());
            // Going back to the Company tab; the father's name text confirms the tab has loaded.
            app.click(app.app.getString(R.string.company));
            app.waitFor(() -> app.texts().contains("Suresh Kumar"));

            // Company tab: saving with nothing edited is refused; an edited father's name is saved.
            assertEquals(View.GONE, app.activity().findViewById(R.id.text_edit_DateOfJoining).getVisibility());
            // With no field changed, Save only shows this toast.
            app.click(R.id.buttonSave);
            assertEquals("Edit field is empty", app.toast());
            // Clicking the row opens the edit dialog. field finds the dialog's first EditText
            // whatever its layout, and the positive button writes the text back to the row.
            app.click(R.id.layoutFatherName);
            PortalSteps.field(app).setText("Suresh K. Kumar");
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            assertTrue(app.texts().contains("Suresh K. Kumar"));
            // Save is pressed only after the row shows the new text, so the save carries this one
            // edit.
            app.click(R.id.buttonSave);
            app.waitFor(() -> "Profile details updated".equals(app.toast()));
            // The first logged edit is taken as this one and must name the field as
            // Field_FatherName.
            JsonObject edit = app.server.store().list("profileEdits").get(0);
            assertEquals("Field_FatherName", edit.get("FieldName").getAsString());
            // The store's profile for associate 101 must hold the new name in its company section,
            // which proves the save reached the profile and not only the edit log.
            assertEquals("Suresh K. Kumar", app.server.store().first("profiles", "AssociateId", 101)
                    .getAsJsonObject("TabCompanyInfo").get("FatherName").getAsString());
        }
    }

    @Test
    public void aLaterPreviousEmploymentIsEditedAndSaved() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            shadowOf(app.activity()).clickMenuItem(R.id.action_profile);
            app.open(LoadProfileActivity.class);
            app.waitFor(() -> app.texts().contains(app.app.getString(R.string.previous_employment)));
            app.click(app.app.getString(R.string.previous_employment));
            app.waitFor(() -> app.texts().contains("Bluewave Systems"));

            // The second card's remarks are edited there and saved as a previous employment field.
            View second = ((ViewGroup) app.view(R.id.experience_cards_container)).getChildAt(1);
            // The second card, at index 1, is edited, so the test covers an edit that is not on
            // the first record.
            app.click(second.findViewById(R.id.edit_prevEmp_remarks_value));
            PortalSteps.field(app).setText("Moved to a new city");
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            // The dialog writes into that card's own remarks text.
            assertEquals("Moved to a new city", ((TextView) second.findViewById(R.id.prevEmp_remarks_value)).getText().toString());
            app.click(R.id.buttonSave);
            app.waitFor(() -> "Profile details updated".equals(app.toast()));
            // The last logged edit is read, which is the one this save produced; its FieldName is
            // plain Remarks.
            JsonObject edit = app.server.store().list("profileEdits").get(app.server.store().list("profileEdits").size() - 1);
            assertEquals("Remarks", edit.get("FieldName").getAsString());
            assertEquals("Moved to a new city", edit.get("Value").getAsString());
        }
    }

    @Test
    public void aChildrenCountThatIsNoNumberIsRefused() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            shadowOf(app.activity()).clickMenuItem(R.id.action_profile);
            app.open(LoadProfileActivity.class);
            app.waitFor(() -> app.texts().contains(app.app.getString(R.string.personal_details)));
            app.click(app.app.getString(R.string.personal_details));
            app.waitFor(() -> app.texts().contains("12 Lake View Road"));

            app.click(R.id.layoutChildren);
            // An empty text is not a number, so confirming the dialog is refused with a toast.
            PortalSteps.field(app).setText("");
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            assertEquals("Enter a valid number", app.toast());
            // The children count keeps its earlier value of 1.
            assertEquals("1", ((TextView) app.view(R.id.textChildren)).getText().toString());
        }
    }
}
