/*
 * Lists client names in a RecyclerView dropdown and reports the tapped position to
 * AddNewTaskActivity.updateClient. The host supplies the clients through notifyFilter, which swaps
 * the list and rebinds every row, so the positions sent back match the list the host last passed
 * in.
 */
package com.crystal.wallethr.timesheet.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.timesheet.beans.ApiClients;
import com.crystal.wallethr.timesheet.ui.activities.AddNewTaskActivity;

import java.util.List;

public class ClientDropdownAdapter extends RecyclerView.Adapter<ClientDropdownAdapter.MyViewHolder> {

    /**
     * Null until notifyFilter is called; getItemCount reads its size, so a list must be supplied
     * before the RecyclerView counts items.
     */
    List<ApiClients> dataList;
    Context context;

    public ClientDropdownAdapter(Context context) {

        this.context = context;
    }

    @Override
    public ClientDropdownAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spinner_item_travel, parent, false);

        return new ClientDropdownAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ClientDropdownAdapter.MyViewHolder holder, final int position) {

        ApiClients item = dataList.get(position);
        holder.title.setText(item.ClientName);
        // The handler casts the context to AddNewTaskActivity, so a tap only works when the
        // adapter was built with that activity; any other context throws ClassCastException.
        holder.lay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((AddNewTaskActivity)context).updateClient(position);
            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout lay_view;

        public MyViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            lay_view = (LinearLayout)itemView.findViewById(R.id.lay_view);

        }
    }

    public void notifyFilter(List<ApiClients> allDataList){

        dataList = allDataList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {

        return dataList.size();
    }
}
