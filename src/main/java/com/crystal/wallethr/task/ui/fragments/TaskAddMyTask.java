/*
 * Screen for creating a personal task, or editing one passed in, and sending it through
 * TaskWebService. create stores the model in the arguments, onViewCreated reads it back, and init
 * wires the views, fills the form in edit mode and starts two background loads. Task settings
 * decide whether nature of task is shown and required, and a second call fills the nature
 * dropdown. Files go from the system picker through onActivityResult to uploadFile, whose result
 * is handed back to UploadField, and saveForm later reads the uploaded names from that field.
 * Assign-to and notify-to people come from AssociatePickerActivity and are kept as ids in fields
 * that validateData copies into the model.
 */
package com.crystal.wallethr.task.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

public class TaskAddMyTask extends BaseFragment {


    /**
     * Request code for the all-files-access settings screen opened by checkPermissions on Android
     * 11 and 12.
     */
    private static final int MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 3;
    public static final String SELECTED_ASSOCIATE_NAME = "Associate_name";
    /**
     * Public request codes for the two AssociatePickerActivity launches; onActivityResult uses
     * them to tell which field the chosen associate fills.
     */
    public static final int PICK_NOTIFY_TO_REQUEST = 899;
    public static final int PICK_ASSIGN_TO_REQUEST = 898;
    private static final int PICK_FILE_REQUEST = 829;
    /**
     * Request code for the multi-select document picker started by pickFile, which is the path
     * checkPermissions leads to.
     */
    private static final int REQUEST_FILE_PICKER = 1;
    private static final int REQUEST_PERMISSION_CODE = 2;
    boolean isSelf = false;
    /**
     * fromSelectedDate starts as today in init and follows the assign-date picker; toSelectedDate
     * stays null until a due date is chosen or an edited task supplies one.
     */
    Date fromSelectedDate, toSelectedDate;
    DatePickerMaterialButton et_assign_date, et_due_date;
    MaterialButton btnSave, btnCancel;
    TextInputEditText et_task, et_desc, et_task_assign_to, et_notify_to;
    TextInputLayout ti_due_date, ti_assign_date, ti_task, ti_nature_task, ti_desc,
            ti_task_assign_to, ti_notify_to;
    MaterialAutoCompleteTextView et_nature_task;
    CheckBox cb_self;
    LinearLayout lay_attachment_view;
    TaskHomeService taskHomeService;
    private String taskID;
    /**
     * Set only in edit mode; validateData copies it into the model so the saved task carries the
     * same id as the one being edited.
     */
    private UUID mTaskId;
    private UploadField mUploadField;
    /**
     * Callback supplied by UploadField when the user asks to add a file; it is stored here so
     * uploadFile can report the finished attachment back after the picker round trip.
     */
    UploadFileNameListener mUploadFileNameListener;
    List<TaskNatureModel> list_task_nature;
    TaskNatureModel selectedNature;
    TaskNatureAdapter taskNatureAdapter;
    ProgressBar progrss_nature_status;
    TaskMyTaskModel editModel, mCurrentTaskData;
    /**
     * Starts false and is set true by loadTaskSettings when any returned setting has NatureTask;
     * nothing in this class sets it back to false.
     */
    boolean  NatureOftask;
    /**
     * Ids and names returned by the associate picker. The notify-to and assign-to ids are what
     * validateData sends, not the text shown in the fields.
     */
    private String currentSelectedName, currentSelectedNotifyTo, currentSelectedAssignTo,
            currentSelectedAssignedName;
    RelativeLayout lay_task_nature;
    /**
     * Extra keys under which AssociatePickerActivity returns the chosen associate's id and code;
     * SELECTED_ASSOCIATE_NAME holds the name.
     */
    public static final String SELECTED_ASSOCIATE_ID = "Associate_id";
    public static final String SELECTED_ASSOCIATE_CODE = "Associate_code";

    /**
     * Builds the fragment for edit mode by putting the model under the "data" argument key. A
     * fragment made without this, or with a null model, opens as a blank add form.
     */
    public static TaskAddMyTask create(TaskMyTaskModel model) {
        TaskAddMyTask instance = new TaskAddMyTask();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", model);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_add_task, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset before reading the arguments so a null bundle or a missing "data" entry leaves the
        // form in add mode.
        editModel = null ;
        if (getArguments() != null ) {
             editModel = (TaskMyTaskModel) getArguments().getSerializable("data");
        }

        init(view);
    }

