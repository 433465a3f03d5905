// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.tweetcomposer.ComposerActivity, the
// tweet composer: it shows the tweet's text (and picture) with a Tweet button; a tap posts the text
// to Twitter as the session's user and broadcasts UPLOAD_SUCCESS with the new tweet's id (or
// UPLOAD_FAILURE) to the app, as Twitter Kit's upload service does; Back broadcasts
// TWEET_COMPOSE_CANCEL. The picture is shown but not uploaded.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * Builder packs the session's token and secret as plain strings, plus the text with the hashtags
 * appended, into the intent's extras. onCreate and post() read them back, and post() rebuilds a
 * session from the strings, so the tweet goes out as that user whatever session TwitterCore holds.
 * TwitterApiClient still needs TwitterCore's address, so readSettings must have run first. The
 * broadcasts are limited to the app's own package.
 */
public class ComposerActivity extends Activity {
    private static final String ACTIONS = "com.twitter.sdk.android.tweetcomposer.";

    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        text = new EditText(this);
        text.setText(getIntent().getStringExtra("EXTRA_TEXT"));
        layout.addView(text);
        if (getIntent().hasExtra("EXTRA_IMAGE_URI")) {
            ImageView image = new ImageView(this);
            image.setImageURI((Uri) getIntent().getParcelableExtra("EXTRA_IMAGE_URI"));
            layout.addView(image);
        }
        Button tweet = new Button(this);
        tweet.setText("Tweet");
        tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
        layout.addView(tweet);
        setContentView(layout);
    }

    private void post() {
        TwitterSession session = new TwitterSession(new TwitterAuthToken(getIntent().getStringExtra("EXTRA_USER_TOKEN"),
                getIntent().getStringExtra("EXTRA_USER_SECRET")));
        new TwitterApiClient(session).getTweetService().update(text.getText().toString()).enqueue(new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
                sendBroadcast(new Intent(ACTIONS + "UPLOAD_SUCCESS").putExtra("EXTRA_TWEET_ID", result.data.id).setPackage(getPackageName()));
                finish();
            }

            @Override
            public void failure(TwitterException exception) {
                sendBroadcast(new Intent(ACTIONS + "UPLOAD_FAILURE").setPackage(getPackageName()));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        sendBroadcast(new Intent(ACTIONS + "TWEET_COMPOSE_CANCEL").setPackage(getPackageName()));
        super.onBackPressed();
    }

    public static class Builder {
        private final Context context;
        private TwitterSession session;
        private String text = "";
        private String hashtags = "";
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder session(TwitterSession session) {
            this.session = session;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder hashtags(String... hashtags) {
            StringBuilder tags = new StringBuilder();
            for (String tag : hashtags) {
                tags.append(' ').append(tag);
            }
            this.hashtags = tags.toString();
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent(context, ComposerActivity.class);
            intent.putExtra("EXTRA_USER_TOKEN", session.getAuthToken().token);
            intent.putExtra("EXTRA_USER_SECRET", session.getAuthToken().secret);
            intent.putExtra("EXTRA_TEXT", text + hashtags);
            if (image != null) {
                intent.putExtra("EXTRA_IMAGE_URI", image);
            }
            return intent;
        }
    }
}
