/*
 * Shows a searchable RecyclerView list of associates, one row per TaxAssociateModel with name,
 * code and net pay, and passes the tapped row's model to a PayDetailSelectListner. The constructor
 * keeps the caller's list as the full source and binds rows from a separate copy. filter rebuilds
 * that copy from the full source and refreshes every row, so getItemCount and onBindViewHolder
 * follow the last query.
 */
package com.crystal.wallethr.payroll.process.PayDetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.payroll.process.WorkSheet.TaxAssociateModel;

import java.util.ArrayList;
import java.util.List;

public class PayDetailsAdapter extends RecyclerView.Adapter<PayDetailsAdapter.ViewHolder> {

    private final List<TaxAssociateModel> originalList; // Full list
    private List<TaxAssociateModel> filteredList; // Filtered list
    private final PayDetailSelectListner selectionListener;

    public PayDetailsAdapter(List<TaxAssociateModel> list, PayDetailSelectListner selection) {
        // The caller's list is held by reference, so changes the caller makes to it appear at the
        // next filter call.
        this.originalList = list;
        // A separate copy is needed because filter clears this list, and clearing a shared
        // reference would empty the full list too.
        this.filteredList = new ArrayList<>(list); // Initialize with the same data
        this.selectionListener = selection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup v, int index) {
        View itemView = LayoutInflater.from(v.getContext())
                .inflate(R.layout.paydetails_adapter, v, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder rootView, int index) {
        TaxAssociateModel data = filteredList.get(index);
        rootView.associate_text.setText(data.getName() + " ( " + data.getCode() + " )");
        rootView.net_pay.setText(String.valueOf(data.getNetPay()));
        // The listener is set again on every bind so a recycled holder reports the model now at
        // its position, not an earlier one; with a null listener taps do nothing.
        rootView.view_Button.setOnClickListener(v -> {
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
        // Matching is a case-insensitive substring test on name or code, e.g. query "ab" keeps an
        // item coded "AB-07" whatever its name. An empty query restores the full list, and a null
        // query, name or code throws a NullPointerException.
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
        // The whole list is refreshed because filtering can add or drop rows at any position.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageButton view_Button;
        TextView net_pay, associate_text;

        public ViewHolder(View itemView) {
            super(itemView);
            view_Button = itemView.findViewById(R.id.view_Button);
            net_pay = itemView.findViewById(R.id.net_pay);
            associate_text = itemView.findViewById(R.id.associate_text);
        }
    }
}
