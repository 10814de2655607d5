// Stand-in replacement server (stubs/): the in-memory state all hosts share, loaded from seed.json, and the views built from it.
package com.syrolix.bivy.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every handler works under the lock of the one Store, so a request sees and leaves a consistent
 * state. Records are kept as JSON objects in the app's wire form (the Gson names of its models);
 * keys starting with "_" are the server's own and never leave it.
 */
final class Store {

    /** A logged-in device (WS SVCWS_registerDevice): its Digest user is the device id, its password the auth key. */
    static final class Device {
        final long userId;
        final String ha1;
        final String modelId;

        Device(long userId, String ha1, String modelId) {
            this.userId = userId;
            this.ha1 = ha1;
            this.modelId = modelId;
        }
    }

    static final class Photo {
        long id, userId, advId, routeId, waypointId, time;
        String caption;
        byte[] data;      // null: a picture drawn from the caption
        String mime = "image/jpeg";
    }

    static final class Msg {
        long id, toUser, senderId, time;
        String toStick, senderEmail, text;
        int type;
        boolean delivered;
    }

    static final class Member {
        short index;
        long userId, stickId, phone, time;
        String email, userName;
        byte state, typeMask;
        float lat, lng;
    }

    static final class GroupMsg {
        short index, memberIndex;
        String text;
        long time;
    }

    static final class Group {
        short id, pin;
        String name, description;
        byte typeMask;
        float lat, lng;
        long photoId, expDate, ownerId, modified;
        final List<Member> members = new ArrayList<>();
        final List<GroupMsg> messages = new ArrayList<>();
    }

    // member states as the app reads them (Group.updateLocalUserState)
    static final byte INVITED = 1, LEFT = 2, JOINED = 4, OWNER = 8, REQUESTED = 0x10, BANNED = 0x20;

    String root = "http://127.0.0.1/";
    int currentVersion = 4465, minimumVersion = 0;
    private long nextId = 100_000;

    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, Long> sessions = new LinkedHashMap<>();
    final Map<Long, JsonObject> adventures = new LinkedHashMap<>();
    final Map<Long, JsonObject> routes = new LinkedHashMap<>();
    final Map<Long, Long> deletedAdventures = new LinkedHashMap<>();
    final Map<Long, Long> deletedRoutes = new LinkedHashMap<>();
    JsonObject types = new JsonObject();
    long typesModified;
    JsonArray places = new JsonArray(), pois = new JsonArray(), ads = new JsonArray(), dotd = new JsonArray(),
            apiAccounts = new JsonArray();
    JsonObject poster = new JsonObject(), config = new JsonObject();
    /** Trail points as lon, lat, elevation triples, keyed by trail id (an adventure's own trail uses its id). */
    final Map<Long, float[]> trails = new LinkedHashMap<>();
    final Map<Long, Photo> photos = new LinkedHashMap<>();
    final Map<Long, byte[]> userPhotos = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> corrections = new ArrayList<>();
    final Map<Long, JsonObject> tracks = new LinkedHashMap<>();
    final Map<Long, JsonObject> waypoints = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<Short, Group> groups = new LinkedHashMap<>();
    final Map<String, JsonObject> sticks = new LinkedHashMap<>();
    /** Per owner ("u<userId>" or "s<stickId>") and API account id: acceptMessages / allowLocation. */
    final Map<String, JsonObject> apiSettings = new LinkedHashMap<>();
    final Map<String, byte[]> firmware = new LinkedHashMap<>();
    int firmwareVersion;
    String firmwareFile = "";
    final Map<String, JsonObject> shares = new LinkedHashMap<>();
    /** Mail the server would have sent (password resets, e-mail messages, invites), newest last. */
    final List<JsonObject> outbox = new ArrayList<>();

