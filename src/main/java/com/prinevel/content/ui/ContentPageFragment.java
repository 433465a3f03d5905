/*
 * Shows one content page in a WebView. onViewCreated reads zoom, layout, external-link and
 * URL-suffix options from the fragment arguments, then gives the page name to its presenter and
 * asks it to load. When the presenter reports the page through showContentPage, the WebView loads
 * the page URL with the suffix added. The nested client calls showContent when a page finishes
 * loading, which ends the loading state. Mail, phone and SMS links go to other apps through a
 * chooser; other links open externally or stay in the WebView, depending on the stored flag. The
 * arguments must be set before the view is created, as StellarContentPageActivity does.
 */
package com.prinevel.content.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinevel.content.R;
import com.prinevel.content.core.StellarContentPages;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.state.LoadingStateFragment;
import com.prinevel.uikit.helper.MessageHelper;

/**
 * A fragment containing content page screen.
 */
public class ContentPageFragment extends LoadingStateFragment implements ContentPageView {

    /**
     * Assigned before loadData is called in onViewCreated, so a page reported by the presenter
     * finds the WebView ready.
     */
    private WebView webView;
    private boolean openExternally;
    /**
     * Appended as is to every page URL and defaults to an empty string, so a missing argument
     * leaves the URL unchanged; for example, a URL ending in /about with suffix ?embedded=1 loads
     * /about?embedded=1.
     */
    private String appendToUrl;

    @Override
    protected Presenter createPresenter() {
        return createContentPagePresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (WebView) view.findViewById(R.id.content_view);
        webView.setWebViewClient(new ContentPageWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle args = getArguments();
        // Built-in controls handle pinch gestures, and setDisplayZoomControls(false) hides the
        // on-screen zoom buttons, so zoom works by gesture only.
        if (args.getBoolean("content_page_allow_zoom", false)) {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }

        // A wide viewport plus overview mode makes the WebView zoom out so that a page wider than
        // the screen fits its width.
        if (args.getBoolean("content_page_wrap_content", false)) {
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }

        openExternally = args.getBoolean("content_page_open_url_externally", false);
        appendToUrl = args.getString("content_page_append_string_to_url", "");
        // An empty name makes the presenter's loadData send no request, so the screen stays in its
        // loading state.
        String contentPage = args.getString("content_page_name", "");

        ((ContentPagePresenter) getPresenter()).setContentPageName(contentPage);
        ((ContentPagePresenter) getPresenter()).loadData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_fragment_content_page;
    }

    protected ContentPagePresenter createContentPagePresenter() {
        return new ContentPagePresenter();
    }

    @Override
    public void showContentPage(StellarContentPages.Model.ContentPage contentPage) {
        String url = contentPage.getUrl();
        // No separator is inserted between URL and suffix, so the suffix must carry its own '?' or
        // '&'.
        webView.loadUrl(url + appendToUrl);
    }

    @Override
    public void showPageError(String error) {
        // The error text is not used here; only the generic error state is shown.
        showError();
    }

    public boolean isOpenExternally() {
        return openExternally;
    }

    /**
     * Static, so it holds no implicit reference to an outer instance; it reaches the fragment only
     * through the field passed to its constructor.
     */
    protected static class ContentPageWebViewClient extends WebViewClient {

        private ContentPageFragment fragment;

        protected ContentPageWebViewClient(ContentPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every page that finishes in this WebView, including pages reached by
            // tapping in-page links.
            fragment.showContent();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Prefixes are checked in order mailto, tel, sms, then the external flag; startsWith
            // is case-sensitive, so 'MAILTO:' falls through to the later branches.
            if (url.startsWith("mailto:")) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse(url));
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    fragment.startActivity(Intent.createChooser(emailIntent, fragment.getString(R.string.send_email_label)));
                } catch (ActivityNotFoundException e) {
                    // If starting the chooser throws ActivityNotFoundException, its message is
                    // shown as a toast and the WebView stays on its current page.
                    MessageHelper.showToast(fragment.getContext(), e.getMessage());
                }
            } else if (url.startsWith("tel:")) {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse(url));
                phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    fragment.startActivity(Intent.createChooser(phoneIntent, fragment.getString(R.string.call_number_label)));
                } catch (ActivityNotFoundException e) {
                    MessageHelper.showToast(fragment.getContext(), e.getMessage());
                }
            } else if (url.startsWith("sms:")) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse(url));
                smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    fragment.startActivity(Intent.createChooser(smsIntent, fragment.getString(R.string.send_sms_label)));
                } catch (ActivityNotFoundException e) {
                    MessageHelper.showToast(fragment.getContext(), e.getMessage());
                }
            }
            else if (fragment.isOpenExternally()) {
                // With the external flag set, any link that is not mail, phone or SMS goes
                // straight to the app handling ACTION_VIEW, without a chooser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MessageHelper.showToast(fragment.getContext(), e.getMessage());
                }
            } else {
                // Loading explicitly here keeps navigation inside this WebView.
                view.loadUrl(url);
            }
            // Every branch returns true, so the WebView never navigates by itself; only the
            // loadUrl call above does.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }
}
