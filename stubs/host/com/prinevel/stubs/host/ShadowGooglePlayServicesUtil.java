/*
 * Stand-in for the device's Play services app: Robolectric has none, so the availability check
 * answers as on a phone that has it. The start and the tests put it in force. It shadows the light
 * check, which both GooglePlayServicesUtil and GoogleApiAvailability ask.
 */
package com.prinevel.stubs.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtilLight.class)
public class ShadowGooglePlayServicesUtil {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
