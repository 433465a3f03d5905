/*
 * Adds swipe-to-refresh to a toolbar activity by tying a SwipeRefreshLayout to the presenter's
 * refreshData call. The layout is hidden at creation, while loading and while an error shows, and
 * is shown only with content. A pull or a tap on the error view asks the presenter to refresh. The
 * presenter later calls onFinishRefresh to stop the spinner and onRefreshFailed to show a
 * snackbar.
 */
package com.prinevel.uikit.architecture.refresh;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.prinevel.uikit.UiKitResources;
import com.prinevel.uikit.architecture.state.ToolbarActivity;
import com.prinevel.uikit.helper.MessageHelper;

/**
 * Use this class to create an activity that supports swipe-to-refresh functionality.
 *
 * @param <P> Presenter that extends {@link BasePresenter}
 * @param <V> View that extends {@link BaseView}
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends ToolbarActivity<V, P>
        implements SwipeRefreshLayout.OnRefreshListener, BaseView {

    /**
     * Null when the layout has no view with the swipe_refresh_layout id; every use checks for
     * that, so screens without it still work.
     */
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeRefreshLayout = findViewById(UiKitResources.IdRes.swipe_refresh_layout);

        if (mSwipeRefreshLayout != null) {
            // Hidden until showContent runs, so the pull gesture is not offered before there is
            // content to refresh.
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }

        // Tapping the error view retries: the presenter is told to refresh and the loading state
        // replaces the error. mErrorView comes from the superclass and must be non-null here.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().refreshData();
                showLoading();
            }
        });
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContent() {
        super.showContent();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        super.showError();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        getPresenter().refreshData();
    }

    /**
     * Stops the spinner whether or not the refresh succeeded; the success flag is not used here.
     */
    @Override
    public void onFinishRefresh(boolean success) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Call this when you want to start a swipe-to-refresh
     */
    public final void startRefresh() {
        // Shows the loading state first, which hides the swipe layout, then starts the same
        // presenter refresh that a pull would.
        showLoading();
        onRefresh();
    }

    /**
     * Called when the refresh process fails. Should display the reason for the failure.
     *
     * @param error Reason for failure
     */
    @Override
    public void onRefreshFailed(String error) {
        if (mErrorView != null) {
            MessageHelper.showSnackbar(mErrorView, error);
        }
    }
}
