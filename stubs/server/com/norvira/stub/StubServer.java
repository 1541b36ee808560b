package com.norvira.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's backend for tests and local runs: a small HTTP server (JDK httpserver, Gson)
 * that keeps its state in memory, seeded from the JSON files in stubs/seed/, and answers each endpoint
 * the app calls by real work on that state. Tests start it in-process on a free port; the README's
 * start command starts it too. Each area registers its endpoints in a *Routes class.
 */
public final class StubServer {

    /** Answers one call: the returned object is sent as JSON (null: an empty 204 answer). */
    public interface Handler {
        Object handle(Call call);
    }

    /** Thrown by a handler to answer with an error status and a JSON body. */
    public static final class HttpError extends RuntimeException {
        final int code;
        final Object body;

        public HttpError(int code, Object body) {
            super(String.valueOf(body));
            this.code = code;
            this.body = body;
        }
    }

    /** One request: its path groups, query, JSON body and the server's state. */
    public static final class Call {
        public final String method;
        public final Matcher path;
        public final Map<String, String> query;
        public final JsonElement body;
        public final String token;
        public final JsonObject state;
        /** The server's own URL, for links it hands out. */
        public final String base;

        Call(String method, Matcher path, Map<String, String> query, JsonElement body, String token, JsonObject state, String base) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
            this.state = state;
            this.base = base;
        }

        public long pathLong(int group) {
            return Long.parseLong(path.group(group));
        }

        public JsonObject json() {
            if (body == null || !body.isJsonObject()) throw new HttpError(400, error("JSON body expected"));
            return body.getAsJsonObject();
        }
    }

    /** A handler's answer sent as an HTML page instead of JSON. */
    public static final class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private JsonObject state;

    private StubServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        AddressRoutes.register(this);
        AccountRoutes.register(this);
        SubscriptionRoutes.register(this);
        DeliveryRoutes.register(this);
        DeliveriesRoutes.register(this);
        HelpRoutes.register(this);
        ReferralRoutes.register(this);
        ProfileRoutes.register(this);
        PaymentRoutes.register(this);
    }

    /** Starts the server on the given port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The state, for tests that check what was stored. */
    public synchronized JsonObject state() {
        return state;
    }

    /** Loads the seed again: every change made since is gone. */
    public synchronized void reset() throws IOException {
        JsonObject seed = new JsonObject();
        File[] files = new File(System.getProperty("norvira.stub.seed", "stubs/seed")).listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IOException("no seed folder");
        Arrays.sort(files);
        for (File file : files) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> seed.add(e.getKey(), e.getValue()));
            }
        }
        state = seed;
    }

    public void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    public static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 404;
        Object answer = error("no route for " + exchange.getRequestMethod() + " " + path);
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!route.method.equals(exchange.getRequestMethod()) || !matcher.matches()) continue;
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement body = JsonParser.parseReader(reader);
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
                synchronized (this) {
                    answer = route.handler.handle(new Call(exchange.getRequestMethod(), matcher,
                            query(exchange.getRequestURI().getRawQuery()), body.isJsonNull() ? null : body, token, state, url()));
                }
                code = answer == null ? 204 : 200;
            } catch (HttpError e) {
                code = e.code;
                answer = e.body;
            } catch (RuntimeException e) {
                code = 500;
                answer = error(String.valueOf(e));
            }
            break;
        }
        byte[] bytes = answer == null ? new byte[0] : (answer instanceof Html ? ((Html) answer).text : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (answer instanceof Html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Runs the server alone: `StubServer [port]` (default 8080). */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + server.url());
    }
}
