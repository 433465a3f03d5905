/*
 * Resource ids read by the rewards screens, grouped by resource type; each takes its value from the
 * app's generated R.
 */
package com.prinevel.rewards;

/**
 * Each nested class mirrors the nested class of the same name in the app's generated R, so rewards
 * code can write ResourceIds.string.ok where it would otherwise write the app package's
 * R.string.ok. If a resource is renamed or removed in the app, compilation fails here rather than
 * at each place that reads it.
 */
public final class ResourceIds {

    /**
     * Holds an id from R.integer, the same resource type as the lowercase integer class further
     * down. Callers must look here for max_per_page_awards, because the integer class does not
     * declare it.
     */
    public static final class Integers {
        /**
         * The field holds a resource id, not the page size itself; the number comes from
         * Resources.getInteger called with this id.
         */
        public static final int max_per_page_awards = com.prinevel.customerexpo2019.R.integer.max_per_page_awards;
    }

    /**
     * Array resource ids are resolved through Resources; which getter fits, such as a string array
     * or a typed array, depends on how the array is declared in the resource XML.
     */
    public static final class array {
        public static final int screen_rewards_fragment = com.prinevel.customerexpo2019.R.array.screen_rewards_fragment;
    }

    /**
     * Ids of boolean resources; the flag values are read at run time with Resources.getBoolean, so
     * resource qualifiers can change them without any change to code.
     */
    public static final class bool {
        public static final int reward_hide_zero_metrics = com.prinevel.customerexpo2019.R.bool.reward_hide_zero_metrics;
        public static final int show_copy_code = com.prinevel.customerexpo2019.R.bool.show_copy_code;
        public static final int show_points_when_zero = com.prinevel.customerexpo2019.R.bool.show_points_when_zero;
    }

    /**
     * Color resource ids must be resolved through a Context or Resources to get the ARGB value.
     * Passing the raw id where a color int is expected yields a wrong color rather than an error.
     */
    public static final class color {
        public static final int black = com.prinevel.customerexpo2019.R.color.black;
        public static final int reward_attribute_background = com.prinevel.customerexpo2019.R.color.reward_attribute_background;
        public static final int reward_attribute_text_color = com.prinevel.customerexpo2019.R.color.reward_attribute_text_color;
    }

    /**
     * Ids of drawable resources, including five status_ entries; an id only becomes a Drawable
     * once it is resolved or set on a view through its resource setter.
     */
    public static final class drawable {
        public static final int line_divider = com.prinevel.customerexpo2019.R.drawable.line_divider;
        public static final int status_cancelled = com.prinevel.customerexpo2019.R.drawable.status_cancelled;
        public static final int status_completed = com.prinevel.customerexpo2019.R.drawable.status_completed;
        public static final int status_errored = com.prinevel.customerexpo2019.R.drawable.status_errored;
        public static final int status_pending = com.prinevel.customerexpo2019.R.drawable.status_pending;
        public static final int status_processing = com.prinevel.customerexpo2019.R.drawable.status_processing;
    }

