/*
 * Fragment version of the loading-state screen. onCreateView finds and hides the loading, content
 * and error views in the inflated layout, and onViewCreated shows the loading view and starts the
 * first load. The presenter reports back through onLoadSuccess or onLoadFailed, which switch views
 * through ViewStateAnimator, and a tap on the error view retries. Both here and in the retry
 * listener, the loading view is shown before loadData is called, so a result delivered during
 * loadData is not overwritten by showLoading.
 */
package com.prinevel.uikit.architecture.state;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.uikit.UiKitResources.IdRes;
import com.prinevel.uikit.architecture.mvp.PresenterFragment;
import com.prinevel.uikit.helper.AnalyticsManager;

public abstract class LoadingStateFragment<V extends DataView, P extends LoadingPresenter<V>> extends PresenterFragment<V, P> implements DataView, AnalyticsManager.ScreenNameProvider {

    protected View mLoadingView;
    protected View mContentView;
    protected View mErrorView;
    /**
     * Becomes true on the first successful load and is never reset in this class, so subclasses
     * can tell whether content has loaded at least once.
     */
    protected boolean mInitialLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass must return a non-null view that contains all three ids, or the lookups
        // and visibility calls below fail.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mLoadingView = view.findViewById(IdRes.loading_view);
        mContentView = view.findViewById(IdRes.content_view);
        mErrorView = view.findViewById(IdRes.error_view);
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getPresenter().loadData();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs once the fragment's view exists, after the three fields have been
        // assigned in onCreateView.
        showLoading();
        getPresenter().loadData();
    }

    @Override
    public void showLoading() {
        ViewStateAnimator.showOnly(mLoadingView, mContentView, mErrorView);
    }

    @Override
    public void showContent() {
        ViewStateAnimator.crossFadeInFromHidden(mLoadingView, mContentView, mErrorView);
    }

    @Override
    public void showError() {
        ViewStateAnimator.crossFadeIn(mLoadingView, mContentView, mErrorView);
    }

    public void setErrorViewClickListener(View.OnClickListener clickListener) {
        mErrorView.setOnClickListener(clickListener);
    }

    @Override
    public void onLoadFailed(String error) {
        showError();
    }

    @Override
    public void onLoadSuccess() {
        mInitialLoad = true;
        showContent();
    }

}
