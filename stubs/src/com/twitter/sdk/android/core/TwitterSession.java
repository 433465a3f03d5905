// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.TwitterSession: a logged-in
// Twitter user, known by the OAuth token and secret that the sign-in gave.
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
