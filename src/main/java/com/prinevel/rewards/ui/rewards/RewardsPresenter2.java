/*
 * Fetches reward pages and reward categories through StellarRewards and passes the results to a
 * RewardsView2. Every first load, next-page load and refresh picks its request in the same order:
 * a category key with a limit, then a category key alone, then a category filter other than "All",
 * else the unfiltered list. Both listeners are fields, so each reply comes back here, and the base
 * class loading state decides where it goes: while loading more, a page is appended, and otherwise
 * it replaces the list. Failures go to the refresh, load-more or plain load handler.
 */
package com.prinevel.rewards.ui.rewards;

import android.text.TextUtils;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.uikit.widget.list.ListPresenter;

import java.util.List;

public class RewardsPresenter2<T extends RewardsView2> extends ListPresenter<T> {

    /**
     * Filter text; null, empty or "All" in any case leads to the unfiltered request.
     */
    protected String categoryFilter;
    /**
     * When set together with withLimit or categoryOnly, this key takes priority over
     * categoryFilter in every request.
     */
    protected String categoryKey;
    protected String sortDirection;
    protected String sortType;
    protected boolean withLimit;
    protected int limit;
    protected boolean categoryOnly;

    @Deprecated
    public RewardsPresenter2() {
    }

    public RewardsPresenter2(String filter, String sortType, String sortDirection) {
        this.categoryFilter = filter;
        this.sortDirection = sortDirection;
        this.sortType = sortType;
    }

    public RewardsPresenter2(String filter, String sortType, String sortDirection, boolean loadCategories) {
        this(filter, sortType, sortDirection);
        // Only this constructor sets the flag that makes loadData fetch categories.
        this.shouldLoadCategories = loadCategories;
    }

    public String getCategoryFilter() {
        return categoryFilter;
    }

    public void setCategoryFilter(String categoryFilter) {
        // Null leaves the current filter unchanged and an empty string becomes "All"; for example,
        // after "food", a call with null keeps "food" and a call with "" stores "All".
        if (categoryFilter != null) {
            if (categoryFilter.isEmpty()) {
                this.categoryFilter = "All";
            } else {
                this.categoryFilter = categoryFilter;
            }
        }
    }

    private boolean shouldLoadCategories;

    @Override
    public void loadData() {

        // Categories load with the first page only when the flag was set; refreshData and
        // refreshByCategory fetch them on every call.
        if (shouldLoadCategories) {
            loadCategories();
        }

        // Always requests page 1; later pages come from startLoading.
        if (categoryKey != null && withLimit) {
            StellarRewards.getRewards(1, sortType, sortDirection, categoryKey, withLimit, limit, rewardsListener);
        } else if (categoryKey != null && categoryOnly) {
            StellarRewards.getRewards(1, sortType, sortDirection, categoryKey, rewardsListener);
        }else if (!TextUtils.isEmpty(categoryFilter) && !categoryFilter.equalsIgnoreCase("All")) {
            StellarRewards.getRewards(1, sortType, sortDirection, rewardsListener, categoryFilter);
        } else {
            StellarRewards.getRewards(1, sortType, sortDirection, rewardsListener);
        }
    }

    public void loadCategories() {
        StellarRewards.getRewardCategories(categoriesListener);
    }

