/*
 * Hosts the main screen: a four-page ViewPager driven by a custom tab row, a navigation drawer
 * with links to other screens, and a toolbar search that filters the attendee list on page 2. Tab
 * clicks call selectTab, which resets every tab and moves the pager. Page changes report screen
 * analytics through applyPageTheme and decide whether search is offered. Two badges read string
 * counts from default SharedPreferences. They are refreshed on resume and whenever the matching
 * key changes while the listener is registered between onResume and onPause.
 */
package com.prinevel.customerexpo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.content.ui.StellarContentPageActivity;
import com.prinevel.content.ui.StellarStaticFileActivity;
import com.prinevel.customerexpo.agenda.AgendaFragment;
import com.prinevel.customerexpo.attendees.MemberListHostFragment;
import com.prinevel.customerexpo.newsfeed.CustomerNewsfeedFragment;
import com.prinevel.customerexpo.passport.PunchcardActivity;
import com.prinevel.customerexpo.profile.ProfileActivity;
import com.prinevel.customerexpo.scan.ScanActivity;
import com.prinevel.customerexpo.sponsors.SponsorListFragment;
import com.prinevel.customerexpo.survey.SurveysActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.gcm.RegistrationHelper;
import com.prinevel.messages.ui.StellarMessagesActivity;
import com.prinevel.preferences.ui.StellarPreferencesActivity;
import com.prinevel.uikit.activity.BaseActivity;
import com.prinevel.uikit.activity.BaseApplication;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.widget.BadgeView;

