/*
 * Resource ids read by the challenge screens, grouped by resource type; each takes its value from the
 * app's generated R.
 */
package com.prinevel.challenge;

/**
 * Groups resource ids from the app's generated R into holder classes, one or two per resource
 * type. Each field copies the R field of the same name, so a resource missing from the merged res,
 * or a renamed res file, makes this class fail to compile rather than fail at run time. Every R
 * here is written fully qualified after a dot, so the build step's source scan matches only the
 * app package for this file and then drops it. This file alone therefore causes no R for its own
 * package; it needs the generated R output on the source path.
 */
public final class ChallengeResources {

    /**
     * Array resource ids. A field holds the id, not the items, so adding, removing or reordering
     * items in the res XML needs no change here.
     */
    public static final class ArrayRes {
        public static final int challenge_filters = com.prinevel.customerexpo2019.R.array.challenge_filters;
        public static final int facebook_supported_actions = com.prinevel.customerexpo2019.R.array.facebook_supported_actions;
        public static final int instagram_supported_actions = com.prinevel.customerexpo2019.R.array.instagram_supported_actions;
        /**
         * The four per-platform action arrays sit next to social_media_platforms, but nothing here
         * ties an entry of one array to an entry of another; keeping them in step is up to the res
         * XML.
         */
        public static final int social_media_platforms = com.prinevel.customerexpo2019.R.array.social_media_platforms;
        public static final int twitter_supported_actions = com.prinevel.customerexpo2019.R.array.twitter_supported_actions;
        public static final int youtube_supported_actions = com.prinevel.customerexpo2019.R.array.youtube_supported_actions;
    }

    /**
     * Bool resource ids read with Resources.getBoolean. Their values can differ per resource
     * qualifier, so the same code may see different flags on different device configurations.
     */
    public static final class BoolRes {
        /**
         * Reads the same R field as bool.challenge_hide_zero_metrics below, so the two always hold
         * the same id.
         */
        public static final int challenge_hide_zero_metrics = com.prinevel.customerexpo2019.R.bool.challenge_hide_zero_metrics;
        public static final int challenge_show_metrics = com.prinevel.customerexpo2019.R.bool.challenge_show_metrics;
        /**
         * Declared in R.bool, so it is read as a flag, not as text. It has no twin in the
         * lowercase bool class.
         */
        public static final int configure_activity_title = com.prinevel.customerexpo2019.R.bool.configure_activity_title;
    }

    /**
     * Integer resource ids for page sizes, read with Resources.getInteger. IntegerResources reads
     * from the same R.integer class.
     */
    public static final class ChallengesIntegerResources {
        /**
         * The challenge list and the response list use separate resources, so their page sizes can
         * be changed independently in res.
         */
        public static final int max_per_page_challenges = com.prinevel.customerexpo2019.R.integer.max_per_page_challenges;
        public static final int max_per_page_responses = com.prinevel.customerexpo2019.R.integer.max_per_page_responses;
    }

    /**
     * Color resource ids, not ARGB values. Using one where a color int is expected would paint the
     * id's bits, so resolve it with Resources or ContextCompat.getColor first.
     */
    public static final class Colors {
        public static final int black = com.prinevel.customerexpo2019.R.color.black;
        /**
         * The actual shade comes from res, so re-theming changes it without touching this field.
         */
        public static final int stellar_multiple_choice_highlight = com.prinevel.customerexpo2019.R.color.stellar_multiple_choice_highlight;
    }

    /**
     * A dimension resource id, not a size. getDimensionPixelSize or getDimension converts the res
     * value, for example in dp, to pixels for the current screen density.
     */
    public static final class DimenResources {
        public static final int challenge_dialog_height = com.prinevel.customerexpo2019.R.dimen.challenge_dialog_height;
    }

    /**
     * Drawable resource ids. Renaming a drawable file changes its R field name and must be matched
     * here.
     */
    public static final class Drawables {
        public static final int grid_default_image = com.prinevel.customerexpo2019.R.drawable.grid_default_image;
        /**
         * line_divider and placeholder_challenge_list_item read the same R fields as the entries
         * of the same name in drawable, so both holders agree on these ids.
         */
        public static final int line_divider = com.prinevel.customerexpo2019.R.drawable.line_divider;
        public static final int placeholder_challenge_list_item = com.prinevel.customerexpo2019.R.drawable.placeholder_challenge_list_item;
    }

