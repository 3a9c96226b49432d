/*
 * Lists employee tasks by TaskName and reports the position of a tapped row to the updateTask
 * method of the hosting timesheet entry fragment. The host passes the task list through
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
import com.crystal.wallethr.timesheet.beans.ApiEmployeeTasks;
import com.crystal.wallethr.timesheet.ui.fragments.DailyTimeSheetEntry;
import com.crystal.wallethr.timesheet.ui.fragments.WeeklyTimeSheetEntry;
import com.crystal.wallethr.util.BaseFragment;

import java.util.List;

public class TaskDropdownAdapter extends RecyclerView.Adapter<TaskDropdownAdapter.MyViewHolder> {

    List<ApiEmployeeTasks> dataList;
    /**
     * The host fragment that receives taps; it is expected to be a daily or weekly entry fragment.
     */
    BaseFragment context;

    public TaskDropdownAdapter(BaseFragment context) {

        this.context = context;
    }

    @Override
    public TaskDropdownAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spinner_item_travel, parent, false);

        return new TaskDropdownAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TaskDropdownAdapter.MyViewHolder holder, final int position) {

        ApiEmployeeTasks item = dataList.get(position);
        holder.title.setText(item.TaskName);
        holder.lay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any host that is not DailyTimeSheetEntry is cast to WeeklyTimeSheetEntry, so a
                // host of any other fragment type throws ClassCastException on tap.
                if (context instanceof DailyTimeSheetEntry) {

                    ((DailyTimeSheetEntry)context).updateTask(position);

                } else {

                    ((WeeklyTimeSheetEntry)context).updateTask(position);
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
     * Must be called before the RecyclerView counts rows, since dataList starts null and
     * getItemCount reads its size.
     */
    public void notifyFilter(List<ApiEmployeeTasks> allDataList){
        dataList = allDataList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {

        return dataList.size();
    }
}
