/*
 * Callback receiving the PIN string a user entered.
 */
package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

public interface PinEntryListener {
    void onPinEntered(String pin);
}
