// Stand-in replacement server (stubs/): the smaller hosts: stick relay (api/stick/message), firmware files (bsf/), photos (api/images/), share and account pages.
package com.syrolix.bivy.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

import static com.syrolix.bivy.stubserver.Store.dbl;
import static com.syrolix.bivy.stubserver.Store.lng;
import static com.syrolix.bivy.stubserver.Store.str;

final class FilesApi {

    private final Store s;

    FilesApi(Store store) {
        this.s = store;
    }

    /**
     * A location the stick could not send itself: message is base64 of 15 little-endian bytes,
     * track id and index (shorts), longitude and latitude (floats), altitude (short), sharing code.
     */
    void relay(Http h) throws IOException {
        if (!"POST".equals(h.method)) throw new Http.Reply(405, "POST only");
        JsonObject b = h.json();
        String stickId = str(b, "bivyStickId");
        byte[] data;
        try {
            data = Base64.getDecoder().decode(str(b, "message") == null ? "" : str(b, "message").trim());
        } catch (IllegalArgumentException e) {
            throw new Http.Reply(400, "message is not base64");
        }
        if (stickId == null || data.length < 15) throw new Http.Reply(400, "bivyStickId and a 15-byte message required");
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        JsonObject point = new JsonObject();
        point.addProperty("trackId", in.getShort(0));
        point.addProperty("index", in.getShort(2));
        point.addProperty("lng", in.getFloat(4));
        point.addProperty("lat", in.getFloat(8));
        point.addProperty("alt", in.getShort(12));
        point.addProperty("sharing", data[14]);
        point.addProperty("time", lng(b, "timeStamp", Store.now() / 1000));
        JsonObject stick = s.sticks.computeIfAbsent(stickId, k -> {
            JsonObject st = new JsonObject();
            st.addProperty("id", k);
            st.addProperty("checkInMessage", "");
            st.add("checkInTargets", new JsonArray());
            return st;
        });
        JsonArray locations = Store.arr(stick, "locations");
        locations.add(point);
        stick.add("locations", locations);
        JsonObject owner = s.users.get(lng(stick, "userId", 0));
        if (owner != null && data[14] != 0) {
            owner.addProperty("latitude", dbl(point, "lat", 0));
            owner.addProperty("longitude", dbl(point, "lng", 0));
            owner.addProperty("location_updated", lng(point, "time", 0) * 1000);
            owner.addProperty("location_visibility", Store.privacyName(data[14]));
        }
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("received", locations.size());
        h.sendJson(r);
    }

    void firmware(Http h, String name) throws IOException {
        byte[] file = s.firmware.get(name);
        if (file == null) throw new Http.Reply(404, "No firmware file " + name);
        h.send(200, "application/octet-stream", file);
    }

    /** A photo; size=1 is a thumbnail, size=2 a screen-sized picture, none the stored original. */
    void image(Http h, String idText) throws IOException {
        Store.Photo p = s.photos.get(Store.parseLong(idText, -1));
        if (p == null) throw new Http.Reply(404, "No image " + idText);
        int side = "1".equals(h.query.get("size")) ? 200 : "2".equals(h.query.get("size")) ? 640 : 0;
        // A photo with no stored bytes is answered with a freshly drawn JPEG of its caption and
        // id, 1280×960 for the original, else side × side·3/4 (200×150 for size=1, 640×480 for
        // size=2), where a real image host would serve an uploaded file.
        if (p.data == null) {
            int w = side == 0 ? 1280 : side, ht = w * 3 / 4;
            h.send(200, "image/jpeg", Pictures.jpeg(Pictures.draw(w, ht, p.caption, p.id)));
        } else {
            byte[] out = side == 0 ? p.data : Pictures.toJpeg(p.data, side);
            h.send(200, out == p.data ? p.mime : "image/jpeg", out);
        }
    }

    void share(Http h, String token) throws IOException {
        JsonObject share = s.shares.get(token);
        if (share == null) throw new Http.Reply(404, "Unknown link");
        JsonObject u = s.users.get(lng(share, "userId", 0));
        String who = u == null ? "A Bivy user" : str(u, "first_name") + " " + str(u, "last_name");
        String at = String.format(Locale.US, "%.5f, %.5f", dbl(share, "lat", 0), dbl(share, "lng", 0));
        page(h, who + "'s location", "<p>" + html(who) + " shared this location " + Store.age(lng(share, "time", 0))
                + ":</p><p><b>" + at + "</b></p>");
    }

    void account(Http h) throws IOException {
        page(h, "Bivy Stick account", "<p>This server sells no plans and grants no credits. "
                + "Sticks registered here stay inactive.</p><p>Sticks known: " + s.sticks.size() + "</p>");
    }

    private static void page(Http h, String title, String body) throws IOException {
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>"
                + html(title) + "</h1>" + body + "</body></html>";
        h.send(200, "text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
