// Stand-in replacement server (stubs/): the gate host (JSON POSTs picked by "operation" on /useraccount, /bivyapp, /bivystick, /bivystickapi, /tracks, /user, /message, /weather).
package com.syrolix.bivy.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.syrolix.bivy.stubserver.Store.arr;
import static com.syrolix.bivy.stubserver.Store.dbl;
import static com.syrolix.bivy.stubserver.Store.lng;
import static com.syrolix.bivy.stubserver.Store.str;

final class GateApi {

    private final Store s;

    GateApi(Store store) {
        this.s = store;
    }

    void handle(Http h, String area) throws IOException {
        if (!"POST".equals(h.method)) throw new Http.Reply(405, "POST only");
        if ("tracks".equals(area) && h.header("Content-Type") != null && h.header("Content-Type").startsWith("multipart/")) {
            uploadTrack(h);
            return;
        }
        JsonObject b = h.json();
        String op = str(b, "operation");
        switch (area + "/" + op) {
            case "useraccount/login": login(h, b); break;
            case "useraccount/requestResetPassword": resetPassword(h, b); break;
            case "bivyapp/registerApp": registerApp(h, b); break;
            case "bivystick/register": registerStick(h, b); break;
            case "bivystick/enableFreeGroupTrial": freeGroupTrial(h, b); break;
            case "bivystick/setCheckIn": setCheckIn(h, b); break;
            case "bivystick/getMessages": getMessages(h, b); break;
            case "bivystickapi/getApiAccess":
            case "bivystickapi/updateApiAccess": apiAccess(h, b, op.startsWith("update")); break;
            case "tracks/updateLocation": updateLocation(h, b); break;
            case "tracks/getTrailAsBinary":
            case "tracks/getTrailExBinary": trail(h, b); break;
            case "user/getUserBinary": userBinary(h, b); break;
            case "user/getUserSearchData": searchData(h); break;
            case "user/getUserLocations": userLocations(h, b); break;
            case "user/getShareURL": shareUrl(h, b); break;
            case "user/updateUser": updateUser(h, b); break;
            case "user/updatePrivacy": updatePrivacy(h, b); break;
            case "user/deleteTrack":
            case "user/addBookmark":
            case "user/removeBookmark":
            case "user/addFriend":
            case "user/removeFriend":
            case "user/addClaimedAdventure":
            case "user/removeClaimedAdventure":
            case "user/addClaimedRoute":
            case "user/removeClaimedRoute":
            case "user/addConfirmedAdventure": userList(h, b, op); break;
            case "message/sendMessage": sendMessage(h, b); break;
            case "weather/getForecast": forecast(h, b); break;
            default: throw new Http.Reply(400, "Unknown operation " + op + " on /" + area);
        }
    }

    /** The user of the session key; a key the server never gave out is refused. Null when none was sent. */
    private JsonObject session(JsonObject b, boolean required) {
        String key = str(b, "sessionKey");
        if (key == null || key.isEmpty()) {
            if (required) throw new Http.Reply(401, "Session key required");
            return null;
        }
        JsonObject u = s.sessionUser(key);
        if (u == null) throw new Http.Reply(401, "Unknown session key");
        return u;
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("errorMessage", "");
        o.add("result", result);
        return o;
    }

    // ---------------------------------------------------------------- /useraccount, /bivyapp

    private void login(Http h, JsonObject b) throws IOException {
        JsonObject u = s.userByEmail(str(b, "email"));
        String password = str(b, "password");
        if (u == null || password == null || !Http.ha1(str(u, "email"), password).equals(str(u, "_ha1"))) {
            throw new Http.Reply(401, "Invalid email or password");
        }
        String key = Http.randomHex(24);
        s.sessions.put(key, lng(u, "user_id", 0));
        JsonObject r = new JsonObject();
        r.addProperty("sessionKey", key);
        h.sendJson(ok(r));
    }

    private void resetPassword(Http h, JsonObject b) throws IOException {
        JsonObject u = s.userByEmail(str(b, "email"));
        // The answer does not tell whether the address is known; only a known one gets mail.
        if (u != null) {
            String token = Http.randomHex(16);
            u.addProperty("_reset", token);
            s.mail(str(u, "email"), "Reset your Bivy password", "Use this code to choose a new password: " + token);
        }
        h.sendJson(new JsonObject());
    }