    long id() {
        return ++nextId;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- seed

    void loadSeed() {
        JsonObject seed = readSeed();
        JsonObject v = seed.getAsJsonObject("appVersion");
        if (v != null) {
            currentVersion = (int) lng(v, "current", currentVersion);
            minimumVersion = (int) lng(v, "minimum", 0);
        }
        config = obj(seed, "config");
        types = obj(seed, "types");
        typesModified = now();
        places = arr(seed, "places");
        pois = arr(seed, "pois");
        ads = arr(seed, "ads");
        dotd = arr(seed, "dotd");
        poster = obj(seed, "poster");
        apiAccounts = arr(seed, "apiAccounts");
        long maxId = 0;
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            String password = str(u, "password");
            u.remove("password");
            u.addProperty("email", str(u, "email").toLowerCase(Locale.US));
            u.addProperty("_ha1", Http.ha1(str(u, "email"), password));
            u.add("_friends", u.has("friends") ? u.remove("friends") : new JsonArray());
            u.addProperty("date_modified", now());
            for (JsonElement we : u.has("waypoints") ? u.remove("waypoints").getAsJsonArray() : new JsonArray()) {
                JsonObject w = we.getAsJsonObject().deepCopy();
                w.addProperty("ownerId", lng(u, "user_id", 0));
                w.addProperty("ownerType", 0);
                w.addProperty("valid", true);
                w.addProperty("_userId", lng(u, "user_id", 0));
                waypoints.put(lng(w, "id", 0), w);
                maxId = Math.max(maxId, lng(w, "id", 0));
            }
            users.put(lng(u, "user_id", 0), u);
            maxId = Math.max(maxId, lng(u, "user_id", 0));
        }
        for (JsonElement e : arr(seed, "adventures")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            long advId = lng(a, "adv_id", 0);
            long owner = lng(a, "userId", 0);
            maxId = Math.max(maxId, advId);
            float[] trail = toTrail(a.remove("trail"));
            JsonArray seedRoutes = a.has("routes") ? a.remove("routes").getAsJsonArray() : new JsonArray();
            JsonArray seedPhotos = a.has("photos") ? a.remove("photos").getAsJsonArray() : new JsonArray();
            JsonArray seedComments = a.has("comments") ? a.remove("comments").getAsJsonArray() : new JsonArray();
            JsonArray seedWaypoints = a.has("waypoints") ? a.remove("waypoints").getAsJsonArray() : new JsonArray();
            a.remove("userId");
            a.addProperty("_userId", owner);
            a.addProperty("_basePopularity", dbl(a, "popularity", 0));
            addAdventure(a, trail, lng(a, "dateCreated", now()));
            for (JsonElement pe : seedPhotos) maxId = Math.max(maxId, seedPhoto(pe.getAsJsonObject(), advId, 0));
            for (JsonElement ce : seedComments) {
                JsonObject c = ce.getAsJsonObject();
                addComment(lng(c, "userId", owner), advId, 0, str(c, "text"), lng(c, "dateCreated", now()));
            }
            for (JsonElement we : seedWaypoints) {
                JsonObject w = we.getAsJsonObject().deepCopy();
                w.addProperty("ownerId", advId);
                w.addProperty("ownerType", 1);
                w.addProperty("valid", true);
                w.addProperty("_userId", owner);
                waypoints.put(lng(w, "id", 0), w);
                maxId = Math.max(maxId, lng(w, "id", 0));
            }
            for (JsonElement re : seedRoutes) {
                JsonObject r = re.getAsJsonObject().deepCopy();
                JsonArray routePhotos = r.has("photos") ? r.remove("photos").getAsJsonArray() : new JsonArray();
                r.addProperty("adv_id", advId);
                r.addProperty("_userId", owner);
                r.addProperty("_dateCreated", lng(a, "dateCreated", now()));
                r.addProperty("_modified", now());
                routes.put(lng(r, "route_id", 0), r);
                maxId = Math.max(maxId, lng(r, "route_id", 0));
                for (JsonElement pe : routePhotos) maxId = Math.max(maxId, seedPhoto(pe.getAsJsonObject(), 0, lng(r, "route_id", 0)));
                setKeyPhoto(r, 0, lng(r, "route_id", 0));
            }
            setKeyPhoto(a, advId, 0);
        }
        for (JsonElement e : arr(seed, "groups")) {
            JsonObject g = e.getAsJsonObject();
            Group group = new Group();
            group.id = (short) lng(g, "id", 1);
            group.name = str(g, "name");
            group.description = str(g, "description");
            group.typeMask = (byte) lng(g, "typeMask", 7);
            group.pin = (short) lng(g, "pin", 0);
            group.lat = (float) dbl(g, "lat", 0);
            group.lng = (float) dbl(g, "lng", 0);
            group.ownerId = lng(g, "ownerId", 0);
            group.modified = now();
            for (JsonElement m : arr(g, "members")) {
                Member member = addMember(group, m.getAsLong(), 0, null, 0);
                member.state = member.index == 0 ? (byte) (OWNER | JOINED) : JOINED;
            }
            groups.put(group.id, group);
        }
        nextId = Math.max(nextId, maxId + 1000);
        refreshPopularities();
        // Pictures for the deals and the ads are drawn from their text on demand.
        for (JsonElement e : dotd) {
            JsonObject d = e.getAsJsonObject();
            Photo p = new Photo();
            p.id = id();
            p.caption = d.has("photoCaption") ? str(d, "photoCaption") : str(d, "Product_Name");
            p.time = now();
            photos.put(p.id, p);
            d.addProperty("_photoId", p.id);
        }
    }

