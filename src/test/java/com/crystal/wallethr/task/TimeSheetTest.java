package com.crystal.wallethr.task;

import static com.crystal.wallethr.task.TaskTest.open;
import static com.crystal.wallethr.task.TaskTest.row;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.stubserver.Store;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.timesheet.ui.activities.DailyApprovalDetailActivity;
import com.crystal.wallethr.timesheet.ui.activities.WeeklyApprovalDetailActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Timesheets: two entries of today submitted (Request Status, TimeSheet), and the manager's
 * approval of a day and rejection of a week (My Approvals, TimeSheet).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSheetTest {

    @Test
    public void entersAndSubmitsTodaysTimesheet() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Request Status", "TimeSheet");
            app.waitFor(() -> app.server.calls().stream().anyMatch(c -> c.endsWith("ProcessDailyLogic")));
            app.pause(300);
            entry(app, null, null, null, null, null);
            app.waitFor(() -> "Select Project".equals(app.toast()));
            app.dialog().dismiss();
            entry(app, "Payroll revamp", "Salary rules", "Office", "Overtime rules", "0430");
            entry(app, "HR mobile app", "Login screen", "Onsite", "Passcode screen", "0300");
            RecyclerView list = app.view(R.id.timeSheetView);
            app.waitFor(() -> list.getAdapter().getItemCount() == 2 && app.texts().contains("Task: Salary rules"));
            app.click(R.id.save);
            app.waitFor(() -> "TimeSheet submitted successfully".equals(app.toast()));

            String today = Store.now().substring(0, 10);
            List<JsonObject> mine = app.server.store().where("timesheetEntries", e -> e.get("AssociateId").getAsInt() == 101
                    && e.get("Date").getAsString().startsWith(today));
            assertEquals(2, mine.size());
            assertEquals(mine.get(0).get("GroupId"), mine.get(1).get("GroupId"));
            assertEquals(270 + 180, mine.get(0).get("Value").getAsInt() + mine.get(1).get("Value").getAsInt());
        }
    }

    @Test
    public void managerApprovesADay() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            open(app, "My Approvals", "TimeSheet");
            app.click(row(app, R.id.approvalsView, "Anita Sharma (E102)").findViewById(R.id.layoutView));
            app.open(DailyApprovalDetailActivity.class);
            app.waitFor(() -> app.texts().contains("Anita Sharma (E102)") && app.texts().contains("Salary rules"));
            app.click(R.id.rejectBtn);
            app.waitFor(() -> "Provide rejection remarks".equals(app.toast()));
            app.click(R.id.approveBtn);
            app.waitFor(() -> "TimeSheet approved successfully".equals(app.toast()));

            for (JsonObject e : app.server.store().where("timesheetEntries", "GroupId", "a6000000-0000-4000-8000-000000000001"))
                assertEquals(2, e.get("Status").getAsInt());
        }
    }

    @Test
    public void managerApprovesAWeek() {
        try (AppDriver app = AppDriver.start()) {
            app.server.store().first("timesheetSettings", "CompanyId", 1).addProperty("EntryType", "Weekly");
            app.loginToDashboard("mgr1");
            open(app, "My Approvals", "TimeSheet");
            app.click(row(app, R.id.approvalsView, "Anita Sharma (E102)").findViewById(R.id.layoutView));
            app.open(WeeklyApprovalDetailActivity.class);
            app.waitFor(() -> app.texts().contains("Payslip layout"));
            app.click(R.id.rejectBtn);
            app.waitFor(() -> "Provide rejection remarks".equals(app.toast()));
            app.type(R.id.rejectionRemarks, "Split the hours by day");
            app.click(R.id.rejectBtn);
            app.waitFor(() -> "TimeSheet rejected successfully".equals(app.toast()));

            List<JsonObject> week = app.server.store().where("timesheetEntries", "GroupId", "a6000000-0000-4000-8000-000000000003");
            assertEquals(2, week.size());
            for (JsonObject e : week) assertEquals("Split the hours by day", e.get("RejectionRemarks").getAsString());
        }
    }

    /** The new-entry dialog, filled where values are given, and saved. */
    private static void entry(AppDriver app, String project, String task, String workFrom, String remarks, String hours) {
        app.click(R.id.newEntry);
        Dialog dialog = app.dialog();
        if (project != null) {
            pick(app, dialog, R.id.project, project);
            pick(app, dialog, R.id.task, task);
            pick(app, dialog, R.id.workFrom, workFrom);
            ((EditText) dialog.findViewById(R.id.remarks)).setText(remarks);
            // The field takes digits (number input) and shows them in its HH:mm mask.
            ((EditText) dialog.findViewById(R.id.hours)).setText(hours);
        }
        app.click(dialog.findViewById(R.id.save));
    }

    private static void pick(AppDriver app, Dialog dialog, int field, String entry) {
        app.click(dialog.findViewById(field));
        app.waitFor(() -> app.dialog() != dialog && app.texts().contains(entry));
        app.click(entry);
    }
}
