/*
 * Tests of the event change request, where emp1 asks to turn the approved Casual Leave into
 * another type. Both tests reach the change screen through openChangeOfApprovedLeave, which also
 * waits for the event types to be answered so the spinner has its choices. Each then submits and
 * reads the newest taEventChanges record from the stub server's store.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertEquals;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.timeattendance.ui.fragments.my.EventChangeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Event change request (Request Status, Events, an approved event's change button). */
@RunWith(RobolectricTestRunner.class)
public class EventChangeTest {

    @Test
    public void anEmployeeAsksToChangeAnApprovedLeaveToAnotherType() {
        try (AppDriver app = TaSteps.start("emp1")) {
            openChangeOfApprovedLeave(app);

            // Loss of Pay without a payroll month must be refused with a dialog, which is
            // dismissed before a type needing no month is chosen.
            TaSteps.choose(app, R.id.eventChangeSpinner, "Loss of Pay");
            app.click(R.id.buttonApply);
            TaSteps.see(app, "please select payroll month");
            TaSteps.press(app, android.content.DialogInterface.BUTTON_POSITIVE);

            TaSteps.choose(app, R.id.eventChangeSpinner, "Sick Leave");
            app.type(R.id.eventChangeReason, "Was unwell that day");
            app.click(R.id.buttonApply);
            TaSteps.see(app, "Event change request saved successfully");

            // The saved change must point from the approved entry to the chosen type's id and
            // start at Status 0.
            JsonObject change = TaSteps.newest(app, "taEventChanges");
            assertEquals("e7e00000-0000-4000-8000-000000000001", change.get("FromEventEntryId").getAsString());
            assertEquals("c1a5e7a0-0000-4000-8000-000000000002", change.get("ToEventTypeId").getAsString());
            assertEquals(0, change.get("Status").getAsInt());
        }
    }

    @Test
    public void aChangeToAnUnauthorizedTypeSendsItsPayrollMonth() {
        try (AppDriver app = TaSteps.start("emp1")) {
            openChangeOfApprovedLeave(app);

            TaSteps.choose(app, R.id.eventChangeSpinner, "Loss of Pay");
            // Opening the payroll month picker and confirming with its positive button accepts the
            // month it offers.
            app.click(R.id.payrollMonth);
            TaSteps.press(app, android.content.DialogInterface.BUTTON_POSITIVE);
            app.type(R.id.eventChangeReason, "Leave was not due");
            app.click(R.id.buttonApply);
            TaSteps.see(app, "Event change request saved successfully");

            // The expected month is built from the current calendar with no zero padding: MONTH
            // index 1 plus one gives year-2-01, not year-02-01.
            java.util.Calendar now = java.util.Calendar.getInstance();
            assertEquals(now.get(java.util.Calendar.YEAR) + "-" + (now.get(java.util.Calendar.MONTH) + 1) + "-01",
                    TaSteps.newest(app, "taEventChanges").get("PayrollMonth").getAsString());
        }
    }

    /** From Request Status, Events, to the change screen of the approved Casual Leave. */
    private static void openChangeOfApprovedLeave(AppDriver app) {
        TaSteps.open(app, "Request Status", "Events");
        // The row is matched by its type and Approved status, and that row's own event button
        // opens the change screen.
        app.click(TaSteps.in(TaSteps.listRow(app, R.id.requestList, "Casual Leave", "Approved"), R.id.buttonEvent));
        // The driver then moves to the EventChangeActivity the button started.
        app.open(EventChangeActivity.class);
        TaSteps.answered(app, "EventChangeRequest/GetEventTypes");
    }
}
