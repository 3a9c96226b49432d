/*
 * Lists the requests that RequestsService.getMyRequestsData returns for one category, chosen by
 * the id passed to create. Each resume calls Common.startLoading and starts a ManualSync holding
 * the sync task that matches requestId. It also posts an audit record naming this screen to
 * /Api/MobileAuditLog when a session exists. After a completed sync, showData reloads
 * dashboardCardList and setRecyclerAdapter shows each entry as a card view in a vertical list.
 * After a failed sync, only Common.closeConnection runs and the list is left as it was.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.olms.services.PermissionService;
import com.crystal.wallethr.olms.services.RequestsService;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.virtualpunch.ApiTimeLogApprovalModel;
import com.crystal.wallethr.util.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyRequestEntriesListFragment extends BaseFragment {

    private final static String TAG = "MyRequestEntriesListFragment";
    RecyclerView menuRecyclerView;
    ProgressBar progressBar;
    /**
     * Backing list for ListAdapter. showData refills this same object, so an adapter already
     * attached sees the new rows once it is notified.
     */
    public List<AbstractDashboardCard> dashboardCardList;
    private RequestsService requestService;
    /**
     * The category name that picks the sync task in getAllRequests and the query in showData. It
     * must be non-null, because getAllRequests calls equalsIgnoreCase on it.
     */
    public String requestId;
    LeaveRequestService leaveService;
    OnDutyService onDutyService;
    PermissionService permissionService;
    TimeLogService timeLogService;
    private String CompanyName;

    /**
     * The id travels in the arguments bundle under REQUEST_ID, which onCreate reads back. Android
     * keeps fragment arguments when it recreates a fragment, so the id survives that.
     */
    public static MyRequestEntriesListFragment create(String requestId) {
        MyRequestEntriesListFragment f = new MyRequestEntriesListFragment();
        Bundle b = new Bundle();
        b.putString("REQUEST_ID", requestId);
        f.setArguments(b);
        return f;
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments requestId stays null, and getAllRequests then fails on its first
        // comparison.
        if(getArguments() != null) {
            requestId = getArguments().getString("REQUEST_ID");
        }
        // The services are built from the host activity here and used by getAllRequests, so that
        // call depends on onCreate having run.
        leaveService = new LeaveRequestService(this.getActivity());
        onDutyService = new OnDutyService(this.getActivity());
        permissionService = new PermissionService(this.getActivity());
        timeLogService = new TimeLogService(this.getActivity());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(requestId);
        dashboardCardList = new ArrayList<>();
        requestService = new RequestsService(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.activity_menu_list, container,
                false);

        this.menuRecyclerView = (RecyclerView)mainView.findViewById(R.id.menuRV);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        Common.startLoading(getContext());
        // The sync starts on every resume, so returning to this screen fetches the category again.
        getAllRequests();
        LoginService loginService = LoginService.getInstance();
        // The company name comes from the first stored CompanyItemModel row. Any failure, such as
        // get(0) on an empty table, is logged and leaves the field unchanged.
        try {
            CompanyName = WalletDatabase.getHelper(this.getActivity())
                    .getTableHelper(CompanyItemModel.class).getList(null, null, null, null).get(0).getCompanyName();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "MobileAuditLog Error", ex);
        }
        // The audit record is posted only while a session exists.
        if (loginService.getSessionInfo() != null) {
            String URL = loginService.getBaseURL().replace(":443","");
            String UserID = loginService.getUserCode();
            String CompanyID = loginService.getSessionInfo().get("cid");
            // If the lookup above never succeeded, the field is null and String.valueOf turns it
            // into the text "null", which the audit record then carries.
            String CompanyName = String.valueOf(this.CompanyName);
            AuditLogMobile AuditModel = new AuditLogMobile();
            AuditModel.setCompanyName(CompanyName);
            AuditModel.setAssociateId(UserID);
            // The current page is recorded as TAG, so the audit entry names this class.
            AuditModel.setCurrentPage(TAG);
            String auditJson = new Gson().toJson(AuditModel);
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", auditJson, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getAllRequests() {
        Common.startLoading(getContext());
        // Both callbacks call Common.closeConnection and then pass control to onSyncFailed or
        // onSyncCompleted on this fragment.
        ManualSync dataSync = new ManualSync(this.getActivity()) {
            @Override
            protected void syncFailed() {
                Common.closeConnection(MyRequestEntriesListFragment.this.getContext());
                MyRequestEntriesListFragment.this.onSyncFailed();
            }
            @Override
            protected void syncCompleted() {
                Common.closeConnection(MyRequestEntriesListFragment.this.getContext());
                MyRequestEntriesListFragment.this.onSyncCompleted();
            }
        };
        // At most one task is added, matched ignoring case, so "Datewise OnDuty" and "Datewise
        // Onduty" both select the datewise on-duty task. An unknown id leaves the list empty, and
        // start receives no tasks.
        List<SyncTask> taskList = new ArrayList<>();
        if(requestId.equalsIgnoreCase("Leave")) {
            taskList.add(this.leaveService.getMyLeaveRequestSyncHelper().getSyncTask(getActivity(), dataSync, false));
        }
        if(requestId.equalsIgnoreCase("Permission")){
            taskList.add(this.permissionService.getMyPermissionSyncHelper().getSyncTask(getActivity(), dataSync, false));
        }
        if(requestId.equalsIgnoreCase("Datewise Onduty")) {
            taskList.add(this.onDutyService.getDatewiseOnDutySyncHelper().getSyncTask(getActivity(), dataSync, false));
        }
        if(requestId.equalsIgnoreCase("Hourly Onduty")) {
            taskList.add(this.onDutyService.getHourlyOnDutySyncHelper().getSyncTask(getActivity(), dataSync, false));
        }
        if(requestId.equalsIgnoreCase("Field Punch")) {
            // Field Punch takes its sync helper straight from SyncHelper, keyed by model class,
            // rather than from one of the services built in onCreate.
            taskList.add(SyncHelper.getSyncHelper(this.getActivity(), ApiTimeLogApprovalModel.class).getSyncTask(this.getActivity(), dataSync, false));
        }
        dataSync.start(taskList);
    }

    private void onSyncCompleted() {
        showData();
    }

    private void onSyncFailed() {
        Common.closeConnection(getContext());
    }

    private void showData() {
        Common.closeConnection(getContext());
        dashboardCardList.clear();
        // The rows are read again from RequestsService after the sync, not taken from the sync
        // callback.
        dashboardCardList.addAll(new RequestsService(this.getActivity()).getMyRequestsData(requestId));
        // An empty result shows a notice; setRecyclerAdapter keeps any earlier adapter and only
        // tells it that the list changed.
        if (new RequestsService(this.getActivity()).getMyRequestsData(requestId).size() == 0) {
            Toast.makeText(getActivity(), "No data(s) available!", Toast.LENGTH_LONG).show();
        }
        setRecyclerAdapter();
    }

    protected void setRecyclerAdapter(){
        // A non-empty result always gets a new adapter and layout manager, which replace any
        // earlier adapter rather than update it.
        if (dashboardCardList.size() > 0) {
            MyRequestEntriesListFragment.ListAdapter adapter = new MyRequestEntriesListFragment.ListAdapter(this.getActivity());
            adapter.setData(this.dashboardCardList);
            menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            menuRecyclerView.setAdapter(adapter);
        } else if (menuRecyclerView.getAdapter() != null) {
            menuRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Activity mContext;
        private List<AbstractDashboardCard> mDataList;

        public ListAdapter(Activity mContext) {
            this.mContext = mContext;
        }

        /**
         * Stores the caller's list by reference, so later changes to dashboardCardList reach this
         * adapter.
         */
        public void setData(List<AbstractDashboardCard> mDataList) {
            this.mDataList = mDataList;
            notifyDataSetChanged();

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView ;
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            itemView = mInflater.inflate(R.layout.dashboard_item_container, parent, false);
            return new ListViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(
                RecyclerView.ViewHolder holder,
                int position) {

            AbstractDashboardCard card = mDataList.get(position);
            ListViewHolder viewHolder = (ListViewHolder)holder;
            // Each card builds its own complete view. The CardDismissal it receives carries the
            // adapter's list and this position, with null as its second argument.
            View childView = card.getView(mContext, new CardDismissal(mDataList, null, position));
            // Old child views are removed first, so a rebound holder never shows two cards stacked
            // in its container.
            viewHolder.llContainer.removeAllViews();
            viewHolder.llContainer.addView(childView);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, so a holder is only reused for the same position.
            return position;
        }

        private class ListViewHolder extends RecyclerView.ViewHolder {

            LinearLayout llContainer;

            public ListViewHolder(View itemView) {
                super(itemView);
                llContainer        = (LinearLayout) itemView.findViewById(R.id.llContainer);
            }
        }
    }
}
