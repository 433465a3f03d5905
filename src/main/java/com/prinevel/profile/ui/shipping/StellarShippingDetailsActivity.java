/*
 * Collects a mailing address, checks it, optionally saves it to the user's profile, and returns it
 * to the caller as intent extras. Once the presenter has downloaded both profile and metadata,
 * init fills the fields through the address view. On submit the state name is turned into a code,
 * the fields are validated and the inputs are disabled. The flow then offers to save edits to the
 * profile or goes straight to a final confirmation. That confirmation sets RESULT_OK with the
 * address and finishes. Cancelling, dismissing or any update result re-enables the inputs.
 */
package com.prinevel.profile.ui.shipping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.prinevel.profile.ProfileResources.ProfileArrays;
import com.prinevel.profile.ProfileResources.ProfileIds;
import com.prinevel.profile.ProfileResources.ProfileLayouts;
import com.prinevel.profile.ProfileResources.ProfileStrings;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.profile.ui.views.StellarUserProfileAddressView;
import com.prinevel.uikit.architecture.state.ToolbarActivity;
import com.prinevel.uikit.helper.CountryHelper;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StellarShippingDetailsActivity extends ToolbarActivity<ShippingDetailsView, ShippingDetailsPresenter<ShippingDetailsView>> implements ShippingDetailsView {

    protected EditText mStreetAddressTextView;

    protected EditText mCityTextView;

    protected EditText mStateTextView;

    protected EditText mZipcodeTextView;

    protected EditText mCountryCodeTextView;

    protected View mSubmitButton;

    protected String mStreetAddress;

    protected String mCityAddress;

    protected String mStateAddress;

    protected String mZipCode;

    /**
     * The code that is returned and saved, starting as "us" until init or the country picker
     * replaces it; the country field itself shows the country name.
     */
    protected String mCountryCode = "us";

    protected com.mukesh.countrypicker.fragments.CountryPicker mCountryPicker;

    private static final String COUNTRY_PICKER = "COUNTRY_PICKER";

    /**
     * Passed as the last argument to the address view's initialize.
     */
    protected boolean mUseProfileAddressByDefault = true;

    /**
     * Assigned only in init; createFullAddressString reads it for the name line of the summary.
     */
    protected StellarNewProfile.Model.Profile mProfile;

    private Context mContext;

    /**
     * Parallel arrays filled in initStatesMap: entry i of the code array belongs to entry i of the
     * name array.
     */
    private String[] mailingCodeStates;
    private String[] mailingStates;

    /**
     * State code to state name; left empty when the two resource arrays differ in length.
     */
    protected Map<String, String> mailingStateMap;

    protected StellarUserProfileAddressView mUserProfileAddressView;

    /**
     * Read from the "awarded" extra in onCreate; selects the claim-award title and message for the
     * final confirmation instead of the redeem wording.
     */
    private boolean isAwarded = false;

    /**
     * Gives the address view the profile field names paired with their edit texts so it can fill
     * and track them; text watchers are attached only here, after a profile has loaded.
     */
    private void init(StellarNewProfile.Model.Profile profile, List<StellarNewProfile.Model.Datum> meta) {
        mProfile = profile;
        Map<String, EditText> fieldMap = new HashMap<>();
        fieldMap.put("mailing_street", mStreetAddressTextView);
        fieldMap.put("mailing_city", mCityTextView);
        fieldMap.put("mailing_state", mStateTextView);
        fieldMap.put("mailing_postal_code", mZipcodeTextView);
        fieldMap.put("mailing_country", mCountryCodeTextView);
        // The profile stores the country in a form CountryHelper converts to the code kept in
        // mCountryCode.
        mCountryCode = CountryHelper.toCountryCode(this, profile.getMailingCountry());
        mUserProfileAddressView.initialize(this, profile, meta, fieldMap, mUseProfileAddressByDefault);
        setTextWatchers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before any listener is attached so mailingStates is loaded before a click or focus
        // can open the state picker.
        initStatesMap();

        mStreetAddressTextView = (EditText) ViewUtils.findView(this, ProfileIds.text_street_address);
        mCityTextView = ( EditText ) ViewUtils.findView(this, ProfileIds.text_city);
        mStateTextView = (EditText) ViewUtils.findView(this, ProfileIds.text_state);
        mZipcodeTextView = (EditText) ViewUtils.findView(this, ProfileIds.text_zipcode);
        mCountryCodeTextView = (EditText) ViewUtils.findView(this, ProfileIds.text_country_code);
        mSubmitButton = ViewUtils.findView(this, ProfileIds.submit_button);
        mUserProfileAddressView = (StellarUserProfileAddressView) ViewUtils.findView(this, ProfileIds.user_profile_address_view);
        mCountryCodeTextView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                chooseCountry();
            }
        });
        mStateTextView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                chooseState();
            }
        });

        // The state picker opens on focus as well as on click, so moving into the field also
        // brings up the list.
        mStateTextView.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    chooseState();
                }
            }
        });

        isAwarded = getIntent().getBooleanExtra( "awarded", false );

        mSubmitButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                onSubmitButtonClicked();
            }
        });
    }

    /**
     * Example: codes {"CA","NY"} and names {"California","New York"} give CA→California and NY→New
     * York; if the lengths differ nothing is added, so every name lookup returns "" and submit
     * marks the state as empty.
     */
    private void initStatesMap() {
        mailingStateMap = new HashMap<>();

        mailingCodeStates = getResources().getStringArray(ProfileArrays.usstate_code_array);
        mailingStates = getResources().getStringArray(ProfileArrays.usstate_value_array);

        if ( mailingStates.length == mailingCodeStates.length ) {
            for (int i=0; i< mailingStates.length; i++) {
                mailingStateMap.put(mailingCodeStates[i],mailingStates[i]);
            }
        }
    }

    /**
     * Scans the keys for an exact match and returns its name, or "" when nothing matches or the
     * map is null.
     */
    private String getMailingStateValue( String key ) {
        if ( mailingStateMap != null ) {
            for ( String k : mailingStateMap.keySet() ) {
                if ( k.equals( key ) ) {
                    return mailingStateMap.get(k);
                }
            }
        }
        return "";
    }

    /**
     * Reverse lookup: returns the code of the first entry whose name equals the value exactly
     * (case-sensitive), or "" if none matches; HashMap order is unspecified, so with duplicate
     * names either code may come back.
     */
    private String getMailingStateKey( String value ) {
        if ( mailingStateMap != null ) {
            for ( Map.Entry<String,String> k : mailingStateMap.entrySet() ) {
                if ( k.getValue().equals(value) ) {
                    return k.getKey();
                }
            }
        }
        return "";
    }

    /**
     * Preselects the list entry whose name matches the field text ignoring case; checked stays -1
     * when none matches, so nothing is preselected.
     */
    private void chooseState() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String state = mStateTextView.getText().toString();
        int checked = -1;
        for (int index=0; index< mailingStates.length; index++) {
            if ( mailingStates[index].toString().equalsIgnoreCase(state)) {
                checked = index;
                break;
            }
        }
        builder.setTitle( getString( ProfileStrings.choose_mailing_state ))
                .setSingleChoiceItems(mailingStates,checked, new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which ) {
                        // The field holds the state name, not the code; onSubmitButtonClicked
                        // converts it back through getMailingStateKey.
                        mStateTextView.setText(mailingStates[which]);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected int getContentLayoutId() {
        return ProfileLayouts.stellar_activity_shipping_details;
    }


    @Override
    protected ShippingDetailsPresenter createPresenter() {
        return new ShippingDetailsPresenter<>();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like back and reports the event as handled; other items go
        // to the superclass.
        boolean isLogged = false;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            isLogged = true;
        }
        else {
            isLogged = super.onOptionsItemSelected(item);
        }
        return isLogged;
    }

    private void chooseCountry() {
        // A new picker is made on each open and shown under COUNTRY_PICKER so the listener can
        // find it by that tag to dismiss it.
        mCountryPicker = com.mukesh.countrypicker.fragments.CountryPicker.newInstance(getString(ProfileStrings.select_country));
        mCountryPicker.setListener(mCountryListener);
        mCountryPicker.show(getSupportFragmentManager(), COUNTRY_PICKER);
    }

    protected com.mukesh.countrypicker.interfaces.CountryPickerListener mCountryListener = new com.mukesh.countrypicker.interfaces.CountryPickerListener() {
        @Override
        public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
            // The field shows the country name while mCountryCode keeps the code that is returned.
            mCountryCodeTextView.setText(name);
            mCountryCode = code;
            com.mukesh.countrypicker.fragments.CountryPicker picker = (com.mukesh.countrypicker.fragments.CountryPicker) getSupportFragmentManager()
                    .findFragmentByTag(COUNTRY_PICKER);
            // Only when the tagged picker is found is it dismissed, its reference cleared and
            // selection moved to the zip field.
            if (picker != null) {
                picker.dismiss();
                mCountryPicker = null;
                mCountryCodeTextView.setSelected(false);
                mZipcodeTextView.setSelected(true);
            }
        }
    };

    private void onSubmitButtonClicked() {
        mStreetAddress = mStreetAddressTextView.getText().toString();
        mCityAddress = mCityTextView.getText().toString();
        // The state goes through the name-to-code lookup, so text not found in the map becomes ""
        // and fails validation as empty.
        mStateAddress = getMailingStateKey( mStateTextView.getText().toString() );
        mZipCode = mZipcodeTextView.getText().toString();
        // The displayed country text is used only for the emptiness check; mCountryCode is what is
        // saved and returned.
        String countryCode = mCountryCodeTextView.getText().toString();

        mStreetAddressTextView.setError(null);
        mCityTextView.setError(null);
        mStateTextView.setError(null);
        mZipcodeTextView.setError(null);
        mCountryCodeTextView.setError( null );

        // Inputs stay disabled from here until validation fails or a later dialog or update result
        // re-enables them.
        enableEditTextsAndButton(false);

        if (!isAddressValid(mStreetAddress, mCityAddress, mStateAddress, mZipCode, countryCode)) {
            enableEditTextsAndButton(true);
        }
        else {
            checkEditedDetails();
        }
    }

    /**
     * With the profile address in use, unchanged details go straight to the final confirmation and
     * changed ones send only the edited items; otherwise all five fields are sent, with state and
     * country as codes.
     */
    private void checkEditedDetails() {
        Map<String, String> map = new HashMap<>();
        if (mUserProfileAddressView.willUseAddressFromProfile()) {
            List<StellarNewProfile.Model.ProfileDetailItem> editedData = mUserProfileAddressView.attemptGetEditedDetails();

            // check if any changes were made
            if (editedData.isEmpty()) {
                submitShippingDetails();
            } else {
                for (StellarNewProfile.Model.ProfileDetailItem item : editedData) {
                    map.put(item.getName(), item.getDetail());
                }
                showUpdateProfileDialog(map);
            }
        } else {
            map.put("mailing_street", mStreetAddress);
            map.put("mailing_city", mCityAddress);
            map.put("mailing_state", mStateAddress);
            map.put("mailing_postal_code", mZipCode);
            map.put("mailing_country", mCountryCode);
            showUpdateProfileDialog(map);
        }
    }

    private void showUpdateProfileDialog(final Map<String, String> map) {
        // A one-element array lets the anonymous listeners share a flag that the effectively-final
        // rule would not allow as a plain local.
        final boolean[] saving = {false};
        DialogInterface.OnClickListener onYes = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saving[0] = true;
                // After Yes the inputs stay disabled; onProfileUpdatedSuccess or
                // onProfileUpdatedFailure re-enables them.
                getPresenter().updateProfile(map);
                MessageHelper.showSnackbar(getWindow().getDecorView(),
                        getString(ProfileStrings.saving_address_to_profile), true);
            }
        };
        DialogInterface.OnClickListener onNo = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining skips the profile save but still moves on to the final confirmation.
                submitShippingDetails();
            }
        };
        // Re-enables the fields when this dialog closes, except after "Yes", where the update
        // result re-enables them.
        DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!saving[0]) {
                    enableEditTextsAndButton(true);
                }
            }
        };
        MessageHelper.showDialog(this, ProfileStrings.save_changes_dialog_title,
                ProfileStrings.save_changes_dialog_message_changes, ProfileStrings.yes, ProfileStrings.no,
                onYes, onNo, onDismiss);
    }

    private void submitShippingDetails() {
        // On Yes the address is put onto the activity's own launching intent, which becomes the
        // RESULT_OK data before the activity finishes.
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                Intent intent = getIntent();

                intent.putExtra("SHIPPING_STREET_ADDRESS", mStreetAddress);
                intent.putExtra("SHIPPING_CITY", mCityAddress);
                // State and country extras carry codes (from getMailingStateKey and mCountryCode),
                // not the names shown in the fields.
                intent.putExtra("SHIPPING_STATE", mStateAddress );
                intent.putExtra("SHIPPING_ZIPCODE", mZipCode);
                intent.putExtra("SHIPPING_COUNTRY_CODE", mCountryCode);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        };

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Cancelling the final confirmation leaves the user on the form with inputs
                // enabled.
                enableEditTextsAndButton( true );
            }
        };

        String confirmTitle = "";
        String yesButton = mContext.getString( ProfileStrings.yes );
        String noButton = mContext.getString( ProfileStrings.no );
        String message;
        // The title and lead sentence depend on isAwarded; both messages end with a blank line and
        // the address summary.
        if ( isAwarded ) {
            confirmTitle = mContext.getString( ProfileStrings.claim_award );
            message = mContext.getString( ProfileStrings.sure_to_claim ) + "\n\n" + createFullAddressString();
        }
        else {
            confirmTitle = mContext.getString( ProfileStrings.redeem );
            message = mContext.getString( ProfileStrings.sure_to_redeem ) + "\n\n" + createFullAddressString();
        }

        MessageHelper.showDialog(this, confirmTitle, message, yesButton, noButton, confirmListener, cancelListener, false );
    }

    /**
     * Checks that every field is filled and marks the empty ones with an error.
     * @return TRUE if address is valid, FALSE if it's not
     */
    private boolean isAddressValid(String streetAddress1, String city, String state, String zipcode, String countryCode) {
        // The state argument is the code from getMailingStateKey, so a state name missing from the
        // map also counts as empty here.
        boolean isAddressValid = true;

        if (TextUtils.isEmpty(streetAddress1) || TextUtils.isEmpty(city) || TextUtils.isEmpty(state)
                || TextUtils.isEmpty(zipcode) || TextUtils.isEmpty(countryCode)) {
            isAddressValid = false;
            if (TextUtils.isEmpty(streetAddress1)) {
                mStreetAddressTextView.setError(getString(ProfileStrings.error_redeem_streetaddress_empty));
            }
            if (TextUtils.isEmpty(city)) {
                mCityTextView.setError(getString(ProfileStrings.error_redeem_cityaddress_empty));
            }
            if (TextUtils.isEmpty(state)) {
                mStateTextView.setError(getString(ProfileStrings.error_redeem_state_empty));
            }
            if (TextUtils.isEmpty(zipcode)) {
                mZipcodeTextView.setError(getString(ProfileStrings.error_redeem_zip_empty));
            }
            if (TextUtils.isEmpty(countryCode)) {
                mCountryCodeTextView.setError(getString(ProfileStrings.error_redeem_country_empty));
            }
        }

        return isAddressValid;
    }

    /**
     * Each watcher clears its own field's error once the field has text; emptying a field sets no
     * error, because errors are set only on submit.
     */
    public void setTextWatchers() {
        mStreetAddressTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mStreetAddressTextView.setError(null);
                }
            }
        });

        mCityTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mCityTextView.setError(null);
                }
            }
        });

        mStateTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mStateTextView.setError(null);
                }
            }
        });

        mZipcodeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mZipcodeTextView.setError(null);
                }
            }
        });

        mCountryCodeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mCountryCodeTextView.setError(null);
                }
            }
        });
    }

    /**
     * A disabled view does not respond to clicks, so disabling the state and country fields also
     * blocks their pickers while a submit is pending.
     */
    private void enableEditTextsAndButton(boolean isEnabled) {
        mStreetAddressTextView.setEnabled(isEnabled);
        mCityTextView.setEnabled(isEnabled);
        mCountryCodeTextView.setEnabled(isEnabled);
        mStateTextView.setEnabled(isEnabled);
        mZipcodeTextView.setEnabled(isEnabled);
        mSubmitButton.setEnabled(isEnabled);
    }

    @Override
    public void onProfileDownloadFailure(String error) {}


    @Override
    public void onProfileDownloadSuccess(StellarNewProfile.Model.Profile profile, List<StellarNewProfile.Model.Datum> meta) {
        // The presenter calls this only after both profile and metadata have arrived.
        init(profile, meta);
    }

    @Override
    public int getScreenName() {
        return ProfileStrings.screen_shipping_address;
    }

    /**
     * A successful save still returns the address: the inputs are re-enabled, then the final
     * confirmation is shown.
     */
    @Override
    public void onProfileUpdatedSuccess() {
        MessageHelper.showSnackbar(getWindow().getDecorView(), getString(ProfileStrings.update_profile_success), false);
        enableEditTextsAndButton(true);
        submitShippingDetails();
    }

    @Override
    public void onProfileUpdatedFailure(String message) {
        // A failed save shows a toast and leaves the user on the form to try again, without
        // reaching the final confirmation.
        MessageHelper.showToast(getApplicationContext(), getString(ProfileStrings.save_failed), true);
        enableEditTextsAndButton(true);
    }

    /**
     * Builds the confirmation text from what the fields show: state and country appear as names.
     * Example: street "1 Main St", city "Springfield", state "Ohio", zip "12345", country "United
     * States" gives "First Last\n1 Main St\nSpringfield, Ohio 12345\nUnited States".
     */
    private String createFullAddressString() {
        // mProfile is set only in init, so the name line is left out if the profile download failed.
        String firstName = mProfile != null ? mProfile.getFirstName() : null;
        String lastName = mProfile != null ? mProfile.getLastName() : null;
        String streetAdress = mStreetAddressTextView.getText().toString();
        String city = mCityTextView.getText().toString();
        String state = mStateTextView.getText().toString();
        String country = mCountryCode;
        String countryCode = mCountryCodeTextView.getText().toString();
        String zipcode = mZipcodeTextView.getText().toString();

        StringBuilder fullAddressSB = new StringBuilder();
        if (mProfile != null) {
            fullAddressSB.append(firstName).append(" ").append(lastName).append("\n");
        }
        fullAddressSB.append(streetAdress).append("\n")
                .append(city).append(", ");
        // An empty state is left out, and an empty zip also drops its newline, so the country then
        // follows on the city line.
        if (!TextUtils.isEmpty(state)) {
            fullAddressSB.append(state).append(" ");
        }
        if (!TextUtils.isEmpty(zipcode)) {
            fullAddressSB.append(zipcode).append("\n");
        }
        if (!TextUtils.isEmpty(countryCode)) {
            fullAddressSB.append(countryCode);
        }

        return fullAddressSB.toString();
    }
}
