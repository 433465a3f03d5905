/*
 * Shows a labelled switch for a boolean profile field. initialize decides visibility, parses the
 * original string into mOriginalData and sets the switch from it. getDataChanges later compares
 * the switch against that value and reports "true" or "false" only when they differ. The switch's
 * enabled state is copied from edit mode during initialize, so setIsInEditMode must come before
 * initialize to matter. The length and input-type hooks of ProfileFieldView do nothing here.
 */
package com.prinevel.profile.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;

public class StellarProfileBooleanView extends LinearLayout implements ProfileFieldView {

    /**
     * Layout Sub-views
     */
    protected TextView mLabelTextView;
    protected Switch mSwitch;

    /**
     * Local Variables
     */
    protected boolean mOriginalData;
    private final ProfileFieldAttributes mProfileFieldViewAttribute;


    public StellarProfileBooleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(getContext(), ProfileResources.ProfileLayouts.stellar_layout_profile_boolean, this);
        mLabelTextView = (TextView) findViewById(ProfileResources.ProfileIds.label_text_view);
        mSwitch = (Switch) findViewById(ProfileResources.ProfileIds.switch_view);
        mProfileFieldViewAttribute = new ProfileFieldAttributes(context, attrs);
    }

    @Override
    public String getFieldName() {
        return mProfileFieldViewAttribute.getFieldName();
    }

    @Override
    public void initialize(String originalData, StellarNewProfile.Model.Datum field) {
        int visibility = isViewVisible(originalData, field) ? View.VISIBLE : View.GONE;
        setVisibility(visibility);
        mLabelTextView.setVisibility(visibility);
        mSwitch.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // isViewVisible already rejects a null value, so here Boolean.valueOf decides: only
            // "true", in any case, gives true, and any other text gives false.
            mOriginalData = ((originalData != null) ? Boolean.valueOf(originalData) : false);

            mSwitch.setChecked(mOriginalData);

            String booleanLabel = field.getLabel();
            mLabelTextView.setText(booleanLabel);
            mSwitch.setEnabled(mProfileFieldViewAttribute.isInEditMode());
        }
    }

    private boolean isViewVisible(String originalData, StellarNewProfile.Model.Datum field) {
        // A view needs both data and a field; read-only fields are hidden in edit mode but shown
        // when only displaying.
        return originalData != null && field != null && (!field.isReadOnly() || !mProfileFieldViewAttribute
                .isInEditMode());
    }

    @Override
    public String getDataChanges() {
        String ret = null;

        // A hidden view reports no change. Otherwise the boxed value is unboxed for the
        // comparison; for example, an original "false" with the switch turned on returns "true",
        // and turning it back off returns null.
        if (getVisibility() != View.GONE) {
            Boolean checked = mSwitch.isChecked();
            if (mOriginalData != checked) {
                ret = String.valueOf(checked);
            }
        }

        return ret;
    }

    @Override
    public void setMaxLength(StellarNewProfile.Model.Datum field) {
        // do nothing
    }

    @Override
    public void setInputType(int inputType) {
        // do nothing
    }

    @Override
    public void setIsInEditMode(boolean isInEditMode) {
        mProfileFieldViewAttribute.setInEditMode(isInEditMode);
    }

    public void setOnCheckChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setOnCheckedChangeListener(listener);
    }

    public void removeOnCheckChangedListener() {
        mSwitch.setOnCheckedChangeListener(null);
    }
}
