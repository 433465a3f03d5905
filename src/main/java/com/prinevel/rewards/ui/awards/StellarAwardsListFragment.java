/*
 * Displays the awards list: the presenter comes from newAwardsPresenter, the first showAwards
 * builds the adapter and divider, later calls refill it, and appended pages are added at the end.
 * Tapping a row starts the reward detail screen with the award id, reward id and status as extras.
 * newAwardsPresenter and createAdapter are the hooks for substituting custom classes.
 */
package com.prinevel.rewards.ui.awards;

import android.content.Intent;
import android.util.Log;

import com.prinevel.rewards.ResourceIds;
import com.prinevel.rewards.core.StellarAwards;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.widget.DividerDecoration;
import com.prinevel.uikit.widget.list.ScrollListFragment;

import java.util.List;

/**
 * Screen showing a list of {@link com.prinevel.rewards.core.StellarAwards.Model.Award}
 *
 * To customize the behavior:
 * <li> Supply or override an {@link AwardsPresenter} or {@link AwardsAdapter}
 * </li>
 *
 */
public class StellarAwardsListFragment extends ScrollListFragment implements AwardsView,
        AnalyticsManager.ScreenNameProvider{

    protected AwardsAdapter adapter;

    /**
     * The action string is resolved through IntentActions for the current activity; the receiving
     * screen reads the REWARD_ID, AWARD_ID and AWARD_STATUS extras.
     */
    protected AwardsAdapter.OnAwardClickListener clickListener = new AwardsAdapter.OnAwardClickListener(){

        @Override
        public void onAwardClick(int awardId, int rewardId, String status) {
            Intent intent = new Intent(IntentActions.RewardActions.getRewardDetailsAction(getActivity()));
            intent.putExtra("REWARD_ID", rewardId);
            intent.putExtra("AWARD_ID", awardId);
            intent.putExtra("AWARD_STATUS", status);

            startActivity(intent);
        }
    };

    @Override
    protected Presenter createPresenter() {
        return newAwardsPresenter();
    }

    @Override
    public void showAwards(List<StellarAwards.Model.Award> rewards, int totalRecords) {
        checkLoadMore(totalRecords);
        // The adapter and divider are created once, so later refreshes only swap the data and do
        // not stack extra decorations.
        if(adapter==null){
            adapter = createAdapter(rewards);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerDecoration(getActivity(),ResourceIds.drawable.line_divider));
        } else {
            adapter.clear();
            adapter.addAll(rewards);
        }
    }

    /**
     * Errors reaching this screen are not displayed; a subclass can override this to show them.
     */
    @Override
    public void showError(String error) {

    }

    @Override
    public void appendAwards(List<StellarAwards.Model.Award> rewards, int totalRecords) {
        checkLoadMore(totalRecords);
        // An append arriving before the first showAwards has no adapter to receive it, so that
        // page is only logged.
        if(adapter!=null){
            adapter.addAll(rewards);
        } else {
            Log.e("AwardsList", "ERROR: Awards Adapter == NULL during Append!");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return ResourceIds.layout.stellar_fragment_stellar_list;
    }


    protected AwardsPresenter newAwardsPresenter(){
        return new AwardsPresenter();
    }

    @Override
    public int getScreenName() {
        return ResourceIds.string.screen_awards_list;
    }

    protected AwardsAdapter createAdapter(List<StellarAwards.Model.Award> rewards){
        return new AwardsAdapter(rewards, clickListener);
    }
}
