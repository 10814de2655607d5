// Stand-in replacement server (stubs/): the web-service host (/ws/SVCWS_* GETs and POSTs, JSON and multipart, HTTP Digest for account calls).
package com.syrolix.bivy.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.syrolix.bivy.stubserver.Store.arr;
import static com.syrolix.bivy.stubserver.Store.dbl;
import static com.syrolix.bivy.stubserver.Store.lng;
import static com.syrolix.bivy.stubserver.Store.str;

final class WsApi {

    private static final int PAGE = 50;
    private final Store s;
    private final GateApi gate;

    WsApi(Store store, GateApi gate) {
        this.s = store;
        this.gate = gate;
    }

    void handle(Http h, String name) throws IOException {
        String[] path = name.split("/");
        switch (h.method + " " + path[0]) {
            // ---- open calls
            case "GET SVCWS_fetchPlaces": places(h); break;
            case "GET SVCWS_fetchConfig": h.sendJson(s.config); break;
            case "GET SVCWS_fetchAds": ads(h); break;
            case "GET SVCWS_fetchSignupPoster": poster(h); break;
            case "POST SVCWS_createUser": createUser(h); break;
            case "GET SVCWS_fetchAdvMinData": page(h, s.adventures, s.deletedAdventures, "adventures"); break;
            case "GET SVCWS_fetchAdvRoutes": page(h, s.routes, s.deletedRoutes, "routes"); break;
            case "GET SVCWS_fetchAdvPopularities": popularities(h, s.adventures, "adv_id"); break;
            case "GET SVCWS_fetchRoutePopularities": popularities(h, s.routes, "route_id"); break;
            case "GET SVCWS_fetchAdvTypesAndFeatures": types(h); break;
            case "GET SVCWS_fetchAdvDetails": advDetails(h); break;
            case "GET SVCWS_fetchRouteDetails": routeDetails(h); break;
            case "GET SVCWS_fetchComments": comments(h); break;
            case "GET SVCWS_fetchPointsOfInterest": pois(h); break;
            case "GET SVCWS_fetchImageMetaData": imageMeta(h); break;
            case "GET SVCWS_fetchAdvTrail": rawTrail(h, lng(queryJson(h), "advId", 0)); break;
            case "GET SVCWS_fetchTrail": rawTrail(h, lng(queryJson(h), "trailId", 0)); break;
            case "GET SVCWS_fetchUserPhoto": userPhoto(h); break;
            // ---- login with e-mail and password
            case "POST SVCWS_registerDevice": registerDevice(h); break;
            // ---- calls of a logged-in device
            case "POST SVCWS_deregisterDevice": s.devices.remove(h.digestUser(this::deviceHa1)); h.sendJson(new JsonObject()); break;
            case "GET SVCWS_fetchUserProfile": userProfile(h, device(h)); break;
            case "POST SVCWS_updateUserProfile": updateProfile(h, device(h)); break;
            case "GET SVCWS_userLocations": mapUsers(h, device(h)); break;
            case "POST SVCWS_userLocations": postLocation(h, device(h)); break;
            case "GET SVCWS_findUsers": findUsers(h, device(h)); break;
            case "PUT SVCWS_userFriendFollow":
            case "DELETE SVCWS_userFriendFollow": social(h, device(h), path); break;
            case "POST SVCWS_uploadImage": uploadImage(h, device(h)); break;
            case "POST SVCWS_submitCorrection": correction(h, device(h)); break;
            case "POST SVCWS_uploadUserPhoto": uploadUserPhoto(h, device(h)); break;
            case "POST SVCWS_createComment": createComment(h, device(h)); break;
            case "POST SVCWS_sendEmail": sendEmail(h, device(h)); break;
            case "GET SVCWS_fetchUserTracks": userTracks(h, device(h)); break;
            case "POST SVCWS_modifyUserTrack": modifyTrack(h, device(h)); break;
            case "POST SVCWS_uploadAdventure": uploadAdventure(h, device(h)); break;
            case "POST SVCWS_uploadRoute": uploadRoute(h, device(h)); break;
            case "POST SVCWS_uploadUserTrack": uploadUserTrack(h, device(h)); break;
            case "GET SVCWS_fetchWaypoints": fetchWaypoints(h, device(h)); break;
            case "POST SVCWS_uploadWaypoint": uploadWaypoint(h, device(h)); break;
            case "POST SVCWS_modifyWaypoint": modifyWaypoint(h, device(h)); break;
            default: throw new Http.Reply(404, "No " + h.method + " /ws/" + name);
        }
    }

    /** The password reset the user service asks for at an absolute path (/api/users/-1/password-request?email=). */
    void passwordRequest(Http h) throws IOException {
        JsonObject u = s.userByEmail(h.query.get("email"));
        if (u != null) {
            String token = Http.randomHex(16);
            u.addProperty("_reset", token);
            s.mail(str(u, "email"), "Reset your Bivy password", "Use this code to choose a new password: " + token);
        }
        h.sendJson(new JsonObject());
    }

    private String deviceHa1(String deviceId) {
        Store.Device d = s.devices.get(deviceId);
        return d == null ? null : d.ha1;
    }

    /** The user of the Digest-authenticated device. */
    private JsonObject device(Http h) {
        Store.Device d = s.devices.get(h.digestUser(this::deviceHa1));
        JsonObject u = s.users.get(d.userId);
        if (u == null) throw new Http.Reply(401, "Account removed");
        return u;
    }

