/*
 * Reads the cache max age from the settings_rest preferences, and falls back to the integer
 * resource cache_max_age_seconds when no value is stored.
 */
package com.prinevel.corekit.util;

import android.content.Context;

import com.prinevel.corekit.ResourceIds;

public class CacheSettings {

    public static int getCacheMaxAge(Context context) {
        Preferences preferences = new Preferences(context, "settings_rest");
        return preferences.getInt("cache_max_age", context.getResources().getInteger(ResourceIds.IntegerIds.cache_max_age_seconds));
    }

}
