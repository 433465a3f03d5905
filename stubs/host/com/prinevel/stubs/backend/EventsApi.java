/*
 * The backend replacement's agenda calls (part of the stand-in for the app's REST backend): the
 * event days with their sessions and hosts, one session by id or by internal name, each user's
 * favourite sessions, attendance (respond), and the vote surveys of sessions, which the app reads
 * and answers through the challenge paths. Only the survey ids seeded in events.json are answered
 * there; other challenges are left to other areas. Seeded from stubs/data/events.json.
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EventsApi implements Backend.Api {

    private final Backend backend;
    private final JsonObject seed;
    /** Favourite session ids per account id. */
    private final Map<String, Set<Integer>> favorites = new HashMap<>();
    /** Sessions each account attended (responded to). */
    private final Map<String, Set<Integer>> attended = new HashMap<>();
    /** Each account's vote per survey id: slot (lower case) to company name. */
    private final Map<Integer, Map<String, JsonObject>> votes = new HashMap<>();

    EventsApi(Backend backend) {
        this.backend = backend;
        this.seed = backend.seed("events.json");
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("favorites").entrySet()) {
            Set<Integer> ids = new HashSet<>();
            for (JsonElement id : entry.getValue().getAsJsonArray()) ids.add(id.getAsInt());
            favorites.put(entry.getKey(), ids);
        }
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        if (request.is("GET", "/api/events")) {
            return Backend.success(dates(userId(request), request.param("category")));
        }
        if (request.is("GET", "/api/events/{event}")) {
            String user = userId(request);
            return Backend.success(event(find(request.segments[2]), user));
        }
        if (request.is("POST", "/api/events/{event}/favorite")) {
            String user = userId(request);
            favoritesOf(user).add(find(request.segments[2]).get("id").getAsInt());
            return Backend.success(null);
        }
        if (request.is("DELETE", "/api/events/{event}/favorite")) {
            String user = userId(request);
            favoritesOf(user).remove(find(request.segments[2]).get("id").getAsInt());
            return Backend.success(null);
        }
        if (request.is("POST", "/api/events/{event}/respond")) {
            String user = userId(request);
            JsonObject event = find(request.segments[2]);
            attended.computeIfAbsent(user, k -> new HashSet<>()).add(event.get("id").getAsInt());
            return message("Checked in to " + event.get("heading").getAsString());
        }
        if (request.is("GET", "/api/challenges/{id}") && survey(request.segments[2]) != null) {
            return Backend.success(challenge(survey(request.segments[2]), userId(request)));
        }
        if (request.is("POST", "/api/challenges/{id}/respond") && survey(request.segments[2]) != null) {
            return Backend.success(vote(survey(request.segments[2]), userId(request), request.param("answer[text]")));
        }
        return null;
    }

    /** The sessions one account attended, for tests and other areas. */
    public Set<Integer> attendedBy(String accountId) {
        return attended.getOrDefault(accountId, new HashSet<>());
    }

    /** Whether a session is in an account's My agenda. */
    public boolean isFavorite(String accountId, int eventId) {
        return favoritesOf(accountId).contains(eventId);
    }

    /** An account's vote in a survey, or null. */
    public JsonObject voteOf(String accountId, int surveyId) {
        return votes.getOrDefault(surveyId, new HashMap<>()).get(accountId);
    }

    private String userId(Backend.Request request) throws Backend.ApiError {
        return request.user().get("id").getAsString();
    }

    private Set<Integer> favoritesOf(String user) {
        return favorites.computeIfAbsent(user, k -> new HashSet<>());
    }

    /** A session by numeric id or by internal name. */
    private JsonObject find(String idOrName) throws Backend.ApiError {
        for (JsonElement element : seed.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            if (event.get("id").getAsString().equals(idOrName)
                    || event.get("internal_name").getAsString().equals(idOrName)) return event;
        }
        throw new Backend.ApiError(404, 4040, "No such event: " + idOrName);
    }

    /** One entry per day that has sessions (by the UTC date of their start), sessions by start time. */
    private JsonObject dates(String user, String category) {
        Map<String, List<JsonObject>> days = new TreeMap<>();
        for (JsonElement element : seed.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            if (category != null && !category.isEmpty()
                    && !(event.has("category") && category.equals(event.get("category").getAsString()))) continue;
            days.computeIfAbsent(event.get("start_at").getAsString().substring(0, 10), k -> new ArrayList<>()).add(event);
        }
        JsonArray dates = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
            day.getValue().sort((a, b) -> a.get("start_at").getAsString().compareTo(b.get("start_at").getAsString()));
            JsonObject date = new JsonObject();
            date.addProperty("id", dates.size() + 1);
            date.addProperty("date", day.getKey() + "T00:00:00.000Z");
            JsonArray events = new JsonArray();
            for (JsonObject event : day.getValue()) events.add(event(event, user));
            date.add("events", events);
            dates.add(date);
        }
        JsonObject payload = new JsonObject();
        payload.add("dates", dates);
        return payload;
    }

    /** A session as the app reads it: the user's favourite flag and the hosts' profiles. */
    private JsonObject event(JsonObject seeded, String user) {
        JsonObject event = seeded.deepCopy();
        event.remove("internal_name");
        event.addProperty("favorited", favoritesOf(user).contains(seeded.get("id").getAsInt()));
        JsonArray hosts = new JsonArray();
        for (JsonElement memberId : seeded.getAsJsonArray("hosts")) {
            JsonObject host = new JsonObject();
            host.addProperty("id", memberId.getAsInt());
            host.add("profile", seed.getAsJsonObject("speakers").get(memberId.getAsString()));
            hosts.add(host);
        }
        event.add("hosts", hosts);
        return event;
    }

    private JsonObject survey(String id) {
        return Backend.byId(seed.getAsJsonArray("surveys"), id);
    }

    /** A generic challenge whose response setting carries the vote as a JSON string (generic_blob). */
    private JsonObject challenge(JsonObject survey, String user) {
        JsonObject action = new JsonObject();
        action.add("company", survey.get("company"));
        action.add("vote", survey.get("vote"));
        JsonObject blob = new JsonObject();
        blob.add("action", action);
        JsonObject setting = new JsonObject();
        setting.addProperty("generic_blob", Backend.GSON.toJson(blob));

        JsonObject challenge = new JsonObject();
        challenge.addProperty("id", survey.get("id").getAsInt());
        challenge.addProperty("heading", survey.get("heading").getAsString());
        challenge.addProperty("image_url", survey.get("image_url").getAsString());
        challenge.addProperty("response_type", "generic");
        challenge.add("response_setting", setting);
        challenge.addProperty("respondable", voteOf(user, survey.get("id").getAsInt()) == null);
        return challenge;
    }

    /**
     * Records a vote: every slot of the survey must name a listed company, no company twice, and
     * each account votes once.
     */
    private JsonObject vote(JsonObject survey, String user, String answer) throws Backend.ApiError {
        int id = survey.get("id").getAsInt();
        if (voteOf(user, id) != null) throw new Backend.ApiError(422, 4220, "You have already voted.");
        JsonObject given;
        try {
            given = answer == null ? null : Backend.GSON.fromJson(answer, JsonObject.class);
        } catch (JsonParseException e) {
            given = null;
        }
        if (given == null) throw new Backend.ApiError(422, 4221, "The vote is not valid.");
        Set<String> companies = new HashSet<>();
        for (JsonElement company : survey.getAsJsonArray("company")) {
            companies.add(company.getAsJsonObject().get("name").getAsString());
        }
        Map<String, String> slots = new LinkedHashMap<>();
        for (JsonElement slot : survey.getAsJsonArray("vote")) {
            String key = slot.getAsString().toLowerCase();
            JsonElement choice = given.get(key);
            if (choice == null || choice.isJsonNull() || !companies.contains(choice.getAsString())
                    || slots.containsValue(choice.getAsString())) {
                throw new Backend.ApiError(422, 4221, "Every vote must go to a different listed company.");
            }
            slots.put(key, choice.getAsString());
        }
        if (given.size() != slots.size()) throw new Backend.ApiError(422, 4221, "The vote is not valid.");
        votes.computeIfAbsent(id, k -> new HashMap<>()).put(user, given);

        JsonObject response = new JsonObject();
        response.addProperty("id", id * 1000 + Integer.parseInt(user));
        response.addProperty("response_message", "Thanks for voting!");
        response.addProperty("challenge_respondable", false);
        return response;
    }

    private static Backend.Reply message(String text) {
        Backend.Reply reply = Backend.success(null);
        ((JsonObject) reply.body).addProperty("message", text);
        return reply;
    }
}