    private void registerApp(Http h, JsonObject b) throws IOException {
        int version = (int) lng(b, "androidVersion", 0);
        long userId = lng(b, "userId", 0);
        if (userId > 0 && s.users.containsKey(userId)) s.users.get(userId).addProperty("_appVersion", version);
        JsonObject r = new JsonObject();
        r.addProperty("currentVersion", version >= s.currentVersion);
        r.addProperty("updateRequired", version < s.minimumVersion);
        r.addProperty("updateMessage", version >= s.currentVersion ? ""
                : "Version " + versionName(s.currentVersion) + " is available." + (version < s.minimumVersion ? " This version is no longer supported." : ""));
        // Both addresses point back at this loopback server, not at the real service's hosts, so
        // the app's follow-up calls stay on this server.
        r.addProperty("bivystickBaseUrl", s.root + "account/");
        r.addProperty("baseUrl", s.root);
        h.sendJson(ok(r));
    }

    private static String versionName(int code) {
        String c = String.valueOf(code);
        return c.length() == 4 ? c.charAt(0) + "." + c.charAt(1) + "." + c.substring(2) : c;
    }

    // ---------------------------------------------------------------- /bivystick, /bivystickapi

    private JsonObject stick(String id, long userId) {
        JsonObject st = s.sticks.get(id);
        if (st == null) {
            st = new JsonObject();
            st.addProperty("id", id);
            st.addProperty("checkInMessage", "");
            st.add("checkInTargets", new JsonArray());
            s.sticks.put(id, st);
        }
        if (userId > 0 && s.users.containsKey(userId)) st.addProperty("userId", userId);
        return st;
    }

    /** The stick as a licence server that grants nothing sees it: never activated, no plan, no credits, no expiry. */
    private JsonObject stickResult(JsonObject st) {
        JsonObject r = new JsonObject();
        r.addProperty("id", str(st, "id"));
        r.addProperty("network", 0);
        r.addProperty("autoRenew", false);
        r.addProperty("firmwareVersion", String.valueOf(s.firmwareVersion));
        r.addProperty("firmwareFile", s.firmwareFile);
        r.addProperty("sosValid", false);
        r.addProperty("expDate", "");
        r.addProperty("customerVersion", 0);
        r.add("checkInTargets", arr(st, "checkInTargets").deepCopy());
        r.addProperty("state", 0);
        r.addProperty("checkInMessage", str(st, "checkInMessage"));
        r.addProperty("credits", 0);
        r.addProperty("mailboxChecks", 0);
        r.addProperty("weatherBasic", 0);
        r.addProperty("weatherPremium", 0);
        r.addProperty("planCategory", 0);
        r.addProperty("phoneNumber", "");
        r.addProperty("groupSizeLimit", 0);
        r.addProperty("incoming", 0);
        r.addProperty("locations", 0);
        r.addProperty("outgoing", 0);
        r.addProperty("groupFreeTrialAvailable", false);
        return r;
    }

    private void registerStick(Http h, JsonObject b) throws IOException {
        String id = str(b, "bivystickId");
        if (id == null || id.isEmpty()) throw new Http.Reply(400, "bivystickId required");
        JsonObject st = stick(id, lng(b, "userId", 0));
        st.addProperty("version", lng(b, "operationParameter", 0));
        h.sendJson(ok(stickResult(st)));
    }

    private void freeGroupTrial(Http h, JsonObject b) throws IOException {
        String id = str(b, "bivystickId");
        JsonObject r = ok(stickResult(stick(id == null ? "" : id, 0)));
        r.addProperty("success", false);
        r.addProperty("errorMessage", "No GroupTrack trial is available for this Bivy Stick");
        h.sendJson(r);
    }

    private void setCheckIn(Http h, JsonObject b) throws IOException {
        String id = str(b, "bivystickId");
        if (id == null || id.isEmpty()) throw new Http.Reply(400, "bivystickId required");
        JsonObject st = stick(id, lng(b, "userId", 0));
        String message = str(b, "checkInMessage");
        st.addProperty("checkInMessage", message == null ? "" : message);
        JsonArray targets = arr(b, "checkInTargets");
        st.add("checkInTargets", targets.deepCopy());
        JsonObject config = new JsonObject();
        config.addProperty("id", 1);
        config.addProperty("checkInMessage", str(st, "checkInMessage"));
        JsonArray contacts = new JsonArray();
        for (JsonElement t : targets) {
            String target = t.getAsString();
            JsonObject c = new JsonObject();
            c.addProperty("id", target);
            c.addProperty("displayName", target);
            if (target.contains("@")) {
                c.addProperty("emailAddress", target);
                c.addProperty("isEmailContact", true);
            } else {
                c.addProperty("phoneNumber", target);
                c.addProperty("isInternational", target.startsWith("+"));
            }
            contacts.add(c);
        }
        config.add("checkInTargets", contacts);
        h.sendJson(config);
    }

