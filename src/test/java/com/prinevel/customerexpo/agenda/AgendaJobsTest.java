/*
 * Drives the agenda page of the main screen as a signed-in member, each test against its own
 * freshly started backend. openAgenda starts the backend, logs in, launches the app, taps the
 * agenda tab and stores the agenda fragment's view in page, which every test reads. The tests tap
 * rows, tabs and buttons, advance simulated time, and check the shown texts together with what
 * EventsApi recorded. openShowcase goes back one day to reach the showcase session and opens its
 * details, and openVote then opens that session's vote screen from there. The row, choose and
 * viewWithText helpers find views by their visible text, and the qualifiers set one screen size
 * for every test.
 */
package com.prinevel.customerexpo.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinevel.customerexpo.MainActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.backend.EventsApi;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class, qualifiers = "w411dp-h891dp")
public class AgendaJobsTest {

    private Backend backend;
    private MainActivity main;
    /** The main screen's agenda page. */
    private View page;

    @Before
    public void openAgenda() throws Exception {
        backend = Backend.startDefault();
        // Login is treated as successful when Device.logIn returns null.
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        main = (MainActivity) Device.launch();
        main.findViewById(R.id.main_agenda_tab).performClick();
        Device.pass(Duration.ofSeconds(1));
        // The page is looked up only after the tab click and the wait, once the fragment has a
        // view.
        page = page(main);
    }

    @After
    public void stopBackend() {
        // Stopping the backend after each test, while openAgenda starts a new one, keeps
        // favourites and votes from leaking between tests.
        backend.stop();
    }

    @Test
    public void browseTheAgendaByDay() {
        // The conference is over, so the page opens on its last day.
        assertTrue(Device.texts(page).contains("Wednesday | October 09, 2019"));
        assertTrue(Device.texts(page).contains("Closing Panel"));
        assertTrue(Device.texts(page).contains("3:00 PM - 4:00 PM CDT"));

        // The previous arrow moves the page back one day. The short wait lets the list redraw.
        page.findViewById(R.id.previous_image_view).performClick();
        Device.pass(Duration.ofMillis(500));

        assertTrue(Device.texts(page).contains("Tuesday | October 08, 2019"));
        assertTrue(Device.texts(page).contains("Opening Keynote"));
        assertTrue(Device.texts(page).contains("Sponsor Showcase"));
        assertFalse(Device.texts(page).contains("Closing Panel"));
    }

    @Test
    public void myAgendaShowsOnlyTheFavourites() {
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(1).select();
        Device.pass(Duration.ofMillis(500));

        assertTrue(Device.texts(page).contains("Closing Panel"));
        assertFalse(Device.texts(page).contains("Hands-on Data Workshop"));
    }

    @Test
    public void addAndRemoveASessionFromTheList() {
        EventsApi events = backend.api(EventsApi.class);
        // Event 103 is this workshop session. The favourite toggle in its row sends the change to
        // the backend.
        row(page, "Hands-on Data Workshop").findViewById(R.id.favorite_toggle_button).performClick();
        Device.pass(Duration.ofSeconds(1));
        assertTrue(events.isFavorite("1", 103));
        // My agenda is each user's own.
        assertFalse(events.isFavorite("2", 103));

        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(1).select();
        Device.pass(Duration.ofMillis(500));
        assertTrue(Device.texts(page).contains("Hands-on Data Workshop"));

        // Tapping again removes the favourite. The filtered tab then drops the session while the
        // other favourites stay.
        row(page, "Hands-on Data Workshop").findViewById(R.id.favorite_toggle_button).performClick();
        Device.pass(Duration.ofSeconds(1));
        assertFalse(events.isFavorite("1", 103));
        assertFalse(Device.texts(page).contains("Hands-on Data Workshop"));
        assertTrue(Device.texts(page).contains("Closing Panel"));
    }

    @Test
    public void sessionDetails() {
        Activity details = openShowcase();

        assertEquals(L360EventDetailsActivity.class, details.getClass());
        assertTrue(Device.texts(details).contains("Sponsor Showcase"));
        assertTrue(Device.texts(details).contains("Expo Floor"));
        assertTrue(Device.texts(details).contains("Meet the sponsors and vote for the best booths."));
        assertTrue(Device.texts(details).contains("Ada Lovelace"));
        assertTrue(Device.texts(details).contains("Grace Hopper"));
        assertTrue(Device.texts(details).contains("Vote for sponsors"));
    }

    @Test
    public void openASpeakersProfile() {
        Activity details = openShowcase();

        // The tap records a started intent that Robolectric does not launch. Its action and member
        // id are read back to check it.
        row(details.getWindow().getDecorView(), "Grace Hopper").performClick();

        Intent started = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals("com.prinevel.customerexpo2019.member_connect_details", started.getAction());
        assertEquals("2", started.getStringExtra("member_id"));
    }

