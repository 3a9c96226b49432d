/*
 * Shows a searchable list of associates using two lists: fullList holds every loaded item and
 * associateList holds what is currently displayed. search rebuilds the displayed list from
 * fullList, and resetData restores it. updateList replaces both lists, and addItems appends to
 * both. Tapping a row hands its model to the selection listener, and the selected getters read the
 * isSelected flag of displayed items only.
 */
package com.crystal.wallethr.validationProcess;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import java.util.ArrayList;
import java.util.List;

public class AssociateAdapter extends RecyclerView.Adapter<AssociateAdapter.ViewHolder> {

    /**
     * Rows currently displayed; the positions passed to onBindViewHolder index into this list.
     */
    private List<AssociateModel> associateList;
    private List<AssociateModel> fullList; // To store the original unfiltered list
    private final OnAssociateSelectionChanged selectionListener;

    public AssociateAdapter(List<AssociateModel> associateList, OnAssociateSelectionChanged listener) {
        // Each list is a separate copy, so filtering never changes the caller's list. The model
        // objects are shared, so a selected flag set through one list shows in the other.
        this.associateList = new ArrayList<>(associateList);
        this.fullList = new ArrayList<>(associateList);
        this.selectionListener = listener;
    }

    public void resetData() {
        // Drops any search filter by refilling the displayed list from fullList.
        associateList.clear();
        associateList.addAll(fullList);
        notifyDataSetChanged();
    }

    public void updateList(List<AssociateModel> resultList) {
        // Any active search is discarded, and the whole new list is shown.
        this.associateList = new ArrayList<>(resultList);
        this.fullList = new ArrayList<>(resultList);
        notifyDataSetChanged(); // Notify RecyclerView of data change
    }

    public void addItems(List<AssociateModel> newItems) {
        // New items are shown even while a search is active, because they are appended without
        // being checked against the query. The insertion starts at the old displayed size: with 20
        // shown and 5 new, positions 20 to 24 are inserted.
        int startIndex = this.associateList.size();
        this.associateList.addAll(newItems);
        this.fullList.addAll(newItems);
        notifyItemRangeInserted(startIndex, newItems.size());
    }

    // Public search method
    public void search(String query) {
        associateList.clear(); // Clear the filtered list

        if (query.isEmpty()) {
            associateList.addAll(fullList); // Reset to full list
        } else {
            // Matching is a case-insensitive substring test on name or code. For example, the
            // query "ab" keeps an item named "Xab Y" or one coded "AB12".
            String filterQuery = query.toLowerCase();
            for (AssociateModel item : fullList) {
                if (item.getName().toLowerCase().contains(filterQuery) ||
                        item.getCode().toLowerCase().contains(filterQuery)) {
                    associateList.add(item);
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

        // The listener receives the model captured at bind time. The adapter does not change the
        // model's selected flag itself.
        holder.itemView.setOnClickListener(v -> {
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(associate);
            }
        });
    }

    @Override
    public int getItemCount() {
        return associateList.size();
    }

    /**
     * Get the list of selected associate IDs.
     */
    public List<Integer> getSelectedAssociateIds() {
        List<Integer> selectedIds = new ArrayList<>();
        // Only displayed items are checked, so a selected item hidden by the current search is
        // left out. Each id string is parsed with Integer.valueOf, which throws
        // NumberFormatException for a non-numeric id.
        for (AssociateModel associate : associateList) {
            if (associate.isSelected()) {
                selectedIds.add(Integer.valueOf(associate.getId()));
            }
        }
        return selectedIds;
    }

    public List<AssociateModel> getSelectedAssociate() {
        List<AssociateModel> selectedAssociate = new ArrayList<>();
        // Same search-limited walk as getSelectedAssociateIds, but returns the models themselves.
        for (AssociateModel associate : associateList) {
            if (associate.isSelected()) {
                selectedAssociate.add(associate);
            }
        }
        return selectedAssociate;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView associateName;
        private final TextView status;
        private final TextView associateDesignation;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            associateName = itemView.findViewById(R.id.associateName);
            // The view with id associateCode holds the term status label, not the code.
            status = itemView.findViewById(R.id.associateCode);
            associateDesignation = itemView.findViewById(R.id.associateDesignation);
        }

        public void bind(AssociateModel associate) {

            // The code is added in parentheses only when it is non-empty and marked visible. For
            // example, name "Name" with code "C01" gives "Name (C01)".
            if (associate.getCode().isEmpty()) {
                associateName.setText(associate.getName());
            } else {
                associateName.setText(associate.getName() + (associate.isCodeVisible() ? " (" + associate.getCode() + ")" : ""));
            }

            if (associate.getDesignation().isEmpty()) {
                associateDesignation.setVisibility(View.GONE);
            } else {
                associateDesignation.setVisibility(View.VISIBLE);
                associateDesignation.setText(associate.getDesignation());
            }

            // Term status letters map to labels: R to Resigned, L to Active and T to Termination.
            // R and T use the same colour.
            if ("R".equals(associate.getTermStatus())) {
                status.setText("Resigned");
                status.setTextColor(-1092784);
            } else if ("L".equals(associate.getTermStatus())) {
                status.setText("Active");
                status.setTextColor(-10044566);
            } else if ("T".equals(associate.getTermStatus())) {
                status.setText("Termination");
                status.setTextColor(-1092784);
            } else {
                // Any other status blanks the label but keeps the text colour left from the row's
                // previous bind.
                status.setText("");
            }
        }
    }
}
