/*
 * Turns paged challenge list requests into view updates for a ChallengeListView. loadData fetches
 * page 1, refreshData refetches page 1, and startLoading fetches any page. Each request is sent
 * with or without a category, depending on whether one was given. Every result comes back through
 * the shared challengesListener. The listener uses the base ListPresenter's
 * isRefreshing/isLoadingMore state to pick the success or failure hook. Those hooks filter the
 * challenges with ChallengeUtils and pass them to the view.
 */
package com.prinevel.challenge.ui.challenge;

import android.content.Context;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeUtils;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.uikit.helper.StringUtils;
import com.prinevel.uikit.widget.list.ListPresenter;

import java.util.List;

public class ChallengeListPresenter<T extends ChallengeListView> extends ListPresenter<T> {

    private Context context;
    private String sortType;
    private String sortDirection;
    /**
     * Set only by the four-argument constructor; the three-argument one leaves it null, so
     * requests then use the overloads without a category.
     */
    private String category;

    public ChallengeListPresenter(Context context, String sortType, String sortDirection) {
        this.context=context;
        this.sortType=sortType;
        this.sortDirection=sortDirection;
    }

    public ChallengeListPresenter(Context context, String category, String sortType, String sortDirection) {
        this.context=context;
        this.category=category;
        this.sortType=sortType;
        this.sortDirection=sortDirection;
    }

    /**
     * One listener serves every request, so it cannot tell which call a result belongs to; it
     * routes on the base presenter's current loading state instead.
     */
    protected StellarChallenges.ChallengesReceivedListener challengesListener = new StellarChallenges.ChallengesReceivedListener() {
        @Override
        public void success(StellarChallenges.Model.Challenges obj) {
            handleChallenges(obj);

        }

        /**
         * Method that is called if the Challenges list api fails.
         * @param error  any error message.
         */
        @Override
        public void failure(String error) {
            // The checks run in a fixed order: a failure while refreshing goes to
            // showRefreshError, while loading more to showLoadError, and anything else (such as
            // the first load) to the base onLoadFailed.
            if(isRefreshing()){
                onRefreshFailed(error);
            }else if(isLoadingMore()){
                onLoadError(error);
            }else {
                onLoadFailed(error);
            }
        }

        /**
         * Method that is called onChallengesReceived for the Presenter to handle logic.
         * @param challenges all the challenges list received from the api.
         */
        public void handleChallenges(StellarChallenges.Model.Challenges challenges){
            // A null payload is dropped, so the view gets no callback and the base state is not
            // advanced for that request.
            if (challenges != null) {

                    // Only an appended page goes through onDataLoaded; the first load and
                    // refreshes both go through onRefreshSuccess.
                    if (isLoadingMore()) {
                        onDataLoaded(challenges);
                    } else {
                        onRefreshSuccess(challenges);
                    }
            }
        }
    };

    @Override
    public void loadData() {
        // Page 1 is always requested here; later pages come only from startLoading.
        if(StringUtils.isBlank(category)){
            StellarChallenges.getChallenges(true,1, sortType, sortDirection, challengesListener);
        }
        else {
            StellarChallenges.getChallenges(true,1, sortType, sortDirection, category, challengesListener);
        }
    }

    @Override
    public void refreshData() {
        // The base class bookkeeping runs before the network request is issued.
        super.refreshData();
        if(StringUtils.isBlank(category)){
            StellarChallenges.refreshChallenges(true,1, sortType, sortDirection, challengesListener);
        }
        else {
            StellarChallenges.refreshChallenges(true,1, sortType, sortDirection, category, challengesListener);
        }
    }

    @Override
    public void startLoading(int page) {
        super.startLoading(page);
        if(StringUtils.isBlank(category)){
            // The page number comes from the base list paging logic; for example page 3 requests
            // the third page with the same sort and category.
            StellarChallenges.getChallenges(true, page, sortType, sortDirection, challengesListener);
        }
        else {
            StellarChallenges.getChallenges(true, page, sortType, sortDirection, category, challengesListener);
        }
    }

    @Override
    public void onRefreshFailed(String error) {
        super.onRefreshFailed(error);
        getView().showRefreshError(error);
    }

    @Override
    public void onRefreshSuccess(StellarData data) {
        super.onRefreshSuccess(data);
        StellarChallenges.Model.Challenges challenges = (StellarChallenges.Model.Challenges) data;
        // The total passed on is getTotalEntries from the unfiltered response, so it can be larger
        // than the size of the filtered list.
        List<StellarChallenges.Model.Challenge> filteredChallenges = ChallengeUtils.filterChallenges(context,(List) challenges.getChallenges());
        getView().showLoadedChallenges(filteredChallenges, challenges.getTotalEntries());
    }

    @Override
    public void onLoadError(String error) {
        super.onLoadError(error);
        getView().showLoadError(error);
    }

    @Override
    public void onDataLoaded(StellarData data) {
        super.onDataLoaded(data);
        StellarChallenges.Model.Challenges challenges = (StellarChallenges.Model.Challenges) data;
        List<StellarChallenges.Model.Challenge> filteredChallenges = ChallengeUtils.filterChallenges(context,(List) challenges.getChallenges());
        // Pages that are loaded on later go to showRefreshedChallenges, while onRefreshSuccess
        // uses showLoadedChallenges.
        getView().showRefreshedChallenges(filteredChallenges, challenges.getTotalEntries());
    }
}
