/*
 * RevertAdapter calls this after each row toggle with its all-selected check.
 */
package com.crystal.wallethr.validationProcess.Revert;

public interface OnRevertSelectionChangeListener {
    void onSelectionChanged(boolean allItemsSelected);
}
