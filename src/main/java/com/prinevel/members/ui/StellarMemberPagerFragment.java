/*
 * Shows three member list tabs, for all members, connections and received requests, in a
 * ViewPager, and passes refresh and search requests to them. createPagerAdapter builds the tab
 * adapter and keeps it in a field, and the adapter records each tab's fragment as it is created or
 * restored. onActivityResult and filterMembers reach the tabs through those recorded references,
 * skipping any that are still null, so both rely on createPagerAdapter having run first.
 */
package com.prinevel.members.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.prinevel.members.R;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.widget.BaseTabPagerFragment;

/**
 * Hosts the member list tabs (all, connections, received) in a ViewPager.
 */
public class StellarMemberPagerFragment extends BaseTabPagerFragment implements AnalyticsManager.ScreenNameProvider {

    /**
     * Set by createPagerAdapter; the refresh and filter paths read it without a null check.
     */
    protected MembersTabAdapter adapter;


    @Override
    protected PagerAdapter createPagerAdapter() {
        adapter = createTabAdapter();
        return adapter;
    }

    @Override
    protected String getPageTitle(int position) {
        // Titles come from a string array indexed by tab position, so the array needs an entry for
        // each of the three tabs.
        return getResources().getStringArray(R.array.screen_member_fragment)[position];
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9001 with a true should_refresh_fragments extra triggers a refresh; a
        // missing extra counts as false.
        if (requestCode == 9001) {
            if (data != null && data.getBooleanExtra("should_refresh_fragments", false)) {
                // All three tabs are refreshed, not just the visible one. A tab whose fragment has
                // not yet been instantiated yields null here and is skipped; it loads when created.
                if (adapter.getAllFragment() != null) adapter.getAllFragment().startRefresh();
                if (adapter.getConnectionsFragment() != null) adapter.getConnectionsFragment().startRefresh();
                if (adapter.getReceivedFragment() != null) adapter.getReceivedFragment().startRefresh();
            }
        }
    }

    /**
     * The same query goes to every tab so that switching tabs keeps the filter. A tab fragment
     * that does not exist yet is skipped.
     */
    public void filterMembers(String query) {
        if (adapter.getAllFragment() != null) adapter.getAllFragment().applyFilter(query);
        if (adapter.getConnectionsFragment() != null) adapter.getConnectionsFragment().applyFilter(query);
        if (adapter.getReceivedFragment() != null) adapter.getReceivedFragment().applyFilter(query);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_members_list;
    }

    /**
     * Creates the tab adapter; subclasses may override it to supply their own.
     */
    protected MembersTabAdapter createTabAdapter() {
        return new MembersTabAdapter(getChildFragmentManager(), getContext());
    }

    /**
     * Base implementation for ViewPager adapter.
     */
    public class MembersTabAdapter extends FragmentStatePagerAdapter {

        /**
         * Matches the three positions handled in getItem, instantiateItem and getPageTitle.
         */
        final int pageCount = 3;
        public MembersListFragment allFragment;
        public MembersListFragment connectionsFragment;
        public MembersListFragment receivedFragment;
        public Context context;

        public MembersTabAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment for its filter type and records it; any other
            // position logs and returns null.
            Fragment frag = null;
            switch (position) {
                case 0:
                    allFragment = MembersListFragment.newInstance("all");
                    frag = allFragment;
                    break;
                case 1:
                    connectionsFragment = MembersListFragment.newInstance("connections");
                    frag = connectionsFragment;
                    break;
                case 2:
                    receivedFragment = MembersListFragment.newInstance("received");
                    frag = receivedFragment;
                    break;
                default:
                    Log.e("MembersTabAdapter", "ERROR! Unknown page position!");
                    break;
            }
            return frag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class can return a fragment restored from saved state without calling
            // getItem, so the fields are set again here to point at the live instance.
            MembersListFragment frag = (MembersListFragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    allFragment = frag;
                    frag = allFragment;
                    break;
                case 1:
                    connectionsFragment = frag;
                    frag = connectionsFragment;
                    break;
                case 2:
                    receivedFragment = frag;
                    frag = receivedFragment;
                    break;
                default:
                    Log.e("MembersTabAdapter", "ERROR! Unknown page position!");
                    frag = null;
                    break;
            }
            return frag;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Fallback title for positions outside 0 to 2.
            String title = "Tab Title";
            switch (position) {
                case 0:
                    title = context.getString(R.string.member_tab_all);
                    break;
                case 1:
                    title = context.getString(R.string.member_tab_connections);
                    break;
                case 2:
                    title = context.getString(R.string.member_tab_requests);
                    break;
            }
            return title;
        }

        public MembersListFragment getAllFragment() {
            return allFragment;
        }

        public MembersListFragment getConnectionsFragment() {
            return connectionsFragment;
        }

        public MembersListFragment getReceivedFragment() {
            return receivedFragment;
        }
    }

}
