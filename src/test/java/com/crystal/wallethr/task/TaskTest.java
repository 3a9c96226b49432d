/*
 * Drives the task screens as the employee user emp1, using AppDriver and the Steps helpers, and
 * checks the records the test server stored. The flows go from the menu into the lists of tasks
 * assigned to me and to others, then open a task's detail and its update screen. Other flows
 * create tasks for oneself or for an associate chosen in a picker activity. Validation is checked
 * first by saving with required fields empty and reading the toast or field error; only then are
 * the fields filled. Records are found by TaskNumer, and a new task is expected to get TSK-1005,
 * the number after the seeded TSK-1001 to TSK-1004.
 */
package com.crystal.wallethr.task;

import static com.crystal.wallethr.testing.Steps.allowFiles;
import static com.crystal.wallethr.testing.Steps.back;
import static com.crystal.wallethr.testing.Steps.file;
import static com.crystal.wallethr.testing.Steps.hold;
import static com.crystal.wallethr.testing.Steps.home;
import static com.crystal.wallethr.testing.Steps.open;
import static com.crystal.wallethr.testing.Steps.pick;
import static com.crystal.wallethr.testing.Steps.pickFiles;
import static com.crystal.wallethr.testing.Steps.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.task.ui.AssociatePickerActivity;
import com.crystal.wallethr.task.ui.fragments.TaskMyTaskDetailActivity;
import com.crystal.wallethr.task.ui.fragments.TaskMyTaskOtherDetailActivity;
import com.crystal.wallethr.task.ui.fragments.UpdateMyOtherTaskActivity;
import com.crystal.wallethr.task.ui.fragments.UpdateMyTaskActivity;
import com.crystal.wallethr.testing.AppDriver;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tasks: the lists assigned to me and to others, a task's detail and timeline, its update, and new
 * tasks for myself and for another picked from the associate list.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void listsMyAndOthersTasksAndUpdatesOne() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Request Status", "Task");
            // waitRow waits for a list row that holds all the given texts. TSK-1001 must show its
            // assigner's name and code.
            waitRow(app, R.id.rv_assigntaskView, "TSK-1002");
            waitRow(app, R.id.rv_assigntaskView, "TSK-1001", "Meera Menon [E100]");
            app.click("Assign to Others");
            waitRow(app, R.id.rv_assigntaskView, "TSK-1003", "Anita Sharma( E102 )");
            waitRow(app, R.id.rv_assigntaskView, "TSK-1004");
            app.click("Assign to Me");
            // waitRow returns the row view, and the click goes to its full-view card, which opens
            // the detail activity.
            app.click(waitRow(app, R.id.rv_assigntaskView, "TSK-1002").findViewById(R.id.card_fullview));

            app.open(TaskMyTaskDetailActivity.class);
            app.waitFor(() -> app.texts().contains("Two of five renewed"));
            assertTrue(app.texts().contains("Renew certificates"));
            app.click(R.id.lay_updateTask);
            app.open(UpdateMyTaskActivity.class);
            AutoCompleteTextView status = app.view(R.id.et_status);
            // Picking Completed makes a date required, which the first save reports with a toast.
            pick(app, status, "Completed");
            app.click(R.id.btnSave);
            app.waitFor(() -> "Date is required".equals(app.toast()));
            ((DatePickerMaterialButton) app.view(R.id.dp_assign_date)).setDate(new Date());
            app.waitFor(() -> app.dialog() != null && app.texts().contains("OK"));
            app.click("OK");
            app.type(R.id.et_notes, "All five renewed");
            app.click(R.id.btnSave);
            app.waitFor(() -> "Task TSK-1002 updated successfully".equals(app.toast()));

            // Looked up by TaskNumer, the field name the stored records use.
            JsonObject task = app.server.store().first("tasks", "TaskNumer", "TSK-1002");
            assertEquals("Completed", task.get("Status").getAsString());
            assertEquals("All five renewed", task.get("CompletedNotes").getAsString());
        }
    }

    @Test
    public void addsATaskForMyself() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "My Requests", "Task");
            app.waitFor(() -> app.view(R.id.lay_task_nature).isShown());
            app.click(R.id.btnSave);
            // Saving the empty form must show an error on the task field itself.
            assertEquals("Task is required", String.valueOf(((TextInputLayout) app.view(R.id.ti_task)).getError()));

            app.type(R.id.et_task, "Plan the offsite");
            app.type(R.id.et_desc, "Venue and agenda for January");
            // Two files of the device go with it, picked together in the document picker.
            allowFiles(app);
            ListView files = app.view(R.id.files_list_field);
            // The last item of the files list is the add entry, and clicking it opens the picker.
            // The list starts with that one item, so after two files are added it holds three.
            files.performItemClick(null, files.getAdapter().getCount() - 1, 0);
            pickFiles(app, file(app, "agenda.txt", "Notes: agenda.txt"), file(app, "venues.txt", "Notes: venues.txt"));
            app.waitFor(() -> files.getAdapter().getCount() == 3);
            AutoCompleteTextView nature = app.view(R.id.et_nature_task);
            pick(app, nature, "Support");
            app.click(R.id.btnSave);
            app.waitFor(() -> "Task TSK-1005 saved successfully".equals(app.toast()));

            JsonObject task = app.server.store().first("tasks", "TaskNumer", "TSK-1005");
            // 101 is the logged-in employee, since the task was made for oneself.
            assertEquals(101, task.get("AssignTo").getAsInt());
            assertEquals("Support", task.get("NatureOfTaskName").getAsString());
            assertEquals("Venue and agenda for January", task.get("TaskDescription").getAsString());
            String attached = task.get("UserAttachment").getAsString();
            // Both file names must appear somewhere in the attachment field.
            assertTrue(attached.contains("agenda.txt") && attached.contains("venues.txt"));
        }
    }

    @Test
    public void leavesANewTaskWhileItsFileUploads() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "My Requests", "Task");
            app.waitFor(() -> app.view(R.id.lay_task_nature).isShown());
            allowFiles(app);
            // The count of stored task files before the upload, so the upload can be counted.
            int stored = app.server.store().list("taskFiles").size();
            // hold makes the server wait on the upload endpoint until the returned latch is
            // counted down, so the screen can be left while the request is still open.
            CountDownLatch uploaded = hold(app, "Modules/TaskManager/Home/UploadMultipleAttachments", true);
            ListView files = app.view(R.id.files_list_field);
            files.performItemClick(null, files.getAdapter().getCount() - 1, 0);
            pickFiles(app, file(app, "agenda.txt", "Notes: agenda.txt"));
            // Back to the dashboard before the upload is answered.
            home(app);
            // Releasing the upload only after the form is gone still has to store exactly one more
            // file.
            uploaded.countDown();
            app.waitFor(() -> app.server.store().list("taskFiles").size() == stored + 1);
            // Gives the app time to handle the reply after the store changed.
            app.pause(1000);
        }
    }

    @Test
    public void addsATaskForAnotherPickedFromTheListAndEditsIt() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "My Requests", "Task");
            app.click("Assign to Others");
            app.waitFor(() -> app.view(R.id.lay_task_nature).isShown());
            app.type(R.id.et_task, "Check leave balances");
            app.type(R.id.et_desc, "Compare with the payroll export");
            AutoCompleteTextView nature = app.view(R.id.et_nature_task);
            pick(app, nature, "Development");
            app.click(R.id.btnSave);
            // On the others tab with no assignee chosen, the save must create nothing on the
            // server.
            assertTrue(app.server.store().where("tasks", "TaskName", "Check leave balances").isEmpty());

            app.click(R.id.et_task_assign_to);
            // app.open returns the picker activity started by the field; it is kept so that back
            // can close it.
            Activity picker = app.open(AssociatePickerActivity.class);
            app.click(waitRow(app, R.id.rv_employeeList, "Anita Sharma"));
            // Back returns to the form, which now holds the picked associate, as the AssignTo of
            // 102 below shows.
            back(app, picker);
            app.click(R.id.btnSave);
            app.waitFor(() -> "Task TSK-1005 saved successfully".equals(app.toast()));

            JsonObject task = app.server.store().first("tasks", "TaskNumer", "TSK-1005");
            assertEquals(102, task.get("AssignTo").getAsInt());
            // AssignBy 101 is the logged-in employee who made the task.
            assertEquals(101, task.get("AssignBy").getAsInt());
            assertEquals("Development", task.get("NatureOfTaskName").getAsString());

            // Given without a due date, it is edited from Assign to Others with the due date empty.
            home(app);
            open(app, "Request Status", "Task");
            app.click("Assign to Others");
            app.click(waitRow(app, R.id.rv_assigntaskView, "TSK-1005").findViewById(R.id.iv_edit));
            app.waitFor(() -> app.view(R.id.lay_task_nature).isShown());
            // The due date button shows empty text because none was set when the task was made.
            assertEquals("", String.valueOf(((DatePickerMaterialButton) app.view(R.id.et_due_date)).getText()));
            app.type(R.id.et_desc, "Compare with the June payroll export");
            // The assignee is filled in after the edit form loads, so the save waits for it.
            app.waitFor(() -> "Anita Sharma".contentEquals(((EditText) app.view(R.id.et_task_assign_to)).getText()));
            app.click(R.id.btnSave);
            app.waitFor(() -> "Task TSK-1005 updated successfully".equals(app.toast()));
            // The record fetched before the edit is checked again, so the update must show in that
            // same object.
            assertEquals("Compare with the June payroll export", task.get("TaskDescription").getAsString());
        }
    }

    @Test
    public void reassignsATaskGivenToAnother() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Request Status", "Task");
            app.click("Assign to Others");
            app.click(waitRow(app, R.id.rv_assigntaskView, "TSK-1003").findViewById(R.id.card_fullview));
            app.open(TaskMyTaskOtherDetailActivity.class);
            app.waitFor(() -> app.texts().contains("Review the payroll test plan") && app.texts().contains("plan.txt"));
            ((ListView) app.view(R.id.files_list_field)).performItemClick(null, 0, 0);
            app.waitFor(() -> app.server.calls().stream().anyMatch(c -> c.contains("ViewAttachment")));
            app.click(R.id.lay_updateTask);
            app.open(UpdateMyOtherTaskActivity.class);
            app.click(R.id.btnSave);
            // Saving with no status picked must be refused with a toast.
            app.waitFor(() -> "Status is required".equals(app.toast()));

            AutoCompleteTextView status = app.view(R.id.et_status);
            pick(app, status, "Reassign");
            app.click(R.id.et_task_assign_to_updatetask);
            // Reassigning uses the picker from the shared package, a different class from the one
            // used when creating a task.
            Activity picker = app.open(com.crystal.wallethr.shared.AssociatePickerActivity.class);
            app.click(waitRow(app, R.id.rv_employeeList, "Meera Menon"));
            back(app, picker);
            ((DatePickerMaterialButton) app.view(R.id.dp_assign_date)).setDate(new Date());
            app.waitFor(() -> app.dialog() != null && app.texts().contains("OK"));
            app.click("OK");
            app.type(R.id.et_notes, "Meera takes it over");
            app.click(R.id.btnSave);
            app.waitFor(() -> "Task TSK-1003 updated successfully".equals(app.toast()));

            JsonObject task = app.server.store().first("tasks", "TaskNumer", "TSK-1003");
            // 100 is the associate picked in the list; the status and notes come from the update
            // form.
            assertEquals(100, task.get("AssignTo").getAsInt());
            assertEquals("Reassign", task.get("Status").getAsString());
            assertEquals("Meera takes it over", task.get("CompletedNotes").getAsString());
        }
    }
}
