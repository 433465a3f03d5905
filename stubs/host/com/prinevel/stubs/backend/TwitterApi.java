/*
 * Stand-in for Twitter (its sign-in and its REST API at api.twitter.com), which can't be had here: a
 * small working replacement that the backend replacement serves at Twitter's own paths
 * (/oauth/access_token, /1.1/...), since Twitter Kit's services and the app's give their paths from
 * the host's root; the app's twitter_api_url setting (res/values), which Twitter Kit's stand-in
 * reads, points at URL. Its
 * accounts, tweets and follows are seeded from stubs/data/twitter.json. A person signs in with the
 * Twitter name and password (xAuth) and gets an OAuth token and secret; calls carry the token in their
 * OAuth Authorization header, and what that person does (tweeting, liking a tweet, following an
 * account) changes what later calls answer. It also answers the app backend's
 * POST /api/profile/connect/twitter, which links the Twitter account of a "token:secret" pair to the member.
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterApi implements Backend.Api {

    /** Where the stand-in answers: the value of the app's twitter_api_url setting here. */
    public static final String URL = "http://127.0.0.1:" + Backend.PORT;

    private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    private final JsonArray users;
    private final JsonArray tweets;
    /** Follows as "from>to" pairs of Twitter user ids. */
    private final List<String> follows;
    /** OAuth tokens handed out, to the Twitter user id and the token's secret. */
    private final Map<String, String[]> tokens = new HashMap<>();
    /** The members of the app's backend who linked a Twitter account: member id to Twitter user id. */
    private final Map<String, String> connected = new HashMap<>();

    TwitterApi(Backend backend) {
        JsonObject seed = backend.seed("twitter.json");
        users = seed.getAsJsonArray("users");
        tweets = seed.getAsJsonArray("tweets");
        follows = Backend.followPairs(seed.getAsJsonArray("follows"));
    }

    /** The Twitter user id linked to a member of the app's backend, or null. */
    public String connectedUser(String accountId) {
        return connected.get(accountId);
    }

    /** The texts of the tweets of a Twitter account, oldest first. */
    public List<String> tweetsOf(String screenName) {
        List<String> out = new ArrayList<>();
        for (JsonElement element : tweets) {
            if (user(element.getAsJsonObject().get("user").getAsString()).get("screen_name").getAsString().equals(screenName)) {
                out.add(element.getAsJsonObject().get("text").getAsString());
            }
        }
        return out;
    }

    @Override
    public Backend.Reply handle(Backend.Request r) throws Backend.ApiError {
        if (r.is("POST", "/api/profile/connect/twitter")) return connect(r);
        if (r.is("POST", "/oauth/access_token")) return signIn(r);
        if (!r.path.startsWith("/1.1/")) return null;
        Matcher header = OAUTH_TOKEN.matcher(String.valueOf(r.header("Authorization")));
        String[] viewer = header.find() ? tokens.get(header.group(1)) : null;
        if (viewer == null) return error(401, 89, "Invalid or expired token.");
        if (r.is("GET", "/1.1/statuses/show.json")) {
            JsonObject tweet = tweet(r.param("id"));
            return tweet == null ? error(404, 144, "No status found with that ID.") : Backend.raw(tweetJson(tweet, viewer[0]));
        }
        if (r.is("POST", "/1.1/statuses/update.json")) {
            long id = 0;
            for (JsonElement element : tweets) id = Math.max(id, element.getAsJsonObject().get("id").getAsLong());
            JsonObject tweet = new JsonObject();
            tweet.addProperty("id", id + 1);
            tweet.addProperty("user", viewer[0]);
            tweet.addProperty("text", String.valueOf(r.param("status")));
            tweet.add("favorited_by", new JsonArray());
            tweets.add(tweet);
            return Backend.raw(tweetJson(tweet, viewer[0]));
        }
        if (r.is("POST", "/1.1/favorites/create.json")) {
            JsonObject tweet = tweet(r.param("id"));
            if (tweet == null) return error(404, 144, "No status found with that ID.");
            if (!favorited(tweet, viewer[0])) tweet.getAsJsonArray("favorited_by").add(Long.parseLong(viewer[0]));
            return Backend.raw(tweetJson(tweet, viewer[0]));
        }
        if (r.is("POST", "/1.1/friendships/create.json")) {
            JsonObject user = null;
            for (JsonElement element : users) {
                if (element.getAsJsonObject().get("screen_name").getAsString().equalsIgnoreCase(String.valueOf(r.param("screen_name")).replace("@", ""))) {
                    user = element.getAsJsonObject();
                }
            }
            if (user == null) return error(404, 108, "Cannot find specified user.");
            String pair = viewer[0] + ">" + user.get("id").getAsString();
            if (!follows.contains(pair)) follows.add(pair);
            return Backend.raw(userJson(user, viewer[0]));
        }
        return null;
    }

    /** xAuth: the person's Twitter name and password give a new token and secret, form-encoded as Twitter answers. */
    private Backend.Reply signIn(Backend.Request r) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("screen_name").getAsString().equalsIgnoreCase(String.valueOf(r.param("x_auth_username")))
                    && user.get("password").getAsString().equals(r.param("x_auth_password"))) {
                String token = user.get("id").getAsString() + "-" + Backend.newToken();
                String secret = Backend.newToken();
                tokens.put(token, new String[]{user.get("id").getAsString(), secret});
                String reply = "oauth_token=" + token + "&oauth_token_secret=" + secret + "&user_id=" + user.get("id").getAsString()
                        + "&screen_name=" + user.get("screen_name").getAsString();
                return Backend.file("application/x-www-form-urlencoded", reply.getBytes(StandardCharsets.UTF_8));
            }
        }
        return error(401, 32, "Could not authenticate you.");
    }

    /** The app's backend links the member's Twitter account once Twitter knows the token and its secret. */
    private Backend.Reply connect(Backend.Request r) throws Backend.ApiError {
        String member = r.user().get("id").getAsString();
        String[] pair = String.valueOf(r.param("token")).split(":", 2);
        String[] twitterUser = tokens.get(pair[0]);
        if (twitterUser == null || pair.length < 2 || !twitterUser[1].equals(pair[1])) {
            throw new Backend.ApiError(422, 4232, "Twitter did not accept the token.");
        }
        connected.put(member, twitterUser[0]);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return Backend.raw(reply);
    }

    private JsonObject tweetJson(JsonObject tweet, String viewer) {
        JsonObject out = new JsonObject();
        out.add("id", tweet.get("id"));
        out.addProperty("id_str", tweet.get("id").getAsString());
        out.add("text", tweet.get("text"));
        out.addProperty("favorited", favorited(tweet, viewer));
        out.addProperty("favorite_count", tweet.getAsJsonArray("favorited_by").size());
        out.add("user", userJson(user(tweet.get("user").getAsString()), viewer));
        return out;
    }

    private JsonObject userJson(JsonObject user, String viewer) {
        JsonObject out = new JsonObject();
        out.add("id", user.get("id"));
        out.addProperty("id_str", user.get("id").getAsString());
        out.add("screen_name", user.get("screen_name"));
        out.add("name", user.get("name"));
        out.addProperty("following", follows.contains(viewer + ">" + user.get("id").getAsString()));
        return out;
    }

    private static boolean favorited(JsonObject tweet, String viewer) {
        for (JsonElement element : tweet.getAsJsonArray("favorited_by")) {
            if (element.getAsString().equals(viewer)) return true;
        }
        return false;
    }

    private JsonObject tweet(String id) {
        return Backend.byId(tweets, id);
    }

    private JsonObject user(String id) {
        return Backend.byId(users, id);
    }

    /** Twitter's error envelope: the errors with their codes. */
    private static Backend.Reply error(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject reply = new JsonObject();
        reply.add("errors", errors);
        return new Backend.Reply(status, reply);
    }
}
