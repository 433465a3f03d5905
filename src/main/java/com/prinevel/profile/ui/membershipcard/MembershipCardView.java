/*
 * Callbacks the membership-card presenter drives: success and failure pairs for the profile, the
 * banner URI and the tier label, plus the URI a camera capture will be written to.
 */
package com.prinevel.profile.ui.membershipcard;

import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.architecture.state.DataView;

public interface MembershipCardView extends DataView {

    void onProfileReceivedSuccess(StellarNewProfile.Model.Profile profile);
    void onProfileReceivedFailure(String error);

    void onBannerReceivedFailure();
    void onBannerReceivedSuccess(String uri);

    void onTierLabelReceivedFailure();
    void onTierLabelReceivedSuccess(String label);

    void onBannerSavingStarted(String uri);
}
