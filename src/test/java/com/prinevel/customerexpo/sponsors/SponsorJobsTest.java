/*
 * Drives the sponsors tab of the main screen through Robolectric against a stub backend, from
 * listing and badges to the details screen, the email intent and clipping offers by swipe. Before
 * each test a user logs in, the main screen launches and the sponsors tab is opened, and the
 * sponsor list fragment's view is kept in page. Tests then find rows by the text they show and act
 * on child views by id. Every action is followed by Device.pass so the app's queued work has run
 * before the asserts.
 */
package com.prinevel.customerexpo.sponsors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevel.customerexpo.MainActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.backend.OffersApi;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class, qualifiers = "w411dp-h891dp")
public class SponsorJobsTest {

    private Backend backend;
    private MainActivity main;
    /** The main screen's sponsors page. */
    private View page;

    @Before
    public void openSponsors() throws Exception {
        backend = Backend.startDefault();
        // Setup goes on only if logIn returns null.
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        main = (MainActivity) Device.launch();
        main.findViewById(R.id.main_sponsors_tab).performClick();
        // The second lets the tab's page load its sponsors before page() looks for it.
        Device.pass(Duration.ofSeconds(1));
        page = page(main);
    }

    @After
    public void stopBackend() {
        // Stops the backend begun by startDefault in setup, once per test.
        backend.stop();
    }

    @Test
    public void browseSponsors() {
        // Sorted by name, each with the badges of its categories.
        assertEquals(Arrays.asList("Acme Analytics", "Globex", "Initech"), names(page));
        // The member and exhibitor badges are shown or hidden per category, checked on the row
        // found by its name.
        assertEquals(View.VISIBLE, row(page, "Acme Analytics").findViewById(R.id.image_view_member).getVisibility());
        assertEquals(View.VISIBLE, row(page, "Acme Analytics").findViewById(R.id.image_view_exhibitor).getVisibility());
        assertEquals(View.GONE, row(page, "Globex").findViewById(R.id.image_view_member).getVisibility());
        assertEquals(View.VISIBLE, row(page, "Globex").findViewById(R.id.image_view_exhibitor).getVisibility());
    }

    @Test
    public void sponsorDetails() {
        Activity details = openDetails("Globex");

        assertEquals(SponsorDetailsActivity.class, details.getClass());
        assertTrue(Device.texts(details).contains("Globex"));
        assertTrue(Device.texts(details).contains("Gold sponsor"));
        assertTrue(Device.texts(details).contains("Customer journeys at global scale."));
        assertEquals(View.GONE, details.findViewById(R.id.image_view_member).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.image_view_exhibitor).getVisibility());
        // Globex gives no address, so there is no way to email it.
        assertFalse(details.findViewById(R.id.connect_button).isShown());
    }

    @Test
    public void emailASponsorWithTheServersTemplate() {
        Activity details = openDetails("Acme Analytics");
        // The address is not displayed, yet it must still be the mail's recipient below.
        assertFalse(Device.texts(details).contains("partners@acme.example.com"));

        details.findViewById(R.id.connect_button).performClick();
        Device.pass(Duration.ofSeconds(1));

        // The click does not open a screen of the app, so the started intent is read from the
        // details activity's shadow.
        Intent mail = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:partners@acme.example.com", mail.getDataString());
        assertEquals("Meeting you at Customer Expo 2019", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body text is an HTML paragraph.
        assertEquals("<p>Hello, I met your team at Customer Expo 2019 and would like to hear more.</p>",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void clipAndUnclipASponsorOffer() {
        OffersApi offers = backend.api(OffersApi.class);

        swipe(row(page, "Acme Analytics"));
        // Swiping reveals the clip control and the click on swipeLayout toggles it, so the same
        // steps run twice below to clip and then unclip.
        row(page, "Acme Analytics").findViewById(R.id.swipeLayout).performClick();
        Device.pass(Duration.ofSeconds(1));
        assertTrue(offers.isClipped("1", 201));
        assertEquals(View.VISIBLE, row(page, "Acme Analytics").findViewById(R.id.clipped_icon).getVisibility());

        swipe(row(page, "Acme Analytics"));
        row(page, "Acme Analytics").findViewById(R.id.swipeLayout).performClick();
        Device.pass(Duration.ofSeconds(1));
        assertFalse(offers.isClipped("1", 201));
        assertEquals(View.GONE, row(page, "Acme Analytics").findViewById(R.id.clipped_icon).getVisibility());
    }

    @Test
    public void onlyOffersWithABarcodeCanBeClipped() {
        swipe(row(page, "Globex"));
        // A translation of exactly 0 means the swipe did not move the surface of a row whose offer
        // cannot be clipped.
        assertEquals(0f, row(page, "Globex").findViewById(R.id.container_view).getTranslationX(), 0f);

        swipe(row(page, "Acme Analytics"));
        assertTrue(row(page, "Acme Analytics").findViewById(R.id.container_view).getTranslationX() < 0);
    }

    @Test
    public void clipsAreEachUsersOwn() {
        // Grace clipped Initech; Ada did not.
        assertTrue(backend.api(OffersApi.class).isClipped("2", 203));
        assertEquals(View.GONE, row(page, "Initech").findViewById(R.id.clipped_icon).getVisibility());
    }

    private Activity openDetails(String sponsor) {
        row(page, sponsor).findViewById(R.id.container_view).performClick();
        // The click starts the details screen from main, and Device.follow returns it.
        Activity details = Device.follow(main, Duration.ofSeconds(1));
        Device.pass(Duration.ofSeconds(1));
        return details;
    }

    /** Drags a row's surface to the left, as a finger does to reveal the clip button. */
    private static void swipe(View row) {
        // Every event uses the row's vertical middle.
        float y = row.getHeight() / 2f;
        // Starts 10 px inside the right edge. With a width of 400 that is 390, then the moves
        // reach 310, 230, 150, 70 and -10.
        float start = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, start, y, 0));
        for (int step = 1; step <= 5; step++) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, start - step * 80, y, 0));
        }
        // The finger lifts 400 px left of where it started, the same place as the last move, 60 ms
        // after going down.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, start - 400, y, 0));
        Device.pass(Duration.ofMillis(100));
    }

    private static List<String> names(View page) {
        RecyclerView list = page.findViewById(R.id.content_view);
        List<String> names = new ArrayList<>();
        // Reads only the rows that are laid out as children, not every adapter item, in on-screen
        // order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name_text_view)).getText().toString());
        }
        return names;
    }

    private static View page(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The first SponsorListFragment found gives the page, and a missing one fails the test
            // at once.
            if (fragment instanceof SponsorListFragment) return fragment.getView();
        }
        throw new AssertionError("no page");
    }

    /** The list row that shows a text. */
    private static View row(View root, String text) {
        View view = viewWithText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static View viewWithText(View root, String text) {
        // Hidden subtrees are skipped, so text inside GONE or invisible views never matches.
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                // Depth-first, so the first match in child order wins.
                if (found != null) return found;
            }
        }
        return null;
    }
}
