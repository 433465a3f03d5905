/*
 * Offers module of the SDK: pages of offers (optionally filtered by category, offer set or
 * placement), the member's favorite ("clipped") offers, the offer categories, a single offer by id
 * or internal name, responding to an offer, and clipping or unclipping an offer. Each static entry
 * point checks that the SDK is initialized, builds a fresh Controller and forwards the current
 * access token; the refresh variants first clear the cached responses of the endpoint. The
 * Controller creates a Retrofit proxy of the private interface from the inherited mRestAdapter.
 */
package com.prinevel.offers.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.Layout;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.data.StellarFavoritesData;
import com.prinevel.corekit.models.data.StellarPaginatedListData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.offers.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * -----------------------------------------------------
 * | Endpoints          | URL
 * -----------------------------------------------------
 * | OFFERS             | /api/offers
 * | OFFER              | /api/offers/{offer_id}
 * | OFFER FAVES        | /api/offers/favorites
 * | OFFER FAVORITE     | /api/offers/{offer_id}/favorite
 * | OFFER RESPONSE     | /api/offers/{offer_id}/respond
 * | OFFER CATEGORIES   | /api/offer_categories
 */
public class StellarOffers {

    /**
     * Base path shared by every offers request. The favorites path, the single-offer paths, the
     * respond path and the favorite paths are all built by appending to it.
     */
    public static final String ENDPOINT = "/api/offers";
    /**
     * Resolves to "/api/offers/favorites". loadFavoriteOffers clears the cache under this key, and
     * the favorites GET targets it.
     */
    public static final String FAVORITES_ENDPOINT = ENDPOINT + "/favorites";
    /**
     * Categories live outside ENDPOINT, so clearing the cache for ENDPOINT or FAVORITES_ENDPOINT
     * does not touch this key.
     */
    public static final String CATEGORIES_ENDPOINT = "/api/offer_categories";

    /**
     * Static and reassigned with a new Controller by every entry point below, so it only ever
     * holds the controller of the most recent call. Each method uses it right after assigning it.
     */
    private static Controller mOffersController;

    /* All offers */

