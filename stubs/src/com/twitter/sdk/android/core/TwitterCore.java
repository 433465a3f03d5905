// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.TwitterCore: the entry point
// to the session manager, which holds the session of the person signed in with the login button,
// and to the address of Twitter's API, which the app's twitter_api_url setting gives.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterCore {
    private static final TwitterCore instance = new TwitterCore();
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();
    private String baseUrl;

    public static TwitterCore getInstance() {
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    /**
     * Reads Twitter's API address from the app's string resource twitter_api_url, as Twitter Kit
     * reads its settings from the app's string resources when its first part is made.
     */
    public void readSettings(Context context) {
        baseUrl = context.getString(context.getResources().getIdentifier("twitter_api_url", "string", context.getPackageName()));
    }

    String getBaseUrl() {
        return baseUrl;
    }
}
