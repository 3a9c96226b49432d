/*
 * Row hooks called when a drag or swipe starts on it and when it ends.
 */
package com.crystal.wallethr.utils.swipelistener;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();


    void onItemClear();
}
