package com.prinevel.rewards.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.corekit.Layout;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.data.StellarFavoritesData;
import com.prinevel.corekit.models.data.StellarPaginatedListData;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.rewards.ResourceIds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/*
 * Rewards Module
 *
 * Static entry points for fetching, redeeming and cancelling rewards.
 */
public class StellarRewards {
    /**
     * These type strings are public values for the type filter passed to getRewards.
     */
    public static final String CHALLENGE = "challenge";
    public static final String PRODUCT = "product";
    public static final String CERTIFICATE = "certificate";
    public static final String CONTEST = "contest";

    /* Public constants */

    public static final String ENDPOINT = "/api/rewards";
    public static final String REDEMPTION_ENDPOINT = ENDPOINT + "/responses";
    public static final String ALT_REDEMPTION_ENDPOINT = "/api/redemptions";
    public static final String FAVORITES_ENDPOINT = ENDPOINT + "/favorites";
    public static final String REWARD_CATEGORIES_ENDPOINT =  "/api/reward_categories";

    ///////////////////////////////////////////////////////////////////////////
    // Controller
    ///////////////////////////////////////////////////////////////////////////

    private static Controller mRewardsController;

    public static class Controller extends StellarModule.Controller {
        /**
         * This is a field initializer, so it runs during each Controller construction and uses the
         * mRestAdapter inherited from StellarModule.Controller. Every new Controller creates its
         * own Retrofit proxy.
         */
        private StellarRewardsInterface mStellarRewardsInterface = mRestAdapter.create(StellarRewardsInterface.class);

        /**
         * Interfaces with the SDK to handle the backend communication using Retrofit. Methods of the controller call the
         * Retrofit interface and return the data passed through the listener.
         */
        private interface StellarRewardsInterface {
            /* Get single reward */

            @GET(ENDPOINT + "/{reward_id}")
            void getReward(@Query("access_token") String accessToken,
                           @Path("reward_id") int rewardId,
                           @Query("layout") String layout,
                           RewardReceivedListener listener);

            /**
             * This shares the "/api/rewards/{…}" template with the int overload above. Java picks
             * between them by the static type of the second argument, so a numeric ID held in a
             * String goes through this path as a name.
             */
            @GET(ENDPOINT + "/{internal_name}")
            void getReward(@Query("access_token") String accessToken,
                           @Path("internal_name") String internalName,
                           @Query("layout") String layout,
                           RewardReceivedListener listener);

            /* Get multiple rewards */

            @GET(ENDPOINT)
            void getRewards(@Query("access_token") String accessToken,
                            @Query("page") Integer page,
                            @Query("per_page") Integer perPage,
                            @Query("category") String category,
                            @Query("layout") String layout,
                            @Query("sort_by") String sortBy,
                            @Query("sort_dir") String sortDir,
                            @Query("type") String type,
                            @Query("result_with_response_count") Boolean resultWithResponseCount,
                            @Query("min_response_count") Integer minResponseCount,
                            RewardsReceivedListener listener);

            /* Get the reward categories */

            @GET(REWARD_CATEGORIES_ENDPOINT)
            void getRewardCategories(@Query("access_token") String accessToken,
                                     CategoriesReceivedListener listener);

            /* Get single redemption */

            @GET(REDEMPTION_ENDPOINT + "/{redemption_id}")
            void getResponse(@Query("access_token") String accessToken,
                             @Path("redemption_id") int redemptionId,
                             @Query("layout") String layout,
                             ResponseReceivedListener listener);

            /* Get multiple redemptions */

            @GET(REDEMPTION_ENDPOINT)
            void getResponses(@Query("access_token") String accessToken,
                              @Query("page") Integer page,
                              @Query("per_page") Integer perPage,
                              @Query("layout") String layout,
                              @Query("type") String type,
                              @Query("category") String category,
                              @Query("redemption_status") String status,
                              ResponsesReceivedListener listener);

            /**
             * Nothing in this class calls this method. The query shape matches getRewards, but it
             * omits the sort, category and type filters.
             */
            @GET(FAVORITES_ENDPOINT)
            void getFavoriteRewards(@Query("access_token") String accessToken,
                                    @Query("page") Integer page,
                                    @Query("per_page") Integer perPage,
                                    @Query("layout") String layout,
                                    RewardsReceivedListener listener);

            /* Post to reward */

            @FormUrlEncoded
            @POST(ENDPOINT + "/{reward_id}/respond")
            void postRewardResponse(@Query("access_token") String accessToken,
                                    @Path("reward_id") Integer rewardId,
                                    @Field("address_id") Integer addressId,
                                    @Field("combination_id") Integer combinationId,
                                    @Field("award_id") Integer awardId,
                                    @FieldMap Map<String, String> data,
                                    @Field("payment_nonce") String paymentNonce,
                                    @Field("required_currency") String requiredCurrency,
                                    @Field("required_metric_value") Double requiredMetricValue,
                                    @FieldMap Map<String, String> geoData,
                                    PostRedemptionReceivedListener listener);

            @POST(ENDPOINT + "/{reward_id}/respond")
            void postRewardResponse(@Query("access_token") String accessToken,
                                    @Path("reward_id") int rewardId,
                                    @Query("payment_nonce") String paymentNonce,
                                    @Query("required_currency") String requiredCurrency,
                                    @Query("required_metric_value") Double requiredMetricValue,
                                    @Body String data,
                                    PostRedemptionReceivedListener listener);

            /**
             * Cancelling targets ALT_REDEMPTION_ENDPOINT ("/api/redemptions/{id}"), not
             * REDEMPTION_ENDPOINT, even though redemptions are read from "/api/rewards/responses".
             */
            @FormUrlEncoded
            @PUT(ALT_REDEMPTION_ENDPOINT + "/{redemption_id}")
            void cancelRedemption(@Query("access_token") String accessToken,
                                  @Path("redemption_id") int redemptionId,
                                  @Field("redemption_status") String status,
                                  CancelRedemptionReceivedListener listener);
        }

