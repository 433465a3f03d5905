/*
 * Checks the preferences screen, reached from the navigation drawer of the logged-in main screen
 * inherited as main. Switch rows save their state when the screen is left with back, which the
 * test confirms by reopening it. The multi-value preference opens a detail screen for a result,
 * where own values are added through a dialog, deleted by long press and confirmation, and checked
 * or unchecked. That result is handed back by hand. Rows are found by their label, scrolling each
 * list and letting simulated time pass so the holders bind.
 */
package com.prinevel.preferences.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.LoggedInTest;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Yes/no preferences and a multi-value preference, with the rule on own values. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public class PreferencesTest extends LoggedInTest {

    @Test
    public void toggledYesNoPreferencesAreSavedOnBack() {
        Activity preferences = openPreferences();
        Switch reminders = (Switch) row(preferences, "Remind me before my sessions").findViewById(R.id.preferences_switch);
        // Reminders start off and the newsletter starts on.
        assertFalse(reminders.isChecked());
        assertTrue(((Switch) row(preferences, "Send me the expo newsletter").findViewById(R.id.preferences_switch)).isChecked());

        reminders.performClick();
        // Leaving with back is what saves the change. The test reads the stored value back from a
        // freshly opened screen.
        preferences.onBackPressed();
        Device.pass(Duration.ofSeconds(1));

        assertTrue(preferences.isFinishing());
        Activity again = openPreferences();
        assertTrue(((Switch) row(again, "Remind me before my sessions").findViewById(R.id.preferences_switch)).isChecked());
    }

    @Test
    public void multiValuePreferenceTakesMyOwnValuesAndSaves() {
        Activity preferences = openPreferences();
        row(preferences, "My interests").performClick();
        ShadowActivity.IntentForResult started = shadowOf(preferences).getNextStartedActivityForResult();
        // The row starts its detail screen with this action rather than by naming a class.
        assertEquals("com.prinevel.customerexpo2019.preference_details", started.intent.getAction());
        Activity details = Device.open(Device.resolve(started.intent));

        addOwnValue(details, "Robotics");
        addOwnValue(details, "Quantum");
        // Delete one of my own values: long press, then confirm.
        domain(details, "Quantum").performLongClick();
        // 300 ms lets the delete confirmation dialog appear after the long press.
        Device.pass(Duration.ofMillis(300));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.pass(Duration.ofSeconds(1));
        // The deleted value no longer appears anywhere on the detail screen.
        assertFalse(Device.texts(details).contains("Quantum"));
        domain(details, "Robotics").performClick();
        // The saved value ends up as Robotics alone, so this tap leaves Cloud unchecked.
        domain(details, "Cloud").performClick();

        details.onBackPressed();
        // Back sets RESULT_OK and a result intent, which are read from the shadow.
        Intent result = shadowOf(details).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Robolectric does not deliver the result, so it is passed to the preferences screen here.
        shadowOf(preferences).receiveResult(started.intent, Activity.RESULT_OK, result);
        Device.pass(Duration.ofSeconds(1));

        // The list shows what the backend now holds for the preference.
        TextView value = (TextView) row(preferences, "My interests").findViewById(R.id.preferences_edit_text);
        assertEquals("Robotics", value.getText().toString());
    }

    @Test
    public void valueAlreadyInTheListIsRefused() {
        Activity preferences = openPreferences();
        row(preferences, "My interests").performClick();
        Activity details = Device.open(Device.resolve(shadowOf(preferences).getNextStartedActivityForResult().intent));

        // The list already holds "Cloud", and "cloud" is refused too, so the duplicate check
        // ignores case.
        addOwnValue(details, "cloud");

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is compared with the string resource rather than with literal text.
        assertEquals(details.getString(R.string.preference_already_exists), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }

    private Activity openPreferences() {
        return fromDrawer(R.id.main_nav_preferences);
    }

    /** Taps an item of the main screen's drawer and opens the screen it starts. */
    private Activity fromDrawer(int item) {
        ((NavigationView) main.findViewById(R.id.main_navigation)).getMenu().performIdentifierAction(item, 0);
        // The drawer action starts an activity, which is resolved, opened and then given one
        // second to load.
        Activity screen = Device.open(Device.resolve(shadowOf(main).getNextStartedActivity()));
        Device.pass(Duration.ofSeconds(1));
        return screen;
    }

    private static void addOwnValue(Activity details, String value) {
        // The add item in the options menu opens a dialog with a preference_name text field.
        shadowOf(details).clickMenuItem(R.id.preference_add);
        Device.pass(Duration.ofMillis(300));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.preference_name)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.pass(Duration.ofSeconds(1));
    }

    /** The row of a preference, found by the label it shows. */
    private static android.view.View row(Activity preferences, String label) {
        RecyclerView list = (RecyclerView) preferences.findViewById(R.id.content_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Device.pass(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Positions whose holder is not bound are skipped rather than failing the search.
            if (holder == null) continue;
            // Switch rows show their label on the switch itself. Other rows show it in
            // preference_label.
            TextView shown = holder.itemView.findViewById(R.id.preferences_switch) != null
                    ? (TextView) holder.itemView.findViewById(R.id.preferences_switch)
                    : (TextView) holder.itemView.findViewById(R.id.preference_label);
            if (label.contentEquals(shown.getText())) return holder.itemView;
        }
        throw new AssertionError("No preference labelled " + label);
    }

    /** The entry of a value on the preference's detail screen. */
    private static CheckedTextView domain(Activity details, String value) {
        RecyclerView list = (RecyclerView) details.findViewById(R.id.domain_recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Device.pass(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Positions with no holder or no entry view are skipped.
            CheckedTextView entry = holder == null ? null : (CheckedTextView) holder.itemView.findViewById(R.id.domain_name_text_view);
            if (entry != null && value.contentEquals(entry.getText())) return entry;
        }
        throw new AssertionError("No value " + value);
    }
}
