/*
 * Lists attribute values with a name and a checkbox, writes each toggle into the model and tells
 * the select-all listener whether every value is now selected. Rows are bound from a copy of the
 * list, while the all-selected check and bulk selection run over the caller's list; both lists
 * hold the same item objects, so changes show in either. There is no search filter here, and bulk
 * selection runs at once on the calling thread.
 */
package com.crystal.wallethr.payroll.process.AttributeDetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.payroll.variableInput.Filter.attributeValuesModel;
import com.crystal.wallethr.payroll.variableInput.components.selectAllListner;

import java.util.ArrayList;
import java.util.List;

public class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.ViewHolder> {
    private final List<attributeValuesModel> originalList; // This will remain unchanged
    private List<attributeValuesModel> filteredList; // Items shown by the adapter
    private selectAllListner selectionListener;

    public AttributeAdapter(List<attributeValuesModel> list, selectAllListner listener) {
        this.originalList = list; // Original list
        this.filteredList = new ArrayList<>(list); // Initially, filtered list = original list
        this.selectionListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.paygroup_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        attributeValuesModel item = filteredList.get(position);  // Binding from filteredList
        holder.content.setText(item.getName());

        // Ensure no recycling issues with the checkbox
        holder.check_box.setOnCheckedChangeListener(null);
        // The listener was detached just before so that setChecked on a recycled row cannot fire
        // the previous item's listener.
        holder.check_box.setChecked(item.isSelected());

        // The lambda captures this bind's item, so each toggle updates the value shown in this
        // row.
        holder.check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            notifySelectionChange();
        });
    }


    @Override
    public int getItemCount() {
        return filteredList.size(); // Return the size of the filtered list
    }

    // Method to notify when selection changes
    private void notifySelectionChange() {
        if (selectionListener != null) {
            boolean allSelected = true;
            // True only when every item of originalList is selected; an empty list gives true.
            for (attributeValuesModel item : originalList) {
                if (!item.isSelected()) {
                    allSelected = false;
                    break;
                }
            }
            selectionListener.onAllItemsSelected(allSelected);
        }
    }

    // Method to select or deselect all items
    public void selectAllItems(boolean select) {
        // Applied with no check of the current state, so selectAllItems(false) clears every item
        // even when only some were selected.
        for (attributeValuesModel item : originalList) {
            item.setSelected(select);  // Update all items
        }
        // Every row is redrawn because any of them may have changed state.
        notifyDataSetChanged();  // Refresh the list
        notifySelectionChange();  // Notify the listener
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_layout;
        CheckBox check_box;
        TextView content;
        public ViewHolder(View itemView) {
            super(itemView);
            linear_layout = itemView.findViewById(R.id.linear_layout);
            check_box = itemView.findViewById(R.id.check_box);
            content = itemView.findViewById(R.id.content);
        }
    }
}
