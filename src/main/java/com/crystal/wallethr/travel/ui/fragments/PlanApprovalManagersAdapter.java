/*
 * Shows the approving managers as rows of plan_approval_manager_item, each with the manager's
 * name, approval level and remarks. notifyFilter replaces the list and redraws every row.
 */
package com.crystal.wallethr.travel.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.PlanApprovalManagerModel;

import java.util.List;

public class PlanApprovalManagersAdapter extends RecyclerView.Adapter<PlanApprovalManagersAdapter.MyViewHolder> {
    List<PlanApprovalManagerModel> dataList;
    Context context;

    public PlanApprovalManagersAdapter(List<PlanApprovalManagerModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public PlanApprovalManagersAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_approval_manager_item, parent, false);
        return new PlanApprovalManagersAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanApprovalManagersAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final PlanApprovalManagerModel data = dataList.get(position);


        holder.tv_manager_name.setText(data.AssociateName);
        // The level name is followed by the bracketed level number; LevelName "Manager" with
        // ApprovalLevel 2 shows "Manager[ 2 ]".
        holder.tv_level_name.setText(data.LevelName + "[ "+data.ApprovalLevel +" ]");
        holder.tv_remarks.setText(data.ApprovalRemarks);


    }

    /**
     * Replaces the list reference and redraws all rows; getItemCount then reports the new list's
     * size.
     */
    public void notifyFilter(List<PlanApprovalManagerModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_manager_name, tv_level_name, tv_remarks;

        /**
         * Finds the three text views once per inflated row so binding only sets text.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_manager_name = itemView.findViewById(R.id.tv_manager_name);
            tv_level_name = itemView.findViewById(R.id.tv_level_name);
            tv_remarks = itemView.findViewById(R.id.tv_remarks);

        }
    }
}
