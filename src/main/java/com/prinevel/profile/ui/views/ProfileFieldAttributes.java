/*
 * Reads a profile field's name and edit-mode flag from the ProfileFieldView styleable attributes
 * of a layout element. The name is fixed once built, while the edit-mode flag can be changed later
 * through the setter.
 */
package com.prinevel.profile.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.prinevel.profile.ProfileResources;

public class ProfileFieldAttributes {

    private final String mFieldName;
    private boolean mIsInEditMode;

    public ProfileFieldAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ProfileResources.ProfileStyleables.ProfileFieldView, 0, 0);

        try {
            this.mIsInEditMode = typedArray.getBoolean(ProfileResources.ProfileStyleables.ProfileFieldView_isInEditMode, false);
            // Null when the layout does not set the fieldName attribute.
            this.mFieldName = typedArray.getString(ProfileResources.ProfileStyleables.ProfileFieldView_fieldName);
        } finally {
            // Recycled in finally so the TypedArray is released even if one of the reads throws.
            typedArray.recycle();
        }
    }

    public String getFieldName() {
        return mFieldName;
    }

    public boolean isInEditMode() {
        return mIsInEditMode;
    }

    public void setInEditMode(boolean IsInEditMode) {
        this.mIsInEditMode = IsInEditMode;
    }
}