    /**
     * Font resource id. R.font exists only when the merged res has a font folder, and the font is
     * loaded with ResourcesCompat.getFont or through a font attribute.
     */
    public static final class FontRes {
        /**
         * Named after the file in res/font; renaming that file changes this R field.
         */
        public static final int impact = com.prinevel.customerexpo2019.R.font.impact;
    }

    /**
     * View ids for findViewById. aapt gives each id name one value for the whole package, so a
     * name like text_view has the same value in every layout that declares it, including layouts
     * from AAR res. A lookup therefore finds whichever view with that id is in the searched
     * hierarchy.
     */
    public static final class Id {
        public static final int action_button = com.prinevel.customerexpo2019.R.id.action_button;
        public static final int body_text_view = com.prinevel.customerexpo2019.R.id.body_text_view;
        public static final int caption_edit_text = com.prinevel.customerexpo2019.R.id.caption_edit_text;
        public static final int color_view = com.prinevel.customerexpo2019.R.id.color_view;
        public static final int complete_action_item = com.prinevel.customerexpo2019.R.id.complete_action_item;
        public static final int content_view_container = com.prinevel.customerexpo2019.R.id.content_view_container;
        public static final int details_text_view = com.prinevel.customerexpo2019.R.id.details_text_view;
        public static final int edit_text = com.prinevel.customerexpo2019.R.id.edit_text;
        public static final int end_period_text_view = com.prinevel.customerexpo2019.R.id.end_period_text_view;
        public static final int enter_button = com.prinevel.customerexpo2019.R.id.enter_button;
        public static final int heading_text_view = com.prinevel.customerexpo2019.R.id.heading_text_view;
        public static final int image_interest = com.prinevel.customerexpo2019.R.id.image_interest;
        public static final int image_view = com.prinevel.customerexpo2019.R.id.image_view;
        public static final int layout_remove = com.prinevel.customerexpo2019.R.id.layout_remove;
        public static final int max_text = com.prinevel.customerexpo2019.R.id.max_text;
        public static final int meme_container = com.prinevel.customerexpo2019.R.id.meme_container;
        public static final int message_edit_text = com.prinevel.customerexpo2019.R.id.message_edit_text;
        public static final int metric_amount_text_view = com.prinevel.customerexpo2019.R.id.metric_amount_text_view;
        public static final int metric_display_name_text_view = com.prinevel.customerexpo2019.R.id.metric_display_name_text_view;
        public static final int metric_name_text_view = com.prinevel.customerexpo2019.R.id.metric_name_text_view;
        public static final int min_max_container = com.prinevel.customerexpo2019.R.id.min_max_container;
        public static final int min_text = com.prinevel.customerexpo2019.R.id.min_text;
        public static final int multiple_choice_list = com.prinevel.customerexpo2019.R.id.multiple_choice_list;
        public static final int multiple_choice_toggle_button = com.prinevel.customerexpo2019.R.id.multiple_choice_toggle_button;
        public static final int number_picker = com.prinevel.customerexpo2019.R.id.number_picker;
        public static final int parent_container = com.prinevel.customerexpo2019.R.id.parent_container;
        public static final int placeholder_view = com.prinevel.customerexpo2019.R.id.placeholder_view;
        public static final int progress_spinner = com.prinevel.customerexpo2019.R.id.progress_spinner;
        public static final int quiz_action_item = com.prinevel.customerexpo2019.R.id.quiz_action_item;
        public static final int rating_bar = com.prinevel.customerexpo2019.R.id.rating_bar;
        public static final int response_type_text_view = com.prinevel.customerexpo2019.R.id.response_type_text_view;
        public static final int size_view = com.prinevel.customerexpo2019.R.id.size_view;
        public static final int start_period_text_view = com.prinevel.customerexpo2019.R.id.start_period_text_view;
        public static final int sub_heading_text_view = com.prinevel.customerexpo2019.R.id.sub_heading_text_view;
        public static final int submit_button = com.prinevel.customerexpo2019.R.id.submit_button;
        public static final int text_survey_edit_text = com.prinevel.customerexpo2019.R.id.text_survey_edit_text;
        public static final int text_view = com.prinevel.customerexpo2019.R.id.text_view;
        public static final int text_view_interest = com.prinevel.customerexpo2019.R.id.text_view_interest;
        public static final int thumb_image_view = com.prinevel.customerexpo2019.R.id.thumb_image_view;
        /**
         * Generic names such as toolbar and text_view are shared with any other layout in the
         * merged res that uses the same id name.
         */
        public static final int toolbar = com.prinevel.customerexpo2019.R.id.toolbar;
        public static final int upload_photo_layout = com.prinevel.customerexpo2019.R.id.upload_photo_layout;
        public static final int upload_video_layout = com.prinevel.customerexpo2019.R.id.upload_video_layout;
        public static final int validity_linear_layout = com.prinevel.customerexpo2019.R.id.validity_linear_layout;
        public static final int video_view = com.prinevel.customerexpo2019.R.id.video_view;
        public static final int view_content_challenge_submit = com.prinevel.customerexpo2019.R.id.view_content_challenge_submit;
        public static final int web_view = com.prinevel.customerexpo2019.R.id.web_view;
        /**
         * An id can name a fragment container as well as a plain view; R.id holds only names and
         * numbers.
         */
        public static final int youtube_fragment = com.prinevel.customerexpo2019.R.id.youtube_fragment;
    }

