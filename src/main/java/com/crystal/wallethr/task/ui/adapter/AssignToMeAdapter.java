/*
 * Builds one card row per task for the TaskAssignToMe screen, showing who assigned the task,
 * whether it is private or public, its dates, its status and its day counts. RecyclerView calls
 * onCreateViewHolder to inflate task_assign_to_me_items and cache the row's views in MyViewHolder.
 * It then calls onBindViewHolder to fill those views from the item at each position. Taps on a
 * card, the edit icon or the delete icon are handed back to the owning fragment, with either the
 * bound item or its TaskId. The fragment swaps in a new list through notifyFilter, which redraws
 * every row.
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
import com.crystal.wallethr.task.beans.TaskMyTaskModel;
import com.crystal.wallethr.task.ui.fragments.TaskAssignToMe;

import java.util.List;

public class AssignToMeAdapter extends RecyclerView.Adapter<AssignToMeAdapter.MyViewHolder> {
    /**
     * Rows currently shown; notifyFilter replaces the whole list, so getItemCount and
     * onBindViewHolder always read the latest one.
     */
    List<TaskMyTaskModel> dataList;
    /**
     * Supplies the Context used for color lookups and receives the view, edit and delete
     * callbacks, so it must still be attached while rows are bound.
     */
    TaskAssignToMe fragment;
    int managedBy;

    public AssignToMeAdapter(List<TaskMyTaskModel> dataList, TaskAssignToMe fragment, int managedBy) {
        this.dataList = dataList;
        this.fragment = fragment;
        this.managedBy = managedBy;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while still
        // applying the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_assign_to_me_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Holders are recycled, so any view set below must get a value on every path, or it keeps
        // what an earlier task put there.
        TaskMyTaskModel data = dataList.get(position);
        // For an associate named A with code 17 this reads "A [17]".
        holder.assignedBy.setText(data.getAssociateName() + " [" + data.getAssociateCode() + "]");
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
        if (data.getDueDate() != null){

            holder.dueDate.setText(DateTimeHelper.DATE_FORMAT.format(data.getDueDate()));

        } else {
            holder.dueDate.setText("");
        }

        // The completed-date section shows only when both the completion and due dates exist and
        // the status is Completed or Completed Verified; every other path hides it and clears both
        // the completed text and the day count.
        if (data.getCompletedDate() != null && data.getDueDate() != null) {
            if (data.getStatus().equalsIgnoreCase("Completed") || data.getStatus().equalsIgnoreCase("Completed Verified")) {
                // Compares millisecond timestamps: finishing strictly before the due instant gives
                // blue, and finishing at or after it gives brown_medium. A task due at midnight on
                // the 10th and finished on the 9th is blue.
                if (data.getCompletedDate().getTime() < data.getDueDate().getTime()) {
                    holder.tv_completed_date.setTextColor(fragment.getContext().getResources().getColor(R.color.blue));
                } else {
                    holder.tv_completed_date.setTextColor(fragment.getContext().getResources().getColor(R.color.brown_medium));
                }
                holder.lay_completed_date.setVisibility(View.VISIBLE);
                holder.tv_completed_date.setText(DateTimeHelper.DD_MM_YYYY_HH_MM_12_HOURS.format(data.getCompletedDate()));
                // Three overdue days display as " [3]"; zero or a negative count clears the field.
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
        }else{
            holder.lay_completed_date.setVisibility(View.GONE);
            holder.tv_completed_date.setText("");
            holder.dueDateCount.setText("");
        }
        if (data.getCreatedDate() != null) {
            holder.tv_created_date.setText(DateTimeHelper.DD_MM_YYYY_HH_MM_12_HOURS.format(data.getCreatedDate()));
        }
        // This runs after the block above, so a positive pending count replaces any overdue count;
        // with 2 pending days the field reads " [2]".
        if (data.getPendingDays() > 0) {
            holder.dueDateCount.setText(" [" + data.getPendingDays() + "]");
        }
        // Only a null description hides the field; an empty string leaves it visible but blank.
        if (data.getTaskDescription() == null) {
            holder.taskDescription.setVisibility(View.GONE);
        }else {
            holder.taskDescription.setVisibility(View.VISIBLE);
            holder.taskDescription.setText(data.getTaskDescription());
        }

        holder.status.setText(data.getStatus());
        holder.tv_tasknumber.setText(data.getTaskNumer());
        // Status matching ignores case; a status outside these five groups keeps the text color
        // the view already had.
        if (data.getStatus().equalsIgnoreCase("Completed") || data.getStatus().equalsIgnoreCase("Completed Verified")){
            holder.status.setTextColor(fragment.getContext().getResources().getColor(R.color.green));
        }else if (data.getStatus().equalsIgnoreCase("Work in progress")){
            holder.status.setTextColor(fragment.getContext().getResources().getColor(R.color.orange));
        }else if (data.getStatus().equalsIgnoreCase("Pending")){
            holder.status.setTextColor(fragment.getContext().getResources().getColor(R.color.brown_medium));
        }else if (data.getStatus().equalsIgnoreCase("Abandoned")){
            holder.status.setTextColor(fragment.getContext().getResources().getColor(R.color.red));
        }else if (data.getStatus().equalsIgnoreCase("Reassign")){
            holder.status.setTextColor(fragment.getContext().getResources().getColor(R.color.blue));
        }

        // Only Completed and Abandoned take the hiding branch; Completed Verified falls through to
        // the visible branch.
        if (data.getStatus().equalsIgnoreCase("Completed") || data.getStatus().equalsIgnoreCase("Abandoned")) {
            holder.iv_edit.setVisibility(View.GONE);
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            holder.iv_edit.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind and capture this position's item, so a recycled
        // holder reports the task it currently shows.
        holder.card_fullview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.viewDetails(data);
            }
        });
        holder.iv_edit.setVisibility(View.GONE);
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.onEditTask(data);
            }
        });
        holder.iv_delete.setVisibility(View.GONE);
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete hands the fragment only the task's id, not the whole item.
                fragment.requestDeleteTask(data.TaskId);
            }
        });
    }

    /**
     * Keeps the caller's list reference rather than a copy. notifyDataSetChanged redraws every
     * row, without per-item animations.
     */
    public void notifyFilter(List<TaskMyTaskModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // dataList must be non-null; an empty list shows no rows.
        return dataList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView assignedBy, taskType, taskName, assignDate, dueDate, dueDateCount, taskDescription, status, tv_tasknumber, tv_created_date, tv_completed_date;
        LinearLayout lay_card;
        LinearLayout lay_completed_date;
        CardView card_fullview;
        ImageView  iv_edit, iv_delete;

        public MyViewHolder(View view) {
            super(view);

            assignedBy = view.findViewById(R.id.assignedBy);
            taskType = view.findViewById(R.id.taskType);
            taskName = view.findViewById(R.id.taskName);
            assignDate = view.findViewById(R.id.assignDate);
            dueDate = view.findViewById(R.id.dueDate);
            dueDateCount = view.findViewById(R.id.dueDateCount);
            taskDescription = view.findViewById(R.id.taskDescription);
            status = view.findViewById(R.id.status);
            tv_tasknumber = view.findViewById(R.id.tv_tasknumber);
            card_fullview = view.findViewById(R.id.card_fullview);
            lay_card = view.findViewById(R.id.lay_card);
            tv_created_date = view.findViewById(R.id.tv_created_date);
            lay_completed_date = view.findViewById(R.id.lay_completed_date);
            // Starts the completed-date section hidden; onBindViewHolder turns it on only for
            // completed tasks that have both dates.
            lay_completed_date.setVisibility(View.GONE);
            tv_completed_date = view.findViewById(R.id.tv_completed_date);
            iv_delete = view.findViewById(R.id.iv_delete);

            iv_edit = view.findViewById(R.id.iv_edit);
        }
    }
}
