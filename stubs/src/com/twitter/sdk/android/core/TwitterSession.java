// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.TwitterSession: a logged-in
// Twitter user. The stand-in never logs in, so no session is ever made by it.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken authToken;

    public TwitterSession(TwitterAuthToken authToken) {
        this.authToken = authToken;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