    /**
     * Holds bds_delay, read from the same R.integer class as ChallengesIntegerResources. What unit
     * the number stands for is decided by the code that reads it.
     */
    public static final class IntegerResources {
        public static final int bds_delay = com.prinevel.customerexpo2019.R.integer.bds_delay;
    }

    /**
     * Layout ids for setContentView or LayoutInflater. stellar_fragment_stellar_list also appears
     * in the lowercase layout class with the same value.
     */
    public static final class Layout {
        public static final int stellar_activity_challenge_details = com.prinevel.customerexpo2019.R.layout.stellar_activity_challenge_details;
        public static final int stellar_fragment_challenge_response = com.prinevel.customerexpo2019.R.layout.stellar_fragment_challenge_response;
        public static final int stellar_fragment_stellar_list = com.prinevel.customerexpo2019.R.layout.stellar_fragment_stellar_list;
    }

    /**
     * More layout ids. They are used like those in Layout; which holder a layout sits in does not
     * change its id.
     */
    public static final class Layout2 {
        public static final int grid_item_multiple_choice = com.prinevel.customerexpo2019.R.layout.grid_item_multiple_choice;
        public static final int stellar_activity_facebook_response = com.prinevel.customerexpo2019.R.layout.stellar_activity_facebook_response;
        public static final int stellar_activity_javascript_game = com.prinevel.customerexpo2019.R.layout.stellar_activity_javascript_game;
        public static final int stellar_activity_social_instagram = com.prinevel.customerexpo2019.R.layout.stellar_activity_social_instagram;
        public static final int stellar_fragment_survey_text = com.prinevel.customerexpo2019.R.layout.stellar_fragment_survey_text;
        public static final int stellar_fragment_view_content = com.prinevel.customerexpo2019.R.layout.stellar_fragment_view_content;
        public static final int stellar_layout_challenge_meme = com.prinevel.customerexpo2019.R.layout.stellar_layout_challenge_meme;
        public static final int stellar_layout_challenge_meme_caption_separate = com.prinevel.customerexpo2019.R.layout.stellar_layout_challenge_meme_caption_separate;
        public static final int stellar_layout_challenge_multiple_choice_multiple_toggle_button = com.prinevel.customerexpo2019.R.layout.stellar_layout_challenge_multiple_choice_multiple_toggle_button;
        public static final int stellar_layout_challenge_multiple_choice_toggle_button = com.prinevel.customerexpo2019.R.layout.stellar_layout_challenge_multiple_choice_toggle_button;
        public static final int stellar_layout_challenge_photo = com.prinevel.customerexpo2019.R.layout.stellar_layout_challenge_photo;
        public static final int stellar_layout_challenge_survey_multiple_choice = com.prinevel.customerexpo2019.R.layout.stellar_layout_challenge_survey_multiple_choice;
        public static final int stellar_layout_challenge_survey_rating = com.prinevel.customerexpo2019.R.layout.stellar_layout_challenge_survey_rating;
        public static final int stellar_layout_challenge_video = com.prinevel.customerexpo2019.R.layout.stellar_layout_challenge_video;
        public static final int stellar_layout_meme_text_view = com.prinevel.customerexpo2019.R.layout.stellar_layout_meme_text_view;
        public static final int stellar_layout_number_picker = com.prinevel.customerexpo2019.R.layout.stellar_layout_number_picker;
        public static final int stellar_list_item_challenges = com.prinevel.customerexpo2019.R.layout.stellar_list_item_challenges;
    }

