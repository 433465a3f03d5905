/*
 * Fetches the push token for the configured sender and registers it with StellarSdk, paired with
 * the device's ANDROID_ID. The shared "sentTokenToServer" flag limits sending to once until
 * something clears it, such as a token refresh or a failure here.
 */
package com.prinevel.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.prinevel.corekit.util.Preferences;
import com.prinevel.corekit.sdk.StellarSdk;

public class StellarRegistrationIntentService extends IntentService {

    private static final String TAG = StellarRegistrationIntentService.class.getSimpleName();

    public StellarRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Preferences preferences = new Preferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String senderId = getString(R.string.gcm_defaultSenderId);
            // getToken may block on the network, which is acceptable here because onHandleIntent
            // runs on a worker thread.
            String token = instanceID.getToken(senderId,
                    "GCM", null);
            Log.i(TAG, "GCM Registration Token received");

            // Test to see if we have already sent this to the server
            if (!preferences.getBoolean("sentTokenToServer", false)) {
                sendRegistrationToServer(token);

                //Track that we've set this
                preferences.putBoolean("sentTokenToServer", true);
                preferences.commit();
            }



        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // Any failure, in fetching or in sending, clears the flag so the next run sends again.
            preferences.putBoolean("sentTokenToServer", false);
            preferences.commit();
        }
    }

    private void sendRegistrationToServer(String token) {
        Log.i(TAG, "sendRegistrationToServer");
        StellarSdk.registerGcmId(getAndroidId(), token);
        Log.i(TAG, "sendRegistrationToServer done");
    }

    private String getAndroidId() {
        // ANDROID_ID identifies the device that the token is registered for.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
