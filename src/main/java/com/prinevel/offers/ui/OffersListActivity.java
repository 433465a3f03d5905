/*
 * Answers the offer_list action of a geofence notification that found several offers: shows
 * OffersFragment with the intent's extras ("offers_list", the offers as JSON) as its arguments.
 */
package com.prinevel.offers.ui;

import android.os.Bundle;

import com.prinevel.offers.R;
import com.prinevel.uikit.activity.BaseActivity;

public class OffersListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            OffersFragment fragment = new OffersFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public int getScreenName() {
        return R.string.screen_offers_list;
    }
}
