/*
 * Resource ids read by the profile screens, grouped by resource type; each takes its value from the
 * app's generated R.
 */
package com.prinevel.profile;

/**
 * Holds only nested classes of static int (and, for styleables, int[]) fields. Each field names
 * its resource in com.prinevel.customerexpo2019.R directly, so renaming or removing that resource
 * in the app makes this class fail to compile. Adding a resource the profile code needs means
 * adding a field here under the nested class of its resource type.
 */
public final class ProfileResources {

    /**
     * Array resource ids, which Resources.getStringArray resolves. Canada and the United States
     * each have a code array and a value array. The fields only carry the ids; this class does not
     * check that each code array has as many entries as its value array.
     */
    public static final class ProfileArrays {
        public static final int canadastate_code_array = com.prinevel.customerexpo2019.R.array.canadastate_code_array;
        public static final int canadastate_value_array = com.prinevel.customerexpo2019.R.array.canadastate_value_array;
        public static final int usstate_code_array = com.prinevel.customerexpo2019.R.array.usstate_code_array;
        public static final int usstate_value_array = com.prinevel.customerexpo2019.R.array.usstate_value_array;
    }

    /**
     * Bool resource ids, which Resources.getBoolean resolves at run time. The app can turn these
     * switches on or off through its resources without any change to the profile code.
     */
    public static final class ProfileBooleans {
        public static final int barcode_use_card_id = com.prinevel.customerexpo2019.R.bool.barcode_use_card_id;
        public static final int force_show_canada_modal = com.prinevel.customerexpo2019.R.bool.force_show_canada_modal;
        public static final int force_show_united_states_modal = com.prinevel.customerexpo2019.R.bool.force_show_united_states_modal;
    }

    /**
     * Dimension resource ids, resolved with Resources.getDimension or getDimensionPixelSize. The
     * barcode and QR code each get a width and a height id, so the two sides can be set
     * independently.
     */
    public static final class ProfileDimens {
        public static final int bt_default_item_height = com.prinevel.customerexpo2019.R.dimen.bt_default_item_height;
        public static final int bt_full_width = com.prinevel.customerexpo2019.R.dimen.bt_full_width;
        public static final int profile_barcode_height = com.prinevel.customerexpo2019.R.dimen.profile_barcode_height;
        public static final int profile_barcode_width = com.prinevel.customerexpo2019.R.dimen.profile_barcode_width;
        public static final int qr_code_height = com.prinevel.customerexpo2019.R.dimen.qr_code_height;
        public static final int qr_code_width = com.prinevel.customerexpo2019.R.dimen.qr_code_width;
    }

    /**
     * Drawable resource ids, resolved with ContextCompat.getDrawable or set on a view with
     * setImageResource.
     */
    public static final class ProfileDrawables {
        public static final int ic_clear = com.prinevel.customerexpo2019.R.drawable.ic_clear;
        public static final int no_avatar = com.prinevel.customerexpo2019.R.drawable.no_avatar;
    }

