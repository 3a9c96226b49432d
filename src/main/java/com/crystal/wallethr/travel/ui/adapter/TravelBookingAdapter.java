/*
 * Shows travel ticket bookings as cards with the mode of travel, from and to locations, formatted
 * travel id, plan type and a status label. Tapping a card calls viewDetails on the
 * TravelTicketBooking fragment with the booking's TravelBookingId and PlanId and false, so that
 * fragment opens the details. notifyFilter replaces the list and redraws all rows.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.TravelTicketBookingModel;
import com.crystal.wallethr.travel.ui.fragments.TravelTicketBooking;
import com.crystal.wallethr.util.TravelStatusHelper;

import java.util.List;

public class TravelBookingAdapter extends RecyclerView.Adapter<TravelBookingAdapter.MyViewHolder>{
    List<TravelTicketBookingModel> dataList;
    TravelTicketBooking fragment;


    public TravelBookingAdapter(List<TravelTicketBookingModel> dataList, TravelTicketBooking fragment) {
        this.dataList = dataList;

        this.fragment = fragment;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.travel_ticket_booking_item, parent, false);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position){
        final TravelTicketBookingModel result = dataList.get(position);

        // Trims only when the mode is non-null. A null mode passes through unchanged, and setText
        // shows it as empty.
        String mode = (result.ModeOfTravelName==null)?result.ModeOfTravelName:result.ModeOfTravelName.trim();

        holder.tv_ModeOfTravelName.setText(mode);
        holder.tv_from.setText(result.FromLocationName.trim());
        holder.tv_to.setText(result.ToLocationName.trim());
        holder.tv_travel_id.setText(result.FormattedTravelId);
        holder.tv_plan_type.setText(result.PlanType);
        // A null status shows as blank. Any other value is passed through
        // TravelStatusHelper.getStatus, and the result is shown.
        if (result.Status!=null){
            holder.tv_status.setText(TravelStatusHelper.getStatus(result.Status));
        } else {
            // Clearing the status matters because a recycled holder may still show an earlier
            // row's label.
            holder.tv_status.setText("");
        }

        holder.lay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               
                // result is the row captured at bind time, so the ids sent belong to the tapped
                // card.
                fragment.viewDetails(result.TravelBookingId,result.PlanId,false);
            }
        });



    }

    /**
     * Keeps the passed list itself, not a copy, and redraws every row. The list must be non-null
     * because getItemCount calls size on it.
     */
    public void notifyFilter(List<TravelTicketBookingModel> filterScheduleDataModel) {
        this.dataList = filterScheduleDataModel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_from, tv_to, tv_travel_id, tv_ModeOfTravelName, tv_status, tv_plan_type;
        LinearLayout lay_card;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The mode of travel goes into the view with id tv_traveller_name, and the from and to
            // locations go into tv_fromDate and tv_to_date.
            tv_ModeOfTravelName = itemView.findViewById(R.id.tv_traveller_name);
            tv_from = itemView.findViewById(R.id.tv_fromDate);
            tv_to = itemView.findViewById(R.id.tv_to_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            lay_card = itemView.findViewById(R.id.lay_card);
            tv_travel_id = itemView.findViewById(R.id.tv_travel_id);
            tv_plan_type = itemView.findViewById(R.id.tv_plan_type);


        }
    }






}
