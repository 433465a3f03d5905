/*
 * Maps resource names to int identifiers, grouped by kind into nested holders, so that callers can
 * write a name such as R2.Strings.cancel or R2.Id.toolbar instead of a bare number. The
 * capitalized holders (Strings, Menu2, Layout2, Id, Drawable2 and Bool) give each name an int
 * literal. The lowercase holders (id, layout, menu and string) copy each value from the field of
 * the same name in com.prinevel.customerexpo2019.R. There are no methods, no mutable state and no
 * required call order: code only reads fields. The literal ranges of the capitalized holders do
 * not overlap, so any int taken from them belongs to exactly one holder.
 */
package com.prinevel.preferences;

/**
 * Only static nested holders live here. No constructor is declared, so Java supplies a public
 * no-argument one, but an R2 instance has no fields of its own; every value is reached through a
 * holder name. The literal ranges run Bool 2131034112–2131034159, Drawable2 2131230726–2131231498,
 * Id 2131296256–2131297194, Layout2 2131427328–2131427656, Menu2 2131492872 and Strings
 * 2131755008–2131756261, which are disjoint and ascend in that order.
 */
public final class R2 {
    /**
     * Identifiers for named strings, from 2131755008 up to 2131756261. Within this holder the
     * values rise with the alphabetical order of the names, except for the two
     * com_twitter_sdk_android_ fields. The range is not dense: many ints inside it belong to no
     * field. A value is therefore found only by its name, never by counting from a neighbour. Each
     * initializer is an int literal, so every field is a compile-time constant. Javac copies the
     * number into every class that reads it, and a changed value reaches those classes only when
     * they are recompiled.
     */
    public static final class Strings {
        /**
         * From here through abc_toolbar_collapse_description the values have no gaps, running from
         * 2131755008 to 2131755036 over 29 fields. Inside this run, the field at position n
         * (counting from 0) equals 2131755008 + n. For example, abc_capital_off is the seventh
         * field and equals 2131755008 + 6 = 2131755014. Adding or removing a name inside the run
         * breaks that relation for everything after it.
         */
        public static final int abc_action_bar_home_description = 2131755008;
        public static final int abc_action_bar_up_description = 2131755009;
        public static final int abc_action_menu_overflow_description = 2131755010;
        public static final int abc_action_mode_done = 2131755011;
        public static final int abc_activity_chooser_view_see_all = 2131755012;
        public static final int abc_activitychooserview_choose_application = 2131755013;
        public static final int abc_capital_off = 2131755014;
        public static final int abc_capital_on = 2131755015;
        public static final int abc_font_family_body_1_material = 2131755016;
        public static final int abc_font_family_body_2_material = 2131755017;
        public static final int abc_font_family_button_material = 2131755018;
        public static final int abc_font_family_caption_material = 2131755019;
        public static final int abc_font_family_display_1_material = 2131755020;
        public static final int abc_font_family_display_2_material = 2131755021;
        public static final int abc_font_family_display_3_material = 2131755022;
        public static final int abc_font_family_display_4_material = 2131755023;
        public static final int abc_font_family_headline_material = 2131755024;
        public static final int abc_font_family_menu_material = 2131755025;
        public static final int abc_font_family_subhead_material = 2131755026;
        public static final int abc_font_family_title_material = 2131755027;
        public static final int abc_search_hint = 2131755028;
        public static final int abc_searchview_description_clear = 2131755029;
        public static final int abc_searchview_description_query = 2131755030;
        public static final int abc_searchview_description_search = 2131755031;
        public static final int abc_searchview_description_submit = 2131755032;
        public static final int abc_searchview_description_voice = 2131755033;
        public static final int abc_shareactionprovider_share_with = 2131755034;
        public static final int abc_shareactionprovider_share_with_application = 2131755035;
        public static final int abc_toolbar_collapse_description = 2131755036;
        /**
         * The plain word names (about, add, cancel, delete, ok, yes and so on) sit among the
         * prefixed names in the same alphabetical order. about is 2131755037 and directly follows
         * abc_toolbar_collapse_description at 2131755036.
         */
        public static final int about = 2131755037;
        public static final int about_description = 2131755038;
        /**
         * This is the first gap in the holder. action_about_us_activity is 2131755039, but the
         * next field, action_ar_challenge, is 2131755041, and no field here holds 2131755040. Code
         * that steps by one from a known action_ value can therefore land on an int that names
         * nothing in this table.
         */
        public static final int action_about_us_activity = 2131755039;
        public static final int action_ar_challenge = 2131755041;
        public static final int action_authentication_activity = 2131755042;

        /**
         * Each action_ field holds only the int that names a string. The string's text is not in
         * this file, so two action_ names cannot be compared by value to tell whether their texts
         * match; they differ here only because every field has its own int.
         */
        public static final int action_badges_list_activity = 2131755043;
        public static final int action_bio_activity = 2131755044;
        public static final int action_board_details = 2131755045;
        public static final int action_boards_list = 2131755046;
        public static final int action_challenge_details = 2131755047;
        public static final int action_challenge_list = 2131755048;
        public static final int action_challenge_response_activity = 2131755049;
        public static final int action_challenge_response_details = 2131755050;
        public static final int action_check_in_challenge = 2131755051;
        public static final int action_code_scanner_activity = 2131755052;
        public static final int action_content_page_activity = 2131755053;
        public static final int action_content_pages_list_activity = 2131755054;

        /**
         * Another skip: action_content_pages_list_activity is 2131755054 and
         * action_events_activity is 2131755056. Gaps like this one, and those after
         * action_feedback_activity (2131755060 to 2131755062) and action_youtube_activity
         * (2131755139 to 2131755141), leave values unused by any field.
         */
        public static final int action_events_activity = 2131755056;
        public static final int action_events_details = 2131755057;
        public static final int action_facebook_challenge = 2131755058;

        public static final int action_feed_list = 2131755059;
        public static final int action_feedback_activity = 2131755060;

        public static final int action_friends_list_activity = 2131755062;
        public static final int action_generic_challenge = 2131755063;
        public static final int action_geofence_service = 2131755064;
        public static final int action_geofence_transition_service = 2131755065;
        public static final int action_giftcard_details = 2131755066;
        public static final int action_giftcard_history = 2131755067;
        public static final int action_giftcards_list = 2131755068;
        public static final int action_group_classes_list_activity = 2131755069;

        public static final int action_group_details_activity = 2131755070;
        public static final int action_group_members_list_activity = 2131755071;
        public static final int action_groups_list_activity = 2131755072;
        public static final int action_groups_pager_activity = 2131755073;
        public static final int action_history_list_activity = 2131755074;
        public static final int action_instagram_challenge = 2131755075;
        public static final int action_javascript_game_challenge = 2131755076;
        public static final int action_join_group_challenge = 2131755077;
        public static final int action_leaderboard_list = 2131755078;
        public static final int action_login_activity = 2131755079;
        public static final int action_member_connect_details = 2131755080;
        public static final int action_member_details = 2131755081;
        public static final int action_members_list = 2131755082;
        public static final int action_messages_list = 2131755083;
        public static final int action_multi_question_challenge = 2131755084;
        public static final int action_newsfeed_attachments = 2131755085;
        public static final int action_newsfeed_attachments_view_pager = 2131755086;
        public static final int action_newsfeed_details = 2131755087;
        public static final int action_newsfeed_list = 2131755088;
        public static final int action_newsfeed_post = 2131755089;

        public static final int action_newsfeed_video = 2131755090;
        public static final int action_offer_details = 2131755091;
        public static final int action_offer_list = 2131755092;
        public static final int action_offer_page = 2131755093;
        public static final int action_offer_product = 2131755094;
        public static final int action_offer_response_details = 2131755095;

        public static final int action_place_details = 2131755096;
        public static final int action_places_activity = 2131755097;
        public static final int action_preference_activity = 2131755098;

        public static final int action_preference_details = 2131755099;
        public static final int action_product_attributes = 2131755100;
        public static final int action_product_categories = 2131755101;
        public static final int action_product_details = 2131755102;
        public static final int action_product_group_component = 2131755103;
        public static final int action_products_checkout = 2131755104;
        public static final int action_products_list = 2131755105;
        public static final int action_products_orders = 2131755106;
        public static final int action_profile_bio_activity = 2131755107;
        public static final int action_profile_edit_activity = 2131755108;
        public static final int action_profile_landing_activity = 2131755109;
        public static final int action_profile_membership_card_activity = 2131755110;
        public static final int action_profile_view_activity = 2131755111;
        public static final int action_profile_view_edit_activity = 2131755112;

        public static final int action_punchcard_details = 2131755113;

        public static final int action_punchcards_list = 2131755114;
        public static final int action_receipt_details = 2131755115;
        public static final int action_receipt_list = 2131755116;
        public static final int action_receipt_submit = 2131755117;
        public static final int action_referrals_activity = 2131755118;
        public static final int action_registration_activity = 2131755119;
        public static final int action_reset_password_activity = 2131755120;
        public static final int action_reward_details = 2131755121;

        public static final int action_reward_redemption_details = 2131755122;
        public static final int action_reward_response = 2131755123;

        public static final int action_reward_shipping_details = 2131755124;
        public static final int action_rewards_list = 2131755125;
        public static final int action_scratcher_game_challenge = 2131755126;
        public static final int action_share = 2131755127;
        public static final int action_share_referrals_activity = 2131755128;

        /**
         * Two skips sit close together here. action_share_referrals_activity is 2131755128 and
         * action_static_file_activity is 2131755130. Then action_static_files_list_activity is
         * 2131755131 and action_submit_referrals_activity is 2131755133.
         */
        public static final int action_static_file_activity = 2131755130;
        public static final int action_static_files_list_activity = 2131755131;


        public static final int action_submit_referrals_activity = 2131755133;
        public static final int action_threshold_transition_service = 2131755134;
        public static final int action_twitter_challenge = 2131755135;
        public static final int action_update_profile_challenge = 2131755136;
        public static final int action_view_content_challenge = 2131755137;
        public static final int action_webview_activity = 2131755138;
        public static final int action_youtube_activity = 2131755139;

        /**
         * activity_query_hint opens the names that follow the action_ group. Its value,
         * 2131755141, skips the 2131755140 that would follow action_youtube_activity at
         * 2131755139.
         */
        public static final int activity_query_hint = 2131755141;
        public static final int add = 2131755142;
        public static final int add_preference_dialog_message = 2131755143;
        public static final int add_preference_dialog_title = 2131755144;

        /**
         * Within any one holder, the alphabetical order of names and the order of values agree
         * except at the com_twitter_sdk_android_ pair. That is why adult_year_of_age (2131755146)
         * comes after add_preference_dialog_title (2131755144) and before age_restricted_message
         * (2131755147).
         */
        public static final int adult_year_of_age = 2131755146;
        public static final int age_restricted_message = 2131755147;

        public static final int all = 2131755151;
        public static final int already_have_account = 2131755152;

        /**
         * app_build_number, app_sdk_version, app_version and package_name each hold only the int
         * of a string resource. Reading the field gives a number such as 2131755154, not a build
         * number or a version; the text has to be looked up through the platform's resource
         * lookup, using that int.
         */
        public static final int app_build_number = 2131755154;
        public static final int app_name = 2131755155;

        public static final int app_provider = 2131755156;
        public static final int app_sdk_version = 2131755157;
        public static final int app_version = 2131755158;
        public static final int appbar_scrolling_view_behavior = 2131755159;

        /**
         * The aws_ fields, like client_id, client_secret, facebook_app_id, google_api_key,
         * instagram_client_id and sentry_dsn further on, are plain ints that name strings. The
         * texts they name are not stored in this file. For example, aws_identity_pool_id evaluates
         * to 2131755166, and only a resource lookup with that int yields the configured text.
         */
        public static final int aws_bucket_name = 2131755165;
        public static final int aws_identity_pool_id = 2131755166;
        public static final int aws_marker = 2131755167;
        public static final int aws_prefix = 2131755168;
        public static final int badge_detail_image_description = 2131755169;
        public static final int badge_total_format = 2131755170;
        public static final int barcode_image_description = 2131755171;
        public static final int barcode_image_value_description = 2131755172;

        public static final int blank = 2131755178;
        public static final int blank_space = 2131755179;
        public static final int bottom_sheet_behavior = 2131755180;
        /**
         * The bt_ string names form a gap-free run from 2131755181 (bt_add_new_payment_method) to
         * 2131755211 (bt_year), 31 fields in all. So bt_year equals 2131755181 + 30. The blank
         * lines in the list do not stand for missing values.
         */
        public static final int bt_add_new_payment_method = 2131755181;
        public static final int bt_add_payment_method = 2131755182;
        public static final int bt_card_descriptor = 2131755183;
        public static final int bt_change_android_pay_card = 2131755184;

        public static final int bt_change_payment_method = 2131755185;
        public static final int bt_choose_payment_method = 2131755186;
        public static final int bt_default_action_bar_text = 2131755187;
        public static final int bt_default_action_label = 2131755188;
        public static final int bt_default_submit_button_text = 2131755189;
        public static final int bt_descriptor_amex = 2131755190;
        public static final int bt_descriptor_android_pay = 2131755191;
        public static final int bt_descriptor_diners = 2131755192;
        public static final int bt_descriptor_discover = 2131755193;
        public static final int bt_descriptor_jcb = 2131755194;

