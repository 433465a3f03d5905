/*
 * Hosts a content-viewing fragment for one challenge, which the launching intent passes as JSON.
 * onCreate parses the challenge with Gson, may title the screen from its response type, and adds
 * the fragment from createContentFragment. That fragment gets the challenge JSON, its id and the
 * response id as arguments, unless a fragment already sits in the placeholder. An OK result for
 * the handled request code is passed back to the caller and the screen closes, while back first
 * leaves the fragment's fullscreen mode.
 */
package com.prinevel.challenge.ui.challenge_response.view_content;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.Gson;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.BaseChallengeActivity;
import com.prinevel.uikit.helper.StringUtils;

@Deprecated
public class StellarViewContentActivity extends BaseChallengeActivity {
    protected ChallengeViewContentFragment contentFragment;
    protected StellarChallenges.Model.Challenge challenge;

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_view_content;
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String jsonChallenge = getIntent().getStringExtra("Challenge");

        if (jsonChallenge != null) {
            Gson gson = new Gson();
            challenge = gson.fromJson(jsonChallenge, StellarChallenges.Model.Challenge.class);
        }

        // Defaults to -1 when the intent carries no response id.
        int responseId = getIntent().getIntExtra("ResponseId", -1);

        // Underscores in the response type become spaces before the text goes to
        // StringUtils.capitalizeWords.
        if (!getResources().getBoolean(ChallengeResources.BoolRes.configure_activity_title))
            super.setTitle(StringUtils.capitalizeWords(challenge.getResponseType().replaceAll("_", " ")));

        contentFragment = (ChallengeViewContentFragment) getSupportFragmentManager()
                .findFragmentById(ChallengeResources.Id.placeholder_view);
        // After recreation the fragment manager has already restored the fragment, so adding a new
        // one would put a second fragment in the placeholder.
        if (contentFragment != null) return;

        contentFragment = createContentFragment();

        Bundle args = new Bundle();
        args.putString("Challenge", jsonChallenge);
        args.putInt("CHALLENGE_ID", challenge.getId());
        args.putInt("ResponseId", responseId);

        contentFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(ChallengeResources.Id.placeholder_view, contentFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 8144) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Subclasses can override this to supply their own fragment, which must still be a
     * ChallengeViewContentFragment.
     */
    protected ChallengeViewContentFragment createContentFragment() {
        return new ChallengeViewContentFragment();
    }

    @Override
    public void onBackPressed() {
        // Back exits fullscreen first, so a second press is needed to leave the screen.
        if (contentFragment != null && contentFragment.isFullscreen())
            contentFragment.setFullscreen(false);
        else super.onBackPressed();
    }
}
