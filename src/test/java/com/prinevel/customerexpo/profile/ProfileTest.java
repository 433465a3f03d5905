/*
 * Tests profile editing under Robolectric as a signed-in member, using the main activity that
 * LoggedInTest provides as main. Most tests open the profile from the drawer and fill the EditText
 * inside a field's row. They pick values from the AlertDialog pickers and tap the save menu item.
 * They then check toasts and dialogs on screen, and the saved values by reading the backend's
 * profile over HTTP. Two tests open the edit screen by its intent action and drive it directly.
 */
package com.prinevel.customerexpo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.customerexpo2019.R;
import com.prinevel.profile.ui.EditProfileActivity;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.LoggedInTest;
import com.prinevel.stubs.host.Gallery;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Editing my profile and changing my photo, with the profile's field rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public class ProfileTest extends LoggedInTest {

    @Test
    public void editedFieldsAreSavedAndShownAgain() throws Exception {
        Activity profile = openProfile();
        // These are the seeded values: first name and industry, with the member badge visible and
        // the speaker badge GONE.
        assertEquals("Ada", field(profile, R.id.first_name_edit_text).getText().toString());
        assertEquals("Computing", field(profile, R.id.industry_edit_text).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.badge_member).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.badge_speaker).getVisibility());

        field(profile, R.id.company_edit_text).setText("Difference Engines Ltd");
        field(profile, R.id.mailing_street_edit_text).setText("12 St James's Square");
        pickCountry(profile, "United Kingdom");
        save(profile);

        assertEquals(profile.getString(R.string.message_update_profile_successful), ShadowToast.getTextOfLatestToast());
        // Reopening from the drawer reads the values back on a new screen, not on the one that was
        // edited.
        Activity again = openProfile();
        assertEquals("Difference Engines Ltd", field(again, R.id.company_edit_text).getText().toString());
        assertEquals("12 St James's Square", field(again, R.id.mailing_street_edit_text).getText().toString());
        // The backend keeps the country as the code GB, while the field shows the country's name.
        assertEquals("GB", myProfile().get("mailing_country").getAsString());
        assertEquals("United Kingdom", field(again, R.id.mailing_country_edit_text).getText().toString());
    }

    @Test
    public void pickedPhotoBecomesMyAvatar() throws Exception {
        Gallery.install();
        // The permissions are granted before the profile opens and the avatar is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity profile = openProfile();
        // JsonObject.get returns null for a missing key, so the profile has no avatar_url yet.
        assertTrue(myProfile().get("avatar_url") == null);

        profile.findViewById(R.id.avatar_image_view).performClick();
        Gallery.pick(profile, false);
        save(profile);

        assertEquals(profile.getString(R.string.message_update_profile_successful), ShadowToast.getTextOfLatestToast());
        // The avatar URL that the backend saved is fetched and must serve a non-empty PNG.
        HttpURLConnection avatar = (HttpURLConnection) new URL(myProfile().get("avatar_url").getAsString()).openConnection();
        assertEquals("image/png", avatar.getContentType());
        try (InputStream in = avatar.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    // The edit screen's fragment: a picked photo that the gallery no longer holds gives no path; the screen stays.
    @Test
    public void pickedPhotoThatIsGoneKeepsTheEditScreen() {
        Gallery.install();
        EditProfileActivity edit = openEditScreen();

        // The result goes straight to the fragment through the activity's
        // mStellarProfileEditFragment field, without going through the picker.
        edit.mStellarProfileEditFragment.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(
                android.net.Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "404")));
        Device.pass(Duration.ofMillis(200));

        assertFalse(edit.isFinishing());
    }

    @Test
    public void invalidFieldShowsTheAppsErrorAndKeepsTheProfile() throws Exception {
        Activity profile = openProfile();

        // An empty first name is rejected: the error dialog shows the error_4014 text, and the
        // backend keeps the first name it had.
        field(profile, R.id.first_name_edit_text).setText("");
        save(profile);

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(profile.getString(R.string.error_4014),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Ada", myProfile().get("first_name").getAsString());
    }

    // The industry field's picker lists the profile's industries, mine checked.
    @Test
    public void industryPickerShowsTheIndustries() {
        Activity profile = openProfile();

        field(profile, R.id.industry_edit_text).performClick();
        Device.pass(Duration.ofMillis(300));

        android.widget.ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Six industries are listed; the first row is the profile's own industry and is checked.
        assertEquals(6, choices.getAdapter().getCount());
        android.widget.CheckedTextView first = (android.widget.CheckedTextView) choices.getChildAt(0);
        assertEquals("Computing", first.getText().toString());
        assertTrue(first.isChecked());
    }

    // The edit screen's fragment: with Canada as the country, the state field's picker lists Canada's provinces.
    @Test
    public void statePickerFollowsTheCountry() {
        EditProfileActivity edit = openEditScreen();
        // pickCountry and field take any Activity, so they work on the edit screen too.
        pickCountry(edit, "Canada");

        field(edit, R.id.mailing_state_edit_text).performClick();
        Device.pass(Duration.ofMillis(300));

        android.widget.ListView states = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Three provinces are listed; the first is compared as the adapter's item, which must
        // equal the string.
        assertEquals(3, states.getAdapter().getCount());
        assertEquals("British Columbia", states.getAdapter().getItem(0));
    }

    /** The profile edit screen that the edit action opens (the one with ProfileEditFragment). */
    private static EditProfileActivity openEditScreen() {
        // The screen is opened by its action name rather than its class, and Device.resolve turns
        // the intent into the activity that opens.
        Activity screen = Device.open(Device.resolve(new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".profile_edit_activity")));
        Device.pass(Duration.ofSeconds(1));
        return (EditProfileActivity) screen;
    }

    private Activity openProfile() {
        return fromDrawer(R.id.main_nav_profile);
    }

    /** Taps an item of the main screen's drawer and opens the screen it starts. */
    private Activity fromDrawer(int item) {
        ((NavigationView) main.findViewById(R.id.main_navigation)).getMenu().performIdentifierAction(item, 0);
        // Robolectric only records the intent that the drawer tap starts on main's shadow;
        // Device.open then starts it, so that the screen exists.
        Activity screen = Device.open(Device.resolve(shadowOf(main).getNextStartedActivity()));
        Device.pass(Duration.ofSeconds(1));
        return screen;
    }

    private static void save(Activity profile) {
        // clickMenuItem taps the options menu's save item; the two-second pass comes before toasts
        // or dialogs are read.
        shadowOf(profile).clickMenuItem(R.id.save);
        Device.pass(Duration.ofSeconds(2));
    }

    /** Taps the country field and picks a country in the country picker. */
    private static void pickCountry(Activity profile, String country) {
        field(profile, R.id.mailing_country_edit_text).performClick();
        Device.pass(Duration.ofMillis(300));
        android.widget.ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Items are compared with equals against the adapter's objects; performItemClick gets a
        // null view and i as both position and id.
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (country.equals(countries.getAdapter().getItem(i))) {
                countries.performItemClick(null, i, i);
                Device.pass(Duration.ofMillis(300));
                return;
            }
        }
        // Reached only when no item of the picker equals the name.
        throw new AssertionError("No country " + country);
    }

    private static EditText field(Activity profile, int id) {
        // Each field id is a row layout, and the EditText inside it always has the id edit_text.
        return (EditText) profile.findViewById(id).findViewById(R.id.edit_text);
    }

    /** The profile the backend holds for the signed-in member. */
    private static JsonObject myProfile() throws Exception {
        // Reads the profile from the backend's port with the SDK's current access token, without
        // going through the app.
        URL url = new URL("http://127.0.0.1:" + Backend.PORT + "/api/profile?access_token=" + StellarSdk.getAccessToken());
        try (InputStream in = url.openStream()) {
            // The whole body is decoded as UTF-8, and its data object is returned.
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
        }
    }
}
