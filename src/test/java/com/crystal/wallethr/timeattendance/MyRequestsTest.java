/*
 * As the employee, opens the event request status, finds an approved casual leave and a pending
 * sick leave, and cancels the pending one through the remarks dialog. It then reads the stub
 * server's stored entry by its id to check its status and cancel remarks.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My requests (Request Status, Events): the employee's event requests, and cancelling a pending one. */
@RunWith(RobolectricTestRunner.class)
public class MyRequestsTest {

    @Test
    public void anEmployeeSeesTheirRequestsAndCancelsThePendingOneWithRemarks() {
        try (AppDriver app = TaSteps.start("emp1")) {
            TaSteps.open(app, "Request Status", "Events");
            TaSteps.listRow(app, R.id.requestList, "Casual Leave", "Approved");
            View pending = TaSteps.listRow(app, R.id.requestList, "Sick Leave", "Pending");

            // withRemarks first submits blank remarks, which must be refused with the enter-remark
            // toast, and only then sends these remarks.
            TaSteps.withRemarks(app, TaSteps.in(pending, R.id.buttonCancel), "Surgery postponed", "Cancelled");

            JsonObject entry = TaSteps.stored(app, "taEventEntries", "Id", "e7e00000-0000-4000-8000-000000000002");
            assertEquals(999, entry.get("Status").getAsInt());
            assertEquals("Surgery postponed", entry.get("CancelRemarks").getAsString());
        }
    }
}
