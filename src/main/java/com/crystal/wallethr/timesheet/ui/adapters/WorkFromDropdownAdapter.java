/*
 * Lists work-from choices as plain text rows from spinner_item_travel and reports a tap back to
 * the fragment that owns the list. A tap sends the row's position to updateWorkFrom when the
 * fragment is a DailyTimeSheetEntry or a WeeklyTimeSheetEntry; for any other fragment the tap does
 * nothing. The strings arrive through notifyFilter, which keeps the list by reference and redraws
 * every row.
 */
package com.crystal.wallethr.timesheet.ui.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.timesheet.ui.fragments.DailyTimeSheetEntry;
import com.crystal.wallethr.timesheet.ui.fragments.WeeklyTimeSheetEntry;
import com.crystal.wallethr.util.BaseFragment;

import java.util.List;

public class WorkFromDropdownAdapter extends RecyclerView.Adapter<WorkFromDropdownAdapter.MyViewHolder> {
    /**
     * Receives the tap callbacks; its runtime type decides which updateWorkFrom is called.
     */
    private BaseFragment baseFragment;
    private List<String> dataList;

    public WorkFromDropdownAdapter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item_travel, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String spinnerModel = dataList.get(position);
        holder.title.setText(spinnerModel);

        // The listener is set again on each bind, replacing the previous one. It passes the
        // position this row was bound at, which indexes the list given to notifyFilter.
        holder.lay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (baseFragment instanceof DailyTimeSheetEntry) {
                    ((DailyTimeSheetEntry) baseFragment).updateWorkFrom(position);
                }
                else if (baseFragment instanceof WeeklyTimeSheetEntry) {
                    ((WeeklyTimeSheetEntry) baseFragment).updateWorkFrom(position);
                }

            }
        });

    }

    public void notifyFilter(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout lay_view;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            lay_view = itemView.findViewById(R.id.lay_view);

        }
    }

}
