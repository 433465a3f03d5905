package com.prinevel.uikit.helper;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Checks whether Google Play Services is available on the device.
 */
public class PlayServicesChecker {

    /**
     * Check the device to make sure it has the Google Play Services APK. If the
     * problem is resolvable, display the error dialog provided by Google Play
     * Services; otherwise finish the activity.
     */
    public static boolean checkPlayServices(Activity ourActivity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(ourActivity);
        boolean success = false;
        // Returns true only on SUCCESS. On a resolvable error the user sees a dialog, with request
        // code 9000 for the result. Otherwise the activity is finished.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(ourActivity, resultCode,
                        9000)
                        .show();
            } else {
                Log.i("gcm", "This device is not supported.");
                ourActivity.finish();
            }
        } else {
            success = true;
        }
        return success;
    }
}