    /**
     * View ids, matched by findViewById against whichever layout is inflated. An id that is not in
     * the current layout makes findViewById return null, so a layout and the code that reads it
     * must agree on these names.
     */
    public static final class ProfileIds {
        public static final int about_me_edit_text = com.prinevel.customerexpo2019.R.id.about_me_edit_text;
        public static final int action_save = com.prinevel.customerexpo2019.R.id.action_save;
        public static final int avatar_image_view = com.prinevel.customerexpo2019.R.id.avatar_image_view;
        public static final int avatar_view = com.prinevel.customerexpo2019.R.id.avatar_view;
        public static final int barcode_image_view = com.prinevel.customerexpo2019.R.id.barcode_image_view;
        public static final int birthdate_edit_text = com.prinevel.customerexpo2019.R.id.birthdate_edit_text;
        public static final int button_connect_facebook = com.prinevel.customerexpo2019.R.id.button_connect_facebook;
        public static final int button_send_invite_1 = com.prinevel.customerexpo2019.R.id.button_send_invite_1;
        public static final int button_send_invite_2 = com.prinevel.customerexpo2019.R.id.button_send_invite_2;
        public static final int circular_edit_icon = com.prinevel.customerexpo2019.R.id.circular_edit_icon;
        public static final int contact_number_text_view = com.prinevel.customerexpo2019.R.id.contact_number_text_view;
        public static final int current_tier_edit_text = com.prinevel.customerexpo2019.R.id.current_tier_edit_text;
        public static final int e_statements_boolean_view = com.prinevel.customerexpo2019.R.id.e_statements_boolean_view;
        public static final int edit_text = com.prinevel.customerexpo2019.R.id.edit_text;
        public static final int email_boolean_view = com.prinevel.customerexpo2019.R.id.email_boolean_view;
        public static final int email_edit_text = com.prinevel.customerexpo2019.R.id.email_edit_text;
        public static final int email_text_view = com.prinevel.customerexpo2019.R.id.email_text_view;
        public static final int facebook_profile_edit_text = com.prinevel.customerexpo2019.R.id.facebook_profile_edit_text;
        public static final int first_name_edit_text = com.prinevel.customerexpo2019.R.id.first_name_edit_text;
        public static final int fragment_container = com.prinevel.customerexpo2019.R.id.fragment_container;
        public static final int gender_edit_text = com.prinevel.customerexpo2019.R.id.gender_edit_text;
        public static final int image_view_profile = com.prinevel.customerexpo2019.R.id.image_view_profile;
        public static final int instagram_profile_edit_text = com.prinevel.customerexpo2019.R.id.instagram_profile_edit_text;
        public static final int label_text_view = com.prinevel.customerexpo2019.R.id.label_text_view;
        public static final int last_name_edit_text = com.prinevel.customerexpo2019.R.id.last_name_edit_text;
        public static final int mail_offers_boolean_view = com.prinevel.customerexpo2019.R.id.mail_offers_boolean_view;
        public static final int mailing_city_edit_text = com.prinevel.customerexpo2019.R.id.mailing_city_edit_text;
        public static final int mailing_country_edit_text = com.prinevel.customerexpo2019.R.id.mailing_country_edit_text;
        public static final int mailing_postal_code_edit_text = com.prinevel.customerexpo2019.R.id.mailing_postal_code_edit_text;
        public static final int mailing_state_edit_text = com.prinevel.customerexpo2019.R.id.mailing_state_edit_text;
        public static final int mailing_street_2_edit_text = com.prinevel.customerexpo2019.R.id.mailing_street_2_edit_text;
        public static final int mailing_street_edit_text = com.prinevel.customerexpo2019.R.id.mailing_street_edit_text;
        public static final int member_id_edit_text = com.prinevel.customerexpo2019.R.id.member_id_edit_text;
        public static final int member_since_edit_text = com.prinevel.customerexpo2019.R.id.member_since_edit_text;
        public static final int membership_card_banner = com.prinevel.customerexpo2019.R.id.membership_card_banner;
        public static final int membership_card_banner_container = com.prinevel.customerexpo2019.R.id.membership_card_banner_container;
        public static final int membership_card_banner_label = com.prinevel.customerexpo2019.R.id.membership_card_banner_label;
        public static final int membership_card_member_id = com.prinevel.customerexpo2019.R.id.membership_card_member_id;
        public static final int membership_card_qr_code = com.prinevel.customerexpo2019.R.id.membership_card_qr_code;
        public static final int membership_card_qr_code_label = com.prinevel.customerexpo2019.R.id.membership_card_qr_code_label;
        public static final int membership_card_tier = com.prinevel.customerexpo2019.R.id.membership_card_tier;
        public static final int membership_card_tier_container = com.prinevel.customerexpo2019.R.id.membership_card_tier_container;
        public static final int membership_card_tier_edit_label = com.prinevel.customerexpo2019.R.id.membership_card_tier_edit_label;
        public static final int mobile_app_boolean_view = com.prinevel.customerexpo2019.R.id.mobile_app_boolean_view;
        public static final int mobile_phone_edit_text = com.prinevel.customerexpo2019.R.id.mobile_phone_edit_text;
        public static final int name_text_view = com.prinevel.customerexpo2019.R.id.name_text_view;
        public static final int profile_edit_text_linear_layout = com.prinevel.customerexpo2019.R.id.profile_edit_text_linear_layout;
        public static final int receive_newsfeed_comment_boolean_view = com.prinevel.customerexpo2019.R.id.receive_newsfeed_comment_boolean_view;
        public static final int receive_newsfeed_like_boolean_view = com.prinevel.customerexpo2019.R.id.receive_newsfeed_like_boolean_view;
        public static final int receive_winning_number_emails = com.prinevel.customerexpo2019.R.id.receive_winning_number_emails;
        public static final int save = com.prinevel.customerexpo2019.R.id.save;
        public static final int sms_boolean_view = com.prinevel.customerexpo2019.R.id.sms_boolean_view;
        public static final int submit_button = com.prinevel.customerexpo2019.R.id.submit_button;
        public static final int switch_view = com.prinevel.customerexpo2019.R.id.switch_view;
        public static final int text_city = com.prinevel.customerexpo2019.R.id.text_city;
        public static final int text_country_code = com.prinevel.customerexpo2019.R.id.text_country_code;
        public static final int text_state = com.prinevel.customerexpo2019.R.id.text_state;
        public static final int text_street_address = com.prinevel.customerexpo2019.R.id.text_street_address;
        public static final int text_view_email = com.prinevel.customerexpo2019.R.id.text_view_email;
        public static final int text_view_name = com.prinevel.customerexpo2019.R.id.text_view_name;
        public static final int text_zipcode = com.prinevel.customerexpo2019.R.id.text_zipcode;
        public static final int toolbar = com.prinevel.customerexpo2019.R.id.toolbar;
        public static final int twitter_profile_edit_text = com.prinevel.customerexpo2019.R.id.twitter_profile_edit_text;
        public static final int user_profile_address_view = com.prinevel.customerexpo2019.R.id.user_profile_address_view;
        public static final int view_options_badges = com.prinevel.customerexpo2019.R.id.view_options_badges;
        public static final int view_options_friends = com.prinevel.customerexpo2019.R.id.view_options_friends;
        public static final int view_options_payment = com.prinevel.customerexpo2019.R.id.view_options_payment;
        public static final int view_options_preferences = com.prinevel.customerexpo2019.R.id.view_options_preferences;
        public static final int view_options_profile = com.prinevel.customerexpo2019.R.id.view_options_profile;
    }

