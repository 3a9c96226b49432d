/*
 * Shows the payroll menu as a two-column grid of cards. On each resume, addMenu rebuilds listItems
 * from the user's menu model, adding an entry only when its UUID key is present.
 * setRecyclerAdapter then binds a fresh adapter and touch listener. A tap, or a pending dashboard
 * action read shortly after binding, opens the matching fragment through showItem.
 */
package com.crystal.wallethr.payroll;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.payroll.Reconsiliation.ReconsiliationFragment;
import com.crystal.wallethr.payroll.datawizard.DataWizardFragment;
import com.crystal.wallethr.payroll.process.PayrollProcessFragment;
import com.crystal.wallethr.payroll.variableInput.VaraiableInputFragment;
import com.crystal.wallethr.timeattendance.service.AttendanceMyApprovalService;
import com.crystal.wallethr.timeattendance.ui.fragments.my.ShiftRequestStatus;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.model._MenuItem;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.MyRequestEnum;
import com.crystal.wallethr.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class PayrollFragment extends BaseFragment {

    static final String TAG = "PayrollFragment";
    /**
     * Static, so each new instance's onCreate replaces the service seen by every instance.
     */
    static AttendanceMyApprovalService service;
    /**
     * Rebuilt in place by addMenu, and handed by reference to the adapter through setData, so the
     * adapter shows whatever this list holds.
     */
    public List<_MenuItem> listItems;
    RecyclerView menuRecyclerView;
    private RecyclerItemClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listItems = new ArrayList<>();
        service = new AttendanceMyApprovalService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_menu_list, container, false);
        menuRecyclerView = view.findViewById(R.id.menuRV);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // The menu is rebuilt on every resume, so changes to the menu model show up when the user
        // comes back to this screen.
        super.onResume();
        setTitle("Payroll");
        addMenu();
    }

    protected void setRecyclerAdapter() {
        // A non-empty list gets a new adapter and grid layout on each call; an empty list only
        // refreshes an existing adapter, which then shows zero rows because it shares listItems.
        if (listItems.size() > 0) {
            MenuAdapter adapter = new MenuAdapter(getActivity());
            adapter.setData(listItems);
            menuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            menuRecyclerView.setAdapter(adapter);
            // After a 50 ms delay on the calling thread's looper, a pending dashboard action is
            // consumed once. A non-empty _ACTION is mapped through MyRequestEnum to a menu item
            // and opened, then cleared so it does not open again on the next resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtil.isNullOrEmpty(DashboardActivity._ACTION))
                        showItem(MyRequestEnum.getMyRequestEnum(DashboardActivity._ACTION).getMenuItem());
                    DashboardActivity._ACTION = "";
                }
            }, 50);
            // Removing the previous listener first keeps one listener per RecyclerView; otherwise
            // each resume would stack another, and one tap would open the item several times.
            if (itemClickListener != null) {
                menuRecyclerView.removeOnItemTouchListener(itemClickListener);
            }
            menuRecyclerView.addOnItemTouchListener(
                    itemClickListener = new RecyclerItemClickListener(getActivity(), menuRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The position indexes listItems directly, which matches the adapter's
                            // order because both share the same list.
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


    /**
     * Reads every ApiModuleModel row (all filters null) and maps id to name; if two rows share an
     * id, the later one wins.
     */
    public HashMap<UUID, String> getModulesMap() {
        List<ApiModuleModel> moduleModelList = WalletDatabase.getHelper(getActivity()).getTableHelper(ApiModuleModel.class).getList(null, null, null, null);
        HashMap<UUID, String> apiMap = new HashMap<>();
        for (ApiModuleModel model : moduleModelList) {
            apiMap.put(model.getId(), model.getName());
        }
        return apiMap;
    }

    private void addMenu() {
        // Clearing first keeps entries from piling up across resumes. The order of the checks
        // below sets the grid order. For example, if only the Reconciliation and Data Wizard keys
        // are present, the grid shows one row holding those two, in that order.
        listItems.clear();
        HashMap<UUID, String> menuModel = HelperUtils.getMenuModel(getContext());


        if (menuModel.containsKey(UUID.fromString("7005cb55-3523-4c23-9400-282f2bf35284"))) {
            listItems.add(new _MenuItem("Variable Input", R.drawable.ic_variable_input, new VaraiableInputFragment()));
        }

        if (menuModel.containsKey(UUID.fromString("1e3e001f-3b1a-4486-a244-8050189e97e3"))) {
            listItems.add(new _MenuItem("Payroll Process", R.drawable.ic_payroll_process, new PayrollProcessFragment()));
        }


        // UUID.fromString parses hex case-insensitively, so these upper-case literals match the
        // same UUIDs written in lower case.
        if (menuModel.containsKey(UUID.fromString("5953BC63-4639-4CB0-9E17-21C6A83FF397"))) {
            listItems.add(new _MenuItem("Reconciliation", R.drawable.ic_reconsilation, new ReconsiliationFragment()));
        }


        if (menuModel.containsKey(UUID.fromString("55E89598-3205-4718-AF52-A3F87DDCC38C"))) {
            listItems.add(new _MenuItem("Data Wizard", R.drawable.ic_datawizard, new DataWizardFragment()));
        }

        setRecyclerAdapter();
    }

    protected void showItem(_MenuItem menuItem) {
        // A "Shift" item gets a fresh ShiftRequestStatus instead of its stored fragment. Items
        // built in addMenu never carry that name.
        if (menuItem.name.equals("Shift"))
            showFragment(new ShiftRequestStatus(), menuItem.name, true);
        else
            showFragment(menuItem.getFragment(), menuItem.name, true);
    }


    /**
     * Holds the list passed to setData by reference. getItemCount needs setData to have been
     * called first, which setRecyclerAdapter does before setAdapter.
     */
    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<_MenuItem> mDataList;
        private Context mContext;

        public MenuAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<_MenuItem> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ela_new_card_design, parent, false);
            MenuViewHolder viewHolder = new MenuViewHolder(view);
            mContext = mContext.getApplicationContext();
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            menuViewHolder.textView.setText(mDataList.get(position).name);
            menuViewHolder.imageView.setImageResource(mDataList.get(position).icon);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means a holder is never reused for a
            // different position.
            return position;
        }

        private class MenuViewHolder extends RecyclerView.ViewHolder {
            private AppCompatImageView imageView;
            private AppCompatTextView textView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.icon);
                textView = itemView.findViewById(R.id.name);
            }
        }
    }

}
