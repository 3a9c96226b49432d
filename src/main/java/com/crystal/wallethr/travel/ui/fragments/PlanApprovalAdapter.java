/*
 * Binds a list of approval entries to plan_approval_item rows, showing associate name and code, an
 * optional expense id, the associate photo, and travel-plan fields that appear only when the entry
 * has a plan id. Tapping a row calls ViewDetails on the host fragment. The call is chosen by the
 * fragment's runtime type among PlanApproval, ExpenseApproval and GeneralExpenseApproval, and any
 * other host type makes the tap do nothing. notifyFilter swaps in a new list and redraws every
 * row.
 */
package com.crystal.wallethr.travel.ui.fragments;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.views.AssociateImageView;
import com.crystal.wallethr.travel.beans.IApprovalViewData;

import java.util.List;

public class PlanApprovalAdapter extends RecyclerView.Adapter<PlanApprovalAdapter.MyViewHolder> {
    /**
     * The list the rows are drawn from. notifyFilter replaces this reference rather than editing
     * it, so getItemCount and click handling always read the latest list passed in.
     */
    List<IApprovalViewData> dataList;
    /**
     * The host whose runtime type decides which ViewDetails call a tap makes.
     */
    Fragment fragment;

    public PlanApprovalAdapter(List<IApprovalViewData> dataList, Fragment fragment) {
        this.dataList = dataList;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_approval_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Rows are recycled, so each optional part below sets its visibility in both branches; a
        // row reused from an entry without that part would otherwise keep showing it.
        final IApprovalViewData data = dataList.get(position);
        holder.tv_traveller_name.setText(data.getAssociateName());
        holder.tv_associate_code.setText(data.getAssociateCode());
        if(data.getFormattedExpenseId() != null) {
            // Prepending "" turns the id into text, so setText shows it as a string whatever the
            // id's type is and never reads it as a resource id.
            holder.tv_travel_id.setText("" + data.getFormattedExpenseId());
            holder.tv_travel_id.setVisibility(View.VISIBLE);
        } else {
            holder.tv_travel_id.setVisibility(View.GONE);
        }


        // The photo is only updated when a code is present, and hidden otherwise.
        if (!StringUtil.isNullOrEmpty(data.getAssociateCode())) {
            holder.photo.setAssociateCode(data.getAssociateCode());
            holder.photo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the photo's space, so rows with and without a photo
            // stay aligned.
            holder.photo.setVisibility(View.INVISIBLE);
        }
        // Dates, plan id and travel type are set only for entries that carry a plan id;
        // expense-only entries hide all three plan layouts.
        if(data.getTravelPlanID() != null) {


            holder.tv_fromDate.setText(DateTimeHelper.DateFormat.format(data.getFromDate()));
            holder.tv_to_date.setText(DateTimeHelper.DateFormat.format(data.getToDate()));
        // As with the expense id, "" + makes the plan id plain text for setText.
        holder.tv_travelid.setText("" + data.getTravelPlanID());
        holder.tv_travel_type.setText(data.getTravelType());
        holder.lay_from_to_date.setVisibility(View.VISIBLE);
        holder.lay_travel_id.setVisibility(View.VISIBLE);
        holder.lay_travel_type.setVisibility(View.VISIBLE);
        } else {
            holder.lay_from_to_date.setVisibility(View.GONE);
            holder.lay_travel_id.setVisibility(View.GONE);
            holder.lay_travel_type.setVisibility(View.GONE);
        }


        // The listener is set again on every bind, so it targets the entry at this position. Plan
        // approvals pass the plan id, plan approval id and cancelled flag; both expense screens
        // pass the expense approval id with the fixed tag "ExpenseApproval".
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment instanceof PlanApproval) {
                    ((PlanApproval) fragment).ViewDetails(String.valueOf(dataList.get(position).getTravelPlanID()), String.valueOf(dataList.get(position).getTravelPlanApprovalID()), dataList.get(position).IsPlanCancelled());
                }
                else if(fragment instanceof ExpenseApproval) {
                    ((ExpenseApproval) fragment).ViewDetails(String.valueOf(dataList.get(position).getExpenseApprovalId()), "ExpenseApproval");
                }
                else if(fragment instanceof GeneralExpenseApproval) {
                    ((GeneralExpenseApproval) fragment).ViewDetails(String.valueOf(dataList.get(position).getExpenseApprovalId()), "ExpenseApproval");
                }
            }
        });


    }

    /**
     * Takes the caller's list as is and redraws all rows, because notifyDataSetChanged gives no
     * per-item changes.
     */
    public void notifyFilter(List<IApprovalViewData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up each child view once per inflated row so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_traveller_name, tv_travel_type, tv_associate_code, tv_travelid, tv_fromDate,tv_to_date,tv_travel_id;
        LinearLayout card, lay_from_to_date, lay_travel_type, lay_travel_id;
        AssociateImageView photo;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_traveller_name = itemView.findViewById(R.id.tv_traveller_name);
            tv_travel_type = itemView.findViewById(R.id.tv_travel_type);
            tv_associate_code = itemView.findViewById(R.id.tv_associate_code);
            tv_travelid = itemView.findViewById(R.id.tv_travelid);
            tv_fromDate = itemView.findViewById(R.id.tv_fromDate);
            tv_to_date = itemView.findViewById(R.id.tv_to_date);
            card = itemView.findViewById(R.id.card);
            photo = itemView.findViewById(R.id.photo);
            tv_travel_id = itemView.findViewById(R.id.tv_travel_id);
            lay_from_to_date = itemView.findViewById(R.id.lay_from_to_date);
            lay_travel_id = itemView.findViewById(R.id.lay_travel_id);
            lay_travel_type = itemView.findViewById(R.id.lay_travel_type);
        }
    }
}
