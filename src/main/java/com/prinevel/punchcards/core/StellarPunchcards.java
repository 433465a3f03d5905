/*
 * Punchcards module of the SDK: the member's punchcard instances (a page of them, or one by the
 * punchcard's id or internal name), the punchcard itself (its type: required punches and the
 * punches it offers) for members who have no instance yet, and punching a punchcard with a scanned
 * code. Each static entry point checks that the SDK is initialized, builds a fresh Controller and
 * forwards the current access token; the refresh variants first clear the cached responses.
 */
package com.prinevel.punchcards.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.data.StellarPaginatedListData;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.punchcards.Resources2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * -----------------------------------------------------
 * | Endpoints          | URL
 * -----------------------------------------------------
 * | PUNCHCARDS         | /api/punchcards
 * | PUNCHCARD          | /api/punchcards/{punchcard_id}
 * | PUNCHCARD INSTANCE | /api/punchcards/{punchcard_id}/instance
 * | PUNCH              | /api/punchcards/{internal_name}/punch
 */
public class StellarPunchcards {

    /**
     * Base of every route in StellarPunchcardsInterface and the prefix of each cache key cleared
     * below. For example, refreshPunchcard("latte", l) clears "/api/punchcards/latte".
     */
    public static final String ENDPOINT = "/api/punchcards";

    /**
     * Replaced by a new Controller on every call. Each entry point uses only the instance it has
     * just created, so no call depends on what an earlier call left here.
     */
    private static Controller mPunchcardsController;

    /**
     * Gets a page of the member's punchcard instances.
     *
     * @param showAll           also list the punchcards the member has no instance of yet
     * @param filterRespondable list only the punchcards that can still be punched
     */
    public static void getPunchcardInstanceList(int page, boolean showAll, String sortBy, String sortDir,
                                                boolean filterRespondable, PunchcardInstanceListReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mPunchcardsController = new Controller();
        // The access token is read on each call rather than stored, so a new token applies from
        // the next request.
        mPunchcardsController.getPunchcardInstanceList(StellarSdk.getAccessToken(), page, showAll, sortBy, sortDir,
                filterRespondable, listener);
    }

    public static void refreshPunchcardInstanceList(int page, boolean showAll, String sortBy, String sortDir,
                                                    boolean filterRespondable, PunchcardInstanceListReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mPunchcardsController = new Controller();
        // Only the list route is passed as the cache key; the page, sort and filter arguments are
        // not part of it.
        mPunchcardsController.removeResponsesFromCache(ENDPOINT);
        mPunchcardsController.getPunchcardInstanceList(StellarSdk.getAccessToken(), page, showAll, sortBy, sortDir,
                filterRespondable, listener);
    }

    /**
     * The id overload fills the same single path segment as the internal-name overload;
     * getPunchcard(12, l) requests "/api/punchcards/12".
     */
    public static void getPunchcard(int punchcardId, PunchcardReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mPunchcardsController = new Controller();
        mPunchcardsController.getPunchcard(StellarSdk.getAccessToken(), punchcardId, listener);
    }

    public static void getPunchcard(String internalName, PunchcardReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mPunchcardsController = new Controller();
        mPunchcardsController.getPunchcard(StellarSdk.getAccessToken(), internalName, listener);
    }

    public static void refreshPunchcard(String internalName, PunchcardReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mPunchcardsController = new Controller();
        // The key is built like the request URL, as ENDPOINT plus "/" plus the name. Only the name
        // form has a refresh variant, so a response cached under "/api/punchcards/12" is not
        // cleared here.
        mPunchcardsController.removeResponsesFromCache(ENDPOINT + "/" + internalName);
        mPunchcardsController.getPunchcard(StellarSdk.getAccessToken(), internalName, listener);
    }

    /**
     * Gets the member's instance of the punchcard; the server answers with an error when the
     * member has none yet.
     */
    public static void getPunchcardInstance(int punchcardId, PunchcardInstanceReceivedListener listener) {
        // Unlike the name form, this takes no sort arguments, and neither does the Controller
        // overload it calls.
        SdkPreconditions.checkInitialized();
        mPunchcardsController = new Controller();
        mPunchcardsController.getPunchcardInstance(StellarSdk.getAccessToken(), punchcardId, listener);
    }

    public static void getPunchcardInstance(String internalName, PunchcardInstanceReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mPunchcardsController = new Controller();
        // The null sort values leave sort_by and sort_dir out of the query, since Retrofit skips
        // null @Query arguments.
        mPunchcardsController.getPunchcardInstance(StellarSdk.getAccessToken(), internalName, null, null, listener);
    }

