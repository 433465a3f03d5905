/*
 * Inflates a layout holding the tab bar and an L360MemberPagerFragment, then passes the tabs to
 * that pager once the view exists, which lets the pager attach its request badge. Search text is
 * forwarded to the pager's filterMembers, and getScreenName gives the analytics screen name
 * resource.
 */
package com.prinevel.customerexpo.attendees;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.customerexpo2019.R;
import com.prinevel.uikit.helper.AnalyticsManager;

public class MemberListHostFragment extends Fragment implements AnalyticsManager.ScreenNameProvider {
    private L360MemberPagerFragment pagerFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_expo_fragment_member_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        // The fragment in that slot must be an L360MemberPagerFragment, or the cast throws.
        pagerFragment = (L360MemberPagerFragment) getChildFragmentManager().findFragmentById(R.id.member_pager_fragment);
        pagerFragment.setTabLayout(tabLayout);
    }

    public void applySearch(String query) {
        // A search made before onViewCreated has set the pager is ignored.
        if (pagerFragment != null) {
            pagerFragment.filterMembers(query);
        }
    }

    @Override
    public int getScreenName() {
        return R.string.screen_members_list;
    }
}