        public static final int bt_descriptor_maestro = 2131755195;
        public static final int bt_descriptor_mastercard = 2131755196;
        public static final int bt_descriptor_pay_with_venmo = 2131755197;
        public static final int bt_descriptor_paypal = 2131755198;
        public static final int bt_descriptor_unknown = 2131755199;
        public static final int bt_descriptor_visa = 2131755200;
        public static final int bt_form_hint_card_number = 2131755201;
        public static final int bt_form_hint_cvv = 2131755202;

        public static final int bt_form_hint_expiration = 2131755203;
        public static final int bt_form_hint_postal_code = 2131755204;
        public static final int bt_form_pay_with_card_header = 2131755205;
        public static final int bt_invalid_card = 2131755206;
        public static final int bt_month = 2131755207;
        public static final int bt_pay_with_android_pay = 2131755208;
        public static final int bt_pay_with_paypal = 2131755209;
        public static final int bt_pay_with_venmo = 2131755210;

        public static final int bt_year = 2131755211;
        /**
         * cancel is 2131755213. R2.string.cancel further down reads
         * com.prinevel.customerexpo2019.R.string.cancel instead of this literal, so the two fields
         * are not tied to each other. Changing one does not change the other.
         */
        public static final int cancel = 2131755213;

        public static final int challenge_default_image_description = 2131755216;
        /**
         * This is a wide gap. challenge_metric_format is 2131755224 and the next field,
         * character_counter_pattern, is 2131755254, so thirty ints in between belong to no field
         * of this holder.
         */
        public static final int challenge_metric_format = 2131755224;
        public static final int character_counter_pattern = 2131755254;

        public static final int checkout = 2131755257;
        public static final int choose_attachment_source = 2131755259;
        public static final int chooser_intent_title = 2131755265;
        /**
         * client_id, client_secret and client_url are ints that name strings. No credential or
         * address appears here. client_id evaluates to 2131755273, and the text it names comes
         * only from a resource lookup with that number.
         */
        public static final int client_id = 2131755273;

        public static final int client_secret = 2131755275;
        public static final int client_url = 2131755276;
        /**
         * The com_facebook_ string names run without gaps from 2131755284 to 2131755306, 23
         * fields. For example, com_facebook_loading is the seventh field and equals 2131755284 + 6
         * = 2131755290.
         */
        public static final int com_facebook_device_auth_instructions = 2131755284;

        public static final int com_facebook_image_download_unknown_error = 2131755285;
        public static final int com_facebook_internet_permission_error_message = 2131755286;
        public static final int com_facebook_internet_permission_error_title = 2131755287;
        public static final int com_facebook_like_button_liked = 2131755288;

        public static final int com_facebook_like_button_not_liked = 2131755289;
        public static final int com_facebook_loading = 2131755290;
        public static final int com_facebook_loginview_cancel_action = 2131755291;

        public static final int com_facebook_loginview_log_in_button = 2131755292;
        public static final int com_facebook_loginview_log_in_button_continue = 2131755293;
        public static final int com_facebook_loginview_log_in_button_long = 2131755294;

        public static final int com_facebook_loginview_log_out_action = 2131755295;
        public static final int com_facebook_loginview_log_out_button = 2131755296;
        public static final int com_facebook_loginview_logged_in_as = 2131755297;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131755298;
        public static final int com_facebook_send_button_text = 2131755299;
        public static final int com_facebook_share_button_text = 2131755300;

        public static final int com_facebook_smart_device_instructions = 2131755301;
        public static final int com_facebook_smart_device_instructions_or = 2131755302;
        public static final int com_facebook_smart_login_confirmation_cancel = 2131755303;

        public static final int com_facebook_smart_login_confirmation_continue_as = 2131755304;
        public static final int com_facebook_smart_login_confirmation_title = 2131755305;
        public static final int com_facebook_tooltip_default = 2131755306;

        /**
         * This is the one place where value order breaks. The two com_twitter_sdk_android_ fields
         * sort after com_facebook_tooltip_default by name, yet hold 2131755282 and 2131755283,
         * below that field's 2131755306. They fill part of the gap between client_url (2131755276)
         * and com_facebook_device_auth_instructions (2131755284), so no value in this holder
         * repeats. Even so, code that assumes the values ascend with the order of the fields would
         * go wrong here.
         */
        public static final int com_twitter_sdk_android_CONSUMER_KEY = 2131755282;
        public static final int com_twitter_sdk_android_CONSUMER_SECRET = 2131755283;
        /**
         * The common_google_play_services_ names, together with common_open_on_phone and the two
         * common_signin_button_text fields, run from 2131755312 to 2131755329 with no gaps, 18
         * fields. So common_signin_button_text_long equals 2131755312 + 17.
         */
        public static final int common_google_play_services_enable_button = 2131755312;
        public static final int common_google_play_services_enable_text = 2131755313;
        public static final int common_google_play_services_enable_title = 2131755314;
        public static final int common_google_play_services_install_button = 2131755315;
        public static final int common_google_play_services_install_text = 2131755316;
        public static final int common_google_play_services_install_title = 2131755317;
        public static final int common_google_play_services_notification_channel_name = 2131755318;

        public static final int common_google_play_services_notification_ticker = 2131755319;
        public static final int common_google_play_services_unknown_issue = 2131755320;
        public static final int common_google_play_services_unsupported_text = 2131755321;
        public static final int common_google_play_services_update_button = 2131755322;

        public static final int common_google_play_services_update_text = 2131755323;
        public static final int common_google_play_services_update_title = 2131755324;
        public static final int common_google_play_services_updating_text = 2131755325;
        public static final int common_google_play_services_wear_update_text = 2131755326;
        public static final int common_open_on_phone = 2131755327;
        public static final int common_signin_button_text = 2131755328;

        public static final int common_signin_button_text_long = 2131755329;
        public static final int configure = 2131755332;

        /**
         * countries and countries_code hold adjacent ints, 2131755344 and 2131755345. Nothing in
         * this file links one to the other beyond their names.
         */
        public static final int countries = 2131755344;
        public static final int countries_code = 2131755345;

        public static final int create_an_account = 2131755347;

        public static final int custom_client_url = 2131755351;

        public static final int delete = 2131755354;
        public static final int delete_preference_dialog_message = 2131755369;
        public static final int delete_preference_dialog_title = 2131755370;
        /**
         * details_exit_animation_enabled_key is a string identifier (2131755372).
         * Bool.details_exit_animation_enabled is a separate int (2131034120) in another holder.
         * The names are similar, but no code here connects them.
         */
        public static final int details_exit_animation_enabled_key = 2131755372;

        public static final int device_model = 2131755373;
        public static final int dialog = 2131755374;
        public static final int dialog_label_cancel = 2131755375;
        public static final int dialog_label_ok = 2131755376;

        public static final int dialog_message_facebook_app_required = 2131755377;
        public static final int dialog_sound_reset_message = 2131755384;
        public static final int dialog_sound_reset_title = 2131755385;
        public static final int dialog_title_facebook_app_required = 2131755386;
        public static final int discard = 2131755393;

        public static final int discard_changes = 2131755394;
        public static final int divider_dash = 2131755398;
        public static final int domain_already_in_list = 2131755399;
        public static final int done = 2131755400;
        public static final int edit = 2131755406;
        public static final int ellipsis = 2131755407;
        public static final int email = 2131755408;

        public static final int empty = 2131755410;
        public static final int empty_list_text = 2131755413;
        /**
         * empty_preference_string is 2131755418. R2.string.empty_preference_string copies its
         * value from the other R class instead, so the two fields can hold different numbers.
         */
        public static final int empty_preference_string = 2131755418;
        public static final int empty_text = 2131755422;
        public static final int enter = 2131755424;
        public static final int enter_text = 2131755425;

        public static final int enter_value_here = 2131755426;
        public static final int error = 2131755429;
        /**
         * The number in each error_ name is part of the name only and is not used to compute the
         * value. error_4001 is 2131755430 and error_4003 is 2131755431: the values are adjacent
         * although the names skip 4002. A numeric code such as 4003 therefore cannot be turned
         * into an int by arithmetic. It can be mapped to its field only through the name
         * "error_4003".
         */
        public static final int error_4001 = 2131755430;
        public static final int error_4003 = 2131755431;
        public static final int error_4005 = 2131755432;
        public static final int error_4006 = 2131755433;
        public static final int error_4007 = 2131755434;

        public static final int error_4008 = 2131755435;
        public static final int error_4009 = 2131755436;
        public static final int error_4010 = 2131755437;
        public static final int error_4011 = 2131755438;
        public static final int error_4012 = 2131755439;
        public static final int error_4013 = 2131755440;
        public static final int error_4014 = 2131755441;
        public static final int error_4015 = 2131755442;

        public static final int error_4016 = 2131755443;
        public static final int error_4017 = 2131755444;
        public static final int error_4018 = 2131755445;
        public static final int error_4019 = 2131755446;
        public static final int error_4020 = 2131755447;
        public static final int error_4021 = 2131755448;
        public static final int error_4022 = 2131755449;
        public static final int error_4023 = 2131755450;

        public static final int error_4024 = 2131755451;
        public static final int error_4025 = 2131755452;
        /**
         * After error_4025 at 2131755452, error_4082 is 2131755454, so 2131755453 is unused in
         * this holder. The step of one in the value has no relation to the jump from 4025 to 4082
         * in the names.
         */
        public static final int error_4082 = 2131755454;
        public static final int error_4087 = 2131755455;
        public static final int error_4092 = 2131755456;

        public static final int error_4093 = 2131755457;
        public static final int error_4402 = 2131755458;

        public static final int error_4403 = 2131755459;
        public static final int error_4404 = 2131755460;
        public static final int error_4441 = 2131755461;

        public static final int error_4442 = 2131755462;
        public static final int error_4443 = 2131755463;
        public static final int error_4444 = 2131755464;
        public static final int error_4500 = 2131755465;
        public static final int error_4502 = 2131755466;
        public static final int error_4920 = 2131755467;
        public static final int error_4921 = 2131755468;
        public static final int error_4922 = 2131755469;

        public static final int error_4923 = 2131755470;
        public static final int error_4924 = 2131755471;
        public static final int error_4925 = 2131755472;
        public static final int error_4926 = 2131755473;
        public static final int error_4927 = 2131755474;
        public static final int error_4928 = 2131755475;
        public static final int error_4929 = 2131755476;
        public static final int error_4930 = 2131755477;

        /**
         * error_4930 is 2131755477 and error_4932 is 2131755478. Again the values are adjacent
         * while the names skip 4931, which confirms that the suffix does not determine the int.
         */
        public static final int error_4932 = 2131755478;
        public static final int error_4933 = 2131755479;
        public static final int error_4934 = 2131755480;
        public static final int error_4935 = 2131755481;
        public static final int error_4936 = 2131755482;

        public static final int error_4941 = 2131755483;
        public static final int error_4946 = 2131755484;

        public static final int error_4947 = 2131755485;
        /**
         * error_field_required, at 2131755496, starts the worded error_ names. It comes ten values
         * after error_4947 at 2131755485, so the numbered names and the worded names are not one
         * continuous run.
         */
        public static final int error_field_required = 2131755496;
        public static final int error_file_limit = 2131755497;
        public static final int error_file_title = 2131755498;
        public static final int error_generic = 2131755499;
        public static final int error_internet_unavailable = 2131755511;
        public static final int error_occured = 2131755518;
        public static final int error_player = 2131755522;
        public static final int error_start_activity = 2131755533;
        public static final int error_start_activity_generic = 2131755534;
        public static final int error_view_text = 2131755539;
        public static final int exit = 2131755551;
        /**
         * facebook_app_id, facebook_authority and facebook_namespace name strings by int, here
         * 2131755558, 2131755559 and 2131755564. The app id and the other texts they refer to are
         * not present in this file.
         */
        public static final int facebook_app_id = 2131755558;
        public static final int facebook_authority = 2131755559;
        public static final int facebook_login_cancelled = 2131755561;
        public static final int facebook_login_failed = 2131755563;
        public static final int facebook_namespace = 2131755564;
        public static final int few_seconds_ago = 2131755571;
        /**
         * ga_trackingId, at 2131755644, follows few_seconds_ago at 2131755571. This gap of 73
         * values is the largest between neighbouring fields of this holder.
         */
        public static final int ga_trackingId = 2131755644;
        public static final int gcm_defaultSenderId = 2131755650;
        public static final int gcm_fallback_notification_channel_label = 2131755651;
        public static final int gift_card_balance_description = 2131755653;
        public static final int gift_card_image_description = 2131755654;
        public static final int gift_card_number_description = 2131755655;
        /**
         * google_api_key and google_crash_reporting_api_key are int identifiers (2131755658 and
         * 2131755661). No key text is stored here.
         */
        public static final int google_api_key = 2131755658;
        public static final int google_crash_reporting_api_key = 2131755661;
        public static final int google_sign_in_button_description = 2131755662;

        public static final int hint_date_of_birth = 2131755669;

