/*
 * Renders expense claims as cards showing the expense ID, an optional travel ID and date range,
 * and a status line. Edit, travel-details and settlement icons appear or hide according to claim
 * fields and the type of the host fragment. Taps are routed to methods of ExpenseClaim or
 * GeneralExpenseClaim, chosen by instanceof, and fragments of any other type get no action.
 * Binding first resets the icons, then runs a series of blocks in which later blocks override
 * earlier ones. For GeneralExpenseClaim hosts, the deleteOption block therefore has the final say
 * over the edit icon and the card state.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.travel.beans.ApiExpenseModel;
import com.crystal.wallethr.travel.ui.fragments.my.ExpenseClaim;
import com.crystal.wallethr.travel.ui.fragments.my.GeneralExpenseClaim;

import java.util.List;

public class ExpenseClaimListAdapter extends RecyclerView.Adapter<ExpenseClaimListAdapter.MyViewHolder> {

    List<ApiExpenseModel> dataList;
    /**
     * Decides which icons become visible and which callbacks a tap reaches.
     */
    Fragment fragment;

    public ExpenseClaimListAdapter(List<ApiExpenseModel> dataList, Fragment fragment) {
        this.dataList = dataList;
        this.fragment = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expense_claim_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // All three icons start hidden on every bind, because holders are recycled and would
        // otherwise keep a previous claim's icons.
        holder.iv_edit.setVisibility(View.GONE);
        holder.iv_travel_details.setVisibility(View.GONE);
        holder.iv_settlement.setVisibility(View.GONE);


        ApiExpenseModel data = dataList.get(position);

        holder.tv_expense_id.setText("" + data.FormattedExpenseId);

        // The card starts disabled, and only later blocks enable it. A disabled view does not fire
        // its click listener, so the card opens details only when enabled.
        holder.card.setEnabled(false);

        // Travel ID and dates appear only for claims with a TravelID, and both layouts are hidden
        // otherwise, so a claim without travel shows just its ID and status.
        if (data.TravelID != null) {
            holder.tv_fromDate.setText(DateTimeHelper.DateFormat.format(data.FromDate));
            holder.tv_to_date.setText(DateTimeHelper.DateFormat.format(data.ToDate));
            holder.tv_travel_id.setText("" + data.FormattedTravelId);
            holder.lay_from_to_date.setVisibility(View.VISIBLE);
            holder.lay_travel_id.setVisibility(View.VISIBLE);

        } else {
            holder.lay_from_to_date.setVisibility(View.GONE);
            holder.lay_travel_id.setVisibility(View.GONE);
        }

        // Cases are checked in order, so status 150 reads "Draft" even if settled. Otherwise a
        // settled claim (SettlementDone == 1) shows StatusName alone, and statuses 300, 400 and
        // 600 read Pending with level info; for example, LevelName "HR" and LevelNumber 2 give
        // "Pending[HR][2]". Any other status gets StatusName with the same suffix. SettlementDone
        // is null-checked before comparing, since unboxing a null Integer throws.
        if (data.Status == 150) {
            holder.tv_status.setText("Draft");
        } else if (data.SettlementDone != null && data.SettlementDone == 1) {
            holder.tv_status.setText(data.StatusName);
        } else if (data.Status == 300 || (600 == data.Status) || (400 == data.Status)) {
            holder.tv_status.setText("Pending" + "[" + data.LevelName + "]" + "[" + data.LevelNumber + "]");
        } else {
            holder.tv_status.setText(data.StatusName + "[" + data.LevelName + "]" + "[" + data.LevelNumber + "]");
        }

        // Shows the edit icon and keeps the card disabled when the claim is editable or its status
        // is 150, 400 or 600. For example, status 300 with CanEdit false hides the icon and
        // enables the card.
        if ((data.ShowEditDelete && data.CanEdit) || data.Status == 150 || data.Status == 400 || data.Status == 600) {
            holder.iv_edit.setVisibility(View.VISIBLE);
            holder.card.setEnabled(false);
        } else {
            holder.card.setEnabled(true);
            holder.iv_edit.setVisibility(View.GONE);
        }

        if ((data.Status != 400 && data.ShowEditDelete && data.CanDelete)) {
        }

        // The travel-details icon appears only when the host is an ExpenseClaim.
        if (fragment instanceof ExpenseClaim) {
            holder.iv_travel_details.setVisibility(View.VISIBLE);
        } else {
            holder.iv_travel_details.setVisibility(View.GONE);
        }

        // The settlement icon appears only for claims with SettlementDone equal to 1, and a null
        // value counts as not settled.
        if (data.SettlementDone != null && data.SettlementDone == 1) {
            holder.iv_settlement.setVisibility(View.VISIBLE);
        } else {
            holder.iv_settlement.setVisibility(View.GONE);
        }

        // On GeneralExpenseClaim hosts this replaces the edit decision made above, whatever the
        // status. deleteOption true shows the edit icon and disables the card, and false hides the
        // icon and enables the card.
        if (fragment instanceof GeneralExpenseClaim) {
            if (data.deleteOption) {
                holder.card.setEnabled(false);
                holder.iv_edit.setVisibility(View.VISIBLE);
                if(data.Status == 600  || data.Status == 400){
                }
            } else {
                holder.iv_edit.setVisibility(View.GONE);
                holder.card.setEnabled(true);
            }

        }

        // Each listener captures this bind's data. String.valueOf turns a null TravelID into the
        // text "null".
        holder.iv_travel_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment instanceof ExpenseClaim) {
                    ((ExpenseClaim) fragment).ViewTravelersDetails(String.valueOf(data.TravelID));
                } else if (fragment instanceof GeneralExpenseClaim) {
                    ((GeneralExpenseClaim) fragment).ViewTravelersDetails(String.valueOf(data.TravelID));
                }
            }
        });

        // ExpenseClaim receives both the expense ID and the travel ID, while GeneralExpenseClaim
        // receives the expense ID only.
        holder.iv_settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment instanceof ExpenseClaim) {
                    ((ExpenseClaim) fragment).infoSettlementView(String.valueOf(data.ExpenseId), String.valueOf(data.TravelID));
                }

                if (fragment instanceof GeneralExpenseClaim) {
                    ((GeneralExpenseClaim) fragment).infoSettlementView(String.valueOf(data.ExpenseId));
                }
            }
        });

        // On ExpenseClaim the card opens the claim with the edit flag false. On
        // GeneralExpenseClaim the third argument is true only when LevelNumber equals 1.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment instanceof ExpenseClaim) {
                    ((ExpenseClaim) fragment).ViewOREditDetails(String.valueOf(data.TravelID), String.valueOf(data.ExpenseId), false);
                } else if (fragment instanceof GeneralExpenseClaim) {
                    ((GeneralExpenseClaim) fragment).ViewDetails(String.valueOf(data.TravelID), String.valueOf(data.ExpenseId), data.LevelNumber == 1);
                }
            }
        });

        // ExpenseClaim opens the claim for editing. On GeneralExpenseClaim the edit icon opens the
        // claim with the same arguments the card uses.
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment instanceof ExpenseClaim) {
                    ((ExpenseClaim) fragment).ViewOREditDetails(String.valueOf(data.TravelID), String.valueOf(data.ExpenseId), true);
                } else if (fragment instanceof GeneralExpenseClaim) {
                    ((GeneralExpenseClaim) fragment).ViewDetails(String.valueOf(data.TravelID), String.valueOf(data.ExpenseId), data.LevelNumber == 1);
                }
            }
        });
    }

    /**
     * Swaps in the given list by reference, and notifyDataSetChanged then rebinds every visible
     * card.
     */
    public void notifyFilter(List<ApiExpenseModel> filterlist) {
        dataList = filterlist;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches one card's text fields, icons and the two optional travel layouts.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_expense_id, tv_travel_id, tv_fromDate, tv_to_date, tv_status;
        LinearLayout card;
        ImageView iv_edit, iv_travel_details, iv_settlement;

        LinearLayout lay_from_to_date, lay_travel_id;

        public MyViewHolder(View view) {
            super(view);
            tv_expense_id = (TextView) view.findViewById(R.id.tv_expense_id);
            tv_travel_id = (TextView) view.findViewById(R.id.tv_travel_id);
            tv_fromDate = (TextView) view.findViewById(R.id.tv_fromDate);
            tv_to_date = (TextView) view.findViewById(R.id.tv_to_date);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            card = (LinearLayout) view.findViewById(R.id.card);
            iv_edit = view.findViewById(R.id.iv_edit);
            iv_travel_details = view.findViewById(R.id.iv_travel_details);
            iv_settlement = view.findViewById(R.id.iv_settlement);

            lay_from_to_date = view.findViewById(R.id.lay_from_to_date);
            lay_travel_id = view.findViewById(R.id.lay_travel_id);

        }

    }
}
