/*
 * No-argument callback fired after a row is removed from the selected associates list.
 */
package com.crystal.wallethr.validationProcess;

public interface callBackListner {
    void onSelect();
}
