/*
 * The backend replacement's link between a member and a Facebook account:
 * POST /api/profile/connect/facebook with the access token that Facebook's sign-in (its stand-in,
 * served by AccountApi under /stub/facebook) gave the app. The token must be one that the sign-in
 * stand-in handed out; the member is then linked to the Facebook account signed in with it.
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class FacebookApi implements Backend.Api {

    private final Backend backend;
    /** The email of the linked Facebook account per member id. */
    private final Map<String, String> connected = new HashMap<>();

    FacebookApi(Backend backend) {
        this.backend = backend;
    }

    /** The email of the Facebook account linked to a member, or null. */
    public String connectedAccount(String accountId) {
        return connected.get(accountId);
    }

    @Override
    public Backend.Reply handle(Backend.Request r) throws Backend.ApiError {
        if (!r.is("POST", "/api/profile/connect/facebook")) return null;
        String member = r.user().get("id").getAsString();
        String facebookAccount = backend.api(AccountApi.class).providerEmail("facebook", r.param("token"));
        if (facebookAccount == null) throw new Backend.ApiError(422, 4231, "Facebook did not accept the token.");
        connected.put(member, facebookAccount);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return Backend.raw(reply);
    }
}
