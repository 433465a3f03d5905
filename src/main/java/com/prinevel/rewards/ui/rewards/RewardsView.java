/*
 * Callbacks a single-reward presenter drives: the loaded reward, a redemption result, and load or
 * redemption error messages.
 */
package com.prinevel.rewards.ui.rewards;

import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.uikit.architecture.state.DataView;

public interface RewardsView extends DataView {

    void showReward(StellarRewards.Model.Reward reward);

    void showRedemptionResponse(StellarRewards.Model.RewardResponse rewardResponse);

    void showLoadError(String error);

    void showRedemptionError(String error);

}
