/*
 * Shows a list of KPI names with one text row per KRAChildrenModel; ManagerRatingKRAItem uses it
 * as the nested list inside each KRA row.
 */
package com.crystal.wallethr.appraisal.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.KRAChildrenModel;

import java.util.List;

public class ManagerRatingKPIItem extends RecyclerView.Adapter<ManagerRatingKPIItem.MyViewHolder> {


    Context context;
    List<KRAChildrenModel> dataList;

    public ManagerRatingKPIItem(List<KRAChildrenModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View V = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_kpi_item, parent, false);
        return new MyViewHolder(V);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Only the KPI name is shown; no other field of the model is used here.
        final KRAChildrenModel model = dataList.get(position);

        holder.tv_kpi.setText(model.getKPIName());

    }

    @Override
    public int getItemCount() {
        // The list passed in must not be null, since its size is read directly.
        return dataList.size();
    }

    /**
     * Swaps in the new list reference and rebinds every row.
     */
    public void notifyFilter(List<KRAChildrenModel> dataList1) {

        dataList = dataList1;
        notifyDataSetChanged();

    }

    /**
     * Holds the single text view for the KPI name.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_kpi;
        public MyViewHolder(final View itemView) {
            super(itemView);

            tv_kpi = itemView.findViewById(R.id.tv_kpi);


        }
    }
}
