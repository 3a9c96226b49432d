/*
 * Holds one associate's row: name, code and ID, the columns the spinner offers, the chosen column,
 * whether payroll is already processed, a checked flag, and the entered values. Values are keyed
 * by the name that longAndShortColumn maps a column to. RowsAdapter therefore converts the
 * selected column with getLongAndShortColumn before every getColumnValue or setColumnValue.
 */
package com.crystal.wallethr.payroll.variableInput.New;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VariableInputRowModel {
    private String associateName;
    private String associateCode;
    private String associateID;
    private List<String> columnOptions;
    /**
     * The constructor leaves this null until setSelectedColumn is called. RowsAdapter's
     * getCommonSpinnerValue and updateAllValues call equals on it, so it must be set before they
     * run.
     */
    private String selectedColumn;
    /**
     * Boxed, but filled from a primitive constructor argument and never reassigned, so it is never
     * null.
     */
    private Boolean PayrollProcess;
    private boolean isChecked;
    private Map<String, String> columnValues;
    private Map<String, String> longAndShortColumn;

    public VariableInputRowModel(String associateName, String associateCode, String associateID,
                                 List<String> columnOptions, boolean isChecked, boolean PayrollProcess) {
        this.associateName = associateName;
        this.associateCode = associateCode;
        this.associateID = associateID;
        this.columnOptions = columnOptions;
        this.isChecked = isChecked;
        this.PayrollProcess = PayrollProcess;
        // Both maps start empty, and their getters return an empty string for any key not present.
        this.columnValues = new HashMap<>();
        this.longAndShortColumn = new HashMap<>();
    }

    public String getAssociateName() {
        return associateName;
    }

    public Boolean getPayrollProcess() {
        return PayrollProcess;
    }


    public String getAssociateCode() {
        return associateCode;
    }

    public String getAssociateID() {
        return associateID;
    }

    public List<String> getColumnOptions() {
        return columnOptions;
    }

    public String getSelectedColumn() {
        return selectedColumn;
    }

    public void setSelectedColumn(String selectedColumn) {
        this.selectedColumn = selectedColumn;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public void setColumnValue(String column, String value) {
        columnValues.put(column, value);
    }

    public String getColumnValue(String column) {
        // A column with no stored value returns "", so the field shows blank.
        return columnValues.getOrDefault(column, "");
    }

    /**
     * Replaces the map object itself, so later setColumnValue calls write into the caller's map.
     */
    public void setColumnValues(Map<String, String> columnValues) {
        this.columnValues = columnValues;
    }
    /**
     * Maps a spinner column label to its key in columnValues. A label with no mapping yields an
     * empty string, which callers then use as the key.
     */
    public String getLongAndShortColumn(String column) {
        return longAndShortColumn.getOrDefault(column, "");
    }

    /**
     * Keeps the given map itself rather than a copy.
     */
    public void setLongAndShortColumn(Map<String, String> columnValues) {
        this.longAndShortColumn = columnValues;
    }
}
