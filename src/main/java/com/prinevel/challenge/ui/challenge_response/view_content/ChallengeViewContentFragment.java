/*
 * Displays one piece of challenge content, a photo, a web page or a YouTube video chosen by the
 * response setting's subtype, and lets the user complete the challenge only once that content has
 * loaded or, for video, played to the end. onCreateView parses the challenge JSON from the
 * arguments and starts the matching load, and each load callback sets contentLoaded and
 * invalidates the options menu so onPrepareOptionsMenu can re-render it. The menu actions and the
 * submit button follow the same rule: a setting with a survey question type leads to a quiz
 * activity, and any other setting submits an empty text response through the presenter. The
 * presenter's result callbacks dismiss the progress dialog, show the outcome, set the activity
 * result and then either refresh the dismiss listener or finish the activity.
 */
package com.prinevel.challenge.ui.challenge_response.view_content;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.ui.challenge.Refreshable;
import com.prinevel.challenge.ui.challenge_response.ChallengeResponsePresenter;
import com.prinevel.challenge.ui.challenge_response.ChallengeResponseView;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeUtils;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.PresenterFragment;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.VideoUrlHelper;
import com.prinevel.uikit.helper.MessageHelper;

/**
 * Shows the content of a view-content challenge (photo, web page or YouTube video)
 * and lets the user complete it or continue to its quiz.
 */
