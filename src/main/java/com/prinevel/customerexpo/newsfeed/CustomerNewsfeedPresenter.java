/*
 * Extends the feed presenter so that each feed load or refresh is followed by a profile fetch:
 * loadData uses getProfile and refreshData uses refreshProfile. Both share profileListener, which
 * casts the result to a Profile and hands it, or the failure message, to the CustomerNewsfeedView.
 */
package com.prinevel.customerexpo.newsfeed;

import com.prinevel.newsfeed.ui.feed.NewsfeedListPresenter;
import com.prinevel.profile.core.StellarNewProfile;

public class CustomerNewsfeedPresenter extends NewsfeedListPresenter<CustomerNewsfeedView> {

    @Override
    public void loadData() {
        super.loadData();
        StellarNewProfile.getProfile(profileListener);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        StellarNewProfile.refreshProfile(profileListener);
    }

    private StellarNewProfile.ProfileReceivedListener profileListener = new StellarNewProfile.ProfileReceivedListener() {
        @Override
        public void success(StellarNewProfile.Model.Profile model) {
            showProfile(model);
        }

        @Override
        public void failure(String message) {
            getView().showProfileError(message);
        }

        public void showProfile(StellarNewProfile.Model.Profile profile) {
            getView().showProfile(profile);
        }
    };

}
