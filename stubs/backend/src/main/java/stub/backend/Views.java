// Stand-in for the app's REST backend, for tests and local runs (not the real server).
// This file: the JSON shapes the app's DTOs read. Keys come from the app's annotations where it has
// them (snake_case); elsewhere they are the Kotlin property names the app reads (camelCase).
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Views {

    private final Store store;
    private final String baseUrl;

    Views(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    // ---------------------------------------------------------------- users

    /** UserProfileDto; "isPrivate" repeats "is_private" for a profile class without annotations. */
    Map<String, Object> profile(Store.User u) {
        return Http.obj("avatar", u.avatar, "hometown", u.hometown, "is_private", u.isPrivate,
                "isPrivate", u.isPrivate, "biography", u.biography);
    }

    /** DtoUser: e-mail and phone number only for the user themself. */
    Map<String, Object> user(Store.User u, Store.User viewer) {
        boolean self = viewer != null && viewer.id.equals(u.id);
        return Http.obj("id", u.id, "email", self ? u.email : null, "phoneNumber", self ? u.phone : null,
                "firstName", u.firstName, "lastName", u.lastName, "fullName", u.fullName(),
                "avatar", u.avatar, "profile", profile(u));
    }

    /** UserExtendedDto (app/user/model), keys from its @SerializedName annotations. */
    Map<String, Object> userExtended(Store.User u, Store.User viewer) {
        boolean self = viewer != null && viewer.id.equals(u.id);
        return Http.obj("id", u.id, "email", self ? u.email : null, "phone_number", self ? u.phone : null,
                "first_name", u.firstName, "last_name", u.lastName, "profile", profile(u),
                "followers_count", store.countConnections(u.id, true),
                "following_count", store.countConnections(u.id, false),
                "review_count", store.countReviews(u.id));
    }

    // ---------------------------------------------------------------- places

    Map<String, Object> category(Store.Category c) {
        return c == null ? null : Http.obj("id", c.id, "slug", c.slug, "icon", c.icon);
    }

    /** DtoPlace; averageRating is an Int? in the app, so the mean is rounded (null without reviews). */
    Map<String, Object> place(Store.Place p, Store.User viewer) {
        int sum = 0;
        int count = 0;
        Store.Review last = null;
        for (Store.Review r : store.reviews.values()) {
            if (!r.placeId.equals(p.id)) {
                continue;
            }
            sum += r.rating;
            count++;
            Store.User author = store.users.get(r.userId);
            if (author != null && store.canSee(viewer, author)
                    && (last == null || r.createdAt.isAfter(last.createdAt))) {
                last = r;
            }
        }
        Map<String, Object> schedule = schedule(p.hours);
        return Http.obj("id", p.id,
                "location", Http.obj("latitude", p.latitude, "longitude", p.longitude),
                "averageRating", count == 0 ? null : Math.round((double) sum / count),
                "name", p.name, "address", p.address, "city", p.city, "country", p.country,
                "website", p.website, "phone", p.phone, "photo", p.photo,
                "affiliate", p.affiliate,
                "info", schedule == null ? null : Http.obj("openingHours", schedule),
                "category", category(store.categories.get(p.categoryId)),
                "lastReview", last == null ? null : reviewBasic(last, viewer));
    }

    /** BucketList item / PlaceWithImageDto. */
    Map<String, Object> placeRef(Store.Place p) {
        return Http.obj("id", p.id, "photo", p.photo);
    }

    /**
     * DtoSchedule from the seed's compact hours: "always" (one period opening day 0 at "0000" with
     * no close, as PlaceMapper.isAllDay reads it) or [{"days": [1..6], "open": "0900", "close": "1800"}]
     * with days counted from Sunday = 0.
     */
    static Map<String, Object> schedule(JsonElement hours) {
        if (hours == null || hours.isJsonNull()) {
            return null;
        }
        List<Object> periods = new ArrayList<>();
        if (hours.isJsonPrimitive() && "always".equals(hours.getAsString())) {
            periods.add(Http.obj("open", Http.obj("day", 0, "time", "0000"), "close", null));
        } else {
            for (JsonElement e : hours.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String open = o.get("open").getAsString();
                String close = o.get("close").getAsString();
                for (JsonElement d : o.getAsJsonArray("days")) {
                    int day = d.getAsInt();
                    int closeDay = close.compareTo(open) <= 0 ? (day + 1) % 7 : day;
                    periods.add(Http.obj("open", Http.obj("day", day, "time", open),
                            "close", Http.obj("day", closeDay, "time", close)));
                }
            }
        }
        return Http.obj("periods", periods);
    }

    /** DtoExternalPlace (app/dto, annotated keys); distance in metres from the given point. */
    Map<String, Object> externalPlace(JsonObject o, Double latitude, Double longitude) {
        double lat = o.get("latitude").getAsDouble();
        double lon = o.get("longitude").getAsDouble();
        Integer categoryId = Http.integer(o, "category");
        String vicinity = Http.str(o, "address");
        if (Http.str(o, "city") != null) {
            vicinity = vicinity == null ? Http.str(o, "city") : vicinity + ", " + Http.str(o, "city");
        }
        return Http.obj("lookup_id", o.get("lookup_id").getAsString(), "provider_id", 1,
                "title", o.get("name").getAsString(), "vicinity", vicinity,
                "latitude", lat, "longitude", lon,
                "category", category(categoryId == null ? null : store.categories.get(categoryId)),
                "distance", latitude == null || longitude == null ? null
                        : Math.round(distance(latitude, longitude, lat, lon) * 10) / 10.0);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    // ---------------------------------------------------------------- reviews

    Map<String, Object> image(Store.Image i) {
        return Http.obj("id", i.id, "imagePath", i.path);
    }

    /** DtoReview. */
    Map<String, Object> review(Store.Review r, Store.User viewer) {
        List<Object> imgs = new ArrayList<>();
        for (String id : r.imageIds) {
            Store.Image i = store.images.get(id);
            if (i != null) {
                imgs.add(image(i));
            }
        }
        return Http.obj("id", r.id, "place", place(store.places.get(r.placeId), viewer),
                "user", user(store.users.get(r.userId), viewer), "images", imgs,
                "createdAt", Http.date(r.createdAt), "text", r.text, "language", r.language,
                "rating", r.rating);
    }

    /** DtoReviewBasic (a place's last review). */
    Map<String, Object> reviewBasic(Store.Review r, Store.User viewer) {
        return Http.obj("id", r.id, "user", user(store.users.get(r.userId), viewer), "text", r.text,
                "rating", r.rating, "createdAt", Http.date(r.createdAt));
    }

    // ---------------------------------------------------------------- bucket lists

    /** BucketList / BucketListInfoDto: the app reads "places" in one place and "items" in another. */
    Map<String, Object> bucketList(Store.BucketList b) {
        List<Object> refs = new ArrayList<>();
        for (String id : b.placeIds) {
            Store.Place p = store.places.get(id);
            if (p != null) {
                refs.add(placeRef(p));
            }
        }
        return Http.obj("id", b.id, "name", b.name, "places", refs, "items", refs);
    }

    /** BucketListDetail / BucketListDto. */
    Map<String, Object> bucketListDetail(Store.BucketList b, Store.User viewer) {
        List<Object> list = new ArrayList<>();
        String cover = null;
        for (String id : b.placeIds) {
            Store.Place p = store.places.get(id);
            if (p != null) {
                list.add(place(p, viewer));
                if (cover == null) {
                    cover = p.photo;
                }
            }
        }
        return Http.obj("id", b.id, "name", b.name, "places", list, "coverImageUrl", cover,
                "user", user(store.users.get(b.ownerId), viewer));
    }

    // ---------------------------------------------------------------- feed

    Instant socialTime(JsonObject seedItem) {
        return store.startedAt.minus(Duration.ofMinutes(seedItem.get("minutes_ago").getAsLong()));
    }

    /**
     * A feed item of a non-review kind from the seed list: the seed's "{base}" stands for this
     * server's base URL, and the time fields the app reads are filled in.
     */
    Map<String, Object> socialItem(JsonObject seedItem) {
        String kind = seedItem.get("kind").getAsString();
        Instant time = socialTime(seedItem);
        String text = seedItem.get("data").toString().replace("{base}", baseUrl);
        JsonObject data = Http.GSON.fromJson(text, JsonObject.class);
        switch (kind) {
            case "tweet":
            case "advertorial":
                data.addProperty("timestamp", time.toEpochMilli());
                return Http.obj("kind", kind, "data", data);
            case "facebook":
                // FeedItem.FacebookItem holds its payload in a property named "text".
                data.addProperty("createdAt", Http.date(time));
                return Http.obj("kind", kind, "text", data);
            default:
                return Http.obj("kind", kind, "data", data);
        }
    }

    Map<String, Object> reviewItem(Store.Review r, Store.User viewer) {
        return Http.obj("kind", "review", "data", review(r, viewer));
    }
}
