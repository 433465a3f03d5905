/*
 * Hosts the response screen for one challenge, which arrives as JSON in the "Challenge" intent
 * extra, with an optional "ResponseId" extra that marks a retry. The activity parses the JSON only
 * to build its title. It then forwards the raw JSON and the id unchanged to a
 * ChallengeResponseHostFragment, which does the real work.
 */
package com.prinevel.challenge.ui.challenge_response;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.Gson;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.BaseChallengeActivity;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.uikit.helper.StringUtils;

/**
 * Activity that hosts the response screen for a single Challenge.
 */

@Deprecated
public class StellarChallengeResponseActivity extends BaseChallengeActivity  {

    /**
     * Parsed once in onCreate from the intent JSON and used here only for the title.
     */
    protected StellarChallenges.Model.Challenge challenge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String responseSettings = getIntent().getStringExtra("Challenge");
        // A value of -1 means there is no earlier response; the host fragment treats any other
        // value as a retry.
        int responseId = getIntent().getIntExtra("ResponseId", -1);
        // The intent must carry the challenge JSON; its content is checked before Gson parses it.
        SdkPreconditions.checkNotEmpty("Challenge", responseSettings);
        challenge=new Gson().fromJson(responseSettings, StellarChallenges.Model.Challenge.class);

        if (!getResources().getBoolean(ChallengeResources.BoolRes.configure_activity_title)) {
            // Underscores in the response type become spaces before capitalizeWords runs, for
            // example "view_content" becomes "view content".
            super.setTitle(String.format(getString(ChallengeResources.StringRes.challenge_title_format), StringUtils.capitalizeWords(challenge.getResponseType().replaceAll("_", " "))));
        }
        // Create the Fragment and place it in the placeholder, unless the system restored it.
        if (getSupportFragmentManager().findFragmentById(ChallengeResources.Id.placeholder_view) != null) return;
        ChallengeResponseHostFragment fragment = createResponseFragment();
        Bundle fragmentArgs = new Bundle();
        // The same JSON string is passed on, not a new serialization of the parsed object, so the
        // host parses exactly what the caller sent.
        fragmentArgs.putString("Challenge", responseSettings);
        fragmentArgs.putInt("ResponseId",responseId);
        fragment.setArguments(fragmentArgs);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(ChallengeResources.Id.placeholder_view, fragment);
        transaction.commit();
    }

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_challenge_response;
    }

    /**
     * Subclasses can override this to supply a host fragment subclass; onCreate attaches whatever
     * it returns.
     */
    protected ChallengeResponseHostFragment createResponseFragment() {
        return new ChallengeResponseHostFragment();
    }
}
