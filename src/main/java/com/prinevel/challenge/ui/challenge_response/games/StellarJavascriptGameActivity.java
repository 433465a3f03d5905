/*
 * Runs a web-based challenge game inside a WebView and turns its outcome into a native result
 * dialog. A presenter built from the "Challenge" intent JSON is started in onCreate. The GameView
 * callbacks then hand this activity the page to load, the submission outcome and the server
 * response, and it keeps these in fields (gameId, prize, errorMessage, challengeResponse,
 * respondable). The page talks back through the "mobile" bridge: submitChallenge forwards to the
 * presenter, showResult reads those fields to pick the error, lost or won dialog, and close ends
 * the screen. The won and lost dialogs return RESULT_OK with the respondable flag.
 */
package com.prinevel.challenge.ui.challenge_response.games;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeUtils;
import com.prinevel.challenge.ui.SecondaryRewardStrings;
import com.prinevel.uikit.architecture.mvp.BaseMvpActivity;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.SoundManager;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.List;

public class StellarJavascriptGameActivity extends BaseMvpActivity implements GameView {

    protected WebView webView;
    protected String gameId;
    protected StellarChallenges.Model.Prize prize;
    protected StellarChallenges.Model.ChallengeResponse challengeResponse;
    protected ProgressDialog progressDialog;
    /**
     * Read from the intent extra "show_as_alert". When true, the screen can only be left through
     * its dialogs or the page, because back is swallowed and the up arrow is hidden.
     */
    private boolean showAsAlert;
    /**
     * Set by onSubmitError and cleared by clearError. A non-empty value makes showResult show the
     * error dialog instead of a win or loss.
     */
    private String errorMessage;
    /**
     * Starts true and is overwritten by each response callback. It is the "respondable" extra
     * returned when a won or lost dialog closes the screen.
     */
    private boolean respondable = true;


