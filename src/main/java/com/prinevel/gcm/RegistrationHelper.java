/*
 * Starts the registration service from an activity, only when
 * PlayServicesChecker.checkPlayServices returns true; otherwise nothing happens.
 */
package com.prinevel.gcm;

import android.app.Activity;
import android.content.Intent;

import com.prinevel.uikit.helper.PlayServicesChecker;

public class RegistrationHelper {

    public static void startRegistrationIfAllowed(Activity activity) {
        if (PlayServicesChecker.checkPlayServices(activity)) {
            Intent intent = new Intent(activity, StellarRegistrationIntentService.class);
            activity.startService(intent);
        }
    }
}
