/*
 * Shows a star-rating survey question and hands the chosen rating to a host callback. Arguments
 * decide the mode. When a serialized definition is present, the view is built from it and every
 * rating change is saved at once under the definition's id. Otherwise the deserialized survey
 * settings supply the question, an optional image and an optional comment box, and the rating is
 * sent only when submitResponse runs. Callbacks are found in onAttach, so they are set before
 * onCreateView and before any rating or submit event, and the chosen rating is carried across
 * recreation through the saved instance state.
 */
package com.prinevel.challenge.ui.challenge_response.survey;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeHostActivity;
import com.prinevel.challenge.ui.challenge_response.ChallengeResponseFragment;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.widget.StellarRatingView;

public class RatingSurveyFragment extends ChallengeResponseFragment {
    protected StellarRatingView ratingBar;
    protected ImageView imageView;
    protected EditText commentEdit;
    protected TextView questionView;
    protected TextView minLabel, maxLabel;

    /**
     * Deserialized from responseSettings on every onCreateView, so it is set in both modes, and
     * submitResponse reads its comment flag in either one.
     */
    protected StellarChallenges.Model.SurveyResponseSetting responseSetting;
    protected StellarChallenges.Model.Definition definition;

    private String contentDescription;
    /**
     * Kept from onAttach so setupRatingView can show a toast when the max value fails to parse.
     */
    private Context context;
    private ChallengeHostActivity.ResponseCallback responseCallback;
    private ChallengeHostActivity.CommentResponseCallback commentCallback;

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_rating_survey;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is checked before a parent fragment; if neither implements the
        // interface, the callback stays null.
        if (getActivity() instanceof ChallengeHostActivity.CommentResponseCallback)
            commentCallback = (ChallengeHostActivity.CommentResponseCallback) getActivity();
        else if (getParentFragment() instanceof ChallengeHostActivity.CommentResponseCallback)
            commentCallback = (ChallengeHostActivity.CommentResponseCallback) getParentFragment();

        if (getActivity() instanceof ChallengeHostActivity.ResponseCallback)
            responseCallback = (ChallengeHostActivity.ResponseCallback) getActivity();
        else if (getParentFragment() instanceof ChallengeHostActivity.ResponseCallback)
            responseCallback = (ChallengeHostActivity.ResponseCallback) getParentFragment();

        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return ChallengeResources.Layout2.stellar_layout_challenge_survey_rating;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        responseSetting = StellarModule.Controller.deserialize(responseSettings, StellarChallenges.Model.SurveyResponseSetting.class);
        questionView = (TextView) view.findViewById(ChallengeResources.Id.text_view);
        ratingBar = (StellarRatingView) view.findViewById(ChallengeResources.Id.rating_bar);
        imageView = (ImageView) view.findViewById(ChallengeResources.Id.image_view);
        commentEdit = (EditText) view.findViewById(ChallengeResources.Id.edit_text);

        definition = (StellarChallenges.Model.Definition) getArguments().getSerializable("multiple_response_key");
        contentDescription = getArguments().getString("image_content_description");

        // The rating is restored before either setup method runs, using the same key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            int savedRating = savedInstanceState.getInt("saved_rating");
            ratingBar.setRating(savedRating);
        }

        if (definition != null)
            setupRatingView(view);
        else
            bindSettingsView();

        return view;
    }

    public void setupRatingView(View rootView) {
        minLabel = (TextView) rootView.findViewById(ChallengeResources.Id.min_text);
        maxLabel = (TextView) rootView.findViewById(ChallengeResources.Id.max_text);
        imageView.setVisibility(View.GONE);
        rootView.findViewById(ChallengeResources.Id.min_max_container).setVisibility(View.VISIBLE);

        String questionText = definition.getQuestion();
        if (questionText == null || questionText.isEmpty())
            questionText = getString(ChallengeResources.StringRes.question_not_available);

        questionView.setText(questionText);
        String minLabelText = definition.getMinText();
        String maxLabelText = definition.getMaxText();

        // The labels are set only as a pair; if either text is null, neither label is changed
        // here.
        if (minLabelText != null && maxLabelText != null) {
            minLabel.setText(minLabelText);
            maxLabel.setText(maxLabelText);
        }

        // Falls back to five items when the max value does not parse: "7" gives 7 items, while
        // "seven" or null leaves 5 and shows the exception message as a toast.
        int stars = 5;
        try {
            stars = Integer.parseInt(definition.getMaxValue());
        } catch (NumberFormatException e) {
            MessageHelper.showToast(context, e.getMessage());
        }
        ratingBar.setTotalItem(stars);
        // Saves on every change, keyed by the definition id, so the rating reaches the host
        // without a submit step in this mode.
        ratingBar.setOnRatingChangedListener(new StellarRatingView.OnRatingChangedListener() {
            @Override
            public void onRatingChanged(int rating) {
                responseCallback.saveResponse(definition.getId(), String.valueOf(rating));
            }
        });
    }

    public void bindSettingsView() {
        String imageUrl = responseSetting.getImageUrl();
        responseSetting.getSurveyOptions();

        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(this)
                    .load(imageUrl)
                    .into(imageView);
            imageView.setContentDescription(contentDescription);

        } else {
            imageView.setVisibility(View.GONE);
        }

        // The code only ever makes the comment box visible and never hides it.
        if (responseSetting.isAllowComments())
            commentEdit.setVisibility(View.VISIBLE);


        String questionText = responseSetting.getQuestion();
        if (questionText == null || questionText.isEmpty())
            questionText = getString(ChallengeResources.StringRes.question_not_available);
        questionView.setText(questionText);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("saved_rating", ratingBar.getRating());
    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean submitResponse() {
        int rating = ratingBar.getRating();
        // Zero means no star is picked. With a rating of 3, allowed comments send "3" plus the
        // comment text, and otherwise only "3" is sent.
        if (rating >= 1) {
            if (responseSetting.isAllowComments()) {
                commentCallback.saveResponse(String.valueOf(rating), commentEdit.getText().toString());
            } else {
                responseCallback.saveResponse(String.valueOf(rating));
            }
        } else {
            MessageHelper.showDialog(getActivity(), "",
                    getString(ChallengeResources.StringRes.error_blank_rating_response), true);
        }
        // True is returned in both branches, including after the blank-rating dialog is shown.
        return true;
    }
}
