/*
 * Callbacks the awards presenter uses to replace or extend the shown list and report errors;
 * totalRecords feeds the paging check.
 */
package com.prinevel.rewards.ui.awards;

import com.prinevel.rewards.core.StellarAwards;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

public interface AwardsView extends StellarListView {

    void showAwards(List<StellarAwards.Model.Award> awards, int totalRecords);

    void appendAwards(List<StellarAwards.Model.Award> awards, int totalRecords);

    void showError(String error);
}
