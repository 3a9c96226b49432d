package com.crystal.wallethr.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.task.ui.AssociatePickerActivity;
import com.crystal.wallethr.task.ui.fragments.TaskMyTaskDetailActivity;
import com.crystal.wallethr.task.ui.fragments.TaskMyTaskOtherDetailActivity;
import com.crystal.wallethr.task.ui.fragments.UpdateMyOtherTaskActivity;
import com.crystal.wallethr.task.ui.fragments.UpdateMyTaskActivity;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.ui.activities.NavigationActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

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
            row(app, R.id.rv_assigntaskView, "TSK-1002");
            app.click("Assign to Others");
            row(app, R.id.rv_assigntaskView, "TSK-1003");
            row(app, R.id.rv_assigntaskView, "TSK-1004");
            app.click("Assign to Me");
            app.click(row(app, R.id.rv_assigntaskView, "TSK-1002").findViewById(R.id.card_fullview));

            app.open(TaskMyTaskDetailActivity.class);
            app.waitFor(() -> app.texts().contains("Two of five renewed"));
            assertTrue(app.texts().contains("Renew certificates"));
            app.click(R.id.lay_updateTask);
            app.open(UpdateMyTaskActivity.class);
            AutoCompleteTextView status = app.view(R.id.et_status);
            app.waitFor(() -> status.getAdapter() != null && status.getAdapter().getCount() > 1);
            status.showDropDown();
            app.idle(50);
            status.setListSelection(position(status, "Completed"));
            status.performCompletion();
            app.click(R.id.btnSave);
            app.waitFor(() -> "Date is required".equals(app.toast()));
            ((DatePickerMaterialButton) app.view(R.id.dp_assign_date)).setDate(new Date());
            app.waitFor(() -> app.dialog() != null && app.texts().contains("OK"));
            app.click("OK");
            app.type(R.id.et_notes, "All five renewed");
            app.click(R.id.btnSave);
            app.waitFor(() -> "Task TSK-1002 updated successfully".equals(app.toast()));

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
            assertEquals("Task is required", String.valueOf(((TextInputLayout) app.view(R.id.ti_task)).getError()));

            app.type(R.id.et_task, "Plan the offsite");
            app.type(R.id.et_desc, "Venue and agenda for January");
            // Two files of the device go with it, picked together in the document picker.
            shadowOf(app.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
            ListView files = app.view(R.id.files_list_field);
            files.performItemClick(null, files.getAdapter().getCount() - 1, 0);
            Activity screen = app.activity();
            ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
            ClipData picked = ClipData.newRawUri("files", file(app, "agenda.txt"));
            picked.addItem(new ClipData.Item(file(app, "venues.txt")));
            Intent result = new Intent();
            result.setClipData(picked);
            shadowOf(screen).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, result);
            app.waitFor(() -> files.getAdapter().getCount() == 3);
            AutoCompleteTextView nature = app.view(R.id.et_nature_task);
            app.waitFor(() -> nature.getAdapter() != null && nature.getAdapter().getCount() > 1);
            nature.showDropDown();
            app.idle(50);
            nature.setListSelection(position(nature, "Support"));
            nature.performCompletion();
            app.click(R.id.btnSave);
            app.waitFor(() -> "Task TSK-1005 saved successfully".equals(app.toast()));

            JsonObject task = app.server.store().first("tasks", "TaskNumer", "TSK-1005");
            assertEquals(101, task.get("AssignTo").getAsInt());
            assertEquals("Support", task.get("NatureOfTaskName").getAsString());
            assertEquals("Venue and agenda for January", task.get("TaskDescription").getAsString());
            String attached = task.get("UserAttachment").getAsString();
            assertTrue(attached.contains("agenda.txt") && attached.contains("venues.txt"));
        }
    }

    @Test
    public void addsATaskForAnotherPickedFromTheList() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "My Requests", "Task");
            app.click("Assign to Others");
            app.waitFor(() -> app.view(R.id.lay_task_nature).isShown());
            app.type(R.id.et_task, "Check leave balances");
            app.type(R.id.et_desc, "Compare with the payroll export");
            AutoCompleteTextView nature = app.view(R.id.et_nature_task);
            app.waitFor(() -> nature.getAdapter() != null && nature.getAdapter().getCount() > 1);
            nature.showDropDown();
            app.idle(50);
            nature.setListSelection(position(nature, "Development"));
            nature.performCompletion();
            app.click(R.id.btnSave);
            assertTrue(app.server.store().where("tasks", "TaskName", "Check leave balances").isEmpty());

            app.click(R.id.et_task_assign_to);
            Activity picker = app.open(AssociatePickerActivity.class);
            app.click(row(app, R.id.rv_employeeList, "Anita Sharma"));
            app.waitFor(picker::isFinishing);
            Activity caller = app.activity();
            shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            app.idle(100);
            app.click(R.id.btnSave);
            app.waitFor(() -> "Task TSK-1005 saved successfully".equals(app.toast()));

            JsonObject task = app.server.store().first("tasks", "TaskNumer", "TSK-1005");
            assertEquals(102, task.get("AssignTo").getAsInt());
            assertEquals(101, task.get("AssignBy").getAsInt());
            assertEquals("Development", task.get("NatureOfTaskName").getAsString());
        }
    }

    @Test
    public void reassignsATaskGivenToAnother() {
        try (AppDriver app = AppDriver.start().loginToDashboard("emp1")) {
            open(app, "Request Status", "Task");
            app.click("Assign to Others");
            app.click(row(app, R.id.rv_assigntaskView, "TSK-1003").findViewById(R.id.card_fullview));
            app.open(TaskMyTaskOtherDetailActivity.class);
            app.waitFor(() -> app.texts().contains("Review the payroll test plan"));
            app.click(R.id.lay_updateTask);
            app.open(UpdateMyOtherTaskActivity.class);
            app.click(R.id.btnSave);
            app.waitFor(() -> "Status is required".equals(app.toast()));

            AutoCompleteTextView status = app.view(R.id.et_status);
            app.waitFor(() -> status.getAdapter() != null && status.getAdapter().getCount() > 1);
            status.showDropDown();
            app.idle(50);
            status.setListSelection(position(status, "Reassign"));
            status.performCompletion();
            app.click(R.id.et_task_assign_to_updatetask);
            Activity picker = app.open(com.crystal.wallethr.shared.AssociatePickerActivity.class);
            app.click(row(app, R.id.rv_employeeList, "Meera Menon"));
            app.waitFor(picker::isFinishing);
            Activity caller = app.activity();
            shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            app.idle(100);
            ((DatePickerMaterialButton) app.view(R.id.dp_assign_date)).setDate(new Date());
            app.waitFor(() -> app.dialog() != null && app.texts().contains("OK"));
            app.click("OK");
            app.type(R.id.et_notes, "Meera takes it over");
            app.click(R.id.btnSave);
            app.waitFor(() -> "Task TSK-1003 updated successfully".equals(app.toast()));

            assertEquals(100, app.server.store().first("tasks", "TaskNumer", "TSK-1003").get("AssignTo").getAsInt());
        }
    }

    /** A file of the device, as the document picker hands it over. */
    private static Uri file(AppDriver app, String name) {
        File file = new File(app.app.getExternalCacheDir(), name);
        try {
            Files.write(file.toPath(), ("Notes: " + name).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Uri.fromFile(file);
    }

    /** From the dashboard, a tile of the grid and then one of the screen it opens. */
    static void open(AppDriver app, String dashboardTile, String tile) {
        app.tap(app.view(R.id.menuRecyclerView), position(app, R.id.menuRecyclerView, dashboardTile));
        app.open(NavigationActivity.class);
        app.tap(app.view(R.id.menuRV), position(app, R.id.menuRV, tile));
    }

    static View row(AppDriver app, int listId, String text) {
        int at = position(app, listId, text);
        RecyclerView list = app.view(listId);
        return list.getLayoutManager().findViewByPosition(at);
    }

    static int position(AppDriver app, int listId, String text) {
        int[] at = {-1};
        app.waitFor(() -> (at[0] = find(app, listId, text)) >= 0);
        return at[0];
    }

    private static int position(AutoCompleteTextView field, String entry) {
        for (int i = 0; i < field.getAdapter().getCount(); i++)
            if (entry.equals(String.valueOf(field.getAdapter().getItem(i)))) return i;
        throw new AssertionError("No " + entry);
    }

    private static int find(AppDriver app, int listId, String text) {
        RecyclerView list;
        try {
            list = app.view(listId);
        } catch (AssertionError notYet) {
            return -1;
        }
        if (list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.idle(20);
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && shows(row, text)) return i;
        }
        return -1;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