    /**
     * Layout resource ids, passed to setContentView or LayoutInflater.inflate. The view ids above
     * only resolve inside the layouts that declare them.
     */
    public static final class ProfileLayouts {
        public static final int activity_stellar_profile_edit = com.prinevel.customerexpo2019.R.layout.activity_stellar_profile_edit;
        public static final int simple_list_item_single_choice = com.prinevel.customerexpo2019.R.layout.simple_list_item_single_choice;
        public static final int stellar_activity_bio = com.prinevel.customerexpo2019.R.layout.stellar_activity_bio;
        public static final int stellar_activity_profile_edit = com.prinevel.customerexpo2019.R.layout.stellar_activity_profile_edit;
        public static final int stellar_activity_profile_landing = com.prinevel.customerexpo2019.R.layout.stellar_activity_profile_landing;
        public static final int stellar_activity_shipping_details = com.prinevel.customerexpo2019.R.layout.stellar_activity_shipping_details;
        public static final int stellar_fragment_membership_card = com.prinevel.customerexpo2019.R.layout.stellar_fragment_membership_card;
        public static final int stellar_fragment_profile_edit = com.prinevel.customerexpo2019.R.layout.stellar_fragment_profile_edit;
        public static final int stellar_layout_profile_avatar = com.prinevel.customerexpo2019.R.layout.stellar_layout_profile_avatar;
        public static final int stellar_layout_profile_boolean = com.prinevel.customerexpo2019.R.layout.stellar_layout_profile_boolean;
        public static final int stellar_layout_profile_edit_text = com.prinevel.customerexpo2019.R.layout.stellar_layout_profile_edit_text;
    }

