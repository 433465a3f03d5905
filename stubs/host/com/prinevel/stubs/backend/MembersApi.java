/*
 * The backend replacement's attendee calls (part of the stand-in for the app's REST backend): the
 * attendees in pages (the accounts of backend.json plus the attendees seeded in
 * stubs/data/members.json), one attendee's details, the connections between attendees with their
 * state (a request is pending until the other attendee accepts it, then both are connected), the
 * member summary with its permissions. The seed's "profiles" hold the accounts' extra fields,
 * badges and permissions (ProfileApi reads them too).
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MembersApi implements Backend.Api {

    private final Backend backend;
    private final JsonObject seed;
    /** Connections and requests: from, to, status ("pending" or "connected") and the note sent. */
    private final List<JsonObject> connections = new ArrayList<>();

    MembersApi(Backend backend) {
        this.backend = backend;
        this.seed = backend.seed("members.json");
        for (JsonElement connection : seed.getAsJsonArray("connections")) {
            connections.add(connection.getAsJsonObject());
        }
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        if (request.is("GET", "/api/members")) {
            JsonObject user = request.user();
            requirePermission(user, "members", "view attendees");
            return Backend.success(page(request, user, all()));
        }
        if (request.is("GET", "/api/members/{member_id}")) {
            JsonObject user = request.user();
            requirePermission(user, "members", "view attendees");
            return Backend.success(details(user, member(request.segments[2])));
        }
        if (request.is("GET", "/api/connections")) {
            JsonObject user = request.user();
            String wanted = request.param("status");
            String status = wanted == null || wanted.isEmpty() ? "connected" : wanted;
            List<JsonObject> listed = new ArrayList<>();
            for (JsonObject member : all()) {
                if (status.equals(statusBetween(id(user), id(member)))) listed.add(member);
            }
            return Backend.success(page(request, user, listed));
        }
        if (request.is("POST", "/api/connections/{member_id}")) {
            JsonObject user = request.user();
            requirePermission(user, "connections", "connect with attendees");
            request(id(user), id(member(request.segments[2])), request.param("message"));
            return Backend.success(null);
        }
        if (request.is("PUT", "/api/connections/{member_id}")) {
            JsonObject user = request.user();
            accept(id(user), id(member(request.segments[2])));
            return Backend.success(null);
        }
        if (request.is("DELETE", "/api/connections/{member_id}")) {
            JsonObject user = request.user();
            JsonObject connection = find(id(user), id(member(request.segments[2])));
            if (connection == null) throw new Backend.ApiError(404, 4044, "You have no connection with this attendee");
            connections.remove(connection);
            return Backend.success(null);
        }
        if (request.is("GET", "/api/summary")) {
            JsonObject user = request.user();
            JsonObject summary = new JsonObject();
            summary.add("member", profile(user));
            summary.add("permissions", permissions(user));
            return Backend.success(summary);
        }
        return null;
    }

    /** The state of the connection as {@code viewer} sees it: connected, requested, received or none. */
    public String statusBetween(String viewer, String other) {
        JsonObject connection = find(viewer, other);
        if (connection == null) return "none";
        if ("connected".equals(connection.get("status").getAsString())) return "connected";
        return viewer.equals(connection.get("from").getAsString()) ? "requested" : "received";
    }

    /** The note sent with the request between two members, or null when there is none. */
    public String noteBetween(String a, String b) {
        JsonObject connection = find(a, b);
        return connection == null ? null : connection.get("message").getAsString();
    }

    /** Sets a member's access to a feature ("members" or "connections"); null takes it away. */
    public void setPermission(String memberId, String feature, String level) {
        JsonObject profile = seed.getAsJsonObject("profiles").getAsJsonObject(memberId);
        if (profile == null) {
            profile = new JsonObject();
            seed.getAsJsonObject("profiles").add(memberId, profile);
        }
        JsonObject permissions = profile.has("permissions") ? profile.getAsJsonObject("permissions")
                : seed.getAsJsonObject("permissions").deepCopy();
        if (level == null) permissions.remove(feature);
        else permissions.addProperty(feature, level);
        profile.add("permissions", permissions);
    }

    private void request(String from, String to, String message) throws Backend.ApiError {
        if (from.equals(to)) throw new Backend.ApiError(422, 4221, "You cannot connect with yourself");
        String status = statusBetween(from, to);
        if ("connected".equals(status)) throw new Backend.ApiError(422, 4222, "You are already connected");
        if ("requested".equals(status)) throw new Backend.ApiError(422, 4223, "Your request is already pending");
        if ("received".equals(status)) throw new Backend.ApiError(422, 4224, "This attendee already asked to connect with you");
        JsonObject connection = new JsonObject();
        connection.addProperty("from", from);
        connection.addProperty("to", to);
        connection.addProperty("status", "pending");
        connection.addProperty("message", message == null ? "" : message);
        connections.add(connection);
    }

    /** Only the member a request went to can accept it; both are then connected. */
    private void accept(String user, String other) throws Backend.ApiError {
        if (!"received".equals(statusBetween(user, other))) {
            throw new Backend.ApiError(422, 4225, "There is no request from this attendee to accept");
        }
        find(user, other).addProperty("status", "connected");
    }

    private JsonObject find(String a, String b) {
        for (JsonObject connection : connections) {
            String from = connection.get("from").getAsString();
            String to = connection.get("to").getAsString();
            if ((from.equals(a) && to.equals(b)) || (from.equals(b) && to.equals(a))) return connection;
        }
        return null;
    }

    private JsonObject page(Backend.Request request, JsonObject user, List<JsonObject> members) {
        List<JsonObject> sorted = new ArrayList<>(members);
        sorted.sort(Comparator.comparing((JsonObject m) -> text(m, "last_name").toLowerCase())
                .thenComparing(m -> text(m, "first_name").toLowerCase()));
        int page = Math.max(1, intParam(request, "page", 1));
        int perPage = Math.max(1, intParam(request, "per_page", 15));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(sorted.size(), page * perPage); i++) {
            JsonObject member = sorted.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("member_id", id(member));
            row.addProperty("first_name", text(member, "first_name"));
            row.addProperty("last_name", text(member, "last_name"));
            row.addProperty("company_name", text(member, "company"));
            if (member.has("avatar_url")) row.add("avatar_url", member.get("avatar_url"));
            row.addProperty("connection_status", statusBetween(id(user), id(member)));
            rows.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("members", rows);
        payload.addProperty("total_entries", sorted.size());
        return payload;
    }

    /** One member's details: the profile, the connection with the viewer (its note only once it reached the viewer) and the interests. */
    private JsonObject details(JsonObject viewer, JsonObject member) {
        String status = statusBetween(id(viewer), id(member));
        JsonObject connection = new JsonObject();
        connection.addProperty("status", status);
        JsonObject found = find(id(viewer), id(member));
        if (found != null && ("connected".equals(status) || "received".equals(status))) {
            connection.add("message", found.get("message"));
        }
        JsonObject interests = new JsonObject();
        JsonObject extra = extra(member);
        interests.add("interests", extra.has("interests") ? extra.get("interests").deepCopy() : new JsonArray());
        JsonObject details = new JsonObject();
        details.add("member", profile(member));
        details.add("connection", connection);
        details.addProperty("connection_status", status);
        details.add("interests", interests);
        return details;
    }

    /** The profile fields the app reads for a member (StellarNewProfile.Model.Profile and MemberLookup's flags). */
    private JsonObject profile(JsonObject member) {
        JsonObject extra = extra(member);
        JsonObject profile = new JsonObject();
        profile.addProperty("member_id", id(member));
        for (String field : new String[]{"first_name", "last_name", "email", "mobile_phone", "company", "avatar_url",
                "job_title", "industry", "mailing_city", "mailing_state", "about_me"}) {
            if (member.has(field)) profile.add(field, member.get(field));
            else if (extra.has(field)) profile.add(field, extra.get(field));
        }
        if (!profile.has("job_title") && member.has("title")) profile.add("job_title", member.get("title"));
        for (String flag : new String[]{"sponsor", "speaker", "exhibitor", "loyalty_360_member"}) {
            profile.addProperty(flag, extra.has(flag) && extra.get(flag).getAsBoolean());
        }
        return profile;
    }

    private JsonObject permissions(JsonObject user) {
        JsonObject extra = extra(user);
        return (extra.has("permissions") ? extra.getAsJsonObject("permissions") : seed.getAsJsonObject("permissions")).deepCopy();
    }

    private void requirePermission(JsonObject user, String feature, String action) throws Backend.ApiError {
        JsonElement level = permissions(user).get(feature);
        if (level == null || level.isJsonNull()) {
            throw new Backend.ApiError(403, 4031, "You are not authorized to " + action);
        }
    }

    /** A seeded attendee carries its own fields; an account's extra fields are under profiles. */
    private JsonObject extra(JsonObject member) {
        JsonObject profiles = seed.getAsJsonObject("profiles");
        String id = id(member);
        return profiles.has(id) ? profiles.getAsJsonObject(id) : member;
    }

    private List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement account : backend.data().getAsJsonArray("accounts")) out.add(account.getAsJsonObject());
        for (JsonElement member : seed.getAsJsonArray("members")) out.add(member.getAsJsonObject());
        return out;
    }

    private JsonObject member(String id) throws Backend.ApiError {
        for (JsonObject member : all()) {
            if (id(member).equals(id)) return member;
        }
        throw new Backend.ApiError(404, 4043, "No such attendee");
    }

    private static String id(JsonObject member) {
        return member.get("id").getAsString();
    }

    private static String text(JsonObject member, String field) {
        return member.has(field) && !member.get(field).isJsonNull() ? member.get(field).getAsString() : "";
    }

    private static int intParam(Backend.Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
