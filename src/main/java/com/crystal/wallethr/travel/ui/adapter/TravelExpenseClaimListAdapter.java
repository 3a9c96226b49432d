/*
 * Renders travel expense claims as cards with the claim id, an optional travel id and date range,
 * a status line, and edit, travel-details and settlement icons. onBindViewHolder first hides all
 * three icons. It then turns each one back on from the claim's Status code, its SettlementDone
 * flag, its edit permissions and the type of the host fragment, so a recycled card never keeps
 * icons from an earlier claim. notifyFilter swaps the list and redraws every row.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.travel.beans.TravelExpenseModel;
import com.crystal.wallethr.travel.ui.fragments.TravelExpenseClaim;

import java.util.List;

public class TravelExpenseClaimListAdapter extends RecyclerView.Adapter<TravelExpenseClaimListAdapter.MyViewHolder> {

    List<TravelExpenseModel> dataList;
    /**
     * Host fragment, whose concrete type decides whether the travel-details icon appears.
     */
    Fragment fragment;

    public TravelExpenseClaimListAdapter(List<TravelExpenseModel> dataList, Fragment planListFragment) {
        this.dataList = dataList;
        this.fragment = planListFragment;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.travel_expense_claim_item,parent,false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Reset before the rules below because holders are reused across rows and visibility would
        // otherwise carry over.
        holder.iv_edit.setVisibility(View.GONE);
        holder.iv_travel_details.setVisibility(View.GONE);
        holder.iv_settlement.setVisibility(View.GONE);

        final TravelExpenseModel model = dataList.get(position);
        // The empty-string prefix turns the id into text whatever its type, so a numeric id is not
        // taken by setText as a resource id.
        holder.tv_expense_id.setText(""+model.FormattedExpenseId);
        holder.card.setEnabled(false);

        // A claim with a TravelID shows its formatted travel id and its from and to dates. A claim
        // without one hides both rows so that stale values from a reused holder are not shown.
        if (model.TravelID!=null){
            holder.tv_fromDate.setText(DateTimeHelper.DateFormat.format(model.FromDate));
            holder.tv_to_date.setText(DateTimeHelper.DateFormat.format(model.ToDate));
            holder.tv_travel_id.setText(""+model.FormattedTravelId);
            holder.lay_from_to_date.setVisibility(View.VISIBLE);
            holder.lay_travel_id.setVisibility(View.VISIBLE);
        } else {
            holder.lay_from_to_date.setVisibility(View.GONE);
            holder.lay_travel_id.setVisibility(View.GONE);
        }


        // The checks run in order. Status 150 always reads Draft. Otherwise a settled claim
        // (SettlementDone equal to 1) shows StatusName alone. Otherwise status 300, 400 or 600
        // shows Pending plus the level; for example, LevelName "Manager" with LevelNumber 2 gives
        // "Pending[Manager][2]". Anything else shows StatusName with the same level suffix.
        if(model.Status == 150){
            holder.tv_status.setText("Draft");
        } else if (model.SettlementDone != null && model.SettlementDone == 1){
            holder.tv_status.setText(model.StatusName);
        } else if (model.Status == 300 || 600 == model.Status || 400 == model.Status){
            holder.tv_status.setText("Pending"+"["+model.LevelName+"]"+"["+model.LevelNumber+"]");
        } else {
            holder.tv_status.setText(model.StatusName+"["+model.LevelName+"]"+"["+model.LevelNumber+"]");
        }

        // && binds tighter than ||, so the edit icon shows either when ShowEditDelete and CanEdit
        // are both true, or for status 150, 400 or 600 whatever those flags are. The card is
        // disabled whenever the edit icon shows and enabled otherwise.
        if (model.ShowEditDelete && model.CanEdit || model.Status == 150 || model.Status == 400 || model.Status == 600){
            holder.iv_edit.setVisibility(View.VISIBLE);
            holder.card.setEnabled(false);
        } else {
            holder.card.setEnabled(true);
            holder.iv_edit.setVisibility(View.GONE);
        }

        if (model.Status != 400 && model.ShowEditDelete){
            if (model.CanDelete){

            }

        }

        // The travel-details icon appears only when the host is a TravelExpenseClaim fragment, so
        // other hosts of this adapter never see it.
        if (fragment instanceof TravelExpenseClaim){
            holder.iv_travel_details.setVisibility(View.VISIBLE);

        } else {
            holder.iv_travel_details.setVisibility(View.GONE);
        }

        // SettlementDone is tested for null before the comparison with 1 because that comparison
        // unboxes it. Only a settled claim shows the settlement icon.
        if (model.SettlementDone!=null && model.SettlementDone == 1){
            holder.iv_settlement.setVisibility(View.VISIBLE);
        } else {
            holder.iv_settlement.setVisibility(View.GONE);
        }

        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fragment instanceof TravelExpenseClaim){
                    TravelExpenseClaim fr = (TravelExpenseClaim) fragment;
                }

            }


        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_expense_id, tv_travel_id, tv_fromDate, tv_to_date, tv_status;
        LinearLayout card;
        ImageView iv_edit, iv_travel_details, iv_settlement;
        LinearLayout lay_from_to_date, lay_travel_id;

        public MyViewHolder( View itemView) {
            super(itemView);

            tv_expense_id = itemView.findViewById(R.id.tv_expense_id);
            tv_travel_id = itemView.findViewById(R.id.tv_travel_id);
            tv_fromDate = itemView.findViewById(R.id.tv_fromDate);
            tv_to_date = itemView.findViewById(R.id.tv_to_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            card = itemView.findViewById(R.id.card);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            iv_travel_details = itemView.findViewById(R.id.iv_travel_details);
            iv_settlement = itemView.findViewById(R.id.iv_settlement);

            lay_from_to_date = itemView.findViewById(R.id.lay_from_to_date);
            lay_travel_id = itemView.findViewById(R.id.lay_travel_id);
        }
    }

    /**
     * Keeps the given list reference itself and redraws all rows.
     */
    public void notifyFilter( List<TravelExpenseModel>  dataList){
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }
}
