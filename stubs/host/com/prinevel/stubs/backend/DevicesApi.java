/*
 * The backend replacement's device registration (part of the stand-in for the app's REST backend):
 * POST /api/devices records a user's device (its ANDROID_ID) with the push token the device's
 * Instance ID gave the app, the address the server sends that user's pushes to. A device
 * registered again keeps one entry with the newest token. It also keeps each user's last reported
 * location, from the SL-User-Location header the app's calls carry (this area is asked about every
 * call that the account calls before it do not answer, so it sees nearly all of them).
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DevicesApi implements Backend.Api {

    /** Per account id: device id to push token. */
    private final Map<String, Map<String, String>> devices = new HashMap<>();

    /** Per account id: the last SL-User-Location header its calls carried. */
    private final Map<String, String> locations = new HashMap<>();
    private final Backend backend;

    DevicesApi(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        String location = request.header("SL-User-Location");
        if (location != null && request.param("access_token") != null) {
            Backend.Token token = backend.tokens.get(request.param("access_token"));
            if (token != null) {
                synchronized (locations) {
                    locations.put(token.accountId, location);
                }
            }
        }
        if (request.is("POST", "/api/devices")) {
            String user = request.user().get("id").getAsString();
            String deviceId = request.param("device_id");
            String token = request.param("token");
            if (deviceId == null || deviceId.isEmpty() || token == null || token.isEmpty()) {
                throw new Backend.ApiError(422, 4220, "device_id and token are required");
            }
            synchronized (devices) {
                devices.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(deviceId, token);
            }
            JsonObject registration = new JsonObject();
            registration.addProperty("device_id", deviceId);
            registration.addProperty("token", token);
            return Backend.success(registration);
        }
        return null;
    }

    /** The devices an account registered for push: device id to token. */
    public Map<String, String> devices(String accountId) {
        synchronized (devices) {
            return new LinkedHashMap<>(devices.getOrDefault(accountId, new LinkedHashMap<>()));
        }
    }

    /** The last location an account's calls reported (the SL-User-Location header), or null. */
    public String location(String accountId) {
        synchronized (locations) {
            return locations.get(accountId);
        }
    }
}
