/*
 * Shows each advance item in a travel_details_advance_item row with its currency name, an
 * advance-type label, a limit line and an amount field, and writes typed amounts back into the
 * item. The row mode comes from the ViewType of the item at position 0 and is kept in an adapter
 * field that every later bind reads. Taps on delete, advance type and currency go to the
 * TravelPlanEntry host with the bound position. The amount watcher updates the item's Amount and
 * the field's error in place, and notifyFilter swaps in a new list and rebinds every row.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.travel.beans.ApiTravelPlanAdvanceDetailsModel;
import com.crystal.wallethr.travel.ui.fragments.TravelPlanEntry;

import java.util.List;

public class TravelPanAdvanceDetailsAdapter extends RecyclerView.Adapter<TravelPanAdvanceDetailsAdapter.MyViewHolder> {

    List<ApiTravelPlanAdvanceDetailsModel> dataList;
    TravelPlanEntry context;
    /**
     * Mode shared by all rows. It is assigned only when position 0 is bound and read by every
     * bind, so each row follows the first item's mode until position 0 is bound again.
     */
    String ViewType;

    public TravelPanAdvanceDetailsAdapter(List<ApiTravelPlanAdvanceDetailsModel> dataList, TravelPlanEntry context) {
        this.dataList = dataList;
        this.context = context;

    }

    @Override
    public TravelPanAdvanceDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_details_advance_item, parent, false);
        return new MyViewHolder(mView);
    }


    @Override
    public void onBindViewHolder(final TravelPanAdvanceDetailsAdapter.MyViewHolder holder, final int position) {
        // Final so the watcher and click listeners created below can capture this item.
        final ApiTravelPlanAdvanceDetailsModel data = dataList.get(position);
        if (position == 0) {
            ViewType = data.ViewType;
        }
        holder.et_currency_type.setText(data.CurrencyName);
        Log.e("AdvanceAdapter","AdvanceAdapter "+data.AdvanceType);
        // Only code "C" gets a label here. Other codes clear the field.
        if (data.AdvanceType.equalsIgnoreCase("C")){
            holder.et_advance_type.setText("Cash");
        } else {
            holder.et_advance_type.setText("");
        }
        // "view" locks the three fields and hides delete, and "edit" unlocks them and shows it.
        // Any other value changes neither, so a recycled holder keeps the state left by the item
        // it showed before.
        if (ViewType.equalsIgnoreCase("view")) {
            holder.et_advance_type.setEnabled(false);
            holder.et_currency_type.setEnabled(false);
            holder.et_amount.setEnabled(false);
            holder.lay_advance_delete.setVisibility(View.GONE);
        } else if (ViewType.equalsIgnoreCase("edit")) {
            holder.et_advance_type.setEnabled(true);
            holder.et_currency_type.setEnabled(true);
            holder.et_amount.setEnabled(true);
            holder.lay_advance_delete.setVisibility(View.VISIBLE);
        }


        // The position captured here is the index at bind time, and deleteAdvanceItem on the host
        // receives that value.
        holder.iv_travelers_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.deleteAdvanceItem(position);
            }
        });

        // Holders are recycled, so the watcher from the previous bind is detached first. Without
        // this, typing in the row would also write Amount into every item the holder showed
        // earlier.
        if (holder.amountWatcher != null) {
            holder.et_amount.removeTextChangedListener(holder.amountWatcher);
        }
        // Captures this bind's data and holder, so edits go to the item now shown in the row.
        holder.amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so clearing the field keeps the last stored Amount.
                // Non-empty text that does not parse as an int is ignored too.
                if (s.length() > 0) {
                    int amount;
                    try {
                        amount = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Every value becomes Amount. Values above advanceCurrencyAmount also get the
                    // error, and the save refuses them. For example, with 500: typing 600 flags
                    // the field, and 400 or 500 clears it. Items with no limit accept any value.
                    data.Amount = amount;
                    if (!data.IsNoLimit && amount > data.advanceCurrencyAmount) {
                        holder.et_amount.setError(context.getResources().getString(R.string.error_advance_amt_greater));
                    }else {
                        holder.et_amount.setError(null);
                    }
                }
            }
        };
        holder.et_amount.addTextChangedListener(holder.amountWatcher);


        holder.et_advance_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.showAdvanceType();
            }
        });

        holder.et_currency_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.showCurrencyType();
            }
        });

        // The limit line is the advance_currency_limit string plus either "No limit" with no
        // space, or a space and the limit; a limit of 500 appends " 500".
        if (data.IsNoLimit) {
            holder.tv_travel_advance_limit.setText(context.getResources().getString(R.string.advance_currency_limit) + "No limit");
        } else {
            holder.tv_travel_advance_limit.setText(context.getResources().getString(R.string.advance_currency_limit) + " " + data.advanceCurrencyAmount);
        }

    }

    /**
     * Replaces the list reference and redraws every row. The mode field is refreshed when position
     * 0 is bound from the new list.
     */
    public void notifyFilter(List<ApiTravelPlanAdvanceDetailsModel> learnerModel) {
        this.dataList = learnerModel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Looks up the row's views once. amountWatcher holds the watcher now attached to et_amount so
     * the next bind can remove it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        EditText et_amount,et_currency_type,et_advance_type;
        ImageView iv_travelers_delete;
        RelativeLayout lay_advance_type,lay_currency_type,lay_advance_delete;
        TextView tv_travel_advance_limit;
        TextWatcher amountWatcher;

        public MyViewHolder(View view) {
            super(view);
            et_amount = (EditText) view.findViewById(R.id.et_amount);
            et_currency_type = (EditText) view.findViewById(R.id.et_currency_type);
            et_advance_type = (EditText) view.findViewById(R.id.et_advance_type);
            lay_advance_type = (RelativeLayout) view.findViewById(R.id.lay_advance_type);
            lay_currency_type = (RelativeLayout) view.findViewById(R.id.lay_currency_type);
            iv_travelers_delete = (ImageView) view.findViewById(R.id.iv_travelers_delete);
            lay_advance_delete = (RelativeLayout) view.findViewById(R.id.lay_advance_delete);
            tv_travel_advance_limit = (TextView) view.findViewById(R.id.tv_travel_advance_limit);
        }
    }
}