import java.util.HashMap;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static int REQUEST_CODE = 1006;

    private ViewPager viewPager;
    /**
     * Keeps its own position-to-fragment map, which the search listener and applyPageTheme read.
     */
    private SectionsPagerAdapter pagerAdapter;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    private View homeTab;
    private View agendaTab;
    private View attendeesTab;
    private View sponsorsTab;
    private View actionButton;

    private ImageView titleImage;
    private SearchView searchView;
    private ImageView searchIcon;
    private View searchBack;

    private BadgeView attendeesBadge;

    /**
     * Pixel sizes for unselected and selected tab labels, loaded in onCreate before any tab can be
     * clicked.
     */
    private float tabTextSize;
    private float tabTextSelectedSize;

    private Toolbar toolbar;

    /**
     * Built lazily once and kept in a field, so the very same instance is registered in onResume
     * and unregistered in onPause.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there expects these
        // views to exist.
        setContentView(R.layout.activity_main);

        loadDimensions();

        initViews();

        RegistrationHelper.startRegistrationIfAllowed(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (preferenceListener == null) {
            preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Only the two badge keys matter; all other preference changes are ignored.
                    if ("badge_count".equals(key)) {
                        updateBadgeCount();
                    } else if ("num_received_requests".equals(key)) {
                        updateRequestBadge();
                    }
                }
            };
        }

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .registerOnSharedPreferenceChangeListener(preferenceListener);
        // Both badges are refreshed directly because changes made while paused were not delivered
        // to the unregistered listener.
        updateBadgeCount();
        updateRequestBadge();

        // Reports the current page again on every resume, not only on page changes.
        applyPageTheme(viewPager.getCurrentItem());
    }

    @Override
    protected void onPause() {
        super.onPause();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Reads badge_count as a string. An empty or absent value hides the counter view on the
     * notifications drawer item; any other text, e.g. "3", is shown as it is. That menu item must
     * have an action view containing nav_counter_text.
     */
    private void updateBadgeCount() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String badgeCount = preferences.getString("badge_count", "");

        MenuItem item = navigationView.getMenu().findItem(R.id.main_nav_notifications);
        View notificationsView = item.getActionView();

        if (badgeCount.isEmpty()) {
            notificationsView.setVisibility(View.GONE);
        } else {
            notificationsView.setVisibility(View.VISIBLE);

            TextView textView = (TextView) notificationsView.findViewById(R.id.nav_counter_text);
            textView.setText(badgeCount);
        }
    }

    /**
     * Same empty-means-hidden rule as updateBadgeCount, applied to num_received_requests and to
     * the BadgeView over the attendees tab.
     */
    private void updateRequestBadge() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String badgeCount = preferences.getString("num_received_requests", "");

        if (badgeCount.isEmpty()) {
            attendeesBadge.hide();
        } else {
            attendeesBadge.show();
            attendeesBadge.setText(badgeCount);
        }
    }

    private void loadDimensions() {
        tabTextSize = getResources().getDimension(R.dimen.main_tab_text_size);
        tabTextSelectedSize = getResources().getDimension(R.dimen.main_tab_text_selected_size);
    }

    /**
     * Does nothing when the tab is already selected, so a repeated click neither resets tabs nor
     * moves the pager. A pos of -1 changes only the tab look; the click handlers here pass 0 to 3.
     */
    private void selectTab(View tab, int pos) {
        if (!tab.isSelected()) {
            deselectAllTabs();

            tab.setSelected(true);
            setTabTextSelected(tab, true);
            if (pos != -1)
                viewPager.setCurrentItem(pos);
        }
    }

    /**
     * Clears selection and label size on all five tab views, including the scan button, so only
     * the tab chosen next ends up selected.
     */
    private void deselectAllTabs() {
        homeTab.setSelected(false);
        setTabTextSelected(homeTab, false);
        agendaTab.setSelected(false);
        setTabTextSelected(agendaTab, false);
        attendeesTab.setSelected(false);
        setTabTextSelected(attendeesTab, false);
        sponsorsTab.setSelected(false);
        setTabTextSelected(sponsorsTab, false);
        actionButton.setSelected(false);
        setTabTextSelected(actionButton, false);
    }

    /**
     * With true, it shows the search field and back arrow, hides the title and search icon, locks
     * the drawer closed and narrows the toolbar to wrap its content. With false, it reverses this,
     * restores the search icon only on page 2, and passes an empty string to searchView.setQuery.
     */
    private void setSearchMode(boolean flag) {
        if (flag) {
            searchView.setVisibility(View.VISIBLE);
            searchBack.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
            toolbar.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            // setIconified(false) expands the search field so it is ready for input at once.
            searchView.setIconified(false);
        } else {
            searchView.setVisibility(View.GONE);
            searchBack.setVisibility(View.GONE);
            titleImage.setVisibility(View.VISIBLE);
            // Page 2 holds MemberListHostFragment, the only page that offers search.
            if (viewPager.getCurrentItem() == 2) {
                searchIcon.setVisibility(View.VISIBLE);
            }
            else {
                searchIcon.setVisibility(View.GONE);
            }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
            searchView.setQuery("", true);
            toolbar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In search mode the home button leaves search first; the item is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home && searchView.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 with four pages keeps every page fragment alive, so the member list stays
        // reachable for search from any page.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(pageChangeListener);

        searchView = (SearchView) findViewById(R.id.search_member_header);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchBack = findViewById(R.id.search_back);
        searchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSearchMode(false);
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSearchMode(true);
            }
        });

        //Setup search of member list
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            // onQueryTextSubmit ignores its string; onQueryTextChange forwards each string to the member list fragment's
            // applySearch, and skips this while page 2's fragment has not been produced yet.
            @Override
            public boolean onQueryTextChange(String s) {
                if (pagerAdapter.getMemberListFragment() != null) {
                    pagerAdapter.getMemberListFragment().applySearch(s);
                }
                return false;
            }
        });

        titleImage = (ImageView) findViewById(R.id.image_title);

        homeTab = findViewById(R.id.main_home_tab);
        agendaTab = findViewById(R.id.main_agenda_tab);
        attendeesTab = findViewById(R.id.main_attendees_tab);
        sponsorsTab = findViewById(R.id.main_sponsors_tab);
        actionButton = findViewById(R.id.main_action_button);

        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v, 0);
            }
        });
        // Home starts marked selected, matching page 0, which the pager shows first.
        homeTab.setSelected(true);
        agendaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v, 1);
            }
        });
        attendeesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v, 2);
            }
        });
        sponsorsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v, 3);
            }
        });

        // The action button is styled as a tab but is not a pager page; it opens ScanActivity
        // instead.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ScanActivity.class);
                startActivity(intent);
            }
        });

        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.main_nav_drawer_open, R.string.main_nav_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // A transparent scrim leaves the content behind an open drawer undimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.main_navigation);
        navigationView.setNavigationItemSelectedListener(this);

        // Logout is a plain view in the drawer rather than a menu item, so it needs its own
        // listener. It makes the same drawerLayout.closeDrawer call as item selection, then passes
        // LoginActivity to BaseApplication.logout.
        findViewById(R.id.main_nav_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.START);
                ((BaseApplication) getApplication()).logout(MainActivity.this, LoginActivity.class);
            }
        });

        // The badge is anchored on the attendees tab, tinted with colorPrimary and shifted by the
        // two offset dimensions in pixels; only updateRequestBadge shows or hides it.
        attendeesBadge = new BadgeView(this, attendeesTab);
        attendeesBadge.setBadgePosition(2);
        int hOffset = getResources().getDimensionPixelSize(R.dimen.main_attendees_request_badge_horizontal_offset);
        int vOffset = getResources().getDimensionPixelSize(R.dimen.main_attendees_request_badge_vertical_offset);
        attendeesBadge.setBadgeOffset(hOffset, vOffset);
        attendeesBadge.setBadgeBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Expects a tab to be a ViewGroup whose child at index 1 is a TextView; any other view is left
     * unchanged. Sizes are set in raw pixels because getDimension already converted them.
     */
    private void setTabTextSelected(View view, boolean selected) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(1) instanceof TextView) {
            TextView tv = (TextView) ((ViewGroup) view).getChildAt(1);
            if (selected) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSelectedSize);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            }

        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each branch opens a screen or triggers a tab; all of them then reach the shared
        // drawerLayout.closeDrawer call and return true, so the item counts as handled.
        if (R.id.main_nav_profile == id) {
            //start profile activity
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (R.id.main_nav_preferences == id) {
            //start preferences activity
            startActivity(new Intent(this, StellarPreferencesActivity.class));
        } else if (R.id.main_nav_passport_prize == id) {
            //start punchcard activity
            startActivity(new Intent(this, PunchcardActivity.class));
        } else if (R.id.main_nav_notifications == id) {
            //start message activity
            startActivity(new Intent(this, StellarMessagesActivity.class));
        } else if (R.id.main_nav_terms == id) {
            StellarContentPageActivity.start(this, getResources().getString(R.string.terms_title),
                    getResources().getString(R.string.terms_file_name), false, true);
        } else if (R.id.main_nav_privacy == id) {
            StellarContentPageActivity.start(this, getResources().getString(R.string.privacy_title),
                    getResources().getString(R.string.privacy_file_name), false, true);
        } else if (R.id.main_nav_event_location == id) {
            StellarStaticFileActivity.start(this, R.string.event_location_title,
                    R.string.event_location_name, true, true);
        } else if (R.id.main_nav_surveys == id) {
            // Surveys and trivia open the same SurveysActivity and differ only in the
            // category_filter extra.
            Intent intent = new Intent(this, SurveysActivity.class);
            intent.putExtra("category_filter", "surveys");
            startActivity(intent);
        } else if (R.id.main_nav_trivia == id) {
            Intent intent = new Intent(this, SurveysActivity.class);
            intent.putExtra("category_filter", "trivia");
            startActivity(intent);
        } else if (R.id.main_nav_about == id) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (R.id.main_nav_sponsors == id) {
            // performClick runs the sponsors tab listener, so the tab look and the pager move
            // together as with a direct tap.
            sponsorsTab.performClick();
        }

        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * The order matters: the drawer check comes first, then search mode, and only when neither
     * applies does the activity handle back normally.
     */
    @Override
    public void onBackPressed() {
        //if drawer is open, close it
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (searchView.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * b handles a newly selected page: it reports the page for analytics, shows the search icon on
     * page 2, and leaves search mode on any other page. The other two callbacks are empty.
     */
    private ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    View[] tabs = {homeTab, agendaTab, attendeesTab, sponsorsTab};
                    selectTab(tabs[position], -1);
                    applyPageTheme(position);
                    if (position == 2) {
                        searchIcon.setVisibility(View.VISIBLE);
                    } else {
                        setSearchMode(false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };

    /**
     * Only reports the screen to AnalyticsManager; every page fragment must implement
     * ScreenNameProvider, or the cast throws ClassCastException.
     */
    private void applyPageTheme(int position) {
        //track analytics
        AnalyticsManager.trackScreen(this, (AnalyticsManager.ScreenNameProvider) pagerAdapter.getItem(position));
    }

    /**
     * Pager adapter for all the main fragments
     */
    private static class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps each page position to the last fragment seen for it; both getItem(int) and instantiateItem(ViewGroup,
         * int) fill it.
         */
        private HashMap<Integer, Fragment> fragments = new HashMap<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 3 match the tab order; any other position yields null, which getItem(int) still
         * stores.
         */
        private Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return CustomerNewsfeedFragment.setAdjustResizeInputMode();
                case 1:
                    return new AgendaFragment();
                case 2:
                    return new MemberListHostFragment();
                case 3:
                    return new SponsorListFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Fixed page count; it must stay in line with createFragment's cases and the four tab
            // listeners.
            return 4;
        }

        /**
         * Returns the cached fragment for a position, or creates and caches one, so two calls with
         * 1 give the same AgendaFragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = createFragment(position);
                fragments.put(position, fragment);
            }

            return fragment;
        }

        /**
         * Records whatever instance super.instantiateItem returns under its position, so the map tracks the
         * fragment actually in the container even when getItem(int) did not build it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, f);
            return f;
        }

        /**
         * Returns null until page 2's fragment has been produced, which is why the search listener
         * checks first.
         */
        public MemberListHostFragment getMemberListFragment() {
            return (MemberListHostFragment) fragments.get(2);
        }
    }
}
