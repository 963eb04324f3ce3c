// Stand-in for the app's REST backend, for tests and local runs (not the real server).
// This file: accounts - sign-in and tokens, registration, phone verification (SMS codes), devices,
// profiles, user search, friend suggestions and follow connections.
package stub.backend;

import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class AccountRoutes extends Routes {

    private static final int OTP_SENDS_PER_WINDOW = 3;
    private static final Duration OTP_WINDOW = Duration.ofMinutes(1);
    private static final int OTP_MAX_ATTEMPTS = 5;
    private static final String BAD_CREDENTIALS = "No active account found with the given credentials";
    private static final String BAD_TVP = "The verification token is invalid or expired.";

    AccountRoutes(Store store, Views views, String baseUrl) {
        super(store, views, baseUrl);
    }

    @Override
    void register(StubBackend.Router r) {
        r.add("POST", "users/auth/token/", this::loginWithEmail);
        r.add("POST", "users/auth/token/tvp/", this::loginWithPhone);
        r.add("POST", "users/auth/token/refresh/", this::refresh);
        r.add("POST", "users/register/", this::registerUser);
        r.add("POST", "users/reset-password/", this::resetPassword);
        r.add("POST", "users/facebook/", this::facebookLogin);
        r.add("PUT", "privacy/facebook/consent/", req -> facebookConsent(req, true));
        r.add("POST", "privacy/facebook/consent/", req -> facebookConsent(req, false));
        r.add("POST", "users/exist/", this::userExists);
        r.add("POST", "users/devices/", this::registerDevice);
        r.add("PATCH", "users/devices/{id}/", this::updateDevice);
        r.add("DELETE", "users/devices/{id}/", this::deleteDevice);
        r.add("POST", "verification/phone/", this::sendCode);
        r.add("POST", "verification/phone/verify/", this::verifyCode);
        r.add("GET", "users/search/", this::search);
        r.add("POST", "users/suggest-friends/", this::suggestFriends);
        r.add("GET", "users/{id}/", this::getUser);
        r.add("PATCH", "users/{id}/", this::patchUser);
        r.add("POST", "users/{id}/connections/statuses/", this::connectionStatuses);
        r.add("GET", "users/{id}/connections/", this::connectionList);
        r.add("POST", "users/{from}/connections/{to}/follow/", this::follow);
        r.add("DELETE", "users/{from}/connections/{to}/", this::unfollow);
        r.add("PUT", "users/{from}/connections/{to}/", this::answerFollowRequest);
    }

    // ---------------------------------------------------------------- tokens

    private Http.Resp loginWithEmail(Http.Req req) {
        JsonObject body = req.json();
        String email = Http.str(body, "email");
        String password = Http.str(body, "password");
        Http.Errors errors = new Http.Errors();
        required(errors, "email", email);
        required(errors, "password", password);
        errors.throwIfAny();
        Store.User u = store.userByEmail(email);
        if (u == null || !Store.checkPassword(u, password)) {
            throw Http.unauthorized(BAD_CREDENTIALS, "no_active_account");
        }
        return Http.Resp.ok(store.issueTokens(u));
    }

    private Http.Resp loginWithPhone(Http.Req req) {
        JsonObject body = req.json();
        String phone = Http.str(body, "phone_number");
        String tvp = Http.str(body, "tvp_token");
        Http.Errors errors = new Http.Errors();
        required(errors, "phone_number", phone);
        required(errors, "tvp_token", tvp);
        errors.throwIfAny();
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw Http.unauthorized(BAD_CREDENTIALS, "no_active_account");
        }
        if (!takeTvp(tvp, Store.normalizePhone(phone))) {
            throw Http.fieldError("tvp_token", BAD_TVP);
        }
        return Http.Resp.ok(store.issueTokens(u));
    }

    /** RefreshTokenRequest (keys unknown): "refreshToken", or "refresh_token" / "refresh". */
    private Http.Resp refresh(Http.Req req) {
        String token = Http.str(req.json(), "refreshToken", "refresh_token", "refresh");
        if (Http.blank(token)) {
            throw Http.fieldError("refreshToken", Http.REQUIRED);
        }
        String userId = store.refreshTokens.get(token);
        if (userId == null || !store.users.containsKey(userId)) {
            throw Http.unauthorized("Token is invalid or expired", "token_not_valid");
        }
        String access = store.newToken();
        store.accessTokens.put(access, new Store.Session(userId, Instant.now().plus(store.accessTokenTtl)));
        return Http.Resp.ok(Http.obj("accessToken", access, "refreshToken", token, "userId", userId));
    }

    // ---------------------------------------------------------------- registration

    /** One path for both bodies: phone registration when phone_number or tvp_token is sent. */
    private Http.Resp registerUser(Http.Req req) {
        JsonObject body = req.json();
        boolean byPhone = Http.keyOf(body, "phone_number", "tvp_token") != null;
        String firstName = Http.str(body, "first_name");
        String lastName = Http.str(body, "last_name");
        Http.Errors errors = new Http.Errors();
        checkName(errors, "first_name", firstName);
        checkName(errors, "last_name", lastName);
        Store.User u = new Store.User();
        String phone = null;
        String tvp = null;
        if (byPhone) {
            phone = Store.normalizePhone(Http.str(body, "phone_number"));
            tvp = Http.str(body, "tvp_token");
            checkNewPhone(errors, Http.str(body, "phone_number"), null);
            required(errors, "tvp_token", tvp);
            if (!errors.has("phone_number") && !errors.has("tvp_token") && !tvpValid(tvp, phone)) {
                errors.add("tvp_token", BAD_TVP);
            }
            u.passwordHash = store.hashPassword(store.newToken());
        } else {
            String email = Http.str(body, "email");
            String password = Http.str(body, "password");
            checkNewEmail(errors, email, null);
            if (Http.blank(password)) {
                errors.add("password", password == null ? Http.REQUIRED : Http.BLANK);
            } else {
                if (password.length() < 8) {
                    errors.add("password", "This password is too short. It must contain at least 8 characters.");
                }
                if (password.matches("[0-9]+")) {
                    errors.add("password", "This password is entirely numeric.");
                }
            }
            u.email = Store.normalizeEmail(email);
            u.passwordHash = password == null ? null : store.hashPassword(password);
        }
        errors.throwIfAny();
        if (byPhone) {
            takeTvp(tvp, phone);
            u.phone = phone;
        }
        u.id = store.newId();
        u.firstName = firstName.trim();
        u.lastName = lastName.trim();
        u.joinedAt = Instant.now();
        store.users.put(u.id, u);
        return Http.Resp.created(store.issueTokens(u));
    }

    /** EmailRequest (key unknown, taken as "email"); the reset mail is logged instead of sent. */
    private Http.Resp resetPassword(Http.Req req) {
        String email = Http.str(req.json(), "email");
        if (Http.blank(email)) {
            throw Http.fieldError("email", email == null ? Http.REQUIRED : Http.BLANK);
        }
        if (!Store.validEmail(email.trim())) {
            throw Http.fieldError("email", "Enter a valid email address.");
        }
        if (store.userByEmail(email) == null) {
            throw Http.fieldError("email", "There is no account with this email address.");
        }
        store.passwordResets.add(Store.normalizeEmail(email));
        System.out.println("[stub-backend] MAIL to " + Store.normalizeEmail(email) + ": password reset link "
                + baseUrl + "reset-password/" + store.newToken() + "/");
        return Http.Resp.ok(Http.obj("detail", "Password reset e-mail has been sent."));
    }

    /** "Completes when the user exists": 204 when it does, 404 otherwise. */
    private Http.Resp userExists(Http.Req req) {
        JsonObject body = req.json();
        String email = Http.str(body, "email");
        String phone = Http.str(body, "phone", "phone_number", "phoneNumber", "message");
        if (Http.blank(email) && Http.blank(phone)) {
            throw Http.fieldError("email", Http.REQUIRED);
        }
        Store.User u = !Http.blank(email) ? store.userByEmail(email) : store.userByPhone(phone);
        if (u == null) {
            throw Http.notFound();
        }
        return Http.Resp.noContent();
    }

    // ---------------------------------------------------------------- Facebook (stand-in)

    /**
     * The stand-in has no Facebook: a token names one Facebook identity (its hash). The first
     * sign-in creates the user (HTTP 201, which the app reads as "new user"), later ones give 200.
     */
    private Http.Resp facebookLogin(Http.Req req) {
        String facebookId = facebookId(req);
        for (Store.User u : store.users.values()) {
            if (facebookId.equals(u.facebookId)) {
                return Http.Resp.ok(store.issueTokens(u));
            }
        }
        Store.User u = new Store.User();
        u.id = store.newId();
        u.facebookId = facebookId;
        u.firstName = "Facebook";
        u.lastName = "User " + facebookId.substring(0, 6);
        u.passwordHash = store.hashPassword(store.newToken());
        u.joinedAt = Instant.now();
        store.users.put(u.id, u);
        return Http.Resp.created(store.issueTokens(u));
    }

    /** PUT grants consent; POST only checks it (204 when given, 404 when not, which the app reads as "ask for it"). */
    private Http.Resp facebookConsent(Http.Req req, boolean grant) {
        String facebookId = facebookId(req);
        Store.User u = null;
        for (Store.User candidate : store.users.values()) {
            if (facebookId.equals(candidate.facebookId)) {
                u = candidate;
            }
        }
        if (grant) {
            if (u == null) {
                facebookLogin(req);
                return facebookConsent(req, true);
            }
            u.facebookConsent = true;
            return Http.Resp.noContent();
        }
        if (u == null || !u.facebookConsent) {
            throw Http.detail(404, "Consent to use the Facebook data has not been given.");
        }
        return Http.Resp.noContent();
    }

    private String facebookId(Http.Req req) {
        String token = Http.str(req.json(), "facebookToken", "facebook_token", "token", "access_token");
        if (Http.blank(token)) {
            throw Http.fieldError("facebookToken", Http.REQUIRED);
        }
        return Store.sha256("facebook:" + token.trim()).substring(0, 16);
    }

    // ---------------------------------------------------------------- devices

    private static final String[] DEVICE_KEYS = {"name", "model", "os_version", "fcm_token", "os", "firebase_project_id"};

    private Http.Resp registerDevice(Http.Req req) {
        Store.User me = user(req);
        JsonObject body = req.json();
        Http.Errors errors = new Http.Errors();
        required(errors, "fcm_token", Http.str(body, "fcm_token"));
        required(errors, "firebase_project_id", Http.str(body, "firebase_project_id"));
        errors.throwIfAny();
        // One device per push token: registering a known token again moves it to this user.
        String token = Http.str(body, "fcm_token");
        Store.Device device = null;
        for (Store.Device d : store.devices.values()) {
            if (token.equals(d.fields.get("fcm_token"))) {
                device = d;
            }
        }
        if (device == null) {
            device = new Store.Device();
            device.id = store.newId();
            device.fields.put("os", "android");
            store.devices.put(device.id, device);
        }
        device.userId = me.id;
        applyDevice(device, body);
        return Http.Resp.created(deviceJson(device));
    }

    private Http.Resp updateDevice(Http.Req req) {
        Store.Device device = ownDevice(req);
        JsonObject body = req.json();
        for (String key : new String[] {"fcm_token", "firebase_project_id"}) {
            if (body.has(key) && Http.blank(Http.str(body, key))) {
                throw Http.fieldError(key, Http.BLANK);
            }
        }
        applyDevice(device, body);
        return Http.Resp.ok(deviceJson(device));
    }

    private Http.Resp deleteDevice(Http.Req req) {
        Store.Device device = ownDevice(req);
        store.devices.remove(device.id);
        return Http.Resp.noContent();
    }

    private Store.Device ownDevice(Http.Req req) {
        Store.User me = user(req);
        Store.Device device = store.devices.get(req.param(0));
        if (device == null || !device.userId.equals(me.id)) {
            throw Http.notFound();
        }
        return device;
    }

    private void applyDevice(Store.Device device, JsonObject body) {
        for (String key : DEVICE_KEYS) {
            if (Http.keyOf(body, key) != null) {
                device.fields.put(key, Http.str(body, key));
            }
        }
    }

    /** DtoUserDevice (fields unknown): the id plus the UpdateUserDevice keys as sent. */
    private Map<String, Object> deviceJson(Store.Device device) {
        Map<String, Object> json = Http.obj("id", device.id);
        for (String key : DEVICE_KEYS) {
            json.put(key, device.fields.get(key));
        }
        return json;
    }

    // ---------------------------------------------------------------- phone verification

    /** SendCodeRequest (key unknown): "phone", or "phone_number" / "phoneNumber" / "message". */
    private Http.Resp sendCode(Http.Req req) {
        String raw = Http.str(req.json(), "phone", "phone_number", "phoneNumber", "message");
        if (Http.blank(raw)) {
            throw Http.fieldError("phone_number", raw == null ? Http.REQUIRED : Http.BLANK);
        }
        String phone = Store.normalizePhone(raw);
        if (!Store.validPhone(phone)) {
            throw Http.fieldError("phone_number", "Enter a valid phone number.");
        }
        if (!store.allowOtpSend(phone, OTP_SENDS_PER_WINDOW, OTP_WINDOW)) {
            throw Http.throttled(store.otpRetryAfterSeconds(phone, OTP_WINDOW));
        }
        Store.Otp otp = new Store.Otp();
        otp.code = String.format(Locale.ROOT, "%06d", store.random.nextInt(1_000_000));
        otp.expiresAt = Instant.now().plus(store.otpTtl);
        store.otps.put(phone, otp);
        store.lastSmsCodes.put(phone, otp.code);
        // Unlike a real SMS verification service, this sends nothing to the phone: the code is
        // only printed here and kept in lastSmsCodes.
        System.out.println("[stub-backend] SMS to " + phone + ": your verification code is " + otp.code);
        return Http.Resp.noContent();
    }

    /** Returns VerificationResult {token}: the "tvp token" for phone sign-in, registration and phone change. */
    private Http.Resp verifyCode(Http.Req req) {
        JsonObject body = req.json();
        String raw = Http.str(body, "phone_number");
        String code = Http.str(body, "code");
        Http.Errors errors = new Http.Errors();
        required(errors, "phone_number", raw);
        required(errors, "code", code);
        errors.throwIfAny();
        String phone = Store.normalizePhone(raw);
        Store.Otp otp = store.otps.get(phone);
        if (otp == null || otp.expiresAt.isBefore(Instant.now())) {
            store.otps.remove(phone);
            throw Http.fieldError("code", "No valid code was sent to this number; request a new one.");
        }
        if (!otp.code.equals(code.trim())) {
            otp.attempts++;
            if (otp.attempts >= OTP_MAX_ATTEMPTS) {
                store.otps.remove(phone);
                throw Http.fieldError("code", "Too many wrong codes; request a new one.");
            }
            throw Http.fieldError("code", "Invalid verification code.");
        }
        store.otps.remove(phone);
        Store.Tvp tvp = new Store.Tvp();
        tvp.phone = phone;
        tvp.expiresAt = Instant.now().plus(store.otpTtl);
        String token = store.newToken();
        store.tvpTokens.put(token, tvp);
        return Http.Resp.ok(Http.obj("token", token));
    }

    private boolean tvpValid(String token, String phone) {
        Store.Tvp tvp = token == null ? null : store.tvpTokens.get(token);
        return tvp != null && tvp.phone.equals(phone) && tvp.expiresAt.isAfter(Instant.now());
    }

    /** Checks and uses up a tvp token (each verification is good for one sign-in, sign-up or change). */
    private boolean takeTvp(String token, String phone) {
        if (!tvpValid(token, phone)) {
            return false;
        }
        store.tvpTokens.remove(token);
        return true;
    }

    // ---------------------------------------------------------------- profiles

    /** Anyone's profile, also for a signed-out viewer. */
    private Http.Resp getUser(Http.Req req) {
        Store.User me = optionalUser(req);
        return Http.Resp.ok(views.userExtended(target(req.param(0)), me));
    }

    /**
     * Multipart PATCH (a JSON or form body is read the same way): only the sent fields change;
     * "profile.avatar" is an image file stored under media/ and served back.
     */
    private Http.Resp patchUser(Http.Req req) {
        Store.User me = user(req);
        Store.User u = target(req.param(0));
        if (!u.id.equals(me.id)) {
            throw Http.forbidden();
        }
        Map<String, String> fields = new HashMap<>();
        Http.Part avatar = null;
        if (req.isMultipart()) {
            for (Http.Part part : req.parts()) {
                if (part.isFile() || "profile.avatar".equals(part.name)) {
                    avatar = part;
                } else if (part.name != null) {
                    fields.put(part.name, part.text());
                }
            }
        } else if (req.isForm()) {
            req.form().forEach((k, v) -> fields.put(k, v.get(0)));
        } else {
            JsonObject body = req.json();
            for (String key : body.keySet()) {
                if (body.get(key).isJsonPrimitive()) {
                    fields.put(key, body.get(key).getAsString());
                } else if (key.equals("profile") && body.get(key).isJsonObject()) {
                    JsonObject profile = body.getAsJsonObject(key);
                    profile.keySet().forEach(k -> fields.put("profile." + k, profile.get(k).getAsString()));
                }
            }
        }
        Http.Errors errors = new Http.Errors();
        if (fields.containsKey("first_name")) {
            checkName(errors, "first_name", fields.get("first_name"));
        }
        if (fields.containsKey("last_name")) {
            checkName(errors, "last_name", fields.get("last_name"));
        }
        checkLength(errors, "profile.hometown", fields.get("profile.hometown"), 100);
        checkLength(errors, "profile.biography", fields.get("profile.biography"), 500);
        Boolean isPrivate = null;
        if (fields.containsKey("profile.is_private")) {
            isPrivate = Http.parseBoolean(fields.get("profile.is_private"));
            if (isPrivate == null) {
                errors.add("profile.is_private", "Must be a valid boolean.");
            }
        }
        String email = fields.get("email");
        if (email != null && !Store.normalizeEmail(email).equals(u.email)) {
            checkNewEmail(errors, email, u);
        }
        String phone = fields.get("phone_number");
        boolean phoneChanged = phone != null && !Store.normalizePhone(phone).equals(u.phone);
        if (phoneChanged) {
            checkNewPhone(errors, phone, u);
            if (!errors.has("phone_number") && !tvpValid(fields.get("tvp_token"), Store.normalizePhone(phone))) {
                errors.add("phone_number", "Verify the new phone number first: " + BAD_TVP);
            }
        }
        String avatarType = null;
        if (avatar != null) {
            avatarType = Store.imageType(avatar.data);
            if (avatarType == null) {
                errors.add("profile.avatar",
                        "Upload a valid image. The file you uploaded was either not an image or a corrupted image.");
            }
        }
        errors.throwIfAny();

        if (fields.containsKey("first_name")) {
            u.firstName = fields.get("first_name").trim();
        }
        if (fields.containsKey("last_name")) {
            u.lastName = fields.get("last_name").trim();
        }
        if (fields.containsKey("profile.hometown")) {
            u.hometown = fields.get("profile.hometown");
        }
        if (fields.containsKey("profile.biography")) {
            u.biography = fields.get("profile.biography");
        }
        if (isPrivate != null) {
            if (u.isPrivate && !isPrivate) {
                // A profile made public lets its pending followers in.
                for (Store.Connection c : store.connections.values()) {
                    if (c.to.equals(u.id) && "pending".equals(c.status)) {
                        c.status = "active";
                    }
                }
            }
            u.isPrivate = isPrivate;
        }
        if (email != null) {
            u.email = Store.normalizeEmail(email);
        }
        if (phoneChanged) {
            takeTvp(fields.get("tvp_token"), Store.normalizePhone(phone));
            u.phone = Store.normalizePhone(phone);
        }
        if (avatar != null) {
            u.avatar = "avatars/" + u.id + "/" + store.newId() + "." + avatarType;
            store.putMedia(u.avatar, avatar.data, Store.mimeOf(avatarType));
        }
        return Http.Resp.ok(views.userExtended(u, me));
    }

    private Http.Resp search(Http.Req req) {
        Store.User me = user(req);
        String q = req.q("q");
        List<Object> results = new ArrayList<>();
        if (!Http.blank(q)) {
            String needle = q.trim().toLowerCase(Locale.ROOT);
            for (Store.User u : store.users.values()) {
                if (!u.id.equals(me.id) && u.fullName().toLowerCase(Locale.ROOT).contains(needle)) {
                    results.add(views.user(u, me));
                }
            }
        }
        return Http.Resp.ok(Http.obj("count", results.size(), "results", results));
    }

    /**
     * Matches address-book entries against users. Hashes are lower-case hex SHA-256 of the
     * trimmed, lower-cased e-mail address and of the E.164 phone number (e.g. "+31612345678");
     * plain values are accepted too. A Facebook token suggests every user who signed in with
     * Facebook. A signed-out caller gets suggestions too. Returns DtoSuggestedFriends (fields unknown) as {count, results: [DtoUser]}.
     */
    private Http.Resp suggestFriends(Http.Req req) {
        Store.User me = optionalUser(req);
        JsonObject body = req.json();
        Set<String> emails = new LinkedHashSet<>(lower(Http.strList(body, "email_hashes")));
        Set<String> phones = new LinkedHashSet<>(lower(Http.strList(body, "phone_hashes")));
        boolean facebook = !Http.blank(Http.str(body, "facebook_token"));
        List<Object> results = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (me != null && u.id.equals(me.id)) {
                continue;
            }
            boolean match = (u.email != null && (emails.contains(Store.sha256(u.email)) || emails.contains(u.email)))
                    || (u.phone != null && (phones.contains(Store.sha256(u.phone)) || phones.contains(u.phone)))
                    || (facebook && u.facebookId != null);
            if (match) {
                results.add(views.user(u, me));
            }
        }
        return Http.Resp.ok(Http.obj("count", results.size(), "results", results));
    }

    // ---------------------------------------------------------------- connections

    /** ConnectionStatus (keys unknown): {userId, followingStatus, followerStatus}, values as FollowStatus names. */
    private Http.Resp connectionStatuses(Http.Req req) {
        Store.User me = user(req);
        if (!me.id.equals(req.param(0))) {
            throw Http.forbidden();
        }
        List<String> ids = req.isForm() || !req.contentType().contains("json")
                ? Http.splitList(req.form().get("user_ids"))
                : Http.strList(req.json(), "user_ids");
        List<Object> result = new ArrayList<>();
        for (String id : ids == null ? List.<String>of() : ids) {
            if (store.users.containsKey(id)) {
                result.add(Http.obj("userId", id,
                        "followingStatus", followStatus(store.status(me.id, id)),
                        "followerStatus", followStatus(store.status(id, me.id))));
            }
        }
        return Http.Resp.ok(result);
    }

    private static String followStatus(String status) {
        if (status == null) {
            return null;
        }
        return "ignored".equals(status) ? "IGNORE" : status.toUpperCase(Locale.ROOT);
    }

    /**
     * DtoConnections {count, results: [{user, kind, status}]}. Query keys are not fixed by the app:
     * kind from "kind" / "type" (or a follower/following value in "status"), status from "status" /
     * "state"; values are matched case-insensitively. Defaults: both kinds, active only.
     */
    private Http.Resp connectionList(Http.Req req) {
        Store.User me = user(req);
        Store.User u = target(req.param(0));
        String kind = null;
        String status = null;
        for (String key : new String[] {"kind", "type", "connection_type", "status", "state"}) {
            String v = req.q(key);
            if (Http.blank(v)) {
                continue;
            }
            String value = v.trim().toLowerCase(Locale.ROOT);
            if (value.startsWith("follower")) {
                kind = "follower";
            } else if (value.startsWith("following")) {
                kind = "following";
            } else if (value.equals("active") || value.equals("pending")) {
                status = value;
            } else if (value.startsWith("ignore")) {
                status = "ignored";
            } else {
                throw Http.fieldError(key, "Select a valid choice. " + v + " is not one of the available choices.");
            }
        }
        if (status == null) {
            status = "active";
        }
        boolean self = me.id.equals(u.id);
        if (!self && (!"active".equals(status) || !store.canSee(me, u))) {
            throw Http.forbidden();
        }
        List<Store.Connection> matches = new ArrayList<>();
        for (Store.Connection c : store.connections.values()) {
            boolean follower = c.to.equals(u.id);
            boolean following = c.from.equals(u.id);
            if (status.equals(c.status) && ((follower && !"following".equals(kind)) || (following && !"follower".equals(kind)))) {
                matches.add(c);
            }
        }
        matches.sort(Comparator.comparing((Store.Connection c) -> c.since).reversed());
        int limit = Math.max(1, intParam(req, "limit", 50, 200));
        int offset = intParam(req, "offset", 0, Integer.MAX_VALUE);
        return Http.Resp.ok(page(req, matches, limit, offset, c -> {
            boolean follower = c.to.equals(u.id);
            Store.User other = store.users.get(follower ? c.from : c.to);
            return Http.obj("user", views.user(other, me), "kind", follower ? "follower" : "following",
                    "status", c.status);
        }));
    }

    /** Follows a public profile at once; asks a private one (pending until accepted). */
    private Http.Resp follow(Http.Req req) {
        Store.User me = user(req);
        if (!me.id.equals(req.param(0))) {
            throw Http.forbidden();
        }
        Store.User to = target(req.param(1));
        if (to.id.equals(me.id)) {
            throw Http.fieldError("non_field_errors", "You cannot follow yourself.");
        }
        Store.Connection c = store.connection(me.id, to.id);
        if (c == null) {
            c = new Store.Connection(me.id, to.id, to.isPrivate ? "pending" : "active", Instant.now());
            store.connections.put(me.id + "|" + to.id, c);
        }
        // A request the other user ignored stays ignored; the app shows it as pending.
        return Http.Resp.created(Http.obj("user", views.user(to, me), "kind", "following", "status", c.status));
    }

    /** Unfollows, or withdraws a pending request. */
    private Http.Resp unfollow(Http.Req req) {
        Store.User me = user(req);
        if (!me.id.equals(req.param(0))) {
            throw Http.forbidden();
        }
        target(req.param(1));
        if (store.connections.remove(me.id + "|" + req.param(1)) == null) {
            throw Http.notFound();
        }
        return Http.Resp.noContent();
    }

    /**
     * Accepts or ignores a follow request sent by {from} to the caller {to}. FriendRequestStateUpdate
     * (keys unknown): "state" (or "status") with ACTIVE / IGNORE in any case ("ignored" too).
     */
    private Http.Resp answerFollowRequest(Http.Req req) {
        Store.User me = user(req);
        if (!me.id.equals(req.param(1))) {
            throw Http.forbidden();
        }
        Store.Connection c = store.connection(req.param(0), me.id);
        if (c == null) {
            throw Http.notFound();
        }
        String state = Http.str(req.json(), "state", "status");
        if (Http.blank(state)) {
            throw Http.fieldError("state", Http.REQUIRED);
        }
        String value = state.trim().toLowerCase(Locale.ROOT);
        if (value.equals("active") || value.equals("accept") || value.equals("accepted")) {
            c.status = "active";
        } else if (value.startsWith("ignore")) {
            c.status = "ignored";
        } else {
            throw Http.fieldError("state", "\"" + state + "\" is not a valid choice.");
        }
        return Http.Resp.ok(Http.obj("user", views.user(store.users.get(c.from), me), "kind", "follower",
                "status", c.status));
    }

    // ---------------------------------------------------------------- helpers

    private Store.User target(String id) {
        Store.User u = store.users.get(id);
        if (u == null) {
            throw Http.notFound();
        }
        return u;
    }

    private static void required(Http.Errors errors, String field, String value) {
        if (value == null) {
            errors.add(field, Http.REQUIRED);
        } else if (value.trim().isEmpty()) {
            errors.add(field, Http.BLANK);
        }
    }

    private static void checkName(Http.Errors errors, String field, String value) {
        required(errors, field, value);
        checkLength(errors, field, value, 150);
    }

    private static void checkLength(Http.Errors errors, String field, String value, int max) {
        if (value != null && value.length() > max) {
            errors.add(field, "Ensure this field has no more than " + max + " characters.");
        }
    }

    private void checkNewEmail(Http.Errors errors, String email, Store.User self) {
        if (Http.blank(email)) {
            errors.add("email", email == null ? Http.REQUIRED : Http.BLANK);
        } else if (!Store.validEmail(email.trim())) {
            errors.add("email", "Enter a valid email address.");
        } else {
            Store.User other = store.userByEmail(email);
            if (other != null && other != self) {
                errors.add("email", "A user with this email address already exists.");
            }
        }
    }

    private void checkNewPhone(Http.Errors errors, String phone, Store.User self) {
        if (Http.blank(phone)) {
            errors.add("phone_number", phone == null ? Http.REQUIRED : Http.BLANK);
        } else if (!Store.validPhone(Store.normalizePhone(phone))) {
            errors.add("phone_number", "Enter a valid phone number.");
        } else {
            Store.User other = store.userByPhone(phone);
            if (other != null && other != self) {
                errors.add("phone_number", "A user with this phone number already exists.");
            }
        }
    }

    private static List<String> lower(List<String> values) {
        List<String> out = new ArrayList<>();
        if (values != null) {
            for (String v : values) {
                out.add(v.trim().toLowerCase(Locale.ROOT));
            }
        }
        return out;
    }
}
