/*
 * Opens the Forms tab of emp1's own profile and works the form entry screen against the stub
 * store. It first adds an Emergency Contact entry, then edits a vehicle record. Field lists are
 * the direct EditText children of R.id.newform_entry_view, in layout order. Results are read back
 * from the store's formRecords rather than from the screen.
 */
package com.crystal.wallethr.eip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.crystal.wallethr.NewScreens_March_2022.LoadProfileActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile's forms: a new entry (with an option list and the month-year picker) and an edited one. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormsTest {

    /**
     * The FormId of the Emergency Contact form in the stub store; records filters by it.
     */
    private static final String EMERGENCY = "f1000000-0000-0000-0000-000000000001";

    @Test
    public void aNewEntryIsAddedAndAnEntryIsEdited() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            shadowOf(app.activity()).clickMenuItem(R.id.action_profile);
            app.open(LoadProfileActivity.class);
            app.waitFor(() -> app.texts().contains(app.app.getString(R.string.forms)));
            app.click(app.app.getString(R.string.forms));
            app.waitFor(() -> app.texts().contains("Vehicle Details"));

            app.click("Emergency Contact");
            app.waitFor(() -> app.texts().contains("Suresh Kumar"));
            // The list shows the relationship option's text, while the store keeps its id, as the
            // check on the new entry below shows.
            assertTrue("the option's text, not its id", app.texts().contains("Father"));
            app.click(R.id.add_newentry_form);
            app.waitFor(() -> app.texts().contains("Known since"));
            List<EditText> fields = fields(app.view(R.id.newform_entry_view));
            // Four fields in order: name, relationship picker, phone number, and a fourth that
            // opens the month-year picker.
            assertEquals(4, fields.size());

            app.click(R.id.btn_newform_Save);
            // Saving with the first field empty sets an error on that field and adds nothing, so
            // the form still has its single record.
            assertEquals("Is Empty", String.valueOf(fields.get(0).getError()));
            assertEquals(1, records(app).size());

            fields.get(0).setText("Priya Kumar");
            // Clicking the second field opens a dialog of options, and choosing Spouse fills the
            // field.
            app.click(fields.get(1));
            app.waitFor(() -> app.dialog() != null && app.texts().contains("Spouse"));
            app.click("Spouse");
            fields.get(2).setText("9840044444");
            app.click(fields.get(3));
            app.waitFor(() -> app.dialog() != null);
            // The picker's positive button accepts its preset month and year, so whatever the
            // month, the field must end in a space and the current year.
            PortalSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            assertTrue(fields.get(3).getText().toString().endsWith(" " + Calendar.getInstance().get(Calendar.YEAR)));
            app.click(R.id.btn_newform_Save);
            app.waitFor(() -> "Data Added".equals(app.toast()));
            assertEquals(2, records(app).size());
            // The new record is the form's second, at index 1 after the existing one, and its
            // Values follow the field order.
            JsonArray values = records(app).get(1).getAsJsonArray("Values");
            assertEquals("Priya Kumar", values.get(0).getAsJsonObject().get("Value").getAsString());
            // The option's id is stored, not the text Spouse.
            assertEquals("f1100000-0000-0000-0000-000000000203", values.get(1).getAsJsonObject().get("Value").getAsString());
            assertEquals("9840044444", values.get(2).getAsJsonObject().get("Value").getAsString());

            // Editing a vehicle record: its fields come filled in, and the change is saved to it.
            app.waitFor(() -> app.texts().contains("Vehicle Details"));
            app.click("Vehicle Details");
            app.waitFor(() -> app.texts().contains("TN 09 AB 1234"));
            // The edit button is looked up inside the parent of the row's text, so it belongs to
            // that record and not to another card.
            app.click(((ViewGroup) app.text("TN 09 AB 1234").getParent()).findViewById(R.id.edit_form_button));
            app.waitFor(() -> app.activity().findViewById(R.id.newform_entry_view) != null);
            List<EditText> vehicle = fields(app.view(R.id.newform_entry_view));
            assertEquals("TN 09 AB 1234", vehicle.get(0).getText().toString());
            assertEquals("Two wheeler", vehicle.get(1).getText().toString());
            vehicle.get(0).setText("TN 09 AB 4321");
            app.click(R.id.btn_newform_Save);
            // The wait ends only when the stored record with this DataId holds the new
            // registration, which proves the save went to that existing record.
            app.waitFor(() -> "TN 09 AB 4321".equals(app.server.store().first("formRecords", "DataId", "d1000000-0000-0000-0000-000000000002")
                    .getAsJsonArray("Values").get(0).getAsJsonObject().get("Value").getAsString()));
            // formRecords across all forms, including the entry added above, still totals four:
            // the edit replaced values and added no fifth record.
            assertEquals("the edit adds no record", 4, app.server.store().list("formRecords").size());
        }
    }

    private static List<JsonObject> records(AppDriver app) {
        // where returns every record with that FormId, and the index 1 used for the new entry
        // relies on their order.
        return app.server.store().where("formRecords", "FormId", EMERGENCY);
    }

    private static List<EditText> fields(ViewGroup form) {
        List<EditText> fields = new ArrayList<>();
        // Only direct children are scanned, so an EditText nested inside another layout is not
        // counted; the size of 4 depends on this.
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            if (child instanceof EditText) fields.add((EditText) child);
        }
        return fields;
    }
}
