/*
 * Shows a read-only detail screen for one task passed in through the launching Intent, and lets
 * the user open its attachments, see its timeline and go on to update it. onCreate fills the
 * labels straight from the task model and starts two server calls: one for the timeline and one to
 * turn the Notify To code into a name. The attachment widget is built before its data is filled
 * in. The update button opens an editor for a result, and when that editor reports success this
 * screen passes RESULT_OK back to its own caller and closes.
 */
package com.crystal.wallethr.task.ui.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.TaskAttachment;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.task.beans.TaskMyOtherTaskModel;
import com.crystal.wallethr.task.beans.TaskTransaction;
import com.crystal.wallethr.task.beans.UploadActionListener;
import com.crystal.wallethr.task.beans.UploadField;
import com.crystal.wallethr.task.beans.UploadFileNameListener;
import com.crystal.wallethr.task.ui.adapter.TimelineAdapter;
import com.crystal.wallethr.task.web.TaskModuleWebService;
import com.crystal.wallethr.task.web.TaskWebService;
import com.crystal.wallethr.timeattendance.ui.fragments.service.TaskHomeService;
import com.crystal.wallethr.util.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TaskMyTaskOtherDetailActivity extends AppCompatActivity {
    public static final String TAG = "TaskMyTaskOtherDetailActivity";
    public static final String EXTRA_TICKET_ID = "TaskID";
    private static final int PICK_FILE_REQUEST = 829;
    public static final String CALL_FROM = "Call_From";
    protected ProgressDialog mProgressDialog;
    private Toolbar toolbar;
    /**
     * Task being shown, read once from the "taskmodel" extra in onCreate; every label, the update
     * Intent and the task id come from it.
     */
    TaskMyOtherTaskModel mData;
    RecyclerView rv_detail_list, rv_timelineView;
    TextView txtNotifyTo;
    ProgressBar progrss_notifyto;
    /**
     * Attachment list taken from the task model and handed to mUploadField; it stays an empty list
     * when the model has none.
     */
    public List<TaskAttachment> uploadList;
    public List<String> FileName, SaveName;
    /**
     * Local files indexed by the position that fullViewImage receives.
     */
    public List<File> FileRaw;
    public int callId = -1;
    LinearLayoutManager linearLayoutManager, linearLayoutManagerTimeline;
    UUID TaskId;
    TaskHomeService taskHomeService;
    UploadFileNameListener mUploadFileNameListener;
    private UploadField mUploadField;
    LinearLayout lay_attachment_view;
    TimelineAdapter timelineAdapter;
    /**
     * Timeline entries, newest first as read by the update click; loadTimeLineData replaces this
     * reference rather than filling the initial empty list.
     */
    List<TaskTransaction> dataList;
    TaskWebService mHomeService;
    private String TaskMode;
    String tabname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail_main);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Task Detail");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                Helper.hideKeyboard(view, getApplicationContext());

            }
        });
        uploadList = new ArrayList<>();
        FileName = new ArrayList<>();
        SaveName = new ArrayList<>();
        FileRaw = new ArrayList<>();
        TextView isPrivate = findViewById(R.id.isPrivate);
        TextView assignDate = findViewById(R.id.assignDate);
        TextView taskName = findViewById(R.id.taskName);
        TextView natureOfTask = findViewById(R.id.natureOfTask);
        TextView description = findViewById(R.id.description);
        TextView isSelf = findViewById(R.id.isSelf);
        TextView linkToAppraisal = findViewById(R.id.linkToAppraisal);
        TextView assignedBy = findViewById(R.id.assignedBy);
        TextView dueDate = findViewById(R.id.dueDate);
        txtNotifyTo = findViewById(R.id.notifyTo);
        TextView txtUpdateTask = findViewById(R.id.txtUpdateTask);
        final LinearLayout lay_updateTask = findViewById(R.id.lay_updateTask);
        mHomeService = new TaskWebService(getApplicationContext());
        taskHomeService = new TaskHomeService(TaskMyTaskOtherDetailActivity.this);


        // Both extras are read without checks, so a launch without "taskmodel" or without any
        // extras fails here or a few lines below.
        mData = (TaskMyOtherTaskModel) getIntent().getSerializableExtra("taskmodel");
        TaskMode = getIntent().getExtras().getString("TaskMode");
        progrss_notifyto = findViewById(R.id.progrss_notifyto);

        dataList = new ArrayList<>();
        rv_timelineView = findViewById(R.id.rv_timelineView);
        timelineAdapter = new TimelineAdapter(dataList, TaskMyTaskOtherDetailActivity.this);
        linearLayoutManagerTimeline = new LinearLayoutManager(TaskMyTaskOtherDetailActivity.this);
        rv_timelineView.setLayoutManager(linearLayoutManagerTimeline);
        rv_timelineView.setItemAnimator(new DefaultItemAnimator());
        rv_timelineView.setAdapter(timelineAdapter);

        // Parses the model's id through its string form, so the id must print as a valid UUID or
        // fromString throws.
        TaskId = UUID.fromString(mData.getTaskId().toString());
        lay_attachment_view = findViewById(R.id.lay_attachment_view);
        if (TaskId != null) {
            loadTimeLineData();
        }
        // Must run before the attachment block below, because it creates mUploadField; calling
        // fillData first would fail on a null field.
        showAttachmentView();

        // Each optional value shows "-" when null, and each flag shows "Yes" or "No".
        if (!mData.isPrivate()) {
            isPrivate.setText("No");
        } else {
            isPrivate.setText("Yes");
        }

        if (mData.getTaskDate() != null) {
            assignDate.setText(DateTimeHelper.DAY_MM_DD_YYYY_HH_MM_12_HOURS.format(mData.getTaskDate()));
        } else {
            assignDate.setText("-");
        }

        if (mData.getTaskName() != null) {
            taskName.setText(mData.getTaskName());
        } else {
            taskName.setText("-");
        }

        if (mData.getNatureOfTaskName() != null) {
            natureOfTask.setText(mData.getNatureOfTaskName());
        } else {
            natureOfTask.setText("-");
        }
        if (mData.getTaskDescription() != null) {
            description.setText(mData.getTaskDescription());
        } else {
            description.setText("-");
        }
        if (!mData.isSelf()) {
            isSelf.setText("No");
        } else {
            isSelf.setText("Yes");
        }

        if (!mData.isLinkToAppraisal()) {
            linkToAppraisal.setText("No");
        } else {
            linkToAppraisal.setText("Yes");
        }
        // With no AssociateToCode the label joins name and code, for example name "Ravi" and code
        // "E12" give "Ravi(E12)"; otherwise it shows AssociateToCode alone.
        if (mData.getAssociateName() != null) {
            if (mData.getAssociateToCode() == null) {
                assignedBy.setText(mData.getAssociateName() + "(" + mData.getAssociateCode() + ")");
            } else {
                assignedBy.setText(mData.getAssociateToCode());
            }
        } else {
            assignedBy.setText("-");
        }
        if (mData.getDueDate() != null) {
            dueDate.setText(DateTimeHelper.DATE_FORMAT.format(mData.getDueDate()));
        } else {
            dueDate.setText("-");
        }
        // getTaskType is compared without a null check, and abandoned tasks lose the update
        // button. The comparison ignores case, so "abandoned" matches too.
        if (mData.getTaskType().equalsIgnoreCase("Abandoned")) {
            lay_updateTask.setVisibility(View.GONE);
        }

        // The progress bar next to Notify To is hidden once the name lookup succeeds or fails, or
        // right away when there is nothing to look up.
        if (mData.getNotifyTo() != null) {
            getAssociateNameFromServer(mData.getNotifyTo());
        } else {
            txtNotifyTo.setText("-");
            progrss_notifyto.setVisibility(View.GONE);
        }
        if (mData.getUserAttachment() != null) {
            uploadList = mData.getUserAttachment();
            mUploadField.fillData(uploadList);
            // The list may be present but empty; the panel is hidden in that case as well.
            if (uploadList.size() == 0) {
                lay_attachment_view.setVisibility(View.GONE);
            }

        } else {
            lay_attachment_view.setVisibility(View.GONE);
        }
        lay_updateTask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(TaskMyTaskOtherDetailActivity.this, UpdateMyOtherTaskActivity.class);
                    intent.putExtra("tab_name", tabname);
                    intent.putExtra("taskdetail", mData);
                    intent.putExtra("TaskMode", TaskMode);
                    // Passes the newest timeline entry's time as epoch milliseconds. If the
                    // timeline has not loaded yet, has failed, or has no time on its first entry,
                    // 0 is sent instead.
                    if (dataList.size() > 0 && dataList.get(0).TransactionTime != null
                    ) {
                        intent.putExtra("lastUpdateTime", dataList.get(0).TransactionTime.getTime());
                    } else {
                        intent.putExtra("lastUpdateTime", 0L);
                    }
                    // request code for the update-task screen
                    startActivityForResult(intent, 522);

                } catch (Exception e) {
                    Log.e(TAG, "Exception " + e);
                }
            }
        });

    }

    /**
     * Opens the file at the given position with whichever app FileTypeHelper's Intent resolves to,
     * and shows a toast when no app can handle it. The position must be inside FileRaw's range or
     * get throws.
     */
    public void fullViewImage(int position) {
        try {
            Intent inte = FileTypeHelper.getIntentForFile(getApplicationContext(), FileRaw.get(position));
            startActivity(inte);
        } catch (ActivityNotFoundException e) {
            Util.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_app_to_view_file), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Looks up a display name for the code and puts it in the Notify To label, wrapped so the
     * result is delivered through this activity.
     */
    private void getAssociateNameFromServer(String associateCode) {
        TaskModuleWebService TaskModuleWebService = new TaskModuleWebService(TaskMyTaskOtherDetailActivity.this);
        TaskModuleWebService.GetAssociateName(associateCode, new RequestCompletedListenerWrapper<>(this, new RequestListener<Object>() {
            @Override
            public void onSuccess(String result, Object extraData) {
                txtNotifyTo.setText(result);
                progrss_notifyto.setVisibility(View.GONE);
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                // On any failure the label falls back to "-" and the error text is shown. A 503
                // also opens the maintenance screen.
                txtNotifyTo.setText("-");
                progrss_notifyto.setVisibility(View.GONE);
                Util.showToast(TaskMyTaskOtherDetailActivity.this, errorMessage, Toast.LENGTH_SHORT);
                if (errorCode == 503) {
                    Intent ii = new Intent(TaskMyTaskOtherDetailActivity.this, ServerUnderMaintenanceActivity.class);
                    startActivity(ii);
                }
                // A forbidden reply, whether detected by message or by the 403 code, refreshes the
                // session cookie through Common.NewCookie.
                if (errorMessage.equals(getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
                    Common.NewCookie(TaskMyTaskOtherDetailActivity.this);
                }
            }
        }));
    }

    /**
     * Builds the attachment widget and places its view inside lay_attachment_view. Upload requests
     * only store the listener the widget hands over, while download requests go to
     * downloadFileFromServer.
     */
    private void showAttachmentView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        mUploadField = new UploadField(this, true, new UploadActionListener() {
            @Override
            public void uploadFile(UploadFileNameListener UploadFileListener) {
                mUploadFileNameListener = UploadFileListener;
            }

            @Override
            public void downloadFile(String FileName) {
                downloadFileFromServer(FileName);
            }
        });

        // The view is inflated with no parent and then added by hand to the attachment panel.
        View view = mUploadField.getView(layoutInflater, null);
        lay_attachment_view.addView(view);
    }

    /**
     * Fetches one attachment of this task by file name and opens the returned file in a viewing
     * app; errors only raise a toast.
     */
    private void downloadFileFromServer(String fileName) {
        // TaskId is sent in its standard string form as the task key.
        taskHomeService.DownloadFile(fileName, String.valueOf(TaskId), new RequestListener<File>() {
            @Override
            public void onSuccess(String result, File extraData) {
                try {
                    Intent intent = FileTypeHelper.getIntentForFile(TaskMyTaskOtherDetailActivity.this, extraData);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Util.showToast(TaskMyTaskOtherDetailActivity.this, getResources().getString(R.string.no_app_to_view_file), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                Util.showToast(TaskMyTaskOtherDetailActivity.this, errorMessage, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The parameter hides the field of the same name. Only the name lists are cleared, and only
     * when the given list is non-empty; FileRaw is not touched.
     */
    public void editAttachement(List<TaskAttachment> uploadList) {
        if (uploadList.size() > 0) {
            FileName.clear();
            SaveName.clear();
        }
    }

    /**
     * Retrying is not supported on this screen and only shows a message.
     */
    public void retryUpload() {
        Util.showToast(getApplicationContext(), "Cannot retry image", Toast.LENGTH_SHORT);
    }

    /**
     * Loads this task's timeline and hands it to the adapter. On error nothing changes, so the
     * timeline stays empty and the update click sends a last update time of 0.
     */
    private void loadTimeLineData() {
        new TaskModuleWebService(TaskMyTaskOtherDetailActivity.this).getTaskTimeLine(TaskId, new RequestCompletedListenerWrapper<>(this, new RequestListener<Object>() {
            @Override
            public void onSuccess(String result, Object extraData) {
                // Unchecked cast: the service is expected to deliver a List of TaskTransaction in
                // extraData.
                List<TaskTransaction> data = (List<TaskTransaction>) extraData;
                // The adapter is given the new list through notifyItem, because replacing the
                // field alone would not reach the list the adapter was built with.
                dataList = data;
                timelineAdapter.notifyItem(dataList);

            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 522 is the request code used when the update screen is opened. A successful update
        // closes this screen too and returns RESULT_OK with an empty Intent, so the caller can
        // refresh; other results leave the screen open.
        if (requestCode == 522) {
            if (resultCode == RESULT_OK) {
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }
        }


    }

}
