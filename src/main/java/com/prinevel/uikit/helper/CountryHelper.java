/*
 * Maps a country name, as shown in the app's current language, to its two-letter ISO code.
 */
package com.prinevel.uikit.helper;

import android.content.Context;

import java.util.Locale;

public class CountryHelper {

    /**
     * Compares the name, ignoring case and surrounding spaces, with the display name of every ISO
     * country in the context's locale, e.g. "Canada" gives "CA". A name that matches no country,
     * such as a value that already is a code, is returned unchanged; null stays null.
     */
    public static String toCountryCode(Context context, String countryName) {
        if (countryName == null) {
            return null;
        }
        Locale displayLocale = context.getResources().getConfiguration().locale;
        String name = countryName.trim();
        for (String code : Locale.getISOCountries()) {
            if (new Locale("", code).getDisplayCountry(displayLocale).equalsIgnoreCase(name)) {
                return code;
            }
        }
        return countryName;
    }
}
