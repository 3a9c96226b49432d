package com.crystal.wallethr.payroll.variableInput.New;

/**
 * Carries the header checkbox state and the column shared by all rows, which is "No" when the rows
 * differ.
 */
public interface SelectionListener {
    void onSelectionChanged(boolean allProcessedOrChecked);
    void onSpinnerChange(String columnName);
}
