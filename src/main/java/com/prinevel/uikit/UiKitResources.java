/*
 * Resource ids read by the uikit screens, grouped by resource type; each takes its value from the
 * app's generated R.
 */
package com.prinevel.uikit;

/**
 * Holds only static holders of int ids. Each field is public static final and is copied from the
 * app's generated R when this class is initialized, or inlined by javac where R's field is a
 * compile-time constant.
 */
public final class UiKitResources {

    /**
     * Ids of boolean resources; the value itself is read with Resources.getBoolean(id).
     */
    public static final class BoolRes {
        /**
         * Shares its name with shared_element_animation_enabled_key in StringRes, but the two are
         * separate resources of different types.
         */
        public static final int shared_element_animation_enabled = com.prinevel.customerexpo2019.R.bool.shared_element_animation_enabled;
    }

    /**
     * Ids of views. findViewById returns null when the inflated layout has no view with that id.
     */
    public static final class IdRes {
        /**
         * Adding an entry here needs a resource of the same name and type in the app; otherwise R
         * lacks the field and this class does not compile.
         */
        public static final int content_view = com.prinevel.customerexpo2019.R.id.content_view;
        public static final int content_webview = com.prinevel.customerexpo2019.R.id.content_webview;
        public static final int error_view = com.prinevel.customerexpo2019.R.id.error_view;
        public static final int loading_view = com.prinevel.customerexpo2019.R.id.loading_view;
        public static final int swipe_refresh_layout = com.prinevel.customerexpo2019.R.id.swipe_refresh_layout;
        public static final int toolbar = com.prinevel.customerexpo2019.R.id.toolbar;
        /**
         * The entries in every holder, and the holders themselves, are sorted by name.
         */
        public static final int youtube_fragment = com.prinevel.customerexpo2019.R.id.youtube_fragment;
    }

    /**
     * Ids of layout files, passed to setContentView or to a LayoutInflater.
     */
    public static final class LayoutRes {
        /**
         * Each field keeps the exact resource name from R, prefix included, since the right-hand
         * side must name an existing R field.
         */
        public static final int activity_stellar_web_content = com.prinevel.customerexpo2019.R.layout.activity_stellar_web_content;
        public static final int stellar_activity_youtube = com.prinevel.customerexpo2019.R.layout.stellar_activity_youtube;
    }

