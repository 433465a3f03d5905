/*
 * The backend replacement's notification calls: each user's inbox, newest first, paged; dismissing
 * removes a notification from the user's inbox and tracking records that it was delivered or
 * opened (part of the stand-in for the app's REST backend).
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MessagesApi implements Backend.Api {

    private final JsonObject inboxes;
    /** Per user, the notifications they opened (tracked with action=opened). */
    private final Map<String, Set<Integer>> opened = new HashMap<>();
    /** Per user, the notifications their device reported delivered (tracked with action=delivered). */
    private final Map<String, Set<Integer>> delivered = new HashMap<>();

    MessagesApi(Backend backend) {
        this.inboxes = backend.seed("messages.json").getAsJsonObject("notifications");
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        if (request.is("GET", "/api/notifications")) {
            JsonArray inbox = inbox(request.user());
            int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
            int perPage = request.param("per_page") == null ? 25 : Integer.parseInt(request.param("per_page"));
            JsonArray shown = new JsonArray();
            // Newest first.
            for (int i = inbox.size() - 1 - (page - 1) * perPage, n = 0; i >= 0 && n < perPage; i--, n++) {
                shown.add(inbox.get(i));
            }
            JsonObject list = new JsonObject();
            list.add("notifications", shown);
            list.addProperty("total_entries", inbox.size());
            return Backend.success(list);
        }
        if (request.is("POST", "/api/notifications/{id}/dismiss")) {
            JsonArray inbox = inbox(request.user());
            inbox.remove(find(inbox, request.segments[2]));
            return Backend.success(null);
        }
        if (request.is("POST", "/api/notifications/{id}/track")) {
            JsonObject user = request.user();
            JsonObject message = find(inbox(user), request.segments[2]);
            if ("opened".equals(request.param("action"))) {
                opened.computeIfAbsent(user.get("id").getAsString(), k -> new HashSet<>()).add(message.get("id").getAsInt());
            }
            if ("delivered".equals(request.param("action"))) {
                delivered.computeIfAbsent(user.get("id").getAsString(), k -> new HashSet<>()).add(message.get("id").getAsInt());
            }
            return Backend.success(null);
        }
        return null;
    }

    /** The ids of the notifications a user opened. */
    public Set<Integer> opened(String accountId) {
        return opened.getOrDefault(accountId, new HashSet<>());
    }

    /** The ids of the notifications a user's device reported delivered. */
    public Set<Integer> delivered(String accountId) {
        return delivered.getOrDefault(accountId, new HashSet<>());
    }

    private JsonArray inbox(JsonObject user) {
        String id = user.get("id").getAsString();
        if (!inboxes.has(id)) inboxes.add(id, new JsonArray());
        return inboxes.getAsJsonArray(id);
    }

    private static JsonObject find(JsonArray inbox, String id) throws Backend.ApiError {
        for (JsonElement message : inbox) {
            if (message.getAsJsonObject().get("id").getAsString().equals(id)) return message.getAsJsonObject();
        }
        throw new Backend.ApiError(404, 4041, "Notification not found");
    }
}
