/*
 * Lets the user change the status of a task passed in through the launching Intent, with a
 * completion date and time, notes and, for the "Reassign" status, a new associate. onCreate wires
 * up the views and date bounds, then loads the status choices from ApiSyncWebService into the
 * drop-down. Choosing a date opens a time picker, and the combined value is kept in updateDate.
 * Saving runs validateData, which writes status, notes, date and any picked associate into the
 * received model. That model is then sent through TaskWebService, and the screen closes on
 * success.
 */
package com.crystal.wallethr.task.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.shared.AssociatePickerActivity;
import com.crystal.wallethr.task.beans.TaskMyTaskModel;
import com.crystal.wallethr.task.beans.TaskStatusModel;
import com.crystal.wallethr.task.ui.adapter.TaskUpdateAdapter;
import com.crystal.wallethr.task.web.ApiSyncWebService;
import com.crystal.wallethr.task.web.TaskWebService;
import com.crystal.wallethr.util.DateAndTimePicker;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.ProgressDialogCustom;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity state lives in fields that the listeners set up in onCreate read and write. mData is
 * the task being edited, and currentSelectedAssociateTo.id stays 0 until an associate is picked.
 */
public class UpdateMyTaskActivity extends AppCompatActivity implements View.OnClickListener {

    MaterialAutoCompleteTextView et_status;
    LinearLayout mainContainer;
    DatePickerMaterialButton dp_assign_date;
    TextInputEditText et_notes,et_task_assign_to_updatetask;
    TextInputLayout ti_assign_date,ti_task_notes,ti_task_assign_to,ti_status;

    private Toolbar toolbar;
    MaterialButton btnSave;

