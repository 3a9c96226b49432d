/*
 * Lists per-associate payroll differences in a RecyclerView, binding each PayrollProcessDiffMsg's
 * code, name, difference and component into a diff_employee row. The list is read directly by
 * position with no filtering or copying, so its size is the row count.
 */
package com.crystal.wallethr.payroll.process.PayDetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import java.util.List;

public class PayrollDiffAdapter extends RecyclerView.Adapter<PayrollDiffAdapter.ViewHolder> {

    /**
     * The list is held by reference, so later changes to it are shown only after the adapter is
     * notified of them.
     */
    private List<PayrollProcessDiffMsg> dataList;

    public PayrollDiffAdapter(List<PayrollProcessDiffMsg> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diff_employee, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayrollProcessDiffMsg data = dataList.get(position);
        holder.tvAssociateCode.setText(data.getAssociateCode());
        holder.tvAssociateName.setText(data.getAssociateName());
        // The double is printed with Double.toString, e.g. 1500 shows as "1500.0" and 10000000 as
        // "1.0E7".
        holder.tvDifference.setText(String.valueOf(data.getDifference()));
        holder.tvComponents.setText(data.getComponent());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Each holder looks up its four text views once when created, so binding a recycled row does
     * no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAssociateCode, tvAssociateName, tvDifference, tvComponents;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAssociateCode = itemView.findViewById(R.id.tvAssociateCode);
            tvAssociateName = itemView.findViewById(R.id.tvAssociateName);
            tvDifference = itemView.findViewById(R.id.tvDifference);
            tvComponents = itemView.findViewById(R.id.tvComponents);
        }
    }
}
