/*
 * Displays weekly timesheet entries, one card per project and task from weekly_sheet_view, with a
 * nested row for each day. Each bind empties the card's entriesLayout and refills it with freshly
 * inflated weekly_entry_view rows built from the entry's items. Each row shows a reformatted date,
 * the hours, the remarks and a status label. The edit and delete icons follow the entry's
 * resetable and deleteable flags, and notifyData swaps in a new list and redraws everything.
 */
package com.crystal.wallethr.timesheet.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timesheet.beans.WeeklyEntryModel;
import com.crystal.wallethr.timesheet.beans.WeeklyItems;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class WeeklyTimeSheetAdapter extends RecyclerView.Adapter<WeeklyTimeSheetAdapter.DailyViewHolder> {
    /**
     * Empty until notifyData is called, so no cards are shown before the first call.
     */
    private List<WeeklyEntryModel> weeklyEntryModelList = new ArrayList<>();
    /**
     * Used to get the LayoutInflater for the per-day rows.
     */
    private Context context;

    public WeeklyTimeSheetAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public DailyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weekly_sheet_view, parent, false);
        return new DailyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DailyViewHolder holder, int position) {
        WeeklyEntryModel entry = weeklyEntryModelList.get(position);

        holder.project.setText("Project: " + entry.getProjectName());
        holder.task.setText("Task: " + entry.getTaskName());
        holder.workFrom.setText("Work From: " + entry.getWorkFrom());

        // Recycled holders still carry the rows of their previous entry
        holder.entriesLayout.removeAllViews();

        // A null items list leaves the card with no day rows, and so does an empty one.
        if (entry.items != null) {
            for (WeeklyItems item : entry.items) {

                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Because the parent is null, the root of weekly_entry_view gets no layout params
                // here. The addView call below supplies MATCH_PARENT width and height instead.
                View row = inflater.inflate(R.layout.weekly_entry_view, null);

                AppCompatTextView date = row.findViewById(R.id.date);
                try {
                    // item.date is parsed with ISO_FORMAT_TYPE_2 and re-formatted with
                    // DATE_FORMAT. If parsing fails, the stack trace is printed and the date view
                    // keeps the text the layout defines.
                    date.setText(DateTimeHelper.DATE_FORMAT.format(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(item.date)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                AppCompatTextView hours = row.findViewById(R.id.hours);
                hours.setText(item.Hours);

                AppCompatTextView remarks = row.findViewById(R.id.remarks);
                remarks.setText(item.Remarks);

                AppCompatTextView status = row.findViewById(R.id.status);
                // This uses the same mapping as the daily list: 1 is Pending, 2 is Approved in
                // green and 3 is Rejected in red. Each row is newly inflated, so no colour reset
                // is needed, and any other code keeps the layout's defaults.
                if (item.getStatus() == 1) {
                    status.setText("Pending");
                }
                else if (item.getStatus() == 2) {
                    status.setText("Approved");
                    status.setTextColor(Color.parseColor("#34A835"));
                }
                else if (item.getStatus() == 3) {
                    status.setText("Rejected");
                    status.setTextColor(Color.parseColor("#EA4335"));
                }

                holder.entriesLayout.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            }

        }

        // Both icons are set on every bind, to VISIBLE or GONE, so recycled cards carry no stale
        // state.
        if (entry.isResetable()) {
            holder.editEntry.setVisibility(View.VISIBLE);
        }
        else {
            holder.editEntry.setVisibility(View.GONE);
        }

        if (entry.isDeleteable()) {
            holder.deleteEntry.setVisibility(View.VISIBLE);
        }
        else {
            holder.deleteEntry.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return weeklyEntryModelList.size();
    }

    /**
     * Keeps the given list by reference and triggers a full rebind of all cards.
     */
    public void notifyData(List<WeeklyEntryModel> weeklyEntryModelList) {
        this.weeklyEntryModelList = weeklyEntryModelList;
        notifyDataSetChanged();
    }

    public class DailyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView project, task, workFrom;
        AppCompatImageView editEntry, deleteEntry;
        LinearLayout entriesLayout;

        public DailyViewHolder(@NonNull View itemView) {
            super(itemView);

            project = itemView.findViewById(R.id.project);
            task = itemView.findViewById(R.id.task);
            workFrom = itemView.findViewById(R.id.workFrom);
            // Container that onBindViewHolder clears and refills with one row per WeeklyItems.
            entriesLayout = itemView.findViewById(R.id.entriesLayout);

            editEntry = itemView.findViewById(R.id.editEntry);
            deleteEntry = itemView.findViewById(R.id.deleteEntry);
        }
    }

}
