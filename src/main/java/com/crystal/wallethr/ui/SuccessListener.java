/*
 * Single-method callback interface whose onSuccess takes no arguments and returns nothing.
 */
package com.crystal.wallethr.ui;

public interface SuccessListener {
    void onSuccess();
}
