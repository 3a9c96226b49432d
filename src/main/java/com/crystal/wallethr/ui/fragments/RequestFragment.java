/*
 * Shows the "My Requests" screen as a two-column grid of request types. Each entry is included
 * only if the user's menu or module maps contain the matching key. The entry list is rebuilt on
 * every resume and shared by index with the adapter and the click handler, so a tap at position n
 * opens listItems.get(n). Opening an entry usually shows its stored fragment; TimeSheet first
 * loads settings from the server to choose a daily or weekly screen, and Events always gets a
 * fresh fragment. When the dashboard action is the exit action, the Resignation entry is opened
 * automatically shortly after the grid is set up. The class can also sync attendance event types
 * from the server and rebuild the menu when that finishes, and can read addable event types for a
 * category from the local database.
 */
package com.crystal.wallethr.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.ui.fragments.AppraisalEmployeeRating;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.exit.ui.fragments.ExitHREntry;
import com.crystal.wallethr.exit.ui.fragments.ExitResignationEntry;
import com.crystal.wallethr.olms.ui.fragments.request.MyRequestDatewiseOnDutyFragment;
import com.crystal.wallethr.olms.ui.fragments.request.MyRequestHourlyOnDutyFragment;
import com.crystal.wallethr.olms.ui.fragments.request.MyRequestLeaveFragment;
import com.crystal.wallethr.olms.ui.fragments.request.MyRequestPermissionFragment;
import com.crystal.wallethr.task.ui.fragments.TaskBaseFragment;
import com.crystal.wallethr.ticketing.ui.fragments.TicketRaiseTicket;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.IEventType;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.ui.fragments.request.MyEventsFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.request.excesstime.ExcessTimeRequestFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.request.shift.ShiftRequestFragment;
import com.crystal.wallethr.timeattendance.utils.Utils;
import com.crystal.wallethr.timesheet.beans.ISettings;
import com.crystal.wallethr.timesheet.service.ApiTimeSheetEntryService;
import com.crystal.wallethr.timesheet.ui.fragments.DailyTimeSheetEntry;
import com.crystal.wallethr.timesheet.ui.fragments.WeeklyTimeSheetEntry;
import com.crystal.wallethr.travel.ui.fragments.TravelBaseFragment;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.model._MenuItem;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class RequestFragment extends BaseFragment {

    /**
     * The same list object is filled by addMenu, handed to the adapter and read by the click
     * listener. Keeping one list is what makes adapter positions and click positions refer to the
     * same entry.
     */
    public List<_MenuItem> listItems;
    RecyclerView menuRecyclerView;
    private RecyclerItemClickListener itemClickListener;
    private AttendanceEventService attendanceEventService;
    /**
     * getEvents replaces this reference with the query result instead of filling the list it
     * created.
     */
    private List<IEventType> attendanceEventTypes;
    ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so the list and service exist before any view or menu code
        // uses them. The fragment is attached at this point, so getActivity() is available to the
        // service constructor.
        super.onCreate(savedInstanceState);
        listItems = new ArrayList<>();
        attendanceEventTypes = new ArrayList<>();
        attendanceEventService = new AttendanceEventService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the RecyclerView is looked up here. Its layout manager and adapter are set later,
        // from onResume through addMenu.
        View v = inflater.inflate(R.layout.activity_menu_list, container, false);
        menuRecyclerView = (RecyclerView) v.findViewById(R.id.menuRV);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume means that returning from a child screen shows the current
        // permissions. addMenu clears the list first, so entries are not duplicated.
        setTitle("My Requests");
        addMenu();
    }

    /**
     * This method is used for sync data from server
     */
    private void syncFromServer() {
        // An anonymous subclass sends the sync outcome to onSyncFailed or onSyncCompleted, which
        // run the fragment's own handling.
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

        List<SyncTask> syncTasks = new ArrayList<>();
        // The event-type helper supplies the tasks as an array, wrapped into the list that
        // ManualSync.start takes.
        syncTasks.addAll(Arrays.asList(attendanceEventService.getEventTypeSyncHelper().getSyncTask
                (getActivity(), manualSync, false)));

        manualSync.start(syncTasks);
    }

    /**
     * A successful sync rebuilds the grid so it reflects the updated data.
     */
    private void onSyncCompleted() {
        addMenu();
    }

    private void onSyncFailed() {
        showToast(getActivity(), getString((R.string.unable_to_refresh)));
    }

    /**
     * Returns the WalletDatabase table helper for attendance event types.
     */
    private TableHelper<ApiAttendanceEventType> getTable() {
        return WalletDatabase.getHelper(getActivity()).getTableHelper(ApiAttendanceEventType.class);
    }

    /**
     * A new adapter is created on every rebuild but given the same listItems list. The
     * menuRecyclerView null check covers a call before onCreateView.
     */
    protected void setRecyclerAdapter() {
        MenuAdapter mAdapter = new MenuAdapter(getActivity());
        mAdapter.setData(listItems);

        if (menuRecyclerView != null) {
            // Sets a grid of two columns, so six entries fill three rows.
            menuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            menuRecyclerView.setAdapter(mAdapter);

            // Uses the current thread's looper and delays 50 ms. For the EXIT action it opens the
            // Resignation entry, if addMenu added it.
            Handler handler = new Handler();
            // _ACTION is reset even when no Resignation entry was added, so the automatic opening
            // happens at most once for each exit action and not again on the next resume.
            handler.postDelayed(new Runnable() {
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
                    DashboardActivity._ACTION = "";
                }
            }, 50);

            // Without removing the previous listener, each resume would add another one, and a
            // single tap would open the same item several times.
            if (itemClickListener != null) {
                menuRecyclerView.removeOnItemTouchListener(itemClickListener);
            }
            menuRecyclerView.addOnItemTouchListener(
                    itemClickListener = new RecyclerItemClickListener(getActivity(), menuRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The position indexes listItems directly, which is valid because the
                            // adapter shows that same list.
                            _MenuItem menuItem = listItems.get(position);
                            showItem(menuItem);
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {
                        }
                    })
            );
        }
    }

    /**
     * Clears the list, then picks entries from one of two branches chosen by
     * DashboardFragment.loadTimeAttendanceSetting. Example: with the flag false and only ODMenu in
     * the menu model, the list gets "Datewise OnDuty" and "Hourly OnDuty" before any module
     * entries. With the flag true, "Events" is always added. Keys are compared as UUIDs, and
     * UUID.fromString accepts either letter case, so the uppercase literals match lowercase keys
     * of the same value.
     */
    private void addMenu() {

        listItems.clear();
        HashMap<UUID, String> menuModel = HelperUtils.getMenuModel(getActivity());

        if (!DashboardFragment.loadTimeAttendanceSetting) {

            if (menuModel.containsKey(leaveMenu))
                listItems.add(new _MenuItem("Leave", R.drawable.ic_my_event_request, new MyRequestLeaveFragment()));

            if (menuModel.containsKey(ODMenu)) {

                listItems.add(new _MenuItem("Datewise OnDuty", R.drawable.ic_nav_calendar, new MyRequestDatewiseOnDutyFragment()));

                listItems.add(new _MenuItem("Hourly OnDuty", R.drawable.ic_clock, new MyRequestHourlyOnDutyFragment()));
            }

            if (menuModel.containsKey(permissionMenu))
                listItems.add(new _MenuItem("Permission", R.drawable.ic_timesheet, new MyRequestPermissionFragment()));
        } else {
            listItems.add(new _MenuItem("Events", R.drawable.ic_my_event_request, new MyEventsFragment()));

            if (menuModel.containsKey(UUID.fromString("e94da6a5-8d8d-48fb-b209-b53d680dad89")))
                listItems.add(new _MenuItem("ExcessTime", R.drawable.ic_excesstime, new ExcessTimeRequestFragment()));

            if (menuModel.containsKey(UUID.fromString("A69CB72B-9D40-4C80-8BEA-D578066701E0")))
                listItems.add(new _MenuItem("Shift", R.drawable.shift, new ShiftRequestFragment()));
        }

        // Module entries are appended after either branch in a fixed order, so the order on screen
        // follows this sequence.
        HashMap<UUID, String> modulesMap = Utils.getModulesMap(getActivity());

        if (modulesMap.containsKey(UUID.fromString("9189935f-9e4f-46ac-8269-fe3a1a2e1be0")))
            listItems.add(new _MenuItem("Task", R.drawable.ic_tasks, new TaskBaseFragment()));

        if (modulesMap.containsKey(UUID.fromString("5fb7c321-99e9-4a2f-b76b-1ad08c4dae40")))
            listItems.add(new _MenuItem("Travel", R.drawable.ic_travel, new TravelBaseFragment()));

        if (modulesMap.containsKey(UUID.fromString("4b1925f9-759b-436e-9c6c-b632121f004b")))
            listItems.add(new _MenuItem("Raise Ticket", R.drawable.ic_ticketing, new TicketRaiseTicket()));

        // This entry has no fragment. showItem recognises it by name and picks the screen after
        // loading settings.
        if (modulesMap.containsKey(UUID.fromString("67B8CF5A-5472-4CC4-91CC-C770744E926A")))
            listItems.add(new _MenuItem("TimeSheet", R.drawable.ic_timesheet, null));

        if (modulesMap.containsKey(UUID.fromString("26ad3c34-d6a8-41ca-bd04-f135263d8631")))
            listItems.add(new _MenuItem("Employee Rating", R.drawable.ic_appraisal, new AppraisalEmployeeRating()));

        if (modulesMap.containsKey(UUID.fromString("2b9cdecf-f018-4c14-9b37-358f1ff59b00")))
            listItems.add(new _MenuItem("Resignation", R.drawable.ic_exit, new ExitResignationEntry()));

        if (modulesMap.containsKey(UUID.fromString("f8508811-c260-4a0d-a5f1-e51c99390145")))
            listItems.add(new _MenuItem("HR Entry", R.drawable.ic_exit, new ExitHREntry()));

        // Rebuilds the adapter and touch listener so the grid shows the list just built.
        setRecyclerAdapter();
    }


    /**
     * Returns event types in the given category that are applicable, not deleted and allowed to be
     * added, sorted by event name. The result is stored in attendanceEventTypes and also returned.
     */
    public List<IEventType> getEvents(String categoryId) {
        attendanceEventTypes.clear();
        String where = "CategoryId = ? AND IsApplicable = 1 AND IsDeleted = 0 AND AllowAdd = 1";
        String[] whereClauseItems = new String[]{categoryId};
        String orderBy = "EventName ASC";

        List types = DataSetHelper.getTableHelper(getActivity(), WalletDatabase.class,
                ApiAttendanceEventType.class).getList(where, whereClauseItems, orderBy, null
        );
        attendanceEventTypes = types;
        return types;
    }


    /**
     * setData keeps a reference to the caller's list rather than a copy. Because getItemViewType
     * returns the position, each position is its own view type, and holders are not reused between
     * positions.
     */
    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<_MenuItem> mDataList;

        public MenuAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(List<_MenuItem> mDataList) {
            this.mDataList = mDataList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ela_new_card_design, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MenuViewHolder holder1 = (MenuViewHolder) holder;
            final _MenuItem item = mDataList.get(position);
            holder1.imageView.setImageResource(item.icon);
            holder1.textView.setText(item.name);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        private class MenuViewHolder extends RecyclerView.ViewHolder {
            private AppCompatImageView imageView;
            private AppCompatTextView textView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                imageView = (AppCompatImageView) itemView.findViewById(R.id.icon);
                textView = (AppCompatTextView) itemView.findViewById(R.id.name);
            }
        }
    }

    /**
     * Chooses by the entry name, ignoring case.
     */
    protected void showItem(_MenuItem item) {
        if (item.name.equalsIgnoreCase("TimeSheet")) {
            // The TimeSheet screen depends on the server settings. An EntryType of "Daily" opens
            // the daily entry, and any other value opens the weekly entry. When the settings data
            // is null, nothing opens.
            new ApiTimeSheetEntryService(getActivity()).GetTimeSheetSettings(new RequestListener<SuccessJsonDataModel>() {
                @Override
                public void onSuccess(String message, SuccessJsonDataModel successModel) {
                    ISettings settings = (ISettings) successModel.getData();
                    if (settings != null) if (settings.getEntryType().equalsIgnoreCase("Daily")) {
                        showFragment(new DailyTimeSheetEntry(), item.name, true);
                    } else {
                        showFragment(new WeeklyTimeSheetEntry(), item.name, true);
                    }
                }

                @Override
                public void onError(String errorMsg, int statusCode) {
                    // A 403 status or the forbidden message calls Common.NewCookie. No screen is
                    // opened on error.
                    if (statusCode == 403 || (isAdded() && getString(R.string.REQUEST_FORBIDDEN).equals(errorMsg)))
                        Common.NewCookie(getContext());

                    return;
                }
            });
        } else if (item.name.equalsIgnoreCase("Events")) {
            // A new MyEventsFragment is created on each open instead of reusing the instance
            // stored in the entry.
            showFragment(MyEventsFragment.create(), item.name, true);
        } else {
            // Opens the fragment built into the entry. The same instance is shown again on later
            // taps until the next addMenu rebuild.
            showFragment(item.getFragment(), item.name, true);
        }
    }
}
