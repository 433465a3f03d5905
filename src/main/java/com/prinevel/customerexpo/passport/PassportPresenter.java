/*
 * Loads one challenge by id and passes the result to a PassportView. loadData requests the
 * challenge from StellarChallenges. On success the payload is cast to a Challenge and goes through
 * onLoadSuccess; on failure the error goes through onLoadFailed. Each handler runs the
 * LoadingPresenter base handling before calling the view.
 */
package com.prinevel.customerexpo.passport;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

/**
 * Presenter for loading data regarding the passport/instructions challenge.
 */

public class PassportPresenter extends LoadingPresenter<PassportView>{

    private String challengeId;

    PassportPresenter (String challengeId) {
        this.challengeId = challengeId;
    }

    @Override
    public void loadData() {
        StellarChallenges.getChallenge(challengeId, false, new StellarChallenges.ChallengeReceivedListener() {
            @Override
            public void success(StellarChallenges.Model.Challenge o) {
                onChallengeReceived(o);
            }

            @Override
            public void failure(String s) {
                PassportPresenter.this.onLoadFailed(s);
            }

            public void onChallengeReceived(StellarChallenges.Model.Challenge challenge) {
                PassportPresenter.this.onLoadSuccess(challenge);
            }
        });
    }


    @Override
    public void onLoadFailed(String error) {
        super.onLoadFailed(error);
        getView().showLoadError(error);
    }

    @Override
    public void onLoadSuccess(StellarData data) {
        super.onLoadSuccess(data);
        // This cast holds because onLoadSuccess is fed only from the challenge callback in
        // loadData.
        getView().showChallenge((StellarChallenges.Model.Challenge)data);
    }
}