        public static final int hint_facebook_post = 2131755674;
        public static final int history = 2131755684;
        public static final int host = 2131755686;
        public static final int image_accessibility_description = 2131755687;
        public static final int image_file_prefix = 2131755688;
        public static final int in_zero_minutes = 2131755689;
        public static final int instagram_callback_url = 2131755690;
        public static final int instagram_client_id = 2131755691;
        public static final int invalid_url = 2131755694;
        public static final int leaderboard_image_icon_description = 2131755697;
        /**
         * list_exit_animation_enabled_key names a string. Bool.list_exit_animation_enabled is a
         * separate boolean identifier, and pairing the two is left to whatever code reads them.
         */
        public static final int list_exit_animation_enabled_key = 2131755702;
        public static final int load = 2131755704;
        public static final int loading = 2131755705;
        public static final int logging_in = 2131755709;
        public static final int login = 2131755710;
        public static final int logout = 2131755712;
        public static final int logout_message = 2131755713;
        public static final int logout_toast_message = 2131755714;
        public static final int lorem_ipsum = 2131755716;
        public static final int manage = 2131755733;
        public static final int meme_challenge_image_description = 2131755774;
        public static final int messages_delete_button_description = 2131755786;
        public static final int messenger_send_button_text = 2131755787;
        public static final int mobile = 2131755788;
        public static final int negative_button = 2131755796;
        public static final int newsfeed_delete_post_button_description = 2131755822;
        public static final int newsfeed_image_post_description = 2131755823;
        public static final int newsfeed_pinned_post_button_description = 2131755824;
        public static final int newsfeed_profile_image_description = 2131755825;
        public static final int newsfeed_send_comment_description = 2131755826;
        public static final int newsfeed_video_post_description = 2131755827;
        public static final int no = 2131755828;

        public static final int no_app = 2131755829;
        public static final int no_body = 2131755830;
        public static final int no_prefs_yet = 2131755836;
        public static final int no_sim_detected = 2131755838;
        public static final int off = 2131755844;
        public static final int offer_clip_icon_description = 2131755845;
        public static final int offer_default_image_description = 2131755846;
        public static final int offer_not_available_dialog_message = 2131755847;
        public static final int offer_not_available_dialog_title = 2131755848;
        public static final int offers_metric_format = 2131755853;
        public static final int ok = 2131755856;
        public static final int on = 2131755857;
        public static final int optional = 2131755858;
        public static final int or_divider = 2131755859;
        public static final int os_version = 2131755860;
        public static final int package_name = 2131755861;
        public static final int password_toggle_content_description = 2131755871;
        public static final int path_password_eye = 2131755872;
        public static final int path_password_eye_mask_strike_through = 2131755873;
        public static final int path_password_eye_mask_visible = 2131755874;
        public static final int path_password_strike_through = 2131755875;
        public static final int pay = 2131755876;
        /**
         * The permission_ names form a gap-free run of nine fields, from 2131755879 to 2131755887.
         * permission_storage_rationale closes the run at 2131755879 + 8.
         */
        public static final int permission_accounts_rationale = 2131755879;
        public static final int permission_beacon_location_rationale = 2131755880;
        public static final int permission_camera_rationale = 2131755881;
        public static final int permission_camera_storage_rationale = 2131755882;
        public static final int permission_contacts_denied = 2131755883;
        public static final int permission_contacts_rationale = 2131755884;
        public static final int permission_get_account_rationale = 2131755885;
        public static final int permission_location_rationale = 2131755886;
        public static final int permission_storage_rationale = 2131755887;
        public static final int place_autocomplete_clear_button = 2131755890;
        public static final int place_autocomplete_search_hint = 2131755891;
        /**
         * The placeholder_ names run from 2131755893 to 2131755904 with no gaps, 12 fields. So
         * placeholder_sub_heading_text_view equals 2131755893 + 11.
         */
        public static final int placeholder_body_text_view = 2131755893;
        public static final int placeholder_details_text_view = 2131755894;
        public static final int placeholder_effectivity_text_view = 2131755895;
        public static final int placeholder_end_period_text_view = 2131755896;
        public static final int placeholder_heading_text_view = 2131755897;
        public static final int placeholder_metric_amount_text_view = 2131755898;
        public static final int placeholder_metric_display_name_text_view = 2131755899;
        public static final int placeholder_metric_name_text_view = 2131755900;
        public static final int placeholder_points_text_view = 2131755901;
        public static final int placeholder_response_type_text_view = 2131755902;
        public static final int placeholder_start_period_text_view = 2131755903;
        public static final int placeholder_sub_heading_text_view = 2131755904;
        public static final int play_game = 2131755907;
        public static final int play_later = 2131755908;
        public static final int points_short = 2131755911;
        public static final int positive_button = 2131755912;
        public static final int post = 2131755913;
        /**
         * preference_already_exists is 2131755914. Its twin under R2.string comes from the other R
         * class and is not bound to this literal.
         */
        public static final int preference_already_exists = 2131755914;

        public static final int preference_detail_back = 2131755915;
        public static final int preference_detail_submit = 2131755916;
        public static final int preferences = 2131755917;
        public static final int profile_image_description = 2131755924;
        public static final int punch_count_text_description = 2131755938;
        public static final int receipt_image_description = 2131755950;
        public static final int receipt_selected_photo_image_description = 2131755951;

        public static final int receipt_upload_photo_image_description = 2131755952;
        public static final int redeem = 2131755953;
        public static final int redeem_not_available = 2131755955;
        public static final int redemption_default_image_description = 2131755958;
        public static final int reenter = 2131755966;
        public static final int referral_share_code_image_description = 2131755967;
        public static final int referral_submit_code_image_description = 2131755968;
        public static final int reload = 2131755971;
        public static final int remove = 2131755972;
        public static final int reset = 2131755974;
        public static final int response_status_description = 2131755977;
        public static final int reward_default_image_description = 2131755984;
        public static final int rewards_metric_format = 2131755993;
        public static final int row_menu_default_text = 2131755995;
        public static final int save = 2131755997;
        public static final int saving_changes = 2131756004;
        public static final int saving_preferences = 2131756005;
        public static final int scheme = 2131756016;
        public static final int screen_about_app = 2131756022;
        public static final int screen_add_preference = 2131756023;
        public static final int screen_feedback = 2131756057;
        /**
         * screen_preference_details (2131756082) and screen_preferences_list (2131756083) are
         * adjacent here. The R2.string fields with the same names take their values from the other
         * R class instead.
         */
        public static final int screen_preference_details = 2131756082;
        public static final int screen_preferences_list = 2131756083;

        public static final int screen_web_content = 2131756098;

        public static final int screen_webview = 2131756099;

        public static final int screen_youtube_content = 2131756100;
        public static final int search = 2131756101;
        public static final int search_menu_title = 2131756102;
        public static final int select_source = 2131756116;

        /**
         * sentry_dsn and sentry_tag hold only the ints 2131756120 and 2131756121. No address or
         * tag text appears in this file.
         */
        public static final int sentry_dsn = 2131756120;
        public static final int sentry_tag = 2131756121;
        public static final int set = 2131756122;
        public static final int share = 2131756123;
        public static final int share_title = 2131756129;
        /**
         * shared_element_animation_enabled_key, at 2131756131, is distinct from
         * Bool.shared_element_animation_enabled at 2131034159. The two live in different holders
         * and different value ranges.
         */
        public static final int shared_element_animation_enabled_key = 2131756131;
        public static final int shared_element_image = 2131756132;
        public static final int shared_element_status = 2131756133;
        public static final int sharing = 2131756134;
        public static final int sign_in = 2131756136;

        public static final int sign_up = 2131756139;
        public static final int spend = 2131756141;
        public static final int status_bar_notification_info_overflow = 2131756147;

        public static final int stellar_tile_text = 2131756150;
        public static final int submit = 2131756154;

        public static final int success = 2131756157;
        public static final int title_activity_slserver_configuration = 2131756179;
        public static final int title_activity_stellar_authentication = 2131756180;
        public static final int title_youtube = 2131756194;
        /**
         * The tw__ string names run from 2131756197 to 2131756214 with no gaps, 18 fields. For
         * example, tw__replay is the thirteenth field and equals 2131756197 + 12 = 2131756208.
         */
        public static final int tw__composer_hint = 2131756197;
        public static final int tw__like_tweet = 2131756198;
        public static final int tw__liked_tweet = 2131756199;
        public static final int tw__loading_tweet = 2131756200;
        public static final int tw__login_btn_txt = 2131756201;
        public static final int tw__max_tweet_chars = 2131756202;
        public static final int tw__pause = 2131756203;
        public static final int tw__play = 2131756204;
        public static final int tw__post_tweet = 2131756205;
        public static final int tw__relative_date_format_long = 2131756206;

        public static final int tw__relative_date_format_short = 2131756207;
        public static final int tw__replay = 2131756208;
        public static final int tw__retweeted_by_format = 2131756209;
        public static final int tw__share_content_format = 2131756210;
        public static final int tw__share_subject_format = 2131756211;
        public static final int tw__share_tweet = 2131756212;
        public static final int tw__tweet_content_description = 2131756213;
        public static final int tw__tweet_media = 2131756214;
        public static final int unauthorized_error_view_text = 2131756220;
        public static final int update = 2131756226;

        public static final int validity = 2131756242;
        public static final int validity_onwards = 2131756244;
        public static final int view = 2131756245;
        public static final int view_cart = 2131756246;

        public static final int widget_mo_yr_title = 2131756253;
        public static final int yes = 2131756254;

        public static final int youtube_developer_api = 2131756255;
        public static final int zero_minutes_ago = 2131756256;
        /**
         * The zxing_ names end the holder with four consecutive values, 2131756258 to 2131756261.
         * zxing_msg_default_status is the largest value in Strings.
         */
        public static final int zxing_app_name = 2131756258;
        public static final int zxing_button_ok = 2131756259;

        public static final int zxing_msg_camera_framework_bug = 2131756260;
        public static final int zxing_msg_default_status = 2131756261;
    }

    /**
     * Menu2 has a single identifier, 2131492872, the only value in its range.
     * R2.menu.stellar_menu_preference_edit has the same name but reads the other R class, so the
     * two can differ.
     */
    public static final class Menu2 {
        public static final int stellar_menu_preference_edit = 2131492872;
    }

    /**
     * Identifiers for named layouts, from 2131427328 to 2131427656, in ascending order with gaps.
     * Several names here also appear in other holders: design_menu_item_action_area is 2131427397
     * here and 2131296509 in Id, and zxing_barcode_scanner is 2131427655 here and 2131297183 in
     * Id. The holder name is therefore part of what picks the value.
     */
    public static final class Layout2 {
        /**
         * The abc_ layout names run from 2131427328 to 2131427354 with no gaps, 27 fields. So
         * abc_tooltip equals 2131427328 + 26. Blank lines inside the run do not stand for skipped
         * values.
         */
        public static final int abc_action_bar_title_item = 2131427328;

        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_menu_item_layout = 2131427330;
        public static final int abc_action_menu_layout = 2131427331;
        public static final int abc_action_mode_bar = 2131427332;
        public static final int abc_action_mode_close_item_material = 2131427333;
        public static final int abc_activity_chooser_view = 2131427334;
        public static final int abc_activity_chooser_view_list_item = 2131427335;
        public static final int abc_alert_dialog_button_bar_material = 2131427336;
        public static final int abc_alert_dialog_material = 2131427337;
        public static final int abc_alert_dialog_title_material = 2131427338;
        public static final int abc_dialog_title_material = 2131427339;
        public static final int abc_expanded_menu_layout = 2131427340;
        public static final int abc_list_menu_item_checkbox = 2131427341;
        public static final int abc_list_menu_item_icon = 2131427342;
        public static final int abc_list_menu_item_layout = 2131427343;
        public static final int abc_list_menu_item_radio = 2131427344;
        public static final int abc_popup_menu_header_item_layout = 2131427345;
        public static final int abc_popup_menu_item_layout = 2131427346;
        public static final int abc_screen_content_include = 2131427347;
        public static final int abc_screen_simple = 2131427348;
        public static final int abc_screen_simple_overlay_action_mode = 2131427349;
        public static final int abc_screen_toolbar = 2131427350;
        public static final int abc_search_dropdown_item_icons_2line = 2131427351;
        public static final int abc_search_view = 2131427352;
        public static final int abc_select_dialog_material = 2131427353;
        public static final int abc_tooltip = 2131427354;
        /**
         * After abc_tooltip at 2131427354, activity_stellar_web_content jumps to 2131427366,
         * leaving eleven values unused by this holder.
         */
        public static final int activity_stellar_web_content = 2131427366;
        public static final int ambilwarna_dialog = 2131427368;
        public static final int ambilwarna_pref_widget = 2131427369;
        public static final int bt_card_form_fields = 2131427370;
        public static final int bt_drop_in_ui = 2131427371;
        public static final int bt_expiration_date_item = 2131427372;
        public static final int bt_expiration_date_sheet = 2131427373;
        public static final int bt_form_submit_button = 2131427374;
        public static final int bt_list_submit_button = 2131427375;
        public static final int bt_loading_header = 2131427376;
        public static final int bt_loading_view = 2131427377;
        public static final int bt_payment_button = 2131427378;
        public static final int bt_payment_description = 2131427379;
        public static final int bt_payment_method = 2131427380;
        public static final int bt_payment_method_form = 2131427381;
        public static final int bt_payment_methods_list = 2131427382;
        public static final int bt_secure_loading_progress_bar = 2131427383;
        public static final int com_facebook_activity_layout = 2131427384;
        public static final int com_facebook_device_auth_dialog_fragment = 2131427385;
        public static final int com_facebook_login_fragment = 2131427386;
        public static final int com_facebook_smart_device_dialog_fragment = 2131427387;
        public static final int com_facebook_tooltip_bubble = 2131427388;
        public static final int country_picker = 2131427389;
        public static final int design_bottom_navigation_item = 2131427391;
        public static final int design_bottom_sheet_dialog = 2131427392;
        public static final int design_layout_snackbar = 2131427393;
        public static final int design_layout_snackbar_include = 2131427394;
        public static final int design_layout_tab_icon = 2131427395;
        public static final int design_layout_tab_text = 2131427396;
        public static final int design_menu_item_action_area = 2131427397;
        public static final int design_navigation_item = 2131427398;
        public static final int design_navigation_item_header = 2131427399;
        public static final int design_navigation_item_separator = 2131427400;

