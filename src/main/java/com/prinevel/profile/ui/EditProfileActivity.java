/*
 * Hosts the profile edit fragment below an optional toolbar that offers up navigation. The
 * fragment is attached once and found again by tag after the activity is recreated. Back presses
 * are intercepted so that unsaved changes bring up a discard dialog before the screen closes.
 */
package com.prinevel.profile.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.prinevel.profile.ProfileResources;
import com.prinevel.uikit.activity.BaseActivity;
import com.prinevel.uikit.helper.MessageHelper;

public class EditProfileActivity extends BaseActivity {
    /**
     * The same tag is used to add the fragment and to look it up, so both calls must keep using
     * this one constant.
     */
    protected static final String PROFILE_EDIT_FRAGMENT_TAG = ProfileEditFragment.class.getSimpleName();
    public Toolbar toolbar;
    public ActionBar actionBar;
    public ProfileEditFragment mStellarProfileEditFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ProfileResources.ProfileLayouts.activity_stellar_profile_edit);
        toolbar = (Toolbar) findViewById(ProfileResources.ProfileIds.toolbar);
        // If the layout has no view with this id, action bar setup is skipped instead of failing.
        if (toolbar != null) {
            // set toolbar as action bar
            setSupportActionBar(toolbar);
            // support v7 Action bar
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        attachProfileFragment();
    }

    protected void attachProfileFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking up by tag first reuses the fragment the framework restores after a configuration
        // change. Adding a new one every time would put a second copy into the container.
        mStellarProfileEditFragment =
                (ProfileEditFragment) fragmentManager.findFragmentByTag(PROFILE_EDIT_FRAGMENT_TAG);
        if (mStellarProfileEditFragment == null) {
            mStellarProfileEditFragment = new ProfileEditFragment();
            FragmentTransaction transaction =
                    fragmentManager.beginTransaction();
            transaction.add(ProfileResources.ProfileIds.fragment_container, mStellarProfileEditFragment,
                    PROFILE_EDIT_FRAGMENT_TAG);
            transaction.commit();
        }
    }

    @Override
    public int getScreenName() {
        return ProfileResources.ProfileStrings.screen_new_profile;
    }

    @Override
    public void onBackPressed() {
        // With no fragment, or a fragment with no changes, back behaves as usual.
        if (mStellarProfileEditFragment != null) {
            if (mStellarProfileEditFragment.hasChanges()) {
                // Only the discard button has a listener, and it finishes the activity directly.
                // Cancel passes null, so it just closes the dialog and the user stays on the
                // screen.
                MessageHelper.showDialog(this, ProfileResources.ProfileStrings.empty, ProfileResources.ProfileStrings.discard_changes, ProfileResources.ProfileStrings.discard,
                                         ProfileResources.ProfileStrings.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                EditProfileActivity.this.finish();
                            }
                        }, null);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
