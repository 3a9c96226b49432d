/*
 * Shows each travel leg of an approval: origin and destination with optional location text in
 * brackets, the start date, a booking label mapped from its code, optional remarks and the
 * purpose. The holder hides the details section, the edit and delete icons and the underline once,
 * when it is created. Binding never shows them again, so every row stays read-only. notifyFilter
 * swaps the list and redraws all rows.
 */
package com.crystal.wallethr.travel.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.travel.beans.ApprovalTravelDetail;

import java.util.List;

public class ApprovalTravelDetailsAdapter extends RecyclerView.Adapter<ApprovalTravelDetailsAdapter.MyViewHolder> {
    List<ApprovalTravelDetail> dataList;
    Context context;

    public ApprovalTravelDetailsAdapter(List<ApprovalTravelDetail> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.travel_details_travel_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ApprovalTravelDetail data = dataList.get(position);
        //From

        if (!data.FromLocationText.isEmpty()) {
            // FromLocationText must be non-null, since isEmpty is called on it directly. For
            // example, "Pune" with "Airport" shows "Pune[Airport] To"; the " To" suffix appears
            // only when the extra text is present.
            holder.tv_from.setText(data.FromLocationName + "[" + data.FromLocationText + "] To");
        } else {
            holder.tv_from.setText(data.FromLocationName);
        }
        //TO
        if (!data.ToLocationText.isEmpty()) {
            // Same bracket format as the origin, but with no suffix; ToLocationText must also be
            // non-null.
            holder.tv_to.setText(data.ToLocationName + "[" + data.ToLocationText + "]");

        } else {
            holder.tv_to.setText(data.ToLocationName);
        }
        // Date & type
        holder.tv_date.setText(DateTimeHelper.DateFormat.format(data.FromDate));

        //TODO: Need to change value
        if (data.TicketBooking.equalsIgnoreCase("S"))
            holder.tv_type.setText("Self");
        else if (data.TicketBooking.equalsIgnoreCase("C"))
            holder.tv_type.setText("Company");
        else
            holder.tv_type.setText(data.TicketBooking);

        // The whole remarks row collapses when remarks are null or empty; the text is written only
        // when the row is shown.
        if (StringUtil.isNullOrEmpty(data.Remarks)) {
            holder.lay_remarks.setVisibility(View.GONE);
        } else {
            holder.lay_remarks.setVisibility(View.VISIBLE);
            holder.tv_remarks.setText(data.Remarks);
        }

        //Purpose
        holder.tv_purpose.setText(data.TravelPurposeText);


        //--- Listener

        holder.iv_travelers_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.iv_travelers_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    /**
     * Replaces the list reference and redraws every row; the new list must not be null for
     * getItemCount.
     */
    public void notifyFilter(List<ApprovalTravelDetail> properties) {
        dataList = properties;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_from, tv_to, tv_date, tv_type, tv_remarks, tv_purpose, tv_arrival_details;
        ImageView iv_travelers_delete, iv_travelers_edit;
        LinearLayout lay_remarks, lay_details;
        View underline;

        public MyViewHolder(View view) {
            super(view);

            tv_from = (TextView) view.findViewById(R.id.tv_from);
            tv_to = view.findViewById(R.id.tv_to);
            tv_date = view.findViewById(R.id.tv_date);
            tv_type = view.findViewById(R.id.tv_type);
            tv_remarks = view.findViewById(R.id.tv_remarks);
            tv_purpose = view.findViewById(R.id.tv_purpose);
            iv_travelers_delete = view.findViewById(R.id.iv_travelers_delete);
            iv_travelers_edit = view.findViewById(R.id.iv_travelers_edit);
            underline = view.findViewById(R.id.underline);

            lay_remarks = view.findViewById(R.id.lay_remarks);
            lay_details = view.findViewById(R.id.lay_details);
            tv_arrival_details = view.findViewById(R.id.tv_arrival_details);

            // Hidden once per holder. onBindViewHolder never changes the visibility of these four
            // views, so they stay hidden for every recycled row.
            lay_details.setVisibility(View.GONE);
            iv_travelers_edit.setVisibility(View.GONE);
            iv_travelers_delete.setVisibility(View.GONE);
            underline.setVisibility(View.GONE);


        }
    }
}
