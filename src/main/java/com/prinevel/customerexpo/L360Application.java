/*
 * Application class that initializes the SDK once per process, applies the named app theme, starts
 * the location updates when location is allowed, and
 * installs MultiDex on old platforms before anything else runs.
 */
package com.prinevel.customerexpo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.corekit.util.LocationTracker;
import com.prinevel.uikit.activity.TrackingApplication;
import com.prinevel.uikit.helper.ThemeHelper;
import com.prinevel.uikit.location.LocationUpdatesService;

public class L360Application extends TrackingApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //here we init the sdk
        if (!StellarSdk.isInitialized()) {
            initSdk(false);
        }

        ThemeHelper.setTheme(this, "AppTheme");

        // The location that the API calls carry follows the device once the person allowed it.
        if (LocationTracker.hasFineLocationPermission(this)) {
            startService(new Intent(this, LocationUpdatesService.class));
        }
    }

    @Override
    public void configure() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // API 19 and below need MultiDex.install in attachBaseContext, which runs before onCreate,
        // so classes in secondary dex files can load.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            MultiDex.install(base);
        }
    }
}
