/*
 * Shows BottomSheetData entries as tappable rows that each display the entry's name, and reports a
 * tap back to the hosting TravelEntryDetailsActivity. onBindViewHolder reads the entry's view type
 * to choose which of three activity callbacks receives the tapped position. The context given to
 * the constructor must therefore be that activity, because the click handler casts it.
 * notifyFilter swaps in a new list and redraws every row, which is how filtered results reach the
 * screen.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.BottomSheetData;
import com.crystal.wallethr.travel.ui.activities.TravelEntryDetailsActivity;

import java.util.List;

public class TravelEntryDropdownAdapter extends RecyclerView.Adapter<TravelEntryDropdownAdapter.MyViewHolder> {

    /**
     * Must be a TravelEntryDetailsActivity, since each click casts it to call back with the
     * selection.
     */
    Context context;
    /**
     * Backing rows, replaced wholesale by notifyFilter rather than edited in place.
     */
    List<BottomSheetData> dataList;

    public TravelEntryDropdownAdapter(List<BottomSheetData> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spinner_item_travel, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TravelEntryDropdownAdapter.MyViewHolder holder, final int position) {
        // The position captured here is the one handed to the activity, so it indexes into this
        // same list.
        final BottomSheetData data = dataList.get(position);
        holder.title.setText(data.getName());
        holder.lay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The match ignores case, so "TicketBook" still routes to the ticket-booking
                // callback. Every view type other than ticketbook or attribute, for example
                // "stay", falls through to selectedStayItem. The view type must be non-null for
                // the comparison to run.
                if (data.getViewType().equalsIgnoreCase("ticketbook")){
                    ((TravelEntryDetailsActivity)context).selectedTicketBookingItem(position);
                } else if (data.getViewType().equalsIgnoreCase("attribute")){
                    ((TravelEntryDetailsActivity)context).selectedAttributeItem(position);
                } else {
                    ((TravelEntryDetailsActivity)context).selectedStayItem(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout lay_view;

        public MyViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            lay_view = itemView.findViewById(R.id.lay_view);
        }
    }

    /**
     * Keeps the given list reference itself and redraws all rows, so later taps report positions
     * in this new list.
     */
    public void notifyFilter(  List<BottomSheetData>  dataList){
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }
}
