/*
 * Binds a list of task transactions to the rows of a RecyclerView, one row per transaction, drawn
 * as a vertical timeline. The view holder looks up each row's views once and paints the start and
 * end marker shapes. onBindViewHolder shows the start marker only on the first row and the end
 * marker only on the last, so the rows join into one line. notifyItem swaps in a new list and
 * redraws everything, and getItemCount reads that same current list.
 */
package com.crystal.wallethr.task.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.task.beans.TaskTransaction;

import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.MyViewHolder> {
    /**
     * Backing list, read by position on every bind; notifyItem replaces the whole reference rather
     * than editing it.
     */
    List<TaskTransaction> dataList;

    Context context;

    public TimelineAdapter(List<TaskTransaction> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Caches each row's views so binding does not repeat findViewById; the start and end circle
     * drawables are set once here because they are the same for every row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView taskDate, taskStatus, taskBy, taskNotes;
        View activityCircle, startLine, stopLine, start_circle, end_circle;
        RelativeLayout lay_start_circle,lay_circle_end;

        public MyViewHolder(View view) {
            super(view);
            taskDate = view.findViewById(R.id.taskDate);
            taskStatus = view.findViewById(R.id.taskStatus);
            taskBy = view.findViewById(R.id.taskBy);
            taskNotes = view.findViewById(R.id.taskNotes);
            startLine = view.findViewById(R.id.start_line);
            activityCircle = view.findViewById(R.id.activity_circle);
            stopLine = view.findViewById(R.id.end_line);
            lay_start_circle=view.findViewById(R.id.lay_start_circle);
            lay_circle_end=view.findViewById(R.id.lay_circle_end);
            end_circle = view.findViewById(R.id.end_circle);
            start_circle = view.findViewById(R.id.start_circle);
            start_circle.setBackgroundResource(R.drawable.circle_start );
            end_circle.setBackgroundResource(R.drawable.circle_end );
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_timeline_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Visibility is set in both branches because rows are recycled: a holder that was once the
        // first row would otherwise keep its start marker after being rebound to another position.
        if(position == 0){
            holder.lay_start_circle.setVisibility(View.VISIBLE);
        } else {
            holder.lay_start_circle.setVisibility(View.GONE);
        }
        // With a one-item list, position 0 is also size()-1, so that single row shows both the
        // start and the end marker.
        if( position== dataList.size()-1){
            holder.lay_circle_end.setVisibility(View.VISIBLE);
        } else {
            holder.lay_circle_end.setVisibility(View.GONE);
        }

        TaskTransaction obj = dataList.get(position);

        holder.activityCircle.setBackgroundResource(R.drawable.circle_indicator);
        // A missing date clears the text, so a recycled row does not keep the date from its
        // previous binding.
        if(obj.getTransactionDate() != null) {
            holder.taskDate.setText(DateTimeHelper.DAY_MM_DD_YYYY_HH_MM_12_HOURS.format(obj.getTransactionDate()));
        } else {
            holder.taskDate.setText("");
        }
        holder.taskStatus.setText(obj.getStatus());
        holder.taskStatus.setTextColor(context.getResources().getColor(R.color.pressed_purple_button));
        holder.taskBy.setText(obj.getAssignTo());
        holder.taskBy.setTextColor(context.getResources().getColor(R.color.green));
        holder.taskNotes.setText(obj.getTransactionNotes());

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, which rebinds every visible row
     * because no per-item change information is given.
     */
    public void notifyItem(List<TaskTransaction> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();


    }


}
