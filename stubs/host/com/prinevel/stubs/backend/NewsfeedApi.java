/*
 * The backend replacement's newsfeed calls (part of the stand-in for the app's REST backend): the
 * paged feed with its pinned post, single posts, new posts with a photo or video, likes with their
 * counts, flags (one per user and item), comments, and deleting one's own post or comment. Its
 * seed is stubs/data/newsfeed.json. Under /news-web/ it also stands for the outside web hosts that
 * posts point at: the web pages a link preview reads (stubs/data/newsfeed-pages, with Open Graph
 * tags), a video page at /news-web/youtube.com/watch?v=ID standing for YouTube's (the seed's
 * videos), and the posts' photos and videos (the seeded ones in stubs/data/newsfeed-media, and the
 * ones users upload).
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NewsfeedApi implements Backend.Api {

    private static final String BASE = "/api/newsfeed";
    private static final String WEB = "/news-web/";

    private static final Path PAGES = Paths.get("stubs/data/newsfeed-pages");
    /** The seeded posts' photos, videos and thumbnails, and the thumbnail uploaded videos show. */
    private static final Path MEDIA = Paths.get("stubs/data/newsfeed-media");

    private final Backend backend;
    private final JsonObject settings;
    private final JsonArray flagOptions;
    /** The videos of the YouTube stand-in page, by video id: their titles and descriptions. */
    private final JsonObject videos;
    /** The posts, newest last; each holds its likes (account ids), flags (account id to key) and comments. */
    private final JsonArray posts;
    private int nextPostId;
    private int nextCommentId;
    /** Uploaded photos and videos by file name, with their content types. */
    private final Map<String, byte[]> media = new HashMap<>();
    private final Map<String, String> mediaTypes = new HashMap<>();

    NewsfeedApi(Backend backend) {
        this.backend = backend;
        JsonObject seed = backend.seed("newsfeed.json");
        settings = seed.getAsJsonObject("settings");
        flagOptions = seed.getAsJsonArray("flags");
        videos = seed.getAsJsonObject("videos");
        posts = seed.getAsJsonArray("posts");
        for (JsonElement p : posts) {
            JsonObject post = p.getAsJsonObject();
            nextPostId = Math.max(nextPostId, post.get("id").getAsInt());
            for (JsonElement c : post.getAsJsonArray("comments")) {
                nextCommentId = Math.max(nextCommentId, c.getAsJsonObject().get("id").getAsInt());
            }
        }
    }

    @Override
    public Backend.Reply handle(Backend.Request r) throws Backend.ApiError {
        if (r.path.startsWith(WEB)) return web(r);
        if (!r.path.startsWith(BASE)) return null;
        if (r.is("GET", BASE + "/flags")) {
            r.user();
            return Backend.success(flagOptions.deepCopy());
        }
        if (r.is("GET", BASE)) return feed(r.user(), r);
        if (r.is("POST", BASE)) return create(r.user(), r);
        if (r.is("GET", BASE + "/{id}")) return Backend.success(postJson(post(r, 2), r.user()));
        if (r.is("DELETE", BASE + "/{id}")) return deletePost(r.user(), post(r, 2));
        if (r.is("POST", BASE + "/{id}/like")) return like(r.user(), post(r, 2), true);
        if (r.is("POST", BASE + "/{id}/unlike")) return like(r.user(), post(r, 2), false);
        if (r.is("POST", BASE + "/{id}/flag")) return flag(r.user(), post(r, 2), r.param("flag"));
        if (r.is("POST", BASE + "/{id}/unflag")) return flag(r.user(), post(r, 2), null);
        if (r.is("GET", BASE + "/{id}/comments")) return comments(r.user(), post(r, 2), r);
        if (r.is("POST", BASE + "/{id}/comments")) return addComment(r.user(), post(r, 2), r.param("message"));
        if (r.is("GET", BASE + "/{id}/comments/{cid}")) {
            JsonObject user = r.user();
            return Backend.success(single(commentJson(comment(r), user)));
        }
        if (r.is("DELETE", BASE + "/{id}/comments/{cid}")) return deleteComment(r.user(), post(r, 2), comment(r));
        if (r.is("POST", BASE + "/{id}/comments/{cid}/like")) return like(r.user(), comment(r), true);
        if (r.is("POST", BASE + "/{id}/comments/{cid}/unlike")) return like(r.user(), comment(r), false);
        if (r.is("POST", BASE + "/{id}/comments/{cid}/flag")) return flag(r.user(), comment(r), r.param("flag"));
        if (r.is("POST", BASE + "/{id}/comments/{cid}/unflag")) return flag(r.user(), comment(r), null);
        return null;
    }

    /** For tests: the flags set on a post, by account id (one per user); null when the post is gone. */
    public JsonObject flagsOf(int postId) {
        JsonObject post = postState(postId);
        return post == null ? null : post.getAsJsonObject("flags").deepCopy();
    }

    private JsonObject postState(int id) {
        for (JsonElement p : posts) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) return p.getAsJsonObject();
        }
        return null;
    }

    /* The calls */

    private Backend.Reply feed(JsonObject user, Backend.Request r) {
        int page = intParam(r, "page", 1);
        int perPage = intParam(r, "per_page", 15);
        List<JsonObject> feed = new ArrayList<>();
        JsonObject pinned = null;
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject post = posts.get(i).getAsJsonObject();
            if (pinned == null && post.has("pinned") && post.get("pinned").getAsBoolean()) {
                pinned = post;
            } else {
                feed.add(post);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < feed.size() && i < page * perPage; i++) {
            items.add(postJson(feed.get(i), user));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total_entries", feed.size());
        out.add("feed", items);
        out.add("pinned", pinned != null ? postJson(pinned, user) : JsonNull.INSTANCE);
        out.addProperty("user_allowed_to_post", settings.get("user_allowed_to_post").getAsBoolean());
        out.addProperty("user_allowed_to_comment", settings.get("user_allowed_to_comment").getAsBoolean());
        return Backend.success(out);
    }

    private Backend.Reply create(JsonObject user, Backend.Request r) throws Backend.ApiError {
        if (!settings.get("user_allowed_to_post").getAsBoolean()) {
            throw new Backend.ApiError(403, 4030, "You are not allowed to post");
        }
        Map<String, Multipart.Part> parts = Multipart.parse(r);
        String body = parts.containsKey("body") ? parts.get("body").text() : r.param("body");
        Multipart.Part attachment = parts.get("attachment");
        if ((body == null || body.trim().isEmpty()) && attachment == null) {
            throw new Backend.ApiError(422, 4220, "A post needs a text, a photo or a video");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", ++nextPostId);
        post.addProperty("owner_id", user.get("id").getAsString());
        post.addProperty("body", body == null ? "" : body.trim());
        post.addProperty("created_at", date(backend.now()));
        post.addProperty("pinned", false);
        if (parts.containsKey("news_feed_name")) post.addProperty("news_feed_name", parts.get("news_feed_name").text());
        JsonArray attachments = new JsonArray();
        if (attachment != null) {
            boolean video = attachment.type != null && attachment.type.startsWith("video/");
            String name = "upload-" + nextPostId + (video ? ".mp4" : ".jpg");
            media.put(name, attachment.data);
            mediaTypes.put(name, attachment.type == null ? "application/octet-stream" : attachment.type);
            String url = url(WEB + "media/" + name);
            JsonObject a = new JsonObject();
            a.addProperty("url", url);
            a.addProperty("thumbnail_url", video ? url(WEB + "media/video-thumbnail.png") : url);
            attachments.add(a);
        }
        post.add("attachments", attachments);
        post.add("likes", new JsonArray());
        post.add("flags", new JsonObject());
        post.add("comments", new JsonArray());
        posts.add(post);
        return Backend.success(postJson(post, user));
    }

    private Backend.Reply deletePost(JsonObject user, JsonObject post) throws Backend.ApiError {
        if (!isMine(post, "owner_id", user)) throw new Backend.ApiError(403, 4031, "Only the author can delete this post");
        JsonObject last = postJson(post, user);
        posts.remove(post);
        return Backend.success(last);
    }

    private Backend.Reply like(JsonObject user, JsonObject item, boolean like) {
        JsonArray likes = item.getAsJsonArray("likes");
        JsonElement me = user.get("id");
        if (like && !likes.contains(me)) likes.add(me);
        if (!like) likes.remove(me);
        return Backend.success(null);
    }

    /** A user flags an item once: flagging again changes the reason; a null key takes the flag back. */
    private Backend.Reply flag(JsonObject user, JsonObject item, String key) throws Backend.ApiError {
        JsonObject flags = item.getAsJsonObject("flags");
        String me = user.get("id").getAsString();
        if (key == null) {
            flags.remove(me);
            return Backend.success(null);
        }
        boolean known = false;
        for (JsonElement f : flagOptions) known |= f.getAsJsonObject().get("key").getAsString().equals(key);
        if (!known) throw new Backend.ApiError(422, 4221, "Unknown flag");
        flags.addProperty(me, key);
        return Backend.success(null);
    }

    private Backend.Reply comments(JsonObject user, JsonObject post, Backend.Request r) {
        int page = intParam(r, "page", 1);
        int perPage = intParam(r, "per_page", 15);
        JsonArray all = post.getAsJsonArray("comments");
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < all.size() && i < page * perPage; i++) {
            items.add(commentJson(all.get(i).getAsJsonObject(), user));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total_entries", all.size());
        out.add("comments", items);
        return Backend.success(out);
    }

    private Backend.Reply addComment(JsonObject user, JsonObject post, String message) throws Backend.ApiError {
        if (!settings.get("user_allowed_to_comment").getAsBoolean()) {
            throw new Backend.ApiError(403, 4032, "You are not allowed to comment");
        }
        if (message == null || message.trim().isEmpty()) throw new Backend.ApiError(422, 4222, "The comment is empty");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", ++nextCommentId);
        comment.addProperty("commenter_id", user.get("id").getAsString());
        comment.addProperty("message", message.trim());
        comment.addProperty("created_at", date(backend.now()));
        comment.add("likes", new JsonArray());
        comment.add("flags", new JsonObject());
        post.getAsJsonArray("comments").add(comment);
        return Backend.success(single(commentJson(comment, user)));
    }

    private Backend.Reply deleteComment(JsonObject user, JsonObject post, JsonObject comment) throws Backend.ApiError {
        if (!isMine(comment, "commenter_id", user)) {
            throw new Backend.ApiError(403, 4033, "Only the author can delete this comment");
        }
        post.getAsJsonArray("comments").remove(comment);
        return Backend.success(null);
    }

    /* The outside web */

    private Backend.Reply web(Backend.Request r) throws Backend.ApiError {
        String path = r.path.substring(WEB.length());
        try {
            if (path.startsWith("media/")) {
                String name = path.substring("media/".length());
                if (media.containsKey(name)) return Backend.file(mediaTypes.get(name), media.get(name));
                if (!name.contains("/") && !name.contains("..") && Files.isRegularFile(MEDIA.resolve(name))) {
                    return Backend.file(URLConnection.guessContentTypeFromName(name), Files.readAllBytes(MEDIA.resolve(name)));
                }
            }
            if (path.equals("youtube.com/watch") && r.param("v") != null && videos.has(r.param("v"))) {
                JsonObject video = videos.getAsJsonObject(r.param("v"));
                String page = new String(Files.readAllBytes(PAGES.resolve("youtube-watch.html")), StandardCharsets.UTF_8)
                        .replace("{{v}}", r.param("v")).replace("{{title}}", video.get("title").getAsString())
                        .replace("{{description}}", video.get("description").getAsString());
                return Backend.file("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
            if (path.startsWith("pages/") && !path.contains("..") && Files.isRegularFile(PAGES.resolve(path.substring(6)))) {
                return Backend.file("text/html; charset=utf-8", Files.readAllBytes(PAGES.resolve(path.substring(6))));
            }
        } catch (IOException e) {
            throw new Backend.ApiError(500, 5000, e.getMessage());
        }
        throw new Backend.ApiError(404, 4043, "No such page");
    }

    /** The address of a path on this server; a full URL stays as it is. */
    private static String url(String path) {
        return path.startsWith("/") ? "http://127.0.0.1:" + Backend.PORT + path : path;
    }

    /* What the app reads */

    private JsonObject postJson(JsonObject post, JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("id", post.get("id").getAsInt());
        out.addProperty("body", post.get("body").getAsString());
        out.addProperty("created_at", post.get("created_at").getAsString());
        out.add("owner", person(post.get("owner_id").getAsString()));
        out.addProperty("is_owner", isMine(post, "owner_id", user));
        out.addProperty("pinned", post.has("pinned") && post.get("pinned").getAsBoolean());
        JsonArray likes = post.getAsJsonArray("likes");
        out.addProperty("liked", likes.contains(user.get("id")));
        out.addProperty("like_count", likes.size());
        out.addProperty("comment_count", post.getAsJsonArray("comments").size());
        JsonElement flag = post.getAsJsonObject("flags").get(user.get("id").getAsString());
        out.addProperty("flagged", flag != null ? flag.getAsString() : "");
        if (post.has("target_url")) out.addProperty("target_url", post.get("target_url").getAsString());
        JsonArray attachments = new JsonArray();
        if (post.has("attachments")) {
            for (JsonElement a : post.getAsJsonArray("attachments")) {
                JsonObject attachment = new JsonObject();
                attachment.addProperty("url", url(a.getAsJsonObject().get("url").getAsString()));
                attachment.addProperty("thumbnail_url", url(a.getAsJsonObject().get("thumbnail_url").getAsString()));
                attachments.add(attachment);
            }
        }
        out.add("attachments", attachments);
        return out;
    }

    private JsonObject commentJson(JsonObject comment, JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("id", comment.get("id").getAsInt());
        out.addProperty("message", comment.get("message").getAsString());
        out.addProperty("created_at", comment.get("created_at").getAsString());
        out.add("commenter", person(comment.get("commenter_id").getAsString()));
        out.addProperty("is_commenter", isMine(comment, "commenter_id", user));
        JsonArray likes = comment.getAsJsonArray("likes");
        out.addProperty("liked", likes.contains(user.get("id")));
        out.addProperty("like_count", likes.size());
        JsonElement flag = comment.getAsJsonObject("flags").get(user.get("id").getAsString());
        out.addProperty("flagged", flag != null ? flag.getAsString() : "");
        return out;
    }

    private static JsonObject single(JsonObject comment) {
        JsonObject out = new JsonObject();
        out.addProperty("id", comment.get("id").getAsInt());
        out.add("comment", comment);
        return out;
    }

    private JsonObject person(String accountId) {
        JsonObject account = backend.account(accountId);
        JsonObject out = new JsonObject();
        out.addProperty("id", accountId);
        out.addProperty("name", account == null ? "" : account.get("first_name").getAsString() + " " + account.get("last_name").getAsString());
        out.addProperty("avatar_url", account != null && account.has("avatar_url") ? account.get("avatar_url").getAsString() : "");
        return out;
    }

    private static boolean isMine(JsonObject item, String field, JsonObject user) {
        return item.get(field).getAsString().equals(user.get("id").getAsString());
    }

    private JsonObject post(Backend.Request r, int segment) throws Backend.ApiError {
        JsonObject post = null;
        try {
            post = postState(Integer.parseInt(r.segments[segment]));
        } catch (NumberFormatException e) {
            // not a post id
        }
        if (post == null) throw new Backend.ApiError(404, 4041, "This post no longer exists");
        return post;
    }

    private JsonObject comment(Backend.Request r) throws Backend.ApiError {
        JsonObject post = post(r, 2);
        for (JsonElement c : post.getAsJsonArray("comments")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(r.segments[4])) return c.getAsJsonObject();
        }
        throw new Backend.ApiError(404, 4042, "This comment no longer exists");
    }

    private static int intParam(Backend.Request r, String name, int fallback) {
        try {
            return r.param(name) == null ? fallback : Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String date(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000));
    }
}
