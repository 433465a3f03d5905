// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.tweetui.TweetView: an empty view in
// place of the rendered tweet card; it reports no tweet actions.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends LinearLayout {
    private Tweet tweet;

    public TweetView(Context context, Tweet tweet) {
        super(context);
        this.tweet = tweet;
    }

    public void setTweet(Tweet tweet) {
        this.tweet = tweet;
    }

    public void setTweetActionsEnabled(boolean enabled) {
    }

    public void setOnActionCallback(Callback<Tweet> callback) {
    }
}