    /** Messages waiting for the session's user or the stick, as MESSAGE items; each is handed out once. */
    private void getMessages(Http h, JsonObject b) throws IOException {
        JsonObject u = session(b, false);
        String stickId = str(b, "bivystickId");
        if (u == null && (stickId == null || stickId.isEmpty())) throw new Http.Reply(401, "Session key or bivystickId required");
        long userId = u == null ? 0 : lng(u, "user_id", 0);
        if (userId == 0 && s.sticks.containsKey(stickId)) userId = lng(s.sticks.get(stickId), "userId", 0);
        Bin bin = new Bin();
        for (Store.Msg m : s.messages) {
            boolean mine = (userId != 0 && m.toUser == userId) || (stickId != null && stickId.equals(m.toStick));
            if (!mine || m.delivered) continue;
            m.delivered = true;
            Bin.Item i = bin.item(Bin.MESSAGE).num(1, m.id).num(2, m.time / 1000).num(3, m.type).str(6, m.text);
            if (m.type == 20) i.str(5, m.senderEmail); else i.num(4, m.senderId);
        }
        h.send(200, "application/octet-stream", bin.bytes());
    }

    private void apiAccess(Http h, JsonObject b, boolean update) throws IOException {
        JsonObject u = session(b, false);
        String stickId = str(b, "bivystickId");
        if (u == null && (stickId == null || stickId.isEmpty())) throw new Http.Reply(401, "Session key or bivystickId required");
        String owner = u != null ? "u" + lng(u, "user_id", 0) : "s" + stickId;
        if (update) {
            long id = lng(b, "id", 0);
            boolean known = false;
            for (JsonElement a : s.apiAccounts) known |= lng(a.getAsJsonObject(), "id", -1) == id;
            if (!known) throw new Http.Reply(404, "Unknown API account " + id);
            JsonObject setting = s.apiSettings.computeIfAbsent(owner + ":" + id, k -> new JsonObject());
            if (b.has("acceptMessages")) setting.addProperty("acceptMessages", b.get("acceptMessages").getAsBoolean());
            if (b.has("allowLocation")) setting.addProperty("allowLocation", b.get("allowLocation").getAsBoolean());
        }
        JsonArray list = new JsonArray();
        for (JsonElement a : s.apiAccounts) {
            JsonObject acc = Store.pub(a.getAsJsonObject());
            JsonObject setting = s.apiSettings.getOrDefault(owner + ":" + lng(acc, "id", 0), new JsonObject());
            acc.addProperty("acceptMessages", setting.has("acceptMessages") && setting.get("acceptMessages").getAsBoolean());
            acc.addProperty("allowLocation", setting.has("allowLocation") && setting.get("allowLocation").getAsBoolean());
            list.add(acc);
        }
        JsonObject r = new JsonObject();
        r.add("apiAccessList", list);
        h.sendJson(ok(r));
    }

    // ---------------------------------------------------------------- /tracks

    private void updateLocation(Http h, JsonObject b) throws IOException {
        JsonObject u = s.users.get(lng(b, "userId", 0));
        if (u == null) throw new Http.Reply(404, "Unknown user");
        setLocation(u, dbl(b, "lat", 0), dbl(b, "lng", 0));
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        h.sendJson(r);
    }

    void setLocation(JsonObject u, double lat, double lng) {
        u.addProperty("latitude", lat);
        u.addProperty("longitude", lng);
        u.addProperty("location_updated", Store.now());
    }

    private void trail(Http h, JsonObject b) throws IOException {
        session(b, false);
        long id = lng(b, "trailId", 0);
        float[] points = s.trails.get(id);
        if (points == null) throw new Http.Reply(404, "Unknown trail " + id);
        Bin bin = new Bin();
        s.writeTrail(bin, id, points);
        h.send(200, "application/octet-stream", bin.bytes());
    }

