/*
 * Reports notification engagement and app activity to the server through the main shared rest
 * adapter. trackMessage POSTs to the notifications track path with the token and action as query
 * parameters, while trackUsage PUTs to the profile active path and ignores the outcome. Both pass
 * the same constant string as the request body, and the Controller requires initialize before
 * construction.
 */
package com.prinevel.corekit.models;

import com.prinevel.corekit.models.responses.StellarSuccessResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * StellarTracking - a class for tracking engagement on notification messages in Stellar servers.
 */
public class StellarTracking extends StellarModule {

    /******************
     *  Controller
     ******************/

    public static class Controller extends StellarModule.Controller {
        private StellarTrackingInterface mStellarTrackingInterface;

        public Controller() {
            // Throws NullPointerException if StellarModule.Controller.initialize has not yet
            // created mRestAdapter.
            mStellarTrackingInterface = mRestAdapter.create(StellarTrackingInterface.class);
        }

        /**
         * The public signature takes messageId before action, but the interface takes action
         * first; for messageId 42 and action "open" it posts to /api/notifications/42/track with
         * access_token and action as query parameters.
         */
        public void trackMessage(String accessToken, int messageId, String action, Callback<StellarSuccessResponse> callback) {
            mStellarTrackingInterface.trackMessage(accessToken, action, messageId, "", callback);
        }

        /**
         * Fire-and-forget: the anonymous callback's empty success and failure methods drop both
         * outcomes.
         */
        public void trackUsage(String accessToken) {
            mStellarTrackingInterface.trackUsage(accessToken, "",
                    new Callback<StellarSuccessResponse>() {

                        @Override
                        public void success(StellarSuccessResponse success, Response response) {
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    }
            );
        }

        /******************
         *  Interface
         ******************/
        private interface StellarTrackingInterface {
            @POST(MESSAGES_ENDPOINT + "/{id}/track")
            void trackMessage(
                    @Query("access_token") String accessToken,
                    @Query("action") String action,
                    @Path("id") int id,
                    @Body String emptyObject,
                    Callback<StellarSuccessResponse> callback);

            /**
             * Sends to /api/profile/active.
             */
            @PUT(PROFILE_ENDPOINT + "/active")
            void trackUsage(
                    @Query("access_token") String accessToken,
                    @Body String emptyObject,
                    Callback<StellarSuccessResponse> callback);
        }
    }

    /******************
     *  Endpoints
     ******************/
    public static final String PROFILE_ENDPOINT = "/api/profile";
    public static final String MESSAGES_ENDPOINT = "/api/notifications";
}
