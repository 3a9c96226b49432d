/*
 * Shows a searchable, checkable list of components, each with a short name, a selected flag and an
 * editable order number, and writes checkbox and order edits straight back into the model objects.
 * Rows are bound from filteredList, while the all-selected check and bulk selection run over
 * originalList, so rows hidden by a search still count. Each checkbox change, and each bulk select
 * that applies, recomputes whether every item is selected and reports it through the select-all
 * listener. The filter swaps filteredList and redraws, and selectAllItems posts its change to the
 * main looper.
 */
package com.crystal.wallethr.payroll.datawizard.Adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.payroll.variableInput.components.componentsModel;
import com.crystal.wallethr.payroll.variableInput.components.selectAllListner;

import java.util.ArrayList;
import java.util.List;

public class ReimbursementAdapter extends RecyclerView.Adapter<ReimbursementAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, so selection and order edits land on the caller's
     * own objects.
     */
    private final List<componentsModel> originalList; // This will remain unchanged
    /**
     * Starts as a copy of originalList; after an empty search it becomes the originalList object
     * itself.
     */
    private List<componentsModel> filteredList; // This will hold the filtered items
    private selectAllListner selectionListener;

    public ReimbursementAdapter(List<componentsModel> list, selectAllListner listener) {
        this.originalList = list; // Original list
        this.filteredList = new ArrayList<>(list); // Initially, filtered list = original list
        this.selectionListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.componet_adapter_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the displayed filteredList, so it only matches originalList while no
        // search narrows the rows.
        componentsModel item = filteredList.get(position); // Bind from filteredList
        holder.content.setText(item.getElementShortName());
        Log.d("EarningListAdapter", "Order No: " + item.getOrderno());

        // Reset OnCheckedChangeListener to avoid unintended triggers
        if (holder.check_box != null) {
            holder.check_box.setOnCheckedChangeListener(null);
        }

        // The old listener was detached first because setChecked on a recycled holder would
        // otherwise fire the previous item's lambda and change that item's flag.
        holder.check_box.setChecked(item.getSelected());
        // The lambda captures this bind's item, so a toggle always updates the model shown in this
        // row.
        holder.check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            item.setSelected(isChecked);
            notifySelectionChange();
        });

        // Remove previous TextWatcher to avoid duplication
        if (holder.orderEdt.getTag() != null) {
            // The tag holds the watcher from this holder's last bind; removing it before setText
            // keeps the previous item from receiving the new row's text.
            holder.orderEdt.removeTextChangedListener((TextWatcher) holder.orderEdt.getTag());
        }

        holder.orderEdt.setText(String.valueOf(item.getOrderno()));

        // Custom TextWatcher
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only text changed while the field has focus is written back, so text set during
                // binding is ignored; empty text is stored as 0, so clearing "12" sets order
                // number 0.
                if (holder.orderEdt.hasFocus()) {
                    String newOrderNo = s.toString().isEmpty() ? "0" : s.toString();
                    item.setOrderno(Integer.parseInt(newOrderNo));
                    Log.d("EarningListAdapter", "Order No: " + item.getOrderno());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };

        holder.orderEdt.addTextChangedListener(textWatcher);
        holder.orderEdt.setTag(textWatcher); // Store for later removal
    }

    private void notifySelectionChange() {
        if (selectionListener != null) {
            boolean allSelected = true;
            // Scans originalList rather than the visible rows, so an unselected item hidden by a
            // search still gives false; an empty list gives true.
            for (componentsModel item : originalList) {
                if (!item.getSelected()) {
                    allSelected = false;
                    break;
                }
            }
            selectionListener.onAllItemsSelected(allSelected);
        }
    }

    public void selectAllItems(boolean select) {
        // A one-element array lets the lambda read a value set in this loop; it reflects selection
        // at call time, not when the posted code runs.
        boolean[] allItemsSelected = {true};

        for (int i = 0; i < originalList.size(); i++) {
            if (!originalList.get(i).getSelected()) {
                allItemsSelected[0] = false;
                break;
            }
        }

        Handler handler = new Handler(Looper.getMainLooper());

        // The update runs on a later main-loop turn, after the checkbox event that triggered it
        // has returned.
        handler.post(() -> {
            // Selecting always applies; deselecting applies only if every item was selected at
            // call time. Example: with three items of which two are selected,
            // selectAllItems(false) changes nothing, while selectAllItems(true) selects all three.
            if (select || allItemsSelected[0]) {
                for (int i = 0; i < originalList.size(); i++) {
                    originalList.get(i).setSelected(select);
                }

                notifyDataSetChanged();
                notifySelectionChange();
            }
        });
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the short name, so "  PF "
                // becomes "pf" and matches "EPF Basic".
                String searchText = charSequence != null ? charSequence.toString().toLowerCase().trim() : "";
                List<componentsModel> filtered = new ArrayList<>();

                if (searchText.isEmpty()) {
                    // Replaces the fresh list, so an empty query publishes originalList itself
                    // rather than a copy.
                    filtered = originalList; // Use the original list
                } else {
                    for (componentsModel item : originalList) {
                        if (item.getElementShortName().toLowerCase().contains(searchText)) {
                            filtered.add(item);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Runs on the main thread, so the next bind and getItemCount see the new list once
                // the redraw is requested.
                filteredList = (List<componentsModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredList.size(); // Return the size of the filtered list
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_layout;
        CheckBox check_box;
        TextView content;
        EditText orderEdt;

        TextWatcher textWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            linear_layout = itemView.findViewById(R.id.linear_layout);
            check_box = itemView.findViewById(R.id.check_box);
            content = itemView.findViewById(R.id.content);
            orderEdt = itemView.findViewById(R.id.orderEdt);
        }
    }
}