        public static final int design_navigation_item_subheader = 2131427401;
        public static final int design_navigation_menu = 2131427402;
        public static final int design_navigation_menu_item = 2131427403;
        public static final int design_text_input_password_icon = 2131427404;
        public static final int messenger_button_send_blue_large = 2131427412;
        public static final int messenger_button_send_blue_round = 2131427413;
        public static final int messenger_button_send_blue_small = 2131427414;
        public static final int messenger_button_send_white_large = 2131427415;
        public static final int messenger_button_send_white_round = 2131427416;
        public static final int messenger_button_send_white_small = 2131427417;
        /**
         * The notification_ layout names form a gap-free run of 15 fields, from 2131427418 to
         * 2131427432. notification_template_part_time is the last, at 2131427418 + 14.
         */
        public static final int notification_action = 2131427418;

        public static final int notification_action_tombstone = 2131427419;
        public static final int notification_media_action = 2131427420;
        public static final int notification_media_cancel_action = 2131427421;
        public static final int notification_template_big_media = 2131427422;
        public static final int notification_template_big_media_custom = 2131427423;
        public static final int notification_template_big_media_narrow = 2131427424;
        public static final int notification_template_big_media_narrow_custom = 2131427425;

        public static final int notification_template_custom_big = 2131427426;
        public static final int notification_template_icon_group = 2131427427;
        public static final int notification_template_lines_media = 2131427428;
        public static final int notification_template_media = 2131427429;

        public static final int notification_template_media_custom = 2131427430;
        public static final int notification_template_part_chronometer = 2131427431;
        public static final int notification_template_part_time = 2131427432;
        public static final int place_autocomplete_fragment = 2131427433;
        public static final int place_autocomplete_item_powered_by_google = 2131427434;
        public static final int place_autocomplete_item_prediction = 2131427435;

        public static final int place_autocomplete_progress = 2131427436;
        public static final int row = 2131427437;

        public static final int select_dialog_item_material = 2131427438;
        public static final int select_dialog_multichoice_material = 2131427439;

        public static final int select_dialog_singlechoice_material = 2131427440;
        public static final int simple_list_item_single_choice = 2131427441;

        public static final int stellar_activity_about_app = 2131427442;

        /**
         * stellar_activity_preferences_detail (2131427475) and stellar_activity_preferences_list
         * (2131427476) are the literals. R2.layout holds the same two names but reads them from
         * the other R class, so code that picks R2.Layout2 or R2.layout gets values from different
         * sources.
         */
        public static final int stellar_activity_preferences_detail = 2131427475;
        public static final int stellar_activity_preferences_list = 2131427476;
        public static final int stellar_activity_splash = 2131427489;
        public static final int stellar_activity_stellar_refreshable = 2131427493;

        public static final int stellar_activity_youtube = 2131427495;
        public static final int stellar_attachments_view = 2131427497;
        public static final int stellar_carousel_widget = 2131427498;
        public static final int stellar_dialog_edit_label = 2131427503;

        public static final int stellar_fragment_carousel_image = 2131427509;
        public static final int stellar_fragment_list = 2131427517;

        public static final int stellar_fragment_preferences = 2131427533;
        public static final int stellar_fragment_preferences_add_dialog = 2131427534;

        public static final int stellar_fragment_preferences_detail = 2131427535;
        public static final int stellar_fragment_stellar_list = 2131427544;
        public static final int stellar_fragment_stellar_list_and_grid = 2131427545;
        public static final int stellar_image_layout_avatar = 2131427550;
        public static final int stellar_image_layout_detail = 2131427551;
        public static final int stellar_image_layout_list = 2131427552;
        public static final int stellar_image_layout_rectangle = 2131427553;
        public static final int stellar_image_layout_square = 2131427554;
        public static final int stellar_layout_amount_edittext = 2131427556;
        public static final int stellar_layout_carousel = 2131427557;
        public static final int stellar_layout_empty_view = 2131427566;
        public static final int stellar_layout_number_picker = 2131427568;
        public static final int stellar_layout_pager = 2131427570;
        public static final int stellar_layout_preference_multi_select = 2131427571;
        public static final int stellar_layout_preference_single_select = 2131427572;
        public static final int stellar_layout_progress_bar = 2131427580;
        public static final int stellar_layout_reload_more = 2131427581;
        public static final int stellar_layout_tile = 2131427584;
        public static final int stellar_layout_tile_view = 2131427585;
        public static final int stellar_link_preview = 2131427586;
        public static final int stellar_list_item_ellipsis = 2131427590;
        public static final int stellar_list_item_index = 2131427595;
        /**
         * stellar_list_item_preferences and stellar_list_item_preferences_boolean are adjacent, at
         * 2131427604 and 2131427605. Their twins in R2.layout are not bound to these numbers.
         */
        public static final int stellar_list_item_preferences = 2131427604;
        public static final int stellar_list_item_preferences_boolean = 2131427605;
        public static final int stellar_loading_details = 2131427617;
        public static final int stellar_loading_list_item = 2131427618;
        public static final int stellar_loading_spinner = 2131427619;
        public static final int stellar_news_attachment_image = 2131427620;
        public static final int stellar_newsfeed_grid_item = 2131427622;
        public static final int stellar_row_menu = 2131427624;
        public static final int stellar_tabs = 2131427628;
        public static final int stellar_toolbar = 2131427629;
        public static final int stellar_widget_action_text_view = 2131427638;
        public static final int stellar_widget_cart_strip = 2131427639;
        public static final int stellar_widget_mo_yr_dialog = 2131427640;

        public static final int support_simple_spinner_dropdown_item = 2131427642;
        public static final int tw__action_bar = 2131427643;

        public static final int tw__activity_composer = 2131427644;
        public static final int tw__activity_oauth = 2131427645;
        public static final int tw__composer_view = 2131427646;
        public static final int tw__gallery_activity = 2131427647;
        public static final int tw__media_badge = 2131427648;
        public static final int tw__player_activity = 2131427649;
        public static final int tw__tweet = 2131427650;
        public static final int tw__tweet_compact = 2131427651;
        public static final int tw__tweet_quote = 2131427652;
        public static final int tw__video_control = 2131427653;
        public static final int widget_livecounter_edittext = 2131427654;

        public static final int zxing_barcode_scanner = 2131427655;
        public static final int zxing_capture = 2131427656;
    }

    /**
     * Identifiers for view ids and named flags, from 2131296256 to 2131297194, in ascending order
     * with gaps. Java names are case-sensitive, so Id and the lowercase id holder further down are
     * different classes. A reference written with the wrong case still compiles wherever the field
     * exists in both, such as toolbar or preference_add, and yields the other holder's value.
     */
    public static final class Id {
        /**
         * ALT, CTRL and FUNCTION are 2131296256 to 2131296258. META is 2131296260, so 2131296259
         * is unused, and SHIFT and SYM continue at 2131296261 and 2131296262. The uppercase names
         * are ordinary int fields like the rest.
         */
        public static final int ALT = 2131296256;

        public static final int CTRL = 2131296257;
        public static final int FUNCTION = 2131296258;

        public static final int META = 2131296260;
        public static final int SHIFT = 2131296261;

        public static final int SYM = 2131296262;
        public static final int action0 = 2131296264;

        public static final int action_bar = 2131296265;
        public static final int action_bar_activity_content = 2131296266;
        public static final int action_bar_container = 2131296267;
        public static final int action_bar_root = 2131296268;
        public static final int action_bar_spinner = 2131296269;
        public static final int action_bar_subtitle = 2131296270;
        public static final int action_bar_title = 2131296271;
        public static final int action_container = 2131296273;
        public static final int action_context_bar = 2131296274;
        public static final int action_divider = 2131296275;
        public static final int action_image = 2131296280;
        public static final int action_menu_divider = 2131296281;
        public static final int action_menu_presenter = 2131296282;
        public static final int action_mode_bar = 2131296285;
        public static final int action_mode_bar_stub = 2131296286;
        public static final int action_mode_close_button = 2131296287;
        public static final int action_text = 2131296291;
        public static final int actions = 2131296292;
        public static final int activities_page_fragment = 2131296294;

        public static final int activity_chooser_view_content = 2131296295;
        /**
         * Id.add is 2131296296, while Strings.add is 2131755142. The same word in two holders
         * gives two unrelated ints, and only the holder tells them apart.
         */
        public static final int add = 2131296296;

        public static final int adjust_height = 2131296299;
        public static final int adjust_width = 2131296300;
        public static final int alertTitle = 2131296301;
        public static final int all = 2131296302;
        public static final int always = 2131296303;
        public static final int ambilwarna_alphaCheckered = 2131296304;
        public static final int ambilwarna_alphaCursor = 2131296305;
        public static final int ambilwarna_cursor = 2131296306;
        public static final int ambilwarna_dialogView = 2131296307;
        public static final int ambilwarna_newColor = 2131296308;
        public static final int ambilwarna_oldColor = 2131296309;
        public static final int ambilwarna_overlay = 2131296310;
        public static final int ambilwarna_pref_widget_box = 2131296311;
        public static final int ambilwarna_state = 2131296312;
        public static final int ambilwarna_target = 2131296313;
        public static final int ambilwarna_viewContainer = 2131296314;
        public static final int ambilwarna_viewHue = 2131296315;
        public static final int ambilwarna_viewSatBri = 2131296316;
        public static final int async = 2131296319;
        public static final int auto = 2131296324;
        public static final int automatic = 2131296325;
        public static final int avatar_image_view = 2131296327;
        public static final int beginning = 2131296344;
        public static final int blocking = 2131296346;
        public static final int bottom = 2131296348;
        public static final int bottom_separator = 2131296349;
        public static final int box_count = 2131296353;
        public static final int bt_android_pay_button = 2131296354;
        public static final int bt_card_form = 2131296355;
        public static final int bt_card_form_card_number = 2131296356;
        public static final int bt_card_form_cvv = 2131296357;
        public static final int bt_card_form_expiration = 2131296358;
        public static final int bt_card_form_header = 2131296359;
        public static final int bt_card_form_header_bar = 2131296360;
        public static final int bt_card_form_postal_code = 2131296361;
        public static final int bt_card_form_submit_button = 2131296362;
        public static final int bt_change_android_pay_backing_payment_method_link = 2131296363;
        public static final int bt_change_payment_method_link = 2131296364;
        public static final int bt_description_amount = 2131296365;
        public static final int bt_description_container = 2131296366;
        public static final int bt_expiration_date_sheet = 2131296367;
        public static final int bt_expiration_month_grid_view = 2131296368;
        public static final int bt_expiration_year_grid_view = 2131296369;

        public static final int bt_form_scroll_container = 2131296370;
        public static final int bt_header_container = 2131296371;
        public static final int bt_header_loading_spinner = 2131296372;
        public static final int bt_header_message = 2131296373;
        public static final int bt_header_status_icon = 2131296374;
        public static final int bt_inflated_loading_view = 2131296375;
        public static final int bt_inflated_payment_method_form = 2131296376;
        public static final int bt_inflated_payment_methods_list = 2131296377;
        public static final int bt_loading_progress_bar = 2131296378;
        public static final int bt_payment_button = 2131296379;
        public static final int bt_payment_button_divider = 2131296380;
        public static final int bt_payment_button_divider_2 = 2131296381;
        public static final int bt_payment_method_description = 2131296382;
        public static final int bt_payment_method_icon = 2131296383;
        public static final int bt_payment_method_type = 2131296384;
        public static final int bt_payment_method_view_switcher = 2131296385;
        public static final int bt_paypal_button = 2131296386;
        public static final int bt_paypal_monogram_button = 2131296387;
        public static final int bt_primary_description = 2131296388;
        public static final int bt_secondary_description = 2131296389;
        public static final int bt_select_payment_method_submit_button = 2131296390;
        public static final int bt_selected_payment_method_view = 2131296391;
        public static final int bt_stub_loading_view = 2131296392;
        public static final int bt_stub_payment_method_form = 2131296393;
        public static final int bt_stub_payment_methods_list = 2131296394;
        public static final int bt_venmo_button = 2131296395;
        public static final int button = 2131296396;
        public static final int buttonPanel = 2131296397;
        public static final int button_checkout = 2131296398;
        public static final int button_primary_action = 2131296401;
        public static final int button_secondary_action = 2131296402;
        public static final int call = 2131296407;
        public static final int callSms = 2131296408;
        public static final int call_to_action_view = 2131296409;
        public static final int cancel_action = 2131296412;
        public static final int cancel_button = 2131296413;

