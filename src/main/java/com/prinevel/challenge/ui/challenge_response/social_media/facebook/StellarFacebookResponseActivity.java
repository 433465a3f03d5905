/*
 * Screen that completes a Facebook challenge. It reads the challenge JSON from the launching
 * intent and builds a ChallengeResponsePresenter, using the setting's subtype as the action and
 * the first listed platform. As soon as it is created, it starts a Facebook login that asks for
 * "email". A login that grants that permission lets the presenter check access and call back
 * onShare, onPost or onConnect. A finished share or a successful profile connection then calls
 * submitResponse, and the response dialog closes the screen and returns the respondable flag as
 * the activity result. Failed logins, cancelled shares and failed image loads close the screen,
 * and one progress dialog is reused across the steps.
 */
package com.prinevel.challenge.ui.challenge_response.social_media.facebook;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeUtils;
import com.prinevel.challenge.ui.challenge_response.social_media.ChallengeResponsePresenter;
import com.prinevel.challenge.ui.challenge_response.social_media.SocialMediaResponseView;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.architecture.mvp.BaseMvpActivity;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.StringUtils;
import com.prinevel.uikit.helper.share.ShareHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StellarFacebookResponseActivity extends BaseMvpActivity implements SocialMediaResponseView,
        ShareHelper.LoginCallback, ShareHelper.ShareCallback {

    private final String logTag = StellarFacebookResponseActivity.class.getSimpleName();

    /**
     * Set in createSocialPresenter and read later by the share, post and response-message code.
     */
    protected StellarChallenges.Model.Challenge challenge;
    protected StellarChallenges.Model.SocialMediaResponseSetting responseSettings;

    private ProgressDialog progressDialog;
    /**
     * When true, the up button is hidden and back presses are ignored, so the screen closes only
     * through its own dialogs and callbacks.
     */
    private boolean showAsAlert;

    @Override
    protected Presenter createPresenter() {
        return createSocialPresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return ChallengeResources.Layout2.stellar_activity_facebook_response;
    }

    protected ChallengeResponsePresenter createSocialPresenter() {
        // The "Challenge" extra is expected to hold a challenge as JSON; its fields are read right
        // after with no null check.
        String challengeJsonStr = getIntent().getStringExtra("Challenge");
        challenge = new Gson().fromJson(challengeJsonStr, StellarChallenges.Model.Challenge.class);
        responseSettings = StellarModule.Controller.deserialize(challenge.getResponseSettingJson(), StellarChallenges.Model.SocialMediaResponseSetting.class);

        boolean showTitle = getResources().getBoolean(ChallengeResources.BoolRes.configure_activity_title);
        // The title is set only when the configuration flag is false. Underscores become spaces
        // first, e.g. "facebook_post" becomes "facebook post" before capitalizeWords.
        if(!showTitle) {
            String title = String.format(getString(ChallengeResources.StringRes.challenge_title_format),
                    StringUtils.capitalizeWords(challenge.getResponseType().replaceAll("_", " ")));
            super.setTitle(title);
        }

        // This value is -1 when the extra is absent.
        int responseId = getIntent().getIntExtra("ResponseId", -1);
        String responseText = getResources().getString(ChallengeResources.StringRes.challenge_sort_type);
        String sortDirection = getResources().getString(ChallengeResources.StringRes.challenge_sort_dir);
        int delayMillis = getResources().getInteger(ChallengeResources.IntegerResources.bds_delay);

        // The presenter gets the subtype as its action and the first platform, cast to String, as
        // its platform; the two resource strings fill its content URL and content text parameters.
        return new ChallengeResponsePresenter(this, challenge.getId(), responseSettings.getSubtype(),
                (String) responseSettings.getPlatforms().get(0), responseId, responseText, sortDirection, delayMillis);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This non-cancelable dialog may later be replaced by the one created in showProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        showAsAlert = getIntent().getBooleanExtra("show_as_alert", false);
        if(showAsAlert) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Login starts on every creation, and its outcome arrives at the onFacebookLogin callbacks
        // below.
        ShareHelper.logIn(this, new String[]{"email"});
    }

    @Override
    public void onBackPressed() {
        // When shown as an alert, the back press is swallowed.
        if(!showAsAlert) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, every result is passed on to ShareHelper.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestLogin() {
        // This makes the same login request as onCreate.
        ShareHelper.logIn(this, new String[]{"email"});
    }

    @Override
    public void showAppRequired() {
        MessageHelper.showDialog(this, getString(ChallengeResources.StringRes.dialog_title_facebook_app_required),
                getString(ChallengeResources.StringRes.dialog_message_facebook_app_required),
                getString(ChallengeResources.StringRes.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing OK closes the screen without submitting anything.
                        finish();
                    }
                }, false, true);
    }

    /**
     * Like and follow have no Facebook step here, so nothing is submitted for them.
     */
    @Override
    public void onLike() {
    }

    @Override
    public void onFollow() {
    }

    @Override
    public void onShare() {
        ShareHelper.shareLink(this, responseSettings.getUrl(), responseSettings.getFacebookPostTitle(),
                responseSettings.getFacebookPostBody(), responseSettings.getSuggestedImage());
    }

    @Override
    public void onPost() {
        // Progress stays visible while the suggested image downloads and is hidden on either
        // outcome.
        showProgress(getString(ChallengeResources.StringRes.progress_load_bitmap));
        StellarGlideHelper.load(this, StellarGlideHelper.ImageType.BITMAP)
                .load(responseSettings.getSuggestedImage())
                .into(new StellarGlideHelper.BitmapTarget(new StellarGlideHelper.ImageLoadListener() {
                    @Override
                    public void onResourceReady() {
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        hideProgress();
                        // The photo share's outcome arrives at the onShare callbacks below.
                        ShareHelper.sharePhoto(StellarFacebookResponseActivity.this, bitmap);
                    }

                    @Override
                    public void onLoadFailed() {
                        hideProgress();
                        Toast.makeText(StellarFacebookResponseActivity.this,
                                ChallengeResources.StringRes.picture_load_failed, Toast.LENGTH_SHORT).show();
                        // A failed download closes the screen without submitting.
                        finish();
                    }
                }));
    }

    @Override
    public void onConnect() {
        showProgress(getString(ChallengeResources.StringRes.connect_to_facebook));
        // When the presenter's platform is "facebook", it reaches onConnect only after finding a
        // non-null current access token.
        connectFacebook(AccessToken.getCurrentAccessToken().getToken());
    }

    @Override
    public void showSubmitProgress() {
        // If a progress dialog is already showing, only its message changes.
        showProgress(getString(ChallengeResources.StringRes.challenge_response_progress_message));
    }

    @Override
    public void showError(String error) {
        hideProgress();
        ChallengeUtils.showAlert(this, getString(ChallengeResources.StringRes.challenge_response_failure_title),
                error, false);
    }

    @Override
    public void showChallengeResponse(boolean everCertifiable, StellarChallenges.Model.ChallengeResponse response) {
        hideProgress();
        String message = ChallengeUtils.buildResponseMessage(this, challenge, response);
        ChallengeUtils.showAlertWithSound(this, getString(ChallengeResources.StringRes.challenge_response_title),
                message, getString(ChallengeResources.StringRes.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false, true);

        // The result is set right away, before OK is pressed, and "respondable" carries the
        // presenter's flag.
        Intent data = new Intent();
        data.putExtra("respondable", everCertifiable);
        setResult(RESULT_OK, data);

    }

    @Override
    public void showRetryResponse(boolean everCertifiable, StellarChallenges.Model.RetryChallengeResponse response) {
        hideProgress();
        // Works the same as showChallengeResponse, but with the retry message.
        String message = ChallengeUtils.buildRetryMessage(this, challenge, response);

        ChallengeUtils.showAlertWithSound(this, getString(ChallengeResources.StringRes.challenge_response_title),
                message, getString(ChallengeResources.StringRes.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false, true);

        Intent data = new Intent();
        data.putExtra("respondable", everCertifiable);
        setResult(RESULT_OK, data);
    }

    private void connectFacebook(String facebookToken) {
        StellarNewProfile.connectToFacebook(facebookToken, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The callback is untyped, so the body is cast to ConnectStatus.
                handleConnectStatus((StellarNewProfile.Model.ConnectStatus) o, response);
            }

            public void handleConnectStatus(StellarNewProfile.Model.ConnectStatus connectStatus, Response response) {
                if (connectStatus.getSuccess()) {
                    // On success, the response is submitted while the connect progress is still
                    // showing; showSubmitProgress then only changes its message.
                    Log.d(logTag, "Connect to Facebook Success");
                    ((ChallengeResponsePresenter) getPresenter()).submitResponse();
                } else {
                    hideProgress();
                    // A false status shows a toast and closes the screen without submitting.
                    MessageHelper.showToast(StellarFacebookResponseActivity.this,
                            ChallengeResources.StringRes.challenge_response_failure_title, false);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d(logTag, "Connect to Facebook Failed ");
                retrofitError.printStackTrace();
                hideProgress();

                // The server error's message is shown, and OK closes the screen.
                MessageHelper.showDialog(StellarFacebookResponseActivity.this, getString(ChallengeResources.StringRes.challenge_response_title),
                        retrofitError.getMessage(), getString(ChallengeResources.StringRes.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, true, true);
            }
        });
    }

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_challenge_facebook_post;
    }

    @Override
    public void onFacebookLoginSuccess(LoginResult loginResult) {
        // The code goes on only when this login granted "email". The presenter gets the
        // application context for its preference reads.
        if(loginResult.getRecentlyGrantedPermissions().contains("email")) {
            ((ChallengeResponsePresenter) getPresenter())
                    .verifyAndRespond(getApplicationContext());
        } else {
            MessageHelper.showToast(this, ChallengeResources.StringRes.email_permission_needed, false);
            finish();
        }
    }

    @Override
    public void onFacebookLoginCancelled() {
        MessageHelper.showToast(this, ChallengeResources.StringRes.facebook_login_cancelled, false);
        finish();
    }

    @Override
    public void onFacebookLoginError(FacebookException exception) {
        MessageHelper.showToast(this, exception.getMessage(), true);
        finish();
    }

    @Override
    public void onShareSuccess(Sharer.Result result) {
        // When the share dialog cannot show photo content and no post id came back, the share
        // counts as not made and the screen closes. Otherwise the response is submitted, even when
        // the post id is null.
        if (!ShareDialog.canShow(SharePhotoContent.class) && result.getPostId() == null) {
            finish();
        } else {
            ((ChallengeResponsePresenter) getPresenter()).submitResponse();
        }
    }

    @Override
    public void onShareCancelled() {
        // A cancelled share closes the screen without submitting.
        finish();
    }

    @Override
    public void onShareError(FacebookException exception) {
        Log.i("fb_share", "error");
        hideProgress();
        MessageHelper.showToast(this, exception.getMessage(), true);
        finish();
    }

    //region Show/Hide Progress
    protected void showProgress(String message) {
        // A dialog that is showing is reused by changing its message. Otherwise a new dialog is
        // shown and stored, so hideProgress dismisses the latest one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(this, null, message);
        }
    }

    protected void hideProgress() {
        // This does nothing when no dialog is showing, so it can be called on every outcome.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    //endregion
}
