/*
 * Sends a challenge response to StellarChallenges for the host fragment. A response is either a
 * first submission or a retry of an earlier response, and the constructor used fixes which one.
 * Each submit method shows progress and then calls the matching submit or retry overload. The
 * reply comes back through one of two listeners, which call the view and then send a challenge
 * response broadcast after delayMillis.
 */
package com.prinevel.challenge.ui.challenge_response;

import android.content.Context;
import android.os.Handler;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.uikit.architecture.mvp.Presenter2;
import com.prinevel.uikit.helper.LocalBroadcastHelper;

import java.util.List;

import retrofit.mime.TypedFile;

/**
 * Presenter that submits challenge responses (or retries of them) for the hosting response Fragment.
 */
public class ChallengeResponsePresenter<T extends ChallengeResponseView> extends Presenter2<T> {

    /**
     * The default is always overwritten, because both constructors assign delayMillis.
     */
    protected int delayMillis = 3000;
    private int challengeId = -1;
    private int responseId=-1;
    /**
     * Fixed at construction: false for the constructor without a response id, true for the one
     * with it.
     */
    private boolean isRetry;
    protected String sortType;
    protected String sortDirection;
    private Context context;

    public ChallengeResponsePresenter(Context context, int challengeId, String sortType, String sortDirection, int delayMillis) {
        this.context=context;
        this.challengeId = challengeId;
        this.isRetry=false;
        this.sortType=sortType;
        this.sortDirection=sortDirection;
        this.delayMillis=delayMillis;
    }

    public ChallengeResponsePresenter(Context context, int challengeId, int responseId, String sortType, String sortDirection, int delayMillis) {
        this.context=context;
        this.challengeId = challengeId;
        this.responseId=responseId;
        this.isRetry=true;
        this.sortType=sortType;
        this.sortDirection=sortDirection;
        this.delayMillis=delayMillis;
    }

    private StellarChallenges.ChallengeResponseReceivedListener responseListener = new StellarChallenges.ChallengeResponseReceivedListener() {
        @Override
        public void success(StellarChallenges.Model.ChallengeResponse obj) {
            onResponseReceived(obj);
        }

        @Override
        public void failure(String error) {
            getView().showError(error);
        }

        public void onResponseReceived(StellarChallenges.Model.ChallengeResponse response) {
            // The respondable flag comes from the server reply, so the host can report whether the
            // challenge can still be answered.
            getView().showChallengeResponse(response.isChallengeRespondable(), response);
            hideKeyboardDelayed();
        }
    };

    private StellarChallenges.RetryChallengeResponseReceivedListener retryListener = new StellarChallenges.RetryChallengeResponseReceivedListener() {
        @Override
        public void success(StellarChallenges.Model.RetryChallengeResponse obj) {
            onRetryResponseReceived(obj);
        }

        @Override
        public void failure(String error) {
            getView().showError(error);
        }

        public void onRetryResponseReceived(StellarChallenges.Model.RetryChallengeResponse response) {
            // A retry reply always reports false as the respondable flag.
            getView().showRetryResponse(false, response);
            hideKeyboardDelayed();
        }
    };

    /**
     * Method that is called to submit a text response to StellarChallenges.
     * @param message  The text (message) to submit.
     */

    public void submitText(String message) {
        getView().showProgress();
        // Only the mode changes which API is called; the payload is the same, and a retry also
        // sends responseId.
        if(isRetry) {
            StellarChallenges.retryChallengeResponse(challengeId,responseId, message, retryListener);
        }
        else {
            StellarChallenges.submitChallengeResponse(challengeId, message, responseListener);
        }
    }

    /**
     * Method that is called to submit a text pair response.
     * @param title The text (title) to submit.
     * @param message   The message to submit.
     */
    public void submitTextPair(String title, String message) {
        getView().showProgress();
        if(isRetry) {
            StellarChallenges.retryChallengeResponse(challengeId,responseId, title,message, retryListener);
        }
        else {
            StellarChallenges.submitChallengeResponse(challengeId, title,message, responseListener);
        }
    }

    /**
     * Method that is called to submit a list of selected options.
     * @param tags The list of tags to submit.
     */
    public void submitOptions(List<String> tags) {
        getView().showProgress();

        if(isRetry) {
            StellarChallenges.retryChallengeResponse(challengeId,responseId, tags, retryListener);
        }
        else {
            StellarChallenges.submitChallengeResponse(challengeId, tags, responseListener);
        }
    }

    /**
     * Method used to submit a file response.
     * @param message  comment for that object
     * @param file  the file to submit
     */
    public void submitFile(String message, TypedFile file) {
        getView().showProgress();
        if(isRetry) {
            StellarChallenges.retryChallengeResponse(challengeId,responseId, message, file, retryListener);
        }
        else {
            StellarChallenges.submitChallengeResponse(challengeId, message, file, responseListener);
        }
    }

    /**
     * Despite its name, this only schedules the broadcast; new Handler() binds to the calling
     * thread's Looper, so the runnable runs on that thread after delayMillis, for example 3000 ms.
     */
    private void hideKeyboardDelayed() {
        // Notify after the configured delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastHelper.sendChallengeResponseEvent(context);
            }
        }, delayMillis);
    }

}
