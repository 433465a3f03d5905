/*
 * Runs an Instagram like or follow challenge in a WebView and acts as the view for a
 * ChallengeResponsePresenter built from the challenge JSON in the launching intent. A headless
 * InstagramFragment helper holds the token and runs the API checks, and when it attaches the
 * activity asks the presenter to verify and respond. The WebView handles the login: a redirect to
 * the callback URL with a fragment saves the token and starts verification again. Tapping the
 * complete item makes the helper check the pending like or follow, and a status of 100 calls
 * submitResponse. The result dialogs set RESULT_OK with a respondable flag and finish the activity
 * when dismissed.
 */
package com.prinevel.challenge.ui.challenge_response.social_media.instagram;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeUtils;
import com.prinevel.challenge.ui.challenge_response.social_media.ChallengeResponsePresenter;
import com.prinevel.challenge.ui.challenge_response.social_media.ChallengeResponseView;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.uikit.architecture.mvp.BaseMvpActivity;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StringUtils;
import com.prinevel.uikit.helper.ViewUtils;

import retrofit.RetrofitError;

public class StellarInstagramResponseActivity extends BaseMvpActivity
        implements ChallengeResponseView, InstagramFragment.OnAttachedListener {

    private static final String TAG = StellarInstagramResponseActivity.class.getSimpleName();

    /**
     * Both are filled in buildPresenter, which createPresenter runs, and later screens read them.
     */
    protected StellarChallenges.Model.Challenge challenge;
    protected StellarChallenges.Model.SocialMediaResponseSetting responseSetting;

    /**
     * Either "like" or "follow". Each is set together with canComplete by its show method and
     * compared ignoring case when the complete item is tapped.
     */
    protected String pendingAction;
    protected String likeUrl;
    protected String account;

    protected InstagramFragment helper;

    protected ProgressBar progressBar;
    protected WebView webView;
    protected ProgressDialog progressDialog;
    /**
     * Starts true, so the complete item stays hidden until a page first finishes loading.
     */
    protected boolean pageLoading = true;
    /**
     * Only showLikeChallenge and showFollowChallenge set this true. showAuthorization clears it,
     * so the item is hidden on the login page.
     */
    protected boolean canComplete;
    /**
     * Taken from the show_as_alert extra in onCreate. When true, back presses are ignored and up
     * navigation is hidden, so the user leaves through a dialog.
     */
    private boolean showAsAlert;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    protected ChallengeResponsePresenter buildPresenter() {
        // The "Challenge" extra holds the challenge as JSON, and its own response-setting JSON is
        // deserialized next into the social media setting.
        String challengeJson = getIntent().getStringExtra("Challenge");
        challenge = new Gson().fromJson(challengeJson, StellarChallenges.Model.Challenge.class);
        responseSetting = StellarModule.Controller.deserialize(challenge.getResponseSettingJson(), StellarChallenges.Model.SocialMediaResponseSetting.class);
        // set activity title
        if (!getResources().getBoolean(ChallengeResources.BoolRes.configure_activity_title)) {
            // The title is set here only when the configure_activity_title resource is false.
            // Underscores in the response type become spaces before capitalizeWords formats it
            // into the title format.
            super.setTitle(String.format(getString(ChallengeResources.StringRes.challenge_title_format),
                    StringUtils.capitalizeWords(challenge.getResponseType().replaceAll("_", " "))));
        }
        // Defaults to -1 when the intent has no ResponseId.
        int responseId = getIntent().getIntExtra("ResponseId", -1);
        String sortType = getResources().getString(ChallengeResources.StringRes.challenge_sort_type);
        String sortDir = getResources().getString(ChallengeResources.StringRes.challenge_sort_dir);
        int bdsDelay = getResources().getInteger(ChallengeResources.IntegerResources.bds_delay);
        // Takes the first entry of the platforms list cast to String, so the setting needs at
        // least one platform.
        return new ChallengeResponsePresenter<>(this, challenge.getId(), responseSetting.getSubtype(),
                (String) responseSetting.getPlatforms().get(0), responseId, sortType, sortDir, bdsDelay);
    }

    @Override
    protected int getContentLayoutId() {
        return ChallengeResources.Layout2.stellar_activity_social_instagram;
    }

    @Override
    public void onBackPressed() {
        // When shown as an alert, back does nothing.
        if (!showAsAlert) {
            super.onBackPressed();
        }
    }

    @Override
    public AssetManager getAssets() {
        // Returns the AssetManager of the Resources rather than the activity's inherited one.
        return getResources().getAssets();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressBar = (ProgressBar) ViewUtils.findView(this, ChallengeResources.Id.progress_spinner);
        webView = (WebView) ViewUtils.findView(this, ChallengeResources.Id.web_view);
        // JavaScript is on for the Instagram pages loaded here, including the login page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new InstagramWebViewClient());
        // Creates or reuses the helper before any saved page is reloaded.
        initHelper();

        // After recreation the last loaded page is reloaded. A blank or missing URL leaves the
        // view empty until the presenter loads a page.
        if (savedInstanceState != null) {
            String savedUrl = savedInstanceState.getString("loaded_url");
            if (!StringUtils.isBlank(savedUrl))
                webView.loadUrl(savedUrl);
        }

        showAsAlert = getIntent().getBooleanExtra("show_as_alert", false);
        if (showAsAlert && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ChallengeResources.MenuRes.stellar_menu_social_instagram, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visible only on a like or follow screen while no page is loading. The WebView client
        // calls invalidateOptionsMenu on each page start and finish, so this runs again each time.
        MenuItem restartItem = menu.findItem(ChallengeResources.Id.complete_action_item);
        restartItem.setVisible(canComplete && !pageLoading);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == ChallengeResources.Id.complete_action_item) {
            // Stored in progressDialog so the listeners can dismiss it through hideProgress, or
            // showProgress can swap its message.
            progressDialog = ProgressDialog.show(
                    this,
                    getString(ChallengeResources.StringRes.challenge_response_title),
                    getString(ChallengeResources.StringRes.challenge_response_progress_verifying));
            // The item can only be visible once canComplete is true, and the same method that sets
            // it also sets pendingAction.
            if (pendingAction.equalsIgnoreCase("like")) {
                helper.checkLiked(likeUrl, likeListener);
            } else if (pendingAction.equalsIgnoreCase("follow")) {
                helper.checkFollows(account, followListener);
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void showAuthorization() {
        canComplete = false;
        // The redirect back from this page is caught in shouldOverrideUrlLoading.
        webView.loadUrl(helper.getAuthorizationUrl());
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void showLikeChallenge() {
        canComplete = true;
        // The same URL is both shown and later checked by checkLiked.
        webView.loadUrl(responseSetting.getUrl());
        likeUrl = responseSetting.getUrl();
        pendingAction = "like";
    }

    @Override
    public void showFollowChallenge() {
        canComplete = true;
        // Only the first "@" is removed, so "@name" becomes "name". The bare name is kept for
        // checkFollows.
        account = responseSetting.getAccount().replaceFirst("@", "");
        // The helper builds the profile page URL from the bare account name.
        String profileUrl = helper.getProfileUrl(account);
        webView.loadUrl(profileUrl);
        pendingAction = "follow";
    }

    @Override
    public void showConnect() {
        showProgress(getString(ChallengeResources.StringRes.connect_to_instagram));
        helper.connect(new InstagramFragment.ResultCallback() {
            @Override
            public void onStatus(int status) {
                // A status of 100 moves the presenter on. Any other status ends the screen.
                if (status == 100) {
                    ((ChallengeResponsePresenter) getPresenter()).submitResponse();
                } else {
                    hideProgress();
                    MessageHelper.showToast(StellarInstagramResponseActivity.this,
                            ChallengeResources.StringRes.challenge_response_failure_title, false);
                    finish();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // On a connect error, a dialog shows the Retrofit message, and its OK button
                // finishes the activity.
                error.printStackTrace();
                String message = error.getMessage();
                MessageHelper.showDialog(StellarInstagramResponseActivity.this,
                        getString(ChallengeResources.StringRes.error_instagram_connect_title),
                        message,
                        getString(ChallengeResources.StringRes.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, true, true);
            }
        });
    }

    @Override
    public void onConnectCancelled() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void showVerifying() {
        showProgress(getString(ChallengeResources.StringRes.challenge_response_progress_message));
    }

    @Override
    public void showFailure(String text) {
        // The progress dialog is dismissed before the alert so the two do not overlap.
        hideProgress();
        ChallengeUtils.showAlert(this, getString(ChallengeResources.StringRes.challenge_response_failure_title), text, false);
    }

    @Override
    public void showResponse(boolean respondable, StellarChallenges.Model.ChallengeResponse response) {
        hideProgress();
        String message = ChallengeUtils.buildResponseMessage(this, challenge, response);
        ChallengeUtils.showAlertWithSound(this,
                getString(ChallengeResources.StringRes.challenge_response_title),
                message,
                getString(ChallengeResources.StringRes.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false, true);
        // Set while the dialog is still open, so the respondable flag is already in place when OK
        // calls finish.
        Intent data = new Intent();
        data.putExtra("respondable", respondable);
        setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void showRetryResponse(boolean respondable, StellarChallenges.Model.RetryChallengeResponse response) {
        hideProgress();
        String message = ChallengeUtils.buildRetryMessage(this, challenge, response);
        ChallengeUtils.showAlertWithSound(this,
                getString(ChallengeResources.StringRes.challenge_response_title),
                message,
                getString(ChallengeResources.StringRes.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false, true);
        // Same result as showResponse, so callers get the respondable flag for retry outcomes too.
        Intent data = new Intent();
        data.putExtra("respondable", respondable);
        setResult(Activity.RESULT_OK, data);
    }

    /**
     * Initializes the Helper Fragment
     */
    private void initHelper() {
        // Looking up by tag reuses a fragment the FragmentManager restored, so only one helper
        // exists. A new one is added only when none is found. The commit is asynchronous, so the
        // helper attaches later.
        helper = (InstagramFragment) getSupportFragmentManager().findFragmentByTag("InstagramHelper");
        if (helper == null) {
            helper = new InstagramFragment();
            getSupportFragmentManager().beginTransaction().add(helper, "InstagramHelper").commit();
        }
    }

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_challenge_instagram;
    }

    @Override
    public void onAttached() {
        // Nothing is started when no presenter is available yet.
        if (getPresenter() != null) {
            ((ChallengeResponsePresenter) getPresenter()).verifyAndRespond(getApplicationContext());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saves the current page so onCreate can reload it.
            outState.putString("loaded_url", webView.getUrl());
        }
    }

    public String getCallbackUrl() {
        // A URL starting with this prefix marks the end of the login in shouldOverrideUrlLoading.
        return getString(ChallengeResources.StringRes.instagram_callback_url);
    }

    private void showResponseError(RetrofitError error) {
        // Shows fixed title and message resources, whatever the error.
        MessageHelper.showDialog(this,
                ChallengeResources.StringRes.error_instagram_response_error,
                ChallengeResources.StringRes.error_instagram_response_message,
                true);
    }

    @Override
    protected void onStop() {
        // clear cookies if not authenticated
        if (TextUtils.isEmpty(helper.getToken())) {
            // Cookies are cleared whenever the helper has no token. TextUtils.isEmpty treats null
            // as empty.
            clearCookies();
        }
        super.onStop();
    }

    @SuppressWarnings("deprecation")
    private void clearCookies() {
        // From API 22, removeAllCookies runs asynchronously. Older versions use the deprecated
        // removeAllCookie after CookieSyncManager.createInstance, which those versions need before
        // CookieManager is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
        }
    }

    protected void showProgress(String message) {
        // A dialog that is already showing gets the new message. Otherwise a new dialog without a
        // title is opened.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(this, null, message);
        }
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A status of 100 submits the response. A status of 400 hides progress and shows a dialog
     * whose OK only closes it, so the user can like the post and tap complete again.
     */
    protected InstagramFragment.ResultCallback likeListener = new InstagramFragment.ResultCallback() {
        @Override
        public void onStatus(int status) {
            if (status == 100) {
                ((ChallengeResponsePresenter) getPresenter()).submitResponse();
            } else if (status == 400) {
                hideProgress();
                MessageHelper.showDialog(StellarInstagramResponseActivity.this,
                        getString(ChallengeResources.StringRes.error_instagram_like_title),
                        getString(ChallengeResources.StringRes.error_instagram_like_message),
                        getString(ChallengeResources.StringRes.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No-op
                            }
                        }, true, true);
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            hideProgress();
            showResponseError(error);
        }
    };

    /**
     * Same flow as likeListener with the follow message, and it reuses the like error title.
     */
    protected InstagramFragment.ResultCallback followListener = new InstagramFragment.ResultCallback() {
        @Override
        public void onStatus(int status) {
            if (status == 100) {
                ((ChallengeResponsePresenter) getPresenter()).submitResponse();
            } else if (status == 400) {
                hideProgress();
                MessageHelper.showDialog(StellarInstagramResponseActivity.this,
                        getString(ChallengeResources.StringRes.error_instagram_like_title),
                        getString(ChallengeResources.StringRes.error_instagram_follow_message),
                        getString(ChallengeResources.StringRes.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No-op
                            }
                        }, true, true);
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            hideProgress();
            showResponseError(error);
        }
    };

    /**
     * Web View Client
     */
    private class InstagramWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Marking the page as loading hides the complete item until onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
            pageLoading = true;
            invalidateOptionsMenu();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            pageLoading = false;
            invalidateOptionsMenu();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // the fragment may carry the access token, so it is not logged
            Log.d(TAG, "Redirecting URL " + url.split("#")[0]);

            boolean result = false;
            // Only callback URLs are intercepted, and returning true stops the WebView from
            // loading them. Other URLs return false and load as usual.
            if (url.startsWith(getCallbackUrl())) {
                Uri uri = Uri.parse(url);
                // Example: a callback URL ending in #access_token=abc has the fragment
                // access_token=abc, and element 1 of its split on = is abc.
                if (uri.getFragment() != null) {
                    // Got an access token
                    String token = uri.getFragment().split("=")[1];
                    if (token != null) {
                        // The token is saved before verifyAndRespond runs, so the presenter can
                        // proceed with it.
                        helper.saveToken(token);
                        ((ChallengeResponsePresenter) getPresenter()).verifyAndRespond(getApplicationContext());
                    }
                } else {
                    // auth cancelled
                    finish();
                }
                // True for the cancel case as well, so the callback page itself never loads.
                result = true;
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            // Only a 403 response for the main page gets this handling. The page is blanked, and
            // the user must leave through the dialog.
            if (request.isForMainFrame() && errorResponse.getStatusCode() == 403) {
                // Before API 18 the deprecated clearView blanks the page. Later versions load
                // about:blank instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    view.clearView();
                } else {
                    view.loadUrl("about:blank");
                }

                MessageHelper.showDialog(StellarInstagramResponseActivity.this,
                        getString(ChallengeResources.StringRes.error_instagram_403_title),
                        getString(ChallengeResources.StringRes.error_instagram_403_message),
                        getString(ChallengeResources.StringRes.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, false, true);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the description is logged, and default handling then continues.
            Log.d(TAG, "Page error: " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
