/*
 * OfferPresenter - loads one offer, by id or by internal name (the name wins when given), with its
 * categories for the offer detail screen. A loaded offer goes to OfferView.showOffer and then to
 * the content state; a failure switches the view to its error state. The context and the button
 * display delay (bds_delay) are kept for subclasses.
 */
package com.prinevel.offers.ui;

import android.content.Context;

import com.prinevel.offers.core.StellarOffers;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

public class OfferPresenter<T extends OfferView> extends LoadingPresenter<T> {

    protected Context context;
    protected int offerId;
    protected String internalName;
    protected int buttonDisplayDelay;

    public OfferPresenter(Context context, int offerId, int buttonDisplayDelay) {
        this.context = context;
        this.offerId = offerId;
        this.buttonDisplayDelay = buttonDisplayDelay;
    }

    public OfferPresenter(Context context, String internalName, int buttonDisplayDelay) {
        this.context = context;
        this.internalName = internalName;
        this.buttonDisplayDelay = buttonDisplayDelay;
    }

    protected StellarOffers.OfferReceivedListener offerListener = new StellarOffers.OfferReceivedListener() {
        @Override
        public void success(StellarOffers.Model.Offer offer) {
            getView().showOffer(offer);
            onLoadSuccess(offer);
        }

        @Override
        public void failure(String error) {
            onLoadFailed(error);
        }
    };

    @Override
    public void loadData() {
        if (internalName == null) {
            StellarOffers.refreshOffer(offerId, true, offerListener);
        } else {
            StellarOffers.refreshOffer(internalName, true, offerListener);
        }
    }
}
