/*
 * Shows a two-column grid of request menu entries and opens the fragment tied to the tapped entry.
 * Each onResume clears and rebuilds listItems from the menu model and modules map returned by
 * HelperUtils, adding an entry only when its key is present. setRecyclerAdapter then binds the
 * list. The adapter holds this same list and the touch listener indexes it by tapped position, so
 * list order is display order.
 */
package com.crystal.wallethr.olms.ui.fragments.request;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.ui.fragments.AppraisalEmployeeRating;
import com.crystal.wallethr.exit.ui.fragments.ExitHREntry;
import com.crystal.wallethr.exit.ui.fragments.ExitResignationEntry;
import com.crystal.wallethr.task.ui.fragments.TaskBaseFragment;
import com.crystal.wallethr.ticketing.ui.fragments.TicketRaiseTicket;
import com.crystal.wallethr.timeattendance.service.AttendanceMyApprovalService;
import com.crystal.wallethr.travel.ui.fragments.TravelBaseFragment;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.model._MenuItem;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class OLMSRequestFragment extends BaseFragment {
    static final String TAG = OLMSRequestFragment.class.getSimpleName();
    /**
     * Static, so all instances share one service, and each onCreate replaces it.
     */
    static AttendanceMyApprovalService service;
    /**
     * Shared with the adapter; addMenu rebuilds it in place rather than reassigning it, so the
     * adapter keeps seeing the current entries.
     */
    public List<_MenuItem> listItems;
    RecyclerView menuRecyclerView;
    /**
     * Kept so the previous listener can be removed before a new one is added.
     */
    private RecyclerItemClickListener itemClickListener;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.listItems = new ArrayList<>();
        service = new AttendanceMyApprovalService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_menu_list, container, false);
        this.menuRecyclerView = view.findViewById(R.id.menuRV);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Requests");
        // Rebuilding on every resume reflects the current menu model and modules map; the clear in
        // addMenu keeps entries from being duplicated.
        addMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back but still falls through to the superclass handling.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setRecyclerAdapter() {
        // With an empty list the attached adapter, which shares listItems, is told that it changed.
        // Otherwise the adapter and layout manager are replaced on each call.
        if (listItems.size() > 0) {
            MenuAdapter myAdapter = new MenuAdapter(getActivity());
            myAdapter.setData(listItems);
            menuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            menuRecyclerView.setAdapter(myAdapter);
            if (itemClickListener != null) {
                // Without this removal, each resume would stack another listener, and one tap
                // would open the item once per listener.
                this.menuRecyclerView.removeOnItemTouchListener(itemClickListener);
            }
            this.menuRecyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(getActivity(), menuRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped position indexes listItems directly, which matches the adapter
                    // because both use the same list.
                    showItem(listItems.get(position));
                }

                @Override
                public void onLongItemClick(View view, int position) {
                }
            }));
        } else if (menuRecyclerView.getAdapter() != null) {
            menuRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    private void addMenu() {
        // Cleared in place so the adapter's reference to this list stays valid.
        this.listItems.clear();
        HashMap<UUID, String> map = HelperUtils.getMenuModel(getActivity());
        // The leave, on-duty and permission entries depend on the leaveMenu, ODMenu and
        // permissionMenu keys; the on-duty key adds two entries, datewise and hourly.
        if (map.containsKey(leaveMenu)) {
            this.listItems.add(new _MenuItem("Leave", new MyRequestLeaveFragment()));
        }
        if (map.containsKey(ODMenu)) {
            this.listItems.add(new _MenuItem("Datewise OnDuty", new MyRequestDatewiseOnDutyFragment()));
            this.listItems.add(new _MenuItem("Hourly OnDuty", new MyRequestHourlyOnDutyFragment()));
        }
        if (map.containsKey(permissionMenu)) {
            this.listItems.add(new _MenuItem("Permission", new MyRequestPermissionFragment()));
        }
        HashMap<UUID, String> modulesMap = HelperUtils.getModulesMap(getActivity());
        // Module entries are keyed by fixed UUIDs and added in this fixed order. UUID.fromString
        // also accepts uppercase hex, and UUID equality compares values, so the uppercase key
        // below matches a lowercase one.
        if (modulesMap.containsKey(UUID.fromString("9189935f-9e4f-46ac-8269-fe3a1a2e1be0"))) {
            this.listItems.add(new _MenuItem("Task", R.drawable.ic_tasks, new TaskBaseFragment()));
        }
        if (modulesMap.containsKey(UUID.fromString("5fb7c321-99e9-4a2f-b76b-1ad08c4dae40"))) {
            this.listItems.add(new _MenuItem("Travel", R.drawable.ic_travel, new TravelBaseFragment()));
        }
        if (modulesMap.containsKey(UUID.fromString("4b1925f9-759b-436e-9c6c-b632121f004b"))) {
            this.listItems.add(new _MenuItem("Raise Ticket", R.drawable.ic_ticketing, new TicketRaiseTicket()));
        }
        if (modulesMap.containsKey(UUID.fromString("67B8CF5A-5472-4CC4-91CC-C770744E926A"))) {
            // TimeSheet carries no fragment, so tapping it passes null to showFragment.
            this.listItems.add(new _MenuItem("TimeSheet", R.drawable.ic_timesheet, null));
        }
        if (modulesMap.containsKey(UUID.fromString("26ad3c34-d6a8-41ca-bd04-f135263d8631"))) {
            this.listItems.add(new _MenuItem("Employee Rating", R.drawable.ic_appraisal, new AppraisalEmployeeRating()));
        }
        if (modulesMap.containsKey(UUID.fromString("2b9cdecf-f018-4c14-9b37-358f1ff59b00"))) {
            this.listItems.add(new _MenuItem("Resignation", R.drawable.ic_exit, new ExitResignationEntry()));
        }
        if (modulesMap.containsKey(UUID.fromString("f8508811-c260-4a0d-a5f1-e51c99390145"))) {
            this.listItems.add(new _MenuItem("HR Entry", R.drawable.ic_exit, new ExitHREntry()));
        }
        setRecyclerAdapter();
    }

    /**
     * Opens the entry's fragment, with the entry name passed to showFragment.
     */
    protected void showItem(_MenuItem item) {
        showFragment(item.getFragment(), item.name, true);
    }

    /**
     * setData must run before layout, because getItemCount reads mDataList.
     */
    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<_MenuItem> mDataList;
        private Context mContext;

        public MenuAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<_MenuItem> dataList) {
            // Keeps the caller's list rather than a copy, so later changes to it show after the
            // next notify.
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dashboard_item,
                    parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holderView, int position) {
            MenuViewHolder onDutyViewHolder = (MenuViewHolder) holderView;
            onDutyViewHolder.textView.setText(mDataList.get(position).name);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means holders are never reused between
            // different positions.
            return position;
        }

        private class MenuViewHolder extends RecyclerView.ViewHolder {

            private AppCompatImageView imageView;
            private AppCompatTextView textView;

            public MenuViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.icon);
                textView = view.findViewById(R.id.name);
            }
        }
    }
}
