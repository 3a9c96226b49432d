/*
 * Shows a searchable list of attribute values and passes each tapped row to a selection listener.
 * It keeps two lists. originalList holds every value received, and attributeValuesModelList holds
 * the rows now shown, which filter narrows by a case-insensitive match on name or code. updateList
 * replaces both lists, addItems appends to both so later filters still see the new rows, and
 * resetData restores the shown list from originalList. The adapter never changes a row's selected
 * flag itself; the two selection getters only read it.
 */
package com.crystal.wallethr.payroll.variableInput.Filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import java.util.ArrayList;
import java.util.List;

public class AttributeValueAdapter extends RecyclerView.Adapter<AttributeValueAdapter.ViewHolder> {

    /**
     * The rows now displayed, which may be a filtered subset of originalList.
     */
    private List<attributeValuesModel> attributeValuesModelList;
    /**
     * Every row received through the constructor, updateList and addItems; filter and resetData
     * rebuild the shown list from it.
     */
    private List<attributeValuesModel> originalList;
    private final OnAttributeValueSelectListner selectionListener;

    public AttributeValueAdapter(List<attributeValuesModel> attributeValuesModelList, OnAttributeValueSelectListner selectionListener) {
        // Both lists are separate copies, so narrowing the shown list never alters originalList or
        // the caller's list.
        this.attributeValuesModelList = new ArrayList<>(attributeValuesModelList);
        this.originalList = new ArrayList<>(attributeValuesModelList);
        this.selectionListener = selectionListener;
    }

    public void updateList(List<attributeValuesModel> newItems) {
        this.attributeValuesModelList = new ArrayList<>(newItems);
        this.originalList = new ArrayList<>(newItems);
        notifyDataSetChanged();
    }
    public void resetData() {
        // Clearing in place is safe because the shown list is never the same object as
        // originalList: every assignment to it builds a new list.
        attributeValuesModelList.clear();
        attributeValuesModelList.addAll(originalList);
        notifyDataSetChanged();
    }
    public void addItems(List<attributeValuesModel> items) {
        // The insert range starts at the old size; e.g. 5 shown rows plus 3 items notifies
        // positions 5 to 7. The items are appended to the shown list without being checked against
        // the current filter.
        int startPos = attributeValuesModelList.size();
        attributeValuesModelList.addAll(items);
        originalList.addAll(items);
        notifyItemRangeInserted(startPos, items.size());
    }
    public void filter(String query) {
        // A null or blank query shows every row again.
        if (query == null || query.trim().isEmpty()) {
            attributeValuesModelList = new ArrayList<>(originalList);
        } else {
            // The query is lowercased with the default locale but not trimmed, so surrounding
            // spaces stay part of the match; e.g. "ann" matches the name "Joanna" or the code
            // "ANN01".
            String lowerCaseQuery = query.toLowerCase();
            List<attributeValuesModel> filteredList = new ArrayList<>();

            for (attributeValuesModel item : originalList) {
                // A null name or code simply fails its half of the test, so a row with neither set
                // never matches.
                if ((item.getName() != null && item.getName().toLowerCase().contains(lowerCaseQuery)) ||
                        (item.getCode() != null && item.getCode().toLowerCase().contains(lowerCaseQuery))) {
                    filteredList.add(item);
                }
            }
            attributeValuesModelList = filteredList;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attribute_values, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        attributeValuesModel associateModel = attributeValuesModelList.get(position);
        holder.bind(associateModel);

        // The listener receives the model captured at bind time; any change to selected happens on
        // the listener's side.
        holder.itemView.setOnClickListener(v -> {
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(associateModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attributeValuesModelList.size();
    }

    /**
     * Only the rows now shown are scanned, so selected rows hidden by a filter are left out. Each
     * ID must be a decimal integer string, or Integer.valueOf throws NumberFormatException.
     */
    public List<Integer> getSelectedAssociateIds() {
        List<Integer> selectedIds = new ArrayList<>();
        for (attributeValuesModel model : attributeValuesModelList) {
            if (model.isSelected()) {
                selectedIds.add(Integer.valueOf(model.getID()));
            }
        }
        return selectedIds;
    }
    /**
     * Same scan as getSelectedAssociateIds, but returns the model objects themselves.
     */
    public List<attributeValuesModel> getSelectedAssociate() {
        List<attributeValuesModel> selectedIds = new ArrayList<>();
        for (attributeValuesModel model : attributeValuesModelList) {
            if (model.isSelected()) {
                selectedIds.add(model);
            }
        }
        return selectedIds;
    }
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView attributeValue;
        private final TextView attributeExtraContent;

        public ViewHolder(View itemView) {
            super(itemView);
            attributeValue = itemView.findViewById(R.id.attributeValue);
            attributeExtraContent = itemView.findViewById(R.id.attributeExctraContent);
        }

        public void bind(attributeValuesModel model) {
            // The code is added in parentheses only when isCodeVisible is true; e.g. name "Sales"
            // and code "S1" shows "Sales (S1)".
            attributeValue.setText(model.getName() + (model.isCodeVisible() ? " (" + model.getCode() + ")" : ""));

            if (model.isContentVisible()) {
                attributeExtraContent.setVisibility(View.VISIBLE);
                attributeExtraContent.setText(model.getDesignation());
            } else {
                // The text is cleared and the view hidden because recycled holders may still show
                // the previous row's designation.
                attributeExtraContent.setText("");
                attributeExtraContent.setVisibility(View.GONE);
            }
        }
    }
}
