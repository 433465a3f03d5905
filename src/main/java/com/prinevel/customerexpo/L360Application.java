/*
 * Application class that initializes the SDK once per process, applies the named app theme, and
 * installs MultiDex on old platforms before anything else runs.
 */
package com.prinevel.customerexpo;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.uikit.activity.TrackingApplication;
import com.prinevel.uikit.helper.ThemeHelper;

public class L360Application extends TrackingApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //here we init the sdk
        if (!StellarSdk.isInitialized()) {
            initSdk(false);
        }

        ThemeHelper.setTheme(this, "AppTheme");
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
