/*
 * TrackingApplication - Application base that starts the Stellar SDK with the backend named in
 * the string resources (client_url, client_id, client_secret, custom_client_url) and hands out the
 * Google Analytics tracker and Firebase Analytics when the ga_/fa_tracking_enabled flags are on.
 */
package com.prinevel.uikit.activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prinevel.corekit.sdk.StellarConfig;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.corekit.support.EndpointConfig;
import com.prinevel.corekit.support.api.environment.Environment;
import com.prinevel.uikit.R;

public abstract class TrackingApplication extends BaseApplication {

    private Tracker gaTracker;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Hook for the app's own setup, run at the end of onCreate.
     */
    public abstract void configure();

    @Override
    public void onCreate() {
        super.onCreate();
        configure();
    }

    /**
     * Initializes the SDK. The config's client id slot carries the custom API URL and its app key
     * the User-Agent, which is how StellarSdk hands them on to StellarModule.Controller.initialize.
     */
    protected void initSdk(boolean debugEnabled) {
        EndpointConfig endpointConfig = new EndpointConfig(
                getString(R.string.client_url),
                getString(R.string.client_id),
                getString(R.string.client_secret));

        StellarConfig.Builder builder = new StellarConfig.Builder()
                .setEndpointConfig(endpointConfig)
                .setAppKey(StellarConfig.UserAgent.getUserAgent(this))
                .setEnvironment(new Environment())
                .setDebugEnabled(debugEnabled);
        builder.setClientId(getString(R.string.custom_client_url));

        StellarSdk.initialize(this, builder.build());
    }

    /**
     * Null when Google Analytics tracking is disabled.
     */
    public synchronized Tracker getGaTracker() {
        if (gaTracker == null && getResources().getBoolean(R.bool.ga_tracking_enabled)) {
            gaTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return gaTracker;
    }

    /**
     * Null when Firebase Analytics tracking is disabled.
     */
    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null && getResources().getBoolean(R.bool.fa_tracking_enabled)) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }
}
