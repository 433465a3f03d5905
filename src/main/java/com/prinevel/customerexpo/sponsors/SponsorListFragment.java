/*
 * Lists sponsors using the offers list screen, replacing its click handling with sponsor details
 * navigation and member and exhibitor badge toggling. createAdapter wraps the supplied listener so
 * that selecting an offer opens SponsorDetailsActivity, while clip toggles are forwarded
 * unchanged. It also attaches an item-click listener that updates the badges on the clicked row.
 */
package com.prinevel.customerexpo.sponsors;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.prinevel.customerexpo2019.R;
import com.prinevel.offers.core.StellarOffers;
import com.prinevel.offers.ui.OffersAdapter;
import com.prinevel.offers.ui.OffersFragment;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SponsorListFragment extends OffersFragment {

    /**
     * Exact category strings that decide which badge is visible, the same values the details
     * screen checks.
     */
    private final String memberCategory = "member";
    private final String exhibitorCategory = "exhibitor";

    @Override
    protected OffersAdapter createAdapter(List<StellarOffers.Model.Offer> offers, final OffersAdapter.OfferActionListener listener, boolean urlDetail) {
        OffersAdapter.OfferActionListener offerClickListener = new OffersAdapter.OfferActionListener() {
            @Override
            public void onOfferSelected(StellarOffers.Model.Offer offer, View view, int position) {
                // On selection go to offer details
                Intent intent = new Intent(getActivity(), SponsorDetailsActivity.class);
                // The offer id and the clipping-feature flag go to the details screen;
                // when clipping is enabled the extra is true.
                intent.putExtra(IntentActions.offerIdKey, offer.getId());
                intent.putExtra(IntentActions.offerClippingEnabledKey, isClippingFeatureEnabled());
                startActivity(intent);
            }

            @Override
            public void onClipToggled(StellarOffers.Model.Offer offer, boolean clipState) {
                // just pass the action up
                listener.onClipToggled(offer, clipState);
            }
        };

        // The wrapping listener, not the incoming one, is handed to the adapter, so selections
        // always lead to sponsor details.
        OffersAdapter offersAdapter = new OffersAdapter(offers, offerClickListener, true);
        offersAdapter.setItemClickListener(new OffersAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, StellarOffers.Model.Offer offer) {
                // Badges are updated only on the clicked row's view; a null category list hides
                // both.
                ImageView exhibitorImageView = (ImageView) ViewUtils.findView(view, R.id.image_view_exhibitor);
                ImageView memberImageView = (ImageView) ViewUtils.findView(view, R.id.image_view_member);
                ArrayList<String> categories = offer.getCategories();
                if (categories != null) {
                    memberImageView.setVisibility(categories.contains(memberCategory) ? View.VISIBLE : View.GONE);
                    exhibitorImageView.setVisibility(categories.contains(exhibitorCategory) ? View.VISIBLE : View.GONE);
                } else {
                    exhibitorImageView.setVisibility(View.GONE);
                    memberImageView.setVisibility(View.GONE);
                }
            }
        });

        return offersAdapter;
    }
}
