/*
 * Resource ids read by the newsfeed screens, grouped by resource type; each takes its value from the
 * app's generated R.
 */
package com.prinevel.newsfeed;

/**
 * Every field copies an int from the R class of the com.prinevel.customerexpo2019 package, so
 * renaming or removing one of those resources breaks compilation here instead of at each place the
 * newsfeed code uses the id. The nested classes follow the R inner classes one to one: bool,
 * color, drawable, layout, menu, string and id.
 */
public final class AppResources {

    /**
     * Ids of boolean resources. The true or false values are set in the resource files, so the
     * code here only says which flag to look up; a caller gets the value through the Android
     * Resources API.
     */
    public static final class BoolIds {
        /**
         * Read as a flag, like the other BoolIds entries; changing its value in the resource files
         * changes behaviour without touching Java code.
         */
        public static final int is_public_profile_clickable = com.prinevel.customerexpo2019.R.bool.is_public_profile_clickable;
        public static final int news_allowed_to_flag = com.prinevel.customerexpo2019.R.bool.news_allowed_to_flag;
        public static final int news_public_profile_visible = com.prinevel.customerexpo2019.R.bool.news_public_profile_visible;
        public static final int show_comment_sheet = com.prinevel.customerexpo2019.R.bool.show_comment_sheet;
    }

    /**
     * The only color id the newsfeed reads; the actual color is resolved at runtime from R.color.
     */
    public static final class ColorIds {
        public static final int pinned_news_bg_color = com.prinevel.customerexpo2019.R.color.pinned_news_bg_color;
    }

    /**
     * Drawable ids resolved through R.drawable; the images are chosen in the resource files, not
     * here.
     */
    public static final class DrawableIds {
        public static final int logo_spotify = com.prinevel.customerexpo2019.R.drawable.logo_spotify;
        public static final int logo_youtube = com.prinevel.customerexpo2019.R.drawable.logo_youtube;
        /**
         * A drawable id like the others; which views fall back to it is decided by the code that
         * reads it.
         */
        public static final int no_avatar = com.prinevel.customerexpo2019.R.drawable.no_avatar;
    }

    /**
     * Layout ids for activities, a fragment, list and grid items and a view pager item, as their
     * R.layout names show; each is inflated by the screen that reads it.
     */
    public static final class LayoutIds {
        public static final int stellar_activity_news_details_list = com.prinevel.customerexpo2019.R.layout.stellar_activity_news_details_list;
        public static final int stellar_activity_newsfeed_attachments = com.prinevel.customerexpo2019.R.layout.stellar_activity_newsfeed_attachments;
        public static final int stellar_activity_newsfeed_video = com.prinevel.customerexpo2019.R.layout.stellar_activity_newsfeed_video;
        public static final int stellar_fragment_newsfeed_list = com.prinevel.customerexpo2019.R.layout.stellar_fragment_newsfeed_list;
        public static final int stellar_list_item_comment = com.prinevel.customerexpo2019.R.layout.stellar_list_item_comment;
        public static final int stellar_list_item_news = com.prinevel.customerexpo2019.R.layout.stellar_list_item_news;
        public static final int stellar_newsfeed_grid_item = com.prinevel.customerexpo2019.R.layout.stellar_newsfeed_grid_item;
        /**
         * Belongs to R.layout like the rest of this class; it is not an R.id value, so it cannot
         * be passed to findViewById.
         */
        public static final int stellar_viewpager_item_attachments = com.prinevel.customerexpo2019.R.layout.stellar_viewpager_item_attachments;
    }

    /**
     * The single menu resource id. ViewIds.action_post is a separate value from R.id and must not
     * be confused with this one.
     */
    public static final class MenuIds {
        public static final int stellar_menu_post = com.prinevel.customerexpo2019.R.menu.stellar_menu_post;
    }

