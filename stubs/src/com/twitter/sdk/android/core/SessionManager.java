// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.SessionManager. Twitter login
// is not available here, so there is never an active session.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    public T getActiveSession() {
        return null;
    }
}
