/*
 * AppLifecycleTracker - counts the started activities of the app, so that code without an
 * activity (e.g. the push listener) can tell whether the app is in the foreground.
 */
package com.prinevel.uikit.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static AppLifecycleTracker instance;

    private int startedActivities = 0;

    public static synchronized AppLifecycleTracker getInstance() {
        if (instance == null) {
            instance = new AppLifecycleTracker();
        }
        return instance;
    }

    public boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
