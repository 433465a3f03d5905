/*
 * Inflates the avatar layout, finds its child views and reads XML attributes into an
 * AvatarFieldViewAttribute that holds the edit-mode and barcode flags. initialize fills the avatar
 * image, name, email and phone from a profile. It sets the avatar's click handling from edit mode,
 * then asks BarcodeGenerator for a barcode built asynchronously. Its callback shows the barcode
 * image only when a bitmap arrives. setIsInEditMode and setBarcodeVisibility only change the
 * attribute object, and initialize is the only place that reads those flags. setAvatarUri swaps
 * the shown image with Glide outside of initialize.
 */
package com.prinevel.profile.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.helper.BarcodeGenerator;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.StringUtils;

/**
 * View that displays a profile avatar.
 *
 * <p>
 * You can adjust the visible fields of the view using the custom attributes of the view.
 */
public class StellarProfileAvatarView extends RelativeLayout {

    /**
     * Global Strings
     */
    private static final String TAG = "AvatarView";
    /**
     * Passed by name to generateBarcodeAsyncByName for member-ID barcodes; card-ID barcodes use
     * BarcodeFormat.UPC_A instead.
     */
    private static final String BARCODE_FORMAT = "CODE_39";

    /**
     * Layout Sub-views
     */
    protected ImageView mAvatarImageView;
    protected TextView mNameTextView;
    protected TextView mEmailTextView;
    protected TextView mContactNumberTextView;
    protected ImageView mBarcodeImageView;
    protected ImageView mCircularEditButton;

    /**
     * Local Variables
     */

    protected Uri mAvatarUri;

    /**
     * Holds the edit-mode and show-barcode flags that initialize reads; final, so setters change
     * its fields rather than the object.
     */
    private final AvatarFieldViewAttribute mAvatarFieldViewAttribute;

