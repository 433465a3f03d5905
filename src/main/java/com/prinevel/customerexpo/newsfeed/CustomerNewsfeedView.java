/*
 * Adds to the feed view the two callbacks through which CustomerNewsfeedPresenter delivers the
 * member profile or its error message.
 */
package com.prinevel.customerexpo.newsfeed;

import com.prinevel.newsfeed.ui.feed.NewsfeedView;
import com.prinevel.profile.core.StellarNewProfile;

public interface CustomerNewsfeedView extends NewsfeedView {
    void showProfile(StellarNewProfile.Model.Profile profile);
    void showProfileError(String s);
}
