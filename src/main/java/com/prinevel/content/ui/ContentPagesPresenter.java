/*
 * Loads the list of content pages through StellarContentPages and hands it to a ContentPagesView,
 * using the refresh and failure handling of RecyclerListPresenter. loadData and refreshData share
 * one listener, which uses isRefreshing() to tell a failed refresh from a failed load. A
 * successful result is cast back to ContentPages before its list reaches the view.
 */
package com.prinevel.content.ui;

import com.prinevel.content.core.StellarContentPages;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.uikit.widget.list.RecyclerListPresenter;

/**
 * A presenter for the content pages list.
 */
public class ContentPagesPresenter<T extends ContentPagesView> extends RecyclerListPresenter<T> {

    protected StellarContentPages.ContentPagesReceivedListener listener = new StellarContentPages.ContentPagesReceivedListener() {
        @Override
        public void success(StellarContentPages.Model.ContentPages contentPages) {
            handleContentPages(contentPages);
        }

        public void handleContentPages(StellarContentPages.Model.ContentPages contentPages) {
            // A null result is ignored, so neither the list nor the refresh state changes.
            if (contentPages != null) {
                onRefreshSuccess(contentPages);
            }
        }

        @Override
        public void failure(String error) {
            // A failed refresh goes through onRefreshFailed, which also reports a load failure and
            // shows the error; a failed plain load only calls onLoadFailed.
            if (isRefreshing()) {
                onRefreshFailed(error);
            }
            else {
                onLoadFailed(error);
            }
        }
    };

    @Override
    public void loadData() {
        StellarContentPages.getContentPages(listener);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        StellarContentPages.refreshContentPages(listener);
    }

    @Override
    public void onRefreshFailed(String error) {
        super.onRefreshFailed(error);
        onLoadFailed(error);
        getView().showError(error);
    }

    @Override
    public void onRefreshSuccess(StellarData response) {
        super.onRefreshSuccess(response);
        // Within this class, onRefreshSuccess is reached only from the listener with a
        // ContentPages value, so the cast holds.
        StellarContentPages.Model.ContentPages contentPages = (StellarContentPages.Model.ContentPages) response;
        getView().showContentPages(contentPages.getContentPages());
    }
}
