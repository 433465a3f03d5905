// Stand-in (stubs/) for play-services-analytics' Tracker: hits are logged, not sent anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", "screen " + screenName + ": " + hit);
    }
}