    /**
     * View ids used with findViewById on views inflated from the layouts declared below. A lookup
     * returns null when the inflated layout contains no view with that id.
     */
    public static final class id {
        public static final int action_filter_rewards = com.prinevel.customerexpo2019.R.id.action_filter_rewards;
        public static final int body_text_view = com.prinevel.customerexpo2019.R.id.body_text_view;
        public static final int content_view_container = com.prinevel.customerexpo2019.R.id.content_view_container;
        public static final int created_at_text_view = com.prinevel.customerexpo2019.R.id.created_at_text_view;
        public static final int details_text_view = com.prinevel.customerexpo2019.R.id.details_text_view;
        public static final int effectivity_text_view = com.prinevel.customerexpo2019.R.id.effectivity_text_view;
        public static final int end_period_text_view = com.prinevel.customerexpo2019.R.id.end_period_text_view;
        public static final int enter_button = com.prinevel.customerexpo2019.R.id.enter_button;
        public static final int heading_text_view = com.prinevel.customerexpo2019.R.id.heading_text_view;
        public static final int image_view = com.prinevel.customerexpo2019.R.id.image_view;
        public static final int metric_amount_text_view = com.prinevel.customerexpo2019.R.id.metric_amount_text_view;
        public static final int metric_display_name_text_view = com.prinevel.customerexpo2019.R.id.metric_display_name_text_view;
        public static final int metric_name_text_view = com.prinevel.customerexpo2019.R.id.metric_name_text_view;
        public static final int options_radio_group = com.prinevel.customerexpo2019.R.id.options_radio_group;
        public static final int parent_container = com.prinevel.customerexpo2019.R.id.parent_container;
        public static final int required_attribute_container = com.prinevel.customerexpo2019.R.id.required_attribute_container;
        public static final int respondable_message = com.prinevel.customerexpo2019.R.id.respondable_message;
        public static final int reward_attribute_container = com.prinevel.customerexpo2019.R.id.reward_attribute_container;
        public static final int start_period_text_view = com.prinevel.customerexpo2019.R.id.start_period_text_view;
        public static final int status_image_view = com.prinevel.customerexpo2019.R.id.status_image_view;
        public static final int sub_heading_text_view = com.prinevel.customerexpo2019.R.id.sub_heading_text_view;
        /**
         * A separate R entry from sub_heading_text_view just above. Each id matches only views
         * that declare that exact id, so the two are not interchangeable.
         */
        public static final int subheading_text_view = com.prinevel.customerexpo2019.R.id.subheading_text_view;
        public static final int thumb_image_view = com.prinevel.customerexpo2019.R.id.thumb_image_view;
        public static final int title_text_view = com.prinevel.customerexpo2019.R.id.title_text_view;
        public static final int toolbar = com.prinevel.customerexpo2019.R.id.toolbar;
        public static final int validity_text_view = com.prinevel.customerexpo2019.R.id.validity_text_view;
    }

    /**
     * Ids from R.integer, the same resource type as the Integers class above; each value is read
     * with Resources.getInteger.
     */
    public static final class integer {
        public static final int bds_delay = com.prinevel.customerexpo2019.R.integer.bds_delay;
        public static final int max_per_page_rewards = com.prinevel.customerexpo2019.R.integer.max_per_page_rewards;
        /**
         * A resource separate from max_per_page_rewards, so the two can hold different values;
         * changing one leaves the other unchanged.
         */
        public static final int max_per_page_rewards_response = com.prinevel.customerexpo2019.R.integer.max_per_page_rewards_response;
    }

    /**
     * Layout resource ids, passed to LayoutInflater.inflate or setContentView. The view ids in the
     * id class can be found only in layouts that declare them.
     */
    public static final class layout {
        public static final int stellar_activity_reward_details = com.prinevel.customerexpo2019.R.layout.stellar_activity_reward_details;
        public static final int stellar_fragment_stellar_list = com.prinevel.customerexpo2019.R.layout.stellar_fragment_stellar_list;
        public static final int stellar_layout_reward_attribute = com.prinevel.customerexpo2019.R.layout.stellar_layout_reward_attribute;
        public static final int stellar_list_item_redemptions = com.prinevel.customerexpo2019.R.layout.stellar_list_item_redemptions;
        public static final int stellar_list_item_reward_filterspinner = com.prinevel.customerexpo2019.R.layout.stellar_list_item_reward_filterspinner;
        public static final int stellar_list_item_rewards = com.prinevel.customerexpo2019.R.layout.stellar_list_item_rewards;
    }

    /**
     * Menu resource id, inflated into an options menu with MenuInflater.inflate.
     */
    public static final class menu {
        public static final int stellar_menu_rewards = com.prinevel.customerexpo2019.R.menu.stellar_menu_rewards;
    }

