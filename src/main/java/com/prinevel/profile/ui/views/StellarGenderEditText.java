package com.prinevel.profile.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StellarGenderEditText extends StellarModalEditText {

    /**
     * Static, so every instance shares one map, and the first constructor creates it as a new empty
     * map.
     */
    protected static LinkedHashMap<String, String> mGenderDomainMap;

    /**
     * Our original gender key, so that we can return a blank string if the user cleared the gender.
     */
    protected String mOriginalKey;

    public StellarGenderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mGenderDomainMap == null) {
            mGenderDomainMap = new LinkedHashMap<>(3);
        }
    }

    @Override
    public void showModal() {
        final CharSequence[] choices = mGenderDomainMap.values().toArray(new CharSequence[mGenderDomainMap.size()]);
        final String originalKey = mOriginalKey;
        // Shows the pending selection if the user already changed it, otherwise the original key.
        final String startingKey = getDataChanges() != null ? getDataChanges() : originalKey;
        // Stays -1 when no key matches, so the dialog opens with nothing checked.
        int selectedCheckboxIndex = -1;
        int i = 0;

        for (String key : mGenderDomainMap.keySet()) {
            if (key.equals(startingKey)) {
                selectedCheckboxIndex = i;
                break;
            }
            i++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(ProfileResources.ProfileStrings.choose_gender)
                .setSingleChoiceItems(choices, selectedCheckboxIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEditText.setText(choices[which]);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void initialize(String originalKey, StellarNewProfile.Model.Datum field) {
        super.initialize(originalKey, field);
        mOriginalKey = originalKey;

        // Filled only once per map; a later field with a different domain list does not add to it.
        if (mGenderDomainMap.isEmpty()) {
            if (field != null && field.getDomain() != null) {
                initGenderDomainMap(field.getDomain().getList());
            }
        }

        if (!TextUtils.isEmpty(originalKey) && mGenderDomainMap.containsKey(originalKey)) {
            mEditText.setText(mGenderDomainMap.get(originalKey));
        }
    }

    private void initGenderDomainMap(List<Map<String, String>> domainList) {
        for (int i = 0; i < domainList.size(); i++) {
            // Each list entry may hold several key-to-label pairs; duplicate keys keep the last
            // label but their first insertion order.
            mGenderDomainMap.putAll(domainList.get(i));
        }
    }

    @Override
    public String getDataChanges() {
        String ret = null;
        if (getVisibility() != View.GONE) {
            // Get the display string text.
            String gender = mEditText.getText().toString();

            // If the user cleared a gender that was originally set,
            // return an empty string so that the value gets cleared.
            if (gender.isEmpty() && !TextUtils.isEmpty(mOriginalKey)) {
                ret = "";
            } else {
                boolean found = false;
                // Convert gender to a server gender value.
                for (String key : mGenderDomainMap.keySet()) {
                    // Display labels are matched back to keys, so two keys with the same label
                    // resolve to the first one.
                    if (gender.equals(mGenderDomainMap.get(key))) {
                        gender = key;
                        found = true;
                        break;
                    }
                }
                // Text that matches no label is not reported as a change.
                if (!found) {
                    gender = null;
                }

                // Only return the gender if it was changed.
                if (gender != null) {
                    ret = (!gender.equals(mOriginalKey) ? gender : null);
                }
            }
        }
        return ret;
    }
}
