/*
 * The backend replacement's passport calls (part of the stand-in for the app's REST backend): the
 * "passport" punchcard whose punches are the sponsor booths, each member's instance of it, punching
 * it with a booth's code, the member's list of punchcard instances, and the passport instructions
 * challenge. A member has an instance from the first punch on; each booth can be punched once;
 * the passport is complete when every booth is.
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PassportApi implements Backend.Api {

    private final JsonObject seed;
    private final JsonObject punchcard;
    /** Per account id: booth code to the order in which it was punched. */
    private final Map<String, Map<String, Long>> punched = new LinkedHashMap<>();
    private long sequence;

    PassportApi(Backend backend) {
        this.seed = backend.seed("passport.json");
        this.punchcard = seed.getAsJsonObject("punchcard");
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("punched").entrySet()) {
            for (JsonElement code : entry.getValue().getAsJsonArray()) {
                punchesOf(entry.getKey()).put(code.getAsString(), ++sequence);
            }
        }
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        if (request.is("GET", "/api/challenges/passport_instruction")) {
            request.user();
            return Backend.success(seed.getAsJsonObject("instruction"));
        }
        if (request.is("GET", "/api/punchcards")) {
            String user = request.user().get("id").getAsString();
            return Backend.success(instanceList(user, request));
        }
        if (request.is("GET", "/api/punchcards/{punchcard}") && isPassport(request.segments[2])) {
            request.user();
            return Backend.success(punchcard());
        }
        if (request.is("GET", "/api/punchcards/{punchcard}/instance") && isPassport(request.segments[2])) {
            String user = request.user().get("id").getAsString();
            if (punchesOf(user).isEmpty()) {
                throw new Backend.ApiError(404, 4060, "You have no passport stamps yet.");
            }
            return Backend.success(instance(user));
        }
        if (request.is("POST", "/api/punchcards/{punchcard}/punch") && isPassport(request.segments[2])) {
            String user = request.user().get("id").getAsString();
            return Backend.success(punch(user, request.param("code")));
        }
        return null;
    }

    /** The booth codes an account has punched, in punch order. */
    public List<String> punchedBy(String accountId) {
        return new ArrayList<>(punchesOf(accountId).keySet());
    }

    private boolean isPassport(String idOrName) {
        return punchcard.get("name").getAsString().equals(idOrName) || punchcard.get("id").getAsString().equals(idOrName);
    }

    private Map<String, Long> punchesOf(String user) {
        return punched.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    private JsonObject punch(String user, String code) throws Backend.ApiError {
        JsonObject booth = booth(code);
        if (booth == null) throw new Backend.ApiError(404, 4401, "This code is not a passport stamp.");
        if (punchesOf(user).containsKey(code)) throw new Backend.ApiError(422, 4402, "You already have this stamp.");
        punchesOf(user).put(code, ++sequence);
        return instance(user);
    }

    private JsonObject booth(String code) {
        for (JsonElement element : seed.getAsJsonArray("booths")) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) return element.getAsJsonObject();
        }
        return null;
    }

    /** A booth as a punch: its id and stamp image (never its code, which the booth shows). */
    private JsonObject punchOf(JsonObject booth) {
        JsonObject punch = new JsonObject();
        punch.add("id", booth.get("id"));
        punch.add("name", booth.get("name"));
        punch.add("image_url", booth.get("image_url"));
        return punch;
    }

    /** The punchcard itself: every booth is a punch, and all of them are required. */
    private JsonObject punchcard() {
        JsonArray punches = new JsonArray();
        for (JsonElement booth : seed.getAsJsonArray("booths")) punches.add(punchOf(booth.getAsJsonObject()));
        JsonObject card = new JsonObject();
        card.add("id", punchcard.get("id"));
        card.add("name", punchcard.get("name"));
        card.addProperty("required_punches", punches.size());
        card.add("punches", punches);
        card.add("expiration_date", punchcard.get("expiration_date"));
        return card;
    }

    /**
     * A page of the member's punchcard instances: the passport once it has a punch, or with
     * show_all also before (with no punches yet); with respondable only while a booth is left.
     */
    private JsonObject instanceList(String user, Backend.Request request) {
        boolean listed = !punchesOf(user).isEmpty() || "true".equals(request.param("show_all"));
        if ("true".equals(request.param("respondable")) && punchesOf(user).size() >= seed.getAsJsonArray("booths").size()) {
            listed = false;
        }
        int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
        int perPage = request.param("per_page") == null ? 20 : Integer.parseInt(request.param("per_page"));
        JsonArray cards = new JsonArray();
        if (listed && (page - 1) * perPage < 1) cards.add(instance(user));
        JsonObject list = new JsonObject();
        list.add("punchcards", cards);
        list.addProperty("total_entries", listed ? 1 : 0);
        return list;
    }

    /** The member's instance: the punches earned, the latest first. */
    private JsonObject instance(String user) {
        List<Map.Entry<String, Long>> earned = new ArrayList<>(punchesOf(user).entrySet());
        earned.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray detail = new JsonArray();
        for (Map.Entry<String, Long> entry : earned) detail.add(punchOf(booth(entry.getKey())));
        JsonObject card = punchcard();
        JsonObject instance = new JsonObject();
        instance.add("id", punchcard.get("id"));
        instance.add("name", punchcard.get("name"));
        instance.add("heading", punchcard.get("heading"));
        instance.addProperty("punches", detail.size());
        instance.add("required_punches", card.get("required_punches"));
        instance.add("punch_detail", detail);
        instance.add("punchcard_type", card);
        return instance;
    }
}
