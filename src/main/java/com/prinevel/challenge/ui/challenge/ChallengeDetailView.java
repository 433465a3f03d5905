/*
 * Callbacks the detail presenter uses to hand its screen a loaded challenge, or a not-available or
 * not-supported outcome.
 */
package com.prinevel.challenge.ui.challenge;

import com.prinevel.challenge.core.StellarChallenges.Model.Challenge;
import com.prinevel.uikit.architecture.state.DataView;

public interface ChallengeDetailView extends DataView {

	public void bindChallenge(Challenge challenge);
	public void showNotAvailable(String message);
	public void showNotSupported(Challenge challenge);
}