    /**
     * The sort applies to the instance's punch details, e.g. "updated_at" and "desc".
     */
    public static void refreshPunchcardInstance(String internalName, String sortBy, String sortDir,
                                                PunchcardInstanceReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mPunchcardsController = new Controller();
        // The "/instance" suffix matches the instance route, so the punchcard route cached under
        // ENDPOINT + "/" + name stays in the cache.
        mPunchcardsController.removeResponsesFromCache(ENDPOINT + "/" + internalName + "/instance");
        mPunchcardsController.getPunchcardInstance(StellarSdk.getAccessToken(), internalName, sortBy, sortDir, listener);
    }

    /**
     * Punches the punchcard with a scanned code; the listener receives the updated instance.
     */
    public static void punch(String internalName, String code, PunchcardInstanceReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mPunchcardsController = new Controller();
        // The list route is cleared before the punch is sent. The updated instance itself comes
        // back in the punch response.
        mPunchcardsController.removeResponsesFromCache(ENDPOINT);
        mPunchcardsController.punch(StellarSdk.getAccessToken(), internalName, code, listener);
    }

    /**
     * Gets mRestAdapter, removeResponsesFromCache and getMaxItemsPerPage from
     * StellarModule.Controller. It adds only thin wrappers that pass their arguments straight to
     * the Retrofit interface.
     */
    public static class Controller extends StellarModule.Controller {

        /**
         * A field initializer runs after the base constructor returns, so mRestAdapter must
         * already be set by then. Retrofit builds a new implementation of the interface for each
         * Controller.
         */
        private StellarPunchcardsInterface mStellarPunchcardsInterface = mRestAdapter.create(StellarPunchcardsInterface.class);

        /**
         * Every method returns void and takes its listener last. That makes Retrofit run the
         * request asynchronously and hand the parsed response, or the error, to that listener.
         */
        private interface StellarPunchcardsInterface {
            /**
             * Boxed parameter types let a caller pass null to drop that query parameter; the
             * Controller relies on this for respondable.
             */
            @GET(ENDPOINT)
            void getPunchcardInstanceList(@Query("access_token") String accessToken,
                                          @Query("page") Integer page,
                                          @Query("per_page") Integer perPage,
                                          @Query("show_all") Boolean showAll,
                                          @Query("sort_by") String sortBy,
                                          @Query("sort_dir") String sortDir,
                                          @Query("respondable") Boolean respondable,
                                          PunchcardInstanceListReceivedListener listener);

            /**
             * Both getPunchcard routes share one URL shape, and the argument type alone decides
             * which is used. Retrofit URL-encodes the path value.
             */
            @GET(ENDPOINT + "/{punchcard_id}")
            void getPunchcard(@Query("access_token") String accessToken,
                              @Path("punchcard_id") int punchcardId,
                              PunchcardReceivedListener listener);

            @GET(ENDPOINT + "/{internal_name}")
            void getPunchcard(@Query("access_token") String accessToken,
                              @Path("internal_name") String internalName,
                              PunchcardReceivedListener listener);

            @GET(ENDPOINT + "/{punchcard_id}/instance")
            void getPunchcardInstance(@Query("access_token") String accessToken,
                                      @Path("punchcard_id") int punchcardId,
                                      PunchcardInstanceReceivedListener listener);

            /**
             * Unlike the id form, this route also accepts the sort for the instance's punch
             * details.
             */
            @GET(ENDPOINT + "/{internal_name}/instance")
            void getPunchcardInstance(@Query("access_token") String accessToken,
                                      @Path("internal_name") String internalName,
                                      @Query("sort_by") String sortBy,
                                      @Query("sort_dir") String sortDir,
                                      PunchcardInstanceReceivedListener listener);

            /**
             * Form encoding sends code in the request body as code=<value>, while the access token
             * stays in the query string.
             */
            @FormUrlEncoded
            @POST(ENDPOINT + "/{internal_name}/punch")
            void punch(@Query("access_token") String accessToken,
                       @Path("internal_name") String internalName,
                       @Field("code") String code,
                       PunchcardInstanceReceivedListener listener);
        }

        /**
         * The page size comes from the max_per_page_punch_card resource. Without the respondable
         * filter the query is left out, so every punchcard is listed.
         */
        public void getPunchcardInstanceList(String accessToken, int page, boolean showAll, String sortBy, String sortDir,
                                             boolean filterRespondable, PunchcardInstanceListReceivedListener listener) {
            // The page number and showAll are always sent, with showAll as true or false.
            // Respondable appears only as respondable=true.
            mStellarPunchcardsInterface.getPunchcardInstanceList(accessToken, page,
                    getMaxItemsPerPage(Resources2.Dimens.max_per_page_punch_card), showAll, sortBy, sortDir,
                    filterRespondable ? Boolean.TRUE : null, listener);
        }

        public void getPunchcard(String accessToken, int punchcardId, PunchcardReceivedListener listener) {
            mStellarPunchcardsInterface.getPunchcard(accessToken, punchcardId, listener);
        }

        public void getPunchcard(String accessToken, String internalName, PunchcardReceivedListener listener) {
            mStellarPunchcardsInterface.getPunchcard(accessToken, internalName, listener);
        }

