/*
 * Profile bio screen built on the landing activity. It shows the member's name, loyalty id, avatar
 * and barcode, registers a Facebook login button, and opens the referral screen from either invite
 * button. Activity results are passed on to ShareHelper, and login outcomes come back through the
 * LoginCallback methods; on success the current access token goes to the presenter. Two nested
 * layout managers let a RecyclerView take the full size of its content by measuring every item and
 * refusing vertical scrolling.
 */
package com.prinevel.profile.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.prinevel.profile.ProfileResources;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.helper.BarcodeGenerator;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.StringUtils;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.helper.share.ShareHelper;

public class StellarBioActivity extends ProfileLandingActivity implements ShareHelper.LoginCallback {

    private static final String BADGE_TAG = "badge";
    private static final String COUNT_FORMAT = " (%d)";
    /**
     * Symbology name passed to the barcode generator.
     */
    private static final String BARCODE_FORMAT = "CODE_39";
    protected ExpansiveLayoutManager mLinearLayoutManager;
    protected RecyclerView mListView;

    @Override
    public int getScreenName() {
        return ProfileResources.ProfileStrings.screen_bio;
    }

    @Override
    protected ProfileLandingPresenter createPresenter() {
        // Creates a new presenter each time the base activity asks for one.
        return new ProfileLandingPresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the Facebook login button with this activity as its callback, asking for the
        // email and user_friends permissions.
        ShareHelper.logInWithLoginButton(this, ProfileResources.ProfileIds.button_connect_facebook,
                new String[] {"email", "user_friends"});
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to ShareHelper, after the base class has handled
        // it.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setProfile(String name, String imageUrl, String loyaltyId, String barcode) {
        // Nothing is shown unless the base class has set up the profile options view. The loyalty
        // id goes into the view with the email id. The barcode is built from the separate barcode
        // argument, not from the loyalty id.
        if (mViewOptionProfile != null) {
            ViewUtils.setTexts(this, name, new int[]{ProfileResources.ProfileIds.text_view_name});
            ViewUtils.setTexts(this, loyaltyId, new int[]{ProfileResources.ProfileIds.text_view_email});
            generateMemberIdBarcode(barcode);
            // The avatar is center-cropped and shows the no-avatar drawable as its placeholder.
            StellarGlideHelper.load(getApplicationContext()).load(imageUrl).placeholder(ProfileResources.ProfileDrawables.no_avatar).centerCrop().into(mImageViewThumbnail);
        }
    }

