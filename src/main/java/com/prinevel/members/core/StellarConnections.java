package com.prinevel.members.core;

import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.members.R;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Manager class for connections between members
 */
public class StellarConnections {

    /**
     * Private interface for the connections network requests
     */
    private interface StellarConnectionsInterface {

        /**
         * Gets a member's connections, paginated
         *
         * @param accessToken User access token
         * @param page Page of members to request
         * @param perPage The number of items to return per page
         * @param sort Sorting method
         * @param status Status to filter by
         * @param callback Callback
         */
        @GET(ENDPOINT)
        void getConnections(@Query("access_token") String accessToken,
                            @Query("page") Integer page,
                            @Query("per_page") Integer perPage,
                            @Query("sort") String sort,
                            @Query("status") String status,
                            StellarMembers.MembersReceivedListener callback);

        /**
         * Sends a connection request to a member
         *
         * @param accessToken User access token
         * @param connectId Member ID to connect with
         * @param message Message to send
         * @param callback Callback
         */
        @FormUrlEncoded
        @POST(CONNECTION_REQUEST)
        void requestMemberConnection(@Query("access_token") String accessToken,
                                     @Path("member_id") String connectId,
                                     @Field("message") String message,
                                     ConnectionRequestListener callback);

        /**
         * Accepts a member connection request from a given member
         *
         * @param accessToken User access token
         * @param connectId Member id to accept connection with
         * @param bodyOnly Placeholder field, as a form-urlencoded request needs at least one
         *                 field for the library.
         * @param callback Callback
         */
        @FormUrlEncoded
        @PUT(CONNECTION_REQUEST)
        void acceptMemberConnection(@Query("access_token") String accessToken,
                                    @Path("member_id") String connectId,
                                    @Field("body") String bodyOnly,
                                    ConnectionRequestListener callback);

        /**
         * Removes a member connection
         *
         * @param accessToken User access token
         * @param connectId Member ID to remove connection with
         * @param callback Callback
         */
        @DELETE(CONNECTION_REQUEST)
        void removeMemberConnection(@Query("access_token") String accessToken,
                                    @Path("member_id") String connectId,
                                    ConnectionRequestListener callback);
    }

    /** Endpoint for Stellar API */
    public static final String ENDPOINT = "/api/connections";
    /** Additional route for making requests*/
    public static final String CONNECTION_REQUEST = "/api/connections/{member_id}";
    /** Controller for API calls */
    private static Controller mConnectionsController;

    /**
     * Every public call makes a fresh Controller and keeps it in a shared static field, so the
     * field holds only the most recent one.
     */
    public static void getConnections(int page, String sort, StellarMembers.MembersReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mConnectionsController = new Controller();
        mConnectionsController.getConnections(StellarSdk.getAccessToken(), page, sort, listener);
    }

    /**
     * Clears cached responses for the connections list before fetching, so the page comes from the
     * server rather than the cache.
     */
    public static void refreshConnections(int page, String sort, StellarMembers.MembersReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mConnectionsController = new Controller();
        mConnectionsController.removeResponsesFromCache(ENDPOINT);
        mConnectionsController.getConnections(StellarSdk.getAccessToken(), page, sort, listener);
    }

    /**
     * A null status means no status filter, the same as the overload without it.
     */
    public static void getConnections(int page, String sort, String status,
                                      StellarMembers.MembersReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mConnectionsController = new Controller();
        mConnectionsController.getConnections(StellarSdk.getAccessToken(), page, sort, status, listener);
    }

    public static void refreshConnections(int page, String sort, String status,
                                          StellarMembers.MembersReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mConnectionsController = new Controller();
        mConnectionsController.removeResponsesFromCache(ENDPOINT);
        mConnectionsController.getConnections(StellarSdk.getAccessToken(), page, sort, status, listener);
    }

    public static void requestMemberConnection(String connectId, String message,
                                               ConnectionRequestListener listener) {
        SdkPreconditions.checkInitialized();
        mConnectionsController = new Controller();
        // The cache key cleared here is a members route, not CONNECTION_REQUEST or ENDPOINT, so
        // the cached connections list stays until refreshConnections is called.
        mConnectionsController.removeResponsesFromCache("/api/members/{member_id}/connect");
        mConnectionsController.requestMemberConnection(StellarSdk.getAccessToken(), connectId, message,
                listener);
    }

    public static void acceptMemberConnection(String connectId, ConnectionRequestListener listener) {
        SdkPreconditions.checkInitialized();
        mConnectionsController = new Controller();
        mConnectionsController.removeResponsesFromCache("/api/members/{member_id}/connect");
        mConnectionsController.acceptMemberConnection(StellarSdk.getAccessToken(), connectId, listener);
    }

    public static void removeMemberConnection(String connectId, ConnectionRequestListener listener) {
        SdkPreconditions.checkInitialized();
        mConnectionsController = new Controller();
        mConnectionsController.removeResponsesFromCache("/api/members/{member_id}/connect");
        mConnectionsController.removeMemberConnection(StellarSdk.getAccessToken(), connectId, listener);
    }

    /**
     * Wraps the REST interface and fills in the per-page size from the max_per_page_connections
     * resource.
     */
    public static class Controller extends StellarModule.Controller {

        private StellarConnectionsInterface mStellarConnectionsInterface = mRestAdapter
                .create(StellarConnectionsInterface.class);

        public void getConnections(String accessToken, int page, String sort,
                                   StellarMembers.MembersReceivedListener listener) {
            // A null status leaves the status query parameter out of the request.
            mStellarConnectionsInterface.getConnections(accessToken, page,
                    getMaxItemsPerPage(R.integer.max_per_page_connections), sort,
                    null, listener);
        }

        public void getConnections(String accessToken, int page, String sort, String status,
                                   StellarMembers.MembersReceivedListener listener) {
            mStellarConnectionsInterface.getConnections(accessToken, page,
                    getMaxItemsPerPage(R.integer.max_per_page_connections), sort,
                    status, listener);
        }

        public void requestMemberConnection(String accessToken, String connectId, String message,
                                            ConnectionRequestListener listener) {
            mStellarConnectionsInterface.requestMemberConnection(accessToken, connectId, message,
                    listener);
        }

        public void acceptMemberConnection(String accessToken, String connectId,
                                           ConnectionRequestListener listener) {
            // An empty body field is sent only because a form-urlencoded request needs at least
            // one field.
            mStellarConnectionsInterface.acceptMemberConnection(accessToken, connectId, "",
                    listener);
        }

        public void removeMemberConnection(String accessToken, String connectId,
                                           ConnectionRequestListener listener) {
            mStellarConnectionsInterface.removeMemberConnection(accessToken, connectId, listener);
        }
    }


    /**
     * Callback for connection changes. The server answer is a plain success response with no
     * member data.
     */
    public static abstract class ConnectionRequestListener
            implements Callback<StellarSuccessResponse> {
    }

}
