/*
 * Builds a two-column grid of approval tiles for a manager and opens the matching approval screen
 * when a tile is tapped, or when the dashboard has left a pending action. Tiles are chosen from
 * locally stored menu and module records. onViewCreated calls addMenu, which starts a loading
 * indicator, fills listItems and hands over to setRecyclerAdapter. That method closes the
 * indicator, attaches the adapter and tap listener, and 50 ms later reads and clears
 * DashboardActivity's static action fields. Every path that opens a screen goes through showItem,
 * and the adapter and tap handler share listItems, so a tapped position always maps to the tile
 * drawn there.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.ui.fragments.ManagerRatingAppraoval;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.exit.ui.fragments.ExitApproval;
import com.crystal.wallethr.olms.ui.fragments.manager.ApprovalListFragment;
import com.crystal.wallethr.ticketing.ui.adapter.TicketApproval;
import com.crystal.wallethr.timeattendance.service.AttendanceMyApprovalService;
import com.crystal.wallethr.timeattendance.ui.fragments.my.ShiftApprovalFragment;
import com.crystal.wallethr.timesheet.beans.ISettings;
import com.crystal.wallethr.timesheet.service.ApiTimeSheetEntryService;
import com.crystal.wallethr.timesheet.ui.fragments.DailyTimeSheetApprovals;
import com.crystal.wallethr.timesheet.ui.fragments.WeeklyTimeSheetApprovals;
import com.crystal.wallethr.travel.ui.fragments.TravelApprovalFragment;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.fragments.DashboardFragment;
import com.crystal.wallethr.ui.model._MenuItem;
import com.crystal.wallethr.util.ApprovalsEnum;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MyApprovalsFragment extends BaseFragment {

    /**
     * Gives the fragment an empty argument Bundle, so getArguments() returns a Bundle rather than
     * null.
     */
    public static MyApprovalsFragment create() {
        MyApprovalsFragment d = new MyApprovalsFragment();
        d.setArguments(new Bundle());
        return d;
    }

    private static final String TAG = "MyApprovalsFragment";
    /**
     * Tiles in display order. The adapter holds this same list reference, so positions in the grid
     * and in this list match.
     */
    public List<_MenuItem> listItems;
    RecyclerView menuRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        listItems = new ArrayList<>();
        service = new AttendanceMyApprovalService(getActivity());
    }

    /**
     * Static, so all instances share one service, and each onCreate replaces it with one built on
     * that instance's activity.
     */
    static AttendanceMyApprovalService service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_menu_list, container, false);

        menuRecyclerView = (RecyclerView) view.findViewById(R.id.menuRV);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs here rather than in onCreate because setRecyclerAdapter needs menuRecyclerView,
        // which exists only after onCreateView.
        addMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, so the title is applied again each time the fragment returns to the
        // foreground, for example after an approval screen is popped.
        setTitle("My Approvals");
    }

    protected void setRecyclerAdapter() {
        // Closes the indicator started in addMenu before the empty check, so it is dismissed even
        // when no tile was added.
        Common.closeConnection(getContext());
        // With no tiles, no adapter is attached and the pending dashboard action is neither run
        // nor cleared.
        if (listItems.size() > 0) {
            MenuAdapter adapter = new MenuAdapter(getActivity());
            adapter.setData(listItems);
            menuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            menuRecyclerView.setAdapter(adapter);

            /**
             * Opens the approval screen requested through DashboardActivity's pending action
             */
            Handler handler = new Handler();
            // The runnable runs on the main thread 50 ms after this method returns, once the
            // adapter and tap listener below are in place.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // _ACTION_TWO (the timesheet notification) takes priority over _ACTION and
                    // opens the TimeSheet tile, found by name as tiles are gated; without that
                    // tile nothing opens.
                    if (DashboardActivity._ACTION_TWO.equals("Yes")) {
                        showItemNamed("TimeSheet");
                        // Cleared only in this branch, so a "Yes" is consumed once, and any other
                        // value is left as it is.
                        DashboardActivity._ACTION_TWO = "";


                    } else if (!StringUtil.isNullOrEmpty(DashboardActivity._ACTION)) {
                        // The EXIT action opens the Exit tile, found by name. Any other action is
                        // mapped to a menu item through ApprovalsEnum.
                        if ("com.crystal.wallethr.action.EXIT".equals(DashboardActivity._ACTION)) {
                            showItemNamed("Exit");
                        } else {
                            // The item comes from ApprovalsEnum rather than from listItems, so
                            // showItem is called without checking that a matching tile was added.
                            showItem(ApprovalsEnum.getApprovalsEnum(DashboardActivity._ACTION).getMenuItem());
                        }
                    }

                    // Cleared in every case, so a pending action opens at most one screen, even
                    // when no tile matched.
                    DashboardActivity._ACTION = "";


                }
            }, 50);

            // The position indexes listItems directly. This is correct only while the adapter is
            // still bound to the same list.
            menuRecyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(getActivity(), menuRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            _MenuItem item = listItems.get(position);

                            showItem(item);
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {
                        }
                    }));

        }
    }

    /**
     * Tiles are gated by ids looked up in the stored menu and module tables. A tile whose id is
     * absent is simply not added, so the grid can be empty. The list is cleared first, so a
     * rebuild never doubles the tiles.
     */
    private void addMenu() {
        Common.startLoading(getContext());
        listItems.clear();
        // Ids of stored menu records. Each one gates a single tile in the time-attendance branch,
        // or in the leave branch for the Field Punch tile.
        UUID eventsApproval = UUID.fromString("319570ae-4ef0-4838-b3b1-225249d65c60");
        UUID fieldPunchApproval = UUID.fromString("42aa039f-1b5a-4524-b50b-d2994d9053ec");
        UUID regularizationApproval = UUID.fromString("20c62294-d456-4f6c-b1c0-6298512fb4f3");
        UUID excessApproval = UUID.fromString("9f010660-ef5d-4d6e-a20d-6b9fd082ed23");
        UUID fieldPunch_okxapproval = UUID.fromString("2a62b7eb-bc6e-4219-ae3f-51587e4f28fa");
        UUID shiftapproval = UUID.fromString("F1AE3AFD-5C00-49D3-BEC7-36D75C6B6969");
        UUID eventchangeApproval = UUID.fromString("33fe004a-8800-49fe-817a-a35c47c72444");
        HashMap<UUID, String> menuMap = getMenuMap();

        // The static dashboard flag selects the tile set. When it is true, up to six
        // time-attendance tiles appear, each gated by its menu id. When it is false, the four
        // leave tiles always appear and Field Punch appears only if its menu id is stored.
        if (DashboardFragment.loadTimeAttendanceSetting) {
            if (menuMap.containsKey(eventsApproval))
                listItems.add(new _MenuItem("Events", R.drawable.ic_my_event_request, MyApprovalsListFragment.create("Events")));

            if (menuMap.containsKey(fieldPunchApproval))
                listItems.add(new _MenuItem("Field Punch", R.drawable.ic_field_punch, MyApprovalsListFragment.create("Field Punch")));

            if (menuMap.containsKey(regularizationApproval))
                listItems.add(new _MenuItem("Regularization", R.drawable.ic_regularize, MyApprovalsListFragment.create("Regularization")));

            if (menuMap.containsKey(excessApproval))
                listItems.add(new _MenuItem("ExcessTime", R.drawable.ic_excesstime, MyApprovalsListFragment.create("ExcessTime")));

            if(menuMap.containsKey(shiftapproval)) listItems.add(new _MenuItem("Shift",R.drawable.shift,MyApprovalsListFragment.create("Shift")));

            if(menuMap.containsKey(eventchangeApproval)) listItems.add(new _MenuItem("Event Change",R.drawable.ic_event_change_approval,MyApprovalsListFragment.create("Event Change")));

        } else {

            listItems.add(new _MenuItem("Leave", R.drawable.ic_my_event_request, ApprovalListFragment.create("Leave")));
            listItems.add(new _MenuItem("Permission", R.drawable.ic_timesheet, ApprovalListFragment.create("Permission")));
            listItems.add(new _MenuItem("Datewise OnDuty", R.drawable.ic_nav_calendar, ApprovalListFragment.create("Datewise Onduty")));
            listItems.add(new _MenuItem("Hourly OnDuty", R.drawable.ic_clock, ApprovalListFragment.create("Hourly Onduty")));
            if (menuMap.containsKey(fieldPunch_okxapproval))
                listItems.add(new _MenuItem("Field Punch", R.drawable.ic_field_punch, ApprovalListFragment.create("Field Punch")));

        }

        // The module-gated tiles are appended after either branch, in this order. TimeSheet
        // carries no fragment because showItem chooses the daily or weekly screen only after
        // fetching the settings.
        if (getModulesMap().containsKey(UUID.fromString("67B8CF5A-5472-4CC4-91CC-C770744E926A")))
            listItems.add(new _MenuItem("TimeSheet", R.drawable.ic_timesheet, null));

        if (getModulesMap().containsKey(UUID.fromString("4b1925f9-759b-436e-9c6c-b632121f004b")))
            listItems.add(new _MenuItem("Ticketing", R.drawable.ic_ticketing, new TicketApproval()));

        if (getModulesMap().containsKey(UUID.fromString("5fb7c321-99e9-4a2f-b76b-1ad08c4dae40")))
            listItems.add(new _MenuItem("Travel", R.drawable.ic_travel, new TravelApprovalFragment()));

        if (getModulesMap().containsKey(UUID.fromString("26ad3c34-d6a8-41ca-bd04-f135263d8631")))
            listItems.add(new _MenuItem("Appraisal", R.drawable.ic_appraisal, new ManagerRatingAppraoval()));

        if (getModulesMap().containsKey(UUID.fromString("2b9cdecf-f018-4c14-9b37-358f1ff59b00")))
            listItems.add(new _MenuItem("Exit", R.drawable.ic_exit, new ExitApproval()));
        setRecyclerAdapter();

    }

    /**
     * Maps each stored module's id to its name. If two rows share an id, the later row's name
     * wins. No rows give an empty map, which hides every module-gated tile.
     */
    public HashMap<UUID, String> getModulesMap() {
        WalletDatabase helper = WalletDatabase.getHelper(getActivity());
        List<ApiModuleModel> allModules = helper.getTableHelper(ApiModuleModel.class).getList(null, null, null, null);
        HashMap<UUID, String> moduleMap = new HashMap<>();
        for (ApiModuleModel module : allModules) {
            moduleMap.put(module.getId(), module.getName());
        }
        return moduleMap;
    }


    /**
     * Same as getModulesMap, but reads the menu table. Its keys gate the tiles built in the two
     * branches of addMenu.
     */
    public HashMap<UUID, String> getMenuMap() {
        WalletDatabase helper = WalletDatabase.getHelper(getActivity());
        List<ApiMenuModel> menuItems = helper.getTableHelper(ApiMenuModel.class).getList(null, null, null, null);
        HashMap<UUID, String> moduleMap = new HashMap<UUID, String>();
        for (ApiMenuModel module : menuItems) {
            moduleMap.put(module.getId(), module.getName());
        }
        return moduleMap;
    }


    /** Shows the first tile of that name, ignoring case; without such a tile nothing opens. */
    private void showItemNamed(String name) {
        for (_MenuItem item : listItems) {
            if (item.name.equalsIgnoreCase(name)) {
                showItem(item);
                return;
            }
        }
    }

    /**
     * Tile names are compared ignoring case. TimeSheet goes through a settings request, Shift and
     * Event Change get a new fragment on each call, and any other tile shows the fragment stored
     * in the item.
     */
    protected void showItem(final _MenuItem item) {
        if (item.name.equalsIgnoreCase("TimeSheet"))
        {
            Common.startLoading(getContext());
            final ApiTimeSheetEntryService service = new ApiTimeSheetEntryService(getActivity());
            // The request is asynchronous, so the loading indicator stays up until one of the two
            // callbacks closes it.
            service.GetTimeSheetSettings(new RequestListener<SuccessJsonDataModel>() {
                @Override
                public void onSuccess(String message, SuccessJsonDataModel model) {
                    Common.closeConnection(getContext());
                    ISettings iSettings = (ISettings) model.getData();
                    // When the settings are null, the indicator is closed and nothing opens.
                    if (iSettings != null) {
                        // Only "Daily", in any letter case, picks the daily screen. For example,
                        // "daily" opens DailyTimeSheetApprovals, while "Weekly" or any other value
                        // opens WeeklyTimeSheetApprovals.
                        if (iSettings.getEntryType().equalsIgnoreCase("Daily")) {
                            showFragment(new DailyTimeSheetApprovals(), item.name, true);
                        } else {
                            showFragment(new WeeklyTimeSheetApprovals(), item.name, true);
                        }
                    }
                }

                @Override
                public void onError(String result, int StatusCode) {
                    Common.closeConnection(getContext());
                    // A 503 opens the maintenance screen. A 403, or the forbidden message,
                    // refreshes the session cookie through Common.NewCookie.
                    if (StatusCode == 503){
                        Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                        startActivity(intent);
                    }
                    // isAdded() is checked first because getString needs an attached context and
                    // would throw once the fragment has been detached. The 503 and 403 checks are
                    // independent of each other, so both actions can run for a single error.
                    if ((isAdded() && getString(R.string.REQUEST_FORBIDDEN).equals(result)) || StatusCode == 403) {

                        Common.NewCookie(getContext());
                    }
                }
            });

        }
        else if (item.name.equalsIgnoreCase("Shift"))showFragment(new ShiftApprovalFragment(), item.name, true);

        else if(item.name.equalsIgnoreCase("Event Change")) showFragment(new EventChangeApprovalFragment(), item.name, true);


        else
        showFragment(item.getFragment(), item.name, true);
    }

    /**
     * A static nested class, so it keeps no reference to the fragment. It binds each tile's name
     * and icon onto a card view.
     */
    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<_MenuItem> mDataList;
        private Context mContext;

        public MenuAdapter(Context context) {
            mContext = context;
        }

        /**
         * Stores the caller's list by reference, not a copy. This must run before the adapter is
         * attached, because getItemCount reads mDataList.
         */
        public void setData(List<_MenuItem> data) {
            mDataList = data;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ela_new_card_design, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MenuViewHolder menuHolder = (MenuViewHolder) holder;
            menuHolder.textView.setText(mDataList.get(position).name);
            menuHolder.imageView.setImageResource(mDataList.get(position).icon);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView never recycles a card from one
            // position into another.
            return position;
        }

        /**
         * Looks up the icon and name views once per card, so binding does not search the view tree
         * again.
         */
        private class MenuViewHolder extends RecyclerView.ViewHolder {
            private AppCompatImageView imageView;
            private AppCompatTextView textView;

            public MenuViewHolder(View view) {
                super(view);
                this.imageView = (AppCompatImageView) this.itemView.findViewById(R.id.icon);
                this.textView = (AppCompatTextView) this.itemView.findViewById(R.id.name);
            }
        }
    }


}
