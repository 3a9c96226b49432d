/*
 * Shows a manager one kind of pending subordinate request and lets them approve, forward, approve
 * a cancellation, or reject each item. The kind is a string such as "Leave" or "Field Punch",
 * stored in the fragment arguments by create() and read back in onCreate. Each onResume and each
 * refresh tap runs a ManualSync with the one matching sync task. When the sync completes, the
 * cards from ApprovalService.getApprovalData are loaded into a RecyclerView. Card buttons call
 * onApproval or onReject, which update the request, save and submit it through its service, and
 * remove the row from the list the adapter shares with the fragment.
 */
package com.crystal.wallethr.olms.ui.fragments.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.beans.ApiLeaveType;
import com.crystal.wallethr.olms.beans.ApiSubDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiSubHourlyOD;
import com.crystal.wallethr.olms.beans.ApiSubLeave;
import com.crystal.wallethr.olms.beans.ApiSubPermission;
import com.crystal.wallethr.olms.beans.ApiSubRegularization;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.ApprovalService;
import com.crystal.wallethr.olms.services.DeviationService;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.olms.services.LeaveTypeService;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.olms.services.PermissionService;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.virtualpunch.ApiSubTimeLogGeoApprovalModel;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment hosts the list and the decision handling; the nested ListAdapter and its view
 * holders live inside it so their click handlers can call onApproval, onReject, getString and
 * getActivity directly.
 */
public class ApprovalListFragment extends BaseFragment {
    private static final String TAG = "ApprovalListFragment";

    /**
     * Static, so every instance of this fragment shares one ApprovalService. Each onCreate
     * replaces it with one built on the current activity. onSyncCompleted and showData read from
     * it.
     */
    static ApprovalService service;

    /**
     * The same list object is handed to the adapter by reference in setRecyclerAdapter. Clearing
     * and refilling it here, or removing rows in onApproval and onReject, changes what the adapter
     * shows.
     */
    public List<AbstractDashboardCard> dashboardCardList;

    /**
     * This service and the three below are built in onCreate from the host activity.
     */
    private LeaveRequestService leaveRequestService;
    private OnDutyService onDutyService;
    private PermissionService permissionService;
    private DeviationService deviationService;

    RecyclerView menuRecyclerView;
    ProgressBar progressBar;
    /**
     * Selects which approvals are synced and listed. getAllApprovals matches it case-insensitively
     * against "Leave", "Permission", "Datewise Onduty", "Hourly Onduty" and "Field Punch". It is
     * also the action bar title and the key passed to getApprovalData.
     */
    public String approvalId;

