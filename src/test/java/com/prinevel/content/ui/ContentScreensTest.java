/*
 * Opens the terms, privacy and event location items from the drawer of the logged-in main screen,
 * then checks each screen's title and the address its web view last loaded. fromDrawer fires the
 * menu item, opens the screen that the item started and lets a second of device time pass.
 * shownUrl then reads the loaded address, and page fetches it over HTTP, so the checks look at
 * what is served at that address.
 */
package com.prinevel.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;

import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.LoggedInTest;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The terms, privacy and event location screens of the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public class ContentScreensTest extends LoggedInTest {

    @Test
    public void termsAndPrivacyShowTheirPagesInAWebView() throws Exception {
        Activity terms = fromDrawer(R.id.main_nav_terms);
        // The terms and privacy screens carry their title on the support action bar, so the
        // activity is cast to AppCompatActivity to read it.
        assertEquals("Terms and Conditions", ((android.support.v7.app.AppCompatActivity) terms).getSupportActionBar().getTitle());
        assertTrue(page(shownUrl(terms)).contains("<h1>Terms and Conditions</h1>"));

        Activity privacy = fromDrawer(R.id.main_nav_privacy);
        assertEquals("Privacy Policy", ((android.support.v7.app.AppCompatActivity) privacy).getSupportActionBar().getTitle());
        assertTrue(page(shownUrl(privacy)).contains("<h1>Privacy Policy</h1>"));
    }

    @Test
    public void eventLocationShowsTheMapFile() throws Exception {
        Activity location = fromDrawer(R.id.main_nav_event_location);
        assertEquals("Event Location", location.getTitle().toString());
        String url = shownUrl(location);
        // Only the scheme and host are fixed; the map may come from any local port.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        assertTrue(page(url).contains("Convention Center"));
    }

    /** Taps an item of the main screen's drawer and opens the screen it starts. */
    private Activity fromDrawer(int item) {
        ((NavigationView) main.findViewById(R.id.main_navigation)).getMenu().performIdentifierAction(item, 0);
        // Firing the item only records the intent it starts; the screen is opened here from that
        // intent so the test holds its instance.
        Activity screen = Device.open(Device.resolve(shadowOf(main).getNextStartedActivity()));
        Device.pass(Duration.ofSeconds(1));
        return screen;
    }

    private static String shownUrl(Activity screen) {
        WebView web = (WebView) screen.findViewById(R.id.content_view);
        // This is the address last passed to the web view for loading, not a rendered page.
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body is read and decoded as UTF-8 before the caller searches it for a
            // heading or text.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
