/*
 * Shows the tasks assigned to the signed-in user, fetched from the server ten at a time and
 * appended to dataList, the same list object the adapter holds. onViewCreated builds fresh lists,
 * shows the loading indicator, wires the RecyclerView and requests the first page. The fetch
 * callbacks close the indicator, stop the pull-to-refresh spinner and hand dataList to the
 * adapter. The adapter calls back into viewDetails, onEditTask and requestDeleteTask; a successful
 * delete clears dataList and reloads from offset zero. onResume posts an audit-log entry naming
 * this screen whenever a session exists.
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
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.paginationListener.EndlessRecyclerViewScrollListener;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.task.beans.TaskMyTaskModel;
import com.crystal.wallethr.task.ui.adapter.AssignToMeAdapter;
import com.crystal.wallethr.task.web.ApiTaskWebService;
import com.crystal.wallethr.task.web.TaskWebService;
import com.crystal.wallethr.util.BaseFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TaskAssignToMe extends BaseFragment {
    /**
     * Shared instance handed out by getInstant; once set it stays set, so later calls return the
     * same fragment object.
     */
    public static TaskAssignToMe INSTANT;
    /**
     * Sent as the Call_From extra by viewDetails here and by TaskAssignToOthers, identifying the
     * caller to the detail screen.
     */
    public static final int TASK_ASSIGN_TO_ME_FRAGMENT_ID = 937;
    public static final int ADDTASK_ASSIGNTOME_RESULT = 3000;
    /**
     * Request code for the detail screen started by viewDetails.
     */
    public static final int UPDATE_ASSIGNTOME_RESULT = 223;
    public static final int GET_EDITTASK_RESULT = 3001;
    public static final int GET_SEARCH_RESULT = 2298;
    public static final int TASK_ASSIGN_TO_OTHER_FRAGMENT_ID = 938;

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
    public static final String FROM_DATE = "from_date";
    public static final String TO_DATE = "to_date";
    public static final String DUE_DATE = "due_date";
    SwipeRefreshLayout swipeToRefresh;
    RecyclerView rv_assigntaskView;
    AssignToMeAdapter assignToMeAdapter;
    /**
     * User id read from preferences, -1 when none is stored; passed to the adapter.
     */
    int managedBy;
    FloatingActionButton floating_action_button;
    public static final String TAG = "TaskAssignToMe";
    List<TaskMyTaskModel> dataList;
    List<TaskMyTaskModel> taskPendingList;
    List<TaskMyTaskModel> taskAllList;
    /**
     * Page size sent with each fetch; the offset is dataList.size(), so with 10 rows loaded the
     * next call asks for 10 rows starting at 10.
     */
    private static final int FETCH_ITEM_COUNT = 10;
    LinearLayoutManager linearLayoutManager;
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
     * Creates the shared instance on the first call and returns that same object on every call
     * after it.
     */
    public static TaskAssignToMe getInstant() {
        if (INSTANT == null) {
            INSTANT = new TaskAssignToMe();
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
        // New lists each time the view is created, so a recreated view starts fetching at offset 0
        // instead of appending to earlier rows.
        dataList = new ArrayList<>();
        taskPendingList = new ArrayList<>();
        taskAllList = new ArrayList<>();
        managedBy = PreferenceHelper.getPreferenceInt(getActivity(), "UserId", -1);
        floating_action_button = view.findViewById(R.id.floating_action_button);
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        // The loading indicator shown here is closed by whichever callback of
        // loadAssignToMeDataFromServer runs.
        Common.startLoading(getContext());

        rv_assigntaskView = view.findViewById(R.id.rv_assigntaskView);
        // The adapter receives the same dataList object that the fetch appends to, so notifyFilter
        // is handed the list it already holds.
        assignToMeAdapter = new AssignToMeAdapter(dataList, this, managedBy);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_assigntaskView.setLayoutManager(linearLayoutManager);
        rv_assigntaskView.setItemAnimator(new DefaultItemAnimator());
        rv_assigntaskView.setAdapter(assignToMeAdapter);

        rv_assigntaskView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // further pages are not loaded on scroll
            }
        });
        // First page request; the offset is 0 because dataList was just created empty.
        loadAssignToMeDataFromServer();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The audit entry is sent only when a session exists; it carries the user code and this
        // screen's TAG, serialised to JSON with Gson and posted to the mobile audit-log path.
        LoginService loginService = LoginService.getInstance();
        if (loginService.getSessionInfo() != null) {
            String baseURL = loginService.getBaseURL().replace(":443", "");
            String Associate_ID = loginService.getUserCode();
            String cid = loginService.getSessionInfo().get("cid");
            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName("Test Company");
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
     * Requests the next page starting at dataList.size(), appends the returned rows and refreshes
     * the adapter. A caller wanting a full reload must clear dataList first, as requestDeleteTask
     * does; otherwise the result is appended below what is shown.
     */
    public void loadAssignToMeDataFromServer() {
        ApiTaskWebService taskWebService = new ApiTaskWebService(getActivity());

        taskWebService.GetMyTask(dataList.size(), FETCH_ITEM_COUNT, new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse result) {
                // The response data is cast to a list of task models and appended, so rows already
                // shown stay above the new ones.
                List<TaskMyTaskModel> tmpList = (List<TaskMyTaskModel>)(ArrayList<TaskMyTaskModel>) result.getData();
                boolean hasMore = result.isHasMore();
                for (TaskMyTaskModel tmp : tmpList) {
                    dataList.add(tmp);
                }
                // Checks the whole list after appending, so the toast appears only when nothing
                // has loaded at all, not when just this page came back empty.
                if (dataList.size() == 0) {
                    Util.showToast(getActivity(), "No Data", Toast.LENGTH_SHORT);
                }
                Common.closeConnection(getContext());
                // Both callbacks clear the refresh spinner and the loading indicator, so neither
                // stays visible once the request ends.
                swipeToRefresh.setRefreshing(false);
                assignToMeAdapter.notifyFilter(dataList);

            }
            @Override
            public void onError(String error, int errCode) {
                Common.closeConnection(getContext());

                swipeToRefresh.setRefreshing(false);
                // A 503 opens the maintenance screen; this check is separate from the 403 check
                // below, so both can run for one error.
                if (errCode == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // A 403 code, or the forbidden message while the fragment is attached, renews the
                // cookie; isAdded comes first because getString needs an attached fragment.
                if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || errCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        }));
    }

    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    /**
     * Opens the task detail screen with the task id as a string, this screen's id, the whole model
     * and the mode "AssignToMe"; its result returns under UPDATE_ASSIGNTOME_RESULT.
     */
    public void viewDetails(TaskMyTaskModel model) {
                    Intent intent = new Intent(getActivity(), TaskMyTaskDetailActivity.class);
                    intent.putExtra("TaskID", model.getTaskId().toString());
                    intent.putExtra("Call_From", TASK_ASSIGN_TO_ME_FRAGMENT_ID);
                    intent.putExtra("taskmodel", model);
                    intent.putExtra("TaskMode", "AssignToMe");
                    startActivityForResult(intent, UPDATE_ASSIGNTOME_RESULT);

    }

    /**
     * Builds the edit fragment from the selected model and shows it with false as the last
     * argument, where TaskAssignToOthers passes true.
     */
    public void onEditTask(TaskMyTaskModel model) {
        TaskAddMyTask taskFragmentForEdit = TaskAddMyTask.create(model);
        showFragment(taskFragmentForEdit, "Edit Task", false);

    }


    /**
     * Shows the loading indicator and deletes the task by id; on success the list is cleared and
     * reloaded so it matches the server after the removal.
     */
    public void requestDeleteTask(UUID ID){
        Common.startLoading(getContext());
        TaskWebService taskWebService = new TaskWebService(getActivity());
        taskWebService.DeleteTask(ID, new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse result) {
                Common.closeConnection(getContext());
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                // Clearing resets the fetch offset to 0; without it the deleted row would stay on
                // screen and the reload would fetch from the old offset.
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
                // A forbidden response renews the cookie without a toast; any other error,
                // including a 503, shows the server's error text.
                if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || errCode == 403) {
                    Common.NewCookie(getContext());

                } else {
                    Util.showToast(getActivity(), error, Toast.LENGTH_SHORT);

                }
            }
        }));
    }




}
