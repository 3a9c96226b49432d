/*
 * Lists pending exit clearances, one card per ExitPendingClearanceGridModel. Each card shows the
 * associate's name and code, the role, the resignation and HR relieving dates, and a status label.
 * A tap on the card passes the row's resignation entry id and role id to
 * ExitPendingClearance.ViewDetails. notifyFilter swaps the list and redraws every row.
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
import com.crystal.wallethr.exit.beans.ExitPendingClearanceGridModel;
import com.crystal.wallethr.exit.ui.fragments.ExitPendingClearance;

import java.util.List;

public class ExitPendingClearanceAdapter extends RecyclerView.Adapter<ExitPendingClearanceAdapter.MyViewHolder> {
    List<ExitPendingClearanceGridModel> dataList;
    /**
     * The fragment that receives taps, typed as ExitPendingClearance. It is not an Android
     * Context.
     */
    ExitPendingClearance context;

    public ExitPendingClearanceAdapter(List<ExitPendingClearanceGridModel> dataList, ExitPendingClearance context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.exit_pending_clearance_item, parent, false);


        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final ExitPendingClearanceGridModel data = dataList.get(position);
        // Concatenating with "" makes a null name show as the text "null".
        holder.tv_emp_name.setText("" + data.AssociateName);
        // Both dates use the shared DateTimeHelper.DateFormat, so they appear in the same pattern.
        holder.tv_resignation_date.setText(DateTimeHelper.DateFormat.format(data.ResignationDate));
        holder.tv_relieving_date.setText(DateTimeHelper.DateFormat.format(data.HRRelievingDate));

        holder.tv_role_name.setText(data.RoleName);
        holder.tv_associate_code.setText(data.AssociateCode);
        // Status code 1 shows "Pending" and 10 shows "Draft". Any other code clears the status
        // view.
        if (data.Status == 1) {
            holder.tv_status.setText("Pending");
        } else if (data.Status == 10) {
            holder.tv_status.setText("Draft");
        } else {
            holder.tv_status.setText("");
        }

        // The listener is replaced on each bind and holds this row's data, so a recycled card
        // opens the item it now shows.
        holder.lay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is the row's RoleId, not an approval id.
                context.ViewDetails(data.ResignationEntryId, data.RoleId);
            }
        });

    }

    /**
     * Replaces the list reference and redraws all rows. The list must be non-null, since
     * getItemCount reads its size.
     */
    public void notifyFilter(List<ExitPendingClearanceGridModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_emp_name, tv_resignation_date, tv_relieving_date;
        TextView tv_role_name;
        TextView tv_associate_code, tv_status;
        LinearLayout lay_card;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_emp_name = (TextView) itemView.findViewById(R.id.tv_emp_name);
            tv_resignation_date = (TextView) itemView.findViewById(R.id.tv_resignation_date);
            tv_relieving_date = (TextView) itemView.findViewById(R.id.tv_relieving_date);
            tv_role_name = (TextView) itemView.findViewById(R.id.tv_role_name);
            tv_associate_code = (TextView) itemView.findViewById(R.id.tv_associate_code);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            lay_card = (LinearLayout) itemView.findViewById(R.id.lay_card);


        }
    }

}