    @Override
    public void startLoading(int nextPage) {
        super.startLoading(nextPage);

        // Same branch order as loadData; withLimit is true in this branch, so the literal true
        // passes the same value.
        if (categoryKey != null && withLimit) {
            StellarRewards.getRewards(nextPage, sortType, sortDirection, categoryKey, true, limit, rewardsListener);
        } else if (categoryKey != null && categoryOnly) {
            // This branch requests nextPage by category key only.
            StellarRewards.getRewards(nextPage, sortType, sortDirection, categoryKey, rewardsListener);
        } else if (!TextUtils.isEmpty(categoryFilter) && !categoryFilter.equalsIgnoreCase("All")) {
            StellarRewards.getRewards(nextPage, sortType, sortDirection, rewardsListener, categoryFilter);
        } else {
            StellarRewards.getRewards(nextPage, sortType, sortDirection, rewardsListener);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // Categories are fetched again on every refresh, and each reply sends a fresh list to
        // showCategories.
        loadCategories();

        if (categoryKey != null && withLimit) {
            StellarRewards.refreshRewards(1, sortType, sortDirection, categoryKey, withLimit, limit, rewardsListener);
        } else if (categoryKey != null && categoryOnly) {
            StellarRewards.refreshRewards(1, sortType, sortDirection, categoryKey, rewardsListener);
        } else if (!TextUtils.isEmpty(categoryFilter) && !categoryFilter.equalsIgnoreCase("All")) {
            // The filtered refresh passes no page number, unlike the other three branches.
            StellarRewards.refreshRewards(categoryFilter, sortType, sortDirection, rewardsListener);
        } else {
            StellarRewards.refreshRewards(1, sortType, sortDirection, rewardsListener);
        }
    }

    public void refreshByCategory(String categoryFilter) {
        // Uses the argument rather than the stored categoryFilter and skips the branch order; the
        // fragment passes in the current filter.
        super.refreshData();

        loadCategories();

        StellarRewards.refreshRewards(categoryFilter, sortType, sortDirection, rewardsListener);
    }

    @Override
    public void onRefreshFailed(String error) {
        super.onRefreshFailed(error);
        getView().showLoadError(error);
    }

    @Override
    public void onRefreshSuccess(StellarData data) {
        super.onRefreshSuccess(data);
        StellarRewards.Model.Rewards rewards = (StellarRewards.Model.Rewards) data;

        // A reply without a list counts as a failed load with an empty message.
        if (rewards.getRewards() != null) {
            getView().showRewards((List<StellarRewards.Model.Reward>) rewards.getRewards(), rewards.getTotalEntries());
        } else {
            onLoadFailed("");
        }
    }

    @Override
    public void onLoadError(String error) {
        super.onLoadError(error);
        getView().showLoadError(error);
    }

    @Override
    public void onDataLoaded(StellarData data) {
        super.onDataLoaded(data);
        StellarRewards.Model.Rewards rewards = (StellarRewards.Model.Rewards) data;

        // A page without a list is dropped with no callback to the view.
        if (rewards.getRewards() != null) {
            getView().appendRewards((List<StellarRewards.Model.Reward>) rewards.getRewards(), rewards.getTotalEntries());
        }
    }

    public void onCategoriesFailed(String error) {
        getView().showCategoryError(error);
    }

    public void onCategoriesReceived(StellarRewards.Model.Categories categories) {
        // Only a non-null list reaches the view, and showCategories inserts its extra entries into
        // that same list.
        if (categories.getCategories() != null) {
            getView().showCategories((List<StellarRewards.Model.Category>) categories.getCategories());
        }
    }

    /**
     * Null category data from a success is dropped; failures go to the view's showCategoryError.
     */
    protected StellarRewards.CategoriesReceivedListener categoriesListener = new StellarRewards.CategoriesReceivedListener() {
        @Override
        public void success(StellarRewards.Model.Categories data) {
            handleCategories(data);
        }

        @Override
        public void failure(String error) {
            onCategoriesFailed(error);
        }

        public void handleCategories(StellarRewards.Model.Categories categories) {
            if (categories != null) {
                onCategoriesReceived(categories);
            }
        }
    };

    protected StellarRewards.RewardsReceivedListener rewardsListener = new StellarRewards.RewardsReceivedListener() {
        @Override
        public void success(StellarRewards.Model.Rewards data) {
            handleRewards(data);
        }

        @Override
        public void failure(String error) {
            // Failure routing follows the base class state: refresh first, then isLoadingMore,
            // else a plain load failure.
            if (isRefreshing()) {
                onRefreshFailed(error);
            } else if (isLoadingMore()) {
                onLoadError(error);
            } else {
                onLoadFailed(error);
            }
        }

        public void handleRewards(StellarRewards.Model.Rewards rewards) {
            // A null success reply triggers no callback at all.
            if (rewards != null) {
                // While isLoadingMore holds, results are appended as a further page; otherwise
                // they replace the list.
                if (isLoadingMore()) {
                    onDataLoaded(rewards);
                } else {
                    onRefreshSuccess(rewards);
                }
            }
        }
    };
}
