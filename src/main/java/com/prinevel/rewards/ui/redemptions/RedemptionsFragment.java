/*
 * Shows the user's redemptions as a paged, refreshable list, connecting a RedemptionsPresenter to
 * a RedemptionsAdapter. The presenter is built from the category and redemption status in the
 * fragment arguments. It pushes results back through showRedemptions, which replaces the list, and
 * appendRedemptions, which adds a further page. A local broadcast on the redemption event action
 * starts a refresh with the spinner showing. Tapping a row records the redemption, its view and
 * its position, then opens the redemption details screen; the shared-element hooks read those
 * recorded values.
 */
package com.prinevel.rewards.ui.redemptions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.prinevel.rewards.ResourceIds;
import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.widget.DividerDecoration;
import com.prinevel.uikit.widget.list.ScrollListFragment;

import java.util.List;

public class RedemptionsFragment extends ScrollListFragment implements RedemptionsView {
    /**
     * Built in onCreate, before any adapter exists, so every adapter created by showRedemptions
     * receives it.
     */
    protected RedemptionsAdapter.OnRedemptionClickListener listener;
    protected RedemptionsAdapter adapter;
    /**
     * Set by the last row click; the shared-element hooks dereference it, so they expect a click
     * to have happened first.
     */
    protected StellarRewards.Model.Redemption redemption;
    protected View clickedView;

	@Override
	protected Presenter createPresenter() {
		return createRedemptionsPresenter();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = createItemClickListener();
        // Registered in onCreate and unregistered in onDestroy through the same activity's
        // manager, so the receiver stays active for the whole fragment lifetime.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("redemption_event_action"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The spinner is switched on here and switched off by showRedemptions when the
            // refreshed page arrives.
            mSwipeRefreshLayout.setRefreshing(true);
            ((RedemptionsPresenter) getPresenter()).refreshWithSummary();
        }
    };

    protected RedemptionsAdapter.OnRedemptionClickListener createItemClickListener() {
        // Used for shared element transitions.
		return new RedemptionsAdapter.OnRedemptionClickListener() {
            @Override
            public void onRedemptionClick(StellarRewards.Model.Redemption redemptionClicked, View view, int position) {
                redemption = redemptionClicked;
                clickedView = view;
                // transitionPosition is inherited and keeps the tapped row's position for the
                // transition.
                transitionPosition = position;

                Intent listIntent = new Intent(IntentActions.RewardActions.getRewardRedemptionDetailsAction(getActivity()));
                // The details screen receives only the redemption id.
                listIntent.putExtra("REDEMPTION_ID", redemptionClicked.getId());
                startActivity(listIntent);
            }
        };
    }

	@Override
	protected int getContentLayoutId() {
		return ResourceIds.layout.stellar_fragment_stellar_list;
	}

	protected RedemptionsPresenter createRedemptionsPresenter() {
		RedemptionsPresenter presenter;
		if (getArguments() != null) {
            String categoryFilter = getArguments().getString("category_extras");
			// Either value is null when its key is absent; without any arguments, the no-argument
			// presenter leaves both filters unset.
			StellarRewards.RedemptionStatus redemptionStatus = (StellarRewards.RedemptionStatus) getArguments().getSerializable("redemption_status_extras");
			presenter = new RedemptionsPresenter(categoryFilter, redemptionStatus);
		} else {
			presenter = new RedemptionsPresenter();
		}
		return presenter;
	}

	@Override
	public void showRedemptions(List<StellarRewards.Model.Redemption> redemptions, int totalEntries) {
        // checkLoadMore receives the total entry count reported with this page before the list is
        // changed.
        checkLoadMore(totalEntries);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
		// The first result creates the adapter, its empty text and the divider. Later results
		// clear and refill the same adapter, so the divider decoration is added only once.
		if (adapter == null) {
            adapter = createAdapter(redemptions);
            adapter.setEmptyTextResId(ResourceIds.string.empty_redemptions);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerDecoration(getActivity(), ResourceIds.drawable.line_divider));
        } else {
            adapter.clear();
            adapter.addAll(redemptions);
        }
	}

    @Override
	public void showError(String message) {
		Log.e("RedemptionsList", message);
	}

    @Override
    public void appendRedemptions(List<StellarRewards.Model.Redemption> redemptions, int totalEntries) {
        checkLoadMore(totalEntries);
        if (adapter != null) {
            // An appended page needs the adapter created by an earlier showRedemptions; without it
            // the page is dropped and an error is logged.
            adapter.addAll(redemptions);
        } else {
            Log.e("RedemptionsList", "ERROR: Rewards Adapter == NULL during Append!");
        }
    }

	@Override
	public int getScreenName() {
		return ResourceIds.string.screen_redemptions_list;
	}

	@Override
	protected void captureSharedElementValues(Intent intent) {
		intent.putExtra("shared_element_challenge_image", redemption.getThumbImageUrl());
        intent.putExtra("redemption_status", redemption.getStatus());
	}

    @Override
    protected View[] getSharedElementViews() {
        // Both views are looked up inside the tapped row, so that row's thumbnail and status icon
        // take part in the transition.
        View thumbView = clickedView.findViewById(ResourceIds.id.thumb_image_view);
        View statusView = clickedView.findViewById(ResourceIds.id.status_image_view);
        return new View[]{thumbView, statusView};
    }

    protected RedemptionsAdapter createAdapter(List<StellarRewards.Model.Redemption> redemptions) {
        return new RedemptionsAdapter(redemptions, listener);
    }
}
