/*
 * Tests the scanner and the passport end to end under Robolectric, with a fresh backend and the
 * ScanCamera stub installed before each test. A test logs in and reaches either the scanner,
 * through the main screen's centre button, or the passport, through the drawer. scan feeds a code
 * to the camera stub and returns whichever screen the app opens next; the tests use S_ codes for
 * sessions and P_ codes for booths. Results are checked on screen through shows, which polls for
 * about five seconds, and in the backend through EventsApi and PassportApi.
 */
package com.prinevel.customerexpo.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.prinevel.customerexpo.MainActivity;
import com.prinevel.customerexpo.agenda.L360EventDetailsActivity;
import com.prinevel.customerexpo.passport.list.PunchesListActivity;
import com.prinevel.customerexpo.passport.list.PunchesListFragment;
import com.prinevel.customerexpo.scan.ScanActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.backend.EventsApi;
import com.prinevel.stubs.backend.PassportApi;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.ScanCamera;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * Scan and passport. The seed passport has three booths; grace (id 2) already has
 * the ACME-101 and GLOBEX-202 stamps, ada (id 1) has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGooglePlayServicesUtil.class, ScanCamera.class})
public class PassportJobsTest {

    private static final String ADA = "ada@example.com";
    private static final String GRACE = "grace@example.com";
    // Upper bound that ScanCamera.show is given to have a code read.
    private static final Duration WAIT = Duration.ofSeconds(10);

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.startDefault();
        // The camera stub is installed for every test, after the backend and before any scanner
        // opens.
        ScanCamera.install();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs in, starts the app and opens the main screen's centre button: the scanner. */
    private Activity openScanner(String email) {
        assertEquals(null, Device.logIn(email, "expo2019"));
        Activity main = Device.launch();
        assertEquals(MainActivity.class, main.getClass());
        // Tapping the centre button must start the scanner within one second of following main.
        main.findViewById(R.id.main_action_button).performClick();
        Activity scanner = Device.follow(main, Duration.ofSeconds(1));
        assertEquals(ScanActivity.class, scanner.getClass());
        return scanner;
    }

    /** Logs in, starts the app and opens the passport from the main screen's drawer. */
    private Activity openPassport(String email) {
        assertEquals(null, Device.logIn(email, "expo2019"));
        Activity main = Device.launch();
        assertEquals(MainActivity.class, main.getClass());
        NavigationView drawer = main.findViewById(R.id.main_navigation);
        // performIdentifierAction runs the drawer item's action directly, without opening the
        // drawer.
        drawer.getMenu().performIdentifierAction(R.id.main_nav_passport_prize, 0);
        Activity passport = Device.follow(main, Duration.ofSeconds(1));
        assertEquals(PunchcardActivity.class, passport.getClass());
        return passport;
    }

    /** Scans a code with the scanner and returns the screen the app opens next. */
    private Activity scan(Activity scanner, String code) {
        // The assertion expects show to report the code as read within WAIT, and its message names
        // the code.
        assertTrue("the scanner read " + code, ScanCamera.show(scanner, code, WAIT));
        return Device.follow(scanner, Duration.ofSeconds(5));
    }

    private static boolean shows(Activity activity, String text) {
        // Polls up to 50 times in 100 ms steps, about five seconds, and stops as soon as the text
        // shows; the final check gives the result, so a text that never shows returns false
        // instead of throwing.
        for (int i = 0; i < 50 && !Device.texts(activity).contains(text); i++) Device.pass(Duration.ofMillis(100));
        return Device.texts(activity).contains(text);
    }

    private static String plural(int id, int count) {
        // count is passed both as the quantity and as the format argument, so the text matches the
        // one the app formats for the same count.
        return RuntimeEnvironment.getApplication().getResources().getQuantityString(id, count, count);
    }

