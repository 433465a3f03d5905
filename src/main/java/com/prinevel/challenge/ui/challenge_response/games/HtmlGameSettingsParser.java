/*
 * Presenter that turns a challenge's response setting into a game screen and submits the player's
 * result. start() reads the setting's subtype: "scratcher" parses the challenge prizes, gives them
 * random numbers and hands them to the view as a list, while "html_game" also reads the game URL
 * and the optional "generic_blob" and hands the prizes to the view as JSON; a null challenge shows
 * the empty screen. The parsed prize list is kept, so after submitResponse() the response listener
 * can match the awarded prize id against the same numbered objects, show that prize and the
 * response, and send a challenge-response broadcast after the configured delay.
 */
package com.prinevel.challenge.ui.challenge_response.games;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.uikit.architecture.mvp.Presenter2;
import com.prinevel.uikit.helper.LocalBroadcastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HtmlGameSettingsParser<T extends GameView> extends Presenter2<T> {
    private static final String TAG = HtmlGameSettingsParser.class.getSimpleName();
    private StellarChallenges.Model.Challenge challenge;
    private StellarChallenges.Model.StellarHtmlGameResponseSettings settings;
    private Context context;
    /**
     * The 3000 default is always replaced by the constructor argument.
     */
    private int delayMillis = 3000;
    private String gameName;
    private String gameType;
    private List<Integer> usedRandomNumbers;
    /**
     * Set by start() for both subtypes; it stays null if start() was not called or the subtype
     * matched neither case, and then handleResponse parses a fresh copy that has no random
     * numbers.
     */
    private List<StellarChallenges.Model.Prize> prizes;

    public HtmlGameSettingsParser(Context context, StellarChallenges.Model.Challenge challenge, String gameName, String gameType, int delayMillis) {
        this.context = context;
        this.challenge = challenge;
        this.gameName = gameName;
        this.gameType = gameType;
        this.delayMillis = delayMillis;
    }

    public void start() {
        if(challenge != null) {
            StellarChallenges.Model.SocialMediaResponseSetting setting = StellarModule.Controller
                    .deserialize(challenge.getResponseSettingJson(),  StellarChallenges.Model.SocialMediaResponseSetting.class);

            // Any other subtype leaves the view untouched, and a null subtype makes the String
            // switch throw NullPointerException.
            switch (setting.getSubtype()) {
                case "scratcher":
                    prizes = parsePrizes(challenge.getChallengePrizes());
                    assignRandomNumbers(prizes);
                    getView().showPrizes(prizes);
                    break;

                case "html_game":
                    // Settings come from the nested "html_game" object, and only the URL is used
                    // here. GameView's default showHtmlGame passes these values on to loadGame
                    // with the blob first, then the prize JSON, then the URL.
                    settings = parseHtmlGameSettings(challenge.getResponseSettingJson());
                    String url = settings.getUrl();
                    prizes = parsePrizes(challenge.getChallengePrizes());
                    assignRandomNumbers(prizes);
                    // The blob is read from the top-level response setting, not from inside
                    // "html_game".
                    JsonElement genericBlobElem = challenge.getResponseSettingJson().get("generic_blob");
                    // When the key is absent the game receives the empty JSON object "{}";
                    // otherwise getAsString() takes the element's string value.
                    String genricBlob = genericBlobElem != null ? genericBlobElem.getAsString() : "{}";
                    // The game gets the prizes with the random numbers just assigned.
                    getView().showHtmlGame(new Gson().toJson(prizes), genricBlob, url);
                    break;
            }
        } else {
            getView().showEmpty();
        }
    }

    /**
     * Static and stateless, so callers can parse the settings without a presenter; Gson maps the
     * nested object onto the settings model.
     */
    public static StellarChallenges.Model.StellarHtmlGameResponseSettings parseHtmlGameSettings(JsonObject object) {
        JsonObject html_game_json_obj = object.getAsJsonObject("html_game");
        Type collectionType = new TypeToken<StellarChallenges.Model.StellarHtmlGameResponseSettings>() {
        }.getType();
        return new Gson().fromJson(html_game_json_obj, collectionType);
    }

    // Gives every prize a distinct random number between 0 and 100
    private void assignRandomNumbers(List<StellarChallenges.Model.Prize> prizes) {
        // The list is reset on each call, so numbers are only distinct within one batch of prizes.
        usedRandomNumbers = new ArrayList<Integer>();
        Random rand = new Random();
        for(StellarChallenges.Model.Prize prize: prizes) {
            // nextInt(101) draws from 0 to 100 inclusive. A clash is drawn again until it is
            // unused: with three prizes, if 42 comes up a second time the loop keeps drawing until
            // some other value appears.
            int rNumber = rand.nextInt(101);
            while(usedRandomNumbers.contains(rNumber)) {
                rNumber = rand.nextInt(101);
            }
            usedRandomNumbers.add(rNumber);
            prize.setRandomNumber(rNumber);
        }
    }

    public void submitResponse() {
        getView().showSubmitProgress();
        // Sends an empty response text for this challenge; the outcome comes back through
        // responseListener.
        StellarChallenges.submitChallengeResponse(challenge.getId(), "", responseListener);
    }

    StellarChallenges.ChallengeResponseReceivedListener responseListener = new StellarChallenges.ChallengeResponseReceivedListener() {
        @Override
        public void success(StellarChallenges.Model.ChallengeResponse response) {
            handleResponse(response);
        }

        @Override
        public void failure(String errorMessage) {
            getView().showError(errorMessage);
        }

        public void handleResponse(StellarChallenges.Model.ChallengeResponse response) {
            // Uses the numbered list from start() when there is one. findPrizeById returns null
            // when no prize has the awarded id, and that null goes to showPrize unchanged.
            StellarChallenges.Model.Prize prize = findPrizeById(response.getChallengePrizeId(), prizes != null ? prizes : parsePrizes(challenge.getChallengePrizes()));
            getView().showPrize(prize);
            getView().showChallengeResponse(response.isChallengeRespondable(), response);
            // The broadcast follows delayMillis after the view has been given the prize and the
            // response.
            finishAfterDelay();
        }
    };

    private StellarChallenges.Model.Prize findPrizeById(int challengePrizeId, List<StellarChallenges.Model.Prize> prizes) {
        for(StellarChallenges.Model.Prize prize: prizes) {
            if(prize.getId() == challengePrizeId) {
                return prize;
            }
        }

        return null;
    }

    /**
     * The JsonArray is written out as text and read back as an ArrayList of Prize; the TypeToken
     * keeps the element type, which generics would otherwise lose.
     */
    private List<StellarChallenges.Model.Prize> parsePrizes(JsonArray arrayOfJsonObject) {
        Gson gson = new Gson();
        Type collectionType = new TypeToken<ArrayList<StellarChallenges.Model.Prize>>(){}.getType();
        return gson.fromJson(arrayOfJsonObject.toString(), collectionType);
    }

    private void finishAfterDelay() {
        // new Handler() binds to the Looper of the calling thread, and the runnable sends one
        // broadcast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastHelper.sendChallengeResponseEvent(context);
            }
        }, delayMillis);
    }
}
