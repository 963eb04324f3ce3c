// Stand-in for the app's REST backend, for tests and local runs (not the real server).
// This file: the public entry point (start / stop / baseUrl / test hooks / main) and the router.
package stub.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small in-memory stand-in of the app's REST backend on a loopback port. Start it with
 * {@link #start(int)}, point the app's base URL at {@link #baseUrl()} and stop it with {@link #stop()}.
 */
public final class StubBackend {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final List<String> received = new ArrayList<>();
    private final Router router = new Router();
    private final String baseUrl;
    private volatile boolean logRequests = true;
    private final List<Object[]> failures = new ArrayList<>();

    private StubBackend(int port, JsonObject seed) throws IOException {
        store.load(seed);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Views views = new Views(store, baseUrl);
        new AccountRoutes(store, views, baseUrl).register(router);
        new ContentRoutes(store, views, baseUrl).register(router);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks any free port. Uses the shipped seed.json. */
    public static StubBackend start(int port) {
        return start(port, null);
    }

    /** Starts the stand-in with the given seed file (null: the shipped stubs/backend/seed.json). */
    public static StubBackend start(int port, Path seedFile) {
        try {
            return new StubBackend(port, readSeed(seedFile));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL the app's Retrofit client should use, e.g. "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts on 127.0.0.1 (port args[0], default 8080) and blocks until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubBackend backend = start(port);
        System.out.println("[stub-backend] stand-in backend listening on " + backend.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- test hooks

    /** The last SMS code sent to the phone number (as the SMS service would deliver it), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCodes.get(Store.normalizePhone(phone));
        }
    }

    /** Adds a user who signs in by e-mail and password; returns the user id. */
    public String seedUser(String email, String password, String firstName, String lastName) {
        synchronized (store) {
            Store.User u = newUser(firstName, lastName);
            u.email = Store.normalizeEmail(email);
            u.passwordHash = store.hashPassword(password);
            return u.id;
        }
    }

    /** Adds a user who signs in by phone (SMS code); returns the user id. */
    public String seedPhoneUser(String phone, String firstName, String lastName) {
        synchronized (store) {
            Store.User u = newUser(firstName, lastName);
            u.phone = Store.normalizePhone(phone);
            return u.id;
        }
    }

    /** Makes a profile private or public (private profiles need follow requests to be accepted). */
    public void setPrivateProfile(String userId, boolean isPrivate) {
        synchronized (store) {
            store.users.get(userId).isPrivate = isPrivate;
        }
    }

    public String userIdByEmail(String email) {
        synchronized (store) {
            Store.User u = store.userByEmail(email);
            return u == null ? null : u.id;
        }
    }

    public String userIdByPhone(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            return u == null ? null : u.id;
        }
    }

    /** Signs the user in without the login call; returns a valid access token. */
    public String accessTokenFor(String userId) {
        synchronized (store) {
            return (String) store.issueTokens(store.users.get(userId)).get("accessToken");
        }
    }

    /** Lets every access token issued so far expire now (refresh tokens stay valid). */
    public void expireAccessTokens() {
        synchronized (store) {
            Instant past = Instant.now().minusSeconds(1);
            store.accessTokens.values().forEach(s -> s.expiresAt = past);
        }
    }

    /** The lifetime of access tokens issued from now on (default one hour). */
    public void setAccessTokenTtl(Duration ttl) {
        synchronized (store) {
            store.accessTokenTtl = ttl;
        }
    }

    /** E-mail addresses that asked for a password reset, oldest first. */
    public List<String> passwordResetRequests() {
        synchronized (store) {
            return new ArrayList<>(store.passwordResets);
        }
    }

    /** The id of the seeded editorial ("mothership") account that bootstrap names. */
    public String mothershipAccountId() {
        synchronized (store) {
            return store.mothershipId;
        }
    }

    /** Ids of the places in the app's catalogue (the seed's imported places plus any imported since). */
    public List<String> placeIds() {
        synchronized (store) {
            return new ArrayList<>(store.places.keySet());
        }
    }

    /** Ids of the devices (push registrations) the backend lists for the user. */
    public List<String> deviceIdsOf(String userId) {
        synchronized (store) {
            List<String> ids = new ArrayList<>();
            store.devices.values().forEach(d -> {
                if (userId.equals(d.userId)) {
                    ids.add(d.id);
                }
            });
            return ids;
        }
    }

    /**
     * Answers the next {@code count} requests whose "METHOD /path?query" contains a match of {@code regex} with a
     * 500 server error, as a failing server would (e.g. {@code failRequests("GET /feed/\\?page_token=", 1)}).
     */
    public void failRequests(String regex, int count) {
        synchronized (failures) {
            failures.add(new Object[] {Pattern.compile(regex), new int[] {count}});
        }
    }

    private boolean takeFailure(String request) {
        synchronized (failures) {
            for (Object[] f : failures) {
                int[] left = (int[]) f[1];
                if (left[0] > 0 && ((Pattern) f[0]).matcher(request).find()) {
                    left[0]--;
                    return true;
                }
            }
            return false;
        }
    }

    /** Turns the one-line request log on stdout on or off (SMS codes are always logged). */
    public void logRequests(boolean enabled) {
        logRequests = enabled;
    }

    /** Every request routed so far, oldest first, as "METHOD /path body" (a JSON body as sent; other bodies left out). */
    public List<String> receivedRequests() {
        synchronized (store) {
            return new ArrayList<>(received);
        }
    }

    /** Adds a bucket list owned by the user, holding the places in order; returns its id. */
    public String seedBucketList(String ownerId, String name, List<String> placeIds) {
        synchronized (store) {
            Store.BucketList b = new Store.BucketList();
            b.id = store.newId();
            b.ownerId = ownerId;
            b.name = name;
            b.createdAt = Instant.now();
            b.placeIds.addAll(placeIds);
            store.bucketLists.put(b.id, b);
            return b.id;
        }
    }

    private Store.User newUser(String firstName, String lastName) {
        Store.User u = new Store.User();
        u.id = store.newId();
        u.firstName = firstName;
        u.lastName = lastName;
        u.joinedAt = Instant.now();
        store.users.put(u.id, u);
        return u;
    }

    // ---------------------------------------------------------------- seed file

    private static JsonObject readSeed(Path seedFile) throws IOException {
        if (seedFile == null && System.getProperty("stub.backend.seed") != null) {
            seedFile = Paths.get(System.getProperty("stub.backend.seed"));
        }
        if (seedFile != null) {
            return parse(Files.readString(seedFile));
        }
        try (InputStream in = StubBackend.class.getResourceAsStream("/stub/backend/seed.json")) {
            if (in != null) {
                return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(StubBackend.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source: only the working directory is searched
        }
        for (Path start : starts) {
            for (Path dir = start; dir != null; dir = dir.getParent()) {
                for (Path candidate : List.of(dir.resolve("stubs/backend/seed.json"), dir.resolve("seed.json"))) {
                    if (Files.isRegularFile(candidate) && candidate.getParent().endsWith(Paths.get("stubs/backend"))) {
                        return parse(Files.readString(candidate));
                    }
                }
            }
        }
        throw new IOException("seed.json not found: pass a seed file, set -Dstub.backend.seed=PATH,"
                + " or run from the repository (stubs/backend/seed.json)");
    }

    private static JsonObject parse(String text) {
        return Http.GSON.fromJson(text, JsonObject.class);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Http.Resp resp;
        List<String[]> extraHeaders = new ArrayList<>();
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        try {
            Http.Req req = Http.Req.from(exchange);
            String query = exchange.getRequestURI().getRawQuery();
            if (takeFailure(method + " " + path + (query == null ? "" : "?" + query))) {
                throw Http.detail(500, "A server error occurred.");
            }
            synchronized (store) {
                received.add(method + " " + path + " "
                        + (req.contentType().startsWith("application/json") ? new String(req.body, StandardCharsets.UTF_8) : ""));
                resp = router.dispatch(req);
            }
        } catch (Http.ApiError e) {
            resp = Http.Resp.json(e.status, e.body);
            e.headers.forEach((k, v) -> extraHeaders.add(new String[] {k, v}));
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = Http.Resp.json(500, Http.obj("detail", "A server error occurred."));
        }
        byte[] body = "HEAD".equalsIgnoreCase(method) ? new byte[0] : resp.body();
        if (resp.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type",
                    resp.contentType.startsWith("application/json") ? "application/json; charset=utf-8" : resp.contentType);
        }
        for (String[] h : extraHeaders) {
            exchange.getResponseHeaders().set(h[0], h[1]);
        }
        if (logRequests) {
            System.out.println("[stub-backend] " + method + " " + path + " -> " + resp.status);
        }
        boolean empty = resp.status == 204 || body.length == 0;
        exchange.sendResponseHeaders(resp.status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    interface Handler {
        Http.Resp handle(Http.Req req);
    }

    /** Maps "VERB path-template" to handlers; a template's trailing slash is optional. */
    static final class Router {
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

        private final List<Route> routes = new ArrayList<>();

        /** Template like "users/{id}/connections/{to}/follow/"; "{path*}" matches the rest of the path. */
        void add(String method, String template, Handler handler) {
            String t = template.endsWith("/") ? template.substring(0, template.length() - 1) : template;
            String regex = "^/" + Pattern.quote(t).replaceAll("\\{[a-zA-Z_-]+\\*}", "\\\\E(.+)\\\\Q")
                    .replaceAll("\\{[a-zA-Z_-]+}", "\\\\E([^/]+)\\\\Q") + "/?$";
            routes.add(new Route(method, Pattern.compile(regex), handler));
        }

        Http.Resp dispatch(Http.Req req) {
            boolean pathMatched = false;
            String method = "HEAD".equals(req.method) ? "GET" : req.method;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(req.path);
                if (!m.matches()) {
                    continue;
                }
                pathMatched = true;
                if (!route.method.equals(method)) {
                    continue;
                }
                String[] params = new String[m.groupCount()];
                for (int i = 0; i < params.length; i++) {
                    params[i] = URLDecoder.decode(m.group(i + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
                }
                req.params = params;
                return route.handler.handle(req);
            }
            if (pathMatched) {
                throw Http.detail(405, "Method \"" + req.method + "\" not allowed.");
            }
            throw Http.notFound();
        }
    }
}
