/*
 * Shows the advance lines of an approval as labelled text: currency, requested amount, approved
 * amount, and an advance type mapped from its code. notifyFilter replaces the list and redraws
 * every row.
 */
package com.crystal.wallethr.travel.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.ApprovalPlanAdvanceModel;

import java.util.List;

public class ApprovalAdvanceDetailsAdapter extends RecyclerView.Adapter<ApprovalAdvanceDetailsAdapter.MyViewHolder> {
    List<ApprovalPlanAdvanceModel> dataList;
    Context context;


    public ApprovalAdvanceDetailsAdapter(List<ApprovalPlanAdvanceModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.travel_details_approval_advance_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ApprovalPlanAdvanceModel model = dataList.get(position);

        // Labels are built by string concatenation, so a null field displays as the text "null"
        // after its label. For example, currencyName "USD" shows "Currency: USD".
        holder.et_currency_type.setText("Currency: "+model.currencyName);
        // Amount is appended using its default string form, with no number formatting.
        holder.et_requested_amount.setText("RequestedAmount: "+model.Amount);
        holder.et_amount.setText("ApprovedAmount: "+model.approvedAmount);
        // AdvanceType must not be null here. Only "C", in any case, writes a type ("Cash"); any
        // other code clears this field.
        if(model.AdvanceType.equalsIgnoreCase("C"))
            holder.et_advance_type.setText("Cash");
        else
            holder.et_advance_type.setText("");

    }

    /**
     * Keeps the caller's list reference and redraws every row. A null list would make getItemCount
     * fail.
     */
    public void notifyFilter(List<ApprovalPlanAdvanceModel> properties) {
        dataList = properties;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the list set by the constructor or by the last notifyFilter call.
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These EditTexts are used only for display and are written only in onBindViewHolder.
         */
        EditText et_amount, et_currency_type, et_advance_type,et_requested_amount;
        RelativeLayout lay_advance_type, lay_currency_type;

        public MyViewHolder(View view) {
            super(view);

            et_amount = (EditText) view.findViewById(R.id.et_amount);
            et_currency_type = view.findViewById(R.id.et_currency_type);
            et_advance_type = view.findViewById(R.id.et_advance_type);
            lay_advance_type = view.findViewById(R.id.lay_advance_type);
            lay_currency_type = view.findViewById(R.id.lay_currency_type);
            et_requested_amount = view.findViewById(R.id.et_requested_amount);

        }
    }
}
