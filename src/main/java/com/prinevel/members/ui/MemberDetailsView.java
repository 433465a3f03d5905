/*
 * Callbacks MemberDetailsPresenter uses to send member details, permissions, profile data and
 * connection results to the screen.
 */
package com.prinevel.members.ui;

import com.prinevel.members.core.StellarMembers;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.summary.core.StellarSummary;
import com.prinevel.uikit.architecture.state.DataView;

public interface MemberDetailsView extends DataView {
    void showDetails(StellarMembers.Model.Details member);

    void onConnectionRequested();

    void showConnectionError(String error);

    void onConnectionAccepted();

    /**
     * Either argument may be null. The shown implementation treats null permissions as the
     * restricted case.
     */
    void showPermissions(StellarSummary.Model.Permissions permissions, StellarSummary.Model.Member summary);

    void showProfile(StellarNewProfile.Model.Profile profile);

    void showProfileError(String s);

    /**
     * Gets the raw failure message so the view can tell a connectivity error from an authorization
     * error.
     */
    void showUnauthorizedError(String s);
}
