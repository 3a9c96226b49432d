/*
 * Lists resignations for manager approval, one card per ApiManagerApprovalGridModel showing the
 * name, formatted resignation date and associate code. A tap on the card calls ViewDetails on the
 * ExitManagerApproval fragment held in context, passing that row's entry id and approval id.
 * notifyFilter replaces the list and redraws all rows.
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
import com.crystal.wallethr.exit.beans.ApiManagerApprovalGridModel;
import com.crystal.wallethr.exit.ui.fragments.ExitManagerApproval;

import java.util.List;

public class ExitManagerApprovalAdapter extends RecyclerView.Adapter<ExitManagerApprovalAdapter.MyViewHolder> {
    List<ApiManagerApprovalGridModel> dataList;
    /**
     * This holds the fragment, not an Android Context. Taps are routed to it.
     */
    ExitManagerApproval context;

    /**
     * Keeps the list by reference. notifyFilter is the path that swaps it and redraws the rows.
     */
    public ExitManagerApprovalAdapter(List<ApiManagerApprovalGridModel> dataList, ExitManagerApproval context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exit_manager_approval_item, parent, false);


        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final ApiManagerApprovalGridModel data = dataList.get(position);
        // Concatenating with "" makes a null name show as the text "null".
        holder.tv_emp_name.setText("" + data.AssociateName);

        holder.tv_resignation_date.setText(DateTimeHelper.DateFormat.format(data.ResignationDate));


        holder.tv_associate_code.setText(data.AssociateCode);
        holder.lay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the ids from the data captured at bind time. A rebind after notifyFilter
                // sets a new listener with the new row's ids.
                context.ViewDetails(data.ResignationEntryId, data.ResignationApprovalId);
            }
        });

    }

    public void notifyFilter(List<ApiManagerApprovalGridModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Counts rows from the current list, which must be non-null.
     */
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
