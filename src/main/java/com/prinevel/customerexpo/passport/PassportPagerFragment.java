/*
 * Supplies the two passport tabs. The adapter builds the punches list at position 0 and the
 * passport status grid at position 1, with tab labels from the "available" and "completed"
 * strings. The base tab pager asks this fragment for the adapter and for per-position screen
 * titles. The child fragment manager is used, so the tab fragments belong to this fragment rather
 * than to the activity.
 */
package com.prinevel.customerexpo.passport;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.prinevel.customerexpo.passport.list.PunchesListFragment;
import com.prinevel.customerexpo2019.R;
import com.prinevel.uikit.widget.BaseTabPagerFragment;

/**
 * Displays the tab fragments for available and completed punches.
 */

public class PassportPagerFragment extends BaseTabPagerFragment {

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new PassportPagerAdapter(getChildFragmentManager(),getContext());
    }

    @Override
    protected String getPageTitle(int position) {
        // Indexes the screen_passport_fragment array by tab position, so the array needs at least
        // two entries, one per tab.
        return getResources().getStringArray(R.array.screen_passport_fragment)[position];
    }

    private class PassportPagerAdapter extends FragmentPagerAdapter {
        Context context;
        /**
         * Fixed at two; getItem and getPageTitle handle exactly positions 0 and 1.
         */
        final int tabCount = 2 ;
        public PassportPagerAdapter(FragmentManager fm,Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is created on every call, so the pages keep no state in the adapter
            // itself.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    //The first tab
                    fragment = new PunchesListFragment();
                    break;
                case 1:
                    //The second tab
                    fragment = new PassportStatusFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The placeholder is returned only for positions other than 0 and 1.
            String title = "Tab Title";
            switch (position) {
                case 0:
                    title = context.getString(R.string.available);
                    break;
                case 1:
                    title = context.getString(R.string.completed);
                    break;
            }
            return title;
        }
    }
}