    public StellarProfileAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children to this view, which the
        // findViewById lookups below depend on.
        inflate(getContext(), ProfileResources.ProfileLayouts.stellar_layout_profile_avatar, this);
        mAvatarImageView = (ImageView) findViewById(ProfileResources.ProfileIds.avatar_image_view);
        mNameTextView = (TextView) findViewById(ProfileResources.ProfileIds.name_text_view);
        mEmailTextView = (TextView) findViewById(ProfileResources.ProfileIds.email_text_view);
        mContactNumberTextView = (TextView) findViewById(ProfileResources.ProfileIds.contact_number_text_view);
        mBarcodeImageView = (ImageView) findViewById(ProfileResources.ProfileIds.barcode_image_view);
        mCircularEditButton = (ImageView) findViewById(ProfileResources.ProfileIds.circular_edit_icon);
        mAvatarFieldViewAttribute = new AvatarFieldViewAttribute(context, attrs);
    }

    /**
     * Initialize the avatar view with the following profile data.
     *
     * @param profile The profile data to display.
     */
    public void initialize(StellarNewProfile.Model.Profile profile, OnClickListener clickListener) {
        // First and last name joined by a single space.
        String fullName = profile.getFirstName() + " " + profile.getLastName();

        if (mAvatarFieldViewAttribute.isInEditMode()) {
        }

        // Resource flag choosing the barcode source: true encodes the card ID as UPC_A sized by
        // the bt_* dimensions, false encodes the member ID by format name sized by the
        // profile_barcode_* dimensions.
        boolean useCardId = getContext().getResources().getBoolean(ProfileResources.ProfileBooleans.barcode_use_card_id);
        StellarGlideHelper
                .load(getContext())
                .load(profile.getAvatarUrl())
                .placeholder(ProfileResources.ProfileDrawables.no_avatar)
                .circleCrop()
                .into(mAvatarImageView);

        mAvatarImageView.setContentDescription(getContext().getString(ProfileResources.ProfileStrings.profile_image_description));
        mNameTextView.setText(fullName);
        mEmailTextView.setText(profile.getEmail());

        // The phone row is filled only while visible; an empty number hides it, and once hidden
        // this check skips it on later initialize calls.
        if (mContactNumberTextView.getVisibility() == VISIBLE) {
            if (!profile.getMobilePhone().isEmpty()) {
                mContactNumberTextView.setText(profile.getMobilePhone());
            } else {
                mContactNumberTextView.setVisibility(GONE);
            }
        }

        // In edit mode the avatar takes the caller's listener and shows the edit icon; otherwise
        // the listener is set to null so one from an earlier call does not linger.
        if (mAvatarImageView != null) {
            if (mAvatarFieldViewAttribute.isInEditMode()) {
                mAvatarImageView.setOnClickListener(clickListener);
                mCircularEditButton.setVisibility(VISIBLE);
            } else {
                mAvatarImageView.setOnClickListener(null);
                mCircularEditButton.setVisibility(GONE);
            }
        } else {
            mCircularEditButton.setVisibility(GONE);
        }

        // When the barcode is enabled, the image becomes visible only inside the generator
        // callback; when disabled it is hidden right away.
        if (mAvatarFieldViewAttribute.isShowBarcode()) {
            if (useCardId) {
                generateCardIdBarcode(profile.getCardId());
            } else {
                // Default to showing Member ID as the barcode item name.
                generateMemberIdBarcode(profile.getMemberId());
            }

            mBarcodeImageView.setContentDescription(getContext().getString(ProfileResources.ProfileStrings.barcode_image_description));
        } else {
            mBarcodeImageView.setVisibility(View.GONE);
        }
    }

    protected void generateMemberIdBarcode(final String memberId) {
        // Dimensions are cast to int, dropping any fraction of a pixel.
        BarcodeGenerator.generateBarcodeAsyncByName(memberId, BARCODE_FORMAT, (int) getResources().getDimension(ProfileResources.ProfileDimens.profile_barcode_width), (int) getResources().getDimension(ProfileResources.ProfileDimens.profile_barcode_height), new BarcodeGenerator.BarcodeCallback() {

            String cardNumber = StringUtils.splitIntoGroups(memberId);

            @Override
            public void onBarcodeGenerated(Bitmap barcode) {
                // A null bitmap leaves the barcode image as it was, so it stays hidden if nothing
                // had shown it before.
                if (barcode != null) {
                    mBarcodeImageView.setImageBitmap(barcode);
                    mBarcodeImageView.setVisibility(VISIBLE);
                }
            }
        });
    }

    protected void generateCardIdBarcode(final String cardID) {
        int targetWidth = (int) getResources().getDimension(ProfileResources.ProfileDimens.bt_full_width);
        int targetHeight = (int) getResources().getDimension(ProfileResources.ProfileDimens.bt_default_item_height);

        BarcodeGenerator.generateBarcodeAsync(cardID, BarcodeFormat.UPC_A, targetWidth, targetHeight, new BarcodeGenerator.BarcodeCallback() {

            String cardNumber = StringUtils.splitIntoGroups(cardID);

            @Override
            public void onBarcodeGenerated(Bitmap barcode) {
                if (barcode != null) {
                    mBarcodeImageView.setImageBitmap(barcode);
                    mBarcodeImageView.setVisibility(VISIBLE);
                }
            }
        });
    }

    public Uri getAvatarUri() {
        return mAvatarUri;
    }

    /**
     * A non-null URI is loaded straight into the avatar view, without the placeholder and circle
     * crop used in initialize; null only logs and keeps the current image.
     */
    public void setAvatarUri(Uri avatarUri) {
        mAvatarUri = avatarUri;
        if (mAvatarUri != null) {
            com.bumptech.glide.Glide.with(getContext()).load(mAvatarUri).into(mAvatarImageView);
        } else {
            Log.d(TAG, "Avatar URI was reset.");
        }
    }

    /**
     * Convenient method to set if edit mode is enabled.
     *
     * @param isInEditMode True to enable the edit mode.
     */
    public void setIsInEditMode(boolean isInEditMode) {
        mAvatarFieldViewAttribute.setInEditMode(isInEditMode);
    }

    /**
     * Convenient method to set if the barcode should be shown.
     *
     * @param isShowBarcode True if the barcode should be shown.
     */
    public void setBarcodeVisibility (boolean isShowBarcode) {
        mAvatarFieldViewAttribute.setShowBarcode(isShowBarcode);
    }

    /**
     * Adds the showBarcode styleable to the common field attributes; it defaults to true when the
     * layout does not set it.
     */
    protected class AvatarFieldViewAttribute extends ProfileFieldAttributes {

        private boolean mShowBarcode;

        public AvatarFieldViewAttribute(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray ta = StellarProfileAvatarView.this.getContext().getTheme().obtainStyledAttributes(attrs, ProfileResources.ProfileStyleables.AvatarFieldView, 0, 0);
            try {
                mShowBarcode = ta.getBoolean(ProfileResources.ProfileStyleables.AvatarFieldView_showBarcode, true);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading the attribute
                // throws.
                ta.recycle();
            }
        }

        public boolean isShowBarcode() {
            return mShowBarcode;
        }

        public void setShowBarcode(boolean showBarcode) {
            mShowBarcode = showBarcode;
        }
    }
}
