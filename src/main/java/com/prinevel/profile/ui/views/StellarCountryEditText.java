package com.prinevel.profile.ui.views;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.helper.CountryHelper;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.Locale;

/**
 * Country code picker.
 */
public class StellarCountryEditText extends StellarModalEditText {

    private static final String TAG = "CountryEditText";

    /**
     * Picker from the com.mukesh.countrypicker.fragments package; it is built once per view and reused for every showModal
     * call.
     */
    protected com.mukesh.countrypicker.fragments.CountryPicker mCountryPicker;
    protected String mCountryCode;
    protected String mCountryName;
    protected FragmentManager mFragmentManager;
    private Context mContext;

    public StellarCountryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Null when the context is not an AppCompatActivity, in which case showModal has no
        // manager to show the picker with.
        mFragmentManager = getFragmentManagerFromContext(context);
        mCountryPicker = com.mukesh.countrypicker.fragments.CountryPicker.newInstance(context.getString(ProfileResources.ProfileStrings.select_country));
        mCountryPicker.setListener(mCountryPickerListener);
    }

    @Override
    public void showModal() {
        mCountryPicker.show(mFragmentManager, TAG);
    }

    private FragmentManager getFragmentManagerFromContext(Context context) {
        FragmentManager ret = null;
        try {
            // Wrapped contexts are unwrapped first; any other context type throws
            // ClassCastException, which is logged and turns into a null manager.
            Context base = context;
            while (!(base instanceof AppCompatActivity) && base instanceof ContextWrapper) {
                base = ((ContextWrapper) base).getBaseContext();
            }
            ret = ((AppCompatActivity) base).getSupportFragmentManager();
        } catch (ClassCastException e) {
            Log.e(TAG, "ERROR: Unable to cast Context to FragmentActivity!");
        }

        return ret;
    }

    @Override
    public void initialize(String originalCountryCode, StellarNewProfile.Model.Datum field) {
        super.initialize(originalCountryCode, field);

        // Sometimes the original country code is actually a country name,
        // in which case we need to convert it to the country code.
        mCountryCode = originalCountryCode == null ? "" : originalCountryCode;
        // Values longer than two characters are treated as country names and converted, so
        // "Canada" becomes its code while "CA" passes through as is.
        if (mCountryCode != null && mCountryCode.length() > 2) {
            mCountryCode = CountryHelper.toCountryCode(mContext, originalCountryCode);
        }

        // An empty or unknown code gives an empty or raw display name, and the result is kept to
        // tell later whether the text was edited.
        mCountryName = new Locale("", mCountryCode).getDisplayCountry();
        mEditText.setText(mCountryName);
    }

    @Override
    public String getDataChanges() {
        String ret = null;

        // Hidden fields never report a change.
        if (getVisibility() != View.GONE) {
            String text = mEditText.getText().toString();
            // If the user cleared a country that was originally set,
            // return an empty string so that the value gets cleared.
            if (text.isEmpty() && !mCountryCode.equals("")) {
                ret = "";
            }
            else if (text != null && !text.equals(mCountryName)) {
                ret = CountryHelper.toCountryCode(mContext, text);
            }
        }
        return ret;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    /**
     * Clear mailing state.
     */
    private void clearMailingState(boolean shouldFocus) {
        // Looked up from the root view, so this only works when the state field sits in the same
        // view tree.
        View postalLayout = ViewUtils.findView(getRootView(), ProfileResources.ProfileIds.mailing_state_edit_text);

        if (postalLayout instanceof StellarStateEditText) {
            StellarStateEditText state = (StellarStateEditText) postalLayout;
            // Clear the postal state value.
            state.clearMailingStateText();

            if(shouldFocus) {
                // Focus is moved to the state field only after a user picks a country, not when
                // the field is cleared with the drawable.
                state.findCountry();
                state.requestEditTextFocus();
            }
        }
    }

    @Override
    public void onRightDrawableClick() {
        // Clearing is ignored outside edit mode.
        if (getStringProfileFieldViewAttribute().isInEditMode()) {
            mEditText.setText(null);
            clearMailingState(false);
        }
    }

    /**
     * Country selection listener.
     */
    protected com.mukesh.countrypicker.interfaces.CountryPickerListener mCountryPickerListener = new com.mukesh.countrypicker.interfaces.CountryPickerListener() {
        @Override
        public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
            mEditText.setText(name);
            // The code is updated before the state field is cleared, so any state lookup sees the
            // new country.
            mCountryCode = code;
            // Changing country should wipe out the postal state.
            clearMailingState(true);

            mCountryPicker.dismiss();
        }
    };
}
