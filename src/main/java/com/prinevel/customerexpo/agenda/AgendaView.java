/*
 * Screen contract for AgendaPresenter: the built survey questions with their challenge, the submit
 * result, or a submit error message.
 */
package com.prinevel.customerexpo.agenda;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.uikit.architecture.state.DataView;

import java.util.List;

public interface AgendaView extends DataView {

    void showChallenge(List<SurveyQuestion> questions, StellarChallenges.Model.Challenge challenge);

    void showResponse(StellarChallenges.Model.ChallengeResponse response);

    void showSubmitError(String errorMessage);
}
