/*
 * Drives a server-defined form end to end against the stub server. The test edits the stored form
 * definition before opening it, then fills each of the twenty field views by position through
 * text, check boxes, dialogs, a second screen and drawing screens. It then reads the saved entry
 * and uploads back from the server store. Field views are addressed by child index in the form
 * container, so the helpers below all take that index. A second test checks that picked drop-down
 * items are stored by id when a name holds a comma.
 */
package com.crystal.wallethr.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.ViewSwitcher;

import com.crystal.wallethr.Forms.Fields.AssociatePickerActivity;
import com.crystal.wallethr.Forms.Fields.FormLoadActivity;
import com.crystal.wallethr.Forms.Fields.Pallete.SketchActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.stubserver.StartEndpoints;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A form whose definition comes from the server, opened from the forms of an event type in My Requests, with one field of every type: required fields are
 * checked, each field is filled through its own picker or screen, and the form is submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicFormTest {

    /**
     * Form id used both to find the definition in the stub store and to filter the saved entries.
     */
    static final String SITE_VISIT = "7d1f0b6a-3c2e-4c1a-9f00-000000000001";

    @Test
    public void everyFieldTypeIsFilledCheckedAndSubmitted() throws Exception {
        // The driver is closed by try-with-resources, so each test starts its own app and stub
        // server.
        try (AppDriver app = AppDriver.start()) {
            // My Requests, the on-duty event type, and its form in the list of its forms.
            StartEndpoints.useTimeAttendance(app.server);
            app.toDashboard("mgr1");
            app.pause(2000);
            app.firstSync();
            Steps.open(app, "My Requests", "Events");
            Steps.pick(app, "OnDuty");
            Steps.choose(app, R.id.typeSpinner, "On Duty");
            // A form the server no longer holds closes with its message.
            Steps.waitRow(app, R.id.form_load_container, "Site Visit Report");
            // The stored definition is edited in place, so the server answers the next load with
            // the change; the flag is set back to false once the failed open has been seen.
            JsonObject siteVisit = app.server.store().first("dynamicForms", "FormId", SITE_VISIT);
            siteVisit.addProperty("IsDeleted", true);
            app.click("Site Visit Report");
            // The screen is kept so that its finishing can be awaited once the load fails.
            Activity gone = app.open(FormLoadActivity.class);
            // A null from follow means no further screen came up after the first one.
            assertNull("The form opened twice", app.follow());
            app.waitFor(gone::isFinishing);
            // The toast joins the load-failure text and the not-found text with nothing between
            // them.
            assertEquals(app.app.getString(R.string.form_load_failed) + app.app.getString(R.string.forms_not_found), app.toast());
            siteVisit.addProperty("IsDeleted", false);
            // An optional email field refuses a malformed address all the same.
            siteVisit.getAsJsonArray("Fields").get(5).getAsJsonObject().addProperty("Mandatory", false);
            app.click("Site Visit Report");
            Activity form = app.open(FormLoadActivity.class);
            ViewGroup fields = app.view(R.id.form_load_container);
            // Twenty child views means every field has been added, so indexes 1 to 19 are usable
            // below.
            app.waitFor(() -> fields.getChildCount() == 20);
            assertTrue(app.texts().contains("Site Visit Report"));
            assertTrue("The file fields show their captions", app.texts().containsAll(List.of("Photos", "Signature", "Site layout")));

            app.click(R.id.formSave);
            // Saving with everything empty stops at the first required field and names its caption
            // after the prompt text.
            assertEquals(app.app.getString(R.string.please_enter) + "Site name", app.toast());

            ((EditText) input(fields, 1)).setText("Ambattur plant");
            ((EditText) input(fields, 2)).setText("All clear");
            ((EditText) input(fields, 3)).setText("12");
            ((EditText) input(fields, 4)).setText("9876543210");
            ((EditText) input(fields, 5)).setText("not-an-email");
            app.click(R.id.formSave);
            // All text fields before it now hold values, so the message names only the email
            // field.
            assertEquals(app.app.getString(R.string.please_enter_valid) + "Contact email", app.toast());
            ((EditText) input(fields, 5)).setText("site@example.com");

            // children collects check boxes in layout order; the first and third are checked,
            // which the saved entry later reports as two selected values.
            List<View> checks = children(fields.getChildAt(6), CheckBox.class);
            ((CheckBox) checks.get(0)).setChecked(true);
            ((CheckBox) checks.get(2)).setChecked(true);
            ((RadioButton) children(fields.getChildAt(7), RadioButton.class).get(1)).setChecked(true);
            ((Switch) fields.getChildAt(8).findViewById(R.id.yesno_input_switch)).setChecked(true);
            // Fields 10 and 11 open a dialog on focus; accepting it keeps whatever value it
            // offers.
            focus(app, fields, 10);
            ok(app.dialog());
            focus(app, fields, 11);
            ok(app.dialog());

            // A row low in the list is tapped, then a search lists fewer rows and one of them is tapped.
            focus(app, fields, 12);
            // The list is filled from the server, so the row is awaited before it is tapped.
            app.waitFor(() -> app.texts().contains("West"));
            app.click("West");
            ((EditText) app.dialog().findViewById(R.id.search_view)).setText("sou");
            // Waiting for West to vanish shows the search filtered the list, not just that South
            // is present.
            app.waitFor(() -> app.texts().contains("South") && !app.texts().contains("West"));
            app.click("South");
            ok(app.dialog());
            // pick taps each item once it is listed and then confirms, so both tools end up in one
            // field.
            pick(app, fields, 13, "Drill", "Meter");
            pick(app, fields, 14, "Madurai");
            pick(app, fields, 16, "Site Visit Report SV-0001");

            focus(app, fields, 15);
            // Focusing field 15 starts a separate picker screen for result.
            Activity picker = app.open(AssociatePickerActivity.class);
            app.waitFor(() -> app.texts().contains("Anita Sharma"));
            app.click("Anita Sharma");
            // Robolectric does not deliver results between screens by itself, so the picker's
            // result intent is passed to the form by hand.
            shadowOf(form).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            app.waitFor(() -> app.activity() == form);

            File photo = File.createTempFile("gate", ".jpg");
            // Three bytes are enough, since only the presence of an uploadable file matters.
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            app.click(icon(fields, 17));
            Intent fetch = shadowOf(form).getNextStartedActivityForResult().intent;
            // The file request is answered with a file Uri, as a chooser would return.
            shadowOf(form).receiveResult(fetch, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            draw(app, form, fields, 18);
            draw(app, form, fields, 19);
            // The file list must show one item and both drawing fields their switchers before
            // their images are checked.
            app.waitFor(() -> ((ListView) fields.getChildAt(17).findViewById(R.id.files_list_field)).getCount() == 1
                    && fields.getChildAt(18).findViewById(R.id.viewSwitcher1).isShown() && fields.getChildAt(19).findViewById(R.id.viewSwitcher1).isShown());
            // Each drawing is fetched back from the server and its picture takes the progress pane's place.
            for (int i = 18; i < 20; i++) {
                ViewSwitcher drawing = fields.getChildAt(i).findViewById(R.id.viewSwitcher1);
                app.waitFor(() -> drawing.getCurrentView().getId() == R.id.view2 && ((ImageView) drawing.findViewById(R.id.signatureImage)).getDrawable() != null);
            }

            app.click(R.id.formSave);
            // Both conditions are awaited together because the toast shows before the screen
            // finishes.
            app.waitFor(() -> "Form saved successfully".equals(app.toast()) && form.isFinishing());
            // The entry saved here is the last one in the list; the size check below shows the
            // store held one other entry for this form.
            List<JsonObject> entries = app.server.store().where("dynamicFormEntries", "FormId", SITE_VISIT);
            Map<String, JsonObject> values = new HashMap<>();
            for (JsonElement v : entries.get(entries.size() - 1).getAsJsonArray("FormData"))
                values.put(v.getAsJsonObject().get("FieldId").getAsString().substring(34), v.getAsJsonObject());
            assertEquals(2, entries.size());
            assertEquals("SV-0002", values.get("01").get("Value").getAsString());
            assertEquals("TRUE", values.get("09").get("Value").getAsString());
            assertEquals("Ambattur plant", values.get("02").get("Value").getAsString());
            assertEquals(2, values.get("07").getAsJsonArray("MultipleValue").size());
            assertEquals(1, values.get("08").getAsJsonArray("MultipleValue").size());
            assertEquals("South", values.get("13").get("DisplayValue").getAsString());
            // Spaces are dropped so that only the names and their order are compared, not the
            // separator.
            assertEquals("Drill,Meter", values.get("14").get("DisplayValue").getAsString().replace(" ", ""));
            assertEquals("Madurai", values.get("15").get("DisplayValue").getAsString());
            assertEquals("102", values.get("16").get("Value").getAsString());
            // The three files go up side by side, so the server holds them in any order.
            List<String> uploads = new java.util.ArrayList<>();
            // Every stored upload's save name goes into a list that the checks below consume.
            for (JsonObject upload : app.server.store().list("dynamicFormUploads")) uploads.add(upload.get("SaveName").getAsString());
            for (int i = 0; i < 3; i++)
                assertTrue(uploads.remove(values.get("" + (18 + i)).getAsJsonArray("SaveName").get(0).getAsString()));
        }
    }

    /**
     * Every field is made optional so that only the tools need filling.
     */
    @Test
    public void aPickedToolWhoseNameHoldsACommaIsSavedWithItsId() {
        try (AppDriver app = AppDriver.start()) {
            StartEndpoints.useTimeAttendance(app.server);
            app.toDashboard("mgr1");
            app.pause(2000);
            app.firstSync();
            Steps.open(app, "My Requests", "Events");
            Steps.pick(app, "OnDuty");
            Steps.choose(app, R.id.typeSpinner, "On Duty");
            Steps.waitRow(app, R.id.form_load_container, "Site Visit Report");
            // Only the tools are filled in; one tool's name holds a comma.
            for (JsonElement field : app.server.store().first("dynamicForms", "FormId", SITE_VISIT).getAsJsonArray("Fields"))
                field.getAsJsonObject().addProperty("Mandatory", false);
            // The stored list item named Drill is renamed so that its display name contains a
            // comma.
            app.server.store().first("dynamicFormFieldData", "Data", "Drill").addProperty("Data", "Drill, cordless");
            app.click("Site Visit Report");
            Activity form = app.open(FormLoadActivity.class);
            ViewGroup fields = app.view(R.id.form_load_container);
            app.waitFor(() -> fields.getChildCount() == 20);
            pick(app, fields, 13, "Drill, cordless", "Meter");
            app.click(R.id.formSave);
            app.waitFor(() -> "Form saved successfully".equals(app.toast()) && form.isFinishing());
            List<JsonObject> entries = app.server.store().where("dynamicFormEntries", "FormId", SITE_VISIT);
            String tools = null;
            for (JsonElement v : entries.get(entries.size() - 1).getAsJsonArray("FormData"))
                if (v.getAsJsonObject().get("FieldId").getAsString().endsWith("14")) tools = v.getAsJsonObject().get("Value").getAsString();
            // The saved value lists the items' ids joined by comma and space rather than their
            // names, so the comma inside the renamed item does not appear in it.
            assertEquals("9a9a0000-0000-4000-8000-000000000009, 9a9a0000-0000-4000-8000-000000000011", tools);
        }
    }

    /**
     * Text input of the field view at index i; findViewById gives null for a field without one.
     */
    private static View input(ViewGroup fields, int i) {
        return fields.getChildAt(i).findViewById(R.id.input_edit_text);
    }

    /**
     * The field's action icon, which the test uses to open the file request or the drawing screen.
     */
    private static View icon(ViewGroup fields, int i) {
        return fields.getChildAt(i).findViewById(R.id.img_event_handle);
    }

    /**
     * Focus is cleared and then requested so the field gets a fresh focus gain even if it already
     * held focus. Focusable-in-touch-mode is set because requestFocus fails without it in touch
     * mode. The idle lets work posted by the focus listener, such as showing a dialog, run.
     */
    private static void focus(AppDriver app, ViewGroup fields, int i) {
        View input = input(fields, i);
        input.clearFocus();
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        app.idle(100);
    }

    /**
     * Dialogs may come from either AlertDialog class, and the two share no getButton method, so
     * each is cast separately.
     */
    private static void ok(Dialog dialog) {
        if (dialog instanceof androidx.appcompat.app.AlertDialog)
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens a drop-down field's list, taps the items once the server has listed them, and takes them. */
    private static void pick(AppDriver app, ViewGroup fields, int i, String... items) {
        focus(app, fields, i);
        for (String item : items) {
            // Each item is awaited because the list is filled from the server after the dialog
            // opens.
            app.waitFor(() -> app.texts().contains(item));
            app.click(item);
        }
        ok(app.dialog());
        app.idle(100);
    }

    /** Opens the drawing screen of a signature or sketch field, draws a stroke, saves, and hands the drawing back. */
    private static void draw(AppDriver app, Activity form, ViewGroup fields, int i) {
        app.click(icon(fields, i));
        // The request code is read when the form starts the drawing screen and is used later to
        // route the result back.
        int requestCode = shadowOf(form).getNextStartedActivityForResult().requestCode;
        Activity sketch = app.open(SketchActivity.class);
        // The drawing view is the canvas container's first child.
        View canvas = ((FrameLayout) sketch.findViewById(R.id.sketch_canvas_container)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down at (5,5) and an up at (40,30) ten milliseconds later make one stroke, so the save
        // has something to store.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 40, 30, 0));
        app.click(R.id.sketch_save);
        // The drawing's result is fed back under the same request code the form used.
        shadowOf(form).callOnActivityResult(requestCode, Activity.RESULT_OK, shadowOf(sketch).getResultIntent());
        app.waitFor(() -> app.activity() == form);
    }

    /**
     * Walks depth-first with the root first, so matches come out in layout order, and the root
     * itself counts when it matches.
     */
    private static List<View> children(View root, Class<?> type) {
        List<View> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(children(((ViewGroup) root).getChildAt(i), type));
        return found;
    }
}
