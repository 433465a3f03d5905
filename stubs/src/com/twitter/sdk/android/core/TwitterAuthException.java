// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.TwitterAuthException: a
// failed or cancelled Twitter login.
package com.twitter.sdk.android.core;

public class TwitterAuthException extends TwitterException {
    public TwitterAuthException(String message) {
        super(message);
    }
}
