/*
 * On a token refresh, clears the sent flag and restarts registration, so
 * StellarRegistrationIntentService fetches the new token and sends it to the server again.
 */
package com.prinevel.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.prinevel.corekit.util.Preferences;

public class StellarInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {

        Preferences preferences = new Preferences(this);
        preferences.putBoolean("sentTokenToServer", false);
        preferences.commit();

        // Fetch updated token
        Intent intent = new Intent(this, StellarRegistrationIntentService.class);
        startService(intent);
    }
}
