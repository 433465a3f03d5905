/*
 * Sends profile-field and avatar updates to StellarNewProfile and turns each result into the
 * matching ProfileEditView callback. Each failure listener stores its text in mErrorMessage, and
 * the finish method hands that text to the view, then resets it after every outcome.
 */
package com.prinevel.profile.ui;

import com.prinevel.profile.core.StellarNewProfile;

import java.util.Map;

import retrofit.mime.TypedFile;

public class ProfileEditPresenter<T extends ProfileEditView> extends ProfilePresenter<T> {
  /**
   * Shared by both listeners; it holds the failure text only between a failure callback and the
   * finish method that passes it on.
   */
  protected String mErrorMessage;

  private StellarNewProfile.UpdateProfileSuccessListener mUpdateProfileSuccessListener
      = new StellarNewProfile.UpdateProfileSuccessListener() {

    @Override
    public void failure(String errorMessage) {
      mErrorMessage = errorMessage;
      onFinishUpdateProfile(false);
    }

    @Override
    public void success(StellarNewProfile.Model.MemberAttributes attributes) {
      onFinishUpdateProfile(true);
    }
  };

  private StellarNewProfile.UpdateAvatarSuccessListener mUpdateAvatarSuccessListener
      = new StellarNewProfile.UpdateAvatarSuccessListener() {

    @Override
    public void failure(String errorMessage) {
      mErrorMessage = errorMessage;
      onFinishUpdateAvatar(false);
    }

    @Override
    public void success(StellarNewProfile.Model.Success success) {
      onFinishUpdateAvatar(true);
    }
  };

  public void updateAvatar(TypedFile avatarFile) {
    // The upload result arrives in mUpdateAvatarSuccessListener, which calls onFinishUpdateAvatar.
    StellarNewProfile.updateAvatar(avatarFile, mUpdateAvatarSuccessListener);
  }

  public void updateProfile(Map<String, String> data) {
    // The map holds only the changed fields computed by the fragment; the result arrives in
    // mUpdateProfileSuccessListener.
    StellarNewProfile.updateProfile(data, mUpdateProfileSuccessListener);
  }

  private void onFinishUpdateProfile(boolean success) {
    if (success) {
      getView().onProfileUpdateSuccess();
    } else {
      getView().onProfileUpdateFailure(mErrorMessage);
    }
    mErrorMessage = "";
  }

  private void onFinishUpdateAvatar(boolean success) {
    if (success) {
      getView().onAvatarUpdateSuccess();
    } else {
      getView().onAvatarUpdateFailure(mErrorMessage);
    }
    mErrorMessage = "";
  }
}
