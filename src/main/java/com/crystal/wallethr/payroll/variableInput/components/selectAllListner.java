/*
 * Callback that reports whether every item in an adapter's full list is checked.
 */
package com.crystal.wallethr.payroll.variableInput.components;

public interface selectAllListner {
    void onAllItemsSelected(boolean allSelected);
}
