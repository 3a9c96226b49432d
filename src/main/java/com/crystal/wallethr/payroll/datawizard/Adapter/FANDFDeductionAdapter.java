/*
 * Presents components as rows with a name, a checkbox and an order-number field, and writes each
 * checkbox toggle and typed number directly into the model object behind the row. The adapter
 * holds the caller's full list and a displayed list of the same objects. A Filter narrows the
 * displayed list by case-insensitive name match. Selection changes from a row or from
 * selectAllItems end in a scan of the full list, which tells the selectAllListner whether
 * everything is selected.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.payroll.variableInput.components.componentsModel;
import com.crystal.wallethr.payroll.variableInput.components.selectAllListner;

import java.util.ArrayList;
import java.util.List;

public class FANDFDeductionAdapter extends RecyclerView.Adapter<FANDFDeductionAdapter.ViewHolder> {
    /**
     * Kept as the caller passed it, not copied. The all-selected check and every filter pass read
     * it, so hidden items still count.
     */
    private final List<componentsModel> originalList;
    private List<componentsModel> filteredList;
    /**
     * When null, notifySelectionChange does nothing, so toggles only update the models.
     */
    private selectAllListner selectionListener;

    public FANDFDeductionAdapter(List<componentsModel> modules, selectAllListner selectionListener) {
        this.originalList = modules;
        this.filteredList = new ArrayList<>(modules);
        this.selectionListener = selectionListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.componet_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        componentsModel module = filteredList.get(position);
        holder.content.setText(module.getElementShortName());

        Log.d("EarningListAdapter", "Order No: " + module.getOrderno());

        // First remove any existing listener to prevent unintended triggers
        if (holder.check_box != null) {
            // The holder may come back from a previous row whose listener captured that row's
            // model. Clearing it stops setChecked from writing this row's state into the old
            // model.
            holder.check_box.setOnCheckedChangeListener(null);
        }

        // Set checkbox state
        holder.check_box.setChecked(module.getSelected());

        // Set checkbox change listener
        holder.check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
            module.setSelected(isChecked);
            module.setSelected(isChecked);
            notifySelectionChange();
        });


        // Set orderEdt change listener
        // Remove existing TextWatcher if any
        if (holder.orderEdt.getTag() != null) {
            // Removes the watcher bound to the row's previous model. Otherwise both watchers would
            // fire and edits would reach two models.
            holder.orderEdt.removeTextChangedListener((TextWatcher) holder.orderEdt.getTag());
        }

        // Set initial value
        holder.orderEdt.setText(String.valueOf(module.getOrderno()));

        // Add new TextWatcher
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only update if the EditText has focus (user is typing)
                if (holder.orderEdt.hasFocus()) {
                    String input = s.toString();
                    // An empty field is stored as 0. Erasing "7" therefore sets the order number
                    // to 0 instead of leaving it at 7.
                    if (input.isEmpty()) {
                        input = "0";
                    }
                    module.setOrderno(Integer.parseInt(input));
                    Log.d("EarningListAdapter", "Order No: " + module.getOrderno());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        };

        // Add the TextWatcher and tag it so we can remove it later
        holder.orderEdt.addTextChangedListener(textWatcher);
        holder.orderEdt.setTag(textWatcher);
    }

    /**
     * Checks the full list, not the filtered one. With a filter showing only checked rows, the
     * callback can still report false.
     */
    private void notifySelectionChange() {
        if (selectionListener != null) {
            boolean allSelected = true;
            for (componentsModel module : originalList) {
                if (!module.getSelected()) {
                    allSelected = false;
                    break;
                }
            }
            selectionListener.onAllItemsSelected(allSelected);
        }
    }


    /**
     * Selecting applies to every item at once. Deselecting applies only when every item was
     * already selected at call time. For example, with 4 of 6 checked, selectAllItems(false) does
     * nothing.
     */
    public void selectAllItems(boolean isSelected) {
        boolean allAlreadySelected = true;
        for (int i = 0; i < originalList.size(); i++) {
            if (!originalList.get(i).getSelected()) {
                allAlreadySelected = false;
                break;
            }
        }

        // The decision is captured now, but the loop below runs later on the main thread.
        final boolean finalAllAlreadySelected = allAlreadySelected;
        // Use Handler to post updates to the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isSelected || finalAllAlreadySelected) {
                for (int i = 0; i < originalList.size(); i++) {
                    originalList.get(i).setSelected(isSelected);
                }
                // Rebinds all rows so their checkboxes match, then reports the new all-selected
                // state.
                notifyDataSetChanged();
                notifySelectionChange();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only the displayed list is counted, so rows removed by the filter are not bound.
        return filteredList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        CheckBox check_box;
        LinearLayout linear_layout;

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

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercasing and trimming make matching case-insensitive and ignore surrounding
                // spaces. "  Tax " becomes "tax" and matches "Professional Tax".
                String filterPattern = charSequence != null ?
                        charSequence.toString().toLowerCase().trim() : "";

                List<componentsModel> filteredList = new ArrayList<>();

                if (filterPattern.isEmpty()) {
                    // The full list itself is returned here, so afterwards the displayed list and
                    // the full list are the same object.
                    filteredList = originalList;
                } else {
                    for (componentsModel module : originalList) {
                        if (module.getElementShortName().toLowerCase()
                                .contains(filterPattern)) {
                            filteredList.add(module);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list on the main thread and rebinds every row. Selection
                // is kept because it lives on the shared model objects.
                filteredList = (List<componentsModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
