/*
 * Base activity that can react to device shakes, resets the font scale when the device font
 * setting is to be ignored, and catches every startActivity variant's exceptions, showing an error
 * toast instead. The shake detector is created lazily, registered with the accelerometer in
 * onResume and unregistered in onPause, so it listens only while the activity is in the
 * foreground. The mHasResumed flag is set on each resume and cleared by the first shake handled,
 * which limits handling to one shake per resume. Subclasses opt in by overriding
 * isShakeHandlingEnabled and handleShake. The toolbar home item maps to back navigation.
 */
package com.prinevel.uikit.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.helper.FontHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.helper.shake.ShakeDetector;
import com.prinevel.uikit.helper.shake.ShakeListener;

public class BaseActivity extends AppCompatActivity implements AnalyticsManager.ScreenNameProvider {
    /**
     * Set true at the end of every onResume and cleared by the first shake handled, so a burst of
     * shakes produces a single handleShake call until the next resume.
     */
    private boolean mHasResumed;
    int theme;
    /**
     * Created on the first registration and reused across later resume cycles; it stays null while
     * shake handling is disabled.
     */
    private ShakeDetector shakeEventListener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context is attached before the font scale
        // is reset from its configuration.
        if (FontHelper.isIgnoreDeviceFontSetting(base)) {
            FontHelper.resetFontScale(this, base.getResources().getConfiguration());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerShakeListener();
        mHasResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterShakeListener();
    }

    /**
     * Does nothing unless isShakeHandlingEnabled returns true; otherwise it creates the detector
     * once and registers it on the default accelerometer at normal delay on every resume.
     */
    protected void registerShakeListener() {
        if (isShakeHandlingEnabled()) {
            if (shakeEventListener == null) {
                shakeEventListener = new ShakeDetector(new ShakeListener() {
                    @Override
                    public void onShake() {
                        // Handle at most one shake per resume.
                        if (mHasResumed) {
                            mHasResumed = false;
                            handleShake();
                        }
                    }
                });
            }
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.registerListener(shakeEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Guarded by the same check as registration, so isShakeHandlingEnabled must return the same
     * value between a resume and the matching pause for the listener to be removed.
     */
    protected void unregisterShakeListener() {
        if (isShakeHandlingEnabled()) {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.unregisterListener(shakeEventListener);
        }
    }

    /**
     * Called from the shake listener at most once per resume; empty by default, so enabling shake
     * handling without overriding this has no visible effect.
     */
    protected void handleShake() {
    }

    protected boolean isShakeHandlingEnabled() {
        return false;
    }

    @Override
    public int getScreenName() {
        return 0;
    }

    /**
     * Prefixes the action with the application package name and a dot; for example, package
     * com.example.app and action OPEN give com.example.app.OPEN.
     */
    public static String getIntentAction(Context context, String action) {
        return String.format("%s.%s", context.getApplicationContext().getPackageName(), action);
    }

    public static String getAction(Context context) {
        return "";
    }

    /**
     * Calls startActivity(Intent) and suppresses exceptions.
     * For example, ActivityNotFound.
     */
    @Override
    public void startActivity(Intent intent) {
        // Any exception from launching is caught, not only a missing target, and callers get no
        // signal beyond the toast that the launch failed.
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            ViewUtils.showErrorToast(e, getApplicationContext());
        }
    }

    /**
     * Calls startActivity(Intent,Bundle) and suppresses exceptions.
     * For example, ActivityNotFound.
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception e) {
            ViewUtils.showErrorToast(e, getApplicationContext());
        }
    }

    /**
     * Calls startActivityForResult(Intent,int) and suppresses exceptions.
     * For example, ActivityNotFound.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ViewUtils.showErrorToast(e, getApplicationContext());
        }
    }

    /**
     * Calls startActivityForResult(Intent,int,Bundle) and suppresses exceptions.
     * For example, ActivityNotFound.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            ViewUtils.showErrorToast(e, getApplicationContext());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item behaves like the back button and is reported as consumed; every other
        // item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
