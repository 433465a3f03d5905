/*
 * BaseApplication - the app's Application base: keeps the running instance for code that has no
 * Context of its own, tracks whether an activity is in the foreground, and logs the user out.
 */
package com.prinevel.uikit.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.prinevel.corekit.sdk.StellarSdk;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(AppLifecycleTracker.getInstance());
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Revokes the session (the local session is cleared once the server answers), then opens the
     * given screen as the only one in a new task.
     */
    public void logout(Activity activity, Class<? extends Activity> target) {
        StellarSdk.revokeSession();

        Intent intent = new Intent(activity, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