    /**
     * Menu resource ids, inflated with MenuInflater into an options menu.
     */
    public static final class MenuRes {
        public static final int stellar_menu_social_instagram = com.prinevel.customerexpo2019.R.menu.stellar_menu_social_instagram;
        public static final int stellar_menu_view_content = com.prinevel.customerexpo2019.R.menu.stellar_menu_view_content;
    }

    /**
     * String resource ids for getString. The id is the same in every language, and getString picks
     * the text for the current locale.
     */
    public static final class StringRes {
        public static final int add = com.prinevel.customerexpo2019.R.string.add;
        public static final int cancel = com.prinevel.customerexpo2019.R.string.cancel;
        public static final int challenge_default_image_description = com.prinevel.customerexpo2019.R.string.challenge_default_image_description;
        public static final int challenge_menu_complete = com.prinevel.customerexpo2019.R.string.challenge_menu_complete;
        public static final int challenge_menu_take_quiz = com.prinevel.customerexpo2019.R.string.challenge_menu_take_quiz;
        public static final int challenge_metric_format = com.prinevel.customerexpo2019.R.string.challenge_metric_format;
        public static final int challenge_not_available_dialog_message = com.prinevel.customerexpo2019.R.string.challenge_not_available_dialog_message;
        /**
         * Each dialog's title and message are separate resources, linked only by their shared name
         * prefix.
         */
        public static final int challenge_not_available_dialog_title = com.prinevel.customerexpo2019.R.string.challenge_not_available_dialog_title;
        public static final int challenge_not_supported_dialog_message = com.prinevel.customerexpo2019.R.string.challenge_not_supported_dialog_message;
        public static final int challenge_not_supported_dialog_title = com.prinevel.customerexpo2019.R.string.challenge_not_supported_dialog_title;
        public static final int challenge_re_enter_label = com.prinevel.customerexpo2019.R.string.challenge_re_enter_label;
        public static final int challenge_response_failure_title = com.prinevel.customerexpo2019.R.string.challenge_response_failure_title;
        public static final int challenge_response_progress_message = com.prinevel.customerexpo2019.R.string.challenge_response_progress_message;
        public static final int challenge_response_progress_verifying = com.prinevel.customerexpo2019.R.string.challenge_response_progress_verifying;
        public static final int challenge_response_success = com.prinevel.customerexpo2019.R.string.challenge_response_success;
        public static final int challenge_response_title = com.prinevel.customerexpo2019.R.string.challenge_response_title;
        public static final int challenge_sort_dir = com.prinevel.customerexpo2019.R.string.challenge_sort_dir;
        public static final int challenge_sort_type = com.prinevel.customerexpo2019.R.string.challenge_sort_type;
        public static final int challenge_title_format = com.prinevel.customerexpo2019.R.string.challenge_title_format;
        public static final int challenge_with_secondary_reward_response_success = com.prinevel.customerexpo2019.R.string.challenge_with_secondary_reward_response_success;
        public static final int challenges_submit_video_fb_share_fail = com.prinevel.customerexpo2019.R.string.challenges_submit_video_fb_share_fail;
        public static final int challenges_submit_video_fb_share_success = com.prinevel.customerexpo2019.R.string.challenges_submit_video_fb_share_success;
        public static final int choose_app = com.prinevel.customerexpo2019.R.string.choose_app;
        public static final int connect_to_facebook = com.prinevel.customerexpo2019.R.string.connect_to_facebook;
        public static final int connect_to_instagram = com.prinevel.customerexpo2019.R.string.connect_to_instagram;
        public static final int delete = com.prinevel.customerexpo2019.R.string.delete;
        public static final int dialog_message_facebook_app_required = com.prinevel.customerexpo2019.R.string.dialog_message_facebook_app_required;
        public static final int dialog_message_format_game_won = com.prinevel.customerexpo2019.R.string.dialog_message_format_game_won;
        public static final int dialog_message_format_game_won_with_secondary = com.prinevel.customerexpo2019.R.string.dialog_message_format_game_won_with_secondary;
        public static final int dialog_message_game_lost = com.prinevel.customerexpo2019.R.string.dialog_message_game_lost;
        public static final int dialog_message_share_to_facebook = com.prinevel.customerexpo2019.R.string.dialog_message_share_to_facebook;
        public static final int dialog_message_would_you_like_to_share = com.prinevel.customerexpo2019.R.string.dialog_message_would_you_like_to_share;
        public static final int dialog_title_facebook_app_required = com.prinevel.customerexpo2019.R.string.dialog_title_facebook_app_required;
        public static final int dialog_title_game_error = com.prinevel.customerexpo2019.R.string.dialog_title_game_error;
        public static final int dialog_title_game_lost = com.prinevel.customerexpo2019.R.string.dialog_title_game_lost;
        public static final int dialog_title_game_won = com.prinevel.customerexpo2019.R.string.dialog_title_game_won;
        public static final int email_permission_needed = com.prinevel.customerexpo2019.R.string.email_permission_needed;
        public static final int empty_challenges = com.prinevel.customerexpo2019.R.string.empty_challenges;
        public static final int error = com.prinevel.customerexpo2019.R.string.error;
        public static final int error_blank_multiple_choice_response = com.prinevel.customerexpo2019.R.string.error_blank_multiple_choice_response;
        public static final int error_blank_photo_response = com.prinevel.customerexpo2019.R.string.error_blank_photo_response;
        public static final int error_blank_rating_response = com.prinevel.customerexpo2019.R.string.error_blank_rating_response;
        public static final int error_blank_video_response = com.prinevel.customerexpo2019.R.string.error_blank_video_response;
        public static final int error_empty_caption = com.prinevel.customerexpo2019.R.string.error_empty_caption;
        public static final int error_empty_response = com.prinevel.customerexpo2019.R.string.error_empty_response;
        public static final int error_file_limit = com.prinevel.customerexpo2019.R.string.error_file_limit;
        public static final int error_file_title = com.prinevel.customerexpo2019.R.string.error_file_title;
        public static final int error_instagram_403_message = com.prinevel.customerexpo2019.R.string.error_instagram_403_message;
        public static final int error_instagram_403_title = com.prinevel.customerexpo2019.R.string.error_instagram_403_title;
        public static final int error_instagram_connect_title = com.prinevel.customerexpo2019.R.string.error_instagram_connect_title;
        public static final int error_instagram_follow_message = com.prinevel.customerexpo2019.R.string.error_instagram_follow_message;
        public static final int error_instagram_like_message = com.prinevel.customerexpo2019.R.string.error_instagram_like_message;
        public static final int error_instagram_like_title = com.prinevel.customerexpo2019.R.string.error_instagram_like_title;
        public static final int error_instagram_response_error = com.prinevel.customerexpo2019.R.string.error_instagram_response_error;
        public static final int error_instagram_response_message = com.prinevel.customerexpo2019.R.string.error_instagram_response_message;
        public static final int error_invalid_selected_video = com.prinevel.customerexpo2019.R.string.error_invalid_selected_video;
        public static final int error_max_char_response = com.prinevel.customerexpo2019.R.string.error_max_char_response;
        public static final int error_no_photo_to_be_viewed = com.prinevel.customerexpo2019.R.string.error_no_photo_to_be_viewed;
        public static final int error_non_numeric_response = com.prinevel.customerexpo2019.R.string.error_non_numeric_response;
        public static final int error_youtube_player = com.prinevel.customerexpo2019.R.string.error_youtube_player;
        public static final int facebook_login_cancelled = com.prinevel.customerexpo2019.R.string.facebook_login_cancelled;
        public static final int font_size = com.prinevel.customerexpo2019.R.string.font_size;
        public static final int game_challenge_error_message = com.prinevel.customerexpo2019.R.string.game_challenge_error_message;
        /**
         * Keys, client ids and URLs are string resources like the UI text, so they are read with
         * getString in the same way and can vary per res configuration.
         */
        public static final int google_api_key = com.prinevel.customerexpo2019.R.string.google_api_key;
        public static final int image_accessibility_description = com.prinevel.customerexpo2019.R.string.image_accessibility_description;
        public static final int instagram_callback_url = com.prinevel.customerexpo2019.R.string.instagram_callback_url;
        public static final int instagram_client_id = com.prinevel.customerexpo2019.R.string.instagram_client_id;
        public static final int instagram_api_url = com.prinevel.customerexpo2019.R.string.instagram_api_url;
        public static final int loading = com.prinevel.customerexpo2019.R.string.loading;
        public static final int meme_challenge_error_message = com.prinevel.customerexpo2019.R.string.meme_challenge_error_message;
        public static final int meme_challenge_image_description = com.prinevel.customerexpo2019.R.string.meme_challenge_image_description;
        public static final int meme_discard_changes = com.prinevel.customerexpo2019.R.string.meme_discard_changes;
        public static final int meme_discard_changes_message = com.prinevel.customerexpo2019.R.string.meme_discard_changes_message;
        public static final int meme_enter_caption = com.prinevel.customerexpo2019.R.string.meme_enter_caption;
        public static final int meme_no_caption_error = com.prinevel.customerexpo2019.R.string.meme_no_caption_error;
        public static final int meme_no_photo_error = com.prinevel.customerexpo2019.R.string.meme_no_photo_error;
        /**
         * no, ok and yes come from the app R, while the fingerprint dialogs read their cancel and
         * yes through the R they import. Both R classes are generated in the same aapt run.
         */
        public static final int no = com.prinevel.customerexpo2019.R.string.no;
        public static final int no_question_available = com.prinevel.customerexpo2019.R.string.no_question_available;
        public static final int ok = com.prinevel.customerexpo2019.R.string.ok;
        public static final int picture_load_failed = com.prinevel.customerexpo2019.R.string.picture_load_failed;
        public static final int progress_load_bitmap = com.prinevel.customerexpo2019.R.string.progress_load_bitmap;
        public static final int question_not_available = com.prinevel.customerexpo2019.R.string.question_not_available;
        public static final int screen_challenge_detail = com.prinevel.customerexpo2019.R.string.screen_challenge_detail;
        public static final int screen_challenge_facebook_post = com.prinevel.customerexpo2019.R.string.screen_challenge_facebook_post;
        public static final int screen_challenge_instagram = com.prinevel.customerexpo2019.R.string.screen_challenge_instagram;
        public static final int screen_challenge_meme = com.prinevel.customerexpo2019.R.string.screen_challenge_meme;
        public static final int screen_challenge_mutiple_choice_survey = com.prinevel.customerexpo2019.R.string.screen_challenge_mutiple_choice_survey;
        public static final int screen_challenge_numeric_survey = com.prinevel.customerexpo2019.R.string.screen_challenge_numeric_survey;
        public static final int screen_challenge_response = com.prinevel.customerexpo2019.R.string.screen_challenge_response;
        public static final int screen_challenge_text_survey = com.prinevel.customerexpo2019.R.string.screen_challenge_text_survey;
        public static final int screen_challenge_view_photo = com.prinevel.customerexpo2019.R.string.screen_challenge_view_photo;
        public static final int screen_challenge_view_url = com.prinevel.customerexpo2019.R.string.screen_challenge_view_url;
        public static final int screen_challenges_available_list = com.prinevel.customerexpo2019.R.string.screen_challenges_available_list;
        public static final int screen_javascript_game = com.prinevel.customerexpo2019.R.string.screen_javascript_game;
        public static final int screen_rating_survey = com.prinevel.customerexpo2019.R.string.screen_rating_survey;
        public static final int screen_view_content = com.prinevel.customerexpo2019.R.string.screen_view_content;
        public static final int secondary_rewards_amount_body = com.prinevel.customerexpo2019.R.string.secondary_rewards_amount_body;
        public static final int secondary_rewards_amount_body_cont = com.prinevel.customerexpo2019.R.string.secondary_rewards_amount_body_cont;
        public static final int secondary_rewards_amount_body_points = com.prinevel.customerexpo2019.R.string.secondary_rewards_amount_body_points;
        public static final int secondary_rewards_amount_body_points_cont = com.prinevel.customerexpo2019.R.string.secondary_rewards_amount_body_points_cont;
        public static final int secondary_rewards_contest_body = com.prinevel.customerexpo2019.R.string.secondary_rewards_contest_body;
        public static final int secondary_rewards_contest_body_cont = com.prinevel.customerexpo2019.R.string.secondary_rewards_contest_body_cont;
        public static final int secondary_rewards_didnt_win = com.prinevel.customerexpo2019.R.string.secondary_rewards_didnt_win;
        public static final int secondary_rewards_however_won = com.prinevel.customerexpo2019.R.string.secondary_rewards_however_won;
        public static final int secondary_rewards_however_won_contest = com.prinevel.customerexpo2019.R.string.secondary_rewards_however_won_contest;
        public static final int secondary_rewards_won_twice = com.prinevel.customerexpo2019.R.string.secondary_rewards_won_twice;
        public static final int secondary_rewards_won_twice_contest = com.prinevel.customerexpo2019.R.string.secondary_rewards_won_twice_contest;
        public static final int set = com.prinevel.customerexpo2019.R.string.set;
        public static final int share = com.prinevel.customerexpo2019.R.string.share;
        public static final int sharing = com.prinevel.customerexpo2019.R.string.sharing;
        public static final int take_quiz_photo_content_error = com.prinevel.customerexpo2019.R.string.take_quiz_photo_content_error;
        public static final int take_quiz_url_content_error = com.prinevel.customerexpo2019.R.string.take_quiz_url_content_error;
        public static final int take_quiz_youtube_content_error = com.prinevel.customerexpo2019.R.string.take_quiz_youtube_content_error;
        public static final int yes = com.prinevel.customerexpo2019.R.string.yes;
        public static final int youtube_developer_api = com.prinevel.customerexpo2019.R.string.youtube_developer_api;
    }

