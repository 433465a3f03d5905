/*
 * Summary module of the SDK: the current member's summary, whose permissions tell which member
 * features ("members", "connections") the member may read or write. refreshSummary checks that the
 * SDK is initialized, clears the cached summary and fetches it with the current access token.
 */
package com.prinevel.summary.core;

import com.google.gson.annotations.Expose;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * -----------------------------------------------------
 * | Endpoints          | URL
 * -----------------------------------------------------
 * | SUMMARY            | /api/summary
 */
public class StellarSummary {

    public static final String ENDPOINT = "/api/summary";

    private static Controller mSummaryController;

    public static void refreshSummary(SummaryReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mSummaryController = new Controller();
        mSummaryController.removeResponsesFromCache(ENDPOINT);
        mSummaryController.getSummary(StellarSdk.getAccessToken(), listener);
    }

    public static class Controller extends StellarModule.Controller {

        private StellarSummaryInterface mStellarSummaryInterface = mRestAdapter.create(StellarSummaryInterface.class);

        private interface StellarSummaryInterface {
            @GET(ENDPOINT)
            void getSummary(@Query("access_token") String accessToken,
                            SummaryReceivedListener listener);
        }

        public void getSummary(String accessToken, SummaryReceivedListener listener) {
            mStellarSummaryInterface.getSummary(accessToken, listener);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////

    public static abstract class SummaryReceivedListener extends StellarModule.Listener<Model<Model.Summary>, Model.Summary> {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data models
    ///////////////////////////////////////////////////////////////////////////

    public static final class Model<D extends StellarData> extends StellarModel<D> {

        public static class Summary extends StellarData {
            @Expose
            private Member member;

            @Expose
            private Permissions permissions;

            public Member getMember() {
                return member;
            }

            public Permissions getPermissions() {
                return permissions;
            }
        }

        /**
         * The current member as the summary reports it.
         */
        public static class Member extends StellarData {
        }

        /**
         * Access level per feature: "read", "write", "admin", or null when not granted.
         */
        public static class Permissions {
            @Expose
            private String members;

            @Expose
            private String connections;

            public String getMembers() {
                return members;
            }

            public String getConnections() {
                return connections;
            }
        }
    }
}
