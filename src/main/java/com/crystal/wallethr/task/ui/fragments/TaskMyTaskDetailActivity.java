/*
 * Displays one task received in the launching intent and lets the user move on to updating it.
 * onCreate fills the detail fields, showing "-" for missing values, and builds an UploadField
 * attachment section; download requests from that section fetch the file through TaskHomeService
 * and open it in a viewer app. Two asynchronous server calls also start here: one loads the
 * timeline into TimelineAdapter, and one resolves the notify-to associate name. The update button
 * opens UpdateMyTaskActivity with request code 522, and when that screen returns RESULT_OK this
 * activity also returns RESULT_OK and closes.
 */
package com.crystal.wallethr.task.ui.fragments;

import android.app.Activity;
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
import com.crystal.wallethr.task.beans.TaskMyTaskModel;
import com.crystal.wallethr.task.beans.TaskTransaction;
import com.crystal.wallethr.task.beans.UploadActionListener;
import com.crystal.wallethr.task.beans.UploadField;
import com.crystal.wallethr.task.beans.UploadFieldRV;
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

public class TaskMyTaskDetailActivity extends AppCompatActivity {
  private Toolbar toolbar;
  private UploadField mUploadField;
  /**
   * Task being shown, read from the "taskmodel" extra; onCreate dereferences it without a null
   * check, so callers must supply it.
   */
  TaskMyTaskModel mData;
  TaskHomeService taskHomeService;
  public static final String TAG = TaskMyTaskDetailActivity.class.getSimpleName();
  public int callId = -1;
  private static final int PICK_FILE_REQUEST = 829;
  LinearLayout lay_attachment_view;
  protected ProgressDialog mProgressDialog;
  TaskWebService mHomeService;
  /**
   * Starts empty and is replaced by the loaded timeline; the update click reads entry 0 as the
   * latest transaction.
   */
  List<TaskTransaction> dataList;
  public static final String EXTRA_TICKET_ID = "TaskID";
  public static final String CALL_FROM = "Call_From";
  RecyclerView rv_timelineView;
  /**
   * fullViewImage opens the file at a given position in this list.
   */
  public List<File> FileRaw;
  public List<String> FileName;
  public List<String> SaveName;
  /**
   * Stored when the attachment field asks to upload; nothing here calls it.
   */
  UploadFileNameListener mUploadFileNameListener;
  UploadFieldRV uploadFieldRV;
  public List<TaskAttachment> uploadList;
  TimelineAdapter timelineAdapter;
  /**
   * Parsed from the model's id string and used for the timeline request and for downloads.
   */
  UUID TaskId;
  TextView txtNotifyTo;
  ProgressBar progrss_notifyto;
  String tabname;
  LinearLayoutManager linearLayoutManager, linearLayoutManagerTimeline;
  private String TaskMode;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.task_detail_main);
    toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle("Task Detail");
    toolbar.setNavigationOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onBackPressed();
            Helper.hideKeyboard(v, getApplicationContext());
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
    LinearLayout lay_updateTask = findViewById(R.id.lay_updateTask);
    taskHomeService = new TaskHomeService(this);
    mHomeService = new TaskWebService(getApplicationContext());
    mData = (TaskMyTaskModel) getIntent().getSerializableExtra("taskmodel");
    // getExtras must be non-null, so the launching intent has to carry extras; the mode is only
    // forwarded to UpdateMyTaskActivity.
    TaskMode = getIntent().getExtras().getString("TaskMode");
    progrss_notifyto = findViewById(R.id.progrss_notifyto);
    dataList = new ArrayList<>();
    rv_timelineView = findViewById(R.id.rv_timelineView);
    // The adapter starts with the empty list; loaded entries reach it through notifyItem in
    // loadTimeLineData.
    timelineAdapter = new TimelineAdapter(dataList, this);
    linearLayoutManagerTimeline = new LinearLayoutManager(this);
    rv_timelineView.setLayoutManager(linearLayoutManagerTimeline);
    rv_timelineView.setItemAnimator(new DefaultItemAnimator());
    rv_timelineView.setAdapter(timelineAdapter);
    // UUID.fromString throws IllegalArgumentException unless the id's text has the standard
    // hyphenated UUID form.
    TaskId = UUID.fromString(mData.getTaskId().toString());
    lay_attachment_view = findViewById(R.id.lay_attachment_view);
    if (TaskId != null) {
      loadTimeLineData();
    }
    // Must run before the attachment block below, because it creates mUploadField, which fillData
    // is called on.
    showAttachmentView();
    if (!mData.isPrivate()) {
      isPrivate.setText("No");
    } else {
      isPrivate.setText("Yes");
    }
    if (mData.getTaskDate() != null) {
      // Shows the assign date with day and a 12-hour time, while the due date below is formatted
      // as a date only.
      assignDate.setText(
          DateTimeHelper.DAY_MM_DD_YYYY_HH_MM_12_HOURS.format(mData.getTaskDate()));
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
    // With a name "Lead", code "E12" and no to-code, this shows "Lead(E12)"; when a to-code is
    // present, only the to-code is shown.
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
    // Task type must be non-null; "Abandoned" in any letter case hides the update button, and
    // other types leave it visible.
    if (mData.getTaskType().equalsIgnoreCase("Abandoned")) {
      lay_updateTask.setVisibility(View.GONE);
    }
    if (mData.getNotifyTo() != null) {
      // The lookup runs asynchronously. The progress bar is hidden once the lookup succeeds or
      // fails.
      getAssociateNameFromServer(mData.getNotifyTo());
    } else {
      txtNotifyTo.setText("-");
      progrss_notifyto.setVisibility(View.GONE);
    }
    if (mData.getUserAttachment() != null) {
      // Replaces the empty list built above with the model's list, so a null list or an empty one
      // hides the attachment section.
      uploadList = mData.getUserAttachment();
      mUploadField.fillData(uploadList);
      if (uploadList.size() == 0) {
        lay_attachment_view.setVisibility(View.GONE);
      }
    } else {
      lay_attachment_view.setVisibility(View.GONE);
    }
    lay_updateTask.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            try {
              Intent intent = new Intent(TaskMyTaskDetailActivity.this, UpdateMyTaskActivity.class);
              intent.putExtra("tab_name", tabname);
              intent.putExtra("taskdetail", mData);
              intent.putExtra("TaskMode", TaskMode);
              // The timeline loads asynchronously, so a tap before it arrives, after a failed
              // load, or on an entry with no time sends 0 instead of the latest transaction's
              // epoch milliseconds.
              if (dataList.size() > 0 && dataList.get(0).TransactionTime != null) {
                intent.putExtra("lastUpdateTime", dataList.get(0).TransactionTime.getTime());
              } else {
                intent.putExtra("lastUpdateTime", 0L);
              }
              // Request code 522 is the one onActivityResult checks for.
              startActivityForResult(intent, 522);
            } catch (Exception e) {
              Log.e(TAG, "Exception " + e);
            }
          }
        });
  }

  /**
   * Hands the file at this position to a viewer app, and shows a toast when no installed app can
   * open it.
   */
  public void fullViewImage(int position) {
    try {
      Intent intent = FileTypeHelper.getIntentForFile(getApplicationContext(), FileRaw.get(position));
      this.startActivity(intent);
    } catch (ActivityNotFoundException anf) {
      Util.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_app_to_view_file), Toast.LENGTH_SHORT);
    }
  }

  public void TestAttachment() {
    uploadFieldRV = new UploadFieldRV(this, lay_attachment_view, new UploadActionListener() {
      @Override
      public void uploadFile(UploadFileNameListener listener) {
      }
      @Override
      public void downloadFile(String fileName) {

      }
    });
  }

  private void showAttachmentView() {
    LayoutInflater layoutInflater = LayoutInflater.from(this);
    // Upload requests only store the listener, while download requests are forwarded to
    // downloadFileFromServer.
    mUploadField = new UploadField(this, true, new UploadActionListener() {
      @Override
      public void uploadFile(UploadFileNameListener listener) {
        mUploadFileNameListener = listener;
      }

      @Override
      public void downloadFile(String fileName) {
        downloadFileFromServer(fileName);
      }
    });
    // Inflated without a parent and then appended after whatever lay_attachment_view already
    // contains.
    View view = mUploadField.getView(layoutInflater, null);
    lay_attachment_view.addView(view);
  }

  private void downloadFileFromServer(String fileName) {
    // The server looks the file up by name together with the task id as a string.
    taskHomeService.DownloadFile(fileName, String.valueOf(TaskId), new RequestListener<File>() {
      @Override
      public void onSuccess(String message, File data) {
        try {
          Intent intent = FileTypeHelper.getIntentForFile(TaskMyTaskDetailActivity.this, data);
          TaskMyTaskDetailActivity.this.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
          Util.showToast(TaskMyTaskDetailActivity.this, getResources().getString(R.string.no_app_to_view_file), Toast.LENGTH_SHORT);
        }
      }

      @Override
      public void onError(String message, int errorCode) {
        // A 503 opens the maintenance screen, then still continues to the check below, so it also
        // shows a toast unless the message matches the forbidden text.
        if (errorCode == 503) {
          Intent intent = new Intent(TaskMyTaskDetailActivity.this, ServerUnderMaintenanceActivity.class);
          startActivity(intent);
        }
        // A forbidden reply, matched by message or by code 403, refreshes the cookie through
        // Common.NewCookie instead of showing the message.
        if (message.equals(getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
          Common.NewCookie(TaskMyTaskDetailActivity.this);
        } else {
          Util.showToast(TaskMyTaskDetailActivity.this, message, Toast.LENGTH_SHORT);
        }
      }
    });
  }

  private void getAssociateNameFromServer(String notifyTo) {
    new TaskModuleWebService(this).GetAssociateName(notifyTo, new RequestCompletedListenerWrapper<>(this, new RequestListener<Object>() {
      @Override
      public void onSuccess(String message, Object data) {
        // The associate name arrives as the response message
        txtNotifyTo.setText(message);
        progrss_notifyto.setVisibility(View.GONE);
      }

      @Override
      public void onError(String message, int errorCode) {
        // On failure the field falls back to "-" and the server message is shown as a toast.
        txtNotifyTo.setText("-");
        progrss_notifyto.setVisibility(View.GONE);
        Util.showToast(TaskMyTaskDetailActivity.this, message, Toast.LENGTH_SHORT);
      }
    }));
  }

  public void editAttachement(List<TaskAttachment> uploadFileList) {
  }

  public void retryUpload() {
    // Always answers with a toast; no upload is retried.
    Util.showToast(getApplicationContext(), "Cannot retry image", Toast.LENGTH_SHORT);
  }

  private void loadTimeLineData() {
    new TaskModuleWebService(TaskMyTaskDetailActivity.this).getTaskTimeLine(TaskId, new RequestCompletedListenerWrapper<>(TaskMyTaskDetailActivity.this, new RequestListener<Object>() {
      @Override
      public void onSuccess(String message, Object data) {
        // The unchecked cast assumes the service returns a List of TaskTransaction; the new list
        // replaces dataList so the update click reads the loaded entries.
        dataList = (List<TaskTransaction>) data;
        timelineAdapter.notifyItem(dataList);
      }

      // Errors are ignored, which leaves the timeline empty and makes the update click send 0 as
      // the last update time.
      @Override
      public void onError(String message, int errorCode) {
      }
    }));
  }

  private void gotoFormLoadActivity(TaskAttachment data) {
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK from the update screen closes this one, passing RESULT_OK with an empty
    // intent back to its own caller; any other result keeps the details open.
    if (requestCode == 522) {
      if (resultCode == Activity.RESULT_OK) {
        setResult(Activity.RESULT_OK, new Intent());
        this.finish();
      }
    }
  }
}
