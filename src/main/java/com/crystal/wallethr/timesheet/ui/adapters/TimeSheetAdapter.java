/*
 * Displays daily timesheet entries in a RecyclerView, one card per entry inflated from
 * daily_sheet_view. The list is empty until notifyData hands in a list, which the adapter keeps by
 * reference and redraws in full. Each bind writes the labelled text fields, a coloured status
 * label and the visibility of the edit and delete icons from the entry's flags.
 */
package com.crystal.wallethr.timesheet.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.timesheet.beans.ApiTimeSheetEntry;

import java.util.ArrayList;
import java.util.List;

public class TimeSheetAdapter extends RecyclerView.Adapter<TimeSheetAdapter.DailyViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before the first notifyData call.
     */
    private List<ApiTimeSheetEntry> timeSheetEntries = new ArrayList<>();
    private Context context;

    public TimeSheetAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public DailyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_sheet_view, parent, false);
        return new DailyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyViewHolder holder, int position) {
        ApiTimeSheetEntry entry = timeSheetEntries.get(position);

        holder.project.setText("Project: " + entry.getProjectName());
        holder.task.setText("Task: " + entry.getTaskName());
        holder.workFrom.setText("Work From: " + entry.getWorkFrom());
        holder.hours.setText("Hours: " + entry.getHours());
        holder.remarks.setText("Remarks: " + entry.getRemarks());

        // Status codes 1, 2 and 3 map to Pending, Approved and Rejected. Any other code leaves
        // the status blank in the layout's default colour.
        holder.status.setText("");
        // A recycled holder may still show the green or red of an Approved or Rejected entry, so
        // the colour is reset to the one captured when the holder was built.
        holder.status.setTextColor(holder.defaultStatusColors);
        if (entry.getStatus() == 1) {
            holder.status.setText("Pending");
        }
        else if (entry.getStatus() == 2) {
            holder.status.setText("Approved");
            holder.status.setTextColor(Color.parseColor("#34A835"));
        }
        else if (entry.getStatus() == 3) {
            holder.status.setText("Rejected");
            holder.status.setTextColor(Color.parseColor("#EA4335"));
        }

        // The edit icon shows only when the entry is resetable. GONE rather than INVISIBLE means
        // the hidden icon takes no space.
        if (entry.isResetable()) {
            holder.editEntry.setVisibility(View.VISIBLE);
        }
        else {
            holder.editEntry.setVisibility(View.GONE);
        }

        // The delete icon follows isDeleteable in the same way. Both icons are set on every bind,
        // so a recycled holder never keeps a stale visibility.
        if (entry.isDeleteable()) {
            holder.deleteEntry.setVisibility(View.VISIBLE);
        }
        else {
            holder.deleteEntry.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return timeSheetEntries.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row. Later changes to that
     * list appear only after another notify call.
     */
    public void notifyData(List<ApiTimeSheetEntry> timeSheetEntries) {
        this.timeSheetEntries = timeSheetEntries;
        notifyDataSetChanged();
    }

    public class DailyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView project, task, workFrom, hours, remarks, status;
        AppCompatImageView editEntry, deleteEntry;
        ColorStateList defaultStatusColors;

        public DailyViewHolder(@NonNull View itemView) {
            super(itemView);

            project = itemView.findViewById(R.id.project);
            task = itemView.findViewById(R.id.task);
            workFrom = itemView.findViewById(R.id.workFrom);
            hours = itemView.findViewById(R.id.hours);
            remarks = itemView.findViewById(R.id.remarks);
            status = itemView.findViewById(R.id.status);
            // Captured here, before any bind recolours the view, so it holds the layout's own
            // status colours.
            defaultStatusColors = status.getTextColors();

            editEntry = itemView.findViewById(R.id.editEntry);
            deleteEntry = itemView.findViewById(R.id.deleteEntry);
        }
    }

}