    /** The grid of a passport tab (0 booths to visit, 1 collected stamps). */
    private static RecyclerView grid(Activity passport, int tab) {
        // The tabs are child fragments of the pager fragment; 0 selects PunchesListFragment and
        // any other number selects PassportStatusFragment.
        Fragment pager = ((FragmentActivity) passport).getSupportFragmentManager().findFragmentById(R.id.passport_punchcard_fragment);
        Class<?> type = tab == 0 ? PunchesListFragment.class : PassportStatusFragment.class;
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page.getView().findViewById(R.id.content_view);
        }
        throw new AssertionError("no tab " + tab);
    }

    @Test
    public void scanningASessionCodeChecksInAndOpensTheSession() {
        Activity details = scan(openScanner(ADA), "S_data-workshop");

        assertEquals(L360EventDetailsActivity.class, details.getClass());
        // The check-in is read from the backend's attendance for member 1, not from the screen.
        assertTrue(backend.api(EventsApi.class).attendedBy("1").contains(103));
        assertTrue(shows(details, "Hands-on Data Workshop"));
    }

    @Test
    public void scanningABoothCodePunchesThePassportAndOpensTheStamps() {
        Activity passport = scan(openScanner(ADA), "P_GLOBEX-202");

        assertEquals(PunchcardActivity.class, passport.getClass());
        // singletonList requires exactly the scanned booth and no other stamp.
        assertEquals(Collections.singletonList("GLOBEX-202"), backend.api(PassportApi.class).punchedBy("1"));
        // The scan lands on tab 1, the tab of collected stamps.
        assertEquals(1, ((TabLayout) passport.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertTrue(shows(passport, plural(R.plurals.passport_status_scans, 1)));
    }

    // A member without stamps has no passport instance yet (error 4060): every booth is listed.
    @Test
    public void passportListsTheBoothsStillToVisit() {
        Activity passport = openPassport(ADA);

        // The remaining-count text and the size of the booths grid must agree.
        assertTrue(shows(passport, plural(R.plurals.passport_status_remaining, 3)));
        assertEquals(3, grid(passport, 0).getAdapter().getItemCount());
    }

    @Test
    public void statusTabShowsTheCollectedStamps() {
        Activity passport = openPassport(GRACE);
        ((TabLayout) passport.findViewById(R.id.tabs)).getTabAt(1).select();

        // Both tabs are checked after tab 1 is selected: 2 collected and 1 remaining.
        assertTrue(shows(passport, plural(R.plurals.passport_status_scans, 2)));
        assertEquals(2, grid(passport, 1).getAdapter().getItemCount());
        assertTrue(shows(passport, plural(R.plurals.passport_status_remaining, 1)));
        assertEquals(1, grid(passport, 0).getAdapter().getItemCount());
    }

    @Test
    public void learnMoreShowsThePassportInstructions() {
        Activity passport = openPassport(GRACE);
        // The status text is awaited first so that the passport has loaded before learn more is
        // tapped.
        assertTrue(shows(passport, plural(R.plurals.passport_status_remaining, 1)));

        passport.findViewById(R.id.punchcard_learnmore).performClick();
        Activity learnMore = Device.follow(passport, Duration.ofSeconds(1));

        assertEquals(LearnMoreActivity.class, learnMore.getClass());
        assertTrue(shows(learnMore, "Your Expo Passport"));
        // Only the start of the instructions is matched.
        assertTrue(Device.texts(learnMore).stream().anyMatch(text -> text.startsWith("Visit every sponsor booth")));
    }

    // Rule: the stamp of the last booth completes the passport, and the app congratulates once.
    @Test
    public void lastStampCompletesThePassport() {
        Activity passport = scan(openScanner(GRACE), "P_INITECH-303");

        // 3 stamps: the two seeded ones plus this scan.
        assertEquals(3, backend.api(PassportApi.class).punchedBy("2").size());
        String completed = passport.getString(R.string.passport_status_completed);
        assertTrue(shows(passport, completed));
        // The dialog texts must be these four, in this order: title, body, the learn-more button
        // and OK.
        assertEquals(Arrays.asList(passport.getString(R.string.passport_status_completed_alert_title),
                passport.getString(R.string.passport_status_completed_alert_body), passport.getString(R.string.passport_dialog_learn_more),
                passport.getString(R.string.ok)), Device.dialogTexts());
    }

    // Rule: the punches list shows a completed passport without the passport screen's alert.
    @Test
    public void punchesListShowsACompletedPassport() {
        Activity passport = scan(openScanner(GRACE), "P_INITECH-303");
        // The punches list is opened directly with an int extra under punchcard_id_key, without
        // going through the passport screen.
        Activity punches = Device.open(new Intent(passport, PunchesListActivity.class).putExtra("punchcard_id_key", 7));
        Device.pass(Duration.ofSeconds(2));

        assertTrue(shows(punches, punches.getString(R.string.passport_status_completed)));
    }

    // Rule: a booth stamps a passport once; scanning it again (error 4402) still opens the passport.
    @Test
    public void scanningABoothAgainAddsNoStamp() {
        Activity passport = scan(openScanner(GRACE), "P_ACME-101");

        assertEquals(PunchcardActivity.class, passport.getClass());
        // After the repeated scan the stamps are unchanged: the two seeded ones, in this order.
        assertEquals(Arrays.asList("ACME-101", "GLOBEX-202"), backend.api(PassportApi.class).punchedBy("2"));
        assertTrue(shows(passport, plural(R.plurals.passport_status_scans, 2)));
    }

    // Rule: a code that is no booth's is refused; the scanner offers to scan again or exit.
    @Test
    public void unknownBoothCodeIsRefused() {
        Activity scanner = openScanner(ADA);
        // show is called directly instead of through scan, because no new screen is expected to
        // open.
        assertTrue(ScanCamera.show(scanner, "P_NOPE-000", WAIT));
        Device.pass(Duration.ofSeconds(2));

        // The refusal dialog shows the message, then exit, then scan again, in that order.
        assertEquals(Arrays.asList(scanner.getString(R.string.code_verify_failed), scanner.getString(R.string.exit),
                scanner.getString(R.string.scan_again)), Device.dialogTexts());
        // The scanner stays open, and no stamp is recorded for member 1.
        assertFalse(scanner.isFinishing());
        assertTrue(backend.api(PassportApi.class).punchedBy("1").isEmpty());
    }
}
