package com.crystal.wallethr.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.exit.ExitSteps;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HR picks an associate, sees the associate's leave events and enters a new one. */
@RunWith(RobolectricTestRunner.class)
public class HrEventEntryTest {

    @Test
    public void hrEntersALeaveEventForAnAssociate() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            ExitSteps.tapRow(app, R.id.menuRecyclerView, "HR Events Entry");
            app.open(NavigationActivity.class);
            app.waitFor(() -> app.activity().findViewById(R.id.select_associate) != null);
            app.click(R.id.select_associate);
            app.waitFor(() -> app.texts().contains("Anita Sharma"));
            app.click("Ravi Kumar");
            Spinner categories = app.view(R.id.eventTypeSpinner);
            app.waitFor(() -> categories.getCount() == 3);
            categories.setSelection(1);
            androidx.recyclerview.widget.RecyclerView grid = app.view(R.id.recyclerView);
            app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
            assertTrue(app.texts().contains("Casual Leave"));

            app.click(R.id.applyNew);
            Spinner types = app.view(R.id.typeSpinner);
            types.setSelection(1);
            app.idle(300);
            long day = 86400000L;
            DatePickerButton from = app.view(R.id.editStartDate), to = app.view(R.id.editEndDate);
            from.setDate(new Date(System.currentTimeMillis() + day));
            to.setDate(new Date());
            ((EditText) app.view(R.id.editReason)).setText("Wedding");
            app.click(R.id.form_buttonApply);
            String order = app.app.getString(R.string.from_date_less_to_date);
            app.waitFor(() -> app.texts().contains(order));
            app.dialog().dismiss();

            to.setDate(new Date(System.currentTimeMillis() + 2 * day));
            app.click(R.id.form_buttonApply);
            app.waitFor(() -> app.texts().contains("Event entry saved successfully"));
            List<JsonObject> ravi = app.server.store().where("hrEvents", "AssociateId", 101);
            JsonObject entry = ravi.get(ravi.size() - 1);
            assertEquals(3, ravi.size());
            assertEquals("Casual Leave", entry.get("EventTypeName").getAsString());
            assertEquals(2.0, entry.get("Days").getAsDouble(), 0);
            assertEquals("Meera Menon", entry.get("ApprovalPendingWith").getAsString());
        }
    }
}
