/*
 * MVP view contract for showing a submitted challenge or retry response, a progress state and an
 * error message.
 */
package com.prinevel.challenge.ui.challenge_response;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.uikit.architecture.mvp.MvpView;

public interface ChallengeResponseView extends MvpView {

    void showChallengeResponse(boolean submitted, StellarChallenges.Model.ChallengeResponse response);

    void showRetryResponse(boolean submitted, StellarChallenges.Model.RetryChallengeResponse response);

    void showProgress();

    void showError(String message);
}
