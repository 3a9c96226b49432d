/*
 * Lists hotel bookings as cards showing the travel mode, the from and to locations, the travel id,
 * the plan type and a status label. Tapping a card passes the booking's HotelBookingId and PlanId,
 * as strings, to the owning TravelHotelBooking fragment's viewDetails, with false as the third
 * argument. notifyFilter swaps in a new list and redraws all rows.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.TravelSelfHotelBookingModel;
import com.crystal.wallethr.travel.ui.fragments.TravelHotelBooking;
import com.crystal.wallethr.util.TravelStatusHelper;

import java.util.List;

public class TravelHotelBookingAdapter extends RecyclerView.Adapter<TravelHotelBookingAdapter.MyViewHolder> {

    List<TravelSelfHotelBookingModel> dataList;
    /**
     * Owning fragment, typed concretely so that card taps can call its viewDetails directly.
     */
    TravelHotelBooking fragment;

    public TravelHotelBookingAdapter(List<TravelSelfHotelBookingModel> dataList, TravelHotelBooking planListFragment) {
        this.dataList = dataList;
        this.fragment = planListFragment;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.travel_hotel_booking_item,parent,false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final TravelSelfHotelBookingModel data = dataList.get(position);
        Log.e("TravelHotelAdapter", "TravelHotelBooking position: "+ position);
        // A null ModeOfTravelName is passed through unchanged, and only a non-null one is trimmed.
        // The location names below are trimmed with no such check, so they must be non-null.
        holder.tv_ModeOfTravelName.setText(data.ModeOfTravelName == null ? data.ModeOfTravelName: data.ModeOfTravelName.trim());

        holder.tv_from.setText(data.FromLocationName.trim());
        holder.tv_to.setText(data.ToLocationName.trim());
        holder.tv_travel_id.setText(data.FormattedTravelId);
        holder.tv_plan_type.setText(data.PlanType);


        // When Status is present, its int value is turned into a label by TravelStatusHelper. When
        // it is absent, the text is cleared so that a recycled card shows no stale status.
        if ( data.Status != null)holder.tv_status.setText(TravelStatusHelper.getStatus(data.Status.intValue()));
        else holder.tv_status.setText("");

        holder.lay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns each id into the text form that viewDetails takes.
                fragment.viewDetails(String.valueOf(data.HotelBookingId), String.valueOf(data.PlanId), false );
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_ModeOfTravelName, tv_from, tv_to, tv_status, tv_travel_id, tv_booking_status, tv_plan_type;
        LinearLayout lay_card;

        public MyViewHolder( View itemView) {
            super(itemView);

            // The layout ids differ from the field names: the travel mode goes into
            // tv_traveller_name, and the from and to locations go into the date views.
            tv_ModeOfTravelName = itemView.findViewById(R.id.tv_traveller_name);
            tv_from = itemView.findViewById(R.id.tv_fromDate);
            tv_to = itemView.findViewById(R.id.tv_to_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            lay_card = itemView.findViewById(R.id.lay_card);
            tv_travel_id = itemView.findViewById(R.id.tv_travel_id);
            tv_plan_type = itemView.findViewById(R.id.tv_plan_type);
        }
    }

    /**
     * Keeps the given list reference itself, logs its size and redraws all rows; dataList must be
     * non-null for the size call.
     */
    public void notifyFilter( List<TravelSelfHotelBookingModel>  dataList){
        this.dataList = dataList;
        Log.e("TravelHotelAdapter", "TravelHotelBooking size "+ dataList.size());
        this.notifyDataSetChanged();
    }
}
