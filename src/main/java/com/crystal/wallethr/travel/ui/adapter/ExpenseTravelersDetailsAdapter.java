/*
 * Shows TravelersDetails rows in the traveller item layout. Both name fields get the traveller
 * name, and the first insurance attachment's name is shown when one exists. A row's fields and
 * delete area are enabled only when the row is Editable and the mode string of the list's first
 * element is "edit". That mode is read from dataList on every bind. The nested EmployeeAdapter
 * shows TravelersDetails items by traveller name, and notifyFilter swaps in a new list and
 * redraws.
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
import com.crystal.wallethr.travel.beans.TravelersDetails;

import java.util.List;

public class ExpenseTravelersDetailsAdapter extends RecyclerView.Adapter<ExpenseTravelersDetailsAdapter.MyViewHolder>{
    List<TravelersDetails> dataList;
    Context context;
    /**
     * Copied from the first row's ViewType each time position 0 binds.
     */
    String ViewType;

    public ExpenseTravelersDetailsAdapter(List<TravelersDetails> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.travel_details_travellers_item, parent, false);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The captured result is what the attachment click handler logs.
        final TravelersDetails result = dataList.get(position);
        if (position==0){
            ViewType=result.ViewType;
        }
        holder.et_traveller_name.setText(result.TravellerName);
        holder.et_employee_name.setText(result.TravellerName);
        Log.e("filename","filename "+result.InsuranceAttachment);
        // The null check runs first, so a row with no attachment list takes the upload branch. An
        // empty list also shows blank text and the upload icon.
        if (result.InsuranceAttachment!=null && result.InsuranceAttachment.size()>0){
            Log.e("filename","filename "+result.InsuranceAttachment.get(0).actualFileName);
            holder.tv_file_name.setText(result.InsuranceAttachment.get(0).actualFileName);
            holder.iv_travelers_attachment.setVisibility(View.VISIBLE);
            holder.iv_travelers_clear.setVisibility(View.GONE);
            holder.iv_travelers_attachment.setBackgroundResource(R.drawable.ic_file_download_travel);

        }else {
            // Clearing the text matters because a recycled holder may still show the file name of
            // an earlier row.
            holder.tv_file_name.setText("");
            holder.iv_travelers_clear.setVisibility(View.VISIBLE);
            holder.iv_travelers_attachment.setBackgroundResource(R.drawable.ic_cloud_upload_travel);
        }
        // The mode is read from the current list's first row. "edit" matches in any letter case;
        // a null mode leaves the row read-only.
        if (result.Editable&&"edit".equalsIgnoreCase(dataList.get(0).ViewType)){
            holder.et_employee_name.setEnabled(true);
            holder.et_traveller_name.setEnabled(true);
            holder.lay_delete.setVisibility(View.VISIBLE);
        }else {
            holder.et_employee_name.setEnabled(false);
            holder.et_traveller_name.setEnabled(false);
            holder.lay_delete.setVisibility(View.GONE);
        }
        
        holder.iv_travelers_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               
            }
        });
        holder.et_employee_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               
            }
        });
        holder.iv_travelers_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Attach","Attach "+result.InsuranceAttachment);
                TravelersDetails details = dataList.get(position);

            }

           
        });

    }

    /**
     * Keeps the passed list itself, not a copy, and redraws every row. The list must be non-null
     * because getItemCount calls size on it.
     */
    public void notifyFilter(List<TravelersDetails> filterScheduleDataModel) {
        this.dataList = filterScheduleDataModel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        EditText et_employee_name, et_traveller_name;
        ImageView iv_travelers_clear,iv_travelers_attachment;
        TextView tv_file_name;

        RelativeLayout lay_delete;
        public MyViewHolder(View itemView) {
            super(itemView);
            et_employee_name = itemView.findViewById(R.id.et_employee_name);
            et_traveller_name = itemView.findViewById(R.id.et_traveller_name);
            iv_travelers_clear = itemView.findViewById(R.id.iv_travelers_clear);
            iv_travelers_attachment = itemView.findViewById(R.id.iv_travelers_attachment);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);
            lay_delete = itemView.findViewById(R.id.lay_delete);
            // Hidden by default until a bind finds the row editable.
            lay_delete.setVisibility(View.GONE);


        }
    }
    /**
     * Non-static inner class, so it needs an enclosing ExpenseTravelersDetailsAdapter instance. It
     * fills spinner_item_travel rows with each item's TravellerName.
     */
    public class EmployeeAdapter extends ArrayAdapter<TravelersDetails> {
        LayoutInflater flater;

        public EmployeeAdapter(Context context, int resourceId, int textviewId, List<TravelersDetails> list){
            super(context, resourceId, textviewId, list);
            flater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TravelersDetails rowItem = getItem(position);

            // Reuses convertView when one is given and inflates a new row only when none is
            // available.
            if(convertView==null)
                convertView = flater.inflate(R.layout.spinner_item_travel, parent,false);

            // The label is found by R.id.title in the row, not by the textviewId passed to the
            // constructor.
            TextView txtTitle = (TextView)convertView.findViewById(R.id.title);
            txtTitle.setText(rowItem.TravellerName);
            return convertView;
        }

    }
}
