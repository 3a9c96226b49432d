/*
 * Shows one editable row per associate, each with a column spinner, a value field and a checkbox,
 * and writes the user's edits back into the row models. dataList is the caller's own list and is
 * what the screen shows; fullDataList is a copy taken at construction, and filter searches it to
 * refill dataList in place. Rows whose payroll is already processed are greyed, read-only and
 * skipped by selectAll. After checkbox or value changes the header state goes to
 * SelectionListener.onSelectionChanged, and after a spinner choice the result of
 * getCommonSpinnerValue goes to onSpinnerChange.
 */
package com.crystal.wallethr.payroll.variableInput.New;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RowsAdapter extends RecyclerView.Adapter<RowsAdapter.ViewHolder> {
    private List<VariableInputRowModel> dataList;
    /**
     * Snapshot of the rows at construction. filter rebuilds dataList only from this snapshot, so
     * rows added to the caller's list later do not survive a filter.
     */
    private List<VariableInputRowModel> fullDataList;
    private JsonArray lstVariableElements;
    private DataUpdateListener dataUpdateListener;
    private SelectionListener selectionListener;

    public RowsAdapter(List<VariableInputRowModel> dataList, JsonArray lstVariableElements, DataUpdateListener dataUpdateListener, SelectionListener selectionListener) {
        this.dataList = dataList;
        this.fullDataList = new ArrayList<>(dataList);
        this.lstVariableElements = lstVariableElements;
        this.dataUpdateListener = dataUpdateListener;
        this.selectionListener = selectionListener;
    }

    /**
     * Processed rows keep their checked state, and only the rows now shown are changed. The header
     * state is recomputed afterwards, so selecting all reports true to the listener.
     */
    public void selectAll(boolean isChecked) {
        for (VariableInputRowModel data : dataList) {
            if (!data.getPayrollProcess()) {
                data.setChecked(isChecked);
            }
        }
        notifyDataSetChanged();
        updateHeaderCheckBox();
    }

    /**
     * Returns the column shared by every shown row. It returns "No" when the list is empty, when
     * any row is still on "Select", or when two rows differ; e.g. rows on A, A, B give "No" and
     * rows on A, A give "A". Every row needs a non-null selected column, because equals is called
     * on it.
     */
    public String getCommonSpinnerValue() {
        if (dataList.isEmpty()) {
            return "No";
        }
        String firstSelectedColumn = null;

        for (VariableInputRowModel data : dataList) {
            String selectedColumn = data.getSelectedColumn();
            if (selectedColumn.equals("Select")) {
                return "No";
            }
            if (firstSelectedColumn == null) {
                firstSelectedColumn = selectedColumn;
            } else if (!firstSelectedColumn.equals(selectedColumn)) {
                return "No";
            }
        }

        return firstSelectedColumn;
    }

    /**
     * The header counts as fully checked when every unprocessed row is checked. Processed rows are
     * ignored, so an empty list, or one holding only processed rows, reports true.
     */
    private void updateHeaderCheckBox() {
        boolean allProcessedOrChecked = true;

        for (VariableInputRowModel row : dataList) {
            if (!row.getPayrollProcess() && !row.getChecked()) {
                allProcessedOrChecked = false;
                break;
            }
        }

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(allProcessedOrChecked);
        }
    }

    /**
     * Refills the caller's list in place, matching name or code case-insensitively with
     * Locale.ROOT; empty text restores every row from the snapshot. text must be non-null, and
     * every associate's name and code must be non-null.
     */
    public void filter(String text) {
        dataList.clear();
        if (text.isEmpty()) {
            dataList.addAll(fullDataList);
        } else {
            text = text.toLowerCase(Locale.ROOT);
            for (VariableInputRowModel item : fullDataList) {
                if (item.getAssociateName().toLowerCase(Locale.ROOT).contains(text) ||
                        item.getAssociateCode().toLowerCase(Locale.ROOT).contains(text)) {
                    dataList.add(item);
                }
            }
        }
        notifyDataSetChanged();

        if (dataUpdateListener != null) {
            // The listener receives the same list object the adapter shows, not a copy.
            dataUpdateListener.onDataUpdated(dataList);
        }
    }

    /**
     * Sets the column on every shown row, processed ones included. Rows hidden by a filter keep
     * their own column.
     */
    public void updateAllSpinners(String selectedColumn) {
        for (VariableInputRowModel item : dataList) {
            item.setSelectedColumn(selectedColumn);
        }
        notifyDataSetChanged();
    }

    /**
     * Each row stores the value under the key mapped from its own selected column, so rows on
     * different columns write to different keys. Rows still on "Select" are skipped, and processed
     * rows are not excluded.
     */
    public void updateAllValues(String value) {
        for (VariableInputRowModel item : dataList) {
            String selectedColumn = item.getSelectedColumn();
            if (!selectedColumn.equals("Select")) {
                String ColumnName = item.getLongAndShortColumn(selectedColumn);
                item.setColumnValue(ColumnName, value);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Scans only the rows now shown.
     */
    public boolean isAnyItemChecked() {
        for (VariableInputRowModel item : dataList) {
            if (item.getChecked()) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_variable_input_row_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VariableInputRowModel item = dataList.get(position);

        holder.associateNameTextView.setText(item.getAssociateName() + " (" + item.getAssociateCode() + ")");

        // A new spinner adapter is built on every bind because each row carries its own option
        // list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(holder.itemView.getContext(),
                android.R.layout.simple_spinner_item, item.getColumnOptions());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.columnSpinner.setAdapter(adapter);

        // Restores the row's stored column. If that column is not among the options, the spinner's
        // selection is left as it is.
        int position1 = item.getColumnOptions().indexOf(item.getSelectedColumn());
        if (position1 != -1) {
            holder.columnSpinner.setSelection(position1);
        }

        // Picking "Select" leaves the model unchanged. Any other choice stores the column, loads
        // the value saved under it into the field, and reports the new common column.
        holder.columnSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();
                if (!selectedItem.equals("Select")) {
                    item.setSelectedColumn(selectedItem);
                    holder.valueEditText.setText(item.getColumnValue(item.getLongAndShortColumn(item.getSelectedColumn())));

                    selectionListener.onSpinnerChange(getCommonSpinnerValue());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Processed rows get a disabled, unchecked checkbox and a disabled field. The checkbox
        // listener is cleared before setChecked so a recycled view does not fire the previous
        // row's listener.
        if (item.getPayrollProcess() == true) {
            holder.rowCheckBox.setOnCheckedChangeListener(null);
            holder.rowCheckBox.setEnabled(false);
            holder.rowCheckBox.setChecked(false);
            holder.row_layout.setBackgroundColor(Color.parseColor("#D3D3D3"));
            holder.valueEditText.setFocusable(false);
            holder.valueEditText.setClickable(false);
            holder.valueEditText.setEnabled(false);
            // The old watcher is removed so setText below cannot write into the item it was bound
            // to.
            if (holder.textWatcher != null) {
                holder.valueEditText.removeTextChangedListener(holder.textWatcher);
            }
            holder.valueEditText.setText(item.getColumnValue(item.getLongAndShortColumn(item.getSelectedColumn())));
        } else {
            // The listener is cleared first so setChecked with this row's state does not fire the
            // listener of the row previously bound here.
            holder.rowCheckBox.setOnCheckedChangeListener(null);
            holder.rowCheckBox.setEnabled(true);
            holder.rowCheckBox.setChecked(item.getChecked());
            holder.rowCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                item.setChecked(isChecked);
                updateHeaderCheckBox();
            });

            holder.row_layout.setBackgroundColor(Color.WHITE);
            holder.valueEditText.setEnabled(true);
            holder.valueEditText.setFocusable(true);
            holder.valueEditText.setClickable(true);
            holder.valueEditText.setFocusableInTouchMode(true);

            // Removing the previous watcher before setText stops the old row's item from being
            // given this row's value. It also keeps watchers from piling up on a recycled field.
            if (holder.textWatcher != null) {
                holder.valueEditText.removeTextChangedListener(holder.textWatcher);
            }
            holder.valueEditText.setText(item.getColumnValue(item.getLongAndShortColumn(item.getSelectedColumn())));
            holder.textWatcher = new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // setText calls from binding and from the spinner also fire this watcher. The
                    // focus check restricts saving and checking to what the user types.
                    if (holder.valueEditText.hasFocus()) {
                        String value = s.toString().trim();
                        // Only a positive number is stored; e.g. "12.5" is saved and checks the
                        // row, while "0", "-3", "abc" or an empty field leave the stored value and
                        // checkbox unchanged.
                        if (isValidNumber(value)) {
                            item.setColumnValue(item.getLongAndShortColumn(item.getSelectedColumn()), value);
                            item.setChecked(true);
                            holder.rowCheckBox.setChecked(true);
                            updateHeaderCheckBox();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            holder.valueEditText.addTextChangedListener(holder.textWatcher);

        }
    }

    /**
     * Returns true only for text that Double.parseDouble accepts and whose value is above zero.
     */
    private boolean isValidNumber(String text) {
        if (text.isEmpty()) {
            return false;
        }
        try {
            double value = Double.parseDouble(text);
            return value > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView associateNameTextView;
        Spinner columnSpinner;
        EditText valueEditText;
        LinearLayout row_layout;
        CheckBox rowCheckBox;
        /**
         * The watcher attached at the last bind, kept so the next bind can remove it.
         */
        TextWatcher textWatcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            associateNameTextView = itemView.findViewById(R.id.associateNameTextView);
            columnSpinner = itemView.findViewById(R.id.columnspinner);
            valueEditText = itemView.findViewById(R.id.value);
            row_layout = itemView.findViewById(R.id.row_layout);
            rowCheckBox = itemView.findViewById(R.id.rowCheckBox);
        }
    }

    private void printVariableElementValues(String selectedColumn) {
        for (JsonElement element : lstVariableElements) {
            JsonObject elementObj = element.getAsJsonObject();

            if (elementObj.get("ElementShortName").getAsString().equals(selectedColumn)) {
                System.out.println("Selected Column: " + selectedColumn);
                System.out.println("Element Long Name: " + elementObj.get("ElementLongName").getAsString());
            }
        }
    }
}
