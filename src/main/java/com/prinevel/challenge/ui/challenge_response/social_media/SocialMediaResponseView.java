/*
 * View driven by the social media ChallengeResponsePresenter: it asks for a login or the platform
 * app, performs the challenge action (like, share, post, follow, connect) and shows the outcome
 * of the submitted response.
 */
package com.prinevel.challenge.ui.challenge_response.social_media;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.uikit.architecture.mvp.MvpView;

public interface SocialMediaResponseView extends MvpView {

    void requestLogin();

    void showAppRequired();

    void onLike();

    void onShare();

    void onPost();

    void onFollow();

    void onConnect();

    void showSubmitProgress();

    void showError(String message);

    void showChallengeResponse(boolean isRespondable, StellarChallenges.Model.ChallengeResponse response);

    void showRetryResponse(boolean isRespondable, StellarChallenges.Model.RetryChallengeResponse response);
}
