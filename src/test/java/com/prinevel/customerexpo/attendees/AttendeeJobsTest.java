/*
 * Drives the attendees feature end to end under Robolectric, on a 400dp by 1600dp screen, against
 * a backend that is started for each test and stopped after it. Each test logs in through mainAs,
 * then reads a tab of the attendees page through list or opens a profile through details. It acts
 * on the screen with the text-based view helpers, which walk only visible views. Outcomes are
 * checked on screen, in the default shared preferences and through the backend's MembersApi, which
 * reports the connection status and note for an ordered pair of member ids, caller first.
 */
package com.prinevel.customerexpo.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinevel.customerexpo.MainActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.backend.MembersApi;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.PhoneContacts;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class, qualifiers = "w400dp-h1600dp")
public class AttendeeJobsTest {

    /**
     * Assigned anew by startBackend before every test; tests read and change its state through
     * backend.api(MembersApi.class).
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.startDefault();
    }

    @After
    public void stopBackend() {
        // JUnit runs @After even when a test's assertions fail, so each test's backend is stopped
        // either way.
        backend.stop();
    }

    @Test
    public void attendeesPageShowsTheBackendsAttendees() {
        MainActivity main = mainAs("ada@example.com");

        // list picks the tab fragment by its member_type argument, and texts collects only the
        // visible, non-empty texts of its view, so a row the list has not laid out is not found.
        List<String> all = texts(list(main, "all").getView());
        // Passing all.toString() as the message makes a failure print every text that was found.
        assertTrue(all.toString(), all.contains("Alan Turing"));
        assertTrue(all.contains("Margaret Hamilton"));
        assertTrue(all.contains("Bletchley Park"));
    }

    @Test
    public void connectionsTabShowsOnlyConnectedAttendees() {
        MainActivity main = mainAs("ada@example.com");

        List<String> connections = texts(list(main, "connections").getView());
        assertTrue(connections.toString(), connections.contains("Katherine Johnson"));
        assertFalse(connections.contains("Alan Turing"));
    }

    @Test
    public void receivedRequestsAndTheirCountOnTheBadges() {
        MainActivity main = mainAs("ada@example.com");

        List<String> received = texts(list(main, "received").getView());
        assertTrue(received.toString(), received.contains("Alan Turing"));
        assertFalse(received.contains("Katherine Johnson"));
        // The count is kept as a string in the default shared preferences; with one pending
        // request it reads "1".
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(main).getString("num_received_requests", ""));
        // The requests tab and the main attendees tab both show the count.
        assertEquals(2, count(texts(main.getWindow().getDecorView()), "1"));
    }

    @Test
    public void toolbarSearchFiltersTheAttendees() {
        MainActivity main = mainAs("ada@example.com");

        main.findViewById(R.id.main_attendees_tab).performClick();
        // The search view is reached only by tapping the tab and then the search icon, in this
        // order; setQuery with false does not submit, so the filter has to come from the query
        // text changing.
        main.findViewById(R.id.search_icon).performClick();
        ((android.support.v7.widget.SearchView) main.findViewById(R.id.search_member_header)).setQuery("bletchley", false);
        // The pass comes before the list is read so that the filtered rows are what texts sees.
        Device.pass(Duration.ofMillis(500));

        List<String> all = texts(list(main, "all").getView());
        assertTrue(all.toString(), all.contains("Alan Turing"));
        assertFalse(all.contains("Margaret Hamilton"));
    }

    @Test
    public void anAttendeesProfileFromTheListAndFromALink() {
        MainActivity main = mainAs("ada@example.com");

        // click taps the nearest clickable ancestor of the name text, and Device.follow then
        // returns the activity that the tap started.
        click(list(main, "all").getView(), "Alan Turing");
        Activity details = Device.follow(main, Duration.ofSeconds(2));
        // Classes are compared exactly, so a subclass of the details activity would fail this
        // check.
        assertEquals(L360MemberDetailsActivity.class, details.getClass());
        // The second pass runs after the activity opens and before its texts are read.
        Device.pass(Duration.ofSeconds(2));
        List<String> texts = Device.texts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Alan Turing", "Cryptanalyst", "Bletchley Park",
                "Breaks codes.", "Chess", "Loved your talk on engines", "Accept")));
        // isShown is true only when the view and every ancestor are visible, so a badge inside a
        // hidden container counts as hidden.
        assertTrue(details.findViewById(R.id.badge_exhibitor).isShown());
        assertFalse(details.findViewById(R.id.badge_speaker).isShown());

        // setClass makes the intent explicit, so it opens the details activity directly with only
        // a data URI and no member_id extra; the profile shown must come from that URI.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://expo.example.com/member?memberid#x3D;104"))
                .setClass(RuntimeEnvironment.getApplication(), L360MemberDetailsActivity.class);
        Activity linked = Device.open(link);
        Device.pass(Duration.ofSeconds(2));
        assertTrue(Device.texts(linked).contains("Margaret Hamilton"));
        assertTrue(linked.findViewById(R.id.badge_speaker).isShown());
    }

    @Test
    public void sendAConnectionRequestWithANote() {
        mainAs("ada@example.com");
        // details opens the profile by id without going through the list; the Connect label shows
        // that member 103 starts with no connection to member 1.
        Activity details = details("103");
        assertTrue(Device.texts(details).contains("Connect"));

        details.findViewById(R.id.member_connect_button).performClick();
        // The connect button opens a popup window, taken from the application's shadow as the
        // latest one; its note field is filled before its own connect button sends the request.
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.personal_note_edit_text)).setText("Kernel chat at the expo?");
        popup.findViewById(R.id.request_connect_button).performClick();
        Device.pass(Duration.ofSeconds(2));

        // Only the direction from 1 to 103 is checked as requested; the note is read for the same
        // ordered pair.
        assertEquals("requested", backend.api(MembersApi.class).statusBetween("1", "103"));
        assertEquals("Kernel chat at the expo?", backend.api(MembersApi.class).noteBetween("1", "103"));
        // The details activity that is already open updates its label in place and is not
        // reopened.
        assertTrue(Device.texts(details).contains("Requested"));
    }

    @Test
    public void acceptAConnectionRequest() {
        MainActivity main = mainAs("ada@example.com");
        Activity details = details("101");

        // The profile of member 101 offers Accept because that member's request to member 1 is
        // pending.
        click(details.getWindow().getDecorView(), "Accept");
        Device.pass(Duration.ofSeconds(2));

        // Accepting sets both directions to connected, not only the requester's.
        assertEquals("connected", backend.api(MembersApi.class).statusBetween("1", "101"));
        assertEquals("connected", backend.api(MembersApi.class).statusBetween("101", "1"));
        assertTrue(Device.texts(details).contains("Connected"));
        // The attendees page's tabs refresh: Alan moves from the requests to the connections.
        assertTrue(texts(list(main, "connections").getView()).contains("Alan Turing"));
        assertFalse(texts(list(main, "received").getView()).contains("Alan Turing"));
        // With no request left, the stored count becomes the empty string rather than "0".
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString("num_received_requests", ""));
    }

    @Test
    public void callTextOrEmailAConnectedAttendee() {
        mainAs("ada@example.com");
        Activity details = details("102");
        // Member 102 is connected, so the mobile row shows; it holds a primary and a secondary
        // action button.
        View mobile = details.findViewById(R.id.action_mobile_number);
        assertTrue(mobile.isShown());

        mobile.findViewById(R.id.button_primary_action).performClick();
        // getNextStartedActivity removes and returns the oldest intent started from this activity,
        // so each tap is checked before the next tap.
        Intent dial = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550000102", dial.getDataString());

        mobile.findViewById(R.id.button_secondary_action).performClick();
        // The secondary action sends the same number as an sms: URI.
        assertEquals("sms:5550000102", Shadows.shadowOf(details).getNextStartedActivity().getDataString());

        // The email row's primary button sends an ACTION_SENDTO intent with a mailto: URI.
        details.findViewById(R.id.action_email).findViewById(R.id.button_primary_action).performClick();
        Intent mail = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:katherine@example.com", mail.getDataString());
    }

    @Test
    public void saveAnAttendeeToThePhonesContacts() {
        // The contacts stub is installed and the contacts permissions are granted before the app
        // starts and the profile opens.
        PhoneContacts phone = PhoneContacts.install();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        mainAs("ada@example.com");
        Activity details = details("102");

        click(details.getWindow().getDecorView(), "Save to contacts");
        // The insert intent is read from the application's started intents, not from the details
        // activity's.
        Intent insert = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("Katherine Johnson", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("5550000102", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("katherine@example.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        // Once the contacts app has saved it, a second tap says it is already there.
        phone.save(insert);
        click(details.getWindow().getDecorView(), "Save to contacts");
        // The toast is compared with the string resource instead of a literal.
        assertEquals(details.getString(R.string.member_details_already_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactDetailsStayHiddenUntilConnected() {
        mainAs("ada@example.com");
        // Member 104 is not connected, so neither the phone row nor the email row shows, and the
        // email address appears nowhere on screen.
        Activity details = details("104");

        assertFalse(details.findViewById(R.id.action_mobile_number).isShown());
        assertFalse(details.findViewById(R.id.action_email).isShown());
        assertFalse(Device.texts(details).contains("margaret@example.com"));
    }

    @Test
    public void aRequestIsPendingUntilTheOtherAttendeeAcceptsIt() {
        mainAs("ada@example.com");
        // Member 2 is a second seeded login, which lets the same test later switch to that member
        // and see the other side of the request.
        Activity sent = details("2");
        sent.findViewById(R.id.member_connect_button).performClick();
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.personal_note_edit_text)).setText("Hi Grace");
        popup.findViewById(R.id.request_connect_button).performClick();
        Device.pass(Duration.ofSeconds(2));
        assertEquals("requested", backend.api(MembersApi.class).statusBetween("1", "2"));
        // The sender's view of the recipient's profile does not show the note that was sent.
        assertFalse(texts(sent.findViewById(R.id.content_view)).contains("Hi Grace"));

        // Grace sees the request with its note, and accepting it connects both.
        MainActivity grace = mainAs("grace@example.com");
        // mainAs logs in as the second member within the same test; details("1") then opens the
        // sender's profile from that side, with the note and Accept.
        assertTrue(texts(list(grace, "received").getView()).contains("Ada Lovelace"));
        Activity received = details("1");
        assertTrue(Device.texts(received).containsAll(List.of("Accept", "Hi Grace")));
        click(received.getWindow().getDecorView(), "Accept");
        Device.pass(Duration.ofSeconds(2));
        assertEquals("connected", backend.api(MembersApi.class).statusBetween("1", "2"));
        assertEquals("connected", backend.api(MembersApi.class).statusBetween("2", "1"));
    }

    @Test
    public void aRefusedRequestShowsTheErrorAndKeepsThePopup() {
        mainAs("ada@example.com");
        Activity details = details("103");
        // Member 1's connections permission is set to null before the tap, and the check below
        // expects the status to stay none.
        backend.api(MembersApi.class).setPermission("1", "connections", null);

        details.findViewById(R.id.member_connect_button).performClick();
        // The popup window itself is kept, not only its content view, so that isShowing can be
        // checked after the error.
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.request_connect_button).performClick();
        Device.pass(Duration.ofSeconds(2));

        assertEquals("none", backend.api(MembersApi.class).statusBetween("1", "103"));
        // The error is the latest dialog that Robolectric recorded; its texts must include the
        // generic connect error message, while the popup is still showing.
        android.app.Dialog error = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(texts(error.getWindow().getDecorView()).contains(details.getString(R.string.error_connect_generic_message)));
        assertTrue(popup.isShowing());
    }

    @Test
    public void withoutMembersPermissionTheAllTabSaysSo() {
        // The members permission is cleared before mainAs, so the all tab loads without it from
        // the start and shows the unauthorized text.
        backend.api(MembersApi.class).setPermission("1", "members", null);
        MainActivity main = mainAs("ada@example.com");

        assertTrue(texts(list(main, "all").getView()).contains(main.getString(R.string.attendees_unauthorized)));
    }

    // ---------------------------------------------------------------------------------------------

    private MainActivity mainAs(String email) {
        // The test expects logIn to return null; any other value fails here, before the app
        // starts.
        assertEquals(null, Device.logIn(email, "expo2019"));
        // The class check here names the wrong screen at once, instead of a later cast failure.
        Activity landed = Device.launch();
        assertEquals(MainActivity.class, landed.getClass());
        // The three-second pass comes before any caller reads the page's tabs.
        Device.pass(Duration.ofSeconds(3));
        return (MainActivity) landed;
    }

    /** An attendee's profile as the list opens it. */
    private Activity details(String memberId) {
        // The id goes in as a String extra under member_id, and the pass after opening comes
        // before callers read the profile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), L360MemberDetailsActivity.class)
                .putExtra("member_id", memberId);
        Activity details = Device.open(intent);
        Device.pass(Duration.ofSeconds(2));
        return details;
    }

