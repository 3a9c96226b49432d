/*
 * Shows a two-column grid of approval categories and opens the approval list for the category that
 * is tapped. When the view is created, addMenu builds the item list, with a fifth entry added only
 * when the menu model holds a given key, and then calls setRecyclerAdapter. That method closes the
 * loading indicator and attaches the adapter and a tap listener. A tap uses the adapter position
 * as an index into the same listItems list and hands that item's id to
 * ApprovalListFragment.create.
 */
package com.crystal.wallethr.olms.ui.fragments.manager;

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

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.timeattendance.service.AttendanceMyApprovalService;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ApprovalFragment extends BaseFragment {
    private static final String TAG = "ApprovalFragment";
    /**
     * The adapter and the tap listener both read this list. MenuAdapter.setData keeps a reference
     * to it rather than a copy, so a grid position is always an index into this list.
     */
    public List<Item> listItems;
    RecyclerView menuRecyclerView;
    ProgressBar progressBar;
    static AttendanceMyApprovalService service;

    public ApprovalFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created once per fragment instance. addMenu clears and refills it each time
        // a new view is created.
        this.listItems = new ArrayList();
        service = new AttendanceMyApprovalService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_menu_list, container, false);
        this.menuRecyclerView = (RecyclerView) view.findViewById(R.id.menuRV);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu is rebuilt on every new view, for example after this fragment returns from the
        // back stack with a fresh RecyclerView.
        addMenu();
    }

    public void onResume() {
        super.onResume();
        // The title is set again on every resume, so it is reapplied whenever this screen becomes
        // visible.
        setTitle("Approvals");
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like the back button, but the call still falls through to super and
        // returns its result.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setRecyclerAdapter() {
        // The loading indicator started in addMenu is closed before the size check, so it is
        // dismissed even when nothing is shown.
        Common.closeConnection(getActivity());
        // With an empty list no adapter or listener is attached and the grid stays blank.
        if (this.listItems.size() > 0) {
            MenuAdapter menuAdapter = new MenuAdapter(getActivity());
            menuAdapter.setData(this.listItems);
            this.menuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            this.menuRecyclerView.setAdapter(menuAdapter);
            // The listener turns a touch into an adapter position, which indexes listItems
            // directly. Long presses do nothing.
            this.menuRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this.menuRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                public void onItemClick(View view, int position) {
                    ApprovalFragment.this.showItem(ApprovalFragment.this.listItems.get(position));
                }

                public void onLongItemClick(View view, int position) {
                }
            }));
        }
    }

    private void addMenu() {
        Common.startLoading(getActivity());
        this.listItems.clear();
        HashMap<UUID, String> menuModel = HelperUtils.getMenuModel(getActivity());
        // Only the presence of this key in the menu model is checked. It decides whether the Field
        // Punch entry is added.
        UUID MY_APPROVAL = UUID.fromString("2a62b7eb-bc6e-4219-ae3f-51587e4f28fa");
        // The four entries below are always added, in this order. The grid therefore has four or
        // five cells.
        this.listItems.add(new ReportItem("Leave", "Leave"));
        this.listItems.add(new ReportItem("Permission", "Permission"));
        this.listItems.add(new ReportItem("Datewise OnDuty", "Datewise Onduty"));
        this.listItems.add(new ReportItem("Hourly OnDuty", "Hourly Onduty"));
        if (menuModel.containsKey(MY_APPROVAL)) {
            this.listItems.add(new ReportItem("Field Punch", "Field Punch"));
        }
        setRecyclerAdapter();
    }

    protected void showItem(Item item) {
        // Opens the approval list for the tapped category, using the item's title as the title of
        // the new screen.
        showFragment(ApprovalListFragment.create(item.id), item.title, true);
    }

    /**
     * setData must run before the adapter is attached, because mDataList is null until then.
     * setRecyclerAdapter keeps that order.
     */
    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<Item> mDataList;

        public MenuAdapter(Context ctx) {
            this.mContext = ctx;
        }

        public void setData(List<Item> dataList) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }

        /**
         * Every cell is inflated from dashboard_item. Only its name text is filled in, and the
         * icon view is left as inflated.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MenuViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.dashboard_item, viewGroup, false));
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((MenuViewHolder) viewHolder).textView.setText(this.mDataList.get(i).title);
        }

        public int getItemCount() {
            return this.mDataList.size();
        }

        /**
         * Returning the position gives each row its own view type, so a holder is only reused for
         * the same position.
         */
        public int getItemViewType(int position) {
            return position;
        }

        private class MenuViewHolder extends RecyclerView.ViewHolder {
            /**
             * Both views are looked up once, when the holder is built, so binding does no lookups.
             */
            private AppCompatImageView imageView = ((AppCompatImageView) this.itemView.findViewById(R.id.icon));
            private AppCompatTextView textView = ((AppCompatTextView) this.itemView.findViewById(R.id.name));

            public MenuViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
