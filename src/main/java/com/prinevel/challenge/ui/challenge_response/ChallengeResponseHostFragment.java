/*
 * Hosts one challenge response screen. It reads the challenge JSON from its arguments and chooses
 * a child input fragment from the response type and its settings. Child fragments report input
 * through the callback interfaces, and the host forwards each one to the matching
 * ChallengeResponsePresenter submit method. The presenter reports back through the
 * ChallengeResponseView methods, which close the progress dialog, show a result or error dialog,
 * and set the activity result. The challenge is saved to and restored from instance state so that
 * it is available after the fragment is recreated.
 */
package com.prinevel.challenge.ui.challenge_response;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeUtils;
import com.prinevel.challenge.ui.ChallengeHostActivity.ChallengeResponseCallback;
import com.prinevel.challenge.ui.ChallengeHostActivity.CommentResponseCallback;
import com.prinevel.challenge.ui.ChallengeHostActivity.ResponseCallback;
import com.prinevel.challenge.ui.ChallengeHostActivity.SubmitListener;
import com.prinevel.challenge.ui.challenge.Refreshable;
import com.prinevel.challenge.ui.challenge_response.dialogs.MemeCaptionFragment;
import com.prinevel.challenge.ui.challenge_response.dialogs.MemeResponseFragment;
import com.prinevel.challenge.ui.challenge_response.photo.PhotoResponseFragment;
import com.prinevel.challenge.ui.challenge_response.survey.MultipleChoiceFragment;
import com.prinevel.challenge.ui.challenge_response.survey.NumericSurveyFragment;
import com.prinevel.challenge.ui.challenge_response.survey.RatingSurveyFragment;
import com.prinevel.challenge.ui.challenge_response.survey.TextSurveyFragment;
import com.prinevel.challenge.ui.challenge_response.video.VideoResponseFragment;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.mvp.PresenterFragment;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.List;

import retrofit.mime.TypedFile;

