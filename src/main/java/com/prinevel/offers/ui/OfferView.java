/*
 * OfferView - the offer detail screen as OfferPresenter sees it: it shows the loaded offer, and
 * switches between its loading, content and error states through DataView.
 */
package com.prinevel.offers.ui;

import com.prinevel.offers.core.StellarOffers;
import com.prinevel.uikit.architecture.state.DataView;

public interface OfferView extends DataView {

    void showOffer(StellarOffers.Model.Offer offer);
}
