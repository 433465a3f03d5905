/*
 * Turns a message attachment into an Intent for the matching detail screen. createAttachmentIntent
 * receives the attachment's type string, item id and response id. The type is parsed into an
 * ATTACHMENT_TYPES value, and each handled type sets its own target and adds the item id plus a
 * MESSAGE_RESPONSE_ID extra. Null, empty or unhandled types return null instead of an Intent.
 */
package com.prinevel.customerexpo.notifications;

import android.content.Context;
import android.content.Intent;

import com.prinevel.challenge.ui.challenge.ChallengeDetailActivity;
import com.prinevel.customerexpo.sponsors.SponsorDetailsActivity;
import com.prinevel.messages.core.StellarMessages;
import com.prinevel.messages.ui.MessagesFragment;
import com.prinevel.newsfeed.ui.details.StellarNewsfeedDetailsActivity;
import com.prinevel.rewards.ui.rewards.StellarRewardDetailsActivity;
import com.prinevel.uikit.architecture.IntentActions;

/**
 * Fragment for displaying messages
 */

public class NotificationsFragment extends MessagesFragment {

    @Override
    protected Intent createAttachmentIntent(Context context, String type, int itemId, int responseId) {
        return buildMessageIntent(context, type, itemId, responseId);
    }

    private Intent buildMessageIntent(Context context, String type, int id, int responseId) {
        Intent intent = new Intent();
        // Checked before parsing, so a null or empty type never reaches parseAttachmentType.
        if(type == null || type.isEmpty())
            return null;
        StellarMessages.ATTACHMENT_TYPES contentType = parseAttachmentType(type);
        switch (contentType) {
            case offer:
                // Offer attachments open SponsorDetailsActivity, with the id under the
                // EXTRA_OFFER_ID key it inherits from OfferDetailActivity.
                intent.setClass(context, SponsorDetailsActivity.class);
                intent.putExtra(SponsorDetailsActivity.EXTRA_OFFER_ID,id);
                // Every branch stores responseId under the same MESSAGE_RESPONSE_ID key.
                intent.putExtra("MESSAGE_RESPONSE_ID",responseId);
                return intent;
            case post:
                intent.setClass(context, StellarNewsfeedDetailsActivity.class);
                intent.putExtra("KEY_POST_ID",id);
                intent.putExtra("MESSAGE_RESPONSE_ID",responseId);
                return intent;
            case challenge:
                intent.setClass(context, ChallengeDetailActivity.class);
                intent.putExtra(ChallengeDetailActivity.challengeIdExtra, id);
                intent.putExtra("MESSAGE_RESPONSE_ID",responseId);
                return intent;
            case person:
                // No class is set for this case; the target is found through the member-details
                // action string. The member id is sent as a String rather than an int, so 57
                // becomes "57".
                intent.putExtra("MESSAGE_RESPONSE_ID",responseId);
                intent.putExtra("member_id", String.valueOf(id));
                intent.setAction(IntentActions.MemberActions.getMemberDetailsAction(context));
                return intent;
            case reward:
                intent.setClass(context, StellarRewardDetailsActivity.class);
                intent.putExtra("REWARD_ID",id);
                intent.putExtra("MESSAGE_RESPONSE_ID",responseId);
                return  intent;
            default: //Do nothing
        }
        return null;
    }
}
