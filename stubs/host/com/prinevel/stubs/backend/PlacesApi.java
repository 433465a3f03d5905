/*
 * The backend replacement's place calls (part of the stand-in for the app's REST backend): the
 * venue's places, nearest first from a point (distance in miles), optionally only those with
 * client events, within a distance or matching an address (resolved to the point of the first
 * match); one place; and a place's events for a transition (enter, exit, dwell): the offers the
 * server hands out there, each event recorded.
 * Seeded from stubs/data/places.json; the offers themselves come from stubs/data/offers.json.
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlacesApi implements Backend.Api {

    /** A place event the app asked for: who, where, which transition. */
    public static final class PlaceEvent {
        public final String accountId;
        public final int placeId;
        public final String action;

        PlaceEvent(String accountId, int placeId, String action) {
            this.accountId = accountId;
            this.placeId = placeId;
            this.action = action;
        }

        @Override
        public String toString() {
            return accountId + ":" + placeId + ":" + action;
        }
    }

    private static final double EARTH_RADIUS_MILES = 3958.8;

    private final JsonArray places;
    private final JsonArray offers;
    private final List<PlaceEvent> events = Collections.synchronizedList(new ArrayList<>());

    PlacesApi(Backend backend) {
        this.places = backend.seed("places.json").getAsJsonArray("places");
        this.offers = backend.seed("offers.json").getAsJsonArray("offers");
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        if (request.is("GET", "/api/places/nearby")) {
            authorize(request);
            return Backend.success(nearby(request));
        }
        if (request.is("GET", "/api/places/{place_id}/events/{action}")) {
            String user = request.user().get("id").getAsString();
            JsonObject place = find(request.segments[2]);
            String action = request.segments[4];
            events.add(new PlaceEvent(user, place.get("id").getAsInt(), action));
            JsonArray items = new JsonArray();
            JsonObject placeEvents = place.getAsJsonObject("events");
            if (placeEvents.has(action)) {
                for (JsonElement offerId : placeEvents.getAsJsonArray(action)) {
                    JsonObject item = new JsonObject();
                    item.add("offer", offer(offerId.getAsInt()));
                    items.add(item);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("offers", items);
            return Backend.success(payload);
        }
        if (request.is("GET", "/api/places/{place_id}")) {
            authorize(request);
            return Backend.success(place(find(request.segments[2]), null, null));
        }
        return null;
    }

    /** The place events the app asked for, in order. */
    public List<PlaceEvent> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** A user's token, or else the app's client credentials. */
    private void authorize(Backend.Request request) throws Backend.ApiError {
        if (request.param("access_token") != null) {
            request.user();
        } else {
            request.requireClient();
        }
    }

    private JsonObject nearby(Backend.Request request) {
        Double lat = number(request.param("lat"));
        Double lon = number(request.param("lon"));
        Double distance = number(request.param("distance"));
        String address = request.param("address");
        boolean withEvents = "true".equals(request.param("with_client_events"));
        // An address alone is resolved to a point, as the server's geocoding does: the first place
        // whose name, address or city holds the text. The places found are measured from there.
        if ((lat == null || lon == null) && address != null && !address.isEmpty()) {
            for (JsonElement element : places) {
                if (matches(element.getAsJsonObject(), address)) {
                    lat = element.getAsJsonObject().get("latitude").getAsDouble();
                    lon = element.getAsJsonObject().get("longitude").getAsDouble();
                    break;
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            if (withEvents && place.getAsJsonObject("events").size() == 0) continue;
            if (address != null && !address.isEmpty() && !matches(place, address)) continue;
            JsonObject shown = place(place, lat, lon);
            if (distance != null && shown.has("distance") && shown.get("distance").getAsDouble() > distance) continue;
            found.add(shown);
        }
        if (lat != null && lon != null) {
            found.sort(Comparator.comparingDouble((JsonObject p) -> p.get("distance").getAsDouble()));
        }
        int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
        int perPage = request.param("per_page") == null ? 20 : Integer.parseInt(request.param("per_page"));
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            shown.add(found.get(i));
        }
        JsonObject payload = new JsonObject();
        payload.add("places", shown);
        payload.addProperty("total_entries", found.size());
        payload.addProperty("totalCount", found.size());
        if (lat != null && lon != null) {
            JsonArray coordinates = new JsonArray();
            coordinates.add(lat);
            coordinates.add(lon);
            payload.add("coordinates", coordinates);
        }
        return payload;
    }

    /** Whether a place's name, address or city holds the text (any case). */
    private static boolean matches(JsonObject place, String text) {
        String shown = (place.get("name").getAsString() + " " + place.get("address").getAsString() + " "
                + place.get("city").getAsString()).toLowerCase();
        return shown.contains(text.toLowerCase());
    }

    /** A place as the app reads it: without the server-side event table, with the distance from a point. */
    private static JsonObject place(JsonObject seeded, Double lat, Double lon) {
        JsonObject place = seeded.deepCopy();
        place.remove("events");
        place.addProperty("place_id", String.valueOf(seeded.get("id").getAsInt()));
        if (lat != null && lon != null) {
            place.addProperty("distance", miles(lat, lon, seeded.get("latitude").getAsDouble(), seeded.get("longitude").getAsDouble()));
        }
        return place;
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
    }

    private JsonObject find(String id) throws Backend.ApiError {
        for (JsonElement element : places) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        throw new Backend.ApiError(404, 4040, "No such place: " + id);
    }

    private JsonObject offer(int id) throws Backend.ApiError {
        for (JsonElement element : offers) {
            JsonObject offer = element.getAsJsonObject();
            if (offer.get("id").getAsInt() == id) {
                JsonObject shown = offer.deepCopy();
                shown.remove("internal_name");
                return shown;
            }
        }
        throw new Backend.ApiError(404, 4040, "No such offer: " + id);
    }

    private static Double number(String value) {
        return value == null || value.isEmpty() ? null : Double.valueOf(value);
    }
}
