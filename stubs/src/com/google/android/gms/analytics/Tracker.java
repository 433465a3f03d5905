// Stand-in (stubs/) for play-services-analytics' Tracker: hits are logged, not sent anywhere, and
// kept in a plain list (each hit's parameters with the screen name under "&cd") so a run can read
// what was reported.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private String screenName;
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) sent.put("&cd", screenName);
        synchronized (sentHits) {
            sentHits.add(sent);
        }
        Log.d("Tracker", "screen " + screenName + ": " + hit);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }
}
