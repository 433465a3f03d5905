package com.prinevel.profile.ui.views;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.helper.CountryHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * "Use my profile address" check box of the shipping screen. While checked, the address fields
 * given to initialize show the profile's mailing address (state as its full name); unchecked, they
 * are cleared for manual entry. attemptGetEditedDetails lists the fields changed from the profile.
 */
public class StellarUserProfileAddressView extends AppCompatCheckBox implements CompoundButton.OnCheckedChangeListener {

  protected Map<String, EditText> mFieldMap;
  protected List<StellarNewProfile.Model.ProfileDetailItem> mProfileItems = new ArrayList<>();
  protected List<String> mStateCodes;
  protected List<String> mStateNames;

  public StellarUserProfileAddressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mStateCodes = Arrays.asList(context.getResources().getStringArray(ProfileResources.ProfileArrays.usstate_code_array));
    mStateNames = Arrays.asList(context.getResources().getStringArray(ProfileResources.ProfileArrays.usstate_value_array));
  }

  public void initialize(Activity activity, StellarNewProfile.Model.Profile profile, List<StellarNewProfile.Model.Datum> meta,
      Map<String, EditText> fieldMap, boolean useProfileAddress) {
    mFieldMap = fieldMap;
    mProfileItems.clear();
    // Only the mailing fields this screen shows are kept, each holding the profile's value.
    for (StellarNewProfile.Model.ProfileDetailItem item : StellarNewProfile.Model.ProfileDetailItem.getProfileDetailItems(profile, meta, false)) {
      if (fieldMap.containsKey(item.getName())) {
        mProfileItems.add(item);
      }
    }
    setOnCheckedChangeListener(this);
    setChecked(useProfileAddress);
    // setChecked does not call back when the state is unchanged, so the fields are filled here.
    onCheckedChanged(this, useProfileAddress);
  }

  public boolean willUseAddressFromProfile() {
    return isChecked();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    for (StellarNewProfile.Model.ProfileDetailItem item : mProfileItems) {
      mFieldMap.get(item.getName()).setText(isChecked ? toDisplayText(item) : "");
    }
  }

  /**
   * Returns copies of the profile items whose field text no longer matches the profile, with the
   * state and country sent as codes; empty when nothing was edited.
   */
  public List<StellarNewProfile.Model.ProfileDetailItem> attemptGetEditedDetails() {
    List<StellarNewProfile.Model.ProfileDetailItem> edited = new ArrayList<>();
    for (StellarNewProfile.Model.ProfileDetailItem item : mProfileItems) {
      String text = mFieldMap.get(item.getName()).getText().toString();
      if (!text.equals(toDisplayText(item))) {
        StellarNewProfile.Model.ProfileDetailItem copy = item.clone();
        if (StellarNewProfile.Model.Profile.FIELD_MAILING_STATE.equals(item.getName()) && mStateNames.contains(text)) {
          text = mStateCodes.get(mStateNames.indexOf(text));
        } else if (StellarNewProfile.Model.Profile.FIELD_MAILING_COUNTRY.equals(item.getName())) {
          text = CountryHelper.toCountryCode(getContext(), text);
        }
        copy.setDetail(text);
        edited.add(copy);
      }
    }
    return edited;
  }

  /**
   * A null profile value (read as "null") shows as empty, and a state code as its full name.
   */
  private String toDisplayText(StellarNewProfile.Model.ProfileDetailItem item) {
    String detail = "null".equals(item.getDetail()) ? "" : item.getDetail();
    if (StellarNewProfile.Model.Profile.FIELD_MAILING_STATE.equals(item.getName()) && mStateCodes.contains(detail)) {
      return mStateNames.get(mStateCodes.indexOf(detail));
    }
    return detail;
  }
}
