/*
 * Contract for a screen showing one response: showResponse renders loaded data, and showError
 * reports a failed load.
 */
package com.prinevel.challenge.ui.responses;

import com.prinevel.challenge.core.StellarChallenges;

public interface ResponseView extends com.prinevel.uikit.architecture.state.DataView {

    void showResponse(StellarChallenges.Model.Response response);

    void showError(String message);
}
