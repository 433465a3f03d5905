// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.tweetui.TweetView: the tweet card
// shows the tweet's text and, with tweet actions enabled, a Like button; a tap likes the tweet on
// Twitter as the signed-in user and hands the liked tweet (or the failure) to the action callback.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends LinearLayout {
    private final TextView text;
    private final Button like;
    private Tweet tweet;
    private Callback<Tweet> actionCallback;

    public TweetView(Context context, Tweet tweet) {
        super(context);
        setOrientation(VERTICAL);
        text = new TextView(context);
        like = new Button(context);
        like.setText("Like");
        like.setVisibility(GONE);
        like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new TwitterApiClient(TwitterCore.getInstance().getSessionManager().getActiveSession())
                        .getTweetService().favorite(TweetView.this.tweet.id).enqueue(actionCallback);
            }
        });
        addView(text);
        addView(like);
        setTweet(tweet);
    }

    public void setTweet(Tweet tweet) {
        this.tweet = tweet;
        text.setText(tweet.text);
    }

    public void setTweetActionsEnabled(boolean enabled) {
        like.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOnActionCallback(Callback<Tweet> callback) {
        actionCallback = callback;
    }
}
