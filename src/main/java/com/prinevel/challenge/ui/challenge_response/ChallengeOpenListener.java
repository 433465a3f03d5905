/*
 * Opens a challenge when the view it is attached to is clicked, by handing the host activity,
 * request code, response code and challenge to ChallengeUtils.launchChallenge. Both constructors
 * read the challenge's id, response settings and response type and serialize it to JSON, storing
 * each in a field. They differ in whether a response code is set and in how the JSON is produced.
 */
package com.prinevel.challenge.ui.challenge_response;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeUtils;

/**
 * Opens the selected challenge when clicked.
 */
public class ChallengeOpenListener implements View.OnClickListener {

    private StellarChallenges.Model.Challenge challenge;
    private Activity activity;
    private int requestCode;
    private JsonObject responseSettings;
    private int challengeId;
    private String responseType;
    private String challengeJson;
    /**
     * Stays 0 when the three-argument constructor is used, and that 0 is what onClick passes on.
     */
    private int responseCode;

    public ChallengeOpenListener(
            Activity activity,
            int requestCode,
            StellarChallenges.Model.Challenge challenge) {

        this.challenge = challenge;
        this.activity = activity;
        this.requestCode = requestCode;
        this.challengeId = challenge.getId();
        // Date fields are written in this pattern, with 'T' and 'Z' as literal characters, so
        // challengeJson here can differ from the JSON built by the other constructor.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
        this.challengeJson = gson.toJson(challenge);
        this.responseSettings = challenge.getResponseSettingJson();
        this.responseType = challenge.getResponseType();
    }

    public ChallengeOpenListener(
            Activity activity,
            int requestCode,
            StellarChallenges.Model.Challenge challenge,
            int responseCode
    ) {

        this.challenge = challenge;
        this.activity = activity;
        this.requestCode = requestCode;
        this.challengeId = challenge.getId();
        this.responseCode = responseCode;
        // Default Gson settings, so dates use Gson's default format rather than the pattern in the
        // first constructor.
        Gson gson = new Gson();
        this.challengeJson = gson.toJson(challenge);
        this.responseSettings = challenge.getResponseSettingJson();
        this.responseType = challenge.getResponseType();
    }

    @Override
    public void onClick(View v) {
        // Without an activity there is nothing to launch from, so the click is ignored.
        if (activity != null) {
            ChallengeUtils.launchChallenge(activity, false, requestCode, responseCode, false, challenge);
        }
    }

}
