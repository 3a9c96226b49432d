/*
 * Fills a dropdown list of travel or expense entries and turns a tap into a call on the hosting
 * screen. Each item's general type decides both the text shown and which selection method runs,
 * and the host's class decides which set of methods is available. notifyFilter swaps in a new list
 * and redraws, so positions passed to the host refer to whichever list is current at bind time.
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
import com.crystal.wallethr.travel.beans.IEntryData;
import com.crystal.wallethr.travel.ui.activities.ExpenseEntryActivity;
import com.crystal.wallethr.travel.ui.activities.TravelEntryDetailsActivity;

import java.util.List;

public class DropdownFromLocationAdapter extends RecyclerView.Adapter<DropdownFromLocationAdapter.MyViewHolder> {

    List<IEntryData> dataList;

    Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout lay_view;

        public MyViewHolder(View itemView) {

            super(itemView);

            //getting textview from item view
            title = (TextView) itemView.findViewById(R.id.title);
            lay_view = (LinearLayout) itemView.findViewById(R.id.lay_view);

        }
    }

    //constructor
    public DropdownFromLocationAdapter(List<IEntryData> dataList, Context context) {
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
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final IEntryData data = dataList.get(position);

        // The type is compared without regard to case; "purposeOfTravel" shows the travel purpose,
        // and every other type shows the from-location name.
        if(data.getGeneralType().equalsIgnoreCase("purposeOfTravel")) {
            holder.title.setText(data.getTravelPurpose());
        }else{
            holder.title.setText(data.getFromLocationName());
        }

        // The click passes only the position, so the host must look the item up in the same list
        // this adapter was showing.
        holder.lay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A host that is neither TravelEntryDetailsActivity nor ExpenseEntryActivity gets
                // no call, so the tap does nothing there.
                if(context instanceof TravelEntryDetailsActivity) {
                    if (data.getGeneralType().equalsIgnoreCase("purposeOfTravel")){
                        ((TravelEntryDetailsActivity) context).selectedPurposeOfTrvel(position);
                    }else{
                        ((TravelEntryDetailsActivity) context).selectedItem(position);
                    }
                }else if (context instanceof ExpenseEntryActivity) {

                    // Types are checked in order, ignoring case; any type other than the four
                    // listed is treated as a location choice.
                    if (data.getGeneralType().equalsIgnoreCase("Classification")) {
                        ((ExpenseEntryActivity) context).selectedClassification(position);
                    }else if (data.getGeneralType().equalsIgnoreCase("PaymentMode")) {
                        ((ExpenseEntryActivity) context).selectedPaymentType(position);
                    }else if (data.getGeneralType().equalsIgnoreCase("ExpenseType")) {
                        ((ExpenseEntryActivity) context).selectedExpenseType(position);
                    }else if (data.getGeneralType().equalsIgnoreCase("LocalConveyance")) {
                        ((ExpenseEntryActivity) context).selectedLocalConveyanceExpenseType(position);
                    }else {
                        ((ExpenseEntryActivity) context).selectedItemLocation(position);
                    }
                }

            }
        });

    }

    /**
     * The adapter takes the new list reference, so later changes to the old list no longer affect
     * what is shown.
     */
    public void notifyFilter(List<IEntryData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
