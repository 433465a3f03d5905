/*
 * Stores a membership-card banner image URI and a tier label in a private SharedPreferences file,
 * passes profile loading to StellarNewProfile, and builds a chooser for picking a banner from the
 * gallery or taking one with any installed camera app. Each result goes back to the attached
 * MembershipCardView through getView() callbacks: success or failure for the profile, the banner
 * and the label, plus onBannerSavingStarted with the file URI a camera will write to. saveData
 * writes both preferences together. The static clear method wipes the same file and needs no
 * presenter instance.
 */
package com.prinevel.profile.ui.membershipcard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.activity.BaseApplication;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MembershipCardPresenter<T extends MembershipCardView> extends LoadingPresenter<T> {

    /**
     * The constructor and clearStellarMembershipCardSettings both open this file name, so they
     * must stay equal for clearing to reach the stored banner and label.
     */
    private final static String MEMBERSHIP_CARD_SHARED_PREFERENCES = "membership_card_preferences";

    private final static String MEMBERSHIP_CARD_BANNER_PREFERENCE = "membership_card_banner";
    private final static String MEMBERSHIP_CARD_TIER_LABEL_PREFERENCE = "memberhip_card_tier_label";

    private final static String MC_BANNER_FILE_NAME = "MC_BANNER";
    private final static String PREFIX_IMAGE_FILE = "IMG_";
    private final static String JPG_FILE_FORMAT = ".jpg";

    private final static String TYPE_IMAGE = "image/*";

    /**
     * Opened once through the application context, so it does not depend on the lifetime of any
     * fragment.
     */
    protected SharedPreferences mPreferences;

    public MembershipCardPresenter() {
        mPreferences = BaseApplication.getInstance().getSharedPreferences(MEMBERSHIP_CARD_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public void loadData() {
        StellarNewProfile.getProfile(mProfileReceivedListener);
    }

    public void loadBanner() {
        // A missing key and a stored empty string both read as "", so both go to the failure
        // callback; after the banner is removed and saved, this reports no banner.
        String uri = mPreferences.getString(MEMBERSHIP_CARD_BANNER_PREFERENCE, "");
        boolean hasBanner = !TextUtils.isEmpty(uri);
        if (hasBanner) {
            getView().onBannerReceivedSuccess(uri);
        } else {
            getView().onBannerReceivedFailure();
        }
    }

    public void loadTierLabel() {
        // As with the banner, an empty or absent label is a failure, and the view then falls back
        // to its default label text.
        String label = mPreferences.getString(MEMBERSHIP_CARD_TIER_LABEL_PREFERENCE, "");
        boolean hasLabel = !TextUtils.isEmpty(label);
        if (hasLabel) {
            getView().onTierLabelReceivedSuccess(label);
        } else {
            getView().onTierLabelReceivedFailure();
        }
    }

    /**
     * Both keys go into one editor, so one commit writes banner and label together, and commit
     * blocks until the write finishes; an empty uri here later reads back as no banner.
     */
    public void saveData(String uri, String label) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(MEMBERSHIP_CARD_BANNER_PREFERENCE, uri);
        editor.putString(MEMBERSHIP_CARD_TIER_LABEL_PREFERENCE, label);
        editor.commit();
    }

    /**
     * Built when the presenter is created and passed to StellarNewProfile by loadData, so each
     * profile result goes straight to the current view.
     */
    protected StellarNewProfile.ProfileReceivedListener mProfileReceivedListener
            = new StellarNewProfile.ProfileReceivedListener() {
        @Override
        public void failure(String error) {
            getView().onProfileReceivedFailure(error);
        }

        @Override
        public void success(StellarNewProfile.Model.Profile profile) {
            getView().onProfileReceivedSuccess(profile);
        }
    };

    /**
     * The int is the request code that comes back to the fragment's onActivityResult, so the
     * caller must match it there.
     */
    public void savePhoto(Fragment fragment, int i) {
        // A folder under the public DCIM directory; the mkdirs result is ignored, and it returns
        // false when the folder already exists.
        File mDirIm = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) +
                File.separator + MC_BANNER_FILE_NAME + File.separator);

        mDirIm.mkdirs();

        // "IMG_" plus the current time in milliseconds plus ".jpg", so each call names a new file.
        final String fileName = PREFIX_IMAGE_FILE + System.currentTimeMillis() + JPG_FILE_FORMAT;

        Uri outputFileUri = Uri.fromFile(new File(mDirIm, fileName));

        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        List<ResolveInfo> listCam = BaseApplication.getInstance().getPackageManager()
                .queryIntentActivities(captureIntent, 0);

        // Builds one explicit intent per camera activity. Each carries EXTRA_OUTPUT with the same
        // file URI, so whichever camera the user picks writes to that file. With no camera apps
        // the list is empty and only the gallery is offered.
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            cameraIntents.add(intent);
        }

        // The gallery GET_CONTENT intent is the chooser's main intent; the camera intents are
        // added as EXTRA_INITIAL_INTENTS so they appear next to it.
        final Intent galleryIntent = new Intent();

        galleryIntent.setType(TYPE_IMAGE);

        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        final Intent chooserIntent = Intent.createChooser(galleryIntent,
                fragment.getResources().getString(ProfileResources.ProfileStrings.select_source));

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        fragment.startActivityForResult(chooserIntent, i);

        // The view gets the planned camera file URI before any result, because a camera that
        // writes to EXTRA_OUTPUT may return no URI of its own.
        getView().onBannerSavingStarted(outputFileUri.toString());
    }

    /**
     * Clears every key in the membership-card preferences file, not only banner and label, and
     * commits synchronously.
     */
    public static void clearStellarMembershipCardSettings(Context context) {
        context.getSharedPreferences(MEMBERSHIP_CARD_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .edit().clear().commit();
    }
}
