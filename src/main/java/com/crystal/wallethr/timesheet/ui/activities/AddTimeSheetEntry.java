/*
 * Collects one timesheet entry for the date passed in the "Date" extra and hands it back to the
 * caller under the "ApiTimeSheetEntry" result extra. On create it requests the day's data, and
 * only if that data sets allow does it make the task, project and work-from fields open
 * bottom-sheet lists. Each update method copies the chosen item's name into its field, keeps its
 * id and closes the sheet. Save checks project, task, work from, remarks and hours in that order
 * and stops at the first empty one. It then parses the hours as HH:MM and returns RESULT_OK only
 * if the time is within the daily maximum.
 */
package com.crystal.wallethr.timesheet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.timesheet.beans.ApiEmployeeTasks;
import com.crystal.wallethr.timesheet.beans.ApiProjectModel;
import com.crystal.wallethr.timesheet.beans.ApiTimeSheetEntry;
import com.crystal.wallethr.timesheet.beans.TimeSheetDailyModel;
import com.crystal.wallethr.timesheet.service.ApiTimeSheetEntryService;
import com.crystal.wallethr.timesheet.ui.adapters.ProjectDropdownAdapter;
import com.crystal.wallethr.timesheet.ui.adapters.TaskDropdownAdapter;
import com.crystal.wallethr.timesheet.ui.adapters.WorkFromDropdownAdapter;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class AddTimeSheetEntry extends AppCompatActivity implements View.OnClickListener {

    /**
     * The selection fields show names, while the matching ids are kept separately in taskId,
     * projectId and workFromStr.
     */
    TextInputEditText task, project, workFrom;
    AppCompatEditText hours, remarks;

    Toolbar toolbar;
    MaterialButton save;

    /**
     * Null until the daily reply arrives; the task and project taps and the hour limit in save all
     * read it.
     */
    private TimeSheetDailyModel dailyModel;
    private View bottomSheetView;
    private RecyclerView rv_bottomSheetView;
    private BottomSheetDialog dialog;

    private ProjectDropdownAdapter projectDropdownAdapter;
    private TaskDropdownAdapter taskDropdownAdapter;
    private WorkFromDropdownAdapter workFromDropdownAdapter;

    /**
     * Rebuilt on each work-from tap; updateWorkFrom indexes into it by the position picked.
     */
    private List<String> WorkFromList;

    private ApiTimeSheetEntryService timesheetEntryService;

    /**
     * Set only by the update methods; save copies them into the entry next to the displayed text.
     */
    private String taskId, projectId, workFromStr;
    /**
     * Null when the intent has no extras; it is put into the entry unchanged.
     */
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_time_sheet_entry);
        toolbar = findViewById(R.id.toolbar);
        task = findViewById(R.id.task);
        project = findViewById(R.id.project);
        workFrom = findViewById(R.id.workFrom);
        hours = findViewById(R.id.hours);
        remarks = findViewById(R.id.remarks);
        save = findViewById(R.id.save);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("TimeSheet Entry");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        timesheetEntryService = new ApiTimeSheetEntryService(this);

        if (getIntent().getExtras() != null) {
            date = getIntent().getExtras().getString("Date");
        }
        // The save button is wired at once, whatever the daily reply says, while the selection
        // fields wait for it.
        getDailyData();
        save.setOnClickListener(this);
    }

    private void getDailyData() {

        timesheetEntryService.GetTimeSheetData(new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String success, SuccessJsonDataModel model) {
                dailyModel = (TimeSheetDailyModel) model.getData();

                // When allow is false the fields never get listeners, so no selection sheet can
                // open.
                if (dailyModel.allow) {
                    updateUI(dailyModel);
                }

            }

            @Override
            public void onError(String error, int errorCode) {

            }
        });

    }

    private void updateUI(TimeSheetDailyModel model) {

        // No listeners are attached without a model, so the fields stay inert.
        if (model == null) {
            return;
        }


        task.setOnClickListener(this);
        project.setOnClickListener(this);
        workFrom.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing here sets no result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.workFrom:
                // Four fixed options; their order gives positions 0 to 3, which updateWorkFrom
                // maps back to the string.
                WorkFromList = new ArrayList<>();
                WorkFromList.add("Office");
                WorkFromList.add("Work From Home");
                WorkFromList.add("Onsite");
                WorkFromList.add("Offsite");
                workFromDropdownAdapter.notifyFilter(WorkFromList);
                showBottomSheet(workFromDropdownAdapter);
                break;
            case R.id.task:
                // The task and project lists come from the daily reply, the same lists the update
                // methods index into.
                taskDropdownAdapter.notifyFilter(dailyModel.employeeTasks);
                showBottomSheet(taskDropdownAdapter);
                break;
            case R.id.project:
                projectDropdownAdapter.notifyFilter(dailyModel.projects);
                showBottomSheet(projectDropdownAdapter);
                break;
            case R.id.save:
                save();
                break;
        }
    }

    /**
     * The dialog is kept in a field so the update methods can cancel the sheet after a pick. The
     * sheet is half the screen height.
     */
    private void showBottomSheet(RecyclerView.Adapter adapter) {
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_from_location, null);
        dialog = new BottomSheetDialog(this);

        int height = Helper.getScreenHeight(this);

        rv_bottomSheetView = bottomSheetView.findViewById(R.id.rv_from_location);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_bottomSheetView.setLayoutManager(layoutManager);
        rv_bottomSheetView.setItemAnimator(new DefaultItemAnimator());
        rv_bottomSheetView.setAdapter(adapter);
        dialog.setContentView(bottomSheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 2));
        dialog.show();

    }

    /**
     * Each check runs only if the one before passed, so one tap flags at most one empty field.
     */
    private void save() {
        ApiTimeSheetEntry entry = new ApiTimeSheetEntry();
        entry.setDate(date);

        // Presence is judged by the field text, not by the stored id.
        if (!StringUtil.isNullOrEmpty(project.getText().toString())) {
            entry.setProjectId(projectId);
            entry.setProjectName(project.getText().toString());
            if (!StringUtil.isNullOrEmpty(task.getText().toString())) {
                entry.setTaskId(taskId);
                entry.setTaskName(task.getText().toString());
                if (!StringUtil.isNullOrEmpty(workFrom.getText().toString())) {
                    entry.setWorkFrom(workFromStr);
                    if (!StringUtil.isNullOrEmpty(remarks.getText().toString())) {
                        entry.setRemarks(remarks.getText().toString());
                        if (!StringUtil.isNullOrEmpty(hours.getText().toString())) {
                            // Hours are entered as HH:MM and compared in minutes
                            String[] enteredHoursMinutes = hours.getText().toString().split(":");
                            // "2:30" gives 2 * 60 + 30 = 150 minutes. Text with no colon or with
                            // non-numeric parts is refused with a message.
                            int enteredMinutes;
                            // A split of "2:30" gives ["2", "30"]; "230" gives one part, so
                            // reading the second throws and the input is refused. A third part, as
                            // in "2:30:15", is ignored.
                            try {
                                enteredMinutes = Integer.parseInt(enteredHoursMinutes[0]) * 60 + Integer.parseInt(enteredHoursMinutes[1]);
                            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                hours.setError("Enter Hours as HH:MM!");
                                Toast.makeText(this, "Enter Hours as HH:MM", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // With maximumHoursPerDay 8 the limit is 480 minutes. "8:00" (480)
                            // passes because the test is inclusive, while "8:01" (481) is refused.
                            int maxEnteredMinutes = dailyModel.maximumHoursPerDay * 60;
                            if (maxEnteredMinutes >= enteredMinutes) {
                                // The entry keeps both the typed text and its value in minutes.
                                entry.setHours(hours.getText().toString());
                                entry.setValue(enteredMinutes);

                                Intent i = new Intent();
                                i.putExtra("ApiTimeSheetEntry", entry);
                                // The result is set before finish so the caller receives the entry
                                // with RESULT_OK.
                                setResult(RESULT_OK, i);
                                finish();

                            } else {
                                // The activity stays open so the hours can be corrected.
                                Toast.makeText(this, "Greater than available hours!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            hours.setError("Enter Hours!");
                            Toast.makeText(this, "Enter Hours", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        remarks.setError("Enter Remarks!");
                        Toast.makeText(this, "Enter Remarks", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    workFrom.setError("Select WorkFrom!");
                    Toast.makeText(this, "Select WorkFrom", Toast.LENGTH_SHORT).show();
                }
            } else {
                task.setError("Select Task!");
                Toast.makeText(this, "Select Task", Toast.LENGTH_SHORT).show();
            }
        } else {
            project.setError("Select Project!");
            Toast.makeText(this, "Select Project", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The position indexes dailyModel.employeeTasks, the list the task sheet was filled from. The
     * sheet is cancelled after the name is shown.
     */
    public void updateTask(int adapterPosition) {
        ApiEmployeeTasks api = dailyModel.employeeTasks.get(adapterPosition);
        task.setText(api.TaskName);
        dialog.cancel();
        taskId = api.TaskId;
    }

    /**
     * Shows the project's long name and keeps its projectId for save.
     */
    public void updateProject(int adapterPosition) {
        ApiProjectModel apiProjectModel = dailyModel.projects.get(adapterPosition);
        project.setText(apiProjectModel.longName);
        dialog.cancel();
        projectId = apiProjectModel.projectId;
    }

    /**
     * The shown text and the stored value are the same string from the fixed option list.
     */
    public void updateWorkFrom(int adapterPosition) {
        workFrom.setText(WorkFromList.get(adapterPosition));
        dialog.cancel();
        workFromStr = WorkFromList.get(adapterPosition);
    }
}
