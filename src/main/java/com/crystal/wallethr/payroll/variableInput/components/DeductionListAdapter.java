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

/**
 * Lists deduction components, each with a checkbox and an editable order number. The search filter
 * only narrows what is shown; select-all logic always works on the full list.
 */
public class DeductionListAdapter extends RecyclerView.Adapter<DeductionListAdapter.ViewHolder> {
    private final List<componentsModel> originalList; // Original unfiltered list
    private List<componentsModel> filteredList; // Filtered list based on the search
    private selectAllListner selectionListener;

    public DeductionListAdapter(List<componentsModel> originalList, selectAllListner listener) {
        this.originalList = originalList;
        // A copy, so assigning a new filteredList during filtering never alters originalList.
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

        // For example, long name "Basic" and short name "B" are shown as "Basic (B)".
        holder.content.setText(data.getElementLongName() + " (" + data.getElementShortName() + ")");
        Log.d("DeductionListAdapter", "Order No: " + data.getUserorder());

        // Remove previous listener if any
        if (holder.check_box != null) {
            // Holders are recycled, so the old listener must be cleared before setChecked.
            // Otherwise it would write this row's state into the item bound earlier.
            holder.check_box.setOnCheckedChangeListener(null);
        }
        holder.check_box.setChecked(data.getIsdefault());
        // Re-add listener
        holder.check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
            data.setIsdefault(isChecked);
            data.setSelected(isChecked);
            notifySelectionChange();
        });
        // Remove previous TextWatcher if exists
        if (holder.orderEdt.getTag() != null) {
            // The tag holds the watcher from the previous bind. Removing it before setText keeps
            // the new text from being written into the previous item.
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
                // Only text the user types while the field has focus is stored; text set by code
                // is ignored.
                if (holder.orderEdt.hasFocus()) {
                    // An emptied field is stored as order 0.
                    String userorder = s.toString().isEmpty() ? "0" : s.toString();
                    data.setUserorder(Integer.parseInt(userorder));
                    Log.d("DeductionListAdapter", "Order No: " + data.getUserorder());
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

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    private void notifySelectionChange() {
        // Check if all items in the original list are selected
        if (selectionListener != null) {
            boolean allSelected = true;
            // Reads originalList, so items hidden by the current search still count. An empty list
            // reports true.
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
        // The state is read now, before the posted work runs.
        for (int i = 0; i < originalList.size(); i++) {
            if (!originalList.get(i).getIsdefault()) {
                allSelected = false;
                break;
            }
        }
        final boolean alreadyAllSelected = allSelected;

        // Ensure the operation runs on the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            // selectAll true checks every item. False clears them only if all were checked;
            // otherwise nothing changes. For example, 3 items with 2 checked and selectAll false
            // stay as they are. Only isdefault is set here.
            if (selectAll || alreadyAllSelected) {
                // Update all items if 'selectAll' is true or all are already selected
                for (int i = 0; i < originalList.size(); i++) {
                    originalList.get(i).setIsdefault(selectAll);
                }
                notifyDataSetChanged(); // Refresh the adapter
                notifySelectionChange();
            }
        });
    }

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
            // Filter calls this off the UI thread, so it only reads originalList and builds a new
            // list.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint acts as an empty query. Matching is a case-insensitive
                // substring test on the long name only; the short name is not searched.
                String query = constraint != null ? constraint.toString().toLowerCase().trim() : "";

                List<componentsModel> filtered = new ArrayList<>();
                // A whitespace-only query trims to empty and shows a copy of every item.
                if (query.isEmpty()) {
                    // If the query is empty, show the full list
                    filtered = new ArrayList<>(originalList);
                } else {
                    // If there is a valid query, filter the list based on the search query
                    for (componentsModel item : originalList) {
                        if (item.getElementLongName().toLowerCase().contains(query)) {
                            filtered.add(item); // Filter based on search query
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filtered;  // Set the filtered list
                return results;
            }

            // Called on the UI thread, where swapping filteredList and refreshing the view is
            // allowed.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Cast results.values to List<componentsModel>
                filteredList = (List<componentsModel>) results.values;

                // Notify the adapter that the dataset has changed
                notifyDataSetChanged();
            }
        };
    }
}
