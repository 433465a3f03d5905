/*
 * Sends screen-view hits to both Firebase Analytics and a Google Analytics tracker, taking both
 * from the Application when it is a TrackingApplication. The two trackScreen overloads skip a null
 * activity and pass into sendScreenView, which gives the same name to both loggers. Each logger
 * ignores a null backend.
 */
package com.prinevel.uikit.helper;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prinevel.uikit.activity.TrackingApplication;

public class AnalyticsManager {

    public synchronized static void trackScreen(Activity activity, ScreenNameProvider screenNameProvider) {
        if (activity != null) {
            // The provider returns a string resource id, which is resolved against the activity.
            sendScreenView(activity, activity.getString(screenNameProvider.getScreenName()));
        }
    }

    public synchronized static void trackScreen(Activity activity, String screenName) {
        if (activity != null) {
            sendScreenView(activity, screenName);
        }
    }

    private static void sendScreenView(Activity activity, String screenName) {
        // With any other Application class nothing is sent or logged.
        if (activity.getApplication() instanceof TrackingApplication) {
            TrackingApplication application = (TrackingApplication) activity.getApplication();

            logFirebaseScreen(application.getFirebaseAnalytics(), screenName);
            logTrackerScreen(application.getGaTracker(), screenName);

            Log.d(AnalyticsManager.class.getSimpleName(), "Sending screen: " + screenName);
        }
    }

    public static void logFirebaseScreen(FirebaseAnalytics firebaseAnalytics, String screenName) {
        if (firebaseAnalytics != null){
            // The screen name itself becomes the event name, with no parameters.
            firebaseAnalytics.logEvent(screenName, null);
        }
    }

    public static void logTrackerScreen(Tracker tracker, String screenName) {
        if (tracker != null) {
            // The name is set on the tracker before send so that the built hit carries it, and it
            // stays set for later hits.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public interface ScreenNameProvider {
        int getScreenName();
    }

}
