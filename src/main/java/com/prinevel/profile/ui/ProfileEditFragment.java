/*
 * Lets the user edit their profile fields and avatar, then saves them in two steps. onCreateView
 * collects the field views and adds the permission helper fragment. Once the presenter delivers
 * the profile, onProfileDownloadSuccess fills the fields and sets isProfileDownloadComplete, which
 * hasChanges needs before it reports anything. Tapping the avatar asks for camera and storage
 * permission; if granted, an image chooser opens, and onActivityResult turns the chosen image into
 * a file URI held as the pending avatar. Save sends only the changed fields; after the profile
 * update succeeds, the pending avatar is uploaded, or if there is none, the success path runs at
 * once.
 */
package com.prinevel.profile.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.profile.ui.views.ProfileFieldView;
import com.prinevel.profile.ui.views.ProfileFieldViewHelper;
import com.prinevel.profile.ui.views.StellarCountryEditText;
import com.prinevel.profile.ui.views.StellarProfileAvatarView;
import com.prinevel.profile.ui.views.StellarStateEditText;
import com.prinevel.uikit.architecture.refresh.BaseFragment;
import com.prinevel.uikit.helper.AttachmentHelper;
import com.prinevel.uikit.helper.ContactHelper;
import com.prinevel.uikit.helper.FileUtils;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.helper.permission.StoragePermissionFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;

