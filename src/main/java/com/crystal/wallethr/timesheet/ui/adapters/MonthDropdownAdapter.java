/*
 * Shows month labels as dropdown rows and sends the tapped position to the updateMonth method of
 * the weekly entry or weekly approvals fragment that created the adapter. The labels arrive
 * through notifyFilter, which swaps the list and rebinds all rows, so the positions sent back
 * always refer to the latest list.
 */
package com.crystal.wallethr.timesheet.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.timesheet.ui.fragments.WeeklyTimeSheetApprovals;
import com.crystal.wallethr.timesheet.ui.fragments.WeeklyTimeSheetEntry;
import com.crystal.wallethr.util.BaseFragment;

import java.util.List;

public class MonthDropdownAdapter extends RecyclerView.Adapter<MonthDropdownAdapter.MyViewHolder> {

    /**
     * Null until notifyFilter runs; getItemCount reads its size, so the list must be set before
     * the RecyclerView counts rows.
     */
    private List<String> dataList;
    private BaseFragment baseFragment;

    public MonthDropdownAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spinner_item_travel, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.title.setText(dataList.get(position));

        holder.lay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position refers to the list last passed to notifyFilter; a host of any other
                // fragment type gets no callback.
                if (baseFragment instanceof WeeklyTimeSheetEntry) {

                    ((WeeklyTimeSheetEntry) baseFragment).updateMonth(position);

                } else if (baseFragment instanceof WeeklyTimeSheetApprovals) {

                    ((WeeklyTimeSheetApprovals)baseFragment).updateMonth(position);
                }
            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout lay_view;

        public MyViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            lay_view = itemView.findViewById(R.id.lay_view);
        }
    }

    public void notifyFilter(List<String> allDataList){
        dataList = allDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return dataList.size();
    }
}
