/*
 * Adds to the offer presenter a lookup of one content token used as the sponsor email template.
 * Its constructors mirror the base presenter's id and internal-name variants.
 */
package com.prinevel.customerexpo.sponsors;

import android.content.Context;

import com.prinevel.content.core.StellarContentTokens;
import com.prinevel.offers.ui.OfferPresenter;

import java.util.HashMap;

class SponsorPresenter<T extends SponsorView> extends OfferPresenter<T> {

    SponsorPresenter(Context context, int offerId, int buttonDisplayDelay) {
        super(context, offerId, buttonDisplayDelay);
    }

    SponsorPresenter(Context context, String internalName, int buttonDisplayDelay) {
        super(context, internalName, buttonDisplayDelay);
    }

    void loadContentToken(final String emailTemplate) {
        StellarContentTokens.getContentTokens(new StellarContentTokens.ContentTokenReceivedListener() {
            @Override
            public void success(HashMap o) {
                // The result is cast to a raw HashMap keyed by token name.
                onTokensReceived(o);
            }

            public void onTokensReceived(HashMap<String, StellarContentTokens.Model.ContentToken> contentTokens) {
                // A missing key yields null, which is still passed to stripHtml rather than
                // reported as an error.
                String emailTemplateHtml = contentTokens.get(emailTemplate) != null
                        ? contentTokens.get(emailTemplate).getValue()
                        : null;
                getView().stripHtml(emailTemplateHtml);
            }

            @Override
            public void failure(String reason) {
                getView().showError(reason);
            }
        });
    }
}
