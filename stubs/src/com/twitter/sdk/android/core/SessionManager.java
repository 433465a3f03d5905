// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.SessionManager: the active
// session, set when the login button's sign-in succeeds (null until then).
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }
}
