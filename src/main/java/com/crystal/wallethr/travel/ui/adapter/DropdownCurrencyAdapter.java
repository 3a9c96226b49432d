/*
 * Works the same way as the advance dropdown, but a tapped row's position goes to
 * TravelPlanEntry.selectedCurrencyType. Rows show each currency model's CurrencyName, and
 * notifyFilter replaces the backing list and redraws every row. The adapter reads only its current
 * list, so the count and indices follow the last list given.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.ApiCurrencyDataModel;
import com.crystal.wallethr.travel.ui.fragments.TravelPlanEntry;

import java.util.List;

public class DropdownCurrencyAdapter extends RecyclerView.Adapter<DropdownCurrencyAdapter.MyViewHolder> {

    List<ApiCurrencyDataModel> dataList;
    /**
     * Named context, but it holds the TravelPlanEntry that receives the currency selection.
     */
    TravelPlanEntry context;

    public DropdownCurrencyAdapter(List<ApiCurrencyDataModel> dataList, TravelPlanEntry context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spinner_item_travel, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The log tag is the same string the advance dropdown uses, so messages from both adapters
        // appear under one tag.
        Log.e("DropdownAdvanceAdapter","DropdownAdvanceAdapter position "+position);

        ApiCurrencyDataModel data = dataList.get(position);

        Log.e("DropdownAdvanceAdapter","DropdownAdvanceAdapter data "+data);
        Log.e("DropdownAdvanceAdapter","DropdownAdvanceAdapter CurrencyName "+data.CurrencyName);

        holder.title.setText(data.CurrencyName);

        holder.lay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the index captured at bind time rather than the model, leaving the
                // receiver to look the currency up itself.
                context.selectedCurrencyType(position);
            }
        });
    }

    /**
     * filterlist must not be null, since its size is logged before notifyDataSetChanged rebinds
     * all rows.
     */
    public void notifyFilter(List<ApiCurrencyDataModel> filterlist) {
        dataList = filterlist;
        Log.e("DropdownAdvanceAdapter","DropdownAdvanceAdapter "+filterlist.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the row's title and the tappable layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout lay_view;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            lay_view = view.findViewById(R.id.lay_view);

        }
    }
}