    public static void getOffers(int page, Layout layout, String sortBy, String sortDir, boolean showCategories,
                                 boolean showExpired, boolean showUpcoming, boolean includeHidden, int limit,
                                 OffersReceivedListener listener) {
        // Plain load with no category, offer set or placement. The four nulls leave those query
        // parameters out of the request.
        loadOffers(false, page, layout, null, null, null, null, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /**
     * Same request as getOffers, but refresh=true makes loadOffers clear the cached ENDPOINT
     * responses first.
     */
    public static void refreshOffers(int page, Layout layout, String sortBy, String sortDir, boolean showCategories,
                                     boolean showExpired, boolean showUpcoming, boolean includeHidden, int limit,
                                     OffersReceivedListener listener) {
        loadOffers(true, page, layout, null, null, null, null, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /**
     * Argument order here is (page, category, layout), while refreshOffersByCategory takes (page,
     * layout, category). Callers switching between the two must reorder their arguments.
     */
    public static void getOffersByCategory(int page, String category, Layout layout, String sortBy, String sortDir,
                                           boolean showCategories, boolean showExpired, boolean showUpcoming,
                                           boolean includeHidden, int limit, OffersReceivedListener listener) {
        loadOffers(false, page, layout, category, null, null, null, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /**
     * Layout comes before category here, unlike getOffersByCategory.
     */
    public static void refreshOffersByCategory(int page, Layout layout, String category, String sortBy, String sortDir,
                                               boolean showCategories, boolean showExpired, boolean showUpcoming,
                                               boolean includeHidden, int limit, OffersReceivedListener listener) {
        loadOffers(true, page, layout, category, null, null, null, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /**
     * Filters by offer set only. Category, placement and placementEnabled stay null and are
     * omitted from the query.
     */
    public static void getOffersByOfferSet(int page, String offerSet, Layout layout, String sortBy, String sortDir,
                                           boolean showCategories, boolean showExpired, boolean showUpcoming,
                                           boolean includeHidden, int limit, OffersReceivedListener listener) {
        loadOffers(false, page, layout, null, offerSet, null, null, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /**
     * Layout precedes offerSet here, the reverse of getOffersByOfferSet.
     */
    public static void refreshOffersByOfferSet(int page, Layout layout, String offerSet, String sortBy, String sortDir,
                                               boolean showCategories, boolean showExpired, boolean showUpcoming,
                                               boolean includeHidden, int limit, OffersReceivedListener listener) {
        loadOffers(true, page, layout, null, offerSet, null, null, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /**
     * Both category and offer set are sent. Placement and placementEnabled stay null.
     */
    public static void getOffersByCategoryAndOfferSet(int page, String category, String offerSet, Layout layout,
                                                      String sortBy, String sortDir, boolean showCategories,
                                                      boolean showExpired, boolean showUpcoming, boolean includeHidden,
                                                      int limit, OffersReceivedListener listener) {
        loadOffers(false, page, layout, category, offerSet, null, null, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /**
     * Refresh variant of the category and offer-set load, with layout moved ahead of category.
     */
    public static void refreshOffersByCategoryAndOfferSet(int page, Layout layout, String category, String offerSet,
                                                          String sortBy, String sortDir, boolean showCategories,
                                                          boolean showExpired, boolean showUpcoming, boolean includeHidden,
                                                          int limit, OffersReceivedListener listener) {
        loadOffers(true, page, layout, category, offerSet, null, null, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /**
     * The only family that passes placementEnabled. The boolean is boxed to a non-null Boolean, so
     * placement_enabled is always sent as true or false alongside placement.
     */
    public static void getOffersByPlacement(int page, String placement, boolean placementEnabled, Layout layout,
                                            String sortBy, String sortDir, boolean showCategories, boolean showExpired,
                                            boolean showUpcoming, boolean includeHidden, int limit,
                                            OffersReceivedListener listener) {
        // For example, placement "home" with placementEnabled false yields
        // placement=home&placement_enabled=false, plus the other query values.
        loadOffers(false, page, layout, null, null, placement, placementEnabled, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /**
     * Here placement and placementEnabled precede layout, the same order as getOffersByPlacement,
     * unlike the other refresh methods.
     */
    public static void refreshOffersByPlacement(int page, String placement, boolean placementEnabled, Layout layout,
                                                String sortBy, String sortDir, boolean showCategories, boolean showExpired,
                                                boolean showUpcoming, boolean includeHidden, int limit,
                                                OffersReceivedListener listener) {
        loadOffers(true, page, layout, null, null, placement, placementEnabled, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /**
     * Category and placement together. The offer set stays null.
     */
    public static void getOffersByCategoryAndPlacement(int page, String category, String placement, boolean placementEnabled,
                                                       Layout layout, String sortBy, String sortDir, boolean showCategories,
                                                       boolean showExpired, boolean showUpcoming, boolean includeHidden,
                                                       int limit, OffersReceivedListener listener) {
        loadOffers(false, page, layout, category, null, placement, placementEnabled, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /**
     * Refresh variant of the category and placement load. It clears ENDPOINT before requesting.
     */
    public static void refreshOffersByCategoryAndPlacement(int page, String category, String placement, boolean placementEnabled,
                                                           Layout layout, String sortBy, String sortDir, boolean showCategories,
                                                           boolean showExpired, boolean showUpcoming, boolean includeHidden,
                                                           int limit, OffersReceivedListener listener) {
        loadOffers(true, page, layout, category, null, placement, placementEnabled, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /* Favorite (clipped) offers */

    public static void getFavoriteOffers(int page, String sortBy, String sortDir, boolean showCategories,
                                         boolean includeHidden, int limit, OffersReceivedListener listener) {
        // This method takes no layout and always requests Layout.List. refreshFavoriteOffers takes
        // a layout, so a refresh can ask for a different layout than this load did.
        loadFavoriteOffers(false, page, Layout.List, null, null, sortBy, sortDir, showCategories, includeHidden, limit, listener);
    }

    /**
     * Clears the cached FAVORITES_ENDPOINT responses before loading favorites with the given
     * layout.
     */
    public static void refreshFavoriteOffers(int page, Layout layout, String sortBy, String sortDir, boolean showCategories,
                                             boolean includeHidden, int limit, OffersReceivedListener listener) {
        loadFavoriteOffers(true, page, layout, null, null, sortBy, sortDir, showCategories, includeHidden, limit, listener);
    }

    /**
     * Favorites filtered by category. Favorites have no placement or expiry filters, so only
     * category and offer set can be set.
     */
    public static void getFavoriteOffersByCategory(int page, String category, Layout layout, String sortBy, String sortDir,
                                                   boolean showCategories, boolean includeHidden, int limit,
                                                   OffersReceivedListener listener) {
        loadFavoriteOffers(false, page, layout, category, null, sortBy, sortDir, showCategories, includeHidden, limit, listener);
    }

    /**
     * Layout precedes category here, unlike getFavoriteOffersByCategory.
     */
    public static void refreshFavoriteOffersByCategory(int page, Layout layout, String category, String sortBy, String sortDir,
                                                       boolean showCategories, boolean includeHidden, int limit,
                                                       OffersReceivedListener listener) {
        loadFavoriteOffers(true, page, layout, category, null, sortBy, sortDir, showCategories, includeHidden, limit, listener);
    }

    /**
     * Favorites filtered by offer set, loaded without clearing the cache.
     */
    public static void getFavoriteOffersByOfferSet(int page, String offerSet, Layout layout, String sortBy, String sortDir,
                                                   boolean showCategories, boolean includeHidden, int limit,
                                                   OffersReceivedListener listener) {
        loadFavoriteOffers(false, page, layout, null, offerSet, sortBy, sortDir, showCategories, includeHidden, limit, listener);
    }

    /**
     * Favorites filtered by both category and offer set.
     */
    public static void getFavoriteOffersByCategoryAndOfferSet(int page, String category, String offerSet, Layout layout,
                                                              String sortBy, String sortDir, boolean showCategories,
                                                              boolean includeHidden, int limit, OffersReceivedListener listener) {
        loadFavoriteOffers(false, page, layout, category, offerSet, sortBy, sortDir, showCategories, includeHidden, limit, listener);
    }

    /**
     * Refresh variant with both filters, with layout ahead of category.
     */
    public static void refreshFavoriteOffersByCategoryAndOfferSet(int page, Layout layout, String category, String offerSet,
                                                                  String sortBy, String sortDir, boolean showCategories,
                                                                  boolean includeHidden, int limit, OffersReceivedListener listener) {
        loadFavoriteOffers(true, page, layout, category, offerSet, sortBy, sortDir, showCategories, includeHidden, limit, listener);
    }

    /**
     * Clips the offer to the member's wallet, i.e. adds it to the favorite offers.
     */
    public static void setOfferAsFavorited(int offerId, Callback<StellarSuccessResponse> callback) {
        // Throws or otherwise stops here if the SDK is not initialized, before any Controller is
        // built. Every entry point starts with this check.
        SdkPreconditions.checkInitialized();
        // A new Controller is created per call, so each call gets a Retrofit proxy from the rest
        // adapter available at that moment.
        mOffersController = new Controller();
        // The access token is read at call time rather than stored, so a token change takes effect
        // on the next call.
        mOffersController.setOfferAsFavorited(StellarSdk.getAccessToken(), offerId, callback);
    }

    /**
     * Unclips the offer by sending a DELETE to the same /favorite path that setOfferAsFavorited
     * POSTs to.
     */
    public static void setOfferAsUnfavorited(int offerId, Callback<StellarSuccessResponse> callback) {
        SdkPreconditions.checkInitialized();
        mOffersController = new Controller();
        mOffersController.setOfferAsUnfavorited(StellarSdk.getAccessToken(), offerId, callback);
    }

    /* Categories */

    public static void getOfferCategories(OfferCategoriesReceivedListener listener) {
        // Loads the category list without clearing any cache.
        SdkPreconditions.checkInitialized();
        mOffersController = new Controller();
        mOffersController.getOfferCategories(StellarSdk.getAccessToken(), listener);
    }

    /**
     * Same request as getOfferCategories, preceded by clearing the cache for CATEGORIES_ENDPOINT.
     */
    public static void refreshOfferCategories(OfferCategoriesReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mOffersController = new Controller();
        // Removal happens before the request is issued, not after it.
        mOffersController.removeResponsesFromCache(CATEGORIES_ENDPOINT);
        mOffersController.getOfferCategories(StellarSdk.getAccessToken(), listener);
    }

    /* Single offer */

    public static void refreshOffer(int offerId, boolean showCategories, OfferReceivedListener listener) {
        // Refresh by numeric id. No non-refresh single-offer loader is declared in this class.
        SdkPreconditions.checkInitialized();
        mOffersController = new Controller();
        // The key is built the same way as the request path. For offerId 42 it becomes
        // "/api/offers/42", which matches the @GET template with offer_id filled in.
        mOffersController.removeResponsesFromCache(ENDPOINT + "/" + offerId);
        mOffersController.getOffer(StellarSdk.getAccessToken(), offerId, showCategories, listener);
    }

    /**
     * Overload keyed by internal name. The name takes the same path position as the numeric id.
     */
    public static void refreshOffer(String internalName, boolean showCategories, OfferReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mOffersController = new Controller();
        // For an internal name such as "spring", the cleared key is "/api/offers/spring", which
        // matches the request URL path.
        mOffersController.removeResponsesFromCache(ENDPOINT + "/" + internalName);
        mOffersController.getOffer(StellarSdk.getAccessToken(), internalName, showCategories, listener);
    }

    /**
     * Records the member's response to an offer (the offer was used or its URL opened).
     */
    public static void respondToOffer(int offerId, OfferResponseSuccessListener listener) {
        // The listener is a Retrofit Callback, so it receives success or failure straight from the
        // POST, not through a StellarModule listener.
        SdkPreconditions.checkInitialized();
        mOffersController = new Controller();
        mOffersController.respondToOffer(StellarSdk.getAccessToken(), offerId, listener);
    }

    /**
     * Shared body of every offers-list entry point. placementEnabled is a boxed Boolean, so
     * callers without a placement can pass null and keep placement_enabled out of the query.
     */
    private static void loadOffers(boolean refresh, int page, Layout layout, String category, String offerSet,
                                   String placement, Boolean placementEnabled, String sortBy, String sortDir,
                                   boolean showCategories, boolean showExpired, boolean showUpcoming,
                                   boolean includeHidden, int limit, OffersReceivedListener listener) {
        // Checked before the Controller is created, so an uninitialized SDK never reaches the rest
        // adapter.
        SdkPreconditions.checkInitialized();
        mOffersController = new Controller();
        // Only refresh calls clear the cache. Plain loads go straight to the request.
        if (refresh) {
            mOffersController.removeResponsesFromCache(ENDPOINT);
        }
        mOffersController.getOffers(StellarSdk.getAccessToken(), page, layout, category, offerSet, placement,
                placementEnabled, sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden, limit, listener);
    }

    /**
     * Favorites counterpart of loadOffers. It has no placement, expiry or upcoming parameters,
     * because the favorites endpoint takes none.
     */
    private static void loadFavoriteOffers(boolean refresh, int page, Layout layout, String category, String offerSet,
                                           String sortBy, String sortDir, boolean showCategories, boolean includeHidden,
                                           int limit, OffersReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mOffersController = new Controller();
        // Refreshing favorites clears FAVORITES_ENDPOINT only, not ENDPOINT.
        if (refresh) {
            mOffersController.removeResponsesFromCache(FAVORITES_ENDPOINT);
        }
        mOffersController.getFavoriteOffers(StellarSdk.getAccessToken(), page, layout, category, offerSet, sortBy,
                sortDir, showCategories, includeHidden, limit, listener);
    }

    /**
     * Turns the SDK-level arguments into the Retrofit query values. It converts Layout to a
     * string, fills in per_page, maps a non-positive limit to null, and fixes the single-offer
     * layout.
     */
    public static class Controller extends StellarModule.Controller {

        /**
         * Field initializers run after the superclass constructor, so mRestAdapter is read once
         * that constructor has finished. The proxy is then fixed for the life of this Controller.
         */
        private StellarOffersInterface mStellarOffersInterface = mRestAdapter.create(StellarOffersInterface.class);

        /**
         * Every filter is a boxed type, so a null leaves that query parameter out. Retrofit
         * requires a body for POST, which is why those methods take an otherwise unused string.
         */
        private interface StellarOffersInterface {
            /**
             * Retrofit 1 style: a void return with a callback as the last parameter makes the
             * request asynchronous, and the result is delivered to the listener.
             */
            @GET(ENDPOINT)
            void getOffers(@Query("access_token") String accessToken,
                           @Query("page") Integer page,
                           @Query("per_page") Integer perPage,
                           @Query("layout") String layout,
                           @Query("category") String category,
                           @Query("offer_set") String offerSet,
                           @Query("placement") String placement,
                           @Query("placement_enabled") Boolean placementEnabled,
                           @Query("sort_by") String sortBy,
                           @Query("sort_dir") String sortDir,
                           @Query("show_categories") Boolean showCategories,
                           @Query("show_expired") Boolean showExpired,
                           @Query("show_upcoming") Boolean showUpcoming,
                           @Query("include_hidden") Boolean includeHidden,
                           @Query("limit") Integer limit,
                           OffersReceivedListener listener);

            /**
             * Same query shape as getOffers, minus placement, placement_enabled, show_expired and
             * show_upcoming.
             */
            @GET(FAVORITES_ENDPOINT)
            void getFavoriteOffers(@Query("access_token") String accessToken,
                                   @Query("page") Integer page,
                                   @Query("per_page") Integer perPage,
                                   @Query("layout") String layout,
                                   @Query("category") String category,
                                   @Query("offer_set") String offerSet,
                                   @Query("sort_by") String sortBy,
                                   @Query("sort_dir") String sortDir,
                                   @Query("show_categories") Boolean showCategories,
                                   @Query("include_hidden") Boolean includeHidden,
                                   @Query("limit") Integer limit,
                                   OffersReceivedListener listener);

            /**
             * The path value is the numeric id, for example /api/offers/42.
             */
            @GET(ENDPOINT + "/{offer_id}")
            void getOffer(@Query("access_token") String accessToken,
                          @Path("offer_id") int offerId,
                          @Query("layout") String layout,
                          @Query("show_categories") Boolean showCategories,
                          OfferReceivedListener listener);

            /**
             * Same URL template as the id overload. Only the Java type of the path value differs,
             * so Retrofit picks the overload by argument type.
             */
            @GET(ENDPOINT + "/{internal_name}")
            void getOffer(@Query("access_token") String accessToken,
                          @Path("internal_name") String internalName,
                          @Query("layout") String layout,
                          @Query("show_categories") Boolean showCategories,
                          OfferReceivedListener listener);

            /**
             * Only the access token is sent. There is no paging or layout for categories.
             */
            @GET(CATEGORIES_ENDPOINT)
            void getOfferCategories(@Query("access_token") String accessToken,
                                    OfferCategoriesReceivedListener listener);

            /**
             * The String body carries no data. The Controller always passes "".
             */
            @POST(ENDPOINT + "/{offer_id}/respond")
            void respondToOffer(@Query("access_token") String accessToken,
                                @Path("offer_id") int offerId,
                                @Body String empty,
                                Callback<StellarSuccessResponse> callback);

            /**
             * Clipping is a POST with the same empty-string body as respondToOffer.
             */
            @POST(ENDPOINT + "/{offer_id}/favorite")
            void setOfferAsFavorited(@Query("access_token") String accessToken,
                                     @Path("offer_id") int offerId,
                                     @Body String empty,
                                     Callback<StellarSuccessResponse> callback);

            /**
             * A DELETE needs no body, so this signature omits the empty string that the POST
             * methods carry.
             */
            @DELETE(ENDPOINT + "/{offer_id}/favorite")
            void setOfferAsUnfavorited(@Query("access_token") String accessToken,
                                       @Path("offer_id") int offerId,
                                       Callback<StellarSuccessResponse> callback);
        }

        /**
         * The page size comes from the max_per_page_offers resource; a limit of zero or less
         * (the callers pass -1) sends no limit.
         */
        public void getOffers(String accessToken, int page, Layout layout, String category, String offerSet,
                              String placement, Boolean placementEnabled, String sortBy, String sortDir,
                              boolean showCategories, boolean showExpired, boolean showUpcoming, boolean includeHidden,
                              int limit, OffersReceivedListener listener) {
            // per_page comes from getMaxItemsPerPage with the offers resource. A null layout omits
            // the layout parameter. The boolean flags are autoboxed and never null, so
            // show_categories, show_expired, show_upcoming and include_hidden are always sent. For
            // example, limit 10 sends limit=10, while limit 0 leaves limit out.
            mStellarOffersInterface.getOffers(accessToken, page, getMaxItemsPerPage(R.integer.max_per_page_offers),
                    layout != null ? layout.toString() : null, category, offerSet, placement, placementEnabled,
                    sortBy, sortDir, showCategories, showExpired, showUpcoming, includeHidden,
                    limit > 0 ? limit : null, listener);
        }

        /**
         * Mirrors getOffers for the favorites path and uses the same per-page resource, so both
         * lists page at the same size.
         */
        public void getFavoriteOffers(String accessToken, int page, Layout layout, String category, String offerSet,
                                      String sortBy, String sortDir, boolean showCategories, boolean includeHidden,
                                      int limit, OffersReceivedListener listener) {
            // The conditional limit > 0 ? limit : null has type Integer, so a non-positive limit
            // becomes null rather than being unboxed.
            mStellarOffersInterface.getFavoriteOffers(accessToken, page, getMaxItemsPerPage(R.integer.max_per_page_offers),
                    layout != null ? layout.toString() : null, category, offerSet, sortBy, sortDir, showCategories,
                    includeHidden, limit > 0 ? limit : null, listener);
        }

        /**
         * A single offer is always requested with the Default layout.
         */
        public void getOffer(String accessToken, int offerId, boolean showCategories, OfferReceivedListener listener) {
            // The caller's layout is not forwarded. The string of Layout.Default is always sent.
            mStellarOffersInterface.getOffer(accessToken, offerId, Layout.Default.toString(), showCategories, listener);
        }

        /**
         * Same as the id overload but passes the internal name into the path.
         */
        public void getOffer(String accessToken, String internalName, boolean showCategories, OfferReceivedListener listener) {
            mStellarOffersInterface.getOffer(accessToken, internalName, Layout.Default.toString(), showCategories, listener);
        }

        /**
         * Plain passthrough, with the result delivered to the listener asynchronously.
         */
        public void getOfferCategories(String accessToken, OfferCategoriesReceivedListener listener) {
            mStellarOffersInterface.getOfferCategories(accessToken, listener);
        }

        /**
         * Declared with the general Callback type. The outer respondToOffer passes its
         * OfferResponseSuccessListener, which implements that type.
         */
        public void respondToOffer(String accessToken, int offerId, Callback<StellarSuccessResponse> callback) {
            // The empty string satisfies the @Body parameter, which Retrofit requires on these
            // POST calls.
            mStellarOffersInterface.respondToOffer(accessToken, offerId, "", callback);
        }

        /**
         * Sends the same "" body as respondToOffer.
         */
        public void setOfferAsFavorited(String accessToken, int offerId, Callback<StellarSuccessResponse> callback) {
            mStellarOffersInterface.setOfferAsFavorited(accessToken, offerId, "", callback);
        }

        /**
         * No body argument, matching the DELETE signature.
         */
        public void setOfferAsUnfavorited(String accessToken, int offerId, Callback<StellarSuccessResponse> callback) {
            mStellarOffersInterface.setOfferAsUnfavorited(accessToken, offerId, callback);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////

    public static abstract class OffersReceivedListener extends StellarModule.Listener<Model<Model.Offers>, Model.Offers> {
    }

    /**
     * Receives a single Offer wrapped in Model, from either getOffer overload.
     */
    public static abstract class OfferReceivedListener extends StellarModule.Listener<Model<Model.Offer>, Model.Offer> {
    }

    /**
     * Receives the category list from getOfferCategories, including after a refresh.
     */
    public static abstract class OfferCategoriesReceivedListener extends StellarModule.Listener<Model<Model.OfferCategories>, Model.OfferCategories> {
    }

    /**
     * The respond call returns no payload, so this receives Retrofit's raw success and failure.
     */
    public static abstract class OfferResponseSuccessListener implements Callback<StellarSuccessResponse> {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data models
    ///////////////////////////////////////////////////////////////////////////

    public final class Model<D extends StellarData> extends StellarModel<D> {

        /**
         * One page of offers. The paging fields come from StellarPaginatedListData.
         */
        public class Offers extends StellarPaginatedListData {
            @Expose
            private List<Offer> offers = new ArrayList<>();

            /**
             * Returns the list itself, not a copy, so changes by the caller alter this page.
             */
            public List<Offer> getOffers() {
                return offers;
            }

            /**
             * Replaces the list reference as given, and accepts null.
             */
            public void setOffers(List<Offer> offers) {
                this.offers = offers;
            }
        }

        /**
         * favorited (from StellarFavoritesData) tells whether the offer is clipped to the wallet.
         * internal_url points to an app entity as "challenge://ID", "reward://ID" or "offer://ID".
         */
        public class Offer extends StellarFavoritesData {
            @Expose
            private String heading;

            @Expose
            private String subheading;

            @Expose
            private String body;

            @Expose
            private String details;

            /**
             * Maps the snake_case JSON key image_url onto the camelCase field.
             */
            @Expose
            @SerializedName("image_url")
            private String imageUrl;

            @Expose
            @SerializedName("thumb_image_url")
            private String thumbImageUrl;

            @Expose
            private String url;

            /**
             * Holds the app-entity link described above. Screens must parse the scheme and ID
             * themselves.
             */
            @Expose
            @SerializedName("internal_url")
            private String internalUrl;

            /**
             * Kept as a string, so leading zeros survive deserialization.
             */
            @Expose
            private String barcode;

            /**
             * Category values attached to this offer, as plain strings. No getter converts them to
             * OfferCategory objects.
             */
            @Expose
            private ArrayList<String> categories;

            public String getHeading() {
                return heading;
            }

            public String getSubheading() {
                return subheading;
            }

            public String getBody() {
                return body;
            }

            public String getDetails() {
                return details;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getThumbImageUrl() {
                return thumbImageUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getInternalUrl() {
                return internalUrl;
            }

            public String getBarcode() {
                return barcode;
            }

            /**
             * Returns the list held by the offer, and may be null when the response omitted
             * categories.
             */
            public ArrayList<String> getCategories() {
                return categories;
            }
        }

        /**
         * Body of the categories response. It has no paging and no initial value, so getCategories
         * can return null.
         */
        public class OfferCategories extends StellarData {
            /**
             * Each entry pairs a key with a display label.
             */
            @Expose
            private List<OfferCategory> categories;

            public List<OfferCategory> getCategories() {
                return categories;
            }
        }

        /**
         * Plain holder with setters, unlike Offer, whose fields are read-only after
         * deserialization.
         */
        public class OfferCategory {
            /**
             * Together with label, this forms one category entry from the categories response.
             */
            @Expose
            private String key;

            @Expose
            private String label;

            public String getKey() {
                return key;
            }

            /**
             * Setters let callers build or modify entries locally. Nothing in this class calls
             * them.
             */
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
    }
}
