/*
 * Robolectric end-to-end tests for surveys, trivia and the other challenge kinds. Each test logs a
 * member in, opens screens through the same intents the app sends, and drives them by finding
 * views by their text and clicking. It then checks both what the screens and dialogs show and what
 * the backend stored, read back through ChallengesApi. Screens load and answers are sent
 * asynchronously, so the helpers poll in bounded loops of Device.pass instead of checking once.
 * The usual path is openDetails, a tap on the challenge's action, next to open the started screen,
 * the answer, then asserts on the thanks dialog and the stored response; the navigation helpers
 * are static and package-visible so other tests can reuse them.
 */
package com.prinevel.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.challenge_response.StellarChallengeResponseActivity;
import com.prinevel.challenge.ui.responses.StellarResponseDetailsActivity;
import com.prinevel.customerexpo.agenda.L360EventDetailsActivity;
import com.prinevel.customerexpo.survey.SurveyDetailsActivity;
import com.prinevel.customerexpo.survey.SurveysActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.backend.ChallengesApi;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.MediaLibrary;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/**
 * Surveys, trivia and challenge responses. Seed: stubs/data/challenges.json; grace
 * (id 2) has a returned answer to "Sessions attended" and an approved trivia answer, ada (id 1) none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGooglePlayServicesUtil.class})
public class ChallengeJobsTest {

    private static final String ADA = "ada@example.com";
    private static final String GRACE = "grace@example.com";

    private Backend backend;

    // A fresh backend for each test, so responses stored by one test never show up in another;
    // JUnit runs the @After stop even when a test fails.
    @Before
    public void startBackend() throws Exception {
        backend = Backend.startDefault();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    // responseTo takes the member id as a string and the challenge id, and the tests read a null
    // result as nothing stored.
    private ChallengesApi challenges() {
        return backend.api(ChallengesApi.class);
    }

    /** Logs in and opens the drawer's surveys (or trivia) screen with the intent the drawer sends. */
    static Activity openList(String email, String category) {
        // Any non-null result from logIn fails the test before a screen is opened.
        assertNull(Device.logIn(email, "expo2019"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveysActivity.class);
        // The extra picks which list the screen shows; the tests pass "surveys" or "trivia".
        intent.putExtra("category_filter", category);
        Activity list = Device.open(intent);
        Device.pass(Duration.ofSeconds(1));
        return list;
    }

    /** Opens a survey's details from the surveys list, as a tap on its row does. */
    static Activity openDetails(String email, String category, String heading) {
        Activity list = openList(email, category);
        // shows waits first; only if the heading is still absent does scrollTo page through the
        // visible lists to bring its row on screen.
        assertTrue(shows(list, heading) || scrollTo(list.getWindow().getDecorView(), heading));
        tap(list, heading);
        Activity details = next(list);
        // Survey and trivia rows both open SurveyDetailsActivity; response rows open
        // StellarResponseDetailsActivity instead, as aReturnedResponseIsReEntered checks.
        assertEquals(SurveyDetailsActivity.class, details.getClass());
        assertTrue(shows(details, heading));
        return details;
    }

    /** The activity that {@code from} started last, resolved from the manifest as the system does. */
    static Activity next(Activity from) {
        Intent intent = null;
        // Polls up to 50 times with 100 ms of Device.pass between tries, about five seconds in
        // all, because the start can follow an asynchronous step; Robolectric's
        // getNextStartedActivity removes the intent it returns, so the same start is never opened
        // twice.
        for (int i = 0; i < 50 && intent == null; i++) {
            Device.pass(Duration.ofMillis(100));
            intent = Shadows.shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing was started", intent);
        Activity next = Device.open(Device.resolve(intent));
        // One second more lets the new screen load before the caller inspects it.
        Device.pass(Duration.ofSeconds(1));
        return next;
    }

    /** Taps the view that shows a text (or the nearest clickable view around it). */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // The loop above climbs from the matching label to the first clickable ancestor, so a text
        // inside a row or button fires that row's or button's click listener; at the root it
        // clicks whatever it reached.
        view.performClick();
        // Half a second lets the click's effects, such as a started activity or a dialog, happen
        // before the next step.
        Device.pass(Duration.ofMillis(500));
    }

    /** Scrolls the lists on screen until a row shows a text; whether one does. */
    static boolean scrollTo(View view, String text) {
        // Only shown RecyclerViews are paged: each adapter position is scrolled to in turn and
        // searched after 100 ms, so a row at position 12 is found on the thirteenth try, after
        // about 1.3 seconds.
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()) {
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                Device.pass(Duration.ofMillis(100));
                if (find(list, text) != null) return true;
            }
        }
        // Lists nested anywhere below are searched depth-first, and the walk stops at the first
        // list that shows the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scrollTo(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static View find(View view, String text) {
        // A hidden view and its whole subtree are skipped, so text on a hidden tab or gone view
        // never matches.
        if (!view.isShown()) return null;
        // contentEquals needs the whole text to match exactly, case included: "Submit" does not
        // match "Submit answer".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        // Polls up to 50 times at 100 ms, then checks once more so the result reflects the state
        // after the last wait; dialogShows does the same over dialog texts.
        for (int i = 0; i < 50 && !Device.texts(activity).contains(text); i++) Device.pass(Duration.ofMillis(100));
        return Device.texts(activity).contains(text);
    }

    private static boolean dialogShows(String text) {
        for (int i = 0; i < 50 && !Device.dialogTexts().contains(text); i++) Device.pass(Duration.ofMillis(100));
        return Device.dialogTexts().contains(text);
    }

    /** Types an answer and taps Submit on a response screen. */
    private static void answer(Activity response, String text) {
        // Only text response screens have this field; the photo, video and rating screens fill
        // their edit_text field directly.
        EditText field = response.findViewById(R.id.text_survey_edit_text);
        field.setText(text);
        tap(response, "Submit");
    }

    private static JsonArray answers(JsonObject response) {
        // The stored answers sit as an array under "response"; JsonArray equality compares
        // elements in order, so list(...) gives the expected value.
        return response.getAsJsonArray("response");
    }

    private static JsonArray list(String... values) {
        JsonArray out = new JsonArray();
        for (String value : values) out.add(value);
        return out;
    }

    @Test
    public void surveysListTheOpenSurveys() {
        Activity list = openList(ADA, "surveys");

        assertTrue(shows(list, "Ideas for next year"));
        assertTrue(Device.texts(list).contains("Surveys"));
        // Trivia and the closed "Pre-expo survey" (challenge 720, see
        // aClosedSurveyCannotBeAnswered) must not appear in the surveys list.
        assertFalse(Device.texts(list).contains("Expo history"));
        assertFalse(Device.texts(list).contains("Pre-expo survey"));
    }

    @Test
    public void triviaListsTheTriviaQuestions() {
        Activity list = openList(ADA, "trivia");

        assertTrue(shows(list, "Expo history"));
        assertTrue(Device.texts(list).contains("Trivia"));
        assertFalse(Device.texts(list).contains("Ideas for next year"));
    }

    @Test
    public void tappingASurveyShowsItsDetails() {
        Activity details = openDetails(ADA, "surveys", "Ideas for next year");

        assertTrue(Device.texts(details).contains("Tell us what you would like to see at the next Customer Expo."));
        assertTrue(Device.texts(details).contains("Survey"));
        // For an open survey member 1 has not answered, the entry button must be enabled; compare
        // the disabled buttons for the closed and approved cases below.
        assertTrue(details.findViewById(R.id.enter_button).isEnabled());
    }

    @Test
    public void answeringATextSurveyStoresTheAnswer() {
        Activity details = openDetails(ADA, "surveys", "Ideas for next year");
        tap(details, "Answer");
        Activity response = next(details);
        assertEquals(StellarChallengeResponseActivity.class, response.getClass());
        assertTrue(shows(response, "What should we add to next year's expo?"));

        answer(response, "A robotics corner");

        assertTrue(dialogShows("Thanks for your answer!"));
        // Challenge 701 is the text survey; its stored answers must be exactly the typed text.
        assertEquals(list("A robotics corner"), answers(challenges().responseTo("1", 701)));
        // getBooleanExtra defaults to true here, so a result intent without the respondable extra
        // fails as well as one with true.
        assertFalse(Shadows.shadowOf(response).getResultIntent().getBooleanExtra("respondable", true));
    }

    // A trivia question with multiple choice
    @Test
    public void answeringATriviaQuestionPicksAChoice() {
        Activity details = openDetails(ADA, "trivia", "Expo history");
        tap(details, "Play");
        Activity response = next(details);
        assertTrue(shows(response, "In which city was the first Customer Expo held?"));

        // Choices are tapped by their label; Submit then sends the chosen label, as the stored
        // answers show.
        tap(response, "Boston");
        tap(response, "Submit");

        assertTrue(dialogShows("Correct! You earned 20 points."));
        JsonObject stored = challenges().responseTo("1", 704);
        assertEquals(list("Boston"), answers(stored));
        // A correct trivia choice is stored as approved straight away, unlike photo and video
        // entries, which stay submitted.
        assertEquals("approved", stored.get("status").getAsString());
    }

    // An empty answer shows the app's error and sends nothing
    @Test
    public void anEmptyAnswerShowsTheErrorAndSendsNothing() {
        Activity details = openDetails(ADA, "surveys", "Ideas for next year");
        tap(details, "Answer");
        Activity response = next(details);

        answer(response, "");

        EditText field = response.findViewById(R.id.text_survey_edit_text);
        assertEquals("Please enter an answer.", String.valueOf(field.getError()));
        // The error is read from the field itself, and no response for challenge 701 may exist
        // afterwards.
        assertNull(challenges().responseTo("1", 701));
    }

    @Test
    public void ratingASessionFromItsDetails() {
        assertNull(Device.logIn(ADA, "expo2019"));
        // The session screen is opened directly with event_id 103, skipping the agenda list.
        Activity session = Device.open(new Intent(RuntimeEnvironment.getApplication(), L360EventDetailsActivity.class)
                .putExtra("event_id", 103));
        assertTrue(shows(session, "Rate this session"));
        tap(session, "Rate this session");
        Activity rating = next(session);
        assertTrue(shows(rating, "How would you rate this session?"));

        ViewGroup stars = rating.findViewById(R.id.rating_bar);
        // Clicking child 3, the fourth star, is stored as the answer "4"; the written comment is
        // stored apart from the answers, under "comment".
        stars.getChildAt(3).performClick();
        ((EditText) rating.findViewById(R.id.edit_text)).setText("Great hands-on examples");
        tap(rating, "Submit");

        assertTrue(dialogShows("Thanks for your answer!"));
        JsonObject stored = challenges().responseTo("1", 706);
        assertEquals(list("4"), answers(stored));
        assertEquals("Great hands-on examples", stored.get("comment").getAsString());
    }

    @Test
    public void myResponsesListsTheAnsweredSurveys() {
        Activity list = openList(GRACE, "surveys");
        // My Responses switches the same screen in place, so later checks look at list rather than
        // a newly started activity.
        tap(list, "My Responses");

        assertTrue(shows(list, "Sessions attended"));
        // Only survey responses are listed here: member 2's approved trivia answer does not appear
        // under the surveys filter.
        assertFalse(Device.texts(list).contains("Expo history"));
    }

    @Test
    public void aReturnedResponseIsReEntered() {
        Activity list = openList(GRACE, "surveys");
        tap(list, "My Responses");
        assertTrue(shows(list, "Sessions attended"));
        tap(list, "Sessions attended");
        Activity details = next(list);
        assertEquals(StellarResponseDetailsActivity.class, details.getClass());
        // The note sent back with the returned answer is shown before re-entry.
        assertTrue(shows(details, "Please give the number of sessions, not of days."));

        tap(details, "Re-enter");
        Activity response = next(details);
        answer(response, "4");

        assertTrue(dialogShows("Thanks for your answer!"));
        JsonObject stored = challenges().responseTo("2", 702);
        // Id 9001 is unchanged, so re-entry updates the existing response instead of adding one,
        // and the new answer comes back approved.
        assertEquals(9001, stored.get("id").getAsInt());
        assertEquals(list("4"), answers(stored));
        assertEquals("approved", stored.get("status").getAsString());
    }

    @Test
    public void sharingAReferralOpensTheShareChooser() {
        Activity details = openDetails(ADA, "surveys", "Invite a colleague");
        tap(details, "Share");

        // Read without polling, since tap already passed 500 ms; the text must match exactly,
        // trailing newline included.
        Intent chooser = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Join me at Customer Expo 2019\nI am at Customer Expo 2019. Come along!\n"
                + "http://127.0.0.1:18080/challenge-web/invite\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The phone as a photo or video challenge needs it: a gallery, the permissions granted, Facebook's SDK started. */
    private static void mediaPhone() {
        // Granting CAMERA and WRITE_EXTERNAL_STORAGE up front means a check such as
        // StoragePermissionFragment's finds both held and answers at once, with no system prompt
        // to handle.
        MediaLibrary.install();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers Facebook's init provider under the app's authority, which starts the Facebook
        // SDK that the share step needs.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class,
                "com.prinevel.customerexpo2019.FacebookInitProvider");
    }

    @Test
    public void aPhotoResponseIsUploadedAndOffersAFacebookShare() {
        mediaPhone();
        Activity details = openDetails(ADA, "surveys", "Booth selfie");
        tap(details, "Take a photo");
        Activity response = next(details);
        tap(response, "Add a photo");
        // false picks a photo; the video test passes true.
        MediaLibrary.pick(response, false);
        ((EditText) response.findViewById(R.id.edit_text)).setText("At the Acme booth");
        tap(response, "Submit");

        assertTrue(dialogShows("Thanks! Your entry will be reviewed."));
        JsonObject stored = challenges().responseTo("1", 708);
        assertEquals(list("At the Acme booth"), answers(stored));
        // Photo entries stay submitted, matching the review message, and the uploaded bytes must
        // equal MediaLibrary.PHOTO byte for byte.
        assertEquals("submitted", stored.get("status").getAsString());
        assertTrue(java.util.Arrays.equals(MediaLibrary.PHOTO, challenges().attachmentOf(stored.get("id").getAsInt())));

        // Facebook's SDK finds no Facebook app on the phone to share a photo with.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(dialogShows("Facebook app required"));
    }

    @Test
    public void aVideoResponseIsUploadedAndOffersAFacebookShare() {
        mediaPhone();
        Activity details = openDetails(ADA, "surveys", "Expo in ten seconds");
        tap(details, "Record");
        Activity response = next(details);
        tap(response, "Add a video");
        MediaLibrary.pick(response, true);
        ((EditText) response.findViewById(R.id.edit_text)).setText("The expo floor at noon");
        tap(response, "Submit");

        assertTrue(dialogShows("Thanks! Your entry will be reviewed."));
        JsonObject stored = challenges().responseTo("1", 709);
        assertEquals(list("The expo floor at noon"), answers(stored));
        // As with photos, the video must reach the backend unchanged.
        assertTrue(java.util.Arrays.equals(MediaLibrary.VIDEO, challenges().attachmentOf(stored.get("id").getAsInt())));

        // Share: Facebook's SDK finds no Facebook app on the phone to share the video with.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(dialogShows("Facebook app required"));
    }

    @Test
    public void aMemeIsMadeWithACaptionAndAFontSize() {
        mediaPhone();
        Activity details = openDetails(ADA, "surveys", "Caption the keynote");
        tap(details, "Make a meme");
        Activity response = next(details);
        ((EditText) response.findViewById(R.id.message_edit_text)).setText("When the demo works first time");
        tap(response, "Add");
        assertTrue(shows(response, "When the demo works first time"));

        // The size view opens a dialog with a NumberPicker; setting 30 and pressing the positive
        // button must write "30" back into the size view.
        response.findViewById(R.id.size_view).performClick();
        Device.pass(Duration.ofMillis(300));
        android.app.Dialog sizes = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) sizes.findViewById(R.id.number_picker)).setValue(30);
        sizes.findViewById(android.R.id.button1).performClick();
        Device.pass(Duration.ofMillis(300));
        assertEquals("30", ((TextView) response.findViewById(R.id.size_view)).getText().toString());

        tap(response, "Submit");

        assertTrue(dialogShows("Thanks! Your entry will be reviewed."));
        JsonObject stored = challenges().responseTo("1", 710);
        byte[] meme = challenges().attachmentOf(stored.get("id").getAsInt());
        // The rendered meme must be longer than the 8-byte PNG signature and carry its letters P,
        // N and G at indexes 1 to 3.
        assertTrue(meme != null && meme.length > 8 && meme[1] == 'P' && meme[2] == 'N' && meme[3] == 'G');
    }

    @Test
    public void viewingAWebPageCompletesTheChallenge() {
        Activity details = openDetails(ADA, "surveys", "Find your way");
        tap(details, "View the map");
        Activity content = next(details);
        android.webkit.WebView page = content.findViewById(R.id.web_view);
        // Only the requested URL is checked here; completion comes from the menu item below, and
        // clickMenuItem returns true only when the activity handles it.
        assertEquals("http://127.0.0.1:18080/challenge-web/floor-map", Shadows.shadowOf(page).getLastLoadedUrl());
        // The web view's renderer finishes the page.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1:18080/challenge-web/floor-map");

        assertTrue(Shadows.shadowOf(content).clickMenuItem(R.id.complete_action_item));

        assertTrue(dialogShows("Thanks for your answer!"));
        // Content challenges store a single empty answer.
        assertEquals(list(""), answers(challenges().responseTo("1", 711)));
    }

    // A YouTube video: it counts as seen once it has played to its end
    @Test
    public void watchingAYouTubeVideoCompletesTheChallenge() {
        Activity details = openDetails(ADA, "surveys", "Keynote highlights");
        tap(details, "Watch the video");
        Activity content = next(details);
        assertTrue(shows(content, "expo2019keynote"));

        tap(content, "expo2019keynote");
        assertTrue(Shadows.shadowOf(content).clickMenuItem(R.id.complete_action_item));

        assertTrue(dialogShows("Thanks for your answer!"));
        assertEquals(list(""), answers(challenges().responseTo("1", 730)));
    }

    // A picture
    @Test
    public void viewingAPictureCompletesTheChallenge() {
        Activity details = openDetails(ADA, "surveys", "Meet the sponsors");
        tap(details, "See the picture");
        Activity content = next(details);
        android.widget.ImageView picture = content.findViewById(R.id.image_view);
        // Waits up to 50 × 100 ms for the picture to be loaded into the ImageView.
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) Device.pass(Duration.ofMillis(100));
        assertTrue(picture.isShown() && picture.getDrawable() != null);

        assertTrue(Shadows.shadowOf(content).clickMenuItem(R.id.complete_action_item));

        assertTrue(dialogShows("Thanks for your answer!"));
        assertEquals(list(""), answers(challenges().responseTo("1", 731)));
    }

    /** Opens a Facebook challenge from its details and signs in on Facebook's login page as the user. */
    private static Activity facebookChallenge(String email, String heading, String action) {
        // Starts the Facebook SDK as in mediaPhone, since the challenge screen goes straight to
        // Facebook's login.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class,
                "com.prinevel.customerexpo2019.FacebookInitProvider");
        Activity details = openDetails(email, "surveys", heading);
        tap(details, action);
        Activity challenge = next(details);
        org.robolectric.shadows.ShadowActivity.IntentForResult login = Shadows.shadowOf(challenge).getNextStartedActivityForResult();
        // The challenge must start Facebook's login activity for a result; receiveResult answers
        // it with the result SignInServices.facebookLogin builds for this email.
        assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());
        Shadows.shadowOf(challenge).receiveResult(login.intent, Activity.RESULT_OK,
                com.prinevel.stubs.host.SignInServices.facebookLogin(login.intent, email));
        Device.pass(Duration.ofSeconds(1));
        return challenge;
    }

    // Connect: the member's Facebook account is linked and the challenge answered
    @Test
    public void connectingFacebookCompletesTheChallenge() {
        facebookChallenge(ADA, "Connect your Facebook", "Connect Facebook");

        assertTrue(dialogShows("Thanks for your answer!"));
        // The linked account recorded for member 1 must be the email used at the Facebook login.
        assertEquals(ADA, backend.api(com.prinevel.stubs.backend.FacebookApi.class).connectedAccount("1"));
        assertEquals(list(""), answers(challenges().responseTo("1", 732)));
    }

    // Share: the link is posted on Facebook's share page, then the challenge is answered
    @Test
    public void sharingTheExpoOnFacebookCompletesTheChallenge() {
        Activity challenge = facebookChallenge(ADA, "Share the expo on Facebook", "Share on Facebook");
        // After login the challenge starts a second activity for a result, the share page;
        // requested reads the post it was asked to make, and posted builds its successful reply.
        org.robolectric.shadows.ShadowActivity.IntentForResult share = Shadows.shadowOf(challenge).getNextStartedActivityForResult();
        android.os.Bundle post = com.prinevel.stubs.host.FacebookSharePage.requested(share.intent);
        assertEquals("http://127.0.0.1:18080/challenge-web/invite", post.getString("link"));

        Shadows.shadowOf(challenge).receiveResult(share.intent, Activity.RESULT_OK,
                com.prinevel.stubs.host.FacebookSharePage.posted(share.intent));

        assertTrue(dialogShows("Thanks for your answer!"));
        assertEquals(list(""), answers(challenges().responseTo("1", 733)));
    }

    // Post: the suggested photo is posted on Facebook's share page, then the challenge is answered
    @Test
    public void postingAPhotoOnFacebookCompletesTheChallenge() {
        Activity challenge = facebookChallenge(ADA, "Post the expo photo", "Post on Facebook");
        org.robolectric.shadows.ShadowActivity.IntentForResult share = null;
        // Unlike the link share, this start is polled for, up to 50 × 100 ms.
        for (int i = 0; i < 50 && share == null; i++) {
            Device.pass(Duration.ofMillis(100));
            share = Shadows.shadowOf(challenge).getNextStartedActivityForResult();
        }
        String[] photos = com.prinevel.stubs.host.FacebookSharePage.requested(share.intent).getStringArray("media");
        assertEquals(1, photos.length);
        // The one photo is handed to Facebook as a content URI from Facebook's content provider,
        // not as a file path.
        assertTrue(photos[0].startsWith("content://com.facebook.app.FacebookContentProvider"));

        Shadows.shadowOf(challenge).receiveResult(share.intent, Activity.RESULT_OK,
                com.prinevel.stubs.host.FacebookSharePage.posted(share.intent));

        assertTrue(dialogShows("Thanks for your answer!"));
        assertEquals(list(""), answers(challenges().responseTo("1", 734)));
    }

    /** The page in a web view calls a method of the app's JavaScript bridge. */
    private static void pageCalls(android.webkit.WebView view, String bridge, String method) throws Exception {
        // getDeclaredMethod with no parameter types finds only a no-argument method, and
        // setAccessible lets it be called even when not public; a second of Device.pass then lets
        // its effects finish.
        Object target = Shadows.shadowOf(view).getJavascriptInterface(bridge);
        java.lang.reflect.Method call = target.getClass().getDeclaredMethod(method);
        call.setAccessible(true);
        call.invoke(target);
        Device.pass(Duration.ofSeconds(1));
    }

    @Test
    public void playingTheHtmlGameSubmitsAndShowsThePrize() throws Exception {
        Activity details = openDetails(ADA, "surveys", "Expo arcade");
        tap(details, "Play the game");
        Activity game = next(details);
        android.webkit.WebView page = game.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:18080/challenge-web/game/index.html", Shadows.shadowOf(page).getLastLoadedUrl());
        // Once the page is loaded, the game gets the prizes, each with its random number.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, Shadows.shadowOf(page).getLastLoadedUrl());
        // The random number changes between runs, so the JavaScript handed to the page is matched
        // by a pattern; the assert message shows the actual script on failure.
        assertTrue(Shadows.shadowOf(page).getLastEvaluatedJavascript(),
                Shadows.shadowOf(page).getLastEvaluatedJavascript().matches(".*initializePrizes\\(\\{\\},\\[\\{\"randomNumber\":\\d+,.*\"id\":31}]\\)"));

        pageCalls(page, "mobile", "submitChallenge");
        assertEquals(list(""), answers(challenges().responseTo("1", 712)));
        // After the submit, the app answers the page with a javascript: URL carrying the same
        // prize id, 31, it set up in initializePrizes.
        assertEquals("javascript:Stellar.game.didSubmitChallenge({},31)", Shadows.shadowOf(page).getLastLoadedUrl());

        pageCalls(page, "mobile", "showResult");
        assertTrue(dialogShows("You won!"));
    }

    // Rule: only a returned response can be entered again
    @Test
    public void anApprovedResponseCannotBeReEntered() {
        assertNull(Device.logIn(GRACE, "expo2019"));
        // Opens response 9002, the approved trivia answer, through the implicit action the app
        // declares, resolved by Device.resolve.
        Activity details = Device.open(Device.resolve(new Intent(RuntimeEnvironment.getApplication().getPackageName()
                + ".challenge_response_details").putExtra("RESPONSE_ID", 9002)));
        assertTrue(shows(details, "Expo history"));
        assertFalse(details.findViewById(R.id.enter_button).isEnabled());

        // A one-element array lets the anonymous listener hand back its outcome; "accepted" marks
        // an unexpected success so the assert below shows it.
        String[] failure = {null};
        // Calling the SDK directly shows the server refuses the retry too, not only the disabled
        // button.
        StellarChallenges.retryChallengeResponse(704, 9002, "Austin", new StellarChallenges.RetryChallengeResponseReceivedListener() {
            @Override
            public void success(StellarChallenges.Model.RetryChallengeResponse response) {
                failure[0] = "accepted";
            }

            @Override
            public void failure(String message) {
                failure[0] = message;
            }
        });
        for (int i = 0; i < 50 && failure[0] == null; i++) Device.pass(Duration.ofMillis(100));
        assertEquals("Only a returned response can be entered again.", failure[0]);
        // The stored answer keeps its earlier value.
        assertEquals(list("Boston"), answers(challenges().responseTo("2", 704)));
    }

    // Rule: a challenge outside its dates is not respondable
    @Test
    public void aClosedSurveyCannotBeAnswered() {
        assertNull(Device.logIn(ADA, "expo2019"));
        // Challenge 720 lies outside its dates, so its entry button is disabled and a direct
        // submit must be refused with nothing stored.
        Activity details = Device.open(Device.resolve(new Intent(RuntimeEnvironment.getApplication().getPackageName()
                + ".challenge_details").putExtra("CHALLENGE_ID", 720).putExtra("category_filter", "surveys")));
        assertTrue(shows(details, "Pre-expo survey"));
        assertFalse(details.findViewById(R.id.enter_button).isEnabled());

        String[] failure = {null};
        StellarChallenges.submitChallengeResponse(720, "More sessions", new StellarChallenges.ChallengeResponseReceivedListener() {
            @Override
            public void success(StellarChallenges.Model.ChallengeResponse response) {
                failure[0] = "accepted";
            }

            @Override
            public void failure(String message) {
                failure[0] = message;
            }
        });
        for (int i = 0; i < 50 && failure[0] == null; i++) Device.pass(Duration.ofMillis(100));
        assertEquals("This challenge is not open.", failure[0]);
        assertNull(challenges().responseTo("1", 720));
    }
}