public class ChallengeViewContentFragment extends PresenterFragment
        implements View.OnClickListener, YouTubePlayer.OnInitializedListener,ChallengeResponseView {
    protected YouTubePlayerSupportFragment youTubeFragment;
    protected YouTubePlayer youTubePlayer;
    protected StellarChallenges.Model.Challenge challenge;
    protected ProgressDialog progressDialog;
    protected Button submitButton;
    /**
     * Set to true only when a photo loads, a page finishes or a video ends, and nothing here
     * resets it, so once true it stays true for the life of the fragment.
     */
    protected boolean contentLoaded;
    protected ImageView imageView;
    protected WebView webView;
    /**
     * Tracks the player's fullscreen state as its listener reports it, and isFullscreen reads it
     * back.
     */
    private boolean fullscreenActive;
    protected StellarChallenges.Model.ViewContentResponseSetting responseSetting;
    /**
     * True when the arguments carry from_dialog; in that mode both menu actions are hidden in
     * favour of the visible submit button, and the web view gets a fixed height.
     */
    private boolean fromDialog = false;
    private Context context;
    /**
     * When set, every completion path calls refresh on it instead of finishing the host activity.
     */
    private Refreshable dismissListener;
    /**
     * Holds -1 when the ResponseId argument is absent, and that value picks which presenter
     * constructor buildPresenter uses.
     */
    public int responseId;

    @Override
    protected Presenter createPresenter() {

        // buildPresenter is protected, so a subclass can supply its own presenter through it.
        return buildPresenter();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so startChallengeActivity can resolve the quiz activity's intent action.
        this.context= context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // The superclass inflates the layout named by getContentLayoutId, so the views looked up
        // below come from that layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        String json = getArguments().getString("Challenge");

        // The response setting below is read from challenge, so the arguments are expected to
        // carry the Challenge JSON.
        if (json != null) {
            Gson gson = new Gson();
            challenge = gson.fromJson(json, StellarChallenges.Model.Challenge.class);
        }

        // The response setting is a second JSON string nested inside the challenge, and it is
        // parsed on its own into the view-content setting type.
        responseSetting = new  Gson().fromJson(challenge.getResponseSettingJson(),
                StellarChallenges.Model.ViewContentResponseSetting.class);

        imageView = (ImageView) view.findViewById(ChallengeResources.Id.image_view);
        webView = (WebView) view.findViewById(ChallengeResources.Id.web_view);
        submitButton = (Button) view.findViewById(ChallengeResources.Id.view_content_challenge_submit);
        submitButton.setOnClickListener(this);

        // Only the dialog host makes the submit button visible here; otherwise the button keeps
        // whatever visibility the layout gives it.
        if(getArguments().getBoolean("from_dialog", false)) {
            submitButton.setVisibility(View.VISIBLE);
            fromDialog = true;
        }

        FragmentManager fm = getChildFragmentManager();

        youTubeFragment = (YouTubePlayerSupportFragment) fm.findFragmentById(ChallengeResources.Id.youtube_fragment);
        // The player fragment starts hidden and only loadYouTubeVideo shows it, so the photo and
        // url subtypes never display an empty player.
        fm.beginTransaction().hide(youTubeFragment).commit();

        // Any subtype other than these three, for example "audio", loads nothing, so contentLoaded
        // never becomes true and every completion attempt ends in showContentError.
        switch (responseSetting.getSubtype()) {
            case "photo":
                loadPhoto(responseSetting.getImageUrl());
                break;
            case "url":
                loadWebPage(responseSetting.getUrl());
                break;
            case "youtube":
                loadYouTubeVideo();
                break;
            default:
                break;
        }

        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Chooses the error text by subtype; for an unrecognised subtype the message stays empty and
     * the dialog shows no text.
     */
    private void showContentError() {
        String errorMessage = "";

        switch (responseSetting.getSubtype()) {
            case "photo":
                errorMessage = getString(
                        ChallengeResources.StringRes.take_quiz_photo_content_error);
                break;
            case "url":
                errorMessage = getString(
                        ChallengeResources.StringRes.take_quiz_url_content_error);
                break;
            case "youtube":
                errorMessage = getString(
                        ChallengeResources.StringRes.take_quiz_youtube_content_error);
                break;
            default:
                break;
        }
        MessageHelper.showDialog(getActivity(), null, errorMessage, false);
    }

    private void loadPhoto(String url) {
        imageView.setVisibility(View.VISIBLE);

        StellarGlideHelper.load(getActivity())
                .load(url)
                .setListener(new StellarGlideHelper.ImageLoadListener() {
                    // A load into an image view reports through this overload, which marks the
                    // photo as loaded.
                    @Override
                    public void onResourceReady() {
                        contentLoaded = true;
                        refreshOptionsMenu();
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                    }

                    @Override
                    public void onLoadFailed() {
                        // With no photo there is nothing to view, so the OK button leaves the
                        // screen the same way a finished response does.
                        MessageHelper.showDialog(
                                getActivity(),
                                null,
                                getString(
                                        ChallengeResources.StringRes.error_no_photo_to_be_viewed),
                                getString(ChallengeResources.StringRes.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dismissListener != null) {
                                            dismissListener.refresh();
                                        } else {
                                            getActivity().finish();
                                        }
                                    }
                                },
                                false,
                                true);
                    }
                })
                .into(imageView);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(ChallengeResources.MenuRes.stellar_menu_view_content, menu);
    }

    private void loadWebPage(String url) {

        if(fromDialog) {
            // In dialog mode the height is capped by a dimension resource, and the layout params
            // are changed before the view is made visible.
            webView.getLayoutParams().height = getResources().getDimensionPixelSize(
                    ChallengeResources.DimenResources.challenge_dialog_height);
        }

        webView.setVisibility(View.VISIBLE);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page counts as viewed as soon as the WebView reports that it has finished
                // loading.
                contentLoaded = true;
                refreshOptionsMenu();
            }
        });

        // JavaScript is switched on before loadUrl so that the page's scripts run on the first
        // load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    private void loadYouTubeVideo() {
        FragmentManager fm = getChildFragmentManager();
        // Shows the player fragment that onCreateView hid.
        fm.beginTransaction().show(youTubeFragment).commit();
        String youTubeApiKey = getString(ChallengeResources.StringRes.google_api_key);

        // Fall back to the YouTube developer key when no Google API key is configured.
        if (TextUtils.isEmpty(youTubeApiKey)) {
            youTubeApiKey = getString(ChallengeResources.StringRes.youtube_developer_api);
        }

        // The library reports back to this fragment through either onInitializationSuccess or
        // onInitializationFailure.
        youTubeFragment.initialize(youTubeApiKey, this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // The button label is updated every time the menu is prepared, which happens after each
        // refreshOptionsMenu call.
        updateSubmitText();
        MenuItem menuComplete = menu.findItem(ChallengeResources.Id.complete_action_item);
        MenuItem menuStartQuiz = menu.findItem(ChallengeResources.Id.quiz_action_item);

        // There are three cases: dialog mode hides both actions; a setting whose survey has a
        // non-null question type shows only the quiz action; any other setting shows only the
        // complete action.
        if (fromDialog) {
            menuComplete.setVisible(false);
            menuStartQuiz.setVisible(false);
        } else if (responseSetting.getmSurveySetting() != null &&
                responseSetting.getmSurveySetting().getQuestionType() != null) {
            menuComplete.setVisible(false);
            menuStartQuiz.setVisible(true);
        } else {
            menuComplete.setVisible(true);
            menuStartQuiz.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        // Both actions return true even when the content has not loaded, so the event is consumed
        // and the user sees the content error instead.
        if (item.getItemId() == ChallengeResources.Id.complete_action_item) {
            if (!contentLoaded) {
                showContentError();
            } else {
                ((ChallengeResponsePresenter) getPresenter()).submitText("");
            }
            retVal = true;

        } else if (item.getItemId() == ChallengeResources.Id.quiz_action_item) {
            if (!contentLoaded) {
                showContentError();
            } else {
                startChallengeActivity();
            }
            retVal = true;

        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player,
                                        boolean wasRestored) {
        // The video is cued only on a fresh initialisation, so a restored player keeps its own
        // state; the video id is taken from the setting's url.
        if (!wasRestored) {
            player.cueVideo(VideoUrlHelper.extractVideoId(responseSetting.getUrl()));
        }

        // Stored so that setFullscreen can reach the player later.
        youTubePlayer = player;
        youTubePlayer.setFullscreenControlFlags(4);

        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onVideoStarted() {

            }

            // Only the end of playback marks the video as viewed; loading it or starting it does
            // not.
            @Override
            public void onVideoEnded() {
                contentLoaded = true;
                refreshOptionsMenu();
            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {

            }
        });

        player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean fullscreen) {
                fullscreenActive = fullscreen;
            }
        });
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        String errorMessage;
        // For errors the user can fix, the library's own resolution dialog is shown with request
        // code 1; for any other error, the result's text is formatted into a toast.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(getActivity(), 1).show();
        } else {
            errorMessage = String.format(
                    getString(ChallengeResources.StringRes.error_youtube_player),
                    result.toString());

            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return ChallengeResources.Layout2.stellar_fragment_view_content;
    }

    protected ChallengeResponsePresenter buildPresenter() {
        // Missing arguments default to -1. For example, a ResponseId of 42 selects the constructor
        // that takes a response id, and an absent ResponseId selects the one without it.
        int challengeId = getArguments().getInt("CHALLENGE_ID", -1);
        responseId = getArguments().getInt("ResponseId", -1);
        boolean hasResponseId = (responseId != -1);
        // The retry count passed to the presenter comes from an integer resource; the sort type
        // and sort direction come from string resources.
        int TotalRetryCount = getResources().getInteger(ChallengeResources.IntegerResources.bds_delay);
        String sortType = getResources().getString(ChallengeResources.StringRes.challenge_sort_type);
        String sortDirection = getResources().getString(ChallengeResources.StringRes.challenge_sort_dir);

        return hasResponseId ?
                new ChallengeResponsePresenter(getContext(), challengeId, responseId, sortType, sortDirection, TotalRetryCount) :
                new ChallengeResponsePresenter(getContext(), challengeId, sortType, sortDirection, TotalRetryCount);
    }

    @Override
    public void showProgress() {
        // The dialog is stored so that the result and error callbacks can dismiss it.
        progressDialog = ProgressDialog.show(getActivity(),
                null,
                getString(ChallengeResources.StringRes.challenge_response_progress_message));
    }

    @Override
    public void showError(String message) {
        // The check guards the case where an error arrives when no progress dialog was shown or it
        // has already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        ChallengeUtils.showAlert(getActivity(),
                getString(ChallengeResources.StringRes.challenge_response_failure_title),
                message,
                false);
    }

    @Override
    public void showChallengeResponse(boolean respondable,
                                      StellarChallenges.Model.ChallengeResponse response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The message is built from the challenge parsed in onCreateView together with the
        // response the presenter supplies.
        String responseMessage = ChallengeUtils.buildResponseMessage(getContext(), challenge, response);
        ChallengeUtils.showAlertWithSound(getActivity(),
                getString(ChallengeResources.StringRes.challenge_response_title),
                responseMessage,
                getString(ChallengeResources.StringRes.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dismissListener != null) {
                            dismissListener.refresh();
                        } else {
                            getActivity().finish();
                        }
                    }
                },
                false,
                true);

        // The result intent carries the respondable flag for the activity that launched this one;
        // it is set right after the dialog is shown, before the user taps OK.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("respondable", respondable);
        getActivity().setResult(getActivity().RESULT_OK, resultIntent);
    }

    @Override
    public void showRetryResponse(boolean respondable,
                                  StellarChallenges.Model.RetryChallengeResponse response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Works like showChallengeResponse, but builds the message from a retry response and uses
        // the dialog variant with a single button.
        String message = ChallengeUtils.buildRetryMessage(getContext(), challenge, response);
        ChallengeUtils.showAlertWithButton(getActivity(),
                getString(ChallengeResources.StringRes.challenge_response_title),
                message,
                getString(ChallengeResources.StringRes.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dismissListener != null) {
                            dismissListener.refresh();
                        } else {
                            getActivity().finish();
                        }
                    }
                },
                true);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("respondable", respondable);
        getActivity().setResult(getActivity().RESULT_OK, resultIntent);
    }

    public boolean isFullscreen() {
        return fullscreenActive;
    }

    /**
     * Does nothing until the YouTube player has initialised, which never happens for the photo and
     * url subtypes.
     */
    public void setFullscreen(boolean value) {
        if (youTubePlayer != null) {
            youTubePlayer.setFullscreen(value);
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // Follows the same rule as the menu: a survey question type leads to the quiz and anything
        // else submits empty text, and both paths first require contentLoaded.
        if (ChallengeResources.Id.view_content_challenge_submit == viewId) {
            if (responseSetting.getmSurveySetting() != null &&
                    responseSetting.getmSurveySetting().getQuestionType() != null) {
                if (!contentLoaded) {
                    showContentError();
                } else {
                    startChallengeActivity();
                }
            } else {
                if (!contentLoaded) {
                    showContentError();
                } else {
                    ((ChallengeResponsePresenter) getPresenter()).submitText("");
                }
            }
        }
    }

    /**
     * Forwards the three challenge arguments unchanged to the quiz activity. ResponseId is read
     * here with getInt's default of 0 when absent, while buildPresenter defaults it to -1.
     */
    private void startChallengeActivity() {
        Intent intent = new Intent();
        IntentActions.ChallengeActions challengeActions = null;
        intent.setAction(challengeActions.getChallengeResponseActivityAction(context));
        intent.putExtra("ResponseId",this.getArguments().getInt("ResponseId"));
        intent.putExtra("Challenge",this.getArguments().getString("Challenge"));
        intent.putExtra("CHALLENGE_ID",this.getArguments().getInt("CHALLENGE_ID"));
        // Request code 8144 is the value that onActivityResult checks for.
        startActivityForResult(intent, 8144);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {

        super.onActivityResult(requestCode, responseCode, intent);
        // Reacts only to an OK result from the quiz request; the quiz's result intent is passed up
        // as this activity's result, and then the screen closes like the other completion paths.
        if (responseCode == getActivity().RESULT_OK &&
                requestCode == 8144) {
            getActivity().setResult(getActivity().RESULT_OK, intent);

            if (dismissListener != null) {
                dismissListener.refresh();
            } else {
                getActivity().finish();
            }
        }
    }

    private void refreshOptionsMenu() {
        // Load callbacks can arrive after the fragment has detached, when getActivity returns
        // null.
        if(getActivity()!=null){
            getActivity().invalidateOptionsMenu();
        }
    }

    private void updateSubmitText(){
        // The button is null until onCreateView has run, and the check avoids using it before
        // then.
        if (submitButton != null) {
            if (responseSetting.getmSurveySetting() != null &&
                    responseSetting.getmSurveySetting().getQuestionType() != null) {
                submitButton.setText(getString(
                        ChallengeResources.StringRes.challenge_menu_take_quiz));
            } else {
                submitButton.setText(getString(
                        ChallengeResources.StringRes.challenge_menu_complete));
            }
        }
    }
}
