package com.crystal.wallethr.core.util;

import android.widget.AbsListView;

/**
 * Asks for the next page of a list view when the user scrolls near its end. Pages count from 0
 * (the first, already loaded page) upwards; onLoadMore gets the next page and the item count.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    /** How many items may remain below the visible ones before the next page is asked for. */
    private final int visibleThreshold;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private final int startingPageIndex = 0;

    public EndlessScrollListener() {
        this(5);
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    /**
     * Loads the given page. Returns true when more data is being loaded, false when there is none.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = onLoadMore(currentPage, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
