/*
 * Shows employees as tappable rows with name and code, and passes the tapped row's ID, name and
 * code back to the hosting activity. onCreateViewHolder inflates one row layout and MyViewHolder
 * caches its views, then onBindViewHolder fills those views for a position. The adapter holds the
 * caller's list by reference, and getItemCount reads its size on each call, so the row count
 * follows that list.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.EmployeeModel;
import com.crystal.wallethr.travel.ui.activities.AssociatePickerActivity;

import java.util.List;

public class AssociatePickerAdapter extends RecyclerView.Adapter<AssociatePickerAdapter.MyViewHolder> {

    List<EmployeeModel> dataList;
    /**
     * Used for two things: resolving the row colours, and as the click target, since the click
     * handler casts it to AssociatePickerActivity.
     */
    Context context;

    public AssociatePickerAdapter(List<EmployeeModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.employee_list_item_exit, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Text is set only when the position lies inside the list; otherwise the holder keeps the
        // text it last showed.
        if (position < dataList.size()) {
            holder.personName.setText(dataList.get(position).getAssociateName());
            holder.personId.setText(dataList.get(position).getAssociateCode());
            holder.personName.setText(dataList.get(position).getAssociateName());
        }
        // Striping follows position parity: rows 0, 2 and 4 get even_list_color, and rows 1 and 3
        // get odd_list_color. Both branches set a colour because a recycled holder would otherwise
        // keep the previous row's background.
        if (position % 2 == 0) {
            holder.lay_list.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
        } else {
            holder.lay_list.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
        }

        // A new listener is attached on each bind and reads the item at the position captured
        // then. The ID is passed as a string through String.valueOf.
        holder.lay_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AssociatePickerActivity) context).selectAssociate(String.valueOf(dataList.get(position).getAssociateID()), dataList.get(position).getAssociateName(), dataList.get(position).getAssociateCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binds reuse them instead of searching
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView personName, personId;
        LinearLayout lay_list;

        public MyViewHolder(View view) {
            super(view);
            personName = (TextView) view.findViewById(R.id.person_name);
            personId = (TextView) view.findViewById(R.id.person_id);
            lay_list = view.findViewById(R.id.lay_list);

        }

    }
}