        /**
         * Controller constructor.
         */
        public Controller() {
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to fetch the information
         * from the backend. Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param page page to request. This is indexed with the first page being page 1.
         * @param sortBy field to sort the information by
         * @param sortDir direction to sort the information
         * @param type type of reward to display
         * @param resultWithResponseCount change to getting rewards that have a response count
         * @param minResponseCount specify a minimum response count
         * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
         */
        public void getRewards(final String accessToken, int page, String sortBy, String sortDir, String type, final boolean resultWithResponseCount, final int minResponseCount, final RewardsReceivedListener listener) {
            // The primitive boolean and int are autoboxed, so both parameters are always sent. For
            // example, minResponseCount 0 is sent as min_response_count=0 rather than omitted.
            mStellarRewardsInterface.getRewards(accessToken, page,
                    getMaxItemsPerPage(ResourceIds.integer.max_per_page_rewards), null,
                    Layout.List.toString(), sortBy, sortDir, type, resultWithResponseCount, minResponseCount, listener);
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to fetch the information
         * from the backend. Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param page page to request. This is indexed with the first page being page 1.
         * @param sortBy field to sort the information by
         * @param sortDir direction to sort the information
         * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
         */
        public void getRewards(final String accessToken, int page, String sortBy, String sortDir, final RewardsReceivedListener listener) {
            // The null type, resultWithResponseCount and minResponseCount are dropped by Retrofit,
            // so the server applies its defaults for those filters.
            mStellarRewardsInterface.getRewards(accessToken, page,
                    getMaxItemsPerPage(ResourceIds.integer.max_per_page_rewards), null,
                    Layout.List.toString(), sortBy, sortDir, null, null, null, listener);
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to fetch the information
         * from the backend. Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param page page to request. This is indexed with the first page being page 1.
         * @param sortBy field to sort the information by
         * @param sortDir direction to sort the information
         * @param type type of reward to display
         * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
         */
        public void getRewards(final String accessToken, int page, String sortBy, String sortDir, String type, final RewardsReceivedListener listener) {
            // This overload is the same as the sort-only one but also sends type. A null type
            // still leaves the query out.
            mStellarRewardsInterface.getRewards(accessToken, page,
                    getMaxItemsPerPage(ResourceIds.integer.max_per_page_rewards), null,
                    Layout.List.toString(), sortBy, sortDir, type, null, null, listener);
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to fetch the information
         * from the backend. Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param page page to request. This is indexed with the first page being page 1.
         * @param layout indicates whether you want just the bare minimum (List) information for the rewards or all information (Default)
         * @param sortBy field to sort the information by
         * @param sortDir direction to sort the information
         * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
         */
        public void getRewards(final String accessToken, int page, Layout layout, String sortBy, String sortDir, final RewardsReceivedListener listener) {
            // The layout argument must not be null; toString() is called on it directly.
            mStellarRewardsInterface.getRewards(accessToken, page,
                    getMaxItemsPerPage(ResourceIds.integer.max_per_page_rewards), null,
                    layout.toString(), sortBy, sortDir, null, null, null, listener);
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to fetch the information
         * from the backend. Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param page page to request. This is indexed with the first page being page 1.
         * @param category name of the category to filter, null if you don't want to filter by category
         * @param sortBy field to sort the information by
         * @param sortDir direction to sort the information
         * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
         */
        public void getRewards(final String accessToken, int page, String sortBy, String sortDir, final RewardsReceivedListener listener, String category) {
            // The category passed as null means no category query, which returns every category.
            mStellarRewardsInterface.getRewards(accessToken, page,
                    getMaxItemsPerPage(ResourceIds.integer.max_per_page_rewards), category,
                    Layout.List.toString(), sortBy, sortDir, null, null, null, listener);
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to fetch the information
         * from the backend. Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param rewardId reward ID to request
         * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual reward.
         */
        public void getReward(final String accessToken, int rewardId, final RewardReceivedListener listener) {
            // A single reward is always requested with the Default layout, while list calls
            // default to the List layout.
            mStellarRewardsInterface.getReward(accessToken, rewardId, Layout.Default.toString(), listener);
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to fetch the information
         * from the backend. Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param internalName internal name identifying the reward to request
         * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual reward.
         */
        public void getReward(final String accessToken, String internalName, final RewardReceivedListener listener) {
            mStellarRewardsInterface.getReward(accessToken, internalName, Layout.Default.toString(), listener);
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to fetch the information
         * from the backend. Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param redemptionId redemption ID to request
         * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual redemption.
         */
        public void getResponse(final String accessToken, int redemptionId, final ResponseReceivedListener listener) {
            // A single redemption uses the Default layout for the full record.
            mStellarRewardsInterface.getResponse(accessToken, redemptionId, Layout.Default.toString(), listener);
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to fetch the information
         * from the backend. Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual reward categories.
         */
        public void getRewardCategores(final String accessToken, final CategoriesReceivedListener listener) {
            // The categories request sends no paging or layout values; only the token is added.
            mStellarRewardsInterface.getRewardCategories(accessToken, listener);
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to fetch the information
         * from the backend. Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param page page to request. This is indexed with the first page being page 1.
         * @param category name of the category to filter, null if you don't want to filter by category
         * @param status status of the redemption to filter, null if you don't want to filter by status
         * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of redemptions.
         */
        public void getResponses(final String accessToken, int page, String category, RedemptionStatus status, ResponsesReceivedListener listener) {
            // A null status becomes a null query value, so Retrofit omits redemption_status and
            // every status is returned.
            String statusString = status != null ? status.toString() : null;
            // The type query is always null here, so this path never filters redemptions by type.
            // The page size comes from a separate resource than the rewards list.
            mStellarRewardsInterface.getResponses(accessToken, page, getMaxItemsPerPage(ResourceIds.integer.max_per_page_rewards_response), Layout.List.toString(), null, category, statusString, listener);
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to fetch the information
         * from the backend. Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param page page to request. This is indexed with the first page being page 1.
         * @param layout indicates whether you want just the bare minimum (List) information for the redemptions or all information (Default)
         * @param category name of the category to filter, null if you don't want to filter by category
         * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of redemptions.
         */
        public void getResponses(final String accessToken, int page, Layout layout, String category, ResponsesReceivedListener listener) {
            // The status filter is always null in this overload; only the layout and category
            // vary.
            mStellarRewardsInterface.getResponses(accessToken, page, getMaxItemsPerPage(ResourceIds.integer.max_per_page_rewards_response), layout.toString(), null, category, null, listener);
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to post a redemption.
         * Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param rewardId reward ID to redeem.
         * @param addressId address ID to identify where the reward should be mailed to.
         * @param awardId award ID, only sent when positive
         * @param developerExtraPayload fields extracted from other attributes that the reward has
         * @param combinationId ID of the desired reward configuration
         */
        public void respondToReward(String accessToken, int rewardId, int addressId, Map<String, String> developerExtraPayload, int combinationId, int awardId, PostRedemptionReceivedListener listener) {
            // A zero or negative award ID means "no award". In that case award_id is passed as
            // null, so Retrofit leaves it out of the form. The caller's extra payload goes into
            // the second @FieldMap slot, which the interface labels geoData.
            if (awardId <= 0) {
                mStellarRewardsInterface.postRewardResponse(accessToken, rewardId, addressId, combinationId, null, null, null, null, null, developerExtraPayload, listener);
            } else {
                // With a positive award ID, developerExtraPayload still goes into the second
                // @FieldMap slot, alongside award_id.
                mStellarRewardsInterface.postRewardResponse(accessToken, rewardId, addressId, combinationId, awardId, null, null, null, null, developerExtraPayload, listener);
            }
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to post a redemption.
         * Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param rewardId reward ID to redeem.
         * @param allExtraPayload fields that the developer gives values to.
         * @param extraPayload fields extracted from other attributes that the reward has
         * @param combinationId ID of the desired reward configuration, only sent when positive
         * @param awardId award ID, only sent when positive
         */
        public void respondToReward(String accessToken, int rewardId, Map<String, String> allExtraPayload, Map<String, String> extraPayload, int combinationId, int awardId, PostRedemptionReceivedListener listener) {
            // Both branches send the two maps in the same positions. Only award_id changes: null
            // when awardId is zero or negative, the value otherwise. combination_id is left out
            // the same way, for a reward without configurations.
            if (awardId <= 0) {
                mStellarRewardsInterface.postRewardResponse(accessToken, rewardId, null, combinationId > 0 ? combinationId : null, null, allExtraPayload, null, null, null, extraPayload, listener);
            } else {
                mStellarRewardsInterface.postRewardResponse(accessToken, rewardId, null, combinationId > 0 ? combinationId : null, awardId, allExtraPayload, null, null, null, extraPayload, listener);
            }
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to post a redemption.
         * Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param rewardId reward ID to redeem.
         * @param addressId address ID to identify where the reward should be mailed to.
         * @param awardId award ID, only sent when positive
         * @param listener listener that defines the callback when the backend request for the data is done.
         */
        public void respondToReward(String accessToken, int rewardId, int addressId, int awardId, PostRedemptionReceivedListener listener) {
            // No maps are sent by this overload. Only reward_id, address_id and, for a positive
            // ID, award_id reach the server.
            if (awardId <= 0) {
                mStellarRewardsInterface.postRewardResponse(accessToken, rewardId, addressId, null, null, null, null, null, null, null, listener);
            } else {
                mStellarRewardsInterface.postRewardResponse(accessToken, rewardId, addressId, null, awardId, null, null, null, null, null, listener);
            }
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to post a redemption.
         * Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param rewardId reward ID to redeem.
         * @param extraPayload fields that the developer gives values to.
         * @param awardId award ID, only sent when positive
         * @param listener listener that defines the callback when the backend request for the data is done.
         */
        public void respondToReward(String accessToken, int rewardId, Map<String, String> extraPayload, int awardId, PostRedemptionReceivedListener listener) {
            // The caller's map goes into the first @FieldMap slot here, not the second as in the
            // address-based overload above.
            if (awardId <= 0) {
                mStellarRewardsInterface.postRewardResponse(accessToken, rewardId, null, null, null, extraPayload, null, null, null, null, listener);
            } else {
                mStellarRewardsInterface.postRewardResponse(accessToken, rewardId, null, null, awardId, extraPayload, null, null, null, null, listener);
            }
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to post a redemption.
         * Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param rewardId reward ID to redeem.
         * @param allExtraPayload fields that the developer gives values to.
         * @param awardId award ID, only sent when positive
         * @param listener listener that defines the callback when the backend request for the data is done.
         */
        public void respondToReward(String accessToken, int rewardId, Map<String, String> allExtraPayload, int awardId, Map<String, String> extraPayload, PostRedemptionReceivedListener listener) {
            // The first map fills the data @FieldMap and the second fills the geoData @FieldMap.
            // Swapping the arguments would swap which slot each one lands in.
            if (awardId <= 0) {
                mStellarRewardsInterface.postRewardResponse(accessToken, rewardId, null, null, null, allExtraPayload, null, null, null, extraPayload, listener);
            } else {
                mStellarRewardsInterface.postRewardResponse(accessToken, rewardId, null, null, awardId, allExtraPayload, null, null, null, extraPayload, listener);
            }
        }

        /**
         * Interfaces with the StellarRewardsInterface, which in turn interacts with the Retrofit code to post a redemption.
         * Hands the listener off to the StellarRewardsInterface which it uses to pass the data into your code.
         *
         * @param accessToken access token used for authentication
         * @param rewardId reward ID to redeem.
         * @param listener listener that defines the callback when the backend request for the data is done.
         */
        public void respondToReward(String accessToken, int rewardId, PostRedemptionReceivedListener listener) {
            // This is the only call that reaches the @Body overload of postRewardResponse. Its
            // argument list has seven values, so the eleven-parameter form overload cannot match.
            // The three nulls fill the payment nonce, currency and metric value slots, and the
            // empty string is sent as the raw body.
            mStellarRewardsInterface.postRewardResponse(accessToken, rewardId, null, null, null, "", listener);
        }

        /**
         * Cancels a redemption, a PUT request is sent with the parameter indicating a cancellation.
         *
         * @param accessToken access token used for authentication
         * @param redemptionId redemption ID to cancel
         * @param listener listener that defines the callback when the backend request for the data is done.
         */
        public void cancelRedemption(String accessToken, int redemptionId, CancelRedemptionReceivedListener listener) {
            // The literal "cancel" is sent as the redemption_status form field. It is not one of
            // the RedemptionStatus wire values.
            mStellarRewardsInterface.cancelRedemption(accessToken, redemptionId, "cancel", listener);
        }

        /**
         * Redeems a reward, sending a POST request with a payment nonce.
         *
         * @param accessToken access token used for authentication
         * @param rewardId reward ID to redeem.
         * @param paymentNonce the payment nonce.
         * @param requiredCurrency the currency used for redemption
         * @param requiredMetricValue the amount it costs to redeem the reward
         * @param listener listener that defines the callback when the backend request for the data is done.
         */
        public void postRewardResponseWithPayment(String accessToken, int rewardId, String paymentNonce, String requiredCurrency, double requiredMetricValue, PostRedemptionReceivedListener listener) {
            // The payment overload sends no address, combination, award or map fields. Only the
            // nonce, currency and amount are added to the form, and the amount is autoboxed to
            // Double.
            mStellarRewardsInterface.postRewardResponse(accessToken, rewardId, null, null, null, null, paymentNonce, requiredCurrency, requiredMetricValue, null, listener);
        }
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param rewardId reward ID to request
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual reward.
     */
    public static void getReward(int rewardId, RewardReceivedListener listener) {
        // Every static entry point checks that the SDK is initialized before it reads the access
        // token or builds a Controller.
        SdkPreconditions.checkInitialized();

        // A fresh Controller replaces the static field on every call. The field is only used in
        // the same method, so earlier in-flight requests keep their own controller.
        mRewardsController = new Controller();
        mRewardsController.getReward(StellarSdk.getAccessToken(), rewardId, listener);
    }

    /**
     * Refreshes the data for the reward. This overrides any caching the SDK does if there is data stored on
     * the phone for the reward.
     *
     * @param rewardId reward ID to request
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual reward.
     */
    public static void refreshReward(int rewardId, RewardReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // The cache key must be built exactly like the request path. For example, rewardId 42
        // clears "/api/rewards/42". The key is cleared before the request is issued, so the
        // following getReward cannot be served from the stale entry.
        mRewardsController.removeResponsesFromCache(ENDPOINT + "/" + rewardId);
        mRewardsController.getReward(StellarSdk.getAccessToken(), rewardId, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param internalName internal name to request
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual reward.
     */
    public static void getReward(String internalName, RewardReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.getReward(StellarSdk.getAccessToken(), internalName, listener);
    }

    /**
     * Refreshes the data for the reward. This overrides any caching the SDK does if there is data stored on
     * the phone for the reward.
     *
     * @param internalName internal name to request
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual reward.
     */
    public static void refreshReward(String internalName, RewardReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // The internal name is appended unescaped. A name like "summer" clears
        // "/api/rewards/summer".
        mRewardsController.removeResponsesFromCache(ENDPOINT + "/" + internalName);
        mRewardsController.getReward(StellarSdk.getAccessToken(), internalName, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param page page to request. This is indexed with the first page being page 1.
     * @param sortBy field to sort the information by
     * @param sortDir direction to sort the information
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
     */
    public static void getRewards(int page, String sortBy, String sortDir, RewardsReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.getRewards(StellarSdk.getAccessToken(), page, sortBy, sortDir, listener);
    }

    /**
     * Refreshes the data for the rewards. This overrides any caching the SDK does if there is data stored on
     * the phone for the rewards.
     *
     * @param page page to request. This is indexed with the first page being page 1.
     * @param sortBy field to sort the information by
     * @param sortDir direction to sort the information
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
     */
    public static void refreshRewards(int page, String sortBy, String sortDir, RewardsReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // Only the base "/api/rewards" key is cleared, whatever page, sort or filter the request
        // carries.
        mRewardsController.removeResponsesFromCache(ENDPOINT);
        mRewardsController.getRewards(StellarSdk.getAccessToken(), page, sortBy, sortDir, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param page page to request. This is indexed with the first page being page 1.
     * @param category category to filter
     * @param sortBy field to sort the information by
     * @param sortDir direction to sort the information
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
     */
    public static void getRewards(int page, String sortBy, String sortDir, RewardsReceivedListener listener, String category) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.getRewards(StellarSdk.getAccessToken(), page, sortBy, sortDir, listener, category);
    }

    /**
     * Refreshes the data for the rewards. This overrides any caching the SDK does if there is data stored on
     * the phone for the rewards.
     *
     * @param page page to request. This is indexed with the first page being page 1.
     * @param category category to filter
     * @param sortBy field to sort the information by
     * @param sortDir direction to sort the information
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
     */
    public static void refreshRewards(int page, String sortBy, String sortDir, RewardsReceivedListener listener, String category) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // This clears the same base key as the unfiltered refresh, so category-filtered results
        // share that invalidation.
        mRewardsController.removeResponsesFromCache(ENDPOINT);
        mRewardsController.getRewards(StellarSdk.getAccessToken(), page, sortBy, sortDir, listener, category);
    }

    /**
     * Refreshes the first page of the rewards. This overrides any caching the SDK does if there is data stored on
     * the phone for the rewards.
     *
     * @param sortBy field to sort the information by
     * @param sortDir direction to sort the information
     * @param category category to filter
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
     */
    public static void refreshRewards(String category, String sortBy, String sortDir, RewardsReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.removeResponsesFromCache(ENDPOINT);
        // This overload always reloads page 1, the first page in the 1-based paging used
        // throughout.
        mRewardsController.getRewards(StellarSdk.getAccessToken(), 1, sortBy, sortDir, listener, category);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param page page to request. This is indexed with the first page being page 1.
     * @param layout indicates whether you want just the bare minimum (List) information for the rewards or all information (Default)
     * @param sortBy field to sort the information by
     * @param sortDir direction to sort the information
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
     */
    public static void getRewards(int page, Layout layout, String sortBy, String sortDir, RewardsReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.getRewards(StellarSdk.getAccessToken(), page, layout, sortBy, sortDir, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener. Also allows you to filter rewards by type.
     *
     * @param page page to request. This is indexed with the first page being page 1.
     * @param sortBy field to sort the information by
     * @param sortDir direction to sort the information
     * @param type type of reward to display
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
     */
    public static void getRewards(int page, String sortBy, String sortDir, String type, RewardsReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.getRewards(StellarSdk.getAccessToken(), page, sortBy, sortDir, type, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener. Also allows you to filter rewards by type.
     *
     * @param page page to request. This is indexed with the first page being page 1.
     * @param sortBy field to sort the information by
     * @param sortDir direction to sort the information
     * @param type type of reward to display
     * @param resultWithResponseCount change to getting rewards that have a response count
     * @param minResponseCount specify a minimum response count
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
     */
    public static void getRewards(int page, String sortBy, String sortDir, String type, boolean resultWithResponseCount, int minResponseCount, RewardsReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.getRewards(StellarSdk.getAccessToken(), page, sortBy, sortDir, type, resultWithResponseCount, minResponseCount, listener);
    }

    /**
     * Refreshes the data for the rewards. This overrides any caching the SDK does if there is data stored on
     * the phone for the rewards.
     *
     * @param page page to request. This is indexed with the first page being page 1.
     * @param sortBy field to sort the information by
     * @param sortDir direction to sort the information
     * @param type type of reward to display
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
     */
    public static void refreshRewards(int page, String sortBy, String sortDir, String type, RewardsReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.removeResponsesFromCache(ENDPOINT);
        mRewardsController.getRewards(StellarSdk.getAccessToken(), page, sortBy, sortDir, type, listener);
    }

    /**
     * Refreshes the data for the rewards. This overrides any caching the SDK does if there is data stored on
     * the phone for the rewards.
     *
     * @param page page to request. This is indexed with the first page being page 1.
     * @param sortBy field to sort the information by
     * @param sortDir direction to sort the information
     * @param type type of reward to display
     * @param resultWithResponseCount change to getting rewards that have a response count
     * @param minResponseCount specify a minimum response count
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of rewards.
     */
    public static void refreshRewards(int page, String sortBy, String sortDir, String type, boolean resultWithResponseCount, int minResponseCount, RewardsReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.removeResponsesFromCache(ENDPOINT);
        mRewardsController.getRewards(StellarSdk.getAccessToken(), page, sortBy, sortDir, type, resultWithResponseCount, minResponseCount, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param redemptionId redemption ID to request
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual redemption.
     */
    public static void getRedemption(int redemptionId, ResponseReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.getResponse(StellarSdk.getAccessToken(), redemptionId, listener);
    }

    /**
     * Refreshes the data for the redemption. This overrides any caching the SDK does if there is data stored on
     * the phone for the redemption.
     *
     * @param redemptionId redemption ID to request
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual redemption.
     */
    public static void refreshRedemption(int redemptionId, ResponseReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // For example, redemptionId 7 clears "/api/rewards/responses/7", which matches the
        // getResponse path.
        mRewardsController.removeResponsesFromCache(REDEMPTION_ENDPOINT + "/" + redemptionId);
        mRewardsController.getResponse(StellarSdk.getAccessToken(), redemptionId, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of reward categories.
     */
    public static void getRewardCategories(CategoriesReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // This forwards to getRewardCategores, the controller's spelling of the method name.
        mRewardsController.getRewardCategores(StellarSdk.getAccessToken(), listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param page page to request. This is indexed with the first page being page 1.
     * @param category name of the category to filter, null if you don't want to filter by category
     * @param status status of the redemption to filter, null if you don't want to filter by status
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of redemptions.
     */
    public static void getRedemptions(int page, String category, RedemptionStatus status, ResponsesReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.getResponses(StellarSdk.getAccessToken(), page, category, status, listener);
    }

    /**
     * Refreshes the data for the redemptions. This overrides any caching the SDK does if there is data stored on
     * the phone for the redemptions.
     *
     * @param page page to request. This is indexed with the first page being page 1.
     * @param category name of the category to filter, null if you don't want to filter by category
     * @param status status of the redemption to filter, null if you don't want to filter by status
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of redemptions.
     */
    public static void refreshRedemptions(int page, String category, RedemptionStatus status, ResponsesReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // This clears the base redemptions key before fetching, so the list is refreshed
        // regardless of page or filter.
        mRewardsController.removeResponsesFromCache(REDEMPTION_ENDPOINT);
        mRewardsController.getResponses(StellarSdk.getAccessToken(), page, category, status, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param page page to request. This is indexed with the first page being page 1.
     * @param layout indicates whether you want just the bare minimum (List) information for the redemptions or all information (Default)
     * @param category name of the category to filter, null if you don't want to filter by category
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual list of redemptions.
     */
    public static void getRedemptions(int page, Layout layout, String category, ResponsesReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.getResponses(StellarSdk.getAccessToken(), page, layout, category, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param rewardId reward ID to redeem.
     * @param addressId address ID to identify where the reward should be mailed to.
     * @param combinationId ID of the desired reward configuration
     * @param developerExtraPayload fields extracted from other attributes that the reward has
     */
    public static void respondToReward(int rewardId, int addressId, int combinationId, Map<String, String> developerExtraPayload, PostRedemptionReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // Passing -1 as awardId makes the controller send no award_id.
        mRewardsController.respondToReward(StellarSdk.getAccessToken(), rewardId, addressId, developerExtraPayload, combinationId, -1, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param rewardId reward ID to redeem.
     * @param addressId address ID to identify where the reward should be mailed to.
     * @param combinationId ID of the desired reward configuration
     * @param awardId award ID, only sent when positive
     * @param developerExtraPayload fields extracted from other attributes that the reward has
     */
    public static void respondToRewardAward(int rewardId, int addressId, int combinationId, int awardId, Map<String, String> developerExtraPayload, PostRedemptionReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // An awardId of zero or less behaves like respondToReward: no award_id is sent.
        mRewardsController.respondToReward(StellarSdk.getAccessToken(), rewardId, addressId, developerExtraPayload, combinationId, awardId, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param rewardId reward ID to redeem.
     * @param developerExtraPayload fields extracted from other attributes that the reward has
     * @param combinationId ID of the desired reward configuration
     * @param extraPayload fields that the developer gives values to.
     */
    public static void respondToReward(int rewardId, Map<String, String> developerExtraPayload, int combinationId, Map<String, String> extraPayload, PostRedemptionReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // -1 marks "no award". Both maps are forwarded in their original order.
        mRewardsController.respondToReward(StellarSdk.getAccessToken(), rewardId, developerExtraPayload, extraPayload, combinationId, -1, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param rewardId reward ID to redeem.
     * @param developerExtraPayload fields extracted from other attributes that the reward has
     * @param combinationId ID of the desired reward configuration
     * @param awardId award ID, only sent when positive
     * @param extraPayload fields that the developer gives values to.
     */
    public static void respondToRewardAward(int rewardId, Map<String, String> developerExtraPayload, int combinationId, int awardId, Map<String, String> extraPayload, PostRedemptionReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        mRewardsController.respondToReward(StellarSdk.getAccessToken(), rewardId, developerExtraPayload, extraPayload, combinationId, awardId, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param rewardId reward ID to redeem.
     * @param addressId address ID to identify where the reward should be mailed to.
     */
    public static void respondToReward(int rewardId, int addressId, PostRedemptionReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // This uses the address-only controller overload with no award.
        mRewardsController.respondToReward(StellarSdk.getAccessToken(), rewardId, addressId, -1, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param rewardId reward ID to redeem.
     * @param addressId address ID to identify where the reward should be mailed to.
     * @param awardId award ID, only sent when positive
     */
    public static void respondToRewardAward(int rewardId, int addressId, int awardId, PostRedemptionReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // A positive awardId adds award_id to the form; otherwise this matches
        // respondToReward(rewardId, addressId).
        mRewardsController.respondToReward(StellarSdk.getAccessToken(), rewardId, addressId, awardId, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param rewardId reward ID to redeem.
     * @param developerExtraPayload fields extracted from other attributes that the reward has
     */
    public static void respondToReward(int rewardId, Map<String, String> developerExtraPayload, PostRedemptionReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // -1 selects the branch without award_id. The map travels in the data @FieldMap slot.
        mRewardsController.respondToReward(StellarSdk.getAccessToken(), rewardId, developerExtraPayload, -1, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param rewardId reward ID to redeem.
     * @param developerExtraPayload fields extracted from other attributes that the reward has
     * @param awardId award ID, only sent when positive
     */
    public static void respondToRewardAward(int rewardId, Map<String, String> developerExtraPayload, int awardId, PostRedemptionReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // The map always goes in the data slot; only award_id depends on the sign of awardId.
        mRewardsController.respondToReward(StellarSdk.getAccessToken(), rewardId, developerExtraPayload, awardId, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param rewardId reward ID to redeem.
     * @param developerExtraPayload fields extracted from other attributes that the reward has
     * @param extraPayload fields that the developer gives values to.
     */
    public static void respondToReward(int rewardId, Map<String, String> developerExtraPayload, Map<String, String> extraPayload, PostRedemptionReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // The argument order here (map, -1, map) selects the controller overload with the award ID
        // between the two maps.
        mRewardsController.respondToReward(StellarSdk.getAccessToken(), rewardId, developerExtraPayload, -1, extraPayload, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param rewardId reward ID to redeem.
     */
    public static void respondToReward(int rewardId, PostRedemptionReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // This sends an empty raw body with no form fields.
        mRewardsController.respondToReward(StellarSdk.getAccessToken(), rewardId, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param redemptionId redemption ID to cancel
     * @param listener listener that defines the callback when the backend request for the data is done. The data is the actual redemption.
     */
    public static void cancelRedemption(int redemptionId, CancelRedemptionReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // This sends a PUT with redemption_status=cancel to the alternate redemptions path.
        mRewardsController.cancelRedemption(StellarSdk.getAccessToken(), redemptionId, listener);
    }

    /**
     * Interfaces with the rewards controller to handle the backend communication. Methods of the interface call
     * the controller and return the data passed through the listener.
     *
     * @param rewardId reward ID to redeem.
     * @param paymentNonce the payment nonce.
     * @param requiredCurrency the currency used for redemption
     * @param requiredMetricValue the amount it costs to redeem the reward
     * @param listener listener that defines the callback when the backend request for the data is done.
     */
    public static void respondToRewardWithPayment(int rewardId, String paymentNonce, String requiredCurrency, double requiredMetricValue, PostRedemptionReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mRewardsController = new Controller();
        // The double amount is boxed and always sent, including 0.0.
        mRewardsController.postRewardResponseWithPayment(StellarSdk.getAccessToken(), rewardId, paymentNonce, requiredCurrency, requiredMetricValue, listener);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////

    public static abstract class RewardReceivedListener extends StellarModule.Listener<Model<Model.Reward>, Model.Reward> {
    }

    /**
     * This has the same generic types as RewardReceivedListener. Nothing shown here uses it.
     */
    public static abstract class PostSingleReceivedListener extends StellarModule.Listener<Model<Model.Reward>, Model.Reward> {
    }

    public static abstract class RewardsReceivedListener extends StellarModule.Listener<Model<Model.Rewards>, Model.Rewards> {
    }

    public static abstract class ResponseReceivedListener extends StellarModule.Listener<Model<Model.Redemption>, Model.Redemption> {
    }

    public static abstract class ResponsesReceivedListener extends StellarModule.Listener<Model<Model.Responses>, Model.Responses> {
    }

    public static abstract class PostRedemptionReceivedListener extends StellarModule.Listener<Model<Model.RewardResponse>, Model.RewardResponse> {
    }

    public static abstract class CategoriesReceivedListener extends StellarModule.Listener<Model<Model.Categories>, Model.Categories> {
    }

    /**
     * Unlike the other listeners, this extends ListenerData and is typed on the redemption data
     * alone.
     */
    public static abstract class CancelRedemptionReceivedListener extends StellarModule.ListenerData<Model.Redemption> {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data models
    ///////////////////////////////////////////////////////////////////////////

    public final class Model<D extends StellarData> extends StellarModel<D> {

        public class RequiredAttributeItem {
            /* Data fields */

            private String className;
            private String code;
            private String rewardAttributeName;

            /* Getters and setters */

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getRewardAttributeName() {
                return rewardAttributeName;
            }

            public void setRewardAttributeName(String rewardAttributeName) {
                this.rewardAttributeName = rewardAttributeName;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }

        public class Categories extends StellarData {
            /* Data fields */

            @Expose
            private List<Model<D>.Category> categories;

            /* Getters and setters */

            public List<Model<D>.Category> getCategories() {
                return categories;
            }

            public void setCategories(List<Model<D>.Category> categories) {
                this.categories = categories;
            }
        }

        public class Category {

            /**
             * "All" is exposed as a label constant; no request in this class sends it.
             */
            public static final String ALL = "All";

            /* Data fields */

            @Expose
            private String label;
            @Expose
            private String key;

            /* Getters and setters */

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }


        }

        public class Note extends StellarData {
            /* Data fields */

            @Expose
            private String message;
            @Expose
            @SerializedName("created_at")
            private Date createdAt;
            @Expose
            @SerializedName("updated_at")
            private Date updatedAt;
            @Expose
            private boolean visible;

            /* Getters and setters */

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public Date getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(Date createdAt) {
                this.createdAt = createdAt;
            }

            public Date getUpdatedAt() {
                return updatedAt;
            }

            public void setUpdatedAt(Date updatedAt) {
                this.updatedAt = updatedAt;
            }

            public boolean isVisible() {
                return visible;
            }

            public void setVisible(boolean visible) {
                this.visible = visible;
            }
        }

        public class Redemption extends StellarFavoritesData {
            /* Data fields */

            @Expose
            private boolean respondable;
            @Expose
            @SerializedName("redemption_status")
            private String status;
            @Expose
            @SerializedName("member_name")
            private String memberName;
            @Expose
            @SerializedName("member_id")
            private String memberId;
            @Expose
            private Model<D>.Reward reward;
            @Expose
            private Model<D>.ShippingAddress shippingAddress;
            /**
             * notes starts as an empty list, so it reads as empty rather than null when the field
             * is absent. A JSON null or a setter call can still replace it.
             */
            @Expose
            private List<Model<D>.Note> notes = new ArrayList<>();
            @Expose
            @SerializedName("metric_amount")
            private double metricAmount;
            @Expose
            @SerializedName("image_url")
            private String imageUrl;
            @Expose
            @SerializedName("thumb_image_url")
            private String thumbImageUrl;
            @Expose
            @SerializedName("metric_display_name")
            private String metricDisplayName;
            @Expose
            @SerializedName("metric_name")
            private String metricName;
            @Expose
            @SerializedName("created_at")
            private Date createAt;
            @Expose
            @SerializedName("updated_at")
            private Date updatedAt;
            @Expose
            @SerializedName("certificate")
            private Model<D>.Certificate certificate;

            /* Getters and setters */

            public Model<D>.Certificate getCertificate() {
                return certificate;
            }

            public void setCertificate(Model<D>.Certificate certificate) {
                this.certificate = certificate;
            }

            public boolean isRespondable() {
                return respondable;
            }

            public void setRespondable(boolean respondable) {
                this.respondable = respondable;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public String getMemberId() {
                return memberId;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public Model<D>.ShippingAddress getShippingAddress() {
                return shippingAddress;
            }

            public void setShippingAddress(Model<D>.ShippingAddress shippingAddress) {
                this.shippingAddress = shippingAddress;
            }

            public Model<D>.Reward getReward() {
                return reward;
            }

            public void setReward(Model<D>.Reward reward) {
                this.reward = reward;
            }

            public List<Model<D>.Note> getNotes() {
                return notes;
            }

            public void setNotes(List<Model<D>.Note> notes) {
                this.notes = notes;
            }

            public double getMetricAmount() {
                return metricAmount;
            }

            public void setMetricAmount(double metricAmount) {
                this.metricAmount = metricAmount;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getThumbImageUrl() {
                return thumbImageUrl;
            }

            public void setThumbImageUrl(String thumbImageUrl) {
                this.thumbImageUrl = thumbImageUrl;
            }

            public String getMetricDisplayName() {
                return metricDisplayName;
            }

            public void setMetricDisplayName(String metricDisplayName) {
                this.metricDisplayName = metricDisplayName;
            }

            public String getMetricName() {
                return metricName;
            }

            public void setMetricName(String metricName) {
                this.metricName = metricName;
            }

            public Date getCreateAt() {
                return createAt;
            }

            public void setCreateAt(Date createAt) {
                this.createAt = createAt;
            }

            public Date getUpdatedAt() {
                return updatedAt;
            }

            public void setUpdatedAt(Date updatedAt) {
                this.updatedAt = updatedAt;
            }
        }

        public class Responses extends StellarPaginatedListData {
            /* Data fields */

            @Expose
            private List<Model<D>.Redemption> responses = new ArrayList<>();

            /* Getters and setters */

            public List<Model<D>.Redemption> getResponses() {
                return responses;
            }

            public void setResponses(List<Model<D>.Redemption> responses) {
                this.responses = responses;
            }
        }

        /**
         * This declares no fields beyond those it inherits from StellarData.
         */
        public class RewardResponseData extends StellarData {
        }

        public class Rewards extends StellarPaginatedListData {
            /* Data fields */

            @Expose
            private List<Model<D>.Reward> rewards = new ArrayList<>();

            /* Getters and setters */

            public List<Model<D>.Reward> getRewards() {
                return rewards;
            }

            public void setRewards(List<Model<D>.Reward> rewards) {
                this.rewards = rewards;
            }
        }

        public class Reward extends StellarFavoritesData {
            /* Data fields */

            @Expose
            private String action;
            @Expose
            @SerializedName("type")
            private String type;

            @Expose
            @SerializedName("response_count")
            private int responseCount;

            @Expose
            @SerializedName("address_required")
            private boolean requiresAddress;
            @Expose
            @SerializedName("awarded")
            private boolean awarded;
            @Expose
            @SerializedName("response_message")
            private String responseMessage;
            @Expose
            @SerializedName("start_date")
            private Date startDate;
            @Expose
            @SerializedName("end_date")
            private Date endDate;
            @Expose
            @SerializedName("draw_date")
            private Date drawDate;
            @Expose
            @SerializedName("points")
            private double points;
            @Expose
            @SerializedName("metric_display_name")
            private String metricDisplayName;
            @Expose
            private String heading;
            @Expose
            private String subheading;
            @Expose
            private String body;
            @Expose
            private String details;
            @Expose
            private boolean redeemable;
            @Expose
            @SerializedName("image_url")
            private String imageUrl;
            @Expose
            @SerializedName("thumb_image_url")
            private String thumbImageUrl;
            @Expose
            @SerializedName("metric_name")
            private String metricName;
            /**
             * The field name keeps the JSON spelling, so its accessors are getMetric_amount and
             * setMetric_amount.
             */
            @Expose
            @SerializedName("metric_amount")
            private double metric_amount;
            /**
             * Elements are RewardAttribute resolved inside the same Model<D>.
             */
            @Expose
            @SerializedName("reward_attributes")
            private List<RewardAttribute> rewardAttributes;

            @Expose
            @SerializedName("reward_configuration")
            private List<RewardConfiguration> rewardConfigurations;

            @Expose
            @SerializedName("required_attributes")
            private List<RequiredAttributes> requiredAttributes;

            @Expose
            @SerializedName("payment_type")
            private String paymentType;

            @Expose
            @SerializedName("response_currency_amount")
            private String responseCurrencyAmount;

            @Expose
            @SerializedName("response_currency_name")
            private String responseCurrencyName;

            @Expose
            @SerializedName("expiration_interval")
            private String expirationInterval;

            @Expose
            @SerializedName("expiration_interval_period")
            private String expirationIntervalPeriod;

            /**
             * Named with an "is" prefix, so the setter assigns without "this.".
             */
            @Expose
            @SerializedName("acceptance_required")
            private boolean isAcceptanceRequired;
            @Expose
            @SerializedName("acceptance_url")
            private String acceptanceUrl;
            @Expose
            @SerializedName("acceptance_text")
            private String acceptanceText;

            @Expose
            @SerializedName("respondable")
            private boolean respondable;

            @Expose
            @SerializedName("respondable_info")
            private Model<D>.RespondableInfo respondableInfo;

            @Expose
            @SerializedName("sku")
            private String sku;

            /**
             * The "_embedded" object is read into a challenge model from the challenges module.
             */
            @Expose
            @SerializedName("_embedded")
            private StellarChallenges.Model.Challenge embedded;

            /* Getters and setters */

            public String getResponseMessage() {
                return responseMessage;
            }

            public void setResponseMessage(String responseMessage) {
                this.responseMessage = responseMessage;
            }

            public boolean isAcceptanceRequired() {
                return isAcceptanceRequired;
            }

            public void setAcceptanceRequired(boolean acceptanceRequired) {
                isAcceptanceRequired = acceptanceRequired;
            }

            public String getAcceptanceText() {
                return acceptanceText;
            }

            public void setAcceptanceText(String acceptanceText) {
                this.acceptanceText = acceptanceText;
            }

            public String getAcceptanceUrl() {
                return acceptanceUrl;
            }

            public void setAcceptanceUrl(String acceptanceUrl) {
                this.acceptanceUrl = acceptanceUrl;
            }

            public List<RequiredAttributes> getRequiredAttributes() {
                return requiredAttributes;
            }

            public void setRequiredAttributes(List<RequiredAttributes> requiredAttributes) {
                this.requiredAttributes = requiredAttributes;
            }

            public boolean isRespondable() {
                return respondable;
            }

            public void setRespondable(boolean respondable) {
                this.respondable = respondable;
            }

            public List<RewardConfiguration> getRewardConfigurations() {
                return rewardConfigurations;
            }

            public void setRewardConfigurations(List<RewardConfiguration> rewardConfigurations) {
                this.rewardConfigurations = rewardConfigurations;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public double getPoints() {
                return points;
            }

            public void setPoints(double points) {
                this.points = points;
            }

            public String getMetricDisplayName() {
                return metricDisplayName;
            }

            public void setMetricDisplayName(String metricDisplayName) {
                this.metricDisplayName = metricDisplayName;
            }

            public String getHeading() {
                return heading;
            }

            public void setHeading(String heading) {
                this.heading = heading;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public String getSubheading() {
                return subheading;
            }

            public void setSubheading(String subheading) {
                this.subheading = subheading;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getThumbImageUrl() {
                return thumbImageUrl;
            }

            public void setThumbImageUrl(String thumbImageUrl) {
                this.thumbImageUrl = thumbImageUrl;
            }

            public String getMetricName() {
                return metricName;
            }

            public void setMetricName(String metricName) {
                this.metricName = metricName;
            }

            public double getMetric_amount() {
                return metric_amount;
            }

            public void setMetric_amount(double metric_amount) {
                this.metric_amount = metric_amount;
            }

            public List<Model<D>.RewardAttribute> getRewardAttributes() {
                return rewardAttributes;
            }

            public void setRewardAttributes(List<Model<D>.RewardAttribute> rewardAttributes) {
                this.rewardAttributes = rewardAttributes;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public boolean isAwarded() {
                return awarded;
            }

            public void setAwarded(boolean awarded) {
                this.awarded = awarded;
            }

            public boolean requiresAddress() {
                return requiresAddress;
            }

            public void setRequiresAddress(boolean requiresAddress) {
                this.requiresAddress = requiresAddress;
            }

            /**
             * responseCount has no setter, so it is only filled when deserialized.
             */
            public int getResponseCount() {
                return responseCount;
            }

            public Date getStartDate() {
                return startDate;
            }

            public void setStartDate(Date startDate) {
                this.startDate = startDate;
            }

            public Date getEndDate() {
                return endDate;
            }

            public void setEndDate(Date endDate) {
                this.endDate = endDate;
            }

            public void setDrawDate(Date drawDate) {
                this.drawDate = drawDate;
            }

            public Date getDrawDate() {
                return drawDate;
            }

            public String getPaymentType() {
                return paymentType;
            }

            public void setPaymentType(String paymentType) {
                this.paymentType = paymentType;
            }

            public String getResponseCurrencyAmount() {
                return responseCurrencyAmount;
            }

            public void setResponseCurrencyAmount(String responseCurrencyAmount) {
                this.responseCurrencyAmount = responseCurrencyAmount;
            }

            public String getResponseCurrencyName() {
                return responseCurrencyName;
            }

            public void setResponseCurrencyName(String responseCurrencyName) {
                this.responseCurrencyName = responseCurrencyName;
            }

            public String getExpirationInterval() {
                return expirationInterval;
            }

            public void setExpirationInterval(String expirationInterval) {
                this.expirationInterval = expirationInterval;
            }

            public String getExpirationIntervalPeriod() {
                return expirationIntervalPeriod;
            }

            public void setExpirationIntervalPeriod(String expirationIntervalPeriod) {
                this.expirationIntervalPeriod = expirationIntervalPeriod;
            }

            public Model<D>.RespondableInfo getRespondableInfo() {
                return respondableInfo;
            }

            public void setRespondableInfo(Model<D>.RespondableInfo respondableInfo) {
                this.respondableInfo = respondableInfo;
            }
            public StellarChallenges.Model.Challenge getEmbedded() {
                return embedded;
            }

            public void setEmbedded(StellarChallenges.Model.Challenge embedded) {
                this.embedded = embedded;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }
        }

        public class RewardAttribute extends StellarData {
            /* Data fields */

            @Expose
            private String name;
            @Expose
            @SerializedName("label")
            private String label;
            @Expose
            @SerializedName("attribute_options")
            private List<RewardAttributeOption> attributeOptions;

            /* Getters and setters */

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public List<RewardAttributeOption> getAttributeOptions() {
                return attributeOptions;
            }

            public void setAttributeOptions(List<RewardAttributeOption> attributeOptions) {
                this.attributeOptions = attributeOptions;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public class RewardAttributeOption extends StellarData {

            @Expose
            private String code;

            @Expose
            @SerializedName("label")
            private String label;

            @Expose
            @SerializedName("default")
            private boolean defaultValue;

            private int attributeId;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public boolean isDefault() {
                return defaultValue;
            }

            public void setIsDefault(boolean isDefault) {
                this.defaultValue = isDefault;
            }

            public int getAttributeId() {
                return attributeId;
            }

            public void setAttributeId(int attributeId) {
                this.attributeId = attributeId;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }

        /**
         * This has only getters, so its values come from deserialization.
         */
        public class RespondableInfo {
            /* Data fields */

            @Expose
            private boolean value;
            @Expose
            private String code;
            @Expose
            private String message;

            /* Getters and setters */

            public boolean getValue() {
                return value;
            }

            public String getCode() {
                return code;
            }

            public String getMessage() {
                return message;
            }
        }

        public class ShippingAddress extends StellarData {
            /* Data fields */

            @Expose
            @SerializedName("street_address")
            private String streetAddress;
            @Expose
            @SerializedName("city")
            private String city;
            @Expose
            @SerializedName("zip_code")
            private String zipCode;
            @Expose
            @SerializedName("state")
            private String state;
            @Expose
            @SerializedName("country_code")
            private String countryCode;

            /* Getters and setters */

            public String getStreetAddress() {
                return streetAddress;
            }

            public void setStreetAddress(String streetAddress) {
                this.streetAddress = streetAddress;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getZipCode() {
                return zipCode;
            }

            public void setZipCode(String zipCode) {
                this.zipCode = zipCode;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getCountryCode() {
                return countryCode;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }
        }

        public class RewardConfiguration extends StellarData {
            /* Data fields */

            @Expose
            @SerializedName("attribute_combination")
            private List<String> attributeCombination;

            @Expose
            @SerializedName("metric_amount")
            private double metricAmount;

            @Expose
            @SerializedName("metric_name")
            private String metricName;

            /**
             * The getter is isRespondable and the setter is setIsRespondable, following the field
             * name.
             */
            @Expose
            @SerializedName("respondable")
            private boolean isRespondable;

            @Expose
            @SerializedName("sku")
            private String sku;

            @Expose
            @SerializedName("image_url")
            private String imageUrl;

            @Expose
            @SerializedName("thumb_image_url")
            private String thumbImageUrl;

            /* Getters and setters */

            public List<String> getAttributeCombination() {
                return attributeCombination;
            }

            public void setAttributeCombination(List<String> attributeCombination) {
                this.attributeCombination = attributeCombination;
            }

            public double getMetricAmount() {
                return metricAmount;
            }

            public void setMetricAmount(double metricAmount) {
                this.metricAmount = metricAmount;
            }

            public String getMetricName() {
                return metricName;
            }

            public void setMetricName(String metricName) {
                this.metricName = metricName;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getThumbImageUrl() {
                return thumbImageUrl;
            }

            public void setThumbImageUrl(String thumbImageUrl) {
                this.thumbImageUrl = thumbImageUrl;
            }

            public boolean isRespondable() {
                return isRespondable;
            }

            public void setIsRespondable(boolean isRespondable) {
                this.isRespondable = isRespondable;
            }
        }

        public class RequiredAttributes extends StellarData {
            /* Data fields */

            @Expose
            private String name;
            @Expose
            private String label;
            @Expose
            private String status;
            @Expose
            private String description;
            @Expose
            @SerializedName("reward_attributes")
            private List<Model<D>.RewardAttribute> rewardAttributes;

            /* Getters and setters */

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public List<Model<D>.RewardAttribute> getRewardAttributes() {
                return rewardAttributes;
            }

            public void setRewardAttributes(List<Model<D>.RewardAttribute> rewardAttributes) {
                this.rewardAttributes = rewardAttributes;
            }
        }

        public class RewardResponse extends StellarData {
            /* Data fields */

            @Expose
            @SerializedName("response_message")
            private String responseMessage;
            @Expose
            @SerializedName("certificate")
            private Model<D>.Certificate certificate;
            /**
             * This maps to RewardResponseData, which declares no fields of its own.
             */
            @Expose
            @SerializedName("reward_response")
            private Model<D>.RewardResponseData rewardResponse;
            @Expose
            @SerializedName("reward_respondable")
            private boolean rewardRespondable;
            @Expose
            @SerializedName("coupon")
            private Model<D>.Coupon coupon;
            @Expose
            @SerializedName("respondable_info")
            private Model<D>.RespondableInfo respondableInfo;
            @Expose
            @SerializedName("_embedded")
            private StellarChallenges.Model.Challenge embedded;

            /* Getters and setters */

            public Model<D>.Certificate getCertificate() {
                return certificate;
            }

            public void setCertificate(Model<D>.Certificate certificate) {
                this.certificate = certificate;
            }

            public Model<D>.RewardResponseData getRewardResponse() {
                return rewardResponse;
            }

            public void setRewardResponse(Model<D>.RewardResponseData rewardResponse) {
                this.rewardResponse = rewardResponse;
            }

            public boolean isRewardRespondable() {
                return rewardRespondable;
            }

            public void setRewardRespondable(boolean rewardRespondable) {
                this.rewardRespondable = rewardRespondable;
            }

            public Model<D>.Coupon getCoupon() {
                return coupon;
            }

            public void setCoupon(Model<D>.Coupon coupon) {
                this.coupon = coupon;
            }

            public Model<D>.RespondableInfo getRespondableInfo() {
                return respondableInfo;
            }

            public void setRespondableInfo(Model<D>.RespondableInfo respondableInfo) {
                this.respondableInfo = respondableInfo;
            }

            public StellarChallenges.Model.Challenge getEmbedded() {
                return embedded;
            }

            public void setEmbedded(StellarChallenges.Model.Challenge embedded) {
                this.embedded = embedded;
            }

            public String getResponseMessage() {
                return responseMessage;
            }

            public void setResponseMessage(String message) {
                this.responseMessage = message;
            }
        }

        public class Coupon {
            /* Data fields */

            @Expose
            @SerializedName("code")
            private String code;
            @Expose
            @SerializedName("barcode")
            private String barcode;
            @Expose
            @SerializedName("barcode_std")
            private String barcodeStandard;

            /* Getters and setters */

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getBarcodeStandard() {
                return barcodeStandard;
            }

            public void setBarcodeStandard(String barcodeStandard) {
                this.barcodeStandard = barcodeStandard;
            }
        }

        public class Certificate {
            /* Data fields */

            @Expose
            @SerializedName("display_text")
            private String displayText;
            @Expose
            @SerializedName("code")
            private String code;
            @Expose
            @SerializedName("start_date")
            private Date startDate;
            @Expose
            @SerializedName("end_date")
            private Date endDate;

            /* Getters and setters */

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getDisplayText() {
                return displayText;
            }

            public void setDisplayText(String displayText) {
                this.displayText = displayText;
            }

            public Date getStartDate() {
                return startDate;
            }

            public void setStartDate(Date startDate) {
                this.startDate = startDate;
            }

            public Date getEndDate() {
                return endDate;
            }

            public void setEndDate(Date endDate) {
                this.endDate = endDate;
            }
        }

        /**
         * These flags refer to challenge responses, kept in the rewards model.
         */
        public class RetryResponse extends StellarData {
            /* Data fields */

            @Expose
            @SerializedName("challenge_response")
            private boolean challengeResponse;
            @Expose
            @SerializedName("challenge_respondable")
            private boolean challengeRespondable;

            /* Getters and setters */

            public boolean isChallengeResponse() {
                return challengeResponse;
            }

            public void setChallengeResponse(boolean challengeResponse) {
                this.challengeResponse = challengeResponse;
            }

            public boolean isChallengeRespondable() {
                return challengeRespondable;
            }

            public void setChallengeRespondable(boolean challengeRespondable) {
                this.challengeRespondable = challengeRespondable;
            }
        }
    }

    /**
     * Redemption status. Used for restricting the type of redemptions that are gotten through the REST API call
     */
    public static enum RedemptionStatus {

        /**
         * The strings are the wire values sent as redemption_status. ERROR maps to "errored", not
         * "error".
         */
        PENDING("pending"),
        PROCESSING("processing"),
        COMPLETED("completed"),
        CANCELLED("cancelled"),
        ERROR("errored");

        private String name;

        RedemptionStatus(String name) {
            this.name = name;
        }

        /**
         * toString returns the wire value, and getResponses relies on this to build the query.
         * Changing it changes the request.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * With SOURCE retention, this annotation is discarded at compile time and has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RewardsType {
    }
}
