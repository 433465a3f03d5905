package com.prinevel.rewards.ui.redemptions;

import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

/**
 * Screen side of the redemptions presenter: showRedemptions replaces the list, appendRedemptions
 * adds a page, and showError reports a failure message.
 */
public interface RedemptionsView extends StellarListView {

	public void showError(String error);

    public void showRedemptions(List<StellarRewards.Model.Redemption> redemptions, int totalEntries);

    public void appendRedemptions(List<StellarRewards.Model.Redemption> redemptions, int totalEntries);

}
