/*
 * FingerprintHelper - tells whether the device can log in with a fingerprint (API 23+, sensor
 * present, a fingerprint enrolled) and, after a password login, asks the user whether to use
 * fingerprint login from now on.
 */
package com.prinevel.authentication.ui.fingerprint;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.prinevel.authentication.R;

/**
 * Two separate uses: a static check of whether fingerprint login can work right now, and an
 * instance that shows a setup question and reports the answer to the listener given at
 * construction. The R imported above is the one the build step finds through that import and has
 * aapt generate alongside the app's R.
 */
public class FingerprintHelper {

    /**
     * Because the dialog cannot be cancelled, each shown dialog ends in exactly one of these two
     * calls.
     */
    public interface SetupListener {
        void onSetupConfirmed();

        void onSetupCancelled();
    }

    private Context context;
    private SetupListener listener;

    /**
     * The listener is not checked for null here; it is first used when a button is tapped.
     */
    public FingerprintHelper(Context context, SetupListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns false below API 23 or without USE_FINGERPRINT granted, before FingerprintManager is
     * touched, because that class exists only from API 23.
     */
    public static boolean isFingerprintSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // getSystemService can return null on a device without the service, which the null check
        // below covers.
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // All three conditions must hold. For example, a device with a sensor but no enrolled
        // finger returns false.
        return fingerprintManager != null
                && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Asks whether to set up fingerprint login; the answer goes to the SetupListener.
     */
    public void startSetup(Activity activity) {
        // With setCancelable(false), back presses and outside taps do nothing, so the dialog ends
        // only through its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.fingerprint_setup_title)
                .setMessage(R.string.fingerprint_setup_message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes maps to confirm.
                        listener.onSetupConfirmed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel maps to cancelled.
                        listener.onSetupCancelled();
                    }
                })
                .show();
    }
}
