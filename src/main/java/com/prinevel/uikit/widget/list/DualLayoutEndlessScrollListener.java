/*
 * Requests further pages as a RecyclerView scrolls, reading item counts from either a linear or a
 * grid layout manager depending on a flag. Every scroll event runs checkForMore, which either ends
 * a pending load once new items have arrived or, when the end of a short list is on screen,
 * advances the page number and calls the subclass's onLoadMore. Whoever runs the request reports
 * its outcome through setLoading, and calls reset to start numbering again.
 */
package com.prinevel.uikit.widget.list;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class DualLayoutEndlessScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold;

    private boolean loading = false;
    private int previousTotalItemCount = 0;
    /**
     * Starts at 1 and is incremented before each request, so the first onLoadMore call receives 2.
     */
    private int currentPage = 1;
    private boolean useGridLayout;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    public DualLayoutEndlessScrollListener(LinearLayoutManager linearLayoutManager,
                                           GridLayoutManager gridLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
        this.gridLayoutManager = gridLayoutManager;
    }

    public abstract void onLoadMore(int page);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        checkForMore(view);
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public void reset() {
        currentPage = 1;
        previousTotalItemCount = 0;
    }

    public void setLoading(boolean loading, boolean success) {
        this.loading = loading;
        // A failed request steps the page back so the next trigger asks for it again: after page 3
        // fails, currentPage is 2 and the next onLoadMore receives 3.
        if (!success) currentPage--;
    }

    public void checkForMore(RecyclerView view) {
        int visibleItemCount = view.getChildCount();
        int totalItemCount;
        int firstVisibleItem;
        if (!useGridLayout) {
            totalItemCount = linearLayoutManager.getItemCount();
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        } else {
            totalItemCount = gridLayoutManager.getItemCount();
            firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        }

        if (loading) {
            // A pending load ends once more than one item has been added since the request, or
            // once the total has reached the threshold.
            if (totalItemCount - previousTotalItemCount > 1 || totalItemCount >= visibleThreshold) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        } else if (totalItemCount < visibleThreshold && (firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount < visibleThreshold)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
            previousTotalItemCount = totalItemCount;
        }
    }

    /**
     * checkForMore reads whichever manager this flag selects, so the manager for the chosen mode
     * must not be null.
     */
    public void setUseGridLayout(boolean useGridLayout) {
        this.useGridLayout = useGridLayout;
    }

}