    /**
     * The lowercase holders reuse R's own nested-class names (bool, drawable, id, layout, string).
     * Where a name appears in both a lowercase and an uppercase holder, both read the same R field
     * and hold equal values.
     */
    public static final class bool {
        public static final int challenge_hide_zero_metrics = com.prinevel.customerexpo2019.R.bool.challenge_hide_zero_metrics;
        /**
         * Both entries repeat BoolRes; configure_activity_title is reachable only through BoolRes.
         */
        public static final int challenge_show_metrics = com.prinevel.customerexpo2019.R.bool.challenge_show_metrics;
    }

    /**
     * Adds four status_ drawables that Drawables lacks; line_divider and
     * placeholder_challenge_list_item repeat entries there.
     */
    public static final class drawable {
        public static final int line_divider = com.prinevel.customerexpo2019.R.drawable.line_divider;
        public static final int placeholder_challenge_list_item = com.prinevel.customerexpo2019.R.drawable.placeholder_challenge_list_item;
        /**
         * The four status_ drawables appear only in this holder.
         */
        public static final int status_completed = com.prinevel.customerexpo2019.R.drawable.status_completed;
        public static final int status_not_approved = com.prinevel.customerexpo2019.R.drawable.status_not_approved;
        public static final int status_pending = com.prinevel.customerexpo2019.R.drawable.status_pending;
        public static final int status_try_again = com.prinevel.customerexpo2019.R.drawable.status_try_again;
    }

