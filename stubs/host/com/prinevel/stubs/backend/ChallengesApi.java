/*
 * The backend replacement's challenge calls (part of the stand-in for the app's REST backend): the
 * surveys, trivia and other challenges seeded in stubs/data/challenges.json, listed by category and
 * respondable state, each user's responses (stored as they come in, listed and shown), and the
 * re-entry of a response that the expo team returned. A challenge is respondable while the clock is
 * inside its start and end period and the user has not answered it yet. Only the challenge ids of
 * this seed are answered; other ids (the session vote surveys, the passport instructions) are left
 * to their own areas. Under /challenge-web/ it also serves the challenges' images and pages.
 * Each user's favourite challenges are seeded; the list filters on show_as_alert when asked; a
 * check-in challenge is respondable only when the request comes from one of its beacons (the
 * Sl-User-Location header that StellarChallenges.getChallengeCheckin sends).
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ChallengesApi implements Backend.Api {

    private static final String WEB = "/challenge-web/";
    /** A 1x1 PNG: the picture every challenge image shows. */
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * The HTML game's page: it plays, then asks the app to submit the challenge through the
     * "mobile" bridge; the app answers with Stellar.game.didSubmitChallenge(gameId, prizeId), and
     * the page then asks the app to show the result.
     */
    private static final String GAME = "<html><body><h1>Expo arcade</h1><script>\n"
            + "var Stellar = {game: {isMobile: false, prizes: [],\n"
            + "  initializePrizes: function (id, prizes) { this.prizes = prizes; mobile.submitChallenge(); },\n"
            + "  didSubmitChallenge: function (gameId, prizeId) { mobile.showResult(); },\n"
            + "  didSubmitChallengeWithError: function (message) { mobile.showResult(); }}};\n"
            + "</script></body></html>";

    private final Backend backend;
    private final JsonArray challenges;
    /** Every response, in the order given; each carries its account id and challenge id. */
    private final List<JsonObject> responses = new ArrayList<>();
    /** Uploaded attachments by response id, with their content types. */
    private final Map<Integer, byte[]> attachments = new HashMap<>();
    private final Map<Integer, String> attachmentTypes = new HashMap<>();
    private int nextResponseId;
    /** Per account id: the ids of the challenges it has made favourites (seeded). */
    private final Map<String, List<Integer>> favorites = new HashMap<>();
    /** The beacon the current request comes from (the Sl-User-Location header of a check-in), or null. */
    private String beacon;

    ChallengesApi(Backend backend) {
        this.backend = backend;
        JsonObject seed = backend.seed("challenges.json");
        challenges = seed.getAsJsonArray("challenges");
        for (JsonElement r : seed.getAsJsonArray("responses")) {
            responses.add(r.getAsJsonObject());
            nextResponseId = Math.max(nextResponseId, r.getAsJsonObject().get("id").getAsInt());
        }
        if (seed.has("favorites")) {
            for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("favorites").entrySet()) {
                List<Integer> ids = new ArrayList<>();
                for (JsonElement id : entry.getValue().getAsJsonArray()) ids.add(id.getAsInt());
                favorites.put(entry.getKey(), ids);
            }
        }
    }

    @Override
    public Backend.Reply handle(Backend.Request r) throws Backend.ApiError {
        if (r.path.startsWith(WEB)) return web(r);
        if (!r.path.startsWith("/api/challenges")) return null;
        beacon = r.header("Sl-User-Location");
        if (r.is("GET", "/api/challenges")) return list(r, user(r));
        if (r.is("GET", "/api/challenges/favorites")) return favoriteList(r, user(r));
        if (r.is("GET", "/api/challenges/responses")) return responses(r, user(r));
        if (r.is("GET", "/api/challenges/responses/{id}")) {
            String user = user(r);
            return Backend.success(responseJson(ownResponse(user, r.segments[3])));
        }
        if (r.is("GET", "/api/challenges/{id}") && challenge(r.segments[2]) != null) {
            return Backend.success(challengeJson(challenge(r.segments[2]), user(r)));
        }
        if (r.is("POST", "/api/challenges/{id}/respond") && challenge(r.segments[2]) != null) {
            return respond(r, user(r), challenge(r.segments[2]));
        }
        if (r.is("PUT", "/api/challenges/{id}/responses/{rid}") && challenge(r.segments[2]) != null) {
            return retry(r, user(r), challenge(r.segments[2]));
        }
        return null;
    }

    /** The responses an account has given, oldest first. */
    public List<JsonObject> responsesOf(String accountId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject response : responses) {
            if (response.get("account").getAsString().equals(accountId)) out.add(response);
        }
        return out;
    }

    /** An account's response to a challenge, or null. */
    public JsonObject responseTo(String accountId, int challengeId) {
        for (JsonObject response : responsesOf(accountId)) {
            if (response.get("challenge").getAsInt() == challengeId) return response;
        }
        return null;
    }

    /** The bytes of the file uploaded with a response, or null. */
    public byte[] attachmentOf(int responseId) {
        return attachments.get(responseId);
    }

    private static String user(Backend.Request r) throws Backend.ApiError {
        return r.user().get("id").getAsString();
    }

    private JsonObject challenge(String id) {
        return Backend.byId(challenges, id);
    }

    private boolean open(JsonObject challenge) {
        long now = backend.now() * 1000;
        return time(challenge, "start_period") <= now && now < time(challenge, "end_period");
    }

    private boolean respondable(JsonObject challenge, String user) {
        return open(challenge) && responseTo(user, challenge.get("id").getAsInt()) == null && atBeacon(challenge);
    }

    /** A check-in challenge (one with beacons) can be answered only where one of its beacons is. */
    private boolean atBeacon(JsonObject challenge) {
        if (!challenge.has("beacons")) return true;
        for (JsonElement id : challenge.getAsJsonArray("beacons")) {
            if (id.getAsString().equals(beacon)) return true;
        }
        return false;
    }

    /** The user's favourite challenges, only the respondable ones if asked, paged. */
    private Backend.Reply favoriteList(Backend.Request r, String user) {
        boolean onlyRespondable = "true".equals(r.param("respondable"));
        List<JsonObject> found = new ArrayList<>();
        for (int id : favorites.getOrDefault(user, new ArrayList<>())) {
            JsonObject challenge = challenge(String.valueOf(id));
            if (!onlyRespondable || respondable(challenge, user)) found.add(challenge);
        }
        return challengePage(found, r, user);
    }

    /** A page of the challenges found, as the user sees them, with their total. */
    private Backend.Reply challengePage(List<JsonObject> found, Backend.Request r, String user) {
        JsonArray page = new JsonArray();
        for (JsonObject challenge : page(found, r)) page.add(challengeJson(challenge, user));
        JsonObject payload = new JsonObject();
        payload.add("challenges", page);
        payload.addProperty("total_entries", found.size());
        return Backend.success(payload);
    }

    /**
     * The challenges of a category (all when none is given), only the respondable ones if asked,
     * only those shown (or not shown) as alerts if show_as_alert is given, paged.
     */
    private Backend.Reply list(Backend.Request r, String user) {
        String category = r.param("category");
        boolean onlyRespondable = "true".equals(r.param("respondable"));
        String alerts = r.param("show_as_alert");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : challenges) {
            JsonObject challenge = element.getAsJsonObject();
            if (category != null && !category.equals(challenge.get("category").getAsString())) continue;
            if (onlyRespondable && !respondable(challenge, user)) continue;
            if (alerts != null && Boolean.parseBoolean(alerts) != (challenge.has("show_as_alert")
                    && challenge.get("show_as_alert").getAsBoolean())) continue;
            found.add(challenge);
        }
        return challengePage(found, r, user);
    }

    private Backend.Reply responses(Backend.Request r, String user) {
        String category = r.param("category");
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> own = responsesOf(user);
        for (int i = own.size() - 1; i >= 0; i--) {
            JsonObject challenge = challenge(own.get(i).get("challenge").getAsString());
            if (category == null || category.equals(challenge.get("category").getAsString())) found.add(own.get(i));
        }
        JsonArray page = new JsonArray();
        for (JsonObject response : page(found, r)) page.add(responseJson(response));
        JsonObject payload = new JsonObject();
        payload.add("responses", page);
        payload.addProperty("total_entries", found.size());
        return Backend.success(payload);
    }

    private static <T> List<T> page(List<T> all, Backend.Request r) {
        int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
        int perPage = r.param("per_page") == null ? 20 : Integer.parseInt(r.param("per_page"));
        int from = Math.min(all.size(), (page - 1) * perPage);
        return all.subList(from, Math.min(all.size(), from + perPage));
    }

    private JsonObject ownResponse(String user, String id) throws Backend.ApiError {
        for (JsonObject response : responsesOf(user)) {
            if (response.get("id").getAsString().equals(id)) return response;
        }
        throw new Backend.ApiError(404, 4040, "No such response: " + id);
    }

    /** A challenge as the app reads it (no category, no correct answer), with the user's respondable flag. */
    private JsonObject challengeJson(JsonObject seeded, String user) {
        JsonObject challenge = seeded.deepCopy();
        challenge.remove("category");
        challenge.remove("beacons");
        challenge.addProperty("favorited", favorites.getOrDefault(user, new ArrayList<>()).contains(seeded.get("id").getAsInt()));
        for (String text : new String[]{"subheading", "details"}) {
            if (!challenge.has(text)) challenge.addProperty(text, "");
        }
        challenge.getAsJsonObject("response_setting").remove("correct_response");
        challenge.addProperty("respondable", respondable(seeded, user));
        return challenge;
    }

    private JsonObject responseJson(JsonObject stored) {
        JsonObject response = new JsonObject();
        response.add("id", stored.get("id"));
        response.add("response", stored.get("response"));
        response.add("status", stored.get("status"));
        response.add("approval_status", stored.get("status"));
        response.add("created_at", stored.get("created_at"));
        response.add("updated_at", stored.has("updated_at") ? stored.get("updated_at") : stored.get("created_at"));
        JsonObject challenge = challenge(stored.get("challenge").getAsString());
        if (challenge.has("metric_name")) response.add("metric_name", challenge.get("metric_name"));
        if (challenge.has("metric_amount")) response.addProperty("metric_amount", challenge.get("metric_amount").getAsString());
        if (attachments.containsKey(stored.get("id").getAsInt())) {
            response.addProperty("attachment_url", "http://127.0.0.1:" + Backend.PORT + WEB + "attachments/" + stored.get("id").getAsInt());
        }
        response.add("comments", stored.get("comments"));
        response.add("challenge", challengeJson(challenge, stored.get("account").getAsString()));
        return response;
    }

    /** The answer a request carries: the text fields, or the option list, or an uploaded file. */
    private static class Answer {
        List<String> texts = new ArrayList<>();
        String comment;
        byte[] file;
        String fileType;
    }

    private static Answer answer(Backend.Request r) {
        Answer answer = new Answer();
        if (r.contentType != null && r.contentType.startsWith("multipart/")) {
            Map<String, Multipart.Part> parts = Multipart.parse(r);
            Multipart.Part text = parts.get("answer[text]");
            if (text != null && text.text() != null) answer.texts.add(text.text());
            Multipart.Part file = parts.get("answer[attachment]");
            if (file != null && file.data.length > 0) {
                answer.file = file.data;
                answer.fileType = file.type;
            }
            return answer;
        }
        if (r.param("answer[text]") != null) answer.texts.add(r.param("answer[text]"));
        // Repeated fields (answer[text][]) are read from the form body, where each one keeps its place.
        if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals("answer[text][]")) {
                    answer.texts.add(java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        }
        answer.comment = r.param("answer[comment]");
        return answer;
    }

    /**
     * Checks an answer against its challenge: a survey needs an answer of its question type (text,
     * digits, listed options, a rating of 1 to 5); a photo, video or meme needs its file. Returns
     * the status the response gets: trivia answers are approved when right and rejected when wrong,
     * other survey answers approved, files submitted for review.
     */
    private static String check(JsonObject challenge, Answer answer) throws Backend.ApiError {
        String type = challenge.get("response_type").getAsString();
        JsonObject setting = challenge.getAsJsonObject("response_setting");
        if (type.equals("photo") || type.equals("video") || type.equals("meme")) {
            if (answer.file == null) throw new Backend.ApiError(422, 4222, "Please attach your " + type + ".");
            return "submitted";
        }
        if (type.equals("view_content") && setting.has("post_challenge_survey_setting")) {
            setting = setting.getAsJsonObject("post_challenge_survey_setting");
            if (!setting.has("question_type")) return "approved";
        } else if (!type.equals("survey")) {
            return "approved";
        }
        List<String> texts = answer.texts;
        if (texts.isEmpty() || texts.stream().anyMatch(t -> t == null || t.trim().isEmpty())) {
            throw new Backend.ApiError(422, 4222, "An answer is required.");
        }
        String questionType = setting.get("question_type").getAsString();
        if (questionType.equals("numeric") && !texts.get(0).matches("\\d+")) {
            throw new Backend.ApiError(422, 4223, "The answer must be a number.");
        }
        if (questionType.equals("rating") && !texts.get(0).matches("[1-5](\\.0)?")) {
            throw new Backend.ApiError(422, 4223, "The rating must be from 1 to 5.");
        }
        if (questionType.equals("multiple_choice")) {
            List<String> options = new ArrayList<>();
            for (JsonElement option : setting.getAsJsonArray("survey_options")) options.add(option.getAsString());
            for (String text : texts) {
                if (!options.contains(text)) throw new Backend.ApiError(422, 4223, "\"" + text + "\" is not one of the choices.");
            }
        }
        if (setting.has("correct_response")) {
            return texts.size() == 1 && texts.get(0).trim().equalsIgnoreCase(setting.get("correct_response").getAsString())
                    ? "approved" : "rejected";
        }
        return "approved";
    }

    private static String message(JsonObject challenge, String status) {
        switch (status) {
            case "rejected":
                return "Sorry, that is not the right answer.";
            case "submitted":
                return "Thanks! Your entry will be reviewed.";
            default:
                return challenge.getAsJsonObject("response_setting").has("correct_response")
                        ? "Correct! You earned " + challenge.get("metric_amount").getAsString() + " points."
                        : "Thanks for your answer!";
        }
    }

    private Backend.Reply respond(Backend.Request r, String user, JsonObject challenge) throws Backend.ApiError {
        int id = challenge.get("id").getAsInt();
        if (!open(challenge)) throw new Backend.ApiError(422, 4210, "This challenge is not open.");
        if (responseTo(user, id) != null) throw new Backend.ApiError(422, 4211, "You have already responded to this challenge.");
        Answer answer = answer(r);
        String status = check(challenge, answer);

        JsonObject stored = new JsonObject();
        stored.addProperty("id", ++nextResponseId);
        stored.addProperty("account", user);
        stored.addProperty("challenge", id);
        stored.add("response", texts(answer));
        if (answer.comment != null) stored.addProperty("comment", answer.comment);
        stored.addProperty("status", status);
        stored.addProperty("created_at", iso(backend.now()));
        stored.add("comments", new JsonArray());
        responses.add(stored);
        keepFile(stored, answer);

        JsonObject reply = new JsonObject();
        reply.addProperty("id", stored.get("id").getAsInt());
        reply.addProperty("response_message", message(challenge, status));
        reply.add("challenge_response", responseJson(stored));
        reply.addProperty("challenge_respondable", respondable(challenge, user));
        // A game's player wins its first prize.
        if (challenge.has("challenge_prizes") && challenge.getAsJsonArray("challenge_prizes").size() > 0) {
            reply.add("challenge_prize_id", challenge.getAsJsonArray("challenge_prizes").get(0).getAsJsonObject().get("id"));
        }
        return Backend.success(reply);
    }

    /** A re-entry: only the user's own response to this challenge, and only while it is returned. */
    private Backend.Reply retry(Backend.Request r, String user, JsonObject challenge) throws Backend.ApiError {
        JsonObject stored = ownResponse(user, r.segments[4]);
        if (stored.get("challenge").getAsInt() != challenge.get("id").getAsInt()) {
            throw new Backend.ApiError(404, 4040, "No such response for this challenge.");
        }
        if (!"returned".equals(stored.get("status").getAsString())) {
            throw new Backend.ApiError(422, 4212, "Only a returned response can be entered again.");
        }
        if (!open(challenge)) throw new Backend.ApiError(422, 4210, "This challenge is not open.");
        Answer answer = answer(r);
        String status = check(challenge, answer);
        stored.add("response", texts(answer));
        if (answer.comment != null) stored.addProperty("comment", answer.comment);
        stored.addProperty("status", status);
        stored.addProperty("updated_at", iso(backend.now()));
        keepFile(stored, answer);

        JsonObject reply = new JsonObject();
        reply.addProperty("id", stored.get("id").getAsInt());
        reply.addProperty("response_message", message(challenge, status));
        reply.addProperty("challenge_response", true);
        reply.addProperty("challenge_respondable", false);
        return Backend.success(reply);
    }

    private static JsonArray texts(Answer answer) {
        JsonArray texts = new JsonArray();
        for (String text : answer.texts) texts.add(text);
        return texts;
    }

    private void keepFile(JsonObject stored, Answer answer) {
        if (answer.file == null) return;
        attachments.put(stored.get("id").getAsInt(), answer.file);
        attachmentTypes.put(stored.get("id").getAsInt(), answer.fileType);
    }

    /** The outside pages and pictures the challenges point at. */
    private Backend.Reply web(Backend.Request r) throws Backend.ApiError {
        String rest = r.path.substring(WEB.length());
        if (rest.startsWith("attachments/")) {
            byte[] file = attachments.get(Integer.parseInt(rest.substring("attachments/".length())));
            if (file == null) throw new Backend.ApiError(404, 4040, "No such file");
            return Backend.file(attachmentTypes.getOrDefault(Integer.parseInt(rest.substring("attachments/".length())), "image/png"), file);
        }
        if (rest.startsWith("images/")) return Backend.file("image/png", PIXEL);
        if (rest.equals("game/index.html")) {
            return Backend.file("text/html", GAME.getBytes(StandardCharsets.UTF_8));
        }
        if (rest.equals("floor-map")) {
            return Backend.file("text/html", "<html><body><h1>Expo floor map</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        if (rest.equals("invite")) {
            return Backend.file("text/html", "<html><body><h1>Customer Expo 2019</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    private static long time(JsonObject challenge, String field) {
        try {
            return format().parse(challenge.get(field).getAsString()).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String iso(long seconds) {
        return format().format(new Date(seconds * 1000));
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
