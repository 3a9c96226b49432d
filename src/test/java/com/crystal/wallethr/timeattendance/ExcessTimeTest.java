/*
 * Tests of excess time requests by emp1 and their approval by mgr1. The employee tests pick stays
 * from a list in a dialog, found through stays, move them to the request, and finish in
 * convertAndSubmit, which selects the conversion type by name and submits. The newest
 * taExcessTimeRequests record is then read. The manager tests approve from My Approvals; one
 * checks the stored Status counts, and one changes the pending records' Status to 999 before
 * approving and expects the failure toast.
 */
package com.crystal.wallethr.timeattendance;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Excess time request (My Requests, ExcessTime): stays picked, converted to comp off and sent. */
@RunWith(RobolectricTestRunner.class)
public class ExcessTimeTest {

    @Test
    public void anEmployeeConvertsExcessStaysToCompOff() {
        try (AppDriver app = TaSteps.start("emp1")) {
            TaSteps.open(app, "My Requests", "ExcessTime");
            // The stays dialog is awaited until it lists more than six stays, then cancelled, so
            // pressing the conversion button with nothing added brings up the Add excesstime
            // dialog.
            app.waitFor(() -> stays(app) != null && stays(app).getAdapter() != null && stays(app).getAdapter().getItemCount() > 6);
            app.click(R.id.buttonCancel);
            app.click(R.id.btn_excesstimeTo);
            TaSteps.see(app, "Add excesstime");
            TaSteps.press(app, DialogInterface.BUTTON_POSITIVE);

            app.click(R.id.btn_add_excesstimedata);
            app.waitFor(() -> stays(app) != null && stays(app).getAdapter() != null && stays(app).getAdapter().getItemCount() > 6);
            RecyclerView list = stays(app);
            // Each of the first six positions is scrolled to and idled before its holder is read,
            // since a RecyclerView only has holders for laid out rows; the six clicks give the six
            // ExcessTime items asserted below.
            for (int p = 0; p < 6; p++) {
                list.scrollToPosition(p);
                app.idle(50);
                list.findViewHolderForAdapterPosition(p).itemView.performClick();
            }
            app.click(R.id.buttonApply);
            app.click(R.id.btn_excesstimeTo);
            TaSteps.answered(app, "EmployeeExcessTimeRequest/GetExcessTimeType");
            convertAndSubmit(app, "Comp Off");

            JsonObject request = TaSteps.newest(app, "taExcessTimeRequests");
            assertEquals(101, request.get("AssociateId").getAsInt());
            JsonArray blocks = request.getAsJsonArray("Blocks");
            // All six chosen stays must land in the first block, with the conversion type chosen
            // by name.
            assertEquals(6, blocks.get(0).getAsJsonObject().getAsJsonArray("ExcessTime").size());
            assertEquals("c1a5e7a0-0000-4000-8000-000000000006",
                    blocks.get(0).getAsJsonObject().getAsJsonArray("Conversion").get(0).getAsJsonObject().get("TypeId").getAsString());
        }
    }

    @Test
    public void aLoweredRequestedTimeIsTheTimeSent() {
        try (AppDriver app = TaSteps.start("emp1")) {
            TaSteps.open(app, "My Requests", "ExcessTime");
            app.waitFor(() -> stays(app) != null && stays(app).getAdapter() != null && stays(app).getAdapter().getItemCount() > 0);
            stays(app).findViewHolderForAdapterPosition(0).itemView.performClick();
            app.click(R.id.buttonApply);
            RecyclerView chosen = app.view(R.id.excessTime_container);
            // One chosen stay must show in the container before its requested hours can be edited.
            app.waitFor(() -> chosen.getChildCount() == 1);
            // The hours picker is set to 0 and the minutes to 30, then confirmed with buttonSet; 0
            // h 30 min is the 30 RequestedMins the request must carry.
            app.click(chosen.getChildAt(0).findViewById(R.id.excesstime_requesthours));
            ((NumberPicker) app.dialog().findViewById(R.id.hourPicker)).setValue(0);
            ((NumberPicker) app.dialog().findViewById(R.id.minutePicker)).setValue(30);
            app.click(app.dialog().findViewById(R.id.buttonSet));
            app.click(R.id.btn_excesstimeTo);
            convertAndSubmit(app, "Over-time");

            assertEquals(30, TaSteps.newest(app, "taExcessTimeRequests").get("RequestedMins").getAsInt());
        }
    }

    @Test
    public void aManagerApprovesAnExcessTimeRequestOfTheTeam() {
        try (AppDriver app = TaSteps.start("mgr1")) {
            TaSteps.open(app, "My Approvals", "ExcessTime");
            // Exactly two team requests must be listed before the one from Anita Sharma is
            // approved.
            app.waitFor(() -> ((RecyclerView) app.view(R.id.menuRV)).getAdapter() != null
                    && ((RecyclerView) app.view(R.id.menuRV)).getAdapter().getItemCount() == 2);
            app.click(TaSteps.in(TaSteps.waitRow(app, R.id.menuRV, "Anita Sharma"), R.id.buttonApprove));
            // After the approval the store must hold two records at Status 1000 and one still at
            // 0.
            app.waitFor(() -> app.server.store().where("taExcessTimeRequests", "Status", 1000).size() == 2);
            assertEquals(1, app.server.store().where("taExcessTimeRequests", "Status", 0).size());
        }
    }

    @Test
    public void anApprovalTheServerRefusesIsReportedAsFailed() {
        try (AppDriver app = TaSteps.start("mgr1")) {
            TaSteps.open(app, "My Approvals", "ExcessTime");
            View row = TaSteps.waitRow(app, R.id.menuRV, "Anita Sharma");
            // The row is loaded first; then every record at Status 0 is set to 999, so the
            // approval finds no pending request and the unable-to-process toast must show.
            for (JsonObject r : app.server.store().where("taExcessTimeRequests", "Status", 0)) r.addProperty("Status", 999);
            app.click(TaSteps.in(row, R.id.buttonApprove));
            TaSteps.toast(app, app.app.getString(R.string.unable_to_process_msg));
        }
    }

    /** Converts the chosen stays to the named type in the conversion dialog and submits. */
    private static void convertAndSubmit(AppDriver app, String typeName) {
        // The conversion list is looked up in the open dialogs, and its first row is awaited
        // before its type spinner is read.
        RecyclerView conversions = TaSteps.inDialogs(app, R.id.rv_excesstimeconversion_container);
        app.waitFor(() -> conversions.getChildCount() > 0);
        Spinner type = conversions.getChildAt(0).findViewById(R.id.spinner_eventType);
        // Every item equal to the name is selected, so the spinner's items must be plain strings
        // for the equals check to match.
        for (int i = 0; i < type.getCount(); i++)
            if (typeName.equals(type.getItemAtPosition(i))) type.setSelection(i);
        // Submit waits for the entries endpoint to be answered and one more second, so the dialog
        // has its data before submit is pressed.
        TaSteps.answered(app, "EmployeeExcessTimeRequest/GetExcessTimeEntries");
        app.pause(1000);
        app.click(TaSteps.inDialogs(app, R.id.bts_submit));
        TaSteps.see(app, "Excess time request submitted successfully");
    }

    private static RecyclerView stays(AppDriver app) {
        // Returns null while no dialog is open, which the waitFor conditions check before touching
        // the adapter.
        return app.dialog() == null ? null : app.dialog().findViewById(R.id.excesstime_container);
    }
}
