/*
 * Groups integer resource ids by resource type into three nested holders (string, integer and
 * boolean), which callers pass to the Android Resources API. CacheSettings, for instance, passes
 * IntegerIds.cache_max_age_seconds to getResources().getInteger. Each holder mixes fields
 * initialized inline with blank final fields assigned in a static block. The inline ones are
 * compile-time constants that other classes may take in at their own compile time, while the blank
 * finals are read from this class at run time and first trigger its static initialization.
 */
package com.prinevel.corekit;

/**
 * Final holder class whose ids all sit in its three static nested classes.
 */
public final class ResourceIds {

    /**
     * String ids: the error_ entries, the app name, a notification overflow text and the abc_
     * group. An id must match the resource table shipped with the app, and an id missing from that
     * table makes Resources lookups throw Resources.NotFoundException.
     */
    public static final class StringIds {
        /**
         * error_generic and error_internet_unavailable are blank finals, so their values appear
         * only in the static block below.
         */
        public static final int error_generic;
        public static final int error_internet_unavailable;
        /**
         * Each error_ field with a numeric suffix has its own id, and the ids ascend in the same
         * order as the suffixes, from error_4001 to error_4947. Most are assigned in the static
         * block, while error_4092, error_4093, error_4941, error_4946 and error_4947 carry their
         * values inline.
         */
        public static final int error_4001;
        public static final int error_4003;
        public static final int error_4005;
        public static final int error_4006;
        public static final int error_4007;
        public static final int error_4008;
        public static final int error_4009;
        public static final int error_4010;
        public static final int error_4011;
        public static final int error_4012;
        public static final int error_4013;
        public static final int error_4014;
        public static final int error_4015;
        public static final int error_4016;
        public static final int error_4017;
        public static final int error_4018;
        public static final int error_4019;
        public static final int error_4020;
        public static final int error_4021;
        public static final int error_4022;
        public static final int error_4023;
        public static final int error_4024;
        public static final int error_4025;
        public static final int error_4082;
        public static final int error_4087;
        /**
         * Inline values here are compile-time constants, so every class that uses one must be
         * rebuilt to see a changed value.
         */
        public static final int error_4092 = 2131755456;
        public static final int error_4093 = 2131755457;
        public static final int error_4402;
        public static final int error_4403;
        public static final int error_4404;
        public static final int error_4441;
        public static final int error_4442;
        public static final int error_4443;
        public static final int error_4444;
        public static final int error_4500;
        public static final int error_4502;
        public static final int error_4920;
        public static final int error_4921;
        public static final int error_4922;
        public static final int error_4923;
        public static final int error_4924;
        public static final int error_4925;
        public static final int error_4926;
        public static final int error_4927;
        public static final int error_4928;
        public static final int error_4929;
        public static final int error_4930;
        public static final int error_4932;
        public static final int error_4933;
        public static final int error_4934;
        public static final int error_4935;
        public static final int error_4936;
        public static final int error_4941 = 2131755483;
        public static final int error_4946 = 2131755484;
        public static final int error_4947 = 2131755485;

        /**
         * app_name and status_bar_notification_info_overflow are inline constants outside the
         * error_ series.
         */
        public static final int app_name = 2131755155;
        public static final int status_bar_notification_info_overflow = 2131756147;

        /**
         * The abc_ ids and search_menu_title are all inline constants, and their order in the
         * source does not follow their values.
         */
        public static final int search_menu_title = 2131756102;
        public static final int abc_capital_off = 2131755014;
        public static final int abc_capital_on = 2131755015;
        public static final int abc_activity_chooser_view_see_all = 2131755012;
        public static final int abc_shareactionprovider_share_with_application = 2131755035;
        public static final int abc_activitychooserview_choose_application = 2131755013;
        public static final int abc_searchview_description_search = 2131755031;
        public static final int abc_shareactionprovider_share_with = 2131755034;
        public static final int abc_searchview_description_query = 2131755030;
        public static final int abc_search_hint = 2131755028;
        public static final int abc_font_family_body_1_material = 2131755016;
        public static final int abc_font_family_body_2_material = 2131755017;
        public static final int abc_searchview_description_voice = 2131755033;
        public static final int abc_action_bar_up_description = 2131755009;
        public static final int abc_font_family_headline_material = 2131755024;
        public static final int abc_font_family_caption_material = 2131755019;
        public static final int abc_action_mode_done = 2131755011;
        public static final int abc_action_bar_home_description = 2131755008;
        public static final int abc_font_family_display_4_material = 2131755023;
        public static final int abc_font_family_title_material = 2131755027;
        public static final int abc_searchview_description_submit = 2131755032;
        public static final int abc_font_family_display_2_material = 2131755021;
        public static final int abc_font_family_display_3_material = 2131755022;
        public static final int abc_font_family_button_material = 2131755018;
        public static final int abc_searchview_description_clear = 2131755029;
        public static final int abc_font_family_subhead_material = 2131755026;
        public static final int abc_font_family_display_1_material = 2131755020;
        public static final int abc_font_family_menu_material = 2131755025;
        public static final int abc_action_menu_overflow_description = 2131755010;
        public static final int abc_toolbar_collapse_description = 2131755036;

