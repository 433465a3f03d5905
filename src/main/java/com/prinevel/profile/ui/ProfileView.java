package com.prinevel.profile.ui;

import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.architecture.refresh.BaseView;

import java.util.List;

/**
 * Callbacks for a profile screen: the profile arrives together with its field metadata, or the
 * download fails.
 */
public interface ProfileView extends BaseView {
  void onProfileDownloadSuccess(StellarNewProfile.Model.Profile profile, List<StellarNewProfile.Model.Datum> data);
  void onProfileDownloadFailure(String message);
}