public class ProfileEditFragment extends BaseFragment<ProfileEditView, ProfileEditPresenter<ProfileEditView>>
    implements ProfileEditView, StoragePermissionFragment.StoragePermissionCallback {
  /**
   * Request code for the image chooser started in onCameraStorageGranted; onActivityResult ignores
   * results with any other code.
   */
  private final int SELECT_PHOTO = 1001;

  protected List<ProfileFieldView> mProfileFieldViewList;
  protected ProgressDialog mUpdateProgressDialog;
  protected Context mContext;
  protected StellarProfileAvatarView mAvatarView;
  /**
   * Stays false until the first profile download succeeds, so a save tapped before the data
   * arrives gets the "no changes" toast instead of an update.
   */
  protected boolean isProfileDownloadComplete;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mContext = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    setHasOptionsMenu(true);
    // The list follows the ids from getProfileFieldViewIds, so a subclass override changes which
    // fields are filled and compared.
    mProfileFieldViewList = ProfileFieldViewHelper.findProfileFieldViews(view, getProfileFieldViewIds());
    mAvatarView = (StellarProfileAvatarView) view.findViewById(ProfileResources.ProfileIds.avatar_view);
    // Hides the swipe-refresh layout inherited from BaseFragment, so this screen offers no
    // pull-to-refresh.
    mSwipeRefreshLayout.setVisibility(View.GONE);

    // Runs here so the permission helper exists before the avatar click listener calls it.
    initCameraStorageHelper();

    return view;
  }

  @Override
  public int getScreenName() {
    return ProfileResources.ProfileStrings.screen_new_profile;
  }

  @Override
  protected int getContentLayoutId() {
    return ProfileResources.ProfileLayouts.stellar_fragment_profile_edit;
  }

  /**
   * Overridable: every id listed here must resolve to a profile field view in the layout from
   * getContentLayoutId, because all of them are handed to ProfileFieldViewHelper.
   */
  protected int [] getProfileFieldViewIds() {
    return new int[] {
        ProfileResources.ProfileIds.email_edit_text, ProfileResources.ProfileIds.first_name_edit_text,
        ProfileResources.ProfileIds.last_name_edit_text, ProfileResources.ProfileIds.member_since_edit_text,
        ProfileResources.ProfileIds.member_id_edit_text, ProfileResources.ProfileIds.current_tier_edit_text,
        ProfileResources.ProfileIds.about_me_edit_text, ProfileResources.ProfileIds.birthdate_edit_text,
        ProfileResources.ProfileIds.mobile_phone_edit_text, ProfileResources.ProfileIds.gender_edit_text,
        ProfileResources.ProfileIds.facebook_profile_edit_text, ProfileResources.ProfileIds.instagram_profile_edit_text,
        ProfileResources.ProfileIds.twitter_profile_edit_text, ProfileResources.ProfileIds.mailing_street_edit_text,
        ProfileResources.ProfileIds.mailing_city_edit_text, ProfileResources.ProfileIds.mailing_state_edit_text,
        ProfileResources.ProfileIds.mailing_postal_code_edit_text, ProfileResources.ProfileIds.mailing_country_edit_text,
        ProfileResources.ProfileIds.email_boolean_view, ProfileResources.ProfileIds.e_statements_boolean_view,
        ProfileResources.ProfileIds.mail_offers_boolean_view, ProfileResources.ProfileIds.mobile_app_boolean_view,
        ProfileResources.ProfileIds.sms_boolean_view, ProfileResources.ProfileIds.receive_newsfeed_like_boolean_view,
        ProfileResources.ProfileIds.receive_newsfeed_comment_boolean_view, ProfileResources.ProfileIds.receive_winning_number_emails,
        ProfileResources.ProfileIds.mailing_street_2_edit_text
    };
  }

  @Override
  protected ProfileEditPresenter createPresenter() {
    return new ProfileEditPresenter();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(ProfileResources.ProfileMenus.stellar_menu_profile, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Save starts the update chain; home is handled as a back press and consumes the event.
    if (id == ProfileResources.ProfileIds.save) {
      updateProfile();
    } else if (id == android.R.id.home) {
      getActivity().onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onProfileDownloadSuccess(StellarNewProfile.Model.Profile profile, List<StellarNewProfile.Model.Datum> transactionList) {
    showProgress(false);
    ProfileFieldViewHelper.populateProfileFieldViews(profile, transactionList, mProfileFieldViewList);
    // Clears any pending avatar, so after a refresh the avatar no longer counts as a change in
    // hasChanges.
    mAvatarView.setAvatarUri(null);
    mAvatarView.initialize(profile, mChangeImageOnClickListener);
    isProfileDownloadComplete = true;
    // Stores the downloaded mobile number and email through ContactHelper after every successful
    // download.
    ContactHelper.setMobile(mContext, profile.getMobilePhone());
    ContactHelper.setEmail(mContext, profile.getEmail());
  }

  @Override
  public void onProfileDownloadFailure(String message) {
    showProgress(false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a RESULT_OK result for SELECT_PHOTO is handled; a cancelled pick leaves the pending
    // avatar unchanged.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == SELECT_PHOTO) {
        String[] filePaths = null;
        if (data != null) {
          filePaths = new String[1];
          // Tries three sources in turn: the MediaStore path of the returned URI, then a bitmap in
          // the "data" extra saved to disk, then the attachment path AttachmentHelper has saved.
          Uri selectedImageUri = data.getData();
          if (null != selectedImageUri) {
            filePaths[0] = getPath(selectedImageUri);
          } else {
            Bundle extras = data.getExtras();
            Bitmap myImage = null;
            if (null != extras) {
              myImage = (Bitmap) extras.get("data");
            }
            // When the extras or the bitmap are missing, compress throws inside savebitmap, which
            // catches it and returns null, so the saved-attachment fallback below is used.
            File file = savebitmap(myImage);
            filePaths[0] = (null != file) ? file.getAbsolutePath() : null;
          }
          if (filePaths[0] == null) {
            filePaths[0] = AttachmentHelper.getSavedAttachment(mContext);
          }
        } else {
          // With no result intent at all, the saved attachment path is the only source.
          filePaths = new String[] {
              AttachmentHelper.getSavedAttachment(mContext)
          };
        }

        // The resolved path becomes the pending avatar URI, which hasChanges and
        // onProfileUpdateSuccess read later.
        Uri imageUri = Uri.fromFile(new File(filePaths[0]));
        mAvatarView.setAvatarUri(imageUri);
      }
    }
  }

  @Override
  public void onProfileUpdateSuccess() {
    // The avatar upload starts only after the field update succeeds; a failed field update never
    // uploads the image.
    updateAvatar(mAvatarView.getAvatarUri());
  }

  @Override
  public void onProfileUpdateFailure(String message) {
    showProgress(false);
    MessageHelper.showDialog(getActivity(), getString(ProfileResources.ProfileStrings.blank_space), message, true);
  }

  @Override
  public void onAvatarUpdateSuccess() {
    MessageHelper.showToast(mContext, getString(ProfileResources.ProfileStrings.message_update_profile_successful), false);
    // The progress dialog is not hidden here; it is hidden by onProfileDownloadSuccess or
    // onProfileDownloadFailure.
    getPresenter().refreshData();
    // Clears the pending avatar so the same image is not counted as a change or uploaded again.
    if (mAvatarView.getAvatarUri() != null) {
      mAvatarView.setAvatarUri(null);
    }
  }

  @Override
  public void onAvatarUpdateFailure(String message) {
    // Avatar failures reuse the field-failure path: the progress dialog is hidden and the message
    // is shown in a dialog.
    onProfileUpdateFailure(message);
  }

  /**
   * The dialog is created on first use and reused after that. It cannot be cancelled, so the user
   * cannot dismiss it while an update is running. hide keeps the instance so it can be shown
   * again.
   */
  protected void showProgress(boolean show) {
    if (mUpdateProgressDialog == null) {
      mUpdateProgressDialog = new ProgressDialog(mContext);
      mUpdateProgressDialog.setMessage(getString(ProfileResources.ProfileStrings.update_profile_progress));
      mUpdateProgressDialog.setCancelable(false);
    }
    
    if (show) {
      mUpdateProgressDialog.show();
    } else {
      mUpdateProgressDialog.hide();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  private void updateProfile() {
    // hasChanges computes the change map once, and the update call computes it again, so both use
    // the same US/CA flag from the current views.
    if (hasChanges()) {
      showProgress(true);
      ((ProfileEditPresenter)getPresenter()).updateProfile(
          ProfileFieldViewHelper.getProfileFieldViewChanges(getActivity().getApplicationContext(), mProfileFieldViewList, isMailingCountryUSorCA()));
    } else {
      MessageHelper.showToast(getActivity(), getString(ProfileResources.ProfileStrings.message_update_profile_no_changes), false);
    }
  }

  /**
   * Returns true only after a download, and only if the helper finds at least one changed field or
   * an avatar is pending. For example, with no edited fields and a picked image, changes.size() is
   * 0 but imageUri is non-null, so the result is true.
   */
  public boolean hasChanges() {
    if (isProfileDownloadComplete) {
      Map<String, String> changes = ProfileFieldViewHelper
          .getProfileFieldViewChanges(getActivity().getApplicationContext(), mProfileFieldViewList, isMailingCountryUSorCA());
      Uri imageUri = mAvatarView.getAvatarUri();
      if (changes.size() > 0 || imageUri != null) {//the avatar is not part of the field changes
        return true;
      }
    }

    return false;
  }

  /**
   * True only when both views are found, the state field is in EDIT_TEXT mode and the country code
   * is exactly "US" or "CA". For example, country "CA" with the state in another mode gives false.
   * The flag is passed to ProfileFieldViewHelper when it builds the change map.
   */
  private boolean isMailingCountryUSorCA() {
    StellarCountryEditText mailingCountry = (StellarCountryEditText) ViewUtils.findView(getActivity(),
        ProfileResources.ProfileIds.mailing_country_edit_text);
    StellarStateEditText mailingState = (StellarStateEditText) ViewUtils.findView(getActivity(),
        ProfileResources.ProfileIds.mailing_state_edit_text);
    if (mailingCountry != null && mailingState != null) {
      if (StellarStateEditText.MODE.EDIT_TEXT.equals(mailingState.getMode())){
        return mailingCountry.getCountryCode().equals("US") ||
            mailingCountry.getCountryCode().equals("CA");
      }
    }
    return false;
  }

  /**
   * Writes the bitmap as a JPEG at quality 85 to Pictures/Attachments/IMG_<current millis>.jpg in
   * public external storage, creating the folder if needed. On any exception, it closes the
   * stream, deletes the partial file and returns null.
   */
  private File savebitmap(Bitmap bmp) {
    File imageFile = null;
    FileOutputStream fos = null;
    try {
      String extr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator
          + String.format("%s", "Attachments") + File.separator;
      File dir = new File(extr);
      dir.mkdirs();
      String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
      imageFile = new File(dir, fileName);

      fos = new FileOutputStream(imageFile);

      bmp.compress(Bitmap.CompressFormat.JPEG, 85, fos);
      fos.flush();
      fos.close();
    } catch (Exception e) {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException ignored) {
        }
      }
      if (imageFile != null)
        imageFile.delete();
      imageFile = null;
    }

    return imageFile;
  }

  /**
   * Looks up the file path in the MediaStore DATA column for the URI. It returns null when the
   * cursor is null or empty, or when the column is missing, because getColumnIndexOrThrow then
   * throws IllegalArgumentException.
   */
  private String getPath(Uri uri) {
    String[] projection = { MediaStore.Images.Media.DATA };
    String imagePath = null;
    Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
    getActivity().startManagingCursor(cursor);

    try {
      if (cursor != null) {
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (cursor.moveToFirst()) {
          imagePath = cursor.getString(column_index);
        }
      }
    } catch (IllegalArgumentException ex) {
      ex.printStackTrace();
    }

    return imagePath;
  }

  /**
   * A child fragment added under a tag in initCameraStorageHelper; it reports back through
   * onCameraStorageGranted and onCameraStorageDenied.
   */
  protected StoragePermissionFragment mCameraStoragePermissionHelper;

  private void initCameraStorageHelper() {
    // Looks the fragment up by tag first, so if the child fragment manager has restored it after
    // recreation, that instance is reused instead of a second one being added.
    mCameraStoragePermissionHelper= (StoragePermissionFragment) getChildFragmentManager()
        .findFragmentByTag("StoragePermissionHelper");
    if (null == mCameraStoragePermissionHelper) {
      mCameraStoragePermissionHelper = new StoragePermissionFragment();
      getChildFragmentManager().beginTransaction()
          .add(mCameraStoragePermissionHelper, "StoragePermissionHelper")
          .commit();
    }
  }

  @Override
  public void onCameraStorageGranted() {
    // The chooser result comes back to onActivityResult under SELECT_PHOTO.
    startActivityForResult(AttachmentHelper.createImageChooser(mContext), SELECT_PHOTO);
  }

  @Override
  public void onCameraStorageDenied() {
    // The dialog has an empty title and shows the helper's own denial message.
    MessageHelper.showDialog(
        getActivity(),
        "",
        mCameraStoragePermissionHelper.getDeniedMessage());
  }

  /**
   * Handed to the avatar view in onProfileDownloadSuccess; a click only requests permission, and
   * the chooser opens once it is granted.
   */
  public View.OnClickListener mChangeImageOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      mCameraStoragePermissionHelper.requestCameraStoragePermission();
    }
  };

  /**
   * Loads the picked image as a bitmap through StellarGlideHelper, with a target given 160 by 160.
   * It saves the bitmap with FileUtils and uploads it as an image/png TypedFile. A null URI skips
   * the upload and goes straight to onAvatarUpdateSuccess.
   */
  private void updateAvatar(Uri imageUri) {
    if (imageUri != null) {
      StellarGlideHelper.load(getActivity(), StellarGlideHelper.ImageType.BITMAP)
          .load(imageUri).into(new StellarGlideHelper.BitmapTarget(new StellarGlideHelper.ImageLoadListener() {
            @Override public void onResourceReady(Bitmap bitmap) {
              TypedFile avatarFile = new TypedFile("image/png", FileUtils.saveBitmap(getActivity(), bitmap));
              ((ProfileEditPresenter) getPresenter()).updateAvatar(avatarFile);
            }

            @Override public void onLoadFailed() {

            }

            @Override public void onResourceReady() {

            }
          }, 160, 160));
    } else {
      onAvatarUpdateSuccess();
    }
  }
}
