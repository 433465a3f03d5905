/*
 * Base fragment for tabbed screens. Its view is a StellarViewPager filled with the adapter from
 * createPagerAdapter, with swiping off until a subclass enables it. A TabLayout handed in through
 * setTabLayout, before or after the view exists, is tied to the pager. Each page that becomes
 * visible, and the current page on every resume, is reported to analytics under the screen name
 * getPageTitle gives for its position.
 */
package com.prinevel.uikit.widget;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.uikit.R;
import com.prinevel.uikit.helper.AnalyticsManager;

public abstract class BaseTabPagerFragment extends Fragment {

    protected StellarViewPager viewPager;
    private TabLayout tabLayout;

    protected abstract PagerAdapter createPagerAdapter();

    /**
     * @return the analytics screen name of the page at position
     */
    protected abstract String getPageTitle(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new StellarViewPager(getContext());
        // FragmentPagerAdapter tags its pages with the pager id, so the pager needs a fixed one.
        viewPager.setId(R.id.view_pager);
        viewPager.setPagingEnabled(false);
        PagerAdapter adapter = createPagerAdapter();
        viewPager.setAdapter(adapter);
        // Every page stays alive: subclasses reach all their page fragments at once (the member
        // pager filters and refreshes all three tabs).
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                trackPage(position);
            }
        });
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
        return viewPager;
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPage(viewPager.getCurrentItem());
    }

    /**
     * Ties the tabs to the pager now if the view exists, otherwise once it is created.
     */
    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        if (viewPager != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    public void selectTab(int position, boolean smoothScroll) {
        viewPager.setCurrentItem(position, smoothScroll);
    }

    private void trackPage(int position) {
        AnalyticsManager.trackScreen(getActivity(), getPageTitle(position));
    }
}
