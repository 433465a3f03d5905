/*
 * Adds endless scrolling to a recycler list. A scroll listener created in onCreate asks for the
 * next page when the user nears the end, and shows a footer in the LoadMoreAdapter while the
 * presenter loads. The presenter reports back through finishLoading, which turns the footer into a
 * reload prompt on failure or removes it on success, then tells the listener loading has ended.
 * onFinishRefresh checks again after a pull-to-refresh whether more should load straight away.
 */
package com.prinevel.uikit.widget.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.prinevel.uikit.helper.MessageHelper;

public abstract class EndlessListFragment<A extends LoadMoreAdapter, V extends StellarListView, P extends ListPresenter<V>> extends RecyclerListActivity<V, P> implements SwipeRefreshLayout.OnRefreshListener, StellarListView {
    private static final String TAG = EndlessListFragment.class.getSimpleName();
    /**
     * Created in onCreate and null before that, which checkLoadMore and the other callers test
     * for.
     */
    protected EndlessScrollListener endlessScrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create and add a scroll listener to the recycler view
        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // The cast is checked only against LoadMoreAdapter, the erasure of A.
                A lma = (A) recyclerView.getAdapter();
                if(lma != null) {
                    // If a failed load left the reload prompt showing, the existing footer row is
                    // turned back into a progress row in place. Otherwise a new footer row is
                    // inserted.
                    if(lma.isShowingReload()) {
                        lma.setShowingReload(false);
                        lma.setHasFooter(true);
                        lma.notifyItemChanged(lma.getItemCount() - 1);
                    } else {
                        lma.setHasFooter(true);
                        lma.notifyItemInserted(lma.getItemCount());
                    }
                    // The page number comes from the scroll listener; the base
                    // ListPresenter.startLoading only sets its loading flag.
                    getPresenter().startLoading(page);
                }
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    /**
     * Sets how near the end the list must scroll before onLoadMore fires. If called before
     * onCreate has made the listener, it only logs.
     */
    public void checkLoadMore(int visibleThreshold) {
        if(endlessScrollListener != null) {
            endlessScrollListener.setVisibleThreshold(visibleThreshold);
        } else {
            Log.e(TAG, "Endless Scroll Listener is NULL!");
        }
    }

    @Override
    public void onFinishRefresh(boolean success) {
        super.onFinishRefresh(success);

        if(endlessScrollListener != null) {
            // A failed refresh keeps the listener's page state, but the check for more still runs.
            if(success) {
                endlessScrollListener.reset();
            }
            endlessScrollListener.checkForMore(recyclerView); // Check to see if it's already time to load more
        }
    }

    // Perform cleanup tasks showing data is done loading
    public void finishLoading(boolean itemsLoaded) {
        A lma = (A) recyclerView.getAdapter();
        if(lma != null && endlessScrollListener != null) {
            // A load that failed keeps the footer visible in reload state; a load that returned
            // items removes it.
            lma.setHasFooter(!itemsLoaded);
            lma.setShowingReload(!itemsLoaded);
            lma.notifyDataSetChanged();
            endlessScrollListener.setLoading(false, itemsLoaded);
        }
    }

    /**
     * StellarListView Methods
     */
    public void showLoadError(String errorMessage) {
        if(mErrorView != null) {
            MessageHelper.showSnackbar(mErrorView, errorMessage);
        }
    }
}
