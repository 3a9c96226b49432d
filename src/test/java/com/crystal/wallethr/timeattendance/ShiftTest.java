/*
 * An employee asks for Night Shift two days ahead, is refused without remarks, succeeds with them,
 * and then sees the request pending beside an older approved one. A manager approves another
 * pending request from the same associate with remarks, and the store must record both the status
 * and the remarks.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shift request (My Requests, Shift), its status (Request Status, Shift) and its approval (My Approvals, Shift). */
@RunWith(RobolectricTestRunner.class)
public class ShiftTest {

    @Test
    public void anEmployeeAsksForAnotherShiftAndSeesItPending() {
        try (AppDriver app = TaSteps.start("emp1")) {
            TaSteps.open(app, "My Requests", "Shift");
            TaSteps.answered(app, "ShiftRequestEntry/ShiftType");
            // Once the date is picked, the screen must show General Shift before another shift is
            // chosen.
            TaSteps.pickDate(app, R.id.shiftDate, TaSteps.days(2));
            TaSteps.see(app, "General Shift");
            TaSteps.choose(app, R.id.shiftSpinner, "Night Shift");
            app.click(R.id.buttonApply);
            // The double space is part of the expected text.
            TaSteps.see(app, "please  enter remarks");
            TaSteps.press(app, DialogInterface.BUTTON_POSITIVE);

            app.type(R.id.shiftReason, "Support rota");
            app.click(R.id.buttonApply);
            TaSteps.see(app, "Shift request saved successfully");
            TaSteps.press(app, DialogInterface.BUTTON_POSITIVE);
            JsonObject request = TaSteps.newest(app, "taShiftRequests");
            assertEquals(101, request.get("AssociateId").getAsInt());
            // The stored ShiftId is compared with a fixed id from the stub server's data.
            assertEquals("5a1e3f0c-8f1d-4b7e-9a55-0f3a8c1d2e03", request.get("ShiftId").getAsString());

            TaSteps.home(app);
            TaSteps.open(app, "Request Status", "Shift");
            // The date is matched in day/month/year form, two days ahead as picked above.
            TaSteps.waitRow(app, R.id.shift_container, "Night Shift", "Pending", new SimpleDateFormat("dd/MM/yyyy").format(TaSteps.days(2)));
            TaSteps.waitRow(app, R.id.shift_container, "Morning Shift", "Approved");
        }
    }

    @Test
    public void aManagerApprovesAShiftRequestWithRemarks() {
        try (AppDriver app = TaSteps.start("mgr1")) {
            TaSteps.open(app, "My Approvals", "Shift");
            TaSteps.waitRow(app, R.id.shift_container, "Anita Sharma", "Morning Shift");
            View night = TaSteps.waitRow(app, R.id.shift_container, "Anita Sharma", "Night Shift");
            // Blank remarks are refused first; the given remarks must then bring the approval
            // message.
            TaSteps.withRemarks(app, TaSteps.in(night, R.id.buttonApprove), "Covered by the rota", "Shift request approved");
            JsonObject request = TaSteps.stored(app, "taShiftRequests", "Id", "5e900000-0000-4000-8000-000000000002");
            assertEquals(1000, request.get("Status").getAsInt());
            assertEquals("Covered by the rota", request.get("ApprovalRemarks").getAsString());
        }
    }
}
