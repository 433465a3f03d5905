/*
 * The backend replacement's rewards calls (part of the stand-in for the app's REST backend): the
 * rewards catalogue with its categories and each user's favourites, one reward by id or internal
 * name, redeeming a reward with points (or claiming an award), the user's redemptions and
 * cancelling a pending one, and the user's awards. Each account has a points balance; redeeming
 * spends points and cancelling gives them back. Seeded from stubs/data/rewards.json.
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class RewardsApi implements Backend.Api {

    private final Backend backend;
    private final JsonObject seed;
    /** Points balance per account id. */
    private final Map<String, Integer> points = new HashMap<>();
    private final List<JsonObject> redemptions = new ArrayList<>();
    private final List<JsonObject> awards = new ArrayList<>();
    private int nextRedemptionId = 600;

    RewardsApi(Backend backend) {
        this.backend = backend;
        this.seed = backend.seed("rewards.json");
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("points").entrySet()) {
            points.put(entry.getKey(), entry.getValue().getAsInt());
        }
        for (JsonElement r : seed.getAsJsonArray("redemptions")) redemptions.add(r.getAsJsonObject());
        for (JsonElement a : seed.getAsJsonArray("awards")) awards.add(a.getAsJsonObject());
    }

    /** The points an account has left. */
    public int points(String accountId) {
        return points.getOrDefault(accountId, 0);
    }

    /** Adds points that an account earned elsewhere (e.g. an entered code). */
    public void earn(String accountId, int amount) {
        points.merge(accountId, amount, Integer::sum);
    }

    /** The redemptions of an account, as the backend keeps them. */
    public List<JsonObject> redemptions(String accountId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : redemptions) if (r.get("member_id").getAsString().equals(accountId)) out.add(r);
        return out;
    }

    /** The status of an award ("awarded", "claimed"). */
    public String awardStatus(int awardId) {
        for (JsonObject a : awards) if (a.get("id").getAsInt() == awardId) return a.get("status").getAsString();
        return null;
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        if (request.is("GET", "/api/reward_categories")) {
            request.user();
            JsonObject payload = new JsonObject();
            payload.add("categories", seed.get("categories").deepCopy());
            return Backend.success(payload);
        }
        if (request.is("GET", "/api/rewards/responses")) {
            String user = userId(request);
            String status = request.param("redemption_status");
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject r : redemptions(user)) {
                if (status == null || status.equals(r.get("redemption_status").getAsString())) list.add(redemption(r));
            }
            return Backend.success(page(request, "responses", list));
        }
        if (request.is("GET", "/api/rewards/responses/{id}")) {
            String user = userId(request);
            return Backend.success(redemption(findRedemption(user, request.segments[3])));
        }
        if (request.is("GET", "/api/rewards/favorites")) {
            String user = userId(request);
            return Backend.success(page(request, "rewards", rewards(user, "Favorites")));
        }
        if (request.is("GET", "/api/rewards")) {
            String user = userId(request);
            return Backend.success(page(request, "rewards", rewards(user, request.param("category"))));
        }
        if (request.is("GET", "/api/rewards/{reward}")) {
            String user = userId(request);
            return Backend.success(reward(find(request.segments[2]), user));
        }
        if (request.is("POST", "/api/rewards/{reward}/respond")) {
            String user = userId(request);
            return Backend.success(respond(find(request.segments[2]), user, request));
        }
        if (request.is("PUT", "/api/redemptions/{id}")) {
            String user = userId(request);
            JsonObject r = findRedemption(user, request.segments[2]);
            if (!"cancel".equals(request.param("redemption_status"))) {
                throw new Backend.ApiError(422, 4701, "Unknown redemption status.");
            }
            if (!"pending".equals(r.get("redemption_status").getAsString())) {
                throw new Backend.ApiError(422, 4702, "This redemption can no longer be cancelled.");
            }
            r.addProperty("redemption_status", "cancelled");
            r.addProperty("updated_at", stamp());
            points.merge(user, r.get("metric_amount").getAsInt(), Integer::sum);
            // The app's cancel listener reads the redemption itself, without the envelope.
            return Backend.raw(redemption(r));
        }
        if (request.is("GET", "/api/awards")) {
            String user = userId(request);
            String status = request.param("status");
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject a : awards) {
                if (!a.get("member_id").getAsString().equals(user)) continue;
                if (status != null && !status.equals(a.get("status").getAsString())) continue;
                list.add(award(a, user));
            }
            return Backend.success(page(request, "awards", list));
        }
        if (request.is("GET", "/api/awards/{id}")) {
            String user = userId(request);
            for (JsonObject a : awards) {
                if (a.get("id").getAsString().equals(request.segments[2]) && a.get("member_id").getAsString().equals(user)) {
                    return Backend.success(award(a, user));
                }
            }
            throw new Backend.ApiError(404, 4404, "Award not found.");
        }
        return null;
    }

    private String userId(Backend.Request request) throws Backend.ApiError {
        return request.user().get("id").getAsString();
    }

    private JsonObject find(String idOrName) throws Backend.ApiError {
        for (JsonElement e : seed.getAsJsonArray("rewards")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("id").getAsString().equals(idOrName) || r.get("internal_name").getAsString().equals(idOrName)) return r;
        }
        throw new Backend.ApiError(404, 4404, "Reward not found.");
    }

    private JsonObject findRedemption(String user, String id) throws Backend.ApiError {
        for (JsonObject r : redemptions(user)) if (r.get("id").getAsString().equals(id)) return r;
        throw new Backend.ApiError(404, 4404, "Redemption not found.");
    }

    private List<JsonElement> rewards(String user, String category) {
        List<JsonElement> out = new ArrayList<>();
        JsonArray favorites = seed.getAsJsonObject("favorites").getAsJsonArray(user);
        for (JsonElement e : seed.getAsJsonArray("rewards")) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("award_only")) continue;
            if ("Favorites".equals(category)) {
                if (favorites == null || !favorites.contains(r.get("id"))) continue;
            } else if (category != null && !category.isEmpty() && !category.equals(r.get("category").getAsString())) {
                continue;
            }
            out.add(reward(r, user));
        }
        // The app sorts by "name" (its reward_sort_type setting): the heading.
        out.sort((a, b) -> a.getAsJsonObject().get("heading").getAsString().compareTo(b.getAsJsonObject().get("heading").getAsString()));
        return out;
    }

    /** Why this user can't redeem a reward now, or null when they can. */
    private String refusal(JsonObject reward, String user) {
        if (reward.has("award_only")) return "This reward is given as an award only.";
        int taken = 0;
        for (JsonObject r : redemptions(user)) {
            if (r.get("reward_id").getAsInt() == reward.get("id").getAsInt()
                    && !"cancelled".equals(r.get("redemption_status").getAsString())) taken++;
        }
        if (taken >= reward.get("limit_per_member").getAsInt()) return "You have already redeemed this reward.";
        if (points(user) < reward.get("metric_amount").getAsInt()) return "You don't have enough points for this reward.";
        return null;
    }

    private JsonObject reward(JsonObject seedReward, String user) {
        JsonObject r = seedReward.deepCopy();
        r.remove("limit_per_member");
        r.remove("award_only");
        String refusal = refusal(seedReward, user);
        r.addProperty("respondable", refusal == null);
        r.addProperty("redeemable", refusal == null);
        JsonObject info = new JsonObject();
        info.addProperty("value", refusal == null);
        if (refusal != null) info.addProperty("message", refusal);
        r.add("respondable_info", info);
        boolean awarded = false;
        for (JsonObject a : awards) {
            if (a.get("member_id").getAsString().equals(user) && a.get("reward_id").getAsInt() == seedReward.get("id").getAsInt()
                    && "awarded".equals(a.get("status").getAsString())) awarded = true;
        }
        r.addProperty("awarded", awarded);
        JsonArray favorites = seed.getAsJsonObject("favorites").getAsJsonArray(user);
        r.addProperty("favorited", favorites != null && favorites.contains(seedReward.get("id")));
        int count = 0;
        for (JsonObject red : redemptions) if (red.get("reward_id").getAsInt() == seedReward.get("id").getAsInt()) count++;
        r.addProperty("response_count", count);
        return r;
    }

    private JsonObject respond(JsonObject reward, String user, Backend.Request request) throws Backend.ApiError {
        String awardParam = request.param("award_id");
        JsonObject award = null;
        if (awardParam != null) {
            for (JsonObject a : awards) {
                if (a.get("id").getAsString().equals(awardParam) && a.get("member_id").getAsString().equals(user)
                        && a.get("reward_id").getAsInt() == reward.get("id").getAsInt()) award = a;
            }
            if (award == null) throw new Backend.ApiError(404, 4404, "Award not found.");
            if (!"awarded".equals(award.get("status").getAsString())) {
                throw new Backend.ApiError(422, 4703, "This award has already been claimed.");
            }
        } else {
            String refusal = refusal(reward, user);
            if (refusal != null) throw new Backend.ApiError(422, 4704, refusal);
        }
        JsonObject address = null;
        if (reward.get("address_required").getAsBoolean()) {
            address = new JsonObject();
            for (String field : new String[]{"street_address", "city", "state", "zip_code", "country_code"}) {
                String value = request.param("address[" + field + "]");
                if (value == null || value.trim().isEmpty()) {
                    throw new Backend.ApiError(422, 4705, "A shipping address is required for this reward.");
                }
                address.addProperty(field, value);
            }
        }
        int cost = award != null ? 0 : reward.get("metric_amount").getAsInt();
        points.merge(user, -cost, Integer::sum);
        if (award != null) {
            award.addProperty("status", "claimed");
            award.addProperty("claimed_at", stamp());
        }
        boolean certificate = "certificate".equals(reward.get("type").getAsString());
        JsonObject r = new JsonObject();
        r.addProperty("id", nextRedemptionId++);
        r.addProperty("member_id", user);
        r.addProperty("reward_id", reward.get("id").getAsInt());
        r.addProperty("metric_amount", cost);
        r.addProperty("redemption_status", certificate ? "completed" : "pending");
        r.addProperty("created_at", stamp());
        if (certificate) r.addProperty("code", "VIP-" + r.get("id").getAsInt());
        if (address != null) r.add("shipping_address", address);
        // The reward's required attributes as chosen, each under its required_attributes[class][name] key.
        JsonObject required = new JsonObject();
        request.params.forEach((key, value) -> { if (key.startsWith("required_attributes[")) required.addProperty(key, value); });
        if (required.size() > 0) r.add("required_attributes", required);
        redemptions.add(r);

        JsonObject reply = new JsonObject();
        reply.addProperty("reward_respondable", refusal(reward, user) == null);
        if (certificate) {
            JsonObject cert = new JsonObject();
            cert.addProperty("code", r.get("code").getAsString());
            cert.addProperty("display_text", "Your lounge code is " + r.get("code").getAsString());
            reply.add("certificate", cert);
        }
        JsonObject rewardResponse = new JsonObject();
        rewardResponse.addProperty("id", r.get("id").getAsInt());
        reply.add("reward_response", rewardResponse);
        return reply;
    }

    private JsonObject redemption(JsonObject stored) throws Backend.ApiError {
        JsonObject reward = find(stored.get("reward_id").getAsString());
        JsonObject r = new JsonObject();
        r.addProperty("id", stored.get("id").getAsInt());
        r.addProperty("redemption_status", stored.get("redemption_status").getAsString());
        r.addProperty("respondable", "pending".equals(stored.get("redemption_status").getAsString()));
        r.addProperty("member_id", stored.get("member_id").getAsString());
        r.addProperty("metric_amount", stored.get("metric_amount").getAsInt());
        r.addProperty("metric_name", reward.get("metric_name").getAsString());
        r.addProperty("metric_display_name", reward.get("metric_display_name").getAsString());
        r.addProperty("created_at", stored.get("created_at").getAsString());
        if (stored.has("updated_at")) r.addProperty("updated_at", stored.get("updated_at").getAsString());
        JsonObject rewardCopy = reward.deepCopy();
        rewardCopy.remove("limit_per_member");
        rewardCopy.remove("award_only");
        r.add("reward", rewardCopy);
        if (stored.has("shipping_address")) r.add("shippingAddress", stored.get("shipping_address").deepCopy());
        if (stored.has("code")) {
            JsonObject cert = new JsonObject();
            cert.addProperty("code", stored.get("code").getAsString());
            r.add("certificate", cert);
        }
        return r;
    }

    private JsonObject award(JsonObject stored, String user) throws Backend.ApiError {
        JsonObject a = new JsonObject();
        a.addProperty("id", stored.get("id").getAsInt());
        a.addProperty("status", stored.get("status").getAsString());
        a.addProperty("type", "reward");
        a.addProperty("awarded_at", stored.get("awarded_at").getAsString());
        if (stored.has("claimed_at")) a.addProperty("claimed_at", stored.get("claimed_at").getAsString());
        a.add("object", reward(find(stored.get("reward_id").getAsString()), user));
        return a;
    }

    /** One page of a list under its key, with total_entries, as the app's paginated lists read it. */
    private JsonObject page(Backend.Request request, String key, List<JsonElement> all) {
        int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
        int perPage = request.param("per_page") == null ? 20 : Integer.parseInt(request.param("per_page"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) items.add(all.get(i));
        JsonObject payload = new JsonObject();
        payload.add(key, items);
        payload.addProperty("total_entries", all.size());
        return payload;
    }

    private String stamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(backend.now() * 1000));
    }
}