    @Override
    protected Presenter createPresenter() {
        // Delegates to the protected buildPresenter so a subclass can supply a differently built
        // presenter.
        return buildPresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return ChallengeResources.Layout2.stellar_activity_javascript_game;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = (WebView) ViewUtils.findView(this, ChallengeResources.Id.web_view);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Exposes the bridge to page scripts as the global object "mobile", so the game calls
        // mobile.submitChallenge(), mobile.showResult() and mobile.close().
        webView.addJavascriptInterface(new JavascriptBridge(this), "mobile");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(ChallengeResources.StringRes.loading));
        // Not cancellable, so it stays up until hideProgress dismisses it.
        progressDialog.setCancelable(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

        }
        showAsAlert = getIntent().getBooleanExtra("show_as_alert", false);
        if (showAsAlert) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ((HtmlGameSettingsParser) getPresenter()).start();
    }

    @Override
    public void onBackPressed() {
        if (!showAsAlert) {
            super.onBackPressed();
        }
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    protected HtmlGameSettingsParser buildPresenter() {
        // The caller must pass the challenge as a JSON string under "Challenge". Gson maps it onto
        // the Challenge model, while sort type, sort direction and delay come from app resources.
        String challengeJson = getIntent().getStringExtra("Challenge");
        StellarChallenges.Model.Challenge challenge = new Gson().fromJson(challengeJson, StellarChallenges.Model.Challenge.class);

        String sortType = getResources().getString(ChallengeResources.StringRes.challenge_sort_type);
        String sortDir = getResources().getString(ChallengeResources.StringRes.challenge_sort_dir);
        int delay = getResources().getInteger(ChallengeResources.IntegerResources.bds_delay);

        return new HtmlGameSettingsParser<>(this, challenge, sortType, sortDir, delay);
    }

    @Override
    public void onPrizesLoaded(List<StellarChallenges.Model.Prize> prizes) {
        // No-op for the moment
    }

    @Override
    public void loadGame(final String id, final String prizes, String url) {

        webView.loadUrl(url);
        // Progress is shown as soon as the load starts. It is hidden only after the page has
        // finished and the prize setup script has been sent, or on API 19+ after that script has
        // returned.
        progressDialog.show();
        gameId = id;
        // The client is replaced on every loadGame call, and its onPageFinished captures this
        // call's id and prizes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {

                super.onPageFinished(webView, url);

                String initId = id;
                if (initId == null) {
                    initId = "";
                }
                // Both values go through toJsLiteral, so prize JSON is inserted as a JS array or
                // object and other text as a quoted string, keeping the generated call
                // syntactically valid.
                final String initIdLiteral = toJsLiteral(initId);
                final String prizesLiteral = toJsLiteral(prizes);
                // evaluateJavascript exists from API 19 (KitKat) and reports the script's result.
                // Older versions fall back to javascript: URLs, which return nothing, so progress
                // is hidden straight away there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Enable "mobile" mode.
                    webView.evaluateJavascript("javascript:Stellar.game.isMobile = true;", null);

                    // For Javascript games we need to initialize the prizes before starting the game.
                    webView.evaluateJavascript("javascript:Stellar.game.initializePrizes(" + initIdLiteral + "," + prizesLiteral + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // The returned value is ignored; the callback only hides progress once
                            // the setup script has run.
                            handleResult(s);
                        }

                        public void handleResult(String result) {
                            hideProgress();
                        }

                    });
                } else {
                    // Enable "mobile" mode.
                    webView.loadUrl("javascript:Stellar.game.isMobile = true;");

                    // For Javascript games we need to initialize the prizes before starting the game.
                    webView.loadUrl("javascript:Stellar.game.initializePrizes(" + initIdLiteral + "," + prizesLiteral + ")");
                    hideProgress();
                }

            }
        });
    }

    @Override
    public void showLoadError() {
        //game load error message
        String message = getResources().getString(ChallengeResources.StringRes.game_challenge_error_message);
        MessageHelper.showDialog(this, getResources().getString(ChallengeResources.StringRes.error), message, getResources().getString(ChallengeResources.StringRes.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss dialog and finish the activity
                        finish();
                    }
                }, false);
    }

    @Override
    public void onChallengeSubmitted(StellarChallenges.Model.Prize wonPrize) {
        // Kept for showResult; null means the submission did not win.
        prize = wonPrize;
        // Tell the web game the submission result; 0 when no prize was won.
        int prizeId = 0;
        if (prize != null) {
            prizeId = prize.getId();
        }
        // For example, gameId game-1 with a prize whose id is 12 sends
        // didSubmitChallenge("game-1",12), and with no prize it sends
        // didSubmitChallenge("game-1",0).
        webView.loadUrl("javascript:Stellar.game.didSubmitChallenge(" + toJsLiteral(gameId) + "," + prizeId + ")");
    }

    /**
     * Converts a Java string into a JavaScript expression. Text that parses as JSON is
     * re-serialized, so [{"id":3}] stays an array. Text that fails to parse is emitted by Gson as
     * a double-quoted, escaped string, and null becomes the bare literal null.
     */
    private static String toJsLiteral(String value) {
        if (value == null) {
            return "null";
        }
        Gson gson = new Gson();
        try {
            // A JsonParseException, including Gson's syntax-error subclass, sends the input down
            // the quoted-string path.
            return gson.toJson(new JsonParser().parse(value));
        } catch (JsonParseException e) {
            return gson.toJson(value);
        }
    }

    @Override
    public void clearError() {
        errorMessage = null;
    }

    @Override
    public void onSubmitError(String message) {
        // Escape the message so it stays inside the single-quoted JS string.
        String escapedMessage = message == null ? null : message.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are doubled before quotes are escaped. If quotes went first, the backslash
        // added for each quote would then be doubled too and end the string early. For example,
        // the message a'b\c is sent as 'a\'b\\c'. A null message is concatenated as the text null.
        webView.loadUrl("javascript:Stellar.game.didSubmitChallengeWithError('" + escapedMessage + "')");
        // The raw, unescaped message is kept so showResult can display it when the page asks for
        // the result.
        errorMessage = message;
    }

    @Override
    public void onResponseReceived(boolean isRespondable, StellarChallenges.Model.ChallengeResponse response) {
        // Store some values to return to the parent activity when the game ends.
        respondable = isRespondable;
        // showResult dereferences this response, so it must be set before the page calls
        // showResult.
        challengeResponse = response;
    }

    @Override
    public void onRetryResponseReceived(boolean isRespondable, StellarChallenges.Model.RetryChallengeResponse response) {
        // A retry response only updates the flag; challengeResponse keeps its previous value.
        respondable = isRespondable;
    }

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_javascript_game;
    }

    /**
     * OK returns RESULT_OK with the respondable flag, finishes, then plays the failure sound.
     * showRetry is passed through to the alert helper.
     */
    public void showLostDialog(StellarChallenges.Model.ChallengeResponse response, String message, boolean showRetry) {
        ChallengeUtils.showAlertWithSound(this, getString(ChallengeResources.StringRes.dialog_title_game_lost),
                message, getString(ChallengeResources.StringRes.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("respondable", respondable);
                        setResult(RESULT_OK, intent);
                        finish();
                        SoundManager.getInstance().playSound("sound_challenge_fail.sound");
                    }
                }, false, showRetry);
    }

    /**
     * Returns the same result as the lost dialog, with the helper's last argument fixed to true
     * and no sound played on OK.
     */
    public void showWonDialog(StellarChallenges.Model.ChallengeResponse response, String message) {
        ChallengeUtils.showAlertWithSound(this, getString(ChallengeResources.StringRes.dialog_title_game_won),
                message, getString(ChallengeResources.StringRes.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("respondable", respondable);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, false, true);
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    private void hideProgress() {
        // The page can finish loading after the activity has become unusable or started finishing.
        // These guards keep dismiss from acting on a window that is gone.
        if (!ViewUtils.isActivityUnusable(this) && !isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private class JavascriptBridge {
        Context context;

        JavascriptBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void submitChallenge() {
            ((HtmlGameSettingsParser) getPresenter()).submitResponse();
        }

        /**
         * Chooses the outcome dialog in priority order: a stored submit error first, then a loss
         * when no prize was won, otherwise a win. The error dialog finishes without setting a
         * result.
         */
        @JavascriptInterface
        public void showResult() {
            if (!TextUtils.isEmpty(errorMessage)) {
                MessageHelper.showDialog(StellarJavascriptGameActivity.this, getString(ChallengeResources.StringRes.dialog_title_game_error),
                        errorMessage, getString(ChallengeResources.StringRes.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, false, true);
            } else {
                if (prize == null) {
                    String message = "";
                    if (challengeResponse.getSecondaryReward() == null) {
                        // With no secondary reward, the server's response message is used when it
                        // is non-empty, otherwise the default lost text is used, and no retry is
                        // offered.
                        message = !(challengeResponse.getResponseMessage() == null ? "" : challengeResponse.getResponseMessage()).isEmpty() ? challengeResponse.getResponseMessage() : getString(ChallengeResources.StringRes.dialog_message_game_lost);
                        showLostDialog(challengeResponse, message, false);
                    } else {
                        // With a secondary reward, the message is the "didn't win" text followed
                        // by the formatted reward. A non-empty server message replaces it, and
                        // retry is offered.
                        message = getResources().getString(ChallengeResources.StringRes.secondary_rewards_didnt_win) + SecondaryRewardStrings.formatWithTemplate(challengeResponse.getSecondaryReward(), StellarJavascriptGameActivity.this, getResources().getString(ChallengeResources.StringRes.secondary_rewards_however_won));
                        message = !(challengeResponse.getResponseMessage() == null ? "" : challengeResponse.getResponseMessage()).isEmpty() ? challengeResponse.getResponseMessage() : message;
                        showLostDialog(challengeResponse, message, true);

                    }
                } else {
                    // show won dialog
                    String modifier = "";
                    if (challengeResponse.getSecondaryReward() != null){
                        modifier = SecondaryRewardStrings.formatWithTemplate(challengeResponse.getSecondaryReward(), StellarJavascriptGameActivity.this, getResources().getString(ChallengeResources.StringRes.secondary_rewards_won_twice));
                    }
                    // An empty modifier selects the one-argument won format with the prize label.
                    // Otherwise the two-argument format adds the formatted secondary reward after
                    // the label.
                    String message = TextUtils.isEmpty(modifier) ? String.format(getString(ChallengeResources.StringRes.dialog_message_format_game_won),
                            prize.getLabel()) : String.format(getString(ChallengeResources.StringRes.dialog_message_format_game_won_with_secondary), prize.getLabel(), modifier);
                    showWonDialog(challengeResponse, message);
                }
            }
        }

        @JavascriptInterface
        public void close() {
            finish();
        }
    }
}
