/*
 * Builds package-qualified intent action strings for the app's screens, grouped by feature in
 * nested classes. Every getter reads an action suffix from a string resource with
 * context.getString and passes it to ActionBase.buildAction, which delegates to
 * ToolbarActivity.getIntentAction to add the application package name in front. Because only the
 * suffix comes from resources, the same library code yields distinct actions in each host app, and
 * any intent filter must declare the full prefixed string to match. The static key fields name
 * intent extras that a sender and the receiving screen must both use.
 */
package com.prinevel.uikit.architecture;

import android.content.Context;

import com.prinevel.uikit.UiKitResources.StringRes;
import com.prinevel.uikit.architecture.state.ToolbarActivity;

public class IntentActions {

    /**
     * Extra keys for passing offer data between screens. These fields are public and not final, so
     * an assignment anywhere changes the key for every later sender and reader alike.
     */
    public static String offerIdKey = "OFFER_ID";
    public static String offerInternalNameKey = "OFFER_INTERNAL_NAME_KEY";
    public static String offerClippingEnabledKey = "OFFER_IS_CLIPPING_ENABLED";
    public static String offersListKey = "OFFERS_LIST_KEY";
    /**
     * Extra keys for a receipt's id and URL; their values are lower case, unlike the offer keys,
     * so code must use the fields rather than retyping the strings.
     */
    public static String receiptId = "receipt_id";
    public static String receiptUrl = "receipt_url";


    /**
     * Each nested class extends ActionBase only so it can call buildAction by its simple name;
     * none of them holds state.
     */
    public static class ProfileEditActions extends ActionBase {

        /**
         * A fresh lookup and format happens on every call; nothing is cached, so a changed
         * resource value takes effect on the next call.
         */
        public static String getProfileEditAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_profile_edit_activity));
        }
    }

    /**
     * Like every getter here, this needs a non-null Context whose resources contain the referenced
     * string id; context.getString throws Resources.NotFoundException if the id cannot be
     * resolved.
     */
    public static class SubmitReferralsActions extends ActionBase {

        public static String getSubmitReferralsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_submit_referrals_activity));
        }
    }

    public static class BadgesListActions extends ActionBase {

        public static String getBadgesListAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_badges_list_activity));
        }
    }

    /**
     * A group may return several actions; each one comes from its own resource, so two getters
     * yield the same action only if their resources hold the same text.
     */
    public static class GeofenceActions extends ActionBase {

        public static String getGeofenceServiceAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_geofence_service));
        }

        public static String getGeofenceTransitionServiceAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_geofence_transition_service));
        }

        public static String getThresholdTransitionServiceAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_threshold_transition_service));
        }
    }

    public static class PlaceDetailsActions extends ActionBase {

        public static String getPlaceDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_place_details));
        }
    }

    /**
     * The two preference actions differ only by their resource suffix; both share the same package
     * prefix.
     */
    public static class PreferenceActions extends ActionBase {

        public static String getPreferenceDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_preference_details));
        }

        public static String getPreferenceActivityAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_preference_activity));
        }
    }

    public static class MessagesListActions extends ActionBase {

        public static String getMessagesListAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_messages_list));
        }
    }

    public static class EventsActions extends ActionBase {

        public static String getEventsDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_events_details));
        }
    }

    public static class PunchcardActions extends ActionBase {

        public static String getPunchcardDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_punchcard_details));
        }
    }

    public static class ResetPasswordActions extends ActionBase {

        public static String getResetPasswordAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_reset_password_activity));
        }
    }

    /**
     * Member actions follow the same pattern: resource suffix plus package prefix, with no extra
     * parameters.
     */
    public static class MemberActions extends ActionBase {

        public static String getMemberDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_member_details));
        }

        public static String getMemberConnectDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_member_connect_details));
        }
    }

    /**
     * Content page and static file actions are built the same way, so a receiving activity
     * declares the prefixed form of its resource value.
     */
    public static class ContentPageActions extends ActionBase {
        public static String getContentPageAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_content_page_activity));
        }
    }

    public static class StaticFileActions extends ActionBase {
        public static String getStaticFileAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_static_file_activity));
        }
    }

    /**
     * All four newsfeed getters share the prefix; for package com.example.app and a resource value
     * NEWSFEED_LIST, getNewsfeedListAction returns com.example.app.NEWSFEED_LIST.
     */
    public static class NewsfeedActions extends ActionBase {

        public static String getNewsfeedListAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_newsfeed_list));
        }

        public static String getNewsfeedDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_newsfeed_details));
        }

        public static String getNewsfeedPostAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_newsfeed_post));
        }

        public static String getNewsfeedAttachmentsViewPagerAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_newsfeed_attachments_view_pager));
        }
    }

    /**
     * Reward actions cover details, shipping and redemption, each from a separate resource suffix.
     */
    public static class RewardActions extends ActionBase {

        public static String getRewardDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_reward_details));
        }

        public static String getRewardShippingDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_reward_shipping_details));
        }

        public static String getRewardRedemptionDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_reward_redemption_details));
        }
    }

    /**
     * The offer getters are typically paired with the offer extra keys above; the action selects
     * the screen and the keys carry its data.
     */
    public static class OfferActions extends ActionBase {

        public static String getOfferDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_offer_details));
        }

        public static String getOfferResponseDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_offer_response_details));
        }

        public static String getOfferListAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_offer_list));
        }
    }

    /**
     * The largest group; every getter is a one-line lookup plus prefix, so adding a new one means
     * adding a string resource and a getter in the same form.
     */
    public static class ChallengeActions extends ActionBase {

        public static String getChallengeDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_challenge_details));
        }

        public static String getChallengeResponseDetailsAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_challenge_response_details));
        }

        public static String getUpdateProfileChallengeAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_update_profile_challenge));
        }

        public static String getJoinGroupChallengeAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_join_group_challenge));
        }

        public static String getViewContentChallengeAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_view_content_challenge));
        }

        public static String getInstagramChallengeAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_instagram_challenge));
        }

        public static String getFacebookChallengeAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_facebook_challenge));
        }

        public static String getTwitterChallengeAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_twitter_challenge));
        }

        public static String getJavascriptGameChallengeAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_javascript_game_challenge));
        }

        public static String getScratcherGameChallengeAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_scratcher_game_challenge));
        }

        public static String getMultiQuestionChallengeAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_multi_question_challenge));
        }

        public static String getChallengeResponseActivityAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_challenge_response_activity));
        }

        public static String getArChallengeAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_ar_challenge));
        }

        public static String getCheckInChallengeAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_check_in_challenge));
        }

        public static String getGenericChallengeAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_generic_challenge));
        }
    }

    /**
     * Media actions are built exactly like the screen actions above; nothing here distinguishes
     * what kind of component receives them.
     */
    public static class MediaActions extends ActionBase {

        public static String getYoutubeActivityAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_youtube_activity));
        }

        public static String getWebviewActivityAction(Context context) {
            return buildAction(context, context.getString(StringRes.action_webview_activity));
        }
    }

    /**
     * The single place where every action name in this class is built. It calls
     * ToolbarActivity.getIntentAction, so the format used is the one defined there: package name,
     * a dot, then the suffix. For example, package com.example.app and suffix OFFER_DETAILS give
     * com.example.app.OFFER_DETAILS.
     */
    public static class ActionBase {
        public static String buildAction(Context context, String action) {
            return ToolbarActivity.getIntentAction(context, action);
        }
    }
}
