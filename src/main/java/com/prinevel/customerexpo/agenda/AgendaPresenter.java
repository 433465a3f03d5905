/*
 * Loads one challenge by id through StellarChallenges, turns its sponsor payload into a list of
 * SurveyQuestion objects for AgendaView, and submits the user's chosen value back to the same
 * challenge. Both requests are asynchronous: results arrive in the two listener fields, which
 * update the view. The vote labels from the last loaded challenge are kept in filters, so
 * getFilters only reflects server data after loadData has succeeded.
 */
package com.prinevel.customerexpo.agenda;

import com.google.gson.Gson;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.customerexpo.membership.SponsorshipInfo.Company;
import com.prinevel.customerexpo.membership.SponsorshipInfo.SponsorResponse;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

import java.util.ArrayList;
import java.util.List;

public class AgendaPresenter extends LoadingPresenter<AgendaView> {

    private int challengeId;
    /**
     * Empty until a challenge with an action loads; then replaced by its votes list, which every
     * built question also holds as its choices.
     */
    private List<String> filters = new ArrayList<>();

    //region Listeners
    private StellarChallenges.ChallengeResponseReceivedListener responseListener = new StellarChallenges.ChallengeResponseReceivedListener() {
        @Override
        public void success(StellarChallenges.Model.ChallengeResponse response) {
            onResponseReceived(response);
        }

        @Override
        public void failure(String errorMessage) {
            getView().showSubmitError(errorMessage);
        }

        public void onResponseReceived(StellarChallenges.Model.ChallengeResponse response) {
            getView().showContent();
            getView().showResponse(response);
        }
    };

    private StellarChallenges.ChallengeReceivedListener challengeListener = new StellarChallenges.ChallengeReceivedListener() {
        @Override
        public void success(StellarChallenges.Model.Challenge challenge) {
            onChallengeReceived(challenge);
        }

        @Override
        public void failure(String errorMessage) {
            // Load failures show the generic error state without the message, unlike submit
            // failures, which pass it to showSubmitError.
            getView().showError();
        }

        public void onChallengeReceived(StellarChallenges.Model.Challenge challenge) {
            // The response settings must hold a "generic_blob" string that is itself JSON for
            // SponsorResponse; Gson parses it into that type.
            String genericBlob = challenge.getResponseSettingJson().get("generic_blob").getAsString();
            SponsorResponse response = new Gson().fromJson(genericBlob, SponsorResponse.class);
            if (response.getAction() != null) {
                List<Company> companies = response.getAction().getCompanies();
                List<SurveyQuestion> questions = new ArrayList<>();
                filters = response.getAction().getVotes();
                for (Company company : companies) {
                    SurveyQuestion question = new SurveyQuestion();
                    question.setImageUrl(company.getUrl());
                    question.setAnswer(company.getName());
                    // Every question gets the same list instance, so the choices and getFilters
                    // share one object.
                    question.setChoices(filters);
                    questions.add(question);
                }
                getView().showContent();
                getView().showChallenge(questions, challenge);
            } else {
                getView().showError();
            }
        }
    };
    //endregion

    public AgendaPresenter(int challengeId) {
        this.challengeId = challengeId;
    }

    @Override
    public void loadData() {
        StellarChallenges.refreshChallenge(challengeId, false, challengeListener);
    }

    public List<String> getFilters() {
        return filters;
    }

    public void submitResponse(String value) {
        StellarChallenges.submitChallengeResponse(challengeId, value, responseListener);
    }
}
