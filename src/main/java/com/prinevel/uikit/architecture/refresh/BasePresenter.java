/*
 * Tracks whether a refresh is under way, so that the view's spinner is stopped only for refreshes.
 * refreshData sets the flag. onRefreshSuccess and onRefreshFailed report the outcome and then
 * clear the flag, notifying the view once.
 */
package com.prinevel.uikit.architecture.refresh;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

/**
 * Use this class to create a presenter that supports swipe to refresh.
 *
 * @param <V> View that extends {@link BaseView}
 */
public abstract class BasePresenter<V extends BaseView> extends LoadingPresenter<V> {

    /**
     * Set by refreshData and cleared by onFinishRefresh; it is the only guard against sending
     * onFinishRefresh to the view twice.
     */
    private boolean mIsRefreshing;

    public void refreshData() {
        mIsRefreshing = true;
    }

    private void onFinishRefresh(boolean success) {
        // A second finish call, or one that follows a load not started by refreshData, finds the
        // flag false and does nothing. The view therefore gets at most one onFinishRefresh per
        // refreshData.
        if (mIsRefreshing) {
            mIsRefreshing = false;
            getView().onFinishRefresh(success);
        }
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    /**
     * Called when a refresh fails. Passes the error to the view and ends the refresh.
     *
     * @param error description of the failure
     */
    public void onRefreshFailed(String error) {
        // The view shows the error before the spinner is stopped.
        getView().onRefreshFailed(error);
        onFinishRefresh(false);
    }

    /**
     * Called when the refresh is successful. Passes the refreshed data on and ends the refresh.
     *
     * @param stellarData refreshed data
     */
    public void onRefreshSuccess(StellarData stellarData) {
        // Refreshed data goes through the same onLoadSuccess path as an ordinary load, then the
        // refresh is closed with true.
        onLoadSuccess(stellarData);
        onFinishRefresh(true);
    }

}
