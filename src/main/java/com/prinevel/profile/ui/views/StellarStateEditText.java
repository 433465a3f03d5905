/*
 * A state field that switches between typing and picking from a list. The choice depends on the
 * text of the mailing-country field found in the same view tree: "United States" or "Canada" gives
 * MODAL, while any other country, or no country field, gives EDIT_TEXT. State codes and display
 * names live in static lists shared by every instance and are reloaded only when the country
 * changes. The field shows display names, but in MODAL mode it reports the state code as its
 * change. initialize, click and focus each call findCountry first, because mode starts null and is
 * read right after.
 */
package com.prinevel.profile.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.List;

public class StellarStateEditText extends StellarModalEditText {
    /**
     * Compared for exact equality with the country field's displayed text.
     */
    private static final String UNITED_STATES = "United States";
    private static final String CANADA = "Canada";

    // Edit Text or Modal mode
    public MODE mode;

    protected StellarCountryEditText mCountryPicker;
    protected List<ProfileFieldView> mCountry;
    /**
     * Maps state code to display name for the country named by mStateCountry. It is shared across
     * instances, and each constructor resets it to the United States lists.
     */
    protected static ArrayMap<String, String> mStateMap;
    private static String[] mStateValues;
    /** The country whose lists mStateMap and mStateValues hold. */
    private static String mStateCountry;

    /**
     * Codes for the last country this instance loaded, while mStateValues holds the names in the
     * same order.
     */
    private String[] stateCodes;
    /**
     * Original value passed to initialize, which getCountryCode compares against.
     */
    private String mOriginalStateCode;

    /**
     * Re-reads the country on every focus change and opens the dialog only when gaining focus in
     * MODAL mode or when a country modal is forced.
     */
    protected OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            findCountry();

