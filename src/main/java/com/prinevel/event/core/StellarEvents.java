/*
 * Events (agenda) module of the SDK: the event dates with each day's events, single events by id
 * or internal name, adding and removing an event from the member's favorites, and responding to
 * an event (a scanned session code). Each static entry point checks that the SDK is initialized,
 * builds a fresh Controller and forwards the current access token; the Controller creates a
 * Retrofit proxy of the private interface from the inherited mRestAdapter.
 */
package com.prinevel.event.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;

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
 * | EVENT DATES        | /api/events
 * | EVENT              | /api/events/{event_id}
 * | EVENT FAVORITE     | /api/events/{event_id}/favorite
 * | EVENT RESPONSE     | /api/events/{event_id}/respond
 */
public class StellarEvents {

    public static final String ENDPOINT = "/api/events";

    /**
     * Base path for every request path in the interface below, and the prefix of each key handed
     * to removeResponsesFromCache; changing it moves the requests and the cache keys together.
     */
    private static Controller mEventsController;

    /**
     * Gets the event dates, each with the events of that day. A null category gives every event.
     */
    public static void getEventDates(String category, StellarEventDatesReceivedListener listener) {
        // The initialization check runs before the Controller is built, so an uninitialized SDK
        // fails here rather than inside the Controller's field setup.
        SdkPreconditions.checkInitialized();
        mEventsController = new Controller();
        mEventsController.getEventDates(StellarSdk.getAccessToken(), category, listener);
    }

    /**
     * Clears every cached events response (single events included) before the fetch.
     */
    public static void refreshEventDates(String category, StellarEventDatesReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mEventsController = new Controller();
        // Clearing comes before the fetch, so the request issued on the next line cannot be
        // answered from the old cached copy.
        mEventsController.removeResponsesFromCache(ENDPOINT);
        mEventsController.getEventDates(StellarSdk.getAccessToken(), category, listener);
    }

    public static void refreshEvent(int eventId, StellarEventReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mEventsController = new Controller();
        // Only the key for this single event is cleared: eventId 42 gives "/api/events/42". The
        // dated lists under the plain ENDPOINT key are left as they are.
        mEventsController.removeResponsesFromCache(ENDPOINT + "/" + eventId);
        mEventsController.getEvent(StellarSdk.getAccessToken(), eventId, listener);
    }

    public static void refreshEventByName(String internalName, StellarEventReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mEventsController = new Controller();
        // The key is built from the internal name, so a cached copy fetched by numeric id for the
        // same event is not cleared here.
        mEventsController.removeResponsesFromCache(ENDPOINT + "/" + internalName);
        mEventsController.getEvent(StellarSdk.getAccessToken(), internalName, listener);
    }

    /**
     * The cached event lists hold the old favorite flag, so they are cleared before the change.
     */
    public static void addEventToFavorite(int eventId, Callback<StellarSuccessResponse> callback) {
        // The id becomes the path text, so 42 goes out as "/api/events/42/favorite", the same path
        // a name-based call uses.
        addEventToFavorite(String.valueOf(eventId), callback);
    }

    public static void addEventToFavorite(String eventIdOrName, Callback<StellarSuccessResponse> callback) {
        SdkPreconditions.checkInitialized();
        mEventsController = new Controller();
        // This clears the same key as refreshEventDates, and it is cleared before the request is
        // sent, not after it succeeds. A failed change still leaves the next list fetch to go to
        // the network.
        mEventsController.removeResponsesFromCache(ENDPOINT);
        mEventsController.addEventToFavorite(StellarSdk.getAccessToken(), eventIdOrName, callback);
    }

    public static void removeEventFromFavorite(int eventId, Callback<StellarSuccessResponse> callback) {
        // Same conversion as in addEventToFavorite: the int id is sent as its decimal text.
        removeEventFromFavorite(String.valueOf(eventId), callback);
    }

    public static void removeEventFromFavorite(String eventIdOrName, Callback<StellarSuccessResponse> callback) {
        SdkPreconditions.checkInitialized();
        mEventsController = new Controller();
        // Clearing comes first here too, so the lists are fetched afresh even if the removal
        // fails.
        mEventsController.removeResponsesFromCache(ENDPOINT);
        mEventsController.removeEventFromFavorite(StellarSdk.getAccessToken(), eventIdOrName, callback);
    }

