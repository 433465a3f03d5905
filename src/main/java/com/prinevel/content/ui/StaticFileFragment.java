/*
 * Shows one static file in a WebView. onViewCreated applies title, zoom and external-link options
 * from the fragment arguments, then gives the file name to the presenter and starts loading. The
 * presenter answers through showUrl, which loads the file's URL, or through showFileError. The
 * nested client ends the loading state when a page finishes and sends mail links to a mail app.
 * Other links open outside the app or stay in the WebView, depending on the stored flag. WebView
 * load errors become the error state with a snackbar.
 */
package com.prinevel.content.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinevel.content.R;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.state.LoadingStateFragment;
import com.prinevel.uikit.helper.MessageHelper;

/**
 * A fragment showing a static file.
 */
public class StaticFileFragment extends LoadingStateFragment implements StaticFileView {

    /**
     * Assigned before loadData runs in onViewCreated, so a showUrl call from the presenter finds
     * it ready.
     */
    protected WebView webView;
    protected boolean openExternally;

    @Override
    protected Presenter createPresenter() {
        return createStaticFilePresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_fragment_static_file;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (WebView) view.findViewById(R.id.content_view);
        webView.setWebViewClient(new StaticFileWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle args = getArguments();
        // The activity title changes only when this title is non-empty, so a missing argument
        // keeps the title the activity already had.
        String title = args.getString("static_file_title", "");
        if (!TextUtils.isEmpty(title)) {
            getActivity().setTitle(title);
        }

        // This one flag enables pinch zoom without on-screen buttons and also fits pages wider
        // than the screen to the screen width.
        if (args.getBoolean("static_file_allow_zoom", false)) {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }

        openExternally = args.getBoolean("static_file_open_url_externally", false);

        // An empty name makes loadData send no request, so the loading state stays.
        String contentPage = args.getString("static_file_name", "");

        ((StaticFilePresenter) getPresenter()).setStaticFileName(contentPage);
        ((StaticFilePresenter) getPresenter()).loadData();

    }

    protected StaticFilePresenter createStaticFilePresenter() {
        return new StaticFilePresenter();
    }

    @Override
    public void showUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void showFileError(String error) {
        showError();
        // Unlike the content page fragment, this screen passes the error text on to the user, in a
        // snackbar anchored on the WebView.
        MessageHelper.showSnackbar(webView, error, true);
    }

    public boolean isOpenExternally() {
        return openExternally;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_static_file;
    }

    protected static class StaticFileWebViewClient extends WebViewClient {

        public StaticFileFragment fragment;

        protected StaticFileWebViewClient(StaticFileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            fragment.showContent();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This check is case-sensitive, and only mailto gets special handling; tel and sms
            // links follow the external flag like any other URL.
            if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                // No chooser here, unlike the content page client.
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can handle mail links on this device.
                }
            } else if (fragment.isOpenExternally()) {
                // With the external flag set, every non-mail link goes to the app handling
                // ACTION_VIEW; if no app is found the failure is ignored and the WebView stays
                // where it is.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can handle this link on this device.
                }
            } else {
                view.loadUrl(url);
            }
            // Every branch returns true, so the WebView never navigates by itself.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // getDescription returns a CharSequence, so it is converted with String.valueOf; this
            // callback also fires for failed subresources such as images, and any of them switches
            // the screen to the error state.
            fragment.showFileError(String.valueOf(error.getDescription()));
        }
    }
}
