/*
 * Stand-in for the app's REST backend, which can't be had here: a small working replacement on
 * 127.0.0.1 that answers the calls the app makes, with its state seeded from stubs/data/backend.json.
 * Start it alone with `mvn -q test-compile exec:exec@backend`.
 */
package com.prinevel.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Backend {

    /** The port that the app's client_url setting names. */
    public static final int PORT = 18080;

    private static final Gson GSON = new Gson();

    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private HttpServer server;

    public Backend(Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
    }

    public static Backend startDefault() throws IOException {
        Backend backend = new Backend(Paths.get("stubs/data/backend.json"));
        backend.start(PORT);
        return backend;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod()) || "PUT".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        int status = 200;
        if (!isClient(params) && !tokens.containsKey(params.get("access_token"))) {
            status = 401;
            reply = error(4001, "Unknown client or token");
        } else if (path.equals("/api/upgrade_check")) {
            reply = upgradeCheck(params.get("platform"), params.get("version"));
        } else if (path.equals("/oauth/revoke")) {
            tokens.remove(params.get("token"));
            reply = success(null);
        } else {
            status = 404;
            reply = error(4040, "Not found: " + path);
        }
        send(exchange, status, reply);
    }

    private boolean isClient(Map<String, String> params) {
        for (var client : data.getAsJsonArray("clients")) {
            JsonObject c = client.getAsJsonObject();
            if (c.get("id").getAsString().equals(params.get("client_id"))
                    && c.get("secret").getAsString().equals(params.get("client_secret"))) {
                return true;
            }
        }
        return false;
    }

    /** Below the minimum version an upgrade is required; below the latest it is suggested. */
    private JsonObject upgradeCheck(String platform, String version) {
        JsonObject settings = data.getAsJsonObject("upgrade").getAsJsonObject(platform);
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
        return success(answer);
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

    private static JsonObject success(JsonObject payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        if (payload != null) reply.add("data", payload);
        return reply;
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> out = new HashMap<>();
        if (form == null || form.isEmpty()) return out;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        startDefault();
        System.out.println("Backend replacement on http://127.0.0.1:" + PORT);
    }
}
