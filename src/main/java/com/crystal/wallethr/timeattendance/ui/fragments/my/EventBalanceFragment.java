/*
 * Shows the signed-in user's balance for each attendance event type as a list, and opens a detail
 * screen for the tapped type. Each time the fragment resumes, it syncs event types and records an
 * audit entry. Once the sync finishes or fails, it requests balance data with this fragment as
 * listener. onSuccess pairs each balance record with its locally stored event type to build the
 * eventBalanceInfo rows, and the same list is handed to the adapter. The click handler indexes
 * that list by adapter position, so the list and the adapter's data must stay the same object.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiEventBalanceDetails;
import com.crystal.wallethr.timeattendance.beans.ApiEventBalanceInfo;
import com.crystal.wallethr.timeattendance.service.AttendanceEventBalanceService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.RecyclerItemClickListener;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives the balance request's outcome through onSuccess and onError, which are passed this
 * fragment from onSyncCompleted and onSyncFailed.
 */
public class EventBalanceFragment extends BaseFragment implements RequestListener<List<ApiEventBalanceDetails>> {
    private static final String TAG = "EventBalanceFragment";
    /**
     * Set from the first stored company row in onResume; if that table is empty it stays null, and
     * String.valueOf then sends the text "null" in the audit entry.
     */
    private String CompanyName;

