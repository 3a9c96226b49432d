/*
 * Fills a dialog list with settlement details, one row per SettlementDetailModel. Each row shows
 * the advance, spent, refunded, currency and final amount as text. notifyFilter replaces the list
 * and redraws every row, and the adapter reads only the current list for both count and binding.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.SettlementDetailModel;

import java.util.List;

public class DialogSettlementInfoAdapter extends RecyclerView.Adapter<DialogSettlementInfoAdapter.MyViewHolder> {

    List<SettlementDetailModel> dataList;
    Context context;

    public DialogSettlementInfoAdapter(List<SettlementDetailModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_settlement_info_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        SettlementDetailModel model = dataList.get(position);

        // Concatenating with "" turns each field into text whatever its type, and a null field
        // shows as "null" under Java string conversion.
        holder.tv_advance.setText("" + model.AdvaceAmount);
        holder.tv_spent.setText("" + model.SpentAmount);
        holder.tv_refund.setText("" + model.Refunded);
        holder.tv_currency.setText("" + model.CurrencyCode);
        holder.tv_amount.setText("" + model.FinalAmount);

    }

    /**
     * Keeps the given list by reference rather than copying it. notifyDataSetChanged then makes
     * the RecyclerView rebind every visible row against the new list.
     */
    public void notifyFilter(List<SettlementDetailModel> filterlist) {
        dataList = filterlist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the five amount and currency TextViews of one inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_advance, tv_spent, tv_refund, tv_currency, tv_amount;


        public MyViewHolder(View view) {
            super(view);
            tv_advance = (TextView) view.findViewById(R.id.tv_advance);
            tv_spent = (TextView) view.findViewById(R.id.tv_spent);
            tv_refund = view.findViewById(R.id.tv_refund);
            tv_currency = view.findViewById(R.id.tv_currency);
            tv_amount = view.findViewById(R.id.tv_amount);

        }
    }
}
