/*
 * View contract that adds, on top of ProfileEditView, the callback ProfilePresenter calls after a
 * successful membership lookup.
 */
package com.prinevel.customerexpo.profile;

import com.prinevel.customerexpo.membership.ProfileLookup;
import com.prinevel.profile.ui.ProfileEditView;

public interface ProfileView extends ProfileEditView {
    void onL360ProfileDownloadSuccess(ProfileLookup.ProfileResponse.ProfileModel profile);
}
