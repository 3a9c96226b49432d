/*
 * A form screen for creating or editing a task that is assigned to another associate, with
 * optional attachments. create() stores an existing task model in the arguments, onViewCreated
 * reads it back, and init binds the views, wires the listeners, pre-fills the fields in edit mode
 * and starts two async loads. The associate pickers and file choosers return through
 * onActivityResult, which fills shared fields such as currentSelectedAssignTo and starts uploads
 * that end in the UploadField's listener. saveForm checks the fields, builds the model in
 * validateData, adds the attachment names held by mUploadField and posts it all. On success it
 * goes back. The NatureOftask flag is set asynchronously by loadTaskSettings and decides whether
 * nature of task is required.
 */
package com.crystal.wallethr.task.ui.fragments;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.beans.TaskAttachment;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.TextWatcher;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.DatePickerMaterialButton;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.task.beans.ApiTaskSettingModel;
import com.crystal.wallethr.task.beans.TaskMyOtherTaskModel;
import com.crystal.wallethr.task.beans.TaskMyTaskModel;
import com.crystal.wallethr.task.beans.TaskNatureModel;
import com.crystal.wallethr.task.beans.UploadActionListener;
import com.crystal.wallethr.task.beans.UploadField;
import com.crystal.wallethr.task.beans.UploadFileNameListener;
import com.crystal.wallethr.task.ui.AssociatePickerActivity;
import com.crystal.wallethr.task.ui.adapter.TaskNatureAdapter;
import com.crystal.wallethr.task.web.ApiSyncWebService;
import com.crystal.wallethr.task.web.TaskModuleWebService;
import com.crystal.wallethr.task.web.TaskWebService;
import com.crystal.wallethr.timeattendance.ui.fragments.service.TaskHomeService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Most form state lives in fields that listeners and network callbacks share, so any callback can
 * run after the user has changed other fields. Most success callbacks return early if the fragment
 * is no longer attached to an activity.
 */
public class TaskAddMyOtherTask extends BaseFragment {

    /**
     * These three keys are the extras read from the AssociatePickerActivity result in
     * onActivityResult.
     */
    public static final String SELECTED_ASSOCIATE_CODE = "Associate_code";
    public static final String SELECTED_ASSOCIATE_ID = "Associate_id";
    public static final String SELECTED_ASSOCIATE_NAME = "Associate_name";
    /**
     * The two picker request codes let onActivityResult tell whether a picked associate belongs in
     * the assign-to field or the notify-to field.
     */
    public static final int PICK_ASSIGN_TO_REQUEST = 898;
    public static final int PICK_NOTIFY_TO_REQUEST = 899;

    /**
     * The model is stored under "data" and read back in onViewCreated. Passing null gives a
     * fragment in create mode, because the cast there yields a null editModel.
     */
    public static TaskAddMyOtherTask create(TaskMyOtherTaskModel taskData) {
        TaskAddMyOtherTask fragment = new TaskAddMyOtherTask();
        Bundle args = new Bundle();
        args.putSerializable("data", taskData);
        fragment.setArguments(args);
        return fragment;
    }

    TextInputEditText et_notify_to, et_task_assign_to;
    TextInputLayout ti_notify_to, ti_task_assign_to;
    RelativeLayout lay_task_nature;
    TextInputEditText et_desc;
    TextInputLayout ti_desc;
    CheckBox cb_self;
    boolean isSelf = false;
    /**
     * This flag starts false and becomes true only when loadTaskSettings finds a setting with
     * NatureTask. Until that response arrives, saveForm and validateData do not require a nature
     * of task.
     */
    boolean NatureOftask;
    TextInputEditText et_task;
    TaskNatureAdapter taskNatureAdapter;
    TaskMyOtherTaskModel editModel;
    /**
     * These dates go into the saved model. The date listeners keep them in step with the pickers.
     * toSelectedDate stays null unless a due date is chosen or the edited task already has one.
     */
    Date fromSelectedDate, toSelectedDate;
    DatePickerMaterialButton et_assign_date, et_due_date;
    TextInputLayout ti_nature_task;
    MaterialAutoCompleteTextView et_nature_task;

