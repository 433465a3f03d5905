// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.models.Tweet: the fields of
// Twitter's tweet JSON that are read.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public long id;
    public String text;
    public boolean favorited;
}
