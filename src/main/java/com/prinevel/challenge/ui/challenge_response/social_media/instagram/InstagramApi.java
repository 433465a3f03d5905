/*
 * Builds Retrofit services for Instagram's oEmbed, media and user endpoints from one RestAdapter.
 * Its wrapper methods add the instance's access token to every call except oEmbed. The constructor
 * reads the base URL from a string resource and loads the stored token from preferences, and
 * setAccessToken replaces that token for later calls. A default Gson converter fills the nested
 * model classes, and most payloads arrive inside DataEnvelope, whose data field holds the result.
 * Every call is asynchronous and reports through a Retrofit Callback.
 */
package com.prinevel.challenge.ui.challenge_response.social_media.instagram;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.corekit.util.Preferences;
import com.prinevel.corekit.support.HttpClient;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Simple Instagram API wrapper
 *
 */
public class InstagramApi {
    /**
     * These proxies are public, so callers can use them directly, but MediaService and UserService
     * calls then need the token passed by hand.
     */
    public OEmbedService oEmbedService;
    public MediaService mediaService;
    public UserService userService;

    /**
     * Sent as the access_token query parameter by getMedia, searchUsers and getRelationship, and
     * read at call time, so a setAccessToken beforehand takes effect on the next call.
     */
    private String accessToken;

    public InstagramApi(Context context) {
        // All three services share this adapter, and with it the base URL, the converter and the
        // OkHttp client from HttpClient.getClient(). Logging is NONE, so request URLs that carry
        // the token are not printed.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(context.getString(ChallengeResources.StringRes.instagram_api_url))
                .setConverter(new GsonConverter(new Gson()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(HttpClient.getClient()))
                .build();
        oEmbedService = restAdapter.create(OEmbedService.class);
        mediaService = restAdapter.create(MediaService.class);
        userService = restAdapter.create(UserService.class);
        // retrieve token from persistence
        Preferences prefs = new Preferences(context);
        // Read once, with an empty-string default. A token written to preferences later is not
        // seen here unless setAccessToken is called.
        accessToken = prefs.getString("instagram_token", "");
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Resolves a post URL to an OEmbedResponse without a token, and its mediaId can then be passed
     * to getMedia.
     */
    public void getOEmbed(String url, Callback<OEmbedResponse> callback) {
        oEmbedService.getOEmbed(url, callback);
    }

    public void getMedia(String mediaId, Callback<DataEnvelope<MediaLikeStatus>> callback) {
        mediaService.getMedia(mediaId, accessToken, callback);
    }

    public void searchUsers(String searchTerm, Callback<DataEnvelope<List<UserSummary>>> callback) {
        userService.searchUsers(searchTerm, accessToken, callback);
    }

    /**
     * Callers read the outgoing status from the result. The incoming status is parsed but has no
     * getter.
     */
    public void getRelationship(String userId, Callback<DataEnvelope<RelationshipStatus>> callback) {
        userService.getRelationship(userId, accessToken, callback);
    }

    /**
     * An embed service, for retrieving a media ID
     *
     */
    public interface OEmbedService {
        /**
         * The url argument is sent as a query parameter, which Retrofit encodes, on a path
         * relative to the configured endpoint.
         */
        @GET("/oembed")
        void getOEmbed(@Query("url") String url, Callback<OEmbedResponse> callback);
    }

    /**
     * A service for authenticating with the Instagram API
     *
     */
    public interface OAuthService {
        @FormUrlEncoded
        @POST("/oauth/access_token")
        void requestAccessToken(@Field("client_id") String clientId,
                                @Field("client_secret") String clientSecret,
                                @Field("grant_type") String grantType,
                                @Field("redirect_uri") String redirectUri,
                                @Field("code") String code,
                                Callback<AccessTokenResponse> callback);
    }

    /**
     * A basic service for retrieving Media details.
     */
    public interface MediaService {
        /**
         * mediaId is substituted into the {media_id} path segment.
         */
        @GET("/v1/media/{media_id}")
        void getMedia(@Path("media_id") String mediaId,
                      @Query("access_token") String accessToken,
                      Callback<DataEnvelope<MediaLikeStatus>> callback);
    }


    /**
     * A basic service for requesting user-related details.
     */
    public interface UserService {
        @GET("/v1/users/search")
        void searchUsers(@Query("q") String searchTerm,
                         @Query("access_token") String accessToken,
                         Callback<DataEnvelope<List<UserSummary>>> callback);

        @GET("/v1/users/{user_id}/relationship")
        void getRelationship(@Path("user_id") String userId,
                             @Query("access_token") String accesToken,
                             Callback<DataEnvelope<RelationshipStatus>> callback);
    }

    /**
     * The root envelope that wraps Instagram API responses for REST calls
     *
     * @param <T> The object type being returned in the Instagram base envelope
     */
    public class DataEnvelope<T> {
        /**
         * T comes from the Callback's type argument. For example, DataEnvelope<List<UserSummary>>
         * makes data a list of users.
         */
        @Expose
        private T data;

        public T getData() {
            return data;
        }
    }

    public class AccessTokenResponse {
        @Expose
        @SerializedName("access_token")
        private String accessToken;
    }

    public class OEmbedResponse {
        @Expose
        @SerializedName("provider_url")
        private String providerUrl;

        /**
         * A missing key leaves these int fields at 0.
         */
        @Expose
        @SerializedName("thumbnail_width")
        private int thumbnailWidth;

        @Expose
        @SerializedName("provider_name")
        private String providerName;

        @Expose
        @SerializedName("thumbnail_url")
        private String thumbnailUrl;

        @Expose
        @SerializedName("author_name")
        private String authorName;

        @Expose
        @SerializedName("media_id")
        private String mediaId;

        @Expose
        @SerializedName("thumbnail_height")
        private int thumbnailHeight;

        @Expose
        @SerializedName("author_url")
        private String authorUrl;

        @Expose
        @SerializedName("author_id")
        private String authorId;

        /**
         * The only getter here, so the other oEmbed fields are parsed but not read through this
         * class.
         */
        public String getMediaId() {
            return mediaId;
        }

    }

    public class MediaLikeStatus {
        @Expose
        @SerializedName("user_has_liked")
        private boolean userHasLiked;

        /**
         * Reads false when the key is absent, because of the boolean default.
         */
        public boolean isUserHasLiked() {
            return userHasLiked;
        }
    }

    public class RelationshipStatus {
        @Expose
        @SerializedName("outgoing_status")
        private String outgoingStatus;

        @Expose
        @SerializedName("incoming_status")
        private String incomingStatus;

        public String getOutgoingStatus() {
            return outgoingStatus;
        }
    }

    public class UserSummary {
        @Expose
        private String id;

        @Expose
        private String username;

        @Expose
        @SerializedName("full_name")
        private String fullName;

        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        /**
         * A user id from search results can be passed to getRelationship.
         */
        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

    }

    public class ErrorResponse {
        @Expose
        @SerializedName("error_type")
        private String errorType;

        @Expose
        @SerializedName("error_message")
        private String errorMessage;
    }

    /**
     * Holds three Image values, but Image declares no fields, so their contents are not kept.
     */
    public class Images {
        @Expose
        @SerializedName("thumbnail")
        private Image thumbnail;
        @Expose
        @SerializedName("low_resolution")
        private Image lowResolution;
        @Expose
        @SerializedName("standard_resolution")
        private Image standardResolution;
    }

    public class Image {
    }
}
