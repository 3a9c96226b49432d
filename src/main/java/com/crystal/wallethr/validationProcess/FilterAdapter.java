/*
 * Shows one row per FilterModel with its name, a condition spinner and a label showing how many
 * values are chosen. Picking a spinner item writes the condition back into the model and rebinds
 * that row. Tapping the label hands the filter id to the listener and rebinds the row. The list
 * passed in is used directly, not copied.
 */
package com.crystal.wallethr.validationProcess;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    /**
     * Shared with the caller; rows are bound straight from it.
     */
    private final List<FilterModel> filterList;

    private final onFilterSelectListner onselect;


    public FilterAdapter(List<FilterModel> filterList, onFilterSelectListner onselect) {
        this.filterList = filterList;
        this.onselect = onselect;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FilterModel filterModel = filterList.get(position);

        // Set text of TextView
        holder.txtName.setText(filterModel.getName());

        // Load condition options into spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                holder.itemView.getContext(),
                R.array.conditions,
                android.R.layout.simple_spinner_item
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A new ArrayAdapter is built from the conditions array resource on every bind.
        holder.spinnerCondition.setAdapter(adapter);

        // Set current selection based on the model's condition
        holder.spinnerCondition.setSelection(getConditionPosition(filterModel.getCondition()));

        // Set listener to update condition when spinner item is selected
        holder.spinnerCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedCondition = parent.getItemAtPosition(position).toString();
                // The spinner also reports the position set during bind. This check stops that
                // report from calling notifyItemChanged, which would rebind the row and repeat the
                // cycle. An unknown stored condition is replaced once by the item at index 1,
                // after which the check holds.
                if (!selectedCondition.equals(filterModel.getCondition())) { // Check if the condition has changed
                    filterModel.setCondition(selectedCondition);
                    // The adapter position is read when the event fires, so the correct row is
                    // refreshed even after earlier rows have moved.
                    notifyItemChanged(holder.getAdapterPosition()); // Notify item change
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<?> selectedValue = filterModel.getValues();
        // A null or empty values list shows "Select"; otherwise the count is shown, so three
        // values give "3 Selected".
        if (selectedValue == null || selectedValue.isEmpty()) {
            holder.attributevalue.setText("Select");
        } else {
            holder.attributevalue.setText(selectedValue.size() + " Selected");
        }

        holder.attributevalue.setOnClickListener(view -> {
            onselect.onSelectionChange(filterModel.getId());
            // Rebinds the row so the label recounts getValues() after the listener has run.
            notifyItemChanged(holder.getAdapterPosition());
        });

    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    /**
     * Maps a condition to its spinner index: "==" and any unknown value give 1, and "!=" gives 0.
     * The indexes follow the order of the conditions array. A null condition throws
     * NullPointerException in the string switch.
     */
    private int getConditionPosition(String condition) {
        switch (condition) {
            case "==":
                return 1;
            case "!=":
                return 0;
            default:
                return 1; // Default to position 1 for unknown values
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, attributevalue;
        Spinner spinnerCondition;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            spinnerCondition = itemView.findViewById(R.id.spinnerCondition);
            attributevalue = itemView.findViewById(R.id.attributevalue);
        }
    }
}
