/*
 * Resource ids read by the offers screens, grouped by resource type; each takes its value from the
 * app's generated R.
 */
package com.prinevel.offers;

public final class OfferResources {

    public static final class BoolRes {
        public static final int offer_url_detail = com.prinevel.customerexpo2019.R.bool.offer_url_detail;
    }
}