    /** The list tab of the attendees page: "all", "connections" or "received". */
    private static Fragment list(FragmentActivity main, String type) {
        // Walks from the activity's fragments to the host page, then to the pager nested in its
        // child manager, then to the pager's tabs; a tab is told apart only by its member_type
        // argument.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof MemberListHostFragment)) continue;
            Fragment pager = page.getChildFragmentManager().findFragmentById(R.id.member_pager_fragment);
            for (Fragment tab : pager.getChildFragmentManager().getFragments()) {
                if (type.equals(tab.getArguments().getString("member_type"))) return tab;
            }
        }
        // Reached only when no host page holds a tab of that type; the error names the type.
        throw new AssertionError("No " + type + " tab");
    }

    /**
     * Collects texts depth-first in child order.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are dropped, so contains and count see only views that show something.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Counts exact, case-sensitive matches: for example, the texts ["1", "12", "1"] give 2 for
     * "1".
     */
    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) if (t.equals(text)) n++;
        return n;
    }

    /** Taps the view showing {@code text}: the nearest clickable view holding it. */
    private static void click(View root, String text) {
        View found = find(root, text);
        assertNotNull("No view shows " + text, found);
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) found = (View) found.getParent();
        found.performClick();
        // The 300 ms pass comes before the caller's next step.
        Device.pass(Duration.ofMillis(300));
    }

    /**
     * The first match in depth-first order wins, so when two visible views show the same text, the
     * earlier one in the tree is returned.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters of the CharSequence directly, so styled text
        // matches by its characters alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
