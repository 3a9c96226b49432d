/*
 * Binds ApiProjectModel entries to dropdown rows and sends a tapped row's position to one of three
 * hosts. The constructor used decides the host: the BaseFragment one serves the daily or weekly
 * entry fragments, and the Context one serves AddNewTaskActivity. The data arrives through
 * notifyFilter, which swaps the list and rebinds every row.
 */
package com.crystal.wallethr.timesheet.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.timesheet.beans.ApiProjectModel;
import com.crystal.wallethr.timesheet.ui.activities.AddNewTaskActivity;
import com.crystal.wallethr.timesheet.ui.fragments.DailyTimeSheetEntry;
import com.crystal.wallethr.timesheet.ui.fragments.WeeklyTimeSheetEntry;
import com.crystal.wallethr.util.BaseFragment;

import java.util.List;

/**
 * Project picker that shows each project's longName. It is used by the daily and weekly entry
 * fragments and by AddNewTaskActivity.
 */
public class ProjectDropdownAdapter extends RecyclerView.Adapter<ProjectDropdownAdapter.MyViewHolder> {

    /**
     * Null until notifyFilter runs; getItemCount reads its size, so the host must supply a list
     * first.
     */
    private List<ApiProjectModel> dataList;
    private BaseFragment baseFragment;
    private Context context;

    /**
     * Leaves context null, so the click handler can only match one of the fragment hosts.
     */
    public ProjectDropdownAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    /**
     * Leaves baseFragment null, so both instanceof checks on it fail and only the
     * AddNewTaskActivity branch can match.
     */
    public ProjectDropdownAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spinner_item_travel, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        ApiProjectModel item = dataList.get(position);
        holder.title.setText(item.longName);
        holder.lay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fragment or activity receives the position and must look it up in the list it
                // last passed to notifyFilter. Taps from any other host are ignored.
                if (baseFragment instanceof DailyTimeSheetEntry) {

                    ((DailyTimeSheetEntry)baseFragment).updateProject(position);

                } else if (baseFragment instanceof WeeklyTimeSheetEntry) {

                    ((WeeklyTimeSheetEntry) baseFragment).updateProject(position);

                } else if (context instanceof AddNewTaskActivity) {

                    ((AddNewTaskActivity) context).updateProject(position);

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
            lay_view = (LinearLayout)itemView.findViewById(R.id.lay_view);

        }
    }

    /**
     * Replaces the list reference and rebinds every row, which refreshes the positions captured by
     * the click listeners.
     */
    public void notifyFilter(List<ApiProjectModel> allDataList){

        dataList = allDataList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {

        return dataList.size();
    }
}
