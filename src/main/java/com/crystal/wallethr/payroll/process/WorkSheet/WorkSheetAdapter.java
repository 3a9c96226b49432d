/*
 * Shows the tax worksheet as a searchable RecyclerView list, one row per TaxAssociateModel with
 * name and code, tax payable, tax deducted, balance and percentage, and reports the tapped row's
 * model to a PayDetailSelectListner. It keeps the caller's list as the full source and binds rows
 * from a separate copy. filter rebuilds that copy from the full source and refreshes all rows, so
 * the row count and bound data follow the last query.
 */
package com.crystal.wallethr.payroll.process.WorkSheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.payroll.process.PayDetails.PayDetailSelectListner;

import java.util.ArrayList;
import java.util.List;

public class WorkSheetAdapter extends RecyclerView.Adapter<WorkSheetAdapter.ViewHolder> {

    private final List<TaxAssociateModel> originalList; // Full list
    private List<TaxAssociateModel> filteredList; // Filtered list
    private final PayDetailSelectListner selectionListener;

    public WorkSheetAdapter(List<TaxAssociateModel> list, PayDetailSelectListner selectionListener) {
        // The caller's list is held by reference, so changes made to it appear at the next filter
        // call.
        this.originalList = list;
        // A separate copy is needed because filter clears this list; clearing a shared reference
        // would empty the full source as well.
        this.filteredList = new ArrayList<>(list); // Initialize with the same data
        this.selectionListener = selectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.worksheet_details_adapter_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaxAssociateModel data = filteredList.get(position);
        // The label joins name and code, e.g. name "Ops" and code "W3" give "Ops ( W3 )".
        holder.associate_text.setText(data.getName() + " ( " + data.getCode() + " )");
        holder.tax_payable.setText(String.valueOf(data.getTaxPayable()));
        holder.tax_deduction.setText(String.valueOf(data.getTaxDeducted()));
        holder.tax_balance.setText(String.valueOf(data.getBalanceTaxToBeDeducted()));
        // Amounts print through Double.toString, e.g. a percentage of 18 shows as "18.0 %".
        holder.tax_percentage.setText(String.valueOf(data.getTaxPercentage())+" %");

        // The listener is set again on each bind so a recycled holder reports the model now at its
        // position; with a null listener taps do nothing.
        holder.view_Button.setOnClickListener(v -> {
            if (selectionListener != null) {
                selectionListener.onselect(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    // Filter logic
    public void filter(String query) {
        // Matching is a case-insensitive substring test on name or code, e.g. query "w3" keeps an
        // item coded "W3". An empty query restores the full list, and a null query, name or code
        // throws a NullPointerException.
        filteredList.clear();
        if (query.isEmpty()) {
            filteredList.addAll(originalList);
        } else {
            String lowerCaseQuery = query.toLowerCase();
            for (TaxAssociateModel item : originalList) {
                if (item.getName().toLowerCase().contains(lowerCaseQuery) ||
                        item.getCode().toLowerCase().contains(lowerCaseQuery)) {
                    filteredList.add(item);
                }
            }
        }
        // All rows are refreshed because filtering can add or drop items at any position.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
      TextView  net_pay;

        ImageButton view_Button;
        TextView associate_text;
        TextView tax_payable;
        TextView tax_deduction;
        TextView tax_balance;
        TextView tax_percentage;
        /**
         * The views are looked up once per holder, so rebinding a recycled row does no lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            view_Button = itemView.findViewById(R.id.view_Button);
            associate_text = itemView.findViewById(R.id.associate_text);
            tax_payable = itemView.findViewById(R.id.tax_payable_txt);
            tax_deduction = itemView.findViewById(R.id.tax_deduction_txt);
            tax_balance = itemView.findViewById(R.id.tax_balance_txt);
            tax_percentage = itemView.findViewById(R.id.tax_percentage_txt);
        }
    }

}
