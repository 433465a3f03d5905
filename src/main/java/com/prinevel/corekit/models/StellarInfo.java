/*
 * Fetches the info document from /api/info: beta and font-size flags plus a list of key/value
 * entries under web_sso_headers. Callers use the static getInfo overloads, authenticating either
 * with a user access token or with client credentials. The result reaches an InfoReceivedListener
 * asynchronously.
 */
package com.prinevel.corekit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

public class StellarInfo extends StellarModule {

    public static final String ENDPOINT = "/api/info";

    public static final class Model<D> extends StellarModel<D> {
        /**
         * One key/value entry from web_sso_headers; loginOnly reflects the login_only flag and is
         * false when that key is absent.
         */
        public static class Header {
            @Expose
            @SerializedName("login_only")
            private boolean loginOnly;

            @Expose
            private String key;

            @Expose
            private String value;

            public boolean isLoginOnly() {
                return loginOnly;
            }

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        public static class Info {
            @Expose
            @SerializedName("beta")
            private boolean beta;

            /**
             * Unlike the other keys, this one is camelCase in the JSON, so the SerializedName must
             * match dynamicFontSize exactly.
             */
            @Expose
            @SerializedName("dynamicFontSize")
            private boolean isDynamicFontSize;

            @Expose
            @SerializedName("web_sso_headers")
            private List<Header> webSsoHeaders;

            public boolean isDynamicFontSize() {
                return isDynamicFontSize;
            }

            public boolean isBeta() {
                return beta;
            }

            /**
             * Null, not empty, when the response has no web_sso_headers array.
             */
            public List<Header> getWebSsoHeaders() {
                return webSsoHeaders;
            }
        }
    }

    public abstract static class InfoReceivedListener extends
            Listener<Model<Model.Info>, Model.Info> {
    }

    /**
     * Shared static slot that every getInfo call replaces, so it only ever holds the most recent
     * controller.
     */
    private static Controller mInfoController;

    public static class Controller extends StellarModule.Controller {

        private StellarInfoInterface
                mStellarInfoInterface = mRestAdapter.create(StellarInfoInterface.class);

        public void getInfo(String accessToken, String clientId,
                String clientSecret, InfoReceivedListener listener) {
            mStellarInfoInterface.getInfo(accessToken, clientId, clientSecret, listener);
        }

        private interface StellarInfoInterface {

            @GET(ENDPOINT)
            void getInfo(@Query("access_token") String accessToken,
                         @Query("client_id") String clientId,
                         @Query("client_secret") String clientSecret,
                         InfoReceivedListener listener);
        }
    }

    /**
     * Each call builds a new Controller and asks it to remove cached responses for ENDPOINT before
     * requesting. The client credentials are passed as null, which Retrofit leaves out of the
     * query.
     */
    public static void getInfo(String accessToken, InfoReceivedListener listener) {
        mInfoController = new Controller();
        mInfoController.removeResponsesFromCache(ENDPOINT);
        mInfoController.getInfo(accessToken, null, null, listener);
    }

    /**
     * Same flow, sending client_id and client_secret instead; access_token is null and left out of
     * the query.
     */
    public static void getInfo(String clientId, String clientSecret,
             InfoReceivedListener listener) {
        mInfoController = new Controller();
        mInfoController.removeResponsesFromCache(ENDPOINT);
        mInfoController.getInfo(null, clientId, clientSecret, listener);
    }
}