            if (hasFocus && (getMode().equals(MODE.MODAL) || isForcedShowModal())) {
                showModal();
            }
        }
    };

    /**
     * Hides the base class's listener of the same name. showModeBehaviour swaps this one in, so
     * clicks open the dialog only in MODAL mode or when forced. In EDIT_TEXT mode a click shows
     * the cursor instead.
     */
    protected OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            findCountry();
            showModeBehaviour(getMode(), false);

            if (getMode() == MODE.MODAL || isForcedShowModal()) {
                showModal();
            }
        }
    };

    protected DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Hides the keyboard once the dialog closes, by whatever means.
            hideKeyboard(mEditText);
        }
    };

    // State edit mode - EDIT_TEXT, MODAL
    public enum MODE {
        MODAL,
        EDIT_TEXT
    }

    public StellarStateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateCodes = context.getResources().getStringArray(ProfileResources.ProfileArrays.usstate_code_array);
        mStateValues = context.getResources().getStringArray(ProfileResources.ProfileArrays.usstate_value_array);
        // Each new instance resets the shared lists to the United States, even if another instance
        // had loaded Canada.
        mStateCountry = UNITED_STATES;

        mStateMap = new ArrayMap<String, String>(stateCodes.length);

        for (int i = 0; i < stateCodes.length; i++) {
            mStateMap.put(stateCodes[i], mStateValues[i]);
        }
    }

    @Override
    public void initialize(String originalData, StellarNewProfile.Model.Datum datum) {
        // super.initialize runs first. The original code is recorded, the mode is resolved, and
        // listeners are attached before a known code is swapped for its display name.
        super.initialize(originalData, datum);
        mOriginalStateCode = originalData;
        findCountry();
        showModeBehaviour(getMode(), true);
        if (!TextUtils.isEmpty(originalData) && mStateMap.containsKey(originalData)) {
            this.mEditText.setText(mStateMap.get(originalData));
        }
    }

    protected void findCountry() {
        // Searches from the root view, so the country field may sit anywhere in the same
        // hierarchy.
        mCountryPicker = (StellarCountryEditText) ViewUtils.findView(getRootView(), ProfileResources.ProfileIds.mailing_country_edit_text);

        if (mCountryPicker != null) {
            setMode();
        } else {
            // Without a country field the state is typed freely.
            setMode(MODE.EDIT_TEXT);
        }
    }

    private void setMode() {
        String selectedCountry = mCountryPicker.mEditText.getText().toString();
        // Lists are loaded before the mode is chosen. Any country other than the two known ones
        // keeps whatever lists were loaded last.
        initStateValues(selectedCountry);

        if (UNITED_STATES.equals(selectedCountry) || CANADA.equals(selectedCountry)) {
            setMode(MODE.MODAL);
        } else {
            setMode(MODE.EDIT_TEXT);
        }
    }

    /**
     * Reads both resource flags each time it is called and throws if both are true. If one flag is
     * true, that country's lists are loaded whatever the country field shows, and the method
     * returns true.
     */
    private boolean isForcedShowModal() {
        boolean forceModalUS = mContext.getResources().getBoolean(ProfileResources.ProfileBooleans.force_show_united_states_modal);
        boolean forceModalCanada = mContext.getResources().getBoolean(ProfileResources.ProfileBooleans.force_show_canada_modal);

        if(forceModalUS && forceModalCanada) {
            throw new IllegalStateException("Must only force show one country modal");
        }

        if(forceModalUS) {
            initStateValues(UNITED_STATES);
        } else if(forceModalCanada) {
            initStateValues(CANADA);
        }

        return forceModalUS || forceModalCanada;
    }

    /**
     * An unknown country reaches default and changes neither the lists nor mStateCountry.
     */
    private void initStateValues(String selectedCountry) {
        // Returns at once when the map already holds this country's lists, so only a change of
        // country reloads them.
        if (mStateMap != null && selectedCountry.equals(mStateCountry)) return;

        switch (selectedCountry) {
            case UNITED_STATES: {
                stateCodes = getContext().getResources().getStringArray(ProfileResources.ProfileArrays.usstate_code_array);
                mStateValues = getContext().getResources().getStringArray(ProfileResources.ProfileArrays.usstate_value_array);
                mStateCountry = selectedCountry;

                mStateMap = new ArrayMap<String, String>(stateCodes.length);

                for (int i = 0; i < stateCodes.length; i++) {
                    mStateMap.put(stateCodes[i], mStateValues[i]);
                }
            }
            break;

            case CANADA: {
                stateCodes = getContext().getResources().getStringArray(ProfileResources.ProfileArrays.canadastate_code_array);
                mStateValues = getContext().getResources().getStringArray(ProfileResources.ProfileArrays.canadastate_value_array);
                mStateCountry = selectedCountry;

                mStateMap = new ArrayMap<String, String>(stateCodes.length);

                for (int i = 0; i < stateCodes.length; i++) {
                    mStateMap.put(stateCodes[i], mStateValues[i]);
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs on initialize and on each click, reattaching the click, text and focus listeners before
     * the mode-specific setup.
     */
    private void showModeBehaviour(MODE value, boolean fromInitialize) {
        // general modal setting
        mEditText.setOnClickListener(mOnClickListener);
        mEditText.addTextChangedListener(mTextChangedListener);
        mEditText.setLongClickable(false);
        mEditText.setOnFocusChangeListener(mOnFocusChangeListener);

        // right drawable setting
        showRightDrawable = getStringProfileFieldViewAttribute().isShowRightDrawable();

        switch (value) {
            case MODAL:
                // The clear icon appears only when the field is in edit mode and the attribute
                // asks for it.
                if (mStringProfileFieldViewAttribute.isInEditMode() && showRightDrawable) {
                    mRightDrawable = ContextCompat.getDrawable(mContext, ProfileResources.ProfileDrawables.ic_clear);
                    mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mRightDrawable, null);
                    mEditText.setOnTouchListener(mRightDrawableTouchListener);
                }
                break;

            case EDIT_TEXT:
                // The watcher is removed so that typed text does not bring the clear icon back.
                mEditText.removeTextChangedListener(mTextChangedListener);
                mEditText.setFocusableInTouchMode(mStringProfileFieldViewAttribute.isInEditMode());

                if (showRightDrawable) {
                    mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mEditText.setOnTouchListener(mRightDrawableTouchListener);
                }

                // The cursor stays hidden right after initialize and appears once the user clicks.
                if(fromInitialize) {
                    mEditText.setCursorVisible(false);
                } else {
                    mEditText.setCursorVisible(true);
                }
                break;
        }
    }

    private void hideKeyboard(final View view) {
        // Hides the soft keyboard after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, 100);
    }

    @Override
    public void showModal() {

        hideKeyboard(mEditText);
        mEditText.setCursorVisible(false);

        new AlertDialog.Builder(getContext())
                .setTitle(ProfileResources.ProfileStrings.state_dialog_title)
                .setOnDismissListener(mOnDismissListener)
                .setSingleChoiceItems(mStateValues, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mEditText.setText(mStateValues[which]);
                        dialog.dismiss();

                    }
                }).create().show();
    }

    @Override
    public String getDataChanges() {
        String value = mEditText.getText().toString();

        if (getVisibility() != View.GONE) {
            switch (getMode()) {
                case MODAL:
                    // In MODAL mode the display name is turned back into its code. That code may
                    // already be null when nothing changed.
                    value = getCountryCode();
                    break;
                case EDIT_TEXT:
                    value = mEditText.getText().toString();
                    break;
            }

            // A null mOriginalData counts as empty.
            return (mOriginalData == null ? "" : mOriginalData).equals(value) ? null : value;
        }

        return null;
    }

    /**
     * Example: text matching a display name gives its code, or null when that code is the original
     * one. Cleared text gives "" to report the clearing. Text equal to the original code, or any
     * other unmapped text, gives null.
     */
    private String getCountryCode() {
        String data = mEditText.getText().toString();

        if (mStateMap.containsValue(data)) {
            // Linear scan, and the first code whose display name equals the text wins.
            for (int i = 0; i < mStateMap.size(); i++) {
                if (mStateMap.valueAt(i).equals(data)) {
                    String s = mStateMap.keyAt(i);
                    return s.equals(mOriginalStateCode) ? null : s;
                }
            }
        } else if (data.equals(mOriginalStateCode)) {
            return null;
        }

        return TextUtils.isEmpty(data) ? data : null;
    }

    public MODE getMode() {
        return mode;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /**
     * Empties the text and drops focus.
     */
    public void clearMailingStateText() {
        mEditText.setText(null);
        mEditText.clearFocus();
    }

    /**
     * Mode must already be set. The simulated click runs mOnClickListener, which re-reads the
     * country and shows the cursor.
     */
    public void requestEditTextFocus() {
        if (getMode().equals(MODE.EDIT_TEXT)) {
            mEditText.performClick();
        }
    }
}
