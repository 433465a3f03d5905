/*
 * Looks up a static file by name through StellarStaticFiles and passes either its URL or the
 * Retrofit error message to the attached StaticFileView. setStaticFileName must be called before
 * loadData.
 */
package com.prinevel.content.ui;

import android.text.TextUtils;

import com.prinevel.content.core.StellarStaticFiles;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A presenter for Static Files screen.
 */
public class StaticFilePresenter<T extends StaticFileView> extends LoadingPresenter<T> {

    protected String staticFileName;

    protected StellarStaticFiles.StaticFileReceivedListener listener = new StellarStaticFiles.StaticFileReceivedListener() {
        @Override
        public void success(String url, Response response) {
            handleStaticFile(url, response);
        }

        // Only the URL reaches the view; the Retrofit Response is not used.
        public void handleStaticFile(String url, Response response) {
            getView().showUrl(url);
        }

        @Override
        public void failure(RetrofitError error) {
            getView().showFileError(error.getMessage());
        }
    };

    @Override
    public void loadData() {
        // A null or empty name sends no request and produces no callback.
        if (!TextUtils.isEmpty(staticFileName)) {
            StellarStaticFiles.getStaticFile(staticFileName, listener);
        }
    }

    public void setStaticFileName(String staticFileName) {
        this.staticFileName = staticFileName;
    }
}
