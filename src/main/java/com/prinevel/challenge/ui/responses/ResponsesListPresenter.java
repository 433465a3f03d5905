/*
 * Loads a challenge's responses page by page for a ResponsesView and routes each reply to the
 * right list callback. loadData, refreshData and startLoading all send their requests with the
 * same challenge id, session token and language code. They all share one responseListener, which
 * uses the base ListPresenter's refreshing and load-more flags to decide whether a reply replaces
 * the list, is appended to it, or is reported as an error. Successful replies are filtered through
 * ChallengeUtils before the view sees them.
 */
package com.prinevel.challenge.ui.responses;

import android.content.Context;
import android.util.Log;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeUtils;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.summary.core.StellarSummary;
import com.prinevel.uikit.widget.list.ListPresenter;

import java.util.List;

/**
 * Presenter for handling the view that shows the list of responses for a challenge
 */
public class ResponsesListPresenter<T extends ResponsesView> extends ListPresenter<T> {

    /**
     * These are passed unchanged to every StellarChallenges request; with the one-argument
     * constructor they stay null.
     */
    private String challengeId;
    private String sessionToken;
    private String languageCode;
    /**
     * Used only to filter responses through ChallengeUtils.
     */
    private Context context;

    public ResponsesListPresenter(Context context){
        this.context = context;
    }

    public ResponsesListPresenter(Context context, String challengeId, String sessionToken, String languageCode){
        this(context);
        this.challengeId = challengeId;
        this.sessionToken = sessionToken;
        this.languageCode = languageCode;
    }

    /**
     * Requests page 1. The reply goes to onRefreshSuccess unless isLoadingMore() is true when it
     * arrives.
     */
    @Override
    public void loadData() {
        StellarChallenges.getResponses(1,  challengeId,
                sessionToken, languageCode, responseListener);

    }


    /**
     * The base class's refresh step runs first; then page 1 is fetched again through
     * refreshResponses rather than getResponses.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        StellarChallenges.refreshResponses(1, challengeId,
                sessionToken, languageCode, responseListener);

    }


    /**
     * Fetches the given page after the base class handles it. A success while isLoadingMore() is
     * true is passed to onDataLoaded.
     */
    @Override
    public void startLoading(int page) {
        super.startLoading(page);
        StellarChallenges.getResponses(page,  challengeId,
                sessionToken, languageCode, responseListener);
    }

    /**
     * The summary result is only logged. refreshData() runs right after the summary request is
     * sent and does not wait for it.
     */
    public void loadSummary() {
        StellarSummary.refreshSummary(new StellarSummary.SummaryReceivedListener() {
            @Override
            public void success(StellarSummary.Model.Summary data) {
                handleSummary(data);
            }

            @Override
            public void failure(String error) {
               Log.e("ResponsesListPresenter", error);
            }

            public void handleSummary(StellarSummary.Model.Summary summary) {
                Log.d("ResponsesListPresenter", "Summary Refreshed");
            }
        });
        refreshData();

    }

    /**
     * One listener serves all three request kinds, so it tells them apart by the base class's
     * flags at the moment the reply arrives.
     */
    private StellarChallenges.ResponsesReceivedListener responseListener = new StellarChallenges.ResponsesReceivedListener() {
        @Override
        public void success(StellarChallenges.Model.Responses data) {
            handleResponses(data);
        }

        @Override
        public void failure(String error) {
            // Refresh takes precedence. If both flags are set, onRefreshFailed is called; if
            // neither is set, the error counts as a failed first load.
            if(isRefreshing()){
                onRefreshFailed(error);
            }else if(isLoadingMore()){
                onLoadError(error);
            }else{
                onLoadFailed(error);
            }
        }

        public void handleResponses(StellarChallenges.Model.Responses responses) {
            // A null reply is dropped, and neither the success nor the failure path runs for it.
            if(responses != null) {
                if(isLoadingMore())
                    onDataLoaded(responses);
                else onRefreshSuccess(responses);
            }
        }
    };
    @Override
    public void onRefreshFailed(String error){
        super.onRefreshFailed(error);
        // ResponsesView's default showRefreshError forwards to onLoadError, unless the view
        // overrides it.
        getView().showRefreshError(error);
    }

    @Override
    public void onRefreshSuccess(StellarData data) {
        super.onRefreshSuccess(data);
        StellarChallenges.Model.Responses responses = (StellarChallenges.Model.Responses) data;
        // If the response list is null, the view is not told about the refresh at all.
        if(responses.getResponses() != null) {
            List<StellarChallenges.Model.Response> filteredResponses = ChallengeUtils.filterResponses(context, (List<StellarChallenges.Model.Response>) responses.getResponses());
            // totalEntries is the server's count and is not reduced when filterResponses removes
            // items.
            getView().showRefreshedResponses(filteredResponses, responses.getTotalEntries());
        }
    }
    @Override
    public void onLoadError(String error){
        super.onLoadError(error);
        getView().showLoadError(error);

    }
    @Override
    public void onDataLoaded(StellarData data){
        super.onDataLoaded(data);
        StellarChallenges.Model.Responses responses = (StellarChallenges.Model.Responses) data;
        if(responses.getResponses() != null) {
            // Filtered the same way as in onRefreshSuccess, but passed to showLoadedResponses
            // instead.
            List<StellarChallenges.Model.Response> filteredResponses = ChallengeUtils.filterResponses(context, (List<StellarChallenges.Model.Response>) responses.getResponses());
            getView().showLoadedResponses(filteredResponses, responses.getTotalEntries());
        }
    }

}
