/*
 * Shows a list of integers, such as week numbers or years, as dropdown rows and forwards the
 * tapped position to a weekly timesheet fragment. Which callback receives the position depends on
 * both the fragment's type and the tag given to the constructor. The host fills the list through
 * notifyFilter, which swaps it in and rebinds every row.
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

import java.util.ArrayList;
import java.util.List;

public class DropdownAdapter extends RecyclerView.Adapter<DropdownAdapter.MyViewHolder> {

    /**
     * Starts empty rather than null, so the adapter shows zero rows until notifyFilter replaces
     * the list.
     */
    private List<Integer> dataList = new ArrayList<>();
    private BaseFragment baseFragment;
    /**
     * Compared case-insensitively with "Week" and "Year" in the click handler; other values never
     * trigger a callback.
     */
    private String tag;

    public DropdownAdapter(BaseFragment baseFragment, String tag) {
        this.baseFragment = baseFragment;
        this.tag = tag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spinner_item_travel, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // String.valueOf turns the Integer into text; passing it to setText directly would unbox
        // it into the int overload, which expects a resource id.
        holder.title.setText(String.valueOf(dataList.get(position)));

        holder.lay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only three pairs act: the entry fragment with Week calls updateWeek, and the
                // approvals or entry fragment with Year calls updateYear. Any other pair, such as
                // the approvals fragment with Week, ignores the tap.
                if (baseFragment instanceof WeeklyTimeSheetEntry && tag.equalsIgnoreCase("Week")) {

                    ((WeeklyTimeSheetEntry) baseFragment).updateWeek(position);

                } else if (baseFragment instanceof WeeklyTimeSheetApprovals && tag.equalsIgnoreCase("Year")) {

                    ((WeeklyTimeSheetApprovals) baseFragment).updateYear(position);

                } else if (baseFragment instanceof WeeklyTimeSheetEntry && tag.equalsIgnoreCase("Year")) {

                    ((WeeklyTimeSheetEntry) baseFragment).updateYear(position);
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

    public void notifyFilter(List<Integer> allDataList) {

        dataList = allDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return dataList.size();
    }
}
