/*
 * Records a status update on an existing task received in the "taskdetail" extra: the user picks a
 * status from a server-loaded list, a date and time between the last update and now, notes, and,
 * for a reassignment, a new associate. onCreate wires the views and callbacks and starts the
 * status fetch. Picking a date opens a time picker, whose result is stored in updateDate. Choosing
 * an associate goes through AssociatePickerActivity and comes back via onActivityResult to
 * fillNotifyTo. Save runs validateData, which reads the fields those callbacks filled
 * (selectedNatureItem, updateDate, currentSelectedAssociateTo), copies them into mData, and sends
 * it to the server, closing the screen on success.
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

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.shared.AssociatePickerActivity;
import com.crystal.wallethr.task.beans.TaskMyOtherTaskModel;
import com.crystal.wallethr.task.beans.TaskStatusModel;
import com.crystal.wallethr.task.ui.adapter.TaskUpdateAdapter;
import com.crystal.wallethr.task.web.ApiSyncWebService;
import com.crystal.wallethr.task.web.TaskWebService;
import com.crystal.wallethr.util.DateAndTimePicker;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpdateMyOtherTaskActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    MaterialAutoCompleteTextView et_status;
    TextInputEditText et_task_assign_to_updatetask, et_notes;
    TextInputLayout ti_status, ti_task_assign_to, ti_assign_date, ti_task_notes;
    List<String> fileName1, saveName1;
    ProgressBar progrss_task_status;
    /**
     * Sent to the server as the string "true" with every save request, not as a boolean.
     */
    String createrSubmit = "true";
    List<TaskStatusModel> list_task_status;
    TaskUpdateAdapter updateStatusAdapter;
    /**
     * Null until the user picks a status from the dropdown, and reset to null by the clear icon;
     * validateData refuses to save while it is null.
     */
    TaskStatusModel selectedNatureItem;
    /**
     * An id of 0 means no reassignment; only a positive id makes validateData overwrite the task's
     * assignee.
     */
    private Associate currentSelectedAssociateTo;
    /**
     * model ends up pointing at the same object as mData, because validateData fills and returns
     * mData itself.
     */
    TaskMyOtherTaskModel model, mData;
    MaterialButton btnSave;
    DatePickerMaterialButton dp_assign_date;
    /**
     * Set only once a time has been chosen after a date, so picking a date and cancelling the time
     * picker leaves it null and save is refused.
     */
    Date updateDate;
    /**
     * Epoch milliseconds of the task's previous update; if the extra is absent it is 0, so the
     * earliest selectable date becomes the epoch.
     */
    long lastUpdateTime;
    List<TaskStatusModel> statusList;
    DateAndTimePicker dateAndTimePicker;
    String tabName;
    LinearLayout mainContainer;

    /**
     * Request code that onActivityResult matches to recognise the associate picker's answer.
     */
    public static final int PICK_ASSIGN_TO_REQUEST = 900;
    /**
     * Passed to the picker under CALL_FROM to identify this "assign to" use.
     */
    public static final int ASSIGN_TO_ID = 120;


    public static final String TAG = "UpdateMyOtherTaskActivity";
    public static final String CALL_FROM = "Call_From";
    public static final String EXTRA_TAB_NAME = "tab_name";


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_task_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Update Task");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
                Helper.hideKeyboard(v, getApplicationContext());
            }
        });

        et_status = (MaterialAutoCompleteTextView) findViewById(R.id.et_status);
        ti_status = (TextInputLayout) findViewById(R.id.ti_status);
        progrss_task_status = (ProgressBar) findViewById(R.id.progrss_task_status);
        list_task_status = new ArrayList<>();
        // Starts with an empty list; getTaskStatusList replaces the adapter once the statuses
        // arrive.
        updateStatusAdapter = new TaskUpdateAdapter(UpdateMyOtherTaskActivity.this, R.layout.activity_main, R.id.lbl_name, list_task_status);
        et_status.setAdapter(updateStatusAdapter);
        currentSelectedAssociateTo = new Associate();
        model = new TaskMyOtherTaskModel();
        dateAndTimePicker = new DateAndTimePicker();

        // The task must be supplied, because saveFormHandler and validateData write into it
        // without a null check.
        mData = (TaskMyOtherTaskModel) getIntent().getSerializableExtra("taskdetail");
        lastUpdateTime = getIntent().getLongExtra("lastUpdateTime", 0);
        // Fixed tab name that is sent with the save request.
        tabName = "assigntask";
        mainContainer = (LinearLayout) findViewById(R.id.mainContainer);
        dp_assign_date = (DatePickerMaterialButton) findViewById(R.id.dp_assign_date);
        btnSave = findViewById(R.id.btnSave);
        et_task_assign_to_updatetask = findViewById(R.id.et_task_assign_to_updatetask);
        et_task_assign_to_updatetask.setOnClickListener(this);
        et_notes = findViewById(R.id.et_notes);
        ti_task_assign_to = findViewById(R.id.ti_task_assign_to);
        ti_assign_date = findViewById(R.id.ti_assign_date);
        // Hidden until the status "Reassign" is selected.
        ti_task_assign_to.setVisibility(View.GONE);
        statusList = new ArrayList<>();
        fileName1 = new ArrayList<>();
        saveName1 = new ArrayList<>();

        // Selectable dates run from the last update up to the moment this screen opened.
        Date lastUpdateDate = new Date(lastUpdateTime);
        dp_assign_date.setMinDate(lastUpdateDate);
        dp_assign_date.setMaxDate(new Date());

        dp_assign_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(final Date selectedDate) {
                int hour = 0, min = 0, sec = 0;
                // Presets the time picker so a same-day update does not start before the last one:
                // with a last update at 14:30:15 and a picked value earlier than that instant, the
                // picker opens at 14:30:15; otherwise it opens at 00:00:00.
                if (selectedDate.getTime() < lastUpdateDate.getTime()) {
                    Calendar lastUpdateDateCal = Calendar.getInstance();
                    lastUpdateDateCal.setTime(lastUpdateDate);
                    hour = lastUpdateDateCal.get(Calendar.HOUR_OF_DAY);
                    min = lastUpdateDateCal.get(Calendar.MINUTE);
                    sec = lastUpdateDateCal.get(Calendar.SECOND);
                }

                dateAndTimePicker.showTimePicker(hour, min, sec, UpdateMyOtherTaskActivity.this, new DateAndTimePicker.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        // The year, month and day of the picked date are read in the device zone
                        // and then joined with the chosen time; the result is what gets saved.
                        Calendar mydate = Calendar.getInstance();
                        mydate.setTime(selectedDate);
                        int year = mydate.get(Calendar.YEAR);
                        int month = mydate.get(Calendar.MONTH);
                        int day = mydate.get(Calendar.DAY_OF_MONTH);
                        Date changedDate = dateAndTimePicker.getSelectedDateAndTime(year, month, day, hourOfDay, minute, second);
                        updateDate = changedDate;
                        dp_assign_date.setDate(changedDate);
                    }
                });
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFormHandler();

            }
        });
        // Asynchronous; until it succeeds the dropdown has no entries.
        getTaskStatusList();

        et_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedNatureItem = (TaskStatusModel) parent.getItemAtPosition(position);
                ti_status.setEndIconDrawable(R.drawable.ic_close);
                // Exact, case-sensitive match. Any other status hides the field and clears an
                // earlier associate pick, so it is not sent with the save.
                if (selectedNatureItem.getTaskStatus().equals("Reassign")) {
                    ti_task_assign_to.setVisibility(View.VISIBLE);
                } else {
                    ti_task_assign_to.setVisibility(View.GONE);
                    et_task_assign_to_updatetask.setText("");
                    currentSelectedAssociateTo.id = 0;
                }
            }
        });

        // The clear icon undoes a status choice completely, including any chosen associate, and
        // restores the dropdown arrow.
        ti_status.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Fetches every task status and keeps only those with statusFor equal to 1 whose name is not
     * "Pending" (ignoring case). These are appended to list_task_status and shown through a fresh
     * adapter.
     */
    private void getTaskStatusList() {
        ApiSyncWebService apiSyncWebService = new ApiSyncWebService(UpdateMyOtherTaskActivity.this);

        RequestCompletedListenerWrapper<SyncResponse> requestCompletedListener = new RequestCompletedListenerWrapper<>(UpdateMyOtherTaskActivity.this, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse response) {

                // Assumes the sync response's data is a list of TaskStatusModel; any other type
                // throws ClassCastException here.
                List<TaskStatusModel> statusModel = (ArrayList<TaskStatusModel>) response.getData();
                for (int i = 0; i < statusModel.size(); i++) {
                    if (statusModel.get(i).getStatusFor() == 1 && !statusModel.get(i).getTaskStatus().equalsIgnoreCase("Pending")) {
                        list_task_status.add(statusModel.get(i));
                    }
                }
                progrss_task_status.setVisibility(View.GONE);
                updateStatusAdapter = new TaskUpdateAdapter(UpdateMyOtherTaskActivity.this, R.layout.activity_main, R.id.lbl_name, list_task_status);
                et_status.setAdapter(updateStatusAdapter);
            }

            // Nothing is done on failure, so the progress bar stays visible and the dropdown stays
            // empty.
            @Override
            public void onError(String message, int code) {

            }
        });
        apiSyncWebService.getTaskStatus(requestCompletedListener);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.et_task_assign_to_updatetask) {
            gotoAssociateIntent(et_task_assign_to_updatetask);
        }

    }

    /**
     * The picker's answer returns through onActivityResult under PICK_ASSIGN_TO_REQUEST.
     */
    private void gotoAssociateIntent(View view) {
        Helper.hideKeyboard(view, getApplicationContext());
        Intent respIntent = new Intent(getApplicationContext(), AssociatePickerActivity.class);
        respIntent.putExtra("callBy", "TaskManager");
        respIntent.putExtra(CALL_FROM, ASSIGN_TO_ID);
        startActivityForResult(respIntent, PICK_ASSIGN_TO_REQUEST);
    }

    /**
     * Clears any attachment on the task, then validates. A null result means a toast has already
     * explained what is missing, so nothing is sent.
     */
    private void saveFormHandler() {
        mData.setUserAttachment(null);
        model = validateData();
        if (model == null) {
            return;
        }
        // The loading indicator opened here is closed in both the success and the error callback.
        Common.startLoading(UpdateMyOtherTaskActivity.this);
        final TaskWebService taskWebService = new TaskWebService(UpdateMyOtherTaskActivity.this);
        RequestCompletedListenerWrapper<Object> successWrapper = new RequestCompletedListenerWrapper<>(UpdateMyOtherTaskActivity.this
                , new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                Common.closeConnection(UpdateMyOtherTaskActivity.this);
                Util.showToast(UpdateMyOtherTaskActivity.this, message, Toast.LENGTH_LONG);
                finish();
            }

            @Override
            public void onError(String message, int code) {
                Common.closeConnection(UpdateMyOtherTaskActivity.this);
                // A 503 opens the maintenance screen, but the checks below still run. A forbidden
                // message or a 403 renews the cookie; any other error, including the 503, also
                // shows its message as a toast.
                if(code==503)
                {
                    Intent intent=new Intent(UpdateMyOtherTaskActivity.this, ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if (message.equals(getString(R.string.REQUEST_FORBIDDEN)) || code == 403) {
                    Common.NewCookie(UpdateMyOtherTaskActivity.this);
                }
                else{
                    Util.showToast(UpdateMyOtherTaskActivity.this, message, Toast.LENGTH_LONG);
                }
            }
        });
        // fileName1 and saveName1 are sent as empty lists, since nothing in this class adds to
        // them.
        taskWebService.TaskOthersDetail(model, fileName1, saveName1, tabName, createrSubmit, successWrapper   );
    }

    /**
     * Checks status, then date, then notes, and stops at the first one missing with a toast and
     * null. On success it writes the form values into mData in place and returns that same object.
     */
    private TaskMyOtherTaskModel validateData() {

        if (selectedNatureItem == null) {
            Util.showToast(UpdateMyOtherTaskActivity.this, "Status is required", 0);
            return null;
        }

        // Both the button's date and the time-completed updateDate must be present.
        if (dp_assign_date.getDate() == null || updateDate == null) {
            Util.showToast(UpdateMyOtherTaskActivity.this, "Date is required", 0);
            return null;
        }
        // Only an empty string is rejected; notes made only of spaces pass.
        if (et_notes.getText().toString().isEmpty()) {
            Util.showToast(UpdateMyOtherTaskActivity.this, "Notes is required", 0);
            return null;
        }

        if (selectedNatureItem != null) {
            mData.setTaskStatus(selectedNatureItem.getTaskStatusId());
            mData.setStatus(selectedNatureItem.getTaskStatus());
        }

        mData.setCompletedNotes(et_notes.getEditableText().toString());
        mData.setCompletedDate(updateDate);

        // Without a reassignment the task keeps the assignee it already had.
        if (currentSelectedAssociateTo.id > 0) {
            mData.setAssignTo(currentSelectedAssociateTo.id);
        }


        return mData;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored.
        if (requestCode == PICK_ASSIGN_TO_REQUEST && resultCode == RESULT_OK && data != null) {
            fillNotifyTo(data.getStringExtra("Associate_id"), data.getStringExtra("Associate_code"), data.getStringExtra("Associate_name"));
        }

    }

    private void fillNotifyTo(String id, String code, String name) {

        // Integer.parseInt throws NumberFormatException if the returned id is null or not numeric.
        currentSelectedAssociateTo.id = Integer.parseInt(id);
        currentSelectedAssociateTo.Name = name;
        // For example, name "X" and code "E12" display as "X[ E12 ]".
        String assignedToValue = name + "[ " + code + " ]";
        et_task_assign_to_updatetask.setText(assignedToValue);
    }

    /**
     * Holds the associate picked for reassignment; in this class only id and Name are ever
     * assigned.
     */
    class Associate {
        int id;
        String Name;
        int to;
        String Code;
    }

    /**
     * Opens a system chooser for a file of any MIME type under request code 2000; onActivityResult
     * here acts only on PICK_ASSIGN_TO_REQUEST.
     */
    public void chooseImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), 2000);
    }
}
