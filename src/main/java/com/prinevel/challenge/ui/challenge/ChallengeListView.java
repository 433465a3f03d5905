/*
 * Defines the callbacks the challenge list presenter calls to show filtered challenge lists with a
 * total count, and to show load or refresh errors.
 */
package com.prinevel.challenge.ui.challenge;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

public interface ChallengeListView extends StellarListView {

    void showLoadedChallenges(List<StellarChallenges.Model.Challenge> challenges, int totalEntries);
    void showLoadError(String error);
    void showRefreshedChallenges(List<StellarChallenges.Model.Challenge> challenges, int totalEntries);
    void showRefreshError(String error);
}
