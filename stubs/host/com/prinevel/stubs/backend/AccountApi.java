/*
 * The backend replacement's account calls: OAuth tokens (password grant by email or mobile phone,
 * assertion grant with a token of the Facebook or Google sign-in stand-in, refresh), revocation,
 * the upgrade check, the app info, sign-up and password change (part of the stand-in for the
 * app's REST backend). The sign-in services' stand-ins are served here too, under /stub/{provider}.
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

class AccountApi implements Backend.Api {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int MIN_PASSWORD_LENGTH = 8;

    private final Backend backend;
    private final JsonObject seed;
    /** Tokens handed out by the sign-in services' stand-ins: token -> provider and email. */
    private final Map<String, String[]> providerTokens = new HashMap<>();
    /** Confirmation emails resent per address. */
    public final Map<String, Integer> confirmationsSent = new HashMap<>();

    AccountApi(Backend backend) {
        this.backend = backend;
        this.seed = backend.seed("account.json");
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        if (request.is("GET", "/api/upgrade_check")) {
            request.requireClient();
            return upgradeCheck(request.param("platform"), request.param("version"));
        }
        if (request.is("POST", "/oauth/token")) {
            request.requireClient();
            return Backend.raw(token(request));
        }
        if (request.is("POST", "/api/confirmations")) {
            // Resend the confirmation email to an account's address.
            request.requireClient();
            JsonObject account = null;
            for (com.google.gson.JsonElement a : backend.data().getAsJsonArray("accounts")) {
                if (a.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(String.valueOf(request.param("email")))) account = a.getAsJsonObject();
            }
            if (account == null) throw new Backend.ApiError(404, 4046, "No account uses this email address");
            confirmationsSent.merge(account.get("email").getAsString(), 1, Integer::sum);
            JsonObject message = new JsonObject();
            message.addProperty("message", "We sent a new confirmation email to " + account.get("email").getAsString());
            return Backend.success(message);
        }
        if (request.is("POST", "/oauth/revoke")) {
            request.requireClient();
            backend.tokens.remove(request.param("token"));
            return Backend.success(null);
        }
        if (request.is("GET", "/api/info")) {
            return Backend.success(info(request));
        }
        if (request.is("POST", "/api/sign_up")) {
            request.requireClient();
            signUp(request);
            return Backend.success(null);
        }
        if (request.is("PUT", "/api/profile/change_password")) {
            changePassword(request.user(), request);
            return Backend.success(null);
        }
        if (request.is("POST", "/stub/{provider}/token")) {
            return Backend.raw(providerToken(request.segments[1], request.param("email")));
        }
        return null;
    }

    /** The sign-in service's stand-in: signs the given email in and hands out its access token. */
    private JsonObject providerToken(String provider, String email) throws Backend.ApiError {
        if (!("facebook".equals(provider) || "google".equals(provider)) || email == null) {
            throw new Backend.ApiError(404, 4040, "No such sign-in service");
        }
        String token = Backend.newToken();
        providerTokens.put(token, new String[]{provider, email});
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        return reply;
    }

    /** The email that a sign-in service's stand-in signed in with this token, or null. */
    String providerEmail(String provider, String token) {
        String[] identity = token == null ? null : providerTokens.get(token);
        return identity != null && identity[0].equals(provider) ? identity[1] : null;
    }

    /** The app info; with a user's token its web SSO headers name that user. */
    private JsonObject info(Backend.Request request) throws Backend.ApiError {
        JsonObject user = null;
        if (request.param("access_token") != null) {
            user = request.user();
        } else {
            request.requireClient();
        }
        JsonObject settings = seed.getAsJsonObject("info");
        JsonObject info = new JsonObject();
        info.addProperty("beta", settings.get("beta").getAsBoolean());
        info.addProperty("dynamicFontSize", settings.get("dynamicFontSize").getAsBoolean());
        JsonArray headers = new JsonArray();
        if (user != null) {
            JsonObject header = new JsonObject();
            header.addProperty("key", "X-Member-Id");
            header.addProperty("value", user.get("id").getAsString());
            header.addProperty("login_only", true);
            headers.add(header);
        }
        info.add("web_sso_headers", headers);
        return info;
    }

    private void signUp(Backend.Request request) throws Backend.ApiError {
        String email = request.param("email");
        String password = request.param("password");
        String confirmation = request.param("password_confirmation");
        String mobilePhone = request.param("mobile_phone");
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new Backend.ApiError(422, 4012, "Enter a valid email address");
        }
        if (find(email, null) != null) {
            throw new Backend.ApiError(422, 4008, "An account with this email already exists");
        }
        if (mobilePhone != null && !mobilePhone.isEmpty() && find(null, mobilePhone) != null) {
            throw new Backend.ApiError(422, 4013, "An account with this mobile phone already exists");
        }
        checkNewPassword(password, confirmation);
        if (isBlank(request.param("first_name")) || isBlank(request.param("last_name"))) {
            throw new Backend.ApiError(422, 4014, "First and last name are required");
        }
        JsonObject account = new JsonObject();
        account.addProperty("id", String.valueOf(nextAccountId()));
        account.addProperty("email", email);
        if (!isBlank(mobilePhone)) account.addProperty("mobile_phone", mobilePhone);
        account.addProperty("password", password);
        account.addProperty("first_name", request.param("first_name"));
        account.addProperty("last_name", request.param("last_name"));
        for (String field : new String[]{"card_id", "birthdate", "mailing_street", "mailing_city",
                "mailing_state", "mailing_postal_code", "referral_code"}) {
            if (!isBlank(request.param(field))) account.addProperty(field, request.param(field));
        }
        backend.data().getAsJsonArray("accounts").add(account);
    }

    /** A changed password also ends a forced reset. */
    private void changePassword(JsonObject user, Backend.Request request) throws Backend.ApiError {
        if (!user.get("password").getAsString().equals(request.param("current_password"))) {
            throw new Backend.ApiError(422, 4010, "The current password is incorrect");
        }
        checkNewPassword(request.param("password"), request.param("password_confirmation"));
        user.addProperty("password", request.param("password"));
        user.addProperty("force_reset_password", false);
    }

    /** A missing confirmation is not checked; a given one must match. */
    private static void checkNewPassword(String password, String confirmation) throws Backend.ApiError {
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            throw new Backend.ApiError(422, 4011, "The password must have at least " + MIN_PASSWORD_LENGTH + " characters");
        }
        if (confirmation != null && !confirmation.equals(password)) {
            throw new Backend.ApiError(422, 4009, "The passwords do not match");
        }
    }

    private int nextAccountId() {
        int max = 0;
        for (JsonElement element : backend.data().getAsJsonArray("accounts")) {
            max = Math.max(max, Integer.parseInt(element.getAsJsonObject().get("id").getAsString()));
        }
        return max + 1;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private JsonObject token(Backend.Request request) throws Backend.ApiError {
        String grant = request.param("grant_type");
        if ("password".equals(grant)) {
            JsonObject account = find(request.param("email"), request.param("mobile_phone"));
            if (account == null || !account.get("password").getAsString().equals(request.param("password"))) {
                throw new Backend.ApiError(401, 4005, "Invalid email or password");
            }
            return backend.issueToken(account);
        }
        if ("assertion".equals(grant)) {
            // The provider's token must come from that provider's sign-in service; its email
            // names the account, which a first sign-in creates.
            String[] identity = providerTokens.get(request.param("assertion"));
            if (identity == null || !identity[0].equals(request.param("provider"))) {
                throw new Backend.ApiError(401, 4007, "The sign-in service did not confirm this account");
            }
            JsonObject account = find(identity[1], null);
            if (account == null) {
                account = new JsonObject();
                account.addProperty("id", String.valueOf(nextAccountId()));
                account.addProperty("email", identity[1]);
                account.addProperty("password", Backend.newToken());
                account.addProperty(identity[0] + "_login", true);
                backend.data().getAsJsonArray("accounts").add(account);
            }
            return backend.issueToken(account);
        }
        if ("refresh_token".equals(grant)) {
            String accountId = backend.refreshTokens.remove(request.param("refresh_token"));
            if (accountId == null) throw new Backend.ApiError(401, 4003, "The refresh token is invalid");
            return backend.issueToken(backend.account(accountId));
        }
        throw new Backend.ApiError(400, 4006, "Unsupported grant type");
    }

    private JsonObject find(String email, String mobilePhone) {
        for (JsonElement element : backend.data().getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (email != null && email.equalsIgnoreCase(account.get("email").getAsString())) return account;
            if (mobilePhone != null && account.has("mobile_phone")
                    && mobilePhone.equals(account.get("mobile_phone").getAsString())) return account;
        }
        return null;
    }

    /** Below the minimum version an upgrade is required; below the latest it is suggested. */
    private Backend.Reply upgradeCheck(String platform, String version) {
        JsonObject settings = backend.data().getAsJsonObject("upgrade").getAsJsonObject(platform);
        JsonObject answer = new JsonObject();
        if (settings == null || version == null) {
            answer.addProperty("action", "no_upgrade");
        } else if (compareVersions(version, settings.get("minimum_version").getAsString()) < 0) {
            answer.addProperty("action", "required_upgrade");
            answer.addProperty("message", settings.get("required_message").getAsString());
        } else if (compareVersions(version, settings.get("latest_version").getAsString()) < 0) {
            answer.addProperty("action", "suggested_upgrade");
            answer.addProperty("message", settings.get("suggested_message").getAsString());
        } else {
            answer.addProperty("action", "no_upgrade");
        }
        return Backend.success(answer);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
