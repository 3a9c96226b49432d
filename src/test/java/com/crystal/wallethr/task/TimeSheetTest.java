/*
 * Drives the timesheet screens for daily and weekly entry and for the manager's approval, then
 * checks what the test server stored. Entries go through the new-entry dialog, filled by the entry
 * and weekEntry helpers. When the project is null the helpers leave every field empty, so the
 * dialog's validation shows. Several flows wait for the screen's load call to appear in the call
 * log and pause briefly before touching views. weekly switches the company to weekly entry before
 * login. Hours are typed as four digits and stored in minutes, so 0430 and 0300 are stored as 270
 * and 180.
 */
package com.crystal.wallethr.task;

import static com.crystal.wallethr.testing.Steps.days;
import static com.crystal.wallethr.testing.Steps.open;
import static com.crystal.wallethr.testing.Steps.shown;
import static com.crystal.wallethr.testing.Steps.tap;
import static com.crystal.wallethr.testing.Steps.waitRow;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.stubserver.Store;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.timesheet.ui.activities.AddNewTaskActivity;
import com.crystal.wallethr.timesheet.ui.activities.DailyApprovalDetailActivity;
import com.crystal.wallethr.timesheet.ui.activities.WeeklyApprovalDetailActivity;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Timesheets: two entries of today and two of this week submitted, a new project task from My Tasks, and the manager's
 * approval of a day and rejection of a week (My Approvals, TimeSheet).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSheetTest {

    @Test
    public void entersAndSubmitsTodaysTimesheet() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Request Status", "TimeSheet");
            // The daily screen loads through ProcessDailyLogic, and the short pause lets its
            // answer reach the views.
            app.waitFor(() -> app.server.calls().stream().anyMatch(c -> c.endsWith("ProcessDailyLogic")));
            app.pause(300);
            DatePickerButton date = app.view(R.id.datePicker);
            Date today = date.getDate();
            // Moves the picker one day ahead (today plus 86,400,000 ms), so the new entry below is
            // refused as a future date.
            shown(app, () -> date.setDate(new Date(today.getTime() + 24 * 3600 * 1000L)), "ProcessDailyLogic");
            app.click(R.id.newEntry);
            app.waitFor(() -> "Entry is not allowed for future date!".equals(app.toast()));
            shown(app, () -> date.setDate(today), "ProcessDailyLogic");
            // Saving an empty dialog reports the missing project, and homeBtn leaves that dialog
            // before the next entry.
            entry(app, null, null, null, null, null);
            app.waitFor(() -> "Select Project".equals(app.toast()));
            app.click(R.id.homeBtn);
            entry(app, "Payroll revamp", "Salary rules", "Office", "Overtime rules", "0430");
            entry(app, "HR mobile app", "Login screen", "Onsite", "Passcode screen", "0300");
            RecyclerView list = app.view(R.id.timeSheetView);
            app.waitFor(() -> list.getAdapter().getItemCount() == 2 && app.texts().contains("Task: Salary rules"));
            // A third entry of three hours would bring the day to 10:30 (4:30 + 3:00 + 3:00),
            // above the ten hours the toast names. The entry is refused and its dialog is closed
            // through its own homeBtn.
            Dialog third = entry(app, "HR mobile app", "Login screen", "Office", "Review", "0300");
            app.waitFor(() -> "Total hours should be between 10 hours".equals(app.toast()));
            app.click(third.findViewById(R.id.homeBtn));
            app.click(R.id.save);
            app.waitFor(() -> "TimeSheet submitted successfully".equals(app.toast()));
            // After the submit, TimeSheet is opened again for the same date and a new entry is
            // tried; it must be refused.
            reopenAndTryANewEntry(app, "ProcessDailyLogic");
            app.waitFor(() -> "TimeSheet Entry already submitted for this date".equals(app.toast()));

            // The first ten characters of the server's timestamp are matched against the start of
            // each entry's Date.
            String day = Store.now().substring(0, 10);
            List<JsonObject> mine = app.server.store().where("timesheetEntries", e -> e.get("AssociateId").getAsInt() == 101
                    && e.get("Date").getAsString().startsWith(day));
            assertEquals(2, mine.size());
            // Both entries of the day share one GroupId, and their values add up to 450 minutes.
            assertEquals(mine.get(0).get("GroupId"), mine.get(1).get("GroupId"));
            assertEquals(270 + 180, mine.get(0).get("Value").getAsInt() + mine.get(1).get("Value").getAsInt());
        }
    }

    @Test
    public void submitsOnlyTheEntriesOfThePickedDate() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Request Status", "TimeSheet");
            app.waitFor(() -> app.server.calls().stream().anyMatch(c -> c.endsWith("ProcessDailyLogic")));
            app.pause(300);
            DatePickerButton date = app.view(R.id.datePicker);
            // One entry stays on today and the next is made after the picker moves to yesterday.
            // Only that second entry must be stored under yesterday's date.
            entry(app, "Payroll revamp", "Salary rules", "Office", "Overtime rules", "0430");
            shown(app, () -> date.setDate(days(-1)), "ProcessDailyLogic");
            entry(app, "HR mobile app", "Login screen", "Onsite", "Passcode screen", "0300");
            app.click(R.id.save);
            app.waitFor(() -> "TimeSheet submitted successfully".equals(app.toast()));

            // Uses the yyyy-MM-dd form to match the start of the stored Date strings.
            String day = new SimpleDateFormat("yyyy-MM-dd").format(days(-1));
            List<JsonObject> sent = app.server.store().where("timesheetEntries", e -> e.get("AssociateId").getAsInt() == 101
                    && e.get("Date").getAsString().startsWith(day));
            assertEquals(1, sent.size());
            assertEquals("Login screen", sent.get(0).get("TaskName").getAsString());
        }
    }

    @Test
    public void managerApprovesADay() {
        try (AppDriver app = AppDriver.start().loginToDashboard("mgr1")) {
            open(app, "My Approvals", "TimeSheet");
            app.click(waitRow(app, R.id.approvalsView, "Anita Sharma (E102)").findViewById(R.id.layoutView));
            app.open(DailyApprovalDetailActivity.class);
            app.waitFor(() -> app.texts().contains("Anita Sharma (E102)") && app.texts().contains("Salary rules"));
            // Reject without remarks is refused with a toast, while approve needs none.
            app.click(R.id.rejectBtn);
            app.waitFor(() -> "Provide rejection remarks".equals(app.toast()));
            app.click(R.id.approveBtn);
            app.waitFor(() -> "TimeSheet approved successfully".equals(app.toast()));

            // Every entry of the seeded day group must reach Status 2 after the approval.
            for (JsonObject e : app.server.store().where("timesheetEntries", "GroupId", "a6000000-0000-4000-8000-000000000001"))
                assertEquals(2, e.get("Status").getAsInt());
        }
    }

    @Test
    public void managerApprovesAWeek() {
        try (AppDriver app = weekly("mgr1")) {
            open(app, "My Approvals", "TimeSheet");
            // The month of the seeded week (its first day 8 days ago) picked: the week is listed once.
            waitRow(app, R.id.approvalsView, "Anita Sharma (E102)");
            app.click(R.id.month);
            // The full month name of the date eight days back, in the default locale, selects the
            // seeded week's month from the month list.
            shown(app, () -> app.click(waitRow(app, R.id.rv_from_location, new SimpleDateFormat("MMMM").format(days(-8)))), "GetWeeklyApprovals");
            // Exactly one row shows the week is not listed twice for that month.
            assertEquals(1, ((RecyclerView) app.view(R.id.approvalsView)).getAdapter().getItemCount());
            app.click(waitRow(app, R.id.approvalsView, "Anita Sharma (E102)").findViewById(R.id.layoutView));
            app.open(WeeklyApprovalDetailActivity.class);
            app.waitFor(() -> app.texts().contains("Payslip layout"));
            app.click(R.id.rejectBtn);
            app.waitFor(() -> "Provide rejection remarks".equals(app.toast()));
            // The first reject had no remarks and was refused; with remarks the same button
            // rejects the week.
            app.type(R.id.rejectionRemarks, "Split the hours by day");
            app.click(R.id.rejectBtn);
            app.waitFor(() -> "TimeSheet rejected successfully".equals(app.toast()));

            List<JsonObject> week = app.server.store().where("timesheetEntries", "GroupId", "a6000000-0000-4000-8000-000000000003");
            assertEquals(2, week.size());
            // Both entries of the week group carry the remarks.
            for (JsonObject e : week) assertEquals("Split the hours by day", e.get("RejectionRemarks").getAsString());
        }
    }

    @Test
    public void entersAndSubmitsThisWeek() {
        try (AppDriver app = weekly("emp1")) {
            open(app, "My Requests", "TimeSheet");
            app.waitFor(() -> app.server.calls().stream().anyMatch(c -> c.endsWith("ProcessWeeklyLogic")));
            app.pause(300);
            // Saving the empty weekly dialog shows the project check.
            weekEntry(app, null, null, null, null);
            app.waitFor(() -> "Select Project".equals(app.toast()));
            app.click(R.id.homeBtn);
            weekEntry(app, "Payroll revamp", "Salary rules", "Office", "0430");
            weekEntry(app, "HR mobile app", "Login screen", "Onsite", "0300");
            RecyclerView list = app.view(R.id.timeSheetView);
            app.waitFor(() -> list.getAdapter().getItemCount() == 2);
            app.click(R.id.save);
            app.waitFor(() -> "TimeSheet submitted successfully".equals(app.toast()));
            reopenAndTryANewEntry(app, "ProcessWeeklyLogic");
            app.waitFor(() -> "TimeSheet Entry already submitted for this week".equals(app.toast()));

            Calendar today = Calendar.getInstance();
            // Weekly entries are the ones that have a Week field.
            List<JsonObject> week = app.server.store().where("timesheetEntries", e -> e.get("AssociateId").getAsInt() == 101 && e.has("Week"));
            assertEquals(2, week.size());
            assertEquals(week.get(0).get("GroupId"), week.get(1).get("GroupId"));
            // The week of the month counts from day 1 in blocks of seven: day 15 gives (15 - 1) /
            // 7 + 1 = 3, and day 7 gives 1.
            assertEquals((today.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1, week.get(0).get("Week").getAsInt());
            assertEquals(270 + 180, week.get(0).get("Value").getAsInt() + week.get(1).get("Value").getAsInt());
        }
    }

    @Test
    public void myTasksOpensANewTaskWithTheServersClients() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Request Status", "TimeSheet");
            app.click("My Tasks");
            app.click(R.id.addTask);
            app.open(AddNewTaskActivity.class);
            // The new-task screen searches for clients when it opens, and the client chooser must
            // then list both seeded clients.
            app.waitFor(() -> app.server.calls().stream().anyMatch(c -> c.endsWith("ApiClient/Search")));
            app.pause(300);
            app.click(R.id.client);
            app.waitFor(() -> app.dialog() != null && app.texts().containsAll(List.of("Acme Foods", "Globex")));
        }
    }

    @Test
    public void newTaskPicksAProjectAndFetchesItsAssociates() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Request Status", "TimeSheet");
            app.click("My Tasks");
            app.click(R.id.addTask);
            app.open(AddNewTaskActivity.class);
            app.waitFor(() -> app.server.calls().stream().anyMatch(c -> c.endsWith("ApiProject/Search")));
            app.pause(300);
            app.click(R.id.project);
            app.waitFor(() -> app.dialog() != null && app.texts().contains("Payroll revamp"));
            app.click("Payroll revamp");
            // Choosing a project must make the screen ask the server for that project's
            // associates.
            app.waitFor(() -> app.server.calls().stream().anyMatch(c -> c.endsWith("ProjectAssociateDetails")));
        }
    }

    /** The start for the user, the company keeping its timesheets by the week. */
    private static AppDriver weekly(String user) {
        AppDriver app = AppDriver.start();
        // The seeded settings record of company 1 is changed before login, so the app starts in
        // weekly entry.
        app.server.store().first("timesheetSettings", "CompanyId", 1).addProperty("EntryType", "Weekly");
        return app.loginToDashboard(user);
    }

    /** After a submit, back on the menu: TimeSheet again, and a new entry on the same period. */
    private static void reopenAndTryANewEntry(AppDriver app, String load) {
        // The daily and weekly screens load through different calls, so the caller passes the one
        // to wait on.
        shown(app, () -> tap(app, R.id.menuRV, "TimeSheet"), load);
        app.click(R.id.newEntry);
    }

    /** The weekly new-entry dialog, filled where values are given (hours on today's row), and saved. */
    private static void weekEntry(AppDriver app, String project, String task, String workFrom, String hours) {
        app.click(R.id.newEntry);
        Dialog dialog = app.dialog();
        if (project != null) {
            pick(app, dialog, R.id.project, project);
            pick(app, dialog, R.id.task, task);
            pick(app, dialog, R.id.workFrom, workFrom);
            ViewGroup days = dialog.findViewById(R.id.entryLayout);
            // Dialog rows show dates as dd/MM/yyyy. Only the row equal to today gets hours and
            // remarks, and if no row matches, none is filled.
            String today = new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
            for (int i = 0; i < days.getChildCount(); i++)
                if (today.equals(((TextView) days.getChildAt(i).findViewById(R.id.date)).getText().toString())) {
                    ((EditText) days.getChildAt(i).findViewById(R.id.hours)).setText(hours);
                    ((EditText) days.getChildAt(i).findViewById(R.id.remarks)).setText(task + " work");
                }
        }
        // Save is clicked even when nothing was filled, so the dialog's checks run.
        app.click(dialog.findViewById(R.id.save));
    }

    /** The new-entry dialog, filled where values are given, and saved. */
    private static Dialog entry(AppDriver app, String project, String task, String workFrom, String remarks, String hours) {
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
        // Returned so a caller can close the dialog when its save is refused.
        return dialog;
    }

    /**
     * Opens the field's chooser, waits until a dialog other than the entry dialog is up and shows
     * the text, then clicks the text. Comparing with the entry dialog keeps the click from landing
     * before the chooser opens.
     */
    private static void pick(AppDriver app, Dialog dialog, int field, String entry) {
        app.click(dialog.findViewById(field));
        app.waitFor(() -> app.dialog() != dialog && app.texts().contains(entry));
        app.click(entry);
    }
}
