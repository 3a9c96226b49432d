/*
 * Shows each travel entry of an expense claim as a read-only row. A row covers the route, travel
 * date, purpose, booking type, remarks, departure and arrival dates and details, stay type, and
 * optional check-in, check-out and stay-details sections. Each optional section is shown or hidden
 * on every bind according to its data, so recycled rows do not carry over sections from another
 * entry. Rows take no clicks, and notifyFilter replaces the list and redraws all rows.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.travel.beans.ExpenseTravelEntryDetails;

import java.util.List;

public class ExpenseClaimTravelDetailsAdapter extends RecyclerView.Adapter<ExpenseClaimTravelDetailsAdapter.MyViewHolder> {

    List<ExpenseTravelEntryDetails> dataList;
    Context context;

    public ExpenseClaimTravelDetailsAdapter(List<ExpenseTravelEntryDetails> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expense_claim_travel_details_items, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        ExpenseTravelEntryDetails data = dataList.get(position);

        Log.e("ExpenseClaim", "ExpenseClaim data pos " + data);
        // FromLocation is trimmed and must not be null, because trim is called on it; ToLocation
        // is shown as given.
        holder.tv_from_location.setText(data.FromLocation.trim());
        holder.tv_to_location.setText(data.ToLocation);
        // All dates in the row pass through the shared DateTimeHelper.DateFormat, so they share
        // one display format.
        holder.tv_travel_date.setText(DateTimeHelper.DateFormat.format(data.TravelDate));
        holder.tv_purpose.setText(data.TravelPurpose);

        // Only "S", in any case, sets the text "Self". Other values clear tv_type.
        if (data.TicketBooking.equalsIgnoreCase("S")) {
            holder.tv_type.setText("Self");
        } else {
            holder.tv_type.setText("");
        }

        holder.tv_remarks.setText(data.Remarks);

        holder.tv_departure_date.setText(DateTimeHelper.DateFormat.format(data.DepartureDate));
        holder.tv_arrival_date.setText(DateTimeHelper.DateFormat.format(data.ArrivalDate));

        // The view named tv_departure_details shows the entry's ArrivalDetails.
        holder.tv_departure_details.setText(data.ArrivalDetails);

        holder.tv_departure_details.setText(data.ArrivalDetails);

        // Stay follows the same rule as the booking type, and like TicketBooking it must not be
        // null, since equalsIgnoreCase is called on it.
        if (data.Stay.equalsIgnoreCase("S")) {
            holder.tv_stay_type.setText("Self");
        } else {
            holder.tv_stay_type.setText("");
        }

        // The check-in section shows only when CheckInDate is non-null. It is set in both branches
        // so that a recycled row drops another entry's section.
        if (data.CheckInDate != null) {
            holder.lay_checkin.setVisibility(View.VISIBLE);
            holder.tv_check_in.setText(DateTimeHelper.DateFormat.format(data.CheckInDate));
        } else {
            holder.lay_checkin.setVisibility(View.GONE);
        }


        // The check-out section follows the same rule, keyed on CheckOutDate.
        if (data.CheckOutDate != null) {
            holder.lay_checkout.setVisibility(View.VISIBLE);
            holder.tv_check_out.setText(DateTimeHelper.DateFormat.format(data.CheckOutDate));
        } else {
            holder.lay_checkout.setVisibility(View.GONE);
        }

        // Stay details come from CheckOutDetails and are shown only when StringUtil.isNullOrEmpty
        // returns false for it.
        if (!StringUtil.isNullOrEmpty(data.CheckOutDetails)) {
            holder.tv_stay_details.setText(data.CheckOutDetails);
            holder.lay_checkout_details.setVisibility(View.VISIBLE);
        } else {
            holder.lay_checkout_details.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the list reference and logs it, then rebinds all rows.
     */
    public void notifyFilter(List<ExpenseTravelEntryDetails> filterlist) {
        dataList = filterlist;
        Log.e("ExpenseClaim", "ExpenseClaim filterlist " + filterlist);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Finds every row view once when the layout is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_from_location, tv_to_location, tv_travel_date, tv_purpose, tv_type,
                tv_remarks, tv_mode, tv_departure_date, tv_arrival_date, tv_departure_details, tv_check_in,
                tv_check_out, tv_stay_details, tv_stay_type;

        LinearLayout lay_checkin, lay_checkout, lay_stay_type, lay_stay_details, lay_checkout_details;

        public MyViewHolder(View view) {
            super(view);
            tv_from_location = (TextView) view.findViewById(R.id.tv_from_location);
            tv_to_location = (TextView) view.findViewById(R.id.tv_to_location);
            tv_travel_date = view.findViewById(R.id.tv_travel_date);
            tv_purpose = view.findViewById(R.id.tv_purpose);
            tv_type = view.findViewById(R.id.tv_type);
            tv_remarks = view.findViewById(R.id.tv_remarks);
            tv_mode = view.findViewById(R.id.tv_mode);
            tv_departure_date = view.findViewById(R.id.tv_departure_date);
            tv_arrival_date = view.findViewById(R.id.tv_arrival_date);
            tv_departure_details = view.findViewById(R.id.tv_departure_details);
            tv_check_in = view.findViewById(R.id.tv_check_in);
            tv_check_out = view.findViewById(R.id.tv_check_out);
            tv_stay_details = view.findViewById(R.id.tv_stay_details);
            tv_stay_type = view.findViewById(R.id.tv_stay_type);
            lay_checkin = view.findViewById(R.id.lay_checkin);
            lay_checkout = view.findViewById(R.id.lay_checkout);
            lay_stay_type = view.findViewById(R.id.lay_stay_type);
            lay_stay_details = view.findViewById(R.id.lay_stay_details);
            lay_checkout_details = view.findViewById(R.id.lay_checkout_details);
        }
    }
}
