// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.tweetui.TweetUtils. Twitter is not
// reachable here, so loading a tweet reports a failure.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

public class TweetUtils {
    public static void loadTweet(long tweetId, Callback<Tweet> callback) {
        callback.failure(new TwitterException("Tweet " + tweetId + " cannot be loaded: Twitter is not available"));
    }
}
