/*
 * The backend replacement's calls on the signed-in member's own profile: the profile (the
 * account's fields from backend.json, the extra fields and badges seeded for it in members.json),
 * its description (which fields there are, their labels, limits and choices, from profile.json),
 * changing fields with validation, and a new avatar picture, which is then served on 127.0.0.1
 * under /avatars (part of the stand-in for the app's REST backend).
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ProfileApi implements Backend.Api {

    private final JsonObject description;
    private final JsonObject extras;
    /** Avatar pictures by their path under /avatars. */
    private final Map<String, byte[]> avatars = new HashMap<>();

    /** Referrer's account id per account that entered a referral code. */
    public final Map<String, String> referredBy = new HashMap<>();
    /** When each account last reported app usage, in backend seconds. */
    public final Map<String, Long> activeAt = new HashMap<>();
    private Backend backend;

    ProfileApi(Backend backend) {
        this.backend = backend;
        this.description = backend.seed("profile.json");
        this.extras = backend.seed("members.json").getAsJsonObject("profiles");
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        if (request.is("GET", "/api/profile")) {
            return Backend.success(profile(request.user()));
        }
        if (request.is("PUT", "/api/profile/referral_code")) {
            // A member enters another member's referral code (REF-<member id>) once.
            JsonObject account = request.user();
            String code = request.param("referral_code");
            String referrer = code != null && code.startsWith("REF-") ? code.substring(4) : null;
            if (referrer == null || backend.account(referrer) == null || referrer.equals(account.get("id").getAsString())) {
                throw new Backend.ApiError(422, 4228, "This referral code is not valid");
            }
            if (referredBy.containsKey(account.get("id").getAsString())) throw new Backend.ApiError(422, 4229, "You have already entered a referral code");
            referredBy.put(account.get("id").getAsString(), referrer);
            return Backend.success(new JsonObject());
        }
        if (request.is("PUT", "/api/profile/active")) {
            // The app reports that the member is using it.
            activeAt.put(request.user().get("id").getAsString(), backend.now());
            return Backend.success(null);
        }
        if (request.is("GET", "/api/profile/describe")) {
            request.user();
            return Backend.success(description.getAsJsonArray("fields").deepCopy());
        }
        if (request.is("PUT", "/api/profile")) {
            return Backend.success(update(request.user(), request.params));
        }
        if (request.is("POST", "/api/profile/avatar")) {
            JsonObject account = request.user();
            byte[] picture = part(request, "avatar");
            if (picture == null || picture.length == 0) throw new Backend.ApiError(422, 4227, "Choose a picture for your avatar");
            String path = "/avatars/" + account.get("id").getAsString() + "-" + (avatars.size() + 1) + ".png";
            avatars.put(path, picture);
            account.addProperty("avatar_url", ContentApi.url(path));
            JsonObject done = new JsonObject();
            done.addProperty("success", true);
            return Backend.success(done);
        }
        if (request.is("GET", "/avatars/{file}") && avatars.containsKey(request.path)) {
            return Backend.file("image/png", avatars.get(request.path));
        }
        return null;
    }

    /** The profile as the app's models read it: the account's fields first, then its seeded extras. */
    private JsonObject profile(JsonObject account) {
        String id = account.get("id").getAsString();
        JsonObject extra = extras.has(id) ? extras.getAsJsonObject(id) : new JsonObject();
        JsonObject profile = new JsonObject();
        profile.addProperty("member_id", id);
        for (JsonElement f : description.getAsJsonArray("fields")) {
            String name = f.getAsJsonObject().get("name").getAsString();
            if (account.has(name)) profile.add(name, account.get(name));
            else if (extra.has(name)) profile.add(name, extra.get(name));
            else if (name.equals("job_title") && account.has("title")) profile.add(name, account.get("title"));
            else if (!name.equals("member_id")) profile.addProperty(name, "");
        }
        if (account.has("avatar_url")) profile.add("avatar_url", account.get("avatar_url"));
        if (extra.has("current_tier")) profile.add("current_tier", extra.get("current_tier"));
        for (JsonElement badge : description.getAsJsonArray("badges")) {
            String name = badge.getAsString();
            profile.addProperty(name, extra.has(name) && extra.get(name).getAsBoolean());
        }
        return profile;
    }

    /** Checks every changed field against the description, then writes them all to the account. */
    private JsonObject update(JsonObject account, Map<String, String> fields) throws Backend.ApiError {
        JsonObject current = profile(account);
        JsonArray attributes = new JsonArray();
        for (Map.Entry<String, String> change : fields.entrySet()) {
            if (change.getKey().equals("access_token")) continue;
            JsonObject field = field(change.getKey());
            String value = change.getValue().trim();
            String label = field.get("label").getAsString();
            if (field.get("read_only").getAsBoolean()) throw new Backend.ApiError(422, 4228, label + " can't be changed");
            if (field.get("required").getAsBoolean() && value.isEmpty()) {
                throw new Backend.ApiError(422, 4014, label + " is required");
            }
            int max = field.get("max_length").getAsInt();
            if (max > 0 && value.length() > max) throw new Backend.ApiError(422, 4229, label + " can have at most " + max + " characters");
            if (field.get("type").getAsString().equals("phone") && !value.isEmpty() && !value.matches("\\+?[0-9]{7,15}")) {
                throw new Backend.ApiError(422, 4230, label + " must be a phone number");
            }
            if (field.get("type").getAsString().equals("country") && !value.isEmpty() && !value.matches("[A-Z]{2}")) {
                throw new Backend.ApiError(422, 4233, label + " must be a country");
            }
            if (field.has("domain") && !value.isEmpty() && !inDomain(field, value)) {
                throw new Backend.ApiError(422, 4231, "\"" + value + "\" is not a choice of " + label);
            }
            JsonObject attribute = new JsonObject();
            attribute.addProperty("sl_attribute", change.getKey());
            attribute.addProperty("sl_value", value);
            attribute.add("sl_prev_value", current.get(change.getKey()));
            attributes.add(attribute);
        }
        for (JsonElement attribute : attributes) {
            JsonObject a = attribute.getAsJsonObject();
            account.add(a.get("sl_attribute").getAsString(), a.get("sl_value"));
        }
        JsonObject out = new JsonObject();
        out.add("member_attributes", attributes);
        return out;
    }

    private JsonObject field(String name) throws Backend.ApiError {
        for (JsonElement f : description.getAsJsonArray("fields")) {
            if (f.getAsJsonObject().get("name").getAsString().equals(name)) return f.getAsJsonObject();
        }
        throw new Backend.ApiError(422, 4232, "Unknown profile field " + name);
    }

    private static boolean inDomain(JsonObject field, String value) {
        for (JsonElement choice : field.getAsJsonObject("domain").getAsJsonArray("list")) {
            for (Map.Entry<String, JsonElement> entry : choice.getAsJsonObject().entrySet()) {
                if (entry.getValue().getAsString().equals(value)) return true;
            }
        }
        return false;
    }

    /** The bytes of one part of a multipart/form-data body, or null. */
    static byte[] part(Backend.Request request, String name) {
        if (request.contentType == null || !request.contentType.startsWith("multipart/")) return null;
        String boundary = "--" + request.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) continue;
            String headers = part.substring(0, headersEnd);
            if (!headers.contains("name=\"" + name + "\"")) continue;
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
