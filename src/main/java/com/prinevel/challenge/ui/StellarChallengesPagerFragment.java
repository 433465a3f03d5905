/*
 * Hosts a two-tab pager, with the challenge list and the responses, through an inner adapter that
 * builds its pages with overridable factory methods. This fragment's "category_filter" argument is
 * copied to each child: under "category_filter" for the list and under "category_name" for the
 * responses page. Tab titles come from string resources. Analytics screen names for each page come
 * from a string array indexed by position.
 */
package com.prinevel.challenge.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.prinevel.challenge.R;
import com.prinevel.challenge.ui.challenge.ChallengeListFragment;
import com.prinevel.challenge.ui.responses.ResponsesFragment;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.widget.BaseTabPagerFragment;

public class StellarChallengesPagerFragment extends BaseTabPagerFragment implements AnalyticsManager.ScreenNameProvider {

    @Override
    protected PagerAdapter createPagerAdapter() {
        // The child fragment manager is used because the pages are nested inside this fragment;
        // the context is kept for resolving tab titles.
        return new ChallengesTabAdapter(getChildFragmentManager(), getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // viewPager is inherited from BaseTabPagerFragment; swiping between tabs is switched on
        // here.
        viewPager.setPagingEnabled(true);
    }

    @Override
    protected String getPageTitle(int position) {
        // The array needs an entry for each page index, 0 and 1, or this throws
        // ArrayIndexOutOfBoundsException.
        return getResources().getStringArray(R.array.screen_challenges_fragment)[position];
    }

    @Override
    public int getScreenName() {
        // Returns a string resource id, not the text itself.
        return R.string.screen_challenges_list;
    }

    /**
     * Subclasses can return their own list fragment, and getItem still attaches the category
     * arguments to it.
     */
    protected ChallengeListFragment createListFragment() {
        return new ChallengeListFragment();
    }

    protected ResponsesFragment createResponsesFragment() {
        return new ResponsesFragment();
    }

    protected class ChallengesTabAdapter extends FragmentPagerAdapter {

        /**
         * Fixed at two, matching the two cases in getItem and getPageTitle.
         */
        final int pageCount = 2;
        Context context;

        public ChallengesTabAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            switch (position){
                case 0:
                    fragment = createListFragment();

                    // getArguments() here reads the outer fragment's arguments. When they exist,
                    // the child always gets a Bundle, but the key is added only if the category is
                    // non-empty.
                    if (getArguments() != null) {
                        Bundle bundle = new Bundle();
                        String category = getArguments().getString("category_filter");

                        if (!TextUtils.isEmpty(category)) {
                            bundle.putString("category_filter", category);
                        }
                        // If the outer arguments hold category_filter "food", the list gets
                        // category_filter "food"; if the value is empty, it gets an empty Bundle.
                        fragment.setArguments(bundle);
                    }

                    break;
                case 1:
                    fragment = createResponsesFragment();
                    if (getArguments() != null) {
                        Bundle bundle = new Bundle();
                        String category = getArguments().getString("category_filter");

                        if (!TextUtils.isEmpty(category)) {
                            // The responses page gets the same value under a different key,
                            // "category_name".
                            bundle.putString("category_name", category);
                        }
                        fragment.setArguments(bundle);
                    }
                    break;
                default:
                    // Any position other than 0 or 1 is logged, and getItem returns null.
                    Log.e("ChallengesTabAdapter", "ERROR! Unknown page position!");
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // This fallback title is used for any position without a case.
            String pageTitle = "Tab Title";

            switch (position){
                case 0:
                    pageTitle = context.getString(R.string.challenges_activity_first_tab_title);
                    break;
                case 1:
                    pageTitle = context.getString(R.string.challenges_activity_second_tab_title);
                    break;
            }

            return pageTitle;
        }
    }
}