    /**
     * String resource ids, read with getString. Strings that contain format placeholders take
     * their arguments through getString(id, args), and the count and types of the arguments must
     * match the placeholders.
     */
    public static final class string {
        public static final int all = com.prinevel.customerexpo2019.R.string.all;
        public static final int awarded_tab_label = com.prinevel.customerexpo2019.R.string.awarded_tab_label;
        public static final int cancel = com.prinevel.customerexpo2019.R.string.cancel;
        public static final int claim_award = com.prinevel.customerexpo2019.R.string.claim_award;
        public static final int claiming_award = com.prinevel.customerexpo2019.R.string.claiming_award;
        public static final int contest_redemption_in_progress = com.prinevel.customerexpo2019.R.string.contest_redemption_in_progress;
        public static final int contest_redemption_progress_message = com.prinevel.customerexpo2019.R.string.contest_redemption_progress_message;
        public static final int copy_code = com.prinevel.customerexpo2019.R.string.copy_code;
        public static final int empty_redemptions = com.prinevel.customerexpo2019.R.string.empty_redemptions;
        public static final int empty_rewards = com.prinevel.customerexpo2019.R.string.empty_rewards;
        public static final int error_invalid_attribute = com.prinevel.customerexpo2019.R.string.error_invalid_attribute;
        public static final int error_redeem_incomplete_options = com.prinevel.customerexpo2019.R.string.error_redeem_incomplete_options;
        public static final int image_accessibility_description = com.prinevel.customerexpo2019.R.string.image_accessibility_description;
        public static final int no_body = com.prinevel.customerexpo2019.R.string.no_body;
        public static final int ok = com.prinevel.customerexpo2019.R.string.ok;
        public static final int redeem = com.prinevel.customerexpo2019.R.string.redeem;
        public static final int redeem_failed_title = com.prinevel.customerexpo2019.R.string.redeem_failed_title;
        public static final int redeem_not_available = com.prinevel.customerexpo2019.R.string.redeem_not_available;
        public static final int redeeming_text = com.prinevel.customerexpo2019.R.string.redeeming_text;
        public static final int redemption_certificate_message = com.prinevel.customerexpo2019.R.string.redemption_certificate_message;
        public static final int redemption_in_progress = com.prinevel.customerexpo2019.R.string.redemption_in_progress;
        public static final int redemption_progress_message = com.prinevel.customerexpo2019.R.string.redemption_progress_message;
        public static final int redemption_successful = com.prinevel.customerexpo2019.R.string.redemption_successful;
        public static final int redemptions_tab_label = com.prinevel.customerexpo2019.R.string.redemptions_tab_label;
        public static final int response_status_description = com.prinevel.customerexpo2019.R.string.response_status_description;
        public static final int reward_default_image_description = com.prinevel.customerexpo2019.R.string.reward_default_image_description;
        public static final int reward_game_negative_button_text = com.prinevel.customerexpo2019.R.string.reward_game_negative_button_text;
        public static final int reward_game_positive_button_text = com.prinevel.customerexpo2019.R.string.reward_game_positive_button_text;
        public static final int reward_not_available_dialog_message = com.prinevel.customerexpo2019.R.string.reward_not_available_dialog_message;
        public static final int reward_not_available_dialog_title = com.prinevel.customerexpo2019.R.string.reward_not_available_dialog_title;
        public static final int reward_sort_dir = com.prinevel.customerexpo2019.R.string.reward_sort_dir;
        public static final int reward_sort_type = com.prinevel.customerexpo2019.R.string.reward_sort_type;
        public static final int rewards_metric_format = com.prinevel.customerexpo2019.R.string.rewards_metric_format;
        public static final int rewards_tab_label = com.prinevel.customerexpo2019.R.string.rewards_tab_label;
        public static final int screen_awards_list = com.prinevel.customerexpo2019.R.string.screen_awards_list;
        public static final int screen_redemptions_list = com.prinevel.customerexpo2019.R.string.screen_redemptions_list;
        public static final int screen_reward_detail = com.prinevel.customerexpo2019.R.string.screen_reward_detail;
        public static final int screen_rewards_available_list = com.prinevel.customerexpo2019.R.string.screen_rewards_available_list;
        public static final int successfully_copied_to_clipboard = com.prinevel.customerexpo2019.R.string.successfully_copied_to_clipboard;
    }

    /**
     * Ids for reading the custom XML attributes declared for the rewards page fragment: an array
     * of attribute ids plus one index constant per attribute.
     */
    public static final class styleable {
        /**
         * The array of attribute ids passed to obtainStyledAttributes. Because Java assigns array
         * references, this field points to the same array object as R's field rather than a copy.
         */
        public static final int[] StellarRewardsPageFragment = com.prinevel.customerexpo2019.R.styleable.StellarRewardsPageFragment;
        /**
         * Not an attribute id but a position in the TypedArray returned for the array above,
         * passed as the index to a TypedArray getter together with a default value. The TypedArray
         * should be recycled once the values are read.
         */
        public static final int StellarRewardsPageFragment_show_awards = com.prinevel.customerexpo2019.R.styleable.StellarRewardsPageFragment_show_awards;
        /**
         * Another index into the same TypedArray. It is valid only with a TypedArray obtained
         * using the StellarRewardsPageFragment array, because the index refers to positions in
         * that array.
         */
        public static final int StellarRewardsPageFragment_show_filter = com.prinevel.customerexpo2019.R.styleable.StellarRewardsPageFragment_show_filter;
    }
}
