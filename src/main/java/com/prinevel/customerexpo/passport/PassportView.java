/*
 * Callbacks a passport presenter uses to push either a loaded challenge or a load error message to
 * its screen.
 */
package com.prinevel.customerexpo.passport;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.uikit.architecture.state.DataView;

/**
 * Interface for calls from presenter regarding passport info.
 */

public interface PassportView extends DataView {
    void showChallenge(StellarChallenges.Model.Challenge challenge);
    void showLoadError(String error);
}
