/*
 * Shows ILocationAndEmp entries as striped picker rows and hands the tapped entry back to the
 * TravelLocationPickerActivity given as context. Each bind fills the name and code texts and
 * shades the row by whether its position is even or odd. It also installs a click handler that
 * reads the entry's fields and calls selectAssociate with them plus the position. The context must
 * be that activity, since the handler casts it.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.ILocationAndEmp;
import com.crystal.wallethr.travel.ui.activities.TravelLocationPickerActivity;

import java.util.List;

public class TravelLocationPickerAdapter extends RecyclerView.Adapter<TravelLocationPickerAdapter.MyViewHolder> {

    /**
     * Must be a TravelLocationPickerActivity, and also supplies the resources for the row colours.
     */
    Context context;
    List<ILocationAndEmp> dataList;

    public TravelLocationPickerAdapter(List<ILocationAndEmp> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.employee_list_item_exit,parent,false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Text is filled only when the position lies inside the list.
        if (position<dataList.size()){
            holder.personName.setText(dataList.get(position).getAssociateName());
            holder.personId.setText(dataList.get(position).getAssociateCode());
            // Set after the associate name, so the name view ends up showing getText().
            holder.personName.setText(dataList.get(position).getText());
        }

        // Even positions get even_list_color and odd ones get odd_list_color; for example, rows 0,
        // 2 and 4 share one shade and rows 1 and 3 the other.
        if (position%2==0){
            holder.lay_list.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
        } else {
            holder.lay_list.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
        }

        holder.lay_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ModeOfTravel entry is only logged here. Every entry, that one included, then
                // reaches selectAssociate, and its view type must be non-null for this check.
                if(dataList.get(position).getViewType().equalsIgnoreCase("ModeOfTravel")){
                    Log.e("PickerClick","PickerClick "+dataList.get(position).getViewType());

                }

                ((TravelLocationPickerActivity)context).selectAssociate(dataList.get(position).getAssociateID(), dataList.get(position).getAssociateCode(), dataList.get(position).getAssociateName(),
                        dataList.get(position).getText(), dataList.get(position).getid(), dataList.get(position).getId(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView personName, personId;
        LinearLayout lay_list;

        public MyViewHolder(View itemView) {
            super(itemView);

            personName = itemView.findViewById(R.id.person_name);
            personId = itemView.findViewById(R.id.person_id);
            lay_list = itemView.findViewById(R.id.lay_list);
        }
    }
}
