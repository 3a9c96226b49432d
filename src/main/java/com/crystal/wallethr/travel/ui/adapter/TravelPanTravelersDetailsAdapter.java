/*
 * Shows each traveller item in a travel_details_travellers_item row with the traveller's name, the
 * first insurance attachment's file name, and an upload or download icon. The row mode is read
 * from the first item's ViewType on every bind, and an item's own Editable flag can also unlock
 * the row. Taps pass the bound position to the TravelPlanEntry host: clear deletes the item, the
 * employee field opens an associate picker, and the attachment icon opens the gallery only while
 * the item has no attachment. EmployeeAdapter lists items by TravellerName for a spinner.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.ApiTravelPlanTravelersDetailsModel;
import com.crystal.wallethr.travel.ui.fragments.TravelPlanEntry;

import java.util.List;

public class TravelPanTravelersDetailsAdapter extends RecyclerView.Adapter<TravelPanTravelersDetailsAdapter.MyViewHolder> {

    List<ApiTravelPlanTravelersDetailsModel> dataList;
    TravelPlanEntry context;
    String ViewType;

    public TravelPanTravelersDetailsAdapter(List<ApiTravelPlanTravelersDetailsModel> dataList, TravelPlanEntry context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public TravelPanTravelersDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_details_travellers_item, parent, false);
        return new MyViewHolder(mView);
    }


    @Override
    public void onBindViewHolder(final TravelPanTravelersDetailsAdapter.MyViewHolder holder, final int position) {
        final ApiTravelPlanTravelersDetailsModel data = dataList.get(position);

        // Read from the first item on each bind, so every row follows the first item's mode. Rows
        // are bound only when the list has items, so get(0) has an item to return.
        ViewType = dataList.get(0).ViewType;
        // Both name fields show TravellerName.
        holder.et_traveller_name.setText(data.TravellerName);
        holder.et_employee_name.setText(data.TravellerName);

        Log.e("filename","filename "+data.InsuranceAttachment);

        // With at least one attachment, the first file's actualFileName is shown with the download
        // icon and clear is hidden. With null or an empty list, the name is blanked, clear is
        // shown and the icon switches to upload. The attachment icon's visibility is set only in
        // the first branch.
        if (data.InsuranceAttachment!=null && data.InsuranceAttachment.size()>0) {
            Log.e("filename","filename "+data.InsuranceAttachment.get(0).actualFileName);
            holder.tv_file_name.setText(data.InsuranceAttachment.get(0).actualFileName);
            holder.iv_travelers_attachment.setVisibility(View.VISIBLE);
            holder.iv_travelers_clear.setVisibility(View.GONE);
            holder.iv_travelers_attachment.setBackgroundResource(R.drawable.ic_file_download_travel);

        }else {
            holder.tv_file_name.setText("");
            holder.iv_travelers_clear.setVisibility(View.VISIBLE);
            holder.iv_travelers_attachment.setBackgroundResource(R.drawable.ic_cloud_upload_travel);
        }

        // A row is editable if the item's Editable flag is set or the mode is "edit". The constant
        // comes first in equalsIgnoreCase, so a null ViewType counts as not "edit".
        if (data.Editable || "edit".equalsIgnoreCase(ViewType)) {
            holder.et_employee_name.setEnabled(true);
            holder.et_traveller_name.setEnabled(true);
            holder.lay_delete.setVisibility(View.VISIBLE);
        } else {
            holder.et_employee_name.setEnabled(false);
            holder.et_traveller_name.setEnabled(false);
            holder.lay_delete.setVisibility(View.GONE);
        }

        // position is the index at bind time, and the clear, employee and attachment taps all pass
        // it.
        holder.iv_travelers_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.deleteTravelersItem(position);
            }
        });

        holder.et_employee_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.associatePicker(position);
            }
        });

        // The captured data is used only for the log. When the item already has an attachment, the
        // tap does nothing else.
        holder.iv_travelers_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Attach","Attach "+data.InsuranceAttachment);

                // Reads the list at click time. The picker opens when InsuranceAttachment is
                // null or empty.
                if(dataList.get(position).InsuranceAttachment == null || dataList.get(position).InsuranceAttachment.isEmpty()) {
                    context.chooseImageFromGallery(position);
                }
            }
        });

    }

    public void notifyFilter(List<ApiTravelPlanTravelersDetailsModel> learnerModel) {
        this.dataList = learnerModel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Finds the row's views once. lay_delete starts hidden, and each bind then sets it from the
     * editable check.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_travelers_clear, iv_travelers_attachment;
        public EditText et_employee_name, et_traveller_name;
        public TextView tv_file_name;
        public RelativeLayout lay_delete;

        public MyViewHolder(View view) {
            super(view);
            et_employee_name = (EditText) view.findViewById(R.id.et_employee_name);
            et_traveller_name = (EditText) view.findViewById(R.id.et_traveller_name);
            iv_travelers_clear = (ImageView) view.findViewById(R.id.iv_travelers_clear);
            iv_travelers_attachment = (ImageView) view.findViewById(R.id.iv_travelers_attachment);
            tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
            lay_delete = (RelativeLayout) view.findViewById(R.id.lay_delete);
            lay_delete.setVisibility(View.GONE);
        }
    }

    /**
     * ArrayAdapter that shows each item's TravellerName in a spinner_item_travel row. Only getView
     * is overridden, so the dropdown list keeps ArrayAdapter's own rendering, which shows each
     * item's toString() in the textviewId view.
     */
    public class EmployeeAdapter extends ArrayAdapter<ApiTravelPlanTravelersDetailsModel> {

        LayoutInflater flater;

        public EmployeeAdapter(Context context, int resouceId, int textviewId, List<ApiTravelPlanTravelersDetailsModel> list) {

            super(context, resouceId, textviewId, list);
            flater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ApiTravelPlanTravelersDetailsModel rowItem = getItem(position);
            final View rowview;
            // Reuses convertView when one is given and inflates only when it is null; the title is
            // set on every call either way.
            if (convertView == null) {
                rowview = flater.inflate(R.layout.spinner_item_travel, parent, false);
            } else {
                rowview = convertView;
            }

            TextView txtTitle = (TextView) rowview.findViewById(R.id.title);
            txtTitle.setText(rowItem.TravellerName);

            return rowview;
        }
    }
}
