/*
 * Shows associates in a RecyclerView with name, code and an optional designation, and supports
 * live search and appending more items. Two lists are kept: fullList holds every associate loaded
 * so far, and associateList holds the ones currently shown, which search rebuilds from fullList.
 * Row clicks go to the OnAssociateSelectionChanged listener, and selected associates are later
 * collected from fullList by their isSelected flag.
 */
package com.crystal.wallethr.HREventEntry;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.validationProcess.AssociateModel;
import com.crystal.wallethr.validationProcess.OnAssociateSelectionChanged;

import java.util.ArrayList;
import java.util.List;

public class HrAssociateAdapter extends RecyclerView.Adapter<HrAssociateAdapter.ViewHolder> {

    /**
     * Rows currently on screen; getItemCount and onBindViewHolder read only this list.
     */
    private List<AssociateModel> associateList;
    /**
     * Every loaded associate regardless of search; the source for search and for both selection
     * getters.
     */
    private List<AssociateModel> fullList;
    private final OnAssociateSelectionChanged selectionListener;

    public HrAssociateAdapter(List<AssociateModel> associateList,
                              OnAssociateSelectionChanged listener) {
        // Both lists are fresh copies, so later changes to the caller's list do not reach the
        // adapter and search can empty associateList without touching fullList.
        this.associateList = new ArrayList<>(associateList);
        this.fullList = new ArrayList<>(associateList);
        this.selectionListener = listener;
    }

    // 🔹 Replace full list
    public void updateList(List<AssociateModel> newList) {
        associateList = new ArrayList<>(newList);
        fullList = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    // 🔹 Append new items
    public void addItems(List<AssociateModel> newItems) {
        // Taking the size before addAll gives the first new position: with 10 rows shown and 5 new
        // items, positions 10 to 14 are announced as inserted. New items join the shown list even
        // while a search is active.
        int start = associateList.size();
        associateList.addAll(newItems);
        fullList.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    // 🔹 Filter based on name or code
    public void search(String query) {
        // The shown list is rebuilt from scratch on each call; query must not be null.
        associateList.clear();
        if (query.isEmpty()) {
            associateList.addAll(fullList);
        } else {
            // Matching is a case-insensitive substring test on name or code: query "ra" keeps an
            // associate whose name or code contains Ra, RA or ra anywhere.
            String lower = query.toLowerCase();
            for (AssociateModel a : fullList) {
                if (a.getName().toLowerCase().contains(lower)
                        ||a.getCode().toLowerCase().contains(lower)) {
                    associateList.add(a);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_associate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AssociateModel associate = associateList.get(position);
        holder.bind(associate);

        // The lambda captures the bound model rather than the position, so a click reports the
        // associate bound to this row.
        holder.itemView.setOnClickListener(v -> {
            if (selectionListener != null)
                selectionListener.onSelectionChanged(associate);
        });
    }

    @Override
    public int getItemCount() {
        return associateList.size();
    }

    // 🔹 Get selected IDs
    public List<Integer> getSelectedAssociateIds() {
        // Every loaded associate counts, so selected ones hidden by a search are kept. The same
        // applies to getSelectedAssociate.
        List<Integer> ids = new ArrayList<>();
        for (AssociateModel a : fullList) {
            if (a.isSelected()) ids.add(Integer.valueOf(a.getId()));
        }
        return ids;
    }

    // 🔹 Get selected models
    public List<AssociateModel> getSelectedAssociate() {
        List<AssociateModel> selected = new ArrayList<>();
        for (AssociateModel a : fullList) {
            if (a.isSelected()) selected.add(a);
        }
        return selected;
    }

    // ✅ ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView associateName;
        private final TextView associateCode;
        private final TextView associateDesignation;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            associateName = itemView.findViewById(R.id.associateName);
            associateCode = itemView.findViewById(R.id.associateCode);
            associateDesignation = itemView.findViewById(R.id.associateDesignation);
        }

        public void bind(AssociateModel associate) {
            associateName.setText(associate.getName());
            associateCode.setText(associate.getCode());
            // Designation must not be null. An empty one hides the view, and the else branch sets
            // VISIBLE again because a recycled holder may still be hidden from an earlier row.
            if(associate.getDesignation().isEmpty()){
                associateDesignation.setVisibility(View.GONE);
            }else{
                associateDesignation.setText(associate.getDesignation());
                associateDesignation.setVisibility(View.VISIBLE);
            }
        }
    }
}
