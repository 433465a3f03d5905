/*
 * Hosts a tabbed rewards screen whose pager shows a rewards list, an optional awards list and a
 * redemptions list. The showAwards and showFilter flags come from XML attributes in onInflate, and
 * showAwards also comes from the fragment arguments in onAttach. createPagerAdapter then hands
 * showAwards to RewardsTabAdapter, which fixes the page count and decides what page 1 holds. The
 * adapter is an inner class, so it also reads showFilter and the fragment arguments from the
 * enclosing fragment whenever it builds a page.
 */
package com.prinevel.rewards.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.prinevel.rewards.ResourceIds;
import com.prinevel.rewards.ui.awards.StellarAwardsListFragment;
import com.prinevel.rewards.ui.redemptions.RedemptionsFragment;
import com.prinevel.rewards.ui.rewards.RewardsListFragment;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.widget.BaseTabPagerFragment;

public class StellarRewardsPageFragment extends BaseTabPagerFragment implements AnalyticsManager.ScreenNameProvider {

    /**
     * Read only from the show_filter XML attribute; when true the rewards page gets a filter_on
     * argument.
     */
    protected boolean showFilter;
    protected boolean showAwards;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getBoolean yields false when the key is absent, so arguments without
            // show_awards turn the awards tab off.
            showAwards = arguments.getBoolean("show_awards");
        }
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.styleable.StellarRewardsPageFragment);
        showAwards = a.getBoolean(ResourceIds.styleable.StellarRewardsPageFragment_show_awards, false);
        showFilter = a.getBoolean(ResourceIds.styleable.StellarRewardsPageFragment_show_filter, false);
        // The TypedArray must be recycled after reading so its attribute storage can be reused.
        a.recycle();
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        // The current showAwards value is copied into the adapter here, so changing the field
        // later does not change the tabs of an existing adapter.
        return new RewardsTabAdapter(getChildFragmentManager(), getContext(), showAwards);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager.setPagingEnabled(true);
    }


    @Override
    protected String getPageTitle(int position) {
        // Titles come from a string array indexed by tab position; a position past the array's end
        // throws ArrayIndexOutOfBoundsException.
        return getResources().getStringArray(ResourceIds.array.screen_rewards_fragment)[position];
    }

    @Override
    public int getScreenName() {
        return ResourceIds.string.screen_rewards_available_list;
    }

    protected RewardsListFragment createRewardsFragment() {
        return new RewardsListFragment();
    }

    protected StellarAwardsListFragment createAwardsFragment() {
        return new StellarAwardsListFragment();
    }

    protected RedemptionsFragment createRedemptionsFragment() {
        return new RedemptionsFragment();
    }

    protected class RewardsTabAdapter extends FragmentPagerAdapter {

        private final int pageCount;
        private Context context;
        private boolean showAwards;

        public RewardsTabAdapter(FragmentManager fm, Context context, boolean showAwards) {
            super(fm);
            this.context = context;
            this.showAwards = showAwards;
            // Example: showAwards true gives 3 pages (rewards, awards, redemptions) and false
            // gives 2 (rewards, redemptions), so position 2 is only requested when awards are
            // shown.
            pageCount = showAwards ? 3 : 2;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position outside 0 to 2, which the default branch only logs.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    Fragment scrollListFragment = createRewardsFragment();
                    // The rewards page gets a fresh bundle rather than this fragment's arguments,
                    // carrying at most filter_on and category_filter.
                    Bundle bundle = new Bundle();
                    if (showFilter) {
                        // filter_on is added only when true, so when filtering is off the child
                        // finds no key at all rather than a false value.
                        bundle.putBoolean("filter_on", showFilter);
                    }
                    if (getArguments() != null) {
                        String category = getArguments().getString("category_filter");
                        if (category != null) {
                            bundle.putString("category_filter", category);
                        }
                    }
                    scrollListFragment.setArguments(bundle);
                    fragment = scrollListFragment;
                    break;
                case 1:
                    // Page 1 is the awards list when awards are shown and the redemptions list
                    // otherwise, matching the page count set in the constructor.
                    if (showAwards) {
                        fragment = createAwardsFragment();
                    } else {
                        fragment = createRedemptionsFragment();
                    }
                    // Awards and redemptions pages receive this fragment's own arguments, which
                    // may be null.
                    fragment.setArguments(getArguments());
                    break;
                case 2:
                    fragment = createRedemptionsFragment();
                    fragment.setArguments(getArguments());
                    break;
                default:
                    Log.e("RewardsTabAdapter", "ERROR! Unknown page position!");
                    break;
            }
            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Returned for any position that has no matching case.
            String title = "Tab Title";
            switch (position) {
                case 0:
                    title = context.getString(ResourceIds.string.rewards_tab_label);
                    break;
                case 1:
                    if (showAwards) {
                        title = context.getString(ResourceIds.string.awarded_tab_label);
                    } else {
                        title = context.getString(ResourceIds.string.redemptions_tab_label);
                    }
                    break;
                case 2:
                    title = context.getString(ResourceIds.string.redemptions_tab_label);
                    break;
            }
            return title;
        }
    }
}
