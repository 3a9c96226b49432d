/*
 * Lists the tasks the signed-in user has assigned to others, paging them from the server ten at a
 * time into dataList, the same list object the adapter holds. onViewCreated sets up the list and
 * requests the first page; the fetch appends the results and notifies the adapter. The adapter
 * calls back into viewDetails, onEditTask and requestDeleteTask, and a successful delete clears
 * the list and reloads from offset zero. onResume reads the company name from the first company
 * row in the local database and posts an audit-log entry carrying it and this screen's TAG.
 */
package com.crystal.wallethr.task.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.paginationListener.EndlessRecyclerViewScrollListener;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.task.beans.TaskMyOtherTaskModel;
import com.crystal.wallethr.task.ui.adapter.TaskAssignToOtherAdapter;
import com.crystal.wallethr.task.web.ApiTaskWebService;
import com.crystal.wallethr.task.web.TaskWebService;
import com.crystal.wallethr.util.BaseFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TaskAssignToOthers extends BaseFragment {
    /**
     * Shared instance handed out by getInstant; once set, every later call returns the same
     * fragment object.
     */
    public static TaskAssignToOthers INSTANT;
    public static final int ADDTASK_ASSIGNTOME_RESULT = 3000;
    /**
     * Request code for the detail screen started by viewDetails; it has the same value, 223, as
     * the constant of the same name in TaskAssignToMe.
     */
    public static final int UPDATE_ASSIGNTOME_RESULT = 223;
    public static final int GET_EDITTASK_RESULT = 3001;
    public static final int GET_SEARCH_RESULT = 2298;

    public static final String ASSIGN_BY = "assign_by";
    public static final String TASK_NUMBER = "task_number";
    public static final String ASSOCIATE_NAME = "associate_name";
    public static final String ASSOCIATE_CODE = "associate_code";
    public static final String TASK_NAME = "task_name";
    public static final String TASK_ASSOCIATE_ID = "task_associate_id";
    public static final String TASK_NATURE_ID = "task_nature_id";
    public static final String TASK_STATUS_ID = "task_status_id";
    public static final String TASK_DESCRIPTION = "task_description";
    public static final String TASK_TYPE = "task_type";
    public static final String TASK_OVER_DUES = "over_dues";
    public static final String TO_DATE = "to_date";
    public static final String DUE_DATE = "due_date";
    SwipeRefreshLayout swipeToRefresh;
    RecyclerView rv_assigntaskView;
    TaskAssignToOtherAdapter assignToOtherAdapter;
    int managedBy;
    FloatingActionButton floating_action_button;
    public static final String TAG = "TaskAssignToOthers";
    /**
     * Shared with the adapter, and its size is the offset of the next fetch.
     */
    private List<TaskMyOtherTaskModel> dataList;

    /**
     * Page size; with 20 rows loaded, the next call asks for 10 rows starting at 20.
     */
    private static final int FETCH_ITEM_COUNT = 10;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set in onResume from the local database; it keeps its previous value, null at first, when
     * that lookup throws.
     */
    private String CompanyName;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static TaskAssignToOthers getInstant() {
        if (INSTANT == null) {
            INSTANT = new TaskAssignToOthers();
        }
        return INSTANT;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_assign_to_me_fragment, container, false);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new list each time the view is created, so fetching restarts at offset 0 rather than
        // appending to earlier rows.
        dataList = new ArrayList<>();
        managedBy = PreferenceHelper.getPreferenceInt(getActivity(), "UserId", -1);
        floating_action_button = view.findViewById(R.id.floating_action_button);
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        // Closed again by whichever fetch callback runs.
        Common.startLoading(getContext());

        rv_assigntaskView = view.findViewById(R.id.rv_assigntaskView);
        // The adapter holds this same dataList, so the rows appended by the fetch are the ones it
        // shows; unlike the assigned-to-me adapter, it is built without managedBy.
        assignToOtherAdapter = new TaskAssignToOtherAdapter(dataList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_assigntaskView.setLayoutManager(linearLayoutManager);
        rv_assigntaskView.setItemAnimator(new DefaultItemAnimator());
        rv_assigntaskView.setAdapter(assignToOtherAdapter);

        rv_assigntaskView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // further pages are not loaded on scroll
            }
        });
        loadAssignToMeDataFromServer();
    }
    @Override
    public void onResume() {
        super.onResume();
        LoginService loginService = LoginService.getInstance();
        try {
            // Takes the first row of an unfiltered company query; an empty table makes get(0)
            // throw, and the catch logs it and leaves CompanyName unchanged.
            WalletDatabase db = WalletDatabase.getHelper(getActivity());
            CompanyItemModel currentCompany = db.getTableHelper(CompanyItemModel.class)
                    .getList(null, null, null, null).get(0);
            CompanyName = currentCompany.getCompanyName();

        } catch (Exception e) {
            CrystalLog.e(  TAG,"MobileAuditLog Error", e);
        }
        if (loginService.getSessionInfo() != null) {
            String baseURL = loginService.getBaseURL().replace(":443", "");
            String Associate_ID = loginService.getUserCode();
            String cid = loginService.getSessionInfo().get("cid");
            // String.valueOf turns a null CompanyName into the text "null" instead of throwing.
            String CompName=String.valueOf(CompanyName);
            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(CompName);
            auditLogMobile.setAssociateId(Associate_ID);
            auditLogMobile.setCurrentPage(TAG);
            Gson gson = new Gson();
            String Logdata = gson.toJson(auditLogMobile);
            String resourcePath = "/Api/MobileAuditLog";
            Common.postConnection(getActivity(), resourcePath, Logdata, false);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Requests the next page of tasks assigned to others at offset dataList.size() and appends it;
     * a caller wanting a full reload must clear dataList first, as requestDeleteTask does.
     */
    public void loadAssignToMeDataFromServer() {
        ApiTaskWebService taskWebService = new ApiTaskWebService(getActivity());

        taskWebService.GetOtherTask(dataList.size(), FETCH_ITEM_COUNT, new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse result) {
                List<TaskMyOtherTaskModel> tmpList = (List<TaskMyOtherTaskModel>)(ArrayList<TaskMyOtherTaskModel>) result.getData();
                boolean hasMore = result.isHasMore();
                for (TaskMyOtherTaskModel tmp : tmpList) {
                    dataList.add(tmp);
                }
                // Tests the whole list after appending, so the toast appears only when nothing has
                // loaded at all.
                if (dataList.size() == 0) {
                    Util.showToast(getActivity(), "No Data", Toast.LENGTH_SHORT);
                }
                // Only the loading indicator is closed; neither callback changes the swipe
                // layout's refreshing state.
                Common.closeConnection(getContext());
                assignToOtherAdapter.notifyFilter(dataList);

            }
            @Override
            public void onError(String error, int errCode) {
                Common.closeConnection(getContext());

                if (errCode == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // A 403 code, or the forbidden message while attached, renews the cookie; isAdded
                // is checked first because getString needs an attached fragment.
                if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || errCode == 403) {
                   Common.NewCookie(getContext());
                }
            }
        }));
    }

    /**
     * Builds the edit fragment from the selected model and shows it with true as the last
     * argument, where TaskAssignToMe passes false.
     */
    public void onEditTask(TaskMyOtherTaskModel model) {
        TaskAddMyOtherTask taskFragmentForEdit = TaskAddMyOtherTask.create(model);
        showFragment(taskFragmentForEdit, "Edit Task", true);

    }


    /**
     * Shows the loading indicator and deletes the task by id; on success the list is cleared and
     * reloaded from offset 0.
     */
    public void requestDeleteTask(UUID ID){
        Common.startLoading(getContext());
        TaskWebService taskWebService = new TaskWebService(getActivity());
        taskWebService.DeleteTask(ID, new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse result) {
                Common.closeConnection(getContext());
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                // Clearing resets the fetch offset; without it the deleted row would stay and the
                // reload would continue from the old offset.
                dataList.clear();
                loadAssignToMeDataFromServer();
            }
            @Override
            public void onError(String error, int errCode) {
                Common.closeConnection(getContext());
                if (errCode == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // A forbidden response renews the cookie silently; any other error, including a
                // 503, shows a fixed permission message instead of the server's error text.
                if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || errCode == 403) {
                    Common.NewCookie(getContext());
                } else {
                    Util.showToast(getActivity(), "Task Delete option permission not available ", Toast.LENGTH_SHORT);

                }
            }
        }));
    }

    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    /**
     * Opens the other-task detail screen with the task id as a string, the whole model and the
     * mode "AssignToOthers"; Call_From carries TaskAssignToMe's screen id, and the result returns
     * under UPDATE_ASSIGNTOME_RESULT.
     */
    public void viewDetails(TaskMyOtherTaskModel model) {
        Intent intent = new Intent(getActivity(), TaskMyTaskOtherDetailActivity.class);
        intent.putExtra("TaskID", model.getTaskId().toString());
        intent.putExtra("Call_From", TaskAssignToMe.TASK_ASSIGN_TO_ME_FRAGMENT_ID);
        intent.putExtra("taskmodel", model);
        intent.putExtra("TaskMode", "AssignToOthers");
        startActivityForResult(intent, UPDATE_ASSIGNTOME_RESULT);
    }

}
