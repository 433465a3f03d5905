/*
 * Pages a recycler list by position rather than by a scroll listener. After a refresh or a
 * finished load, loadMoreIfNeeded compares a position with loadThreshold and either requests the
 * next page or drops the footer. pageNumber restarts at 1 on each refresh and goes up by one per
 * request.
 */
package com.prinevel.uikit.widget.list;

import android.support.v4.widget.SwipeRefreshLayout;

import com.prinevel.uikit.helper.MessageHelper;

public abstract class PagedListFragment<A extends LoadMoreAdapter, V extends StellarListView,
        P extends ListPresenter<V>> extends RecyclerListFragment<V, P> implements
        SwipeRefreshLayout.OnRefreshListener, StellarListView {
    protected int pageNumber = 1;
    /**
     * 0 until setLoadThreshold is called. Every position is at least 0, so until then
     * loadMoreIfNeeded never requests a page.
     */
    private int loadThreshold;

    @Override
    public void onFinishRefresh(boolean success) {
        super.onFinishRefresh(success);

        pageNumber = 1;
        if(success) {
            loadMoreIfNeeded(recyclerView.getAdapter().getItemCount());
        }
    }

    public void finishLoading(boolean itemsVisible) {
        LoadMoreAdapter lma = (LoadMoreAdapter) recyclerView.getAdapter();
        // The item count minus the footer, if one is present, gives the number of data rows used
        // as the position.
        int scrollItem = lma.getItemCount();
        if(lma.hasFooter()) {
            scrollItem --;
        }

        if(itemsVisible) {
            loadMoreIfNeeded(scrollItem);
        }
    }

    public void setLoadThreshold(int loadItemsThreshold) {
        loadThreshold = loadItemsThreshold;
    }

    public void loadMoreIfNeeded(int position) {
        if(!getPresenter().isRefreshing()) {
            // Nothing happens while the presenter reports refreshing. At or past the threshold the
            // footer is removed and no page is requested; below it the next page is requested.
            // Example: with threshold 20 and pageNumber 1, position 12 requests page 2, while
            // position 20 only removes the footer.
            if(position >= loadThreshold) {
                showReloadFooter();
            } else {
                pageNumber++;
                requestPage(pageNumber);
            }
        }
    }

    private void requestPage(int pageNum) {
        A lma = (A) recyclerView.getAdapter();
        if(lma != null) {
            lma.setHasFooter(true);
            lma.notifyItemInserted(lma.getItemCount());
            getPresenter().startLoading(pageNum);
        }
    }

    private void showReloadFooter() {
        A lma = (A) recyclerView.getAdapter();
        if(lma != null) {
            lma.setHasFooter(false);
            // hasFooter is cleared first, so getItemCount now equals the data count, which is the
            // footer's old position.
            lma.notifyItemRemoved(lma.getItemCount());
        }
    }

    @Override
    public void onRefresh() {
        // A page load still in flight is ended through onDataLoaded(null) before the refresh
        // starts. This clears the presenter's flag and calls finishLoading(true).
        if(getPresenter().isLoadingMore()) {
            getPresenter().onDataLoaded(null);
        }
        super.onRefresh();
    }

    @Override
    public void showLoadError(String errorMessage) {
        if(mErrorView != null) {
            MessageHelper.showSnackbar(mErrorView, errorMessage);
        }
    }
}