        public static final int card_form_root = 2131296416;
        public static final int card_view = 2131296418;
        public static final int carousel_image_view = 2131296419;
        public static final int center = 2131296420;
        public static final int centerCrop = 2131296421;
        public static final int center_horizontal = 2131296422;
        public static final int center_vertical = 2131296423;
        public static final int chains = 2131296425;
        public static final int checkbox = 2131296432;
        public static final int chronometer = 2131296437;
        public static final int clip_horizontal = 2131296442;
        public static final int clip_vertical = 2131296443;
        public static final int collapseActionView = 2131296446;
        public static final int com_facebook_body_frame = 2131296448;
        public static final int com_facebook_button_xout = 2131296449;
        public static final int com_facebook_device_auth_instructions = 2131296450;
        public static final int com_facebook_fragment_container = 2131296451;
        public static final int com_facebook_login_fragment_progress_bar = 2131296452;
        public static final int com_facebook_smart_instructions_0 = 2131296453;
        public static final int com_facebook_smart_instructions_or = 2131296454;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296455;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131296456;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296457;
        public static final int confirmation_code = 2131296471;
        public static final int container = 2131296475;
        public static final int container_view = 2131296476;
        public static final int content = 2131296477;
        public static final int contentPanel = 2131296478;
        public static final int content_edittext = 2131296481;
        public static final int content_view = 2131296484;
        public static final int content_webview = 2131296486;
        public static final int coordinator = 2131296488;
        public static final int country_code_picker_listview = 2131296490;
        public static final int country_code_picker_search = 2131296491;
        public static final int custom = 2131296495;
        public static final int customPanel = 2131296496;
        public static final int dark = 2131296497;
        public static final int decor_content_parent = 2131296500;
        public static final int default_activity_button = 2131296501;
        public static final int description_text_view = 2131296507;
        public static final int design_bottom_sheet = 2131296508;
        public static final int design_menu_item_action_area = 2131296509;

        public static final int design_menu_item_action_area_stub = 2131296510;
        public static final int design_menu_item_text = 2131296511;
        public static final int design_navigation_view = 2131296512;

        public static final int detail = 2131296513;
        public static final int device_model_text_view = 2131296516;
        public static final int disableHome = 2131296521;
        public static final int display_always = 2131296522;
        public static final int domain_image_view = 2131296526;
        public static final int domain_name_text_view = 2131296527;
        public static final int domain_recycler_view = 2131296528;
        public static final int edit_label_dialog_cancel = 2131296534;
        public static final int edit_label_dialog_label = 2131296535;
        public static final int edit_label_dialog_ok = 2131296536;
        public static final int edit_label_dialog_title = 2131296537;
        public static final int edit_query = 2131296538;
        public static final int edit_text = 2131296539;

        /**
         * email here is 2131296546, while Strings.email is 2131755408. Likewise, mobile is
         * 2131296772 here and 2131755788 in Strings.
         */
        public static final int email = 2131296546;

        public static final int email_mobile = 2131296550;

        public static final int empty_list_text_view = 2131296553;
        public static final int end = 2131296554;
        public static final int end_padder = 2131296555;
        public static final int enterAlways = 2131296557;
        public static final int enterAlwaysCollapsed = 2131296558;
        public static final int error_view = 2131296560;
        public static final int exitUntilCollapsed = 2131296561;
        public static final int expand_activities_button = 2131296562;
        public static final int expanded_menu = 2131296563;

        public static final int fill = 2131296574;
        public static final int fill_horizontal = 2131296575;
        public static final int fill_vertical = 2131296576;
        public static final int filter_edit_text = 2131296577;
        public static final int fitCenter = 2131296584;
        public static final int fitXY = 2131296585;
        public static final int fixed = 2131296586;
        public static final int forever = 2131296590;

        public static final int ghost_view = 2131296599;

        public static final int grid = 2131296601;
        public static final int grid_view_bottom = 2131296602;
        public static final int grid_view_top = 2131296603;

        public static final int heart_off = 2131296607;
        public static final int heart_on = 2131296608;
        public static final int height = 2131296609;
        public static final int home = 2131296610;
        public static final int homeAsUp = 2131296611;
        public static final int hybrid = 2131296612;
        public static final int icon = 2131296613;
        public static final int icon_group = 2131296614;

        public static final int icon_only = 2131296616;
        public static final int ifRoom = 2131296617;
        public static final int image = 2131296618;

        public static final int image_chevron = 2131296620;

        public static final int image_view = 2131296623;

        public static final int info = 2131296639;
        public static final int inline = 2131296640;

        public static final int italic = 2131296647;
        public static final int item_error_icon = 2131296648;
        public static final int item_touch_helper_previous_elevation = 2131296649;

        public static final int large = 2131296662;
        public static final int largeLabel = 2131296663;
        public static final int lay_down = 2131296665;
        public static final int left = 2131296679;
        public static final int light = 2131296680;
        /**
         * line1 is 2131296683 and line3 is 2131296684. The values are adjacent although the names
         * skip a number, so the digits in a name do not predict its value.
         */
        public static final int line1 = 2131296683;
        public static final int line3 = 2131296684;
        public static final int list = 2131296686;
        public static final int listMode = 2131296687;
        public static final int list_item = 2131296688;
        public static final int loading_view = 2131296691;

        public static final int masked = 2131296727;
        public static final int media_actions = 2131296729;
        public static final int message = 2131296758;
        public static final int messenger_send_button = 2131296763;

        public static final int middle = 2131296768;
        public static final int mini = 2131296771;

        public static final int mobile = 2131296772;

        public static final int month_picker = 2131296775;

        public static final int more_photos_textView = 2131296777;

        public static final int multiply = 2131296780;
        public static final int navigation_header_container = 2131296785;
        public static final int never = 2131296791;
        public static final int never_display = 2131296792;
        public static final int none = 2131296798;
        public static final int normal = 2131296799;
        public static final int notification_background = 2131296802;

        public static final int notification_main_column = 2131296803;
        public static final int notification_main_column_container = 2131296804;

        public static final int number_picker = 2131296805;
        public static final int open_graph = 2131296811;

        public static final int os_version_text_view = 2131296815;
        public static final int packed = 2131296816;
        public static final int page = 2131296817;
        public static final int page_indicator_linear_layout = 2131296818;
        public static final int parallax = 2131296819;
        public static final int parent = 2131296820;
        public static final int parentPanel = 2131296821;
        public static final int parent_matrix = 2131296823;
        public static final int pin = 2131296833;

        public static final int place_autocomplete_clear_button = 2131296835;

        public static final int place_autocomplete_powered_by_google = 2131296837;
        public static final int place_autocomplete_prediction_primary_text = 2131296838;
        public static final int place_autocomplete_prediction_secondary_text = 2131296839;
        public static final int place_autocomplete_progress = 2131296840;
        public static final int place_autocomplete_search_button = 2131296841;
        public static final int place_autocomplete_search_input = 2131296842;

        public static final int place_autocomplete_separator = 2131296843;
        /**
         * The preference ids form a gap-free run of seven fields, from preference_add at
         * 2131296851 to preferences_switch at 2131296857. R2.id re-exposes five of these names
         * from the other R class rather than from these literals.
         */
        public static final int preference_add = 2131296851;
        public static final int preference_back = 2131296852;
        public static final int preference_label = 2131296853;
        public static final int preference_name = 2131296854;
        public static final int preference_submit = 2131296855;
        public static final int preferences_edit_text = 2131296856;
        public static final int preferences_switch = 2131296857;
        public static final int preview_image = 2131296858;
        public static final int products_cart_divider = 2131296866;
        public static final int progress_bar = 2131296875;
        public static final int progress_circular = 2131296877;
        public static final int progress_horizontal = 2131296878;
        public static final int pull_out = 2131296882;
        public static final int quote_tweet_holder = 2131296894;
        public static final int radio = 2131296895;
        public static final int right = 2131296922;
        public static final int right_icon = 2131296924;
        public static final int right_side = 2131296925;
        public static final int row_icon = 2131296927;
        public static final int row_title = 2131296928;

        public static final int satellite = 2131296929;
        public static final int save_image_matrix = 2131296934;
        public static final int save_non_transition_alpha = 2131296935;
        public static final int save_scale_type = 2131296936;
        public static final int screen = 2131296940;
        public static final int scroll = 2131296941;
        public static final int scrollIndicatorDown = 2131296942;
        public static final int scrollIndicatorUp = 2131296943;
        public static final int scrollView = 2131296944;
        public static final int scrollable = 2131296945;
        public static final int sdk_version_text_view = 2131296946;
        public static final int search_badge = 2131296949;
        public static final int search_bar = 2131296950;
        public static final int search_button = 2131296951;
        public static final int search_close_btn = 2131296952;
        public static final int search_edit_frame = 2131296953;
        public static final int search_go_btn = 2131296954;
        public static final int search_mag_icon = 2131296956;

        public static final int search_plate = 2131296958;
        public static final int search_src_text = 2131296959;
        public static final int search_voice_btn = 2131296960;
        public static final int select_dialog_listview = 2131296963;
        public static final int shortcut = 2131296968;
        public static final int showCustom = 2131296969;
        public static final int showHome = 2131296970;
        public static final int showTitle = 2131296971;
        public static final int small = 2131296974;
        public static final int smallLabel = 2131296975;
        public static final int sms = 2131296976;
        public static final int snackbar_action = 2131296978;
        public static final int snackbar_text = 2131296979;
        public static final int snap = 2131296980;
        public static final int spacer = 2131296982;
        /**
         * splash_image here is 2131296983, a view id, while Drawable2.splash_image is 2131231358.
         * Same name, different holder, different int.
         */
        public static final int splash_image = 2131296983;
        public static final int splash_video = 2131296984;
        public static final int split_action_bar = 2131296985;
        public static final int spread = 2131296986;
        public static final int spread_inside = 2131296987;
        public static final int src_atop = 2131296988;
        public static final int src_in = 2131296989;
        public static final int src_over = 2131296990;
        public static final int standard = 2131296991;
        public static final int start = 2131296993;
        public static final int status_bar_latest_event_content = 2131296998;

        public static final int submenuarrow = 2131297010;
        public static final int submit_area = 2131297012;
        public static final int swipe_refresh_layout = 2131297016;
        public static final int tabMode = 2131297018;

        public static final int tabs = 2131297022;
        public static final int tag_transition_group = 2131297023;
        public static final int terrain = 2131297024;
        /**
         * text is 2131297025 and text2 is 2131297026, adjacent values with no text1 between them.
         */
        public static final int text = 2131297025;
        public static final int text2 = 2131297026;
        public static final int textSpacerNoButtons = 2131297027;
        public static final int textSpacerNoTitle = 2131297028;
        public static final int text_input_password_toggle = 2131297031;
        public static final int text_view = 2131297035;

        public static final int text_view_bold = 2131297041;
        public static final int text_view_index = 2131297051;
        public static final int text_view_item_amount = 2131297054;
        public static final int text_view_item_count = 2131297055;
        public static final int text_view_label = 2131297056;
        public static final int text_view_text = 2131297066;
        public static final int textinput_counter = 2131297070;
        public static final int textinput_error = 2131297071;
        public static final int thumb_image_view = 2131297073;
        public static final int time = 2131297074;
        public static final int title = 2131297077;
        public static final int titleDividerNoCustom = 2131297078;
        public static final int title_template = 2131297079;
        public static final int title_text_view = 2131297080;
        /**
         * Id.toolbar is the literal 2131297081. R2.id.toolbar instead copies
         * com.prinevel.customerexpo2019.R.id.toolbar, so the two fields are independent.
         */
        public static final int toolbar = 2131297081;
        public static final int top = 2131297083;
        public static final int topPanel = 2131297084;
        public static final int touch_outside = 2131297085;
        public static final int transition_current_scene = 2131297086;

        public static final int transition_layout_save = 2131297087;
        public static final int transition_position = 2131297088;
        public static final int transition_scene_layoutid_cache = 2131297089;
        public static final int transition_transform = 2131297090;
        public static final int tvLiveCounter = 2131297091;

        public static final int tv_heading = 2131297092;
        public static final int tv_subheading = 2131297093;
        public static final int tw__aspect_ratio_media_container = 2131297094;
        public static final int tw__author_attribution = 2131297095;
        public static final int tw__author_avatar = 2131297096;
        public static final int tw__char_count = 2131297097;
        public static final int tw__composer_close = 2131297098;
        public static final int tw__composer_header = 2131297099;
        public static final int tw__composer_profile_divider = 2131297100;
        public static final int tw__composer_scroll_view = 2131297101;
        public static final int tw__composer_toolbar = 2131297102;

        public static final int tw__composer_toolbar_divider = 2131297103;
        public static final int tw__composer_view = 2131297104;
        public static final int tw__current_time = 2131297105;
        public static final int tw__duration = 2131297106;

        public static final int tw__edit_tweet = 2131297107;
        public static final int tw__entity_index = 2131297108;

        public static final int tw__gif_badge = 2131297109;
        public static final int tw__image_view = 2131297110;
        public static final int tw__post_tweet = 2131297111;
        public static final int tw__progress = 2131297112;
        public static final int tw__spinner = 2131297113;
        public static final int tw__state_control = 2131297114;
        public static final int tw__tweet_action_bar = 2131297115;

        public static final int tw__tweet_author_avatar = 2131297116;
        public static final int tw__tweet_author_full_name = 2131297117;
        public static final int tw__tweet_author_screen_name = 2131297118;
        public static final int tw__tweet_like_button = 2131297119;
        public static final int tw__tweet_media_badge = 2131297120;
        public static final int tw__tweet_retweeted_by = 2131297121;
        public static final int tw__tweet_share_button = 2131297122;
        public static final int tw__tweet_text = 2131297123;
        public static final int tw__tweet_timestamp = 2131297124;
        public static final int tw__twitter_logo = 2131297125;
        public static final int tw__video_duration = 2131297126;
        public static final int tw__view_pager = 2131297127;
        public static final int tw__web_view = 2131297128;
        public static final int tweet_media_view = 2131297129;

