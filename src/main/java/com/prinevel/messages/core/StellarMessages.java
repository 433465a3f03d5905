/*
 * Wraps the notifications REST endpoint for the SDK: each static entry point checks that the SDK
 * is initialized, builds a fresh Controller, and forwards the current access token with its own
 * arguments. The Controller creates a Retrofit proxy for the private interface from the inherited
 * mRestAdapter. The interface annotations turn each call into a GET or POST under ENDPOINT, with
 * the token as a query parameter. Results arrive asynchronously on the supplied listener or
 * callback. Fetched JSON is mapped by Gson onto the nested Model classes: Messages holds one page
 * of Message items, and each Message may carry an Attachment.
 */
package com.prinevel.messages.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.data.StellarPaginatedListData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.messages.ResourceIds;

import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The {@code StellarMessages} class offers interaction with the notification API.
 */
public class StellarMessages {

    // Keys
    public static final String ENDPOINT = "/api/notifications";

    /**
     * Lists the known attachment kinds, but Attachment.type is a plain String, so values read from
     * JSON are never checked against these constants.
     */
    public enum ATTACHMENT_TYPES { challenge, offer, offerresponse, reward, none, award, post, person };

    // Attributes
    private static Controller mMessagesController;


    /**
     * Get a page of messages.
     */
    public static void getMessages(int page, final MessagesReceivedListener listener) {
        // The precondition check runs before the Controller is built and before the access token
        // is read, so neither happens when the check does not pass.
        SdkPreconditions.checkInitialized();
        // Every entry point replaces this shared static field with a new Controller, and each
        // request uses the proxy of the Controller it was started on.
        mMessagesController = new Controller();
        // Only the page number comes from the caller; the Controller adds the per-page size
        // itself.
        mMessagesController.getMessages(StellarSdk.getAccessToken(), page, listener);
    }


    /**
     * Refresh the messages by clearing the cached responses and fetching the given page again.
     */
    public static void refreshMessages(int page, final MessagesReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mMessagesController = new Controller();
        // Cached responses are removed before the fetch is issued; in the reverse order the new
        // request could be answered from the cache that this method is meant to bypass.
        mMessagesController.removeResponsesFromCache(ENDPOINT);
        mMessagesController.getMessages(StellarSdk.getAccessToken(), page, listener);
    }


    /**
     * Dismiss a message.
     */
    public static void dismissMessage(int messageId, final Callback<StellarSuccessResponse> callback) {
        SdkPreconditions.checkInitialized();
        mMessagesController = new Controller();
        // Becomes a POST to ENDPOINT + "/{id}/dismiss", with messageId filling the path segment.
        mMessagesController.dismissMessage(StellarSdk.getAccessToken(), messageId, callback);
    }

    /**
     * Track an action on a message.
     */
    public static void trackMessage(int messageId, String action, final Callback<StellarSuccessResponse> callback) {
        SdkPreconditions.checkInitialized();
        mMessagesController = new Controller();
        // The action name travels as the "action" query parameter of a POST to ENDPOINT +
        // "/{id}/track".
        mMessagesController.trackMessage(StellarSdk.getAccessToken(), messageId, action, callback);
    }


    /* Data Model */

    @SuppressWarnings("WeakerAccess")
    public final class Model<D extends StellarData> extends StellarModel<D> {

        /**
         * Holds the optional link from a message to another item. MessagesAdapter loads imageUrl
         * as the row icon when it is non-empty, and shows the chevron whenever type is non-null.
         */
        public class Attachment {
            @Expose
            @SerializedName("image_url")
            private String imageUrl;

            @Expose
            private String type;

            /**
             * Being a primitive int, id stays 0 when the JSON omits it.
             */
            @Expose
            private int id;

            // Getters & Setters

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        /**
         * One notification as read from JSON, with "message_id" mapped to messageId and
         * "sent_date" mapped to sentDate.
         */
        public class Message extends StellarData {
            @Expose
            @SerializedName("message_id")
            private int messageId;

            @Expose
            private String title;

            @Expose
            private String text;

            @Expose
            private String description;

            /**
             * May be null; MessagesAdapter then shows an empty timestamp instead of a relative
             * time.
             */
            @Expose
            @SerializedName("sent_date")
            private Date sentDate;

            /**
             * A null attachment makes the adapter fall back to the default icon and hide the
             * chevron.
             */
            @Expose
            private Attachment attachment;

            // Getters & Setters

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public Date getSentDate() {
                return sentDate;
            }

            public void setSentDate(Date sentDate) {
                this.sentDate = sentDate;
            }

            public Attachment getAttachment() {
                return attachment;
            }

            public void setAttachment(Attachment attachment) {
                this.attachment = attachment;
            }

            public int getMessageId() { return messageId; }

            public void setMessageId(int id) { this.messageId = id; }
        }

        /**
         * Carries one page of results; the item list is read from the JSON key "notifications" and
         * stays null if that key is missing.
         */
        public class Messages extends StellarPaginatedListData {
            @Expose
            @SerializedName("notifications")
            private List<Message> messages;

            // Getters & Setters

            public List<Message> getMessages() {
                return messages;
            }

            public void setMessages(List<Message> messages) {
                this.messages = messages;
            }
        }
    }


    /* Results Listener */

    public static abstract class MessagesReceivedListener extends StellarModule.Listener<Model<Model.Messages>, Model.Messages> { }


    /* Internal HTTP Helper */

    public static class Controller extends StellarModule.Controller {

        /**
         * Created once in the constructor and reused for every call made through this Controller.
         */
        private StellarMessagesInterface mStellarMessagesInterface;

        public Controller() {
            super();

            // mRestAdapter comes from the superclass, so super() must have set it up before the
            // proxy is created here.
            mStellarMessagesInterface = mRestAdapter.create(StellarMessagesInterface.class);
        }

        public void getMessages(String accessToken, int page, MessagesReceivedListener listener) {
            // per_page is not chosen by callers; it is read through getMaxItemsPerPage from the
            // integer resource max_per_page_messages.
            mStellarMessagesInterface.getMessages(accessToken, page,
                    getMaxItemsPerPage(ResourceIds.IntegerRes.max_per_page_messages), listener);
        }

        public void dismissMessage(String accessToken, int messageId, Callback<StellarSuccessResponse>
                callback) {
            mStellarMessagesInterface.dismissMessage(accessToken, messageId, "", callback);
        }

        public void trackMessage(String accessToken, int messageId, String actionName, Callback<StellarSuccessResponse>
                callback) {
            // The interface takes the action before the id, so the arguments are reordered here
            // relative to this method's own parameters.
            mStellarMessagesInterface.trackMessage(accessToken, actionName, messageId,"", callback);
        }


        /**
         * Each method returns void and takes a trailing callback, so Retrofit runs the request
         * asynchronously and reports through that callback.
         */
        private interface StellarMessagesInterface {
            @GET(ENDPOINT)
            void getMessages(
                    @Query("access_token") String token,
                    @Query("page") Integer page,
                    @Query("per_page") Integer perPage,
                    MessagesReceivedListener listener);

            @POST(ENDPOINT + "/{id}/dismiss")
            void dismissMessage(
                    @Query("access_token") String token,
                    @Path("id") int messageId,
                    @Body String empty,
                    Callback<StellarSuccessResponse> callback);

            @POST(ENDPOINT + "/{id}/track")
            void trackMessage(
                    @Query("access_token") String token,
                    @Query("action") String actionName,
                    @Path("id") int messageId,
                    @Body String empty,
                    Callback<StellarSuccessResponse> callback);
        }
    }

}
