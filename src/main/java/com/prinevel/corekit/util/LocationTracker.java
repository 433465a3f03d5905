/*
 * Stores the last known location as a small JSON string in the stellar_location_tracking
 * preferences, and reads it back only when a provider is on and fine-location permission is
 * granted. All methods are static, and the prefs field is reassigned on each access, so it holds
 * only the most recent lookup.
 */
package com.prinevel.corekit.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

public class LocationTracker {
    private static SharedPreferences prefs;

    public static String getStoredLocation(Context context) {
        String location = "";
        // When either check fails, the stored value is not read and an empty string is returned.
        if (isLocationEnabled(context) && hasFineLocationPermission(context)) {
            prefs = context.getSharedPreferences("stellar_location_tracking", Context.MODE_PRIVATE);
            location = prefs.getString("stellar_location_tracking_value", "");
        }
        return location;
    }

    public static void saveLocation(Context context, Location location) {
        String value;
        if (location != null) value = formatLocation(location.getLatitude(), location.getLongitude());
        else value = "";
        prefs = context.getSharedPreferences("stellar_location_tracking", Context.MODE_PRIVATE);
        prefs.edit().putString("stellar_location_tracking_value", value).commit();
    }

    public static boolean isUserPermissionGranted(Context context) {
        prefs = context.getSharedPreferences("stellar_location_tracking", Context.MODE_PRIVATE);
        // Defaults to true when the flag has never been stored.
        return prefs.getBoolean("stellar_location_tracking_user_permission", true);
    }

    private static String formatLocation(double lat, double lon) {
        StringBuilder locationJson = new StringBuilder();
        // Example: lat 1.5 and lon -2.25 give {"lat": 1.5, "lon": -2.25}.
        locationJson.append("{\"lat\": ").append(lat);
        locationJson.append(", \"lon\": ").append(lon).append("}");
        return locationJson.toString();
    }

    public static boolean hasFineLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        boolean gps_enabled = false;
        boolean network_enabled = false;

        LocationManager lm = null;
        if (lm == null) lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Any exception from a provider query leaves that flag false, so the method reports
        // disabled only if neither query returns true.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {}

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {}

        return gps_enabled || network_enabled;
    }
}
