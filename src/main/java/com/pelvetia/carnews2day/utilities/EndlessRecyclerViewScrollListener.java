package com.pelvetia.carnews2day.utilities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once with the next page number as the list is scrolled near its end. The
 * server sends pages of PAGE_SIZE rows, so the next page follows from the rows the list holds:
 * after a refresh, a new search or a removed row it is still the right one.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // How many rows before the end the next page is asked for.
    private int visibleThreshold = 5;
    private static final int PAGE_SIZE = 10;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    LinearLayoutManager layoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        // The list changed: the page asked for has arrived, or rows were replaced or removed.
        if (totalItemCount != previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (!loading && totalItemCount > 0 && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            onLoadMore((totalItemCount + PAGE_SIZE - 1) / PAGE_SIZE + 1, totalItemCount, view);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
