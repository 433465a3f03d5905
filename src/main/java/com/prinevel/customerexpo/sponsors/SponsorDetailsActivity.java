/*
 * Shows a sponsor as an offer detail screen, with member and exhibitor badges and a button for
 * emailing the sponsor. When the base activity binds the offer, onOfferBound stores it and sets up
 * the badges and the connect button. Pressing the button shows a progress dialog and asks the
 * SponsorPresenter for an email template content token. The presenter answers through stripHtml,
 * which opens an email composer addressed to the offer's details value, or through showError.
 * stripHtml relies on onOfferBound having stored the offer first.
 */
package com.prinevel.customerexpo.sponsors;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.prinevel.customerexpo2019.R;
import com.prinevel.offers.core.StellarOffers;
import com.prinevel.offers.ui.OfferDetailActivity;
import com.prinevel.offers.ui.OfferPresenter;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.ArrayList;

public class SponsorDetailsActivity extends OfferDetailActivity implements SponsorView, OfferDetailActivity.OfferBoundListener {

    /**
     * Category names matched exactly against the offer's category list to decide which badge is
     * visible.
     */
    private final String memberCategory = "member";
    private final String exhibitorCategory = "exhibitor";
    private StellarOffers.Model.Offer offer;

    @Override
    protected OfferPresenter buildPresenter() {
        return shareOffer();
    }

    @Override
    protected Presenter createPresenter() {
        return shareOffer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering itself makes the base activity call onOfferBound when the offer data is
        // shown.
        setOfferDetailListener(this);
    }

    @Override
    public void onOfferBound(StellarOffers.Model.Offer offer, View view) {
        this.offer = offer;

        ImageView exhibitorImageView = (ImageView) ViewUtils.findView(view, R.id.image_view_exhibitor);
        ImageView memberImageView = (ImageView) ViewUtils.findView(view, R.id.image_view_member);
        Button connectButton = (Button) ViewUtils.findView(view, R.id.connect_button);

        ArrayList<String> categories = offer.getCategories();
        if (categories != null) {
            memberImageView.setVisibility(categories.contains(memberCategory) ? View.VISIBLE : View.GONE);
            exhibitorImageView.setVisibility(categories.contains(exhibitorCategory) ? View.VISIBLE : View.GONE);
        } else {
            exhibitorImageView.setVisibility(View.GONE);
            memberImageView.setVisibility(View.GONE);
        }

        // The button appears only when details hold text, because that text is the email target
        // used by stripHtml.
        connectButton.setVisibility(TextUtils.isEmpty(offer.getDetails()) ? View.GONE : View.VISIBLE);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned to the inherited field so dismissProgress can close it on both the
                // success and error paths.
                progressDialog = ProgressDialog.show(SponsorDetailsActivity.this, null,
                        getString(R.string.loading));
                ((SponsorPresenter) getPresenter()).loadContentToken("connect_to_sponsor_email_template");
            }
        });

        // The details text stays hidden; the details value is used only as the email address.
        detailsTextView.setVisibility(View.GONE);
    }

    protected SponsorPresenter shareOffer() {
        // An internal name in the intent takes precedence over the numeric id, which defaults to
        // -1 when absent. Each call builds a new presenter.
        int id = getIntent().getIntExtra(EXTRA_OFFER_ID, -1);
        String internalName = getIntent().getStringExtra(EXTRA_OFFER_INTERNAL_NAME);
        int buttonDisplayDelay = getResources().getInteger(R.integer.bds_delay);
        return internalName != null
                ? new SponsorPresenter(this, internalName, buttonDisplayDelay)
                : new SponsorPresenter(this, id, buttonDisplayDelay);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void stripHtml(String html) {
        dismissProgress();

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String emailAddress = offer.getDetails();
        // A value lacking the mailto: scheme gets it prepended, so bare and prefixed values both
        // produce a SENDTO URI. The html argument may be null when the template token is missing.
        emailIntent.setData(Uri.parse(emailAddress.startsWith("mailto:") ? emailAddress : "mailto:" + emailAddress));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sponsor_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, html);
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            MessageHelper.showToast(this, e.getMessage());
        }
    }

    @Override
    public void showError(String errorMessage) {
        dismissProgress();
        MessageHelper.showDialog(this, "", errorMessage);
    }
}
