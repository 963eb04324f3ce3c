// Stand-in for the app's REST backend, for tests and local runs (not the real server).
// This file: request and response plumbing (JSON, form and multipart bodies, DRF-like error bodies).
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** The app's Gson date format (ApiModule.createGson), always written in UTC. */
    static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ssZ", Locale.ROOT).withZone(ZoneOffset.UTC);

    private Http() {
    }

    static String date(Instant instant) {
        return instant == null ? null : DATE.format(instant);
    }

    /** An ordered JSON object from key/value pairs. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    // ---------------------------------------------------------------- errors

    /** An error answer: the HTTP status and the JSON body sent with it. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Object body;
        final Map<String, String> headers = new LinkedHashMap<>();

        ApiError(int status, Object body) {
            super(status + " " + body, null, false, false);
            this.status = status;
            this.body = body;
        }

        ApiError header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** 400 with a DRF-like field error body: {"field": ["message"]}. */
    static ApiError fieldError(String field, String message) {
        return new ApiError(400, obj(field, List.of(message)));
    }

    /** Any status with a DRF-like {"detail": "..."} body. */
    static ApiError detail(int status, String message) {
        return new ApiError(status, obj("detail", message));
    }

    static ApiError notFound() {
        return detail(404, "Not found.");
    }

    static ApiError forbidden() {
        return detail(403, "You do not have permission to perform this action.");
    }

    static ApiError unauthorized(String message, String code) {
        Map<String, Object> body = obj("detail", message);
        if (code != null) {
            body.put("code", code);
        }
        return new ApiError(401, body).header("WWW-Authenticate", "Bearer realm=\"api\"");
    }

    static ApiError throttled(long seconds) {
        // For a wait of 1 this still writes "1 seconds", while DRF's Throttled uses the singular
        // "Expected available in 1 second." in that case.
        return detail(429, "Request was throttled. Expected available in " + seconds + " seconds.")
                .header("Retry-After", Long.toString(seconds));
    }

    /** Collects field errors so that one 400 answer can name every invalid field. */
    static final class Errors {
        private final Map<String, List<String>> fields = new LinkedHashMap<>();

        void add(String field, String message) {
            fields.computeIfAbsent(field, k -> new ArrayList<>()).add(message);
        }

        boolean has(String field) {
            return fields.containsKey(field);
        }

        void throwIfAny() {
            if (!fields.isEmpty()) {
                throw new ApiError(400, fields);
            }
        }
    }

    static final String REQUIRED = "This field is required.";
    static final String BLANK = "This field may not be blank.";

    // ---------------------------------------------------------------- responses

    static final class Resp {
        final int status;
        final Object json;
        final byte[] raw;
        final String contentType;

        private Resp(int status, Object json, byte[] raw, String contentType) {
            this.status = status;
            this.json = json;
            this.raw = raw;
            this.contentType = contentType;
        }

        static Resp json(int status, Object body) {
            return new Resp(status, body, null, "application/json");
        }

        static Resp ok(Object body) {
            return json(200, body);
        }

        static Resp created(Object body) {
            return json(201, body);
        }

        static Resp noContent() {
            return new Resp(204, null, null, null);
        }

        static Resp bytes(byte[] data, String contentType) {
            return new Resp(200, null, data, contentType);
        }

        byte[] body() {
            if (raw != null) {
                return raw;
            }
            return json == null ? new byte[0] : GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- requests

    /** One uploaded part of a multipart/form-data body. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        boolean isFile() {
            return filename != null;
        }

        /**
         * The text of a plain part. Retrofit's scalars converter sends strings as they are; a value
         * written by a JSON converter arrives quoted, so a JSON string literal is unquoted.
         */
        String text() {
            String text = new String(data, StandardCharsets.UTF_8);
            if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
                try {
                    return JsonParser.parseString(text).getAsString();
                } catch (RuntimeException ignored) {
                    return text;
                }
            }
            return text;
        }
    }

    static final class Req {
        final String method;
        final String path;
        final Map<String, List<String>> query;
        final Headers headers;
        final byte[] body;
        String[] params = new String[0];
        private JsonObject json;
        private Map<String, List<String>> form;
        private List<Part> parts;

        Req(String method, String path, String rawQuery, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = decodePairs(rawQuery);
            this.headers = headers;
            this.body = body;
        }

        static Req from(HttpExchange exchange) throws IOException {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            return new Req(exchange.getRequestMethod().toUpperCase(Locale.ROOT),
                    exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), body);
        }

        String param(int index) {
            return params[index];
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String contentType() {
            String type = header("Content-Type");
            return type == null ? "" : type.toLowerCase(Locale.ROOT);
        }

        /** The first value of a query parameter, or null. */
        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** The body as a JSON object; an empty body is an empty object. */
        JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.isEmpty()) {
                    json = new JsonObject();
                } else {
                    JsonElement element;
                    try {
                        element = JsonParser.parseString(text);
                    } catch (RuntimeException e) {
                        // The text after the dash is Gson's parser message, not the Python json
                        // error text that DRF appends, so only the "JSON parse error - " prefix
                        // matches DRF.
                        throw detail(400, "JSON parse error - " + e.getMessage());
                    }
                    if (!element.isJsonObject()) {
                        throw fieldError("non_field_errors", "Invalid data. Expected a dictionary.");
                    }
                    json = element.getAsJsonObject();
                }
            }
            return json;
        }

        /** The body as application/x-www-form-urlencoded fields. */
        Map<String, List<String>> form() {
            if (form == null) {
                form = decodePairs(new String(body, StandardCharsets.UTF_8));
            }
            return form;
        }

        /** The body as multipart/form-data parts. */
        List<Part> parts() {
            if (parts == null) {
                String type = header("Content-Type");
                parts = parseMultipart(type == null ? "" : type, body);
            }
            return parts;
        }

        boolean isMultipart() {
            return contentType().startsWith("multipart/");
        }

        boolean isForm() {
            return contentType().startsWith("application/x-www-form-urlencoded");
        }
    }

    static Map<String, List<String>> decodePairs(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    private static List<Part> parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw detail(400, "Multipart form parse error - Invalid boundary in multipart: None");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> result = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineBreak(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            result.add(readPart(Arrays.copyOfRange(body, start, end)));
            pos = next;
        }
        return result;
    }

    private static Part readPart(byte[] raw) {
        byte[] separator = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int split = indexOf(raw, separator, 0);
        int skip = 4;
        if (split < 0) {
            split = indexOf(raw, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            skip = 2;
        }
        if (split < 0) {
            split = raw.length;
            skip = 0;
        }
        String headerText = new String(raw, 0, split, StandardCharsets.UTF_8);
        byte[] data = Arrays.copyOfRange(raw, Math.min(raw.length, split + skip), raw.length);
        String name = null;
        String filename = null;
        String type = null;
        for (String line : headerText.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String headerName = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (headerName.equals("content-disposition")) {
                name = dispositionParam(value, "name");
                filename = dispositionParam(value, "filename");
            } else if (headerName.equals("content-type")) {
                type = value;
            }
        }
        return new Part(name, filename, type, data);
    }

    private static String dispositionParam(String disposition, String key) {
        for (String piece : disposition.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                String value = p.substring(key.length() + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int skipLineBreak(byte[] data, int pos) {
        if (pos < data.length && data[pos] == '\r') {
            pos++;
        }
        if (pos < data.length && data[pos] == '\n') {
            pos++;
        }
        return pos;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- reading JSON fields

    /** The first of the keys present in the object (the app's key first, then aliases), or null. */
    static String keyOf(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && !o.get(key).isJsonNull()) {
                return key;
            }
        }
        return null;
    }

    static String str(JsonObject o, String... keys) {
        String key = keyOf(o, keys);
        if (key == null) {
            return null;
        }
        JsonElement e = o.get(key);
        if (!e.isJsonPrimitive()) {
            throw fieldError(keys[0], "Not a valid string.");
        }
        return e.getAsString();
    }

    static Integer integer(JsonObject o, String... keys) {
        String key = keyOf(o, keys);
        if (key == null) {
            return null;
        }
        JsonElement e = o.get(key);
        try {
            JsonPrimitive p = e.getAsJsonPrimitive();
            double value = p.isNumber() ? p.getAsDouble() : Double.parseDouble(p.getAsString().trim());
            if (value != Math.rint(value)) {
                throw new NumberFormatException();
            }
            return (int) value;
        } catch (RuntimeException ex) {
            throw fieldError(keys[0], "A valid integer is required.");
        }
    }

    static Double number(JsonObject o, String... keys) {
        String key = keyOf(o, keys);
        if (key == null) {
            return null;
        }
        try {
            JsonPrimitive p = o.get(key).getAsJsonPrimitive();
            return p.isNumber() ? p.getAsDouble() : Double.parseDouble(p.getAsString().trim());
        } catch (RuntimeException ex) {
            throw fieldError(keys[0], "A valid number is required.");
        }
    }

    /** A list of strings: a JSON array, or one string holding comma-separated values. */
    static List<String> strList(JsonObject o, String... keys) {
        String key = keyOf(o, keys);
        if (key == null) {
            return null;
        }
        JsonElement e = o.get(key);
        List<String> list = new ArrayList<>();
        if (e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                if (!item.isJsonPrimitive()) {
                    throw fieldError(keys[0], "Expected a list of items but got type \"" + item + "\".");
                }
                list.add(item.getAsString());
            }
        } else if (e.isJsonPrimitive()) {
            list.addAll(splitList(List.of(e.getAsString())));
        } else {
            throw fieldError(keys[0], "Expected a list of items.");
        }
        return list;
    }

    /** Form values that may be repeated fields or one delimited value ("a,b" or "a;b" or "a|b"). */
    static List<String> splitList(List<String> values) {
        List<String> list = new ArrayList<>();
        if (values == null) {
            return list;
        }
        for (String value : values) {
            for (String piece : value.split("[,;| ]+")) {
                String v = piece.trim();
                if (v.startsWith("[")) {
                    v = v.substring(1);
                }
                if (v.endsWith("]")) {
                    v = v.substring(0, v.length() - 1);
                }
                if (!v.isEmpty()) {
                    list.add(v);
                }
            }
        }
        return list;
    }

    static Boolean parseBoolean(String value) {
        if (value == null) {
            return null;
        }
        switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "true": case "1": case "yes": case "on":
                return true;
            case "false": case "0": case "no": case "off":
                return false;
            default:
                return null;
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
