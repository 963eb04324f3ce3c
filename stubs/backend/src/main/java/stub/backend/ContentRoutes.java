// Stand-in for the app's REST backend, for tests and local runs (not the real server).
// This file: content - bootstrap settings, places, reviews and their images, translation, bucket
// lists, the feed and the media files.
package stub.backend;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ContentRoutes extends Routes {

    private static final Set<String> MEDIA_SIZES = Set.of("60", "120", "320", "640", "750", "1280", "original");
    private static final int DEFAULT_DISTANCE = 5000;
    private static final int MAX_IMAGES_PER_UPLOAD = 10;

    ContentRoutes(Store store, Views views, String baseUrl) {
        super(store, views, baseUrl);
    }

    @Override
    void register(StubBackend.Router r) {
        r.add("GET", "bootstrap/", this::bootstrap);
        r.add("POST", "places/search/", req -> searchPlaces(req, false));
        r.add("POST", "places/reviewed/search/", req -> searchPlaces(req, true));
        r.add("POST", "places/promoted/", this::promotedPlaces);
        r.add("GET", "places/external/autocomplete/", this::autocomplete);
        r.add("POST", "places/external/explore/", this::explore);
        r.add("POST", "places/external/import/", this::importPlace);
        r.add("GET", "places/{id}/", this::getPlace);
        r.add("POST", "recommendation-requests/import/", this::recommendationRequest);
        r.add("GET", "reviews/", this::listReviews);
        r.add("POST", "reviews/", this::createReview);
        r.add("POST", "reviews/images/", this::uploadImages);
        r.add("GET", "reviews/{id}/", this::getReview);
        r.add("PATCH", "reviews/{id}/", this::updateReview);
        r.add("DELETE", "reviews/{id}/", this::deleteReview);
        r.add("POST", "translator/review/{id}/", this::translate);
        r.add("GET", "bucket-lists/", this::listBucketLists);
        r.add("POST", "bucket-lists/", this::createBucketList);
        r.add("POST", "bucket-lists/action-requests/", this::bucketListActions);
        r.add("GET", "bucket-lists/{id}/", this::getBucketList);
        r.add("PUT", "bucket-lists/{id}/", this::renameBucketList);
        r.add("DELETE", "bucket-lists/{id}/", this::deleteBucketList);
        r.add("DELETE", "bucket-lists/{id}/place/{placeId}/", this::removeBucketListPlace);
        r.add("GET", "feed/", this::feed);
        r.add("GET", "media/{size}/{path*}", this::media);
    }

    // ---------------------------------------------------------------- bootstrap

    /**
     * DtoBootstrap. "regions" are polygons as arrays of {latitude, longitude} points (the app's
     * PolylineBuilderAdapter is missing, so that shape is this stand-in's choice).
     */
    private Http.Resp bootstrap(Http.Req req) {
        List<Object> categories = new ArrayList<>();
        store.categories.values().forEach(c -> categories.add(views.category(c)));
        JsonObject s = store.settings;
        return Http.Resp.ok(Http.obj("categories", categories,
                "regions", s.get("regions"), "bias_location", s.get("bias_location"),
                "banner_id", Http.str(s, "banner_id"), "uber_client_id", Http.str(s, "uber_client_id"),
                "mothership_account_id", store.mothershipId,
                "promoted_places_search_radius", Http.integer(s, "promoted_places_search_radius"),
                "map_radius", Http.integer(s, "map_radius"),
                "ios_app_id", Http.str(s, "ios_app_id"), "appstore_id", Http.str(s, "appstore_id")));
    }

    // ---------------------------------------------------------------- places

    /**
     * Places within "distance" metres of the point (all places when no point is sent), nearest
     * first, minus excluded_place_ids, limited to the given category ids. Both list fields may be
     * repeated or one delimited value. The page carries its list as "results" (DtoPagedResponse)
     * and again as "places" (the repository's PagedPlaceResponse).
     */
    private Http.Resp searchPlaces(Http.Req req, boolean reviewedOnly) {
        Store.User viewer = optionalUser(req);
        Map<String, List<String>> form = req.form();
        Double lat = formNumber(form, "latitude");
        Double lon = formNumber(form, "longitude");
        Double distance = formNumber(form, "distance");
        Set<String> excluded = new LinkedHashSet<>(Http.splitList(form.get("excluded_place_ids")));
        Set<Integer> categories = new LinkedHashSet<>();
        for (String c : Http.splitList(form.get("categories"))) {
            try {
                categories.add(Integer.parseInt(c));
            } catch (NumberFormatException e) {
                throw Http.fieldError("categories", "A valid integer is required.");
            }
        }
        Set<String> reviewed = new LinkedHashSet<>();
        store.reviews.values().forEach(r -> reviewed.add(r.placeId));
        double radius = distance == null ? DEFAULT_DISTANCE : distance;
        List<Store.Place> found = new ArrayList<>();
        for (Store.Place p : store.places.values()) {
            if (excluded.contains(p.id) || (reviewedOnly && !reviewed.contains(p.id))
                    || (!categories.isEmpty() && !categories.contains(p.categoryId))) {
                continue;
            }
            if (lat != null && lon != null && Views.distance(lat, lon, p.latitude, p.longitude) > radius) {
                continue;
            }
            found.add(p);
        }
        if (lat != null && lon != null) {
            found.sort(Comparator.comparingDouble(p -> Views.distance(lat, lon, p.latitude, p.longitude)));
        }
        List<Object> results = new ArrayList<>();
        found.forEach(p -> results.add(views.place(p, viewer)));
        return Http.Resp.ok(Http.obj("count", results.size(), "next", null, "previous", null,
                "results", results, "places", results));
    }

    /**
     * PromotedPlace (fields unknown; the app keeps the first and reads locality and places):
     * [{locality, places: [DtoPlace]}] for promoted places in range, [] when there are none.
     */
    private Http.Resp promotedPlaces(Http.Req req) {
        Store.User viewer = optionalUser(req);
        Map<String, List<String>> form = req.form();
        Double lat = formNumber(form, "latitude");
        Double lon = formNumber(form, "longitude");
        Double distance = formNumber(form, "distance");
        double radius = distance == null ? DEFAULT_DISTANCE : distance;
        List<Store.Place> found = new ArrayList<>();
        for (Store.Place p : store.places.values()) {
            if (p.promoted && (lat == null || lon == null
                    || Views.distance(lat, lon, p.latitude, p.longitude) <= radius)) {
                found.add(p);
            }
        }
        if (found.isEmpty()) {
            return Http.Resp.ok(List.of());
        }
        if (lat != null && lon != null) {
            found.sort(Comparator.comparingDouble(p -> Views.distance(lat, lon, p.latitude, p.longitude)));
        }
        List<Object> list = new ArrayList<>();
        found.forEach(p -> list.add(views.place(p, viewer)));
        return Http.Resp.ok(List.of(Http.obj("locality", found.get(0).city, "places", list)));
    }

    private Http.Resp getPlace(Http.Req req) {
        Store.User viewer = optionalUser(req);
        return Http.Resp.ok(views.place(place(req.param(0)), viewer));
    }

    /** DtoAutocompleteResult {items: [DtoExternalPlace]}: the provider catalogue, nearest first. */
    private Http.Resp autocomplete(Http.Req req) {
        optionalUser(req);
        String query = req.q("query");
        Double lat = queryNumber(req, "latitude");
        Double lon = queryNumber(req, "longitude");
        checkProvider(req.q("provider_id") == null ? null : parseInt(req.q("provider_id"), "provider_id"));
        List<Object> items = new ArrayList<>();
        if (!Http.blank(query)) {
            for (JsonObject o : nearest(lat, lon, query)) {
                if (items.size() < 10) {
                    items.add(views.externalPlace(o, lat, lon));
                }
            }
        }
        return Http.Resp.ok(Http.obj("items", items));
    }

    /** List<DtoExternalPlace> within 5 km of the point, optionally filtered by the query. */
    private Http.Resp explore(Http.Req req) {
        optionalUser(req);
        JsonObject body = req.json();
        Double lat = Http.number(body, "latitude");
        Double lon = Http.number(body, "longitude");
        List<Object> list = new ArrayList<>();
        for (JsonObject o : nearest(lat, lon, Http.str(body, "query"))) {
            double d = lat == null || lon == null ? 0
                    : Views.distance(lat, lon, o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble());
            if (d <= DEFAULT_DISTANCE) {
                list.add(views.externalPlace(o, lat, lon));
            }
        }
        return Http.Resp.ok(list);
    }

    /** Imports a provider place into the app's catalogue (once; later imports return the same place). */
    private Http.Resp importPlace(Http.Req req) {
        Store.User viewer = optionalUser(req);
        JsonObject body = req.json();
        String lookupId = Http.str(body, "lookup_id");
        if (Http.blank(lookupId)) {
            throw Http.fieldError("lookup_id", Http.REQUIRED);
        }
        Integer provider = Http.integer(body, "provider_id");
        checkProvider(provider == null ? 1 : provider);
        JsonObject entry = store.catalogue.get(lookupId);
        if (entry == null) {
            throw Http.fieldError("lookup_id", "Unknown place for this provider.");
        }
        Store.Place p = store.placeByLookupId(lookupId);
        if (p != null) {
            return Http.Resp.ok(views.place(p, viewer));
        }
        p = store.placeFrom(entry, store.newId());
        store.places.put(p.id, p);
        return Http.Resp.created(views.place(p, viewer));
    }

    private Http.Resp recommendationRequest(Http.Req req) {
        Store.User viewer = optionalUser(req);
        Map<String, List<String>> form = req.form();
        String query = form.containsKey("query") ? form.get("query").get(0) : null;
        Double lat = formNumber(form, "latitude");
        Double lon = formNumber(form, "longitude");
        Http.Errors errors = new Http.Errors();
        if (Http.blank(query)) {
            errors.add("query", Http.REQUIRED);
        }
        if (lat == null) {
            errors.add("latitude", Http.REQUIRED);
        }
        if (lon == null) {
            errors.add("longitude", Http.REQUIRED);
        }
        errors.throwIfAny();
        Map<String, Object> request = Http.obj("id", store.newId(), "query", query, "latitude", lat,
                "longitude", lon, "user", viewer == null ? null : viewer.id, "createdAt", Http.date(Instant.now()));
        store.recommendationRequests.add(request);
        return Http.Resp.created(request);
    }

    private List<JsonObject> nearest(Double lat, Double lon, String query) {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : store.catalogue.values()) {
            String text = (o.get("name").getAsString() + " " + Http.str(o, "address") + " " + Http.str(o, "city"))
                    .toLowerCase(Locale.ROOT);
            if (text.contains(needle)) {
                list.add(o);
            }
        }
        if (lat != null && lon != null) {
            list.sort(Comparator.comparingDouble(o ->
                    Views.distance(lat, lon, o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble())));
        }
        return list;
    }

    private static void checkProvider(Integer provider) {
        if (provider != null && provider != 1) {
            throw Http.fieldError("provider_id", "Unknown provider " + provider + ".");
        }
    }

    // ---------------------------------------------------------------- reviews

    /**
     * DtoPagedResponse<DtoReview> by user and/or place, newest first; next / previous are URLs with
     * "offset", which the app's paging sources read. "scope" is accepted and has no effect here.
     */
    private Http.Resp listReviews(Http.Req req) {
        Store.User viewer = optionalUser(req);
        String userId = req.q("user");
        String placeId = req.q("place");
        if (userId != null) {
            Store.User author = store.users.get(userId);
            if (author == null) {
                throw Http.fieldError("user", "Select a valid choice. That choice is not one of the available choices.");
            }
            if (!store.canSee(viewer, author)) {
                throw Http.forbidden();
            }
        }
        if (placeId != null && !store.places.containsKey(placeId)) {
            throw Http.fieldError("place", "Select a valid choice. That choice is not one of the available choices.");
        }
        List<Store.Review> found = new ArrayList<>();
        for (Store.Review r : store.reviews.values()) {
            if ((userId == null || r.userId.equals(userId)) && (placeId == null || r.placeId.equals(placeId))
                    && store.canSee(viewer, store.users.get(r.userId))) {
                found.add(r);
            }
        }
        found.sort(newestFirst());
        int limit = Math.max(1, intParam(req, "limit", 20, 100));
        int offset = intParam(req, "offset", 0, Integer.MAX_VALUE);
        return Http.Resp.ok(page(req, found, limit, offset, r -> views.review(r, viewer)));
    }

    /** Stores each file part (field "image") and returns DtoUploadedImages {images: [DtoImage]}. */
    private Http.Resp uploadImages(Http.Req req) {
        Store.User me = user(req);
        if (!req.isMultipart()) {
            throw Http.detail(415, "Unsupported media type \"" + req.contentType() + "\" in request.");
        }
        List<Http.Part> files = new ArrayList<>();
        for (Http.Part part : req.parts()) {
            if (part.isFile()) {
                files.add(part);
            }
        }
        if (files.isEmpty()) {
            throw Http.fieldError("image", "No file was submitted.");
        }
        if (files.size() > MAX_IMAGES_PER_UPLOAD) {
            throw Http.fieldError("image", "Ensure this field has no more than " + MAX_IMAGES_PER_UPLOAD + " elements.");
        }
        for (Http.Part part : files) {
            if (Store.imageType(part.data) == null) {
                throw Http.fieldError("image",
                        "Upload a valid image. The file you uploaded was either not an image or a corrupted image.");
            }
        }
        List<Object> result = new ArrayList<>();
        for (Http.Part part : files) {
            String type = Store.imageType(part.data);
            Store.Image image = new Store.Image();
            image.id = store.newId();
            image.ownerId = me.id;
            image.path = "reviews/" + image.id + "." + type;
            store.putMedia(image.path, part.data, Store.mimeOf(type));
            store.images.put(image.id, image);
            result.add(views.image(image));
        }
        return Http.Resp.created(Http.obj("images", result));
    }

    /** NewReview; the review's language is the primary language of the request's Accept-Language. */
    private Http.Resp createReview(Http.Req req) {
        Store.User me = user(req);
        JsonObject body = req.json();
        Http.Errors errors = new Http.Errors();
        String placeId = Http.str(body, "place_id");
        if (Http.blank(placeId)) {
            errors.add("place_id", Http.REQUIRED);
        } else {
            checkPlace(errors, placeId);
        }
        Integer rating = Http.integer(body, "rating");
        if (rating == null) {
            errors.add("rating", Http.REQUIRED);
        } else {
            checkRating(errors, rating);
        }
        String text = Http.str(body, "text");
        checkText(errors, text);
        List<String> imageIds = Http.strList(body, "image_ids");
        checkImages(errors, imageIds, me, null);
        errors.throwIfAny();

        Store.Review r = new Store.Review();
        r.id = store.newId();
        r.userId = me.id;
        r.placeId = placeId;
        r.rating = rating;
        r.text = text;
        r.language = language(req);
        r.createdAt = Instant.now();
        store.reviews.put(r.id, r);
        attachImages(r, imageIds);
        return Http.Resp.created(views.review(r, me));
    }

    private Http.Resp getReview(Http.Req req) {
        Store.User viewer = optionalUser(req);
        return Http.Resp.ok(views.review(visibleReview(req.param(0), viewer), viewer));
    }

    /** UpdateReview: every field is optional; image_ids replaces the review's images. */
    private Http.Resp updateReview(Http.Req req) {
        Store.User me = user(req);
        Store.Review r = ownReview(req.param(0), me);
        JsonObject body = req.json();
        Http.Errors errors = new Http.Errors();
        String placeId = Http.str(body, "place_id");
        if (placeId != null) {
            checkPlace(errors, placeId);
        }
        Integer rating = Http.integer(body, "rating");
        if (rating != null) {
            checkRating(errors, rating);
        }
        String text = Http.str(body, "text");
        checkText(errors, text);
        List<String> imageIds = Http.strList(body, "image_ids");
        checkImages(errors, imageIds, me, r.id);
        errors.throwIfAny();

        if (placeId != null) {
            r.placeId = placeId;
        }
        if (rating != null) {
            r.rating = rating;
        }
        if (text != null) {
            r.text = text;
        }
        if (imageIds != null) {
            for (String id : r.imageIds) {
                if (!imageIds.contains(id)) {
                    dropImage(id);
                }
            }
            r.imageIds.clear();
            attachImages(r, imageIds);
        }
        return Http.Resp.ok(views.review(r, me));
    }

    private Http.Resp deleteReview(Http.Req req) {
        Store.User me = user(req);
        Store.Review r = ownReview(req.param(0), me);
        r.imageIds.forEach(this::dropImage);
        store.reviews.remove(r.id);
        return Http.Resp.noContent();
    }

    /**
     * TranslatedReview (fields unknown): {id, text, language, originalLanguage}. A plain stand-in:
     * the text comes back as written, marked with the requested language. TranslateReviewRequest
     * (key unknown): "language", or "target_language" / "targetLanguage" / "target" / "lang" / "code" / "to".
     */
    private Http.Resp translate(Http.Req req) {
        Store.User viewer = optionalUser(req);
        Store.Review r = visibleReview(req.param(0), viewer);
        String target = Http.str(req.json(), "language", "target_language", "targetLanguage", "target", "lang",
                "code", "to");
        if (Http.blank(target)) {
            throw Http.fieldError("language", Http.REQUIRED);
        }
        return Http.Resp.ok(Http.obj("id", r.id, "text", r.text, "language", target.trim().toLowerCase(Locale.ROOT),
                "originalLanguage", r.language));
    }

    private Store.Review visibleReview(String id, Store.User viewer) {
        Store.Review r = store.reviews.get(id);
        if (r == null || !store.canSee(viewer, store.users.get(r.userId))) {
            throw Http.notFound();
        }
        return r;
    }

    private Store.Review ownReview(String id, Store.User me) {
        Store.Review r = visibleReview(id, me);
        if (!r.userId.equals(me.id)) {
            throw Http.forbidden();
        }
        return r;
    }

    private void checkPlace(Http.Errors errors, String placeId) {
        if (!store.places.containsKey(placeId)) {
            errors.add("place_id", "Invalid pk \"" + placeId + "\" - object does not exist.");
        }
    }

    private static void checkRating(Http.Errors errors, int rating) {
        if (rating < 1) {
            errors.add("rating", "Ensure this value is greater than or equal to 1.");
        } else if (rating > 5) {
            errors.add("rating", "Ensure this value is less than or equal to 5.");
        }
    }

    private static void checkText(Http.Errors errors, String text) {
        if (text != null && text.length() > 5000) {
            errors.add("text", "Ensure this field has no more than 5000 characters.");
        }
    }

    /** Images must be the caller's uploads, not used by another review. */
    private void checkImages(Http.Errors errors, List<String> imageIds, Store.User me, String reviewId) {
        if (imageIds == null) {
            return;
        }
        for (String id : imageIds) {
            Store.Image image = store.images.get(id);
            if (image == null || !image.ownerId.equals(me.id)
                    || (image.reviewId != null && !image.reviewId.equals(reviewId))) {
                errors.add("image_ids", "Invalid pk \"" + id + "\" - object does not exist.");
            }
        }
    }

    private void attachImages(Store.Review r, List<String> imageIds) {
        if (imageIds == null) {
            return;
        }
        for (String id : new LinkedHashSet<>(imageIds)) {
            store.images.get(id).reviewId = r.id;
            r.imageIds.add(id);
        }
    }

    private void dropImage(String id) {
        Store.Image image = store.images.remove(id);
        if (image != null) {
            store.media.remove(image.path);
        }
    }

    private static Comparator<Store.Review> newestFirst() {
        return Comparator.comparing((Store.Review r) -> r.createdAt).reversed().thenComparing(r -> r.id);
    }

    // ---------------------------------------------------------------- bucket lists

    private Http.Resp listBucketLists(Http.Req req) {
        Store.User me = user(req);
        List<Object> lists = new ArrayList<>();
        for (Store.BucketList b : store.bucketLists.values()) {
            if (b.ownerId.equals(me.id)) {
                lists.add(views.bucketList(b));
            }
        }
        return Http.Resp.ok(lists);
    }

    /** NewBucketList (keys unknown): "name" and "placeIds" (or "place_ids" / "places"). */
    private Http.Resp createBucketList(Http.Req req) {
        Store.User me = user(req);
        JsonObject body = req.json();
        String name = Http.str(body, "name");
        List<String> placeIds = Http.strList(body, "placeIds", "place_ids", "places");
        Http.Errors errors = new Http.Errors();
        checkListName(errors, name);
        if (placeIds != null) {
            for (String id : placeIds) {
                if (!store.places.containsKey(id)) {
                    errors.add("placeIds", "Invalid pk \"" + id + "\" - object does not exist.");
                }
            }
        }
        errors.throwIfAny();
        Store.BucketList b = new Store.BucketList();
        b.id = store.newId();
        b.ownerId = me.id;
        b.name = name.trim();
        b.createdAt = Instant.now();
        if (placeIds != null) {
            b.placeIds.addAll(placeIds);
        }
        store.bucketLists.put(b.id, b);
        return Http.Resp.created(views.bucketList(b));
    }

    /** Any signed-in or anonymous user may open a list by id (shared links); 404 once deleted. */
    private Http.Resp getBucketList(Http.Req req) {
        Store.User viewer = optionalUser(req);
        Store.BucketList b = store.bucketLists.get(req.param(0));
        if (b == null) {
            throw Http.notFound();
        }
        return Http.Resp.ok(views.bucketListDetail(b, viewer));
    }

    /** BucketListUpdate (key unknown, taken as "name"). */
    private Http.Resp renameBucketList(Http.Req req) {
        Store.BucketList b = ownList(req.param(0), user(req));
        String name = Http.str(req.json(), "name");
        Http.Errors errors = new Http.Errors();
        checkListName(errors, name);
        errors.throwIfAny();
        b.name = name.trim();
        return Http.Resp.ok(views.bucketList(b));
    }

    private Http.Resp deleteBucketList(Http.Req req) {
        Store.BucketList b = ownList(req.param(0), user(req));
        store.bucketLists.remove(b.id);
        return Http.Resp.noContent();
    }

    private Http.Resp removeBucketListPlace(Http.Req req) {
        Store.BucketList b = ownList(req.param(0), user(req));
        if (!b.placeIds.remove(req.param(1))) {
            throw Http.notFound();
        }
        return Http.Resp.noContent();
    }

    /**
     * BucketListPlaceUpdate (keys unknown): "placeId" (or "place_id"), "listIds" (or "list_ids" /
     * "bucketListIds" / "bucket_list_ids") and "action" ("add" or "delete"), applied to every list.
     */
    private Http.Resp bucketListActions(Http.Req req) {
        Store.User me = user(req);
        JsonObject body = req.json();
        String placeId = Http.str(body, "placeId", "place_id");
        List<String> listIds = Http.strList(body, "listIds", "list_ids", "bucketListIds", "bucket_list_ids");
        String action = Http.str(body, "action");
        Http.Errors errors = new Http.Errors();
        if (Http.blank(placeId)) {
            errors.add("placeId", Http.REQUIRED);
        } else if (!store.places.containsKey(placeId)) {
            errors.add("placeId", "Invalid pk \"" + placeId + "\" - object does not exist.");
        }
        if (listIds == null) {
            errors.add("listIds", Http.REQUIRED);
        } else {
            for (String id : listIds) {
                Store.BucketList b = store.bucketLists.get(id);
                if (b == null || !b.ownerId.equals(me.id)) {
                    errors.add("listIds", "Invalid pk \"" + id + "\" - object does not exist.");
                }
            }
        }
        String a = action == null ? "" : action.trim().toLowerCase(Locale.ROOT);
        if (!a.equals("add") && !a.equals("delete")) {
            errors.add("action", action == null ? Http.REQUIRED : "\"" + action + "\" is not a valid choice.");
        }
        errors.throwIfAny();
        for (String id : listIds) {
            Store.BucketList b = store.bucketLists.get(id);
            if (a.equals("add")) {
                b.placeIds.add(placeId);
            } else {
                b.placeIds.remove(placeId);
            }
        }
        return Http.Resp.noContent();
    }

    private Store.BucketList ownList(String id, Store.User me) {
        Store.BucketList b = store.bucketLists.get(id);
        if (b == null) {
            throw Http.notFound();
        }
        if (!b.ownerId.equals(me.id)) {
            throw Http.forbidden();
        }
        return b;
    }

    private static void checkListName(Http.Errors errors, String name) {
        if (Http.blank(name)) {
            errors.add("name", name == null ? Http.REQUIRED : Http.BLANK);
        } else if (name.length() > 100) {
            errors.add("name", "Ensure this field has no more than 100 characters.");
        }
    }

    // ---------------------------------------------------------------- feed

    /**
     * DtoFeedResponse {results, nextPageToken}: the caller's own reviews, those of users they
     * follow and the editorial (mothership) account's, merged with the seed's tweets, Facebook and
     * Instagram posts and advertorials, newest first. Anonymous callers get the editorial and seed
     * items. The page token is opaque; a missing or empty one is the first page.
     */
    private Http.Resp feed(Http.Req req) {
        Store.User viewer = optionalUser(req);
        int limit = Math.max(1, intParam(req, "limit", 20, 100));
        int offset = decodePageToken(req.q("page_token"));
        List<Object[]> entries = new ArrayList<>();
        for (Store.Review r : store.reviews.values()) {
            Store.User author = store.users.get(r.userId);
            boolean mine = viewer != null && viewer.id.equals(r.userId);
            boolean followed = viewer != null && "active".equals(store.status(viewer.id, r.userId));
            boolean editorial = r.userId.equals(store.mothershipId);
            if ((mine || followed || editorial) && store.canSee(viewer, author)) {
                entries.add(new Object[] {r.createdAt, "r:" + r.id, r});
            }
        }
        for (int i = 0; i < store.socialItems.size(); i++) {
            JsonObject item = store.socialItems.get(i);
            entries.add(new Object[] {views.socialTime(item), "s:" + i, item});
        }
        entries.sort(Comparator.comparing((Object[] e) -> (Instant) e[0]).reversed()
                .thenComparing(e -> (String) e[1]));
        List<Object> results = new ArrayList<>();
        for (int i = offset; i < Math.min(entries.size(), offset + limit); i++) {
            Object value = entries.get(i)[2];
            results.add(value instanceof Store.Review
                    ? views.reviewItem((Store.Review) value, viewer)
                    : views.socialItem((JsonObject) value));
        }
        String next = offset + limit < entries.size() ? encodePageToken(offset + limit) : null;
        return Http.Resp.ok(Http.obj("results", results, "nextPageToken", next));
    }

    private static String encodePageToken(int offset) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(("feed:" + offset).getBytes(StandardCharsets.UTF_8));
    }

    private static int decodePageToken(String token) {
        if (Http.blank(token) || token.equals("null")) {
            return 0;
        }
        try {
            String text = new String(Base64.getUrlDecoder().decode(token.trim()), StandardCharsets.UTF_8);
            if (text.startsWith("feed:")) {
                return Math.max(0, Integer.parseInt(text.substring(5)));
            }
        } catch (IllegalArgumentException ignored) {
            // falls through to the error below
        }
        throw Http.fieldError("page_token", "Invalid page token.");
    }

    // ---------------------------------------------------------------- media

    /** BASE_URL/media/<size>/<path>: the stored bytes whatever the size. */
    private Http.Resp media(Http.Req req) {
        if (!MEDIA_SIZES.contains(req.param(0))) {
            throw Http.notFound();
        }
        Store.Media m = store.media.get(req.param(1));
        if (m == null) {
            throw Http.notFound();
        }
        return Http.Resp.bytes(m.bytes, m.type);
    }

    // ---------------------------------------------------------------- helpers

    private Store.Place place(String id) {
        Store.Place p = store.places.get(id);
        if (p == null) {
            throw Http.notFound();
        }
        return p;
    }

    private static Double formNumber(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        if (values == null || values.isEmpty() || Http.blank(values.get(0))) {
            return null;
        }
        try {
            return Double.parseDouble(values.get(0).trim());
        } catch (NumberFormatException e) {
            throw Http.fieldError(key, "A valid number is required.");
        }
    }

    private static Double queryNumber(Http.Req req, String key) {
        String value = req.q(key);
        if (Http.blank(value)) {
            return null;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw Http.fieldError(key, "A valid number is required.");
        }
    }

    private static int parseInt(String value, String key) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw Http.fieldError(key, "A valid integer is required.");
        }
    }
}
