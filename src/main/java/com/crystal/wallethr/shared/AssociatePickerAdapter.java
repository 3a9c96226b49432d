/*
 * Binds each EmployeeModel to a row showing the associate's name and code with alternating
 * background colours, and passes a tapped row back to the hosting picker activity. It draws
 * directly from the list it was given, so it reflects whatever the activity has added or cleared
 * after notifyDataSetChanged.
 */
package com.crystal.wallethr.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.EmployeeModel;

import java.util.List;

public class AssociatePickerAdapter extends RecyclerView.Adapter<AssociatePickerAdapter.MyViewHolder> {

    List<EmployeeModel> dataList;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView personName, personId;
        LinearLayout lay_list;

        public MyViewHolder(View itemView) {

            super(itemView);

            //getting textview from item view
            personName = (TextView) itemView.findViewById(R.id.person_name);
            personId = (TextView) itemView.findViewById(R.id.person_id);
            lay_list = itemView.findViewById(R.id.lay_list);
        }

    }

    //constructor
    public AssociatePickerAdapter(List<EmployeeModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.employee_list_item_exit, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Text is set only for positions inside the list; the colour and click handler below are
        // applied to every position.
        if (position < dataList.size()) {
            holder.personName.setText(dataList.get(position).getAssociateName());
            holder.personId.setText(dataList.get(position).getAssociateCode());
            holder.personName.setText(dataList.get(position).getAssociateName());

        }

        // Even positions, starting at 0, get the even colour and odd positions the odd colour, so
        // neighbouring rows always differ.
        if (position % 2 == 0) {
            holder.lay_list.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
        } else {
            holder.lay_list.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
        }

        // The context is cast to AssociatePickerActivity, so this adapter works only when that
        // activity created it; the id is turned into a string with String.valueOf before it is
        // returned.
        holder.lay_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AssociatePickerActivity) context).selectAssociate(String.valueOf(dataList.get(position).getAssociateID()),dataList.get(position).getAssociateName(),dataList.get(position).getAssociateCode());
            }
        });
    }


    @Override
    public int getItemCount() {
        // Reads the shared list each time, so the count follows the activity's in-place changes.
        return dataList.size();
    }

}