        static {
            // Runs once when StringIds is initialized and must assign every blank final exactly
            // once, because the language rejects a missing or repeated assignment. No assignment
            // reads another field, so their order here does not matter.
            error_4001 = 2131755430;
            error_4003 = 2131755431;
            error_4005 = 2131755432;
            error_4006 = 2131755433;
            error_4007 = 2131755434;
            error_4008 = 2131755435;
            error_4009 = 2131755436;
            error_4010 = 2131755437;
            error_4011 = 2131755438;
            error_4012 = 2131755439;
            error_4013 = 2131755440;
            error_4014 = 2131755441;
            error_4015 = 2131755442;
            error_4016 = 2131755443;
            error_4017 = 2131755444;
            error_4018 = 2131755445;
            error_4019 = 2131755446;
            error_4020 = 2131755447;
            error_4021 = 2131755448;
            error_4022 = 2131755449;
            error_4023 = 2131755450;
            error_4024 = 2131755451;
            error_4025 = 2131755452;
            error_4082 = 2131755454;
            error_4087 = 2131755455;
            error_4402 = 2131755458;
            error_4403 = 2131755459;
            error_4404 = 2131755460;
            error_4441 = 2131755461;
            error_4442 = 2131755462;
            error_4443 = 2131755463;
            error_4444 = 2131755464;
            error_4500 = 2131755465;
            error_4502 = 2131755466;
            error_4920 = 2131755467;
            error_4921 = 2131755468;
            error_4922 = 2131755469;
            error_4923 = 2131755470;
            error_4924 = 2131755471;
            error_4925 = 2131755472;
            error_4926 = 2131755473;
            error_4927 = 2131755474;
            error_4928 = 2131755475;
            error_4929 = 2131755476;
            error_4930 = 2131755477;
            error_4932 = 2131755478;
            error_4933 = 2131755479;
            error_4934 = 2131755480;
            error_4935 = 2131755481;
            error_4936 = 2131755482;
            // The two general error ids sit after the numbered ones and take values above the
            // highest numbered error id.
            error_generic = 2131755499;
            error_internet_unavailable = 2131755511;
        }
    }

    /**
     * Integer ids, passed to getResources().getInteger to read configured values. CacheSettings
     * uses cache_max_age_seconds as its fallback cache age.
     */
    public static final class IntegerIds {
        public static final int abc_config_activityDefaultDur = 2131361792;
        public static final int abc_config_activityShortDur = 2131361793;
        public static final int status_bar_notification_info_maxnum = 2131361837;
        public static final int config_tooltipAnimTime = 2131361804;
        public static final int cancel_button_image_alpha = 2131361802;
        /**
         * parallel_request_limit and cache_max_age_seconds are blank finals assigned in the static
         * block below, so reading either one initializes IntegerIds first.
         */
        public static final int parallel_request_limit;
        public static final int cache_max_age_seconds;
        /**
         * There is one max_per_page_ id per name suffix, and their ids ascend in the alphabetical
         * order of the names.
         */
        public static final int max_per_page_activities = 2131361808;
        public static final int max_per_page_address = 2131361809;
        public static final int max_per_page_awards = 2131361810;
        public static final int max_per_page_badges = 2131361811;
        public static final int max_per_page_badges_category = 2131361812;
        public static final int max_per_page_challenges = 2131361813;
        public static final int max_per_page_comments = 2131361814;
        public static final int max_per_page_connections = 2131361815;
        public static final int max_per_page_feed = 2131361816;
        public static final int max_per_page_gift_cards = 2131361817;
        public static final int max_per_page_groups = 2131361818;
        public static final int max_per_page_members = 2131361819;
        public static final int max_per_page_messages = 2131361820;
        public static final int max_per_page_nearby_places = 2131361821;
        public static final int max_per_page_newsfeed = 2131361822;
        public static final int max_per_page_offer_response = 2131361823;
        public static final int max_per_page_offers = 2131361824;
        public static final int max_per_page_products = 2131361825;
        public static final int max_per_page_punch_card = 2131361826;
        public static final int max_per_page_receipts = 2131361827;
        public static final int max_per_page_responses = 2131361828;
        public static final int max_per_page_rewards = 2131361829;
        public static final int max_per_page_rewards_response = 2131361830;

        static {
            // Assigned once at IntegerIds initialization. The two assignments are independent, so
            // swapping them changes nothing.
            cache_max_age_seconds = 2131361801;
            parallel_request_limit = 2131361834;
        }
    }

    /**
     * Boolean resource ids. The two non-abc_ flags are blank finals, while the abc_ flags are
     * inline constants.
     */
    public static final class BooleanIds {
        public static final int sdk_location_tracking_enabled;
        public static final int map_server_error_to_resources;

        /**
         * The abc_ boolean ids take consecutive values, but not in source order.
         */
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int abc_config_actionMenuItemAllCaps = 2131034114;
        public static final int abc_allow_stacked_button_bar = 2131034113;
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034115;

        static {
            // Both flags get their ids here, once, when BooleanIds is first initialized, so code
            // that reads them cannot see a stale inline copy.
            map_server_error_to_resources = 2131034144;
            sdk_location_tracking_enabled = 2131034158;
        }
    }
}