public class ChallengeResponseHostFragment extends PresenterFragment implements View.OnClickListener,
        ChallengeResponseCallback,
        SubmitListener,
        ResponseCallback,
        CommentResponseCallback,
        ChallengeResponseView {

    /**
     * Either found again by the "Challenge" tag or newly created; it is null when the type is not
     * handled, and the Share path then dereferences it.
     */
    protected ChallengeResponseFragment responseFragment;
    protected StellarChallenges.Model.Challenge challenge;
    protected Button submitButton;
    protected ProgressDialog progressDialog;
    /**
     * When set, the result dialogs call refresh on it instead of finishing the activity.
     */
    private Refreshable finishListener;

    @Override
    protected int getContentLayoutId() {
        return ChallengeResources.Layout.stellar_fragment_challenge_response;
    }

    /**
     * Method that is called when the Fragment is to be created.  The creation of the Fragment depends
     * on the type of Challenge, so a different Fragment subclass will be used to program against.
     * @param inflater  inflater to be used to create the View.
     * @param container The parent container for this View.
     * @param savedInstanceState  The Bundle containing any saved state about this Fragment.
     * @return View to display for this Fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The button must be looked up before createResponseFragment runs, because some survey
        // types hide it.
        submitButton = (Button) rootView.findViewById(ChallengeResources.Id.submit_button);

        submitButton.setOnClickListener(this);

        String challengeString = getArguments().getString("Challenge");
        SdkPreconditions.checkNotEmpty("Challenge", challengeString);
        // The challenge must be parsed before createResponseFragment, which reads its response
        // type and settings.
        challenge = new Gson().fromJson(challengeString, StellarChallenges.Model.Challenge.class);
        // Check to see if we are re-created.
        FragmentManager fragmentManager = getChildFragmentManager();
        // The tag lookup finds a child that was added before recreation, so a second copy is not
        // stacked on top of it.
        responseFragment = (ChallengeResponseFragment)fragmentManager.findFragmentByTag("Challenge");
        if(responseFragment == null) {
            responseFragment = createResponseFragment(challenge.getResponseType(), challenge.getResponseSettingJson());
            if (responseFragment != null) {
                // Maintain the Fragment across configuration changes.
                responseFragment.setRetainInstance(true);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(ChallengeResources.Id.placeholder_view, responseFragment, "Challenge");
                ft.commit();
            } else {
                // A null result here leaves the placeholder empty; only the log records it.
                Log.e("ChallengeResponse", "ERROR: Failed to create Fragment from type.");
            }
        } else {
            Log.d("ChallengeResponse", "Fragment already in Fragment Manager. Do nothing.");
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ChallengeResources.Id.submit_button) {
            onSubmitClicked();
        }
    }

    @Override
    protected Presenter createPresenter() {
        return createResponsePresenter();
    }

    /**
     * Chooses between a new submission and a retry; for example ResponseId 42 builds a retry
     * presenter, while a missing key gives -1 and a first submission.
     */
    protected ChallengeResponsePresenter createResponsePresenter() {
        boolean isRetry;
        int challengeId = getArguments().getInt("CHALLENGE_ID", 0);
        int responseId = getArguments().getInt("ResponseId",-1);
        isRetry = responseId != -1;
        // The launching activity does not put CHALLENGE_ID, so the id normally comes from the
        // parsed challenge.
        if (challengeId == 0)
            challengeId = challenge.getId();
        String sortType=getResources().getString(ChallengeResources.StringRes.challenge_sort_type);
        String sortDir=getResources().getString(ChallengeResources.StringRes.challenge_sort_dir);
        // This resource value becomes the presenter's delay before it sends the response
        // broadcast.
        int delayTime=getResources().getInteger(ChallengeResources.IntegerResources.bds_delay);
        return isRetry?new ChallengeResponsePresenter(getContext(),challengeId,responseId,sortType,sortDir,delayTime):
                new ChallengeResponsePresenter(getContext(),challengeId,sortType,sortDir,delayTime);
    }

    /**
     * Each child callback is forwarded unchanged to the presenter's matching submit method, which
     * shows progress and sends the request.
     */
    @Override
    public void onFileUpload(String message, TypedFile file) {
        ((ChallengeResponsePresenter) getPresenter()).submitFile(message,file);

    }

    @Override
    public void onTagsLoaded(List<String> tags) {
        ((ChallengeResponsePresenter) getPresenter()).submitOptions(tags);
    }

    @Override
    public void onItemResult(int index, String selected) {

    }

    @Override
    public void onMessage(String message) {
        ((ChallengeResponsePresenter) getPresenter()).submitText(message);
    }

    @Override
    public void onPairResult(String title, String message) {
        ((ChallengeResponsePresenter) getPresenter()).submitTextPair(title,message);
    }

    @Override
    public void showProgress() {
        // The dialog is kept so the response and error paths can dismiss it; each call replaces
        // the stored reference.
        progressDialog = ProgressDialog.show(getContext(), null,
                getString(ChallengeResources.StringRes.challenge_response_progress_message));
    }

    @Override
    public void showError(String error) {
        // Hide the progress dialog and show the error pop-up dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ChallengeUtils.showAlert(getActivity(),
                getString(ChallengeResources.StringRes.challenge_response_failure_title),
                error, false);
        // After a failure the views are enabled again so the user can resubmit.
        ViewUtils.setEnabledAll(getView(), true, ChallengeResources.Id.submit_button);
    }

    @Override
    public void showChallengeResponse(boolean isChallengeRespondable, StellarChallenges.Model.ChallengeResponse response) {
            // Hide the progress dialog an show the response pop-up dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String responseType = challenge.getResponseType();
            String message = ChallengeUtils.buildResponseMessage(getContext(), challenge, response);
            // Media types get a two-button dialog where Share calls the child's shareToFacebook;
            // every other type gets a single OK alert with sound.
            if (responseType.equalsIgnoreCase("photo") || responseType.equalsIgnoreCase("video") || responseType.equalsIgnoreCase("meme")) {
                ChallengeUtils.showDialog(getActivity(),
                        getString(ChallengeResources.StringRes.challenge_response_title),
                        message,
                        getString(ChallengeResources.StringRes.share),
                        getString(ChallengeResources.StringRes.no),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                responseFragment.shareToFacebook();
                            }
                        },
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The dialog ends the flow: it finishes the activity unless a
                                // finishListener was set.
                                if (finishListener == null) {
                                    getActivity().finish();
                                } else {
                                    finishListener.refresh();
                                }
                            }
                        },
                        false, true
                );
            } else {
                ChallengeUtils.showAlertWithSound(getActivity(),
                        getString(ChallengeResources.StringRes.challenge_response_title),
                        message,
                        getString(ChallengeResources.StringRes.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (finishListener == null) {
                                    getActivity().finish();
                                } else {
                                    finishListener.refresh();
                                }
                            }
                        }, false,true);
            }

            // Return the arguments to the original activity.
            android.content.Intent intent = new android.content.Intent();
            // The result is set before any dialog button is pressed, so it is already in place
            // when the activity finishes.
            intent.putExtra("respondable", isChallengeRespondable);
            getActivity().setResult(android.app.Activity.RESULT_OK, intent);
    }

    @Override
    public void showRetryResponse(boolean isChallengeRespondable,StellarChallenges.Model.RetryChallengeResponse response) {
        // Hide the progress dialog an show the response pop-up dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        String responseType = challenge.getResponseType();
        // The retry path differs only in how the message is built and in the respondable flag,
        // which the presenter always passes as false.
        String message = ChallengeUtils.buildRetryMessage(getContext(), challenge, response);
        if (responseType.equalsIgnoreCase("photo") || responseType.equalsIgnoreCase("video") || responseType.equalsIgnoreCase("meme")) {
            ChallengeUtils.showDialog(getActivity(),
                    getString(ChallengeResources.StringRes.challenge_response_title),
                    message,
                    getString(ChallengeResources.StringRes.share),
                    getString(ChallengeResources.StringRes.no),
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            responseFragment.shareToFacebook();
                        }
                    },
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (finishListener == null) {
                                getActivity().finish();
                            } else {
                                finishListener.refresh();
                            }
                        }
                    },
                    false, true
            );
        } else {
            ChallengeUtils.showAlertWithSound(getActivity(),
                    getString(ChallengeResources.StringRes.challenge_response_title),
                    message,
                    getString(ChallengeResources.StringRes.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (finishListener == null) {
                                getActivity().finish();
                            } else {
                                finishListener.refresh();
                            }
                        }
                    }, false,true
            );
        }
        // Return the arguments to the original activity.
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("respondable", isChallengeRespondable);
        getActivity().setResult(android.app.Activity.RESULT_OK, intent);
    }

    /**
     * Creates the child Fragment for the given response type.
     * @return  The Fragment to display to the user, or null if the type is not handled.
     */
    private ChallengeResponseFragment createResponseFragment(String responseType, JsonObject jsonObject) {
        ChallengeResponseFragment fragment = null;
        // Every child gets the same arguments: the settings JSON under the "ResponseId" key, which
        // ChallengeResponseFragment reads, and a default image description.
        android.os.Bundle args = new android.os.Bundle();

        args.putString("ResponseId", getResponseSettings().toString());
        args.putString("image_content_description", getString(ChallengeResources.StringRes.challenge_default_image_description));
        // The type is compared exactly, unlike the case-insensitive checks in the result dialogs;
        // "check_in", "generic" and unknown types leave fragment null and are logged below.
        switch ( responseType) {
            case "photo":
                fragment = createPhotoFragment();
                break;
            case "video":
                fragment = createVideoFragment();
                break;
            case "meme":
                // Meme and survey settings are deserialized from the full settings JSON, so their
                // subtype and question type choose the concrete fragment.
                StellarChallenges.Model.MemeResponseSetting memeResponseSetting = StellarModule.Controller.deserialize(jsonObject, StellarChallenges.Model.MemeResponseSetting.class);
                switch (memeResponseSetting.getSubtype()){
                    case "caption_separate_from_image":
                    fragment = createSeparateCaptionFragment();
                        break;
                    case "caption_over_image":
                    fragment = createCaptionOverImageFragment();
                        break;
                    default:
                        // An unknown subtype returns at once and skips the error log below.
                        return null;
                }
                break;
            case "survey":
                StellarChallenges.Model.SurveyResponseSetting surveyResponseSetting = StellarModule.Controller.deserialize(jsonObject,StellarChallenges.Model.SurveyResponseSetting.class);
                switch (surveyResponseSetting.getQuestionType()) {
                    case "text":
                        fragment = createTextSurveyFragment();
                        break;
                    case "numeric":
                        fragment = createNumericSurveyFragment();
                        break;
                    case "multiple_choice":
                        // Multiple choice has no separate submit button, so the host hides its
                        // own.
                        submitButton.setVisibility(View.GONE);
                        fragment = createMultipleChoiceFragment();
                        break;
                    case "rating":
                        fragment = createRatingFragment();
                        break;
                    default:
                        return null;
                }
                break;
            case "check_in":
                break;
            case "view_content" :
                StellarChallenges.Model.ViewContentResponseSetting viewContentResponseSetting = StellarModule.Controller.deserialize(jsonObject, StellarChallenges.Model.ViewContentResponseSetting.class);
                // A null question type becomes an empty string, so it falls to the default branch
                // and returns null, since a switch on a null String would throw.
                String questionType = viewContentResponseSetting.getmSurveySetting().getQuestionType()==null?"":viewContentResponseSetting.getmSurveySetting().getQuestionType();
                switch (questionType) {
                    case "text":
                        fragment = createTextSurveyFragment();
                        break;
                    case "numeric":
                        fragment = createNumericSurveyFragment();
                        break;
                    case "multiple_choice":
                        submitButton.setVisibility(View.GONE);
                        fragment = createMultipleChoiceFragment();
                        break;
                    case "rating":
                        fragment = createRatingFragment();
                        break;
                    default:
                        return null;
                }
                break;
            case "generic":
                // The generic type only shows a message with the response type; no child fragment
                // is created.
                MessageHelper.showToast(getActivity(), challenge.getResponseType(), false);
                break;
        }

        if(fragment != null) {
            fragment.setArguments(args);
        } else {
            Log.e("ChallengeResponse", "Unknown Challenge Response Type \"" + responseType + "\"");
        }

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (challenge != null) {
            // The challenge is saved as JSON under the same key the arguments use, so both places
            // are parsed the same way.
            outState.putString("Challenge", new Gson().toJson(challenge));
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            String challengeString = savedInstanceState.getString("Challenge");
            // Any saved state must carry the challenge, since onSaveInstanceState writes it
            // whenever the challenge is set.
            SdkPreconditions.checkNotEmpty("Challenge", challengeString);
            challenge = new Gson().fromJson(challengeString, StellarChallenges.Model.Challenge.class);
        }
    }

    protected void onSubmitClicked() {
        // Submission starts by disabling the views, with the submit button id passed to
        // setEnabledAll, so repeated taps are ignored.
        ViewUtils.setEnabledAll(getView(), false, ChallengeResources.Id.submit_button);
        // When the input is valid the views stay disabled and the child goes ahead; invalid input
        // enables them again at once.
        if(responseFragment != null && responseFragment.isInputValid()){
            //nothing
        }
        else {
            ViewUtils.setEnabledAll(getView(), true, ChallengeResources.Id.submit_button);
        }

        // Re-enable the submit button after a delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The re-enable runs 5000 ms after every click, whatever the outcome; the null
                // check skips it when the view has already been destroyed.
                if (getView() != null) {
                    ViewUtils.setEnabledAll(getView(), true, ChallengeResources.Id.submit_button);
                }
            }
        }, 5000);
    }

    public JsonObject getResponseSettings(){
            // For view_content the survey settings are nested, so the
            // "post_challenge_survey_setting" object is returned; other types return the whole
            // settings JSON.
            return challenge.getResponseType().equalsIgnoreCase("view_content") ?
                    challenge.getResponseSettingJson().getAsJsonObject("post_challenge_survey_setting") :
                    challenge.getResponseSettingJson();
    }

    /**
     * These factory hooks let subclasses swap in their own child fragment for each response type
     * without changing the selection logic.
     */
    protected TextSurveyFragment createTextSurveyFragment() {
        return new TextSurveyFragment();
    }
    protected NumericSurveyFragment createNumericSurveyFragment() {
        return new NumericSurveyFragment();
    }
    protected MultipleChoiceFragment createMultipleChoiceFragment() {
        return new MultipleChoiceFragment();
    }
    protected RatingSurveyFragment createRatingFragment() {
        return new RatingSurveyFragment();
    }
    protected PhotoResponseFragment createPhotoFragment() {
        return new PhotoResponseFragment();
    }
    protected VideoResponseFragment createVideoFragment() {
        return new VideoResponseFragment();
    }
    protected MemeCaptionFragment createSeparateCaptionFragment() {
        return new MemeCaptionFragment();
    }
    protected MemeResponseFragment createCaptionOverImageFragment() {
        return new MemeResponseFragment();
    }

}
