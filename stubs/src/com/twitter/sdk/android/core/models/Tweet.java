// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.models.Tweet.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public boolean favorited;
}