    /**
     * Factory that puts the approval kind into the arguments Bundle under "APPROVAL_ID". Android
     * restores fragment arguments when it recreates a fragment, so the kind survives that; values
     * set only on a field would not.
     */
    public static ApprovalListFragment create(String approvalId) {
        ApprovalListFragment fragment = new ApprovalListFragment();

        Bundle args = new Bundle();
        args.putString("APPROVAL_ID", approvalId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments approvalId stays null, so create() is the way to build this fragment.
        // The title line below casts the host to AppCompatActivity and uses approvalId as the
        // action bar title.
        if (getArguments() != null) {
            approvalId = getArguments().getString("APPROVAL_ID");
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(approvalId);
        // A new empty list is created on each onCreate; it is filled only after a sync completes.
        dashboardCardList = new ArrayList<>();
        // Replaces the shared static service so it holds this fragment's activity.
        service = new ApprovalService(getActivity());
        leaveRequestService = new LeaveRequestService(getActivity());
        onDutyService = new OnDutyService(getActivity());
        permissionService = new PermissionService(getActivity());
        deviationService = new DeviationService(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView found here must exist before the first sync completes, because
        // setRecyclerAdapter sets its layout manager and adapter.
        final View view = inflater.inflate(R.layout.activity_menu_list, container, false);
        menuRecyclerView = view.findViewById(R.id.menuRV);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Re-syncs every time the fragment comes back to the foreground, so decisions made elsewhere
     * since the last load show up as the list refreshes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getAllApprovals();
    }

    /**
     * Home goes back and refresh re-runs the sync. Both cases still fall through to the superclass
     * result rather than returning true themselves.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_refresh:
                getAllApprovals();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a ManualSync whose callbacks route to onSyncFailed and onSyncCompleted. It adds the
     * sync task that matches approvalId and starts it. The checks are separate ifs, but the five
     * strings differ, so at most one task is added. For example, "hourly onduty" matches the
     * fourth check regardless of case.
     */
    private void getAllApprovals() {
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                onSyncCompleted();
            }
        };
        // Raw List because the tasks from the different helpers are added without a common element
        // type. Each getSyncTask receives the activity, the ManualSync to report back to, and
        // false.
        List taskList = new ArrayList<>();
        if (approvalId.equalsIgnoreCase("Leave")) {
        taskList.add(service.getSubLeaveRequestSyncHelper().getSyncTask(getActivity(), manualSync,false));
        }
        if (approvalId.equalsIgnoreCase("Permission")) {
        taskList.add(service.getSubPermissionSyncHelper().getSyncTask(getActivity(), manualSync,false));
        }
        if (approvalId.equalsIgnoreCase("Datewise Onduty")) {

        taskList.add(service.getSubDatewiseSyncHelper().getSyncTask(getActivity(), manualSync,false));
        }
        if (approvalId.equalsIgnoreCase("Hourly Onduty")) {
        taskList.add(service.getSubHourlyODSyncHelper().getSyncTask(getActivity(), manualSync,false));
        }
        if (approvalId.equalsIgnoreCase("Field Punch")) {
        // Field punch approvals are not synced through an ApprovalService helper. They use the
        // generic SyncHelper looked up by the model class.
        taskList.add(SyncHelper.getSyncHelper(getActivity(), ApiSubTimeLogGeoApprovalModel.class).getSyncTask(getActivity(), manualSync,false));
        }

        // Starting the sync is the only step that leads to onSyncCompleted and so to the list
        // being rebuilt.
        manualSync.start(taskList);
    }

    /**
     * Clears the shared list, then asks the service for the approvalId cards. getApprovalData is
     * called twice: once for the size check and once to fill the list. With 3 cards the list gets
     * 3 entries and a new adapter is set. With 0 a toast is shown and the list stays empty.
     */
    private void onSyncCompleted() {
        dashboardCardList.clear();
        if (service.getApprovalData(approvalId).size() == 0) {
            Toast.makeText(getActivity(), "No approval data(s) available", Toast.LENGTH_LONG).show();
        } else {
            dashboardCardList.addAll(service.getApprovalData(approvalId));
        }
        // Runs in both branches. In the empty case setRecyclerAdapter only notifies an existing
        // adapter, so rows from the previous load disappear instead of lingering.
        setRecyclerAdapter();

    }

    /**
     * Same reload as onSyncCompleted, but without the empty check or the toast.
     */
    private void showData() {
        dashboardCardList.clear();
        dashboardCardList.addAll(service.getApprovalData(approvalId));
        setRecyclerAdapter();
    }

    protected void setRecyclerAdapter() {
        // No new adapter is set when the list is empty; an existing adapter is told the list
        // changed.
        if (dashboardCardList.size() > 0) {
            // A fresh adapter and layout manager are built on every non-empty reload, so the list
            // restarts from its first row.
            ListAdapter adapter = new ListAdapter(getActivity());
            adapter.setData(dashboardCardList);
            RecyclerView.LayoutManager layoutManager =
                    new LinearLayoutManager(getActivity());
            menuRecyclerView.setLayoutManager(layoutManager);
            menuRecyclerView.setAdapter(adapter);
        } else if (menuRecyclerView.getAdapter() != null) {
            menuRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Nothing is changed on a failed sync, so the list keeps whatever it showed before.
     */
    private void onSyncFailed() {

    }

    /**
     * Maps each card to a layout and view holder by the card's view type id. It holds the
     * fragment's list by reference, so rows removed in onApproval and onReject come out of
     * dashboardCardList too.
     */
    private class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<AbstractDashboardCard> mDataList;

        public ListAdapter(Context context) {
            mContext = context;
        }

        /**
         * Keeps the given list itself, not a copy, and redraws all rows. setRecyclerAdapter always
         * calls this before setAdapter, so mDataList is set before getItemCount is first asked.
         */
        public void setData(List<AbstractDashboardCard> list) {
            mDataList = list;
            notifyDataSetChanged();
        }

        // View types are the cards' view type ids; 10 is the field punch approval card
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            // Apply and cancel requests of the same kind share a layout but get different holders.
            // The holders differ in the title they set and in the final status sent when the last
            // manager taps approve.
            if (viewType == ApiSubLeave.VIEW_TYPE_REQUEST_LEAVE_APPLY) {
                view = LayoutInflater.from(mContext).inflate(R.layout.leave_approval_card, parent, false);
                holder = new LeaveApprovalViewHolder(view);
            } else if (viewType == ApiSubHourlyOD.VIEW_TYPE_REQUEST_HOURLY_OD_APPLY) {
                // Hourly on-duty and permission cards use the same permission_approval_card
                // layout. Each holder writes its own title into textTitle to tell them apart.
                view = LayoutInflater.from(mContext).inflate(R.layout.permission_approval_card, parent, false);
                holder = new HourlyODApprovalViewHolder(view);
            } else if (viewType == ApiSubDateWiseOD.VIEW_TYPE_REQUEST_DATEWISE_OD_APPLY) {
                view = LayoutInflater.from(mContext).inflate(R.layout.datewise_onduty_card, parent, false);
                holder = new DatewiseODApprovalViewHolder(view);
            } else if (viewType == ApiSubPermission.VIEW_TYPE_REQUEST_PERMISSION_APPLY) {
                view = LayoutInflater.from(mContext).inflate(R.layout.permission_approval_card, parent, false);
                holder = new PermissionApprovalViewHolder(view);
            } else if (viewType == ApiSubLeave.VIEW_TYPE_REQUEST_LEAVE_CANCEL) {
                view = LayoutInflater.from(mContext).inflate(R.layout.leave_approval_card, parent, false);
                holder = new LeaveCancelViewHolder(view);
            } else if (viewType == ApiSubHourlyOD.VIEW_TYPE_REQUEST_HOURLY_OD_CANCEL) {
                view = LayoutInflater.from(mContext).inflate(R.layout.permission_approval_card, parent, false);
                holder = new HourlyODCancelViewHolder(view);
            } else if (viewType == ApiSubDateWiseOD.VIEW_TYPE_REQUEST_DATEWISE_OD_CANCEL) {
                view = LayoutInflater.from(mContext).inflate(R.layout.datewise_onduty_card, parent, false);
                holder = new DatewiseODCancelViewHolder(view);
            } else if (viewType == ApiSubPermission.VIEW_TYPE_REQUEST_PERMISSION_CANCEL) {
                view = LayoutInflater.from(mContext).inflate(R.layout.permission_approval_card, parent, false);
                holder = new PermissionCancelViewHolder(view);
            } else if (viewType == ApiSubTimeLogGeoApprovalModel.VIEW_TYPE_GEOPUNCH_APPROVAL) {
                view = LayoutInflater.from(mContext).inflate(R.layout.sub_geo_punch_approve, parent, false);
                holder = new PunchApprovalViewHolder(view);
            }
            return holder;
        }

        /**
         * Returns the card's own view type id for the four request classes and for regularization.
         * Geo punch models always map to the fixed geo punch approval type. It returns -1 for
         * positions past the end of the list and for any other card class.
         */
        @Override
        public int getItemViewType(int position) {
            int type = -1;
            // onBindViewHolder calls this method directly with a position, so an index outside the
            // list returns -1 instead of throwing.
            if (position >= mDataList.size())
                return type;
            AbstractDashboardCard card = mDataList.get(position);
            if (card instanceof ApiSubLeave) {
                type = ((ApiSubLeave) card).getViewTypeId();
            } else if (card instanceof ApiSubHourlyOD) {
                type = ((ApiSubHourlyOD) card).getViewTypeId();
            } else if (card instanceof ApiSubDateWiseOD) {
                type = ((ApiSubDateWiseOD) card).getViewTypeId();
            } else if (card instanceof ApiSubPermission) {
                type = ((ApiSubPermission) card).getViewTypeId();
            } else if (card instanceof ApiSubRegularization) {
                type = ((ApiSubRegularization) card).getViewTypeId();
            } else if (card instanceof ApiSubTimeLogGeoApprovalModel) {
                type = ApiSubTimeLogGeoApprovalModel.VIEW_TYPE_GEOPUNCH_APPROVAL;
            }
            return type;
        }

        /**
         * Works the type out again from the position and casts the holder. The cast holds because
         * the same type chose the holder in onCreateViewHolder. Each holder receives its own map,
         * the shared list, the position and this adapter so its buttons can remove the row.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            int type = getItemViewType(position);
            if (type == ApiSubLeave.VIEW_TYPE_REQUEST_LEAVE_APPLY) {
                LeaveApprovalViewHolder viewHolder = (LeaveApprovalViewHolder) holder;
                viewHolder.displayData(mContext, viewHolder.viewHolderMap, mDataList, position, ListAdapter.this);
            } else if (type == ApiSubHourlyOD.VIEW_TYPE_REQUEST_HOURLY_OD_APPLY) {
                HourlyODApprovalViewHolder viewHolder = (HourlyODApprovalViewHolder) holder;
                viewHolder.displayData(mContext, viewHolder.viewHolderMap, mDataList, position, ListAdapter.this);
            } else if (type == ApiSubDateWiseOD.VIEW_TYPE_REQUEST_DATEWISE_OD_APPLY) {
                DatewiseODApprovalViewHolder viewHolder = (DatewiseODApprovalViewHolder) holder;
                viewHolder.displayData(mContext, viewHolder.viewHolderMap, mDataList, position, ListAdapter.this);
            } else if (type == ApiSubPermission.VIEW_TYPE_REQUEST_PERMISSION_APPLY) {
                PermissionApprovalViewHolder viewHolder = (PermissionApprovalViewHolder) holder;
                viewHolder.displayData(mContext, viewHolder.viewHolderMap, mDataList, position, ListAdapter.this);
            } else if (type == ApiSubLeave.VIEW_TYPE_REQUEST_LEAVE_CANCEL) {
                LeaveCancelViewHolder viewHolder = (LeaveCancelViewHolder) holder;
                viewHolder.displayData(mContext, viewHolder.viewHolderMap, mDataList, position, ListAdapter.this);
            } else if (type == ApiSubHourlyOD.VIEW_TYPE_REQUEST_HOURLY_OD_CANCEL) {
                HourlyODCancelViewHolder viewHolder = (HourlyODCancelViewHolder) holder;
                viewHolder.displayData(mContext, viewHolder.viewHolderMap, mDataList, position, ListAdapter.this);
            } else if (type == ApiSubDateWiseOD.VIEW_TYPE_REQUEST_DATEWISE_OD_CANCEL) {
                DatewiseODCancelViewHolder viewHolder = (DatewiseODCancelViewHolder) holder;
                viewHolder.displayData(mContext, viewHolder.viewHolderMap, mDataList, position, ListAdapter.this);
            } else if (type == ApiSubPermission.VIEW_TYPE_REQUEST_PERMISSION_CANCEL) {
                PermissionCancelViewHolder viewHolder = (PermissionCancelViewHolder) holder;
                viewHolder.displayData(mContext, viewHolder.viewHolderMap, mDataList, position, ListAdapter.this);
            } else if (type == ApiSubTimeLogGeoApprovalModel.VIEW_TYPE_GEOPUNCH_APPROVAL) {
                PunchApprovalViewHolder viewHolder = (PunchApprovalViewHolder) holder;
                viewHolder.displayData(mContext, viewHolder.viewHolderMap, mDataList, position, ListAdapter.this);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, which shrinks by one after each decision in onApproval or
            // onReject.
            return mDataList.size();
        }

        /**
         * Binds a leave apply request: employee, leave type, dates, reason and the approve or
         * forward and reject buttons.
         */
        private class LeaveApprovalViewHolder extends RecyclerView.ViewHolder {
            public ViewHolderMap viewHolderMap;
            /**
             * The approval icon drawable as inflated, captured once per holder. A recycled holder
             * that showed the forward icon for an earlier entry can then be switched back to it
             * for a last-manager entry.
             */
            private Drawable approveIcon;

            public LeaveApprovalViewHolder(View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
                approveIcon = ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).getDrawable();
            }

            /**
             * Each bind builds a LeaveTypeService and looks up the leave type by the entry's
             * definition id. When no type is found, the description is blank and the attachment
             * frame is hidden.
             */
            public void displayData(Context context, ViewHolderMap viewHolderMap, final List<AbstractDashboardCard> list, final int position, final ListAdapter listAdapter) {
                final ApiSubLeave entry = (ApiSubLeave) list.get(position);
                LeaveTypeService leaveTypeService = new LeaveTypeService(getActivity());
                ApiLeaveType leaveType = leaveTypeService.getLeaveType(null, entry.getLeaveDefinitionId());

                // Html.fromHtml shows the employee name followed by the employee code in italics
                // inside parentheses.
                viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(entry.getEmployeeName() + " (<i>" +  entry.getEmployeeCode() + "</i>)"));

                if (leaveType == null) {
                    viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText("");
                } else {
                    viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText(leaveType.getDescription());
                }
                // The attachment marker is shown only when a leave type was found and it requires
                // an attachment. Both branches set visibility because recycled views keep their
                // last state.
                if (leaveType != null && leaveType.getNeedAttachment()) {
                    viewHolderMap.getFrameLayout(R.id.imgAttachment).setVisibility(View.VISIBLE);
                } else {
                    viewHolderMap.getFrameLayout(R.id.imgAttachment).setVisibility(View.GONE);
                }

                // Both dates are followed by the entry's single leave day type in parentheses.
                viewHolderMap.getTextView(R.id.textFromDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getFromDate()) + " " + "(" + entry.getLeaveDayType() + ")");
                viewHolderMap.getTextView(R.id.textToDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getToDate()) + " " + "(" + entry.getLeaveDayType() + ")");