    /**
     * The recorded track: trackData is version byte, adventure id, recording id (short), type id,
     * flag byte + optional adventure id, creation millis, duration h, rest, top speed, calories
     * (floats), name and description (short length + UTF-8), update flag, start and end index
     * (shorts), then lon, lat, altitude floats per point. An update appends to the user's active
     * track of the same recording.
     */
    private void uploadTrack(Http h) throws IOException {
        JsonObject u = s.users.get(Store.parseLong(h.part("userId"), 0));
        Http.Part data = h.parts().get("trackData");
        JsonObject r = new JsonObject();
        if (u == null || data == null) {
            r.addProperty("success", false);
            r.addProperty("errorMessage", u == null ? "Unknown user" : "trackData missing");
            h.sendJson(r);
            return;
        }
        long userId = lng(u, "user_id", 0);
        ByteBuffer in = ByteBuffer.wrap(data.data).order(ByteOrder.LITTLE_ENDIAN);
        JsonObject track;
        float[] points;
        boolean update;
        int start;
        try {
            in.get();
            long advId = in.getLong();
            short origId = in.getShort();
            long typeId = in.getLong();
            long linkedAdv = in.get() == 1 ? in.getLong() : 0;
            long created = in.getLong();
            // A figure the app could not work out (NaN, as calories over no elapsed time) is kept as 0.
            float duration = finite(in.getFloat()), rest = finite(in.getFloat()), top = finite(in.getFloat()), calories = finite(in.getFloat());
            String name = readString(in), desc = readString(in);
            update = in.get() == 1;
            start = in.getShort() & 0xFFFF;
            int end = in.getShort();
            int n = Math.max(0, end - start + 1);
            points = new float[n * 3];
            for (int i = 0; i < n * 3; i++) points[i] = in.getFloat();
            track = null;
            for (JsonObject t : s.tracks.values()) {
                boolean same = lng(t, "userId", 0) == userId
                        && ((advId > 0 && lng(t, "id", 0) == advId) || (lng(t, "_origId", -1) == origId && t.has("_active")));
                if (same) track = t;
            }
            if (track == null) {
                track = new JsonObject();
                track.addProperty("id", s.id());
                track.addProperty("trailId", s.id());
                track.addProperty("userId", userId);
                track.addProperty("_origId", origId);
                s.tracks.put(lng(track, "id", 0), track);
            }
            track.addProperty("name", name);
            track.addProperty("desc", desc);
            track.addProperty("advOrRouteType", typeId);
            JsonArray ids = new JsonArray();
            ids.add(typeId);
            track.add("advOrRouteIds", ids);
            track.addProperty("dateCreated", created);
            track.addProperty("duration", duration);
            track.addProperty("restTime", rest);
            track.addProperty("topSpeed", top);
            track.addProperty("calories", calories);
            if (linkedAdv != 0) track.addProperty("_advId", linkedAdv);
        } catch (RuntimeException e) {
            r.addProperty("success", false);
            r.addProperty("errorMessage", "Malformed trackData");
            h.sendJson(r);
            return;
        }
        long trailId = lng(track, "trailId", 0);
        float[] old = s.trails.getOrDefault(trailId, new float[0]);
        // An update from index start replaces what the server held from there on.
        int keep = update ? Math.min(old.length, start * 3) : 0;
        float[] merged = new float[keep + points.length];
        System.arraycopy(old, 0, merged, 0, keep);
        System.arraycopy(points, 0, merged, keep, points.length);
        s.trails.put(trailId, merged);
        Store.TrailStats st = Store.stats(merged);
        track.addProperty("length", st.meters);
        track.addProperty("elevMin", st.min);
        track.addProperty("elevMax", st.max);
        track.addProperty("elevUp", st.up);
        track.addProperty("elevDown", st.down);
        track.addProperty("elevChange", st.max - st.min);
        double hours = dbl(track, "duration", 0);
        track.addProperty("aveSpeed", hours > 0 ? st.meters / 1609.344 / hours : 0);
        if (merged.length >= 3) {
            track.addProperty("longitude", merged[0]);
            track.addProperty("latitude", merged[1]);
        }
        if (update) {
            track.addProperty("_active", true);
            u.addProperty("activeTrack", 1);
            u.addProperty("activeTrackTime", Store.now());
            if (merged.length >= 3) setLocation(u, merged[merged.length - 2], merged[merged.length - 3]);
        } else {
            track.remove("_active");
            u.addProperty("activeTrack", 0);
        }
        Http.Part image = h.parts().get("imageData");
        if (image != null && image.data.length > 0) {
            Store.Photo p = new Store.Photo();
            p.id = s.id();
            p.userId = userId;
            p.data = image.data;
            p.caption = h.part("imageDesc");
            p.time = Store.now();
            s.photos.put(p.id, p);
            track.addProperty("photoId", p.id);
        }
        JsonObject res = new JsonObject();
        res.addProperty("id", lng(track, "id", 0));
        res.addProperty("trailId", trailId);
        res.addProperty("photoId", lng(track, "photoId", 0));
        h.sendJson(ok(res));
    }