        public static final int uniform = 2131297131;
        public static final int unknown = 2131297132;

        public static final int up = 2131297133;
        public static final int url_text_view = 2131297138;
        public static final int useLogo = 2131297139;
        public static final int version_text_view = 2131297145;

        public static final int video_control_view = 2131297146;
        public static final int video_indicator = 2131297147;
        public static final int video_progress_view = 2131297148;
        public static final int video_view = 2131297149;

        public static final int view_offset_helper = 2131297153;
        public static final int view_pager = 2131297160;
        public static final int visible = 2131297164;
        public static final int web = 2131297168;
        public static final int wide = 2131297170;
        public static final int width = 2131297171;
        public static final int withText = 2131297175;
        public static final int wrap = 2131297176;

        public static final int wrap_content = 2131297177;
        public static final int year_picker = 2131297178;
        public static final int youtube_fragment = 2131297180;
        public static final int zxing_back_button = 2131297182;
        /**
         * zxing_barcode_scanner is 2131297183 here and 2131427655 in Layout2. Code has to choose
         * the holder that matches the kind of lookup it makes.
         */
        public static final int zxing_barcode_scanner = 2131297183;
        public static final int zxing_barcode_surface = 2131297184;

        public static final int zxing_camera_closed = 2131297185;
        public static final int zxing_camera_error = 2131297186;

        public static final int zxing_decode = 2131297187;
        public static final int zxing_decode_failed = 2131297188;

        public static final int zxing_decode_succeeded = 2131297189;
        public static final int zxing_possible_result_points = 2131297190;

        public static final int zxing_preview_failed = 2131297191;
        public static final int zxing_prewiew_size_ready = 2131297192;

        public static final int zxing_status_view = 2131297193;
        public static final int zxing_viewfinder_view = 2131297194;
    }

    /**
     * Identifiers for named drawables, from 2131230726 to 2131231498, in ascending order. Some
     * stretches have no gaps, so a value can be derived from its position there, but that holds
     * only inside those stretches.
     */
    public static final class Drawable2 {
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        /**
         * The digits at the end of these names are not offsets. abc_btn_check_to_on_mtrl_000 is
         * 2131230730 and abc_btn_check_to_on_mtrl_015 is 2131230731, one apart even though the
         * suffixes differ by 15.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        /**
         * In the same way, abc_btn_switch_to_on_mtrl_00001 and abc_btn_switch_to_on_mtrl_00012 are
         * 2131230737 and 2131230738: consecutive values for suffixes 1 and 12.
         */
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_mtrl_alpha = 2131230766;
        public static final int abc_list_focused_holo = 2131230767;
        public static final int abc_list_longpressed_holo = 2131230768;
        public static final int abc_list_pressed_holo_dark = 2131230769;
        public static final int abc_list_pressed_holo_light = 2131230770;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
        public static final int abc_list_selector_background_transition_holo_light = 2131230772;
        public static final int abc_list_selector_disabled_holo_dark = 2131230773;
        public static final int abc_list_selector_disabled_holo_light = 2131230774;
        public static final int abc_list_selector_holo_dark = 2131230775;
        public static final int abc_list_selector_holo_light = 2131230776;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
        public static final int abc_popup_background_mtrl_mult = 2131230778;
        public static final int abc_ratingbar_indicator_material = 2131230779;
        public static final int abc_ratingbar_material = 2131230780;
        public static final int abc_ratingbar_small_material = 2131230781;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
        public static final int abc_seekbar_thumb_material = 2131230787;
        public static final int abc_seekbar_tick_mark_material = 2131230788;
        public static final int abc_seekbar_track_material = 2131230789;
        public static final int abc_spinner_mtrl_am_alpha = 2131230790;
        public static final int abc_spinner_textfield_background_material = 2131230791;
        public static final int abc_switch_thumb_material = 2131230792;
        public static final int abc_switch_track_mtrl_alpha = 2131230793;
        public static final int abc_tab_indicator_material = 2131230794;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
        public static final int abc_text_cursor_material = 2131230796;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
        public static final int abc_textfield_default_mtrl_alpha = 2131230804;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_material = 2131230807;
        public static final int abc_vector_test = 2131230808;
        /**
         * add_icon (2131230809) and the ambilwarna_ names (2131230810 to 2131230816) follow the
         * abc_ names without a gap. After them, avd_hide_password jumps to 2131230820.
         */
        public static final int add_icon = 2131230809;
        public static final int ambilwarna_alphacheckered = 2131230810;
        public static final int ambilwarna_alphacheckered_tiled = 2131230811;
        public static final int ambilwarna_arrow_down = 2131230812;
        public static final int ambilwarna_arrow_right = 2131230813;
        public static final int ambilwarna_cursor = 2131230814;
        public static final int ambilwarna_hue = 2131230815;
        public static final int ambilwarna_target = 2131230816;
        public static final int avd_hide_password = 2131230820;
        public static final int avd_show_password = 2131230821;
        public static final int black_rectangle_border = 2131230837;
        /**
         * The bt_ drawable names are separate from the bt_ names in Strings and Id. bt_loading is
         * 2131230848 here, while Layout2.bt_loading_view is 2131427377 and
         * Id.bt_loading_progress_bar is 2131296378.
         */
        public static final int bt_amex = 2131230839;
        public static final int bt_android_pay = 2131230840;
        public static final int bt_card_highlighted = 2131230841;
        public static final int bt_cid_highlighted = 2131230842;
        public static final int bt_cvv_highlighted = 2131230843;
        public static final int bt_diners = 2131230844;
        public static final int bt_discover = 2131230845;
        public static final int bt_error = 2131230846;
        public static final int bt_jcb = 2131230847;
        public static final int bt_loading = 2131230848;
        public static final int bt_loading_animation = 2131230849;
        public static final int bt_logo_android_pay = 2131230850;
        public static final int bt_logo_paypal = 2131230851;
        public static final int bt_logo_venmo = 2131230852;
        public static final int bt_maestro = 2131230853;
        public static final int bt_mastercard = 2131230854;
        public static final int bt_payment_button_background = 2131230855;
        public static final int bt_paypal = 2131230856;
        public static final int bt_paypal_monogram = 2131230857;
        public static final int bt_paypal_monogram_payment_button_background = 2131230858;
        public static final int bt_secure = 2131230859;
        public static final int bt_submit_button_background = 2131230860;

        public static final int bt_success = 2131230861;
        public static final int bt_venmo = 2131230862;
        public static final int bt_visa = 2131230863;
        public static final int bt_white_with_border_background = 2131230864;

        public static final int com_facebook_auth_dialog_background = 2131230872;
        public static final int com_facebook_auth_dialog_cancel_background = 2131230873;
        public static final int com_facebook_auth_dialog_header_background = 2131230874;
        public static final int com_facebook_button_background = 2131230875;
        public static final int com_facebook_button_icon = 2131230876;
        public static final int com_facebook_button_icon_blue = 2131230877;
        public static final int com_facebook_button_icon_white = 2131230878;
        public static final int com_facebook_button_like_background = 2131230879;
        public static final int com_facebook_button_like_icon_selected = 2131230880;

        public static final int com_facebook_button_login_background = 2131230881;
        public static final int com_facebook_button_login_logo = 2131230882;
        public static final int com_facebook_button_login_silver_background = 2131230883;
        public static final int com_facebook_button_send_background = 2131230884;
        public static final int com_facebook_button_send_icon_blue = 2131230885;
        public static final int com_facebook_button_send_icon_white = 2131230886;
        public static final int com_facebook_close = 2131230887;
        public static final int com_facebook_favicon_blue = 2131230888;
        public static final int com_facebook_profile_picture_blank_portrait = 2131230889;
        public static final int com_facebook_profile_picture_blank_square = 2131230890;
        public static final int com_facebook_send_button_icon = 2131230891;
        public static final int com_facebook_tooltip_black_background = 2131230892;
        public static final int com_facebook_tooltip_black_bottomnub = 2131230893;
        public static final int com_facebook_tooltip_black_topnub = 2131230894;
        public static final int com_facebook_tooltip_black_xout = 2131230895;
        public static final int com_facebook_tooltip_blue_background = 2131230896;
        public static final int com_facebook_tooltip_blue_bottomnub = 2131230897;
        public static final int com_facebook_tooltip_blue_topnub = 2131230898;
        public static final int com_facebook_tooltip_blue_xout = 2131230899;
        public static final int common_full_open_on_phone = 2131230900;
        public static final int common_google_signin_btn_icon_dark = 2131230901;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230902;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230903;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230904;
        public static final int common_google_signin_btn_icon_disabled = 2131230905;
        public static final int common_google_signin_btn_icon_light = 2131230906;
        public static final int common_google_signin_btn_icon_light_focused = 2131230907;
        public static final int common_google_signin_btn_icon_light_normal = 2131230908;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230909;
        public static final int common_google_signin_btn_text_dark = 2131230910;
        public static final int common_google_signin_btn_text_dark_focused = 2131230911;
        public static final int common_google_signin_btn_text_dark_normal = 2131230912;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230913;
        public static final int common_google_signin_btn_text_disabled = 2131230914;
        public static final int common_google_signin_btn_text_light = 2131230915;
        public static final int common_google_signin_btn_text_light_focused = 2131230916;
        public static final int common_google_signin_btn_text_light_normal = 2131230917;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230918;

