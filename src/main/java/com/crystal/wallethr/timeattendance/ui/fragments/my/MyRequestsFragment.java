/*
 * Builds the request-status screen as a two-column grid of tiles, each pairing a label and icon
 * with the fragment it opens. addMenu runs on every resume: it refills listItems, and
 * setRecyclerAdapter then binds those items and wires up clicks.
 * DashboardFragment.loadTimeAttendanceSetting decides which set of request tiles appears. Optional
 * tiles are added only when a fixed module id is found in the menu model or in the locally stored
 * module table. A pending DashboardActivity._ACTION is opened once, shortly after the grid is set,
 * and then cleared.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.exit.ui.fragments.ExitPendingClearance;
import com.crystal.wallethr.task.ui.fragments.TaskFragment;
import com.crystal.wallethr.ticketing.ui.fragments.TicketFragment;
import com.crystal.wallethr.timeattendance.service.AttendanceMyApprovalService;
import com.crystal.wallethr.timesheet.ui.fragments.TimeSheetFragment;
import com.crystal.wallethr.travel.ui.fragments.my.TravelFragment;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.fragments.DashboardFragment;
import com.crystal.wallethr.ui.model._MenuItem;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.MyRequestEnum;
import com.crystal.wallethr.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MyRequestsFragment extends BaseFragment
{

    /**
     * Tiles in display order. Click positions in the grid index directly into this list.
     */
    public List<_MenuItem> listItems;
    RecyclerView menuRecyclerView;
    private RecyclerItemClickListener itemClickListener;
    static final String TAG = "MyRequestsFragment";
    static AttendanceMyApprovalService service;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        listItems = new ArrayList<>();
        service = new AttendanceMyApprovalService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_menu_list, container, false);
        menuRecyclerView = (RecyclerView) view.findViewById(R.id.menuRV);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setTitle("Request status");
        addMenu();
    }

    /**
     * Does nothing when the list is empty: no adapter is set, no click handling is added, and any
     * pending _ACTION is left uncleared.
     */
    protected void setRecyclerAdapter()
    {
        if (listItems.size() > 0)
        {
            MenuAdapter adapter = new MenuAdapter(getActivity());
            adapter.setData(listItems);
            menuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            menuRecyclerView.setAdapter(adapter);
            // Posted 50 ms after the adapter is set. The action name is mapped through
            // MyRequestEnum to a tile, then _ACTION is emptied so the same action does not open
            // again on the next resume.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!StringUtil.isNullOrEmpty(DashboardActivity._ACTION))
                        showItem(MyRequestEnum.getMyRequestEnum(DashboardActivity._ACTION).getMenuItem());
                    DashboardActivity._ACTION = "";
                }
            }, 50);
            // The old listener is removed first; without this, every resume would add another one
            // and a single tap would open the fragment several times.
            if (itemClickListener != null) {
                menuRecyclerView.removeOnItemTouchListener(itemClickListener);
            }
            menuRecyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(getActivity(), menuRecyclerView, new RecyclerItemClickListener.OnItemClickListener()
            {
                @Override
                public void onItemClick(View view, int position)
                {
                    showItem(listItems.get(position));
                }

                @Override
                public void onLongItemClick(View view, int position)
                {
                }
            }));
        }
    }

    /**
     * Reads every ApiModuleModel row (all filters null) into an id-to-name map. If two rows share
     * an id, the later row wins.
     */
    public HashMap<UUID,String> getModulesMap(){
        List<ApiModuleModel> lstModules = WalletDatabase.getHelper(getActivity()).getTableHelper(ApiModuleModel.class).getList(null, null, null, null);
        HashMap<UUID, String> moduleMap = new HashMap<>();
        for (ApiModuleModel apiModuleModel : lstModules) {
            moduleMap.put(apiModuleModel.getId(),apiModuleModel.getName());
        }

        return moduleMap;
    }

    private void addMenu()
    {
        // Cleared first because onResume calls this on every visit.
        listItems.clear();
        HashMap<UUID, String> menuModel = HelperUtils.getMenuModel(getContext());
        // With the flag off, the request tiles open the olms MyRequestEntriesListFragment; with it
        // on, they open MyRequestsListFragment. In both cases Field Punch depends on the same id
        // being in the menu model from HelperUtils.
        if(!DashboardFragment.loadTimeAttendanceSetting)
        {
            listItems.add(new _MenuItem("Leave", R.drawable.ic_my_event_request, com.crystal.wallethr.olms.ui.fragments.my.MyRequestEntriesListFragment.create("Leave")));
            listItems.add(new _MenuItem("Permission", R.drawable.ic_timesheet, com.crystal.wallethr.olms.ui.fragments.my.MyRequestEntriesListFragment.create("Permission")));
            listItems.add(new _MenuItem("Datewise OnDuty",R.drawable.ic_nav_calendar, com.crystal.wallethr.olms.ui.fragments.my.MyRequestEntriesListFragment.create("Datewise Onduty")));
            listItems.add(new _MenuItem("Hourly OnDuty", R.drawable.ic_clock, com.crystal.wallethr.olms.ui.fragments.my.MyRequestEntriesListFragment.create("Hourly Onduty")));
            if (menuModel.containsKey(UUID.fromString("571a838a-10cc-453a-82f7-7dfe10ae1def")))
                listItems.add(new _MenuItem("Field Punch", R.drawable.ic_field_punch, com.crystal.wallethr.olms.ui.fragments.my.MyRequestEntriesListFragment.create("Field Punch")));
        }

        else
        {
            listItems.add(new _MenuItem("Events", R.drawable.ic_my_event_request, MyRequestsListFragment.create("Events")));
            listItems.add(new _MenuItem("Regularization", R.drawable.ic_regularize, MyRequestsListFragment.create("Regularization")));
            listItems.add(new _MenuItem("ExcessTime", R.drawable.ic_excesstime, MyRequestsListFragment.create("ExcessTime")));
            listItems.add(new _MenuItem("Shift", R.drawable.shift, MyRequestsListFragment.create("Shift")));
            if (menuModel.containsKey(UUID.fromString("571a838a-10cc-453a-82f7-7dfe10ae1def")))
                listItems.add(new _MenuItem("Field Punch", R.drawable.ic_field_punch, MyRequestsListFragment.create("Field Punch")));
        }
        // Each of these checks calls getModulesMap again, so the module table is read once per
        // optional tile.
        if (getModulesMap().containsKey(UUID.fromString("9189935f-9e4f-46ac-8269-fe3a1a2e1be0")))
            listItems.add(new _MenuItem("Task", R.drawable.ic_tasks, new TaskFragment()));

        if (getModulesMap().containsKey(UUID.fromString("4b1925f9-759b-436e-9c6c-b632121f004b")))
            listItems.add(new _MenuItem("Tickets", R.drawable.ic_ticketing, new TicketFragment()));

        if (getModulesMap().containsKey(UUID.fromString("5fb7c321-99e9-4a2f-b76b-1ad08c4dae40")))
            listItems.add(new _MenuItem("Travel", R.drawable.ic_travel, new TravelFragment()));

        if (getModulesMap().containsKey(UUID.fromString("2b9cdecf-f018-4c14-9b37-358f1ff59b00")))
            listItems.add(new _MenuItem("Pending Clearance", R.drawable.ic_exit, new ExitPendingClearance()));

        if (getModulesMap().containsKey(UUID.fromString("6c06686c-5388-4e56-9c6e-45efbc8dfaac")))
            listItems.add(new _MenuItem("TimeSheet", R.drawable.ic_ticketing, new TimeSheetFragment()));

        setRecyclerAdapter();
    }

    protected void showItem(_MenuItem item)
    {
        // The Shift tile is matched by its label and gets a new ShiftRequestStatus instead of the
        // fragment stored in the item. Every other tile shows its stored fragment instance.
        if (item.name.equals("Shift"))
            showFragment(new ShiftRequestStatus(), item.name, true);
        else
            showFragment(item.getFragment(), item.name, true);
    }


    /**
     * Keeps a reference to the list it is given, not a copy. setData must be called before the
     * adapter is attached, because getItemCount reads mDataList.
     */
    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        private List<_MenuItem> mDataList;
        private Context mContext;

        public MenuAdapter(Context mContext)
        {
            this.mContext = mContext;
        }

        public void setData(List<_MenuItem> dataList)
        {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ela_new_card_design, parent, false);
            MenuViewHolder holder = new MenuViewHolder(view);
            mContext = mContext.getApplicationContext();
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            MenuViewHolder h = (MenuViewHolder) holder;
            h.textView.setText(mDataList.get(position).name);
            h.imageView.setImageResource(mDataList.get(position).icon);
        }

        @Override
        public int getItemCount()
        {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            // Returning the position gives every tile its own view type, so RecyclerView never
            // reuses one tile's holder at another position.
            return position;
        }

        /**
         * Caches the tile's icon and label views so binding does not look them up again.
         */
        private class MenuViewHolder extends RecyclerView.ViewHolder
        {

            private AppCompatImageView imageView;
            private AppCompatTextView textView;

            public MenuViewHolder(View itemView)
            {
                super(itemView);

                this.imageView = itemView.findViewById(R.id.icon);
                this.textView = itemView.findViewById(R.id.name);
            }
        }
    }
}
