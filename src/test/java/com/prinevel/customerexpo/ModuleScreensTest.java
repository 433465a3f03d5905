/*
 * Runs, under Robolectric and signed in through LoggedInTest, module screens and SDK calls that
 * the app never starts itself, and checks what a user would see and what the backend records. Each
 * test either shows a fragment or opens an activity through Device, or calls a module's static API
 * with a listener. It then advances simulated time with Device.pass so that queued work and
 * backend replies can finish. Last, it checks visible texts, dialogs, or the state read back
 * through backend.api. The main activity and backend used here are inherited, and every test
 * shares them. Challenges, scanCode and toolbarMenu are shared helpers: one turns challenge
 * replies into strings, and the other two set up the camera or the action bar first.
 */
package com.prinevel.customerexpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.content.ui.StellarContentPagesFragment;
import com.prinevel.content.ui.StellarStaticFilesFragment;
import com.prinevel.corekit.models.StellarAuthentication;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.customerexpo2019.R;
import com.prinevel.customerexpo.passport.list.PunchesListActivity;
import com.prinevel.members.core.StellarConnections;
import com.prinevel.members.ui.StellarMembersListActivity;
import com.prinevel.newsfeed.ui.StellarNewsVideoActivity;
import com.prinevel.offers.ui.OffersFragment;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.profile.ui.StellarBioActivity;
import com.prinevel.profile.ui.membershipcard.StellarMembershipCardFragment;
import com.prinevel.rewards.ui.rewards.RewardsListFragment;
import com.prinevel.codes.core.StellarCodes;
import com.prinevel.codes.scan.ScanCodeActivity;
import com.prinevel.punchcards.ui.list.StellarPunchcardListFragment;
import com.prinevel.stubs.backend.CodesApi;
import com.prinevel.stubs.backend.RewardsApi;
import com.prinevel.stubs.host.ScanCamera;
import com.prinevel.stubs.backend.MembersApi;
import com.prinevel.stubs.backend.ProfileApi;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.LoggedInTest;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;
import com.prinevel.stubs.host.PlayLocation;
import com.prinevel.locations.places.PlacesApi;
import com.prinevel.locations.ui.places.PlacesMapFragment;
import com.prinevel.locations.ui.places.StellarPlacesListAndMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/** The module screens and calls that this app starts nowhere, started as a caller would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public class ModuleScreensTest extends LoggedInTest {

    /** Collects the challenges of a reply: heading, with " *" for a favourite and " (open)" when respondable. */
    private static class Challenges extends StellarChallenges.ChallengesReceivedListener {
        /**
         * Keeps one entry per challenge, in reply order, or one "failed: " entry. Entries build up
         * over every call made with the same instance.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void success(StellarChallenges.Model.Challenges data) {
            // Each element is cast to Challenge. An element of any other type throws
            // ClassCastException and fails the test instead of being skipped.
            for (Object c : data.getChallenges()) seen.add(shown((StellarChallenges.Model.Challenge) c));
        }

        @Override
        public void failure(String message) {
            // A failure is recorded as text rather than thrown, so the test's equality assertion
            // shows the server's message when it fails.
            seen.add("failed: " + message);
        }

        static String shown(StellarChallenges.Model.Challenge c) {
            // For example, heading "H" that is favourited and respondable gives "H * (open)",
            // favourited only gives "H *", and neither gives "H". The single-challenge test also
            // uses this, so both kinds of listener produce strings that compare alike.
            return c.getHeading() + (c.isFavorited() ? " *" : "") + (c.isRespondable() ? " (open)" : "");
        }
    }

    @Test
    public void punchcardListShowsMyCardsAndOpensOne() {
        // Passing null means the fragment gets no arguments bundle, so it runs with its defaults.
        Fragment list = Device.show(new StellarPunchcardListFragment(), null);
        // Ada has no stamps yet; the list shows every punchcard (display_all_punchcards).
        List<String> shown = Device.texts(list.getView());
        // The message argument prints every visible text when the assertion fails. "0/3" is the
        // card's count of stamps out of its total.
        assertTrue(shown.toString(), shown.contains("Expo Passport") && shown.contains("0/3"));

        list.getView().findViewById(R.id.punchcard_container).performClick();
        // Robolectric records the started intent instead of launching it. The test therefore reads
        // the intent back, then resolves and opens it itself.
        Intent opened = Shadows.shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals("passport", opened.getStringExtra("key_punchcard_name"));
        Activity details = Device.open(Device.resolve(opened));
        // The two seconds let the details screen load the card before its texts are read.
        Device.pass(Duration.ofSeconds(2));
        assertTrue(Device.texts(details).toString(), Device.texts(details).contains("3 booths left to visit"));
    }

    /** Opens the module's code scanner (no action of its own: its caller names it), with the phone's camera, and scans a code. */
    private Activity scanCode(Intent intent, String code) {
        // The camera shadow must be installed before the scanner opens, so that the scanner binds
        // to it when it starts.
        ScanCamera.install();
        // setClass changes the caller's intent in place and returns it. Its extras are kept while
        // it is aimed at the scanner activity.
        Activity scanner = Device.open(intent.setClass(main, ScanCodeActivity.class));
        // show returns false if the scanner has not read the code within ten seconds, and the
        // message names the code that was expected.
        assertTrue("the scanner read " + code, ScanCamera.show(scanner, code, Duration.ofSeconds(10)));
        // The extra time lets the entry request reach the backend and its result dialog appear
        // before the caller asserts.
        Device.pass(Duration.ofSeconds(2));
        return scanner;
    }

    @Test
    @Config(shadows = ScanCamera.class)
    public void scanningACodeEarnsItsPoints() {
        // Member "1" is the signed-in member throughout this class. Reading the balance first
        // makes the check relative: a start of 100 must end at 125.
        int before = backend.api(RewardsApi.class).points("1");
        // The caller names the code (the default name applies only to an intent without extras,
        // and the Facebook SDK gives every started activity's intent an extra).
        scanCode(new Intent().putExtra("code_name", "main_code"), "EXPO-WELCOME");

        assertTrue(Device.dialogTexts().toString(), Device.dialogTexts().contains("You earned 25 points!"));
        // The backend lists each code the member entered, so exactly one entry shows the scan was
        // submitted once.
        assertEquals("[EXPO-WELCOME]", backend.api(CodesApi.class).enteredBy("1").toString());
        assertEquals(before + 25, backend.api(RewardsApi.class).points("1"));
    }

    @Test
    @Config(shadows = ScanCamera.class)
    public void scanningALotteryTicketEntersTheDraw() {
        // The lottery extra makes the same scanner submit the value as a draw ticket instead of a
        // points code.
        scanCode(new Intent().putExtra("system_lottery", true), "LOTTO-0001");

        assertTrue(Device.dialogTexts().toString(), Device.dialogTexts().contains("Your ticket LOTTO-0001 is in the draw. Good luck!"));
        // The backend now records member "1" as the holder of the ticket.
        assertEquals("1", backend.api(CodesApi.class).ticketHolder("LOTTO-0001"));
    }

    /** A code is entered once; a wrong value and another member's lottery ticket are refused. */
    @Test
    public void codesAreTakenOnceAndWrongOnesRefused() {
        // Device.pass runs between calls, so each reply arrives before the next request and said
        // keeps call order.
        final List<String> said = new ArrayList<>();
        StellarCodes.CodeResponseListener listener = new StellarCodes.CodeResponseListener() {
            @Override
            public void success(StellarCodes.Model<StellarCodes.Model.CodeData> model) {
                said.add(model.getData().getResponseMessage());
            }

            @Override
            public void failure(String errorMessage) {
                said.add(errorMessage);
            }
        };
        // The numeric code id with a value that does not match it gives the "not valid" reply.
        StellarCodes.enterCode(801, "WRONG-1", listener);
        Device.pass(Duration.ofSeconds(1));
        // The one-argument form earns the points. The named call that follows, with the same
        // value, then gets "already entered", so both calls reach the same code.
        StellarCodes.enterCode("KEYNOTE-2019", listener);
        Device.pass(Duration.ofSeconds(1));
        StellarCodes.enterCode("keynote_code", "KEYNOTE-2019", listener);
        Device.pass(Duration.ofSeconds(1));
        // This ticket is already held in the draw, so entering it again is refused with the fourth
        // message.
        StellarCodes.enterLotteryCode("scan", "LOTTO-0003", listener);
        Device.pass(Duration.ofSeconds(1));

        assertEquals("[This code is not valid., You earned 10 points!, You have already entered this code., "
                + "This ticket is already in the draw.]", said.toString());
    }

    @Test
    public void alertAndFavouriteChallengesAreListed() throws Exception {
        Challenges alerts = new Challenges();
        // The alert call is asynchronous; its reply is collected during the Device.pass below.
        StellarChallenges.getAlertChallenges(true, true, alerts);
        // The favourites call is only the SDK's Retrofit interface method: nothing else reaches it.
        Challenges favorites = new Challenges();
        // setAccessible opens the private field that holds the SDK's service interface. A renamed
        // field throws NoSuchFieldException.
        Field field = StellarChallenges.Controller.class.getDeclaredField("mStellarChallengesInterface");
        field.setAccessible(true);
        // The parameter types must match the interface method exactly, or getDeclaredMethod throws
        // NoSuchMethodException and the test fails.
        Method call = field.getType().getDeclaredMethod("getFavoriteChallenges", Boolean.class, String.class,
                Integer.class, Integer.class, String.class, StellarChallenges.ChallengesReceivedListener.class);
        call.setAccessible(true);
        // The call runs on the interface object held by a fresh Controller. It passes null for the
        // first Boolean and the last String, the current access token, the integers 1 and 20, and
        // the listener.
        call.invoke(field.get(new StellarChallenges.Controller()), null, StellarSdk.getAccessToken(), 1, 20, null, favorites);
        Device.pass(Duration.ofSeconds(1));

        assertEquals("[Welcome to the expo floor (open)]", alerts.seen.toString());
        // Ada's seeded favourites; the check-in challenge is closed away from its beacon.
        assertEquals("[Favourite track * (open), Check in at the Acme booth *]", favorites.seen.toString());
    }

    @Test
    public void aCheckInChallengeIsOpenOnlyAtItsBeacon() {
        // One list collects both replies, so their order shows away-from-beacon first and
        // at-beacon second.
        final List<String> seen = new ArrayList<>();
        StellarChallenges.ChallengeReceivedListener listener = new StellarChallenges.ChallengeReceivedListener() {
            @Override
            public void success(StellarChallenges.Model.Challenge challenge) {
                seen.add(Challenges.shown(challenge));
            }

            @Override
            public void failure(String message) {
                seen.add("failed: " + message);
            }
        };
        // Challenge 761 is asked for with no beacon. Its favourite marker shows, but it is not
        // open.
        StellarChallenges.getChallengeCheckin(761, null, false, listener);
        Device.pass(Duration.ofSeconds(1));
        // At the booth, the check gets a fresh answer, not the one kept from away.
        StellarChallenges.getChallengeCheckin(761, "acme-booth-beacon", false, listener);
        Device.pass(Duration.ofSeconds(1));

        assertEquals("[Check in at the Acme booth *, Check in at the Acme booth * (open)]", seen.toString());
    }

    @Test
    public void contentPagesListShowsThePages() {
        // With no arguments, the fragment lists every content page. The assertion expects exactly
        // these two texts and nothing else on screen.
        Fragment pages = Device.show(new StellarContentPagesFragment(), null);
        // The list names each page by its name.
        assertEquals("[terms, privacy]", Device.texts(pages.getView()).toString());
    }

    @Test
    public void staticFilesListShowsTheFiles() {
        // Exactly one file name is expected as the whole visible text of the list.
        Fragment files = Device.show(new StellarStaticFilesFragment(), null);
        assertEquals("[event_location]", Device.texts(files.getView()).toString());
    }

    @Test
    public void removingAConnectionEndsIt() {
        // The seeded precondition is that member "1" and member "102" start out connected.
        assertEquals("connected", backend.api(MembersApi.class).statusBetween("1", "102"));
        // A one-element array lets the anonymous listener set a result, because it can only
        // capture effectively final locals.
        final boolean[] done = {false};
        StellarConnections.removeMemberConnection("102", new StellarConnections.ConnectionRequestListener() {
            @Override
            public void success(StellarSuccessResponse reply, Response response) {
                done[0] = true;
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        Device.pass(Duration.ofSeconds(1));

        assertTrue(done[0]);
        assertEquals("none", backend.api(MembersApi.class).statusBetween("1", "102"));
    }

    @Test
    public void resendingTheConfirmationEmailSendsOne() {
        final String[] said = {null};
        // The client id and secret come from the app's own string resources, the same credentials
        // the app's sign-in flow uses.
        new StellarAuthentication.Controller().resendEmailConfirmation(main.getString(R.string.client_id),
                main.getString(R.string.client_secret), "grace@example.com", new StellarAuthentication.ResendEmailSuccesslistener() {
                    @Override
                    public void success(StellarAuthentication.Model.Message message) {
                        said[0] = message.getMessage();
                    }

                    @Override
                    public void failure(String message) {
                        // The "failed: " prefix puts the server's message into the equality
                        // assertion's output.
                        said[0] = "failed: " + message;
                    }
                });
        Device.pass(Duration.ofSeconds(1));

        assertEquals("We sent a new confirmation email to grace@example.com", said[0]);
    }

    @Test
    public void aReferralCodeIsTakenOnce() {
        // Slot 0 holds the first attempt's outcome and slot 1 the second's.
        final String[] said = new String[2];
        for (int attempt = 0; attempt < 2; attempt++) {
            // The loop variable is copied into a final local because the anonymous listener cannot
            // capture a variable that changes.
            final int n = attempt;
            StellarNewProfile.submitReferralCode("REF-2", new StellarNewProfile.SubmitReferralSuccessListener() {
                @Override
                public void success(StellarNewProfile.Model.Success success) {
                    said[n] = "ok";
                }

                @Override
                public void failure(String message) {
                    said[n] = message;
                }
            });
            Device.pass(Duration.ofSeconds(1));
        }

        assertEquals("ok", said[0]);
        assertEquals("You have already entered a referral code", said[1]);
        // The profile backend stores the referrer for member "1", which shows that the first
        // submission was stored.
        assertEquals("2", backend.api(ProfileApi.class).referredBy.get("1"));
    }

    @Test
    public void appUsageIsReported() {
        // The SDK-level tracking call should record an activity time for member "1".
        StellarSdk.trackAppUsage();
        Device.pass(Duration.ofSeconds(1));
        assertNotNull(backend.api(ProfileApi.class).activeAt.get("1"));
        // The profile module's own call, which has no caller waiting for its answer.
        backend.api(ProfileApi.class).activeAt.clear();
        StellarNewProfile.trackUsage();
        Device.pass(Duration.ofSeconds(1));
        assertNotNull(backend.api(ProfileApi.class).activeAt.get("1"));
    }

    @Test
    public void membersListActivityListsTheAttendees() {
        Activity members = Device.open(new Intent(main, StellarMembersListActivity.class));
        // The wait lets the list fetch its attendees before the texts are read.
        Device.pass(Duration.ofSeconds(2));
        String shown = Device.texts(members).toString();
        assertTrue(shown, shown.contains("Alan"));
    }

    @Test
    public void singleVideoViewerPlaysTheVideoItIsGiven() {
        Activity video = Device.open(new Intent(main, StellarNewsVideoActivity.class)
                .putExtra("ARGS_CONTENT", "http://127.0.0.1:18080/videos/keynote.mp4"));
        VideoView view = video.findViewById(R.id.your_video_view);
        // Robolectric's VideoView shadow records the URI that was set, so the check works without
        // any playback.
        assertEquals("http://127.0.0.1:18080/videos/keynote.mp4", Shadows.shadowOf(view).getVideoURIString());
    }

    @Test
    public void membershipCardShowsMyIdAndItsQrCode() {
        Fragment card = Device.show(new StellarMembershipCardFragment(), null);
        // The wait lets the member's data load and the QR image be drawn.
        Device.pass(Duration.ofSeconds(1));

        assertTrue(Device.texts(card.getView()).toString(), Device.texts(card.getView()).contains("Member ID: 1"));
        ImageView qr = card.getView().findViewById(R.id.membership_card_qr_code);
        // A drawable on the image view shows that a QR code was drawn from the member data.
        assertNotNull(qr.getDrawable());
    }

    @Test
    public void punchesListActivityShowsTheCardItIsGiven() {
        // The card to show is passed as an int extra under "punchcard_id_key".
        Activity punches = Device.open(new Intent(main, PunchesListActivity.class).putExtra("punchcard_id_key", 7));
        Device.pass(Duration.ofSeconds(2));

        String shown = Device.texts(punches).toString();
        // Ada has no stamps yet: all three booths of the passport (card 7) are left.
        assertTrue(shown, Device.texts(punches).contains("3 booths left to visit"));
    }

    @Test
    public void bioShowsMyNameAndMemberBarcode() {
        Activity bio = Device.open(new Intent(main, StellarBioActivity.class));
        Device.pass(Duration.ofSeconds(2));

        assertTrue(Device.texts(bio).toString(), Device.texts(bio).contains("Ada Lovelace"));
        // The barcode image view must hold a drawable once the profile has loaded.
        assertNotNull(((ImageView) bio.findViewById(R.id.barcode_image_view)).getDrawable());
    }

    @Test
    public void offersListFiltersByCategory() {
        Bundle members = new Bundle();
        // The "category" argument limits the offers to that category.
        members.putString("category", "member");
        Fragment offers = Device.show(new OffersFragment(), members);

        RecyclerView list = offers.getView().findViewById(R.id.content_view);
        // Exactly two offers are in the member category. A changed filter or new seed data would
        // change this count.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Device.texts(offers.getView()).toString(), Device.texts(offers.getView()).contains("Acme Analytics"));
    }

    // The rewards filter, the card's Save and the offers filter are in their menus.
    @Test
    public void filterAndSaveMenusOpen() {
        Bundle filterOn = new Bundle();
        // The "filter_on" argument makes the rewards list add its category filter to the options
        // menu.
        filterOn.putBoolean("filter_on", true);
        Spinner rewardCategories = (Spinner) toolbarMenu(Device.show(new RewardsListFragment(), filterOn))
                .findItem(R.id.action_filter_rewards).getActionView();
        // The spinner's first and selected entry is "All".
        assertEquals("All", ((TextView) rewardCategories.getSelectedView()).getText().toString());

        Menu card = toolbarMenu(Device.show(new StellarMembershipCardFragment(), null));
        // The card's Save action exists in the menu but starts out hidden.
        assertFalse(card.findItem(R.id.action_save).isVisible());

        Bundle offerFilterOn = new Bundle();
        offerFilterOn.putBoolean("offer_filter_on", true);
        Spinner offerCategories = (Spinner) toolbarMenu(Device.show(new OffersFragment(), offerFilterOn))
                .findItem(R.id.action_filter_offers).getActionView();
        // Three entries, counting "All", are expected in the offers category spinner.
        assertEquals(3, offerCategories.getAdapter().getCount());
        assertEquals("All", ((TextView) offerCategories.getSelectedView()).getText().toString());
    }

    /** Gives the screen's host a toolbar as its action bar, as an app showing the screen does, and returns the screen's menu there. */
    private static Menu toolbarMenu(Fragment screen) {
        // The cast assumes Device.show hosts fragments in an AppCompatActivity; any other host
        // throws ClassCastException.
        AppCompatActivity host = (AppCompatActivity) screen.getActivity();
        Toolbar toolbar = new Toolbar(host);
        ((ViewGroup) screen.getView().getParent()).addView(toolbar);
        // Making the toolbar the support action bar causes the fragments' option menus to be built
        // into it.
        host.setSupportActionBar(toolbar);
        // The short wait lets the menu be built before it is read.
        Device.pass(Duration.ofMillis(300));
        return toolbar.getMenu();
    }

    @Test
    @Config(shadows = {PlayLocation.FusedClient.class, PlayLocation.Settings.class})
    public void nearbyPlacesAreListedNearestFirstAndMarkedOnTheMap() {
        // The permission is granted first, so the screen goes straight to asking for a location
        // instead of showing a permission prompt.
        Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Location is switched on so that the screen's location-settings check passes.
        PlayLocation.setLocationOn(true);
        Fragment places = Device.show(new StellarPlacesListAndMapFragment(), null);
        // The screen has no fix yet and waits for the device's location: by the visitor parking.
        PlayLocation.moveTo(36.1292, -115.1558);
        Device.pass(Duration.ofSeconds(2));

        // Each row: address, city and distance, nearest first.
        assertEquals("[3150 Paradise Rd, Garage, Las Vegas, 0.02 mi., 3150 Paradise Rd, Hall A, Las Vegas, 0.29 mi., "
                + "3150 Paradise Rd, North Lobby, Las Vegas, 0.39 mi., 5757 Wayne Newton Blvd, Las Vegas, 3.13 mi.]",
                Device.texts(places.getView()).toString());
        // A one-element array holds the map the async callback hands back. It stays null, and the
        // loop below throws, if no map page is found.
        final GoogleMap[] map = new GoogleMap[1];
        // Child fragments are searched because the list and the map are pages inside the places
        // screen.
        for (Fragment page : places.getChildFragmentManager().getFragments()) {
            if (page instanceof PlacesMapFragment) {
                ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
            }
        }
        List<String> markers = new ArrayList<>();
        for (Marker marker : map[0].markers()) {
            // Each marker prints as a position with four decimals. A hue of 240 is printed as
            // "blue" and any other hue as "red".
            markers.add(String.format("%.4f,%.4f %s", marker.getPosition().latitude, marker.getPosition().longitude, marker.hue() == 240 ? "blue" : "red"));
        }
        // The map tab (the map stand-in) has a marker for each place and a blue one where the device is.
        assertEquals("[36.1290,-115.1560 red, 36.1316,-115.1516 red, 36.1345,-115.1532 red, 36.0840,-115.1537 red, "
                + "36.1292,-115.1558 blue]", markers.toString());
    }

    @Test
    @Config(shadows = {PlayLocation.FusedClient.class, PlayLocation.Settings.class})
    public void nearbyPlacesWithoutTheLocationPermissionSayWhy() {
        PlayLocation.setLocationOn(true);
        Fragment places = Device.show(new StellarPlacesListAndMapFragment(), null);
        // The screen asks for the location permission; the user denies it.
        Activity host = places.getActivity();
        // Robolectric records the permission the screen requested. Its request code is needed to
        // answer in the same way the system would.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(host).getLastRequestedPermission();
        assertEquals("[android.permission.ACCESS_FINE_LOCATION]", java.util.Arrays.toString(asked.requestedPermissions));
        // A denial is sent back through the activity, which passes it on to the screen.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        Device.pass(Duration.ofSeconds(1));

        // The dialog explains why access is needed and offers only an OK button.
        assertEquals("[Allow location access to find places near you., OK]", Device.dialogTexts().toString());
        // With no location, the list shows its empty-state text.
        assertEquals("[No places nearby. Pull down to refresh.]", Device.texts(places.getView()).toString());
    }

    @Test
    public void anAddressSearchFindsPlacesMeasuredFromThatAddress() {
        final List<String> found = new ArrayList<>();
        // Distances in the reply are measured from the address that was searched.
        PlacesApi.searchPlacesByAddress(1, "Paradise Rd", new PlacesApi.PlacesListener() {
            @Override
            public void success(PlacesApi.PlacesModel.PlacesResponse data) {
                for (Object p : data.getPlaces()) {
                    PlacesApi.PlacesModel.Place place = (PlacesApi.PlacesModel.Place) p;
                    // Each entry pairs a name with its distance in miles, to two decimals.
                    found.add(String.format("%s %.2f mi.", place.getName(), place.getDistance()));
                }
            }

            @Override
            public void failure(String message) {
                found.add("failed: " + message);
            }
        });
        Device.pass(Duration.ofSeconds(1));

        // Expo Hall A is the first place on Paradise Rd; the airport desk is elsewhere.
        assertEquals("[Expo Hall A 0.00 mi., Sponsor Lounge 0.22 mi., Visitor Parking 0.30 mi.]", found.toString());
    }

    @Test
    public void singleAttachmentViewerShowsTheImageItIsGiven() {
        // The implicit action is resolved to its activity, the same way a caller would start it.
        Activity viewer = Device.open(Device.resolve(new Intent("com.prinevel.customerexpo2019.newsfeed_attachments")
                .putExtra("key_attachment_single_url", "http://127.0.0.1:18080/news-web/media/booth-front.jpg")));
        Device.pass(Duration.ofSeconds(2));

        // The progress bar is gone once the image has finished loading.
        assertEquals(android.view.View.GONE, viewer.findViewById(R.id.progress_bar).getVisibility());
        ImageView image = viewer.findViewById(R.id.attachment_url_image_view);
        assertNotNull(image.getDrawable());
        // A failed load would show the error icon with a toast.
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
    }
}
