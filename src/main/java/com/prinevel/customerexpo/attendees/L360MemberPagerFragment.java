/*
 * Hosts the three attendee tabs and puts a count badge beside the tab labelled with the
 * member_tab_requests string. The count is the "num_received_requests" preference, written by the
 * received L360MemberListFragment; while resumed, this fragment listens for that key and refreshes
 * the badge. The badge is built in onCreateView and attached in setTabLayout, so setTabLayout must
 * come after the view is created. The tab adapter builds one L360MemberListFragment per position:
 * all, connections, received.
 */
package com.prinevel.customerexpo.attendees;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevel.customerexpo2019.R;
import com.prinevel.members.ui.MembersListFragment;
import com.prinevel.members.ui.StellarMemberPagerFragment;
import com.prinevel.uikit.widget.BadgeView;

public class L360MemberPagerFragment extends StellarMemberPagerFragment {
    private TabLayout tabLayout;
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    private BadgeView requestBadge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new badge per view creation, with offsets from dimension resources, a white fill,
        // primary-color text and no view background.
        requestBadge = new BadgeView(getContext());

        requestBadge.setBadgeOffset(getResources().getDimensionPixelSize(R.dimen.attendees_request_badge_horizontal_offset), getResources().getDimensionPixelSize(R.dimen.attendees_request_badge_vertical_offset));
        requestBadge.setBadgeBackgroundColor(getResources().getColor(R.color.white));
        requestBadge.setTextColor(getResources().getColor(R.color.colorPrimary));
        requestBadge.setBackground(null);
        return view;
    }

    @Override
    public void setTabLayout(TabLayout tab) {
        super.setTabLayout(tab);
        tabLayout = tab;
        // Only the subtree of the tab layout's first child is searched.
        addBadgeToTab(tabLayout.getChildAt(0));
    }

    /**
     * Depth-first search for the TextView whose text equals the requests label. Its parent is
     * switched to horizontal so the badge sits beside the label; that parent must be a
     * LinearLayout or the cast throws. The break stops scanning that parent once the badge is
     * added.
     */
    private void addBadgeToTab(View view) {
        // Check whether view is an instance of ViewGroup
        if (view instanceof ViewGroup) {
            final ViewGroup tab = (ViewGroup) view;
            for (int i = 0; i < tab.getChildCount(); i++) {
                // if view is an instance of ViewGroup recursively call the same method
                if (tab.getChildAt(i) instanceof ViewGroup) addBadgeToTab(tab.getChildAt(i));
                    // Check whether view is an instance of TextView
                else if (tab.getChildAt(i) instanceof TextView && ((TextView) tab.getChildAt(i)).getText().equals(getString(R.string.member_tab_requests))) {
                    ((LinearLayout) tab).setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // setMargins takes pixels, so this is a 5 px left gap regardless of screen
                    // density.
                    params.setMargins(5, 0, 0, 0);
                    requestBadge.prepare();
                    tab.addView(requestBadge, params);
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created once so onPause unregisters the instance registered here; only the count key
        // triggers a refresh.
        if (prefsListener == null) {
            prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    if ("num_received_requests".equals(key)) {
                        refreshBadge();
                    }
                }
            };
        }
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(prefsListener);
        // Changes made while paused raise no callback, so the badge is re-read on every resume.
        refreshBadge();
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    private void refreshBadge() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String count = prefs.getString("num_received_requests", "");
        // A missing key reads as "" and hides the badge while keeping its space; "3" shows 3.
        if (count.isEmpty()) {
            requestBadge.setVisibility(View.INVISIBLE);
        } else {
            requestBadge.setVisibility(View.VISIBLE);
            requestBadge.setText(count);
        }
    }

    @Override
    protected StellarMemberPagerFragment.MembersTabAdapter createTabAdapter() {
        return new L360MemberPagerFragment.L360MembersTabAdapter(getChildFragmentManager(), getContext());
    }

    /**
     * Keeps its own references to the three list fragments so the base pager can reach them by
     * role.
     */
    private class L360MembersTabAdapter extends StellarMemberPagerFragment.MembersTabAdapter {

        private MembersListFragment allMembersFragment;
        private MembersListFragment connectionsFragment2;
        private MembersListFragment receivedFragment2;

        public L360MembersTabAdapter(FragmentManager fm, Context context) {
            super(fm, context);
        }

        @Override
        public Fragment getItem(int pos) {
            // Positions are fixed: 0 is all, 1 is connections, 2 is received; any other position
            // logs and returns null.
            switch (pos) {
                case 0:
                    allMembersFragment = L360MemberListFragment.newInstance2("all");
                    return allMembersFragment;
                case 1:
                    connectionsFragment2 = L360MemberListFragment.newInstance2("connections");
                    return connectionsFragment2;
                case 2:
                    receivedFragment2 = L360MemberListFragment.newInstance2("received");
                    return receivedFragment2;
                default:
                    Log.e("MembersTabAdapter", "ERROR! Unknown page position!");
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            // The fields are reset from whatever the base instantiateItem returns, so they also
            // cover fragments not built by getItem in this adapter instance.
            MembersListFragment fragment = (MembersListFragment) super.instantiateItem(container, pos);
            switch (pos) {
                case 0:
                    allMembersFragment = fragment;
                    return allMembersFragment;
                case 1:
                    connectionsFragment2 = fragment;
                    return connectionsFragment2;
                case 2:
                    receivedFragment2 = fragment;
                    return receivedFragment2;
                default:
                    Log.e("MembersTabAdapter", "ERROR! Unknown page position!");
                    return null;
            }
        }

        /**
         * Each getter returns null until its page has been instantiated.
         */
        @Override
        public MembersListFragment getAllFragment() {
            return allMembersFragment;
        }

        @Override
        public MembersListFragment getConnectionsFragment() {
            return connectionsFragment2;
        }

        @Override
        public MembersListFragment getReceivedFragment() {
            return receivedFragment2;
        }
    }
}