    /**
     * Records the member's attendance at an event, e.g. from a scanned session code.
     */
    public static void respondToEvent(String eventId, Callback<StellarSuccessResponse> callback) {
        SdkPreconditions.checkInitialized();
        mEventsController = new Controller();
        // Unlike the favorite calls, this clears no cached response, so cached events stay as they
        // were before the response.
        mEventsController.respondToEvent(StellarSdk.getAccessToken(), eventId, callback);
    }

    /**
     * Each instance gets its own Retrofit proxy, built from the mRestAdapter it inherits. Its
     * public methods pass the access token through unchanged as a query parameter.
     */
    public static class Controller extends StellarModule.Controller {

        /**
         * Java runs this initializer after the superclass constructor has finished, so
         * mRestAdapter must already be set by StellarModule.Controller at that point.
         */
        private StellarEventsInterface mStellarEventsInterface = mRestAdapter.create(StellarEventsInterface.class);

        /**
         * Retrofit requires a body for POST, which is why those methods take an otherwise unused
         * string.
         */
        private interface StellarEventsInterface {
            /**
             * Retrofit leaves a null query value out of the URL, so a null category sends no
             * category parameter at all.
             */
            @GET(ENDPOINT)
            void getEventDates(@Query("access_token") String accessToken,
                               @Query("category") String category,
                               StellarEventDatesReceivedListener listener);

            /**
             * Both getEvent overloads fill the same path segment. Java picks the overload by
             * argument type: an int goes in as a number, and a String goes in as given.
             */
            @GET(ENDPOINT + "/{event_id}")
            void getEvent(@Query("access_token") String accessToken,
                          @Path("event_id") int eventId,
                          StellarEventReceivedListener listener);

            /**
             * The name is placed straight into the path, so "keynote" requests
             * "/api/events/keynote".
             */
            @GET(ENDPOINT + "/{internal_name}")
            void getEvent(@Query("access_token") String accessToken,
                          @Path("internal_name") String internalName,
                          StellarEventReceivedListener listener);

            /**
             * The same event_id segment takes either a numeric id or an internal name, since the
             * public overloads turn ints into strings.
             */
            @POST(ENDPOINT + "/{event_id}/favorite")
            void addEventToFavorite(@Query("access_token") String accessToken,
                                    @Path("event_id") String eventIdOrName,
                                    @Body String empty,
                                    Callback<StellarSuccessResponse> callback);

            /**
             * A DELETE carries no body, so unlike the POST calls this method takes no placeholder
             * string.
             */
            @DELETE(ENDPOINT + "/{event_id}/favorite")
            void removeEventFromFavorite(@Query("access_token") String accessToken,
                                         @Path("event_id") String eventIdOrName,
                                         Callback<StellarSuccessResponse> callback);

            /**
             * This has the same empty-body shape as addEventToFavorite.
             */
            @POST(ENDPOINT + "/{event_id}/respond")
            void respondToEvent(@Query("access_token") String accessToken,
                                @Path("event_id") String eventId,
                                @Body String empty,
                                Callback<StellarSuccessResponse> callback);
        }

        public void getEventDates(String accessToken, String category, StellarEventDatesReceivedListener listener) {
            mStellarEventsInterface.getEventDates(accessToken, category, listener);
        }

        public void getEvent(String accessToken, int eventId, StellarEventReceivedListener listener) {
            mStellarEventsInterface.getEvent(accessToken, eventId, listener);
        }

        public void getEvent(String accessToken, String internalName, StellarEventReceivedListener listener) {
            mStellarEventsInterface.getEvent(accessToken, internalName, listener);
        }

        public void addEventToFavorite(String accessToken, String eventIdOrName, Callback<StellarSuccessResponse> callback) {
            // The empty string fills the required POST body; the server receives no other content.
            mStellarEventsInterface.addEventToFavorite(accessToken, eventIdOrName, "", callback);
        }

