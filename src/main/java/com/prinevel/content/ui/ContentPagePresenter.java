/*
 * Fetches one content page by name through StellarContentPages and passes either the page or the
 * error text to the attached ContentPageView. setContentPageName must be called before loadData.
 */
package com.prinevel.content.ui;

import android.text.TextUtils;

import com.prinevel.content.core.StellarContentPages;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

/**
 * A presenter for the content page screen.
 */
public class ContentPagePresenter extends LoadingPresenter<ContentPageView> {

    private String contentPageName;

    /**
     * One listener, kept in a field, serves every request and forwards results through getView(),
     * so a view must be attached when a result arrives.
     */
    private StellarContentPages.ContentPageReceivedListener contentPageListener = new StellarContentPages.ContentPageReceivedListener() {
        @Override
        public void success(StellarContentPages.Model.ContentPage contentPage) {
            handleContentPage(contentPage);
        }

        public void handleContentPage(StellarContentPages.Model.ContentPage contentPage) {
           getView().showContentPage(contentPage);
        }

        @Override
        public void failure(String error) {
            getView().showPageError(error);
        }
    };

    @Override
    public void loadData() {
        // A null or empty name sends no request and produces no callback.
        if (!TextUtils.isEmpty(contentPageName)) {
            StellarContentPages.getContentPage(contentPageName, contentPageListener);
        }
    }

    public void setContentPageName(String contentPageName) {
        this.contentPageName = contentPageName;
    }
}
