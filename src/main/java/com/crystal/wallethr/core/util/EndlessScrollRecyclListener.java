package com.crystal.wallethr.core.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page of a RecyclerView when the user scrolls near its end. Pages count from 0
 * (the first, already loaded page) upwards; onLoadMore gets the next page and the item count.
 */
public abstract class EndlessScrollRecyclListener extends RecyclerView.OnScrollListener {

    /** How many items may remain below the visible ones before the next page is asked for. */
    private final int visibleThreshold;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private final int startingPageIndex = 0;

    public EndlessScrollRecyclListener() {
        this(5);
    }

    public EndlessScrollRecyclListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null)
            return;
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = getLastVisibleItem(layoutManager);

        // The list shrank (a new search): what it holds now is the first page, or nothing yet.
        if (totalItemCount < previousTotalItemCount) {
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
            currentPage = loading ? startingPageIndex : startingPageIndex + 1;
        }
        // The page asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        if (!loading && lastVisibleItem + visibleThreshold >= totalItemCount) {
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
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
