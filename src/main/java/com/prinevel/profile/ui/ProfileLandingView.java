/*
 * Landing-screen callbacks for header data, Facebook connect errors and profile load failures;
 * DataView supplies the showContent and showError that the presenter calls.
 */
package com.prinevel.profile.ui;

import com.prinevel.uikit.architecture.state.DataView;

public interface ProfileLandingView extends DataView {
  void setProfile(String fullName, String avatarUrl, String email, String memberId);
  void onFacebookConnectError(String message);
  void onProfileDownloadFailure(String message);
}
