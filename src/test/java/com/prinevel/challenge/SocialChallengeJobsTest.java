package com.prinevel.challenge;

import static com.prinevel.challenge.ChallengeJobsTest.next;
import static com.prinevel.challenge.ChallengeJobsTest.openDetails;
import static com.prinevel.challenge.ChallengeJobsTest.shows;
import static com.prinevel.challenge.ChallengeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonArray;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeUtils;
import com.prinevel.challenge.ui.challenge_response.social_media.instagram.StellarInstagramResponseActivity;
import com.prinevel.challenge.ui.challenge_response.social_media.twitter.StellarTwitterResponseActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.backend.ChallengesApi;
import com.prinevel.stubs.backend.InstagramApi;
import com.prinevel.stubs.backend.TwitterApi;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;
import com.prinevel.stubs.host.SignInServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * The Instagram and Twitter challenges. Seed: stubs/data/challenges.json (740-748)
 * and stubs/data/instagram.json: Instagram's stand-in knows ada as ada.codes, who has not liked the
 * keynote post nor followed customerexpo yet; stubs/data/twitter.json: Twitter's stand-in knows ada as
 * ada_tweets, who has not tweeted yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGooglePlayServicesUtil.class})
public class SocialChallengeJobsTest {

    private static final String ADA = "ada@example.com";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.startDefault();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private ChallengesApi challenges() {
        return backend.api(ChallengesApi.class);
    }

    /** Logs in, opens the drawer's surveys, taps a challenge and its action button; returns the screen that opens. */
    private static Activity start(String heading, String action) {
        Activity details = openDetails(ADA, "surveys", heading);
        tap(details, action);
        return next(details);
    }

    private static boolean dialogShows(String text) {
        for (int i = 0; i < 50 && !String.join("\n", Device.dialogTexts()).contains(text); i++) Device.pass(Duration.ofMillis(100));
        return String.join("\n", Device.dialogTexts()).contains(text);
    }

