/*
 * Contract the profile helper relies on: views are matched to data by getFieldName, filled through
 * initialize and setMaxLength, and read back through getDataChanges.
 */
package com.prinevel.profile.ui.views;

import com.prinevel.profile.core.StellarNewProfile;

public interface ProfileFieldView {
    String getFieldName();

    void setIsInEditMode(boolean isEnabled);

    void initialize(String originalData, StellarNewProfile.Model.Datum datum);

    String getDataChanges();

    void setInputType(int inputType);

    void setMaxLength(StellarNewProfile.Model.Datum datum);
}
