/*
 * Shows a read-only list of travellers for ticket details, setting the associate code, associate
 * name and traveller name from each ITravelersData row. Rows have no listeners and no editable
 * state, and notifyFilter swaps in a new list and redraws all rows.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.ITravelersData;

import java.util.List;

public class TicketDetailsTravellersItemAdapter extends RecyclerView.Adapter<TicketDetailsTravellersItemAdapter.MyViewHolder> {
    List<ITravelersData> dataList;
    Context context;



    /**
     * Keeps the caller's list itself, so later changes to it appear once the adapter is notified.
     */
    public TicketDetailsTravellersItemAdapter(List<ITravelersData> dataList, Context context) {
        this.dataList = dataList;

        this.context = context;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.travel_ticket_details_travellers_item, parent, false);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ITravelersData result = dataList.get(position);
        // The getter results go straight to setText, and a null value shows as empty text.
        holder.tv_associate_code.setText(result.getAssociateCode());
        holder.tv_employee_name.setText(result.getAssociateName());
        holder.tv_traveller_name.setText(result.getTravellerName());






    }

    /**
     * Keeps the passed list itself, not a copy. It must be non-null because getItemCount calls
     * size on it.
     */
    public void notifyFilter(List<ITravelersData> filterScheduleDataModel) {
        this.dataList = filterScheduleDataModel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the three text views found once per inflated row, so binding does no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_associate_code, tv_employee_name, tv_traveller_name;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_associate_code = itemView.findViewById(R.id.tv_associate_code);
            tv_employee_name = itemView.findViewById(R.id.tv_employee_name);
            tv_traveller_name = itemView.findViewById(R.id.tv_traveller_name);


        }
    }
}
