/*
 * A base landing screen with a profile header and option rows that open editing, preferences,
 * payments, friends or badges. Six boolean intent extras, each true when absent, decide which
 * option views and the barcode image are looked up; a disabled one stays null and gets no click
 * listener. onClick sends each click to an overridable hook by view id. The class is abstract, and
 * ProfileLandingView's callbacks are not implemented here, so a subclass must supply them.
 */
package com.prinevel.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.state.LoadingStateActivity;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;

public abstract class ProfileLandingActivity
    extends LoadingStateActivity<ProfileLandingView, ProfileLandingPresenter<ProfileLandingView>>
    implements View.OnClickListener, ProfileLandingView {

  /**
   * Intent extra keys. Passing false for one of them means the matching view is never looked up,
   * so it stays null.
   */
  public static final String SHOW_PROFILE = "profile";
  public static final String SHOW_PREFS = "preference";
  public static final String SHOW_FRIENDS = "friends";
  public static final String SHOW_BADGES = "badges";
  public static final String SHOW_BARCODE = "barcode";
  public static final String SHOW_PAYMENTS = "payments";

  protected TextView mTextViewName;
  protected TextView mTextViewEmail;
  protected ImageView mImageViewThumbnail;
  protected ImageView mImageViewBarcode;

  protected View mViewOptionProfile;
  protected View mViewOptionPreferences;
  protected View mViewOptionPayment;
  protected View mViewOptionFriends;
  protected View mViewOptionBadges;

  /**
   * Read once in onCreate from the launching intent.
   */
  private boolean showProfile;
  private boolean showPreferences;
  private boolean showPayments;
  private boolean showFriends;
  private boolean showBadges;
  private boolean showBarcode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    showProfile = intent.getBooleanExtra(SHOW_PROFILE, true);
    showPreferences = intent.getBooleanExtra(SHOW_PREFS, true);
    showFriends = intent.getBooleanExtra(SHOW_FRIENDS, true);
    showBadges = intent.getBooleanExtra(SHOW_BADGES, true);
    showBarcode = intent.getBooleanExtra(SHOW_BARCODE, true);
    showPayments = intent.getBooleanExtra(SHOW_PAYMENTS, true);

    // Views are looked up only after super.onCreate. Each option row is looked up only if its flag
    // is on.
    mViewOptionProfile = showProfile ? ViewUtils.findView(this, com.prinevel.profile.ProfileResources.ProfileIds.view_options_profile) : null;
    mViewOptionPreferences = showPreferences ? ViewUtils.findView(this, com.prinevel.profile.ProfileResources.ProfileIds.view_options_preferences) : null;
    mViewOptionPayment = showPayments ? ViewUtils.findView(this, com.prinevel.profile.ProfileResources.ProfileIds.view_options_payment) : null;
    mViewOptionFriends = showFriends ? ViewUtils.findView(this, com.prinevel.profile.ProfileResources.ProfileIds.view_options_friends) : null;
    mViewOptionBadges = showBadges ? ViewUtils.findView(this, com.prinevel.profile.ProfileResources.ProfileIds.view_options_badges) : null;
    mTextViewName = (TextView) ViewUtils.findView(this, com.prinevel.profile.ProfileResources.ProfileIds.text_view_name);
    mTextViewEmail = (TextView) ViewUtils.findView(this, com.prinevel.profile.ProfileResources.ProfileIds.text_view_email);
    // The thumbnail is looked up regardless of the flags and its content description is set at
    // once, so the layout must contain it.
    mImageViewThumbnail = (ImageView) ViewUtils.findView(this, com.prinevel.profile.ProfileResources.ProfileIds.image_view_profile);
    mImageViewThumbnail.setContentDescription(getString(com.prinevel.profile.ProfileResources.ProfileStrings.profile_image_description));
    mImageViewBarcode = showBarcode ? (ImageView) ViewUtils.findView(this, com.prinevel.profile.ProfileResources.ProfileIds.barcode_image_view) : null;

    // The toolbar is optional; when it is present, it becomes the action bar and shows the up
    // arrow.
    Toolbar toolbar = (Toolbar) findViewById(com.prinevel.profile.ProfileResources.ProfileIds.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }

    // Runs last so every option field has been assigned, or left null, before listeners are
    // attached.
    initializeContent();
  }

  @Override
  public int getContentLayoutId() {
    return com.prinevel.profile.ProfileResources.ProfileLayouts.stellar_activity_profile_landing;
  }

  protected void initializeContent() {
    // Each null check skips an option that was turned off by its extra.
    if (mViewOptionProfile != null) {
      mViewOptionProfile.setOnClickListener(this);
    }

    if (mViewOptionPreferences != null) {
      mViewOptionPreferences.setOnClickListener(this);
    }

    if (mViewOptionPayment != null) {
      mViewOptionPayment.setOnClickListener(this);
    }

    if (mViewOptionFriends != null) {
      mViewOptionFriends.setOnClickListener(this);
    }

    if (mViewOptionBadges != null) {
      mViewOptionBadges.setOnClickListener(this);
    }
  }

  protected void onOptionProfileClicked() {
    startActivity(new Intent().setAction(IntentActions.ProfileEditActions.getProfileEditAction(this)));
  }

  /**
   * Does nothing here; a subclass can override it to handle the friends row.
   */
  protected void onOptionFriendsClicked() {
  }

  protected void onOptionPreferenceClicked() {
    startActivity(new Intent().setAction(IntentActions.PreferenceActions.getPreferenceActivityAction(this)));
  }

  protected void onOptionPaymentClicked() {
    // Payments only shows a "not available" snackbar anchored to the payment row.
    MessageHelper.showSnackbar(mViewOptionPayment, getString(com.prinevel.profile.ProfileResources.ProfileStrings.not_available), false);
  }

  protected void onOptionBadgesClicked() {
    startActivity(new Intent().setAction(IntentActions.BadgesListActions.getBadgesListAction(this)));
  }

  @Override
  public void onClick(View view) {
    // Maps the clicked view id to its hook; an id with no branch here does nothing.
    int id = view.getId();
    
    if (id == com.prinevel.profile.ProfileResources.ProfileIds.view_options_friends) {
      onOptionFriendsClicked();
    } else if (id == com.prinevel.profile.ProfileResources.ProfileIds.view_options_payment) {
      onOptionPaymentClicked();
    } else if (id == com.prinevel.profile.ProfileResources.ProfileIds.view_options_preferences) {
      onOptionPreferenceClicked();
    } else if (id == com.prinevel.profile.ProfileResources.ProfileIds.view_options_profile) {
      onOptionProfileClicked();
    }
  }
}