    /**
     * Ids of string resources, not the text. getString(id) resolves each one to the app's current
     * value, which may differ by locale or configuration.
     */
    public static final class StringRes {
        /**
         * The action_ entries are string ids like the rest; nothing here fixes the text they
         * resolve to.
         */
        public static final int action_ar_challenge = com.prinevel.customerexpo2019.R.string.action_ar_challenge;
        public static final int action_badges_list_activity = com.prinevel.customerexpo2019.R.string.action_badges_list_activity;
        public static final int action_challenge_details = com.prinevel.customerexpo2019.R.string.action_challenge_details;
        public static final int action_challenge_response_activity = com.prinevel.customerexpo2019.R.string.action_challenge_response_activity;
        public static final int action_challenge_response_details = com.prinevel.customerexpo2019.R.string.action_challenge_response_details;
        public static final int action_check_in_challenge = com.prinevel.customerexpo2019.R.string.action_check_in_challenge;
        public static final int action_content_page_activity = com.prinevel.customerexpo2019.R.string.action_content_page_activity;
        public static final int action_events_details = com.prinevel.customerexpo2019.R.string.action_events_details;
        public static final int action_facebook_challenge = com.prinevel.customerexpo2019.R.string.action_facebook_challenge;
        public static final int action_generic_challenge = com.prinevel.customerexpo2019.R.string.action_generic_challenge;
        public static final int action_geofence_service = com.prinevel.customerexpo2019.R.string.action_geofence_service;
        public static final int action_geofence_transition_service = com.prinevel.customerexpo2019.R.string.action_geofence_transition_service;
        public static final int action_instagram_challenge = com.prinevel.customerexpo2019.R.string.action_instagram_challenge;
        public static final int action_javascript_game_challenge = com.prinevel.customerexpo2019.R.string.action_javascript_game_challenge;
        public static final int action_join_group_challenge = com.prinevel.customerexpo2019.R.string.action_join_group_challenge;
        public static final int action_member_connect_details = com.prinevel.customerexpo2019.R.string.action_member_connect_details;
        public static final int action_member_details = com.prinevel.customerexpo2019.R.string.action_member_details;
        public static final int action_messages_list = com.prinevel.customerexpo2019.R.string.action_messages_list;
        public static final int action_multi_question_challenge = com.prinevel.customerexpo2019.R.string.action_multi_question_challenge;
        public static final int action_newsfeed_attachments_view_pager = com.prinevel.customerexpo2019.R.string.action_newsfeed_attachments_view_pager;
        public static final int action_newsfeed_details = com.prinevel.customerexpo2019.R.string.action_newsfeed_details;
        public static final int action_newsfeed_list = com.prinevel.customerexpo2019.R.string.action_newsfeed_list;
        public static final int action_newsfeed_post = com.prinevel.customerexpo2019.R.string.action_newsfeed_post;
        public static final int action_offer_details = com.prinevel.customerexpo2019.R.string.action_offer_details;
        public static final int action_offer_list = com.prinevel.customerexpo2019.R.string.action_offer_list;
        public static final int action_offer_response_details = com.prinevel.customerexpo2019.R.string.action_offer_response_details;
        public static final int action_place_details = com.prinevel.customerexpo2019.R.string.action_place_details;
        public static final int action_preference_activity = com.prinevel.customerexpo2019.R.string.action_preference_activity;
        public static final int action_preference_details = com.prinevel.customerexpo2019.R.string.action_preference_details;
        public static final int action_profile_edit_activity = com.prinevel.customerexpo2019.R.string.action_profile_edit_activity;
        public static final int action_punchcard_details = com.prinevel.customerexpo2019.R.string.action_punchcard_details;
        public static final int action_reset_password_activity = com.prinevel.customerexpo2019.R.string.action_reset_password_activity;
        public static final int action_reward_details = com.prinevel.customerexpo2019.R.string.action_reward_details;
        public static final int action_reward_redemption_details = com.prinevel.customerexpo2019.R.string.action_reward_redemption_details;
        public static final int action_reward_shipping_details = com.prinevel.customerexpo2019.R.string.action_reward_shipping_details;
        public static final int action_scratcher_game_challenge = com.prinevel.customerexpo2019.R.string.action_scratcher_game_challenge;
        public static final int action_static_file_activity = com.prinevel.customerexpo2019.R.string.action_static_file_activity;
        public static final int action_submit_referrals_activity = com.prinevel.customerexpo2019.R.string.action_submit_referrals_activity;
        public static final int action_threshold_transition_service = com.prinevel.customerexpo2019.R.string.action_threshold_transition_service;
        public static final int action_twitter_challenge = com.prinevel.customerexpo2019.R.string.action_twitter_challenge;
        public static final int action_update_profile_challenge = com.prinevel.customerexpo2019.R.string.action_update_profile_challenge;
        public static final int action_view_content_challenge = com.prinevel.customerexpo2019.R.string.action_view_content_challenge;
        public static final int action_webview_activity = com.prinevel.customerexpo2019.R.string.action_webview_activity;
        public static final int action_youtube_activity = com.prinevel.customerexpo2019.R.string.action_youtube_activity;
        public static final int dialog_message_facebook_app_required = com.prinevel.customerexpo2019.R.string.dialog_message_facebook_app_required;
        public static final int dialog_title_facebook_app_required = com.prinevel.customerexpo2019.R.string.dialog_title_facebook_app_required;
        public static final int error_player = com.prinevel.customerexpo2019.R.string.error_player;
        /**
         * Holds the id of the string resource, not the key text; the text is only available
         * through getString at run time.
         */
        public static final int google_api_key = com.prinevel.customerexpo2019.R.string.google_api_key;
        public static final int screen_webview = com.prinevel.customerexpo2019.R.string.screen_webview;
        public static final int screen_youtube_content = com.prinevel.customerexpo2019.R.string.screen_youtube_content;
        /**
         * Each int is meaningful only for its resource type. Passing a StringRes id where a layout
         * or bool id is expected still compiles, but can fail at run time with
         * Resources.NotFoundException.
         */
        public static final int shared_element_animation_enabled_key = com.prinevel.customerexpo2019.R.string.shared_element_animation_enabled_key;
    }
}
