/*
 * View callbacks that report whether the profile-field update and the avatar upload succeeded,
 * added on top of ProfileView.
 */
package com.prinevel.profile.ui;

public interface ProfileEditView extends ProfileView {
  void onProfileUpdateSuccess();
  void onProfileUpdateFailure(String message);
  void onAvatarUpdateSuccess();
  void onAvatarUpdateFailure(String message);
}
