/*
 * Callback that receives a progress value together with its maximum.
 */
package com.crystal.wallethr.views.numberprogressbar;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
