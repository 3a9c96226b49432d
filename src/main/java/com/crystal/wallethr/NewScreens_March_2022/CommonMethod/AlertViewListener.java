/*
 * Callback receiving AlertView's POSITIVE, NEGATIVE or NEUTRAL button code.
 */
package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

public interface AlertViewListener
{
    void onClickListener(int id);
}
