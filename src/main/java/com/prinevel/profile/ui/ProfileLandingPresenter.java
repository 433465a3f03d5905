/*
 * Loads the profile for the landing view and handles connecting a Facebook token. loadData fetches
 * the profile only while showProfile is true. On success it formats the full name as first and
 * last name joined by a space, for example "A" and "B" give "A B", passes it to setProfile with
 * the avatar URL, email and member id, then shows the content. On failure it shows the error state
 * and forwards the message.
 */
package com.prinevel.profile.ui;

import com.facebook.login.LoginManager;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileLandingPresenter<T extends ProfileLandingView> extends LoadingPresenter<T> {
  private static final String MAIN_LEADERBOARD = "main_leaderboard";
  private static final String FULL_NAME_FORMAT = "%s %s";

  /**
   * Each flag starts true and can be changed through its setter.
   */
  private boolean showProfile = true;
  private boolean showFriends = true;
  private boolean showBadges = true;

  /**
   * On failure, logs out of the Facebook SDK's LoginManager and then reports the error message to
   * the view.
   */
  private Callback<StellarNewProfile.Model.ConnectStatus> mConnectCallback =
      new Callback<StellarNewProfile.Model.ConnectStatus>() {
    @Override
    public void success(StellarNewProfile.Model.ConnectStatus status, Response response) {
      if (status.getSuccess()) {
      }
    }

    @Override
    public void failure(RetrofitError error) {
      LoginManager.getInstance().logOut();
      getView().onFacebookConnectError(error.getMessage());
    }
  };

  private StellarNewProfile.ProfileReceivedListener mProfileReceiver = new StellarNewProfile.ProfileReceivedListener() {
    @Override
    public void failure(String message) {
      // Shows the error state first, then passes the message to the view's own handler.
      getView().showError();
      getView().onProfileDownloadFailure(message);
    }

    @Override
    public void success(StellarNewProfile.Model.Profile profile) {
      getView().setProfile(String.format(FULL_NAME_FORMAT, profile.getFirstName(), profile.getLastName()),
          profile.getAvatarUrl(), profile.getEmail(), profile.getMemberId());

      getView().showContent();
    }
  };

  public ProfileLandingPresenter() {
  }

  public boolean isShowProfile() {
    return showProfile;
  }

  public void setShowProfile(boolean showProfile) {
    this.showProfile = showProfile;
  }

  public boolean isShowFriends() {
    return showFriends;
  }

  public void setShowFriends(boolean showFriends) {
    this.showFriends = showFriends;
  }

  public boolean isShowBadges() {
    return showBadges;
  }

  public void setShowBadges(boolean showBadges) {
    this.showBadges = showBadges;
  }

  @Override
  public void loadData() {
    // When showProfile is false, loadData fetches nothing.
    if (showProfile) {
      StellarNewProfile.refreshProfile(mProfileReceiver);
    }
  }

  public void connectToFacebook(String token) {
    StellarNewProfile.connectToFacebook(token, mConnectCallback);
  }
}
