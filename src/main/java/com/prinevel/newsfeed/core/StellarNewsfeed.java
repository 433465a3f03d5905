/*
 * Wraps the social newsfeed REST endpoints for the SDK: posts (list, single, create, delete, like,
 * flag), their comments (list, single, add, delete, like, flag) and the list of flag options. Each
 * static entry point checks that the SDK is initialized, builds a fresh Controller and forwards
 * the current access token. The Controller creates a Retrofit proxy of the private interface from
 * the inherited mRestAdapter. Fetched JSON is mapped by Gson onto the nested Model classes.
 */
package com.prinevel.newsfeed.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.data.StellarFavoritesData;
import com.prinevel.corekit.models.data.StellarPaginatedListData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.uikit.widget.StellarLinkPreviewView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * -----------------------------------------------------
 * | Endpoints          | URL
 * -----------------------------------------------------
 * | NEWSFEED           | /api/newsfeed
 * | POST               | /api/newsfeed/{id}
 * | FLAGS              | /api/newsfeed/flags
 * | COMMENTS           | /api/newsfeed/{id}/comments
 * | COMMENT            | /api/newsfeed/{id}/comments/{comment_id}
 */
public class StellarNewsfeed {

    /**
     * A compile-time constant, so it can appear inside the Retrofit annotations below; the same
     * string is also the prefix of every cache key passed to removeResponsesFromCache in this
     * class.
     */
    public static final String ENDPOINT = "/api/newsfeed";
    /**
     * Kept as its own constant so refreshFlags can clear only this path and the getFlags
     * annotation can name it.
     */
    public static final String FLAGS_ENDPOINT = "/api/newsfeed/flags";

    /**
     * Reassigned at the start of every entry point, so it only ever refers to the controller built
     * for the most recent call.
     */
    private static Controller mNewsfeedController;

    /**
     * Get a page of the whole newsfeed.
     */
    public static void getNewsfeed(int page, NewsfeedReceivedListener listener) {
        // Retrofit leaves a null @Query value out of the URL, so this call sends no news_feed_name
        // parameter at all.
        getNewsfeed(null, page, listener);
    }

    /**
     * Get a page of the named newsfeed; a null name gives the whole newsfeed.
     */
    public static void getNewsfeed(String feedName, int page, NewsfeedReceivedListener listener) {
        // Checked before a Controller is built, so an uninitialized SDK is caught before any REST
        // adapter or access token is used.
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // The access token is read when the call is made, so a token that changes later is sent on
        // the next request.
        mNewsfeedController.getNewsfeed(StellarSdk.getAccessToken(), feedName, page, listener);
    }

    public static void refreshNewsfeed(int page, NewsfeedReceivedListener listener) {
        // The null feed name means no news_feed_name query is sent, as in the getNewsfeed overload
        // above.
        refreshNewsfeed(null, page, listener);
    }

    /**
     * Clears every cached newsfeed response (posts and comments included) before the fetch.
     */
    public static void refreshNewsfeed(String feedName, int page, NewsfeedReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // The key is the bare ENDPOINT string, with neither the page nor the feed name appended.
        mNewsfeedController.removeResponsesFromCache(ENDPOINT);
        mNewsfeedController.getNewsfeed(StellarSdk.getAccessToken(), feedName, page, listener);
    }

    /**
     * Get the flag options (key and label) a post or comment can be flagged with.
     */
    public static void getFlags(NewsfeedFlagReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // Unlike refreshFlags, this clears no cache entry before the request.
        mNewsfeedController.getFlags(StellarSdk.getAccessToken(), listener);
    }

    public static void refreshFlags(NewsfeedFlagReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // Clears only "/api/newsfeed/flags", the same path that getFlags requests.
        mNewsfeedController.removeResponsesFromCache(FLAGS_ENDPOINT);
        mNewsfeedController.getFlags(StellarSdk.getAccessToken(), listener);
    }

