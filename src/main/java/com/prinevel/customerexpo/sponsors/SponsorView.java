/*
 * View callbacks that deliver the email template HTML or an error.
 */
package com.prinevel.customerexpo.sponsors;

import com.prinevel.offers.ui.OfferView;

public interface SponsorView extends OfferView {
    void stripHtml(String htmlContent);

    void showError(String errorMessage);
}
