/*
 * Callbacks a rewards list screen implements so that RewardsPresenter2 can deliver a first or
 * refreshed page, later pages, the category list, and load or category errors.
 */
package com.prinevel.rewards.ui.rewards;

import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

public interface RewardsView2 extends StellarListView {

    void showLoadError(String error);

    void showCategories(List<StellarRewards.Model.Category> categories);

    void showRewards(List<StellarRewards.Model.Reward> rewardList, int totalEntries);

    void showCategoryError(String error);

    void appendRewards(List<StellarRewards.Model.Reward> rewards, int totalEntries);
}