    private JsonObject readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception ignored) {
            // fall back to the file system below
        }
        List<Path> candidates = new ArrayList<>();
        String configured = System.getProperty("bivy.server.seed");
        if (configured != null) candidates.add(Paths.get(configured));
        String rel = "stubs/server/com/syrolix/bivy/stubserver/seed.json";
        candidates.add(Paths.get(rel));
        candidates.add(Paths.get("..", rel));
        for (Path p : candidates) {
            if (Files.isRegularFile(p)) {
                try {
                    return JsonParser.parseString(Files.readString(p)).getAsJsonObject();
                } catch (Exception e) {
                    throw new IllegalStateException("Unreadable seed " + p, e);
                }
            }
        }
        throw new IllegalStateException("seed.json not found on the class path or at " + candidates);
    }

    private long seedPhoto(JsonObject p, long advId, long routeId) {
        Photo photo = new Photo();
        photo.id = lng(p, "id", id());
        photo.caption = str(p, "caption");
        photo.userId = lng(p, "userId", 0);
        photo.advId = advId;
        photo.routeId = routeId;
        photo.time = now();
        photos.put(photo.id, photo);
        return photo.id;
    }

    private static float[] toTrail(JsonElement points) {
        if (points == null || !points.isJsonArray()) return new float[0];
        JsonArray a = points.getAsJsonArray();
        float[] out = new float[a.size() * 3];
        for (int i = 0; i < a.size(); i++) {
            JsonArray p = a.get(i).getAsJsonArray();
            for (int j = 0; j < 3; j++) out[i * 3 + j] = j < p.size() ? p.get(j).getAsFloat() : 0f;
        }
        return out;
    }

    // ---------------------------------------------------------------- adventures

    /** Stores an adventure (min-data wire form) with its trail; position, length and climb come from the trail. */
    void addAdventure(JsonObject a, float[] trail, long created) {
        long advId = lng(a, "adv_id", 0);
        trails.put(advId, trail);
        if (trail.length >= 3 && dbl(a, "lat", 0) == 0 && dbl(a, "long", 0) == 0) {
            a.addProperty("lat", trail[1]);
            a.addProperty("long", trail[0]);
        }
        TrailStats s = stats(trail);
        a.addProperty("length", s.meters / 1609.344);
        a.addProperty("elevationChange", (s.max - s.min) * 3.28084);
        a.addProperty("dateCreated", created);
        a.addProperty("_created", created);
        a.addProperty("_modified", now());
        a.addProperty("_popModified", now());
        if (!a.has("popularity")) a.addProperty("popularity", 0.0);
        adventures.put(advId, a);
        deletedAdventures.remove(advId);
    }

    static final class TrailStats {
        double meters, up, down, min, max;
    }

    static TrailStats stats(float[] t) {
        TrailStats s = new TrailStats();
        int n = t.length / 3;
        if (n == 0) return s;
        s.min = s.max = t[2];
        for (int i = 1; i < n; i++) {
            s.meters += haversine(t[i * 3 - 2], t[i * 3 - 3], t[i * 3 + 1], t[i * 3]);
            double d = t[i * 3 + 2] - t[i * 3 - 1];
            if (d > 0) s.up += d; else s.down -= d;
            s.min = Math.min(s.min, t[i * 3 + 2]);
            s.max = Math.max(s.max, t[i * 3 + 2]);
        }
        return s;
    }

    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    void touchAdventure(long advId) {
        JsonObject a = adventures.get(advId);
        if (a != null) {
            a.addProperty("popularity", popularity(advId));
            a.addProperty("_popModified", now());
        }
    }

    void touchRoute(long routeId) {
        JsonObject r = routes.get(routeId);
        if (r != null) {
            r.addProperty("popularity", routePopularity(routeId));
            r.addProperty("_popModified", now());
        }
    }

    /** Recomputes every popularity; those that changed count as modified for the popularity feeds. */
    void refreshPopularities() {
        for (Map.Entry<Long, JsonObject> e : adventures.entrySet()) {
            double p = popularity(e.getKey());
            if (p != dbl(e.getValue(), "popularity", -1)) {
                e.getValue().addProperty("popularity", p);
                e.getValue().addProperty("_popModified", now());
            }
        }
        for (Map.Entry<Long, JsonObject> e : routes.entrySet()) {
            double p = routePopularity(e.getKey());
            if (p != dbl(e.getValue(), "popularity", -1)) {
                e.getValue().addProperty("popularity", p);
                e.getValue().addProperty("_popModified", now());
            }
        }
    }

    /** The seeded base plus what people did with it: comments, photos, bookmarks, claims and confirmations. */
    double popularity(long advId) {
        JsonObject a = adventures.get(advId);
        double p = a == null ? 0 : dbl(a, "_basePopularity", 0);
        for (JsonObject c : comments) if (lng(c, "advId", 0) == advId) p += 0.5;
        for (Photo ph : photos.values()) if (ph.advId == advId) p += 0.25;
        for (JsonObject u : users.values()) {
            if (contains(arr(u, "bookmarked"), advId)) p += 0.5;
            if (inTypeMap(obj(u, "claimed_advs"), advId)) p += 0.5;
            if (inTypeMap(obj(u, "confirmed_advs"), advId)) p += 1.0;
        }
        return p;
    }

    double routePopularity(long routeId) {
        double p = 0;
        for (JsonObject c : comments) if (lng(c, "routeId", 0) == routeId) p += 0.5;
        for (Photo ph : photos.values()) if (ph.routeId == routeId) p += 0.25;
        for (JsonObject u : users.values()) {
            if (inTypeMap(obj(u, "claimed_routes"), routeId)) p += 0.5;
            if (inTypeMap(obj(u, "confirmed_routes"), routeId)) p += 1.0;
        }
        return p;
    }

    /** The first photo of the adventure or route becomes its key photo. */
    void setKeyPhoto(JsonObject record, long advId, long routeId) {
        for (Photo p : photos.values()) {
            if ((advId != 0 && p.advId == advId) || (routeId != 0 && p.routeId == routeId)) {
                record.addProperty("keyPhotoId", p.id);
                return;
            }
        }
    }

    JsonObject adventureDetails(long advId) {
        JsonObject a = adventures.get(advId);
        float[] trail = trails.getOrDefault(advId, new float[0]);
        TrailStats s = stats(trail);
        long owner = lng(a, "_userId", 0);
        JsonObject u = users.get(owner);
        JsonObject d = new JsonObject();
        d.addProperty("adventureId", advId);
        d.addProperty("trailId", advId);
        d.addProperty("elevation", s.max);
        d.addProperty("elevUp", s.up);
        d.addProperty("elevDown", s.down);
        d.addProperty("elevMax", s.max);
        d.addProperty("elevMin", s.min);
        d.addProperty("length", s.meters);
        double hours = dbl(a, "duration", 0);
        d.addProperty("avgSpeed", hours > 0 ? s.meters / 1609.344 / hours : 0);
        d.addProperty("topSpeed", 0);
        d.addProperty("outNBack", a.has("outNBack") && a.get("outNBack").getAsBoolean());
        d.addProperty("country", str(a, "country"));
        d.addProperty("city", str(a, "city"));
        d.addProperty("state", str(a, "state"));
        d.addProperty("dateCreated", lng(a, "_created", 0));
        d.addProperty("dateModified", lng(a, "_modified", 0));
        d.addProperty("userId", owner);
        d.addProperty("userName", u == null ? "" : str(u, "user_name"));
        d.addProperty("userUploaded", u != null);
        if (u != null) {
            JsonObject levels = achievements(owner).getAsJsonObject("levels");
            d.addProperty("userClimbingLevel", lng(levels, "climbing", 0));
            d.addProperty("userContributeLevel", lng(levels, "contrib", 0));
            d.addProperty("userTrailsLevel", lng(levels, "trails", 0));
            d.addProperty("userWaterwaysLevel", lng(levels, "waterways", 0));
        }
        JsonArray wps = new JsonArray();
        for (JsonObject w : waypoints.values()) {
            if (lng(w, "ownerType", 0) == 1 && lng(w, "ownerId", 0) == advId) wps.add(pub(w));
        }
        d.add("waypoints", wps);
        JsonArray ids = new JsonArray();
        for (Photo p : photos.values()) if (p.advId == advId) ids.add(String.valueOf(p.id));
        d.add("photoIds", ids);
        return d;
    }

    JsonObject routeDetails(long routeId) {
        JsonObject r = routes.get(routeId);
        JsonObject u = users.get(lng(r, "_userId", 0));
        JsonObject d = new JsonObject();
        d.addProperty("routeId", routeId);
        JsonArray ids = new JsonArray();
        for (Photo p : photos.values()) if (p.routeId == routeId) ids.add(String.valueOf(p.id));
        d.add("photoIds", ids);
        d.addProperty("dateCreated", lng(r, "_dateCreated", 0));
        d.addProperty("userUploaded", u != null);
        d.addProperty("userName", u == null ? "" : str(u, "user_name"));
        return d;
    }

    JsonObject addComment(long userId, long advId, long routeId, String text, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id());
        c.addProperty("userId", userId);
        c.addProperty("advId", advId);
        c.addProperty("routeId", routeId);
        c.addProperty("text", text);
        c.addProperty("_time", time);
        comments.add(c);
        return c;
    }

    /** A comment as the app reads it: names of the adventure and user filled in, age in words. */
    JsonObject commentView(JsonObject c) {
        JsonObject out = pub(c);
        long advId = lng(c, "advId", 0);
        if (advId == 0 && routes.containsKey(lng(c, "routeId", 0))) advId = lng(routes.get(lng(c, "routeId", 0)), "adv_id", 0);
        JsonObject a = adventures.get(advId);
        out.addProperty("adventureName", a == null ? "" : str(a, "name"));
        out.addProperty("adventureCity", a == null ? "" : str(a, "city"));
        out.addProperty("adventureState", a == null ? "" : str(a, "state"));
        JsonObject u = users.get(lng(c, "userId", 0));
        out.addProperty("userName", u == null ? "" : str(u, "user_name"));
        long time = lng(c, "_time", now());
        out.addProperty("dateCreated", new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(new Date(time)));
        out.addProperty("age", age(time));
        return out;
    }

    static String age(long time) {
        long minutes = Math.max(0, (now() - time) / 60000);
        if (minutes < 60) return minutes <= 1 ? "just now" : minutes + " minutes ago";
        long hours = minutes / 60;
        if (hours < 24) return hours == 1 ? "1 hour ago" : hours + " hours ago";
        long days = hours / 24;
        if (days < 30) return days == 1 ? "1 day ago" : days + " days ago";
        long months = days / 30;
        if (months < 12) return months == 1 ? "1 month ago" : months + " months ago";
        long years = days / 365;
        return years <= 1 ? "1 year ago" : years + " years ago";
    }

    // ---------------------------------------------------------------- users

    JsonObject userByEmail(String email) {
        if (email == null) return null;
        String e = email.trim().toLowerCase(Locale.US);
        for (JsonObject u : users.values()) if (e.equals(str(u, "email"))) return u;
        return null;
    }

    JsonObject sessionUser(String key) {
        Long id = key == null ? null : sessions.get(key);
        return id == null ? null : users.get(id);
    }

    /** The name of the state with this code (from the points of interest), or null. */
    String stateName(String code) {
        for (JsonElement e : pois) {
            JsonObject p = e.getAsJsonObject();
            if (code != null && code.equalsIgnoreCase(str(p, "stateCode"))) return str(p, "stateName");
        }
        return null;
    }

    Set<Long> friends(long userId) {
        Set<Long> out = new LinkedHashSet<>();
        JsonObject u = users.get(userId);
        if (u != null) for (JsonElement e : arr(u, "_friends")) out.add(e.getAsLong());
        return out;
    }

    Set<Long> friendOf(long userId) {
        Set<Long> out = new LinkedHashSet<>();
        for (JsonObject u : users.values()) if (contains(arr(u, "_friends"), userId)) out.add(lng(u, "user_id", 0));
        return out;
    }

    /** Whether viewer may see where the user is, by the user's location visibility. */
    boolean locationVisible(JsonObject user, long viewerId) {
        long id = lng(user, "user_id", 0);
        if (id == viewerId) return true;
        String v = str(user, "location_visibility");
        if ("members".equals(v)) return viewerId != 0;
        if ("friends".equals(v)) return friends(id).contains(viewerId);
        return false;
    }

    static int privacyNumber(String visibility) {
        return "members".equals(visibility) ? 2 : "friends".equals(visibility) ? 1 : 0;
    }

    static String privacyName(long number) {
        return number == 2 ? "members" : number == 1 ? "friends" : "none";
    }

    /** Whether a "all" / "friends" / "none" privacy setting lets viewer see the owner's data. */
    boolean allowed(JsonObject owner, String key, long viewerId) {
        long id = lng(owner, "user_id", 0);
        if (id == viewerId) return true;
        String v = str(owner, key);
        if ("friends".equals(v)) return friends(id).contains(viewerId);
        return !"none".equals(v);
    }

    JsonObject userMin(JsonObject u, long viewerId) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"user_id", "user_name", "first_name", "last_name", "location_visibility", "city", "state"}) {
            if (u.has(k)) m.add(k, u.get(k));
        }
        if (locationVisible(u, viewerId)) {
            m.addProperty("latitude", dbl(u, "latitude", 0));
            m.addProperty("longitude", dbl(u, "longitude", 0));
        }
        return m;
    }

    /** The user as the app's User model reads it (Gson names); private parts only for the user themself. */
    JsonObject userView(long userId, long viewerId) {
        JsonObject u = users.get(userId);
        JsonObject out = pub(u);
        boolean self = userId == viewerId;
        if (!self) {
            for (String k : new String[]{"email", "bookmarked", "birth_date", "weight", "_reset"}) out.remove(k);
        }
        if (!locationVisible(u, viewerId)) {
            out.remove("latitude");
            out.remove("longitude");
            out.remove("location_updated");
        }
        JsonArray friends = new JsonArray(), friendOf = new JsonArray();
        for (long f : friends(userId)) if (users.containsKey(f)) friends.add(userMin(users.get(f), viewerId));
        for (long f : friendOf(userId)) if (users.containsKey(f)) friendOf.add(userMin(users.get(f), viewerId));
        out.add("friends", friends);
        out.add("friendof", friendOf);
        JsonObject ach = achievements(userId);
        out.add("achievements", ach);
        JsonObject lv = ach.getAsJsonObject("levels"), sc = ach.getAsJsonObject("scores");
        out.addProperty("contributorLevel", lng(lv, "contrib", 0));
        out.addProperty("trailsLevel", lng(lv, "trails", 0));
        out.addProperty("waterwaysLevel", lng(lv, "waterways", 0));
        out.addProperty("climbingLevel", lng(lv, "climbing", 0));
        out.addProperty("offroadLevel", lng(lv, "offroad", 0));
        out.addProperty("contributorScore", lng(sc, "contrib", 0));
        out.addProperty("trailsScore", lng(sc, "trails", 0));
        out.addProperty("waterwaysScore", lng(sc, "waterways", 0));
        out.addProperty("climbingScore", lng(sc, "climbing", 0));
        out.addProperty("offroadScore", lng(sc, "offroad", 0));
        out.addProperty("reputation", lng(sc, "contrib", 0));
        out.addProperty("comments_made", count(comments, "userId", userId));
        out.addProperty("corrections", count(corrections, "_userId", userId));
        JsonArray photoIds = new JsonArray(), shared = new JsonArray(), sharedRoutes = new JsonArray(), trackIds = new JsonArray();
        for (Photo p : photos.values()) if (p.userId == userId) photoIds.add(String.valueOf(p.id));
        for (JsonObject a : adventures.values()) if (lng(a, "_userId", 0) == userId) shared.add(lng(a, "adv_id", 0));
        for (JsonObject r : routes.values()) if (lng(r, "_userId", 0) == userId) sharedRoutes.add(lng(r, "route_id", 0));
        if (allowed(u, "tracks_privacy", viewerId)) {
            for (JsonObject t : tracks.values()) if (lng(t, "userId", 0) == userId) trackIds.add(lng(t, "id", 0));
        }
        out.add("photos", photoIds);
        out.add("shared", shared);
        out.add("shared_routes", sharedRoutes);
        out.add("accepted", shared.deepCopy());
        out.add("rejected", new JsonArray());
        out.add("tracks", trackIds);
        // A licence server that grants nothing: no stick plan, no credits, no premium.
        out.addProperty("bivystick_exp", 0);
        out.addProperty("bivystick_credits", 0);
        out.addProperty("bivystick_total", 0);
        out.addProperty("premiumExp", 0);
        return out;
    }

    /** Scores from the configured points for what the user did; a level is the number of thresholds reached. */
    JsonObject achievements(long userId) {
        JsonObject points = obj(config, "achievementPoints");
        JsonObject u = users.get(userId);
        long contrib = lng(points, "signup", 0)
                + lng(points, "comment", 0) * count(comments, "userId", userId)
                + lng(points, "acceptedCorrection", 0) * count(corrections, "_userId", userId);
        for (Photo p : photos.values()) if (p.userId == userId) contrib += lng(points, "photo", 0);
        for (JsonObject a : adventures.values()) if (lng(a, "_userId", 0) == userId) contrib += lng(points, "acceptedAdventure", 0);
        for (JsonObject r : routes.values()) if (lng(r, "_userId", 0) == userId) contrib += lng(points, "acceptedRoute", 0);
        Map<String, Long> cat = new LinkedHashMap<>();
        for (String k : new String[]{"trails", "waterways", "climbing", "offroad"}) cat.put(k, 0L);
        if (u != null) {
            addCategoryPoints(cat, obj(u, "claimed_advs"), obj(points, "claim"));
            addCategoryPoints(cat, obj(u, "confirmed_advs"), obj(points, "confirm"));
            for (String key : new String[]{"claimed_routes", "confirmed_routes"}) {
                JsonObject pts = obj(points, key.startsWith("claimed") ? "claim" : "confirm");
                for (Map.Entry<String, JsonElement> e : obj(u, key).entrySet()) {
                    if (e.getValue().isJsonObject()) cat.merge("climbing", lng(pts, "route", 0) * e.getValue().getAsJsonObject().size(), Long::sum);
                }
            }
        }
        JsonObject scores = new JsonObject(), levels = new JsonObject();
        scores.addProperty("contrib", contrib);
        levels.addProperty("contrib", level(contrib, arr(points, "scoreThresholds")));
        for (Map.Entry<String, Long> e : cat.entrySet()) {
            scores.addProperty(e.getKey(), e.getValue());
            levels.addProperty(e.getKey(), level(e.getValue(), arr(points, "scoreThresholds")));
        }
        JsonObject out = new JsonObject();
        out.add("levels", levels);
        out.add("scores", scores);
        return out;
    }

    /** Claims and confirmations are keyed by the adventure's primary type; the type's category names the score. */
    private void addCategoryPoints(Map<String, Long> cat, JsonObject typeMap, JsonObject pts) {
        for (Map.Entry<String, JsonElement> e : typeMap.entrySet()) {
            if (!e.getValue().isJsonObject()) continue;
            String category = categoryOf(parseLong(e.getKey(), 0));
            if (category == null) continue;
            String scoreKey = category.equals("snow") ? "trails" : category;
            long each = lng(pts, category.equals("snow") ? "backcountrySkiing" : category, 0);
            if (cat.containsKey(scoreKey)) cat.merge(scoreKey, each * e.getValue().getAsJsonObject().size(), Long::sum);
        }
    }

    String categoryOf(long typeId) {
        for (String list : new String[]{"adv_types", "route_types"}) {
            for (JsonElement t : arr(types, list)) {
                if (lng(t.getAsJsonObject(), "id", -1) != typeId) continue;
                long cat = lng(t.getAsJsonObject(), "adv_type_cat", 0);
                for (JsonElement c : arr(types, "adv_type_cats")) {
                    if (lng(c.getAsJsonObject(), "id", -1) == cat) return str(c.getAsJsonObject(), "name").toLowerCase(Locale.US);
                }
            }
        }
        return null;
    }

    private static long level(long score, JsonArray thresholds) {
        long level = 0;
        for (JsonElement t : thresholds) if (score >= t.getAsLong()) level++;
        return level;
    }

    // ---------------------------------------------------------------- binary views

    /** The full user record (item type USER) that User.parseUserFromBivyBinary reads. */
    void writeUser(Bin bin, long userId, long viewerId) {
        JsonObject v = userView(userId, viewerId);
        boolean self = userId == viewerId;
        // Friends go first as USER_MIN items, so the app can resolve the friend ids of the full record.
        for (long f : friends(userId)) if (users.containsKey(f)) writeUserMin(bin, users.get(f), viewerId);
        for (long f : friendOf(userId)) if (users.containsKey(f) && !friends(userId).contains(f)) writeUserMin(bin, users.get(f), viewerId);
        Bin.Item i = bin.item(Bin.USER).num(1, userId);
        if (self) i.str(2, str(v, "email"));
        i.str(3, str(v, "user_name")).str(4, str(v, "first_name")).str(5, str(v, "last_name"))
                .str(6, str(v, "city")).str(7, str(v, "state")).str(8, str(v, "country"))
                .str(9, str(v, "about_me")).str(10, str(v, "website")).str(12, str(v, "gender"))
                .num(14, lng(v, "reputation", 0))
                .str(15, str(v, "location_visibility")).str(16, str(v, "tracks_privacy"))
                .str(17, str(v, "stats_privacy")).str(18, str(v, "activity_privacy"))
                .num(19, lng(v, "joinTime", 0));
        if (self) i.str(11, str(v, "birth_date")).num(13, lng(v, "weight", 0));
        if (v.has("latitude")) {
            i.flt(30, dbl(v, "latitude", 0)).flt(31, dbl(v, "longitude", 0)).num(32, lng(v, "location_updated", 0));
        }
        i.num(33, lng(v, "activeTrack", 0)).num(34, lng(v, "activeTrackTime", 0));
        i.num(40, lng(v, "contributorLevel", 0)).num(41, lng(v, "contributorScore", 0))
                .num(42, lng(v, "trailsLevel", 0)).num(43, lng(v, "trailsScore", 0))
                .num(44, lng(v, "climbingLevel", 0)).num(45, lng(v, "climbingScore", 0))
                .num(46, lng(v, "waterwaysLevel", 0)).num(47, lng(v, "waterwaysScore", 0))
                .num(48, lng(v, "offroadLevel", 0)).num(49, lng(v, "offroadScore", 0));
        i.longs(60, longs(arr(v, "photos"))).num(62, lng(v, "corrections", 0))
                .longs(63, longs(arr(v, "shared"))).longs(64, longs(arr(v, "shared_routes")))
                .longs(65, longs(arr(v, "accepted"))).longs(66, longs(arr(v, "rejected")))
                .longs(67, longs(arr(v, "tracks"))).num(74, lng(v, "comments_made", 0));
        if (self) {
            List<Long> wps = new ArrayList<>();
            for (JsonObject w : waypoints.values()) {
                if (lng(w, "ownerType", 0) == 0 && lng(w, "ownerId", 0) == userId) wps.add(lng(w, "id", 0));
            }
            i.longs(68, wps).longs(69, longs(arr(v, "bookmarked")));
        }
        i.longs(80, friends(userId)).longs(81, friendOf(userId));
    }

    void writeUserMin(Bin bin, JsonObject u, long viewerId) {
        Bin.Item i = bin.item(Bin.USER_MIN).num(1, lng(u, "user_id", 0))
                .str(3, str(u, "user_name")).str(4, str(u, "first_name")).str(5, str(u, "last_name"))
                .str(6, str(u, "city")).str(7, str(u, "state")).str(8, str(u, "country"))
                .num(19, lng(u, "joinTime", 0))
                .num(15, privacyNumber(str(u, "location_visibility")))
                .str(16, str(u, "tracks_privacy")).str(17, str(u, "stats_privacy")).str(18, str(u, "activity_privacy"));
        JsonObject levels = achievements(lng(u, "user_id", 0)).getAsJsonObject("levels");
        i.num(14, lng(achievements(lng(u, "user_id", 0)).getAsJsonObject("scores"), "contrib", 0))
                .num(40, lng(levels, "contrib", 0)).num(42, lng(levels, "trails", 0)).num(44, lng(levels, "climbing", 0))
                .num(46, lng(levels, "waterways", 0)).num(48, lng(levels, "offroad", 0));
        if (locationVisible(u, viewerId)) {
            i.flt(30, dbl(u, "latitude", 0)).flt(31, dbl(u, "longitude", 0)).num(32, lng(u, "location_updated", 0));
        }
    }

    void writeTrail(Bin bin, long id, float[] points) {
        // A field's offset is a 16-bit value and a float list holds at most 65535 values, so long trails are thinned.
        int n = points.length / 3, max = 5000;
        float[] out = points;
        if (n > max) {
            out = new float[max * 3];
            for (int k = 0; k < max; k++) System.arraycopy(points, (int) ((long) k * (n - 1) / (max - 1)) * 3, out, k * 3, 3);
        }
        bin.item(Bin.TRAIL).num(1, id).floats(2, out);
    }

    // ---------------------------------------------------------------- groups

    Member addMember(Group g, long userId, long stickId, String email, long phone) {
        Member m = new Member();
        short index = 0;
        for (Member x : g.members) index = (short) Math.max(index, x.index + 1);
        m.index = index;
        m.userId = userId;
        m.stickId = stickId;
        m.phone = phone;
        JsonObject u = users.get(userId);
        if (u == null && email != null) u = userByEmail(email);
        if (u == null && stickId != 0) {
            JsonObject s = sticks.get(String.valueOf(stickId));
            if (s != null) u = users.get(lng(s, "userId", 0));
        }
        if (u != null) {
            m.userId = lng(u, "user_id", 0);
            m.userName = str(u, "user_name");
            m.email = str(u, "email");
        }
        if (m.email == null) m.email = email;
        m.typeMask = (byte) ((m.userId != 0 ? 0x01 : 0) | (stickId != 0 ? 0x02 : 0) | (email != null ? 0x04 : 0)
                | (phone != 0 ? 0x08 : 0) | (m.userName != null ? 0x10 : 0));
        m.time = now();
        g.members.add(m);
        g.modified = now();
        return m;
    }

    Member member(Group g, long userId, long stickId) {
        for (Member m : g.members) {
            if ((userId != 0 && m.userId == userId) || (stickId != 0 && m.stickId == stickId)) return m;
        }
        return null;
    }

    /** A group, its members and (from since on) its messages, in the order the app parses them. */
    void writeGroup(Bin bin, Group g, long since, boolean withMembers) {
        int inGroup = 0;
        for (Member m : g.members) if ((m.state & JOINED) != 0) inGroup++;
        bin.item(Bin.GROUP).num(1, g.id).num(2, g.photoId).str(3, g.name).str(4, g.description)
                .num(5, g.typeMask).flt(6, g.lat).flt(7, g.lng).num(8, inGroup).num(12, g.pin);
        if (!withMembers) return;
        for (Member m : g.members) {
            bin.item(Bin.GROUP_MEMBER).num(1, m.index).num(2, g.id).num(3, m.userId).num(4, m.stickId).num(5, m.phone)
                    .str(6, m.email).str(7, m.userName).num(8, m.state).num(9, m.typeMask)
                    .num(10, (m.lat != 0 || m.lng != 0) ? 1 : 0).flt(11, m.lat).flt(12, m.lng).num(13, m.time);
        }
        for (GroupMsg msg : g.messages) {
            if (msg.time > since) {
                bin.item(Bin.GROUP_MESSAGE).num(1, msg.index).num(2, g.id).num(3, msg.memberIndex).str(4, msg.text).num(5, msg.time);
            }
        }
    }

    // ---------------------------------------------------------------- misc

    void mail(String to, String subject, String body) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.addProperty("body", body);
        m.addProperty("time", now());
        outbox.add(m);
    }

    /** Drops the server's own keys ("_...") from a record. */
    static JsonObject pub(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) out.add(e.getKey(), e.getValue().deepCopy());
        return out;
    }

    static long count(List<JsonObject> list, String key, long value) {
        long n = 0;
        for (JsonObject o : list) if (lng(o, key, Long.MIN_VALUE) == value) n++;
        return n;
    }

    static boolean contains(JsonArray a, long value) {
        for (JsonElement e : a) if (e.isJsonPrimitive() && parseLong(e.getAsString(), Long.MIN_VALUE) == value) return true;
        return false;
    }

    static boolean inTypeMap(JsonObject typeMap, long id) {
        for (Map.Entry<String, JsonElement> e : typeMap.entrySet()) {
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has(String.valueOf(id))) return true;
        }
        return false;
    }

    static List<Long> longs(JsonArray a) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : a) {
            long v = e.isJsonPrimitive() ? parseLong(e.getAsString(), Long.MIN_VALUE) : Long.MIN_VALUE;
            if (v != Long.MIN_VALUE) out.add(v);
        }
        return out;
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Numbers may come as JSON numbers or as decimal strings (the gate sends ids as strings). */
    static long lng(JsonObject o, String k, long def) {
        String s = str(o, k);
        if (s == null) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    static double dbl(JsonObject o, String k, double def) {
        String s = str(o, k);
        if (s == null) return def;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long parseLong(String s, long def) {
        if (s == null) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** ASCII form of a name for the record lists whose reader counts characters, not bytes. */
    static String ascii(String s) {
        if (s == null) return "";
        String n = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return n.replaceAll("[^\\x20-\\x7E]", "?");
    }
}
