/*
 * Fragment counterpart of the swipe-to-refresh activity: the SwipeRefreshLayout is looked up in
 * the view returned by the superclass, hidden until showContent, and wired so that a pull or an
 * error-view tap calls the presenter's refreshData. The presenter reports back through
 * onFinishRefresh, which stops the spinner, and through onRefreshFailed, which also routes the
 * error to onLoadFailed when mInitialLoad is false. reloadData offers a full load through loadData
 * instead of a refresh.
 */
package com.prinevel.uikit.architecture.refresh;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.uikit.UiKitResources;
import com.prinevel.uikit.architecture.state.LoadingStateFragment;
import com.prinevel.uikit.helper.MessageHelper;

/**
 * Use this class to create a fragment that supports swipe-to-refresh functionality.
 *
 * @param <P> Presenter that extends {@link BasePresenter}
 * @param <V> View that extends {@link BaseView}
 */
public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends LoadingStateFragment<V, P>
        implements SwipeRefreshLayout.OnRefreshListener, BaseView {

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Searched in the root view the superclass returned, since that view is not attached to
        // the activity yet; null when the layout lacks the id.
        mSwipeRefreshLayout = rootView.findViewById(UiKitResources.IdRes.swipe_refresh_layout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }

        // Same retry as the activity: refresh, then show loading. This runs on every onCreateView,
        // so a recreated view gets its own listener.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().refreshData();
                showLoading();
            }
        });
        return rootView;
    }

    /**
     * Call this when you want to start a swipe-to-refresh
     */
    public final void startRefresh() {
        showLoading();
        onRefresh();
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
     * Passes the failure to onLoadFailed of {@link LoadingStateFragment} unless the initial load flag is set,
     * then shows the error on the error view.
     *
     * @param error Description of the failure.
     */
    @Override
    public void onRefreshFailed(String error) {
        // When mInitialLoad is false the failure also goes through the superclass's onLoadFailed;
        // in both cases a snackbar with the message is shown on the error view if there is one.
        if (!mInitialLoad) {
            onLoadFailed(error);
        }
        if (mErrorView != null) {
            MessageHelper.showSnackbar(mErrorView, error);
        }
    }

    @Override
    public void onFinishRefresh(boolean success) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reloads the content through the presenter.
     */
    public final void reloadData() {
        // Calls loadData rather than refreshData, so this call does not go through refreshData and
        // does not set the presenter's refreshing flag itself.
        getPresenter().loadData();
    }
}
