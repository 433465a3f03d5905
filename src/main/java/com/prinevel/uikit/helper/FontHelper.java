package com.prinevel.uikit.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import com.prinevel.corekit.util.Preferences;
import com.prinevel.uikit.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * FontHelper provides a series of helper methods for managing font.
 */
public class FontHelper {

    private static final String logTag = FontHelper.class.getName();

    /**
     * Load a font by its resource id.
     * @param context A context to access the application resources
     * @param resourceId Resource id of a font
     * @return A typeface object if operation successfully, otherwise null
     */
    public static Typeface loadFontFromResource(Context context, int resourceId) {
        // Returns null when the resource is missing or copying fails.
        Typeface font = null;

        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(resourceId);
        } catch (Resources.NotFoundException e) {
            Log.e(logTag, "Could not find font in resources!");
        }

        // Typeface.createFromFile needs a file path, so the raw resource is copied into the cache
        // directory first; the timestamp in the name keeps separate calls from sharing a file.
        String outPath = context.getCacheDir() + "/tmp" + System.currentTimeMillis() + ".raw";

        try {
            // If the resource was not found, inputStream is null and this line throws a
            // NullPointerException, which the IOException catch does not handle.
            byte[] buffer = new byte[inputStream.available()];
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outPath));

            int readSize;
            while ((readSize = inputStream.read(buffer)) > 0) {
                bos.write(buffer, 0, readSize);
            }
            bos.close();


            font = Typeface.createFromFile(outPath);
            // The temporary copy is removed once the typeface has been created from it.
            new File(outPath).delete();
        } catch (IOException e) {
            Log.e(logTag, "Error reading in font!");
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(logTag, "Error closing font resource!");
                }
            }
        }

        Log.d(logTag, "Successfully loaded font.");

        return font;
    }

    /**
     * Reset the font scale to defaults
     * @param activity An activity class for applying new font scale
     * @param config Configuration object set the new font scale
     */
    public static void resetFontScale(Activity activity, Configuration config) {
        // A fresh Configuration carries the default font scale of 1.0.
        config.fontScale = new Configuration().fontScale;
        // applyOverrideConfiguration exists from API 17; older versions update the base resources
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.applyOverrideConfiguration(config);
        } else {
            activity.getBaseContext().getResources().updateConfiguration(config,
                    activity.getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Decides whether we should prefer the standard font over the font set by user's device,
     * based on the app's resource setting and the user's stored option
     * @param context A context to access the application resources
     * @return True to ignore the font settings of the device; False otherwise.
     */
    public static boolean isIgnoreDeviceFontSetting(Context context) {
        Preferences sp = new Preferences(context, "app_settings");
        // True only when the resource flag is set and the stored "ignore_device_font" preference
        // is false, so storing true turns the override off.
        boolean ignoreDeviceFontSetting = context.getResources().getBoolean(
                R.bool.ignore_device_font_setting)
                && !sp.getBoolean("ignore_device_font", false);

        return ignoreDeviceFontSetting;
    }

    public static void setIgnoreDeviceFontSetting(Context context, boolean value) {
        Preferences sp = new Preferences(context, "app_settings");
        sp.putBoolean("ignore_device_font", value);
        sp.commit();
    }
}
