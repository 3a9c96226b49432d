/*
 * Callback that AttributeValueAdapter fires with the model of a tapped row.
 */
package com.crystal.wallethr.payroll.variableInput.Filter;

public interface OnAttributeValueSelectListner {
    void onSelectionChanged(attributeValuesModel model);
}
