/*
 * Shows a challenge's details through the inherited challenge detail screen, then hands the
 * support action bar the trivia string resource when the category_filter extra equals "trivia",
 * and the survey one otherwise.
 */
package com.prinevel.customerexpo.survey;

import android.os.Bundle;

import com.prinevel.challenge.ui.challenge.ChallengeDetailActivity;
import com.prinevel.customerexpo2019.R;

public class SurveyDetailsActivity extends ChallengeDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int title = "trivia".equals(getIntent().getStringExtra("category_filter"))
                ? R.string.trivia : R.string.survey;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
