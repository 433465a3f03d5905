/*
 * Endless list fragment that shows its items through either the inherited layoutManager or a
 * GridLayoutManager, switched by setGridMode. onCreateView builds the grid manager and a
 * DualLayoutEndlessScrollListener that knows both managers, so page requests fire in either
 * layout. onLoadMore shows a footer in the ReloadMoreAdapter and starts the presenter's load.
 * finishLoading updates the footer when the load ends and, after a successful load, checks again
 * for more after a short delay. The grid manager and listener exist only after onCreateView, so
 * setGridMode and applySpanSizes need it to have run.
 */
package com.prinevel.uikit.widget.list;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.uikit.helper.MessageHelper;

public abstract class GridEndlessListFragment<A extends ReloadMoreAdapter, V extends StellarListView, P extends ListPresenter<V>> extends RecyclerListFragment<V, P> implements SwipeRefreshLayout.OnRefreshListener, StellarListView {
    protected DualLayoutEndlessScrollListener scrollListener;
    protected GridLayoutManager gridLayoutManager;
    /**
     * Records which manager setGridMode installed; checkLoadMore consults it.
     */
    private boolean gridMode;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The span count is read only here, so a later change in getSpanCount's result does not
        // affect this manager.
        gridLayoutManager = new GridLayoutManager(getActivity(), getSpanCount());
        scrollListener = new DualLayoutEndlessScrollListener(layoutManager, gridLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                ReloadMoreAdapter lma = (ReloadMoreAdapter) recyclerView.getAdapter();
                if(lma != null) {
                    // A reload footer left by a failed load is turned back into a progress footer
                    // in place. Otherwise a footer row is added.
                    if(lma.isReloadMode()) {
                        lma.setReloadMode(false);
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
        recyclerView.addOnScrollListener(scrollListener);

        return v;
    }

    /**
     * Two columns by default. applySpanSizes gives the progress footer a span of 2, which fills
     * exactly one row only at this default.
     */
    protected int getSpanCount() {
        return 2;
    }

    public void checkLoadMore(int visibleThreshold) {
        if(scrollListener != null) {
            scrollListener.setVisibleThreshold(visibleThreshold);
            // In grid mode the threshold also picks the layout: a positive value keeps the grid,
            // while zero or less falls back to layoutManager. Outside grid mode the layout is left
            // as it is.
            if(isGridMode()) {
                if(visibleThreshold > 0) {
                    recyclerView.setLayoutManager(gridLayoutManager);
                } else {
                    recyclerView.setLayoutManager(layoutManager);
                }
            }
        } else {
            Log.e("StellarEndlessList", "Endless Scroll Listener is NULL!");
        }
    }

    @Override
    public void onFinishRefresh(boolean success) {
        super.onFinishRefresh(success);

        // A failed refresh leaves the listener untouched and does not check for more.
        if(scrollListener != null && success) {
            scrollListener.reset();
            scrollListener.checkForMore(recyclerView); // Check to see if it's already time to load more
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
    public void finishLoading(final boolean itemsLoaded) {
        ReloadMoreAdapter lma = (ReloadMoreAdapter) recyclerView.getAdapter();
        if(lma != null && scrollListener != null) {
            // A failed load (itemsLoaded false) leaves the footer showing in reload mode; a
            // successful one removes it.
            lma.setHasFooter(!itemsLoaded);
            lma.setReloadMode(!itemsLoaded);
            lma.notifyDataSetChanged();
            scrollListener.setLoading(false, itemsLoaded);
        }

        // Post a runnable to check for more to load
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(scrollListener != null && itemsLoaded) {
                    scrollListener.checkForMore(recyclerView);
                }
            }
        }, 200);
    }

    public boolean isGridMode() {
        return gridMode;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;

        if(gridMode) {
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            recyclerView.setLayoutManager(layoutManager);
        }
        // Throws NullPointerException if called before onCreateView has created scrollListener.
        scrollListener.setUseGridLayout(gridMode);
    }

    public void applySpanSizes(final A adapter) {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 333 is the adapter's progress footer and spans two columns. Every other
                // row, the reload footer (444) included, spans one. Example: a progress footer at
                // position 10 returns 2, and a data item at position 3 returns 1.
                switch(adapter.getItemViewType(position)) {
                    case 333:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
    }
}
