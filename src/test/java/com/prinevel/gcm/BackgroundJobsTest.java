package com.prinevel.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.iid.InstanceID;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.customerexpo.MainActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.backend.DevicesApi;
import com.prinevel.stubs.backend.MessagesApi;
import com.prinevel.stubs.backend.PlacesApi;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.PlayLocation;
import com.prinevel.stubs.host.PushMessages;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;
import com.prinevel.uikit.activity.TrackingApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's background work: push registration, receiving and opening a push, offer
 * notifications from venue geofences and their refresh, the location header, and screen views.
 * The push message, the device's location and geofence transitions come from the device's part
 * (stubs/host: PushMessages, PlayLocation).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGooglePlayServicesUtil.class, PlayLocation.FusedClient.class,
        PlayLocation.Geofencing.class, PlayLocation.Settings.class})
public class BackgroundJobsTest {

    /** Near the venue, outside every fence. */
    private static final double START_LAT = 36.1380;
    private static final double START_LON = -115.1480;
    /** Inside Expo Hall A (place 301). */
    private static final double HALL_A_LAT = 36.1316;
    private static final double HALL_A_LON = -115.1516;

    private Backend backend;
    private Application app;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.startDefault();
        app = RuntimeEnvironment.getApplication();
        // The phone's own identity, which a real device always has.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A new process for this test's application: the SDK's static state holds no earlier one.
        Device.startProcess();
    }

    @After
    public void stopBackend() {
        StellarSdk.clearSession();
        backend.stop();
    }

    // The main screen registers this device's push token with the backend.
    @Test
    public void mainScreenRegistersTheDeviceForPush() {
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        assertEquals(MainActivity.class, Device.launch().getClass());

        Device.startServices();
        waitFor(() -> !backend.api(DevicesApi.class).devices("1").isEmpty());

        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId), "GCM", null);
        assertEquals(token, backend.api(DevicesApi.class).devices("1").get("a1b2c3d4e5f60718"));
        assertTrue(new com.prinevel.corekit.util.Preferences(app).getBoolean("sentTokenToServer", false));
    }

    // A push for an award fetches the award, reports delivery, stores the badge and shows a notification.
    @Test
    public void awardPushIsTrackedCountedAndShown() {
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        // The app is open on its main screen, so the listener reports the delivery itself.
        assertEquals(MainActivity.class, Device.launch().getClass());

        PushMessages.deliver("000000000000", "type", "award", "id", "401", "message", "You were awarded a prize.",
                "badge", "3", "message_response_id", "107");
        Device.pass(Duration.ofSeconds(2));

        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString("badge_count", null));
        assertTrue(backend.api(MessagesApi.class).delivered("1").contains(107));
        Notification shown = notifications().getNotification(107);
        assertNotNull(shown);
        assertEquals("reward", title(shown));
        assertEquals("You were awarded a prize.", text(shown));
        // Its channel lets the notification's sound play.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(shown.getChannelId()).getImportance());
        // Its tap goes through the badge decreaser with the award's reward and the award itself.
        Intent open = savedIntent(shown);
        assertEquals(StellarBadgeDecreaser.class.getName(), open.getComponent().getClassName());
        assertEquals("reward", open.getStringExtra("notif_type_key"));
        assertEquals(304, open.getIntExtra("notif_id_key", -1));
        assertEquals(401, open.getIntExtra("notif_award_id_key", -1));
    }

    // Opening a push's notification lowers the badge, reports delivery and opens its screen.
    @Test
    public void openingAPushOpensItsScreenAndLowersTheBadge() {
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        PushMessages.deliver("000000000000", "type", "challenge", "id", "1", "message", "Tell us how the keynote went.",
                "badge", "2", "message_response_id", "102");
        Device.pass(Duration.ofSeconds(1));

        Intent open = savedIntent(notifications().getNotification(102));
        Robolectric.buildService(StellarBadgeDecreaser.class, open).create().startCommand(0, 1);
        Device.pass(Duration.ofSeconds(1));

        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("badge_count", null));
        assertTrue(backend.api(MessagesApi.class).delivered("1").contains(102));
        Intent screen = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.prinevel.customerexpo2019.challenge_details", screen.getAction());
        assertEquals(1, screen.getIntExtra("CHALLENGE_ID", -1));
    }

    // A push without a known screen opens the inbox; the last one clears the badge.
    @Test
    public void pushWithoutAScreenOpensTheInboxAndTheLastClearsTheBadge() {
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        PushMessages.deliver("000000000000", "message", "Doors open at 8:00 in Hall A.", "badge", "1",
                "message_response_id", "101");
        Device.pass(Duration.ofSeconds(1));

        Robolectric.buildService(StellarBadgeDecreaser.class, savedIntent(notifications().getNotification(101)))
                .create().startCommand(0, 1);
        Device.pass(Duration.ofSeconds(1));

        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("badge_count"));
        Intent screen = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.prinevel.customerexpo2019.messages_list", screen.getAction());
        assertEquals(101, screen.getIntExtra("MESSAGE_RESPONSE_ID", -1));
    }

    // After login the venue's places are fenced; walking into one brings its offer.
    @Test
    public void enteringAVenuePlaceShowsItsOffer() {
        fenceTheVenue();

        List<String> fenced = new ArrayList<>();
        for (PlayLocation.Fence fence : PlayLocation.fences()) fenced.add(fence.requestId);
        // Only places with client events are fenced, plus the threshold around the device.
        assertEquals(4, fenced.size());
        assertTrue(fenced.containsAll(List.of("301", "302", "304", "threshold")));

        PlayLocation.moveTo(HALL_A_LAT, HALL_A_LON);
        Device.pass(Duration.ofSeconds(2));

        assertEquals("[1:301:enter]", backend.api(PlacesApi.class).events().toString());
        Notification offer = notifications().getNotification(301);
        assertNotNull(offer);
        assertEquals("You are near 3150 Paradise Rd, Hall A", title(offer));
        assertEquals(app.getString(R.string.client_events_offer_found), text(offer));
        Intent details = savedIntent(offer);
        assertEquals("com.prinevel.customerexpo2019.offer_details", details.getAction());
        assertEquals(201, details.getIntExtra("OFFER_ID", -1));
    }

    // Fences watch only the transitions the place lists (the lounge has enter only).
    @Test
    public void leavingAPlaceWithoutExitEventsBringsNothing() {
        fenceTheVenue();
        PlayLocation.moveTo(36.1345, -115.1532);
        Device.pass(Duration.ofSeconds(2));
        // Two offers open the offer list.
        Notification lounge = notifications().getNotification(302);
        assertEquals("com.prinevel.customerexpo2019.offer_list", savedIntent(lounge).getAction());

        PlayLocation.moveTo(START_LAT, START_LON);
        Device.pass(Duration.ofSeconds(2));

        assertEquals("[1:302:enter]", backend.api(PlacesApi.class).events().toString());
    }

    // Several offers at one place: the notification's tap shows them in the offer list.
    @Test
    public void severalOffersAtAPlaceOpenTheOfferList() {
        fenceTheVenue();
        PlayLocation.moveTo(36.1345, -115.1532);
        Device.pass(Duration.ofSeconds(2));

        Activity list = Device.open(Device.resolve(savedIntent(notifications().getNotification(302))));
        Device.pass(Duration.ofSeconds(1));
        assertTrue(Device.texts(list).containsAll(List.of("Globex", "Initech")));
    }

    // Leaving the covered area brings the geofence job back, which fences around the new spot.
    @Test
    public void leavingTheCoveredAreaRefreshesTheGeofences() {
        fenceTheVenue();

        PlayLocation.moveTo(36.2500, -115.1500);
        Device.pass(Duration.ofSeconds(1));

        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        assertNotNull(scheduler.getPendingJob(1000));
        Device.runJobs();
        Device.pass(Duration.ofSeconds(2));
        PlayLocation.Fence threshold = fence("threshold");
        assertEquals(36.25, threshold.latitude, 1e-6);
        assertEquals(4, PlayLocation.fences().size());
    }

    // With the device's location off, the job ends without fences.
    @Test
    public void locationOffLeavesNoGeofences() {
        fenceTheVenue(false);
        assertTrue(PlayLocation.fences().isEmpty());
        assertFalse(PlayLocation.hasLocationCallbacks());
    }

    // With location allowed, the app's start follows the device and its calls carry the fix in SL-User-Location.
    @Test
    public void apiCallsCarryTheUsersLocation() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PlayLocation.setLocationOn(true);
        PlayLocation.moveTo(HALL_A_LAT, HALL_A_LON);
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        // The app's next start asks for the location updates; the system runs the service.
        app.onCreate();
        Device.startServices();
        Device.pass(Duration.ofSeconds(1));

        final boolean[] answered = {false};
        com.prinevel.locations.places.PlacesApi.getPlace(301, new com.prinevel.locations.places.PlacesApi.PlaceListener() {
            @Override
            public void success(com.prinevel.locations.places.PlacesApi.PlacesModel.Place data) {
                answered[0] = true;
            }

            @Override
            public void failure(String message) {
                answered[0] = true;
            }
        });
        waitFor(() -> answered[0]);

        assertEquals("{\"lat\": 36.1316, \"lon\": -115.1516}", backend.api(DevicesApi.class).location("1"));
    }

    // Switching pages on the main screen reports each screen to analytics.
    @Test
    public void mainScreenPagesAreReportedToAnalytics() {
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        MainActivity main = (MainActivity) Device.launch();

        main.findViewById(R.id.main_agenda_tab).performClick();
        Device.pass(Duration.ofMillis(300));
        main.findViewById(R.id.main_attendees_tab).performClick();
        Device.pass(Duration.ofMillis(300));

        Tracker tracker = ((TrackingApplication) main.getApplication()).getGaTracker();
        List<String> screens = new ArrayList<>();
        for (Map<String, String> hit : tracker.getSentHits()) {
            assertEquals("screenview", hit.get("&t"));
            screens.add(hit.get("&cd"));
        }
        // The main screen's first page (and its own tab) were reported when it opened.
        assertEquals(List.of(main.getString(R.string.screen_events), main.getString(R.string.screen_members_list)),
                screens.subList(screens.size() - 2, screens.size()));
    }

    /** Logs in on the login screen with the device near the venue, then lets the scheduled geofence job run. */
    private void fenceTheVenue() {
        fenceTheVenue(true);
    }

    private void fenceTheVenue(boolean locationOn) {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PlayLocation.setLocationOn(locationOn);
        PlayLocation.moveTo(START_LAT, START_LON);

        Activity login = Device.launch();
        ((EditText) login.findViewById(R.id.email)).setText("ada@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("expo2019");
        login.findViewById(R.id.email_sign_in_button).performClick();
        Device.pass(Duration.ofSeconds(2));
        assertTrue(StellarSdk.isLoggedIn(login));

        assertEquals(1, Device.runJobs().size());
        Device.pass(Duration.ofSeconds(2));
    }

    private static PlayLocation.Fence fence(String id) {
        for (PlayLocation.Fence fence : PlayLocation.fences()) {
            if (fence.requestId.equals(id)) return fence;
        }
        throw new AssertionError("No fence " + id + " in " + PlayLocation.fences());
    }

    private static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private ShadowNotificationManager notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The intent a notification's tap sends (the last of its stack). */
    private static Intent savedIntent(Notification notification) {
        ShadowPendingIntent pending = Shadows.shadowOf(notification.contentIntent);
        Intent[] intents = pending.getSavedIntents();
        return intents[intents.length - 1];
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) Device.pass(Duration.ofMillis(100));
        assertTrue(condition.getAsBoolean());
    }
}
