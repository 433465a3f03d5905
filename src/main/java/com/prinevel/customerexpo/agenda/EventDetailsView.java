/*
 * Adds to the event view the callbacks through which EventDetailsPresenter reports a loaded survey
 * challenge or its failure.
 */
package com.prinevel.customerexpo.agenda;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.event.ui.EventView;

public interface EventDetailsView extends EventView {
    void showChallenge(StellarChallenges.Model.Challenge challenge);
    void showChallengeError(String message);
}
