/*
 * Builds the "Requests" screen as a two-column grid of menu entries that open other fragments. On
 * each resume it reads the company name from the local database and posts an audit-log entry if a
 * login session exists. It then rebuilds `listItems` from the module table and binds that list to
 * the grid. `listItems` is the same list the adapter shows and the click listener indexes into, so
 * it stays in step with what is on screen. A short delayed check opens the Resignation entry
 * automatically when `DashboardActivity._ACTION` holds the exit action, then clears that action.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.ui.fragments.AppraisalEmployeeRating;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.exit.ui.fragments.ExitHREntry;
import com.crystal.wallethr.exit.ui.fragments.ExitResignationEntry;
import com.crystal.wallethr.task.ui.fragments.TaskBaseFragment;
import com.crystal.wallethr.ticketing.ui.fragments.TicketRaiseTicket;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.IEventType;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.travel.ui.fragments.TravelBaseFragment;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.model._MenuItem;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.RecyclerItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class RequestFragment extends BaseFragment {
    public static final String TAG = RequestFragment.class.getSimpleName();

    /**
     * Shared by `addMenu`, `MenuAdapter` and the click listener; the adapter receives this same
     * reference, so clearing or refilling it changes what the grid shows.
     */
    public List<_MenuItem> listItems;
    RecyclerView menuRecyclerView;
    /**
     * Kept so the previous listener can be removed before a new one is added; without that, every
     * resume would stack another listener and one tap would open the fragment several times.
     */
    private RecyclerItemClickListener itemClickListener;
    /**
     * Replaced wholesale by `getEvents`, so it only ever holds the result of the latest query.
     */
    private List<IEventType> attendanceEventTypes;
    private List<ApiAttendanceEventType> eventTypes;
    private AttendanceEventService attendanceEventService;
    /**
     * Taken from the first company row; if the table is empty or the read fails, it keeps its
     * earlier value, which may still be null.
     */
    private String CompanyName;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists and the service are created in `onCreate` rather than `onCreateView`, so they
        // survive the view being destroyed and recreated.
        listItems = new ArrayList<>();
        attendanceEventTypes = new ArrayList<>();
        eventTypes = new ArrayList<>();
        attendanceEventService = new AttendanceEventService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment framework attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.activity_menu_list, container, false);
        menuRecyclerView = view.findViewById(R.id.menuRV);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Requests");

        LoginService loginService = LoginService.getInstance();
        try {
            TableHelper<CompanyItemModel> companyItemModelTableHelper = WalletDatabase.getHelper(getActivity()).getTableHelper(CompanyItemModel.class);
            // The same call shape as in `getEvents`, but with no where clause, arguments or
            // ordering.
            List<CompanyItemModel> companyItemModels = companyItemModelTableHelper.getList(null, null, null, null);
            if (companyItemModels.size() > 0) {
                CompanyName = companyItemModels.get(0).getCompanyName();
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // The audit log is sent only while a session exists; the menu is built either way.
        if (loginService.getSessionInfo() != null) {
            String AssociateId = loginService.getUserCode();
            // `String.valueOf` on a null field yields the text "null", so the log then carries
            // that literal string rather than a missing value.
            String CompanyName = String.valueOf(this.CompanyName);
            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(CompanyName);
            auditLogMobile.setAssociateId(AssociateId);
            auditLogMobile.setCurrentPage(TAG);
            String auditLog = new Gson().toJson(auditLogMobile);
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", auditLog, false);
        }

        // Runs on every resume, so the menu always reflects the current module table.
        addMenu();
    }

    /**
     * Shows a loading indicator and runs a single sync task that refreshes attendance event types.
     * The anonymous `ManualSync` routes its callbacks to `onSyncCompleted`, which rebuilds the
     * menu, or to `onSyncFailed`, which shows a toast.
     */
    private void syncFromServer() {
        Common.startLoading(getContext());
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

        List<SyncTask> tasks = new ArrayList<>();
        tasks.addAll(Arrays.asList(
                attendanceEventService.getEventTypeSyncHelper().getSyncTask(getActivity(), manualSync, false)
        ));
        manualSync.start(tasks);
    }

    private void onSyncCompleted() {
        // Paired with the `startLoading` call in `syncFromServer`.
        Common.closeConnection(getContext());
        addMenu();
    }

    private void onSyncFailed() {
        Common.closeConnection(getContext());
        showToast(getActivity(), (getString(R.string.unable_to_refresh)));
    }

    private TableHelper<ApiAttendanceEventType> getTable() {
        return WalletDatabase.getHelper(getActivity()).getTableHelper(ApiAttendanceEventType.class);
    }

    /**
     * Creates a new adapter on each call and hands it `listItems` before attaching it, so the
     * adapter's list is set before the grid asks for a count.
     */
    protected void setRecyclerAdapter() {
        RecyclerView.Adapter adapter = new MenuAdapter(getActivity());
        ((MenuAdapter) adapter).setData(listItems);

        if (menuRecyclerView != null) {
            // Two columns, so entries fill the grid left to right and then down.
            GridLayoutManager GridLayoutManager
                    = new GridLayoutManager(getActivity(), 2);
            menuRecyclerView.setLayoutManager(GridLayoutManager);
            menuRecyclerView.setAdapter(adapter);


            // Opens the resignation entry when the dashboard was launched with the exit action
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("com.crystal.wallethr.action.EXIT".equals(DashboardActivity._ACTION)) {
                        for (_MenuItem menuItem : listItems) {
                            if ("Resignation".equals(menuItem.name)) {
                                showItem(menuItem);
                                break;
                            }
                        }
                    }
                    // Cleared whether or not a Resignation entry was found, so a later rebuild of
                    // the menu does not reopen it.
                    DashboardActivity._ACTION = "";
                }
            }, 50);
            // Removes the listener from the previous rebuild before adding the new one.
            if (itemClickListener != null) {
                menuRecyclerView.removeOnItemTouchListener(itemClickListener);
            }
            menuRecyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(getActivity(), menuRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // `position` indexes `listItems` directly, which is the list the adapter
                    // displays.
                    showItem(listItems.get(position));
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));

        }
    }

    /**
     * Closes any loading indicator, then refills the list with "Events" first and the others in a
     * fixed order, each added only if its module id is in the module table. For example, if the
     * table holds only the ids tested for Travel and Resignation, the grid shows Events, Travel
     * and Resignation. Each check calls `getModulesMap` again, which rereads the table.
     */
    private void addMenu() {
        Common.closeConnection(getContext());
        // Clearing first keeps repeated resumes from duplicating entries.
        listItems.clear();
        // New fragment instances are created on each rebuild; `showItem` ignores the one stored in
        // the Events entry.
        listItems.add(new _MenuItem("Events", R.drawable.ic_event, new MyEventsFragment()));
        if (getModulesMap().containsKey(UUID.fromString("9189935f-9e4f-46ac-8269-fe3a1a2e1be0"))) {
            listItems.add(new _MenuItem("Task", R.drawable.ic_tasks, new TaskBaseFragment()));
        }
        if (getModulesMap().containsKey(UUID.fromString("5fb7c321-99e9-4a2f-b76b-1ad08c4dae40"))) {
            listItems.add(new _MenuItem("Travel", R.drawable.ic_travel, new TravelBaseFragment()));
        }

        if (getModulesMap().containsKey(UUID.fromString("4b1925f9-759b-436e-9c6c-b632121f004b"))) {
            listItems.add(new _MenuItem("Raise Ticket", R.drawable.ic_ticketing, new TicketRaiseTicket()));
        }
        if (getModulesMap().containsKey(UUID.fromString("26ad3c34-d6a8-41ca-bd04-f135263d8631"))) {
            listItems.add(new _MenuItem("Employee Rating", R.drawable.ic_appraisal, new AppraisalEmployeeRating()));
        }
        if (getModulesMap().containsKey(UUID.fromString("2b9cdecf-f018-4c14-9b37-358f1ff59b00"))) {
            listItems.add(new _MenuItem("Resignation", R.drawable.ic_exit, new ExitResignationEntry()));
        }
        if (getModulesMap().containsKey(UUID.fromString("f8508811-c260-4a0d-a5f1-e51c99390145"))) {
            listItems.add(new _MenuItem("HR Entry", R.drawable.ic_exit, new ExitHREntry()));
        }
        setRecyclerAdapter();
    }

    /**
     * Returns the event types of one category that are applicable, not deleted and allowed to be
     * added, sorted by name. The rows are also stored in `attendanceEventTypes`. The raw `(List)`
     * casts expose the `ApiAttendanceEventType` rows as `IEventType` without a per-element check.
     */
    public List<IEventType> getEvents(String categoryId) {
        attendanceEventTypes.clear();
        TableHelper<ApiAttendanceEventType> eventTypes = DataSetHelper.getTableHelper(getActivity(), WalletDatabase.class, ApiAttendanceEventType.class);
        String where = "CategoryId = ? AND IsApplicable = 1 AND IsDeleted = 0 AND AllowAdd = 1";

        List<ApiAttendanceEventType> eventTypeList = eventTypes.getList(where, new String[]{categoryId},
                "EventName ASC", null);
        attendanceEventTypes = (List) eventTypeList;
        return (List) eventTypeList;
    }

    /**
     * Maps each module row's id to its name. A repeated id keeps the name of the last row read. An
     * empty table gives an empty map, which leaves only Events in the menu.
     */
    public HashMap<UUID, String> getModulesMap() {

        TableHelper<ApiModuleModel> apiModuleModelTableHelper = WalletDatabase.getHelper(getActivity()).getTableHelper(ApiModuleModel.class);

        List<ApiModuleModel> list = apiModuleModelTableHelper.getList(null, null, null, null);
        HashMap<UUID, String> modulesMap = new HashMap<>();

        for (ApiModuleModel item : list) {
            modulesMap.put(item.getId(), item.getName());
        }
        return modulesMap;
    }

    /**
     * The name is compared without regard to case. Events always gets a fresh fragment from
     * `MyEventsFragment.create()`; every other entry reuses the fragment instance stored in the
     * item.
     */
    protected void showItem(_MenuItem item) {
        if (!item.name.equalsIgnoreCase("Events")) {
            showFragment(item.getFragment(), item.name, true);
        } else {
            showFragment(MyEventsFragment.create(), item.name, true);
        }
    }

    /**
     * Draws each `_MenuItem` as an icon plus name; `setData` must run before the grid is attached,
     * since `mDataList` stays null until then.
     */
    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<_MenuItem> mDataList;

        public MenuAdapter(Context context) {
            this.mContext = context;
        }

        public void setData(List<_MenuItem> dataList) {
            this.mDataList = dataList;
            // Tells the grid to redraw every row, because the whole list may have changed.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.dashboard_item, parent, false);
            return new MenuViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MenuViewHolder viewHolder = (MenuViewHolder) holder;
            _MenuItem item = mDataList.get(position);
            viewHolder.imageView.setImageResource(item.icon);
            viewHolder.textView.setText(item.name);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Returning the position makes every row its own view type, so a view is never recycled
         * into a different position; `onCreateViewHolder` still inflates the same layout
         * regardless of type.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Caches the icon and name views so binding does not repeat `findViewById`.
         */
        private class MenuViewHolder extends RecyclerView.ViewHolder {
            private AppCompatImageView imageView;
            private AppCompatTextView textView;

            public MenuViewHolder(@NonNull View itemView) {

                super(itemView);
                imageView = itemView.findViewById(R.id.icon);
                textView = itemView.findViewById(R.id.name);
            }
        }
    }

}