    /**
     * Menu resource ids, passed to MenuInflater.inflate when an options menu is created. Item ids
     * inside these menus, such as action_save, are listed with the view ids above.
     */
    public static final class ProfileMenus {
        public static final int stellar_menu_membership_card = com.prinevel.customerexpo2019.R.menu.stellar_menu_membership_card;
        public static final int stellar_menu_profile = com.prinevel.customerexpo2019.R.menu.stellar_menu_profile;
    }

    /**
     * String resource ids, resolved with getString or passed straight to views and dialogs that
     * take a resource id. Each field is the id only, not the text, so the shown text follows the
     * app's strings and its locale.
     */
    public static final class ProfileStrings {
        public static final int barcode_image_description = com.prinevel.customerexpo2019.R.string.barcode_image_description;
        public static final int blank_space = com.prinevel.customerexpo2019.R.string.blank_space;
        public static final int cancel = com.prinevel.customerexpo2019.R.string.cancel;
        public static final int choose_gender = com.prinevel.customerexpo2019.R.string.choose_gender;
        public static final int choose_mailing_state = com.prinevel.customerexpo2019.R.string.choose_mailing_state;
        public static final int claim_award = com.prinevel.customerexpo2019.R.string.claim_award;
        public static final int discard = com.prinevel.customerexpo2019.R.string.discard;
        public static final int discard_changes = com.prinevel.customerexpo2019.R.string.discard_changes;
        public static final int empty = com.prinevel.customerexpo2019.R.string.empty;
        public static final int error_redeem_cityaddress_empty = com.prinevel.customerexpo2019.R.string.error_redeem_cityaddress_empty;
        public static final int error_redeem_country_empty = com.prinevel.customerexpo2019.R.string.error_redeem_country_empty;
        public static final int error_redeem_state_empty = com.prinevel.customerexpo2019.R.string.error_redeem_state_empty;
        public static final int error_redeem_streetaddress_empty = com.prinevel.customerexpo2019.R.string.error_redeem_streetaddress_empty;
        public static final int error_redeem_zip_empty = com.prinevel.customerexpo2019.R.string.error_redeem_zip_empty;
        public static final int facebook_connect_dialog_title = com.prinevel.customerexpo2019.R.string.facebook_connect_dialog_title;
        public static final int facebook_login_cancelled = com.prinevel.customerexpo2019.R.string.facebook_login_cancelled;
        public static final int facebook_login_failed = com.prinevel.customerexpo2019.R.string.facebook_login_failed;
        public static final int field_mailing_state = com.prinevel.customerexpo2019.R.string.field_mailing_state;
        public static final int membership_card_add_banner_label = com.prinevel.customerexpo2019.R.string.membership_card_add_banner_label;
        public static final int membership_card_edit_label_dialog_title = com.prinevel.customerexpo2019.R.string.membership_card_edit_label_dialog_title;
        public static final int membership_card_id_label = com.prinevel.customerexpo2019.R.string.membership_card_id_label;
        public static final int membership_card_remove_banner_label = com.prinevel.customerexpo2019.R.string.membership_card_remove_banner_label;
        public static final int membership_card_remove_banner_message = com.prinevel.customerexpo2019.R.string.membership_card_remove_banner_message;
        public static final int membership_card_tier_label = com.prinevel.customerexpo2019.R.string.membership_card_tier_label;
        public static final int message_update_profile_no_changes = com.prinevel.customerexpo2019.R.string.message_update_profile_no_changes;
        public static final int message_update_profile_successful = com.prinevel.customerexpo2019.R.string.message_update_profile_successful;
        public static final int no = com.prinevel.customerexpo2019.R.string.no;
        public static final int not_available = com.prinevel.customerexpo2019.R.string.not_available;
        public static final int ok = com.prinevel.customerexpo2019.R.string.ok;
        public static final int profile_image_description = com.prinevel.customerexpo2019.R.string.profile_image_description;
        public static final int profile_image_unreadable = com.prinevel.customerexpo2019.R.string.profile_image_unreadable;
        public static final int profile_not_available_dialog_message = com.prinevel.customerexpo2019.R.string.profile_not_available_dialog_message;
        public static final int profile_not_available_dialog_title = com.prinevel.customerexpo2019.R.string.profile_not_available_dialog_title;
        public static final int redeem = com.prinevel.customerexpo2019.R.string.redeem;
        public static final int save_changes_dialog_message_changes = com.prinevel.customerexpo2019.R.string.save_changes_dialog_message_changes;
        public static final int save_changes_dialog_title = com.prinevel.customerexpo2019.R.string.save_changes_dialog_title;
        public static final int save_failed = com.prinevel.customerexpo2019.R.string.save_failed;
        public static final int saving_address_to_profile = com.prinevel.customerexpo2019.R.string.saving_address_to_profile;
        public static final int screen_bio = com.prinevel.customerexpo2019.R.string.screen_bio;
        public static final int screen_membership_card = com.prinevel.customerexpo2019.R.string.screen_membership_card;
        public static final int screen_new_profile = com.prinevel.customerexpo2019.R.string.screen_new_profile;
        public static final int screen_shipping_address = com.prinevel.customerexpo2019.R.string.screen_shipping_address;
        public static final int select_country = com.prinevel.customerexpo2019.R.string.select_country;
        public static final int select_source = com.prinevel.customerexpo2019.R.string.select_source;
        public static final int state_dialog_title = com.prinevel.customerexpo2019.R.string.state_dialog_title;
        public static final int sure_to_claim = com.prinevel.customerexpo2019.R.string.sure_to_claim;
        public static final int sure_to_redeem = com.prinevel.customerexpo2019.R.string.sure_to_redeem;
        public static final int update_profile_progress = com.prinevel.customerexpo2019.R.string.update_profile_progress;
        public static final int update_profile_success = com.prinevel.customerexpo2019.R.string.update_profile_success;
        public static final int yes = com.prinevel.customerexpo2019.R.string.yes;
    }

