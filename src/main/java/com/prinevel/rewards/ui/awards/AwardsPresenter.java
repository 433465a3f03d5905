/*
 * Fetches awards of type "reward" with status "awarded" page by page through StellarAwards and
 * pushes them to an AwardsView. One shared listener serves the first load, paging and refresh; the
 * inherited isRefreshing and isLoadingMore flags decide whether a response replaces the list or is
 * appended, and which failure hook runs. Subclasses change what is fetched by overriding loadData
 * and the request methods.
 */
package com.prinevel.rewards.ui.awards;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.rewards.core.StellarAwards;
import com.prinevel.uikit.widget.list.ListPresenter;

/**
 * Presenter for Stellar Awards List.
 *
 * By default it loads the awards of type "reward" with status "awarded", page by page.
 *
 * When more customization is required subclasses can override the {@link #loadData()} method to fetch the corresponding
 * set of awards.
 * @param <T> view showing the awards
 */


public class AwardsPresenter<T extends AwardsView> extends ListPresenter<T>{

    /** Listener for incoming awards */
    protected StellarAwards.RewardAwardsReceivedListener awardsListener = new StellarAwards.RewardAwardsReceivedListener() {
        @Override
        public void success(StellarAwards.Model.Awards awards) {
            handleAwards(awards);
        }

        @Override
        public void failure(String error) {
            // A failed refresh goes to onRefreshFailed and a failed page to onLoadError, both of
            // which show the error on the view; any other failure, such as the first load, goes to
            // the inherited onLoadFailed.
            if (isRefreshing()) {
                onRefreshFailed(error);
            } else if (isLoadingMore()) {
                onLoadError(error);
            } else {
                onLoadFailed(error);
            }
        }

        @SuppressWarnings("ConstantConditions")
        public void handleAwards(StellarAwards.Model.Awards awardsResponse){
            // A null response is dropped with no callback to the view.
            if(awardsResponse!=null){
                // The first load is not a load-more, so it takes the refresh path and replaces the
                // list just as a refresh does.
                if(isLoadingMore()){
                    onDataLoaded(awardsResponse);
                } else {
                    onRefreshSuccess(awardsResponse);
                }
            }
        }
    };

    @Override
    public void loadData() {
        // The first load always asks for page 1 via getAwards, whereas refreshData uses
        // refreshAwards for the same page.
        StellarAwards.getAwards(1, "reward", "awarded", awardsListener);
    }

    @Override
    public void startLoading(int forPage) {
        super.startLoading(forPage);
        StellarAwards.getAwards(forPage, "reward", "awarded", awardsListener);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        StellarAwards.refreshAwards(1, "reward", "awarded", awardsListener);
    }

    @Override
    public void onRefreshFailed(String error) {
        super.onRefreshFailed(error);
        getView().showError(error);
    }

    @Override
    public void onRefreshSuccess(StellarData data) {
        super.onRefreshSuccess(data);
        StellarAwards.Model.Awards awardsResponse = (StellarAwards.Model.Awards)data;

        // A refresh returning no list reports a load failure with an empty message, while a null
        // list in onDataLoaded is simply skipped.
        if(awardsResponse.getAwards()!=null){
            getView().showAwards(awardsResponse.getAwards(), awardsResponse.getTotalEntries());
        } else {
            onLoadFailed("");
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
        StellarAwards.Model.Awards awardsResponse = (StellarAwards.Model.Awards)data;

        if(awardsResponse.getAwards()!=null){
            getView().appendAwards(awardsResponse.getAwards(), awardsResponse.getTotalEntries());
        }
    }

}
