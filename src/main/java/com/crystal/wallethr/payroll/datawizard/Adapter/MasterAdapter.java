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

/**
 * Shows componentsModel rows with a checkbox and an editable order number. Edits go straight into
 * the model objects. The select-all state is reported for the whole list, including rows the
 * filter hides.
 */
public class MasterAdapter extends RecyclerView.Adapter<MasterAdapter.ViewHolder> {
    private final List<componentsModel> originalList; // This will remain unchanged
    private List<componentsModel> filteredList; // This will hold the filtered items
    private selectAllListner selectionListener;

    public MasterAdapter(List<componentsModel> list, selectAllListner listener) {
        // Kept by reference, not copied, so selection and order edits land in the caller's
        // objects.
        this.originalList = list; // Original list
        // Shallow copy: the rows are the same objects, but adds or removes on the caller's list
        // don't show until a filter result is published.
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
        componentsModel item = filteredList.get(position);  // Binding from filteredList
        holder.content.setText(item.getElementShortName());

        Log.d("EarningListAdapter", "Order No: " + item.getOrderno());
        // Reset OnCheckedChangeListener temporarily to avoid unintended triggers
        if (holder.check_box != null) {
            // Holders are recycled, so this listener still points at the previous item. Clearing
            // it first keeps setChecked below from writing this item's state into that item.
            holder.check_box.setOnCheckedChangeListener(null);
        }

        // Set the actual checkbox state before re-attaching the listener to avoid triggering events
        holder.check_box.setChecked(item.getSelected());

        // Re-attach the listener after the state has been set
        holder.check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            // Handle the checkbox state change
            item.setSelected(isChecked);
            notifySelectionChange();  // Report whether all items are now selected
        });


        // Remove previous TextWatcher (if any) to avoid duplication
        if (holder.orderEdt.getTag() != null) {
            // This must come before setText. Otherwise the old watcher, while the field has focus,
            // could store this item's number into the previous item.
            holder.orderEdt.removeTextChangedListener((TextWatcher) holder.orderEdt.getTag());
        }

        // Set the current order number to the EditText field
        holder.orderEdt.setText(String.valueOf(item.getOrderno()));

        // Custom TextWatcher
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only trigger change when the EditText has focus
                if (holder.orderEdt.hasFocus()) {
                    // An emptied field stores 0 instead of passing an empty string to parseInt.
                    String newOrderNo = s.toString().isEmpty() ? "0" : s.toString();
                    item.setOrderno(Integer.parseInt(newOrderNo));
                    // Debugging log to verify changes
                    Log.d("EarningListAdapter", "Order No: " + item.getOrderno());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No implementation needed
            }
        };

        // Attach the TextWatcher to the EditText
        holder.orderEdt.addTextChangedListener(textWatcher);

        // Store the TextWatcher as a tag so we can remove it later
        holder.orderEdt.setTag(textWatcher);
    }


    /**
     * Scans originalList, not filteredList, so a narrowed search can't report "all selected" while
     * hidden rows are unchecked. An empty list reports true.
     */
    private void notifySelectionChange() {
        if (selectionListener != null) {
            boolean allSelected = true;
            for (componentsModel item : originalList) { // Checks the entire original list
                if (!item.getSelected()) {
                    allSelected = false;
                    break;
                }
            }
            selectionListener.onAllItemsSelected(allSelected);
        }
    }




    /**
     * Selecting always applies to every row. Deselecting applies only if every row was selected
     * when this was called, so a false call made while some row is already unchecked changes
     * nothing. That check runs before the post.
     */
    public void selectAllItems(boolean select) {
        boolean[] allItemsSelected = {true};  // An array to modify the value inside the lambda

        // Check if all items are already selected
        for (int i = 0; i < originalList.size(); i++) {
            if (!originalList.get(i).getSelected()) {
                allItemsSelected[0] = false;
                break;
            }
        }

        Handler handler = new Handler(Looper.getMainLooper());

        // Posted to the main looper so the update runs after the current checkbox event
        handler.post(() -> {
            // Update when selecting, or when deselecting a fully selected list
            if (select || allItemsSelected[0]) {
                for (int i = 0; i < originalList.size(); i++) {
                    originalList.get(i).setSelected(select);
                }

                // Update the UI
                notifyDataSetChanged();
                notifySelectionChange();
            }
        });
    }





    // Method to filter items manually
    public Filter getFilter() {
        // A new Filter each call. performFiltering runs off the main thread and publishResults on
        // it, so only publishResults assigns filteredList.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Null counts as an empty search. The search is trimmed and lower-cased, then used
                // as a substring test on the lower-cased name; for example, " net " matches "Net
                // Pay".
                String searchText = charSequence != null ? charSequence.toString().toLowerCase().trim() : "";
                List<componentsModel> filtered = new ArrayList<>();

                // An empty search publishes originalList itself, so afterwards filteredList and
                // originalList are the same object.
                if (searchText.isEmpty()) {
                    // If search is empty, use the original list
                    filtered = originalList;
                } else {
                    // Filter from the original list, not the filtered list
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
                // Update the filtered list without modifying the original list
                filteredList = (List<componentsModel>) results.values;

                // Notify adapter of changes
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
