/*
 * Shows a KRA's KPI children, one row each with the KPI name and, when present, the remarks, the
 * manager's rating and the manager's remarks. Sections with nothing to show are hidden row by row,
 * and the associate-rating section is always hidden. notifyFilter swaps in a new list and redraws
 * every row.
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

public class RatingKpiInfoItemAdapter extends RecyclerView.Adapter<RatingKpiInfoItemAdapter.MyViewHolder> {

    Context context;
    List<KRAChildrenModel> dataList;


    public RatingKpiInfoItemAdapter(List<KRAChildrenModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_rating_kpi_info_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final KRAChildrenModel data = dataList.get(position);

        holder.tv_kra.setText(data.getKPIName());
        // Remarks show only when non-null and non-empty; otherwise the whole section is GONE, so
        // no blank label is left.
        if (data.getRemarks() != null && !data.getRemarks().isEmpty()) {
            holder.tv_remarks.setText(data.getRemarks());
            holder.lay_remarks.setVisibility(View.VISIBLE);
        } else {
            holder.lay_remarks.setVisibility(View.GONE);
        }

        // A null, zero or negative manager rating hides the section, so a rating of 0 is treated
        // the same as no rating.
        if (data.getManagerRating() != null && data.getManagerRating() > 0) {
            holder.lay_manager_rating.setVisibility(View.VISIBLE);
            holder.tv_manager_rating.setText(data.getManagerRating() + "");
        } else {
            holder.lay_manager_rating.setVisibility(View.GONE);
        }

        // Manager remarks show only when non-null and of positive length.
        if (data.getManagerRemarks() != null && data.getManagerRemarks().length() > 0) {
            holder.lay_manager_remarks.setVisibility(View.VISIBLE);
            holder.tv_manager_remarks.setText(data.getManagerRemarks() + "");
        } else {
            holder.lay_manager_remarks.setVisibility(View.GONE);
        }

        // The row title is fixed to "KPI" on every bind.
        holder.tv_title.setText("KPI");
    }

    /**
     * Replaces the list reference and rebinds all rows.
     */
    public void notifyFilter(List<KRAChildrenModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_kra, tv_remarks, tv_manager_remarks, tv_manager_rating, tv_title;
        LinearLayout lay_remarks, lay_manager_remarks, lay_manager_rating, lay_associate_rating;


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
            lay_associate_rating = itemView.findViewById(R.id.lay_associate_rating);

            // The associate-rating section is hidden when the holder is created, and no bind shows
            // it again.
            lay_associate_rating.setVisibility(View.GONE);
        }
    }
}
