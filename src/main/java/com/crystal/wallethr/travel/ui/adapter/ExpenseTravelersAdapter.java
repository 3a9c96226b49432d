/*
 * Shows travellers from a list of ITravelersData, each row holding two name fields, an attachment
 * file name and a delete area. The editable mode is taken from the first row when that row binds
 * and is kept in ViewTypeEditable. A row is enabled only when both that mode and its own
 * isEditable are true. When a row has at least one insurance attachment, it shows the first file's
 * name and a download icon; otherwise it shows an upload icon and the clear icon. The nested
 * EmployeeAdapter shows ApiTravelPlanTravelersDetailsModel items by traveller name.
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
import com.crystal.wallethr.travel.beans.ITravelersData;
import com.crystal.wallethr.travel.beans.lstInsuranceAttachment;

import java.util.List;

public class ExpenseTravelersAdapter extends RecyclerView.Adapter<ExpenseTravelersAdapter.MyViewHolder>{
    List<ITravelersData> dataList;
    Context context;
    /**
     * Editable mode copied from row 0 when that row binds. It starts false and keeps its last
     * value while other rows bind, so any row bound before row 0 is shown read-only.
     */
    boolean ViewTypeEditable;

    public ExpenseTravelersAdapter(List<ITravelersData> dataList, Context context) {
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
        final ITravelersData result = dataList.get(position);
        if (position==0){
            // Only position 0 refreshes the mode. For example, after notifyFilter the new first
            // row sets it again once it binds.
            ViewTypeEditable=result.getViewTypeEditable();
        }
        holder.et_traveller_name.setText(result.getTravellerName());
        // Both name fields receive the traveller name.
        holder.et_employee_name.setText(result.getTravellerName());
        // Removes any compound drawable from the employee field on every bind.
        holder.et_employee_name.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        List<lstInsuranceAttachment> filename = result.getInsuranceAttachment();
        Log.e("filename","filename "+filename);
        // Only the first attachment is shown, even when the list holds several.
        if (filename!=null && filename.size()>0){
            Log.e("filename","filename "+filename.get(0).actualFileName);
            holder.tv_file_name.setText(filename.get(0).actualFileName);
            holder.iv_travelers_attachment.setVisibility(View.VISIBLE);
            holder.iv_travelers_clear.setVisibility(View.GONE);
            holder.iv_travelers_attachment.setBackgroundResource(R.drawable.ic_file_download_travel);

        }else {
            holder.tv_file_name.setText("");
            holder.iv_travelers_clear.setVisibility(View.VISIBLE);
            holder.iv_travelers_attachment.setBackgroundResource(R.drawable.ic_cloud_upload_travel);
        }
        // Both conditions must hold. For example, isEditable true with ViewTypeEditable false
        // leaves both fields disabled and the delete area gone.
        if (result.isEditable()&&ViewTypeEditable){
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
                Log.e("Attach","Attach "+dataList.get(position).getInsuranceAttachment());

            }

           
        });

    }

    /**
     * Keeps the passed list itself, not a copy, and redraws every row. The list must be non-null
     * because getItemCount calls size on it.
     */
    public void notifyFilter(List<ITravelersData> filterScheduleDataModel) {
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
            // Hidden from the start, so the delete area appears only after a bind finds the row
            // editable.
            lay_delete.setVisibility(View.GONE);


        }
    }
    /**
     * Non-static inner class, so creating it needs an enclosing ExpenseTravelersAdapter instance.
     * It fills spinner_item_travel rows with each item's TravellerName.
     */
    public class EmployeeAdapter extends ArrayAdapter<ApiTravelPlanTravelersDetailsModel> {
        LayoutInflater flater;

        public EmployeeAdapter(Context context, int resourceId, int textviewId, List<ApiTravelPlanTravelersDetailsModel> list){
            super(context, resourceId, textviewId, list);
            flater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ApiTravelPlanTravelersDetailsModel rowItem = getItem(position);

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
