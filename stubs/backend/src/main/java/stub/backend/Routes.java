// Stand-in for the app's REST backend, for tests and local runs (not the real server).
// This file: what the endpoint groups share (bearer-token checks, paging, request languages).
package stub.backend;

import java.time.Instant;
import java.util.List;
import java.util.Locale;

abstract class Routes {

    final Store store;
    final Views views;
    final String baseUrl;

    Routes(Store store, Views views, String baseUrl) {
        this.store = store;
        this.views = views;
        this.baseUrl = baseUrl;
    }

    abstract void register(StubBackend.Router router);

    /** The caller named by "Authorization: Bearer <access token>"; 401 when missing, unknown or expired. */
    Store.User user(Http.Req req) {
        Store.User u = optionalUser(req);
        if (u == null) {
            throw Http.unauthorized("Authentication credentials were not provided.", "not_authenticated");
        }
        return u;
    }

    /** The caller when a token is sent (a bad token is still a 401), null for anonymous calls. */
    Store.User optionalUser(Http.Req req) {
        String header = req.header("Authorization");
        if (Http.blank(header)) {
            return null;
        }
        String[] pieces = header.trim().split("\\s+", 2);
        if (pieces.length != 2 || !pieces[0].equalsIgnoreCase("Bearer")) {
            throw Http.unauthorized("Authorization header must contain two space-delimited values: Bearer <token>.",
                    "bad_authorization_header");
        }
        Store.Session session = store.accessTokens.get(pieces[1]);
        if (session == null || session.expiresAt.isBefore(Instant.now())) {
            throw Http.unauthorized("Given token not valid for any token type", "token_not_valid");
        }
        Store.User u = store.users.get(session.userId);
        if (u == null) {
            throw Http.unauthorized("User not found", "user_not_found");
        }
        return u;
    }

    /** A non-negative int query parameter with a default and an upper bound. */
    static int intParam(Http.Req req, String name, int fallback, int max) {
        String value = req.q(name);
        if (Http.blank(value)) {
            return fallback;
        }
        try {
            int n = Integer.parseInt(value.trim());
            if (n < 0) {
                throw new NumberFormatException();
            }
            return Math.min(n, max);
        } catch (NumberFormatException e) {
            throw Http.fieldError(name, "A valid integer is required.");
        }
    }

    /** A page link with the same query and another offset, as DRF's LimitOffsetPagination writes it. */
    String pageLink(Http.Req req, int offset, int limit) {
        StringBuilder sb = new StringBuilder(baseUrl).append(req.path.substring(1)).append("?limit=").append(limit)
                .append("&offset=").append(offset);
        req.query.forEach((key, values) -> {
            if (!key.equals("limit") && !key.equals("offset")) {
                for (String v : values) {
                    sb.append('&').append(encode(key)).append('=').append(encode(v));
                }
            }
        });
        return sb.toString();
    }

    /** {count, next, previous, results} for one page of a list. */
    <T> java.util.Map<String, Object> page(Http.Req req, List<T> all, int limit, int offset,
                                           java.util.function.Function<T, Object> render) {
        List<Object> results = new java.util.ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            results.add(render.apply(all.get(i)));
        }
        String next = offset + limit < all.size() ? pageLink(req, offset + limit, limit) : null;
        // When offset minus limit is zero or less, this still writes offset=0, while DRF's
        // LimitOffsetPagination removes the offset parameter from the previous link: limit 20,
        // offset 10 gives "...?limit=20&offset=0" here but "...?limit=20" in DRF. Both links also
        // put limit and offset first, where DRF replaces them in place in the original query.
        String previous = offset > 0 ? pageLink(req, Math.max(0, offset - limit), limit) : null;
        return Http.obj("count", all.size(), "next", next, "previous", previous, "results", results);
    }

    static String encode(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The primary language of the request's Accept-Language header ("en" when none). */
    static String language(Http.Req req) {
        String header = req.header("Accept-Language");
        if (Http.blank(header)) {
            return "en";
        }
        String first = header.split(",")[0].split(";")[0].trim();
        String primary = first.split("[-_]")[0].toLowerCase(Locale.ROOT);
        return primary.matches("[a-z]{2,3}") ? primary : "en";
    }
}
