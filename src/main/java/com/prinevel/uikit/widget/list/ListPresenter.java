/*
 * Tracks whether a page load is running. startLoading sets the flag, and the first error or data
 * result clears it and calls the view's finishLoading. Later results that arrive after the flag is
 * cleared don't reach finishLoading again.
 */
package com.prinevel.uikit.widget.list;

import com.prinevel.corekit.models.data.StellarData;

public abstract class ListPresenter<V extends StellarListView> extends RecyclerListPresenter<V> {
    private boolean refreshing;

    public void startLoading(int page) {
        // The page number is not used here.
        refreshing = true;
    }

    public boolean isLoadingMore() {
        return refreshing;
    }

    private void finishLoading(boolean itemsLoaded) {
        if(refreshing) {
            refreshing = false;
            getView().finishLoading(itemsLoaded);
        }
    }

    public void onLoadError(String error) {
        getView().showLoadError(error);
        finishLoading(false);
    }

    public void onDataLoaded(final StellarData data) {
        getView().onLoadSuccess();
        finishLoading(true);
    }

}
