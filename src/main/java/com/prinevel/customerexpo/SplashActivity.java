/*
 * Shows a splash layout, checks Play services, runs an upgrade check on every resume and, after a
 * fixed delay, sends the user to login or to the main screen. The delayed step and the upgrade
 * callback share upgradeRequired. An upgrade result must arrive before the delay ends to hold
 * navigation back, and a failed check clears the flag again. Cancel on a suggested upgrade clears
 * it and schedules the navigation anew.
 */
package com.prinevel.customerexpo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.customerexpo2019.R;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.upgradecheck.com.prinevel.upgradecheck.core.StellarUpgradeCheck;

public class SplashActivity extends Activity {

    private static int SPLASH_DELAY_MS = 2500;
    private static int PLAY_SERVICES_REQUEST_CODE = 1005;

    /**
     * Read when the delayed navigation fires; true makes it do nothing, leaving the upgrade dialog
     * on screen.
     */
    private boolean upgradeRequired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //start navigation if play services are enabled
        if (checkPlayServices())
            scheduleNavigation();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume, so every return to this screen repeats the check.
        StellarUpgradeCheck.checkForUpgrade(upgradeListener);
    }

    /**
     * Any result other than ConnectionResult.SUCCESS shows the Play services error dialog and
     * returns false, so onCreate schedules no navigation. An exception while showing the dialog is
     * only logged.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            try {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 813).show();

            } catch (final Exception e) {
                Log.e("GooglePlayServiceUtil", "" + e);
            }
            return false;
        }

        return true;
    }

    private void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.prinevel.customerexpo")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.prinevel.customerexpo")));
        }


    }

    private void scheduleNavigation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash that has already navigated is finishing, so a later run does nothing.
                if (!upgradeRequired && !isFinishing()) {
                    Intent intent;
                    // A missing login or a required password reset both revoke the session before
                    // going to LoginActivity; only a logged-in user without a pending reset
                    // reaches MainActivity.
                    if (!StellarSdk.isLoggedIn(SplashActivity.this) || StellarSdk.isPasswordResetRequired()) {
                        StellarSdk.revokeSession();
                        intent = new Intent(SplashActivity.this, LoginActivity.class);
                    } else {
                        intent = new Intent(SplashActivity.this, MainActivity.class);
                    }

                    // Finishing before starting removes the splash from the back stack; the
                    // override pairs no enter animation with the fade-out exit.
                    finish();
                    startActivity(intent);
                    overridePendingTransition(0, R.anim.stellar_fade_out);
                }
            }
        }, SPLASH_DELAY_MS);

    }

    private StellarUpgradeCheck.UpgradeCheckListener upgradeListener = new StellarUpgradeCheck.UpgradeCheckListener() {
        @Override
        public void success(StellarUpgradeCheck.Action action, String message) {

            // Each upgrade action sets upgradeRequired before showing its dialog, whose Upgrade
            // Now button calls openPlayStore.
            if (action.equals(StellarUpgradeCheck.Action.REQUIRED_UPGRADE)) {

                upgradeRequired = true;
                MessageHelper.showDialog(SplashActivity.this, "Upgrade Required", "There is a new version of this app available!", "Upgrade Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openPlayStore();
                    }
                }, false);
            } else if (action.equals(StellarUpgradeCheck.Action.SUGGESTED_UPGRADE)) {

                upgradeRequired = true;
                MessageHelper.showDialog(SplashActivity.this, "Suggested Upgrade", "There is a new version of this app available.", "Upgrade Now", "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openPlayStore();
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel declines the optional upgrade, so navigation goes ahead.
                        upgradeRequired = false;
                        scheduleNavigation();
                    }
                });

            }
        }

        @Override
        public void failure(String message) {
            // A failed check clears the flag, so the scheduled navigation still goes ahead if it
            // has not fired yet.
            upgradeRequired = false;
        }
    };
}