    /**
     * Create the barcode of the member id in the barcode image view
     *
     * @param memberId - Loyalty ID
     */
    protected void generateMemberIdBarcode(final String memberId) {
        // Based on the device resolution get the appropriate size
        final int width =
                (int) getResources().getDimension(ProfileResources.ProfileDimens.profile_barcode_width);
        // getDimension returns pixels as a float, and the cast truncates, so 120.7 becomes 120.
        // The same holds for the width above.
        final int height =
                (int) getResources().getDimension(ProfileResources.ProfileDimens.profile_barcode_height);

        // Displays the barcode image
        if (mImageViewBarcode != null) {
            // Generation runs asynchronously. The image is set and made visible only when a bitmap
            // comes back, so after a null result the view keeps whatever state it had.
            BarcodeGenerator
                    .generateBarcodeAsyncByName(memberId, BARCODE_FORMAT, width, height, new BarcodeGenerator.BarcodeCallback() {
                        String cardNumber = StringUtils.splitIntoGroups(memberId);

                        @Override
                        public void onBarcodeGenerated(Bitmap mBitmap) {
                            if (mBitmap != null) {
                                mImageViewBarcode.setImageBitmap(mBitmap);
                                mImageViewBarcode.setContentDescription(getString(ProfileResources.ProfileStrings.barcode_image_description));
                                mImageViewBarcode.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * Uses add rather than replace, so each call puts one more fragment into the badges container.
     */
    protected void setBadgesFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(ProfileResources.ProfileIds.view_options_badges, fragment).commit();
    }

    @Override
    public void onFacebookConnectError(String message) {
        MessageHelper.showDialog(this, getString(ProfileResources.ProfileStrings.facebook_connect_dialog_title), message, true);
    }

    @Override
    public int getContentLayoutId() {
        return ProfileResources.ProfileLayouts.stellar_activity_bio;
    }
    /**
     * On success, the presenter links the account using the token from
     * AccessToken.getCurrentAccessToken(), not from the LoginResult argument.
     */
    @Override
    public void onFacebookLoginSuccess(LoginResult result) {
        // After login perform request to connect to Facebook
        getPresenter().connectToFacebook(AccessToken.getCurrentAccessToken().getToken());
    }

    @Override
    public void onFacebookLoginCancelled() {
        MessageHelper.showToast(this, ProfileResources.ProfileStrings.facebook_login_cancelled, false);
    }

    @Override
    public void onFacebookLoginError(FacebookException ignored) {
        // The exception is not shown to the user or logged; the user sees a toast, and only a
        // fixed debug line is logged.
        MessageHelper.showToast(this, ProfileResources.ProfileStrings.facebook_login_failed, true);
        Log.d("facebook", "login failed");
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids first. The intent is built on every click but started
        // only for the two invite buttons, which open the same referral screen.
        super.onClick(v);
        int id = v.getId();
        Intent intent = new Intent();
        intent.setAction(IntentActions.SubmitReferralsActions.getSubmitReferralsAction(this));
        if (id == ProfileResources.ProfileIds.button_send_invite_1) {
          startActivity(intent);
        } else if (id == ProfileResources.ProfileIds.button_send_invite_2) {
          startActivity(intent);
        } else if (id == ProfileResources.ProfileIds.button_connect_facebook) {

        } else if (id == ProfileResources.ProfileIds.view_options_badges) {
          onOptionBadgesClicked();
        }
      }

    @Override
    protected void onOptionBadgesClicked() {
        super.onOptionBadgesClicked();
    }

    @Override
    public void onProfileDownloadFailure(String message) {
        MessageHelper.showToast(getApplicationContext(), message, true);
    }

    /**
     * Custom class to allow items in the recycler view to be fully expanded
     */
    public class ExpansiveLayoutManager extends LinearLayoutManager {

        /**
         * Reused scratch array. After each measureScrapChild call, index 0 holds the last item's
         * width and index 1 its height, both including margins.
         */
        public int[] mMeasuredDimension = new int[2];

        public ExpansiveLayoutManager(Context context) {
            super(context);
        }

        public ExpansiveLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public ExpansiveLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);

        }

        /**
         * Returns false so the RecyclerView never scrolls vertically on its own; its size comes
         * from onMeasure instead.
         */
        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                int widthSpec, int heightSpec) {
            final int widthMode = View.MeasureSpec.getMode(widthSpec);
            final int heightMode = View.MeasureSpec.getMode(heightSpec);
            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);
            int width = 0;
            int height = 0;

            // Each adapter item is measured in turn. Along the orientation the sizes add up, and
            // across it the first item's size is used. Example, vertical with item heights of 40,
            // 50 and 60 px including margins: the height is 150 and the width is item 0's width.
            for (int i = 0; i < getItemCount(); i++) {
                measureScrapChild(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        mMeasuredDimension);

                if (getOrientation() == HORIZONTAL) {
                    width = width + mMeasuredDimension[0];
                    if (i == 0) {
                        height = mMeasuredDimension[1];
                    }
                } else {
                    height = height + mMeasuredDimension[1];
                    if (i == 0) {
                        width = mMeasuredDimension[0];
                    }
                }
            }
            // An EXACTLY spec replaces the computed size. The other cases fall through and keep
            // the measured sum.
            switch (widthMode) {
                case View.MeasureSpec.EXACTLY:
                    width = widthSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:
            }

            switch (heightMode) {
                case View.MeasureSpec.EXACTLY:
                    height = heightSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:
            }
            setMeasuredDimension(width, height);
        }

        private void measureScrapChild(RecyclerView.Recycler recycler, int position,
                int widthSpec,
                int heightSpec, int[] measuredDimension) {
            // Gets a view for the position from the recycler and measures it within the given spec
            // minus this manager's padding. It stores the size plus margins and then hands the
            // view back to the recycler.
            View view = recycler.getViewForPosition(position);
            // If no view comes back, the array keeps the previous item's values.
            if (view != null) {
                RecyclerView.LayoutParams p =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        }

    }

    /**
     * Grid version of the same approach: it refuses vertical scrolling and sizes the list to hold
     * all items.
     */
    public class ExpansiveGridLayoutManager extends GridLayoutManager {

        private int[] mMeasuredDimension = new int[2];

        public ExpansiveGridLayoutManager(Context context, int numberOfItems) {
            super(context, numberOfItems);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                int widthSpec, int heightSpec) {
            final int widthMode = View.MeasureSpec.getMode(widthSpec);
            final int heightMode = View.MeasureSpec.getMode(heightSpec);
            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);
            int width = 0;
            int height = 0;
            for (int i = 0; i < getItemCount(); i++) {
                measureScrapChild(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        mMeasuredDimension);

                if (getOrientation() == HORIZONTAL) {
                    // Only the first cell of each row (of each column when horizontal) adds to the
                    // total, so each line is counted once, using that cell's size. Example: span
                    // count 3, seven items, vertical: items 0, 3 and 6 add their heights, giving
                    // three rows.
                    if (i % getSpanCount() == 0) {
                        width = width + mMeasuredDimension[0];
                    }
                    if (i == 0) {
                        height = mMeasuredDimension[1];
                    }
                } else {
                    if (i % getSpanCount() == 0) {
                        height = height + mMeasuredDimension[1];
                    }
                    if (i == 0) {
                        width = mMeasuredDimension[0];
                    }
                }
            }
            // As in the linear manager, only an EXACTLY spec replaces the computed size.
            switch (widthMode) {
                case View.MeasureSpec.EXACTLY:
                    width = widthSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:
            }

            switch (heightMode) {
                case View.MeasureSpec.EXACTLY:
                    height = heightSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:
            }
            setMeasuredDimension(width, height);
        }

        private void measureScrapChild(RecyclerView.Recycler recycler, int position,
                int widthSpec,
                int heightSpec, int[] measuredDimension) {
            // Same per-item measurement as the linear manager, writing into this manager's own
            // array.
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        }
    }
}
