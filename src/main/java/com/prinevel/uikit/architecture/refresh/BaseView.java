package com.prinevel.uikit.architecture.refresh;

import com.prinevel.uikit.architecture.state.DataView;

/**
 * A view for displaying swipe to refresh and pull to refresh.
 */
public interface BaseView extends DataView {

    /**
     * Called when a refresh succeeds or fails.
     *
     * @param success true when the refresh succeeded
     */
    void onFinishRefresh(boolean success);

    /**
     * Called when a refresh fails. Should display information (Snackbar/toast) about the error.
     *
     * @param error error string
     */
    void onRefreshFailed(String error);
}
