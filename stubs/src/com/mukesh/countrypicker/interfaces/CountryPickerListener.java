// Stand-in (stubs/) for country-picker-android's CountryPickerListener: told which country was
// picked.
package com.mukesh.countrypicker.interfaces;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
