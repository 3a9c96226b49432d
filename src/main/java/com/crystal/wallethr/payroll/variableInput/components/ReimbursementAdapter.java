/*
 * Lists reimbursement components in a RecyclerView, each row with a checkbox and an editable order
 * number, and supports text search over them. Rows come from filteredList, which starts as a copy
 * of the caller's list and is swapped by getFilter on each search. The shared componentsModel
 * objects are edited in place by the checkbox and order field. After each checkbox change or
 * applied selectAllItems call, notifySelectionChange scans the full originalList and reports to
 * the selectAllListner whether every item is checked.
 */
package com.crystal.wallethr.payroll.variableInput.components;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import java.util.ArrayList;
import java.util.List;

public class ReimbursementAdapter extends RecyclerView.Adapter<ReimbursementAdapter.ViewHolder> {
    /**
     * Kept by reference, so row edits reach the caller's objects, and every all-checked test runs
     * over this full list even while a search hides rows.
     */
    private final List<componentsModel> originalList; // Original unfiltered list
    /**
     * The list that getItemCount and onBindViewHolder read; getFilter reassigns it on each search.
     */
    private List<componentsModel> filteredList; // Filtered list based on the search
    private selectAllListner selectionListener;

    public ReimbursementAdapter(List<componentsModel> originalList, selectAllListner listener) {
        this.originalList = originalList;
        this.filteredList = new ArrayList<>(originalList); // Initialize with the same data
        this.selectionListener = listener;
    }


    @SuppressLint("NotifyDataSetChanged")
    public void selectAllItems(boolean selectAll) {
        // Check if all items are already selected
        boolean allSelected = true;
        for (int i = 0; i < originalList.size(); i++) {
            if (!originalList.get(i).getIsdefault()) {
                allSelected = false;
                break;
            }
        }
        // Captured before posting, so the posted task uses the checked state from the moment of
        // the call.
        final boolean alreadyAllSelected = allSelected;

        // Ensure the operation runs on the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            // If selectAll is true, every item is set true. If it is false, items are cleared only
            // when all were already checked. For example, with four items and three checked, a
            // call with false leaves them as they are.
            if (selectAll || alreadyAllSelected) {
                // Update all items if 'selectAll' is true or all are already selected
                for (int i = 0; i < originalList.size(); i++) {
                    originalList.get(i).setIsdefault(selectAll);
                }
                // Redraws every visible row; onBindViewHolder detaches each checkbox listener
                // before setChecked, so the redraw itself triggers no selection callbacks.
                notifyDataSetChanged(); // Refresh the adapter
                notifySelectionChange();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    /**
     * Caches the row's views, found once when the row is inflated and reused on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_layout;
        CheckBox check_box;
        TextView content;
        EditText orderEdt;
        TextWatcher textWatcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            linear_layout = itemView.findViewById(R.id.linear_layout);
            check_box = itemView.findViewById(R.id.check_box);
            content = itemView.findViewById(R.id.content);
            orderEdt = itemView.findViewById(R.id.orderEdt);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.componet_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull final ReimbursementAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // position indexes the current search result, not originalList.
        componentsModel data = filteredList.get(position);

        holder.content.setText(data.getElementLongName() + " (" + data.getElementShortName() + ")");
        Log.d("ReimbursementAdapter", "Order No: " + data.getUserorder());
        // Remove previous listener if any
        if (holder.check_box != null) {
            // Clearing the listener before setChecked keeps a recycled row's old listener from
            // writing this state into the item it showed before.
            holder.check_box.setOnCheckedChangeListener(null);
        }
        holder.check_box.setChecked(data.getIsdefault());
        // Re-add listener
        holder.check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isdefault drives both the checkbox state and the all-checked scan.
            data.setIsdefault(isChecked);
            data.setSelected(isChecked);
            notifySelectionChange();
        });
        // Remove previous TextWatcher if exists
        if (holder.orderEdt.getTag() != null) {
            // Removes the watcher attached on the previous bind, so setText on a reused row does
            // not update the previous item.
            holder.orderEdt.removeTextChangedListener((TextWatcher) holder.orderEdt.getTag());
        }
        holder.orderEdt.setText(String.valueOf(data.getUserorder()));
        // Create and store new TextWatcher
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The focus test separates user typing from the setText done during binding.
                if (holder.orderEdt.hasFocus()) {
                    // Empty text is stored as 0; for example, clearing "5" sets Userorder to 0.
                    String userorder = s.toString().isEmpty() ? "0" : s.toString();
                    data.setUserorder(Integer.parseInt(userorder));
                    Log.d("ReimbursementAdapter", "Order No: " + data.getUserorder());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Keep the TextWatcher in the EditText tag so it can be removed on rebind
        holder.orderEdt.addTextChangedListener(textWatcher);
        holder.orderEdt.setTag(textWatcher);
    }

    private void notifySelectionChange() {
        // Check if all items in the original list are selected
        if (selectionListener != null) {
            // An empty originalList leaves this true, so the listener hears true.
            boolean allSelected = true;
            for (componentsModel item : originalList) {
                if (!item.getIsdefault()) {
                    allSelected = false;
                    break;
                }
            }
            selectionListener.onAllItemsSelected(allSelected);
        }
    }

    // Filter method to filter based on the search query
    public Filter getFilter() {
        return new Filter() {
            // Filter calls this on a worker thread, then delivers the result to publishResults on
            // the UI thread.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint counts as an empty query, and the lowercased, trimmed text is
                // matched as a substring of the lowercased long name; for example, "Travel"
                // matches "Travel Allowance".
                String query = constraint != null ? constraint.toString().toLowerCase().trim() : "";

                List<componentsModel> filtered = new ArrayList<>();
                if (query.isEmpty()) {
                    // If the query is empty, show the full list
                    filtered = originalList;
                } else {
                    for (componentsModel item : originalList) {
                        // Filtering logic based on query
                        if (item.getElementLongName().toLowerCase().contains(query)) {
                            filtered.add(item);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores a List<componentsModel> in
                // values.
                filteredList = (List<componentsModel>) results.values; // Set the filtered list
                notifyDataSetChanged(); // Refresh the adapter with the filtered data
            }
        };
    }
}
