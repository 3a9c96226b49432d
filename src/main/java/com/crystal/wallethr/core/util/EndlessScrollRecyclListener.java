package com.crystal.wallethr.core.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page of a RecyclerView when the user scrolls near its end. Pages count from 0
 * (the first, already loaded page) upwards; onLoadMore gets the next page and the item count.
 */
public abstract class EndlessScrollRecyclListener extends RecyclerView.OnScrollListener {

    /** The paging rules are those of EndlessScrollListener; this one only feeds it positions. */
    private final EndlessScrollListener pages;

    public EndlessScrollRecyclListener() {
        this(5);
    }

    public EndlessScrollRecyclListener(int visibleThreshold) {
        pages = new EndlessScrollListener(visibleThreshold) {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                EndlessScrollRecyclListener.this.onLoadMore(page, totalItemsCount);
                return true;
            }
        };
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null)
            return;
        // Passed as first visible item with a visible count of 0, the last visible position gives
        // the list view's rule: last + threshold >= total asks for the next page.
        pages.onScroll(null, getLastVisibleItem(layoutManager), 0, layoutManager.getItemCount());
    }

    private static int getLastVisibleItem(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = 0;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null))
                last = Math.max(last, position);
            return last;
        }
        if (layoutManager instanceof LinearLayoutManager) // GridLayoutManager is one too
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        return layoutManager.getItemCount() - 1;
    }
}
