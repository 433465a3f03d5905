/*
 * The backend replacement's code calls (part of the stand-in for the app's REST backend): the codes
 * seeded in stubs/data/codes.json that a member types or scans, named by the code's id or name, or
 * not named at all (then the value alone picks the code), and the tickets of the system lottery.
 * A code's value can be entered once per member and earns the code's points, which go to the
 * member's rewards balance; a wrong value is refused. A lottery ticket enters its holder in the
 * draw once; a ticket entered by one member is no longer anyone else's.
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CodesApi implements Backend.Api {

    private final Backend backend;
    private final JsonObject seed;
    /** Per account id: the code values it has entered. */
    private final Map<String, Set<String>> entered = new LinkedHashMap<>();
    /** Entered lottery tickets, each with the account id of the member who entered it. */
    private final Map<String, String> lottery = new LinkedHashMap<>();
    private int nextEntryId = 8000;

    CodesApi(Backend backend) {
        this.backend = backend;
        this.seed = backend.seed("codes.json");
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("entered").entrySet()) {
            for (JsonElement value : entry.getValue().getAsJsonArray()) entries(entry.getKey()).add(value.getAsString());
        }
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("lottery").entrySet()) {
            lottery.put(entry.getKey(), entry.getValue().getAsString());
        }
    }

    @Override
    public Backend.Reply handle(Backend.Request request) throws Backend.ApiError {
        if (!request.path.startsWith("/api/codes")) return null;
        if (request.is("POST", "/api/codes/system_lottery")) {
            return Backend.success(enterTicket(user(request), request.param("ticket_code")));
        }
        if (request.is("POST", "/api/codes/respond")) {
            String value = request.param("value");
            return Backend.success(enter(user(request), byValue(value), value));
        }
        if (request.is("POST", "/api/codes/{code}/respond")) {
            JsonObject code = byIdOrName(request.segments[2]);
            if (code == null) throw new Backend.ApiError(404, 4040, "No such code: " + request.segments[2]);
            String value = request.param("value");
            return Backend.success(enter(user(request), value != null && value.equals(code.get("value").getAsString()) ? code : null, value));
        }
        return null;
    }

    /** The code values an account has entered, in the order entered. */
    public List<String> enteredBy(String accountId) {
        return new ArrayList<>(entries(accountId));
    }

    /** The account id that entered a lottery ticket, or null. */
    public String ticketHolder(String ticket) {
        return lottery.get(ticket);
    }

    private static String user(Backend.Request request) throws Backend.ApiError {
        return request.user().get("id").getAsString();
    }

    private Set<String> entries(String user) {
        return entered.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    private JsonObject byIdOrName(String idOrName) {
        for (JsonElement element : seed.getAsJsonArray("codes")) {
            JsonObject code = element.getAsJsonObject();
            if (code.get("id").getAsString().equals(idOrName) || code.get("name").getAsString().equals(idOrName)) return code;
        }
        return null;
    }

    private JsonObject byValue(String value) {
        for (JsonElement element : seed.getAsJsonArray("codes")) {
            if (element.getAsJsonObject().get("value").getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    /** Enters a code's value for a member: refused when the value is not the code's, or entered before. */
    private JsonObject enter(String user, JsonObject code, String value) throws Backend.ApiError {
        if (code == null) throw new Backend.ApiError(422, 4310, "This code is not valid.");
        if (entries(user).contains(value)) throw new Backend.ApiError(422, 4311, "You have already entered this code.");
        entries(user).add(value);
        int amount = code.get("metric_amount").getAsInt();
        backend.api(RewardsApi.class).earn(user, amount);
        JsonObject data = new JsonObject();
        data.addProperty("id", ++nextEntryId);
        data.addProperty("response", value);
        data.addProperty("status", "approved");
        data.addProperty("respondable", false);
        data.add("metric_name", code.get("metric_name"));
        data.addProperty("metric_amount", amount);
        data.addProperty("response_message", "You earned " + amount + " " + code.get("metric_name").getAsString() + "!");
        return data;
    }

    /** Enters a lottery ticket in the draw: refused when it is no ticket, or already entered. */
    private JsonObject enterTicket(String user, String ticket) throws Backend.ApiError {
        boolean known = false;
        for (JsonElement element : seed.getAsJsonArray("tickets")) known |= element.getAsString().equals(ticket);
        if (!known) throw new Backend.ApiError(422, 4312, "This is not a lottery ticket.");
        if (lottery.containsKey(ticket)) throw new Backend.ApiError(422, 4313, "This ticket is already in the draw.");
        lottery.put(ticket, user);
        JsonObject data = new JsonObject();
        data.addProperty("id", ++nextEntryId);
        data.addProperty("response", ticket);
        data.addProperty("status", "entered");
        data.addProperty("respondable", false);
        data.addProperty("response_message", "Your ticket " + ticket + " is in the draw. Good luck!");
        return data;
    }
}
