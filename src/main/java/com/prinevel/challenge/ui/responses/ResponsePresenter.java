/*
 * Loads one challenge response by id and passes it to a ResponseView. loadData asks
 * StellarChallenges to refresh the response, and the listener field sends its callback to
 * onLoadSuccess or onLoadFailed. Those first update the LoadingPresenter base, then call
 * showResponse or showError on the view.
 */
package com.prinevel.challenge.ui.responses;

import android.content.Context;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

public class ResponsePresenter<T extends ResponseView> extends LoadingPresenter<T> {

    /**
     * Passed unchanged to StellarChallenges.refreshResponse on every load.
     */
    private int responseId;
    private boolean forceRefresh;

    public ResponsePresenter(Context context, int responseId, boolean forceRefresh) {
        this.responseId = responseId;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void loadData() {
        // responseListener is a field initializer, so it already exists before the constructor
        // body runs and before any loadData call.
        StellarChallenges.refreshResponse(responseId, forceRefresh, responseListener);
    }

    private StellarChallenges.ResponseReceivedListener responseListener = new StellarChallenges.ResponseReceivedListener() {
        @Override
        public void success(StellarChallenges.Model.Response result) {
            handleResponse(result);
        }

        @Override
        public void failure(String error) {
            onLoadFailed(error);
        }

        public void handleResponse(StellarChallenges.Model.Response response) {
            // A null result calls neither onLoadSuccess nor onLoadFailed.
            if(response != null) {
                onLoadSuccess(response);
            }
        }
    };

    @Override
    public void onLoadFailed(String errorMessage) {
        super.onLoadFailed(errorMessage);
        getView().showError(errorMessage);
    }

    @Override
    public void onLoadSuccess(StellarData stellarData) {
        super.onLoadSuccess(stellarData);

        // The cast relies on callers passing a Response, as handleResponse does.
        final StellarChallenges.Model.Response response = (StellarChallenges.Model.Response) stellarData;
        getView().showResponse(response);
    }
}
