/*
 * Presenter for social-media challenges. verifyAndRespond checks that the user is signed in to the
 * challenge's platform: it asks the view to log in when they are not, and otherwise asks the view
 * to carry out the challenge's action. Once the action is done, the view calls submitResponse. Its
 * listener shows the server's response or error and, on success, sends a challenge-response
 * broadcast after delayMillis. Platform and action strings are matched exactly in the switches,
 * and unmatched values make no view call.
 */
package com.prinevel.challenge.ui.challenge_response.social_media;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.corekit.util.Preferences;
import com.prinevel.uikit.architecture.mvp.Presenter2;
import com.prinevel.uikit.helper.LocalBroadcastHelper;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

public class ChallengeResponsePresenter<T extends SocialMediaResponseView> extends Presenter2<T> {

    /**
     * The 3000 default is always replaced by the constructor argument.
     */
    protected int delayMillis = 3000;
    protected String platform;
    protected String action;
    protected int challengeId;
    protected String contentUrl;
    protected String contentText;
    private Context context;

    public ChallengeResponsePresenter(Context context, int challengeId, String action, String platform, int responseId, String contentUrl, String contentText, int delayMillis) {
        this.context = context;
        this.action = action;
        this.platform = platform;
        this.challengeId = challengeId;
        this.contentUrl = contentUrl;
        this.contentText = contentText;
        this.delayMillis = delayMillis;
    }


    /**
     * The context argument here is used only to read Instagram preferences; the delayed broadcast
     * uses the context given to the constructor.
     */
    public void verifyAndRespond(Context context) {
        switch (platform) {
            case "twitter":
                TwitterSession session = (TwitterSession) TwitterCore.getInstance().getSessionManager().getActiveSession();
                if (session == null) {
                    getView().requestLogin();
                } else {
                    performAction(action);
                }
                break;

            case "facebook":
                // Only "post" and "share" need the Facebook share dialog. For "like", the check is
                // skipped and sharePermission stays false, which the next test then ignores.
                boolean sharePermission = false;
                if ("post".equalsIgnoreCase(action) ||
                        "share".equalsIgnoreCase(action)) {
                    sharePermission = ShareDialog.canShow(SharePhotoContent.class);
                }
                if ((action.equalsIgnoreCase("post") ||
                        action.equalsIgnoreCase("share")) && !sharePermission) {
                    getView().showAppRequired();
                } else {
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    boolean isLoggedIn = accessToken != null;
                    // Both a token and the "email" permission are needed. A token without email
                    // still leads to requestLogin, so any action reached on this branch has a
                    // non-null current token.
                    boolean isEmailGranted = accessToken != null && accessToken.getPermissions().contains("email");
                    if (isLoggedIn && isEmailGranted) {
                        performAction(action);
                    } else {
                        getView().requestLogin();
                    }
                }
                break;

            case "instagram":
                Preferences prefs = new Preferences(context);
                // A missing token reads as "", which isEmpty treats like a stored empty value.
                String instagramToken = prefs.getString("instagram_token", "");
                if (TextUtils.isEmpty(instagramToken)) {
                    getView().requestLogin();
                } else {
                    performAction(action);
                }
                break;
        }
    }


    private void performAction(String action) {
        // Cases match exactly; an action with no case here makes no view call.
        switch (action) {
            case "like":
                getView().onLike();
                break;
            case "share":
                getView().onShare();
                break;
            case "post":
                getView().onPost();
                break;
            case "follow":
                getView().onFollow();
                break;
            case "connect":
                getView().onConnect();
                break;
        }
    }

    public void submitResponse() {
        getView().showSubmitProgress();
        // Sends an empty response text for the stored challenge id.
        StellarChallenges.submitChallengeResponse(challengeId, "", responseListener);
    }

    StellarChallenges.ChallengeResponseReceivedListener responseListener = new StellarChallenges.ChallengeResponseReceivedListener() {
        @Override
        public void success(StellarChallenges.Model.ChallengeResponse response) {
            handleResponse(response);
        }

        @Override
        public void failure(String errorMessage) {
            getView().showError(errorMessage);
        }

        public void handleResponse(StellarChallenges.Model.ChallengeResponse response) {
            // The response's respondable flag is passed as the first argument.
            getView().showChallengeResponse(response.isChallengeRespondable(), response);
            finishAfterDelay();
        }
    };

    protected void finishAfterDelay() {
        // new Handler() binds to the Looper of the calling thread; the runnable sends one
        // broadcast after delayMillis.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastHelper.sendChallengeResponseEvent(context);
            }
        }, delayMillis);
    }
}