    @Test
    public void voteInASessionSurvey() {
        Activity vote = openVote();
        assertTrue(Device.texts(vote).contains("Vote for the best sponsor booths"));

        // The index is the row's adapter position. Row 0 gets gold, row 1 silver and row 2 bronze,
        // and the recorded vote maps each slot to that row's company.
        choose(vote, 0, "Gold");
        choose(vote, 1, "Silver");
        choose(vote, 2, "Bronze");
        vote.findViewById(R.id.vote_button).performClick();
        Device.pass(Duration.ofSeconds(1));

        // Survey 501 belongs to the showcase session, and voteOf returns the recorded vote as
        // JSON.
        JsonObject cast = backend.api(EventsApi.class).voteOf("1", 501);
        assertEquals("{\"gold\":\"Acme Analytics\",\"silver\":\"Globex\",\"bronze\":\"Initech\"}", cast.toString());
        // The latest dialog must be showing and must contain the confirmation text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your vote has been recorded."));
    }

    @Test
    public void aVoteNeedsEverySlot() {
        Activity vote = openVote();

        choose(vote, 0, "Gold");
        choose(vote, 1, "Silver");
        vote.findViewById(R.id.vote_button).performClick();
        Device.pass(Duration.ofMillis(500));

        // With one row left unchosen, a toast asks for every choice and nothing is recorded, so
        // voteOf returns null.
        assertEquals("Please select all vote choices", ShadowToast.getTextOfLatestToast());
        assertNull(backend.api(EventsApi.class).voteOf("1", 501));
    }

    @Test
    public void aSessionSurveyIsVotedOnce() {
        Activity vote = openVote();
        choose(vote, 0, "Bronze");
        choose(vote, 1, "Gold");
        choose(vote, 2, "Silver");
        vote.findViewById(R.id.vote_button).performClick();
        Device.pass(Duration.ofSeconds(1));

        // Event 102 is the showcase session, reopened directly. After the vote, its vote entry is
        // no longer shown.
        Activity again = Device.open(new Intent(main, L360EventDetailsActivity.class).putExtra("event_id", 102));
        Device.pass(Duration.ofSeconds(1));
        assertTrue(Device.texts(again).contains("Sponsor Showcase"));
        assertFalse(Device.texts(again).contains("Vote for sponsors"));
    }

    @Test
    public void aScannedSessionIsFoundByName() {
        // The session is found by its name, and "from_session" marks it as opened from a scan.
        Activity details = Device.open(new Intent(main, L360EventDetailsActivity.class)
                .putExtra("event_name", "data-workshop").putExtra("from_session", true));
        // Opened from a scan, the screen waits five seconds before it loads.
        assertFalse(Device.texts(details).contains("Hands-on Data Workshop"));
        // Six seconds covers the five-second delay plus the time to load.
        Device.pass(Duration.ofSeconds(6));
        assertTrue(Device.texts(details).contains("Hands-on Data Workshop"));
        assertTrue(Device.texts(details).contains("Room 204"));

        details.findViewById(R.id.favorite_toggle_button).performClick();
        Device.pass(Duration.ofSeconds(1));

        assertTrue(backend.api(EventsApi.class).isFavorite("1", 103));
        // Once the favourite reply arrives, the toggle is enabled again.
        assertTrue(details.findViewById(R.id.favorite_toggle_button).isEnabled());
    }

    private Activity openShowcase() {
        // The page opens on the last day, and the showcase session is one day earlier.
        page.findViewById(R.id.previous_image_view).performClick();
        Device.pass(Duration.ofMillis(500));
        row(page, "Sponsor Showcase").performClick();
        // Device.follow returns the activity that main started within the given time.
        Activity details = Device.follow(main, Duration.ofSeconds(1));
        Device.pass(Duration.ofSeconds(1));
        return details;
    }

    private Activity openVote() {
        Activity details = openShowcase();
        viewWithText(details.getWindow().getDecorView(), "Vote for sponsors").performClick();
        Activity vote = Device.follow(details, Duration.ofSeconds(1));
        Device.pass(Duration.ofSeconds(1));
        // This fails early if the vote entry opened any screen other than the vote survey.
        assertEquals(L360VoteSurveyActivity.class, vote.getClass());
        return vote;
    }

    /** Taps a vote slot in one company's row. */
    private static void choose(Activity vote, int company, String slot) {
        RecyclerView list = vote.findViewById(R.id.content_recycler);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here.
        View row = list.findViewHolderForAdapterPosition(company).itemView;
        viewWithText(row, slot).performClick();
        Device.pass(Duration.ofMillis(200));
    }

    /** The list row that shows a text. */
    private static View row(View root, String text) {
        View view = viewWithText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static View page(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AgendaFragment) return fragment.getView();
        }
        // This fails the test when no agenda fragment is attached to the main screen.
        throw new AssertionError("no page");
    }

    private static View viewWithText(View root, String text) {
        // Views that are not shown, and everything under them, are skipped, so only visible text
        // can match.
        if (!root.isShown()) return null;
        // contentEquals compares characters, so styled text still matches a plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search goes depth-first and returns the first match in child order.
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
