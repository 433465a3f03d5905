package com.prinevel.challenge.ui.challenge_response.games;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.challenge_response.ChallengeResponseView;

import java.util.List;

/**
 * Adds empty, single-prize and prize-list screens, plus the embedded HTML game, to the response
 * view. The game screen implements the steps under its own names (onPrizesLoaded, loadGame, ...);
 * the defaults pass each presenter call on to the matching step.
 */
public interface GameView extends ChallengeResponseView {
    default void showEmpty() { showLoadError(); }

    default void showPrize(StellarChallenges.Model.Prize prize) { onChallengeSubmitted(prize); }

    /**
     * prizes is the prize array as JSON text. genericBlob is JSON text, "{}" when absent.
     */
    default void showHtmlGame(String prizes, String genericBlob, String url) { loadGame(genericBlob, prizes, url); }

    default void showPrizes(List<StellarChallenges.Model.Prize> prizes) { onPrizesLoaded(prizes); }

    /**
     * Called before a response is submitted.
     */
    default void showSubmitProgress() { clearError(); }

    @Override
    default void showChallengeResponse(boolean submitted, StellarChallenges.Model.ChallengeResponse response) { onResponseReceived(submitted, response); }

    @Override
    default void showRetryResponse(boolean submitted, StellarChallenges.Model.RetryChallengeResponse response) { onRetryResponseReceived(submitted, response); }

    @Override
    default void showError(String message) { onSubmitError(message); }

    void onPrizesLoaded(List<StellarChallenges.Model.Prize> prizes);

    void loadGame(String id, String prizes, String url);

    void showLoadError();

    void onChallengeSubmitted(StellarChallenges.Model.Prize prize);

    void clearError();

    void onSubmitError(String message);

    void onResponseReceived(boolean isRespondable, StellarChallenges.Model.ChallengeResponse response);

    void onRetryResponseReceived(boolean isRespondable, StellarChallenges.Model.RetryChallengeResponse response);
}
