// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.TwitterCore: the entry point
// to the session manager, whose session is always absent (not logged in).
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore instance = new TwitterCore();
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    public static TwitterCore getInstance() {
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
