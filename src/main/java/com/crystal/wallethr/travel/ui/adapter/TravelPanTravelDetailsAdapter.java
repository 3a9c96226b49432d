/*
 * Shows each travel leg in a travel_details_travel_item row: origin and destination labels, the
 * formatted travel date, a ticket-booking label, the purpose, and remarks and arrival sections
 * that appear only when they have content. Edit and delete icons pass the bound position to the
 * TravelPlanEntry host, which makes the list changes. notifyFilter swaps in a new list and redraws
 * every row.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.travel.beans.ApiTravelPlanTravelDetailsModel;
import com.crystal.wallethr.travel.ui.fragments.TravelPlanEntry;

import java.util.List;

public class TravelPanTravelDetailsAdapter extends RecyclerView.Adapter<TravelPanTravelDetailsAdapter.MyViewHolder> {

    List<ApiTravelPlanTravelDetailsModel> dataList;
    TravelPlanEntry context;
    Fragment fragment;
    public Object adapter;

    public TravelPanTravelDetailsAdapter(List<ApiTravelPlanTravelDetailsModel> dataList, TravelPlanEntry context) {
        this.dataList = dataList;
        this.context = context;

    }

    @Override
    public TravelPanTravelDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_details_travel_item, parent, false);
        return new MyViewHolder(mView);
    }


    @Override
    public void onBindViewHolder(final TravelPanTravelDetailsAdapter.MyViewHolder holder, final int position) {
        ApiTravelPlanTravelDetailsModel data = dataList.get(position);

        // A country id of -1 marks a newly entered location
        if (data.FromLocationCountryId != null) {
            // The id is stored as a string and parsed on every bind; a value that is not an
            // integer makes Integer.parseInt throw NumberFormatException.
            int n = Integer.parseInt(data.FromLocationCountryId);
            if (n == -1) {
                // A newly entered location shows the new name first and the stored location name
                // in brackets with no space, so "X" and "Y" give "X[Y]". A null id or any other
                // number shows FromLocationName alone.
                holder.tv_from.setText(data.NewFromLocationName+"["+data.FromLocationName+"]");
            }else {
                holder.tv_from.setText(data.FromLocationName);
            }
        }else {
            holder.tv_from.setText(data.FromLocationName);
        }

        // Same rule as above, applied to the destination fields.
        if (data.ToLocationCountryId != null) {
            int n = Integer.parseInt(data.ToLocationCountryId);
            if (n == -1) {
                holder.tv_to.setText(data.NewToLocationName+"["+data.ToLocationName+"]");
            }else {
                holder.tv_to.setText(data.ToLocationName);
            }
        }else {
            holder.tv_to.setText(data.ToLocationName);
        }
        String dateConvert = DateTimeHelper.DateFormat.format(data.TravelDate);
        holder.tv_date.setText((dateConvert));

        // Codes match case-insensitively: "S" or "s" shows Self, "C" shows Company, and any other
        // code is shown as it is.
        if (data.TicketBooking.equalsIgnoreCase("S")){
            holder.tv_type.setText("Self");
        }else if (data.TicketBooking.equalsIgnoreCase("C")){
            holder.tv_type.setText("Company");
        }else {
            holder.tv_type.setText(data.TicketBooking);
        }
        // Only an empty string hides the remarks section; the text is set further down in both
        // cases.
        if (data.Remarks.isEmpty()){
            holder.lay_remarks.setVisibility(View.GONE);
        }else {
            holder.lay_remarks.setVisibility(View.VISIBLE);
        }
        // The arrival section is hidden only on null. An empty string still shows the section with
        // no text.
        if (data.ArrivalDetails==null){
            holder.lay_details.setVisibility(View.GONE);
        }else {
            holder.lay_details.setVisibility(View.VISIBLE);
            holder.tv_arrival_details.setText(data.ArrivalDetails);
        }
        holder.tv_remarks.setText(data.Remarks);
        holder.tv_purpose.setText(data.PurposeName);

        // position is the index at bind time, and both icons pass that value to the host.
        holder.iv_travelers_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                context.deleteTravelDetails(position);
            }
        });
        holder.iv_travelers_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.editViewTravelDetails(position);
            }
        });

    }

    public void notifyFilter(List<ApiTravelPlanTravelDetailsModel> travelDetailsModel) {
        this.dataList = travelDetailsModel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lay_remarks,lay_details;
        public ImageView iv_travelers_delete, iv_travelers_edit;
        public TextView tv_from, tv_to, tv_date, tv_type, tv_remarks, tv_purpose,tv_arrival_details;
        public View underline;

        public MyViewHolder(View view) {
            super(view);
            tv_from = (TextView) view.findViewById(R.id.tv_from);
            tv_to = (TextView) view.findViewById(R.id.tv_to);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_remarks = (TextView) view.findViewById(R.id.tv_remarks);
            tv_purpose = (TextView) view.findViewById(R.id.tv_purpose);
            iv_travelers_delete = (ImageView) view.findViewById(R.id.iv_travelers_delete);
            iv_travelers_edit = (ImageView) view.findViewById(R.id.iv_travelers_edit);
            underline = view.findViewById(R.id.underline);
            lay_remarks = (LinearLayout) view.findViewById(R.id.lay_remarks);
            lay_details = (LinearLayout) view.findViewById(R.id.lay_details);
            tv_arrival_details = (TextView) view.findViewById(R.id.tv_arrival_details);

        }
    }
}