    /**
     * This is set only when an item is picked from the dropdown. Typed text alone leaves it
     * unchanged, and validateData then falls back to the edited task's nature.
     */
    TaskNatureModel selectedNature;
    /**
     * The text fields show only names. These fields hold the associate ids as strings, taken from
     * the picker result or from the edited task, and validateData sends them.
     */
    private String currentSelectedName, currentSelectedNotifyTo, currentSelectedAssignTo, currentSelectedAssignedName;
    List<TaskNatureModel> list_task_nature;
    ProgressBar progrss_nature_status;
    /**
     * This is set only in edit mode and copied into the saved model, so the request carries the
     * existing task's id.
     */
    private UUID mTaskId;
    MaterialButton btnSave, btnCancel;
    TaskMyTaskModel mCurrentTaskData;
    private String taskID;
    TaskHomeService taskHomeService;
    /**
     * mUploadField holds the attachments that saveForm reads. mUploadFileNameListener keeps the
     * UploadField callback from the moment an upload is requested until the upload finishes.
     */
    private UploadField mUploadField;
    UploadFileNameListener mUploadFileNameListener;
    LinearLayout lay_attachment_view;
    /**
     * Result code for the single-file ACTION_GET_CONTENT chooser.
     */
    private static final int PICK_FILE_REQUEST = 829;


    /**
     * Result code for the multi-select document picker opened by pickFile.
     */
    private static final int REQUEST_FILE_PICKER = 1;