    /**
     * 13 of its 19 ids repeat names in Id. comment_text_view, created_at_text_view,
     * date_text_view, response_comment_recycler_view, status_image_view and updated_at_text_view
     * exist only here, so reaching them through Id does not compile.
     */
    public static final class id {
        public static final int body_text_view = com.prinevel.customerexpo2019.R.id.body_text_view;
        public static final int comment_text_view = com.prinevel.customerexpo2019.R.id.comment_text_view;
        public static final int created_at_text_view = com.prinevel.customerexpo2019.R.id.created_at_text_view;
        public static final int date_text_view = com.prinevel.customerexpo2019.R.id.date_text_view;
        public static final int details_text_view = com.prinevel.customerexpo2019.R.id.details_text_view;
        public static final int end_period_text_view = com.prinevel.customerexpo2019.R.id.end_period_text_view;
        public static final int enter_button = com.prinevel.customerexpo2019.R.id.enter_button;
        public static final int heading_text_view = com.prinevel.customerexpo2019.R.id.heading_text_view;
        public static final int image_view = com.prinevel.customerexpo2019.R.id.image_view;
        public static final int metric_amount_text_view = com.prinevel.customerexpo2019.R.id.metric_amount_text_view;
        public static final int metric_display_name_text_view = com.prinevel.customerexpo2019.R.id.metric_display_name_text_view;
        public static final int metric_name_text_view = com.prinevel.customerexpo2019.R.id.metric_name_text_view;
        /**
         * A RecyclerView is looked up by id like any other view, so this id must be declared on
         * that view in the layout that uses it.
         */
        public static final int response_comment_recycler_view = com.prinevel.customerexpo2019.R.id.response_comment_recycler_view;
        public static final int response_type_text_view = com.prinevel.customerexpo2019.R.id.response_type_text_view;
        public static final int start_period_text_view = com.prinevel.customerexpo2019.R.id.start_period_text_view;
        public static final int status_image_view = com.prinevel.customerexpo2019.R.id.status_image_view;
        public static final int sub_heading_text_view = com.prinevel.customerexpo2019.R.id.sub_heading_text_view;
        public static final int thumb_image_view = com.prinevel.customerexpo2019.R.id.thumb_image_view;
        public static final int updated_at_text_view = com.prinevel.customerexpo2019.R.id.updated_at_text_view;
    }

