package com.prinevel.challenge.ui.challenge_response.games;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.challenge_response.ChallengeResponseView;

import java.util.List;

/**
 * Adds empty, single-prize and prize-list screens, plus the embedded HTML game, to the response
 * view.
 */
public interface GameView extends ChallengeResponseView {
    void showEmpty();

    void showPrize(StellarChallenges.Model.Prize prize);

    /**
     * prizes is the prize array as JSON text. genericBlob is JSON text, "{}" when absent.
     */
    void showHtmlGame(String prizes, String genericBlob, String url);

    void showPrizes(List<StellarChallenges.Model.Prize> prizes);
}
