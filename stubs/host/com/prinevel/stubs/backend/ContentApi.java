/*
 * The backend replacement's content calls: content pages (terms, privacy) and static files (the
 * event location map), plus the pages and files themselves, which the real backend keeps on its
 * CMS host and this replacement serves on 127.0.0.1 under /pages and /files (part of the stand-in
 * for the app's REST backend).
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

class ContentApi implements Backend.Api {

    private final JsonObject seed;

    ContentApi(Backend backend) {
        this.seed = backend.seed("content.json");
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        if (request.is("GET", "/api/content_pages")) {
            request.user();
            JsonArray pages = new JsonArray();
            for (JsonElement page : seed.getAsJsonArray("content_pages")) pages.add(page(page.getAsJsonObject()));
            JsonObject list = new JsonObject();
            list.add("content_pages", pages);
            list.addProperty("total_entries", pages.size());
            return Backend.success(list);
        }
        if (request.is("GET", "/api/content_pages/{name}")) {
            // With an access token the user's; without one the app's own client credentials.
            if (request.param("access_token") != null) request.user();
            else request.requireClient();
            JsonObject page = find("content_pages", request.segments[2]);
            if (page == null) throw new Backend.ApiError(404, 4041, "Content page not found");
            return Backend.success(page(page));
        }
        if (request.is("GET", "/api/static_files")) {
            JsonArray files = new JsonArray();
            for (JsonElement file : seed.getAsJsonArray("static_files")) files.add(file(file.getAsJsonObject()));
            JsonObject list = new JsonObject();
            list.add("static_files", files);
            list.addProperty("total_entries", files.size());
            return Backend.success(list);
        }
        if (request.is("GET", "/api/static_files/{name}")) {
            // The app reads this reply as a bare JSON string: the file's URL.
            JsonObject file = find("static_files", request.segments[2]);
            if (file == null) throw new Backend.ApiError(404, 4041, "Static file not found");
            return Backend.raw(new JsonPrimitive(url(file.get("file").getAsString())));
        }
        if (request.is("GET", "/pages/{page}")) {
            for (JsonElement page : seed.getAsJsonArray("content_pages")) {
                JsonObject p = page.getAsJsonObject();
                if (p.get("page").getAsString().equals(request.path)) {
                    return Backend.file("text/html; charset=utf-8", p.get("html").getAsString().getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        if (request.is("GET", "/files/{file}")) {
            for (JsonElement file : seed.getAsJsonArray("static_files")) {
                JsonObject f = file.getAsJsonObject();
                if (f.get("file").getAsString().equals(request.path)) {
                    return Backend.file(f.get("type").getAsString(), f.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return null;
    }

    private JsonObject find(String kind, String name) {
        for (JsonElement item : seed.getAsJsonArray(kind)) {
            if (item.getAsJsonObject().get("name").getAsString().equals(name)) return item.getAsJsonObject();
        }
        return null;
    }

    /** A content page as the app's model reads it: its url points at the page served here. */
    private static JsonObject page(JsonObject page) {
        JsonObject out = new JsonObject();
        out.add("id", page.get("id"));
        out.add("name", page.get("name"));
        out.add("label", page.get("label"));
        out.add("require_login", page.get("require_login"));
        out.addProperty("url", url(page.get("page").getAsString()));
        return out;
    }

    private static JsonObject file(JsonObject file) {
        JsonObject out = new JsonObject();
        out.add("id", file.get("id"));
        out.add("name", file.get("name"));
        out.add("label", file.get("label"));
        out.addProperty("file_path", url(file.get("file").getAsString()));
        return out;
    }

    static String url(String path) {
        return "http://127.0.0.1:" + Backend.PORT + path;
    }
}
