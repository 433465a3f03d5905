/*
 * Wraps the places REST endpoints in static calls that report their result asynchronously to a
 * listener. Each public call builds a fresh PlacesController, stores it in the shared static
 * field, picks credentials and passes its arguments to the controller. The credentials are the SDK
 * access token when one exists, and the endpoint id and secret otherwise. The controller forwards
 * the call to a Retrofit service built from PlacesService. Most calls first run
 * removeResponsesFromCache for the "/api/places" path, and responses arrive as the PlacesModel
 * payload classes, whose @Expose fields are the ones mapped from JSON.
 */
package com.prinevel.locations.places;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.data.StellarPaginatedListData;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.locations.PlacesConfig;
import com.prinevel.offers.core.StellarOffers;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class PlacesApi {

    /**
     * Each of the three listener types fixes StellarModule.Listener's type arguments for one
     * response shape: the wrapping PlacesModel and the payload that a success hands back, here one
     * page of places.
     */
    public abstract static class PlacesListener extends StellarModule.Listener<PlacesModel<PlacesModel.PlacesResponse>, PlacesModel.PlacesResponse> {

    }

    /**
     * Payload is a single Place.
     */
    public abstract static class PlaceListener extends StellarModule.Listener<PlacesModel<PlacesModel.Place>, PlacesModel.Place> {

    }

    /**
     * Payload is the offer list of a place events call.
     */
    public abstract static class OffersListener extends StellarModule.Listener<PlacesModel<PlacesModel.OfferList>, PlacesModel.OfferList> {

    }

    /**
     * Every public call overwrites this, so it holds only the controller of the most recent
     * request; each method uses the instance it has just created.
     */
    private static PlacesController controller;

    /**
     * Unlike the other calls, this one neither runs SdkPreconditions.checkInitialized() nor clears
     * the cache before requesting the place by its numeric id.
     */
    public static void getPlace(int placeId, PlaceListener listener) {
        controller = new PlacesController();
        // An access token takes precedence, and the unused credential arguments are passed as
        // null. Retrofit leaves null @Query values out of the URL, so only one kind of credential
        // is sent.
        if (StellarSdk.getAccessToken() != null) {
            controller.getPlace(StellarSdk.getAccessToken(), null, null, placeId, listener);
        } else {
            controller.getPlace(null, StellarSdk.getEndpointId(), StellarSdk.getEndpointSecret(), placeId, listener);
        }
    }

    /**
     * Requests page `page` of nearby places with with_client_events=true and no distance or
     * address. The geofence job uses this variant, and it does not call removeResponsesFromCache.
     */
    public static void getNearbyPlacesWithEvents(int page, double latitude, double longitude, PlacesListener listener) {
        SdkPreconditions.checkInitialized();

        controller = new PlacesController();
        if (StellarSdk.getAccessToken() != null) {
            controller.getNearbyPlaces(StellarSdk.getAccessToken(), null, null, latitude, longitude, null, null, true, page, listener);
        } else {
            controller.getNearbyPlaces(null, StellarSdk.getEndpointId(), StellarSdk.getEndpointSecret(), latitude, longitude, null, null, true, page, listener);
        }
    }

    /**
     * Sends a distance around the coordinates but no page number and no with_client_events flag;
     * all three are passed as null.
     */
    public static void getNearbyPlacesWithinDistance(double latitude, double longitude, int distance, PlacesListener listener) {
        SdkPreconditions.checkInitialized();

        controller = new PlacesController();
        controller.removeResponsesFromCache("/api/places");
        if (StellarSdk.getAccessToken() != null) {
            controller.getNearbyPlaces(StellarSdk.getAccessToken(), null, null, latitude, longitude, distance, null, null, null, listener);
        } else {
            controller.getNearbyPlaces(null, StellarSdk.getEndpointId(), StellarSdk.getEndpointSecret(), latitude, longitude, distance, null, null, null, listener);
        }
    }

    /**
     * Same request as getNearbyPlacesWithEvents, except that with_client_events is null and the
     * "/api/places" cache entries are removed first.
     */
    public static void getNearbyPlaces(int page, double latitude, double longitude, PlacesListener listener) {
        SdkPreconditions.checkInitialized();

        controller = new PlacesController();
        controller.removeResponsesFromCache("/api/places");
        if (StellarSdk.getAccessToken() != null) {
            controller.getNearbyPlaces(StellarSdk.getAccessToken(), null, null, latitude, longitude, null, null, null, page, listener);
        } else {
            controller.getNearbyPlaces(null, StellarSdk.getEndpointId(), StellarSdk.getEndpointSecret(), latitude, longitude, null, null, null, page, listener);
        }
    }

    /**
     * The address search goes through the nearby endpoint, with lat, lon and distance set to null
     * and the text sent as the "address" query.
     */
    public static void searchPlacesByAddress(int page, String address, PlacesListener listener) {
        SdkPreconditions.checkInitialized();

        controller = new PlacesController();
        controller.removeResponsesFromCache("/api/places");
        if (StellarSdk.getAccessToken() != null) {
            controller.getNearbyPlaces(StellarSdk.getAccessToken(), null, null, null, null, null, address, null, page, listener);
        } else {
            controller.getNearbyPlaces(null, StellarSdk.getEndpointId(), StellarSdk.getEndpointSecret(), null, null, null, address, null, page, listener);
        }
    }

    /**
     * Only the access token is passed here, with no endpoint id and secret branch. The action
     * string becomes the last segment of /api/places/{place_id}/events/{action}.
     */
    public static void getPlaceEvents(int placeId, final String action, OffersListener listener) {
        SdkPreconditions.checkInitialized();

        controller = new PlacesController();
        controller.removeResponsesFromCache("/api/places");
        controller.getPlaceEvents(StellarSdk.getAccessToken(), placeId, action, listener);
    }

    private interface PlacesService {

        @GET("/api/places")
        void searchPlaces(@Query("access_token") String accessToken,
                          @Query("client_id") String clientId,
                          @Query("client_secret") String clientSecret,
                          @Query("q") String address,
                          PlacesListener listener);

        @GET("/api/places/{place_id}")
        void getPlace(@Query("access_token") String accessToken,
                      @Query("client_id") String clientId,
                      @Query("client_secret") String clientSecret,
                      @Path("place_id") Integer placeId,
                      PlaceListener listener);

        @GET("/api/places/{integration_id}")
        void getPlaceByIntegrationId(@Query("access_token") String accessToken,
                                     @Query("client_id") String clientId,
                                     @Query("client_secret") String clientSecret,
                                     @Path("integration_id") String integrationId,
                                     PlaceListener listener);

        /**
         * This is the only endpoint that also gets per_page, which the controller adds. Any
         * argument passed as null is dropped from the query.
         */
        @GET("/api/places/nearby")
        void getNearbyPlaces(@Query("access_token") String accessToken,
                             @Query("client_id") String clientId,
                             @Query("client_secret") String clientSecret,
                             @Query("lat") Double lat,
                             @Query("lon") Double lon,
                             @Query("distance") Integer distance,
                             @Query("address") String address,
                             @Query("with_client_events") Boolean withClientEvents,
                             @Query("page") Integer page,
                             @Query("per_page") Integer pageSize,
                             PlacesListener listener);

        @GET("/api/places/{place_id}/events/{action}")
        void getPlaceEvents(@Query("access_token") String accessToken,
                            @Path("place_id") Integer placeId,
                            @Path("action") String action,
                            OffersListener listener);
    }

    /**
     * Holds the payload classes that the listeners receive. D is the payload type, for example
     * PlacesModel<PlacesResponse> for list calls.
     */
    public final class PlacesModel<D extends StellarData> extends StellarModel<D> {

        public class Place extends StellarData {
            @Expose
            private String name;
            @Expose
            private String address;
            @Expose
            private String city;
            @Expose
            @SerializedName("zip_code")
            private String zipCode;
            @Expose
            @SerializedName("country_code")
            private String countryCode;
            @Expose
            private double latitude;
            @Expose
            private double longitude;
            @Expose
            @SerializedName("operating_hours")
            private String operatingHours;
            @Expose
            @SerializedName("operating_hours_detailed")
            private List<DaySchedule> operatingHoursDetailed;
            @Expose
            @SerializedName("place_id")
            private String placeId;
            @Expose
            private double distance;
            @Expose
            @SerializedName("integration_id")
            private String integrationId;
            @Expose
            private double radius;
            /**
             * A missing or zero value leaves this at 0, which the geofence job replaces with a
             * five minute loitering delay.
             */
            @Expose
            private int dwellMinutes;
            /**
             * Values such as enter, exit or dwell, which the geofence job matches
             * case-insensitively; null or empty means enter plus exit there.
             */
            @Expose
            @SerializedName("client_event_types")
            private List<String> clientEventTypes;

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getCity() {
                return city;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public double getDistance() {
                return distance;
            }

            public String getOperatingHours() {
                return operatingHours;
            }

            public double getRadius() {
                return radius;
            }

            public int getDwellMinutes() {
                return dwellMinutes;
            }

            public List<String> getClientEventTypes() {
                return clientEventTypes;
            }

        }

        public class OfferItem {
            @Expose
            private StellarOffers.Model.Offer offer;


            public StellarOffers.Model.Offer getOffer() {
                return offer;
            }
        }

        /**
         * One page of places. When places is empty, the geofence job uses totalCount as a fallback
         * radius in miles.
         */
        public class PlacesResponse extends StellarPaginatedListData {
            @Expose
            private List<Double> coordinates;
            @Expose
            private int totalCount;
            @Expose
            private List<Place> places;

            public List<Double> getCoordinates() {
                return coordinates;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public List<Place> getPlaces() {
                return places;
            }
        }

        /**
         * Day-by-day opening times. These fields have no getters and are only filled by
         * deserialization.
         */
        public class DaySchedule {

            @Expose
            @SerializedName("day")
            private String day;

            @Expose
            @SerializedName("hours")
            private List<TimeRange> hours;
        }

        /**
         * The open and close times are kept as the strings received.
         */
        public class TimeRange {
            @Expose
            @SerializedName("open")
            private String openTime;

            @Expose
            @SerializedName("close")
            private String closeTime;
        }

        /**
         * Payload of the place events call; each item wraps one offer from the offers module.
         */
        public class OfferList extends StellarData {
            @Expose
            private List<OfferItem> offers;

            public List<OfferItem> getOffers() {
                return offers;
            }
        }
    }

    /**
     * A new controller is made per request. Its constructor builds the Retrofit service from
     * mRestAdapter, which it inherits from StellarModule.Controller.
     */
    public static class PlacesController extends StellarModule.Controller {

        private PlacesService service;

        public PlacesController() {
            service = mRestAdapter.create(PlacesService.class);
        }

        public void getPlace(String accessToken, String clientId, String clientSecret, Integer placeId, PlaceListener listener) {
            service.getPlace(accessToken, clientId, clientSecret, placeId, listener);
        }

        public void getPlaceEvents(String accessToken, Integer placeId, String action, OffersListener listener) {
            service.getPlaceEvents(accessToken, placeId, action, listener);
        }

        public void getNearbyPlaces(String accessToken, String clientId, String clientSecret, Double latitude, Double longitude, Integer distance, String address, Boolean withClientEvents, Integer page, PlacesListener listener) {
            // per_page is not a caller argument: it comes from getMaxItemsPerPage applied to the
            // configured nearby-places limit, so every nearby and address search uses that page
            // size.
            service.getNearbyPlaces(accessToken, clientId, clientSecret, latitude, longitude, distance, address, withClientEvents, page, getMaxItemsPerPage(PlacesConfig.Limits.max_per_page_nearby_places), listener);
        }

    }

}
