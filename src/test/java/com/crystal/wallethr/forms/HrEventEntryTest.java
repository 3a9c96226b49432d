/*
 * Exercises HR event entry against the stub server. A shared helper reaches one associate's leave
 * events, then each test enters an event through Steps and checks the list row and the stored
 * hrEvents records for associate 101. The third test walks the dialog's per-type form, where a
 * month and a file are required before the entry is accepted.
 */
package com.crystal.wallethr.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HR picks an associate, sees the associate's leave events and enters a new one. */
@RunWith(RobolectricTestRunner.class)
public class HrEventEntryTest {

    /** From the dashboard to Ravi Kumar's leave events. */
    static void openRavisLeave(AppDriver app) {
        Steps.open(app, "HR Events Entry");
        // The associate selector is awaited because the screen loads after the menu opens.
        app.waitFor(() -> app.activity().findViewById(R.id.select_associate) != null);
        Steps.hrEvents(app, "Ravi Kumar", 2);
    }

    @Test
    public void hrEntersALeaveEventForAnAssociate() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            openRavisLeave(app);
            assertTrue(app.texts().contains("Casual Leave"));

            Steps.enterHrEvent(app, "Wedding");
            app.click("OK");
            List<String> row = Steps.texts(Steps.waitRow(app, R.id.recyclerView, "Wedding"));
            // The row shows the session in brackets, and a whole-day event ends with Full Day.
            assertTrue(row.toString(), row.stream().anyMatch(t -> t.endsWith(" ( Full Day )")));
            List<JsonObject> ravi = app.server.store().where("hrEvents", "AssociateId", 101);
            JsonObject entry = ravi.get(ravi.size() - 1);
            // Three records means the new entry was added to the two already held for this
            // associate.
            assertEquals(3, ravi.size());
            assertEquals("Casual Leave", entry.get("EventTypeName").getAsString());
            assertEquals(2.0, entry.get("Days").getAsDouble(), 0);
            assertEquals("Meera Menon", entry.get("ApprovalPendingWith").getAsString());
        }
    }

    /** From a second half to a first half the next day: one day, each end counted as its half. */
    @Test
    public void halfDaysAtEitherEndCountHalf() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            openRavisLeave(app);
            // The extra arguments pick the start and end halves; second half to first half across
            // two days gives 0.5 + 0.5 = 1.0.
            Steps.enterHrEvent(app, "Housewarming", 2, 1);
            app.click("OK");
            View row = Steps.waitRow(app, R.id.recyclerView, "Housewarming");
            assertEquals("1.0", ((TextView) row.findViewById(R.id.tv_days)).getText().toString());
        }
    }

    /** An event type with a form: its required month is picked, its required file uploaded, both sent with the entry. */
    @Test
    public void theEventsFormNeedsItsMonthAndFile() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            openRavisLeave(app);
            app.click(R.id.applyNew);
            android.app.Dialog entry = app.dialog();
            ((Spinner) entry.findViewById(R.id.typeSpinner)).setSelection(2);
            ViewGroup form = entry.findViewById(R.id.event_form_container);
            // Six children means the form is built, and the dialog check waits until no other
            // dialog sits above the entry.
            app.waitFor(() -> form.getChildCount() == 6 && (app.dialog() == null || app.dialog() == entry));
            // One day in milliseconds, used to set start and end dates ten and eleven days ahead.
            long day = 86400000L;
            ((DatePickerButton) entry.findViewById(R.id.editStartDate)).setDate(new Date(System.currentTimeMillis() + 10 * day));
            ((DatePickerButton) entry.findViewById(R.id.editEndDate)).setDate(new Date(System.currentTimeMillis() + 11 * day));
            ((EditText) entry.findViewById(R.id.editReason)).setText("Fever");
            Button apply = entry.findViewById(R.id.form_buttonApply);
            // The month field is the form's fourth child.
            EditText month = (EditText) form.getChildAt(3);
            app.click(apply);
            // Applying with the month empty sets an error on the field, naming it by its caption.
            assertEquals(app.app.getString(R.string.hr_event_field_required, "Treatment month"), String.valueOf(month.getError()));

            app.click(month);
            ((android.app.AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            app.idle(100);
            String picked = new SimpleDateFormat("MM-yyyy").format(new Date());
            assertEquals(picked, month.getText().toString());
            app.click(apply);
            // With the month filled in, applying stops at the missing file instead.
            app.waitFor(() -> app.texts().contains(app.app.getString(R.string.hr_event_upload_mandatory)));
            app.dialog().dismiss();

            // Camera permission is granted so that tapping the upload field starts the capture for
            // result instead of asking.
            shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA);
            Activity screen = app.activity();
            app.click(form.getChildAt(1));
            int requestCode = shadowOf(screen).getNextStartedActivityForResult().requestCode;
            // The capture is answered with a 4 by 4 bitmap in the data extra, the form in which
            // the camera returns a thumbnail.
            shadowOf(screen).callOnActivityResult(requestCode, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
            app.waitFor(() -> app.app.getString(R.string.hr_event_file_added).equals(app.toast()));
            app.click(form.getChildAt(1));
            // A second tap lists the attached files, and the captured image is stored as a png.
            app.waitFor(() -> app.texts().stream().anyMatch(t -> t.endsWith(".png")));
            app.dialog().dismiss();

            app.click(apply);
            app.waitFor(() -> app.texts().contains("Event entry saved successfully"));
            List<JsonObject> ravi = app.server.store().where("hrEvents", "AssociateId", 101);
            String formData = ravi.get(ravi.size() - 1).get("FormData").toString();
            // The saved form data must carry both the picked month and the file name.
            assertTrue(formData, formData.contains(picked) && formData.contains(".png"));
        }
    }
}
