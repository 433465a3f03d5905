/*
 * Headless Fragment that lets a host screen run Twitter actions against the active session:
 * linking the account to the profile service, opening the tweet composer, following a user and
 * showing a likeable tweet card. It has no view. The host adds it by tag, and onAttach stores the
 * Context and notifies the host through OnHelperAttachedListener, so the host should start actions
 * only after that signal. Each action reports back through a TwitterActionCallback passed in with
 * the call. Composing with an image first downloads it, saves it to the gallery and attaches the
 * resulting content URI.
 */
package com.prinevel.challenge.ui.challenge_response.social_media.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StellarTwitterHelper extends Fragment {

    /**
     * Implemented by the host activity or parent fragment and fired from onAttach after the
     * Context has been stored.
     */
    public interface OnHelperAttachedListener {
        void onHelperAttached();
    }

    /**
     * Result of a single action; onFailure carries the SDK or Retrofit error message, which may be
     * empty or null.
     */
    public interface TwitterActionCallback {
        void onSuccess();
        void onFailure(String error);
    }

    /**
     * Public DCIM subfolder that saveBitmapToGallery writes into; it is resolved once, when the
     * class is initialized.
     */
    public static final String imageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            + File.separator + "TWITTER_CHALLENGES" + File.separator;
    /**
     * Fixed when the class is initialized, so every save in the same process uses this name and
     * replaces the previous file.
     */
    public static final String imageFileName = "img_" + System.currentTimeMillis()+ ".png";

    /**
     * Set in onAttach; composeTweet refuses to run while it is null, and TweetView and MediaStore
     * calls rely on it.
     */
    private Context context;
    private TwitterActionCallback postCallback;
    private TwitterActionCallback shareCallback;

    private OnHelperAttachedListener listener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // The activity is checked before the parent fragment, so an activity listener wins when
        // both implement the interface; the host activity is the Context passed in, which is why
        // that Context is cast.
        if (getActivity() instanceof OnHelperAttachedListener) {
            listener = (OnHelperAttachedListener) context;
        } else if (getParentFragment() instanceof OnHelperAttachedListener) {
            listener = (OnHelperAttachedListener) getParentFragment();
        } else {
            Log.d("StellarTwitterHelper", "Parent activity/fragment did not implement OnAttachedListener");
        }

        // Notifying here lets the host start Twitter work only once this fragment has a Context.
        if (listener != null) {
            listener.onHelperAttached();
        }
    }

    /**
     * Requires an active session; the token and secret are sent joined as "token:secret". A
     * response with getSuccess() false counts as a failure.
     */
    public void connectAccount(final TwitterActionCallback callback) {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        StellarNewProfile.connectToTwitter(((TwitterAuthToken) session.getAuthToken()).token.concat(":" + ((TwitterAuthToken) session.getAuthToken()).secret), new Callback<StellarNewProfile.Model.ConnectStatus>() {
            @Override
            public void success(StellarNewProfile.Model.ConnectStatus status, Response response) {
                if (status.getSuccess()) {
                    Log.d("StellarTwitterHelper", "Connect to Twitter Success");
                    callback.onSuccess();
                } else {
                    callback.onFailure("");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("StellarTwitterHelper", "Connect to Twitter Failed ");
                error.printStackTrace();
                callback.onFailure(error.getMessage());
            }
        });
    }

    public void composeTweet(String text, List<String> hashTags, String imageUrl) {
        if (context != null) {
            // Uses whatever session is currently active; the composer is a separate activity
            // started from this fragment.
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            final ComposerActivity.Builder composer = new ComposerActivity.Builder(context);

            composer.session(session);
            composer.text(text);
            // Null or empty hashtag lists are skipped, so the builder only ever receives a
            // non-empty array.
            if (hashTags != null && hashTags.isEmpty() == false) {
                composer.hashtags(hashTags.toArray(new String[hashTags.size()]));
            }
            // With an image, the composer opens only after Glide delivers the bitmap; if the load
            // fails, no composer is opened at all.
            if (TextUtils.isEmpty(imageUrl) == false) {
                StellarGlideHelper.load(getActivity(), StellarGlideHelper.ImageType.BITMAP)
                        .load(imageUrl)
                        .into(new StellarGlideHelper.BitmapTarget(new StellarGlideHelper.ImageLoadListener() {
                                    @Override
                                    public void onResourceReady() {

                                    }

                                    @Override
                                    public void onResourceReady(Bitmap bitmap) {
                                        String uri = saveBitmapToGallery(bitmap);
                                        // If saving fails, the tweet is still composed, just
                                        // without an image.
                                        if (uri != null) {
                                            composer.image(Uri.parse(uri));
                                        }
                                        Intent intent = composer.createIntent();
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onLoadFailed() {

                                    }
                        }));
            }
            else {
                Intent intent = composer.createIntent();
                startActivity(intent);
            }
        } else {
            Log.e("StellarTwitterHelper", "Context is null. Helper class is not yet attached");
        }
    }

    public void composeTweetWithText(String text, String url, String imageUrl) {
        String tweet = "";
        // Appends the URL after a space unless the text is empty or already contains it; for
        // example, text "Join now" with url "u1" gives "Join now u1", while "See u1" stays
        // unchanged.
        if (TextUtils.isEmpty(text) || text.contains(url)) {
            tweet = text;
        } else {
            tweet = text + " " + url;
        }

        composeTweet(tweet, (List<String>) null, imageUrl);
    }

    public void followUser(final String username, final TwitterActionCallback callback) {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        StellarTwitterApiClient client = new StellarTwitterApiClient(session);

        // Both outcomes arrive through the Twitter SDK callback and are forwarded to the caller's
        // callback.
        client.getTwitterService().follow(username, true).enqueue(new com.twitter.sdk.android.core.Callback<User>() {
            @Override
            public void success(Result<User> result) {
                Log.d("StellarTwitterHelper", "Following" + username + "success");
                callback.onSuccess();
            }

            @Override
            public void failure(TwitterException e) {
                Log.d("StellarTwitterHelper", "Following" + username + "failed" + e.getMessage());
                e.printStackTrace();
                callback.onFailure(e.getMessage());
            }
        });
    }

    public <V extends ViewGroup> void loadTweetCard(final long tweetId, final V container, final TwitterActionCallback callback) {

        // A load failure goes straight to onFailure; on success, a card is built and added to the
        // container.
        TweetUtils.loadTweet(tweetId, new com.twitter.sdk.android.core.Callback<Tweet>() {
            @Override
            public void failure(TwitterException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void success(Result<Tweet> result) {
                TweetView view = new TweetView(context, result.data);
                view.setTweet(result.data);
                // The card itself does not react to taps, but its like and share actions stay
                // usable, so the user can favorite the tweet from here.
                view.setEnabled(false);
                view.setTweetActionsEnabled(true);
                view.setOnActionCallback(new com.twitter.sdk.android.core.Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        // Reports success only when the action leaves the tweet favorited;
                        // unfavoriting produces no callback.
                        if (result.data.favorited) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void failure(final TwitterException exception) {
                        if (exception instanceof TwitterAuthException) {
                            // authentication failures on tweet actions are ignored
                        }
                    }
                });
                container.addView(view);

                // A tweet already favorited at load time counts as done immediately, so onSuccess
                // can fire here and again later from an action.
                if (result.data.favorited) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Writes the bitmap as a PNG into imageDirectory, registers the file with MediaStore and
     * returns the content URI string MediaStore gives back, or null if any step throws. The
     * quality argument has no effect because PNG is lossless.
     */
    private String saveBitmapToGallery(Bitmap bitmap) {
        File dir = new File(imageDirectory);
        dir.mkdirs();
        File file = new File(dir, imageFileName);
        OutputStream out = null;
        String path = null;


        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
            out.flush();
            out.close();

            path = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Closes the stream when an exception skipped the close inside the try block.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 goes to postCallback and 200 to shareCallback; OK reports success,
        // CANCELED reports a failure with a fixed message, and any other combination is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            postCallback.onSuccess();
        }
        else if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            postCallback.onFailure("Twitter post cancelled");
        }
        else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            shareCallback.onSuccess();
        }
        else if (requestCode == 200 && resultCode == Activity.RESULT_CANCELED) {
            shareCallback.onFailure("Twitter share cancelled");
        }
    }
}