    private static final int REQUEST_PERMISSION_CODE = 2;
    /**
     * Request code used when the all-files-access settings screen is opened on Android 11 and 12.
     */
    private static final int MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 3;
    TextInputLayout ti_assign_date, ti_due_date, ti_task;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. Data is
     * passed through create() instead.
     */
    public TaskAddMyOtherTask() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.task_add_task, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments decide the mode. A null editModel means a new task, and a non-null one
        // makes init pre-fill the form.
        editModel = null;
        if (getArguments() != null) {
            Bundle args = getArguments();
            editModel = (TaskMyOtherTaskModel) args.getSerializable("data");
        }
        init(view);
    }

    /**
     * The order matters here. Views are bound and defaults set first, then the listeners are
     * registered, the attachment view is built, edit data is filled in, and only then do the
     * network loads start.
     */
    public void init(View view) {
        taskHomeService = new TaskHomeService(getActivity());
        ti_assign_date = view.findViewById(R.id.ti_assign_date);
        lay_attachment_view = view.findViewById(R.id.lay_attachment_view);
        ti_due_date = view.findViewById(R.id.ti_due_date);
        ti_task = view.findViewById(R.id.ti_task);
        ti_nature_task = view.findViewById(R.id.ti_nature_task);
        ti_desc = view.findViewById(R.id.ti_desc);
        et_assign_date = view.findViewById(R.id.et_assign_date);
        et_due_date = view.findViewById(R.id.et_due_date);
        et_desc = view.findViewById(R.id.et_desc);
        et_nature_task = view.findViewById(R.id.et_nature_task);
        et_task = view.findViewById(R.id.et_task);
        cb_self = view.findViewById(R.id.cb_self);
        ti_task_assign_to = view.findViewById(R.id.ti_task_assign_to);
        et_notify_to = view.findViewById(R.id.et_notify_to);
        ti_notify_to = view.findViewById(R.id.ti_notify_to);
        et_task_assign_to = view.findViewById(R.id.et_task_assign_to);
        lay_task_nature = view.findViewById(R.id.lay_task_nature);
        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);
        // The nature section stays hidden until loadTaskSettings reports that nature of task is
        // used.
        lay_task_nature.setVisibility(View.GONE);
        // The self checkbox starts cleared and disabled. The assign-to field is therefore visible,
        // and validateData requires an assignee.
        cb_self.setChecked(false);
        cb_self.setEnabled(false);
        ti_task_assign_to.setVisibility(View.VISIBLE);
        // An empty adapter is attached so the dropdown works before the server list arrives.
        // loadNatureOfTask replaces it.
        list_task_nature = new ArrayList<>();
        selectedNature = null;
        taskNatureAdapter = new TaskNatureAdapter(getActivity(), R.layout.activity_main, R.id.lbl_name, list_task_nature);
        et_nature_task.setAdapter(taskNatureAdapter);
        // The date listener is registered only further down, so setting today's date here does not
        // reach fromSelectedDate. It is copied by hand on the next line.
        et_assign_date.setDate(new Date());
        fromSelectedDate = et_assign_date.getDate();

        progrss_nature_status = view.findViewById(R.id.progrss_nature_status);

        // The watchers re-run Helper.validator only once a field has text. saveForm runs the full
        // check whether or not the user has typed.
        et_assign_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void TextChanged(String text) {
                if (!text.isEmpty()) {
                    Helper.validator(et_assign_date, ti_assign_date, "Assign date required");
                }
            }
        });

        et_task.addTextChangedListener(new TextWatcher() {
            @Override
            public void TextChanged(String text) {
                if (!text.isEmpty()) {
                    Helper.validator(et_task, ti_task, "Task required");
                }
            }
        });

        et_nature_task.addTextChangedListener(new TextWatcher() {
            @Override
            public void TextChanged(String text) {
                if (!text.isEmpty()) {
                    Helper.validator(et_nature_task, ti_nature_task, "Nature of task is required");
                }
            }
        });

        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void TextChanged(String text) {
                if (!text.isEmpty()) {
                    Helper.validator(et_desc, ti_desc, "Desc required");
                }
            }
        });

        // A new assign date is recorded and also becomes the due-date picker's minimum, so a later
        // due date cannot be set before it.
        et_assign_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                fromSelectedDate = date;
                et_due_date.setMinDate(fromSelectedDate);
            }
        });

        // The dropdown stores the chosen model object. validateData sends that object's id and
        // name, not the typed text.
        et_nature_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedNature = (TaskNatureModel) parent.getItemAtPosition(position);
            }
        });
        // The chosen due date is recorded for validateData. The assign date limits it through
        // setMinDate above.
        et_due_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                toSelectedDate = date;
            }
        });

        cb_self.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ti_task_assign_to.setVisibility(View.GONE);
                } else {
                    ti_task_assign_to.setVisibility(View.GONE);
                }
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveForm();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Both associate fields open the same picker. They differ only in the request code that
        // onActivityResult uses to route the result.
        et_notify_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AssociatePickerActivity.class);
                intent.putExtra("callBy", "TaskManager");
                startActivityForResult(intent, PICK_NOTIFY_TO_REQUEST);
            }
        });

        et_task_assign_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AssociatePickerActivity.class);
                intent.putExtra("callBy", "TaskManager");
                startActivityForResult(intent, PICK_ASSIGN_TO_REQUEST);
            }
        });

        // The end icon clears the field and restores the dropdown arrow. validateData checks the
        // text, so a cleared notify-to field is left out of the model and a cleared assign-to
        // field blocks saving.
        ti_notify_to.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ti_notify_to.setEndIconDrawable(R.drawable.ic_arrow_drop_down_black);
                et_notify_to.setText("");
            }
        });

        ti_task_assign_to.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ti_task_assign_to.setEndIconDrawable(R.drawable.ic_arrow_drop_down_black);
                et_task_assign_to.setText("");
            }
        });


        // The assign-to field is hidden while self is checked. This matches validateData, which
        // then skips the assignee check and sends 0 as the assignee.
        cb_self.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ti_task_assign_to.setVisibility(View.GONE);

                } else {
                    ti_task_assign_to.setVisibility(View.VISIBLE);
                }
            }
        });

        // The attachment view is built before the edit pre-fill and before saveForm can run, since
        // saveForm reads mUploadField.
        showAttachmentView();
        if (editModel != null) {
            mTaskId = editModel.getTaskId();
            // This setDate does fire the date listener registered above, but fromSelectedDate and
            // toSelectedDate are also set explicitly below from the model.
            et_assign_date.setDate(editModel.TaskDate);
            // The due date is optional. The picker is filled only when the edited task has one.
            if (editModel.DueDate != null) {
                et_due_date.setDate(editModel.DueDate);
            }
            et_task.setText(editModel.TaskName);
            et_desc.setText(editModel.TaskDescription);
            et_nature_task.setText(editModel.NatureOfTaskName);
            fromSelectedDate = editModel.TaskDate;
            toSelectedDate = editModel.DueDate;
            // The stored notify-to id is kept for saving, and the field's display name is fetched
            // asynchronously from the server.
            if (editModel.getNotifyTo() != null) {
                getAssociateNameFromServer(et_notify_to, editModel.getNotifyTo());
                currentSelectedNotifyTo = editModel.getNotifyTo();
            }
            // An assignee of 0 is the same value validateData sends for a self task, so no name
            // lookup is made for it.
            if (editModel.getAssignTo() != 0) {
                getAssociateNameFromServer(et_task_assign_to, String.valueOf(editModel.getAssignTo()));
                currentSelectedAssignTo = String.valueOf(editModel.getAssignTo());
            }
        }
        // Both loads are async and either may finish first. The nature list does not depend on the
        // settings response.
        loadTaskSettings();
        loadNatureOfTask();
    }

    /**
     * The validator calls mark every empty required field at once. validateData then repeats the
     * checks on its own and decides whether anything is sent. When it returns null, nothing is
     * posted and only the field errors remain.
     */
    public void saveForm() {
        Helper.validator(et_task, ti_task, "Task required");
        Helper.validator(et_desc, ti_desc, "Desc required");
        Helper.validator(et_assign_date, ti_assign_date, "Assign date required");
        if (NatureOftask) {
            Helper.validator(et_nature_task, ti_nature_task, "Nature of task is required");
        }

        TaskMyOtherTaskModel taskModel = validateData();
        if (taskModel == null) {
            return;
        }
        // The two lists are filled in step, so index i in each describes the same attachment: its
        // display name and its saved name.
        List<String> fileNames = new ArrayList<>();
        List<String> serverFileNames = new ArrayList<>();
        for (TaskAttachment attachment : mUploadField.getFieldValue()) {
            fileNames.add(attachment.getFileName());
            serverFileNames.add(attachment.getSaveName());
        }
        Common.startLoading(getContext());
        new TaskWebService(getActivity())
                .getMyOtherIndex(taskModel, fileNames, serverFileNames,"assigntask", new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<Object>() {
                    @Override
                    public void onSuccess(String message, Object result) {
                        // Returning here if the activity is gone avoids touching a detached
                        // fragment.
                        if (getActivity() == null) {
                            return;
                        }
                        Common.closeConnection(getContext());
                        Util.showToast(getActivity(), message, Toast.LENGTH_LONG);
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        if (getActivity() == null) {
                            return;
                        }
                        Common.closeConnection(getContext());
                        Util.showToast(getActivity(), message, Toast.LENGTH_LONG);
                        // A 503 opens the maintenance screen. A 403, or the forbidden message
                        // text, makes Common.NewCookie refresh the session cookie.
                        if (errorCode == 503) {
                            Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                            startActivity(intent);
                        }
                        if (message.equals(getActivity().getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
                            Common.NewCookie(getActivity());
                        }
                    }
                }));
    }

    /**
     * Returns null when a required value is missing, otherwise a filled model. For example, with
     * self unchecked and an empty assign-to field, it returns null at the second check, even if
     * every other field is filled.
     */
    private TaskMyOtherTaskModel validateData() {
        TaskMyOtherTaskModel taskModel = new TaskMyOtherTaskModel();
        if (et_assign_date.getText().toString().isEmpty() ||
                et_task.getText().toString().isEmpty() ||
                et_desc.getText().toString().isEmpty()
        ) {
            return null;
        } else if ((!cb_self.isChecked() && et_task_assign_to.getText().toString().isEmpty())) {
            return null;
        } else if (NatureOftask && et_nature_task.getText().toString().isEmpty()) {
            return null;
        }
        // The task date comes from fromSelectedDate, not from the button's text, so the two must
        // stay in step through the date listener.
        taskModel.setTaskDate(fromSelectedDate);
        if (toSelectedDate != null) {
            taskModel.setDueDate(toSelectedDate);
        }
        if (mTaskId != null) {
            taskModel.setTaskId(mTaskId);
        }
        // Both the private flag and the self flag mirror the same checkbox.
        if (cb_self.isChecked()) {
            taskModel.setPrivate(true);
        } else {
            taskModel.setPrivate(false);
        }
        if (cb_self.isChecked()) {
            taskModel.setSelf(true);
        } else {
            taskModel.setSelf(false);
        }
        taskModel.setTaskName(et_task.getText().toString().trim());
        taskModel.setTaskDescription(et_desc.getText().toString().trim());
        // When editing without picking a new nature, the original nature id and name are kept. A
        // new task with no pick sends neither.
        if (selectedNature != null) {
            taskModel.setNatureOfTask(selectedNature.getTaskNatureId());
            taskModel.setNatureOfTaskName(selectedNature.getTaskName());
        } else {
            if (editModel != null) {
                taskModel.setNatureOfTask(editModel.NatureOfTask);
                taskModel.setNatureOfTaskName(editModel.NatureOfTaskName);
            }
        }
        // A self task is sent with assignee 0. Otherwise the stored id string is parsed, so "1234"
        // becomes 1234.
        if (cb_self.isChecked()) {
            taskModel.setAssignTo(0);
        } else {
            taskModel.setAssignTo(Integer.parseInt(currentSelectedAssignTo));
        }
        // currentSelectedNotifyTo is sent only while the field shows text. Clearing the field
        // therefore drops the notify-to even though the id stays stored.
        if (!et_notify_to.getText().toString().isEmpty()) {
            taskModel.setNotifyTo(currentSelectedNotifyTo);
        }
        return taskModel;
    }

    /**
     * Fetches the list of task natures and installs a new adapter over it. The progress bar is
     * hidden only on success.
     */
    private void loadNatureOfTask() {
        ApiSyncWebService apiSyncWebService = new ApiSyncWebService(getActivity());
        apiSyncWebService.getTaskNature(new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse response) {
                if (getActivity() == null) {
                    return;
                }
                progrss_nature_status.setVisibility(View.GONE);
                // The cast assumes the response data is an ArrayList of TaskNatureModel.
                list_task_nature = (ArrayList<TaskNatureModel>) response.getData();
                taskNatureAdapter = new TaskNatureAdapter(getActivity(), R.layout.activity_main, R.id.lbl_name, list_task_nature);
                et_nature_task.setAdapter(taskNatureAdapter);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (errorCode == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if (message.equals(getActivity().getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
                    Common.NewCookie(getActivity());
                }
            }
        }));
    }

    /**
     * Fetches the task settings. If any entry has NatureTask set, it turns on NatureOftask and
     * shows the nature section. For example, three settings where only the second has NatureTask
     * still turn it on.
     */
    private void loadTaskSettings() {
        ApiSyncWebService apiSyncWebService = new ApiSyncWebService(getActivity());
        apiSyncWebService.getTaskSetting(new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse data) {
                if (getActivity() == null) return;
                List<ApiTaskSettingModel> list = (ArrayList<ApiTaskSettingModel>) data.getData();
                for (ApiTaskSettingModel model : list) {
                    if (model.NatureTask) {
                        NatureOftask = true;
                    }
                }
                if (NatureOftask) {
                    lay_task_nature.setVisibility(View.VISIBLE);
                } else {
                    lay_task_nature.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                if (errorCode == 503) {
                    Intent intent = new Intent(getContext(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if (message.equals(getContext().getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        }));
    }

    /**
     * Looks up an associate by id and writes the success message into the given field as the
     * display name. The returned data object is ignored.
     */
    private void getAssociateNameFromServer(EditText field, String associateId) {
        TaskModuleWebService taskModuleWebService = new TaskModuleWebService(getActivity());
        taskModuleWebService.GetAssociateName(associateId, new RequestCompletedListenerWrapper<Object>(getActivity(), new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                if (getActivity() == null) {
                    return;
                }
                field.setText(message);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (errorCode == 503) {
                    Intent intent = new Intent(getContext(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if (message.equals(getContext().getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        }));
    }


    /**
     * The UploadField's upload callback stores the listener that receives the finished attachment,
     * then starts the permission flow. Its download callback fetches the saved file.
     */
    private void showAttachmentView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mUploadField = new UploadField(getActivity(), new UploadActionListener() {
            @Override
            public void uploadFile(UploadFileNameListener _mUploadFileNameListener) {
                mUploadFileNameListener = _mUploadFileNameListener;
                checkPermissions();
            }

            @Override
            public void downloadFile(String saveName) {
                downloadFileFromServer(saveName);
            }
        });
        lay_attachment_view.addView(mUploadField.getView(inflater, null));
    }


    /**
     * Which permission is checked depends on the API level. Android 13 and later use the image and
     * video media permissions. Android 11 and 12 need all-files access, which is granted on a
     * settings screen. Older versions use READ_EXTERNAL_STORAGE. When access is already in place,
     * pickFile runs at once.
     */
    private void checkPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                pickFile();
            } else {
                // Request the new permissions for Android 13+
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                        REQUEST_PERMISSION_CODE);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            if (!Environment.isExternalStorageManager()) {
                // If the permission is not granted, request it
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            } else {
                // Permission already granted, proceed with picking the file
                pickFile();
            }

        } else {
            // For Android versions below 11, request READ_EXTERNAL_STORAGE permission
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
            } else {
                pickFile();
            }
        }
    }

    /**
     * Opens the document picker for any type, with multiple selection allowed. CATEGORY_OPENABLE
     * limits it to content that can be opened as a stream. The result arrives under
     * REQUEST_FILE_PICKER.
     */
    private void pickFile() {
        Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        chooseFile.setType("*/*");
        chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);

        // Use ACTION_OPEN_DOCUMENT to let user pick file
        startActivityForResult(Intent.createChooser(chooseFile, "Select Files"), REQUEST_FILE_PICKER);
    }


    /**
     * The context is captured when the call is made, so the callbacks use it even after
     * detachment. They return early only if it was already null. The downloaded file is opened
     * with a viewer intent, and a toast is shown when no app can handle it.
     */
    private void downloadFileFromServer(String saveName) {
        Context context = getActivity();
        taskHomeService.DownloadFile(saveName, taskID, new RequestListener<File>() {
            @Override
            public void onSuccess(String message, File file) {
                if (context == null) {
                    return;
                }
                try {
                    Intent intent = FileTypeHelper.getIntentForFile(context, file);
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Util.showToast(context, getResources().getString(R.string.no_app_to_view_file), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                if (context == null) {
                    return;
                }
                Util.showToast(context, message, Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * A loading indicator starts for each upload and is closed in both callbacks. On success the
     * attachment goes to the listener saved from UploadField. With no listener or no attachment,
     * nothing more happens.
     */
    private void uploadFile(String filePath, String fileName) {
        Common.startLoading(getContext());
        taskHomeService.UploadFile(fileName, filePath, new RequestListener<TaskAttachment>() {
            @Override
            public void onSuccess(String message, TaskAttachment attachment) {
                Common.closeConnection(getContext());
                if (mUploadFileNameListener == null || attachment == null) {
                    return;
                }
                Util.showToast(getActivity(), getResources().getString(R.string.progress_bar_file_uploaded), Toast.LENGTH_SHORT);
                mUploadFileNameListener.UploadedFile(attachment);
            }

            @Override
            public void onError(String message, int errorCode) {
                Common.closeConnection(getContext());
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Opens a single-file ACTION_GET_CONTENT chooser. Its result is handled in the
     * PICK_FILE_REQUEST branch of onActivityResult.
     */
    private void showUploadPicker(UploadFileNameListener uploadFileNameListener) {
        Intent chooseFile;
        Intent intent;
        chooseFile = new Intent();
        chooseFile.setType("*/*");
        chooseFile.setAction(Intent.ACTION_GET_CONTENT);
        intent = Intent.createChooser(chooseFile, "Choose File to Upload..");
        startActivityForResult(intent, PICK_FILE_REQUEST);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs its own request code, RESULT_OK and non-null data. A cancelled picker
        // leaves every field unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_NOTIFY_TO_REQUEST && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra(SELECTED_ASSOCIATE_CODE);
            currentSelectedNotifyTo = data.getStringExtra(SELECTED_ASSOCIATE_ID);
            currentSelectedName = data.getStringExtra(SELECTED_ASSOCIATE_NAME);
            // The display text joins the name and code, so name "N" with code "E12" shows "N[ E12
            // ]". Only the id is kept for saving.
            String associateName = currentSelectedName + "[ " + code + " ]";
            et_notify_to.setText(associateName);
            // The close icon makes the end-icon listener in init clear the field.
            ti_notify_to.setEndIconDrawable(R.drawable.ic_close);
        } else if (requestCode == PICK_ASSIGN_TO_REQUEST && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra(SELECTED_ASSOCIATE_CODE);
            currentSelectedAssignTo = data.getStringExtra(SELECTED_ASSOCIATE_ID);
            currentSelectedAssignedName = data.getStringExtra(SELECTED_ASSOCIATE_NAME);
            String associateName = currentSelectedAssignedName + "[ " + code + " ]";
            et_task_assign_to.setText(associateName);
            ti_task_assign_to.setEndIconDrawable(R.drawable.ic_close);
        } else if (requestCode == PICK_FILE_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            String filename = Helper.getFileNameFromUri(uri, getActivity());
            // If no name can be read, a fallback name is built. For example, millis 1000000000000
            // mod 10000007 gives "Temp_9300007", so the number always has at most seven digits.
            if (StringUtil.isNullOrWhitespace(filename)) {
                filename = "Temp_" + System.currentTimeMillis() % 10000007L;
            }
            try {
                // If the path cannot be resolved, the exception is printed and no upload is
                // started.
                String path = Helper.getPath(getActivity(), uri);
                this.uploadFile(path, filename);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_FILE_PICKER && resultCode == RESULT_OK && data != null) {
            // A multiple selection arrives as ClipData, while a single one may come only through
            // getData, so both forms are handled.
            ClipData clipData = data.getClipData();

            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    // When the size check passes, the content is copied to a temporary file,
                    // because uploadFile takes a filesystem path. Each file starts its own upload.
                    // A file that fails the check gets a toast and is skipped.
                    boolean sizeFileBig = Common.isFileSizeTwoMB(getContext(), uri);
                    if (sizeFileBig) {
                        File file = Common.createTemporaryFileFromUri(requireActivity(), uri);

                        Helper helper = new Helper();
                        String filename = Helper.getFileNameFromUri(uri, getActivity());
                        if (file != null) {
                            uploadFile(file.getAbsolutePath(), filename);
                        } else {
                            CrystalLog.e("AddMyTask", "Failed to create temporary file from URI: " + uri.toString());
                        }
                    } else {
                        Toast.makeText(requireContext(), "File size should be below 2MP", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Single-selection path. It applies the same size check, temporary copy and upload
                // as each ClipData item above.
                Uri uri = data.getData();
                boolean sizeFileBig = Common.isFileSizeTwoMB(getContext(), uri);
                if (sizeFileBig) {
                    File file = Common.createTemporaryFileFromUri(requireActivity(), uri);
                    Helper helper = new Helper();
                    String filename = helper.getFileNameFromUri(uri, getActivity());
                    if (file != null) {
                        uploadFile(file.getAbsolutePath(), filename);
                    } else {
                        CrystalLog.e("AddMyTask", "Failed to create temporary file from URI: " + uri.toString());
                    }
                } else {
                    Toast.makeText(requireContext(), "File size should be below 2MP", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