        public void removeEventFromFavorite(String accessToken, String eventIdOrName, Callback<StellarSuccessResponse> callback) {
            mStellarEventsInterface.removeEventFromFavorite(accessToken, eventIdOrName, callback);
        }

        public void respondToEvent(String accessToken, String eventId, Callback<StellarSuccessResponse> callback) {
            // The empty string is passed only to satisfy the POST body requirement.
            mStellarEventsInterface.respondToEvent(accessToken, eventId, "", callback);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////

    public static abstract class StellarEventDatesReceivedListener extends StellarModule.Listener<Model<Model.EventDate>, Model.EventDate> {
    }

    /**
     * This binds the reply envelope and its payload type for single-event lookups, whether by id
     * or by name.
     */
    public static abstract class StellarEventReceivedListener extends StellarModule.Listener<Model<Model.Event>, Model.Event> {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data models
    ///////////////////////////////////////////////////////////////////////////

    public static final class Model<D extends StellarData> extends StellarModel<D> {

        /**
         * The agenda: one Date per day that has events.
         */
        public static class EventDate extends StellarData {
            /**
             * Gson runs field initializers through the class's no-arg constructor, so a reply
             * without "dates" leaves this empty rather than null. An explicit JSON null still sets
             * it to null.
             */
            @Expose
            private List<Date> dates = new ArrayList<>();

            public List<Date> getDates() {
                return dates;
            }
        }

        /**
         * One day of the agenda and its events.
         */
        public static class Date extends StellarData {
            /**
             * The nested class named Date hides java.util.Date inside Model, so the JDK type has
             * to be written out in full.
             */
            @Expose
            private java.util.Date date;

            /**
             * Defaults to an empty list when the day comes without "events", so callers can loop
             * over it without a null check.
             */
            @Expose
            private List<Event> events = new ArrayList<>();

            public java.util.Date getDate() {
                return date;
            }

            public List<Event> getEvents() {
                return events;
            }
        }

        public static class Event extends StellarData {
            @Expose
            private String heading;

            @Expose
            private String subheading;

            @Expose
            private String body;

            @Expose
            private String details;

            @Expose
            private String location;

            /**
             * The JSON keys are snake_case, and SerializedName maps them onto the camelCase
             * fields.
             */
            @Expose
            @SerializedName("start_at")
            private java.util.Date startAt;

            @Expose
            @SerializedName("end_at")
            private java.util.Date endAt;

            @Expose
            private String timezone;

            /**
             * This stays empty, not null, when the reply has no "hosts".
             */
            @Expose
            private List<Host> hosts = new ArrayList<>();

            /**
             * Id of the survey challenge linked to the event; null or 0 means none.
             */
            @Expose
            @SerializedName("survey_id")
            private Integer surveyId;

            /**
             * The JSON key is "favorited". Because the field is a primitive, an event without that
             * key reads as not favorited.
             */
            @Expose
            @SerializedName("favorited")
            private boolean favorite;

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

            public String getLocation() {
                return location;
            }

            public java.util.Date getStartAt() {
                return startAt;
            }

            public java.util.Date getEndAt() {
                return endAt;
            }

            public String getTimezone() {
                return timezone;
            }

            public List<Host> getHosts() {
                return hosts;
            }

            public Integer getSurveyId() {
                return surveyId;
            }

            public boolean isFavorite() {
                return favorite;
            }
        }

        /**
         * A speaker of an event; the id is the member id.
         */
        public static class Host extends StellarData {
            /**
             * The host's personal details sit in this nested object, while the host's own id comes
             * from StellarData.
             */
            @Expose
            private Member profile;

            public Member getProfile() {
                return profile;
            }
        }

        /**
         * Unlike the other models, this does not extend StellarData, so it has no id of its own;
         * any of its fields is null when the reply omits it.
         */
        public static class Member {
            @Expose
            @SerializedName("first_name")
            private String firstName;

            @Expose
            @SerializedName("last_name")
            private String lastName;

            @Expose
            @SerializedName("job_title")
            private String jobTitle;

            @Expose
            @SerializedName("avatar_url")
            private String avatarUrl;

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getJobTitle() {
                return jobTitle;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }
        }
    }
}