        public static final int design_bottom_navigation_item_background = 2131230926;
        public static final int design_fab_background = 2131230927;
        public static final int design_ic_visibility = 2131230928;
        public static final int design_ic_visibility_off = 2131230929;
        public static final int design_password_eye = 2131230930;
        public static final int design_snackbar_background = 2131230931;
        /**
         * The flag_ names form one gap-free run of 254 fields, from flag_ac at 2131230942 to
         * flag_zw at 2131231195. Inside this run, the field at position n equals 2131230942 + n;
         * for example, flag_ad is 2131230943 and flag_zw is 2131230942 + 253. The two letters
         * after flag_ sort alphabetically, so the values follow that order.
         */
        public static final int flag_ac = 2131230942;
        public static final int flag_ad = 2131230943;
        public static final int flag_ae = 2131230944;
        public static final int flag_af = 2131230945;
        public static final int flag_ag = 2131230946;
        public static final int flag_ai = 2131230947;
        public static final int flag_al = 2131230948;
        public static final int flag_am = 2131230949;
        public static final int flag_an = 2131230950;
        public static final int flag_ao = 2131230951;
        public static final int flag_aq = 2131230952;
        public static final int flag_ar = 2131230953;
        public static final int flag_as = 2131230954;
        public static final int flag_at = 2131230955;
        public static final int flag_au = 2131230956;
        public static final int flag_aw = 2131230957;
        public static final int flag_ax = 2131230958;
        public static final int flag_az = 2131230959;
        public static final int flag_ba = 2131230960;
        public static final int flag_bb = 2131230961;
        public static final int flag_bd = 2131230962;
        public static final int flag_be = 2131230963;
        public static final int flag_bf = 2131230964;
        public static final int flag_bg = 2131230965;
        public static final int flag_bh = 2131230966;
        public static final int flag_bi = 2131230967;
        public static final int flag_bj = 2131230968;
        public static final int flag_bl = 2131230969;
        public static final int flag_bm = 2131230970;
        public static final int flag_bn = 2131230971;
        public static final int flag_bo = 2131230972;
        public static final int flag_bq = 2131230973;
        public static final int flag_br = 2131230974;
        public static final int flag_bs = 2131230975;
        public static final int flag_bt = 2131230976;
        public static final int flag_bv = 2131230977;
        public static final int flag_bw = 2131230978;
        public static final int flag_by = 2131230979;
        public static final int flag_bz = 2131230980;
        public static final int flag_ca = 2131230981;
        public static final int flag_cc = 2131230982;
        public static final int flag_cd = 2131230983;
        public static final int flag_cf = 2131230984;
        public static final int flag_cg = 2131230985;
        public static final int flag_ch = 2131230986;
        public static final int flag_ci = 2131230987;
        public static final int flag_ck = 2131230988;
        public static final int flag_cl = 2131230989;
        public static final int flag_cm = 2131230990;
        public static final int flag_cn = 2131230991;
        public static final int flag_co = 2131230992;
        public static final int flag_cr = 2131230993;
        public static final int flag_cu = 2131230994;
        public static final int flag_cv = 2131230995;
        public static final int flag_cw = 2131230996;
        public static final int flag_cx = 2131230997;
        public static final int flag_cy = 2131230998;
        public static final int flag_cz = 2131230999;
        public static final int flag_de = 2131231000;
        public static final int flag_dj = 2131231001;
        public static final int flag_dk = 2131231002;
        public static final int flag_dm = 2131231003;
        public static final int flag_do = 2131231004;
        public static final int flag_dz = 2131231005;
        public static final int flag_ec = 2131231006;
        public static final int flag_ee = 2131231007;
        public static final int flag_eg = 2131231008;
        public static final int flag_eh = 2131231009;
        public static final int flag_er = 2131231010;
        public static final int flag_es = 2131231011;
        public static final int flag_et = 2131231012;
        public static final int flag_fi = 2131231013;
        public static final int flag_fj = 2131231014;
        public static final int flag_fk = 2131231015;
        public static final int flag_fm = 2131231016;
        public static final int flag_fo = 2131231017;
        public static final int flag_fr = 2131231018;
        public static final int flag_fx = 2131231019;
        public static final int flag_ga = 2131231020;
        public static final int flag_gb = 2131231021;
        public static final int flag_gd = 2131231022;
        public static final int flag_ge = 2131231023;
        public static final int flag_gf = 2131231024;
        public static final int flag_gg = 2131231025;
        public static final int flag_gh = 2131231026;
        public static final int flag_gi = 2131231027;
        public static final int flag_gl = 2131231028;
        public static final int flag_gm = 2131231029;
        public static final int flag_gn = 2131231030;
        public static final int flag_gp = 2131231031;
        public static final int flag_gq = 2131231032;
        public static final int flag_gr = 2131231033;
        public static final int flag_gs = 2131231034;
        public static final int flag_gt = 2131231035;
        public static final int flag_gu = 2131231036;
        public static final int flag_gw = 2131231037;
        public static final int flag_gy = 2131231038;
        public static final int flag_hk = 2131231039;
        public static final int flag_hm = 2131231040;
        public static final int flag_hn = 2131231041;
        public static final int flag_hr = 2131231042;
        public static final int flag_ht = 2131231043;
        public static final int flag_hu = 2131231044;
        public static final int flag_id = 2131231045;
        public static final int flag_ie = 2131231046;
        public static final int flag_il = 2131231047;
        public static final int flag_im = 2131231048;
        public static final int flag_in = 2131231049;
        public static final int flag_io = 2131231050;
        public static final int flag_iq = 2131231051;
        public static final int flag_ir = 2131231052;
        public static final int flag_is = 2131231053;
        public static final int flag_it = 2131231054;
        public static final int flag_je = 2131231055;
        public static final int flag_jm = 2131231056;
        public static final int flag_jo = 2131231057;
        public static final int flag_jp = 2131231058;
        public static final int flag_ke = 2131231059;
        public static final int flag_kg = 2131231060;
        public static final int flag_kh = 2131231061;
        public static final int flag_ki = 2131231062;
        public static final int flag_km = 2131231063;
        public static final int flag_kn = 2131231064;
        public static final int flag_kp = 2131231065;
        public static final int flag_kr = 2131231066;
        public static final int flag_kw = 2131231067;
        public static final int flag_ky = 2131231068;
        public static final int flag_kz = 2131231069;
        public static final int flag_la = 2131231070;
        public static final int flag_lb = 2131231071;
        public static final int flag_lc = 2131231072;
        public static final int flag_li = 2131231073;
        public static final int flag_lk = 2131231074;
        public static final int flag_lr = 2131231075;
        public static final int flag_ls = 2131231076;
        public static final int flag_lt = 2131231077;
        public static final int flag_lu = 2131231078;
        public static final int flag_lv = 2131231079;
        public static final int flag_ly = 2131231080;
        public static final int flag_ma = 2131231081;
        public static final int flag_mc = 2131231082;
        public static final int flag_md = 2131231083;
        public static final int flag_me = 2131231084;
        public static final int flag_mf = 2131231085;
        public static final int flag_mg = 2131231086;
        public static final int flag_mh = 2131231087;
        public static final int flag_mk = 2131231088;
        public static final int flag_ml = 2131231089;
        public static final int flag_mm = 2131231090;
        public static final int flag_mn = 2131231091;
        public static final int flag_mo = 2131231092;
        public static final int flag_mp = 2131231093;
        public static final int flag_mq = 2131231094;
        public static final int flag_mr = 2131231095;
        public static final int flag_ms = 2131231096;
        public static final int flag_mt = 2131231097;
        public static final int flag_mu = 2131231098;
        public static final int flag_mv = 2131231099;
        public static final int flag_mw = 2131231100;
        public static final int flag_mx = 2131231101;
        public static final int flag_my = 2131231102;
        public static final int flag_mz = 2131231103;
        public static final int flag_na = 2131231104;
        public static final int flag_nc = 2131231105;
        public static final int flag_ne = 2131231106;
        public static final int flag_nf = 2131231107;
        public static final int flag_ng = 2131231108;
        public static final int flag_ni = 2131231109;
        public static final int flag_nl = 2131231110;
        public static final int flag_no = 2131231111;
        public static final int flag_np = 2131231112;
        public static final int flag_nr = 2131231113;
        public static final int flag_nu = 2131231114;
        public static final int flag_nz = 2131231115;
        public static final int flag_om = 2131231116;
        public static final int flag_pa = 2131231117;
        public static final int flag_pe = 2131231118;
        public static final int flag_pf = 2131231119;
        public static final int flag_pg = 2131231120;
        public static final int flag_ph = 2131231121;
        public static final int flag_pk = 2131231122;
        public static final int flag_pl = 2131231123;
        public static final int flag_pm = 2131231124;
        public static final int flag_pn = 2131231125;
        public static final int flag_pr = 2131231126;
        public static final int flag_ps = 2131231127;
        public static final int flag_pt = 2131231128;
        public static final int flag_pw = 2131231129;
        public static final int flag_py = 2131231130;
        public static final int flag_qa = 2131231131;
        public static final int flag_re = 2131231132;
        public static final int flag_ro = 2131231133;
        public static final int flag_rs = 2131231134;
        public static final int flag_ru = 2131231135;
        public static final int flag_rw = 2131231136;
        public static final int flag_sa = 2131231137;
        public static final int flag_sb = 2131231138;
        public static final int flag_sc = 2131231139;
        public static final int flag_sd = 2131231140;
        public static final int flag_se = 2131231141;
        public static final int flag_sg = 2131231142;
        public static final int flag_sh = 2131231143;
        public static final int flag_si = 2131231144;
        public static final int flag_sj = 2131231145;
        public static final int flag_sk = 2131231146;
        public static final int flag_sl = 2131231147;
        public static final int flag_sm = 2131231148;
        public static final int flag_sn = 2131231149;
        public static final int flag_so = 2131231150;
        public static final int flag_sr = 2131231151;
        public static final int flag_ss = 2131231152;
        public static final int flag_st = 2131231153;
        public static final int flag_sv = 2131231154;
        public static final int flag_sx = 2131231155;
        public static final int flag_sy = 2131231156;
        public static final int flag_sz = 2131231157;
        public static final int flag_tc = 2131231158;
        public static final int flag_td = 2131231159;
        public static final int flag_tf = 2131231160;
        public static final int flag_tg = 2131231161;
        public static final int flag_th = 2131231162;
        public static final int flag_tj = 2131231163;
        public static final int flag_tk = 2131231164;
        public static final int flag_tl = 2131231165;
        public static final int flag_tm = 2131231166;
        public static final int flag_tn = 2131231167;
        public static final int flag_to = 2131231168;
        public static final int flag_tr = 2131231169;
        public static final int flag_tt = 2131231170;
        public static final int flag_tv = 2131231171;
        public static final int flag_tw = 2131231172;
        public static final int flag_tz = 2131231173;
        public static final int flag_ua = 2131231174;
        public static final int flag_ug = 2131231175;
        public static final int flag_um = 2131231176;
        public static final int flag_us = 2131231177;
        public static final int flag_uy = 2131231178;
        public static final int flag_uz = 2131231179;
        public static final int flag_va = 2131231180;
        public static final int flag_vc = 2131231181;
        public static final int flag_ve = 2131231182;
        public static final int flag_vg = 2131231183;
        public static final int flag_vi = 2131231184;
        public static final int flag_vn = 2131231185;
        public static final int flag_vu = 2131231186;
        public static final int flag_wf = 2131231187;
        public static final int flag_ws = 2131231188;
        public static final int flag_xk = 2131231189;
        public static final int flag_ye = 2131231190;
        public static final int flag_yt = 2131231191;
        public static final int flag_yu = 2131231192;
        public static final int flag_za = 2131231193;
        public static final int flag_zm = 2131231194;
        public static final int flag_zw = 2131231195;
        /**
         * googleg_disabled_color_18 is 2131231197, one past the 2131231196 that would follow
         * flag_zw. The flag run therefore does not extend past flag_zw.
         */
        public static final int googleg_disabled_color_18 = 2131231197;
        public static final int googleg_standard_color_18 = 2131231198;

        /**
         * The ic_ names are sparse. ic_chat is 2131231209, ic_chevron 2131231211 and ic_email
         * 2131231217, so neighbours here are not consecutive and cannot be reached by stepping by
         * one.
         */
        public static final int ic_chat = 2131231209;

        public static final int ic_chevron = 2131231211;

        public static final int ic_email = 2131231217;
        public static final int ic_handset = 2131231225;
        public static final int ic_plusone_medium_off_client = 2131231265;
        public static final int ic_plusone_small_off_client = 2131231266;
        public static final int ic_plusone_standard_off_client = 2131231267;
        public static final int ic_plusone_tall_off_client = 2131231268;
        public static final int ic_search = 2131231270;

        public static final int ic_web = 2131231275;
        public static final int line_divider = 2131231288;
        public static final int messenger_bubble_large_blue = 2131231301;
        public static final int messenger_bubble_large_white = 2131231302;
        public static final int messenger_bubble_small_blue = 2131231303;
        public static final int messenger_bubble_small_white = 2131231304;

        public static final int messenger_button_blue_bg_round = 2131231305;
        public static final int messenger_button_blue_bg_selector = 2131231306;
        public static final int messenger_button_send_round_shadow = 2131231307;
        public static final int messenger_button_white_bg_round = 2131231308;
        public static final int messenger_button_white_bg_selector = 2131231309;

        public static final int navigation_empty_icon = 2131231312;

        public static final int news_icon_new_post = 2131231315;

        public static final int no_avatar = 2131231318;
        public static final int no_avatar_round = 2131231319;

        public static final int notification_action_background = 2131231322;
        public static final int notification_bg = 2131231323;
        public static final int notification_bg_low = 2131231324;
        public static final int notification_bg_low_normal = 2131231325;
        public static final int notification_bg_low_pressed = 2131231326;
        public static final int notification_bg_normal = 2131231327;
        public static final int notification_bg_normal_pressed = 2131231328;
        public static final int notification_icon_background = 2131231329;
        public static final int notification_template_icon_bg = 2131231330;
        public static final int notification_template_icon_low_bg = 2131231331;
        public static final int notification_tile_bg = 2131231332;
        public static final int notify_panel_notification_icon_bg = 2131231333;
        public static final int places_ic_clear = 2131231336;
        public static final int places_ic_search = 2131231337;
        public static final int powered_by_google_dark = 2131231338;
        public static final int powered_by_google_light = 2131231339;
        public static final int rating_bar_gold = 2131231340;
        public static final int rating_not_selected = 2131231341;
        public static final int rating_selected = 2131231342;
        public static final int sad_cloud = 2131231343;
        public static final int sad_cloud_white = 2131231344;

        public static final int scrollbar = 2131231346;
        public static final int search_icon = 2131231347;

        /**
         * Drawable2.splash_image, at 2131231358, names an image. Id.splash_image, at 2131296983,
         * is a view id, and the two values are unrelated.
         */
        public static final int splash_image = 2131231358;

        /**
         * The status_ names run from 2131231361 to 2131231367 with no gaps, seven fields.
         * status_try_again is the last, at 2131231361 + 6.
         */
        public static final int status_cancelled = 2131231361;
        public static final int status_completed = 2131231362;
        public static final int status_errored = 2131231363;
        public static final int status_not_approved = 2131231364;
        public static final int status_pending = 2131231365;
        public static final int status_processing = 2131231366;
        public static final int status_try_again = 2131231367;

        public static final int stellar_edit_text = 2131231372;
        public static final int stellar_edit_text_default = 2131231373;
        public static final int stellar_edit_text_focused = 2131231374;

        public static final int stellar_left_rounded_button = 2131231375;
        public static final int stellar_middle_button = 2131231379;
        public static final int stellar_page_indicator = 2131231380;
        public static final int stellar_page_indicator_selected = 2131231381;

        public static final int stellar_right_rounded_button = 2131231383;
        public static final int stellar_tab_button_text_color = 2131231384;

        public static final int tooltip_frame_dark = 2131231388;
        public static final int tooltip_frame_light = 2131231389;
        public static final int tw__action_heart_off_default = 2131231390;
        public static final int tw__action_heart_on_default = 2131231391;

        public static final int tw__bg_media_badge = 2131231392;
        public static final int tw__btn_composer_tweet = 2131231393;
        public static final int tw__call_to_action = 2131231394;
        public static final int tw__composer_close = 2131231395;
        public static final int tw__composer_logo_blue = 2131231396;
        public static final int tw__composer_logo_white = 2131231397;

