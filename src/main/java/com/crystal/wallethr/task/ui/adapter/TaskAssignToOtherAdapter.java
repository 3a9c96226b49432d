/*
 * Builds one card row per task for the TaskAssignToOthers screen, showing the assignee, visibility
 * type, dates, status and day counts. It reuses the task_assign_to_me_items layout. RecyclerView
 * inflates a row and caches its views in MyViewHolder through onCreateViewHolder, then fills them
 * per position in onBindViewHolder. Card, edit and delete taps call back into the owning fragment
 * with the bound item or its TaskId. notifyFilter swaps in a new list and redraws every row.
 */
package com.crystal.wallethr.task.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.task.beans.TaskMyOtherTaskModel;
import com.crystal.wallethr.task.ui.fragments.TaskAssignToOthers;

import java.util.List;

public class TaskAssignToOtherAdapter extends RecyclerView.Adapter<TaskAssignToOtherAdapter.MyViewHolder> {
    /**
     * Rows currently shown; notifyFilter replaces the whole list, so every bind reads the latest
     * one.
     */
    List<TaskMyOtherTaskModel> dataList;

    /**
     * Supplies the Context for color lookups and receives the tap callbacks; it must still be
     * attached while rows are bound.
     */
    TaskAssignToOthers fragment;

    public TaskAssignToOtherAdapter(List<TaskMyOtherTaskModel> dataList, TaskAssignToOthers fragment) {
        this.dataList = dataList;

        this.fragment = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row while still applying the
        // parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_assign_to_me_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Holders are recycled, so each view set below needs a value on every path, or it keeps an
        // earlier task's value.
        final TaskMyOtherTaskModel data = dataList.get(position);
        // For an associate named A with code 17 this reads "A( 17 )", a different format from the
        // assign-to-me list.
        holder.assignedTo.setText(data.getAssociateName()+ "( "+data.getAssociateCode()+" )");
        if (data.isPrivate()) {
            holder.taskType.setText("Private");
        } else if (!data.isPrivate()) {
            holder.taskType.setText("Public");
        }
        holder.taskName.setText(data.getTaskName());
        if (data.getTaskDate() != null) {
            holder.assignDate.setText(DateTimeHelper.DATE_FORMAT.format(data.getTaskDate()));
        } else {
            holder.assignDate.setText("");
        }
        if (data.getDueDate() != null) {
            holder.dueDate.setText(DateTimeHelper.DATE_FORMAT.format(data.getDueDate()));
        } else {
            holder.dueDate.setText("");
        }
        // The completed-date section shows only when both the completion and due dates exist and
        // the status is Completed or Completed Verified; every other path hides it and clears its
        // text and the day count.
        if (data.getCompletedDate() != null && data.getDueDate() != null) {
            if (data.getStatus().equalsIgnoreCase("Completed") || data.getStatus().equalsIgnoreCase("Completed Verified")) {
                // Compares millisecond timestamps: completion strictly before the due instant
                // gives blue, and completion at or after it gives brown_medium. For example, done
                // on the 9th and due at midnight on the 10th gives blue.
                if (data.getCompletedDate().getTime() < data.getDueDate().getTime()) {
                    holder.tv_completed_date.setTextColor(fragment.getContext().getResources().getColor(R.color.blue));
                } else {
                    holder.tv_completed_date.setTextColor(fragment.getContext().getResources().getColor(R.color.brown_medium));
                }
                holder.lay_completed_date.setVisibility(View.VISIBLE);
                holder.tv_completed_date.setText(DateTimeHelper.DD_MM_YYYY_HH_MM_12_HOURS.format(data.getCompletedDate()));
                // Four overdue days display as " [4]"; zero or a negative count clears the field.
                if (data.getOverDueDays() > 0) {
                    holder.dueDateCount.setText(" [" + data.getOverDueDays() + "]");
                } else {
                    holder.dueDateCount.setText("");
                }
            } else {
                holder.lay_completed_date.setVisibility(View.GONE);
                holder.tv_completed_date.setText("");
                holder.dueDateCount.setText("");
            }
        } else {

            holder.lay_completed_date.setVisibility(View.GONE);
            holder.tv_completed_date.setText("");
            holder.dueDateCount.setText("");
        }
        if (data.getCreatedDate() != null) {
            holder.tv_created_date.setText(DateTimeHelper.DD_MM_YYYY_HH_MM_12_HOURS.format(data.getCreatedDate()));
        }
        // This runs after the completed-date block, so a positive pending count replaces any
        // overdue count; 5 pending days reads " [5]".
        if (data.getPendingDays() > 0) {
            holder.dueDateCount.setText(" [" + data.getPendingDays() + "]");
        }
        // Only a null description hides the field; an empty string stays visible but blank.
        if (data.getTaskDescription() == null) {
            holder.taskDescription.setVisibility(View.GONE);
        }else {
            holder.taskDescription.setVisibility(View.VISIBLE);
            holder.taskDescription.setText(data.getTaskDescription());
        }

        holder.status.setText(data.getStatus());
        holder.tv_tasknumber.setText(data.getTaskNumer());

        // Matching ignores case; a status outside these five groups keeps the text color the view
        // already had.
        if (data.getStatus().equalsIgnoreCase("Completed") || data.getStatus().equalsIgnoreCase("Completed Verified")) {
            holder.status.setTextColor(fragment.getContext().getResources().getColor(R.color.green));
        } else if (data.getStatus().equalsIgnoreCase("Work in progress")) {
            holder.status.setTextColor(fragment.getContext().getResources().getColor(R.color.orange));
        } else if (data.getStatus().equalsIgnoreCase("Pending")) {
            holder.status.setTextColor(fragment.getContext().getResources().getColor(R.color.brown_medium));
        } else if (data.getStatus().equalsIgnoreCase("Abandoned")) {
            holder.status.setTextColor(fragment.getContext().getResources().getColor(R.color.red));
        } else if (data.getStatus().equalsIgnoreCase("Reassign")) {
            holder.status.setTextColor(fragment.getContext().getResources().getColor(R.color.blue));
        }
        // The icons hide only for Completed and Abandoned, so Completed Verified and every other
        // status leave edit and delete visible.
        if (data.getStatus().equalsIgnoreCase("Completed") || data.getStatus().equalsIgnoreCase("Abandoned")) {
            holder.iv_edit.setVisibility(View.GONE);
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            holder.iv_edit.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.VISIBLE);
        }

