/*
 * Endless-scroll base for a recycler list fragment. onCreateView attaches an EndlessScrollListener
 * that, near the end of the list, shows a footer in the LoadMoreAdapter and asks the presenter for
 * the next page. The result comes back through finishLoading, which removes the footer or leaves
 * it as a reload prompt, then tells the listener loading is over. A successful refresh resets the
 * listener and checks at once whether more is needed.
 */
package com.prinevel.uikit.widget.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.uikit.helper.MessageHelper;

public abstract class ScrollListFragment<A extends LoadMoreAdapter, V extends StellarListView, P extends ListPresenter<V>> extends RecyclerListFragment<V, P> implements SwipeRefreshLayout.OnRefreshListener, StellarListView {
    /**
     * Created in onCreateView and null before that, which checkLoadMore guards against.
     */
    protected EndlessScrollListener linearScrollListener;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Create and add a scroll listener to the recycler view
        linearScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // The cast is checked only against LoadMoreAdapter, the erasure of A.
                A lma = (A) recyclerView.getAdapter();
                if(lma != null) {
                    // A reload prompt left by a failed load is swapped back to a progress row at
                    // the last position. Otherwise a footer row is inserted.
                    if(lma.isShowingReload()) {
                        lma.setShowingReload(false);
                        lma.setHasFooter(true);
                        lma.notifyItemChanged(lma.getItemCount() - 1);
                    } else {
                        lma.setHasFooter(true);
                        lma.notifyItemInserted(lma.getItemCount());
                    }
                    getPresenter().startLoading(page);
                }
            }
        };
        recyclerView.addOnScrollListener(linearScrollListener);

        return v;
    }

    public void checkLoadMore(int visibleThreshold) {
        if(linearScrollListener != null) {
            linearScrollListener.setVisibleThreshold(visibleThreshold);
        } else {
            Log.e("StellarEndlessList", "Endless Scroll Listener is NULL!");
        }
    }

    @Override
    public void onFinishRefresh(boolean success) {
        super.onFinishRefresh(success);

        // A failed refresh keeps the listener's paging state and does not check for more.
        if(linearScrollListener != null && success) {
            linearScrollListener.reset();
            linearScrollListener.checkForMore(recyclerView); // Check to see if it's already time to load more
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

    @Override
    public void finishLoading(boolean itemsLoaded) {
        A lma = (A) recyclerView.getAdapter();
        if(lma != null && linearScrollListener != null) {
            // After a failure the footer stays and switches to the reload prompt; after success it
            // is removed. The listener is told whether items arrived.
            lma.setHasFooter(!itemsLoaded);
            lma.setShowingReload(!itemsLoaded);
            lma.notifyDataSetChanged();
            linearScrollListener.setLoading(false, itemsLoaded);
        }
    }
}