        public static final int tw__gif_badge = 2131231398;
        /**
         * The sixty heart frames are consecutive. Frame n, from 00000 to 00059, equals 2131231399
         * + n, so 00059 is 2131231399 + 59 = 2131231458. Here, unlike the mtrl suffixes above, the
         * number in the name does match the offset.
         */
        public static final int tw__heart_animation_detail_60fps_00000 = 2131231399;
        public static final int tw__heart_animation_detail_60fps_00001 = 2131231400;
        public static final int tw__heart_animation_detail_60fps_00002 = 2131231401;
        public static final int tw__heart_animation_detail_60fps_00003 = 2131231402;
        public static final int tw__heart_animation_detail_60fps_00004 = 2131231403;
        public static final int tw__heart_animation_detail_60fps_00005 = 2131231404;
        public static final int tw__heart_animation_detail_60fps_00006 = 2131231405;
        public static final int tw__heart_animation_detail_60fps_00007 = 2131231406;
        public static final int tw__heart_animation_detail_60fps_00008 = 2131231407;
        public static final int tw__heart_animation_detail_60fps_00009 = 2131231408;
        public static final int tw__heart_animation_detail_60fps_00010 = 2131231409;
        public static final int tw__heart_animation_detail_60fps_00011 = 2131231410;
        public static final int tw__heart_animation_detail_60fps_00012 = 2131231411;
        public static final int tw__heart_animation_detail_60fps_00013 = 2131231412;
        public static final int tw__heart_animation_detail_60fps_00014 = 2131231413;
        public static final int tw__heart_animation_detail_60fps_00015 = 2131231414;
        public static final int tw__heart_animation_detail_60fps_00016 = 2131231415;
        public static final int tw__heart_animation_detail_60fps_00017 = 2131231416;
        public static final int tw__heart_animation_detail_60fps_00018 = 2131231417;
        public static final int tw__heart_animation_detail_60fps_00019 = 2131231418;
        public static final int tw__heart_animation_detail_60fps_00020 = 2131231419;
        public static final int tw__heart_animation_detail_60fps_00021 = 2131231420;
        public static final int tw__heart_animation_detail_60fps_00022 = 2131231421;
        public static final int tw__heart_animation_detail_60fps_00023 = 2131231422;
        public static final int tw__heart_animation_detail_60fps_00024 = 2131231423;
        public static final int tw__heart_animation_detail_60fps_00025 = 2131231424;
        public static final int tw__heart_animation_detail_60fps_00026 = 2131231425;
        public static final int tw__heart_animation_detail_60fps_00027 = 2131231426;
        public static final int tw__heart_animation_detail_60fps_00028 = 2131231427;
        public static final int tw__heart_animation_detail_60fps_00029 = 2131231428;
        public static final int tw__heart_animation_detail_60fps_00030 = 2131231429;
        public static final int tw__heart_animation_detail_60fps_00031 = 2131231430;
        public static final int tw__heart_animation_detail_60fps_00032 = 2131231431;
        public static final int tw__heart_animation_detail_60fps_00033 = 2131231432;
        public static final int tw__heart_animation_detail_60fps_00034 = 2131231433;
        public static final int tw__heart_animation_detail_60fps_00035 = 2131231434;
        public static final int tw__heart_animation_detail_60fps_00036 = 2131231435;
        public static final int tw__heart_animation_detail_60fps_00037 = 2131231436;
        public static final int tw__heart_animation_detail_60fps_00038 = 2131231437;
        public static final int tw__heart_animation_detail_60fps_00039 = 2131231438;
        public static final int tw__heart_animation_detail_60fps_00040 = 2131231439;
        public static final int tw__heart_animation_detail_60fps_00041 = 2131231440;
        public static final int tw__heart_animation_detail_60fps_00042 = 2131231441;
        public static final int tw__heart_animation_detail_60fps_00043 = 2131231442;
        public static final int tw__heart_animation_detail_60fps_00044 = 2131231443;
        public static final int tw__heart_animation_detail_60fps_00045 = 2131231444;
        public static final int tw__heart_animation_detail_60fps_00046 = 2131231445;
        public static final int tw__heart_animation_detail_60fps_00047 = 2131231446;
        public static final int tw__heart_animation_detail_60fps_00048 = 2131231447;
        public static final int tw__heart_animation_detail_60fps_00049 = 2131231448;
        public static final int tw__heart_animation_detail_60fps_00050 = 2131231449;
        public static final int tw__heart_animation_detail_60fps_00051 = 2131231450;
        public static final int tw__heart_animation_detail_60fps_00052 = 2131231451;
        public static final int tw__heart_animation_detail_60fps_00053 = 2131231452;
        public static final int tw__heart_animation_detail_60fps_00054 = 2131231453;
        public static final int tw__heart_animation_detail_60fps_00055 = 2131231454;
        public static final int tw__heart_animation_detail_60fps_00056 = 2131231455;
        public static final int tw__heart_animation_detail_60fps_00057 = 2131231456;
        public static final int tw__heart_animation_detail_60fps_00058 = 2131231457;
        public static final int tw__heart_animation_detail_60fps_00059 = 2131231458;
        /**
         * tw__ic_gif_badge directly follows the last heart frame at 2131231459. A loop that
         * computes frame ids as 2131231399 + n must stop at n = 59, because n = 60 gives this
         * badge, not a frame.
         */
        public static final int tw__ic_gif_badge = 2131231459;
        public static final int tw__ic_inline_share = 2131231460;
        public static final int tw__ic_logo_blue = 2131231461;
        public static final int tw__ic_logo_default = 2131231462;
        public static final int tw__ic_logo_white = 2131231463;
        public static final int tw__ic_play_default = 2131231464;
        public static final int tw__ic_play_pressed = 2131231465;
        public static final int tw__ic_retweet_dark = 2131231466;
        public static final int tw__ic_retweet_light = 2131231467;
        public static final int tw__ic_seekbar_bg = 2131231468;
        public static final int tw__ic_seekbar_progress_bg = 2131231469;
        public static final int tw__ic_seekbar_secondary_bg = 2131231470;
        public static final int tw__ic_tweet_photo_error_dark = 2131231471;
        public static final int tw__ic_tweet_photo_error_light = 2131231472;
        public static final int tw__ic_tweet_verified = 2131231473;
        public static final int tw__ic_video_pause = 2131231474;
        public static final int tw__ic_video_pause_pressed = 2131231475;
        public static final int tw__ic_video_play = 2131231476;
        public static final int tw__ic_video_play_pressed = 2131231477;
        public static final int tw__ic_video_replay = 2131231478;
        public static final int tw__ic_video_replay_pressed = 2131231479;
        public static final int tw__ic_vine_badge = 2131231480;

        public static final int tw__like_action = 2131231481;
        public static final int tw__login_btn = 2131231482;
        public static final int tw__login_btn_default = 2131231483;
        public static final int tw__login_btn_disabled = 2131231484;
        public static final int tw__login_btn_pressed = 2131231485;
        public static final int tw__player_overlay = 2131231486;
        public static final int tw__quote_tweet_border = 2131231487;
        public static final int tw__seekbar_thumb = 2131231488;
        public static final int tw__share_action = 2131231489;
        public static final int tw__video_pause_btn = 2131231490;
        public static final int tw__video_play_btn = 2131231491;
        public static final int tw__video_replay_btn = 2131231492;
        public static final int tw__video_seekbar = 2131231493;
        public static final int tw__vine_badge = 2131231494;
        /**
         * user_icon, at 2131231498, is the largest value in Drawable2.
         */
        public static final int user_icon = 2131231498;
    }

    /**
     * These fields are ints that name boolean resources, not booleans. Reading Bool.enable_sound
     * gives 2131034131, and the true or false value has to come from a resource lookup with that
     * int. The range runs from 2131034112 to 2131034159 and is the lowest of all the holders.
     */
    public static final class Bool {
        /**
         * The four abc_ flags are consecutive, 2131034112 to 2131034115.
         * details_exit_animation_enabled then jumps to 2131034120.
         */
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int abc_allow_stacked_button_bar = 2131034113;
        public static final int abc_config_actionMenuItemAllCaps = 2131034114;
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034115;

        /**
         * details_exit_animation_enabled, list_exit_animation_enabled and
         * shared_element_animation_enabled have string counterparts ending in _key in Strings.
         * Only the names suggest a pairing; no code here connects a flag to its key.
         */
        public static final int details_exit_animation_enabled = 2131034120;

        public static final int enable_deselect = 2131034125;
        public static final int enable_show_image_details = 2131034129;
        public static final int enable_sound = 2131034131;
        /**
         * fa_tracking_enabled, ga_dryrun_enabled and ga_tracking_enabled hold ints (2131034132,
         * 2131034137 and 2131034138). What they enable depends on the boolean values stored under
         * those ids, not on anything in this file.
         */
        public static final int fa_tracking_enabled = 2131034132;

        public static final int ga_dryrun_enabled = 2131034137;
        public static final int ga_tracking_enabled = 2131034138;
        public static final int geofencing_enabled = 2131034139;
        public static final int ignore_device_font_setting = 2131034140;

        public static final int list_enter_animation_enabled = 2131034142;
        public static final int list_exit_animation_enabled = 2131034143;
        public static final int map_server_error_to_resources = 2131034144;

        public static final int offer_url_detail = 2131034154;

        public static final int sdk_location_tracking_enabled = 2131034158;
        public static final int shared_element_animation_enabled = 2131034159;
    }

    // Nested names that the preferences screens read, R-style.

    public static final class id {
        /**
         * Each field in this holder copies the same-named field of
         * com.prinevel.customerexpo2019.R.id rather than taking a literal, so R2.id.toolbar can
         * differ from R2.Id.toolbar (2131297081). If the source field is a constant, javac inlines
         * its number into callers. Otherwise, the first read initializes this holder, which in
         * turn reads the other class.
         */
        public static final int activities_page_fragment = com.prinevel.customerexpo2019.R.id.activities_page_fragment;
        public static final int domain_recycler_view = com.prinevel.customerexpo2019.R.id.domain_recycler_view;
        public static final int filter_edit_text = com.prinevel.customerexpo2019.R.id.filter_edit_text;
        /**
         * The five preference_ and preferences_ names repeat entries of the literal Id run
         * (2131296851 to 2131296857). Here they take whatever the other R class holds, which the
         * literals above do not control.
         */
        public static final int preference_add = com.prinevel.customerexpo2019.R.id.preference_add;
        public static final int preference_label = com.prinevel.customerexpo2019.R.id.preference_label;
        public static final int preference_name = com.prinevel.customerexpo2019.R.id.preference_name;
        public static final int preferences_edit_text = com.prinevel.customerexpo2019.R.id.preferences_edit_text;
        public static final int preferences_switch = com.prinevel.customerexpo2019.R.id.preferences_switch;
        public static final int toolbar = com.prinevel.customerexpo2019.R.id.toolbar;
    }

    /**
     * Mirrors six of the Layout2 names, but each value comes from
     * com.prinevel.customerexpo2019.R.layout. So R2.layout.stellar_activity_preferences_list and
     * R2.Layout2.stellar_activity_preferences_list (2131427476) can differ, and changing one does
     * not change the other.
     */
    public static final class layout {
        public static final int stellar_activity_preferences_detail = com.prinevel.customerexpo2019.R.layout.stellar_activity_preferences_detail;
        public static final int stellar_activity_preferences_list = com.prinevel.customerexpo2019.R.layout.stellar_activity_preferences_list;
        public static final int stellar_fragment_preferences = com.prinevel.customerexpo2019.R.layout.stellar_fragment_preferences;
        public static final int stellar_fragment_preferences_add_dialog = com.prinevel.customerexpo2019.R.layout.stellar_fragment_preferences_add_dialog;
        public static final int stellar_list_item_preferences = com.prinevel.customerexpo2019.R.layout.stellar_list_item_preferences;
        public static final int stellar_list_item_preferences_boolean = com.prinevel.customerexpo2019.R.layout.stellar_list_item_preferences_boolean;
    }

    /**
     * The single entry copies com.prinevel.customerexpo2019.R.menu.stellar_menu_preference_edit.
     * It is independent of Menu2.stellar_menu_preference_edit, which holds the literal 2131492872.
     */
    public static final class menu {
        public static final int stellar_menu_preference_edit = com.prinevel.customerexpo2019.R.menu.stellar_menu_preference_edit;
    }

    /**
     * Mirrors fourteen names that also exist in Strings, each read from
     * com.prinevel.customerexpo2019.R.string. Because string and Strings differ by more than case,
     * the two are hard to confuse in a reference, but they still hold separate values.
     */
    public static final class string {
        /**
         * add appears in three places with three sources: R2.Strings.add is 2131755142, R2.Id.add
         * is 2131296296, and this field is whatever com.prinevel.customerexpo2019.R.string.add
         * holds.
         */
        public static final int add = com.prinevel.customerexpo2019.R.string.add;
        public static final int add_preference_dialog_title = com.prinevel.customerexpo2019.R.string.add_preference_dialog_title;
        public static final int cancel = com.prinevel.customerexpo2019.R.string.cancel;
        public static final int delete_preference_dialog_message = com.prinevel.customerexpo2019.R.string.delete_preference_dialog_message;
        public static final int delete_preference_dialog_title = com.prinevel.customerexpo2019.R.string.delete_preference_dialog_title;
        public static final int domain_already_in_list = com.prinevel.customerexpo2019.R.string.domain_already_in_list;
        public static final int empty_preference_string = com.prinevel.customerexpo2019.R.string.empty_preference_string;
        /**
         * no and yes take their values from the other R class, while Strings.no and Strings.yes
         * hold the literals 2131755828 and 2131756254. Nothing here keeps the two pairs equal.
         */
        public static final int no = com.prinevel.customerexpo2019.R.string.no;
        public static final int preference_already_exists = com.prinevel.customerexpo2019.R.string.preference_already_exists;
        public static final int saving_preferences = com.prinevel.customerexpo2019.R.string.saving_preferences;
        public static final int screen_add_preference = com.prinevel.customerexpo2019.R.string.screen_add_preference;
        public static final int screen_preference_details = com.prinevel.customerexpo2019.R.string.screen_preference_details;
        public static final int screen_preferences_list = com.prinevel.customerexpo2019.R.string.screen_preferences_list;
        public static final int yes = com.prinevel.customerexpo2019.R.string.yes;
    }
}
