package com.crystal.wallethr.validationProcess.Correction;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws each row map as a card of key/value lines with a checkbox. Selection is stored by a key
 * built from the row's contents, not by position, so it survives updateList.
 */
public class CorrectionAdapter extends RecyclerView.Adapter<CorrectionAdapter.DynamicViewHolder> {

    private Context context;
    private List<Map<String, String>> rows;
    private Map<String, Boolean> selectionStateMap;

    private List<Boolean> selectedItems;
    private OnCorrectionSelectionChangeListener selectionChangeListener;

    /**
     * The selection map is seeded only from these rows. Rows that appear later through updateList
     * have no entry, read as unselected, and are ignored by updateSelectAll and
     * areAllItemsSelected.
     */
    public CorrectionAdapter(Context context, List<Map<String, String>> rows, boolean initialSelectionState, OnCorrectionSelectionChangeListener selectionChangeListener) {
        this.context = context;
        this.rows = rows;
        this.selectionStateMap = new HashMap<>();
        this.selectionChangeListener = selectionChangeListener;


        for (Map<String, String> row : rows) {
            String uniqueKey = generateUniqueKey(row);
            selectionStateMap.put(uniqueKey, initialSelectionState);
        }
    }

    @NonNull
    @Override
    public DynamicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamic_card, parent, false);
        return new DynamicViewHolder(view);
    }

    public void updateList(List<Map<String, String>> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    /**
     * The key joins code, name and date as text. For example, code "E1" and name "Ann" with no
     * Date give "E1Ann". Rows with equal code, name and date share one selection entry.
     */
    private String generateUniqueKey(Map<String, String> row) {
        // Generate unique key from both employee and date
        String employeeCode = row.getOrDefault("Employee Code", row.getOrDefault("Associate Code", row.get("Associate")));
        String employeeName = row.getOrDefault("Employee Name", row.getOrDefault("Associate Name", row.get("Associate")));  // Add employee name
        String date = row.getOrDefault("Date", "");  // Add date

        String employeeKey = employeeCode + employeeName + date;


        if (employeeKey == null) {
            throw new IllegalArgumentException("Neither 'Employee Code' nor 'Associate Code' is present in the map.");
        }


        // Generate the unique key
        return employeeKey;
    }

    @Override
    public void onBindViewHolder(@NonNull final DynamicViewHolder holder, final int position) {
        Map<String, String> rowData = rows.get(position);
        // The key is recomputed from the row on every bind, so it must match the key used when the
        // map was seeded.
        String uniqueKey = generateUniqueKey(rowData);

        // Clear previous views
        holder.container.removeAllViews();

        // Restore checkbox state for each row
        CheckBox checkBox = new CheckBox(context);
        checkBox.setPadding(8, 8, 8, 8);
        checkBox.setButtonTintList(getCheckBoxColorStateList()); // Apply custom color state list to control color change

        // Remove previous listeners before setting checked state to avoid unintended triggers
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectionStateMap.getOrDefault(uniqueKey, false));

        // Re-add the listener to ensure selection changes are detected for this row
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Update the selection map with the unique key
            selectionStateMap.put(uniqueKey, isChecked);

            // Notify the listener about the selection change
            if (selectionChangeListener != null) {
                // Reports whether every entry in the map is selected, not just the rows on screen.
                selectionChangeListener.onSelectionChanged(areAllItemsSelected());
            }
        });

        holder.container.addView(checkBox);

        // Step 1: Add the code, name and date keys at the top
        List<String> headerOrder = new ArrayList<>();
        if (rowData.containsKey("Employee Code")) headerOrder.add("Employee Code");
        if (rowData.containsKey("Associate Code")) headerOrder.add("Associate Code");
        if (rowData.containsKey("Associate")) headerOrder.add("Associate");
        if (rowData.containsKey("Employee Name")) headerOrder.add("Employee Name");
        if (rowData.containsKey("Associate Name")) headerOrder.add("Associate Name");
        if (rowData.containsKey("Date")) headerOrder.add("Date");


        // Add the header keys first
        for (String key : headerOrder) {
            addRowToContainer(holder.container, key, rowData.get(key));
        }

        // Step 2: Add other keys excluding those containing "Error"
        for (String key : rowData.keySet()) {
            // Matching is by substring, so any key with "Error" anywhere in its name is hidden.
            if (!headerOrder.contains(key) && !key.contains("Error")) { // Exclude any key containing "Error"
                addRowToContainer(holder.container, key, rowData.get(key));
            }
        }
    }



    /**
     * A null value or the text "null" shows as "--". Keys matching the date and time names by
     * substring are converted with Common.DateConvertApiToApp first.
     */
    private void addRowToContainer(LinearLayout container, String key, String value) {
        if (value == null || value.equals("null")) {
            value = "--";  // Set to "--" if the value is null or "null"
        } else if (key.contains("Date") || key.contains("Shift End") || key.contains("Shift Start") || key.contains("Early Going End") ||
                key.contains("Late End") || key.contains("Early Going Start") || key.contains("First Going Start") ||
                key.contains("First In Punch") || key.contains("Last Out Punch") || key.contains("From Time") ||
                key.contains("To Time") || key.contains("Applied On") || key.contains("Late Start")) {

            value = Common.DateConvertApiToApp(value);
        }
        // Create a new horizontal LinearLayout for each row
        LinearLayout rowContainer = new LinearLayout(context);
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);
        rowContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Create key TextView with bold formatting
        TextView keyTextView = new TextView(context);
        // Equal weights of 1 give the key and the value half the row width each.
        keyTextView.setLayoutParams(new LinearLayout.LayoutParams(
                0,  // Width: 0 to fill equal space
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f));  // Weight: 1 to fill equal space
        SpannableString keyTextSpan = new SpannableString(key + ":");  // Apply bold formatting
        // Only the key is bold and the colon stays plain. For "Date", the span covers indexes 0 to
        // 4 of "Date:".
        keyTextSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        keyTextView.setText(keyTextSpan);
        keyTextView.setTextSize(14);
        keyTextView.setPadding(8, 8, 8, 8);
        keyTextView.setTextColor(Color.BLACK);  // Set text color to black

        // Create value TextView with normal formatting
        TextView valueTextView = new TextView(context);
        valueTextView.setLayoutParams(new LinearLayout.LayoutParams(
                0,  // Width: 0 to fill equal space
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f));  // Weight: 1 to fill equal space
        valueTextView.setText(value);
        valueTextView.setTextSize(14);
        valueTextView.setPadding(8, 8, 8, 8);
        valueTextView.setTextColor(Color.BLACK);  // Set text color to black

        // Add key and value to the row container
        rowContainer.addView(keyTextView);
        rowContainer.addView(valueTextView);

        // Add the row container to the card container
        container.addView(rowContainer);
    }




    /**
     * A new state list is built for every bind. Checked rows use the first color and all other
     * states the second.
     */
    private ColorStateList getCheckBoxColorStateList() {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},  // checked state
                new int[]{-android.R.attr.state_checked}  // unchecked state
        };

        int[] colors = new int[]{
                Color.parseColor("#095E97"),  // blue color for selected state
                Color.GRAY  // default color for unselected state
        };

        return new ColorStateList(states, colors);
    }



    @Override
    public int getItemCount() {
        return rows.size();
    }


    // This function checks if any item is selected in the adapter
    public boolean isAnyItemSelected() {
        // Returns false when the map is empty.
        for (Boolean isSelected : selectionStateMap.values()) {
            if (isSelected != null && isSelected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changes only the keys already in the map. The rebind then shows the new states.
     */
    public void updateSelectAll(boolean checked) {
        // Update the selection map with the checked state for all items
        for (String uniqueKey : selectionStateMap.keySet()) {
            selectionStateMap.put(uniqueKey, checked);  // Mark all items as selected or unselected
        }
        notifyDataSetChanged(); // Refresh the view to reflect selection
    }



    // This function gets the row data at the given position
    public Map<String, String> getRowAtPosition(int position) {
        // Returns null for a position outside the current rows.
        if (position >= 0 && position < rows.size()) {
            return rows.get(position);  // Return the row data at the specified position
        }
        return null;  // Return null if the position is out of bounds
    }

    // Function to get the positions of selected items (single and multiple selection)
    public List<Integer> getSelectedItemPositions() {
        List<Integer> selectedPositions = new ArrayList<>();

        // Iterate through all rows and check if they are selected
        for (int i = 0; i < rows.size(); i++) {
            Map<String, String> rowData = rows.get(i);

            // Generate unique key for the current row
            String uniqueKey = generateUniqueKey(rowData);

            // Check if the row is selected based on the selectionStateMap
            Boolean isSelected = selectionStateMap.get(uniqueKey);
            if (isSelected != null && isSelected) {
                // If the item is selected, add its position to selectedPositions list
                selectedPositions.add(i);
            }
        }

        return selectedPositions;
    }

    /**
     * Returns true when the map is empty.
     */
    public boolean areAllItemsSelected() {
        for (Boolean isSelected : selectionStateMap.values()) {
            if (isSelected == null || !isSelected) {
                return false;  // If any item is not selected, return false
            }
        }
        return true;  // If all items are selected, return true
    }


    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public DynamicViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.card_container);
        }
    }
}
