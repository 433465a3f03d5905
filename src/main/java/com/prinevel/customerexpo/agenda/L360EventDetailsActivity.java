/*
 * Shows an event's details and, when the event carries a survey, a survey button whose label and
 * target depend on the survey type. The presenter is an EventDetailsPresenter built from the
 * launch intent. It calls showChallenge or showChallengeError once the survey lookup finishes, and
 * only those calls assign surveyButton. Clicking the button then opens L360VoteSurveyActivity for
 * generic surveys, or the shared challenge flow for rating surveys.
 */
package com.prinevel.customerexpo.agenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeUtils;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.customerexpo2019.R;
import com.prinevel.event.ui.EventPresenter;
import com.prinevel.event.ui.StellarEventDetailsActivity;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.ViewUtils;

public class L360EventDetailsActivity extends StellarEventDetailsActivity implements EventDetailsView {

    private Button surveyButton;
    /**
     * showChallenge sets the challenge and genericSurvey together, and onClick reads them to pick
     * the survey screen.
     */
    private StellarChallenges.Model.Challenge challenge;
    private boolean genericSurvey;
    private TextView learnMoreView;

    @Override
    protected Presenter createPresenter() {
        return createEventPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        learnMoreView = ViewUtils.findView(this, R.id.learn_more_text_view);
        learnMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(L360EventDetailsActivity.this, "Link for learn more page open", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected EventPresenter createEventPresenter() {
        // A non-null event_name takes precedence and selects name-based lookup. Otherwise the id
        // is used, which is -1 when the extra is absent. from_session makes the presenter delay
        // its first load.
        int eventId = getIntent().getIntExtra("event_id", -1);
        String eventName = getIntent().getStringExtra("event_name");
        boolean fromSession = getIntent().getBooleanExtra("from_session", false);
        if (eventName != null)
            return new EventDetailsPresenter(eventName, this, fromSession);
        else
            return new EventDetailsPresenter(eventId, this, fromSession);
    }

    /**
     * surveyButton is null until showChallenge or showChallengeError has run, so this expects one
     * of them to have run first. Clicks on other views are ignored.
     */
    public void onClick(View v) {
        int viewId = v.getId();
        if (surveyButton.getId() == viewId) {
            if (genericSurvey) {
                Intent intent = new Intent(this, L360VoteSurveyActivity.class);
                intent.putExtra("CHALLENGE_ID", challenge.getId());
                startActivity(intent);
            } else
                ChallengeUtils.launchChallenge(L360EventDetailsActivity.this,
                        false,
                        8142,
                        0,
                        false,
                        challenge);
        }
    }

    @Override
    public void showChallenge(StellarChallenges.Model.Challenge challenge) {
        surveyButton = (Button) findViewById(R.id.survey_button);
        this.challenge = challenge;
        // responseType must be non-null. "generic" always shows the vote button. "survey" shows
        // the rate button only when its JSON settings give the question type "rating". Any other
        // type leaves the button's visibility as the layout set it.
        String responseType = challenge.getResponseType();
        if (responseType.equals("generic")) {
            genericSurvey = true;
            surveyButton.setText(getString(R.string.events_vote_survey));
            surveyButton.setVisibility(View.VISIBLE);
        } else if (responseType.equals("survey")) {
            StellarChallenges.Model.SurveyResponseSetting setting = StellarModule.Controller.deserialize(challenge.getResponseSettingJson(), StellarChallenges.Model.SurveyResponseSetting.class);
            if (setting.getQuestionType().equals("rating")) {
                genericSurvey = false;
                surveyButton.setText(getString(R.string.events_rate_survey));
                surveyButton.setVisibility(View.VISIBLE);
            }
        }

        // Applied last, so a challenge that cannot be answered hides the button whatever its type.
        if (!challenge.isRespondable()) {
            surveyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChallengeError(String message) {
        surveyButton = (Button) findViewById(R.id.survey_button);
        surveyButton.setVisibility(View.GONE);
    }
}
