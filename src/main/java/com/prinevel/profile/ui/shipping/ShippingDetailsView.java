/*
 * Callbacks the shipping presenter uses to hand profile download results and profile update
 * results back to the screen.
 */
package com.prinevel.profile.ui.shipping;

import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.architecture.state.DataView;

import java.util.List;

public interface ShippingDetailsView extends DataView {

    void onProfileDownloadFailure(String error);

    void onProfileDownloadSuccess(StellarNewProfile.Model.Profile profile, List<StellarNewProfile.Model.Datum> meta);

    void onProfileUpdatedSuccess();

    void onProfileUpdatedFailure(String message);

}
