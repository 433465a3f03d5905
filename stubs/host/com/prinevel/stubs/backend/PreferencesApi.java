/*
 * The backend replacement's preference calls: each user's preferences with their domains, the
 * values the user picked and the values the user added to an open (unbounded) domain (part of the
 * stand-in for the app's REST backend).
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class PreferencesApi implements Backend.Api {

    private final JsonArray preferences;
    /** Per user, per preference: the values picked. */
    private final JsonObject selected;
    /** Per user, per preference: the values the user added to the domain. */
    private final JsonObject own = new JsonObject();

    PreferencesApi(Backend backend) {
        JsonObject seed = backend.seed("preferences.json");
        this.preferences = seed.getAsJsonArray("preferences");
        this.selected = seed.getAsJsonObject("selected");
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        if (request.is("GET", "/api/preferences")) {
            String user = request.user().get("id").getAsString();
            JsonArray out = new JsonArray();
            for (JsonElement p : preferences) out.add(view(user, p.getAsJsonObject()));
            return Backend.success(out);
        }
        if (request.is("PUT", "/api/preferences/{name}")) {
            String user = request.user().get("id").getAsString();
            JsonObject preference = find(request.segments[2]);
            List<String> values = formValues(request, "domain[]");
            String single = request.param("domain");
            if (values.isEmpty() && single != null && !single.isEmpty()) values.add(single);
            if (values.size() > 1 && !preference.get("is_multi_select").getAsBoolean()) {
                throw new Backend.ApiError(422, 4222, "Only one value may be chosen for " + preference.get("label").getAsString());
            }
            List<String> domain = domain(user, preference);
            JsonArray chosen = new JsonArray();
            for (String value : values) {
                if (!domain.contains(value)) throw new Backend.ApiError(422, 4223, "\"" + value + "\" is not a choice of " + preference.get("label").getAsString());
                if (!chosen.contains(new com.google.gson.JsonPrimitive(value))) chosen.add(value);
            }
            userObject(selected, user).add(preference.get("name").getAsString(), chosen);
            return Backend.success(null);
        }
        if (request.is("POST", "/api/preferences/{name}/domain")) {
            String user = request.user().get("id").getAsString();
            JsonObject preference = find(request.segments[2]);
            String value = request.param("domain") == null ? "" : request.param("domain").trim();
            if (!preference.get("is_unbounded").getAsBoolean()) {
                throw new Backend.ApiError(422, 4224, "Values can't be added to " + preference.get("label").getAsString());
            }
            if (value.isEmpty()) throw new Backend.ApiError(422, 4225, "Enter a value");
            for (String existing : domain(user, preference)) {
                if (existing.equalsIgnoreCase(value)) throw new Backend.ApiError(422, 4221, "Domain already in list");
            }
            list(own, user, preference.get("name").getAsString()).add(value);
            return Backend.success(null);
        }
        if (request.is("DELETE", "/api/preferences/{name}/domain")) {
            String user = request.user().get("id").getAsString();
            JsonObject preference = find(request.segments[2]);
            String name = preference.get("name").getAsString();
            com.google.gson.JsonPrimitive value = new com.google.gson.JsonPrimitive(String.valueOf(request.param("domain")));
            JsonArray mine = list(own, user, name);
            if (!mine.contains(value)) throw new Backend.ApiError(422, 4226, "Only values you added can be deleted");
            mine.remove(value);
            list(selected, user, name).remove(value);
            return Backend.success(null);
        }
        return null;
    }

    private JsonObject find(String name) throws Backend.ApiError {
        for (JsonElement p : preferences) {
            if (p.getAsJsonObject().get("name").getAsString().equals(name)) return p.getAsJsonObject();
        }
        throw new Backend.ApiError(404, 4041, "Preference not found");
    }

    /** A preference as the app's model reads it, for one user. */
    private JsonObject view(String user, JsonObject preference) {
        String name = preference.get("name").getAsString();
        JsonObject out = preference.deepCopy();
        JsonObject domain = out.getAsJsonObject("domain");
        JsonArray list = domain.getAsJsonArray("list");
        list.addAll(list(own, user, name));
        domain.add("user", list(own, user, name).deepCopy());
        domain.add("selected", list(selected, user, name).deepCopy());
        return out;
    }

    private List<String> domain(String user, JsonObject preference) {
        List<String> out = new ArrayList<>();
        for (JsonElement v : preference.getAsJsonObject("domain").getAsJsonArray("list")) out.add(v.getAsString());
        for (JsonElement v : list(own, user, preference.get("name").getAsString())) out.add(v.getAsString());
        return out;
    }

    private static JsonObject userObject(JsonObject byUser, String user) {
        if (!byUser.has(user)) byUser.add(user, new JsonObject());
        return byUser.getAsJsonObject(user);
    }

    private static JsonArray list(JsonObject byUser, String user, String name) {
        JsonObject forUser = userObject(byUser, user);
        if (!forUser.has(name)) forUser.add(name, new JsonArray());
        return forUser.getAsJsonArray(name);
    }

    /** All values of a repeated form field (domain[]=a&domain[]=b), which the plain params keep only one of. */
    private static List<String> formValues(Backend.Request request, String field) {
        List<String> out = new ArrayList<>();
        if (request.contentType == null || !request.contentType.startsWith("application/x-www-form-urlencoded")) return out;
        for (String pair : new String(request.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            if (URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(field)) {
                out.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
