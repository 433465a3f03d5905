/*
 * Drives the newsfeed screens end to end under Robolectric, against a backend started before each
 * test and stopped after it, with the SDK session cleared in between. Each UI test logs in,
 * launches the main screen, and finds feed or detail rows by the exact text they show. To find a
 * row it scrolls the list and lets simulated time pass so the rows bind. Activities started for a
 * result are opened from their intents, and their results are handed back by hand. The rule tests
 * call the SDK directly, with listeners that write into one-element arrays that await polls. They
 * then check the outcome in the UI or through the backend's newsfeed API.
 */
package com.prinevel.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevel.customerexpo.MainActivity;
import com.prinevel.customerexpo.newsfeed.CustomerNewsfeedFragment;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.customerexpo2019.R;
import com.prinevel.newsfeed.core.StellarNewsfeed;
import com.prinevel.stubs.backend.NewsfeedApi;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.Gallery;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public class NewsfeedJobsTest {

    /**
     * Rows are matched on the whole text of a TextView, so these strings must equal what the
     * backend's default data returns, character for character.
     */
    private static final String WELCOME = "Welcome to Customer Expo 2019! Registration opens at 8:00 in Hall A.";
    private static final String KEYNOTE = "The keynote notes are up: http://127.0.0.1:18080/news-web/pages/keynote.html";
    private static final String BOOTH = "Our booth in Hall B, come say hello.";
    private static final String RECORDING = "The keynote recording: http://127.0.0.1:18080/news-web/youtube.com/watch?v=expo2019keynote";
    private static final String ADAS_COMMENT = "Great talk, thanks for sharing!";
    private static final String GRACES_COMMENT = "Glad you liked it. Q&A at the booth at 11.";

    /**
     * A new backend is started before each test. Tests also query it through
     * api(NewsfeedApi.class) to check the flags it has stored.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.startDefault();
    }

    @After
    public void stopBackend() {
        // The SDK keeps the session in static fields, which outlive the test in this process.
        StellarSdk.clearSession();
        backend.stop();
    }

    /** Logs in and starts the app, which lands on the main screen with the newsfeed page in front. */
    private Activity openFeed(String email) {
        // The test expects null from logIn. Any other value fails here, and that value appears in
        // the failure message.
        assertEquals(null, Device.logIn(email, "expo2019"));
        Activity main = Device.launch();
        assertEquals(MainActivity.class, main.getClass());
        // One second of simulated time lets the feed load before any row is searched.
        Device.pass(Duration.ofSeconds(1));
        return main;
    }

    /** The newsfeed page's view on the main screen, or the screen itself (post details). */
    private static View page(Activity activity) {
        // The main screen hosts the feed in a CustomerNewsfeedFragment. Other screens, such as
        // post details, fall back to the window's decor view, which must also contain a
        // content_view list.
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CustomerNewsfeedFragment) return fragment.getView();
            }
        }
        return activity.getWindow().getDecorView();
    }

    /** The feed row (or details row) that shows a text, scrolled into view. */
    private static View row(Activity activity, String text) {
        // The feed and the details screen both keep their rows in a RecyclerView with the id
        // content_view.
        RecyclerView list = page(activity).findViewById(R.id.content_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only attached children can be inspected, so each adapter position is scrolled to and
            // given 100 ms to bind before the visible children are scanned. The matching row can
            // be any attached child, not just the one at position i.
            list.scrollToPosition(i);
            Device.pass(Duration.ofMillis(100));
            for (int c = 0; c < list.getChildCount(); c++) {
                if (contains(list.getChildAt(c), text)) return list.getChildAt(c);
            }
        }
        // hasRow reads this AssertionError as meaning the row is absent.
        throw new AssertionError("No row shows " + text);
    }

    /**
     * Searches the tree depth first. It matches only a TextView whose entire text equals the given
     * text, so a partial match never counts.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> out = new java.util.ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views that are not VISIBLE are skipped along with all their descendants, and empty
        // TextViews add nothing. The list is therefore the visible texts in tree order, which is
        // why index 0 of a row is its author's name.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    // View the newsfeed: the pinned post on top, the feed below, and the new-post bar.
    @Test
    public void feedShowsPinnedPostAndPosts() {
        Activity feed = openFeed("ada@example.com");

        // Device.texts checks the whole screen, without relying on the row search.
        List<String> shown = Device.texts(feed);
        assertTrue(shown.toString(), shown.contains(WELCOME));
        assertTrue(page(feed).findViewById(R.id.layout_new_post).isShown());
        // The first visible text in the pinned post's row is its author's name.
        assertEquals("Grace Hopper", texts(row(feed, WELCOME)).get(0));
        assertNotNull(row(feed, BOOTH));
        assertNotNull(row(feed, KEYNOTE));
    }

    /** Opens the activity that {@code from} started for a result, as the system would. */
    private static Activity openForResult(Activity from, ShadowActivity.IntentForResult request) {
        // The request is null when the click started nothing for a result.
        assertNotNull("nothing was started", request);
        return Device.open(Device.resolve(request.intent));
    }

    /** Hands the result {@code finished} set back to the activity that started it. */
    private static void returnResult(Activity to, ShadowActivity.IntentForResult request, Activity finished) {
        assertTrue(finished.isFinishing());
        // Robolectric does not deliver results on its own, so the finished screen's result code
        // and intent are passed to the starter's onActivityResult, together with the original
        // request intent.
        shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Two seconds let the feed reload after it receives the result.
        Device.pass(Duration.ofSeconds(2));
    }

    // Create a post: the bar's Photo button opens the post screen and the gallery; the post
    // with its photo lands on top of the feed, under the pinned post.
    @Test
    public void postWithPhotoLandsOnTopOfTheFeed() {
        // The gallery is installed before the feed opens, so it is ready when the post screen asks
        // for a photo.
        Gallery.install();
        Activity feed = openFeed("ada@example.com");

        page(feed).findViewById(R.id.text_view_photo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(feed).getNextStartedActivityForResult();
        Activity post = openForResult(feed, request);
        Gallery.pick(post, false);
        ((TextView) post.findViewById(R.id.edit_text_post)).setText("Fresh coffee in the lounge");
        post.findViewById(R.id.button_post).performClick();
        Device.pass(Duration.ofSeconds(1));
        returnResult(feed, request, post);

        View mine = row(feed, "Fresh coffee in the lounge");
        assertEquals("Ada Lovelace", texts(mine).get(0));
        assertTrue(mine.findViewById(R.id.attachments_image_view).isShown());
        RecyclerView list = page(feed).findViewById(R.id.content_view);
        // Position 0 holds the pinned post, so the new post must sit at position 1, directly below
        // it.
        assertEquals(1, list.getChildAdapterPosition(mine));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // A hidden view would still fire its click listener under Robolectric, so this check makes
        // sure a user could actually tap it.
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        Device.pass(Duration.ofSeconds(1));
    }

    /**
     * Converts row's AssertionError into false. Any AssertionError raised inside row therefore
     * also reads as "no row".
     */
    private static boolean hasRow(Activity activity, String text) {
        try {
            row(activity, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Picks an option of the list dialog on screen (the flag dialog). */
    private static void choose(String option) {
        // Assumes the latest dialog is a support AlertDialog with a list. Options are matched on
        // the toString of each adapter item.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (options.getAdapter().getItem(i).toString().equals(option)) {
                // The click is performed with a null view and an id equal to the position.
                options.performItemClick(null, i, i);
                Device.pass(Duration.ofSeconds(2));
                return;
            }
        }
        throw new AssertionError("No option " + option);
    }

    /** Confirms the dialog on screen with its positive button; returns its texts. */
    private static List<String> confirm() {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The texts are read before the positive click, while the dialog's views are still in
        // place.
        List<String> shown = texts(dialog.getWindow().getDecorView());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Device.pass(Duration.ofSeconds(2));
        return shown;
    }

    /** Opens the details of the post showing {@code text} by tapping it in the feed. */
    private static Activity openDetails(Activity feed, String text) {
        // The tap goes to the row's root_view. Details are started for a result, so the next such
        // request is the one opened.
        click(row(feed, text).findViewById(R.id.root_view));
        return openForResult(feed, shadowOf(feed).getNextStartedActivityForResult());
    }

    // Like and unlike a post: the like count comes back from the replacement each time.
    @Test
    public void likeAndUnlikePost() {
        Activity feed = openFeed("ada@example.com");
        // BOOTH starts at 2 likes, one of them the user's own. The first tap unlikes it (2 becomes
        // 1) and the button then reads Like.
        assertEquals("2 Likes", text(row(feed, BOOTH), R.id.like_label_text_view));

        click(row(feed, BOOTH).findViewById(R.id.like_text_view));
        assertEquals("1 Like", text(row(feed, BOOTH), R.id.like_label_text_view));
        assertEquals("Like", text(row(feed, BOOTH), R.id.like_text_view));
        // The button comes back once the post has been reloaded from the replacement.
        assertTrue(row(feed, BOOTH).findViewById(R.id.like_text_view).isEnabled());

        // The second tap likes it again (1 becomes 2) and the button then reads Unlike.
        click(row(feed, BOOTH).findViewById(R.id.like_text_view));
        assertEquals("2 Likes", text(row(feed, BOOTH), R.id.like_label_text_view));
        assertEquals("Unlike", text(row(feed, BOOTH), R.id.like_text_view));
    }

    // Flag and unflag a post through the flag dialog.
    @Test
    public void flagAndUnflagPost() {
        Activity feed = openFeed("ada@example.com");

        click(row(feed, KEYNOTE).findViewById(R.id.flag_text_view));
        choose("Spam");
        assertEquals("Spam", text(row(feed, KEYNOTE), R.id.flag_label_text_view));
        assertEquals("Unflag", text(row(feed, KEYNOTE), R.id.flag_text_view));
        // Post 2 is KEYNOTE. Its flags object holds the chosen reason in lowercase under the key
        // "1", the entry this login writes.
        assertEquals("spam", backend.api(NewsfeedApi.class).flagsOf(2).get("1").getAsString());

        click(row(feed, KEYNOTE).findViewById(R.id.flag_text_view));
        choose("Unflag");
        assertEquals("Flag", text(row(feed, KEYNOTE), R.id.flag_text_view));
        // Unflagging removes the entry and leaves an empty object, not null.
        assertEquals(0, backend.api(NewsfeedApi.class).flagsOf(2).size());
    }

    // Delete my post: only my posts show the delete button; the post leaves the feed.
    @Test
    public void deleteMyPost() {
        Activity feed = openFeed("ada@example.com");
        // KEYNOTE belongs to another author, so it has no delete button; BOOTH is the user's own
        // post.
        assertFalse(row(feed, KEYNOTE).findViewById(R.id.delete_news_button).isShown());

        click(row(feed, BOOTH).findViewById(R.id.delete_news_button));
        assertTrue(confirm().contains("Do you want to delete this post?"));

        assertFalse(hasRow(feed, BOOTH));
        // Once post 3 (BOOTH) is deleted, flagsOf returns null for it, unlike the empty object
        // returned for a post that still exists.
        assertEquals(null, backend.api(NewsfeedApi.class).flagsOf(3));
    }

    // Open a post with its comments.
    @Test
    public void openPostWithItsComments() {
        Activity feed = openFeed("ada@example.com");

        Activity details = openDetails(feed, KEYNOTE);

        assertNotNull(row(details, KEYNOTE));
        assertEquals("Ada Lovelace", text(row(details, ADAS_COMMENT), R.id.profile_name_textview));
        assertEquals("Grace Hopper", text(row(details, GRACES_COMMENT), R.id.profile_name_textview));
    }

    // Comment on a post.
    @Test
    public void commentOnPost() {
        Activity details = openDetails(openFeed("ada@example.com"), KEYNOTE);

        ((TextView) details.findViewById(R.id.edit_text_comment)).setText("See you at the booth!");
        click(details.findViewById(R.id.button_send_comment));
        // An extra second on top of click's own second lets the comment post and the list reload.
        Device.pass(Duration.ofSeconds(1));

        assertEquals("Ada Lovelace", text(row(details, "See you at the booth!"), R.id.profile_name_textview));
        // KEYNOTE starts with two comments, so the count rises to 3.
        assertEquals("3 Comments", text(row(details, KEYNOTE), R.id.comment_label_text_view));
    }

    // Like and unlike a comment.
    @Test
    public void likeAndUnlikeComment() {
        Activity details = openDetails(openFeed("ada@example.com"), KEYNOTE);
        // The user's comment starts at 1 like that is not the user's own, so the first tap takes
        // it to 2 and the second brings it back to 1.
        assertEquals("1 Like", text(row(details, ADAS_COMMENT), R.id.like_label_text_view));

        click(row(details, ADAS_COMMENT).findViewById(R.id.like_text_view));
        assertEquals("2 Likes", text(row(details, ADAS_COMMENT), R.id.like_label_text_view));
        // The button comes back once the comment has been reloaded from the replacement.
        assertTrue(row(details, ADAS_COMMENT).findViewById(R.id.like_text_view).isEnabled());

        click(row(details, ADAS_COMMENT).findViewById(R.id.like_text_view));
        assertEquals("1 Like", text(row(details, ADAS_COMMENT), R.id.like_label_text_view));
    }

    // Flag and unflag a comment.
    @Test
    public void flagAndUnflagComment() {
        Activity details = openDetails(openFeed("ada@example.com"), KEYNOTE);

        click(row(details, GRACES_COMMENT).findViewById(R.id.flag_text_view));
        choose("Off topic");
        assertEquals("Off topic", text(row(details, GRACES_COMMENT), R.id.flag_label_text_view));

        click(row(details, GRACES_COMMENT).findViewById(R.id.flag_text_view));
        choose("Unflag");
        assertEquals("Flag", text(row(details, GRACES_COMMENT), R.id.flag_text_view));
    }

    // Delete my comment: only mine shows the delete button.
    @Test
    public void deleteMyComment() {
        Activity details = openDetails(openFeed("ada@example.com"), KEYNOTE);
        // GRACES_COMMENT was written by the other author, so its delete button stays hidden.
        assertFalse(row(details, GRACES_COMMENT).findViewById(R.id.delete_comment_imageview).isShown());

        click(row(details, ADAS_COMMENT).findViewById(R.id.delete_comment_imageview));
        assertTrue(confirm().contains("Do you want to delete this comment?"));

        assertFalse(hasRow(details, ADAS_COMMENT));
        // Two comments drop to one, and the label switches to the singular.
        assertEquals("1 Comment", text(row(details, KEYNOTE), R.id.comment_label_text_view));
    }

    // Photos and videos full screen: a tile opens the viewer at that attachment.
    @Test
    public void attachmentOpensFullScreen() {
        Activity feed = openFeed("ada@example.com");
        // BOOTH carries its attachments as tiles in grid_view_bottom.
        ViewGroup tiles = row(feed, BOOTH).findViewById(R.id.grid_view_bottom);

        click(tiles.getChildAt(0));
        Activity viewer = Device.open(Device.resolve(shadowOf(feed).getNextStartedActivity()));

        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer pages through both of the post's attachments. The test expects page 1 to be
        // current after tapping the first tile.
        assertEquals(1, pager.getCurrentItem());
    }

    // Link previews: a page's Open Graph title shows under the post; a tap opens the page in
    // the web view, and a YouTube link opens the video player.
    @Test
    public void linkPreviewOpensPageOrVideo() {
        Activity feed = openFeed("ada@example.com");
        View keynote = row(feed, KEYNOTE);
        // The title comes from the Open Graph title of the linked page, which the backend serves.
        assertEquals("Opening keynote: notes and slides", text(keynote, R.id.title_text_view));

        click(keynote.findViewById(R.id.link_preview));
        Intent page = Device.resolve(shadowOf(feed).getNextStartedActivity());
        assertEquals("http://127.0.0.1:18080/news-web/pages/keynote.html", page.getStringExtra("extra.url"));
        // Only the simple class name is compared: the regex strips the package, wherever the web
        // view activity lives.
        assertEquals("StellarWebviewActivity", page.getComponent().getShortClassName().replaceAll(".*\\.", ""));

        click(row(feed, RECORDING).findViewById(R.id.link_preview));
        Activity player = Device.open(Device.resolve(shadowOf(feed).getNextStartedActivity()));
        // The player screen must show the video id taken from the link.
        assertTrue(Device.texts(player).toString(), Device.texts(player).contains("expo2019keynote"));
    }

    // View or share a post's URL: View opens the phone's browser; Share needs the Facebook app.
    @Test
    public void viewOrShareTargetUrl() {
        Uri target = Uri.parse("http://127.0.0.1:18080/news-web/pages/keynote.html");
        // Registers a browser for ACTION_VIEW on this URL, so the package manager has an activity
        // that resolves the View intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.BrowserActivity";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, target), browser);
        Activity feed = openFeed("ada@example.com");

        click(row(feed, KEYNOTE).findViewById(R.id.view_target_text_view));
        Intent view = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(target, view.getData());

        click(row(feed, KEYNOTE).findViewById(R.id.share_target_text_view));
        // No Facebook app is registered, so tapping Share shows a dialog instead of sharing.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Facebook app required"));
    }

    // Open a post author's profile.
    @Test
    public void authorOpensProfile() {
        Activity feed = openFeed("ada@example.com");

        click(row(feed, WELCOME).findViewById(R.id.profile_name_text_view));

        Intent profile = Device.resolve(shadowOf(feed).getNextStartedActivity());
        // The profile intent carries the author's id and name as string extras.
        assertEquals("2", profile.getStringExtra("member_id"));
        assertEquals("Grace Hopper", profile.getStringExtra("member_name"));
        assertTrue(profile.getComponent().getClassName().endsWith("L360MemberDetailsActivity"));
    }

    /* The rules the jobs rest on */

    /** Waits for an SDK call's answer, which its listener writes into {@code answer[0]}. */
    private static String await(String[] answer) {
        // Polls at most 50 times at 100 ms each, so 5 seconds of simulated time. It returns null
        // if no listener has answered, which then fails the caller's assertEquals.
        for (int i = 0; i < 50 && answer[0] == null; i++) Device.pass(Duration.ofMillis(100));
        return answer[0];
    }

    // Only the author may delete a post or a comment: the replacement refuses the others.
    @Test
    public void onlyTheAuthorMayDeleteAPostOrComment() {
        assertEquals(null, Device.logIn("ada@example.com", "expo2019"));
        // One-element arrays serve as final holders that the anonymous listeners can write to.
        final String[] post = {null};
        final String[] comment = {null};

        StellarNewsfeed.deleteSingleNewsfeed(1, new StellarNewsfeed.NewsReceivedListener() {
            @Override
            public void success(StellarNewsfeed.Model.News news) {
                post[0] = "deleted";
            }

            @Override
            public void failure(String message) {
                post[0] = "refused";
            }
        });
        StellarNewsfeed.deleteComment(2, 2, new StellarNewsfeed.CommentDeleteListener() {
            @Override
            public void success(StellarSuccessResponse response, Response raw) {
                comment[0] = "deleted";
            }

            @Override
            public void failure(RetrofitError error) {
                comment[0] = "refused";
            }
        });

        // Both deletes are sent before either answer is awaited. Afterwards the UI checks confirm
        // that the post and the comment are still there.
        assertEquals("refused", await(post));
        assertEquals("refused", await(comment));
        Activity feed = openFeed("ada@example.com");
        assertTrue(hasRow(feed, WELCOME));
        assertTrue(hasRow(openDetails(feed, KEYNOTE), GRACES_COMMENT));
    }

    // A user's like counts once, however often it is sent; each user adds one.
    @Test
    public void aLikeCountsOncePerUser() {
        assertEquals(null, Device.logIn("ada@example.com", "expo2019"));
        // The same user sends a like for post 2 twice, and both calls must succeed.
        for (int i = 0; i < 2; i++) {
            final String[] like = {null};
            StellarNewsfeed.likePost(new StellarNewsfeed.NewsfeedLikeListener() {
                @Override
                public void success(StellarSuccessResponse response, Response raw) {
                    like[0] = "liked";
                }

                @Override
                public void failure(RetrofitError error) {
                    like[0] = "failed";
                }
            }, 2);
            assertEquals("liked", await(like));
        }

        Activity feed = openFeed("grace@example.com");
        // After those two likes the other user sees only 1 like, and their own tap makes it 2.
        assertEquals("1 Like", text(row(feed, KEYNOTE), R.id.like_label_text_view));
        click(row(feed, KEYNOTE).findViewById(R.id.like_text_view));
        assertEquals("2 Likes", text(row(feed, KEYNOTE), R.id.like_label_text_view));
    }

    // A user flags an item once: picking another reason replaces the first.
    @Test
    public void aUserFlagsAPostOnce() {
        Activity feed = openFeed("ada@example.com");

        click(row(feed, KEYNOTE).findViewById(R.id.flag_text_view));
        choose("Spam");
        click(row(feed, KEYNOTE).findViewById(R.id.flag_text_view));
        choose("Offensive");

        assertEquals("Offensive", text(row(feed, KEYNOTE), R.id.flag_label_text_view));
        // The second reason replaced the first, so the flags object holds one entry.
        assertEquals(1, backend.api(NewsfeedApi.class).flagsOf(2).size());
    }
}
