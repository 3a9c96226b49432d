/*
 * Lists resignations awaiting approval, one card per IExitApproval showing the associate's name,
 * resignation date and code. The adapter holds its fragment only as a BaseFragment. A tap on the
 * card sends the row's resignation entry id and approval id to that fragment's ViewDetails, chosen
 * by the fragment's concrete type. notifyFilter swaps in a new list and redraws every row.
 */
package com.crystal.wallethr.exit.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.exit.beans.IExitApproval;
import com.crystal.wallethr.exit.ui.fragments.ExitHrApproval;
import com.crystal.wallethr.exit.ui.fragments.ExitManagerApproval;
import com.crystal.wallethr.util.BaseFragment;

import java.util.List;

/**
 * Adapter for ExitManagerApproval and ExitHrApproval
 */

public class ExitApprovalAdapter extends RecyclerView.Adapter<ExitApprovalAdapter.MyViewHolder> {
    List<IExitApproval> dataList;
    /**
     * Typed as BaseFragment. The click handler casts it to whichever of the two approval fragment
     * types it matches.
     */
    BaseFragment fragment;

    public ExitApprovalAdapter(List<IExitApproval> dataList, BaseFragment fragment) {
        this.dataList = dataList;
        this.fragment=fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exit_manager_approval_item, parent, false);


        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final IExitApproval data = dataList.get(position);
        // Concatenating with "" makes a null name show as the text "null".
        holder.tv_emp_name.setText("" + data.AssociateName());

        // Only a non-null date is formatted. For a null date the view is cleared.
        if (data.ResignationDate()!=null){
            holder.tv_resignation_date.setText(DateTimeHelper.DateFormat.format(data.ResignationDate()));
        } else {
            holder.tv_resignation_date.setText("");
        }


        holder.tv_associate_code.setText(data.AssociateCode());
        // data is the item captured at bind time, so a tap uses the ids of the row as last bound.
        // A rebind replaces this listener.
        holder.lay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two type checks are independent. A fragment of neither type makes the tap do
                // nothing.
                if (fragment instanceof ExitManagerApproval){
                    ((ExitManagerApproval) fragment).ViewDetails(data.ResignationEntryId(),data.ResignationApprovalId());
                }
                if (fragment instanceof ExitHrApproval){
                    ((ExitHrApproval) fragment).ViewDetails(data.ResignationEntryId(),data.ResignationApprovalId());
                }

            }
        });

    }

    /**
     * Replaces the list reference and redraws all rows. getItemCount reads its size, so it must be
     * non-null.
     */
    public void notifyFilter(List<IExitApproval> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_emp_name, tv_resignation_date;
        TextView tv_associate_code, tv_status;
        LinearLayout lay_card;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_emp_name = (TextView) itemView.findViewById(R.id.tv_emp_name);
            tv_resignation_date = (TextView) itemView.findViewById(R.id.tv_resignation_date);
            tv_associate_code = (TextView) itemView.findViewById(R.id.tv_associate_code);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            lay_card = (LinearLayout) itemView.findViewById(R.id.lay_card);


        }
    }
}
