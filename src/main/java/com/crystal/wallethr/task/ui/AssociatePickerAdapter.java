/*
 * Shows each EmployeeModel's name and code in rows of alternating colour and forwards taps to the
 * hosting AssociatePickerActivity. It holds the activity's list by reference, so rows change when
 * the activity edits that list and notifies the adapter.
 */
package com.crystal.wallethr.task.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.EmployeeModel;

import java.util.List;

public class AssociatePickerAdapter extends RecyclerView.Adapter<AssociatePickerAdapter.MyViewHolder> {

    List<EmployeeModel> dataList;
    Context context;

    public AssociatePickerAdapter(List<EmployeeModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_list_item_exit, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Guards the text binding against positions beyond the current list.
        if (position < dataList.size()) {
            holder.personName.setText(dataList.get(position).getAssociateName());
            holder.personId.setText(dataList.get(position).getAssociateCode());
            holder.personName.setText(dataList.get(position).getAssociateName());
        }
        // Row 0 gets the even colour, row 1 the odd colour, and so on down the list.
        if (position % 2 == 0) {
            holder.lay_list.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
        } else {
            holder.lay_list.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
        }
        // context is cast to AssociatePickerActivity, so a tap works only when the adapter was
        // built with that activity; the position captured at bind time indexes dataList.
        holder.lay_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AssociatePickerActivity) context).selectAssociate(String.valueOf(dataList.get(position).getAssociateID()), dataList.get(position).getAssociateName(),dataList.get(position).getAssociateCode());
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lay_list;
        TextView personName;
        TextView personId;

        /**
         * Looks up the row's views once per inflated item so binding only sets text and colour.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            personName = itemView.findViewById(R.id.person_name);
            personId = itemView.findViewById(R.id.person_id);
            lay_list = itemView.findViewById(R.id.lay_list);

        }
    }
}
