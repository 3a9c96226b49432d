/*
 * Receives item moves between positions and swipe dismissals from a touch helper.
 */
package com.crystal.wallethr.utils.swipelistener;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
