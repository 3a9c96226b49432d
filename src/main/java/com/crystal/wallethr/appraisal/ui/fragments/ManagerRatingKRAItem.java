/*
 * Shows a list of KRAs, each row holding the KRA name and a nested vertical list of its KPI names.
 * Every bind creates a new ManagerRatingKPIItem over the model's KPIchildren, plus a new
 * LinearLayoutManager for that row's inner RecyclerView, so a recycled row always shows the
 * current KRA's KPIs.
 */
package com.crystal.wallethr.appraisal.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.KRAitemModel;

import java.util.List;

public class ManagerRatingKRAItem extends RecyclerView.Adapter<ManagerRatingKRAItem.MyViewHolder> {



    Context context;
    /**
     * Holds only the layout manager created by the most recent bind; each row's inner list keeps
     * its own.
     */
    LinearLayoutManager linearLayoutManager;
    List<KRAitemModel> dataList;

    public ManagerRatingKRAItem(List<KRAitemModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View V = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_kra_item, parent, false);
        return new MyViewHolder(V);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final KRAitemModel model = dataList.get(position);

        holder.tv_kra.setText(model.KRAName);

        // A new inner adapter is built on every bind rather than reused, so a recycled row never
        // shows an earlier KRA's KPIs.
        ManagerRatingKPIItem managerRatingKPIItem = new ManagerRatingKPIItem(model.KPIchildren,context);
        // A LayoutManager can be attached to only one RecyclerView, so each row's inner list needs
        // its own.
        linearLayoutManager = new LinearLayoutManager(context);
        holder.rv_kpi.setLayoutManager(linearLayoutManager);
        holder.rv_kpi.setItemAnimator(new DefaultItemAnimator());
        holder.rv_kpi.setAdapter(managerRatingKPIItem);



    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Swaps in the new KRA list and rebinds every row, which also rebuilds each row's nested KPI
     * adapter.
     */
    public void notifyFilter(List<KRAitemModel> dataList1) {

        dataList = dataList1;
        notifyDataSetChanged();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_kra;
        RecyclerView rv_kpi;
        public MyViewHolder(final View itemView) {
            super(itemView);

            // The KRA name is shown in the layout view with id tv_title.
            tv_kra = itemView.findViewById(R.id.tv_title);
            rv_kpi = itemView.findViewById(R.id.rv_kpi);


        }
    }
}
