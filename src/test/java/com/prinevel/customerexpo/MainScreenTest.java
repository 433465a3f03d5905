/*
 * Checks MainActivity's navigation for a logged-in user: the tabs and view pager, the search
 * header on the attendees page, the drawer items, and badges fed from default shared preferences.
 * Every test signs in with Device.logIn before Device.launch, so the launch lands on the main
 * screen. A default stub backend is started before each test and stopped after it. Drawer moves
 * are animated, so the tests either open the drawer without animation or drive its frames with
 * settle before checking whether it is closed.
 */
package com.prinevel.customerexpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevel.content.ui.StellarContentPageActivity;
import com.prinevel.content.ui.StellarStaticFileActivity;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.customerexpo.agenda.AgendaFragment;
import com.prinevel.customerexpo.attendees.MemberListHostFragment;
import com.prinevel.customerexpo.newsfeed.CustomerNewsfeedFragment;
import com.prinevel.customerexpo.passport.PunchcardActivity;
import com.prinevel.customerexpo.profile.ProfileActivity;
import com.prinevel.customerexpo.scan.ScanActivity;
import com.prinevel.customerexpo.sponsors.SponsorListFragment;
import com.prinevel.customerexpo.survey.SurveysActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.messages.ui.StellarMessagesActivity;
import com.prinevel.preferences.ui.StellarPreferencesActivity;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;
import com.prinevel.uikit.widget.BadgeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public class MainScreenTest {

    /**
     * Started by Backend.startDefault. These tests only read from it through the app.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.startDefault();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Logging in before the launch is what makes the app land on MainActivity. The class check
     * comes before the cast so a wrong screen fails with a clear message.
     */
    private MainActivity start() {
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        Activity landed = Device.launch();
        assertEquals(MainActivity.class, landed.getClass());
        return (MainActivity) landed;
    }

    @Test
    public void loggedInStartLandsOnMainWithFourTabs() {
        MainActivity main = start();
        // Five labels are looked for, including the scan label, while the pager tabs below number
        // four. Scanning is reached through main_action_button instead.
        List<String> texts = Device.texts(main);
        for (int label : new int[]{R.string.main_tab_home, R.string.main_tab_agenda, R.string.main_tab_scan,
                R.string.main_tab_attendees, R.string.main_tab_sponsors}) {
            assertTrue(texts.contains(main.getString(label)));
        }
        List<Class<?>> pages = new ArrayList<>();
        // The checks need the pager to have created all four pages as fragments.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) pages.add(fragment.getClass());
        assertTrue(pages.contains(CustomerNewsfeedFragment.class));
        assertTrue(pages.contains(AgendaFragment.class));
        assertTrue(pages.contains(MemberListHostFragment.class));
        assertTrue(pages.contains(SponsorListFragment.class));

        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // The main screen opens on page 0, the home tab.
        assertEquals(0, pager.getCurrentItem());
        int[] tabs = {R.id.main_home_tab, R.id.main_agenda_tab, R.id.main_attendees_tab, R.id.main_sponsors_tab};
        // Walks the tabs from the last page (3) down to 0, so every click moves the pager.
        // Starting at 0 would make the first click a no-op.
        for (int page = 3; page >= 0; page--) {
            main.findViewById(tabs[page]).performClick();
            Device.pass(Duration.ofMillis(300));
            assertEquals(page, pager.getCurrentItem());
            assertTrue(main.findViewById(tabs[page]).isSelected());
        }
        // A swipe to the agenda selects its tab, and the home tab then brings the first page back.
        pager.setCurrentItem(1);
        // The swipe selects the agenda tab without a click, so tab selection follows the pager's
        // page.
        assertTrue(main.findViewById(tabs[1]).isSelected());
        main.findViewById(tabs[0]).performClick();
        Device.pass(Duration.ofMillis(300));
        assertEquals(0, pager.getCurrentItem());

        main.findViewById(R.id.main_action_button).performClick();
        // The action button starts ScanActivity instead of switching pages.
        assertEquals(ScanActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchOnTheAttendeesPageAndBackOrder() {
        MainActivity main = start();
        View searchIcon = main.findViewById(R.id.search_icon);
        View search = main.findViewById(R.id.search_member_header);
        DrawerLayout drawer = main.findViewById(R.id.main_drawer);
        // The search icon is hidden outside the attendees page.
        assertFalse(searchIcon.isShown());

        // Opened without animation so it is open at once. Back must close it, and settle lets the
        // closing slide finish.
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Back with the drawer open only closed the drawer, and the activity keeps running.
        assertFalse(main.isFinishing());

        main.findViewById(R.id.main_attendees_tab).performClick();
        Device.pass(Duration.ofMillis(300));
        assertTrue(searchIcon.isShown());
        searchIcon.performClick();
        assertTrue(search.isShown());
        assertFalse(searchIcon.isShown());
        // While searching, the drawer is locked closed, so user gestures can't open it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        // The first Back closes the search and brings the icon back. Only the next Back, with
        // nothing else open, finishes the activity.
        main.onBackPressed();
        assertFalse(search.isShown());
        assertTrue(searchIcon.isShown());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItemsStartTheirScreens() {
        MainActivity main = start();
        NavigationView navigation = main.findViewById(R.id.main_navigation);
        ((DrawerLayout) main.findViewById(R.id.main_drawer)).openDrawer(Gravity.START);
        settle(main);
        List<String> texts = Device.texts(main);
        assertTrue(texts.contains(main.getString(R.string.main_nav_profile_title)));
        assertTrue(texts.contains(main.getString(R.string.main_nav_notifications_title)));
        assertTrue(texts.contains(main.getString(R.string.main_nav_logout_title)));

        // Each call opens the drawer again first, because tapping an item closes it.
        assertStarts(main, navigation, R.id.main_nav_profile, ProfileActivity.class);
        assertStarts(main, navigation, R.id.main_nav_preferences, StellarPreferencesActivity.class);
        assertStarts(main, navigation, R.id.main_nav_passport_prize, PunchcardActivity.class);
        assertStarts(main, navigation, R.id.main_nav_notifications, StellarMessagesActivity.class);
        assertStarts(main, navigation, R.id.main_nav_about, AboutActivity.class);
        Intent surveys = assertStarts(main, navigation, R.id.main_nav_surveys, SurveysActivity.class);
        // Surveys and trivia open the same activity, told apart by the category_filter extra.
        assertEquals("surveys", surveys.getStringExtra("category_filter"));
        Intent trivia = assertStarts(main, navigation, R.id.main_nav_trivia, SurveysActivity.class);
        assertEquals("trivia", trivia.getStringExtra("category_filter"));
        // Terms and privacy share StellarContentPageActivity, each with a page name from a string
        // resource. The event location uses a static file name instead.
        Intent terms = assertStarts(main, navigation, R.id.main_nav_terms, StellarContentPageActivity.class);
        assertEquals(main.getString(R.string.terms_file_name), terms.getStringExtra("content_page_name"));
        Intent privacy = assertStarts(main, navigation, R.id.main_nav_privacy, StellarContentPageActivity.class);
        assertEquals(main.getString(R.string.privacy_file_name), privacy.getStringExtra("content_page_name"));
        Intent location = assertStarts(main, navigation, R.id.main_nav_event_location, StellarStaticFileActivity.class);
        assertEquals(main.getString(R.string.event_location_name), location.getStringExtra("static_file_name"));

        // Sponsors starts no screen. It switches the pager to page 3 and selects the sponsors tab.
        navigation.getMenu().performIdentifierAction(R.id.main_nav_sponsors, 0);
        Device.pass(Duration.ofMillis(300));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.main_sponsors_tab).isSelected());

        // The log-out item is clicked as a view. The next screen and finishing are checked at
        // once, but the signed-out state only after two seconds.
        main.findViewById(R.id.main_nav_logout).performClick();
        Intent login = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        Device.pass(Duration.ofSeconds(2));
        assertFalse(StellarSdk.isLoggedIn(main));
    }

    /** Taps a drawer item and checks the screen it starts, resolving an action as the system would. */
    private static Intent assertStarts(MainActivity main, NavigationView navigation, int item, Class<?> screen) {
        DrawerLayout drawer = main.findViewById(R.id.main_drawer);
        drawer.openDrawer(Gravity.START, false);
        navigation.getMenu().performIdentifierAction(item, 0);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        // Resolving through the package manager also handles intents that name an action rather
        // than a class.
        ResolveInfo target = main.getPackageManager().resolveActivity(started, 0);
        assertEquals(screen.getName(), target.activityInfo.name);
        // Tapping the item starts a close that moves frame by frame. settle drives it so the
        // closed check holds.
        settle(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        return started;
    }

    /** Lets the drawer's slide run to its end: it moves as the screen is redrawn, frame by frame. */
    private static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor's size. Each draw lets the drawer take a step of its slide.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 50 ms each add up to 1.5 s. A last pass after the loop runs whatever the
        // final frame queued.
        for (int frame = 0; frame < 30; frame++) {
            Device.pass(Duration.ofMillis(50));
            decor.draw(canvas);
        }
        Device.pass(Duration.ofMillis(50));
    }

    @Test
    public void badgesShowTheStoredCounts() {
        // badge_count is stored by the push listener; num_received_requests by the attendees
        // page from the requests the backend holds for the user.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("badge_count", "3").commit();
        // The count is stored before start so the screen can read it as it starts up.
        MainActivity main = start();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        NavigationView navigation = main.findViewById(R.id.main_navigation);
        // The notifications item's action view holds the counter text.
        View counter = navigation.getMenu().findItem(R.id.main_nav_notifications).getActionView();
        TextView counterText = counter.findViewById(R.id.nav_counter_text);
        // The requests badge is the second child of the attendees tab's parent.
        BadgeView requests = (BadgeView) ((ViewGroup) main.findViewById(R.id.main_attendees_tab).getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("3", counterText.getText().toString());
        // The requests count is whatever start-up stored from the backend. The test checks only
        // that some value was stored and that the badge shows it.
        String storedRequests = preferences.getString("num_received_requests", "");
        assertFalse(storedRequests.isEmpty());
        assertTrue(requests.isShown());
        assertEquals(storedRequests, requests.getText().toString());

        // While the screen is resumed, new counts show at once; empty ones hide the badges.
        preferences.edit().putString("badge_count", "5").putString("num_received_requests", "4").commit();
        // No Device.pass is needed: the badges already show the new values when commit returns.
        assertEquals("5", counterText.getText().toString());
        assertEquals("4", requests.getText().toString());
        preferences.edit().putString("badge_count", "").putString("num_received_requests", "").commit();
        // An empty string, not a removed key, hides each badge. The counter becomes GONE and the
        // requests badge stops showing.
        assertEquals(View.GONE, counter.getVisibility());
        assertFalse(requests.isShown());
    }
}