    /**
     * Adds the response detail and response list layouts; stellar_fragment_stellar_list repeats
     * Layout's field and has the same id.
     */
    public static final class layout {
        public static final int stellar_activity_response_details = com.prinevel.customerexpo2019.R.layout.stellar_activity_response_details;
        public static final int stellar_fragment_stellar_list = com.prinevel.customerexpo2019.R.layout.stellar_fragment_stellar_list;
        public static final int stellar_list_item_response_comments = com.prinevel.customerexpo2019.R.layout.stellar_list_item_response_comments;
        public static final int stellar_list_item_responses = com.prinevel.customerexpo2019.R.layout.stellar_list_item_responses;
    }

    /**
     * Six of these eleven names also appear in StringRes with the same value. empty_responses,
     * response_detail_enter_button_label, response_status_description and the two
     * screen_challenge_response_ entries exist only here.
     */
    public static final class string {
        public static final int challenge_default_image_description = com.prinevel.customerexpo2019.R.string.challenge_default_image_description;
        public static final int challenge_metric_format = com.prinevel.customerexpo2019.R.string.challenge_metric_format;
        public static final int challenge_re_enter_label = com.prinevel.customerexpo2019.R.string.challenge_re_enter_label;
        public static final int challenge_sort_dir = com.prinevel.customerexpo2019.R.string.challenge_sort_dir;
        public static final int challenge_sort_type = com.prinevel.customerexpo2019.R.string.challenge_sort_type;
        /**
         * A different resource from StringRes.empty_challenges, so the two empty-list texts can
         * differ.
         */
        public static final int empty_responses = com.prinevel.customerexpo2019.R.string.empty_responses;
        public static final int image_accessibility_description = com.prinevel.customerexpo2019.R.string.image_accessibility_description;
        public static final int response_detail_enter_button_label = com.prinevel.customerexpo2019.R.string.response_detail_enter_button_label;
        public static final int response_status_description = com.prinevel.customerexpo2019.R.string.response_status_description;
        public static final int screen_challenge_response_details = com.prinevel.customerexpo2019.R.string.screen_challenge_response_details;
        public static final int screen_challenge_response_list = com.prinevel.customerexpo2019.R.string.screen_challenge_response_list;
    }
}
