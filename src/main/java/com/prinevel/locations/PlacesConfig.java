/*
 * Resource ids read by the locations screens, grouped by resource type; each takes its value from the
 * app's generated R.
 */
package com.prinevel.locations;

public final class PlacesConfig {

    public static final class Limits {
        public static final int max_per_page_nearby_places = com.prinevel.customerexpo2019.R.integer.max_per_page_nearby_places;
    }
}
