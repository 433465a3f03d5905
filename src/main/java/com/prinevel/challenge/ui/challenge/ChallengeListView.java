/*
 * Defines the callbacks the challenge list presenter calls to show filtered challenge lists with a
 * total count, and to show load or refresh errors. The list screen implements them as
 * showChallenges (a refreshed list replaces the contents), appendChallenges (a further page) and
 * showMessage; the defaults pass each call on.
 */
package com.prinevel.challenge.ui.challenge;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

public interface ChallengeListView extends StellarListView {

    default void showLoadedChallenges(List<StellarChallenges.Model.Challenge> challenges, int totalEntries) { showChallenges(challenges, totalEntries); }
    void showLoadError(String error);
    default void showRefreshedChallenges(List<StellarChallenges.Model.Challenge> challenges, int totalEntries) { appendChallenges(challenges, totalEntries); }
    default void showRefreshError(String error) { showMessage(error); }
    void showChallenges(List<StellarChallenges.Model.Challenge> challenges, int paging);
    void appendChallenges(List<StellarChallenges.Model.Challenge> challenges, int paging);
    void showMessage(String message);
}
