/*
 * Builds the sentence shown for a secondary reward from a Gson JsonObject, choosing a string
 * template by which keys the object has. A points reward ("amount" plus a nested "metric" name)
 * fills two placeholders. A reward under "reward" is handled by its "type" of contest, certificate
 * or product, and its HTML "heading" is passed through Html.fromHtml as the argument.
 * formatWithTemplate works from a template the caller supplies, while getSecondaryRewardText picks
 * its own resources from a first-versus-continuation flag. Both return an empty string for null
 * input, an unknown type, or a reward without "type" or "heading".
 */
package com.prinevel.challenge.ui;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import com.google.gson.JsonObject;
import com.prinevel.challenge.ChallengeResources;

public class SecondaryRewardStrings {
	private static String LOG_TAG = SecondaryRewardStrings.class.getSimpleName();
	
	/**
	 * formatMessage is a format string. For points it receives the amount and the metric name. For
	 * certificate or product it receives the heading plus an empty string, so a template with one
	 * placeholder or two both format without error. For contests it is only compared, never
	 * formatted.
	 */
	public static String formatWithTemplate(JsonObject secondaryRewardJson, Context context, String formatMessage) {

		String secondaryRewardText = "";
		if(secondaryRewardJson != null) {
			// "amount" is tested first, so an object holding both "amount" and "reward" is
			// formatted as points. This branch assumes a "metric" object with a "name". The amount
			// is read as a string, so 50 prints as "50".
			if(secondaryRewardJson.has("amount")) {
                //Formatting for points.
				secondaryRewardText = String.format(formatMessage,
						secondaryRewardJson.get("amount").getAsString(),
                        secondaryRewardJson.getAsJsonObject("metric").get("name").getAsString());
			} else if(secondaryRewardJson.has("reward")) {
                JsonObject rewardObject = secondaryRewardJson.getAsJsonObject("reward");
                if(rewardObject == null) {
                    Log.e(LOG_TAG, "No Rewards object in Secondary Reward");
                    return "";
                }
                // If either key is missing, no branch runs and the text stays empty; it is only
                // logged.
                if(rewardObject.has("type") && rewardObject.has("heading")) {
                    String rewardType = rewardObject.get("type").getAsString();
                    if("contest".equals(rewardType)) {
                        // The caller's template is matched by text against the resolved resources.
                        // Passing the won-twice string selects the won-twice contest template, and
                        // passing the however-won string selects its contest twin. Any other text
                        // falls through to the won-twice contest template.
                        if(formatMessage.equals(context.getString(ChallengeResources.StringRes.secondary_rewards_won_twice))) {
                            secondaryRewardText = String.format(context.getString(ChallengeResources.StringRes.secondary_rewards_won_twice_contest), Html.fromHtml(rewardObject.get("heading").getAsString()));
                        } else if(formatMessage.equals(context.getString(ChallengeResources.StringRes.secondary_rewards_however_won))) {
                            secondaryRewardText = String.format(context.getString(ChallengeResources.StringRes.secondary_rewards_however_won_contest),
                                    Html.fromHtml(rewardObject.get("heading").getAsString()));
                        } else {
                            secondaryRewardText = String.format(context.getString(ChallengeResources.StringRes.secondary_rewards_won_twice_contest), Html.fromHtml(rewardObject.get("heading").getAsString()));
                        }
                    } else if("certificate".equals(rewardType) || "product".equals(rewardType)) {
                        // The trailing empty string fills a second placeholder when the template
                        // has one; String.format ignores arguments left over.
                        secondaryRewardText = String.format(formatMessage, Html.fromHtml(rewardObject.get("heading").getAsString()), "");
                    } else {
                        Log.e(LOG_TAG, "No Such Reward type");
                        return "";
                    }
                }
            }
			// Logged for every non-null input that reaches here, including empty results, but not
			// after the early returns.
			Log.d(LOG_TAG, "Secondary Reward String:" + secondaryRewardText);
		}
		return secondaryRewardText;
		
	}

    /**
     * In each branch, isFirstMessage chooses between a body resource and its _cont variant. For
     * example, amount 50 with metric name "Points" and isFirstMessage true formats
     * secondary_rewards_amount_body_points with ("50", "Points"). Certificate and product share
     * the amount_body pair.
     */
    public static String getSecondaryRewardText (JsonObject secondaryRewardJson, Context context, boolean isFirstMessage){
        String secondaryRewardText = "";
        if(secondaryRewardJson != null) {

            if(secondaryRewardJson.has("amount")){
                String amount = secondaryRewardJson.get("amount").getAsString();
                String metricName = secondaryRewardJson.getAsJsonObject("metric").get("name").getAsString();
                secondaryRewardText = String.format(
                        context.getString(isFirstMessage ? ChallengeResources.StringRes.secondary_rewards_amount_body_points :
                                ChallengeResources.StringRes.secondary_rewards_amount_body_points_cont),
                        amount, metricName);

            } else if(secondaryRewardJson.has("reward")) {
                JsonObject rewardObject = secondaryRewardJson.getAsJsonObject("reward");
                if(rewardObject == null) {
                    Log.e(LOG_TAG, "No Rewards object in Secondary Reward");
                    return "";
                }
                if(rewardObject.has("type") && rewardObject.has("heading")) {
                    String rewardType = rewardObject.get("type").getAsString();
                    if("contest".equals(rewardType)) {
                        secondaryRewardText = String.format(context.getString(
                                isFirstMessage ? ChallengeResources.StringRes.secondary_rewards_contest_body :
                                        ChallengeResources.StringRes.secondary_rewards_contest_body_cont),
                                Html.fromHtml(rewardObject.get("heading").getAsString()));
                    } else if("certificate".equals(rewardType) || "product".equals(rewardType)) {
                        secondaryRewardText = String.format(context.getString(
                                isFirstMessage ? ChallengeResources.StringRes.secondary_rewards_amount_body :
                                        ChallengeResources.StringRes.secondary_rewards_amount_body_cont),
                                Html.fromHtml(rewardObject.get("heading").getAsString()));
                    } else {
                        Log.e(LOG_TAG, "No Rewards object in Secondary Reward");
                        return "";
                    }
                }
            }
            Log.d(LOG_TAG, "Secondary Reward String:" + secondaryRewardText);
        }
        return secondaryRewardText;

    }
}