    private static JsonObject queryJson(Http h) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : h.query.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    private static void nothing(Http h) throws IOException {
        h.sendJson(new JsonObject());
    }

    // ---------------------------------------------------------------- start-up data

    private void places(Http h) throws IOException {
        JsonObject o = new JsonObject();
        o.add("places", s.places);
        o.addProperty("server_time", Store.now());
        h.sendJson(o);
    }

    /** Ads for adventure types (advTypeIds=…) or deals of the day (dotd=true), at most count of them. */
    private void ads(Http h) throws IOException {
        int count = (int) Store.parseLong(h.query.get("count"), 20);
        JsonArray out = new JsonArray();
        if ("true".equals(h.query.get("dotd"))) {
            for (JsonElement e : s.dotd) {
                if (out.size() >= count) break;
                JsonObject deal = Store.pub(e.getAsJsonObject());
                deal.remove("photoCaption");
                String image = s.root + "api/images/" + lng(e.getAsJsonObject(), "_photoId", 0);
                deal.addProperty("Medium_Image_URL", image);
                deal.addProperty("Medium_Image_URL_SSL", image);
                deal.addProperty("Small_Image_URL", image + "?size=1");
                deal.addProperty("Large_Image_URL", image);
                JsonArray html = new JsonArray();
                html.add(deal);
                JsonObject wrapper = new JsonObject();
                wrapper.addProperty("html", Http.GSON.toJson(html));
                out.add(wrapper);
            }
        } else {
            List<Long> wanted = new ArrayList<>();
            for (String t : h.query.getOrDefault("advTypeIds", "").split(",")) {
                long id = Store.parseLong(t, 0);
                if (id != 0) wanted.add(id);
            }
            for (JsonElement e : s.ads) {
                JsonObject ad = e.getAsJsonObject();
                boolean match = wanted.isEmpty();
                for (long t : wanted) match |= Store.contains(arr(ad, "advTypeIds"), t);
                if (!match || out.size() >= count) continue;
                JsonObject a = new JsonObject();
                a.addProperty("id", lng(ad, "id", 0));
                a.addProperty("url", str(ad, "url"));
                a.addProperty("imageUri", "");
                a.addProperty("imageData", Base64.getEncoder().encodeToString(
                        Pictures.png(Pictures.draw(600, 120, str(ad, "title"), lng(ad, "id", 0)))));
                a.addProperty("Buy_URL", str(ad, "url"));
                a.addProperty("Product_Name", str(ad, "title"));
                out.add(a);
            }
        }
        h.sendJson(out);
    }

    private void poster(Http h) throws IOException {
        JsonObject p = Store.pub(s.poster);
        p.addProperty("imageData", Base64.getEncoder().encodeToString(
                Pictures.png(Pictures.draw(720, 1080, str(s.poster, "text"), lng(s.poster, "id", 1)))));
        h.sendJson(p);
    }

