/*
 * Lists earning components in a RecyclerView, each row with a checkbox and an editable order
 * number, and supports text search over them. The caller's list is kept as originalList, while
 * rows are drawn from filteredList, which getFilter replaces after each search. Both lists hold
 * the same componentsModel objects, so a tick or a typed order writes straight into the caller's
 * items. Each checkbox change and each applied selectAllItems run rescans originalList and tells
 * the selectAllListner whether every item is checked, so a select-all control also accounts for
 * rows hidden by the search.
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

public class EarningListAdapter extends RecyclerView.Adapter<EarningListAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so edits land in the caller's objects; the all-checked test
     * scans this full list rather than the search result.
     */
    private final List<componentsModel> originalList;  // Original list passed to the adapter
    /**
     * Starts as a copy of originalList; getItemCount and onBindViewHolder read this list, so
     * positions are positions in the current search result.
     */
    private List<componentsModel> filteredList; // The filtered data that will be displayed
    private selectAllListner selectionListener;

    public EarningListAdapter(List<componentsModel> originalList, selectAllListner listener) {
        this.originalList = originalList;
        this.filteredList = new ArrayList<>(originalList); // Initialize with the same data
        this.selectionListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.componet_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        componentsModel data = filteredList.get(position);

        holder.content.setText(data.getElementLongName() + " (" + data.getElementShortName() + ")");
        Log.d("EarningListAdapter", "Order No: " + data.getUserorder());

// Remove previous listener if any
        if (holder.check_box != null) {
            // Detaching the old listener first stops the setChecked below, on a recycled row, from
            // firing the previous item's listener and writing this value into that item.
            holder.check_box.setOnCheckedChangeListener(null);
        }
        holder.check_box.setChecked(data.getIsdefault());
        // Re-add listener
        holder.check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isdefault is both what the checkbox shows and what the all-checked test reads.
            data.setIsdefault(isChecked);
            data.setSelected(isChecked);
            notifySelectionChange();
        });

// Remove previous TextWatcher if exists
        if (holder.orderEdt.getTag() != null) {
            // The watcher from the previous bind is removed before setText, so refilling the field
            // does not run it against the earlier item.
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
                // Acts only while the field has focus, so text placed by binding is not written
                // back and only user typing changes Userorder.
                if (holder.orderEdt.hasFocus()) {
                    // An emptied field stores 0; for example, deleting all of "12" leaves
                    // Userorder at 0.
                    String userorder = s.toString().isEmpty() ? "0" : s.toString();
                    data.setUserorder(Integer.parseInt(userorder));
                    Log.d("EarningListAdapter", "Order No: " + data.getUserorder());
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

    /**
     * With an empty originalList the loop never runs, and the listener is told true.
     */
    private void notifySelectionChange() {
        if (selectionListener != null) {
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
        // The check runs before posting, so the posted task decides from the state at call time.
        final boolean alreadyAllSelected = allSelected;

        // Ensure the operation runs on the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            // With three items and two checked, selectAll true checks all three and reports true,
            // while selectAll false changes nothing. With all three checked, selectAll false
            // unchecks all of them and reports false.
            if (selectAll || alreadyAllSelected) {
                // Update all items if 'selectAll' is true or all are already selected
                for (int i = 0; i < originalList.size(); i++) {
                    originalList.get(i).setIsdefault(selectAll);
                }
                // Rebinding refreshes every visible checkbox; their listeners are detached during
                // setChecked, so this does not call notifySelectionChange once per row.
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
     * Holds the row's views, looked up once per inflated row so later binds reuse them.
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

    // Filter method to filter based on the search query
    public Filter getFilter() {
        return new Filter() {
            // Filter runs this on a worker thread and passes its result to publishResults on the
            // UI thread.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The trimmed, lowercased query is matched as a substring of the lowercased long
                // name only; for example, " BON " becomes "bon" and matches "Annual Bonus".
                String query = constraint != null ? constraint.toString().toLowerCase().trim() : "";

                List<componentsModel> filtered = new ArrayList<>();
                if (query.isEmpty()) {
                    // If the query is empty, reset to the full list
                    filtered = originalList;
                } else {
                    // If there is a valid query, filter the list based on the search query
                    for (componentsModel item : originalList) {
                        if (item.getElementLongName().toLowerCase().contains(query)) {
                            filtered.add(item);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filtered; // Use the filtered list
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because performFiltering always stores a
                // List<componentsModel> in values.
                filteredList = (List<componentsModel>) results.values; // Update with filtered results
                notifyDataSetChanged(); // Notify the adapter of changes
            }
        };
    }
}