    public static void getSingleNewsfeed(int newsId, NewsReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // No cache entry is cleared here; refreshSingleNewsfeed is the variant that clears one
        // first.
        mNewsfeedController.getSingleNewsfeed(StellarSdk.getAccessToken(), newsId, listener);
    }

    /**
     * Clears the cached post (and its comments) before the fetch.
     */
    public static void refreshSingleNewsfeed(int newsId, NewsReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // The key is built the same way as the request path: newsId 42 gives "/api/newsfeed/42",
        // which is also the URL getSingleNewsfeed fills in through @Path("id").
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId);
        mNewsfeedController.getSingleNewsfeed(StellarSdk.getAccessToken(), newsId, listener);
    }

    /**
     * Create a post with a text body and an optional photo or video attachment (null for none) in
     * the named newsfeed (null for the default one). The created post is returned.
     */
    public static void createPost(String body, String feedName, TypedFile attachment, NewsReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // Unlike the other writes in this class, this clears no cache entry before sending.
        mNewsfeedController.createPost(StellarSdk.getAccessToken(), body, feedName, attachment, listener);
    }

    /**
     * Delete one's own post. The deleted post is returned.
     */
    public static void deleteSingleNewsfeed(int newsId, NewsReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // The post's cache key is cleared before the DELETE is sent, so that entry is already gone
        // by the time the callback runs.
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId);
        mNewsfeedController.deleteSingleNewsfeed(StellarSdk.getAccessToken(), newsId, listener);
    }

    /**
     * Like, unlike, flag and unflag clear the cached post first, because callers reload it with
     * getSingleNewsfeed once the request succeeds.
     */
    public static void likePost(NewsfeedLikeListener listener, int newsId) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // For newsId 7 the key cleared is "/api/newsfeed/7", while the request goes to
        // "/api/newsfeed/7/like".
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId);
        mNewsfeedController.likePost(StellarSdk.getAccessToken(), newsId, listener);
    }

    public static void unLikePost(NewsfeedLikeListener listener, int newsId) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId);
        // Same key as likePost; only the request path differs, ending in "/unlike".
        mNewsfeedController.unlikePost(StellarSdk.getAccessToken(), newsId, listener);
    }

    /**
     * @param flagKey key of one of the flags returned by getFlags
     */
    public static void flagSingleFeed(int newsId, String flagKey, NewsfeedFlagListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId);
        // The flag key is sent as the form field "flag" in the request body, not in the URL.
        mNewsfeedController.flagPost(StellarSdk.getAccessToken(), newsId, flagKey, listener);
    }

    public static void unflagSingleFeed(int newsId, NewsfeedFlagListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId);
        // Sends no flag key; the Controller passes an empty body instead.
        mNewsfeedController.unflagPost(StellarSdk.getAccessToken(), newsId, listener);
    }

    /**
     * Get a page of the comments of a post.
     */
    public static void getComments(int newsId, int page, CommentsReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // The page size is not a parameter here: the Controller adds MAX_ITEMS_PER_PAGE as
        // per_page.
        mNewsfeedController.getComments(StellarSdk.getAccessToken(), newsId, page, listener);
    }

    public static void refreshComments(int newsId, int page, CommentsReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // For newsId 42 this clears "/api/newsfeed/42/comments", the same path getComments
        // requests, while the comment writes below clear "/api/newsfeed/42" instead.
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId + "/comments");
        mNewsfeedController.getComments(StellarSdk.getAccessToken(), newsId, page, listener);
    }

    public static void getSingleComment(int newsId, int commentId, CommentReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // Reads one comment without clearing any cache entry.
        mNewsfeedController.getSingleComment(StellarSdk.getAccessToken(), newsId, commentId, listener);
    }

    /**
     * Add a comment to a post; the created comment is returned.
     */
    public static void addComment(String message, int newsId, CommentReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        // The key is the post path, not the "/comments" path that refreshComments clears.
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId);
        mNewsfeedController.addComment(StellarSdk.getAccessToken(), newsId, message, listener);
    }

    /**
     * Comment changes clear the cached post and its comments, which callers load again afterwards.
     */
    public static void deleteComment(int newsId, int commentId, CommentDeleteListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId);
        // The commentId is not part of the key: every change to any comment on a post clears the
        // same "/api/newsfeed/{newsId}" entry.
        mNewsfeedController.deleteComment(StellarSdk.getAccessToken(), newsId, commentId, listener);
    }

    public static void likeComment(int newsId, int commentId, CommentLikeListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId);
        // Same key as deleteComment; the request goes to ".../comments/{commentId}/like".
        mNewsfeedController.likeComment(StellarSdk.getAccessToken(), newsId, commentId, listener);
    }

    public static void unlikeComment(int newsId, int commentId, CommentLikeListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId);
        // Same key; the request path ends in "/unlike".
        mNewsfeedController.unlikeComment(StellarSdk.getAccessToken(), newsId, commentId, listener);
    }

    public static void flagComment(int newsId, int commentId, String flagKey, CommentFlagListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId);
        // The flag key goes in the "flag" form field, as in flagSingleFeed.
        mNewsfeedController.flagComment(StellarSdk.getAccessToken(), newsId, commentId, flagKey, listener);
    }

    public static void unflagComment(int newsId, int commentId, CommentFlagListener listener) {
        SdkPreconditions.checkInitialized();
        mNewsfeedController = new Controller();
        mNewsfeedController.removeResponsesFromCache(ENDPOINT + "/" + newsId);
        // Same key as the other comment writes; the Controller passes an empty body.
        mNewsfeedController.unflagComment(StellarSdk.getAccessToken(), newsId, commentId, listener);
    }


    /* Results Listeners */

    public static abstract class NewsfeedReceivedListener extends StellarModule.Listener<Model<Model.Newsfeed>, Model.Newsfeed> { }

    /**
     * Shared by getSingleNewsfeed, createPost and deleteSingleNewsfeed, which all deliver a Model
     * whose data is one News.
     */
    public static abstract class NewsReceivedListener extends StellarModule.Listener<Model<Model.News>, Model.News> { }

    /**
     * Receives one page of comments wrapped in Model, like NewsfeedReceivedListener does for
     * posts.
     */
    public static abstract class CommentsReceivedListener extends StellarModule.Listener<Model<Model.Comments>, Model.Comments> { }

    /**
     * Used for getSingleComment and for addComment; both replies are read as a SingleComment
     * wrapping one Comment.
     */
    public static abstract class CommentReceivedListener extends StellarModule.Listener<Model<Model.SingleComment>, Model.SingleComment> { }

    /**
     * The flag list is not wrapped in Model: StellarFlags itself is the response envelope.
     */
    public static abstract class NewsfeedFlagReceivedListener implements Callback<Model.StellarFlags> { }

    /**
     * Implements Retrofit's Callback directly rather than StellarModule.Listener, so subclasses
     * write success(StellarSuccessResponse, Response) and failure(RetrofitError) themselves.
     */
    public static abstract class NewsfeedLikeListener implements Callback<StellarSuccessResponse> { }

    /**
     * Same Callback shape as NewsfeedLikeListener, used for flagging and unflagging a post.
     */
    public static abstract class NewsfeedFlagListener implements Callback<StellarSuccessResponse> { }

    /**
     * Used for likeComment and unlikeComment.
     */
    public static abstract class CommentLikeListener implements Callback<StellarSuccessResponse> { }

    /**
     * Used for flagComment and unflagComment.
     */
    public static abstract class CommentFlagListener implements Callback<StellarSuccessResponse> { }

    /**
     * The only comment write whose reply is a StellarSuccessResponse instead of the comment
     * itself.
     */
    public static abstract class CommentDeleteListener implements Callback<StellarSuccessResponse> { }


    /* Data Model */

    public final class Model<D extends StellarData> extends StellarModel<D> {

        /**
         * One page of the newsfeed, with the pinned post apart from the feed and the user's
         * rights to post and comment.
         */
        public class Newsfeed extends StellarPaginatedListData {
            /**
             * No initializer, so it stays null when the reply has no "feed" key; callers must
             * check for null, not only for an empty list.
             */
            @Expose
            private List<News> feed;

            /**
             * Null when the reply carries no pinned post; this is the post object, unlike
             * News.pinned, which is a boolean.
             */
            @Expose
            private News pinned;

            /**
             * A missing key leaves the Java default false, so an incomplete reply reads as not
             * allowed to post.
             */
            @Expose
            @SerializedName("user_allowed_to_post")
            private boolean userAllowedToPost;

            /**
             * Defaults to false in the same way when the key is absent.
             */
            @Expose
            @SerializedName("user_allowed_to_comment")
            private boolean userAllowedToComment;

            /**
             * Returns the stored list itself, so a caller that changes it changes this model.
             */
            public List<News> getFeed() {
                return feed;
            }

            public News getPinned() {
                return pinned;
            }

            public boolean isUserAllowedToPost() {
                return userAllowedToPost;
            }

            public boolean isUserAllowedToComment() {
                return userAllowedToComment;
            }
        }

        /**
         * One post. The link preview is built on the device and never read from the server.
         */
        public class News extends StellarFavoritesData {
            /**
             * Plain post text; nothing here parses or trims it.
             */
            @Expose
            private String body;

            /**
             * Gson turns "created_at" into a Date with whatever date format the adapter's Gson is
             * set up with.
             */
            @Expose
            @SerializedName("created_at")
            private Date createdAt;

            @Expose
            private Owner owner;

            /**
             * Mapped from "is_owner"; callers check it before offering owner-only actions such as
             * deleteSingleNewsfeed.
             */
            @Expose
            @SerializedName("is_owner")
            private boolean isOwner;

            /**
             * Whether this post is the pinned one, as a flag; Newsfeed.pinned holds the post
             * object itself.
             */
            @Expose
            private boolean pinned;

            /**
             * The current user's like state as the server reported it when the post was fetched.
             */
            @Expose
            private boolean liked;

            /**
             * A missing "like_count" leaves 0.
             */
            @Expose
            @SerializedName("like_count")
            private int likeCount;

            /**
             * A missing "comment_count" leaves 0, the same as a post with no comments.
             */
            @Expose
            @SerializedName("comment_count")
            private int commentCount;

            /**
             * Key of the flag the user set on this post; empty or null when not flagged.
             */
            @Expose
            private String flagged;

            /**
             * Read from "target_url"; may be null when the reply has none.
             */
            @Expose
            @SerializedName("target_url")
            private String targetUrl;

            /**
             * May be null when absent; the two attachment getters below turn null into an empty
             * list.
             */
            @Expose
            private List<Attachment> attachments;

            private StellarLinkPreviewView.LinkPreviewData linkPreview;

            public String getBody() {
                return body;
            }

            public Date getCreatedAt() {
                return createdAt;
            }

            public Owner getOwner() {
                return owner;
            }

            /**
             * A missing owner gives null here, while Comment.getCommenterName gives "" in the same
             * case.
             */
            public String getOwnerName() {
                return owner != null ? owner.getOwnerName() : null;
            }

            /**
             * Null both when there is no owner and when the owner has no "avatar_url".
             */
            public String getAvatar() {
                return owner != null ? owner.getAvatar() : null;
            }

            public boolean isOwner() {
                return isOwner;
            }

            public boolean isPinned() {
                return pinned;
            }

            public boolean isLiked() {
                return liked;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public String getFlagged() {
                return flagged;
            }

            public String getTargetUrl() {
                return targetUrl;
            }

            /**
             * Builds a new list on each call: null attachments give an empty list, and a null url
             * inside an attachment is added as a null entry. Three attachments give three urls in
             * attachment order.
             */
            public List<String> getAttachmentUrls() {
                List<String> urls = new ArrayList<>();
                for (int i = 0; attachments != null && i < attachments.size(); i++) {
                    urls.add(attachments.get(i).getUrl());
                }
                return urls;
            }

            /**
             * Uses the same order as getAttachmentUrls, so index i in both lists refers to the
             * same attachment; for two attachments, thumbs.get(1) belongs to urls.get(1).
             */
            public List<String> getAttachmentThumbs() {
                List<String> thumbs = new ArrayList<>();
                for (int i = 0; attachments != null && i < attachments.size(); i++) {
                    thumbs.add(attachments.get(i).getThumbnailUrl());
                }
                return thumbs;
            }

            public StellarLinkPreviewView.LinkPreviewData getLinkPreview() {
                return linkPreview;
            }

            /**
             * Replaces any earlier preview; passing null clears it.
             */
            public void setLinkPreview(StellarLinkPreviewView.LinkPreviewData linkPreview) {
                this.linkPreview = linkPreview;
            }
        }

        /**
         * A photo or video of a post; for a video the thumbnail is an image of it.
         */
        public class Attachment {
            /**
             * Full-size address of the photo or video.
             */
            @Expose
            private String url;

            /**
             * Read from "thumbnail_url"; getAttachmentThumbs collects these.
             */
            @Expose
            @SerializedName("thumbnail_url")
            private String thumbnailUrl;

            public String getUrl() {
                return url;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }
        }

        /**
         * Author of a post; the id is the member id used to open the public profile.
         */
        public class Owner {
            @Expose
            @SerializedName("id")
            private String ownerId;

            /**
             * Read from "name" and returned through News.getOwnerName.
             */
            @Expose
            @SerializedName("name")
            private String ownerName;

            /**
             * Read from "avatar_url" and returned through News.getAvatar.
             */
            @Expose
            @SerializedName("avatar_url")
            private String avatar;

            public String getOwnerId() {
                return ownerId;
            }

            public String getOwnerName() {
                return ownerName;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        /**
         * One page of the comments of a post.
         */
        public class Comments extends StellarPaginatedListData {
            /**
             * No initializer, so null when the reply has no "comments" key.
             */
            @Expose
            private List<Comment> comments;

            public List<Comment> getComments() {
                return comments;
            }
        }

        /**
         * The response to a single comment request.
         */
        public class SingleComment extends StellarData {
            /**
             * Null when the reply has no "comment" key; callers must check before reading it.
             */
            @Expose
            private Comment comment;

            public Comment getComment() {
                return comment;
            }
        }

        /**
         * One comment; like News it extends StellarFavoritesData, and its counters default to 0
         * and false when keys are missing.
         */
        public class Comment extends StellarFavoritesData {
            @Expose
            private String message;

            @Expose
            @SerializedName("created_at")
            private Date createdAt;

            @Expose
            private Commenter commenter;

            /**
             * Mapped from "is_commenter", the comment counterpart of News.isOwner.
             */
            @Expose
            @SerializedName("is_commenter")
            private boolean isCommenter;

            @Expose
            private boolean liked;

            /**
             * Mapped from "like_count", the same key as News.likeCount, though the Java field here
             * is named likes.
             */
            @Expose
            @SerializedName("like_count")
            private int likes;

            /**
             * Holds the key of the flag that was set, in the same form as News.flagged.
             */
            @Expose
            private String flagged;

            public String getMessage() {
                return message;
            }

            public Date getCreatedAt() {
                return createdAt;
            }

            public Commenter getCommenter() {
                return commenter;
            }

            /**
             * Returns "" rather than null when there is no commenter, so text views can show it
             * without a null check.
             */
            public String getCommenterName() {
                return commenter != null ? commenter.getCommenterName() : "";
            }

            public String getAvatar() {
                // Unlike getCommenterName, this gives null when there is no commenter.
                return commenter != null ? commenter.getAvatar() : null;
            }

            public boolean isCommenter() {
                return isCommenter;
            }

            public boolean isLiked() {
                return liked;
            }

            public int getLikes() {
                return likes;
            }

            public String getFlagged() {
                return flagged;
            }
        }

        /**
         * Author of a comment.
         */
        public class Commenter {
            /**
             * Read from "id", like Owner.ownerId.
             */
            @Expose
            @SerializedName("id")
            private String commenterId;

            @Expose
            @SerializedName("name")
            private String commenterName;

            @Expose
            @SerializedName("avatar_url")
            private String avatar;

            public String getCommenterId() {
                return commenterId;
            }

            public String getCommenterName() {
                return commenterName;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        /**
         * Response of the flags request: "data" holds the flag options.
         */
        public class StellarFlags {
            /**
             * Null when the reply has no "data" key.
             */
            @Expose
            private List<Flag> data;

            public List<Flag> getData() {
                return data;
            }

            /**
             * Each key here is what flagSingleFeed and flagComment send as the "flag" form field;
             * label is the text shown for it.
             */
            public class Flag {
                @Expose
                private String key;

                @Expose
                private String label;

                public String getKey() {
                    return key;
                }

                public String getLabel() {
                    return label;
                }
            }
        }
    }


    /* Internal HTTP Helper */

    public static class Controller extends StellarModule.Controller {

        /**
         * Set once in the constructor and used by every request method of this Controller.
         */
        private StellarNewsfeedInterface mStellarNewsfeedInterface;

        public Controller() {
            // mRestAdapter comes from the base Controller and is read only after super() has run.
            super();
            // Retrofit builds a proxy that turns each annotated method into an HTTP call; every
            // new Controller builds its own proxy.
            mStellarNewsfeedInterface = mRestAdapter.create(StellarNewsfeedInterface.class);
        }

        public void getNewsfeed(String accessToken, String feedName, int page, NewsfeedReceivedListener listener) {
            // The int page is boxed to the Integer the interface expects; per_page comes from the
            // inherited MAX_ITEMS_PER_PAGE.
            mStellarNewsfeedInterface.getNewsfeed(accessToken, feedName, page, MAX_ITEMS_PER_PAGE, listener);
        }

        public void getFlags(String accessToken, NewsfeedFlagReceivedListener listener) {
            mStellarNewsfeedInterface.getFlags(accessToken, listener);
        }

        public void getSingleNewsfeed(String accessToken, int newsId, NewsReceivedListener listener) {
            mStellarNewsfeedInterface.getSingleNewsfeed(accessToken, newsId, listener);
        }

        public void createPost(String accessToken, String body, String feedName, TypedFile attachment, NewsReceivedListener listener) {
            mStellarNewsfeedInterface.createPost(accessToken, body, feedName, attachment, listener);
        }

        public void deleteSingleNewsfeed(String accessToken, int newsId, NewsReceivedListener listener) {
            mStellarNewsfeedInterface.deleteSingleNewsfeed(accessToken, newsId, listener);
        }

        public void likePost(String accessToken, int newsId, Callback<StellarSuccessResponse> listener) {
            // The "" fills the @Body parameter the like endpoint declares, so the POST is sent
            // with a body.
            mStellarNewsfeedInterface.likePost(accessToken, newsId, "", listener);
        }

        public void unlikePost(String accessToken, int newsId, Callback<StellarSuccessResponse> listener) {
            mStellarNewsfeedInterface.unlikePost(accessToken, newsId, "", listener);
        }

        public void flagPost(String accessToken, int newsId, String flagKey, Callback<StellarSuccessResponse> listener) {
            // The flag key is passed through unchanged into the "flag" form field.
            mStellarNewsfeedInterface.flagPost(accessToken, newsId, flagKey, listener);
        }

        public void unflagPost(String accessToken, int newsId, Callback<StellarSuccessResponse> listener) {
            // Passes "" as the body for the same reason as likePost.
            mStellarNewsfeedInterface.unflagPost(accessToken, newsId, "", listener);
        }

        public void getComments(String accessToken, int newsId, int page, CommentsReceivedListener listener) {
            // Comments are fetched with the same page size as posts.
            mStellarNewsfeedInterface.getComments(accessToken, newsId, page, MAX_ITEMS_PER_PAGE, listener);
        }

        public void getSingleComment(String accessToken, int newsId, int commentId, CommentReceivedListener listener) {
            mStellarNewsfeedInterface.getSingleComment(accessToken, newsId, commentId, listener);
        }

        public void addComment(String accessToken, int newsId, String message, CommentReceivedListener listener) {
            // The message is sent as the form field "message".
            mStellarNewsfeedInterface.addComment(accessToken, newsId, message, listener);
        }

        public void deleteComment(String accessToken, int newsId, int commentId, Callback<StellarSuccessResponse> listener) {
            // A DELETE with no body argument; only the path and the token identify the comment.
            mStellarNewsfeedInterface.deleteComment(accessToken, newsId, commentId, listener);
        }

        public void likeComment(String accessToken, int newsId, int commentId, Callback<StellarSuccessResponse> listener) {
            // Passes "" as the @Body, as likePost does.
            mStellarNewsfeedInterface.likeComment(accessToken, newsId, commentId, "", listener);
        }

        public void unlikeComment(String accessToken, int newsId, int commentId, Callback<StellarSuccessResponse> listener) {
            mStellarNewsfeedInterface.unlikeComment(accessToken, newsId, commentId, "", listener);
        }

        public void flagComment(String accessToken, int newsId, int commentId, String flagKey, Callback<StellarSuccessResponse> listener) {
            // Same "flag" form field as flagPost, on the comment's path.
            mStellarNewsfeedInterface.flagComment(accessToken, newsId, commentId, flagKey, listener);
        }

        public void unflagComment(String accessToken, int newsId, int commentId, Callback<StellarSuccessResponse> listener) {
            // Passes "" as the body; no flag key is sent.
            mStellarNewsfeedInterface.unflagComment(accessToken, newsId, commentId, "", listener);
        }

        /**
         * Every method returns void and takes a trailing callback, so Retrofit runs the request
         * asynchronously. POSTs without form fields send an empty body.
         */
        private interface StellarNewsfeedInterface {
            /**
             * A null feedName leaves news_feed_name out of the query string.
             */
            @GET(ENDPOINT)
            void getNewsfeed(@Query("access_token") String token,
                             @Query("news_feed_name") String feedName,
                             @Query("page") Integer page,
                             @Query("per_page") Integer perPage,
                             NewsfeedReceivedListener listener);

            /**
             * Replies come back as StellarFlags, not wrapped in Model, matching
             * NewsfeedFlagReceivedListener.
             */
            @GET(FLAGS_ENDPOINT)
            void getFlags(@Query("access_token") String token,
                          NewsfeedFlagReceivedListener listener);

            /**
             * newsId 42 gives GET "/api/newsfeed/42" with the token as a query parameter.
             */
            @GET(ENDPOINT + "/{id}")
            void getSingleNewsfeed(@Query("access_token") String token,
                                   @Path("id") int newsId,
                                   NewsReceivedListener listener);

            @Multipart
            @POST(ENDPOINT)
            void createPost(@Query("access_token") String token,
                            @Part("body") String body,
                            @Part("news_feed_name") String feedName,
                            @Part("attachment") TypedFile attachment,
                            NewsReceivedListener listener);

            /**
             * A DELETE with no body; the reply is read as the post, as NewsReceivedListener
             * expects.
             */
            @DELETE(ENDPOINT + "/{id}")
            void deleteSingleNewsfeed(@Query("access_token") String token,
                                      @Path("id") int newsId,
                                      NewsReceivedListener listener);

            /**
             * newsId 42 gives POST "/api/newsfeed/42/like".
             */
            @POST(ENDPOINT + "/{id}/like")
            void likePost(@Query("access_token") String token,
                          @Path("id") int newsId,
                          @Body String empty,
                          Callback<StellarSuccessResponse> callback);

            /**
             * Same shape as likePost, with the path ending in "/unlike".
             */
            @POST(ENDPOINT + "/{id}/unlike")
            void unlikePost(@Query("access_token") String token,
                            @Path("id") int newsId,
                            @Body String empty,
                            Callback<StellarSuccessResponse> callback);

            @FormUrlEncoded
            @POST(ENDPOINT + "/{id}/flag")
            void flagPost(@Query("access_token") String token,
                          @Path("id") int newsId,
                          @Field("flag") String flagKey,
                          Callback<StellarSuccessResponse> callback);

            @POST(ENDPOINT + "/{id}/unflag")
            void unflagPost(@Query("access_token") String token,
                            @Path("id") int newsId,
                            @Body String empty,
                            Callback<StellarSuccessResponse> callback);

            /**
             * Same page and per_page query names as getNewsfeed.
             */
            @GET(ENDPOINT + "/{id}/comments")
            void getComments(@Query("access_token") String token,
                             @Path("id") int newsId,
                             @Query("page") Integer page,
                             @Query("per_page") Integer perPage,
                             CommentsReceivedListener listener);

            /**
             * Both ids go into the path: post 42 and comment 5 give "/api/newsfeed/42/comments/5".
             */
            @GET(ENDPOINT + "/{id}/comments/{comment_id}")
            void getSingleComment(@Query("access_token") String token,
                                  @Path("id") int newsId,
                                  @Path("comment_id") int commentId,
                                  CommentReceivedListener listener);

            @FormUrlEncoded
            @POST(ENDPOINT + "/{id}/comments")
            void addComment(@Query("access_token") String token,
                            @Path("id") int newsId,
                            @Field("message") String message,
                            CommentReceivedListener listener);

            /**
             * Only path and query values; no body is sent with the DELETE.
             */
            @DELETE(ENDPOINT + "/{id}/comments/{comment_id}")
            void deleteComment(@Query("access_token") String token,
                               @Path("id") int newsId,
                               @Path("comment_id") int commentId,
                               Callback<StellarSuccessResponse> callback);

            /**
             * Post 42 and comment 5 give POST "/api/newsfeed/42/comments/5/like".
             */
            @POST(ENDPOINT + "/{id}/comments/{comment_id}/like")
            void likeComment(@Query("access_token") String token,
                             @Path("id") int newsId,
                             @Path("comment_id") int commentId,
                             @Body String empty,
                             Callback<StellarSuccessResponse> callback);

            /**
             * Same shape as likeComment, with the path ending in "/unlike".
             */
            @POST(ENDPOINT + "/{id}/comments/{comment_id}/unlike")
            void unlikeComment(@Query("access_token") String token,
                               @Path("id") int newsId,
                               @Path("comment_id") int commentId,
                               @Body String empty,
                               Callback<StellarSuccessResponse> callback);

            /**
             * Form-encoded like flagPost, with "flag" as the field name.
             */
            @FormUrlEncoded
            @POST(ENDPOINT + "/{id}/comments/{comment_id}/flag")
            void flagComment(@Query("access_token") String token,
                             @Path("id") int newsId,
                             @Path("comment_id") int commentId,
                             @Field("flag") String flagKey,
                             Callback<StellarSuccessResponse> callback);

            @POST(ENDPOINT + "/{id}/comments/{comment_id}/unflag")
            void unflagComment(@Query("access_token") String token,
                               @Path("id") int newsId,
                               @Path("comment_id") int commentId,
                               @Body String empty,
                               Callback<StellarSuccessResponse> callback);
        }
    }
}