    private void types(Http h) throws IOException {
        long since = Store.parseLong(h.query.get("modified_since"), 0);
        JsonObject out = new JsonObject();
        boolean changed = s.typesModified > since;
        for (String key : new String[]{"features", "adv_types", "adv_type_cats", "route_types"}) {
            JsonArray list = new JsonArray();
            if (changed) {
                for (JsonElement e : arr(s.types, key)) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    if (key.endsWith("types") && !t.has("icon")) {
                        // Icons travel as base64 PNG; a type without one gets its initial drawn.
                        t.addProperty("icon", Base64.getEncoder().encodeToString(Pictures.png(Pictures.icon(str(t, "name"), true))));
                        t.addProperty("iconUnselected", Base64.getEncoder().encodeToString(Pictures.png(Pictures.icon(str(t, "name"), false))));
                    }
                    list.add(t);
                }
            }
            out.add(key, list);
        }
        out.addProperty("server_time", Store.now());
        h.sendJson(out);
    }

    // ---------------------------------------------------------------- adventures and routes

    /** A page of records modified since the given time; the cursor is the offset of the next page. */
    private void page(Http h, Map<Long, JsonObject> records, Map<Long, Long> deleted, String key) throws IOException {
        long since = Store.parseLong(h.query.get("modified_since"), 0);
        int offset = (int) Store.parseLong(h.query.get("cursor"), 0);
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject r : records.values()) if (lng(r, "_modified", 0) > since) changed.add(r);
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(changed.size(), offset + PAGE); i++) list.add(Store.pub(changed.get(i)));
        JsonArray gone = new JsonArray();
        if (offset == 0) for (Map.Entry<Long, Long> e : deleted.entrySet()) if (e.getValue() > since) gone.add(e.getKey());
        JsonObject o = new JsonObject();
        o.add(key, list);
        o.add("deleted", gone);
        o.addProperty("server_time", Store.now());
        o.addProperty("cursor", offset + PAGE < changed.size() ? String.valueOf(offset + PAGE) : "");
        h.sendJson(o);
    }

    private void popularities(Http h, Map<Long, JsonObject> records, String idKey) throws IOException {
        long since = Store.parseLong(h.query.get("modified_since"), 0);
        int offset = (int) Store.parseLong(h.query.get("cursor"), 0);
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject r : records.values()) if (lng(r, "_popModified", lng(r, "_modified", 0)) > since) changed.add(r);
        JsonObject map = new JsonObject();
        for (int i = offset; i < Math.min(changed.size(), offset + PAGE); i++) {
            JsonObject r = changed.get(i);
            long id = lng(r, idKey, 0);
            map.addProperty(String.valueOf(id), idKey.equals("adv_id") ? s.popularity(id) : s.routePopularity(id));
        }
        JsonObject o = new JsonObject();
        o.add("popularities", map);
        o.addProperty("server_time", Store.now());
        o.addProperty("cursor", offset + PAGE < changed.size() ? String.valueOf(offset + PAGE) : "");
        h.sendJson(o);
    }

    private void advDetails(Http h) throws IOException {
        long id = Store.parseLong(h.query.get("advId"), 0);
        if (!s.adventures.containsKey(id)) throw new Http.Reply(404, "Unknown adventure " + id);
        h.sendJson(s.adventureDetails(id));
    }

    private void routeDetails(Http h) throws IOException {
        long id = Store.parseLong(h.query.get("routeId"), 0);
        if (!s.routes.containsKey(id)) throw new Http.Reply(404, "Unknown route " + id);
        h.sendJson(s.routeDetails(id));
    }

    /** Comments of an adventure (advId), a route (routeId) or a user (userId, paged), newest first. */
    private void comments(Http h) throws IOException {
        JsonObject q = queryJson(h);
        String key = q.has("advId") ? "advId" : q.has("routeId") ? "routeId" : q.has("userId") ? "userId" : null;
        if (key == null) throw new Http.Reply(400, "advId, routeId or userId required");
        long id = lng(q, key, 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : s.comments) if (lng(c, key, Long.MIN_VALUE) == id) found.add(0, c);
        int page = (int) Math.max(1, lng(q, "page", 1));
        int size = key.equals("userId") ? 20 : Integer.MAX_VALUE;
        JsonArray list = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < Math.min(found.size(), from + size); i++) list.add(s.commentView(found.get((int) i)));
        JsonObject o = new JsonObject();
        o.addProperty("pageNumber", page);
        o.addProperty("lastPage", from + size >= found.size());
        o.add("comments", list);
        h.sendJson(o);
    }

    /** Places whose name, state name or state code hold every keyword; the adventure count is what lies in their bounds. */
    private void pois(Http h) throws IOException {
        String keywords = h.query.getOrDefault("keywords", "").toLowerCase(Locale.US).trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.pois) {
            JsonObject p = e.getAsJsonObject();
            String hay = (str(p, "name") + " " + str(p, "stateName") + " " + str(p, "stateCode")).toLowerCase(Locale.US);
            boolean all = !keywords.isEmpty();
            for (String k : keywords.split("\\s+")) all &= hay.contains(k);
            if (!all) continue;
            JsonObject poi = p.deepCopy();
            int n = 0;
            for (JsonObject a : s.adventures.values()) {
                double lat = dbl(a, "lat", 0), lon = dbl(a, "long", 0);
                if (lat <= dbl(p, "latitudeNE", 0) && lat >= dbl(p, "latitudeSW", 0)
                        && lon <= dbl(p, "longitudeNE", 0) && lon >= dbl(p, "longitudeSW", 0)) n++;
            }
            poi.addProperty("numAdventures", n);
            out.add(poi);
        }
        h.sendJson(out);
    }

    private void imageMeta(Http h) throws IOException {
        Store.Photo p = s.photos.get(Store.parseLong(h.query.get("imageid"), 0));
        if (p == null) throw new Http.Reply(404, "Unknown image");
        JsonObject u = s.users.get(p.userId);
        JsonObject o = new JsonObject();
        o.addProperty("description", p.caption == null ? "" : p.caption);
        o.addProperty("date_created", p.time);
        o.addProperty("user_uploaded", u != null);
        o.addProperty("user_name", u == null ? "" : str(u, "user_name"));
        o.addProperty("user_id", p.userId);
        o.addProperty("adv_id", p.advId);
        o.addProperty("route_id", p.routeId);
        if (u != null) o.add("userAchievements", s.achievements(p.userId));
        h.sendJson(o);
    }

    /** The trail as the app stores it: longitude, latitude, elevation per point, big-endian doubles. */
    private void rawTrail(Http h, long id) throws IOException {
        float[] t = s.trails.get(id);
        if (t == null) throw new Http.Reply(404, "Unknown trail " + id);
        ByteBuffer b = ByteBuffer.allocate(t.length * 8);
        for (float v : t) b.putDouble(v);
        h.send(200, "application/octet-stream", b.array());
    }

    private void userPhoto(Http h) throws IOException {
        byte[] photo = s.userPhotos.get(Store.parseLong(h.query.get("userid"), 0));
        if (photo == null) throw new Http.Reply(404, "No photo");
        h.send(200, "image/jpeg", photo);
    }

    // ---------------------------------------------------------------- accounts

    private void createUser(Http h) throws IOException {
        JsonObject b = h.json();
        String email = str(b, "email") == null ? "" : str(b, "email").trim().toLowerCase(Locale.US);
        String password = str(b, "password");
        String userName = str(b, "user_name");
        JsonObject r = new JsonObject();
        String error = null;
        int code = 0;
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            error = "Please enter a valid email address.";
            code = 1;
        } else if (password == null || password.length() < 6) {
            error = "Password must be at least 6 characters.";
            code = 2;
        } else if (s.userByEmail(email) != null) {
            error = "An account with this email already exists.";
            code = 3;
        } else if (userName == null || userName.isBlank()) {
            error = "Please choose a user name.";
            code = 4;
        } else {
            for (JsonObject u : s.users.values()) {
                if (userName.trim().equalsIgnoreCase(str(u, "user_name"))) {
                    error = "This user name is taken.";
                    code = 5;
                }
            }
        }
        if (error != null) {
            r.addProperty("success", false);
            r.addProperty("errCode", code);
            r.addProperty("error", error);
            h.sendJson(r);
            return;
        }
        long id = s.id();
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("email", email);
        u.addProperty("user_name", userName.trim());
        for (String k : new String[]{"first_name", "last_name", "city", "state", "country", "gender", "birth_date"}) {
            u.addProperty(k, str(b, k) == null ? "" : str(b, k));
        }
        u.addProperty("weight", Store.parseLong(str(b, "weight"), 0));
        u.addProperty("about_me", "");
        u.addProperty("website", "");
        u.addProperty("location_visibility", "none");
        u.addProperty("tracks_privacy", "friends");
        u.addProperty("stats_privacy", "all");
        u.addProperty("activity_privacy", "all");
        u.addProperty("joinTime", Store.now());
        u.addProperty("date_modified", Store.now());
        JsonArray fav = new JsonArray();
        for (String k : new String[]{"favoriteActivityTypeFirst", "favoriteActivityTypeSecond"}) if (str(b, k) != null) fav.add(str(b, k));
        u.add("_favorites", fav);
        u.add("_friends", new JsonArray());
        u.addProperty("_ha1", Http.ha1(email, password));
        s.users.put(id, u);
        r.addProperty("success", true);
        r.addProperty("errCode", 0);
        r.addProperty("error", "");
        h.sendJson(r);
    }

    /**
     * Login: Digest with e-mail and password; the answer names a new device id and auth key for later
     * calls. An account is signed in on one device at a time: while another device (another modelId)
     * holds it, a login without "force" is refused with promptForce, and a forced one signs that
     * device out.
     */
    private void registerDevice(Http h) throws IOException {
        String email = h.digestUser(name -> {
            JsonObject u = s.userByEmail(name);
            return u == null || !name.equals(str(u, "email")) ? null : str(u, "_ha1");
        });
        JsonObject u = s.userByEmail(email);
        long userId = lng(u, "user_id", 0);
        String modelId = str(h.json(), "modelId");
        boolean force = h.json().has("force") && h.json().get("force").getAsBoolean();
        boolean elsewhere = s.devices.values().stream().anyMatch(d -> d.userId == userId && (modelId == null || !modelId.equals(d.modelId)));
        JsonObject r = new JsonObject();
        r.addProperty("server_time", Store.now());
        if (elsewhere && !force) {
            r.addProperty("success", false);
            r.addProperty("promptForce", true);
            r.addProperty("error", "This account is signed in on another device. Sign in here and sign out there?");
            h.sendJson(r);
            return;
        }
        s.devices.values().removeIf(d -> d.userId == userId);
        String deviceId = "d" + Http.randomHex(12);
        String authKey = Http.randomHex(20);
        s.devices.put(deviceId, new Store.Device(userId, Http.ha1(deviceId, authKey), modelId));
        r.addProperty("success", true);
        r.addProperty("lastDevice", true);
        r.addProperty("promptForce", false);
        r.addProperty("deviceId", deviceId);
        r.addProperty("authKey", authKey);
        r.add("userProfile", s.userView(userId, userId));
        h.sendJson(r);
    }

    private void userProfile(Http h, JsonObject me) throws IOException {
        long id = Store.parseLong(h.query.get("user_id"), 0);
        if (!s.users.containsKey(id)) throw new Http.Reply(404, "Unknown user " + id);
        JsonObject o = new JsonObject();
        o.add("user_profile", s.userView(id, lng(me, "user_id", 0)));
        h.sendJson(o);
    }

    private static final String[] PROFILE_KEYS = {"first_name", "last_name", "birth_date", "about_me", "city", "state",
            "country", "gender", "website", "weight", "location_visibility", "bookmarked", "claimed_advs", "confirmed_advs",
            "claimed_routes", "confirmed_routes", "tracks_privacy", "stats_privacy", "activity_privacy"};

    private void updateProfile(Http h, JsonObject me) throws IOException {
        JsonObject b = h.json();
        long id = lng(me, "user_id", 0);
        if (lng(b, "user_id", id) != id) throw new Http.Reply(403, "A device may only change its own user");
        for (String k : PROFILE_KEYS) if (b.has(k) && !b.get(k).isJsonNull()) me.add(k, b.get(k).deepCopy());
        String name = str(b, "user_name");
        if (name != null && !name.isBlank()) {
            for (JsonObject u : s.users.values()) {
                if (lng(u, "user_id", 0) != id && name.trim().equalsIgnoreCase(str(u, "user_name"))) throw new Http.Reply(409, "This user name is taken.");
            }
            me.addProperty("user_name", name.trim());
        }
        me.addProperty("date_modified", Store.now());
        s.refreshPopularities();
        nothing(h);
    }

    /** Users whose position the device's user may see inside bounds "neLat,neLng,swLat,swLng". */
    private void mapUsers(Http h, JsonObject me) throws IOException {
        long viewer = lng(me, "user_id", 0);
        double[] b = {90, 180, -90, -180};
        String[] parts = h.query.getOrDefault("bounds", "").split(",");
        if (parts.length == 4) for (int i = 0; i < 4; i++) b[i] = Double.parseDouble(parts[i].trim());
        boolean friendsOnly = "friends".equals(h.query.get("visibility"));
        JsonArray users = new JsonArray();
        for (JsonObject u : s.users.values()) {
            long id = lng(u, "user_id", 0);
            double lat = dbl(u, "latitude", 0), lon = dbl(u, "longitude", 0);
            if (id == viewer || lng(u, "location_updated", 0) == 0 || !s.locationVisible(u, viewer)) continue;
            if (friendsOnly && !s.friends(viewer).contains(id)) continue;
            if (lat > b[0] || lat < b[2] || lon > b[1] || lon < b[3]) continue;
            JsonObject m = new JsonObject();
            m.addProperty("userId", id);
            m.addProperty("userName", str(u, "user_name"));
            m.addProperty("firstName", str(u, "first_name"));
            m.addProperty("lastName", str(u, "last_name"));
            m.addProperty("locationUpdated", lng(u, "location_updated", 0));
            m.addProperty("latitude", lat);
            m.addProperty("longitude", lon);
            users.add(m);
        }
        JsonObject o = new JsonObject();
        o.add("users", users);
        h.sendJson(o);
    }

    private void postLocation(Http h, JsonObject me) throws IOException {
        JsonObject b = h.json();
        gate.setLocation(me, dbl(b, "latitude", 0), dbl(b, "longitude", 0));
        nothing(h);
    }

    private void findUsers(Http h, JsonObject me) throws IOException {
        long viewer = lng(me, "user_id", 0);
        String search = h.query.get("search");
        String state = h.query.get("state");
        JsonArray out = new JsonArray();
        for (JsonObject u : s.users.values()) {
            boolean match;
            if (search != null) {
                String q = search.trim().toLowerCase(Locale.US);
                String hay = (str(u, "user_name") + " " + str(u, "first_name") + " " + str(u, "last_name")).toLowerCase(Locale.US);
                match = !q.isEmpty() && (hay.contains(q) || q.equals(str(u, "email")));
            } else {
                // The app asks by the state's name (the geocoder's admin area); a member's state may be its code.
                match = state != null && (state.equalsIgnoreCase(str(u, "state")) || state.equalsIgnoreCase(s.stateName(str(u, "state"))));
            }
            if (match && lng(u, "user_id", 0) != viewer) out.add(s.userMin(u, viewer));
        }
        h.sendJson(out);
    }

    /** SVCWS_userFriendFollow/<me>/(friend|follow)/<other>: PUT adds, DELETE removes. */
    private void social(Http h, JsonObject me, String[] path) throws IOException {
        long id = lng(me, "user_id", 0);
        if (path.length != 4 || Store.parseLong(path[1], -1) != id) throw new Http.Reply(403, "A device may only change its own user");
        long other = Store.parseLong(path[3], 0);
        if (!s.users.containsKey(other) || other == id) throw new Http.Reply(404, "Unknown user " + other);
        boolean add = "PUT".equals(h.method);
        String key = "friend".equals(path[2]) ? "_friends" : "_following";
        me.add(key, GateApi.toggle(arr(me, key), other, add));
        JsonObject o = new JsonObject();
        o.add("data", s.userView(id, id));
        o.addProperty("message", (add ? "Added " : "Removed ") + path[2]);
        o.addProperty("status", "success");
        h.sendJson(o);
    }

    private Store.Photo storePhoto(long userId, byte[] data, String caption, String mime) {
        Store.Photo p = new Store.Photo();
        p.id = s.id();
        p.userId = userId;
        p.data = data;
        p.caption = caption;
        p.mime = mime != null && mime.startsWith("image/") ? mime : "image/jpeg";
        p.time = Store.now();
        s.photos.put(p.id, p);
        return p;
    }

    private void uploadImage(Http h, JsonObject me) throws IOException {
        Http.Part file = h.parts().get("photo");
        if (file == null) {
            for (Http.Part p : h.parts().values()) if (p.fileName != null) file = p;
        }
        long advId = Store.parseLong(h.part("advId"), 0), routeId = Store.parseLong(h.part("routeId"), 0);
        if (file == null || file.data.length == 0) throw new Http.Reply(400, "photo part missing");
        if (advId != 0 && !s.adventures.containsKey(advId)) throw new Http.Reply(404, "Unknown adventure " + advId);
        if (routeId != 0 && !s.routes.containsKey(routeId)) throw new Http.Reply(404, "Unknown route " + routeId);
        Store.Photo p = storePhoto(lng(me, "user_id", 0), file.data, h.part("description"), file.contentType);
        p.advId = advId;
        p.routeId = routeId;
        if (advId != 0) {
            if (!s.adventures.get(advId).has("keyPhotoId")) s.adventures.get(advId).addProperty("keyPhotoId", p.id);
            s.adventures.get(advId).addProperty("_modified", Store.now());
            s.touchAdventure(advId);
        }
        if (routeId != 0) {
            if (!s.routes.get(routeId).has("keyPhotoId")) s.routes.get(routeId).addProperty("keyPhotoId", p.id);
            s.routes.get(routeId).addProperty("_modified", Store.now());
            s.touchRoute(routeId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("photoId", p.id);
        h.sendJson(o);
    }

    private void correction(Http h, JsonObject me) throws IOException {
        JsonObject c = h.json().deepCopy();
        long advId = lng(c, "advId", 0), routeId = lng(c, "routeId", 0);
        if ((advId != 0 && !s.adventures.containsKey(advId)) || (routeId != 0 && !s.routes.containsKey(routeId))
                || (advId == 0 && routeId == 0)) {
            throw new Http.Reply(404, "Unknown adventure or route");
        }
        c.addProperty("_userId", lng(me, "user_id", 0));
        c.addProperty("_time", Store.now());
        s.corrections.add(c);
        nothing(h);
    }

    private void uploadUserPhoto(Http h, JsonObject me) throws IOException {
        if (h.body.length == 0) throw new Http.Reply(400, "Empty photo");
        long id = lng(me, "user_id", 0);
        s.userPhotos.put(id, Pictures.toJpeg(h.body, 512));
        me.addProperty("date_modified", Store.now());
        JsonObject o = new JsonObject();
        o.addProperty("transformed", true);
        o.addProperty("photo", s.root + "ws/SVCWS_fetchUserPhoto?userid=" + id);
        h.sendJson(o);
    }

    private void createComment(Http h, JsonObject me) throws IOException {
        JsonObject b = h.json();
        long advId = lng(b, "adv_id", 0), routeId = lng(b, "route_id", 0);
        String text = str(b, "comment");
        if (text == null || text.isBlank()) throw new Http.Reply(400, "Empty comment");
        if (advId != 0 && !s.adventures.containsKey(advId)) throw new Http.Reply(404, "Unknown adventure " + advId);
        if (routeId != 0 && !s.routes.containsKey(routeId)) throw new Http.Reply(404, "Unknown route " + routeId);
        if (advId == 0 && routeId == 0) throw new Http.Reply(400, "adv_id or route_id required");
        s.addComment(lng(me, "user_id", 0), advId, routeId, text.trim(), Store.now());
        if (advId != 0) s.touchAdventure(advId);
        if (routeId != 0) s.touchRoute(routeId);
        nothing(h);
    }

    /** A message to a member's mailbox; the app reads it back as an e-mail message from the sender. */
    private void sendEmail(Http h, JsonObject me) throws IOException {
        JsonObject b = h.json();
        JsonObject to = s.users.get(lng(b, "userId", 0));
        if (to == null) throw new Http.Reply(404, "Unknown user");
        Store.Msg m = new Store.Msg();
        m.id = (long) (s.messages.size() + 1) * Integer.MAX_VALUE;
        m.toUser = lng(to, "user_id", 0);
        m.senderId = lng(me, "user_id", 0);
        m.senderEmail = str(me, "email");
        m.text = str(b, "message");
        m.type = 20;
        m.time = Store.now();
        s.messages.add(m);
        s.mail(str(to, "email"), "Message from " + str(me, "user_name"), m.text);
        nothing(h);
    }

    // ---------------------------------------------------------------- tracks

    private void userTracks(Http h, JsonObject me) throws IOException {
        long userId = Store.parseLong(h.query.get("userId"), 0);
        JsonObject owner = s.users.get(userId);
        if (owner == null) throw new Http.Reply(404, "Unknown user " + userId);
        JsonArray list = new JsonArray();
        if (s.allowed(owner, "tracks_privacy", lng(me, "user_id", 0))) {
            for (JsonObject t : s.tracks.values()) if (lng(t, "userId", 0) == userId) list.add(Store.pub(t));
        }
        JsonObject o = new JsonObject();
        o.add("elements", list);
        h.sendJson(o);
    }

    private void modifyTrack(Http h, JsonObject me) throws IOException {
        JsonObject b = h.json();
        JsonObject t = s.tracks.get(lng(b, "trackId", 0));
        if (t == null || lng(t, "userId", 0) != lng(me, "user_id", 0)) throw new Http.Reply(404, "Unknown track");
        if (!"delete".equals(str(b, "operation"))) throw new Http.Reply(400, "Unknown operation " + str(b, "operation"));
        s.tracks.remove(lng(t, "id", 0));
        s.trails.remove(lng(t, "trailId", 0));
        nothing(h);
    }

    /** A track sent as the adventure's track JSON ("track") and a KML trail ("gpsData"). */
    private void uploadUserTrack(Http h, JsonObject me) throws IOException {
        JsonObject j = partJson(h, "track");
        long userId = lng(me, "user_id", 0);
        JsonObject t = s.tracks.get(lng(j, "id", 0));
        if (t == null || lng(t, "userId", 0) != userId) {
            t = new JsonObject();
            t.addProperty("id", s.id());
            t.addProperty("trailId", s.id());
            t.addProperty("userId", userId);
            s.tracks.put(lng(t, "id", 0), t);
        }
        for (String k : new String[]{"name", "desc", "difficulty", "advOrRouteType", "advOrRouteIds", "latitude", "longitude",
                "duration", "length", "elevMin", "elevMax", "elevUp", "elevDown", "topSpeed", "calories", "restTime"}) {
            if (j.has(k)) t.add(k, j.get(k));
        }
        t.addProperty("dateCreated", lng(j, "dateCreated", Store.now() / 1000) * 1000);
        float[] trail = kml(h);
        if (trail.length > 0) s.trails.put(lng(t, "trailId", 0), trail);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("id", lng(t, "id", 0));
        o.addProperty("trailId", lng(t, "trailId", 0));
        h.sendJson(o);
    }

    // ---------------------------------------------------------------- adventure and route uploads

    private static JsonObject partJson(Http h, String name) {
        String text = h.part(name);
        if (text == null) throw new Http.Reply(400, name + " part missing");
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Http.Reply(400, name + " is not a JSON object");
        }
    }

    private static float[] kml(Http h) {
        Http.Part p = h.parts().get("gpsData");
        if (p == null) return new float[0];
        Matcher m = Pattern.compile("<coordinates>(.*?)</coordinates>", Pattern.DOTALL).matcher(new String(p.data, java.nio.charset.StandardCharsets.UTF_8));
        List<Float> values = new ArrayList<>();
        while (m.find()) {
            for (String point : m.group(1).trim().split("\\s+")) {
                String[] c = point.split(",");
                if (c.length < 2) continue;
                for (int i = 0; i < 3; i++) values.add(i < c.length ? Float.parseFloat(c[i]) : 0f);
            }
        }
        float[] out = new float[values.size()];
        for (int i = 0; i < out.length; i++) out[i] = values.get(i);
        return out;
    }

    /** The state whose places' bounds hold the point, for an uploaded adventure's location. */
    private String stateAt(double lat, double lon) {
        for (JsonElement e : s.pois) {
            JsonObject p = e.getAsJsonObject();
            if (lat <= dbl(p, "latitudeNE", 0) && lat >= dbl(p, "latitudeSW", 0) && lon <= dbl(p, "longitudeNE", 0)
                    && lon >= dbl(p, "longitudeSW", 0)) return str(p, "stateCode");
        }
        return "";
    }

    private void uploadAdventure(Http h, JsonObject me) throws IOException {
        JsonObject j = partJson(h, "adventure");
        long userId = lng(me, "user_id", 0);
        float[] trail = kml(h);
        if (trail.length == 0) throw new Http.Reply(400, "The adventure has no trail");
        long advId = lng(j, "advId", 0);
        JsonObject old = s.adventures.get(advId);
        if (old == null || lng(old, "_userId", 0) != userId) advId = s.id();
        JsonObject a = new JsonObject();
        a.addProperty("adv_id", advId);
        a.addProperty("name", str(j, "name"));
        a.addProperty("desc", str(j, "description"));
        a.addProperty("season", str(j, "season"));
        a.addProperty("quality", lng(j, "quality", 0));
        a.addProperty("outNBack", lng(j, "outNBack", 0) == 1);
        a.addProperty("difficulty", str(j, "difficulty"));
        a.addProperty("difficulty_index", lng(j, "difficultyIndex", 0));
        a.addProperty("pri_type", lng(j, "priType", 0));
        a.add("adv_types", arr(j, "advTypes").deepCopy());
        a.add("features", arr(j, "features").deepCopy());
        a.addProperty("lat", dbl(j, "latitude", trail[1]));
        a.addProperty("long", dbl(j, "longitude", trail[0]));
        a.addProperty("state", stateAt(dbl(a, "lat", 0), dbl(a, "long", 0)));
        a.addProperty("city", "");
        a.addProperty("country", "US");
        a.addProperty("_userId", userId);
        a.addProperty("_basePopularity", 0.0);
        long created = lng(j, "dateCreated", 0) * 1000;
        s.addAdventure(a, trail, created > 0 ? created : Store.now());
        JsonArray captions = jsonArray(h.part("advPhotoDescriptions"));
        for (int i = 0; h.parts().containsKey("advPhoto" + i); i++) {
            Http.Part part = h.parts().get("advPhoto" + i);
            Store.Photo p = storePhoto(userId, part.data, i < captions.size() ? asText(captions.get(i)) : null, part.contentType);
            p.advId = advId;
        }
        s.setKeyPhoto(a, advId, 0);
        JsonArray routesJson = jsonArray(h.part("routes"));
        JsonObject routeCaptions = new JsonObject();
        try {
            if (h.part("routePhotoDescriptions") != null) routeCaptions = JsonParser.parseString(h.part("routePhotoDescriptions")).getAsJsonObject();
        } catch (RuntimeException ignored) {
            // captions are optional
        }
        for (int r = 0; r < routesJson.size(); r++) {
            long routeId = storeRoute(routesJson.get(r).getAsJsonObject(), advId, userId);
            JsonArray rc = arr(routeCaptions, String.valueOf(r));
            for (int i = 0; h.parts().containsKey("routePhoto" + r + "-" + i); i++) {
                Http.Part part = h.parts().get("routePhoto" + r + "-" + i);
                Store.Photo p = storePhoto(userId, part.data, i < rc.size() ? asText(rc.get(i)) : null, part.contentType);
                p.routeId = routeId;
            }
            s.setKeyPhoto(s.routes.get(routeId), 0, routeId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("advToVerifyId", advId);
        h.sendJson(o);
    }

    private long storeRoute(JsonObject j, long advId, long userId) {
        long routeId = lng(j, "routeId", 0);
        JsonObject old = s.routes.get(routeId);
        if (old == null || lng(old, "_userId", 0) != userId) routeId = s.id();
        JsonObject r = new JsonObject();
        r.addProperty("route_id", routeId);
        r.addProperty("adv_id", advId);
        r.addProperty("name", str(j, "name"));
        r.addProperty("desc", str(j, "description"));
        r.addProperty("first_ascent", str(j, "firstAscent"));
        r.addProperty("sorting", lng(j, "sorting", 0));
        r.addProperty("quality", lng(j, "quality", 0));
        r.addProperty("route_type", lng(j, "routeType", 0));
        r.addProperty("difficulty", str(j, "difficulty"));
        r.addProperty("difficulty_index", lng(j, "difficultyIndex", 0));
        r.add("features", arr(j, "features").deepCopy());
        r.addProperty("popularity", 0.0);
        r.addProperty("_userId", userId);
        long created = lng(j, "dateCreated", 0) * 1000;
        r.addProperty("_dateCreated", created > 0 ? created : Store.now());
        r.addProperty("_modified", Store.now());
        r.addProperty("_popModified", Store.now());
        s.routes.put(routeId, r);
        s.deletedRoutes.remove(routeId);
        return routeId;
    }

    private void uploadRoute(Http h, JsonObject me) throws IOException {
        JsonObject j = partJson(h, "route");
        long advId = Store.parseLong(h.part("advId"), 0);
        if (!s.adventures.containsKey(advId)) throw new Http.Reply(404, "Unknown adventure " + advId);
        long userId = lng(me, "user_id", 0);
        long routeId = storeRoute(j, advId, userId);
        JsonArray captions = jsonArray(h.part("routePhotoDescriptions"));
        for (int i = 0; h.parts().containsKey("routePhoto" + i); i++) {
            Http.Part part = h.parts().get("routePhoto" + i);
            Store.Photo p = storePhoto(userId, part.data, i < captions.size() ? asText(captions.get(i)) : null, part.contentType);
            p.routeId = routeId;
        }
        s.setKeyPhoto(s.routes.get(routeId), 0, routeId);
        s.adventures.get(advId).addProperty("_modified", Store.now());
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("routeId", routeId);
        h.sendJson(o);
    }

    private static JsonArray jsonArray(String text) {
        try {
            JsonElement e = text == null ? null : JsonParser.parseString(text);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static String asText(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---------------------------------------------------------------- waypoints

    private void fetchWaypoints(Http h, JsonObject me) throws IOException {
        long userId = lng(me, "user_id", 0);
        JsonArray list = new JsonArray();
        for (JsonObject w : s.waypoints.values()) {
            if (lng(w, "_userId", 0) == userId) list.add(Store.pub(w));
        }
        JsonObject o = new JsonObject();
        o.add("waypoints", list);
        h.sendJson(o);
    }

    private void uploadWaypoint(Http h, JsonObject me) throws IOException {
        JsonObject j = partJson(h, "waypoint");
        long userId = lng(me, "user_id", 0);
        int ownerType = (int) lng(j, "ownerType", 0);
        long ownerId = lng(j, "ownerId", 0);
        if (ownerType == 0 && ownerId != userId) throw new Http.Reply(403, "A device may only add its own user's waypoints");
        if (ownerType == 1 && !s.adventures.containsKey(ownerId)) throw new Http.Reply(404, "Unknown adventure " + ownerId);
        long id = lng(j, "id", 0);
        JsonObject old = s.waypoints.get(id);
        if (old == null || lng(old, "_userId", 0) != userId) id = s.id();
        JsonObject w = new JsonObject();
        w.addProperty("id", id);
        w.addProperty("name", str(j, "name"));
        w.addProperty("description", str(j, "description") == null ? "" : str(j, "description"));
        w.addProperty("ownerId", ownerId);
        w.addProperty("ownerType", ownerType);
        w.addProperty("type", lng(j, "type", 0));
        w.addProperty("lat", dbl(j, "lat", 0));
        w.addProperty("lng", dbl(j, "lng", 0));
        w.addProperty("time", lng(j, "time", Store.now()));
        w.addProperty("valid", true);
        w.addProperty("photoId", old == null ? lng(j, "photoId", 0) : lng(old, "photoId", 0));
        w.addProperty("_userId", userId);
        Http.Part photo = h.parts().get("waypointPhoto0");
        if (photo != null && photo.data.length > 0) {
            JsonArray captions = jsonArray(h.part("waypointPhotoDescriptions"));
            Store.Photo p = storePhoto(userId, photo.data, captions.size() > 0 ? asText(captions.get(0)) : null, photo.contentType);
            p.waypointId = id;
            if (ownerType == 1) p.advId = ownerId;
            w.addProperty("photoId", p.id);
        }
        s.waypoints.put(id, w);
        if (ownerType == 1) s.adventures.get(ownerId).addProperty("_modified", Store.now());
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("waypointId", id);
        o.addProperty("photoId", lng(w, "photoId", 0));
        h.sendJson(o);
    }

    private void modifyWaypoint(Http h, JsonObject me) throws IOException {
        JsonObject b = h.json();
        JsonObject w = s.waypoints.get(lng(b, "waypointId", 0));
        if (w == null || lng(w, "_userId", 0) != lng(me, "user_id", 0)) throw new Http.Reply(404, "Unknown waypoint");
        if (!"delete".equals(str(b, "operation"))) throw new Http.Reply(400, "Unknown operation " + str(b, "operation"));
        s.waypoints.remove(lng(w, "id", 0));
        nothing(h);
    }
}
