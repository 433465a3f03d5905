/*
 * Adds fixed Accept and User-Agent headers to every outgoing Retrofit request and, only under
 * narrow conditions, an SL-User-Location header carrying the stored location string.
 */
package com.prinevel.corekit.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.prinevel.corekit.R;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.corekit.util.LocationTracker;

import retrofit.RequestInterceptor;

public class AuthRequestInterceptor implements RequestInterceptor {

    private Context context;
    private String userAgent;

    public AuthRequestInterceptor(Context context, String userAgent) {
        this.userAgent = userAgent;
        this.context = context;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Accept", "application/vnd.stellar-v1+json");
        request.addHeader("User-Agent", userAgent);
        boolean isLocationTrackingEnabled = context.getResources().getBoolean(R.bool.sdk_location_tracking_enabled);
        boolean isUserPermissionGranted = LocationTracker.isUserPermissionGranted(context);
        String locationString = LocationTracker.getStoredLocation(context);
        // The location header needs all five conditions at once: the sdk_location_tracking_enabled
        // resource, granted permission, the send-anonymously flag, a logged-in user and a
        // non-empty stored location. If any one fails, only the header is left out and the request
        // still goes out.
        if (isLocationTrackingEnabled && isUserPermissionGranted) {
            if (StellarSdk.isSendLocationAnonymously()) {
                if (StellarSdk.isLoggedIn(context) && !TextUtils.isEmpty(locationString)) {
                    request.addHeader("SL-User-Location", locationString);
                }
            }
        }
    }
}
