/*
 * Shows one day's timesheet and lets the user add entries to it before submitting them. Picking a
 * date calls loadDataForDate, which fetches that day's model (its rows and an allow flag) and
 * empties the local list of new entries. The add button opens a full-screen dialog, and opening it
 * separately fetches tasks, projects and the daily hour limit into dailyModel. Bottom-sheet
 * pickers fill the dialog's fields through updateTask, updateProject and updateWorkFrom, and
 * saveEntry validates the fields and appends one entry locally. Save then sends all local entries
 * for the picker's date with a fresh request id.
 */
package com.crystal.wallethr.timesheet.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.NItems;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.beans.SuccessJsonModel;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.timesheet.beans.ApiEmployeeTasks;
import com.crystal.wallethr.timesheet.beans.ApiProjectModel;
import com.crystal.wallethr.timesheet.beans.ApiTimeSheetEntry;
import com.crystal.wallethr.timesheet.beans.TimeSheetDailyModel;
import com.crystal.wallethr.timesheet.service.ApiTimeSheetEntryService;
import com.crystal.wallethr.timesheet.service.TimeSheetEntryService;
import com.crystal.wallethr.timesheet.ui.adapters.ProjectDropdownAdapter;
import com.crystal.wallethr.timesheet.ui.adapters.TaskDropdownAdapter;
import com.crystal.wallethr.timesheet.ui.adapters.TimeSheetAdapter;
import com.crystal.wallethr.timesheet.ui.adapters.WorkFromDropdownAdapter;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DailyTimeSheetEntry extends BaseFragment implements View.OnClickListener {

    private Context mContext;
    DatePickerButton datePicker;
    AppCompatImageView newEntry;
    MaterialButton save, saveAsDraft,btnCancel;
    /**
     * Day model from ProcessDailyLogic for the shown date. It is null until that call succeeds,
     * which onClick checks before reading allow.
     */
    private TimeSheetDailyModel timeSheetDailyModel;

    private AppCompatEditText hours, remarks;
    private TextInputEditText task, project, workFrom;

    /**
     * Entries added in this screen for the shown date and not yet submitted. loadDataForDate
     * empties it, saveEntry and onActivityResult append to it, and onSave sends it as is.
     */
    private List<ApiTimeSheetEntry> apiTimeSheetEntries = new ArrayList<>();
    RecyclerView timeSheetView;
    private TimeSheetAdapter timeSheetAdapter;
    /**
     * Day data from GetTimeSheetData, fetched each time the add dialog opens: employee tasks,
     * projects and maximumHoursPerDay. Until the first fetch returns it is null, so the task and
     * project pickers do nothing and saveEntry stops silently.
     */
    private TimeSheetDailyModel dailyModel;



    /**
     * Ids picked in the bottom sheets. updateTask, updateProject and updateWorkFrom write them
     * together with the visible text, and saveEntry copies them only after checking that text.
     */
    private String taskId, projectId, workFromStr;

    private ProjectDropdownAdapter projectDropdownAdapter;
    private TaskDropdownAdapter taskDropdownAdapter;
    private WorkFromDropdownAdapter workFromDropdownAdapter;

    private Dialog addEntrydialog;

    private AppCompatTextView dateView;
    private ApiTimeSheetEntryService apiTimesheetEntryService;

    private NItems SaveDailyEntry;
    /**
     * Options of the work-from picker. It is rebuilt on each open, so the position passed to
     * updateWorkFrom indexes the same four items.
     */
    private List<String> WorkFromList = new ArrayList<>();

    /**
     * Bottom sheet shown last by showBottomSheet; the update methods cancel it after a pick.
     */
    private BottomSheetDialog dialog;

    private View bottomSheetView;

    private RecyclerView rv_bottomSheetView;
    private ProgressBar progressBar;

    public static DailyTimeSheetEntry newInstance() {
        DailyTimeSheetEntry fragment = new DailyTimeSheetEntry();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Built before any view exists, so every load and the list share one service and one
        // adapter for the fragment's life.
        apiTimesheetEntryService = new ApiTimeSheetEntryService(mContext);
        timeSheetAdapter = new TimeSheetAdapter(mContext);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_time_sheet_entry, container, false);

        timeSheetView = view.findViewById(R.id.timeSheetView);
        newEntry = view.findViewById(R.id.newEntry);
        datePicker = view.findViewById(R.id.datePicker);
        save = view.findViewById(R.id.save);
        saveAsDraft = view.findViewById(R.id.saveAsDraft);
        btnCancel= view.findViewById(R.id.btnCancel);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The picker starts on today, matching the direct loadDataForDate call at the end of this
        // method.
        datePicker.setText(DateTimeHelper.DATE_FORMAT.format(DateTimeHelper.getTodayDate()));

        datePicker.setOnDateChangedListener(date -> loadDataForDate(date));

        timeSheetView.setLayoutManager(new LinearLayoutManager(mContext));
        timeSheetView.setAdapter(timeSheetAdapter);
        // Only newEntry and save go through onClick; btnCancel gets its own listener in
        // loadDataForDate.
        newEntry.setOnClickListener(this);
        save.setOnClickListener(this);
        loadDataForDate(DateTimeHelper.getTodayDate());


    }

    /**
     * Round-trips the date through ISO_FORMAT_TYPE_3 so only the fields that format keeps survive,
     * then sends it in ISO_FORMAT_TYPE_2, the same format newEntry and onSave use. Entries added
     * for the date shown before are dropped, so onSave sends only those of this date.
     */
    private void loadDataForDate(Date date) {
        // Done before the request, so unsubmitted entries are lost even when the load then fails
        // and the list stays empty.
        apiTimeSheetEntries.clear();
        timeSheetAdapter.notifyData(apiTimeSheetEntries);

        String str = DateTimeHelper.ISO_FORMAT_TYPE_3.format(date);
        Date getDate = null;
        try {
            getDate = DateTimeHelper.ISO_FORMAT_TYPE_3.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String newFormat = DateTimeHelper.ISO_FORMAT_TYPE_2.format(getDate);

        apiTimesheetEntryService.ProcessDailyLogic(newFormat,new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String message, SuccessJsonDataModel response) {
                Common.closeConnection(getContext());
                // Replaces the model for the shown date; newEntry and onClick read its allow flag.
                // The list shows the server rows; apiTimeSheetEntries was emptied when the load began.
                timeSheetDailyModel = (TimeSheetDailyModel) response.getData();
                timeSheetAdapter.notifyData(timeSheetDailyModel.rows);

            }

            @Override
            public void onError(String message, int errorcode) {
                // 503: server under maintenance
                if(errorcode == 503){
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // This is checked independently of the 503 branch, so a 503 also reaches this
                // if/else. A forbidden message or a 403 goes to Common.NewCookie and skips
                // closeConnection and the toast. Any other error closes loading and shows the
                // server message.
                if(mContext.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorcode == 403) {
                    Common.NewCookie(getActivity());
                }
                else{
                    Common.closeConnection(getContext());
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });



        // Re-attached on every load; setOnClickListener replaces the previous listener, so the
        // button keeps exactly one.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Today always opens the dialog for today. A past date opens it only when the day model allows
     * entry; a future date, or a past date with allow false, ends in the future-date toast.
     * Date.equals compares exact milliseconds, so the picker's date must carry the same time part
     * as getTodayDate to count as today. timeSheetDailyModel is read without a null check, which
     * relies on onClick having checked it. Example: yesterday with allow true opens a dialog dated
     * yesterday.
     */
    public void newEntry() {
        if (DateTimeHelper.getTodayDate().equals(datePicker.getDate())) {
            addTimeSheetDialog(DateTimeHelper.ISO_FORMAT_TYPE_2.format(DateTimeHelper.getTodayDate()));
        } else {
            if (DateTimeHelper.getTodayDate().after(datePicker.getDate()) && timeSheetDailyModel.allow) {
                addTimeSheetDialog(DateTimeHelper.ISO_FORMAT_TYPE_2.format(datePicker.getDate()));
            } else {
                Toast.makeText(mContext, "Entry is not allowed for future date!", Toast.LENGTH_SHORT).show();
            }
        }

    }




    /**
     * Opens a full-screen dialog for one entry on the given ISO_FORMAT_TYPE_2 date. Each call
     * inflates new views and re-points the task, project, workFrom, hours and remarks fields at
     * them, so saveEntry and the update methods always act on the newest dialog.
     */
    private void addTimeSheetDialog(String date) {
        addEntrydialog = new Dialog(mContext, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        addEntrydialog.setContentView(R.layout.add_time_sheet_entry);

        dateView = addEntrydialog.findViewById(R.id.date);
        task = addEntrydialog.findViewById(R.id.task);
        project = addEntrydialog.findViewById(R.id.project);
        workFrom = addEntrydialog.findViewById(R.id.workFrom);
        hours = addEntrydialog.findViewById(R.id.hours);
        remarks = addEntrydialog.findViewById(R.id.remarks);
        progressBar = addEntrydialog.findViewById(R.id.progressBar);
        MaterialButton button = addEntrydialog.findViewById(R.id.save);
        AppCompatImageView home = addEntrydialog.findViewById(R.id.homeBtn);

        try {
            // The date arrives as ISO_FORMAT_TYPE_2 text and is shown in DATE_FORMAT. On a parse
            // failure the label keeps whatever the layout set.
            dateView.setText(DateTimeHelper.DATE_FORMAT.format(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Fetched asynchronously, so the dialog is shown before dailyModel arrives, and the
        // pickers and saveEntry tolerate it being null.
        getDailyData();

        task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before getDailyData has returned are ignored.
                if (dailyModel == null) return;
                taskDropdownAdapter = new TaskDropdownAdapter(DailyTimeSheetEntry.this);
                taskDropdownAdapter.notifyFilter(dailyModel.employeeTasks);
                showBottomSheet(taskDropdownAdapter);

            }
        });

         project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dailyModel == null) return;
                projectDropdownAdapter = new ProjectDropdownAdapter(DailyTimeSheetEntry.this);
                projectDropdownAdapter.notifyFilter(dailyModel.projects);
                showBottomSheet(projectDropdownAdapter);
            }
        });

        workFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rebuilt on every tap. updateWorkFrom reads the picked label from this list by
                // position; that label is both shown and stored in workFromStr.
                WorkFromList = new ArrayList<>();
                WorkFromList.add("Office");
                WorkFromList.add("Work From Home");
                WorkFromList.add("Onsite");
                WorkFromList.add("Offsite");

                workFromDropdownAdapter = new WorkFromDropdownAdapter(DailyTimeSheetEntry.this);
                workFromDropdownAdapter.notifyFilter(WorkFromList);
                showBottomSheet(workFromDropdownAdapter);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's own date is passed through, so the entry keeps that date even if
                // the picker changes while the dialog is open.
                saveEntry(date);
            }
        });


        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEntrydialog.dismiss();
            }
        });
        addEntrydialog.show();
    }

    /**
     * Checks the open dialog's fields in order (project, task, work from, remarks, hours) and
     * stops at the first failure with a field error and a toast. It then checks the hour limits,
     * appends the entry to apiTimeSheetEntries, refreshes the list and closes the dialog. Nothing
     * is sent to the server here; onSave does that.
     */
    private void saveEntry(String date) {
        ApiTimeSheetEntry timeSheetEntry = new ApiTimeSheetEntry();
        timeSheetEntry.setDate(date);

        // The shown text is what gets checked, but the id stored is projectId, which updateProject
        // set together with that text.
        if (!StringUtil.isNullOrEmpty(project.getText().toString())) {
            timeSheetEntry.setProjectId(projectId);
            timeSheetEntry.setProjectName(project.getText().toString());
        } else {
            project.setError("Select Project!");
            Toast.makeText(mContext, "Select Project", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtil.isNullOrEmpty(task.getText().toString())) {
            timeSheetEntry.setTaskId(taskId);
            timeSheetEntry.setTaskName(task.getText().toString());
        } else {
            task.setError("Select Task!");
            Toast.makeText(mContext, "Select Task", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtil.isNullOrEmpty(workFrom.getText().toString())) {
            timeSheetEntry.setWorkFrom(workFromStr);
        } else {
            workFrom.setError("Select WorkFrom!");
            Toast.makeText(mContext, "Select WorkFrom", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtil.isNullOrEmpty(remarks.getText().toString())) {
            timeSheetEntry.setRemarks(remarks.getText().toString());
        } else {
            remarks.setError("Enter Remarks!");
            Toast.makeText(mContext, "Enter Remarks", Toast.LENGTH_SHORT).show();
            return;
        }

        // Minutes already used by entries added in this screen. Server rows from loadDataForDate
        // are not part of this sum.
        int value = 0;
        for (ApiTimeSheetEntry apiTimeSheetEntry
                : apiTimeSheetEntries) {
            value += apiTimeSheetEntry.getValue();
        }

        if (StringUtil.isNullOrEmpty(hours.getText().toString())) {
            hours.setError("Input Hours!");
            Toast.makeText(mContext, "Input Hours", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any space, even one around the colon as in "7 : 30", is rejected before parsing.
        if (hours.getText().toString().contains(" ")){
            Toast.makeText(mContext, "Enter work hours", Toast.LENGTH_SHORT).show();
            return;
        }
        // Hours are entered as "HH:mm" and counted in minutes
        String str[] = hours.getText().toString().split(":");
        int hourUsed;
        try {
            // Example: "7:30" gives 7*60+30 = 450. "8" has no second part and "7:xx" is not a
            // number, so both end in the catch. Minutes are not limited to 0–59, so "7:90" counts
            // as 510.
            hourUsed = Integer.parseInt(str[0]) * 60 + Integer.parseInt(str[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            Toast.makeText(mContext, "Enter work hours", Toast.LENGTH_SHORT).show();
            return;
        }
        // If the day data has not arrived yet, the entry is dropped without a message and the
        // dialog stays open.
        if (dailyModel == null) return;
        // Compares the daily limit in minutes with the local total plus this entry. With a limit
        // of 8, or 480 minutes, an existing 300 plus a new 240 gives 540 and is rejected, while
        // 300 plus 180 is exactly 480 and passes.
        if ((Integer.parseInt(String.valueOf(dailyModel.maximumHoursPerDay))) * 60 < (value + hourUsed)) {
            Toast.makeText(mContext, "Total hours should be between " + String.valueOf(dailyModel.maximumHoursPerDay) + " hours", Toast.LENGTH_SHORT).show();
            return;
        }

        // Re-parses the same text, so hoursWorked equals hourUsed; the check below compares this
        // entry alone with the limit.
        String timeInArray[] = hours.getText().toString().split(":");
        int hoursWorked = Integer.parseInt(timeInArray[0]) * 60 + Integer.parseInt(timeInArray[1]);
        if (Integer.parseInt(String.valueOf(dailyModel.maximumHoursPerDay)) * 60 < hoursWorked) {
            Toast.makeText(mContext, "Greater than available hours!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Hours are kept both as the typed "HH:mm" text and as minutes in value; value is what
        // later saveEntry calls add up.
        timeSheetEntry.setHours(hours.getText().toString());
        timeSheetEntry.setValue(hoursWorked);
        timeSheetEntry.setStatus(1);



        apiTimeSheetEntries.add(timeSheetEntry);
        // The list now shows only the local entries, in place of the server rows shown after
        // loading.
        timeSheetAdapter.notifyData(apiTimeSheetEntries);
        if (addEntrydialog != null) {
            addEntrydialog.dismiss();
        }

    }


    /**
     * Shows the given adapter in a bottom sheet half the screen tall and keeps it in dialog so the
     * update methods can cancel it. mContext is cast to AppCompatActivity, so the host activity
     * must be one.
     */
    private void showBottomSheet(RecyclerView.Adapter adapter){
        bottomSheetView = this.getLayoutInflater().inflate(R.layout.bottom_sheet_from_location,null);
        dialog = new BottomSheetDialog(mContext);
        int height = Helper.getScreenHeight((AppCompatActivity) mContext);

        rv_bottomSheetView = bottomSheetView.findViewById(R.id.rv_from_location);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv_bottomSheetView.setLayoutManager(layoutManager);
        rv_bottomSheetView.setItemAnimator(new DefaultItemAnimator());
        rv_bottomSheetView.setAdapter(adapter);


        dialog.setContentView(bottomSheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height/2));
        dialog.show();

    }


    /**
     * Uses its own service instance. On success it only stores dailyModel and refreshes nothing on
     * screen. Errors get the same 503 and forbidden handling as in loadDataForDate, but without
     * closeConnection.
     */
    private void getDailyData() {

        ApiTimeSheetEntryService apiTimeSheetEntryService = new ApiTimeSheetEntryService(mContext);
        apiTimeSheetEntryService.GetTimeSheetData(new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String message, SuccessJsonDataModel model) {
                dailyModel = (TimeSheetDailyModel) model.getData();

            }

            @Override
            public void onError(String message, int errorcode) {

                if(errorcode == 503){
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if(mContext.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorcode == 403) {
                    Common.NewCookie(getActivity());
                }
                else{
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Position is looked up in dailyModel.employeeTasks, the list given to the task adapter, so
     * both must be the same list. The shown TaskName and the stored TaskId come from the same
     * item.
     */
    public void updateTask(int position){
        ApiEmployeeTasks model = dailyModel.employeeTasks.get(position);
        task.setText(model.TaskName);
        dialog.cancel();
        taskId = model.TaskId;
    }

    /**
     * Projects work the same way: longName is shown and projectId is kept for saveEntry.
     */
    public void updateProject(int position){
        ApiProjectModel model = dailyModel.projects.get(position);
        project.setText(model.longName);
        dialog.cancel();
        projectId =model.projectId;
    }


    public void updateWorkFrom(int position){
        workFrom.setText(WorkFromList.get(position));
        dialog.cancel();
        workFromStr = WorkFromList.get(position);
    }

    /**
     * Submits every local entry under the picker's current date, tagged "submit", with a new
     * random request id on each call; an empty list is sent as is. Success closes loading, leaves
     * the screen and shows the server message. Errors close loading and then get the 503 and
     * forbidden handling used elsewhere.
     */
    public void onSave() {
        String requestId= UUID.randomUUID().toString();
        String str = DateTimeHelper.ISO_FORMAT_TYPE_2.format(datePicker.getDate());

        Common.startLoading(getContext());

        TimeSheetEntryService service = new TimeSheetEntryService(getActivity());
        service.SaveDailyEntry(requestId,apiTimeSheetEntries, str, "submit",new RequestListener<SuccessJsonModel>() {
            @Override
            public void onSuccess(String message, SuccessJsonModel nItems) {
                Common.closeConnection(getContext());
                getActivity().onBackPressed();
                Toast.makeText(mContext, nItems.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String message, int errorcode) {
                Common.closeConnection(getContext());
                if(errorcode == 503){
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if(mContext.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorcode == 403) {
                    Common.NewCookie(getContext());
                }
                else{
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 101 and RESULT_OK carries a serialized entry under
        // "ApiTimeSheetEntry". It joins the local list that onSave submits, without going through
        // saveEntry's hour checks.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            ApiTimeSheetEntry entry = (ApiTimeSheetEntry) data.getSerializableExtra("ApiTimeSheetEntry");
            apiTimeSheetEntries.add(entry);
            timeSheetAdapter.notifyData(apiTimeSheetEntries);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.newEntry) {
            // Ignored until loadDataForDate has succeeded once. When allow is false, the toast
            // reports that the date was already submitted.
            if (timeSheetDailyModel == null) return;
            if (timeSheetDailyModel.allow)
                newEntry();
            else Toast.makeText(mContext, "TimeSheet Entry already submitted for this date", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.save) {
            onSave();
        }
    }
}
