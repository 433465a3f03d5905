/*
 * The backend replacement's account calls: OAuth tokens, revocation, the upgrade check and the
 * user's info (part of the stand-in for the app's REST backend).
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AccountApi implements Backend.Api {

    private final Backend backend;

    AccountApi(Backend backend) {
        this.backend = backend;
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
        if (request.is("POST", "/oauth/revoke")) {
            request.requireClient();
            backend.tokens.remove(request.param("token"));
            return Backend.success(null);
        }
        return null;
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
