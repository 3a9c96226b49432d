/*
 * Tests the attendance Validation Process against the stub server: correction, revert and HR event
 * entry. toLateIn walks every test except the label check to the correction screen of the Late In
 * group, with its two associates, and waits for the shift options to arrive. newEntry and pick
 * drive the HR event entry dialog. Results are checked on screen and in the server store's
 * validationCorrections and hrEvents lists, and the mail test counts requests in the server's call
 * log.
 */
package com.crystal.wallethr.payroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.stubserver.Store;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.crystal.wallethr.validationProcess.Correction.Validation_Correction_Activity;
import com.crystal.wallethr.validationProcess.HrEventEntry.ValidationHrEventEntry;
import com.crystal.wallethr.validationProcess.Revert.ValidationRevertActivity;
import com.crystal.wallethr.validationProcess.validationType.ValidationTypesActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Validation Process: the 1st of the month is pending with two late associates; correcting
 * without a choice says so; a later shift for Ravi clears his day from Late In, and reverting the
 * correction (a reason is required) brings it back; keeping her shift leaves Meera late, and the
 * correction fails with the rule's error. From the correction screen's menu, HR enters
 * an event for an associate (dates out of order are refused first); a file uploaded in an entry
 * that was cancelled is not sent with the next, and a type's form asks only for its own fields.
 * The mail's associate picker asks for each page once, and for none after the last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ValidationTest {

    @Test
    public void correctsALateDayByAShiftChangeAndRevertsIt() {
        try (AppDriver app = AppDriver.start()) {
            Activity correction = toLateIn(app);
            // The row is held before anything is selected, so its card can be clicked after the
            // button has first been tried with nothing chosen.
            View ravi = PayrollSteps.row(app, R.id.recyclerView, "Ravi Kumar");
            app.click(R.id.correctionBtn);
            app.waitFor(() -> app.texts().contains("No Employee Selected"));
            app.dialog().dismiss();
            ((ViewGroup) ravi.findViewById(R.id.card_container)).getChildAt(0).performClick();
            // With an associate selected through the card's first child, the button opens the
            // correction form instead of the warning.
            app.click(R.id.correctionBtn);
            ((Spinner) app.view(R.id.correction_dropdown_menu)).setSelection(1);
            // Each spinner change is followed by an idle, so its listener runs before the next
            // spinner is set.
            app.idle(100);
            ((Spinner) app.view(R.id.shift_dropdown_menu)).setSelection(1);
            app.idle(100);
            app.click(R.id.btn_save);
            // The result dialog counts outcomes; one success means the shift change cleared the
            // late day.
            app.waitFor(() -> app.texts().contains("Succeeded: 1"));
            PayrollSteps.dialog(app, AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // After confirmation the list reloads without the corrected associate.
            app.waitFor(() -> app.texts().contains("Meera Menon") && !app.texts().contains("Ravi Kumar"));
            // The stored correction for associate 101 must carry ShiftId 2.
            assertEquals("2", app.server.store().first("validationCorrections", "AssociateId", 101).get("ShiftId").getAsString());
            // Finishing the correction activity returns to the types screen, where the Late In
            // count must fall from 2 to 1.
            correction.finish();

            app.waitFor(() -> "1".contentEquals(((TextView) PayrollSteps.row(app, R.id.recyclerView, "Late In").findViewById(R.id.countTextView)).getText()));
            app.click(R.id.revertButton);
            // The revert screen lists corrections; ticking one and pressing revert opens the
            // reason dialog.
            app.open(ValidationRevertActivity.class);
            app.click(PayrollSteps.row(app, R.id.recyclerView, "Ravi Kumar").findViewById(R.id.checkBox));
            app.click(R.id.revert_btn);
            AlertDialog options = PayrollSteps.dialog(app, AlertDialog.class);
            options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Pressing OK with an empty reason sets an error on the field and keeps the dialog,
            // which is reused below.
            assertEquals("Revert reason is required", String.valueOf(((EditText) options.findViewById(R.id.et_reason)).getError()));
            ((EditText) options.findViewById(R.id.et_reason)).setText("Punch came from the wrong device");
            options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            app.waitFor(() -> app.texts().contains("Revert Process Completed"));
            PayrollSteps.dialog(app, AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // After the revert the app returns to the types screen; the count is back to 2 and the
            // store holds no correction.
            app.waitFor(() -> app.activity() instanceof ValidationTypesActivity
                    && "2".contentEquals(((TextView) PayrollSteps.row(app, R.id.recyclerView, "Late In").findViewById(R.id.countTextView)).getText()));
            assertTrue(app.server.store().list("validationCorrections").isEmpty());
        }
    }

    @Test
    public void aCorrectionThatLeavesTheDayLateFailsWithItsError() {
        try (AppDriver app = AppDriver.start()) {
            // Only the correction type is set and the associate keeps the same shift, so the
            // server must reject the correction.
            toLateIn(app);
            View meera = PayrollSteps.row(app, R.id.recyclerView, "Meera Menon");
            ((ViewGroup) meera.findViewById(R.id.card_container)).getChildAt(0).performClick();
            app.click(R.id.correctionBtn);
            ((Spinner) app.view(R.id.correction_dropdown_menu)).setSelection(1);
            app.idle(100);
            app.click(R.id.btn_save);
            app.waitFor(() -> app.texts().contains("Failed: 1"));
            // Pressing the negative button of the result dialog must bring up the rule's error
            // text.
            PayrollSteps.dialog(app, AlertDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            app.waitFor(() -> app.texts().contains("The correction does not clear Late In"));
            // A rejected correction leaves nothing stored.
            assertTrue(app.server.store().list("validationCorrections").isEmpty());
        }
    }

    @Test
    public void entersAnHrEventFromTheCorrectionScreen() {
        try (AppDriver app = AppDriver.start()) {
            // Robolectric's shadow clicks the eventEntry menu item directly, opening the HR event
            // entry screen.
            shadowOf(toLateIn(app)).clickMenuItem(R.id.eventEntry);
            app.open(ValidationHrEventEntry.class);
            // The associate starts with two events, so the saved entry must be the third and last
            // in the store.
            Steps.hrEvents(app, "Ravi Kumar", 2);
            Steps.enterHrEvent(app, "Client visit");
            List<JsonObject> ravi = app.server.store().where("hrEvents", "AssociateId", 101);
            assertEquals(3, ravi.size());
            assertEquals("Client visit", ravi.get(2).get("Reason").getAsString());
        }
    }

    @Test
    public void aCancelledEntrysFileIsNotSentWithTheNext() {
        try (AppDriver app = AppDriver.start()) {
            shadowOf(toLateIn(app)).clickMenuItem(R.id.eventEntry);
            Activity screen = app.open(ValidationHrEventEntry.class);
            Steps.hrEvents(app, "Ravi Kumar", 2);
            Dialog entry = newEntry(app);
            // pick waits until type position 2's form shows six views; its second child is the
            // upload control.
            ViewGroup form = pick(app, entry, 2, 6);
            // Camera permission is granted first, so the upload click starts the capture activity
            // rather than a permission request.
            shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA);
            app.click(form.getChildAt(1));
            int requestCode = shadowOf(screen).getNextStartedActivityForResult().requestCode;
            // The capture result is delivered by hand with a 4x4 bitmap in the data extra, the
            // form a thumbnail capture returns.
            shadowOf(screen).callOnActivityResult(requestCode, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
            app.waitFor(() -> "File Added".equals(app.toast()));
            // Cancelling must discard the file just added.
            app.click(entry.findViewById(R.id.form_buttonCancel));

            // The next entry of the same type fills only the month field (fourth child) and the
            // reason, so applying must fail on the mandatory upload unless the cancelled file was
            // carried over.
            Dialog next = newEntry(app);
            ((EditText) pick(app, next, 2, 6).getChildAt(3)).setText("06-2025");
            ((EditText) next.findViewById(R.id.editReason)).setText("Fever");
            app.click(next.findViewById(R.id.form_buttonApply));
            // dialogShows searches every showing dialog, because the message can appear over the
            // entry dialog.
            app.waitFor(() -> PayrollSteps.dialogShows("Upload file is mandatory"));
            // The refused entry leaves the associate's events at two.
            assertEquals(2, app.server.store().where("hrEvents", "AssociateId", 101).size());
        }
    }

    @Test
    public void aTypesFormAsksOnlyForItsOwnFields() {
        try (AppDriver app = AppDriver.start()) {
            Activity correction = toLateIn(app);
            // A second type with a form: only an optional Doctor field, no month and no file.
            Store store = app.server.store();
            // Type 12 and its form are deep-copied, so the edits below leave the seeded records
            // unchanged.
            JsonObject type = store.first("hrEventTypes", "id", "12").deepCopy();
            JsonObject form = store.first("forms", "FormId", type.get("FormId").getAsString()).deepCopy();
            JsonArray doctor = new JsonArray();
            // Only the third field of the copied form is kept, so the new form has a single field.
            doctor.add(form.getAsJsonArray("Fields").get(2));
            form.add("Fields", doctor);
            form.addProperty("FormId", "f2000000-0000-4000-8000-000000000002");
            // The new type gets id 14 and the new FormId, and both copies are stored before the
            // entry screen opens, so its type list includes them.
            type.addProperty("id", "14");
            type.addProperty("text", "Maternity Leave");
            type.add("FormId", form.get("FormId"));
            store.add("forms", form);
            store.add("hrEventTypes", type);
            shadowOf(correction).clickMenuItem(R.id.eventEntry);
            app.open(ValidationHrEventEntry.class);
            Steps.hrEvents(app, "Ravi Kumar", 2);
            Dialog entry = newEntry(app);
            pick(app, entry, 2, 6);
            // Picking position 2 and then position 3 checks that the form is rebuilt, shrinking
            // from six views to two.
            pick(app, entry, 3, 2);
            ((EditText) entry.findViewById(R.id.editReason)).setText("Checkup");
            app.click(entry.findViewById(R.id.form_buttonApply));
            // Success shows that no month or file was demanded for this type.
            app.waitFor(() -> app.texts().contains("Event entry saved successfully"));
            List<JsonObject> ravi = app.server.store().where("hrEvents", "AssociateId", 101);
            assertEquals(3, ravi.size());
            assertEquals("Checkup", ravi.get(2).get("Reason").getAsString());
        }
    }

    @Test
    public void showsThePendingLabelOnItsCard() {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("mgr1");
            PayrollSteps.open(app, "Validation Process", null);
            app.click(R.id.prsButton);
            View pending = PayrollSteps.row(app, R.id.recyclerView, "Pending");
            // The pending status text must differ in colour from its card's background, or the
            // label would not be seen.
            assertNotEquals(((CardView) pending.findViewById(R.id.validationDateCard)).getCardBackgroundColor().getDefaultColor(),
                    ((TextView) pending.findViewById(R.id.statusItem)).getCurrentTextColor());
        }
    }

    @Test
    public void theMailsAssociatePickerAsksForEachPageOnce() {
        try (AppDriver app = AppDriver.start()) {
            // Twenty associates more on the first page, so that the picker's list scrolls.
            String select = "Modules/TimeAttendance/AttendanceProcessGroup/GetAssociateSelect2";
            // The associate-select reply is amended to add twenty copies of its first row, with
            // ids 200 to 219, so the list scrolls; an empty reply is left unchanged.
            Steps.<JsonArray>amend(app, select, true, rows -> {
                for (int i = 0; rows.size() > 0 && i < 20; i++) {
                    JsonObject more = rows.get(0).getAsJsonObject().deepCopy();
                    more.addProperty("AssociateID", 200 + i);
                    more.addProperty("AssociateName", "Associate " + i);
                    rows.add(more);
                }
            });
            toLateIn(app);
            ((ViewGroup) PayrollSteps.row(app, R.id.recyclerView, "Ravi Kumar").findViewById(R.id.card_container)).getChildAt(0).performClick();
            app.click(R.id.sendMailBtn);
            app.click(R.id.cb_cansendMail);
            app.click(R.id.cb_associate);
            app.click(R.id.txt_add_associate);
            // The list is found as the parent of an added associate's row.
            RecyclerView list = (RecyclerView) PayrollSteps.row(app, R.id.recyclerView, "Associate 0").getParent();

            // On a slow network the finger moves on at the end of the list before the next page comes.
            CountDownLatch slow = Steps.hold(app, select, true);
            // Scrolling to the end asks for the next page; the small scrolls back and forth must
            // not ask again while that request is held.
            list.scrollBy(0, 5000);
            list.scrollBy(0, -10);
            list.scrollBy(0, 10);
            slow.countDown();
            app.pause(1000);
            // Once the held page has arrived, more scrolling at the end must not ask for another
            // page.
            list.scrollBy(0, -10);
            list.scrollBy(0, 10);
            app.pause(1000);
            // Two select requests in all: the first page and the next.
            assertEquals(2, app.server.calls().stream().filter(c -> c.endsWith(select)).count());
        }
    }

    /** Opens a new entry in the HR event entry; its dialog. */
    private static Dialog newEntry(AppDriver app) {
        app.click(R.id.applyNew);
        // The entry dialog is taken as the driver's current dialog right after the click.
        return app.dialog();
    }

    /** Picks the event type at the position in the entry dialog; its form, once it shows that many views. */
    private static ViewGroup pick(AppDriver app, Dialog entry, int position, int views) {
        ((Spinner) entry.findViewById(R.id.typeSpinner)).setSelection(position);
        ViewGroup form = entry.findViewById(R.id.event_form_container);
        // The wait also requires that no other dialog covers the entry, so a loading or error
        // dialog keeps it waiting until that dialog closes.
        app.waitFor(() -> form.getChildCount() == views && (app.dialog() == null || app.dialog() == entry));
        return form;
    }

    /** From the start to the correction screen of the 1st's Late In group (two associates). */
    private static Activity toLateIn(AppDriver app) {
        app.loginToDashboard("mgr1");
        PayrollSteps.open(app, "Validation Process", null);
        app.click(R.id.prsButton);
        // The Pending date row opens the validation types for that date.
        app.click(PayrollSteps.row(app, R.id.recyclerView, "Pending"));
        app.open(ValidationTypesActivity.class);
        View lateIn = PayrollSteps.row(app, R.id.recyclerView, "Late In");
        // The group must start with two associates, as the tests below rely on both.
        assertEquals("2", ((TextView) lateIn.findViewById(R.id.countTextView)).getText().toString());
        app.click(lateIn);
        Activity correction = app.open(Validation_Correction_Activity.class);
        // The shift options come by their own call beside the grid's; the dialog offers what has come.
        Steps.answered(app, "AttendanceProcessGroup/GetShiftSelect2");
        return correction;
    }
}
