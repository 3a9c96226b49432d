/*
 * Callback receiving a filter's id when its value label is tapped.
 */
package com.crystal.wallethr.validationProcess;

public interface onFilterSelectListner {
    void onSelectionChange(String id);
}