    /** A form POST to Instagram's stand-in, as its pages send them; returns the connection (redirects not followed). */
    private static HttpURLConnection post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        connection.getResponseCode();
        return connection;
    }

    /**
     * Ada signs in on the Instagram page that the screen's web view shows; the web view then hands
     * Instagram's redirect back to the app, as it does for every navigation. Returns her Instagram token.
     */
    private static String signInOnInstagram(Activity screen) throws IOException {
        WebView page = screen.findViewById(R.id.web_view);
        String login = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(login, login.startsWith(InstagramApi.URL + "/oauth/authorize/?client_id=expo2019-instagram"));
        String back = post(login, "username=ada.codes&password=insta2019").getHeaderField("Location");
        assertTrue(back, back.startsWith("http://127.0.0.1:18080/instagram/callback#access_token="));
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back));
        Device.pass(Duration.ofSeconds(1));
        return back.substring(back.indexOf('=') + 1);
    }

    /** The web view finishes loading the page it shows, and the user taps Done. */
    private static void pageShownThenDone(Activity screen) {
        WebView page = screen.findViewById(R.id.web_view);
        WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        client.onPageFinished(page, Shadows.shadowOf(page).getLastLoadedUrl());
        assertTrue(Shadows.shadowOf(screen).clickMenuItem(R.id.complete_action_item));
        Device.pass(Duration.ofSeconds(1));
    }

    private static JsonArray answer() {
        JsonArray out = new JsonArray();
        out.add("");
        return out;
    }

    // Like a post
    @Test
    public void anInstagramLikeIsCheckedAndCompletesTheChallenge() throws IOException {
        Activity screen = start("Like our keynote post", "Like on Instagram");
        assertEquals(StellarInstagramResponseActivity.class, screen.getClass());
        String token = signInOnInstagram(screen);
        WebView page = screen.findViewById(R.id.web_view);
        assertEquals(InstagramApi.URL + "/p/expo-keynote/", Shadows.shadowOf(page).getLastLoadedUrl());

        // Ada taps the heart on the post's page.
        assertEquals(200, post(InstagramApi.URL + "/v1/media/1900000001_1001/likes?access_token=" + token, "").getResponseCode());
        pageShownThenDone(screen);

        assertTrue(dialogShows("Thanks for your answer!"));
        assertEquals(answer(), challenges().responseTo("1", 740).getAsJsonArray("response"));
    }

    // Follow an account
    @Test
    public void anInstagramFollowIsCheckedAndCompletesTheChallenge() throws IOException {
        Activity screen = start("Follow us on Instagram", "Follow on Instagram");
        String token = signInOnInstagram(screen);
        assertEquals("https://instagram.com/customerexpo", Shadows.shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Done before following is refused; the check after Ada taps Follow reads a fresh answer.
        pageShownThenDone(screen);
        assertTrue(dialogShows("Follow the account on Instagram first, then tap Done."));
        assertEquals(200, post(InstagramApi.URL + "/v1/users/1001/relationship?access_token=" + token, "action=follow").getResponseCode());
        pageShownThenDone(screen);

        assertTrue(dialogShows("Thanks for your answer!"));
        assertEquals(answer(), challenges().responseTo("1", 741).getAsJsonArray("response"));
    }

    // Done before liking shows the app's error and sends nothing
    @Test
    public void doneBeforeLikingShowsTheErrorAndSendsNothing() throws IOException {
        Activity screen = start("Like our keynote post", "Like on Instagram");
        signInOnInstagram(screen);

        pageShownThenDone(screen);

        assertTrue(dialogShows("Like the post on Instagram first, then tap Done."));
        assertNull(challenges().responseTo("1", 740));
        assertFalse(screen.isFinishing());
    }

    // Connect the account
    @Test
    public void connectingInstagramLinksTheAccount() throws IOException {
        Activity screen = start("Connect your Instagram", "Connect Instagram");
        signInOnInstagram(screen);

        assertTrue(dialogShows("Thanks for your answer!"));
        assertEquals("2001", backend.api(InstagramApi.class).connectedUser("1"));
        assertEquals(answer(), challenges().responseTo("1", 742).getAsJsonArray("response"));
    }

    // Ada signs in with the Twitter app, tweets from Twitter's composer and completes the challenge
    @Test
    public void aTweetAboutTheExpoCompletesTheTwitterChallenge() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = start("Tweet about the expo", "Tweet");
        assertEquals(StellarTwitterResponseActivity.class, screen.getClass());
        ShadowActivity.IntentForResult signOn = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.twitter.android.SingleSignOnActivity", signOn.intent.getComponent().getClassName());
        Shadows.shadowOf(screen).receiveResult(signOn.intent, Activity.RESULT_OK, SignInServices.twitterLogin("ada_tweets", "tweet2019"));

        Activity composer = next(screen);
        String tweet = "I am at Customer Expo 2019! http://127.0.0.1:18080/challenge-web/invite";
        assertTrue(shows(composer, tweet));
        tap(composer, "Tweet");

        assertTrue(dialogShows("Thanks for your answer!"));
        assertEquals(List.of(tweet), backend.api(TwitterApi.class).tweetsOf("ada_tweets"));
        assertEquals(answer(), challenges().responseTo("1", 745).getAsJsonArray("response"));
    }

    // Rule: a social challenge is listed only for a platform that the app has a screen for; YouTube has none
    @Test
    public void aYouTubeChallengeIsNotListed() {
        StellarChallenges.Model.Challenge youtube = new com.google.gson.Gson().fromJson(
                "{\"id\": 750, \"response_type\": \"social_media\", \"response_setting\": {\"subtype\": \"view\", \"platforms\": [\"youtube\"]}}",
                StellarChallenges.Model.Challenge.class);

        assertTrue(ChallengeUtils.filterChallenges(RuntimeEnvironment.getApplication(), List.of(youtube)).isEmpty());
    }
}
