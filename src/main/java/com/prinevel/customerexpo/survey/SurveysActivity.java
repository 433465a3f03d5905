/*
 * Hosts a tabbed, paged list of challenges restricted to one category, given by the
 * category_filter extra and headed as trivia or surveys. The activity builds a SurveyPagerFragment
 * whose arguments carry the lower-cased filter, places it in the frame layout and links it to the
 * tab strip. The pager's pages are SurveyListFragments. Their click listener records the chosen
 * row, then opens the challenge detail action for result, forwarding the challenge id and the same
 * filter so the detail screen can pick its heading.
 */
package com.prinevel.customerexpo.survey;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeListAdapter;
import com.prinevel.challenge.ui.StellarChallengesPagerFragment;
import com.prinevel.challenge.ui.challenge.ChallengeListFragment;
import com.prinevel.customerexpo2019.R;
import com.prinevel.uikit.activity.BaseActivity;
import com.prinevel.uikit.architecture.IntentActions;

public class SurveysActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_survey_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            android.support.v7.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // The match ignores case, in line with the copy stored for the fragment below,
                // which is lower-cased.
                int title = getIntent().getStringExtra("category_filter")
                        .equalsIgnoreCase("trivia") ? R.string.trivia : R.string.surveys;
                actionBar.setTitle(title);
            }
        }
        SurveyPagerFragment fragment = new SurveyPagerFragment();

        Bundle params = new Bundle();
        // The filter reaches the list pages through these arguments, and SurveyListFragment reads
        // the same key back when it builds the detail intent.
        params.putString("category_filter", getIntent().getStringExtra("category_filter").toLowerCase());
        fragment.setArguments(params);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, fragment)
                .commit();
        // The tab strip comes from this activity's own layout, not from the fragment's views, and
        // is attached right after the transaction chain.
        fragment.setTabLayout(tabLayout);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_challenges_list;
    }

    /**
     * Only the page type changes here; paging and tab behaviour come from
     * StellarChallengesPagerFragment.
     */
    public static class SurveyPagerFragment extends StellarChallengesPagerFragment {

        @Override
        protected ChallengeListFragment createListFragment() {
            return new SurveyListFragment();
        }
    }

    /**
     * Keeps the inherited list behaviour but supplies its own click listener, so the detail intent
     * also carries category_filter.
     */
    public static class SurveyListFragment extends ChallengeListFragment {
        private static final int REQUEST_CODE_FOR_CHALLENGES = 1214;

        @Override
        protected ChallengeListAdapter.ChallengeClickListener createClickListener() {
            return new ChallengeListAdapter.ChallengeClickListener() {
                @Override
                public void onChallengeClick(StellarChallenges.Model.Challenge data, View view, int position) {

                    // Records the clicked view, challenge and position in fields inherited from
                    // ChallengeListFragment before the detail screen opens.
                    rowView = view;
                    selectedChallenge = data;
                    transitionPosition = position;

                    // The action string is resolved from the view's context, so without one the
                    // click is ignored.
                    if (view.getContext() != null) {
                        Intent i = new Intent();
                        i.setAction(IntentActions.ChallengeActions.getChallengeDetailsAction(view.getContext()));
                        i.putExtra("CHALLENGE_ID", data.getId());

                        // A fragment created without arguments launches the detail screen with no
                        // category_filter extra at all.
                        if (getArguments() != null) {
                            String title = getArguments().getString("category_filter");
                            i.putExtra("category_filter", title);
                        }

                        startActivityForResult(i, REQUEST_CODE_FOR_CHALLENGES);
                    }
                }
            };
        }
    }
}
