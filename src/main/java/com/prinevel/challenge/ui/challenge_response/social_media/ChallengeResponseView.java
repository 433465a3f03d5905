/*
 * Social media view of the Twitter and Instagram challenge screens. Each screen names the steps of
 * the presenter in its own terms (Twitter: startTwitterLogin, likeTweet, ...; Instagram:
 * showAuthorization, showLikeChallenge, ...). The defaults pass each presenter call on to the
 * steps of both screens; a step that a screen does not implement does nothing.
 */
package com.prinevel.challenge.ui.challenge_response.social_media;

import com.prinevel.challenge.core.StellarChallenges;

public interface ChallengeResponseView extends SocialMediaResponseView {

    @Override
    default void requestLogin() { startTwitterLogin(); showAuthorization(); }

    @Override
    default void showAppRequired() { showChallengeError(); }

    @Override
    default void onLike() { likeTweet(); showLikeChallenge(); }

    @Override
    default void onShare() { requestShare(); }

    @Override
    default void onPost() { requestPost(); }

    @Override
    default void onFollow() { followAccount(); showFollowChallenge(); }

    @Override
    default void onConnect() { connectTwitterAccount(); showConnect(); }

    @Override
    default void showSubmitProgress() { showResponseProgress(); showVerifying(); }

    @Override
    default void showError(String message) { showResponseFailure(message); showFailure(message); }

    @Override
    default void showChallengeResponse(boolean isRespondable, StellarChallenges.Model.ChallengeResponse response) { showResponse(isRespondable, response); }

    @Override
    default void showRetryResponse(boolean isRespondable, StellarChallenges.Model.RetryChallengeResponse response) { showRetryChallengeResponse(isRespondable, response); }

    // Twitter steps
    default void startTwitterLogin() { }

    default void showChallengeError() { }

    default void likeTweet() { }

    default void followAccount() { }

    default void connectTwitterAccount() { }

    default void requestShare() { }

    default void requestPost() { }

    default void showResponseProgress() { }

    default void showResponseFailure(String errorMessage) { }

    default void showRetryChallengeResponse(boolean isRespondable, StellarChallenges.Model.RetryChallengeResponse response) { }

    // Instagram steps
    default void showAuthorization() { }

    default void showLikeChallenge() { }

    default void showFollowChallenge() { }

    default void showConnect() { }

    default void showVerifying() { }

    default void showFailure(String text) { }

    default void showResponse(boolean respondable, StellarChallenges.Model.ChallengeResponse response) { }

    default void onRetry() { }

    default void onConnectCancelled() { }

    default void onReset() { }
}
