/*
 * Stand-in for the app's REST backend, which can't be had here: a small working replacement on
 * 127.0.0.1 that answers the calls the app makes. Its state is seeded from the JSON files in
 * stubs/data and changes while it runs. Each area of the API is a Backend.Api in this package;
 * this class holds the server, the clients, the accounts and their OAuth tokens.
 * Start it alone with `mvn -q test-compile exec:exec@backend`.
 */
package com.prinevel.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Backend {

    /** The port that the app's client_url setting names. */
    public static final int PORT = 18080;
    /** Lifetime of an access token, in seconds. */
    public static final long TOKEN_LIFETIME = 7200;

    static final Gson GSON = new Gson();

    /** One area of the REST API: answers the requests it knows, returns null for the others. */
    public interface Api {
        Reply handle(Request request) throws ApiError;
    }

    /** A failed call: the HTTP status and the error code the app's interceptors read. */
    public static class ApiError extends Exception {
        final int status;
        final int code;

        public ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public static class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        /** A page or file served as it is (not JSON), e.g. a web page the app opens. */
        byte[] file;
        String fileType;
        /** Where a redirect (status 302) sends the client, e.g. an OAuth page's return to the app. */
        String location;
    }

    public class Request {
        public final String method;
        public final String path;
        public final String[] segments;
        public final Map<String, String> params;
        public final String contentType;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.segments = path.replaceAll("^/|/$", "").split("/");
            this.params = params;
            this.contentType = contentType;
            this.body = body;
        }

        public boolean is(String method, String pattern) {
            if (!this.method.equals(method)) return false;
            String[] parts = pattern.replaceAll("^/|/$", "").split("/");
            if (parts.length != segments.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].startsWith("{") && !parts[i].equals(segments[i])) return false;
            }
            return true;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The request's HTTP headers (set once the request is read). */
        com.sun.net.httpserver.Headers headers = new com.sun.net.httpserver.Headers();

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** The account whose access token this request carries; refuses a missing, revoked or expired one. */
        public JsonObject user() throws ApiError {
            return userFor(params.get("access_token"));
        }

        public void requireClient() throws ApiError {
            if (!isClient(params.get("client_id"), params.get("client_secret"))) {
                throw new ApiError(401, 4005, "Unknown client");
            }
        }
    }

    private final Path dataDir;
    private final JsonObject data;
    private final List<Api> apis = new ArrayList<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    /** Seconds added to the clock, so that tests can let tokens expire. */
    private long clockOffset;
    private HttpServer server;

    static class Token {
        final String accountId;
        final long expiresAt;

        Token(String accountId, long expiresAt) {
            this.accountId = accountId;
            this.expiresAt = expiresAt;
        }
    }

    public Backend(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.data = read(dataDir.resolve("backend.json"));
        apis.add(new AccountApi(this));
        apis.add(new FacebookApi(this));
        apis.add(new CodesApi(this));
        apis.add(new InstagramApi(this));
        apis.add(new TwitterApi(this));
        apis.add(new RewardsApi(this));
        apis.add(new DevicesApi(this));
        apis.add(new PlacesApi(this));
        apis.add(new ChallengesApi(this));
        apis.add(new NewsfeedApi(this));
        apis.add(new PassportApi(this));
        apis.add(new EventsApi(this));
        apis.add(new OffersApi(this));
        apis.add(new ContentApi(this));
        apis.add(new MessagesApi(this));
        apis.add(new PreferencesApi(this));
        apis.add(new ProfileApi(this));
        apis.add(new MembersApi(this));
    }

    static JsonObject read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            return GSON.fromJson(reader, JsonObject.class);
        }
    }

    public static Backend startDefault() throws IOException {
        Backend backend = new Backend(Paths.get("stubs/data"));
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

    /** The registered API area of a type, so that tests can read its state. */
    public <T extends Api> T api(Class<T> type) {
        for (Api api : apis) {
            if (type.isInstance(api)) return type.cast(api);
        }
        return null;
    }

    public JsonObject data() {
        return data;
    }

    /** The seed data of one API area, from its own file in stubs/data (a fresh copy per backend). */
    public JsonObject seed(String file) {
        try {
            return read(dataDir.resolve(file));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /** Moves the backend's clock forward, as time passing would. */
    public synchronized void advanceClock(long seconds) {
        clockOffset += seconds;
    }

    boolean isClient(String id, String secret) {
        for (JsonElement client : data.getAsJsonArray("clients")) {
            JsonObject c = client.getAsJsonObject();
            if (c.get("id").getAsString().equals(id) && c.get("secret").getAsString().equals(secret)) return true;
        }
        return false;
    }

    public JsonObject account(String id) {
        return byId(data.getAsJsonArray("accounts"), id);
    }

    /** The item of a seeded list with this id, or null. */
    static JsonObject byId(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    /** Seeded follows ({"from", "to"} objects) as "from>to" pairs, the form the social stand-ins keep them in. */
    static List<String> followPairs(JsonArray follows) {
        List<String> pairs = new ArrayList<>();
        for (JsonElement follow : follows) {
            pairs.add(follow.getAsJsonObject().get("from").getAsString() + ">" + follow.getAsJsonObject().get("to").getAsString());
        }
        return pairs;
    }

    JsonObject userFor(String accessToken) throws ApiError {
        Token token = accessToken == null ? null : tokens.get(accessToken);
        if (token == null) throw new ApiError(401, 4001, "The access token is invalid or revoked");
        if (now() >= token.expiresAt) throw new ApiError(401, 4002, "The access token has expired");
        return account(token.accountId);
    }

    /** Issues a new access token and refresh token for an account: the body of an OAuth token reply. */
    JsonObject issueToken(JsonObject account) {
        // 64 hex characters, the form of the maker's tokens: the app's ConnectivityInterceptor
        // rewrites an access_token of exactly 64 word characters after a refresh.
        String access = newToken();
        String refresh = newToken();
        String id = account.get("id").getAsString();
        tokens.put(access, new Token(id, now() + TOKEN_LIFETIME));
        refreshTokens.put(refresh, id);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", access);
        reply.addProperty("token_type", "bearer");
        reply.addProperty("expires_in", TOKEN_LIFETIME);
        reply.addProperty("refresh_token", refresh);
        reply.addProperty("created_at", now());
        reply.addProperty("force_reset_password", account.has("force_reset_password")
                && account.get("force_reset_password").getAsBoolean());
        return reply;
    }

    static String newToken() {
        return (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params, contentType, body);
        request.headers = exchange.getRequestHeaders();
        Reply reply = null;
        try {
            for (Api api : apis) {
                reply = api.handle(request);
                if (reply != null) break;
            }
            if (reply == null) throw new ApiError(404, 4040, "Not found: " + request.method + " " + request.path);
        } catch (ApiError error) {
            reply = error(error.status, error.code, error.getMessage());
        }
        byte[] out = reply.file != null ? reply.file : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.file != null ? reply.fileType : "application/json");
        if (reply.location != null) exchange.getResponseHeaders().set("Location", reply.location);
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** A plain JSON reply, such as an OAuth token. */
    public static Reply raw(JsonElement body) {
        return new Reply(200, body);
    }

    /** A page or file served as it is, with its content type. */
    public static Reply file(String contentType, byte[] content) {
        Reply reply = new Reply(200, null);
        reply.file = content;
        reply.fileType = contentType;
        return reply;
    }

    /** A redirect (302) to another address. */
    public static Reply redirect(String location) {
        Reply reply = new Reply(302, new JsonObject());
        reply.location = location;
        return reply;
    }

    /** The envelope that the app's StellarModel reads: success, message and data. */
    public static Reply success(JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        if (payload != null) reply.add("data", payload);
        return new Reply(200, reply);
    }

    static Reply error(int status, int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return new Reply(status, reply);
    }

    static Map<String, String> parse(String form) {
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

    public static void main(String[] args) throws IOException {
        startDefault();
        System.out.println("Backend replacement on http://127.0.0.1:" + PORT);
    }
}