    /**
     * Looks up every view, sets defaults (today as assign date, self checked, nature section
     * hidden until settings arrive) and attaches listeners. In edit mode it then copies the
     * existing task into the fields, and it starts the settings and nature requests last.
     */
    public void init(View rootView) {

        taskHomeService = new TaskHomeService(getActivity());
        lay_attachment_view = rootView.findViewById(R.id.lay_attachment_view);
        ti_assign_date = rootView.findViewById(R.id.ti_assign_date);
        ti_due_date = rootView.findViewById(R.id.ti_due_date);
        ti_task = rootView.findViewById(R.id.ti_task);
        ti_nature_task = rootView.findViewById(R.id.ti_nature_task);
        ti_desc = rootView.findViewById(R.id.ti_desc);
        et_assign_date = rootView.findViewById(R.id.et_assign_date);
        // Both the date and the upper limit are today, so a new task cannot be assigned a future
        // date.
        et_assign_date.setDate(new Date());
        et_assign_date.setMaxDate(new Date());
        fromSelectedDate = et_assign_date.getDate();
        et_due_date = rootView.findViewById(R.id.et_due_date);
        et_desc = rootView.findViewById(R.id.et_desc);
        et_nature_task = rootView.findViewById(R.id.et_nature_task);
        et_task = rootView.findViewById(R.id.et_task);
        cb_self = rootView.findViewById(R.id.cb_self);
        ti_task_assign_to = rootView.findViewById(R.id.ti_task_assign_to);
        et_notify_to = rootView.findViewById(R.id.et_notify_to);
        ti_notify_to = rootView.findViewById(R.id.ti_notify_to);
        et_task_assign_to = rootView.findViewById(R.id.et_task_assign_to);
        lay_task_nature = rootView.findViewById(R.id.lay_task_nature);
        btnSave = rootView.findViewById(R.id.btnSave);
        btnCancel = rootView.findViewById(R.id.btnCancel);

        cb_self.setChecked(true);
        // Kept hidden until loadTaskSettings reports that nature of task is in use.
        lay_task_nature.setVisibility(View.GONE);

        list_task_nature = new ArrayList<>();
        selectedNature = null;
        // Starts with an empty list so the dropdown works before loadNatureOfTask replaces the
        // adapter with server data.
        taskNatureAdapter = new TaskNatureAdapter(getActivity(),
                R.layout.activity_main, R.id.lbl_name, list_task_nature);
        et_nature_task.setAdapter(taskNatureAdapter);
        progrss_nature_status = rootView.findViewById(R.id.progrss_nature_status);

        // Each watcher re-runs the same check saveForm uses, but only once text is present, so a
        // field that saveForm flagged as empty is checked again as the user types.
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

        // Keeps the due date from being set before the assign date; for example, picking an assign
        // date three days ago makes that day the earliest due date allowed.
        et_assign_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                fromSelectedDate = date;
                et_due_date.setMinDate(date);
            }
        });

        et_nature_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Stays null, as init leaves it, until the user picks an entry.
                selectedNature = (TaskNatureModel) parent.getItemAtPosition(position);
            }
        });


        et_due_date.setOnDateChangedListener(new DatePickerMaterialButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                toSelectedDate = date;
            }
        });

        cb_self.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ti_task_assign_to.setVisibility(View.GONE);
                } else {
                    ti_task_assign_to.setVisibility(View.GONE);
                }
            }
        });

        // The whole save flow, checks included, runs in saveForm.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    saveForm();

            }
        });

        // Both associate fields open the same picker and differ only in request code, which
        // onActivityResult uses to route the result.
        et_notify_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AssociatePickerActivity.class);
                intent.putExtra("callBy", "TaskManager");
                startActivityForResult(intent, PICK_NOTIFY_TO_REQUEST);
            }
        });

        et_task_assign_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AssociatePickerActivity.class);
                intent.putExtra("callBy", "TaskManager");
                startActivityForResult(intent, PICK_ASSIGN_TO_REQUEST);
            }
        });

        // The end icon clears the chosen notify-to person and returns to the drop-down icon.
        // validateData skips notify-to when the text is empty, so the id left in
        // currentSelectedNotifyTo is not sent.
        ti_notify_to.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ti_notify_to.setEndIconDrawable(R.drawable.ic_arrow_drop_down_black);
                et_notify_to.setText("");
            }
        });

        // Clears the assignee text. With self unchecked, validateData then returns null until a
        // new assignee is picked.
        ti_task_assign_to.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ti_task_assign_to.setEndIconDrawable(R.drawable.ic_arrow_drop_down_black);
                et_task_assign_to.setText("");
            }
        });


        // Shows the assign-to field only when the task is for someone other than the user.
        cb_self.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ti_task_assign_to.setVisibility(View.GONE);
                } else {
                    ti_task_assign_to.setVisibility(View.VISIBLE);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Must run before the edit branch below, because that branch calls mUploadField.fillData
        // and mUploadField is created here.
        showAttachmentView();

        // Edit mode. The text of the nature field comes from the model, but selectedNature stays
        // null, so validateData falls back to the edited task's nature unless the user picks a new
        // one.
        if (editModel != null) {
            mTaskId = editModel.getTaskId();
            et_assign_date.setDate(editModel.TaskDate);
            et_due_date.setDate(editModel.DueDate);
            et_task.setText(editModel.TaskName);
            et_desc.setText(editModel.TaskDescription);
            et_nature_task.setText(editModel.NatureOfTaskName);
            fromSelectedDate = editModel.TaskDate;
            toSelectedDate = editModel.DueDate;
            // Not focusable, so a tap opens the picker instead of the keyboard.
            et_task_assign_to.setFocusable(false);
            // The stored notify-to value is an id; the server lookup fills the visible text with
            // the associate's name while the id itself is kept for saving.
            if (editModel.getNotifyTo() != null)
                getAssociateNameFromServer(et_notify_to, editModel.getNotifyTo());
            currentSelectedNotifyTo = editModel.getNotifyTo();
            // An assignee of 0 is what validateData writes for a self task, so only a non-zero id
            // needs a name lookup and the self flag restored.
            if (editModel.getAssignTo() != 0) {
                getAssociateNameFromServer(et_task_assign_to, String.valueOf(editModel.getAssignTo()));
                // A task given to another opens unchecked, so its assignee is shown and saved again.
                currentSelectedAssignTo = String.valueOf(editModel.getAssignTo());
                cb_self.setChecked(editModel.isSelf());
            }
            // Shows the attachments already on the task so they are included again when saveForm
            // reads the field.
            mUploadField.fillData(editModel.getUserAttachment());
        }


        // Both calls run asynchronously; until the settings reply arrives NatureOftask is false,
        // so a save made earlier does not require nature of task.
        loadTaskSettings();
        loadNatureOfTask();
    }

    /**
     * Marks every empty required field at once, then lets validateData decide whether to continue.
     * When validateData returns null the method stops here and sends nothing.
     */
    public void saveForm() {
        Helper.validator(et_assign_date, ti_assign_date, "Assign date required");
        Helper.validator(et_task, ti_task, "Task is required");
        Helper.validator(et_desc, ti_desc, "Description is required");
        if (NatureOftask)
        Helper.validator(et_nature_task, ti_nature_task, "Nature of Task is required");

        TaskMyTaskModel model = validateData();
        if (model == null) return;
        // Two parallel lists built from the same attachments: strings holds the display file names
        // and attachments the server save names, matched by index.
        List<String> strings= new ArrayList<>();

        List<TaskAttachment> list = mUploadField.getFieldValue();
        List<String> attachments = new ArrayList<>();
        for (TaskAttachment _list : list)
        {
            strings.add(_list.getFileName());
            attachments.add(_list.getSaveName());
        }
        // The loading indicator opened here is closed by Common.closeConnection in either
        // callback.
        Common.startLoading(getContext());
        TaskWebService service2 = new TaskWebService(getActivity());
        String myTask = "mytask";
        service2.getIndex(model, strings, attachments, myTask, new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<Object>() {
            @Override
            public void onSuccess(String url, Object data) {
                // The reply can arrive after the user has left the screen; without an activity
                // there is nothing to update or navigate back from.
                if (getActivity() == null) return;
                Common.closeConnection(getContext());
                // The service's success callback puts its message in the first argument, which is
                // shown to the user before the screen closes.
                Util.showToast(getActivity(), url, Toast.LENGTH_LONG);
                getActivity().onBackPressed();
            }

            @Override
            public void onError(String message, int code) {
                if (getActivity() == null) return;
                Common.closeConnection(getContext());
                Util.showToast(getActivity(), message, Toast.LENGTH_LONG);
                // The error handling here is the same in every request on this screen: 503 opens
                // the maintenance screen, and a forbidden reply, found either by code 403 or by
                // the forbidden message text, calls Common.NewCookie.
                if(code == 503){

                    Intent intent = new Intent(getContext(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // isAdded is checked first so getString is called only while the fragment is
                // attached.
                if((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||code == 403)
                {
                    Common.NewCookie(getContext());

                }
            }
        }));
    }

    /**
     * Returns null on the first empty required field, checked in the order assign date, task,
     * description, assignee when not self, then nature when enabled. Otherwise it builds a new
     * model from the form and the stored picker ids.
     */
    private TaskMyTaskModel validateData() {
        TaskMyTaskModel model = new TaskMyTaskModel();

        if (et_assign_date.getText().toString().isEmpty())
            return null;
        if (et_task.getText().toString().isEmpty())
            return null;
        if (et_desc.getText().toString().isEmpty())
            return null;
        if (!cb_self.isChecked() && et_task_assign_to.getText().toString().isEmpty())
            return null;
        if(NatureOftask){
        if (et_nature_task.getText().toString().isEmpty())
            return null;
        }

        // The due date is optional, so it is copied only when one was chosen or loaded.
        model.setTaskDate(fromSelectedDate);
        if (toSelectedDate != null)
            model.setDueDate(toSelectedDate);
        if (mTaskId != null) {
            model.setTaskId(mTaskId);
        }
        // Both the private flag and the self flag follow the same checkbox, so they always have
        // the same value.
        if (cb_self.isChecked()) {
            model.setPrivate(true);
        } else {
            model.setPrivate(false);
        }
        if (cb_self.isChecked()) {
            model.setSelf(true);
        } else {
            model.setSelf(false);
        }

        model.setTaskName(et_task.getText().toString().trim());
        model.setTaskDescription(et_desc.getText().toString().trim());
        // A nature picked in this session wins. If none was picked, an edited task keeps its old
        // nature and a new task leaves nature unset.
        if (selectedNature != null) {
            model.setNatureOfTask(selectedNature.getTaskNatureId());
            model.setNatureOfTaskName(selectedNature.getTaskName());
        } else {
            if (editModel != null) {
                model.setNatureOfTask(editModel.NatureOfTask);
                model.setNatureOfTaskName(editModel.NatureOfTaskName);
            }
        }
        // 0 stands for a self task; it is the same value the edit branch in init treats as having
        // no other assignee.
        if (cb_self.isChecked()) {
            model.setAssignTo(0);
        } else {
            // Expects currentSelectedAssignTo to hold the numeric id returned by the assign-to
            // picker or filled from the task being edited; parseInt throws NumberFormatException
            // on null or non-numeric text.
            model.setAssignTo(Integer.parseInt(currentSelectedAssignTo));
        }
        // Notify-to is optional and is decided by the visible text, so clearing the field drops it
        // even if an old id is still stored.
        if (!et_notify_to.getText().toString().isEmpty())
            model.setNotifyTo(currentSelectedNotifyTo);

        return model;

    }


    /**
     * Fetches the list of natures and replaces both the list and the adapter, so the dropdown
     * shows the server entries. The progress bar is hidden only when this succeeds.
     */
    private void loadNatureOfTask() {
        ApiSyncWebService service = new ApiSyncWebService(getActivity());
        service.getTaskNature(new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String url, SyncResponse data) {
                if  (getActivity() == null) return;
                progrss_nature_status.setVisibility(View.GONE);
                // The generic SyncResponse payload is cast to the list type expected for this
                // request.
                ArrayList<TaskNatureModel> result = (ArrayList<TaskNatureModel>) data.getData();
                list_task_nature = result;
                taskNatureAdapter = new TaskNatureAdapter(getActivity(), R.layout.activity_main, R.id.lbl_name, list_task_nature);
                et_nature_task.setAdapter(taskNatureAdapter);
            }

            @Override
            public void onError(String message, int code) {
                if(code == 503){
                    Intent intent = new Intent(getContext(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||code == 403)
                {
                    Common.NewCookie(getContext());

                }
            }
        }));
    }


    /**
     * Reads the task settings and shows the nature section when any entry enables it. The same
     * flag makes nature required in saveForm and validateData.
     */
    private void loadTaskSettings() {
        ApiSyncWebService service1 = new ApiSyncWebService(getActivity());
        service1.getTaskSetting(new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String url, SyncResponse data) {
                if  (getActivity() == null) return;
                ArrayList<ApiTaskSettingModel> result = (ArrayList<ApiTaskSettingModel>) data.getData();

                // One enabled entry is enough; for example, with settings [false, true, false] the
                // flag ends up true.
                for (ApiTaskSettingModel r : result) {

                    if (r.NatureTask)
                        NatureOftask = true;
                }
                if (NatureOftask)
                {
                    lay_task_nature.setVisibility(View.VISIBLE);
                }else
                    lay_task_nature.setVisibility(View.GONE);
            }

            @Override
            public void onError(String message, int code) {
                if(code == 503){

                    Intent intent = new Intent(getContext(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||code == 403)
                {
                    Common.NewCookie(getContext());

                }
            }
        }));
    }

    /**
     * Looks up the display name for an associate id and writes it into the given field. The
     * service passes the name as the first callback argument; on error the field is left as it
     * was.
     */
    private void getAssociateNameFromServer(EditText editText, String empCode) {

        final TaskModuleWebService obj = new TaskModuleWebService(getActivity());
        obj.GetAssociateName(empCode, new RequestCompletedListenerWrapper<Object>(getActivity(), new RequestListener<Object>() {
            @Override
            public void onSuccess(String employeeName, Object data) {

                if  (getActivity() == null) return;
                editText.setText(employeeName);

            }

            @Override
            public void onError(String message, int code) {
                if(code == 503){

                    Intent intent = new Intent(getContext(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||code == 403)
                {
                    Common.NewCookie(getContext());

                }
            }
        }));

    }

    /**
     * Creates the attachment widget and places it in the form. Its upload action goes through the
     * permission check to the file picker, and its download action fetches the file and opens it.
     */
    private void showAttachmentView() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mUploadField = new UploadField(getActivity(), new UploadActionListener() {
            @Override
            public void uploadFile(UploadFileNameListener listener) {
                // Saved before the permission check because the picker result comes back later in
                // onActivityResult, and uploadFile needs this listener to return the attachment.
                mUploadFileNameListener = listener;
                checkPermissions();
            }

            @Override
            public void downloadFile(String fileName) {
                downloadFileFromServer(fileName);
            }
        });

        lay_attachment_view.addView(mUploadField.getView(inflater, null));
    }
    /**
     * Picks the storage permission model by Android version: media permissions on 13 and up, the
     * all-files-access settings screen on 11 and 12, and READ_EXTERNAL_STORAGE below 11. pickFile
     * runs at once only when access is already held.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Check for Android 13
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                pickFile(); // Direct access permissions granted
            } else {
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO
                        }, REQUEST_PERMISSION_CODE);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, MANAGE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            } else {
                pickFile(); // Direct access permissions granted
            }
        } else { // Android < 11
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
            } else {
                pickFile(); // Permission already granted for Android < 11
            }
        }
    }



    /**
     * Opens the document picker with any MIME type and multiple selection; onActivityResult
     * handles both one file and several under REQUEST_FILE_PICKER.
     */
    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select Files"), REQUEST_FILE_PICKER);
    }

    /**
     * Downloads an attachment through TaskHomeService and opens it in a viewer that matches the
     * file type. The context is captured at call time and checked in both callbacks.
     */
    private void downloadFileFromServer(final String fileUrl) {
        final Context ctx = getActivity();

        taskHomeService.DownloadFile(fileUrl, taskID, new RequestListener<File>() {
            @Override
            public void onSuccess(String url, File data) {
                if (ctx == null) return;

                try {
                    Intent viewIntent = FileTypeHelper.getIntentForFile(ctx, data);
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException exp) {
                    Util.showToast(ctx,
                            getResources().getString(R.string.no_app_to_view_file),
                            Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onError(String message, int code) {
                if (ctx == null) return;

                Util.showToast(ctx, message, Toast.LENGTH_SHORT);

                if(code == 503){

                    Intent intent = new Intent(getContext(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||code == 403)
                {
                    Common.NewCookie(ctx);

                }
            }
        });
    }

    /**
     * Uploads one local file under its display name. On success the returned attachment is passed
     * to the listener saved in showAttachmentView, which adds it to the upload field.
     */
    private void uploadFile(String realPath, String originalFileName) {
        taskHomeService.UploadFile(originalFileName, realPath, new RequestListener<TaskAttachment>() {

            @Override
            public void onSuccess(String broadcastMsg, TaskAttachment data) {
                if  (getActivity() == null) return;
                // A null attachment or a missing listener is skipped with no message.
                if (mUploadFileNameListener != null && data != null) {
                    Util.showToast(getActivity(), getResources().getString(R.string.progress_bar_file_uploaded), Toast.LENGTH_SHORT);
                    mUploadFileNameListener.UploadedFile(data);
                }

            }

            @Override
            public void onError(String message, int code) {
                if  (getActivity() == null) return;
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);

                if(code == 503){

                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN)))||code == 403)
                {
                    Common.NewCookie(getActivity());

                }
            }
        });
    }

    private void showUploadPicker(UploadFileNameListener listener) {

        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // The picker returns name and code for display; for example, name N and code C1 show as
        // "N[ C1 ]", while only the id is stored for saving.
        if (requestCode == PICK_NOTIFY_TO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            String empCode = data.getStringExtra(SELECTED_ASSOCIATE_CODE);
            currentSelectedNotifyTo = data.getStringExtra(SELECTED_ASSOCIATE_ID);
            currentSelectedName = data.getStringExtra(SELECTED_ASSOCIATE_NAME);
            String assignedName = currentSelectedName + "[ " + empCode + " ]";
            et_notify_to.setText(assignedName);
            ti_notify_to.setEndIconDrawable(R.drawable.ic_close);

        } else if (requestCode == PICK_ASSIGN_TO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            String empCode = data.getStringExtra(SELECTED_ASSOCIATE_CODE);
            currentSelectedAssignTo = data.getStringExtra(SELECTED_ASSOCIATE_ID);
            currentSelectedAssignedName = data.getStringExtra(SELECTED_ASSOCIATE_NAME);
            String assignedName = currentSelectedAssignedName + "[ " + empCode + " ]";
            et_task_assign_to.setText(assignedName);
            ti_task_assign_to.setEndIconDrawable(R.drawable.ic_close);
        } else if(requestCode ==PICK_FILE_REQUEST && resultCode == Activity.RESULT_OK && data != null){
            Uri selectedFileUri;
            selectedFileUri = data.getData();
            String uploadName = Helper.getFileNameFromUri(selectedFileUri, getActivity());
            // Falls back to a generated name when none can be read; for example, a clock value of
            // 20000020 ms gives 20000020 % 10000007 = 6 and the name "Temp_6".
            if (StringUtil.isNullOrWhitespace(uploadName)) {
                uploadName = "Temp_" + System.currentTimeMillis() % 10000007;
            }

            try {
                String path = Helper.getPath(getActivity(), selectedFileUri);
                uploadFile(path, uploadName);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }else if (requestCode == REQUEST_FILE_PICKER && resultCode == Activity.RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                //Multiple File Select
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri selectedFileUri = clipData.getItemAt(i).getUri();

                    // Check if the file size is less than 2 MB
                    if (Common.isFileSizeTwoMB(getContext(), selectedFileUri)) {
                        // The picked item is a content URI, so it is first copied to a temporary
                        // file to get the absolute path that uploadFile takes.
                        File file = Common.createTemporaryFileFromUri(requireActivity(), selectedFileUri);
                        String uploadName = new Helper().getFileNameFromUri(selectedFileUri, getActivity());
                        if (file != null) {
                            uploadFile(file.getAbsolutePath(), uploadName);
                        } else {
                            CrystalLog.e("AddMyTask", "Failed to create temporary file from URI: " + selectedFileUri.toString());
                        }
                    } else {
                        // Shown once for each file that fails the size check; the other chosen
                        // files are still uploaded.
                        Toast.makeText(requireContext(),"File size should be below 2MP",Toast.LENGTH_SHORT).show();
                    }
                }
                //Single File Select
            } else {
                // Only one file was chosen, so the URI comes from getData and goes through the
                // same size check and temporary copy as above.
                Uri selectedFileUri = data.getData();

                // Check if the file size is less than 2 MB
                if (Common.isFileSizeTwoMB(getContext(), selectedFileUri)) {
                    File file = Common.createTemporaryFileFromUri(requireActivity(), selectedFileUri);
                    String uploadName = new Helper().getFileNameFromUri(selectedFileUri, getActivity());
                    if (file != null) {
                        uploadFile(file.getAbsolutePath(), uploadName);
                    } else {
                        CrystalLog.e("AddMyTask", "Failed to create temporary file from URI: " + selectedFileUri.toString());
                    }
                } else {
                    Toast.makeText(requireContext(),"File size should be below 2MP",Toast.LENGTH_SHORT).show();

                }
            }
        }
    }
}