    /**
     * String resource ids. These ints are keys, not text: the caller turns them into strings
     * through a Context or Resources lookup, so translations come from the string resource files.
     */
    public static final class StringIds {
        public static final int cancel = com.prinevel.customerexpo2019.R.string.cancel;
        public static final int delete = com.prinevel.customerexpo2019.R.string.delete;
        public static final int delete_comment_message = com.prinevel.customerexpo2019.R.string.delete_comment_message;
        public static final int delete_comment_title = com.prinevel.customerexpo2019.R.string.delete_comment_title;
        public static final int delete_post_message = com.prinevel.customerexpo2019.R.string.delete_post_message;
        public static final int delete_post_title = com.prinevel.customerexpo2019.R.string.delete_post_title;
        /**
         * The title and the message of the same dialog are two separate ids and are looked up one
         * at a time.
         */
        public static final int dialog_message_facebook_app_required = com.prinevel.customerexpo2019.R.string.dialog_message_facebook_app_required;
        public static final int dialog_title_facebook_app_required = com.prinevel.customerexpo2019.R.string.dialog_title_facebook_app_required;
        public static final int error_generic = com.prinevel.customerexpo2019.R.string.error_generic;
        public static final int mov_video = com.prinevel.customerexpo2019.R.string.mov_video;
        public static final int mov_video_picker = com.prinevel.customerexpo2019.R.string.mov_video_picker;
        public static final int newsfeed_delete_post_button_description = com.prinevel.customerexpo2019.R.string.newsfeed_delete_post_button_description;
        public static final int newsfeed_image_post_description = com.prinevel.customerexpo2019.R.string.newsfeed_image_post_description;
        public static final int newsfeed_pinned_post_button_description = com.prinevel.customerexpo2019.R.string.newsfeed_pinned_post_button_description;
        public static final int newsfeed_profile_image_description = com.prinevel.customerexpo2019.R.string.newsfeed_profile_image_description;
        public static final int newsfeed_send_comment_description = com.prinevel.customerexpo2019.R.string.newsfeed_send_comment_description;
        public static final int newsfeed_video_post_description = com.prinevel.customerexpo2019.R.string.newsfeed_video_post_description;
        /**
         * The four screen_ entries are string ids, so whatever reads them gets resource text, not
         * fixed literals.
         */
        public static final int screen_newsfeed_attachments = com.prinevel.customerexpo2019.R.string.screen_newsfeed_attachments;
        public static final int screen_newsfeed_details = com.prinevel.customerexpo2019.R.string.screen_newsfeed_details;
        public static final int screen_newsfeed_list = com.prinevel.customerexpo2019.R.string.screen_newsfeed_list;
        public static final int screen_newsfeed_videos = com.prinevel.customerexpo2019.R.string.screen_newsfeed_videos;
        /**
         * Three string ids, one for each outcome of a share: cancelled, failure and success.
         */
        public static final int share_news_to_fb_cancelled = com.prinevel.customerexpo2019.R.string.share_news_to_fb_cancelled;
        public static final int share_news_to_fb_failure = com.prinevel.customerexpo2019.R.string.share_news_to_fb_failure;
        public static final int share_news_to_fb_success = com.prinevel.customerexpo2019.R.string.share_news_to_fb_success;
        public static final int view_url_error_message = com.prinevel.customerexpo2019.R.string.view_url_error_message;
    }

    /**
     * View ids from R.id. The same id name can appear in several layouts, so one constant here may
     * match views in more than one of the layouts listed above.
     */
    public static final class ViewIds {
        public static final int action_post = com.prinevel.customerexpo2019.R.id.action_post;
        public static final int attachment_url_image_view = com.prinevel.customerexpo2019.R.id.attachment_url_image_view;
        public static final int attachments_image_view = com.prinevel.customerexpo2019.R.id.attachments_image_view;
        public static final int button_send_comment = com.prinevel.customerexpo2019.R.id.button_send_comment;
        public static final int comment_duration_textview = com.prinevel.customerexpo2019.R.id.comment_duration_textview;
        public static final int comment_message_textview = com.prinevel.customerexpo2019.R.id.comment_message_textview;
        public static final int content_text_view = com.prinevel.customerexpo2019.R.id.content_text_view;
        public static final int delete_comment_imageview = com.prinevel.customerexpo2019.R.id.delete_comment_imageview;
        public static final int delete_news_button = com.prinevel.customerexpo2019.R.id.delete_news_button;
        public static final int duration_text_view = com.prinevel.customerexpo2019.R.id.duration_text_view;
        public static final int edit_text_comment = com.prinevel.customerexpo2019.R.id.edit_text_comment;
        public static final int grid_view_bottom = com.prinevel.customerexpo2019.R.id.grid_view_bottom;
        public static final int grid_view_top = com.prinevel.customerexpo2019.R.id.grid_view_top;
        public static final int image_view = com.prinevel.customerexpo2019.R.id.image_view;
        public static final int layout_add_comment = com.prinevel.customerexpo2019.R.id.layout_add_comment;
        public static final int link_preview = com.prinevel.customerexpo2019.R.id.link_preview;
        public static final int more_photos_textView = com.prinevel.customerexpo2019.R.id.more_photos_textView;
        public static final int pinned_news_button = com.prinevel.customerexpo2019.R.id.pinned_news_button;
        public static final int profile_image_view = com.prinevel.customerexpo2019.R.id.profile_image_view;
        /**
         * profile_name_text_view and profile_name_textview differ only by an underscore and are
         * two distinct R.id entries; looking one up in a layout that declares the other gives no
         * view, which findViewById reports as null.
         */
        public static final int profile_name_text_view = com.prinevel.customerexpo2019.R.id.profile_name_text_view;
        public static final int profile_name_textview = com.prinevel.customerexpo2019.R.id.profile_name_textview;
        /**
         * Separate from profile_image_view; each layout declares whichever of the two it uses.
         */
        public static final int profile_photo_imageview = com.prinevel.customerexpo2019.R.id.profile_photo_imageview;
        public static final int progress_bar = com.prinevel.customerexpo2019.R.id.progress_bar;
        public static final int root_view = com.prinevel.customerexpo2019.R.id.root_view;
        public static final int social_widget = com.prinevel.customerexpo2019.R.id.social_widget;
        public static final int video_indicator = com.prinevel.customerexpo2019.R.id.video_indicator;
        public static final int video_view_relative_layout = com.prinevel.customerexpo2019.R.id.video_view_relative_layout;
        /**
         * Id of a view in a layout, unlike LayoutIds.stellar_viewpager_item_attachments, which
         * names a whole layout.
         */
        public static final int view_pager = com.prinevel.customerexpo2019.R.id.view_pager;
        public static final int view_share_widget = com.prinevel.customerexpo2019.R.id.view_share_widget;
        public static final int your_video_view = com.prinevel.customerexpo2019.R.id.your_video_view;
    }
}
