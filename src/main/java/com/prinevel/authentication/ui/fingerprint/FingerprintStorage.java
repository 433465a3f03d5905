/*
 * FingerprintStorage - the private preferences that back fingerprint login: the email, the
 * password encrypted with the fingerprint-bound key, and that key's IV (stored under
 * "FINGERPRINT_DATA"). A stored encrypted password means fingerprint login is registered.
 */
package com.prinevel.authentication.ui.fingerprint;

import android.content.Context;
import android.text.TextUtils;

import com.prinevel.corekit.util.Preferences;

/**
 * Every method opens its own Preferences on the same file name, so values written by one call are
 * seen by the next, with no instance kept between calls.
 */
public class FingerprintStorage {

    /**
     * One file holds all three values, so clear() removes them together.
     */
    private static final String PREFERENCES_NAME = "fingerprint_storage";
    private static final String KEY_EMAIL = "FINGERPRINT_EMAIL";
    private static final String KEY_ENCRYPTED_PASSWORD = "FINGERPRINT_PASSWORD";
    private static final String KEY_IV = "FINGERPRINT_DATA";

    /**
     * Registration depends only on the encrypted password; a stored email alone does not count,
     * and an empty string counts as not registered.
     */
    public static boolean isFingerprintRegistered(Context context) {
        return !TextUtils.isEmpty(getEncryptedPassword(context));
    }

    public static void storeEmail(Context context, String email) {
        storeValue(context, KEY_EMAIL, email);
    }

    public static String getStoredEmail(Context context) {
        // Returns "" rather than null when no email was stored.
        return getStoredValue(context, KEY_EMAIL, "");
    }

    public static void storeEncryptedPassword(Context context, String encryptedPassword) {
        storeValue(context, KEY_ENCRYPTED_PASSWORD, encryptedPassword);
    }

    public static String getEncryptedPassword(Context context) {
        return getStoredValue(context, KEY_ENCRYPTED_PASSWORD, "");
    }

    public static void storeIv(Context context, String iv) {
        storeValue(context, KEY_IV, iv);
    }

    /**
     * Public generic reader. Reading the IV needs the literal key, because KEY_IV is private and
     * there is no IV getter.
     */
    public static String getStoredValue(Context context, String key, String defaultValue) {
        return new Preferences(context, PREFERENCES_NAME).getString(key, defaultValue);
    }

    /**
     * Removes the email, password and IV together, after which isFingerprintRegistered returns
     * false.
     */
    public static void clear(Context context) {
        new Preferences(context, PREFERENCES_NAME).clear();
    }

    private static void storeValue(Context context, String key, String value) {
        Preferences preferences = new Preferences(context, PREFERENCES_NAME);
        preferences.putString(key, value);
        // Each store commits on its own, so storing the email and the password are two separate
        // writes.
        preferences.commit();
    }
}
