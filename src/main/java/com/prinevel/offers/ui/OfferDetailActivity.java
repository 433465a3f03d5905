/*
 * OfferDetailActivity - detail screen of one offer. The intent carries the offer id
 * (EXTRA_OFFER_ID) or its internal name (EXTRA_OFFER_INTERNAL_NAME, used when present); the
 * presenter built by buildPresenter loads the offer and showOffer fills the image, heading,
 * subheading, body and details, hiding empty texts. A listener set with setOfferDetailListener is
 * then told the offer and the screen's root view, so a subclass can bind views of its own.
 */
package com.prinevel.offers.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.offers.R;
import com.prinevel.offers.core.StellarOffers;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.state.ToolbarActivity;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.StellarNotificationsHelper;
import com.prinevel.uikit.helper.ViewUtils;

public class OfferDetailActivity extends ToolbarActivity implements OfferView {

    /**
     * The same keys as IntentActions.offerIdKey and IntentActions.offerInternalNameKey.
     */
    public static final String EXTRA_OFFER_ID = "OFFER_ID";
    public static final String EXTRA_OFFER_INTERNAL_NAME = "OFFER_INTERNAL_NAME_KEY";

    public interface OfferBoundListener {
        void onOfferBound(StellarOffers.Model.Offer offer, View view);
    }

    protected ImageView imageView;
    protected TextView headingTextView;
    protected TextView subheadingTextView;
    protected TextView bodyTextView;
    protected TextView detailsTextView;
    protected ProgressDialog progressDialog;

    private OfferBoundListener offerDetailListener;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    protected OfferPresenter buildPresenter() {
        int id = getIntent().getIntExtra(EXTRA_OFFER_ID, -1);
        String internalName = getIntent().getStringExtra(EXTRA_OFFER_INTERNAL_NAME);
        int buttonDisplayDelay = getResources().getInteger(R.integer.bds_delay);
        return internalName != null
                ? new OfferPresenter<>(this, internalName, buttonDisplayDelay)
                : new OfferPresenter<>(this, id, buttonDisplayDelay);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_activity_offer_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = (ImageView) findViewById(R.id.image_view);
        headingTextView = (TextView) findViewById(R.id.heading_text_view);
        subheadingTextView = (TextView) findViewById(R.id.subheading_text_view);
        bodyTextView = (TextView) findViewById(R.id.body_text_view);
        detailsTextView = (TextView) findViewById(R.id.details_text_view);
    }

    public void setOfferDetailListener(OfferBoundListener listener) {
        this.offerDetailListener = listener;
    }

    @Override
    public void showOffer(StellarOffers.Model.Offer offer) {
        StellarGlideHelper.load(this).load(offer.getImageUrl()).into(imageView);
        ViewUtils.setHtmlTextOrHide(headingTextView, offer.getHeading());
        ViewUtils.setHtmlTextOrHide(subheadingTextView, offer.getSubheading());
        ViewUtils.setHtmlTextOrHide(bodyTextView, offer.getBody());
        ViewUtils.setHtmlTextOrHide(detailsTextView, offer.getDetails());

        if (offerDetailListener != null) {
            offerDetailListener.onOfferBound(offer, findViewById(android.R.id.content));
        }
        int messageResponseId = getIntent().getIntExtra("MESSAGE_RESPONSE_ID", -1);
        if (messageResponseId != -1) {
            StellarNotificationsHelper.trackMessage(messageResponseId, getApplicationContext(), "opened");
        }
    }

    @Override
    public int getScreenName() {
        return R.string.screen_offer_details;
    }
}
