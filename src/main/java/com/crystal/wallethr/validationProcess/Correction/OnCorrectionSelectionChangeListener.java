/*
 * CorrectionAdapter calls this after each row toggle, passing its all-selected result.
 */
package com.crystal.wallethr.validationProcess.Correction;

public interface OnCorrectionSelectionChangeListener {
    void onSelectionChanged(boolean allItemsSelected);
}
