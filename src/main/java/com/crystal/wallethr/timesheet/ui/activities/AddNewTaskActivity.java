/*
 * Screen for creating a task. On create it starts a loading indicator, requests projects and
 * clients at the same time, and stores each reply in its own list. Tapping the project or client
 * field builds a fresh dropdown adapter from the stored list and shows it in a bottom sheet.
 * updateProject and updateClient take a position in that list and keep the chosen id. Picking a
 * project, or changing the start date, requests associates for that project and date range, but
 * only once a project id is set.
 */
package com.crystal.wallethr.timesheet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.views.DatePickerButton;
import com.crystal.wallethr.timesheet.beans.ApiClients;
import com.crystal.wallethr.timesheet.beans.ApiProjectModel;
import com.crystal.wallethr.timesheet.service.ApiTaskService;
import com.crystal.wallethr.timesheet.service.TaskClientService;
import com.crystal.wallethr.timesheet.service.TaskProjectService;
import com.crystal.wallethr.timesheet.ui.adapters.ClientDropdownAdapter;
import com.crystal.wallethr.timesheet.ui.adapters.ProjectDropdownAdapter;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.UIUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddNewTaskActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Form views bound in onCreate; associates gets the same click listener as project and client.
     */
    TextInputEditText project, client, taskName, description, estimatedHours, associates;
    SwitchCompat assignAssociate;
    DatePickerButton startDate, endDate;
    /**
     * Lists start empty and are replaced whole when a reply arrives, so a tap before then shows an
     * empty sheet and the update methods' size checks skip.
     */
    private List<ApiProjectModel> projects = new ArrayList<>();
    private List<ApiClients> clients = new ArrayList<>();
    private UIUtils uiUtils;
    private BottomSheetDialog dialog;
    private View bottomSheetView;
    private RecyclerView rv_bottomSheetView;
    private ProjectDropdownAdapter projectDropdownAdapter;
    private ClientDropdownAdapter clientDropdownAdapter;

    /**
     * Null until a project is picked; getAssociates sends no request while it is null or empty.
     */
    private String projectId;
    private String clientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_task);

        project = findViewById(R.id.project);
        client = findViewById(R.id.client);
        taskName = findViewById(R.id.taskName);
        description = findViewById(R.id.description);
        estimatedHours = findViewById(R.id.estimatedHours);
        associates = findViewById(R.id.associates);
        assignAssociate = findViewById(R.id.assign);
        startDate = findViewById(R.id.startDate);
        endDate = findViewById(R.id.endDate);

        uiUtils = new UIUtils(this);

        // Both requests are asynchronous, so updateUI wires the listeners before either list has
        // arrived. The loading indicator is started inside getProjects, before either request is
        // made.
        getProjects();
        getClients();
        updateUI();

    }

    private void updateUI() {

        project.setOnClickListener(this);
        client.setOnClickListener(this);
        associates.setOnClickListener(this);
        // Only a start date change refreshes associates; changing the end date alone sends
        // nothing.
        startDate.setOnDateChangedListener(new DatePickerButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date date) {
                getAssociates();
            }
        });

    }

    private void getAssociates() {
        String sDate = "", eDate = "";

        // A date not picked yet (null) is sent as an empty string.
        sDate = startDate.getDate() == null ? ""
                : DateTimeHelper.ISO_FORMAT_TYPE_2.format(startDate.getDate());

        eDate = endDate.getDate() == null ? ""
                : DateTimeHelper.ISO_FORMAT_TYPE_2.format(endDate.getDate());

        // With no project chosen, the date change is ignored instead of querying with an empty id.
        if (!StringUtil.isNullOrEmpty(projectId)) {
            new ApiTaskService(this).GetAssociatesData(projectId, sDate, eDate, new RequestListener<SuccessJsonDataModel>() {
                @Override
                public void onSuccess(String success, SuccessJsonDataModel data) {

                }

                @Override
                public void onError(String error, int errorCode) {
                    // A 503 opens the maintenance screen, and the forbidden check below still runs
                    // for the same error.
                    if (errorCode == 503) {
                        Intent i = new Intent(AddNewTaskActivity.this, ServerUnderMaintenanceActivity.class);
                        startActivity(i);
                    }
                    if (error.equals(getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
                        Common.NewCookie(AddNewTaskActivity.this);
                    }
                }
            });
        }

    }

    private void getClients() {
        TaskClientService service = new TaskClientService(this);
        service.GetTaskClientData(new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String success, SuccessJsonDataModel jsn) {
                // This closes the indicator that getProjects opened, so the clients reply ends the
                // loading even if projects are still pending.
                Common.closeConnection(AddNewTaskActivity.this);
                // Unchecked cast: the reply data is taken as the client list as returned,
                // replacing the empty default.
                clients = (List<ApiClients>) jsn.getData();
            }

            @Override
            public void onError(String error, int errorCode) {
                if (errorCode == 503) {
                    Intent i = new Intent(AddNewTaskActivity.this, ServerUnderMaintenanceActivity.class);
                    startActivity(i);
                }
                if (error.equals(getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
                    Common.NewCookie(AddNewTaskActivity.this);
                } else {
                    Common.closeConnection(AddNewTaskActivity.this);
                }
            }
        });
    }

    private void getProjects() {
        Common.startLoading(this);
        TaskProjectService service = new TaskProjectService(this);
        service.GetTaskProjectData(new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String success, SuccessJsonDataModel jsn) {
                // Unlike the clients reply, this success path leaves the loading indicator as it
                // is.
                projects = (List<ApiProjectModel>) jsn.getData();
            }

            @Override
            public void onError(String error, int errorCode) {
                if (errorCode == 503) {
                    Intent i = new Intent(AddNewTaskActivity.this, ServerUnderMaintenanceActivity.class);
                    startActivity(i);
                }
                // A forbidden reply refreshes the session cookie and skips closing the connection;
                // any other error closes it.
                if (error.equals(getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
                    Common.NewCookie(AddNewTaskActivity.this);
                } else {
                    Common.closeConnection(AddNewTaskActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
       // The project and client fields open a sheet. Taps on associates also arrive here and do
       // nothing.
       if (v.getId() == R.id.project) {
            // A new adapter is built on every tap and filled with whatever the list holds at that
            // moment.
            projectDropdownAdapter = new ProjectDropdownAdapter(this);
            projectDropdownAdapter.notifyFilter(projects);
            showBottomSheet(projectDropdownAdapter);
        } else if (v.getId() == R.id.client) {
            clientDropdownAdapter = new ClientDropdownAdapter(this);
            clientDropdownAdapter.notifyFilter(clients);
            showBottomSheet(clientDropdownAdapter);
        }
    }

    /**
     * Builds a new view and dialog on each call and overwrites the fields, so only the latest
     * sheet is kept. The sheet is half the screen height: a 2000-pixel-tall screen gives a
     * 1000-pixel sheet.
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
     * With an empty list the id keeps its old value, yet getAssociates still runs; it sends
     * nothing if no project was ever set.
     */
    public void updateProject(int adapterPosition) {
        if (projects.size() > 0) {
            projectId = projects.get(adapterPosition).projectId;
        }
        getAssociates();
    }

    /**
     * Records only the client id; unlike a project choice, nothing is requested afterwards.
     */
    public void updateClient(int adapterPosition) {
        if (clients.size() > 0) {
            clientId = clients.get(adapterPosition).ClientId;
        }

    }
}
