/*
 * Tests of event request entry as an employee, each checking both the screen and the records the
 * stub server stores. The leave test meets the checks in order: an end date before the start, a
 * mandatory form left empty, success, then the server's refusal of a second request on a day
 * already covered. The permission test delays the event-type endpoint so its answer comes late,
 * and the email test adds a field to the first stored form. The field helper finds a form input by
 * the label placed just before it.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.stubserver.StubServer;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Event request entry (My Requests, Events): the type's form from the server, the checks, the server's rules. */
@RunWith(RobolectricTestRunner.class)
public class EventRequestTest {

    @Test
    public void anEmployeeAppliesForSickLeaveWithItsFormAndMeetsTheOverlapRule() {
        try (AppDriver app = TaSteps.start("emp1")) {
            // The count taken here proves that exactly one entry is added, and that the refused
            // overlapping request adds none.
            int before = app.server.store().list("taEventEntries").size();
            TaSteps.open(app, "My Requests", "Events");
            TaSteps.pick(app, "Leave");
            TaSteps.choose(app, R.id.typeSpinner, "Sick Leave");
            TaSteps.answered(app, "Api/ReadEventEntryForm");
            // An end date one day before the start must raise the date-order toast before any
            // other check.
            TaSteps.pickDate(app, R.id.editStartDate, TaSteps.days(15));
            TaSteps.pickDate(app, R.id.editEndDate, TaSteps.days(14));
            app.type(R.id.editReason, "Knee surgery");
            app.click(R.id.buttonApply);
            TaSteps.toast(app, app.app.getString(R.string.from_date_less_to_date));

            // Days 15 to 16 inclusive is two days, the Days value asserted below.
            TaSteps.pickDate(app, R.id.editEndDate, TaSteps.days(16));
            app.click(R.id.buttonApply);
            TaSteps.toast(app, "Form is mandatory. Please fill out the form.");

            app.click(R.id.form_button);
            TaSteps.see(app, "Doctor");
            TaSteps.see(app, "Hospital");
            // The form's inputs are found through the helper by their labels, since they are built
            // from the server's form.
            field(app, "Doctor").setText("Dr. Rao");
            field(app, "Hospital").setText("City Hospital");
            app.click(R.id.form_buttonApply);
            app.click(R.id.buttonApply);
            TaSteps.see(app, "Leave request submitted successfully");

            JsonObject entry = TaSteps.newest(app, "taEventEntries");
            assertEquals(before + 1, app.server.store().list("taEventEntries").size());
            assertEquals(101, entry.get("AssociateId").getAsInt());
            assertEquals(0, entry.get("Status").getAsInt());
            assertEquals(2.0, entry.get("Days").getAsDouble(), 0);
            // FormData is compared as JSON text, so only the presence of the doctor's name is
            // checked.
            assertTrue(entry.get("FormData").toString().contains("Dr. Rao"));
            TaSteps.press(app, DialogInterface.BUTTON_POSITIVE);

            // The new request covers day 16 of the saved leave, so the server's overlap message
            // must appear and the entry count stay unchanged.
            TaSteps.tap(app, R.id.menuRV, "Events");
            TaSteps.pick(app, "Leave");
            TaSteps.choose(app, R.id.typeSpinner, "Casual Leave");
            TaSteps.pickDate(app, R.id.editStartDate, TaSteps.days(16));
            TaSteps.pickDate(app, R.id.editEndDate, TaSteps.days(16));
            app.type(R.id.editReason, "Rest");
            app.click(R.id.buttonApply);
            TaSteps.seePart(app, "A request already exists from");
            assertEquals(before + 1, app.server.store().list("taEventEntries").size());
        }
    }

    @Test
    public void anEmployeeAppliesForAPermissionInHoursAfterLeavingTheLeaveForm() {
        try (AppDriver app = TaSteps.start("emp2")) {
            // A slow network: the Leave form's event types come after the user has switched to Permission.
            StubServer.Handler[] types = new StubServer.Handler[1];
            types[0] = app.server.on("Modules/TimeAttendance/ApiAttendanceEventType/SyncAttendanceEventTypes", call -> {
                Thread.sleep(1000);
                return types[0].handle(call);
            });
            TaSteps.open(app, "My Requests", "Events");
            TaSteps.pick(app, "Permission");
            TaSteps.choose(app, R.id.typeSpinner, "Permission");
            TaSteps.pickDate(app, R.id.editEntryDate, TaSteps.days(22));
            // Before any time is picked, the summary must start with the picked date in dd/MM/yyyy
            // and a 09:00 AM start; only that start is matched.
            TaSteps.seePart(app, new java.text.SimpleDateFormat("dd/MM/yyyy").format(TaSteps.days(22)) + " 09:00 AM to ");
            TaSteps.pickTime(app, R.id.editStartTime, 14, 0);
            // 14:00 to 15:30 is 90 minutes, the Minutes value asserted below.
            TaSteps.pickTime(app, R.id.editEndTime, 15, 30);
            app.type(R.id.editReason, "Bank visit");
            app.click(R.id.buttonApply);
            TaSteps.see(app, "Permission request submitted successfully");
            JsonObject entry = TaSteps.newest(app, "taEventEntries");
            // emp2's entry must carry AssociateId 102.
            assertEquals(102, entry.get("AssociateId").getAsInt());
            assertEquals(90, entry.get("Minutes").getAsInt());
            TaSteps.press(app, DialogInterface.BUTTON_POSITIVE);

            // The new permission must then be listed in Request Status, Events as Pending.
            TaSteps.home(app);
            TaSteps.open(app, "Request Status", "Events");
            TaSteps.listRow(app, R.id.requestList, "Permission", "Pending");
        }
    }

    @Test
    public void anEmailFieldOfTheEventFormTakesTextWithTheEmailKeyboard() {
        try (AppDriver app = TaSteps.start("emp1")) {
            JsonObject email = new JsonObject();
            email.addProperty("FieldType", "Email");
            email.addProperty("ShortName", "Email");
            email.addProperty("LongName", "Email address");
            email.addProperty("FieldId", "f1e1d000-0000-4000-8000-000000000009");
            email.addProperty("Mandatory", "false");
            // The Email field is appended to the first stored form before the screen opens, so the
            // form read for Sick Leave includes it.
            app.server.store().list("taEventForms").get(0).getAsJsonArray("Fields").add(email);
            TaSteps.open(app, "My Requests", "Events");
            TaSteps.pick(app, "Leave");
            TaSteps.choose(app, R.id.typeSpinner, "Sick Leave");
            TaSteps.answered(app, "Api/ReadEventEntryForm");
            app.click(R.id.form_button);
            TaSteps.see(app, "Email");
            EditText field = field(app, "Email");
            app.click(field);
            // An Email field must combine the text class with the email-address variation.
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field.getInputType());
        }
    }

    /** The form's input that follows the label with that text. */
    private static EditText field(AppDriver app, String label) {
        ViewGroup form = app.view(R.id.event_form_container);
        // The loop stops at the second-to-last child, so i + 1 is always a child; a TextView
        // matching the label is followed by the cast input.
        for (int i = 0; i < form.getChildCount() - 1; i++)
            if (form.getChildAt(i) instanceof TextView && label.equals(String.valueOf(((TextView) form.getChildAt(i)).getText())))
                return (EditText) form.getChildAt(i + 1);
        // With no matching label the test fails with the label's text.
        throw new AssertionError("No field " + label);
    }
}
