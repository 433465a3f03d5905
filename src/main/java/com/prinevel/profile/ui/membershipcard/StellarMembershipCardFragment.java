/*
 * Shows a membership card (banner image, member id with a generated QR code, tier text) in view
 * mode, or lets the user change the banner and tier label in edit mode; an int extra on the
 * hosting activity's intent picks the mode. After view creation it asks the presenter for the
 * stored banner and label. In view mode the screen is drawn only once onProfileReceivedSuccess
 * calls showContent, while edit mode calls showContent at once and does not need the profile.
 * showContent binds views, reads resources and refreshes every widget, so the update helpers check
 * views for null when presenter callbacks arrive first. Banner changes go through the presenter's
 * chooser and return in onActivityResult; the save menu item stores banner URI and label and
 * closes the activity.
 */
package com.prinevel.profile.ui.membershipcard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.architecture.state.LoadingStateFragment;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.helper.BarcodeGenerator;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.dialog.EditLabelDialogFragment;

public class StellarMembershipCardFragment extends LoadingStateFragment<MembershipCardView, MembershipCardPresenter<MembershipCardView>>
        implements MembershipCardView, AnalyticsManager.ScreenNameProvider {

    /**
     * Expected values are VIEW_MODE or EDIT_MODE; any other value acts as view mode, since
     * isEditMode tests only for EDIT_MODE.
     */
    public static final String MEMBERSHIP_CARD_MODE_EXTRA = "membership_card_mode";

    public static final int VIEW_MODE = 1;
    public static final int EDIT_MODE = 2;

    protected View mBannerContainer;
    protected TextView mBannerLabel;
    protected ImageView mBannerImage;
    protected ImageView mQrCode;
    protected View mQrCodeLabel;
    protected TextView mMemberId;
    protected TextView mTierText;
    protected View mTierContainer;
    protected View mTierEditLabel;

    private int mMode = VIEW_MODE;

    /**
     * Passed to the presenter's savePhoto and matched in onActivityResult to recognise the
     * chooser's result.
     */
    private static int SELECT_PICTURE_REQUEST_CODE = 195;

    protected View mView;

    protected StellarNewProfile.Model.Profile mProfile;
    /**
     * The banner shown on screen, which may differ from the stored one until Save is pressed.
     */
    private String mBannerUri;
    /**
     * Camera file URI set while the chooser is open and cleared once its result arrives.
     */
    private String mTempBannerUri;
    /**
     * Decides whether a click on the banner label offers removal or opens the chooser.
     */
    private boolean mHasBanner;

    /**
     * When empty, updateTierText replaces it with mOriginalTierLabel, so after any display it
     * holds either the user's label or the default.
     */
    private String mTierLabel;
    private String mMemberIdLabel;
    private String mOriginalTierLabel;
    private String mEditLabelDialogTitle;

    private int mQrCodeWidth;
    private int mQrCodeHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity().getIntent() != null) {
            // getIntExtra falls back to VIEW_MODE when the extra is absent.
            mMode = getActivity().getIntent().getIntExtra(MEMBERSHIP_CARD_MODE_EXTRA, VIEW_MODE);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mView = view;

        // Edit mode draws at once; in view mode drawing waits for the profile, which is why a
        // profile failure is ignored in edit mode.
        if (EDIT_MODE == mMode) {
            showContent();
        }

        // In view mode these usually run before showContent, while the views are still null; the
        // callbacks then only store the values, and showContent draws them later.
        getPresenter().loadBanner();
        getPresenter().loadTierLabel();
    }

    @Override public void showContent() {
        // Views must be bound and resource values read before updateContent uses both; every call
        // binds the views again.
        initViews(mView);
        initValues();
        updateContent();

        super.showContent();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(ProfileResources.ProfileMenus.stellar_menu_membership_card, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The save item is shown only in edit mode.
        if (!isEditMode()) {
            menu.findItem(ProfileResources.ProfileIds.action_save).setVisible(false);
        } else {
            menu.findItem(ProfileResources.ProfileIds.action_save).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        if (item.getItemId() == ProfileResources.ProfileIds.action_save) {
            // Stores whatever is on screen. If the user cleared the label, updateTierText has
            // already swapped in the default text, so that default is what gets saved.
            getPresenter().saveData(mBannerUri, mTierLabel);
            getActivity().finish();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override protected int getContentLayoutId() {
        return ProfileResources.ProfileLayouts.stellar_fragment_membership_card;
    }

    @Override protected MembershipCardPresenter createPresenter() {
        return new MembershipCardPresenter();
    }

    @Override
    public void onProfileReceivedSuccess(StellarNewProfile.Model.Profile profile) {
        mProfile = profile;
        showContent();
    }

    @Override
    public void onProfileReceivedFailure(String error) {
        // Only view mode shows the error state and a dialog whose OK button closes the activity;
        // edit mode carries on without the profile.
        if (EDIT_MODE != mMode) {
            showError();
            MessageHelper.showDialog(getActivity(),
                    ProfileResources.ProfileStrings.profile_not_available_dialog_title,
                    ProfileResources.ProfileStrings.profile_not_available_dialog_message,
                    ProfileResources.ProfileStrings.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }, true);
        }
    }

    @Override
    public void onBannerReceivedFailure() {
        mBannerUri = null;
        mHasBanner = false;
        updateBanner();
    }

    @Override
    public void onBannerReceivedSuccess(String uri) {
        mBannerUri = uri;
        // The presenter calls this only for a non-empty URI, so this normally sets true.
        mHasBanner = !TextUtils.isEmpty(mBannerUri);
        updateBanner();
    }

    @Override
    public void onTierLabelReceivedFailure() {
        // mTierLabel stays as it was, and updateTierText fills in the default when it is empty.
        updateTierText();
    }

    @Override
    public void onTierLabelReceivedSuccess(String label) {
        mTierLabel = label;
        updateTierText();
    }

    @Override
    public void onBannerSavingStarted(String uri) {
        mTempBannerUri = uri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // Picks the banner URI from the result. A null intent or the capture action means camera,
        // so the stored camera file URI is used. A gallery result without data falls back to that
        // URI, or to "" (no banner) if there is none. Otherwise the returned data URI is used. For
        // example, a camera returning RESULT_OK with a null intent gives the DCIM file URI passed
        // to onBannerSavingStarted.
        if (requestCode == SELECT_PICTURE_REQUEST_CODE) {
            if (Activity.RESULT_OK == resultCode) {

                String uri;

                // check if is gallery or camera
                if (resultIntent == null || MediaStore.ACTION_IMAGE_CAPTURE.equals(resultIntent.getAction())) {
                    // should be camera
                    uri = mTempBannerUri;
                }
                // not camera
                else {
                    if (resultIntent.getData() == null) {
                        // fallback when the uri extra is not given by the gallery option
                        if (null != mTempBannerUri) {
                            // fallback
                            uri = mTempBannerUri;
                            Log.d("PhotoResponse", "NULL Intent Data, using the previous URI instead.");
                        } else {
                            Log.e("PhotoResponse", "NULL Intent Data!!");
                            uri = "";
                        }
                    }
                    // gallery or file
                    else {
                        uri = resultIntent.getData().toString();
                    }
                }

                onBannerSaved(uri);
            }
            // Cleared for every result with this request code, including a cancel, which leaves
            // the current banner unchanged.
            mTempBannerUri = null;
        }
    }

    @Override
    public int getScreenName() {
        return ProfileResources.ProfileStrings.screen_membership_card;
    }

    /**
     * Generation is asynchronous, so the null check covers a result arriving while the QR view is
     * not bound.
     */
    protected BarcodeGenerator.BarcodeCallback mBarcodeGeneratedListener = new BarcodeGenerator.BarcodeCallback() {
        @Override
        public void onBarcodeGenerated(Bitmap bitmap) {
            if (mQrCode != null) {
                mQrCode.setImageBitmap(bitmap);
            }
        }
    };

    protected View.OnClickListener mBannerUpdater = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With a banner, a confirm dialog's yes answer clears it only on screen; it is stored
            // only when Save is pressed. Without a banner, the presenter's chooser opens.
            if (mHasBanner) {
                MessageHelper.showDialog(getActivity(), "",
                        getString(ProfileResources.ProfileStrings.membership_card_remove_banner_message),
                        getString(ProfileResources.ProfileStrings.yes),
                        getString(ProfileResources.ProfileStrings.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBannerSaved("");
                            }
                        }, null);
            } else {
                getPresenter().savePhoto(StellarMembershipCardFragment.this,
                        SELECT_PICTURE_REQUEST_CODE);
            }
        }
    };

    protected View.OnClickListener mTierUpdater = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog opens filled with the current label and uses the title as its fragment
            // tag; the edited label comes back through mOnLabelEditedListener.
            EditLabelDialogFragment dialog = EditLabelDialogFragment.newInstance(mEditLabelDialogTitle, mTierLabel);
            dialog.setListener(mOnLabelEditedListener);
            dialog.show(getActivity().getSupportFragmentManager(), mEditLabelDialogTitle);
        }
    };

    protected EditLabelDialogFragment.EditLabelListener mOnLabelEditedListener = new EditLabelDialogFragment.EditLabelListener() {
        @Override
        public void onLabelEdited(String newLabel) {
            // Only memory and the text view change here; the label is stored on Save.
            mTierLabel = newLabel;
            updateTierText();
        }
    };

    private void initViews(View view) {
        mBannerContainer = ViewUtils.findView(view, ProfileResources.ProfileIds.membership_card_banner_container);
        mBannerLabel = ViewUtils.findView(view, ProfileResources.ProfileIds.membership_card_banner_label);
        mBannerImage = ViewUtils.findView(view, ProfileResources.ProfileIds.membership_card_banner);
        mQrCode = ViewUtils.findView(view, ProfileResources.ProfileIds.membership_card_qr_code);
        mQrCodeLabel = ViewUtils.findView(view, ProfileResources.ProfileIds.membership_card_qr_code_label);
        mMemberId = ViewUtils.findView(view, ProfileResources.ProfileIds.membership_card_member_id);
        mTierText = ViewUtils.findView(view, ProfileResources.ProfileIds.membership_card_tier);
        mTierContainer = ViewUtils.findView(view, ProfileResources.ProfileIds.membership_card_tier_container);
        mTierEditLabel = ViewUtils.findView(view, ProfileResources.ProfileIds.membership_card_tier_edit_label);

        // Only the banner label gets its listener here; the tier container's listener is attached
        // in updateContent for edit mode only.
        mBannerLabel.setOnClickListener(mBannerUpdater);
    }

    private void initValues() {
        mMemberIdLabel = getResources().getString(
                ProfileResources.ProfileStrings.membership_card_id_label);

        mOriginalTierLabel = getResources().getString(
                ProfileResources.ProfileStrings.membership_card_tier_label);

        mEditLabelDialogTitle = getResources().getString(
                ProfileResources.ProfileStrings.membership_card_edit_label_dialog_title);

        mQrCodeWidth = getResources().getDimensionPixelSize(
                ProfileResources.ProfileDimens.qr_code_width);

        mQrCodeHeight = getResources().getDimensionPixelSize(
                ProfileResources.ProfileDimens.qr_code_height);
    }

    private void updateContent() {

        // View mode hides the editing controls and shows the QR code; the member id line and the
        // QR code need the profile and stay unset without it.
        if (!isEditMode()) {
            mBannerLabel.setVisibility(View.GONE);
            mTierContainer.setClickable(false);
            mTierEditLabel.setVisibility(View.GONE);
            mQrCode.setVisibility(View.VISIBLE);
            mQrCodeLabel.setVisibility(View.GONE);

            if (mProfile != null) {
                // Produces "label: id", and the QR code encodes the same member id at the
                // configured pixel size.
                mMemberId.setText(mMemberIdLabel + ": " + mProfile.getMemberId());

                BarcodeGenerator.generateBarcodeAsync(mProfile.getMemberId(),
                        BarcodeFormat.QR_CODE, mQrCodeWidth, mQrCodeHeight,
                        mBarcodeGeneratedListener);
            }
        } else {
            mBannerLabel.setVisibility(View.VISIBLE);
            mTierContainer.setClickable(true);
            mTierContainer.setOnClickListener(mTierUpdater);
            mTierEditLabel.setVisibility(View.VISIBLE);
            // Edit mode may have no profile, so only the label is shown, without the id.
            mMemberId.setText(mMemberIdLabel);

            // Prevent layout shifting
            mQrCode.setVisibility(View.INVISIBLE);
            mQrCodeLabel.setVisibility(View.VISIBLE);
        }

        updateTierText();
        updateBanner();
    }

    private void updateTierText() {
        if (mTierText != null) {
            // Runs before the mode check so both modes show the default text when no label was
            // set.
            if (TextUtils.isEmpty(mTierLabel)) {
                mTierLabel = mOriginalTierLabel;
            }

            if (isEditMode()) {
                mTierText.setText(mTierLabel);
            } else if (mProfile != null) {
                // View mode shows "label: tier", which needs the profile; without it the text
                // stays unchanged.
                mTierText.setText(mTierLabel + ": " + mProfile.getCurrentTier());
            }
        }
    }

    private void updateBanner() {
        if (mBannerImage != null) {
            // An empty URI clears the image, otherwise Glide loads it; in edit mode the banner
            // label switches between add and remove text to match.
            if (TextUtils.isEmpty(mBannerUri)) {
                mBannerImage.setImageDrawable(null);
                if (isEditMode()) {
                    mBannerLabel.setText(
                            ProfileResources.ProfileStrings.membership_card_add_banner_label);
                }
            } else {
                Glide.with(this).load(mBannerUri).into(mBannerImage);
                if (isEditMode()) {
                    mBannerLabel.setText(
                            ProfileResources.ProfileStrings.membership_card_remove_banner_label);
                }
            }
        }
    }

    /**
     * Shared by the activity result and the remove dialog; it changes only memory and the screen,
     * and saving happens in onOptionsItemSelected.
     */
    private void onBannerSaved(String uri) {
        mBannerUri = uri;
        mHasBanner = !TextUtils.isEmpty(mBannerUri);
        updateBanner();
    }

    private boolean isEditMode() {
        return (EDIT_MODE == mMode);
    }
}
