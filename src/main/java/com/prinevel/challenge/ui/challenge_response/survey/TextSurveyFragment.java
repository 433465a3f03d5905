/*
 * Shows a free-text survey question, checks the answer's length as the user types and passes the
 * answer to a host callback. When a serialized definition is in the arguments, the question comes
 * from the definition, the image is hidden and every text change is saved under the definition's
 * id. Without a definition, deserialized survey settings supply the question, an optional image
 * and the character limit. One TextWatcher both saves the text in definition mode and sets or
 * clears the field's error, and submitResponse relies on that error to decide whether to send the
 * text.
 */
package com.prinevel.challenge.ui.challenge_response.survey;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class TextSurveyFragment extends ChallengeResponseFragment {
    protected EditText editText;
    protected ImageView imageView;
    protected TextView questionView;
    /**
     * Set once in onCreateView and read by the watcher to decide whether each change is saved.
     */
    protected boolean hasDefinition;
    /**
     * Filled only in settings mode and stays null when a definition is given.
     */
    private StellarChallenges.Model.SurveyResponseSetting responseSetting;
    private StellarChallenges.Model.Definition definition;
    private ChallengeHostActivity.ResponseCallback responseCallback;
    /**
     * Default limit used in definition mode. Settings mode replaces it, and any value of zero or
     * less turns the length check off.
     */
    private int maxLength = 100;

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_challenge_text_survey;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Activity first, then parent fragment; stays null when neither implements the callback.
        if (getActivity() instanceof ChallengeHostActivity.ResponseCallback)
            responseCallback = (ChallengeHostActivity.ResponseCallback) getActivity();
        else if (getParentFragment() instanceof ChallengeHostActivity.ResponseCallback)
            responseCallback = (ChallengeHostActivity.ResponseCallback) getParentFragment();
    }

    @Override
    public int getLayoutId() {
        return ChallengeResources.Layout2.stellar_fragment_survey_text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        imageView = (ImageView) view.findViewById(ChallengeResources.Id.image_view);
        editText = (EditText) view.findViewById(ChallengeResources.Id.text_survey_edit_text);
        questionView = (TextView) view.findViewById(ChallengeResources.Id.text_view);

        definition = (StellarChallenges.Model.Definition) getArguments()
                .getSerializable("multiple_response_key");

        hasDefinition = definition != null;
        String contentDescription = getArguments()
                .getString("image_content_description");

        if (hasDefinition) {
            String questionText = definition.getQuestion();
            if (questionText == null || questionText.isEmpty())
                questionText = getString(ChallengeResources.StringRes.no_question_available);
            questionView.setText(questionText);
            imageView.setVisibility(View.GONE);
        } else {

            responseSetting = StellarModule.Controller.deserialize(responseSettings, StellarChallenges.Model.SurveyResponseSetting.class);

            String imageUrl = responseSetting.getImageUrl();
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Glide.with(this)
                        .load(imageUrl)
                        .into(imageView);

                imageView.setContentDescription(contentDescription);

            } else imageView.setVisibility(View.GONE);

            String questionText = responseSetting.getQuestion();
            if (questionText == null || questionText.isEmpty())
                questionText = getString(ChallengeResources.StringRes.no_question_available);
            questionView.setText(questionText);
            maxLength = responseSetting.getMaximumNumberOfCharacters();
        }
        // Added only after the fields it reads (hasDefinition, definition and maxLength) are set.
        editText.addTextChangedListener(textWatcher);
        return view;
    }

    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Sends the whole current text on each change, not only the edited part.
            if (hasDefinition)
                responseCallback.saveResponse(definition.getId(), charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable.toString()))
                editText.setError(getString(ChallengeResources.StringRes.error_empty_response));
            else if (maxLength > 0 && editable.toString().length() > maxLength)
                editText.setError(getString(ChallengeResources.StringRes.error_max_char_response) + " " + maxLength);
            else editText.setError(null);
        }
    };

    @Override
    public void onReset() {

    }

    @Override
    public boolean submitResponse() {
        String text = editText.getText().toString();
        // Setting the text again runs the watcher, so the error state is up to date
        editText.setText(text);
        // A non-null error means the text is empty or too long, so nothing is sent and false is
        // returned. In definition mode, the setText above has already saved the text once more
        // through onTextChanged.
        if (editText.getError() != null) {
            return false;
        }
        responseCallback.saveResponse(text);

        return true;
    }
}
