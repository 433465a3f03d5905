/*
 * Requests further pages of a RecyclerView list bound to a single LinearLayoutManager. Every
 * scroll event runs checkForMore, which either ends a pending load once the item count has grown
 * or calls onLoadMore with the next page number when the list end is visible. Callers report each
 * request's outcome through setLoading, which rolls the page back on failure, and call reset to
 * number pages from 1 again.
 */
package com.prinevel.uikit.widget.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold;

    private boolean loading = false;
    private int previousTotalItemCount = 0;
    private int currentPage = 1;
    private LinearLayoutManager linearLayoutManager;

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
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
        if (!success) currentPage--;
    }

    public void checkForMore(RecyclerView view) {
        int visibleItemCount = view.getChildCount();
        int totalItemCount = linearLayoutManager.getItemCount();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

        if (loading) {
            // Because visibleThreshold defaults to 0, totalItemCount >= 0 clears a pending load at
            // the next scroll until a threshold is set.
            if (totalItemCount - previousTotalItemCount > 1 || totalItemCount >= visibleThreshold) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        } else if (totalItemCount < visibleThreshold && (visibleItemCount + firstVisibleItem >= totalItemCount
                && totalItemCount < visibleThreshold)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
            previousTotalItemCount = totalItemCount;
        }
    }

}
