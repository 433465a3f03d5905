/*
 * Activity base that shows exactly one of three views, loading, content or error, while its
 * presenter loads data. onCreate finds the three views, hides them all, starts the first load and
 * shows the loading view. The presenter reports back through onLoadSuccess or onLoadFailed, which
 * switch to content or error through ViewStateAnimator. A tap on the error view starts the load
 * again.
 */
package com.prinevel.uikit.architecture.state;

import android.os.Bundle;
import android.view.View;

import com.prinevel.uikit.UiKitResources.IdRes;
import com.prinevel.uikit.architecture.mvp.PresenterActivity;
import com.prinevel.uikit.helper.AnalyticsManager;

public abstract class LoadingStateActivity<V extends DataView, P extends LoadingPresenter<V>> extends PresenterActivity<V, P> implements DataView, AnalyticsManager.ScreenNameProvider {

    protected View mLoadingView;
    protected View mContentView;
    protected View mErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must already be set when these lookups run and must contain all three
        // ids; a missing id leaves a null field and the visibility calls below throw.
        mLoadingView = findViewById(IdRes.loading_view);
        mContentView = findViewById(IdRes.content_view);
        mErrorView = findViewById(IdRes.error_view);
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadData();
                showLoading();
            }
        });
        // The first load starts from onCreate, so the presenter must already be available once
        // super.onCreate returns.
        getPresenter().loadData();
        showLoading();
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

    /**
     * Replaces the default retry listener entirely; a replacement must start its own reload if one
     * is wanted.
     */
    public void setErrorViewClickListener(View.OnClickListener clickListener) {
        mErrorView.setOnClickListener(clickListener);
    }

    @Override
    public void onLoadFailed(String error) {
        showError();
    }

    @Override
    public void onLoadSuccess() {
        showContent();
    }

}
