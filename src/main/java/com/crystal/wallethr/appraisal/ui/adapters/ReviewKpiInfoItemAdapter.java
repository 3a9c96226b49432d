/*
 * Binds a list of KPI entries into rating-info rows for a RecyclerView. onCreateViewHolder
 * inflates the row layout, MyViewHolder looks up its views once, and onBindViewHolder fills them
 * from the entry at each position. The remarks, manager rating and manager remarks blocks appear
 * only when their data is present. notifyFilter swaps in a new list and redraws every row.
 */
package com.crystal.wallethr.appraisal.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.KRAChildrenModel;

import java.util.List;

public class ReviewKpiInfoItemAdapter extends RecyclerView.Adapter<ReviewKpiInfoItemAdapter.MyViewHolder> {
    Context context;
    List<KRAChildrenModel> dataList;

    public ReviewKpiInfoItemAdapter(List<KRAChildrenModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ReviewKpiInfoItemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_rating_info_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewKpiInfoItemAdapter.MyViewHolder holder, int position) {
        // Each optional block sets its visibility in both branches, because a recycled holder
        // keeps whatever state the previous entry left on it.
        KRAChildrenModel data = dataList.get(position);
        holder.tv_kra.setText(data.getKPIName());
        if (data.getRemarks() != null && !data.getRemarks().isEmpty()) {
            holder.tv_remarks.setText(data.getRemarks());
            holder.lay_remarks.setVisibility(View.VISIBLE);
        } else {
            holder.lay_remarks.setVisibility(View.GONE);
        }
        Number managerRating = data.getManagerRating();
        // Only a positive rating is shown; null, zero or a negative value hides the block. The
        // text comes from string concatenation, so an Integer 4 shows as "4" and a Double 4.0 as
        // "4.0".
        if (managerRating != null && managerRating.doubleValue() > 0) {
            holder.lay_manager_rating.setVisibility(View.VISIBLE);
            holder.tv_manager_rating.setText("" + data.getManagerRating());
        } else {
            holder.lay_manager_rating.setVisibility(View.GONE);
        }
        if (data.getManagerRemarks() != null && data.getManagerRemarks().length() > 0) {
            holder.lay_manager_remarks.setVisibility(View.VISIBLE);
            holder.tv_manager_remarks.setText("" + data.getManagerRemarks());
        } else {
            holder.lay_manager_remarks.setVisibility(View.GONE);
        }

        holder.tv_title.setText("KPI");
    }

    /**
     * Keeps a reference to the caller's list instead of copying it, then redraws all rows, so
     * later changes the caller makes to that list appear on the next bind.
     */
    public void notifyFilter(List<KRAChildrenModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // dataList must not be null here, since its size is read directly.
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_kra, tv_remarks, tv_manager_rating, tv_manager_remarks, tv_title;
        LinearLayout lay_remarks, lay_associate_rating, lay_manager_rating, lay_manager_remarks;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_kra = itemView.findViewById(R.id.tv_kra);
            tv_remarks = itemView.findViewById(R.id.tv_remarks);
            lay_remarks = itemView.findViewById(R.id.lay_remarks);
            lay_manager_remarks = itemView.findViewById(R.id.lay_manager_remarks);
            tv_manager_remarks = itemView.findViewById(R.id.tv_manager_remarks);
            lay_manager_rating = itemView.findViewById(R.id.lay_manager_rating);
            tv_manager_rating = itemView.findViewById(R.id.tv_manager_rating);
            // The associate-rating block is hidden once per holder and onBindViewHolder never
            // touches it, so no row of this adapter displays it.
            lay_associate_rating = itemView.findViewById(R.id.lay_associate_rating);
            lay_associate_rating.setVisibility(View.GONE);
        }
    }
}