                // The reason view is hidden when the reason is null or empty. It is made visible
                // again otherwise, because a recycled view may have been hidden for an earlier
                // entry.
                if (StringUtil.isNullOrEmpty(entry.getReason())) {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
                }

                // Set on every bind so the approve button never stays hidden from an earlier use
                // of the view.
                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                // Entries not at the last manager show a forward icon and send FORWARDED. The last
                // manager sees the original approve icon and sends APPROVED.
                if (!entry.isLastManager()) {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
                } else {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(approveIcon);
                }

                // The listener captures this bind's entry and position. It is replaced on each
                // bind, so a recycled view never acts on a previous entry.
                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!entry.isLastManager()) {
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED, getString(R.string.leave), list, listAdapter);
                        } else {
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.APPROVED, getString(R.string.leave), list, listAdapter);
                        }

                    }
                });

                // Rejection is the same at every approval level. It opens the reason dialog in
                // onReject with REJECTED.
                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.leave), list, listAdapter);
                    }
                });

                // Reminder and history icons in the shared leave card are hidden on this approval
                // screen.
                viewHolderMap.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
                viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);
            }
        }

        /**
         * Binds an hourly on-duty apply request into the permission card layout.
         */
        private class HourlyODApprovalViewHolder extends RecyclerView.ViewHolder {
            public ViewHolderMap viewHolderMap;

            public HourlyODApprovalViewHolder(View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context context, ViewHolderMap viewHolderMap, final List<AbstractDashboardCard> list, final int position, final ListAdapter listAdapter) {
                final ApiSubHourlyOD entry = (ApiSubHourlyOD) list.get(position);

                // The layout is shared with permissions, so the title is set here to mark the card
                // as hourly on-duty.
                viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.hourly_oduty));
                viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(entry.getEmployeeName() + " (<i>" +  entry.getEmployeeCode() + "</i>)"));
                viewHolderMap.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(entry.getEntryDate()));
                // Times use the 12-hour format and are uppercased, so any am/pm marker appears in
                // capitals.
                viewHolderMap.getTextView(R.id.textFromTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromTime()).toUpperCase());
                viewHolderMap.getTextView(R.id.textToTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getToTime()).toUpperCase());

                if (StringUtil.isNullOrEmpty(entry.getReason())) {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
                }

                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                // Like the other non-leave holders, the last-manager icon is loaded from resources
                // on each bind instead of being captured in the constructor.
                if (!entry.isLastManager()) {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
                } else {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
                }

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!entry.isLastManager()) {
                            // The label passed along is used for the toast in onApproval and for
                            // the title and button text of the reject dialog.
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED, getString(R.string.hourly_od), list, listAdapter);
                        } else {
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.APPROVED, getString(R.string.hourly_od), list, listAdapter);
                        }

                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.hourly_od), list, listAdapter);
                    }
                });

                // Reminder and history icons in the permission card layout are hidden here.
                viewHolderMap.getView(R.id.imgPODReminder).setVisibility(View.GONE);
                viewHolderMap.getView(R.id.imgPermHistory).setVisibility(View.GONE);
            }
        }

        /**
         * Binds a date-wise on-duty apply request: number of days, from and to dates with their
         * own day types, and the reason.
         */
        private class DatewiseODApprovalViewHolder extends RecyclerView.ViewHolder {
            public ViewHolderMap viewHolderMap;

            public DatewiseODApprovalViewHolder(View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context context, ViewHolderMap viewHolderMap, final List<AbstractDashboardCard> list, final int position, final ListAdapter listAdapter) {
                final ApiSubDateWiseOD entry = (ApiSubDateWiseOD) list.get(position);

                viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(entry.getEmployeeName() + " (<i>" +  entry.getEmployeeCode() + "</i>)"));
                // getODDays() is converted with toString(), so it returns an object rather than a
                // primitive.
                viewHolderMap.getTextView(R.id.textODdays).setText(entry.getODDays().toString());
                // Unlike leave cards, the from and to dates each carry their own day type.
                viewHolderMap.getTextView(R.id.textFromDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getFromDate()) + " " + "(" + entry.getFromDayType() + ")");
                viewHolderMap.getTextView(R.id.textToDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getToDate()) + " " + "(" + entry.getToDayType() + ")");

                if (StringUtil.isNullOrEmpty(entry.getReason())) {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
                }

                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                // Forward icon and FORWARDED below the last manager; done icon and APPROVED for
                // the last manager.
                if (!entry.isLastManager()) {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
                } else {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
                }

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!entry.isLastManager()) {
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED, getString(R.string.datewise_OD), list, listAdapter);
                        } else {
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.APPROVED, getString(R.string.datewise_OD), list, listAdapter);
                        }
                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.datewise_OD), list, listAdapter);
                    }
                });

                viewHolderMap.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
                viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);
            }
        }

        /**
         * Binds a permission apply request. The special flag chooses between the special
         * permission title and the ordinary permission title.
         */
        private class PermissionApprovalViewHolder extends RecyclerView.ViewHolder {
            public ViewHolderMap viewHolderMap;

            public PermissionApprovalViewHolder(View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context context, ViewHolderMap viewHolderMap, final List<AbstractDashboardCard> list, final int position, final ListAdapter listAdapter) {
                final ApiSubPermission entry = (ApiSubPermission) list.get(position);

                if (entry.getSpecial()) {
                    viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.special_permission));
                } else {
                    viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.permission));
                }
                viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(entry.getEmployeeName() + " (<i>" +  entry.getEmployeeCode() + "</i>)"));
                viewHolderMap.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(entry.getEntryDate()));
                viewHolderMap.getTextView(R.id.textFromTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromTime()).toUpperCase());
                viewHolderMap.getTextView(R.id.textToTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getToTime()).toUpperCase());

                if (StringUtil.isNullOrEmpty(entry.getReason())) {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
                }

                // The button is forced visible and the icon chosen as in the other holders,
                // because recycled views keep earlier state.
                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
                if (!entry.isLastManager()) {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
                } else {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
                }

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!entry.isLastManager()) {
                            // The label is always the permission string, even for special
                            // permissions; only the card title differs.
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED, getString(R.string.permission), list, listAdapter);
                        } else {
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.APPROVED, getString(R.string.permission), list, listAdapter);
                        }
                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.permission), list, listAdapter);
                    }
                });

                viewHolderMap.getView(R.id.imgPODReminder).setVisibility(View.GONE);
                viewHolderMap.getView(R.id.imgPermHistory).setVisibility(View.GONE);
            }
        }

        /**
         * Binds a leave cancellation request. When the last manager taps approve it sends
         * CANCELLED, and onApproval then marks the leave as cancelled.
         */
        private class LeaveCancelViewHolder extends RecyclerView.ViewHolder {
            public ViewHolderMap viewHolderMap;

            public LeaveCancelViewHolder(View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context context, ViewHolderMap viewHolderMap, final List<AbstractDashboardCard> list, final int position, final ListAdapter listAdapter) {
                final ApiSubLeave entry = (ApiSubLeave) list.get(position);
                LeaveTypeService leaveTypeService = new LeaveTypeService(getActivity());
                ApiLeaveType leaveType = leaveTypeService.getLeaveType(null, entry.getLeaveDefinitionId());

                // The leave card layout is reused, so the title is changed to mark this as a
                // cancellation.
                viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.leave_cancel));
                viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(entry.getEmployeeName() + " (<i>" +  entry.getEmployeeCode() + "</i>)"));

                if (leaveType == null) {
                    viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText("");
                } else {
                    viewHolderMap.getTextView(R.id.textLeaveTypeDesc).setText(leaveType.getDescription());
                }

                // The day type is converted with toString() here, where the apply holder
                // concatenates it directly.
                viewHolderMap.getTextView(R.id.textFromDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getFromDate()) + " " + "(" + entry.getLeaveDayType().toString() + ")");
                viewHolderMap.getTextView(R.id.textToDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getToDate()) + " " + "(" + entry.getLeaveDayType().toString() + ")");

                if (StringUtil.isNullOrEmpty(entry.getReason())) {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
                }

                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                if (!entry.isLastManager()) {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
                } else {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ta_approve));
                }

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!entry.isLastManager()) {
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED, getString(R.string.leave), list, listAdapter);
                        } else {
                            // CANCELLED rather than APPROVED. For a leave, onApproval then sets
                            // the cancelled flag and leaves the status as it was.
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.CANCELLED, getString(R.string.leave), list, listAdapter);
                        }



                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rejecting a cancellation still sends REJECTED through the same reason
                        // dialog.
                        onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.leave), list, listAdapter);
                    }
                });

                viewHolderMap.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
                viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);
            }
        }

        /**
         * Binds an hourly on-duty cancellation into the permission card layout, with its own
         * cancel title.
         */
        private class HourlyODCancelViewHolder extends RecyclerView.ViewHolder {
            public ViewHolderMap viewHolderMap;

            public HourlyODCancelViewHolder(View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context context, ViewHolderMap viewHolderMap, final List<AbstractDashboardCard> list, final int position, final ListAdapter listAdapter) {
                final ApiSubHourlyOD entry = (ApiSubHourlyOD) list.get(position);

                viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.hourly_onduty_cancel));
                viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(entry.getEmployeeName() + " (<i>" +  entry.getEmployeeCode() + "</i>)"));
                viewHolderMap.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(entry.getEntryDate()));
                viewHolderMap.getTextView(R.id.textFromTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromTime()).toUpperCase());
                viewHolderMap.getTextView(R.id.textToTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getToTime()).toUpperCase());

                if (StringUtil.isNullOrEmpty(entry.getReason())) {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
                }

                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                if (!entry.isLastManager()) {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
                } else {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
                }

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!entry.isLastManager()) {
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED, getString(R.string.hourly_od), list, listAdapter);
                        } else {
                            // The last manager sends CANCELLED, which onApproval turns into the
                            // cancelled flag on the hourly entry.
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.CANCELLED, getString(R.string.hourly_od), list, listAdapter);
                        }
                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.hourly_od), list, listAdapter);
                    }
                });

                viewHolderMap.getView(R.id.imgPODReminder).setVisibility(View.GONE);
                viewHolderMap.getView(R.id.imgPermHistory).setVisibility(View.GONE);
            }
        }

        /**
         * Binds a date-wise on-duty cancellation. In this layout the title view is title_text, not
         * textTitle.
         */
        private class DatewiseODCancelViewHolder extends RecyclerView.ViewHolder {
            public ViewHolderMap viewHolderMap;

            public DatewiseODCancelViewHolder(View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context context, ViewHolderMap viewHolderMap, final List<AbstractDashboardCard> list, final int position, final ListAdapter listAdapter) {
                final ApiSubDateWiseOD entry = (ApiSubDateWiseOD) list.get(position);

                viewHolderMap.getTextView(R.id.title_text).setText(getString(R.string.datewise_onduty_cancel));
                viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(entry.getEmployeeName() + " (<i>" +  entry.getEmployeeCode() + "</i>)"));
                viewHolderMap.getTextView(R.id.textODdays).setText(entry.getODDays().toString());
                viewHolderMap.getTextView(R.id.textFromDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getFromDate()) + " " + "(" + entry.getFromDayType() + ")");
                viewHolderMap.getTextView(R.id.textToDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(entry.getToDate()) + " " + "(" + entry.getToDayType() + ")");

                if (StringUtil.isNullOrEmpty(entry.getReason())) {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
                }

                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                if (!entry.isLastManager()) {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
                } else {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
                }

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!entry.isLastManager()) {
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED, getString(R.string.datewise_OD), list, listAdapter);
                        } else {
                            // The last manager sends CANCELLED. Lower levels send FORWARDED, which
                            // onApproval stores locally as the APPROVED status key.
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.CANCELLED, getString(R.string.datewise_OD), list, listAdapter);
                        }
                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.datewise_OD), list, listAdapter);
                    }
                });

                viewHolderMap.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
                viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);
            }
        }

        /**
         * Binds a permission cancellation. The special flag selects the special or the ordinary
         * cancellation title.
         */
        private class PermissionCancelViewHolder extends RecyclerView.ViewHolder {
            public ViewHolderMap viewHolderMap;

            public PermissionCancelViewHolder(View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(Context context, ViewHolderMap viewHolderMap, final List<AbstractDashboardCard> list, final int position, final ListAdapter listAdapter) {
                final ApiSubPermission entry = (ApiSubPermission) list.get(position);

                if (entry.getSpecial()) {
                    viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.sp_permission_cancel));
                } else {
                    viewHolderMap.getTextView(R.id.textTitle).setText(getString(R.string.permission_cancel));
                }
                viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(entry.getEmployeeName() + " (<i>" +  entry.getEmployeeCode() + "</i>)"));
                viewHolderMap.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(entry.getEntryDate()));
                viewHolderMap.getTextView(R.id.textFromTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromTime()).toUpperCase());
                viewHolderMap.getTextView(R.id.textToTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getToTime()).toUpperCase());

                if (StringUtil.isNullOrEmpty(entry.getReason())) {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textReason).setText(entry.getReason());
                }

                viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

                if (!entry.isLastManager()) {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_forward));
                } else {
                    ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_done_white_24dp));
                }

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!entry.isLastManager()) {
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.FORWARDED, getString(R.string.permission), list, listAdapter);
                        } else {
                            // For permissions, onApproval stores the type's own key as the status,
                            // so here the CANCELLED key is saved along with the cancelled flag.
                            onApproval(viewHolderMap.getParent(), position, entry, RequestStatusEnum.CANCELLED, getString(R.string.permission), list, listAdapter);
                        }
                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onReject(position, entry, RequestStatusEnum.REJECTED, getString(R.string.permission), list, listAdapter);
                    }
                });

                viewHolderMap.getView(R.id.imgPODReminder).setVisibility(View.GONE);
                viewHolderMap.getView(R.id.imgPermHistory).setVisibility(View.GONE);
            }
        }

        /**
         * Binds a field punch awaiting approval: employee, punch time, in or out, address,
         * remarks, a map button and approve and reject. These cards have no forward step.
         */
        private class PunchApprovalViewHolder extends RecyclerView.ViewHolder {
            public ViewHolderMap viewHolderMap;

            public PunchApprovalViewHolder(View view) {
                super(view);
                viewHolderMap = ViewHolderMap.getViewHolder(view);
            }

            public void displayData(final Context context, final ViewHolderMap viewHolderMap, final List<AbstractDashboardCard> list, final int position, final ListAdapter listAdapter) {
                final ApiSubTimeLogGeoApprovalModel timeLog = (ApiSubTimeLogGeoApprovalModel) list.get(position);

                // A null or whitespace-only name is shown as empty text.
                if (StringUtil.isNullOrWhitespace(timeLog.getEmployeeName()))
                    viewHolderMap.getTextView(R.id.textEmployeeName).setText("");
                else
                    viewHolderMap.getTextView(R.id.textEmployeeName).setText(timeLog.getEmployeeName());
                viewHolderMap.getTextView(R.id.text_timeLog).setText(DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(timeLog.getInOutDateTime()).toUpperCase());
                // An in/out value of 1 shows the punch-in label; any other value shows punch-out.
                if (timeLog.getInOut() == 1)
                    viewHolderMap.getTextView(R.id.textPunchType).setText(mContext.getString(R.string.punch_in));
                else
                    viewHolderMap.getTextView(R.id.textPunchType).setText(mContext.getString(R.string.punch_out));

                // A null or empty address is shown with the unknown string.
                viewHolderMap.getTextView(R.id.textPunchAddress).setText(StringUtil.isNullOrEmpty(timeLog.getAddress()) ? mContext.getString(R.string.unkown) : timeLog.getAddress());

                // Remarks use the whitespace check, so remarks made only of spaces are hidden as
                // well.
                if (StringUtil.isNullOrWhitespace(timeLog.getRemarks())) {
                    viewHolderMap.getTextView(R.id.textRemarks).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);
                    viewHolderMap.getTextView(R.id.textRemarks).setText(timeLog.getRemarks());
                }

                // When both coordinates are within 1e-9 of zero, as with 0,0, the map button is
                // hidden. If either one is further from zero, the button is shown.
                if(Math.abs(timeLog.getLatitude()) < 1e-9 && Math.abs(timeLog.getLongitude()) < 1e-9) {
                    viewHolderMap.getView(R.id.buttonLocation).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
                }
                Util.setPositionForView(viewHolderMap.getView(R.id.buttonLocation), position);
                viewHolderMap.getView(R.id.buttonLocation).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map intent gets the punch coordinates and the punch time as its
                        // label. Any exception from starting the activity is logged instead of
                        // passed on, so a tap with no handler does not crash the list.
                        Intent intent = MapHelper.showLocationIntent(timeLog.getLatitude(), timeLog.getLongitude(), DateTimeHelper.TimeFormat.format(timeLog.getInOutDateTime()));
                        try {
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            CrystalLog.e(TAG, "showLocation on click: ", e);
                        }
                    }

                });

                viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Always APPROVED, whatever the manager level. "GeoPunch" becomes the
                        // toast prefix in onApproval.
                        onApproval(viewHolderMap.getParent(), position, timeLog, RequestStatusEnum.APPROVED, "GeoPunch", list, listAdapter);
                    }
                });

                viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "GeoPunch" label becomes the reject dialog's title and part of its
                        // button text.
                        onReject(position, timeLog, RequestStatusEnum.REJECTED, "GeoPunch", list, listAdapter);
                    }
                });
            }
        }
    }

    /**
     * Asks for a rejection reason in a dialog before anything is changed. Only a non-blank reason
     * updates the request, saves and submits it, removes the row and closes the dialog. A blank
     * reason leaves everything unchanged and the dialog open.
     */
    public void onReject(final int position, final Object object, final RequestStatusEnum type, final String Name, final List<AbstractDashboardCard> list, final ListAdapter listAdapter) {
        try {
            final AlertDialog.Builder cancelReasonPopUp = new AlertDialog.Builder(getActivity());
            final Context context = getActivity();
            // The label serves as both the title and part of the button text; for a leave the
            // button reads "Reject " followed by the leave string.
            cancelReasonPopUp.setTitle(Name);
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.approval_reject_reason_popup, null, false);
            final EditText editRejectReason = view.findViewById(R.id.editRejectReason);
            cancelReasonPopUp.setView(view);
            // A null listener means Cancel only dismisses the dialog; the request and the list
            // stay unchanged.
            cancelReasonPopUp.setNegativeButton("Cancel", null);
            // The positive button is declared here so the built dialog has one. Its click handling
            // is replaced after show(), which keeps the dialog from closing on its own.
            cancelReasonPopUp.setPositiveButton("Reject " + Name, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }

            });
            // Together with setCanceledOnTouchOutside below, neither the back key nor a tap
            // outside can close the dialog. It closes only through Cancel or a valid rejection.
            cancelReasonPopUp.setCancelable(false);
            // getButton only returns the button once the dialog has been created, which show()
            // does here.
            final AlertDialog dialog = cancelReasonPopUp.show();
            dialog.setCanceledOnTouchOutside(false);
            // Replaces the default click handling so the dialog stays open until a reason is entered
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String rejectReason = editRejectReason.getText().toString();
                    // The reason is trimmed first, so whitespace-only input such as three spaces
                    // has length 0 and is refused with a toast.
                    if (rejectReason.trim().length() > 0) {
                        RequestListener listener = new RequestListener() {

                            @Override
                            public void onSuccess(String data, Object object) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (context != null) {
                                    Util.showToast(context, data, Toast.LENGTH_SHORT);
                                }

                            }

                            @Override
                            public void onError(String error, int responseCode) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (context != null && (error.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || responseCode == 403)) {
                                    Common.NewCookie(context);
                                } else {
                                    Util.showToast(context, error, Toast.LENGTH_SHORT);
                                }
                            }
                        };
                        // Each request class gets the REJECTED key as its status and the reason,
                        // is saved through its service's subordinate update, and is then submitted
                        // with the reason. A geo punch gets approval status -1 and the reason as
                        // its reject remark, is updated and submitted through TimeLogService, and
                        // its notification is cancelled.
                        if (object instanceof ApiSubLeave) {
                            ((ApiSubLeave) object).setStatus(type.getKey());
                            ((ApiSubLeave) object).setRejectReason(rejectReason);
                            ApiSubLeave leaveRequest = ((ApiSubLeave) object);
                            LeaveRequestService leaveRequestService = new LeaveRequestService(getActivity());
                            leaveRequestService.updateSubordiantesLeaves(leaveRequest);
                            LeaveRequestService service = new LeaveRequestService(getActivity());
                            service.LeaveApproval((ApiSubLeave) object, type, rejectReason);
                        } else if (object instanceof ApiSubPermission) {
                            ((ApiSubPermission) object).setStatus(type.getKey());
                            ((ApiSubPermission) object).setRejectReason(rejectReason);
                            ApiSubPermission permission = ((ApiSubPermission) object);
                            PermissionService permissionService = new PermissionService(getActivity());
                            permissionService.updateSubordinatePermission(permission);
                            PermissionService service = new PermissionService(getActivity());
                            service.PermissionApproval((ApiSubPermission) object, type, rejectReason);
                        } else if (object instanceof ApiSubDateWiseOD) {
                            ((ApiSubDateWiseOD) object).setStatus(type.getKey());
                            ((ApiSubDateWiseOD) object).setRejectReason(rejectReason);
                            ApiSubDateWiseOD onDuty = ((ApiSubDateWiseOD) object);
                            OnDutyService onDutyService = new OnDutyService(getActivity());
                            onDutyService.updateSubordinateDatewiseOD(onDuty);
                            OnDutyService service = new OnDutyService(getActivity());
                            service.DatewiseODApproval((ApiSubDateWiseOD) object, type, rejectReason);
                        } else if (object instanceof ApiSubHourlyOD) {
                            ((ApiSubHourlyOD) object).setStatus(type.getKey());
                            ((ApiSubHourlyOD) object).setRejectReason(rejectReason);
                            ApiSubHourlyOD onDuty = ((ApiSubHourlyOD) object);
                            OnDutyService onDutyService = new OnDutyService(getActivity());
                            onDutyService.updateSubordinateHourlyOD(onDuty);
                            OnDutyService service = new OnDutyService(getActivity());
                            service.HourlyODApproval((ApiSubHourlyOD) object, type, rejectReason);
                        } else if (object instanceof ApiSubRegularization) {
                            ((ApiSubRegularization) object).setStatus(type.getKey());
                            ((ApiSubRegularization) object).setRejectReason(rejectReason);
                            ApiSubRegularization subDeviation = ((ApiSubRegularization) object);
                            DeviationService deviationService = new DeviationService(getActivity());
                            deviationService.updateSubordiantesDeviation(subDeviation);
                            DeviationService service = new DeviationService(getActivity());
                            service.DeviationApproval((ApiSubRegularization) object, type, rejectReason);
                        } else if (object instanceof ApiSubTimeLogGeoApprovalModel) {
                            ((ApiSubTimeLogGeoApprovalModel) object).setApprovalStatus(-1);
                            ((ApiSubTimeLogGeoApprovalModel) object).setRejectRemark(rejectReason);
                            TimeLogService timeLogService = new TimeLogService(getActivity());
                            timeLogService.updateSubGeoPunchApprovalAndSubmit((ApiSubTimeLogGeoApprovalModel) object);

                            // The notification is identified by the geo punch request id and the
                            // record's _id, so only this punch's notification is cleared.
                            removeNotification(NotificationHelper.SUB_GEOPUNCH_APPROVAL, ((ApiSubTimeLogGeoApprovalModel) object).get_id());
                        }
                        // The row is removed from the shared list at the position captured when
                        // the card was bound, and every row is redrawn. The dialog is dismissed
                        // last, only on this valid path.
                        list.remove(position);
                        listAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    } else {
                        // Shows the rejection reason prompt and keeps the dialog open for another
                        // try.
                        if (context != null) {
                            Util.showToast(context, getString(R.string.rejection_reason), Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building or showing the dialog are logged; the request and the list
            // stay unchanged.
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    /**
     * Acts at once, with no confirmation. For leave, date-wise, hourly and regularization
     * requests, CANCELLED sets the cancelled flag, while FORWARDED and APPROVED both store the
     * APPROVED key. For example, a forwarded leave is saved with the APPROVED key but submitted as
     * FORWARDED. Permissions store the type's own key. Each request is saved through its service,
     * then submitted with an empty reason.
     */
    public void onApproval(View v, final int position, final Object object, final RequestStatusEnum type, final String Name, final List<AbstractDashboardCard> list, final ListAdapter listAdapter) {
        if (object instanceof ApiSubLeave) {
            if (type == RequestStatusEnum.CANCELLED) {
                ((ApiSubLeave) object).setCancelled(true);
            } else if (type == RequestStatusEnum.FORWARDED || type == RequestStatusEnum.APPROVED) {
                ((ApiSubLeave) object).setStatus(RequestStatusEnum.APPROVED.getKey());
            }
            ApiSubLeave leaveRequest = ((ApiSubLeave) object);
            LeaveRequestService leaveRequestService = new LeaveRequestService(getActivity());
            leaveRequestService.updateSubordiantesLeaves(leaveRequest);
            LeaveRequestService service = new LeaveRequestService(getActivity());
            service.LeaveApproval((ApiSubLeave) object, type, "");
        } else if (object instanceof ApiSubPermission) {
            // Permissions differ from the other kinds: the cancelled flag is set for CANCELLED,
            // and the status is then set to the type's key in every case, FORWARDED included.
            if (type == RequestStatusEnum.CANCELLED) {
                ((ApiSubPermission) object).setCancelled(true);
            }
            ((ApiSubPermission) object).setStatus(type.getKey());
            ApiSubPermission permission = ((ApiSubPermission) object);
            PermissionService permissionService = new PermissionService(getActivity());
            permissionService.updateSubordinatePermission(permission);
            PermissionService service = new PermissionService(getActivity());
            service.PermissionApproval((ApiSubPermission) object, type, "");
        } else if (object instanceof ApiSubDateWiseOD) {
            if (type == RequestStatusEnum.CANCELLED) {
                ((ApiSubDateWiseOD) object).setCancelled(true);
            } else if (type == RequestStatusEnum.FORWARDED || type == RequestStatusEnum.APPROVED) {
                ((ApiSubDateWiseOD) object).setStatus(RequestStatusEnum.APPROVED.getKey());
            }
            ApiSubDateWiseOD onDuty = ((ApiSubDateWiseOD) object);
            OnDutyService onDutyService = new OnDutyService(getActivity());
            onDutyService.updateSubordinateDatewiseOD(onDuty);
            OnDutyService service = new OnDutyService(getActivity());
            service.DatewiseODApproval((ApiSubDateWiseOD) object, type, "");
        } else if (object instanceof ApiSubHourlyOD) {
            if (type == RequestStatusEnum.CANCELLED) {
                ((ApiSubHourlyOD) object).setCancelled(true);
            } else if (type == RequestStatusEnum.FORWARDED || type == RequestStatusEnum.APPROVED) {
                ((ApiSubHourlyOD) object).setStatus(RequestStatusEnum.APPROVED.getKey());
            }
            ApiSubHourlyOD onDuty = ((ApiSubHourlyOD) object);
            OnDutyService onDutyService = new OnDutyService(getActivity());
            onDutyService.updateSubordinateHourlyOD(onDuty);
            OnDutyService service = new OnDutyService(getActivity());
            service.HourlyODApproval((ApiSubHourlyOD) object, type, "");
        } else if (object instanceof ApiSubRegularization) {
            if (type == RequestStatusEnum.CANCELLED) {
                ((ApiSubRegularization) object).setCancelled(true);
            } else if (type == RequestStatusEnum.FORWARDED || type == RequestStatusEnum.APPROVED) {
                ((ApiSubRegularization) object).setStatus(RequestStatusEnum.APPROVED.getKey());
            }
            ApiSubRegularization subDeviation = ((ApiSubRegularization) object);
            DeviationService deviationService = new DeviationService(getActivity());
            deviationService.updateSubordiantesDeviation(subDeviation);
            DeviationService service = new DeviationService(getActivity());
            service.DeviationApproval((ApiSubRegularization) object, type, "");
        } else if (object instanceof ApiSubTimeLogGeoApprovalModel) {
            ((ApiSubTimeLogGeoApprovalModel) object).setApprovalStatus(1);
            TimeLogService timeLogService = new TimeLogService(getActivity());
            timeLogService.updateSubGeoPunchApprovalAndSubmit((ApiSubTimeLogGeoApprovalModel) object);

            removeNotification(NotificationHelper.SUB_GEOPUNCH_APPROVAL, ((ApiSubTimeLogGeoApprovalModel) object).get_id());
        }
        // The toast is skipped if the fragment is detached. CANCELLED shows no toast. FORWARDED on
        // a leave, for example, shows the leave label followed by the forward string.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (type == RequestStatusEnum.FORWARDED) {
                Util.showToast(activity, Name + " " + getString(R.string.forward), Toast.LENGTH_SHORT);
            } else if (type == RequestStatusEnum.APPROVED) {
                Util.showToast(activity, Name + " " + getString(R.string.approved_label), Toast.LENGTH_SHORT);
            }
        }
        // The row is removed for every type, using the position captured when the card was bound,
        // and all rows are then redrawn.
        list.remove(position);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Pairs a title with a list of cards; both fields are package-private.
     */
    public class CardItem {
        String title;
        List<AbstractDashboardCard> list;

        CardItem(String title, List<AbstractDashboardCard> list) {
            this.title = title;
            this.list = list;
        }
    }

    /**
     * Pairs a title with a fragment and an optional id. The two-argument constructor leaves id
     * null.
     */
    public class Item {
        public String title;
        public Fragment fragment;
        public String id;

        public Item(String title, String id, Fragment fragment) {
            this.title = title;
            this.id = id;
            this.fragment = fragment;
        }

        public Item(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    /**
     * An Item with package-private constructors that add nothing, so only code in this package can
     * create one.
     */
    public class ReportItem extends Item {
        ReportItem(String title, String id, Fragment fragment) {
            super(title, id, fragment);
        }

        ReportItem(String title, Fragment fragment) {
            super(title, fragment);
        }
    }


    /**
     * Cancels the notification for a request id and a record id. The parameter approvalId hides
     * the field of the same name; callers pass the record's _id, not the approval kind.
     */
    public void removeNotification(int reqId, int approvalId) {
        NotificationHelper.cancelNotification(getActivity(), reqId, approvalId);
    }

}
