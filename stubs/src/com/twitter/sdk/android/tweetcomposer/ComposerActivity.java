// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.tweetcomposer.ComposerActivity. Only
// its Builder is used; the Twitter composer is not available here, so the intent it creates is a
// plain ACTION_SEND share of the tweet text (and image).
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity {

    public static class Builder {
        private String text = "";
        private String hashtags = "";
        private Uri image;

        public Builder(Context context) {
        }

        public Builder session(TwitterSession session) {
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
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(image != null ? "image/*" : "text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text + hashtags);
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
            }
            return intent;
        }
    }
}
