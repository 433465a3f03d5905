/*
 * Tests the notifications inbox reached from the main screen's drawer, against the stub backend.
 * main and backend come from LoggedInTest, so each test starts with a logged-in main screen. A row
 * is found by its header text and clicked, and the intent it starts is checked for action, id
 * extra and notification id. Dismissing goes through a confirm dialog and is checked both in the
 * open list and in a newly opened inbox.
 */
package com.prinevel.messages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.backend.MessagesApi;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.LoggedInTest;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The notifications inbox, opening a notification's attachment, dismissing one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public class NotificationsTest extends LoggedInTest {

    @Test
    public void inboxShowsMyNotificationsAndClearsTheBadge() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        // commit writes the badge count at once, so it is there before the inbox opens and clears
        // it.
        preferences.edit().putString("badge_count", "3").commit();

        Activity inbox = openInbox();

        assertTrue(Device.texts(inbox).contains("Offer reply"));
        assertTrue(Device.texts(inbox).contains("Your offer response was reviewed."));
        // Counts adapter items, so rows not yet laid out are counted too.
        assertEquals(8, list(inbox).getAdapter().getItemCount());
        assertFalse(preferences.contains("badge_count"));
    }

    @Test
    public void inboxOpenedFromANotificationMarksItOpened() {
        // A tap on the system notification opens the inbox by its action, naming the notification.
        Intent tap = new Intent("com.prinevel.customerexpo2019.messages_list").putExtra("MESSAGE_RESPONSE_ID", 101);
        // Device.resolve maps the implicit action to the app's screen that answers it.
        Activity inbox = Device.open(Device.resolve(tap));
        Device.pass(Duration.ofSeconds(1));

        assertEquals(StellarMessagesActivity.class, inbox.getClass());
        assertTrue(backend.api(MessagesApi.class).opened("1").contains(101));
    }

    @Test
    public void attachmentsOpenTheirScreens() {
        Activity inbox = openInbox();

        // The intent that assertOpens returns is then opened, to check the survey screen it leads
        // to.
        Activity survey = Device.open(Device.resolve(assertOpens(inbox, "New survey", "challenge_details", "CHALLENGE_ID", 701, 102)));
        Device.pass(Duration.ofSeconds(1));
        assertEquals("Survey", ((AppCompatActivity) survey).getSupportActionBar().getTitle());
        assertTrue(Device.texts(survey).contains("Ideas for next year"));
        assertOpens(inbox, "Grace posted", "newsfeed_details", "KEY_POST_ID", 1, 103);
        assertOpens(inbox, "A reward for you", "reward_details", "REWARD_ID", 301, 105);
        // The award is fetched first; its reward's details open with the award.
        Intent award = assertOpens(inbox, "You won!", "reward_details", "REWARD_ID", 304, 107);
        assertEquals(401, award.getIntExtra("AWARD_ID", -1));
        assertEquals("awarded", award.getStringExtra("AWARD_STATUS"));
        // The offer is fetched first; one without a url of its own opens the sponsor's offer details.
        assertOpens(inbox, "Sponsor offer", "offer_details", "OFFER_ID", 201, 106);
        // No screen of this app answers offer_response_details (see the README).
        assertOpens(inbox, "Offer reply", "offer_response_details", "OFFER_RESPONSE_ID", 1, 108);

        Intent person = click(inbox, "Connection request");
        assertEquals("com.prinevel.customerexpo2019.member_details", person.getAction());
        assertEquals("102", person.getStringExtra("member_id"));
    }

    @Test
    public void dismissedNotificationLeavesTheInbox() {
        Activity inbox = openInbox();

        RecyclerView.ViewHolder row = row(inbox, "Grace posted");
        row.itemView.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.pass(Duration.ofSeconds(1));

        // One of the 8 items is gone.
        assertEquals(7, list(inbox).getAdapter().getItemCount());
        // The backend forgot it too: the inbox opened again no longer lists it.
        Activity again = openInbox();
        assertEquals(7, list(again).getAdapter().getItemCount());
        assertFalse(Device.texts(again).contains("Grace posted"));
    }

    private Activity openInbox() {
        return fromDrawer(R.id.main_nav_notifications);
    }

    /** Taps an item of the main screen's drawer and opens the screen it starts. */
    private Activity fromDrawer(int item) {
        ((NavigationView) main.findViewById(R.id.main_navigation)).getMenu().performIdentifierAction(item, 0);
        // The drawer starts the screen from main, so the intent is taken from main's shadow.
        Activity screen = Device.open(Device.resolve(shadowOf(main).getNextStartedActivity()));
        Device.pass(Duration.ofSeconds(1));
        return screen;
    }

    private Intent assertOpens(Activity inbox, String title, String action, String key, int id, int messageId) {
        Intent started = click(inbox, title);
        // The title is the assert message, so a failure names the row it came from.
        assertEquals(title, "com.prinevel.customerexpo2019." + action, started.getAction());
        // A missing extra reads as -1 and fails the check.
        assertEquals(title, id, started.getIntExtra(key, -1));
        assertEquals(title, messageId, started.getIntExtra("MESSAGE_RESPONSE_ID", -1));
        return started;
    }

    private Intent click(Activity inbox, String title) {
        row(inbox, title).itemView.performClick();
        Device.pass(Duration.ofMillis(500));
        // getNextStartedActivity removes the intent it returns, so each click reads only the
        // intent it started.
        Intent started = shadowOf(inbox).getNextStartedActivity();
        // Null means the click started no screen.
        assertTrue(title, started != null);
        return started;
    }

    private static RecyclerView list(Activity inbox) {
        return (RecyclerView) inbox.findViewById(R.id.content_view);
    }

    /** The row showing a notification, scrolled into view. */
    private static RecyclerView.ViewHolder row(Activity inbox, String title) {
        RecyclerView list = list(inbox);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position makes the list bind that row. The pause lets the layout
            // run before the holder is looked up.
            list.scrollToPosition(i);
            Device.pass(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A holder is null for a position that is not laid out, and that position is then
            // skipped.
            TextView header = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.message_header);
            if (header != null && title.contentEquals(header.getText())) return holder;
        }
        // Every item was scrolled through and no header matched.
        throw new AssertionError("No notification titled " + title);
    }
}