    private static float finite(float value) {
        return Float.isFinite(value) ? value : 0f;
    }

    private static String readString(ByteBuffer in) {
        int len = in.getShort() & 0xFFFF;
        byte[] b = new byte[len];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- /user

    private void userBinary(Http h, JsonObject b) throws IOException {
        JsonObject viewer = session(b, false);
        long userId = lng(b, "userId", 0);
        if (!s.users.containsKey(userId)) throw new Http.Reply(404, "Unknown user " + userId);
        Bin bin = new Bin();
        s.writeUser(bin, userId, viewer == null ? 0 : lng(viewer, "user_id", 0));
        h.send(200, "application/octet-stream", bin.bytes());
    }

    /** All members, for the contact search: count, then per user id, stick id and five short strings. */
    private void searchData(Http h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bin.putInt(out, s.users.size());
        for (JsonObject u : s.users.values()) {
            long userId = lng(u, "user_id", 0);
            long stickId = 0;
            for (JsonObject st : s.sticks.values()) {
                if (lng(st, "userId", 0) == userId) stickId = Store.parseLong(str(st, "id"), 0);
            }
            Bin.putLong(out, userId);
            Bin.putLong(out, stickId);
            Bin.putShortString(out, str(u, "first_name"));
            Bin.putShortString(out, str(u, "last_name"));
            Bin.putShortString(out, str(u, "user_name"));
            Bin.putShortString(out, str(u, "city"));
            Bin.putShortString(out, str(u, "state"));
        }
        h.send(200, "application/octet-stream", out.toByteArray());
    }

    /**
     * Users the session's user may see on the map: first members who share with all members
     * (position only), then friends who share with friends or members (with names). Type 1 asks
     * for friends only.
     */
    private void userLocations(Http h, JsonObject b) throws IOException {
        JsonObject viewer = session(b, true);
        long viewerId = lng(viewer, "user_id", 0);
        boolean friendsOnly = lng(b, "type", 0) == 1;
        Set<Long> friends = s.friends(viewerId);
        List<JsonObject> plain = new ArrayList<>(), named = new ArrayList<>();
        for (JsonObject u : s.users.values()) {
            long id = lng(u, "user_id", 0);
            if (id == viewerId || lng(u, "location_updated", 0) == 0 || !s.locationVisible(u, viewerId)) continue;
            if (friends.contains(id)) named.add(u);
            else if (!friendsOnly) plain.add(u);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bin.putInt(out, plain.size());
        for (JsonObject u : plain) {
            Bin.putLong(out, lng(u, "user_id", 0));
            Bin.putLong(out, lng(u, "location_updated", 0));
            Bin.putFloat(out, (float) dbl(u, "latitude", 0));
            Bin.putFloat(out, (float) dbl(u, "longitude", 0));
        }
        Bin.putInt(out, named.size());
        for (JsonObject u : named) {
            Bin.putLong(out, lng(u, "user_id", 0));
            Bin.putShortString(out, str(u, "user_name"));
            Bin.putShortString(out, str(u, "first_name"));
            Bin.putShortString(out, str(u, "last_name"));
            Bin.putLong(out, lng(u, "location_updated", 0));
            Bin.putFloat(out, (float) dbl(u, "latitude", 0));
            Bin.putFloat(out, (float) dbl(u, "longitude", 0));
        }
        h.send(200, "application/octet-stream", out.toByteArray());
    }

    private void shareUrl(Http h, JsonObject b) throws IOException {
        JsonObject u = session(b, true);
        String token = Http.randomHex(8);
        JsonObject share = new JsonObject();
        share.addProperty("userId", lng(u, "user_id", 0));
        share.addProperty("lat", dbl(b, "lat", 0));
        share.addProperty("lng", dbl(b, "lng", 0));
        share.addProperty("time", Store.now());
        s.shares.put(token, share);
        JsonObject r = new JsonObject();
        // The link leads to this server's own share page, which FilesApi.share builds from the
        // in-memory token, not to a public page of the real service.
        r.addProperty("url", s.root + "share/" + token);
        h.sendJson(ok(r));
    }

    private void updateUser(Http h, JsonObject b) throws IOException {
        JsonObject u = session(b, true);
        String[][] keys = {{"firstName", "first_name"}, {"lastName", "last_name"}, {"country", "country"}, {"state", "state"},
                {"city", "city"}, {"aboutMe", "about_me"}, {"website", "website"}, {"gender", "gender"}, {"weight", "weight"}};
        for (String[] k : keys) if (b.has(k[0]) && !b.get(k[0]).isJsonNull()) u.add(k[1], b.get(k[0]));
        if (b.has("birthDate")) {
            LocalDate d = java.time.Instant.ofEpochMilli(lng(b, "birthDate", 0)).atZone(ZoneOffset.UTC).toLocalDate();
            // The app sends local midnight; the nearer UTC day is the one it meant.
            if (java.time.Instant.ofEpochMilli(lng(b, "birthDate", 0)).atZone(ZoneOffset.UTC).getHour() >= 12) d = d.plusDays(1);
            u.addProperty("birth_date", String.format(Locale.US, "%s %02d, %d",
                    d.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, Locale.US), d.getDayOfMonth(), d.getYear()));
        }
        u.addProperty("date_modified", Store.now());
        Bin bin = new Bin();
        s.writeUser(bin, lng(u, "user_id", 0), lng(u, "user_id", 0));
        h.send(200, "application/octet-stream", bin.bytes());
    }

    private void updatePrivacy(Http h, JsonObject b) throws IOException {
        JsonObject u = session(b, true);
        u.addProperty("location_visibility", Store.privacyName(lng(b, "locationPrivacy", 0)));
        u.addProperty("date_modified", Store.now());
        Bin bin = new Bin();
        s.writeUser(bin, lng(u, "user_id", 0), lng(u, "user_id", 0));
        h.send(200, "application/octet-stream", bin.bytes());
    }

    /** Bookmarks, friends, claims and confirmations; the answer is the user's updated record. */
    private void userList(Http h, JsonObject b, String op) throws IOException {
        JsonObject u = session(b, true);
        long userId = lng(u, "user_id", 0);
        switch (op) {
            case "deleteTrack": {
                JsonObject t = s.tracks.get(lng(b, "trackId", 0));
                if (t == null || lng(t, "userId", 0) != userId) throw new Http.Reply(404, "Unknown track");
                s.tracks.remove(lng(t, "id", 0));
                s.trails.remove(lng(t, "trailId", 0));
                break;
            }
            case "addBookmark":
            case "removeBookmark": {
                long advId = requireAdventure(b);
                u.add("bookmarked", toggle(arr(u, "bookmarked"), advId, op.startsWith("add")));
                s.touchAdventure(advId);
                break;
            }
            case "addFriend":
            case "removeFriend": {
                long friendId = lng(b, "friendId", 0);
                if (!s.users.containsKey(friendId) || friendId == userId) throw new Http.Reply(404, "Unknown user " + friendId);
                u.add("_friends", toggle(arr(u, "_friends"), friendId, op.startsWith("add")));
                break;
            }
            case "addClaimedAdventure":
            case "removeClaimedAdventure":
            case "addConfirmedAdventure": {
                long advId = requireAdventure(b);
                String key = op.contains("Confirmed") ? "confirmed_advs" : "claimed_advs";
                u.add(key, typeMap(Store.obj(u, key), lng(s.adventures.get(advId), "pri_type", 0), advId, op.startsWith("add")));
                s.touchAdventure(advId);
                break;
            }
            default: {
                long routeId = lng(b, "routeId", 0);
                JsonObject route = s.routes.get(routeId);
                if (route == null) throw new Http.Reply(404, "Unknown route " + routeId);
                u.add("claimed_routes", typeMap(Store.obj(u, "claimed_routes"), lng(route, "route_type", 0), routeId, op.startsWith("add")));
                s.touchRoute(routeId);
            }
        }
        u.addProperty("date_modified", Store.now());
        Bin bin = new Bin();
        s.writeUser(bin, userId, userId);
        h.send(200, "application/octet-stream", bin.bytes());
    }

    private long requireAdventure(JsonObject b) {
        long advId = lng(b, "advId", 0);
        if (!s.adventures.containsKey(advId)) throw new Http.Reply(404, "Unknown adventure " + advId);
        return advId;
    }

    static JsonArray toggle(JsonArray list, long id, boolean add) {
        Set<Long> ids = new LinkedHashSet<>(Store.longs(list));
        if (add) ids.add(id); else ids.remove(id);
        JsonArray out = new JsonArray();
        for (long v : ids) out.add(v);
        return out;
    }

    /** type id -> (item id -> time), the shape of the User model's claimed/confirmed maps. */
    static JsonObject typeMap(JsonObject map, long typeId, long id, boolean add) {
        JsonObject out = map.deepCopy();
        for (java.util.Map.Entry<String, JsonElement> e : out.entrySet()) {
            if (e.getValue().isJsonObject()) e.getValue().getAsJsonObject().remove(String.valueOf(id));
        }
        if (add) {
            JsonObject inner = Store.obj(out, String.valueOf(typeId));
            inner.addProperty(String.valueOf(id), Store.now());
            out.add(String.valueOf(typeId), inner);
        }
        return out;
    }

    // ---------------------------------------------------------------- /message

    /**
     * Delivery: a group message goes to the group's thread, an API message to that account, else
     * to members by user id or by e-mail (mail for unknown addresses); phone numbers of non-members
     * have no carrier here and are only recorded.
     */
    private void sendMessage(Http h, JsonObject b) throws IOException {
        JsonObject u = session(b, false);
        String stickId = str(b, "bivystickId");
        if (u == null && (stickId == null || stickId.isEmpty())) throw new Http.Reply(401, "Session key or bivystickId required");
        if (u == null) {
            JsonObject st = s.sticks.get(stickId);
            u = st == null ? null : s.users.get(lng(st, "userId", 0));
        }
        long senderId = u == null ? 0 : lng(u, "user_id", 0);
        String text = str(b, "message");
        if (text == null) throw new Http.Reply(400, "message required");
        if (b.has("toGroupId")) {
            Store.Group g = s.groups.get((short) lng(b, "toGroupId", 0));
            Store.Member m = g == null ? null : s.member(g, senderId, Store.parseLong(stickId, 0));
            if (m == null || (m.state & Store.JOINED) == 0) throw new Http.Reply(403, "Not in this group");
            Store.GroupMsg gm = new Store.GroupMsg();
            gm.index = (short) g.messages.size();
            gm.memberIndex = m.index;
            gm.text = text;
            gm.time = Store.now();
            g.messages.add(gm);
            g.modified = gm.time;
        } else if (b.has("toApiId")) {
            Store.Msg m = message(senderId, u, text, 74);
            m.toStick = "api:" + lng(b, "toApiId", 0);
        } else {
            Set<Long> to = new LinkedHashSet<>(Store.longs(arr(b, "toUserIds")));
            for (JsonElement e : arr(b, "toEmails")) {
                JsonObject r = s.userByEmail(e.getAsString());
                if (r != null) to.add(lng(r, "user_id", 0));
                else s.mail(e.getAsString(), (lng(b, "sos", 0) == 1 ? "SOS from " : "Message from ") + name(u), text);
            }
            for (JsonElement e : arr(b, "toPhoneNumbers")) {
                Store.Msg m = message(senderId, u, text, 1);
                m.toStick = "phone:" + e.getAsString();
            }
            for (long id : to) {
                if (!s.users.containsKey(id)) continue;
                Store.Msg m = message(senderId, u, text, 74);
                m.toUser = id;
            }
        }
        if (u != null && b.has("lat") && b.has("lng")) setLocation(u, dbl(b, "lat", 0), dbl(b, "lng", 0));
        h.send(200, "application/octet-stream", new byte[]{1});
    }

    private Store.Msg message(long senderId, JsonObject sender, String text, int type) {
        Store.Msg m = new Store.Msg();
        m.id = (long) (s.messages.size() + 1) * Integer.MAX_VALUE;
        m.senderId = senderId;
        m.senderEmail = sender == null ? null : str(sender, "email");
        m.text = text;
        m.type = type;
        m.time = Store.now();
        s.messages.add(m);
        return m;
    }

    private static String name(JsonObject u) {
        if (u == null) return "a Bivy Stick";
        return (str(u, "first_name") + " " + str(u, "last_name")).trim();
    }

    // ---------------------------------------------------------------- /weather

    /**
     * A forecast from a plain climate model: the seasonal mean for the latitude and day of year,
     * a daily swing, cooling with the user's elevation unknown (sea level), humidity and rain
     * chance rising with the daily cloud cycle. Same place and hour give the same numbers.
     */
    private void forecast(Http h, JsonObject b) throws IOException {
        double lat = dbl(b, "lat", 0), lng = dbl(b, "lng", 0);
        long nowS = Store.now() / 1000;
        long hourStart = nowS - nowS % 3600;
        JsonObject out = new JsonObject();
        out.addProperty("latitude", lat);
        out.addProperty("longitude", lng);
        JsonArray hours = new JsonArray();
        for (int i = 0; i < 168; i++) hours.add(weatherAt(lat, lng, hourStart + i * 3600L));
        JsonObject current = weatherAt(lat, lng, nowS);
        current.addProperty("time", nowS);
        out.add("currently", current);
        JsonObject hourly = new JsonObject();
        hourly.add("data", hours);
        out.add("hourly", hourly);
        JsonArray days = new JsonArray();
        for (int d = 0; d < 7; d++) {
            double hi = -999, lo = 999;
            for (int i = d * 24; i < d * 24 + 24; i++) {
                double t = hours.get(i).getAsJsonObject().get("temperature").getAsDouble();
                hi = Math.max(hi, t);
                lo = Math.min(lo, t);
            }
            JsonObject day = new JsonObject();
            day.addProperty("time", hourStart + d * 86400L);
            day.addProperty("temperatureHigh", hi);
            day.addProperty("temperatureLow", lo);
            days.add(day);
        }
        JsonObject daily = new JsonObject();
        daily.add("data", days);
        out.add("daily", daily);
        h.send(200, "application/json", Http.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Values come from fixed formulas of time and position, not from any weather data, so they
     * need not match real conditions: at the equator at local 15:00 the mean is 27 °C plus a 6 °C
     * swing, giving 33 °C, sent as 91.4 °F.
     */
    private static JsonObject weatherAt(double lat, double lng, long time) {
        double day = (time / 86400.0) % 365.25;
        double season = Math.cos(2 * Math.PI * (day - 196) / 365.25) * (lat >= 0 ? 1 : -1);
        double meanC = 27 - 0.4 * Math.abs(lat) + season * Math.min(18, Math.abs(lat) * 0.35);
        double localHour = ((time / 3600.0) + lng / 15.0) % 24;
        if (localHour < 0) localHour += 24;
        double tempC = meanC + 6 * Math.sin(2 * Math.PI * (localHour - 9) / 24);
        double cloud = 0.5 + 0.5 * Math.sin(2 * Math.PI * (time / 86400.0) / 3.7 + lat + lng);
        JsonObject w = new JsonObject();
        w.addProperty("time", time);
        w.addProperty("temperature", Math.round((tempC * 9 / 5 + 32) * 10) / 10.0);
        w.addProperty("humidity", Math.round((0.3 + 0.5 * cloud) * 100) / 100.0);
        w.addProperty("precipProbability", Math.round(Math.max(0, cloud - 0.6) * 250) / 100.0);
        w.addProperty("windBearing", (int) ((lng * 7 + time / 3600) % 360 + 360) % 360);
        w.addProperty("windSpeed", Math.round((4 + 8 * cloud) * 10) / 10.0);
        w.addProperty("pressure", Math.round((1018 - 12 * cloud) * 10) / 10.0);
        boolean night = localHour < 6 || localHour >= 20;
        w.addProperty("icon", cloud > 0.85 ? "rain" : cloud > 0.6 ? "cloudy" : cloud > 0.4
                ? (night ? "partly-cloudy-night" : "partly-cloudy-day") : (night ? "clear-night" : "clear-day"));
        return w;
    }
}
