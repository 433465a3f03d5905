// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.tweetui.TweetUtils: loads a tweet
// from Twitter's API as the signed-in user.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.Tweet;

public class TweetUtils {
    public static void loadTweet(long tweetId, Callback<Tweet> callback) {
        new TwitterApiClient(TwitterCore.getInstance().getSessionManager().getActiveSession())
                .getTweetService().show(tweetId).enqueue(callback);
    }
}
