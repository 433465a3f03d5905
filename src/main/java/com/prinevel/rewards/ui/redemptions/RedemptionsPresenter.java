/*
 * Loads redemption pages through StellarRewards and hands them to a RedemptionsView, filtered by
 * an optional category and redemption status. loadData and refreshData ask for page 1, and
 * startLoading asks for a given page; all of them report to the single responseListener. That
 * listener checks the base class's refreshing and loading-more flags to decide whether a result
 * replaces the list through showRedemptions or is appended through appendRedemptions, and which
 * failure hook runs.
 */
package com.prinevel.rewards.ui.redemptions;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.summary.core.StellarSummary;
import com.prinevel.uikit.widget.list.ListPresenter;

import java.util.List;

public class RedemptionsPresenter<T extends RedemptionsView> extends ListPresenter<T> {

    private StellarRewards.RedemptionStatus redemptionStatus;
    /**
     * Null means no category filter; with the no-argument constructor both filters stay null.
     */
    private String categoryFilter = null;


    public RedemptionsPresenter() {
    }

    public RedemptionsPresenter(String categoryFilter, StellarRewards.RedemptionStatus redemptionStatus) {
        this.categoryFilter = categoryFilter;
        this.redemptionStatus = redemptionStatus;

    }

    @Override
    public void loadData() {
        String category = categoryFilter != null ? categoryFilter : null;
        StellarRewards.getRedemptions(1, category, redemptionStatus, responseListener);
    }

    @Override
    public void startLoading(int pageStarting) {
        super.startLoading(pageStarting);
        String category = categoryFilter != null ? categoryFilter : null;
        StellarRewards.getRedemptions(pageStarting, category, redemptionStatus, responseListener);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        String category = categoryFilter != null ? categoryFilter : null;
        // Uses refreshRedemptions rather than getRedemptions, after the base class has marked the
        // refresh as started.
        StellarRewards.refreshRedemptions(1, category, redemptionStatus, responseListener);
    }

    public void refreshWithSummary() {
        // Call summary to sync up, then refresh data
        StellarSummary.refreshSummary(new StellarSummary.SummaryReceivedListener() {
            @Override
            public void success(StellarSummary.Model.Summary data) {
                onSummary(data);
            }

            @Override
            public void failure(String error) {

            }
            public void onSummary(StellarSummary.Model.Summary summary){

            };
        });
        // Called right after the summary request is sent, without waiting for its callbacks.
        refreshData();
    }

    @Override
    public void onRefreshFailed(String error) {
        super.onRefreshFailed(error);
        getView().showError(error);
    }

    @Override
    public void onRefreshSuccess(StellarData data) {
        super.onRefreshSuccess(data);
        StellarRewards.Model.Responses responses = (StellarRewards.Model.Responses) data;
        if (responses.getResponses() != null) {
            // Replaces the whole list; a response whose list is null leaves the view unchanged.
            getView().showRedemptions((List) responses.getResponses(), responses.getTotalEntries());
        }
    }

    @Override
    public void onLoadError(String error) {
        super.onLoadError(error);
        getView().showError(error);
    }

    @Override
    public void onDataLoaded(StellarData data) {
        super.onDataLoaded(data);
        StellarRewards.Model.Responses responses = (StellarRewards.Model.Responses) data;
        if (responses.getResponses() != null) {
            // Adds the page after the rows already shown.
            getView().appendRedemptions((List) responses.getResponses(), responses.getTotalEntries());
        }
    }

    protected StellarRewards.ResponsesReceivedListener responseListener = new StellarRewards.ResponsesReceivedListener() {
        @Override
        public void success(StellarRewards.Model.Responses data) {
            onResponses(data);
        }

        @Override
        public void failure(String error) {
            // Failures are routed by state: a refresh goes to onRefreshFailed, a next-page load
            // goes to onLoadError, and any other load goes to onLoadFailed.
            if (isRefreshing()) {
                onRefreshFailed(error);
            } else {
                if (isLoadingMore()) {
                    onLoadError(error);
                } else {
                    onLoadFailed(error);
                }
            }
        }

        public void onResponses(StellarRewards.Model.Responses data) {
            // A null response is ignored. While loading more, the data goes to onDataLoaded and is
            // appended; otherwise, as after loadData or refreshData, it goes to onRefreshSuccess
            // and replaces the list.
            if (data != null) {
                if (isLoadingMore()) {
                    onDataLoaded(data);
                } else {
                    onRefreshSuccess(data);
                }
            }
        }
    };
}
