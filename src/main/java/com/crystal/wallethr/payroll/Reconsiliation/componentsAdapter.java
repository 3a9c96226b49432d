/*
 * Lists ComponentModel entries as checkable rows with text search. It keeps two private copies of
 * the input list: originalList stays fixed, while filter rebuilds filteredList from it. Every row,
 * count, select-all and selection query works on filteredList only. Selection lives on the shared
 * model objects, so a checked item stays checked when filtered out and back in.
 */
package com.crystal.wallethr.payroll.Reconsiliation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import java.util.ArrayList;
import java.util.List;

public class componentsAdapter extends RecyclerView.Adapter<componentsAdapter.ViewHolder> {

    private final List<ComponentModel> originalList; // Keep backup list
    private List<ComponentModel> filteredList;
    private final SelectionListener selectionListener;

    public interface SelectionListener {
        void onItemSelectionChanged();
    }

    public componentsAdapter(List<ComponentModel> itemList, SelectionListener listener) {
        // Shallow copies: later changes to the caller's list do not alter the rows, but the item
        // objects are shared.
        this.originalList = new ArrayList<>(itemList);
        this.filteredList = new ArrayList<>(itemList);
        this.selectionListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reconsiliation_componets_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ComponentModel item = filteredList.get(position);
        holder.content.setText(item.getText());

        // Detaching the listener before setChecked stops a recycled holder's old listener from
        // writing this state into the previously bound item and firing the callback.
        holder.check_box.setOnCheckedChangeListener(null);
        holder.check_box.setChecked(item.isSelected());

        // Only user toggles reach the SelectionListener; setChecked above runs with no listener
        // attached.
        holder.check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            selectionListener.onItemSelectionChanged();
        });
    }

    /**
     * Returns only visible items, so selected items hidden by the current filter are left out.
     */
    public List<ComponentModel> getSelectedItems() {
        List<ComponentModel> selectedItems = new ArrayList<>();
        for (ComponentModel item : filteredList) { // Loop over filtered list
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    public void filter(String query) {
        // The query must not be null. For example, "  Basic " becomes "basic" and matches "Basic
        // Pay" or "BASIC DA"; an empty or blank query restores every item.
        query = query.toLowerCase().trim();
        filteredList.clear();
        if (query.isEmpty()) {
            filteredList.addAll(originalList);
        } else {
            for (ComponentModel item : originalList) {
                if (item.getText().toLowerCase().contains(query)) {
                    filteredList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Affects only the visible items and does not call the SelectionListener; rebinding clears
     * each listener before setChecked.
     */
    public void selectAll(boolean isChecked) {
        for (ComponentModel item : filteredList) {
            item.setSelected(isChecked);
        }
        notifyDataSetChanged(); // Refresh checkboxes
    }

    /**
     * Returns true when filteredList is empty, for example when no item matches the query.
     */
    public boolean areAllSelected() {
        for (ComponentModel item : filteredList) {
            if (!item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox check_box;
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            check_box = itemView.findViewById(R.id.check_box);
            content = itemView.findViewById(R.id.content);
        }
    }
}
