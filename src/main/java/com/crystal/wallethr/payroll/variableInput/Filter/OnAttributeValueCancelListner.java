/*
 * Callback that selectedAttributeAdapter fires each time its remove button is pressed.
 */
package com.crystal.wallethr.payroll.variableInput.Filter;

public interface OnAttributeValueCancelListner {
    void onSelectionChanged();
}
