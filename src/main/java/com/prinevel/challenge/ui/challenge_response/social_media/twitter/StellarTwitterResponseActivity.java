/*
 * Screen that carries out one Twitter challenge response and reports it through
 * ChallengeResponsePresenter. The presenter is built from the "Challenge" JSON extra. onCreate
 * then adds headless StellarTwitterHelper and StoragePermissionHelper fragments, and the helper's
 * attach callback starts verifyAndRespond. The presenter drives the screen through the
 * ChallengeResponseView methods here: logging in, liking, following, linking the account, or
 * posting and sharing. Posting and sharing first ask for storage permission, then open the
 * composer while local broadcast receivers wait for its outcome. Success calls submitResponse, and
 * the result dialogs close the screen with a "respondable" flag in the result.
 */
package com.prinevel.challenge.ui.challenge_response.social_media.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prinevel.challenge.R;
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
import com.prinevel.uikit.helper.permission.StoragePermissionHelper;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.io.File;

public class StellarTwitterResponseActivity extends BaseMvpActivity
        implements ChallengeResponseView, StellarTwitterHelper.OnHelperAttachedListener, StoragePermissionHelper.Listener{

    /**
     * Created in code rather than taken from the layout; startTwitterLogin clicks it, and
     * onActivityResult forwards results to it so that loginCallback runs.
     */
    protected TwitterLoginButton twitterLoginButton;
    protected Button submitButton;
    protected EditText responseEditText;
    protected ImageView imageView;
    protected StellarChallenges.Model.Challenge challenge;
    protected StellarChallenges.Model.SocialMediaResponseSetting responseSetting;
    protected ProgressDialog progressDialog;
    protected FrameLayout contentView;
    /**
     * Read from the "show_as_alert" extra; when true, the up button is hidden and back presses are
     * ignored, so only a dialog can close the screen.
     */
    private boolean showAsAlert;
    private final String tag = "TwitterResponseActivity";
    private StellarTwitterHelper twitterHelper;
    /**
     * Success shows the sent toast and submits the response; any failure just closes the screen.
     */
    protected StellarTwitterHelper.TwitterActionCallback helperCallback = new StellarTwitterHelper.TwitterActionCallback() {
        @Override
        public void onSuccess() {
            Toast.makeText(StellarTwitterResponseActivity.this, R.string.tweet_sent, Toast.LENGTH_SHORT).show();
            ((ChallengeResponsePresenter) getPresenter()).submitResponse();
        }

        @Override
        public void onFailure(String error) {
            finish();
        }
    };
    /**
     * After a login, the presenter runs verifyAndRespond again with the new session in place; a
     * failed login closes the screen.
     */
    protected Callback<TwitterSession> loginCallback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            ((ChallengeResponsePresenter) getPresenter()).verifyAndRespond(getApplicationContext());
        }

        @Override
        public void failure(TwitterException e) {
            finish();
        }
    };
    /**
     * These three receivers listen for the local broadcasts named in registerReceivers; the
     * success receiver behaves like helperCallback.
     */
    private BroadcastReceiver tweetSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(StellarTwitterResponseActivity.this, R.string.tweet_sent, Toast.LENGTH_SHORT).show();
            ((ChallengeResponsePresenter) getPresenter()).submitResponse();
        }
    };
    /**
     * Hides the progress dialog and shows a dialog whose OK button closes the screen.
     */
    private BroadcastReceiver tweetFailureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideProgress();
            MessageHelper.showDialog(StellarTwitterResponseActivity.this,
                    getString(R.string.dialog_title_tweet_failed),
                    getString(R.string.dialog_message_tweet_failed),
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    },
                    false,
                    true);
        }
    };

    /**
     * A cancelled tweet closes the screen without any message.
     */
    private BroadcastReceiver tweetCancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private StoragePermissionHelper storagePermissionHelper;
    /**
     * Remembers whether post or share asked for permission, because the permission result arrives
     * later through onPermissionGranted.
     */
    protected String pendingAction;
    public static final String imageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            + File.separator + "TWITTER_CHALLENGES" + File.separator;
    public static final String imageFileName = "img_" + System.currentTimeMillis()+ ".png";


    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_activity_social_twitter;
    }

    /**
     * Parses the challenge from the intent and deserializes its response settings. It then passes
     * the presenter the first platform, the response id (-1 when the extra is absent), and the
     * sort and delay values from resources.
     */
    protected ChallengeResponsePresenter buildPresenter() {
        final ChallengeResponsePresenter presenter;
        String json = getIntent().getStringExtra("Challenge");
        Gson gson = new Gson();
        challenge = gson.fromJson(json, StellarChallenges.Model.Challenge.class);
        if (challenge != null) {
            responseSetting = StellarModule.Controller.deserialize(challenge.getResponseSettingJson(), StellarChallenges.Model.SocialMediaResponseSetting.class);

            // The title is set here only when configured titles are off; a response type such as
            // twitter_post has its underscore turned into a space before StringUtils capitalizes
            // the words.
            if (! getResources().getBoolean(R.bool.configure_activity_title)) {
                super.setTitle(String.format(getString(R.string.challenge_title_format),
                        StringUtils.capitalizeWords(challenge.getResponseType().replaceAll("_", " "))));
            }


            int responseId = getIntent().getIntExtra("ResponseId", -1);
            String sortBy = getResources().getString(R.string.challenge_sort_type);
            String sortDirection = getResources().getString(R.string.challenge_sort_dir);
            int dataDeliveryServiceDelay = getResources().getInteger(R.integer.bds_delay);
            presenter = new ChallengeResponsePresenter<>(this,
                    challenge.getId(),responseSetting.getSubtype(), (String) responseSetting.getPlatforms().get(0), responseId,
                    sortBy, sortDirection, dataDeliveryServiceDelay);
        }
        else {
            // With no challenge, the error dialog closes the screen on OK, and a presenter with
            // zero and empty arguments is still returned, so createPresenter never returns null.
            showChallengeError();
            presenter = new ChallengeResponsePresenter<>(this, 0, "", "", 0, "", "", 0);
        }

        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = (FrameLayout) (ViewUtils.findView(this, R.id.content_view));
        submitButton = (Button) ViewUtils.findView(this, R.id.button);

        showAsAlert = getIntent().getBooleanExtra("show_as_alert", false);

        if (showAsAlert) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        }

        twitterLoginButton = new TwitterLoginButton(this);
        twitterLoginButton.setCallback(loginCallback);


        imageView = (ImageView) ViewUtils.findView(this, R.id.image_view);
        responseEditText = (EditText) ViewUtils.findView(this, R.id.text_view);

        // The Twitter helper's attach later calls onHelperAttached, which starts the presenter's
        // flow.
        initStoragePermissionHelper();
        initTwitterHelper();
    }

    @Override
    public void onBackPressed() {
        if (showAsAlert == false) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the login button finish the Twitter login flow and call loginCallback.
        twitterLoginButton.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        // Removes the tweet receivers registered by postTweet or shareTweet so they stop
        // delivering to this activity once it is destroyed.
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void startTwitterLogin() {
        // Starts the login flow as if the hidden button had been tapped; the result comes back
        // through onActivityResult.
        twitterLoginButton.callOnClick();
    }

    @Override
    public void showChallengeError() {
        hideProgress();
        String message = getResources().getString(R.string.twitter_challenge_error_message);
        MessageHelper.showDialog(this,
            getResources().getString(R.string.error), message,
            getResources().getString(R.string.ok),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, false);    }

    @Override
    public void likeTweet() {
        // The tweet id is the last segment of the challenge URL; an id of zero or below, including
        // -1 from a failed parse, shows the like error dialog instead of a card.
        long tweetId = parseTweetId(responseSetting.getUrl());
        if (tweetId > 0) {
            // The card goes into contentView; liking it, or finding it already liked, submits the
            // response.
            twitterHelper.loadTweetCard(tweetId, contentView, new StellarTwitterHelper.TwitterActionCallback() {
                @Override
                public void onSuccess() {
                    ((ChallengeResponsePresenter) getPresenter()).submitResponse();
                }

                @Override
                public void onFailure(String error) {
                    MessageHelper.showDialog(StellarTwitterResponseActivity.this,
                            getString(R.string.error_twitter_like_title),
                            getString(R.string.error_twitter_like_message),
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            };
                        },
                        false,
                        true);
                }
            });
        }
        else {
            MessageHelper.showDialog(this,
                    getString(R.string.error_twitter_like_title),
                    getString(R.string.error_twitter_like_message),
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        };
                    },
                    false,
                    true);
        }
    }

    @Override
    public void followAccount() {
        final String screenName = responseSetting.getAccount();
        // Only success submits the response; a failed follow shows the challenge error dialog,
        // which closes the screen.
        twitterHelper.followUser(screenName, new StellarTwitterHelper.TwitterActionCallback() {
            @Override
            public void onSuccess() {
                ((ChallengeResponsePresenter) getPresenter()).submitResponse();
            }

            @Override
            public void onFailure(String error) {
                showChallengeError();
            }
        });
    }

    @Override
    public void connectTwitterAccount() {
        // The progress dialog stays up until a presenter result or an error dialog replaces it; on
        // failure the dialog shows the helper's message, which is empty when the server answered
        // with success false.
        showProgress(getString(R.string.connect_to_twitter));
        twitterHelper.connectAccount(new StellarTwitterHelper.TwitterActionCallback() {
            @Override
            public void onSuccess() {
                ((ChallengeResponsePresenter) getPresenter()).submitResponse();
            }

            @Override
            public void onFailure(String error) {
                MessageHelper.showDialog(StellarTwitterResponseActivity.this,
                        getString(R.string.error_twitter_connect_title),
                        error,
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            };
                        },
                        true,
                        true);
            }
        });
    }

    @Override
    public void requestShare() {
        // Posting and sharing both need storage access, because the helper saves the suggested
        // image to the gallery before composing.
        pendingAction = "share_action";
        storagePermissionHelper.requestPermission();

    }

    private void shareTweet() {
        showProgress(getString(R.string.loading));
        registerReceivers();
        // Receivers are registered before the composer opens, so its outcome broadcasts are not
        // missed.
        twitterHelper.composeTweetWithText(responseSetting.getTwitterPostBody(), responseSetting.getUrl(), responseSetting.getSuggestedImage());
    }

    @Override
    public void requestPost() {
        pendingAction = "post_action";
        storagePermissionHelper.requestPermission();
    }


    private void postTweet() {
        showProgress(getString(R.string.loading));
        registerReceivers();
        // Uses the configured texts and hashtags, while shareTweet uses the post body plus the
        // challenge URL.
        twitterHelper.composeTweet(responseSetting.getTexts(), responseSetting.getHashtags(), responseSetting.getSuggestedImage());
    }

    private void initTwitterHelper() {
        // Reusing the fragment found by tag avoids adding a second helper when the activity is
        // recreated.
        twitterHelper = (StellarTwitterHelper)this.getSupportFragmentManager().findFragmentByTag("StellarTwitterHelper");
        if (twitterHelper == null) {
            twitterHelper = new StellarTwitterHelper();
            this.getSupportFragmentManager()
                    .beginTransaction().add(twitterHelper, "StellarTwitterHelper")
                    .commit();
        }
    }

    @Override
    public void showResponseProgress() {
        showProgress(getString(R.string.challenge_response_progress_message));
    }

    @Override
    public void showResponseFailure(String errorMessage) {
        // Hides the progress dialog first so the alert is not left behind it.
        hideProgress();
        ChallengeUtils.showAlert(this, getString(R.string.challenge_response_failure_title), errorMessage, false);
    }

    @Override
    public void showChallengeResponse(boolean isRespondable, StellarChallenges.Model.ChallengeResponse response) {
        hideProgress();
        String message = ChallengeUtils.buildResponseMessage(this, challenge, response);
        ChallengeUtils.showAlertWithSound(this,
                getString(R.string.challenge_response_title),
                message,
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                false,
                true);

        // The result is set right away, while the dialog is still open, so it is already in place
        // when OK calls finish; the caller reads the "respondable" extra.
        Intent intent = new Intent();
        intent.putExtra("respondable", isRespondable);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void showRetryChallengeResponse(boolean isResponsable, StellarChallenges.Model.RetryChallengeResponse response) {
        hideProgress();
        // Follows the same flow as showChallengeResponse, but with the retry message.
        String message = ChallengeUtils.buildRetryMessage(this, challenge, response);
        ChallengeUtils.showAlertWithSound(this,
                getString(R.string.challenge_response_title),
                message,
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                false,
                true);

        Intent intent = new Intent();
        intent.putExtra("respondable", isResponsable);
        setResult(Activity.RESULT_OK, intent);
    }

    private long parseTweetId(String url) {
        long tweetId = -1;
        // Takes the text after the last slash: ".../status/12345" yields 12345, a trailing slash
        // leaves an empty segment and gives -1, and a URL with no slash is parsed whole.
        String lastSegment = url.substring(url.lastIndexOf("/") + 1);
        try {
            tweetId = Long.valueOf(lastSegment);
        } catch (NumberFormatException e) {
            // not a numeric tweet id, keep -1
        }

        return tweetId;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_challenge_twitter;
    }
    @Override
    public void onHelperAttached() {
        // Attaching the helper starts the response flow; nothing runs while there is no presenter
        // yet.
        if (getPresenter() != null) {
            ((ChallengeResponsePresenter) getPresenter()).verifyAndRespond(getApplicationContext());
        }

    }

    private void initStoragePermissionHelper() {
        // Reused by tag, the same way as the Twitter helper.
        storagePermissionHelper = (StoragePermissionHelper)this.getSupportFragmentManager().findFragmentByTag("StoragePermissionHelper");
        if (storagePermissionHelper == null) {
            storagePermissionHelper = new StoragePermissionHelper();
            this.getSupportFragmentManager()
                    .beginTransaction().add(storagePermissionHelper, "StoragePermissionHelper")
                    .commit();
        }
    }
    @Override
    public void onPermissionGranted() {
        // If pendingAction is unset, nothing happens.
        if ("post_action".equals(pendingAction)) {
            postTweet();
        }
        else if ("share_action".equals(pendingAction)) {
            shareTweet();
        }

    }

    @Override
    public void onPermissionDenied() {
        // On denial, shows the permission helper's message with an empty title, and OK closes the
        // screen.
        MessageHelper.showDialog(StellarTwitterResponseActivity.this,
                "",
                storagePermissionHelper.getPermissionMessage(),
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    };
                },
                true);
    }

    protected void showProgress(String message) {
        // A visible dialog only has its message replaced, so consecutive steps never stack
        // dialogs.
        if (progressDialog != null && progressDialog.isShowing() == true) {
            progressDialog.setMessage(message);
        }
        else {
            progressDialog = ProgressDialog.show(this, null, message);
        }
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() == true) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each call registers all three receivers; onDestroy is the only place they are removed.
     */
    private void registerReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
                tweetSuccessReceiver,
                new IntentFilter("com.stellar.TWEET_SUCCESS"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                tweetFailureReceiver,
                new IntentFilter("com.stellar.TWEET_FAILURE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
            tweetCancelReceiver,
            new IntentFilter("com.stellar.TWEET_CANCEL"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tweetSuccessReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tweetFailureReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tweetCancelReceiver);
    }
}
