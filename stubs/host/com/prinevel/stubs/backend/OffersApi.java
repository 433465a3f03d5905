/*
 * The backend replacement's sponsor calls (part of the stand-in for the app's REST backend): the
 * sponsors' offers in pages, sorted and filtered by category, one offer by id or internal name,
 * the offer categories, each user's clipped (favourite) offers, responses to offers, and the
 * content tokens (the server's text templates, such as the sponsor email). Seeded from
 * stubs/data/offers.json.
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OffersApi implements Backend.Api {

    private final JsonObject seed;
    /** Clipped offer ids per account id. */
    private final Map<String, Set<Integer>> clips = new HashMap<>();
    /** Offers each account responded to. */
    private final Map<String, Set<Integer>> responses = new HashMap<>();

    OffersApi(Backend backend) {
        this.seed = backend.seed("offers.json");
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("clips").entrySet()) {
            Set<Integer> ids = new HashSet<>();
            for (JsonElement id : entry.getValue().getAsJsonArray()) ids.add(id.getAsInt());
            clips.put(entry.getKey(), ids);
        }
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        if (request.is("GET", "/api/offers")) {
            return Backend.success(page(request, userId(request), false));
        }
        if (request.is("GET", "/api/offers/favorites")) {
            return Backend.success(page(request, userId(request), true));
        }
        if (request.is("GET", "/api/offers/{offer}")) {
            String user = userId(request);
            return Backend.success(offer(find(request.segments[2]), user));
        }
        if (request.is("GET", "/api/offer_categories")) {
            userId(request);
            JsonObject payload = new JsonObject();
            payload.add("categories", seed.get("categories").deepCopy());
            return Backend.success(payload);
        }
        if (request.is("POST", "/api/offers/{offer}/favorite")) {
            String user = userId(request);
            JsonObject offer = find(request.segments[2]);
            if (!offer.has("barcode") || offer.get("barcode").isJsonNull()) {
                throw new Backend.ApiError(422, 4222, "This offer can't be clipped.");
            }
            clipsOf(user).add(offer.get("id").getAsInt());
            return Backend.success(null);
        }
        if (request.is("DELETE", "/api/offers/{offer}/favorite")) {
            String user = userId(request);
            clipsOf(user).remove(find(request.segments[2]).get("id").getAsInt());
            return Backend.success(null);
        }
        if (request.is("POST", "/api/offers/{offer}/respond")) {
            String user = userId(request);
            responses.computeIfAbsent(user, k -> new HashSet<>()).add(find(request.segments[2]).get("id").getAsInt());
            return Backend.success(null);
        }
        if (request.is("GET", "/api/content_tokens/values")) {
            userId(request);
            JsonObject tokens = new JsonObject();
            for (JsonElement token : seed.getAsJsonArray("content_tokens")) {
                tokens.add(token.getAsJsonObject().get("variable").getAsString(), token.deepCopy());
            }
            return Backend.success(tokens);
        }
        return null;
    }

    /** Whether an account has clipped an offer. */
    public boolean isClipped(String accountId, int offerId) {
        return clipsOf(accountId).contains(offerId);
    }

    private String userId(Backend.Request request) throws Backend.ApiError {
        return request.user().get("id").getAsString();
    }

    private Set<Integer> clipsOf(String user) {
        return clips.computeIfAbsent(user, k -> new HashSet<>());
    }

    private JsonObject find(String idOrName) throws Backend.ApiError {
        for (JsonElement element : seed.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (offer.get("id").getAsString().equals(idOrName)
                    || offer.get("internal_name").getAsString().equals(idOrName)) return offer;
        }
        throw new Backend.ApiError(404, 4040, "No such offer: " + idOrName);
    }

    private JsonObject offer(JsonObject seeded, String user) {
        JsonObject offer = seeded.deepCopy();
        offer.remove("internal_name");
        offer.addProperty("favorited", clipsOf(user).contains(seeded.get("id").getAsInt()));
        return offer;
    }

    /** One page (page, per_page) of the offers, or of the user's clipped ones, sorted (sort_by, sort_dir). */
    private JsonObject page(Backend.Request request, String user, boolean clippedOnly) {
        String category = request.param("category");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (clippedOnly && !clipsOf(user).contains(offer.get("id").getAsInt())) continue;
            if (category != null && !category.isEmpty()
                    && !offer.getAsJsonArray("categories").contains(new com.google.gson.JsonPrimitive(category))) continue;
            all.add(offer);
        }
        Comparator<JsonObject> order = "name".equals(request.param("sort_by")) || "heading".equals(request.param("sort_by"))
                ? Comparator.comparing((JsonObject o) -> o.get("heading").getAsString().toLowerCase())
                : Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt());
        if ("desc".equalsIgnoreCase(request.param("sort_dir"))) order = order.reversed();
        all.sort(order);

        int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
        int perPage = request.param("per_page") == null ? 15 : Integer.parseInt(request.param("per_page"));
        JsonArray offers = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            offers.add(offer(all.get(i), user));
        }
        JsonObject payload = new JsonObject();
        payload.add("offers", offers);
        payload.addProperty("total_entries", all.size());
        return payload;
    }
}
