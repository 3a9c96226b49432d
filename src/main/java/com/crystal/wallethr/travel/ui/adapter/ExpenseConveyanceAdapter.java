/*
 * Shows local conveyance expense rows as cards, one per AssociateConveyanceDetailsModel, each with
 * the date, route, conveyance name, payment mode, amount and remarks. Each bind reads one row from
 * dataList and shows or hides the delete area by that row's Editable flag. Delete and edit taps
 * are passed back to the hosting TravelExpenseClaimEntry with the row's position, so that fragment
 * owns any change to the data. notifyFilter swaps in a new list and redraws every row.
 */
package com.crystal.wallethr.travel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.travel.beans.AssociateConveyanceDetailsModel;
import com.crystal.wallethr.travel.ui.fragments.TravelExpenseClaimEntry;

import java.util.List;

public class ExpenseConveyanceAdapter extends RecyclerView.Adapter<ExpenseConveyanceAdapter.MyViewHolder>{
    /**
     * Rows being shown. notifyFilter replaces this list as a whole, and it must not be null
     * because getItemCount calls size on it.
     */
    List<AssociateConveyanceDetailsModel> dataList;
    Context context;
    /**
     * Receives the edit and delete taps. Only the Fragment constructor sets it.
     */
    Fragment fragment;



    /**
     * With this constructor fragment stays null, so the instanceof checks fail and the edit and
     * delete icons do nothing when tapped.
     */
    public ExpenseConveyanceAdapter(List<AssociateConveyanceDetailsModel> dataList, Context context) {
        this.dataList = dataList;

        this.context = context;
    }

    public ExpenseConveyanceAdapter(List<AssociateConveyanceDetailsModel> travelTicketBookingModels, Fragment fragment) {
        this.dataList = travelTicketBookingModels;
        this.fragment = fragment;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.expense_local_conveyance_items, parent, false);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final AssociateConveyanceDetailsModel result = dataList.get(position);
        // The date is formatted through the shared DateTimeHelper.DateFormat formatter, so every
        // row uses the same date layout.
        holder.tv_expense_date.setText(DateTimeHelper.DateFormat.format(result.ExpenseDate));
        holder.tv_from_location.setText(result.FromLocation);
        holder.tv_to_location.setText(result.ToLocation);
        holder.tv_expense_type.setText(result.ConveyanceName);
        holder.tv_payment_type.setText(result.PaymentMode);
        // Appending an empty string turns the amount into its String form before it reaches
        // setText.
        holder.tv_amount.setText(result.Amount+"");
        // A null remark shows as blank, rather than the word null that string concatenation would
        // produce.
        holder.tv_reason.setText(result.Remarks != null ? result.Remarks+"" : "");
        // Both branches set the visibility because holders are recycled. Without the else, a
        // read-only row could keep the visible delete area of an editable row bound earlier.
        if(result.Editable){
            holder.lay_delete.setVisibility(View.VISIBLE);

        }else{
            holder.lay_delete.setVisibility(View.GONE);
        }

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. The instanceof check also keeps
                // the cast from failing when the adapter holds no fragment or a different one.
                if(fragment instanceof TravelExpenseClaimEntry){
                    ((TravelExpenseClaimEntry)fragment).DeleteLocalConveyanceRow(position);
                }
            }
        });
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fragment instanceof TravelExpenseClaimEntry){
                    ((TravelExpenseClaimEntry)fragment).EditLocalConveyanceRow(position);
                }
            }
        });
    }

    /**
     * Keeps the given list itself, not a copy, then rebinds all rows. For example, a list of 3
     * rows makes getItemCount return 3.
     */
    public void notifyFilter(List<AssociateConveyanceDetailsModel> filterScheduleDataModel) {
        this.dataList = filterScheduleDataModel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_from_location, tv_to_location, tv_expense_date,tv_expense_type,tv_payment_type, tv_amount, tv_reason;
        LinearLayout lay_card;
        ImageView iv_delete,iv_edit;

        /**
         * Shown or hidden on each bind by the row's Editable flag.
         */
        RelativeLayout lay_delete;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_expense_date = itemView.findViewById(R.id.tv_expense_date);
            tv_expense_type = itemView.findViewById(R.id.tv_expense_type);
            tv_from_location = itemView.findViewById(R.id.tv_from_location);
            tv_to_location = itemView.findViewById(R.id.tv_to_location);
            tv_payment_type = itemView.findViewById(R.id.tv_payment_type);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_reason = itemView.findViewById(R.id.tv_reason);

            lay_card = itemView.findViewById(R.id.lay_card);
            lay_delete = itemView.findViewById(R.id.lay_delete);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            iv_delete = itemView.findViewById(R.id.iv_delete);

        }
    }
}
