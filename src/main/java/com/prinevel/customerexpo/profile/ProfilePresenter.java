/*
 * Loads the membership profile before the regular one. loadData fetches it through ProfileLookup;
 * success starts the parent's loadData and then passes the model to the view. On failure, the
 * parent load never starts, and the view gets the message and an error state.
 */
package com.prinevel.customerexpo.profile;

import com.prinevel.customerexpo.membership.ProfileLookup;
import com.prinevel.profile.ui.ProfileEditPresenter;

public class ProfilePresenter extends ProfileEditPresenter<ProfileView> {
    private ProfileLookup.ProfileListener mL360ProfileListener = new ProfileLookup.ProfileListener() {
        @Override
        public void failure(String errorMessage) {
            getView().onProfileDownloadFailure(errorMessage);
            getView().showError();
        }

        @Override
        public void success(ProfileLookup.ProfileResponse.ProfileModel profile) {
            // Membership profile loaded, continue with the parent profile loading
            loadParent();
            getView().onL360ProfileDownloadSuccess(profile);
        }
    };

    @Override
    public void loadData() {
        ProfileLookup.fetchProfile(mL360ProfileListener);
    }

    /**
     * Calling loadData here would fetch the membership profile again, so this reaches the parent
     * version instead.
     */
    private void loadParent() {
        super.loadData();
    }
}