        public void getPunchcardInstance(String accessToken, int punchcardId, PunchcardInstanceReceivedListener listener) {
            mStellarPunchcardsInterface.getPunchcardInstance(accessToken, punchcardId, listener);
        }

        /**
         * sortBy and sortDir may be null; they are passed through unchanged.
         */
        public void getPunchcardInstance(String accessToken, String internalName, String sortBy, String sortDir,
                                         PunchcardInstanceReceivedListener listener) {
            mStellarPunchcardsInterface.getPunchcardInstance(accessToken, internalName, sortBy, sortDir, listener);
        }

        public void punch(String accessToken, String internalName, String code, PunchcardInstanceReceivedListener listener) {
            mStellarPunchcardsInterface.punch(accessToken, internalName, code, listener);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////

    public static abstract class PunchcardInstanceListReceivedListener
            extends StellarModule.Listener<Model<Model.PunchcardInstanceList>, Model.PunchcardInstanceList> {
    }

    /**
     * The first type argument is the Model wrapper of the response, and the second is the data it
     * carries, here one PunchcardInstance.
     */
    public static abstract class PunchcardInstanceReceivedListener
            extends StellarModule.Listener<Model<Model.PunchcardInstance>, Model.PunchcardInstance> {
    }

    /**
     * Used by both getPunchcard overloads.
     */
    public static abstract class PunchcardReceivedListener
            extends StellarModule.Listener<Model<Model.Punchcard>, Model.Punchcard> {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data models
    ///////////////////////////////////////////////////////////////////////////

    public final class Model<D extends StellarData> extends StellarModel<D> {

        /**
         * Paging fields come from StellarPaginatedListData; only the page's instances are declared
         * here.
         */
        public class PunchcardInstanceList extends StellarPaginatedListData {
            @Expose
            private List<PunchcardInstance> punchcards = new ArrayList<>();

            public List<PunchcardInstance> getPunchcards() {
                // Returns the list object itself, so changes made by the caller change this model.
                return punchcards;
            }
        }

        /**
         * The member's progress on one punchcard: punches is the number earned, punch_detail the
         * punches earned so far.
         */
        public class PunchcardInstance extends StellarData {
            @Expose
            private String name;

            @Expose
            private String heading;

            /**
             * A count of punches, left at 0 when the response omits it. It is read against
             * requiredPunches, for example 3 of 10 earned.
             */
            @Expose
            private int punches;

            @Expose
            @SerializedName("required_punches")
            private int requiredPunches;

            /**
             * Has no initializer, so it stays null when the response omits it.
             */
            @Expose
            @SerializedName("punch_detail")
            private List<Punch> punchDetail;

            /**
             * The nested punchcard object under "punchcard_type", parsed as PunchcardType so that
             * an instance carries the punches its card offers.
             */
            @Expose
            @SerializedName("punchcard_type")
            private PunchcardType punchcardType;

            public String getName() {
                return name;
            }

            public String getHeading() {
                return heading;
            }

            public int getPunches() {
                return punches;
            }

            /**
             * 0 when absent, which a caller dividing punches by it must allow for.
             */
            public int getRequiredPunches() {
                return requiredPunches;
            }

            public List<Punch> getPunchDetail() {
                return punchDetail;
            }

            public PunchcardType getPunchcardType() {
                return punchcardType;
            }
        }

        /**
         * The punchcard itself: how many punches complete it and every punch it offers.
         */
        public class Punchcard extends StellarData {
            /**
             * Same JSON name as in PunchcardInstance; the subclass PunchcardType inherits this
             * mapping.
             */
            @Expose
            @SerializedName("required_punches")
            private int requiredPunches;

            /**
             * Each offered Punch. Punch.equals compares ids, so an earned punch can be looked up
             * here with contains or indexOf.
             */
            @Expose
            private List<Punch> punches;

            /**
             * Stays null when the response omits it.
             */
            @Expose
            @SerializedName("expiration_date")
            private Date expirationDate;

            public int getRequiredPunches() {
                return requiredPunches;
            }

            public List<Punch> getPunches() {
                return punches;
            }

            public Date getExpirationDate() {
                return expirationDate;
            }
        }

        /**
         * The punchcard as embedded in an instance.
         */
        public class PunchcardType extends Punchcard {
        }

        /**
         * Two punches are the same punch when their ids match, so an earned punch matches the
         * punchcard's punch it was earned for.
         */
        public class Punch extends StellarData {
            @Expose
            @SerializedName("image_url")
            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            @Override
            public boolean equals(Object o) {
                // The instanceof check makes null and other types unequal. For example, an earned
                // punch with id 7 equals the offered punch with id 7, whatever their image URLs.
                return o instanceof Model.Punch && ((Model.Punch) o).getId() == getId();
            }

            @Override
            public int hashCode() {
                // Returning the id keeps hashCode consistent with equals, so equal punches land in
                // the same bucket of a HashSet or HashMap.
                return getId();
            }
        }
    }
}
