package com.prinevel.challenge.ui.responses;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

/**
 * Interface to implement the view that shows the list of responses for a challenge
 */
public interface ResponsesView extends StellarListView {

    /**
     * Shows new refreshed responses that are pulled from the server to replace existing list
     */
    void showRefreshedResponses(List<StellarChallenges.Model.Response> responses, int totalEntries);

    /**
     * Shows the result of the initial load or a load more
     */
    void showLoadedResponses(List<StellarChallenges.Model.Response> responses, int totalEntries);

    /**
     * Shows a loading error
     */
    void showLoadError(String message);

    /**
     * Shows a refresh error; the list screen handles it as onLoadError.
     */
    default void showRefreshError(String message) { onLoadError(message); }

    void onLoadError(String error);
}
