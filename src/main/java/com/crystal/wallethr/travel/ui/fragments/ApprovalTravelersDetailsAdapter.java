/*
 * Lists the travellers on an approval, writing each traveller's name into two text views. When
 * insurance attachments exist, it also shows the first attachment's file name and a download icon.
 * A nested EmployeeAdapter feeds spinner rows from the same record type, showing each traveller's
 * name in the spinner_item_travel layout. notifyFilter swaps the RecyclerView list and redraws all
 * rows.
 */
package com.crystal.wallethr.travel.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.TravelersDetails;

import java.util.List;

public class ApprovalTravelersDetailsAdapter extends RecyclerView.Adapter<ApprovalTravelersDetailsAdapter.MyViewHolder> {
    List<TravelersDetails> dataList;
    Context context;


    public ApprovalTravelersDetailsAdapter(List<TravelersDetails> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.approval_travellers_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        TravelersDetails data = dataList.get(position);

        // The same TravellerName fills both the employee and traveller fields.
        holder.tv_employee.setText(data.TravellerName);
        holder.tv_traveler_name.setText(data.TravellerName);
        // A null or empty attachment list collapses the whole attachment row. Otherwise only the
        // first entry is shown; a list of three attachments shows just the first one's
        // actualFileName.
        if(data.InsuranceAttachment != null && data.InsuranceAttachment.size() > 0){
            holder.lay_attach.setVisibility(View.VISIBLE);
            holder.tv_file_name.setText(data.InsuranceAttachment.get(0).actualFileName);
            holder.iv_travelers_attachment.setVisibility(View.VISIBLE);
            // Applied on every bind that has an attachment, so a recycled holder gets the download
            // icon again.
            holder.iv_travelers_attachment.setBackgroundResource(R.drawable.ic_file_download_travel);
        }else{
            holder.lay_attach.setVisibility(View.GONE);
        }

        holder.iv_travelers_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TravelersDetails data = dataList.get(position);
            }
        });
    }

    /**
     * Keeps the caller's list reference and redraws every row; it must not be null.
     */
    public void notifyFilter(List<TravelersDetails> properties) {
        dataList = properties;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * ArrayAdapter for a spinner over the same traveller records; each view shows only the
     * traveller's name.
     */
    public class EmployeeAdapter extends ArrayAdapter<TravelersDetails> {

        LayoutInflater flater;

        public EmployeeAdapter(Context context, int resource, int textViewResourceId, List<TravelersDetails> list) {
            super(context, resource, textViewResourceId, list);

            // The inflater is created once from the given context and reused for every row that
            // needs a new view.
            flater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TravelersDetails rowItem = getItem(position);

            View result;
            // Inflates a new view only when the spinner passes no view to reuse; otherwise it
            // writes the name into the recycled one.
            if (convertView == null) {
                result = flater.inflate(R.layout.spinner_item_travel, parent, false);
            } else {
                result = convertView;
            }

            // The spinner_item_travel layout must contain a TextView with the id title, or the
            // cast and setText fail.
            TextView title = (TextView) result.findViewById(R.id.title);
            title.setText(rowItem.TravellerName);
            return result;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_traveler_name, tv_employee, tv_file_name;
        ImageView iv_travelers_attachment;
        LinearLayout lay_attach;
        public MyViewHolder(View view) {
            super(view);

            tv_traveler_name = (TextView) view.findViewById(R.id.tv_traveler_name);
            tv_employee = view.findViewById(R.id.tv_employee);
            iv_travelers_attachment = view.findViewById(R.id.iv_travelers_attachment);
            tv_file_name = view.findViewById(R.id.tv_file_name);
            lay_attach = view.findViewById(R.id.lay_attach);
        }
    }
}