    RecyclerView eventRecyclerView;
    private AttendanceEventService attendanceEventService;
    private AttendanceEventBalanceService service;
    /**
     * Rebuilt on every onSuccess and shared with the adapter via setData, so a tapped position
     * maps directly to an entry here.
     */
    private List<EventBalanceInfo> eventBalanceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both services are made once per fragment instance, before any view exists, so syncData
        // and the sync callbacks can use them.
        attendanceEventService = new AttendanceEventService(getActivity());
        service = new AttendanceEventBalanceService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_event_balance, container, false);

        eventRecyclerView = result.findViewById(R.id.eventRecyclerView);
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tapped position is used as an index into eventBalanceInfo, which works because the
        // adapter displays that very list.
        eventRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                getActivity(), eventRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EventBalanceInfo eventBalanceInfo1 = eventBalanceInfo.get(position);
                // Opens the detail screen keyed by the row's event type id, with the event name
                // passed along beside it.
                showFragment(EventBalanceDetailFragment.create(eventBalanceInfo1.eventTypeId),
                        eventBalanceInfo1.eventName, true);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the refresh menu; onOptionsItemSelected below only acts on the home item and passes
        // everything else to super.
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override
    public void onResume() {

        super.onResume();

        setTitle("Event Balance");

        // Runs on every resume, so the balances reload each time the screen comes back into view.
        syncData();

        /////////// Current User with Company Name //////////////

        LoginService m_service = LoginService.getInstance();

        List<CompanyItemModel> companyItemModels = null;

        try {
            // Only the first row's company name is kept; a failed read is printed and leaves
            // CompanyName unchanged.
            companyItemModels = WalletDatabase.getHelper(this.getActivity())
                    .getTableHelper(CompanyItemModel.class).getList(null, null, null, null);

            if (companyItemModels.size() > 0) {
                CompanyName = companyItemModels.get(0).getCompanyName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The audit entry is posted only when a session exists; its body is the Gson JSON of the
        // company name, the user code and TAG as the current page.
        if (m_service.getSessionInfo() != null) {
            String currentUser = m_service.getUserCode();
            String Comp = String.valueOf(CompanyName);

            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(Comp);
            auditLogMobile.setAssociateId(currentUser);
            auditLogMobile.setCurrentPage(TAG);

            String body = new Gson().toJson(auditLogMobile);
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", body, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the loading indicator, then syncs event types with a single task. Both outcomes go on
     * to request balances, so after a failed sync the balances are still named from whatever event
     * types are already stored.
     */
    private void syncData() {

        Common.startLoading(getActivity());

        // The anonymous subclass routes the sync outcome back into this fragment's onSyncFailed or
        // onSyncCompleted.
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

        List<SyncTask> syncTasks = new ArrayList<>(Arrays.asList(
                attendanceEventService.getEventTypeSyncHelper().getSyncTask(getActivity(), manualSync, false)
        ));

        Common.startLoading(getContext());

        manualSync.start(syncTasks);
    }

    private void onSyncCompleted() {
        // Hides the loading indicator before the balance request starts; onSuccess or onError
        // closes it again when the answer arrives.
        Common.closeConnection(getContext());
        service.getApiEventBalanceData(this);
    }

    private void onSyncFailed() {
        Common.closeConnection(getActivity());
        service.getApiEventBalanceData(this);
    }

    @Override
    public void onSuccess(String tag, List<ApiEventBalanceDetails> result) {
        // Each balance record is matched to its stored event type by id; records whose type has no
        // event name are skipped, so the list can hold fewer rows than the result.
        eventBalanceInfo = new ArrayList<>();
        for (ApiEventBalanceDetails details : result) {
            ApiAttendanceEventType eventType = new AttendanceEventService(getActivity())
                    .getAttendanceEventType(details.getEventTypeId());

            if (eventType.getEventName() != null) {
                eventBalanceInfo.add(new EventBalanceInfo(eventType.getEventName(),
                        eventType.getEventTypeId(), details.getEventBalance()));

            }
        }
        // A new adapter and layout manager are set on each success, replacing whatever a previous
        // resume displayed.
        EventBalanceAdapter adapter = new EventBalanceAdapter(getActivity());
        eventRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setData(eventBalanceInfo);
        eventRecyclerView.setAdapter(adapter);

        Common.closeConnection(getActivity());
    }

    @Override
    public void onError(String error, int code) {

        // A 503 opens the maintenance screen, and the check below still runs, so an error message
        // that is not the forbidden one is also shown in a dialog.
        if (code == 503) {
            startActivity(new Intent(getActivity(), ServerUnderMaintenanceActivity.class));
        }

        // The message is compared with the forbidden string only while the fragment is attached,
        // because getString needs a context. A 403 or that message calls NewCookie and shows no
        // dialog.
        if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || code == 403) {
            Common.NewCookie(getActivity());
        } else {
            Common.closeConnection(getActivity());
            DialogHelper.showDialog(getActivity(), null, error);
        }
    }

    /**
     * One list row: the event type's display name, its id (used for the detail screen) and the raw
     * balance entries that get summed when the row is bound.
     */
    public class EventBalanceInfo {
        String eventName;
        String eventTypeId;
        List<ApiEventBalanceInfo> eventBalance;

        public EventBalanceInfo(String eventName, String eventTypeId, List<ApiEventBalanceInfo> eventBalance) {
            this.eventName = eventName;
            this.eventTypeId = eventTypeId;
            this.eventBalance = eventBalance;
        }
    }

    /**
     * Binds one event_balance_item per EventBalanceInfo, showing the opening, used and remaining
     * totals summed over that row's balance entries.
     */
    public class EventBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context mContext;
        private List<EventBalanceInfo> mDataList;
        private int menuCode;

        private double totalDaysOpening = 0;
        private double totalDaysUsed = 0;
        private double totalDaysBal = 0;
        private int totalHrsOpening = 0;
        private int totalHrsUsed = 0;
        private int totalHrsBal = 0;

        public EventBalanceAdapter(Context mContext) {
            this.mContext = mContext;
            this.menuCode = menuCode;
        }

        /**
         * Keeps the caller's list reference rather than a copy and redraws all rows; it must be
         * called before the adapter is attached, since getItemCount reads mDataList.
         */
        public void setData(List<EventBalanceInfo> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View menuView = LayoutInflater.from(mContext).inflate(R.layout.event_balance_item, parent, false);

            return new MenuViewHolder(menuView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MenuViewHolder viewHolder = (MenuViewHolder) holder;

            EventBalanceInfo eventBalanceInfo = mDataList.get(position);
            viewHolder.name.setText(eventBalanceInfo.eventName);

            List<ApiEventBalanceInfo> eventBalance = eventBalanceInfo.eventBalance;
            // Entries are summed by kind: date-wise entries add their day counts as doubles, the
            // others add minutes as ints. The three views are rewritten on each pass, so they end
            // up showing the totals for the kind of the last entry.
            if(eventBalance.size() > 0) {
                double openingDays = 0;
                double usedDays = 0;
                int usedHrs = 0;
                int openingHours = 0;
                int bal = 0;
                double balanceDays = 0;
                for (int i = 0; i < eventBalance.size(); i++) {
                    ApiEventBalanceInfo balanceInfo = eventBalance.get(i);
                    if (balanceInfo.isDatewise()) {
                        openingDays += balanceInfo.getOpeningDays();
                        // Uses the default-locale number format, so 1.5 days shows as "1.5" in an
                        // English locale and a whole 15.0 shows as "15".
                        viewHolder.opening.setText(NumberFormat.getInstance().format(openingDays));
                        usedDays += balanceInfo.getUsedDays();
                        viewHolder.used.setText(NumberFormat.getInstance().format(usedDays));
                        // Expired entries still count toward opening and used but not toward
                        // balance; for example, balances of 3 (expired) and 2 show "2".
                        if(!balanceInfo.isExpired()) {
                            balanceDays += balanceInfo.getBalanceDays();
                        }
                        viewHolder.balance.setText(NumberFormat.getInstance().format(balanceDays));
                    } else {
                        openingHours += balanceInfo.getOpeningMins();
                        // Minute totals are rendered by DateTimeHelper.formatHoursAndMinutes
                        // rather than NumberFormat.
                        viewHolder.opening.setText(DateTimeHelper.formatHoursAndMinutes(openingHours));
                        usedHrs += balanceInfo.getUsedMins();
                        viewHolder.used.setText(DateTimeHelper.formatHoursAndMinutes(usedHrs));
                        if(!balanceInfo.isExpired()) {
                            bal += balanceInfo.getBalanceMins();
                        }
                        viewHolder.balance.setText(DateTimeHelper.formatHoursAndMinutes(bal));
                    }
                }
            } else {
                // A type with no balance entries shows "0" in all three columns.
                viewHolder.opening.setText("0");
                viewHolder.used.setText("0");
                viewHolder.balance.setText("0");
            }

        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so a holder is only ever
            // reused at the same position.
            return position;
        }

        /**
         * Caches the name, opening, used and balance text views of one row so binding skips
         * repeated lookups.
         */
        private class MenuViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView opening;
            TextView used;
            TextView balance;

            public MenuViewHolder(View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.name);
                opening = itemView.findViewById(R.id.opening);
                used = itemView.findViewById(R.id.used);
                balance = itemView.findViewById(R.id.balance);

            }
        }
    }

}