    /**
     * Styleable entries come in two shapes: an int[] naming the attribute set of a custom view,
     * and int indices into the TypedArray that obtainStyledAttributes returns for that set.
     */
    public static final class ProfileStyleables {
        /**
         * This int[] is passed as the attrs argument of obtainStyledAttributes when
         * AvatarFieldView reads its XML attributes.
         */
        public static final int[] AvatarFieldView = com.prinevel.customerexpo2019.R.styleable.AvatarFieldView;
        /**
         * This value is an index into the TypedArray built from the AvatarFieldView array, for
         * example as the index argument of getBoolean; it has no meaning against any other
         * styleable's TypedArray.
         */
        public static final int AvatarFieldView_showBarcode = com.prinevel.customerexpo2019.R.styleable.AvatarFieldView_showBarcode;
        /**
         * ProfileFieldView's attribute set, with its two index fields on the next lines; those
         * indices are only valid against a TypedArray obtained with this array.
         */
        public static final int[] ProfileFieldView = com.prinevel.customerexpo2019.R.styleable.ProfileFieldView;
        public static final int ProfileFieldView_fieldName = com.prinevel.customerexpo2019.R.styleable.ProfileFieldView_fieldName;
        public static final int ProfileFieldView_isInEditMode = com.prinevel.customerexpo2019.R.styleable.ProfileFieldView_isInEditMode;
        /**
         * StringProfileFieldView's attribute set. The _android_inputType entry indexes the
         * framework inputType attribute as declared in this styleable, while the other two index
         * attributes that the app defines itself.
         */
        public static final int[] StringProfileFieldView = com.prinevel.customerexpo2019.R.styleable.StringProfileFieldView;
        public static final int StringProfileFieldView_android_inputType = com.prinevel.customerexpo2019.R.styleable.StringProfileFieldView_android_inputType;
        public static final int StringProfileFieldView_showRightDrawable = com.prinevel.customerexpo2019.R.styleable.StringProfileFieldView_showRightDrawable;
        public static final int StringProfileFieldView_useLabelAsHint = com.prinevel.customerexpo2019.R.styleable.StringProfileFieldView_useLabelAsHint;
    }
}
