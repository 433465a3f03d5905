/*
 * Decides which challenges the app can handle, turns a chosen challenge into a launch Intent, and
 * builds the text for its result dialogs. The three public filter methods each load the same six
 * string-array resources and hand them to matchesFilters. That method checks the response type
 * against the enabled filters and, for social_media, checks the first platform and its subtype
 * against that platform's action list. launchChallenge picks an Intent action through buildIntent
 * from the response type, and for social_media and game from the deserialized response setting. It
 * then starts the Intent at once, starts it after a dialog, or only logs. The message builders
 * combine server text, secondary rewards and string resources through joinMessages, and the show
 * helpers play a success or failure sound before handing off to MessageHelper.
 */
package com.prinevel.challenge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChallengeUtils {

    private static final String TAG = ChallengeUtils.class.getSimpleName();

    /**
     * Keeps input order and returns a new list; an empty input gives an empty list. The resources
     * are read once per call, not once per item.
     */
    public static List<StellarChallenges.Model.Challenge> filterChallenges(Context context, List<StellarChallenges.Model.Challenge> challenges) {
        String[] filters = context.getResources().getStringArray(ChallengeResources.ArrayRes.challenge_filters);
        List<String> enabledFilters = Arrays.asList(filters);
        String[] platforms = context.getResources().getStringArray(ChallengeResources.ArrayRes.social_media_platforms);
        List<String> enabledSocialMediaPlatforms = Arrays.asList(platforms);
        String[] facebookActions = context.getResources().getStringArray(ChallengeResources.ArrayRes.facebook_supported_actions);
        List<String> facebookSupportedAction = Arrays.asList(facebookActions);
        String[] instagramActions = context.getResources().getStringArray(ChallengeResources.ArrayRes.instagram_supported_actions);
        List<String> instagramSupportedAction = Arrays.asList(instagramActions);
        String[] twitterActions = context.getResources().getStringArray(ChallengeResources.ArrayRes.twitter_supported_actions);
        List<String> twitterSupportedAction = Arrays.asList(twitterActions);
        String[] youtubeActions = context.getResources().getStringArray(ChallengeResources.ArrayRes.youtube_supported_actions);
        List<String> youtubeSupportedAction = Arrays.asList(youtubeActions);
        List<StellarChallenges.Model.Challenge> filteredChallenges = new ArrayList<>();
        for (StellarChallenges.Model.Challenge challenge : challenges) {
            if (matchesFilters(challenge, enabledFilters, enabledSocialMediaPlatforms, facebookSupportedAction, instagramSupportedAction, twitterSupportedAction, youtubeSupportedAction)) {
                filteredChallenges.add(challenge);
            }
        }

        return filteredChallenges;
    }

    /**
     * Each response is judged by the challenge it carries, using the same rules as
     * filterChallenges.
     */
    public static List<StellarChallenges.Model.Response> filterResponses(Context context, List<StellarChallenges.Model.Response> responses) {
        String[] filters = context.getResources().getStringArray(ChallengeResources.ArrayRes.challenge_filters);
        List<String> enabledFilters = Arrays.asList(filters);
        String[] platforms = context.getResources().getStringArray(ChallengeResources.ArrayRes.social_media_platforms);
        List<String> enabledSocialMediaPlatforms = Arrays.asList(platforms);
        String[] facebookActions = context.getResources().getStringArray(ChallengeResources.ArrayRes.facebook_supported_actions);
        List<String> facebookSupportedAction = Arrays.asList(facebookActions);
        String[] instagramActions = context.getResources().getStringArray(ChallengeResources.ArrayRes.instagram_supported_actions);
        List<String> instagramSupportedAction = Arrays.asList(instagramActions);
        String[] twitterActions = context.getResources().getStringArray(ChallengeResources.ArrayRes.twitter_supported_actions);
        List<String> twitterSupportedAction = Arrays.asList(twitterActions);
        String[] youtubeActions = context.getResources().getStringArray(ChallengeResources.ArrayRes.youtube_supported_actions);
        List<String> youtubeSupportedAction = Arrays.asList(youtubeActions);

        List<StellarChallenges.Model.Response> challengeResponses = new ArrayList<>();
        for (StellarChallenges.Model.Response response : responses) {
            if (matchesFilters(response.getChallenge(), enabledFilters, enabledSocialMediaPlatforms, facebookSupportedAction, instagramSupportedAction, twitterSupportedAction, youtubeSupportedAction)) {
                challengeResponses.add(response);
            }
        }

        return challengeResponses;
    }

    /**
     * Single-challenge form of the filter. It reloads all six arrays on every call, so checking
     * many challenges costs more here than in filterChallenges.
     */
    public static boolean isSupported(Context context, StellarChallenges.Model.Challenge challenge) {
        String[] filters = context.getResources().getStringArray(ChallengeResources.ArrayRes.challenge_filters);
        List<String> enabledFilters = Arrays.asList(filters);
        String[] platforms = context.getResources().getStringArray(ChallengeResources.ArrayRes.social_media_platforms);
        List<String> enabledSocialMediaPlatforms = Arrays.asList(platforms);
        String[] facebookActions = context.getResources().getStringArray(ChallengeResources.ArrayRes.facebook_supported_actions);
        List<String> facebookSupportedAction = Arrays.asList(facebookActions);
        String[] instagramActions = context.getResources().getStringArray(ChallengeResources.ArrayRes.instagram_supported_actions);
        List<String> instagramSupportedAction = Arrays.asList(instagramActions);
        String[] twitterActions = context.getResources().getStringArray(ChallengeResources.ArrayRes.twitter_supported_actions);
        List<String> twitterSupportedAction = Arrays.asList(twitterActions);
        String[] youtubeActions = context.getResources().getStringArray(ChallengeResources.ArrayRes.youtube_supported_actions);
        List<String> youtubeSupportedAction = Arrays.asList(youtubeActions);

        return matchesFilters(challenge, enabledFilters, enabledSocialMediaPlatforms, facebookSupportedAction, instagramSupportedAction, twitterSupportedAction, youtubeSupportedAction);
    }

    /**
     * Example: a "social_media" challenge whose first platform is "instagram" passes only if
     * "instagram" is in the enabled platforms and its subtype is in instagram_supported_actions.
     * Any other enabled type, such as a listed "game", passes at once.
     */
    private static boolean matchesFilters(StellarChallenges.Model.Challenge challenge, List<String> enabledFilters,
                                          List<String> enabledSocialMediaPlatforms, List<String> facebookSupportedActions, List<String> instagramSupportedAction,
                                          List<String> twitterSupportedActions, List<String> youtubeSupportedActions) {
        // Missing or disabled response types are filtered out
        if (challenge.getResponseType() == null || !enabledFilters.contains(challenge.getResponseType())) {
            // The contains check is exact and case-sensitive, while the social_media test below
            // ignores case.
            return false;
        }

        // Filter social media
        if (challenge.getResponseType().equalsIgnoreCase("social_media")) {
            // Social media settings are read through the SocialMediaResponseSetting model, which
            // gives platforms and a subtype.
            StellarChallenges.Model.SocialMediaResponseSetting responseSetting = StellarModule.Controller.deserialize(challenge.getResponseSettingJson(),
                    StellarChallenges.Model.SocialMediaResponseSetting.class);

            // Only the first platform counts. A missing setting, a null list or an empty list all
            // yield null.
            String platform = responseSetting != null && responseSetting.getPlatforms() != null && responseSetting.getPlatforms().size() > 0 ?
                    (String) responseSetting.getPlatforms().get(0) : null;

            // A null platform is rejected here unless the enabled list holds null. This check must
            // stay ahead of the switch, because switching on a null String throws.
            if (!enabledSocialMediaPlatforms.contains(platform)) {
                return false;
            }

            // responseSetting is non-null here, since a non-null platform can only come from it.
            String subtype = responseSetting.getSubtype();

            // Subtypes are matched case-sensitively against the per-platform lists.
            switch (platform) {
                case "facebook":
                    return facebookSupportedActions.contains(subtype);

                case "instagram":
                    return instagramSupportedAction.contains(subtype);

                case "youtube":
                    return youtubeSupportedActions.contains(subtype);

                case "twitter":
                    return twitterSupportedActions.contains(subtype);
            }

            // The platform is enabled but is not one of the four handled above.
            return false;
        }

        // Other types simply passes
        return true;
    }

    /**
     * The challenge is serialized to JSON with Gson and travels in the Intent together with its
     * id. For generic challenges the response setting must contain generic_type, because it is
     * read without a check.
     */
    public static void launchChallenge(Activity activity, boolean isFromAlert, int requestCode, int responseId, boolean shouldAddAlertPresentation,
                                       StellarChallenges.Model.Challenge challenge) {
        final int challengeId = challenge.getId();
        final String challengeJson = new Gson().toJson(challenge);
        final String type = challenge.getResponseType();
        final JsonObject responseSetting = challenge.getResponseSettingJson();

        final Intent intent = buildIntent(activity, isFromAlert, challengeId, type, responseSetting, challengeJson);
        // Generic AR challenges start nothing here; the method only logs an error and returns.
        if (type.equalsIgnoreCase("generic") && responseSetting.get("generic_type").getAsString().equalsIgnoreCase("AR")) {
            // Generic AR challenges are not launched from here
            Log.e(TAG, "Generic Challenge must have it's own implementation");
        } else if (type.equalsIgnoreCase("augmented_reality")) {
            // AR Challenge must be launched straightly
            activity.startActivity(intent);
        } else {
            // With any other request code, the Intent carries no ResponseId extra.
            if (requestCode == 8143) {
                // This request code also carries the response id
                intent.putExtra("ResponseId", responseId);
            }

            // The confirmation dialog appears only when both flags are true; otherwise the
            // activity starts at once. The button label falls back to the ok string when the
            // action is null or empty.
            if (isFromAlert && shouldAddAlertPresentation) {
                String buttonText = TextUtils.isEmpty(challenge.getAction()) ? activity.getString(ChallengeResources.StringRes.ok) : challenge.getAction();
                MessageHelper.showDialog(activity, challenge.getHeading(), challenge.getBody(),
                        buttonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The Intent built above is captured, and the activity starts only
                                // when the dialog button is tapped.
                                activity.startActivityForResult(intent, requestCode);
                            }
                        }, false);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }

        }
    }

    /**
     * Every Intent gets the id, the challenge JSON and show_as_alert. Types are matched ignoring
     * case, and any unlisted type falls back to the challenge response activity action.
     */
    private static Intent buildIntent(Context activity, boolean isFromAlert, int challengeId, String type, JsonObject responseSetting, String challengeJson) {
        Intent intent = new Intent();
        intent.putExtra("CHALLENGE_ID", challengeId);
        intent.putExtra("Challenge", challengeJson);
        intent.putExtra("show_as_alert", isFromAlert);
        if (type.equalsIgnoreCase("augmented_reality")) {
            intent.setAction(IntentActions.ChallengeActions.getArChallengeAction(activity));
            // AR receives the raw setting JSON as text, along with a flag marking it as a
            // challenge.
            intent.putExtra("ar_content", responseSetting.toString());
            intent.putExtra("is_challenge", true);
        } else if (type.equalsIgnoreCase("update_profile")) {
            intent.setAction(IntentActions.ChallengeActions.getUpdateProfileChallengeAction(activity));
        } else if (type.equalsIgnoreCase("join_group")) {
            intent.setAction(IntentActions.ChallengeActions.getJoinGroupChallengeAction(activity));
        } else if (type.equalsIgnoreCase("view_content")) {
            intent.setAction(IntentActions.ChallengeActions.getViewContentChallengeAction(activity));
        } else if (type.equalsIgnoreCase("social_media")) {
            intent.setAction(getSocialMediaAction(activity, responseSetting));
        } else if (type.equalsIgnoreCase("game")) {
            intent.setAction(getGameAction(activity, responseSetting));
        } else if (type.equalsIgnoreCase("multi_question")) {
            intent.setAction(IntentActions.ChallengeActions.getMultiQuestionChallengeAction(activity));
        } else if (type.equalsIgnoreCase("generic")) {
            intent.setAction(IntentActions.ChallengeActions.getGenericChallengeAction(activity));
        } else if (type.equalsIgnoreCase("check_in")) {
            intent.setAction(IntentActions.ChallengeActions.getCheckInChallengeAction(activity));
        } else {
            intent.setAction(IntentActions.ChallengeActions.getChallengeResponseActivityAction(activity));
        }
        return intent;
    }

    /**
     * Uses only the first platform. youtube has no case and returns null, so social_media_platforms
     * leaves youtube out and matchesFilters keeps such challenges off the lists. An empty or
     * missing platform list throws here.
     */
    private static String getSocialMediaAction(Context activity, JsonObject responseSetting) {
        String action = null;
        StellarChallenges.Model.SocialMediaResponseSetting setting = StellarModule.Controller.deserialize(responseSetting, StellarChallenges.Model.SocialMediaResponseSetting.class);
        String platform = (String) setting.getPlatforms().get(0);
        switch (platform) {
            case "facebook":
                action = IntentActions.ChallengeActions.getFacebookChallengeAction(activity);
                break;
            case "instagram":
                action = IntentActions.ChallengeActions.getInstagramChallengeAction(activity);
                break;
            case "twitter":
                action = IntentActions.ChallengeActions.getTwitterChallengeAction(activity);
                break;

            default:
                break;
        }

        return action;
    }

    /**
     * Game settings reuse the social media model only for the subtype. scratcher and html_game map
     * to actions, other subtypes give a null action, and a null subtype throws in the switch.
     */
    private static String getGameAction(Context activity, JsonObject responseSetting) {
        String action = null;
        StellarChallenges.Model.SocialMediaResponseSetting setting = StellarModule.Controller.deserialize(responseSetting, StellarChallenges.Model.SocialMediaResponseSetting.class);
        String gameType = setting.getSubtype();
        switch (gameType) {
            case "scratcher":
                action = IntentActions.ChallengeActions.getScratcherGameChallengeAction(activity);
                break;
            case "html_game":
                action = IntentActions.ChallengeActions.getJavascriptGameChallengeAction(activity);
                break;

            default:
                break;
        }

        return action;
    }

    /**
     * Builds the result dialog text. Example: approved, server message "Nice!", no secondary
     * reward. A photo type returns "Nice!" plus the would-you-like-to-share string after one
     * space. A non-share type returns "Nice!" alone.
     */
    public static String buildResponseMessage(Context context, StellarChallenges.Model.Challenge challenge, StellarChallenges.Model.ChallengeResponse response) {
        String stringMsg = "";
        String message;
        String secondaryRewardMsg = "";
        String type = challenge.getResponseType();
        // A null approval status becomes empty, so it is treated as not approved.
        String status = response.getChallengeResponse().getApprovalStatus() == null ? "" : response.getChallengeResponse().getApprovalStatus();
        // With the default substituted, this is never null. It only supplies the emptiness flag
        // passed to the secondary reward text.
        String responseMessage = response.getResponseMessage() == null ? context.getString(ChallengeResources.StringRes.dialog_message_share_to_facebook)
                : response.getResponseMessage();
        // Secondary reward text is built only for approved responses. For any other status it
        // stays empty.
        if (status.equals("approved")) {
            secondaryRewardMsg = SecondaryRewardStrings.getSecondaryRewardText(response.getSecondaryReward(), context, responseMessage.isEmpty());
            if (TextUtils.isEmpty(response.getResponseMessage())) {
                // With an empty reward text, joinMessages adds no leading space, so this yields
                // just the share-to-facebook string.
                message = joinMessages(secondaryRewardMsg, context.getString(ChallengeResources.StringRes.dialog_message_share_to_facebook));
            } else {
                if (secondaryRewardMsg.isEmpty()) {
                    message = joinMessages(response.getResponseMessage(), context.getString(ChallengeResources.StringRes.dialog_message_would_you_like_to_share));
                } else {
                    message = joinMessages(response.getResponseMessage(), secondaryRewardMsg, context.getString(ChallengeResources.StringRes.dialog_message_would_you_like_to_share));
                }
            }
        } else {
            message = response.getResponseMessage() == null ? context.getString(ChallengeResources.StringRes.dialog_message_share_to_facebook) : response.getResponseMessage();
        }
        // photo, video and meme use the share-oriented message built above. Every other type
        // builds its own text below.
        if (type.equalsIgnoreCase("photo") || type.equalsIgnoreCase("video") || type.equalsIgnoreCase("meme")) {
            stringMsg = message;
        } else {
            int resMessageId = ChallengeResources.StringRes.challenge_response_success;

            // The plain success string is swapped for the secondary-reward variant only when
            // reward text exists, which means approved responses only.
            if (!TextUtils.isEmpty(secondaryRewardMsg)) {
                resMessageId = ChallengeResources.StringRes.challenge_with_secondary_reward_response_success;

            }
            String message2;
            // A null server message becomes the chosen success string. An empty, non-null message
            // stays empty.
            message2 = response.getResponseMessage() == null ? context.getString(resMessageId) : response.getResponseMessage();
            if (status.equals("approved")) {
                if (TextUtils.isEmpty(response.getResponseMessage())) {
                    // Approved with no server message: the reward text comes first, then the
                    // success string, e.g. "<reward> <success>".
                    stringMsg = joinMessages(secondaryRewardMsg, context.getString(resMessageId));
                } else {
                    if (secondaryRewardMsg.isEmpty()) {
                        stringMsg = message2;
                    } else {
                        stringMsg = joinMessages(message2, secondaryRewardMsg, context.getString(resMessageId));
                    }
                }
            } else {
                // A non-approved response returns the server message or the default success
                // string, with no reward text.
                stringMsg = message2;
            }
        }
        return stringMsg;

    }

    /**
     * Separators are added only after something has been written. join("A","B","C") gives "A B C",
     * join("","B") gives "B" with no leading space, and join("A","","C") gives "A  C" with two
     * spaces.
     */
    private static String joinMessages(String... strings) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            String str = strings[i];
            if (i == 0) {
                stringBuilder.append(str);
            } else {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(" " + str);
                } else {
                    stringBuilder.append(str);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A null or empty server message gets a default. For share types a non-empty message has the
     * share question appended after a single space.
     */
    public static String buildRetryMessage(Context context, StellarChallenges.Model.Challenge challenge, StellarChallenges.Model.RetryChallengeResponse response) {
        // photo, video and meme count as share types, matched ignoring case. Their default is
        // dialog_message_share_to_facebook, while other types fall back to
        // challenge_response_success with no share question.
        String message;
        final String type = challenge.getResponseType();

        if (type.equalsIgnoreCase("photo") || type.equalsIgnoreCase("video") || type.equalsIgnoreCase("meme")) {
            message = response.getResponseMessage() == null ? "" : response.getResponseMessage();
            if (!message.isEmpty()) {
                message = joinMessages(message, context.getString(ChallengeResources.StringRes.dialog_message_would_you_like_to_share));
            } else {
                message = context.getString(ChallengeResources.StringRes.dialog_message_share_to_facebook);
            }
        } else {
            message = response.getResponseMessage() == null ? "" : response.getResponseMessage();
            if (message.isEmpty()) {
                message = context.getString(ChallengeResources.StringRes.challenge_response_success);
            }
        }

        return message;
    }

    //show alert
    public static void showAlert(Activity act, String title, String description, boolean isSound) {
        // true plays the success sound and false the failure sound. The sound starts before the
        // dialog is shown.
        if (isSound) {
            SoundManager.getInstance().playSound("sound_sucess.sound");
        } else {
            SoundManager.getInstance().playSound("sound_challenge_fail.sound");
        }
        MessageHelper.showDialog(act, title, description, false);
    }

    /**
     * Same sound rule as showAlert. The dialog has one button and is always shown as cancellable.
     */
    public static void showAlertWithButton(Activity act, String title, String description, String yesStr, DialogInterface.OnClickListener onClickListener, boolean isSound) {
        if (isSound) {
            SoundManager.getInstance().playSound("sound_sucess.sound");
        } else {
            SoundManager.getInstance().playSound("sound_challenge_fail.sound");
        }
        MessageHelper.showDialog(act, title, description, yesStr,
                onClickListener, true);
    }

    /**
     * Same sound rule. The caller decides whether the one-button dialog can be cancelled.
     */
    public static void showAlertWithSound(Activity act, String title, String description, String yesLabel, DialogInterface.OnClickListener posListener, boolean isCancellable, boolean isSound) {
        if (isSound) {
            SoundManager.getInstance().playSound("sound_sucess.sound");
        } else {
            SoundManager.getInstance().playSound("sound_challenge_fail.sound");
        }
        MessageHelper.showDialog(act, title, description, yesLabel, posListener, isCancellable);


    }

    /**
     * Two-button form with separate positive and negative listeners, after the same success or
     * failure sound choice.
     */
    public static void showDialog(Activity act, String title, String description, String yesLabel, String noLabel, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener, boolean isCancellable, boolean isSound) {
        if (isSound) {
            SoundManager.getInstance().playSound("sound_sucess.sound");
        } else {
            SoundManager.getInstance().playSound("sound_challenge_fail.sound");
        }
        MessageHelper.showDialog(act, title, description, yesLabel, noLabel, posListener, negListener, isCancellable);
        
    }
}
