/*
 * Shows the balance breakdown for one attendance event type, chosen by the id passed to create.
 * Each resume posts an audit-log record for the page, then runs a manual sync of event types. When
 * that sync completes, the fragment asks AttendanceEventBalanceService for all balances, acting as
 * its RequestListener. onSuccess keeps the balance list whose event type matches the id and hands
 * it to EventBalanceAdapter, which renders one table row per balance period and carries running
 * totals into the total row shown under the last item. A failed sync ends in a toast, while
 * request errors lead to cookie renewal, a maintenance screen or a dialog.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiEventBalanceDetails;
import com.crystal.wallethr.timeattendance.beans.ApiEventBalanceInfo;
import com.crystal.wallethr.timeattendance.service.AttendanceEventBalanceService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.util.BaseFragment;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.crystal.wallethr.core.util.DateTimeHelper.DATE_FORMAT;
import static com.crystal.wallethr.core.util.DateTimeHelper.formatHoursAndMinutes;

public class EventBalanceDetailFragment extends BaseFragment implements RequestListener<List<ApiEventBalanceDetails>> {

    public static final String TAG = "EventBalanceDetailFragment";
    /**
     * Argument key under which create stores the event type id and onCreate reads it back; both
     * sides must use this same key.
     */
    public static final String EVENTTYPE_ID = "EventTypeId";
    RecyclerView eventRecyclerView;
    ProgressBar progressBar;
    private AttendanceEventService attendanceEventService;
    private AttendanceEventBalanceService service;
    /**
     * Rebuilt on every onSuccess; it stays an empty list when no returned entry matches
     * eventTypeId, and the adapter then shows no rows.
     */
    private List<ApiEventBalanceInfo> eventBalanceInfo;
    /**
     * Taken from the first CompanyItemModel row in onResume; it stays null if the table is empty
     * or the read throws.
     */
    private String CompanyName;
    public String eventTypeId;

    /**
     * Stores the id in the fragment arguments so it is restored when the system recreates the
     * fragment; onCreate copies it into eventTypeId.
     */
    public static EventBalanceDetailFragment create(String eventTypeId) {
        EventBalanceDetailFragment fragment = new EventBalanceDetailFragment();
        Bundle args = new Bundle();
        args.putString(EVENTTYPE_ID, eventTypeId );
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            eventTypeId = getArguments().getString(EVENTTYPE_ID);
        }
        // Both services are built here, before onResume can start a sync, because syncData and
        // onSyncCompleted depend on them.
        attendanceEventService = new AttendanceEventService(getActivity());
        service = new AttendanceEventBalanceService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the RecyclerView is looked up here; its layout manager and adapter are attached
        // later, in onSuccess.
        View view = inflater.inflate(R.layout.fragment_detail_event_balance, container, false);

        eventRecyclerView = view.findViewById(R.id.eventRecyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the refresh menu; onOptionsItemSelected handles only the home item, so refresh is
        // left to the base class.
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginService loginService = LoginService.getInstance();
        try {
            // Reads every company row with no filter and uses only the first; any exception is
            // printed and the audit post still goes ahead with whatever name is held.
            List<CompanyItemModel> results = WalletDatabase.getHelper(getActivity()).getTableHelper(CompanyItemModel.class)
                    .getList(null, null, null, null);
            if (results.size() > 0) {
                CompanyName = results.get(0).getCompanyName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The audit log is posted only while a session exists; String.valueOf gives the record a
        // string even when CompanyName is null. The data refresh below runs whether or not the
        // post happens.
        if (loginService.getSessionInfo() != null) {
            String userCode = loginService.getUserCode();
            String companyName = String.valueOf(CompanyName);
            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(companyName);
            auditLogMobile.setAssociateId(userCode);
            auditLogMobile.setCurrentPage(TAG);
            String json = new Gson().toJson(auditLogMobile);
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", json, false);
        }
        // Runs on every resume, so returning to this screen always refetches balances.
        syncData();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the stored event types before the balance request, because onSuccess resolves each
     * balance's event type through AttendanceEventService. The loading indicator opened here is
     * closed by whichever ManualSync callback fires.
     */
    private void syncData() {
        Common.startLoading(getContext());
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                Common.closeConnection(EventBalanceDetailFragment.this.getContext());
                EventBalanceDetailFragment.this.onSyncFailed();

            }

            @Override
            protected void syncCompleted() {
                Common.closeConnection(EventBalanceDetailFragment.this.getContext());
                EventBalanceDetailFragment.this.onSyncCompleted();
            }

        };
        ArrayList<SyncTask> syncTasks = new ArrayList<>();
        // A single task is queued, the event-type sync, so completion means that table has been
        // refreshed.
        SyncTask syncTask1 = attendanceEventService.getEventTypeSyncHelper().getSyncTask(getActivity(), manualSync, false);
        syncTasks.addAll(Arrays.asList(syncTask1));
        Common.startLoading(getContext());
        manualSync.start(syncTasks);

    }

    private void onSyncCompleted() {
        // This fragment is the listener, so the result comes back through onSuccess or onError.
        service.getApiEventBalanceData(EventBalanceDetailFragment.this);
    }

    private void onSyncFailed() {
        // Callbacks can arrive after the fragment has left its activity; returning early avoids
        // getString and the toast on a detached fragment.
        if (getActivity() == null) {
            return;
        }
        Common.closeConnection(getContext());
        showToast(getActivity(), getString(R.string.unable_to_refresh));
    }

    @Override
    public void onSuccess(String tag, List<ApiEventBalanceDetails> result) {
        if (getActivity() == null) {
            return;
        }
        Common.closeConnection(getContext());

        eventBalanceInfo = new ArrayList<>();
        // Each entry's event type is looked up locally and compared case-insensitively with
        // eventTypeId. If several entries match, the last one wins, and an empty or missing
        // eventTypeId matches nothing. Example: entries for types A and B with eventTypeId "b"
        // select B's balance list.
        for (int j = 0; j < result.size(); j++) {
            AttendanceEventService attendanceEventService = new AttendanceEventService(getActivity());
            ApiAttendanceEventType eventtype = attendanceEventService.getAttendanceEventType(result.get(j).getEventTypeId());
            if (!StringUtil.isNullOrEmpty(eventTypeId) && eventtype.getEventTypeId().equalsIgnoreCase(eventTypeId)) {
                eventBalanceInfo = result.get(j).getEventBalance();
            }

        }

        // A new adapter per result starts its running totals and counted positions from zero.
        EventBalanceAdapter eventBalanceAdapter =new EventBalanceAdapter(getActivity());
        eventRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        eventBalanceAdapter.setData(eventBalanceInfo);
        eventRecyclerView.setAdapter(eventBalanceAdapter);

    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // A 503 opens the maintenance screen and then still falls through to the checks below.
        if (errorCode == 503) {
            startActivity(new Intent(getActivity(), ServerUnderMaintenanceActivity.class));
        }
        // A 403 code or the forbidden message renews the cookie through Common.NewCookie and shows
        // no dialog; the loading indicator is not closed on this branch. The message is compared
        // only while attached, because getString needs the activity.
        if (errorCode == 403 || (getActivity() != null && errorMessage.equals(getString(R.string.REQUEST_FORBIDDEN)))) {
            Common.NewCookie(getActivity());
        } else {
            if (getActivity() == null) {
                return;
            }
            Common.closeConnection(getContext());
            DialogHelper.showDialog(getActivity(), null, errorMessage);
        }

    }

    public class EventBalanceInfo {

        String name;
        List<ApiEventBalanceInfo> eventBalance;

        public EventBalanceInfo(String name, List<ApiEventBalanceInfo> eventBalance) {
            this.name = name;
            this.eventBalance = eventBalance;
        }


    }

    /**
     * Binds one table row per ApiEventBalanceInfo. Every row's layout carries header and total
     * rows, but the header is shown only at position 0 and the totals only at the last position.
     */
    public class EventBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context mContext;
        private List<ApiEventBalanceInfo> mDataList;
        /**
         * Running totals accumulate once per row, on its first bind. They start at zero only because
         * onSuccess builds a new adapter for each result.
         */
        private double totalDaysOpening = 0;
        private double totalDaysUsed = 0;
        private double totalDaysBal = 0;
        private int totalHrsOpening = 0;
        private int totalHrsUsed = 0;
        private int totalHrsBal = 0;
        private double totalCntOpening = 0;
        private double totalCntUsed = 0;
        private double totalCntBal = 0;
        /**
         * Positions already added into the totals; onBindViewHolder uses it to make the per-row
         * multiplier zero after a row's first bind.
         */
        private final Set<Integer> countedPositions = new HashSet<>();

        private int menuCode;

        public EventBalanceAdapter(Context mContext) {
            this.mContext = mContext;
            this.menuCode = menuCode;
        }

        /**
         * Replaces the list but leaves the totals and countedPositions as they are; onSuccess
         * calls it once, on a fresh adapter.
         */
        public void setData(List<ApiEventBalanceInfo> mDataList) {
            this.mDataList = mDataList;
            notifyDataSetChanged();

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.event_balance_detail_item, parent, false);

            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;

            ApiEventBalanceInfo menu = mDataList.get(position);
            // A row adds to the running totals only on its first bind; later binds add zero.
            int once = countedPositions.add(position) ? 1 : 0;
            // Because getItemViewType gives each position its own type, a holder is never reused
            // for another position, so setting VISIBLE here without resetting to GONE affects only
            // the last row.
            if (position == mDataList.size() - 1) {
                menuViewHolder.totalLayout.setVisibility(View.VISIBLE);
            }


                if (position == 0) {
                    menuViewHolder.header.setVisibility(View.VISIBLE);
                    menuViewHolder.header1.setVisibility(View.VISIBLE);

                }

            menuViewHolder.contentPanel.setVisibility(View.VISIBLE);
            // The date cell is filled only when both dates exist. Expired periods render as red
            // text built with Html.fromHtml, so their line break is written as a br tag instead of
            // a newline.
            if (menu.getFromDate() != null && (menu.getToDate() != null)) {

                if (!menu.isExpired()) {
                    menuViewHolder.txtDate.setText(DATE_FORMAT.format(menu.getFromDate())
                            + "-\n" + DATE_FORMAT.format(menu.getToDate()));
                } else {

                    Spanned HtmlString = Html.fromHtml(DATE_FORMAT.format(menu.getFromDate())
                            + "-<br>" + DATE_FORMAT.format(menu.getToDate()));

                    menuViewHolder.txtDate.setText(HtmlString);
                    menuViewHolder.txtDate.setTextColor(Color.RED);
                }
            }
            // Datewise rows show day values as doubles; other rows show minute values through
            // formatHoursAndMinutes and retitle the row as Hours. Day and minute totals are kept
            // apart, so each row's total cells show the sum of its own kind only.
            if (menu.isDatewise()) {
                menuViewHolder.txtOpening.setText(NumberFormat.getInstance().format(menu.getOpeningDays()));

                if (!menu.isExpired()) {
                    menuViewHolder.txtBalance.setText(NumberFormat.getInstance().format(menu.getBalanceDays()));

                } else {
                    menuViewHolder.txtBalance.setText(NumberFormat.getInstance().format(0));

                }

                menuViewHolder.txtUsed.setText(NumberFormat.getInstance().format(menu.getUsedDays()));

                // Worked example: rows with opening days 10 and then 5, bound in order, give
                // totals of 10 and then 15, and the last row shows 15. Rebinding row 0 later adds
                // 0, so the total stays 15.
                totalDaysOpening = totalDaysOpening + once * menu.getOpeningDays();
                menuViewHolder.totalOpening.setText(NumberFormat.getInstance().format(totalDaysOpening));
                totalDaysUsed = totalDaysUsed + once * menu.getUsedDays();
                menuViewHolder.totalUsed.setText(NumberFormat.getInstance().format(totalDaysUsed));
                // An expired row's balance displays as 0 and is kept out of the balance total,
                // while its opening and used values still count.
                if (!menu.isExpired()) {
                    totalDaysBal = totalDaysBal + once * menu.getBalanceDays();
                }

                menuViewHolder.totalBal.setText(NumberFormat.getInstance().format(totalDaysBal));

            } else {
                menuViewHolder.title.setText("Hours");
                menuViewHolder.txtOpening.setText(formatHoursAndMinutes(menu.getOpeningMins()));

                if (!menu.isExpired()) {
                    menuViewHolder.txtBalance.setText(formatHoursAndMinutes(menu.getBalanceMins()));

                } else {
                    menuViewHolder.txtBalance.setText(formatHoursAndMinutes(0));

                }

                menuViewHolder.txtUsed.setText(formatHoursAndMinutes(menu.getUsedMins()));

                totalHrsOpening = totalHrsOpening + once * menu.getOpeningMins();
                menuViewHolder.totalOpening.setText(formatHoursAndMinutes(totalHrsOpening));
                totalHrsUsed = totalHrsUsed + once * menu.getUsedMins();
                menuViewHolder.totalUsed.setText(formatHoursAndMinutes(totalHrsUsed));
                if (!menu.isExpired()) {
                    totalHrsBal = totalHrsBal + once * menu.getBalanceMins();
                }


                menuViewHolder.totalBal.setText(formatHoursAndMinutes(totalHrsBal));

            }
            // Count cells and count totals change only for rows with a nonzero count, but the
            // total cells are written on every bind, so they show 0 until such a row is bound.
            if (menu.getCount() != 0.00) {
                menuViewHolder.countOpening.setText(NumberFormat.getInstance().format(menu.getCount()));
                menuViewHolder.countUsed.setText(NumberFormat.getInstance().format(menu.getUsedCount()));
                menuViewHolder.countBalance.setText(NumberFormat.getInstance().format(menu.getBalanceCount()));


                totalCntOpening = totalCntOpening + once * menu.getCount();
                totalCntUsed = totalCntUsed + once * menu.getUsedCount();
                totalCntBal = totalCntBal + once * menu.getBalanceCount();
            }
            menuViewHolder.totalCountOpening.setText(NumberFormat.getInstance().format(totalCntOpening));
            menuViewHolder.totalCountUsed.setText(NumberFormat.getInstance().format(totalCntUsed));
            menuViewHolder.totalCountBal.setText(NumberFormat.getInstance().format(totalCntBal));

        }

        @Override
        public int getItemCount() {
            // Needs setData to have run first; onSuccess sets the data before attaching the
            // adapter.
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so RecyclerView keeps
            // separate holder pools per position. This keeps the header, the total row and the red
            // date styling from appearing on other rows.
            return position;
        }

        /**
         * Holds the table rows and cells of event_balance_detail_item; the days_ cells also carry
         * hour values on rows that are not datewise.
         */
        private class MenuViewHolder extends RecyclerView.ViewHolder {

            TableRow header, contentPanel, totalLayout, header1;
            TextView txtDate, txtBalance, txtUsed, txtOpening, countOpening, countUsed, countBalance,
                    totalOpening, totalUsed, totalBal, totalCountOpening, totalCountUsed, totalCountBal,
                    title;

            public MenuViewHolder(View itemView) {
                super(itemView);

                header = (TableRow) itemView.findViewById(R.id.header);
                header1 = (TableRow) itemView.findViewById(R.id.header1);
                totalLayout = (TableRow) itemView.findViewById(R.id.totalLayout);
                contentPanel = (TableRow) itemView.findViewById(R.id.contentPanel);
                txtDate = (TextView) itemView.findViewById(R.id.txtDate);
                txtOpening = (TextView) itemView.findViewById(R.id.days_opening);
                txtBalance = (TextView) itemView.findViewById(R.id.days_bal);
                txtUsed = (TextView) itemView.findViewById(R.id.days_used);

                countOpening = (TextView) itemView.findViewById(R.id.count_opening);
                countUsed = (TextView) itemView.findViewById(R.id.count_used);
                countBalance = (TextView) itemView.findViewById(R.id.count_bal);

                totalOpening = (TextView) itemView.findViewById(R.id.tot_days_opening);
                totalUsed = (TextView) itemView.findViewById(R.id.tot_days_used);
                totalBal = (TextView) itemView.findViewById(R.id.tot_days_bal);

                totalCountOpening = (TextView) itemView.findViewById(R.id.tot_count_opening);
                totalCountUsed = (TextView) itemView.findViewById(R.id.tot_count_used);
                totalCountBal = (TextView) itemView.findViewById(R.id.tot_count_bal);

                title = (TextView) itemView.findViewById(R.id.title);
            }

        }


    }
}
