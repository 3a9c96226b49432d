/*
 * Callback asked to begin dragging a given RecyclerView row.
 */
package com.crystal.wallethr.utils.swipelistener;

import androidx.recyclerview.widget.RecyclerView;

/**
 Drag state
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