    public static final int PICK_ASSIGN_TO_REQUEST = 900;
    public static final String CALL_FROM = "Call_From";
    public static final int ASSIGN_TO_ID = 120;
    public static final String TAG = "UpdateMyTaskActivity";
    DateAndTimePicker dateAndTimePicker;
    /**
     * Set only after the time dialog completes, so choosing a date alone leaves this null and
     * blocks saving.
     */
    Date updateDate;
    TaskMyTaskModel model, mData;
    TaskStatusModel selectedNatureItem;
    private Associate currentSelectedAssociateTo;
    List<TaskStatusModel> statusList;
    List<String> fileName1, saveName1;
    List<TaskStatusModel> list_task_status;
    TaskUpdateAdapter updateStatusAdapter;
    ProgressBar progrss_task_status;
    /**
     * Taken from the "lastUpdateTime" extra, defaulting to 0 when absent, which makes the earliest
     * allowed date the Unix epoch.
     */
    long lastUpdateTime;
    /**
     * Sent as a string flag with every save request.
     */
    String createrSubmit = "true";
    public final static String EXTRA_TAB_NAME = "tab_name";
    String tabName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_task_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Update Task");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                // Runs after onBackPressed, with the view that was clicked.
                Helper.hideKeyboard(view,getApplicationContext());
            }
        });
        et_status = findViewById(R.id.et_status);
        ti_status = findViewById(R.id.ti_status);
        progrss_task_status = findViewById(R.id.progrss_task_status);
        list_task_status = new ArrayList<>();
        // Starts with the empty shared list so the drop-down has an adapter before the status
        // request returns.
        updateStatusAdapter = new TaskUpdateAdapter(this,R.layout.activity_main,R.id.lbl_name,list_task_status);
        et_status.setAdapter(updateStatusAdapter);

        currentSelectedAssociateTo = new Associate();
        model = new TaskMyTaskModel();
        dateAndTimePicker = new DateAndTimePicker();
         mData = (TaskMyTaskModel) getIntent().getSerializableExtra("taskdetail");
         lastUpdateTime =  getIntent().getLongExtra("lastUpdateTime",0);
         tabName="mytask";
        mainContainer = findViewById(R.id.mainContainer);
        dp_assign_date = findViewById(R.id.dp_assign_date);
        btnSave = findViewById(R.id.btnSave);
        et_task_assign_to_updatetask = findViewById(R.id.et_task_assign_to_updatetask);
        et_task_assign_to_updatetask.setOnClickListener(this);
        et_notes = findViewById(R.id.et_notes);
        ti_task_assign_to = findViewById(R.id.ti_task_assign_to);
        ti_assign_date = findViewById(R.id.ti_assign_date);
        ti_task_assign_to.setVisibility(View.GONE);
        statusList= new ArrayList<>();
        fileName1= new ArrayList<>();
        saveName1= new ArrayList<>();
        Date lastUpdateDate = new Date(lastUpdateTime);
        // Selectable dates run from the last update up to the current moment.
        dp_assign_date.setMinDate(lastUpdateDate);
        dp_assign_date.setMaxDate(new Date());

        dp_assign_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date selectedDate) {

                // A picked date not before the last update opens the time picker at 00:00:00.
                int hour = 0;
                int minute = 0;
                int second = 0;

                // On the day of the last update, the time picker starts at that update's time
                if (selectedDate.getTime() < lastUpdateDate.getTime()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(lastUpdateDate);
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                    second = calendar.get(Calendar.SECOND);
                }

                dateAndTimePicker.showTimePicker(hour, minute, second, UpdateMyTaskActivity.this, new DateAndTimePicker.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        // Year, month and day are read in the device zone before the picked time
                        // is joined to them.
                        Calendar calendar1 = Calendar.getInstance();
                        // For example, a date on 5 March gives month 2, since Calendar months are
                        // zero-based, and picking 14:30:00 passes (year, 2, 5, 14, 30, 0).
                        calendar1.setTime(selectedDate);
                        int year = calendar1.get(Calendar.YEAR);
                        int month = calendar1.get(Calendar.MONTH);
                        int day = calendar1.get(Calendar.DATE);

                        Date newDate = dateAndTimePicker.getSelectedDateAndTime(year, month, day, hourOfDay, minute, second);

                        updateDate = newDate;
                        // The field shows a 12-hour format, while updateDate keeps the full value
                        // that is saved.
                        dp_assign_date.setText(DateTimeHelper.DD_MM_YYYY_HH_MM_12_HOURS.format(newDate));
                    }
                });
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFormHandler();
            }
        });
        // Started after the listeners are attached. The result arrives asynchronously and fills
        // list_task_status.
        getTaskStatusList();
        et_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long identity) {
                selectedNatureItem = (TaskStatusModel) adapterView.getItemAtPosition(position);
                ti_status.setEndIconDrawable(R.drawable.ic_close);
                // Exact, case-sensitive match: only this status shows the assign-to field.
                if (selectedNatureItem.getTaskStatus().equals("Reassign"))
                {

                    ti_task_assign_to.setVisibility(View.VISIBLE);

                }
                else
                {
                    ti_task_assign_to.setVisibility(View.GONE);
                    et_task_assign_to_updatetask.setText("");
                    // Clearing the id keeps validateData from writing an earlier pick into the
                    // task once another status is chosen.
                    currentSelectedAssociateTo.id = 0;
                }
            }
        });

        ti_status.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear icon resets status, the assign-to field and the picked associate
                // together, so validation then stops at "Status is required".
                ti_status.setEndIconDrawable(R.drawable.ic_arrow_drop_down_black);

                et_status.setText("");
                selectedNatureItem = null;
                ti_task_assign_to.setVisibility(View.GONE);
                et_task_assign_to_updatetask.setText("");
                currentSelectedAssociateTo.id = 0;
            }
        });

    }

    /**
     * Fetches every task status, keeps those whose statusFor is 0, and rebinds the drop-down to
     * them. On error nothing in the UI changes.
     */
    private void getTaskStatusList() {
        ApiSyncWebService apiSyncWebService = new ApiSyncWebService(this);
        apiSyncWebService.getTaskStatus(new RequestCompletedListenerWrapper<>(this, new RequestListener<SyncResponse>() {
            @Override
            public void onError(String message, int errorCode) {

            }

            @Override
            public void onSuccess(String message, SyncResponse data) {
                // The response payload is cast to a list of TaskStatusModel, so any other payload
                // type throws ClassCastException here.
                List<TaskStatusModel> objectArrayList = (ArrayList<TaskStatusModel>) data.getData();
                for (int i = 0; i < objectArrayList.size(); i++) {
                    if(objectArrayList.get(i).getStatusFor()==0)
                        list_task_status.add(objectArrayList.get(i));
                }
                updateStatusAdapter = new TaskUpdateAdapter(UpdateMyTaskActivity.this,R.layout.activity_main,R.id.lbl_name,list_task_status);
                 et_status.setAdapter(updateStatusAdapter);
                progrss_task_status.setVisibility(View.GONE);
                // The drop-down arrow is shown only once the statuses have arrived and the
                // progress bar is hidden.
                et_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
            }
        }));
    }

    @Override
    public void onClick(View view) {

        // Only the assign-to field is registered with this listener, so other ids fall through.
        switch (view.getId()){
            case R.id.et_task_assign_to_updatetask:
                gotoAssociateIntent(et_task_assign_to_updatetask);
                break;
        }
    }

    /**
     * Opens the associate picker for a result. The reply comes back to onActivityResult under
     * PICK_ASSIGN_TO_REQUEST.
     */
    private void gotoAssociateIntent(View view) {
        Helper.hideKeyboard(view, getApplicationContext());
        Intent associateName = new Intent(getApplicationContext(), AssociatePickerActivity.class);
        associateName.putExtra("callBy", "TaskManager");
        associateName.putExtra(CALL_FROM, ASSIGN_TO_ID);
        startActivityForResult(associateName, PICK_ASSIGN_TO_REQUEST);
    }

    /**
     * Does nothing beyond a toast when validation fails. Otherwise the progress dialog stays up
     * until one of the two callbacks dismisses it.
     */
    private void saveFormHandler() {

        model = validateData();
        if (model == null)
            return;

        ProgressDialogCustom.getInstance().show(this);
        TaskWebService taskWebService = new TaskWebService(this);
        // Passes the edited task, both file name lists, the tab name and the creator flag in a
        // single call.
        taskWebService.getTaskDetail(model,fileName1,saveName1,tabName,createrSubmit, new RequestCompletedListenerWrapper<>(this, new RequestListener<Object>() {
            @Override
            public void onError(String message, int errorCode) {
                ProgressDialogCustom.getInstance().dismiss();
                Util.showToast(UpdateMyTaskActivity.this, message, Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(String message, Object data) {
                ProgressDialogCustom.getInstance().dismiss();
                Util.showToast(UpdateMyTaskActivity.this, message, Toast.LENGTH_LONG);
                // The activity closes only on success, so after an error the form keeps its input
                // for another try.
                UpdateMyTaskActivity.this.finish();
            }
        }));
    }

    /**
     * Checks status, then date, then notes, and stops at the first one missing with a toast and
     * null. On success it writes into mData and returns that same object.
     */
    private TaskMyTaskModel validateData() {

        if (selectedNatureItem == null) {
            Util.showToast(this, "Status is required", Toast.LENGTH_SHORT);
            return null;
        }

        // Both the picker's date and the combined date-time must exist, so a cancelled time dialog
        // blocks saving.
        if (dp_assign_date.getDate() == null || updateDate == null) {
            Util.showToast(this, "Date is required", Toast.LENGTH_SHORT);
            return null;
        }


        // Notes made only of spaces pass this check because the text is not trimmed.
        if (et_notes.getText().toString().isEmpty()) {
            Util.showToast(this, "Notes is required", Toast.LENGTH_SHORT);
            return null;
        }
        if (selectedNatureItem != null) {
            int natureId = selectedNatureItem.getTaskStatusId();
            mData.TaskStatus=natureId;
            mData.Status=selectedNatureItem.getTaskStatus();
        }
        mData.setCompletedNotes((et_notes.getEditableText().toString()));
        mData.setCompletedDate(updateDate);
        // An id of 0 means no associate was picked, so the task's existing assignee is left as it
        // was.
        if (currentSelectedAssociateTo.id > 0) {
                mData.setAssignTo(currentSelectedAssociateTo.id);
        }
        return mData;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICK_ASSIGN_TO_REQUEST:
                // A cancelled picker or a missing result Intent leaves the current associate
                // unchanged.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        fillNotifyTo(data.getStringExtra("Associate_id"), data.getStringExtra("Associate_code"), data.getStringExtra("Associate_name"));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * For id "7", code "C1" and name "A", the stored id becomes 7 and the field shows "A[ C1 ]".
     * Integer.parseInt throws NumberFormatException when the id is null or not numeric.
     */
    private void fillNotifyTo(String id, String code, String nameText) {

        currentSelectedAssociateTo.id = Integer.parseInt(id);
        currentSelectedAssociateTo.Name = nameText;
        String combination = nameText + "[ " + code + " ]";
        et_task_assign_to_updatetask.setText(combination);
    }
    public void chooseImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), 2000);
    }
    /**
     * Holds the associate picked for reassignment. An id of 0 is used throughout as "none
     * selected".
     */
    class Associate {

        int id;
        String Name;
        String Code;
        int to;

    }
}
