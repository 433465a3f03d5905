/*
 * Stand-in for Instagram (its sign-in page and its v1 API at api.instagram.com), which can't be had
 * here: a small working replacement served under /instagram/ by the backend replacement; the app's
 * instagram_api_url setting (res/values) points at URL. Its accounts, posts and follows are seeded from
 * stubs/data/instagram.json. A person signs in on the authorize page (the app's WebView) and is sent
 * back to the app's callback URL with an access token (or a code that /oauth/access_token turns into
 * one); what that person does on Instagram (liking a post, following an account, through the v1
 * POST calls) changes what the media and relationship calls answer. It also answers the app
 * backend's POST /api/profile/connect/instagram, which links an Instagram account to the member
 * once Instagram knows the token.
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstagramApi implements Backend.Api {

    /** Where the stand-in answers: the value of the app's instagram_api_url setting here. */
    public static final String URL = "http://127.0.0.1:" + Backend.PORT + "/instagram";

    private static final String ROOT = "/instagram";
    private static final Pattern POST_URL = Pattern.compile("/p/([^/?#]+)");

    private final JsonArray clients;
    private final JsonArray users;
    private final JsonArray media;
    /** Follows as "from>to" pairs of Instagram user ids. */
    private final List<String> follows;
    /** Access tokens and authorization codes handed out, to the Instagram user id they stand for. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** The members of the app's backend who linked an Instagram account: member id to Instagram user id. */
    private final Map<String, String> connected = new HashMap<>();

    InstagramApi(Backend backend) {
        JsonObject seed = backend.seed("instagram.json");
        clients = seed.getAsJsonArray("clients");
        users = seed.getAsJsonArray("users");
        media = seed.getAsJsonArray("media");
        follows = Backend.followPairs(seed.getAsJsonArray("follows"));
    }

    /** The Instagram user id linked to a member of the app's backend, or null. */
    public String connectedUser(String accountId) {
        return connected.get(accountId);
    }

    @Override
    public Backend.Reply handle(Backend.Request r) throws Backend.ApiError {
        if (r.is("POST", "/api/profile/connect/instagram")) return connect(r);
        if (!r.path.startsWith(ROOT + "/")) return null;
        String[] s = r.segments;
        if (r.is("GET", "/instagram/oauth/authorize")) {
            JsonObject client = client(r.param("client_id"), r.param("redirect_uri"));
            return client == null ? error(400, "OAuthException", "Invalid client_id or redirect_uri") : loginPage(r, null);
        }
        if (r.is("POST", "/instagram/oauth/authorize")) return signIn(r);
        if (r.is("POST", "/instagram/oauth/access_token")) return accessToken(r);
        if (r.is("GET", "/instagram/oembed")) return oEmbed(r.param("url"));
        if (r.is("GET", "/instagram/p/{code}")) return postPage(s[2]);

        if (!s[1].equals("v1")) return null;
        String viewer = tokens.get(r.param("access_token") == null ? "" : r.param("access_token"));
        // Only whether the token exists is checked. The scope asked for at sign-in is passed
        // through the login form but never stored or checked, so every call below works with any
        // token. Instagram's v1 API answered likes and relationship calls made with a token
        // lacking the matching scope with an OAuthPermissionsException.
        if (viewer == null) return error(400, "OAuthAccessTokenException", "The access_token provided is invalid.");
        if (r.is("GET", "/instagram/v1/media/{id}")) {
            JsonObject post = mediaById(s[3]);
            return post == null ? notFound() : data(mediaJson(post, viewer));
        }
        if (r.is("POST", "/instagram/v1/media/{id}/likes")) {
            JsonObject post = mediaById(s[3]);
            if (post == null) return notFound();
            JsonArray likedBy = post.getAsJsonArray("liked_by");
            // Liking is the only change made to liked_by here. No DELETE /likes case exists, so an
            // unlike request falls through to a null reply, whereas Instagram's v1 API takes
            // DELETE /media/{id}/likes and removes the like.
            if (!contains(likedBy, viewer)) likedBy.add(viewer);
            return data(null);
        }
        if (r.is("GET", "/instagram/v1/users/search")) return search(r.param("q"));
        if (r.is("GET", "/instagram/v1/users/{id}/relationship")) {
            return user(s[3]) == null ? notFound() : data(relationship(viewer, s[3]));
        }
        if (r.is("POST", "/instagram/v1/users/{id}/relationship")) {
            if (user(s[3]) == null) return notFound();
            String pair = viewer + ">" + s[3];
            // Only the "follow" and "unfollow" actions change anything. Any other action leaves
            // the follows untouched and still returns the current relationship, where Instagram
            // also takes approve and ignore. A follow always takes effect at once, so
            // outgoing_status is never "requested", the status Instagram gives for following a
            // private account.
            if ("follow".equals(r.param("action")) && !follows.contains(pair)) follows.add(pair);
            if ("unfollow".equals(r.param("action"))) follows.remove(pair);
            return data(relationship(viewer, s[3]));
        }
        return null;
    }

    /** The app's backend links the member's Instagram account once Instagram knows the token it was given. */
    private Backend.Reply connect(Backend.Request r) throws Backend.ApiError {
        String member = r.user().get("id").getAsString();
        String instagramUser = tokens.get(r.param("token") == null ? "" : r.param("token"));
        if (instagramUser == null) throw new Backend.ApiError(422, 4230, "Instagram did not accept the token.");
        connected.put(member, instagramUser);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return Backend.raw(reply);
    }

    /** The person's sign-in on the authorize page: back to the app with a token (or a code), or the page again. */
    private Backend.Reply signIn(Backend.Request r) {
        JsonObject client = client(r.param("client_id"), r.param("redirect_uri"));
        if (client == null) return error(400, "OAuthException", "Invalid client_id or redirect_uri");
        JsonObject user = null;
        for (JsonElement element : users) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("username").getAsString().equalsIgnoreCase(String.valueOf(r.param("username")))
                    && candidate.get("password").getAsString().equals(r.param("password"))) {
                user = candidate;
            }
        }
        if (user == null) return loginPage(r, "Sorry, your password was incorrect. Please double-check your password.");
        String id = user.get("id").getAsString();
        if ("code".equals(r.param("response_type"))) {
            String code = Backend.newToken();
            codes.put(code, id);
            return Backend.redirect(r.param("redirect_uri") + "?code=" + code);
        }
        String token = id + "." + Backend.newToken();
        tokens.put(token, id);
        return Backend.redirect(r.param("redirect_uri") + "#access_token=" + token);
    }

    private Backend.Reply accessToken(Backend.Request r) {
        JsonObject client = client(r.param("client_id"), r.param("redirect_uri"));
        if (client == null || !client.get("client_secret").getAsString().equals(r.param("client_secret"))) {
            return error(400, "OAuthException", "Invalid client secret");
        }
        String id = codes.remove(r.param("code") == null ? "" : r.param("code"));
        if (id == null || !"authorization_code".equals(r.param("grant_type"))) {
            return error(400, "OAuthException", "Matching code was not found or was already used.");
        }
        String token = id + "." + Backend.newToken();
        tokens.put(token, id);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.add("user", userJson(user(id)));
        return Backend.raw(reply);
    }

    private Backend.Reply oEmbed(String url) {
        Matcher matcher = POST_URL.matcher(url == null ? "" : url);
        JsonObject post = null;
        if (matcher.find()) {
            for (JsonElement element : media) {
                if (element.getAsJsonObject().get("code").getAsString().equals(matcher.group(1))) post = element.getAsJsonObject();
            }
        }
        if (post == null) return error(404, "APINotFoundError", "No media found for this URL");
        JsonObject owner = user(post.get("owner").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("version", "1.0");
        reply.addProperty("title", post.get("caption").getAsString());
        reply.addProperty("author_name", owner.get("username").getAsString());
        reply.addProperty("author_url", URL + "/" + owner.get("username").getAsString());
        reply.addProperty("author_id", owner.get("id").getAsString());
        reply.addProperty("media_id", post.get("id").getAsString());
        reply.addProperty("provider_name", "Instagram");
        reply.addProperty("provider_url", URL);
        reply.addProperty("type", "rich");
        reply.addProperty("thumbnail_url", "http://127.0.0.1:" + Backend.PORT + "/challenge-web/images/" + post.get("code").getAsString());
        reply.addProperty("thumbnail_width", 640);
        reply.addProperty("thumbnail_height", 640);
        return Backend.raw(reply);
    }

    private Backend.Reply search(String q) {
        JsonArray found = new JsonArray();
        String term = q == null ? "" : q.toLowerCase();
        for (JsonElement element : users) {
            if (!term.isEmpty() && element.getAsJsonObject().get("username").getAsString().toLowerCase().contains(term)) {
                found.add(userJson(element.getAsJsonObject()));
            }
        }
        return data(found);
    }

    private JsonObject relationship(String viewer, String other) {
        JsonObject relationship = new JsonObject();
        relationship.addProperty("outgoing_status", follows.contains(viewer + ">" + other) ? "follows" : "none");
        relationship.addProperty("incoming_status", follows.contains(other + ">" + viewer) ? "followed_by" : "none");
        return relationship;
    }

    private JsonObject mediaJson(JsonObject post, String viewer) {
        JsonObject out = new JsonObject();
        out.add("id", post.get("id"));
        out.addProperty("type", "image");
        out.addProperty("link", URL + "/p/" + post.get("code").getAsString() + "/");
        JsonObject caption = new JsonObject();
        caption.add("text", post.get("caption"));
        out.add("caption", caption);
        JsonObject likes = new JsonObject();
        likes.addProperty("count", post.getAsJsonArray("liked_by").size());
        out.add("likes", likes);
        out.addProperty("user_has_liked", contains(post.getAsJsonArray("liked_by"), viewer));
        out.add("user", userJson(user(post.get("owner").getAsString())));
        return out;
    }

    /** The post's page on Instagram, as the app's web view shows it. */
    private Backend.Reply postPage(String code) {
        for (JsonElement element : media) {
            JsonObject post = element.getAsJsonObject();
            if (post.get("code").getAsString().equals(code)) {
                String html = "<html><body><h1>" + user(post.get("owner").getAsString()).get("username").getAsString()
                        + "</h1><p>" + post.get("caption").getAsString() + "</p><button>Like</button></body></html>";
                return Backend.file("text/html", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return null;
    }

    /** Instagram's sign-in page; submitting it posts the same parameters with the username and password. */
    private Backend.Reply loginPage(Backend.Request r, String problem) {
        StringBuilder html = new StringBuilder("<html><body><h1>Instagram</h1>");
        if (problem != null) html.append("<p>").append(problem).append("</p>");
        html.append("<form method=\"post\" action=\"").append(ROOT).append("/oauth/authorize/\">");
        for (String name : new String[]{"client_id", "redirect_uri", "response_type", "scope"}) {
            if (r.param(name) == null) continue;
            html.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                    .append(r.param(name).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append("\">");
        }
        html.append("<input name=\"username\"><input type=\"password\" name=\"password\">")
                .append("<button type=\"submit\">Log in</button></form></body></html>");
        return Backend.file("text/html", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject client(String clientId, String redirectUri) {
        for (JsonElement element : clients) {
            JsonObject client = element.getAsJsonObject();
            if (client.get("client_id").getAsString().equals(clientId) && client.get("redirect_uri").getAsString().equals(redirectUri)) {
                return client;
            }
        }
        return null;
    }

    private JsonObject user(String id) {
        return Backend.byId(users, id);
    }

    private JsonObject mediaById(String id) {
        return Backend.byId(media, id);
    }

    private static JsonObject userJson(JsonObject user) {
        JsonObject out = new JsonObject();
        out.add("id", user.get("id"));
        out.add("username", user.get("username"));
        out.add("full_name", user.get("full_name"));
        out.addProperty("profile_picture", "http://127.0.0.1:" + Backend.PORT + "/challenge-web/images/" + user.get("username").getAsString());
        return out;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) return true;
        }
        return false;
    }

    /** Instagram's envelope: meta with the code, and the data. */
    private static Backend.Reply data(JsonElement payload) {
        JsonObject reply = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("code", 200);
        reply.add("meta", meta);
        reply.add("data", payload);
        return Backend.raw(reply);
    }

    private static Backend.Reply notFound() {
        return error(400, "APINotFoundError", "this user does not exist");
    }

    private static Backend.Reply error(int status, String type, String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", status);
        meta.addProperty("error_type", type);
        meta.addProperty("error_message", message);
        JsonObject reply = new JsonObject();
        reply.add("meta", meta);
        return new Backend.Reply(status, reply);
    }
}
