// Stand-in for the app's REST backend, for tests and local runs (not the real server).
// This file: the in-memory state (users, tokens, connections, places, reviews, lists, media) and
// the seed data file it starts from.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Store {

    // ---------------------------------------------------------------- entities

    static final class User {
        String id;
        String email;
        String phone;
        String passwordHash;
        String firstName;
        String lastName;
        String hometown = "";
        String biography = "";
        boolean isPrivate;
        String avatar;
        String facebookId;
        boolean facebookConsent;
        Instant joinedAt;

        String fullName() {
            return (firstName + " " + lastName).trim();
        }
    }

    static final class Session {
        final String userId;
        Instant expiresAt;

        Session(String userId, Instant expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** "from" follows "to"; status is active, pending (private target) or ignored. */
    static final class Connection {
        final String from;
        final String to;
        String status;
        Instant since;

        Connection(String from, String to, String status, Instant since) {
            this.from = from;
            this.to = to;
            this.status = status;
            this.since = since;
        }
    }

    static final class Device {
        String id;
        String userId;
        Map<String, Object> fields = new LinkedHashMap<>();
    }

    static final class Otp {
        String code;
        Instant expiresAt;
        int attempts;
    }

    static final class Tvp {
        String phone;
        Instant expiresAt;
    }

    static final class Category {
        int id;
        String slug;
        String icon;
    }

    /** A place as the app's own catalogue holds it (imported places have one). */
    static final class Place {
        String id;
        String lookupId;
        String name;
        String address;
        String city;
        String country;
        String website;
        String phone;
        String photo;
        double latitude;
        double longitude;
        Integer categoryId;
        JsonObject affiliate;
        JsonElement hours;
        boolean promoted;
    }

    static final class Image {
        String id;
        String path;
        String ownerId;
        String reviewId;
    }

    static final class Review {
        String id;
        String userId;
        String placeId;
        int rating;
        String text;
        String language;
        List<String> imageIds = new ArrayList<>();
        Instant createdAt;
    }

    static final class BucketList {
        String id;
        String ownerId;
        String name;
        LinkedHashSet<String> placeIds = new LinkedHashSet<>();
        Instant createdAt;
    }

    static final class Media {
        final byte[] bytes;
        final String type;

        Media(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    // ---------------------------------------------------------------- state

    final Instant startedAt = Instant.now();
    final SecureRandom random = new SecureRandom();
    Duration accessTokenTtl = Duration.ofHours(1);
    final Duration otpTtl = Duration.ofMinutes(10);

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, Connection> connections = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    final Map<String, Deque<Instant>> otpSends = new HashMap<>();
    final Map<String, String> lastSmsCodes = new HashMap<>();
    final Map<String, Tvp> tvpTokens = new HashMap<>();
    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final Map<String, Place> places = new LinkedHashMap<>();
    /** The external provider's catalogue (provider 1), by lookup id: every seed place. */
    final Map<String, JsonObject> catalogue = new LinkedHashMap<>();
    final Map<String, Image> images = new LinkedHashMap<>();
    final Map<String, Review> reviews = new LinkedHashMap<>();
    final Map<String, BucketList> bucketLists = new LinkedHashMap<>();
    final Map<String, Media> media = new HashMap<>();
    final List<JsonObject> socialItems = new ArrayList<>();
    final List<String> passwordResets = new ArrayList<>();
    final List<Map<String, Object>> recommendationRequests = new ArrayList<>();
    JsonObject settings = new JsonObject();
    String mothershipId;

    // ---------------------------------------------------------------- ids, tokens, hashes

    String newId() {
        return UUID.randomUUID().toString();
    }

    String newToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String sha256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String hashPassword(String password) {
        String salt = newToken().substring(0, 12);
        return salt + "$" + sha256(salt + ":" + password);
    }

    static boolean checkPassword(User user, String password) {
        if (user.passwordHash == null || password == null) {
            return false;
        }
        int dollar = user.passwordHash.indexOf('$');
        String salt = user.passwordHash.substring(0, dollar);
        return user.passwordHash.substring(dollar + 1).equals(sha256(salt + ":" + password));
    }

    /** Issues an access token (short-lived) and a refresh token for the user. */
    Map<String, Object> issueTokens(User user) {
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, new Session(user.id, Instant.now().plus(accessTokenTtl)));
        refreshTokens.put(refresh, user.id);
        return Http.obj("accessToken", access, "refreshToken", refresh, "userId", user.id);
    }

    // ---------------------------------------------------------------- look-ups

    static String normalizeEmail(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    /** E.164-like: a leading "+" and digits, without spaces, dashes, dots or brackets. */
    static String normalizePhone(String phone) {
        if (phone == null) {
            return null;
        }
        String p = phone.trim().replaceAll("[\\s\\-().]", "");
        if (p.startsWith("00")) {
            p = "+" + p.substring(2);
        }
        if (!p.startsWith("+")) {
            p = "+" + p;
        }
        return p;
    }

    static boolean validPhone(String normalized) {
        return normalized != null && normalized.matches("\\+[1-9][0-9]{6,14}");
    }

    static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    User userByEmail(String email) {
        String e = normalizeEmail(email);
        for (User u : users.values()) {
            if (e != null && e.equals(u.email)) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        String p = normalizePhone(phone);
        for (User u : users.values()) {
            if (p != null && p.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    Connection connection(String from, String to) {
        return connections.get(from + "|" + to);
    }

    String status(String from, String to) {
        Connection c = connection(from, to);
        return c == null ? null : c.status;
    }

    /** Whether the viewer may see the author's reviews and connections. */
    boolean canSee(User viewer, User author) {
        if (!author.isPrivate || (viewer != null && viewer.id.equals(author.id))) {
            return true;
        }
        return viewer != null && "active".equals(status(viewer.id, author.id));
    }

    int countConnections(String userId, boolean followers) {
        int n = 0;
        for (Connection c : connections.values()) {
            if ("active".equals(c.status) && userId.equals(followers ? c.to : c.from)) {
                n++;
            }
        }
        return n;
    }

    int countReviews(String userId) {
        int n = 0;
        for (Review r : reviews.values()) {
            if (r.userId.equals(userId)) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- media

    void putMedia(String path, byte[] bytes, String type) {
        media.put(path, new Media(bytes, type));
    }

    /** The file type of image bytes by their magic number, or null when they are no image. */
    static String imageType(byte[] data) {
        if (data.length >= 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8 && (data[2] & 0xff) == 0xff) {
            return "jpg";
        }
        if (data.length >= 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "png";
        }
        if (data.length >= 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return "gif";
        }
        if (data.length >= 12 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            return "webp";
        }
        return null;
    }

    static String mimeOf(String ext) {
        return "jpg".equals(ext) ? "image/jpeg" : "image/" + ext;
    }

    /** A small PNG with two-colour diagonal stripes, so seed images are real, distinct pictures. */
    static byte[] png(int width, int height, int rgb1, int rgb2) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    int rgb = ((x + y) / 16) % 2 == 0 ? rgb1 : rgb2;
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
                out.write(raw.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, width);
            writeInt(ihdr, height);
            ihdr.write(new byte[] {8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", zipped.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write((value >>> 16) & 0xff);
        out.write((value >>> 8) & 0xff);
        out.write(value & 0xff);
    }

    private static int color(String hex, int fallback) {
        if (hex == null || !hex.matches("#?[0-9a-fA-F]{6}")) {
            return fallback;
        }
        return Integer.parseInt(hex.replace("#", ""), 16);
    }

    private void seedImage(String path, String hex) {
        int c = color(hex, 0x7a8896);
        putMedia(path, png(320, 240, c, (c & 0xfefefe) >> 1), "image/png");
    }

    // ---------------------------------------------------------------- seed data

    /** Loads the seed file: settings, categories, places (and the provider catalogue), users, reviews, feed. */
    void load(JsonObject seed) {
        settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        Map<Integer, String> categoryColors = new HashMap<>();
        for (JsonElement e : array(seed, "categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.id = o.get("id").getAsInt();
            c.slug = o.get("slug").getAsString();
            c.icon = "categories/" + c.slug + ".png";
            categories.put(c.id, c);
            categoryColors.put(c.id, Http.str(o, "color"));
            seedImage(c.icon, Http.str(o, "color"));
        }
        for (JsonElement e : array(seed, "places")) {
            JsonObject o = e.getAsJsonObject();
            catalogue.put(o.get("lookup_id").getAsString(), o);
            if (!o.has("imported") || o.get("imported").getAsBoolean()) {
                Place p = placeFrom(o, o.get("id").getAsString());
                places.put(p.id, p);
            }
        }
        for (JsonObject o : catalogue.values()) {
            Integer category = Http.integer(o, "category");
            String photo = "places/" + o.get("lookup_id").getAsString() + ".png";
            seedImage(photo, Http.str(o, "color") != null ? Http.str(o, "color") : categoryColors.get(category));
        }
        for (JsonElement e : array(seed, "media")) {
            JsonObject o = e.getAsJsonObject();
            seedImage(o.get("path").getAsString(), Http.str(o, "color"));
        }
        for (JsonElement e : array(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsString();
            u.email = normalizeEmail(Http.str(o, "email"));
            u.phone = Http.str(o, "phone_number") == null ? null : normalizePhone(Http.str(o, "phone_number"));
            u.passwordHash = hashPassword(Http.str(o, "password") != null ? Http.str(o, "password") : newToken());
            u.firstName = Http.str(o, "first_name");
            u.lastName = Http.str(o, "last_name");
            u.hometown = nonNull(Http.str(o, "hometown"));
            u.biography = nonNull(Http.str(o, "biography"));
            u.isPrivate = o.has("is_private") && o.get("is_private").getAsBoolean();
            u.joinedAt = startedAt.minus(Duration.ofDays(30));
            if (Http.str(o, "avatar_color") != null) {
                u.avatar = "avatars/" + u.id + "/seed.png";
                seedImage(u.avatar, Http.str(o, "avatar_color"));
            }
            users.put(u.id, u);
            if (o.has("mothership") && o.get("mothership").getAsBoolean()) {
                mothershipId = u.id;
            }
        }
        for (JsonElement e : array(seed, "connections")) {
            JsonObject o = e.getAsJsonObject();
            String from = o.get("from").getAsString();
            String to = o.get("to").getAsString();
            connections.put(from + "|" + to, new Connection(from, to, o.get("status").getAsString(),
                    startedAt.minus(Duration.ofDays(7))));
        }
        for (JsonElement e : array(seed, "reviews")) {
            JsonObject o = e.getAsJsonObject();
            Review r = new Review();
            r.id = o.has("id") ? o.get("id").getAsString() : newId();
            r.userId = o.get("user").getAsString();
            r.placeId = o.get("place").getAsString();
            r.rating = o.get("rating").getAsInt();
            r.text = Http.str(o, "text");
            r.language = o.has("language") ? o.get("language").getAsString() : "en";
            r.createdAt = startedAt.minus(Duration.ofMinutes(o.get("minutes_ago").getAsLong()));
            reviews.put(r.id, r);
        }
        for (JsonElement e : array(seed, "feed")) {
            socialItems.add(e.getAsJsonObject());
        }
    }

    /** A place of the app's catalogue made from a provider catalogue entry. */
    Place placeFrom(JsonObject o, String id) {
        Place p = new Place();
        p.id = id;
        p.lookupId = o.get("lookup_id").getAsString();
        p.name = o.get("name").getAsString();
        p.address = nonNull(Http.str(o, "address"));
        p.city = nonNull(Http.str(o, "city"));
        p.country = nonNull(Http.str(o, "country"));
        p.website = Http.str(o, "website");
        p.phone = Http.str(o, "phone");
        p.photo = "places/" + p.lookupId + ".png";
        p.latitude = o.get("latitude").getAsDouble();
        p.longitude = o.get("longitude").getAsDouble();
        p.categoryId = Http.integer(o, "category");
        p.affiliate = o.has("affiliate") ? o.getAsJsonObject("affiliate") : null;
        p.hours = o.has("hours") ? o.get("hours") : null;
        p.promoted = o.has("promoted") && o.get("promoted").getAsBoolean();
        return p;
    }

    Place placeByLookupId(String lookupId) {
        for (Place p : places.values()) {
            if (p.lookupId.equals(lookupId)) {
                return p;
            }
        }
        return null;
    }

    /** Drops OTP sends older than the window and tells whether another one is allowed now. */
    boolean allowOtpSend(String phone, int max, Duration window) {
        Deque<Instant> sends = otpSends.computeIfAbsent(phone, k -> new ArrayDeque<>());
        Instant now = Instant.now();
        while (!sends.isEmpty() && sends.peekFirst().isBefore(now.minus(window))) {
            sends.pollFirst();
        }
        if (sends.size() >= max) {
            return false;
        }
        sends.addLast(now);
        return true;
    }

    long otpRetryAfterSeconds(String phone, Duration window) {
        Deque<Instant> sends = otpSends.get(phone);
        if (sends == null || sends.isEmpty()) {
            return 1;
        }
        long s = Duration.between(Instant.now(), sends.peekFirst().plus(window)).getSeconds();
        return Math.max(1, s + 1);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