        // Listeners are reset on every bind and capture this position's item, so a recycled holder
        // acts on the task it currently shows.
        holder.card_fullview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.viewDetails(data);
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete passes only the task's id to the fragment.
                fragment.requestDeleteTask(data.TaskId);
            }
        });
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.onEditTask(data);
            }
        });

    }

    /**
     * Keeps the caller's list reference instead of copying it. notifyDataSetChanged rebinds every
     * row.
     */
    public void notifyFilter(List<TaskMyOtherTaskModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // dataList must be non-null; an empty list shows no rows.
        return dataList.size();
    }

    /**
     * Caches the row's child views once per inflation, so binding skips repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView assignedTo, taskType, taskName, assignDate, dueDate, dueDateCount, taskDescription, status, tv_tasknumber, tv_created_date, tv_completed_date;
        LinearLayout lay_card;
        LinearLayout lay_completed_date;
        CardView card_fullview;
        ImageView iv_edit, iv_delete;

        public MyViewHolder(View view) {
            super(view);

            // The field holds the assignee, but it reads the view whose id is assignedBy, since
            // both adapters share one layout.
            assignedTo = view.findViewById(R.id.assignedBy);
            taskType = view.findViewById(R.id.taskType);
            taskName = view.findViewById(R.id.taskName);
            assignDate = view.findViewById(R.id.assignDate);
            dueDate = view.findViewById(R.id.dueDate);
            dueDateCount = view.findViewById(R.id.dueDateCount);
            taskDescription = view.findViewById(R.id.taskDescription);
            status = view.findViewById(R.id.status);
            tv_tasknumber = view.findViewById(R.id.tv_tasknumber);
            lay_card = view.findViewById(R.id.lay_card);
            tv_created_date = view.findViewById(R.id.tv_created_date);
            lay_completed_date = view.findViewById(R.id.lay_completed_date);
            // Starts the completed-date section hidden until a bind shows it for a completed task
            // with both dates.
            lay_completed_date.setVisibility(View.GONE);
            tv_completed_date = view.findViewById(R.id.tv_completed_date);
            card_fullview = view.findViewById(R.id.card_fullview);
            iv_edit = view.findViewById(R.id.iv_edit);
            iv_delete = view.findViewById(R.id.iv_delete);

        }
    }
}
