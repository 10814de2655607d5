// Stand-in replacement server (stubs/): the group host (POST /group, "operation" picks the action, binary group records as the answer).
package com.syrolix.bivy.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import static com.syrolix.bivy.stubserver.Store.arr;
import static com.syrolix.bivy.stubserver.Store.dbl;
import static com.syrolix.bivy.stubserver.Store.lng;
import static com.syrolix.bivy.stubserver.Store.str;

/**
 * Members are found by the session's user or by the stick id the app sends. A member's state uses
 * the bits the app reads: 1 invited, 2 left, 4 joined, 8 owner, 0x10 asked to join, 0x20 removed.
 * Only the owner may update, invite, remove and delete. Creating a group is not a plan check here:
 * the app decides from the stick's plan whether to offer it.
 */
final class GroupApi {

    private final Store s;

    GroupApi(Store store) {
        this.s = store;
    }

    void handle(Http h) throws IOException {
        if (!"POST".equals(h.method)) throw new Http.Reply(405, "POST only");
        JsonObject b = h.json();
        String key = str(b, "sessionKey");
        JsonObject user = s.sessionUser(key);
        if (key != null && !key.isEmpty() && user == null) throw new Http.Reply(401, "Unknown session key");
        long userId = user == null ? 0 : lng(user, "user_id", 0);
        long stickId = Store.parseLong(str(b, "bivystickId"), 0);
        if (userId == 0 && stickId != 0 && s.sticks.containsKey(String.valueOf(stickId))) {
            userId = lng(s.sticks.get(String.valueOf(stickId)), "userId", 0);
        }
        if (userId == 0 && stickId == 0) throw new Http.Reply(401, "Session key or bivystickId required");
        String op = str(b, "operation");
        Bin bin = new Bin();
        switch (op == null ? "" : op) {
            case "getMyGroups": {
                long since = lng(b, "time", 0);
                for (Store.Group g : s.groups.values()) {
                    Store.Member m = s.member(g, userId, stickId);
                    if (m != null && (m.state & ~Store.LEFT) != 0) s.writeGroup(bin, g, since, true);
                }
                break;
            }
            case "getGroupSearchData":
                // Each public group with its owner (member 0) by id and name, whom the app shows as its creator.
                for (Store.Group g : s.groups.values()) {
                    if ((g.typeMask & 0x04) != 0 && (g.typeMask & 0x40) == 0) {
                        s.writeGroup(bin, g, Long.MAX_VALUE, false);
                        Store.Member o = g.members.get(0);
                        bin.item(Bin.GROUP_MEMBER).num(1, o.index).num(2, g.id).num(3, o.userId).str(7, o.userName)
                                .num(8, o.state).num(9, o.typeMask & 0x11);
                    }
                }
                break;
            case "getGroup": {
                Store.Group g = group(b);
                Store.Member m = s.member(g, userId, stickId);
                if (m == null && (g.typeMask & 0x04) == 0) throw new Http.Reply(403, "Not a member of this group");
                if (m != null) locate(m, b);
                s.writeGroup(bin, g, lng(b, "time", 0), true);
                break;
            }
            case "createGroup": {
                Store.Group g = new Store.Group();
                short id = 1;
                while (s.groups.containsKey(id)) id++;
                g.id = id;
                g.name = str(b, "name");
                if (g.name == null || g.name.isBlank()) throw new Http.Reply(400, "name required");
                g.description = str(b, "description");
                g.typeMask = (byte) (lng(b, "typeMask", 0) | 0x01);
                g.pin = (short) lng(b, "pin", 0);
                g.expDate = lng(b, "expDate", 0);
                g.lat = (float) dbl(b, "lat", 0);
                g.lng = (float) dbl(b, "lng", 0);
                g.ownerId = userId;
                Store.Member owner = s.addMember(g, userId, stickId, null, 0);
                owner.state = Store.OWNER | Store.JOINED;
                locate(owner, b);
                s.groups.put(g.id, g);
                invite(g, b);
                s.writeGroup(bin, g, 0, true);
                break;
            }
            case "updateGroup": {
                Store.Group g = owned(b, userId, stickId);
                if (b.has("name")) g.name = str(b, "name");
                if (b.has("description")) g.description = str(b, "description");
                if (b.has("typeMask")) g.typeMask = (byte) (lng(b, "typeMask", 0) | 0x01);
                if (b.has("pin")) g.pin = (short) lng(b, "pin", 0);
                g.modified = Store.now();
                s.writeGroup(bin, g, 0, true);
                break;
            }
            case "inviteToGroup": {
                Store.Group g = owned(b, userId, stickId);
                invite(g, b);
                s.writeGroup(bin, g, 0, true);
                break;
            }
            case "deleteGroup": {
                Store.Group g = owned(b, userId, stickId);
                g.typeMask |= 0x40;
                g.modified = Store.now();
                s.writeGroup(bin, g, 0, true);
                break;
            }
            case "joinGroup": {
                // The join screen sends only the code the member was given: the group holding that pin.
                Store.Group g = b.has("id") ? group(b) : byPin((short) lng(b, "pin", 0));
                Store.Member m = s.member(g, userId, stickId);
                boolean invited = m != null && (m.state & Store.INVITED) != 0;
                boolean pinOk = g.pin == 0 || lng(b, "pin", 0) == g.pin;
                boolean open = (g.typeMask & 0x04) != 0 && pinOk;
                if ((g.typeMask & 0x40) != 0 || (m != null && (m.state & Store.BANNED) != 0) || !(invited || open || (pinOk && g.pin != 0))) {
                    // The app reads a first byte of -1 as a refused join.
                    throw new Http.Reply(403, new byte[]{-1});
                }
                if (m == null) m = s.addMember(g, userId, stickId, null, 0);
                m.state = (byte) ((m.state & Store.OWNER) | Store.JOINED);
                locate(m, b);
                g.modified = Store.now();
                s.writeGroup(bin, g, 0, true);
                break;
            }
            case "requestToJoinGroup": {
                Store.Group g = group(b);
                Store.Member m = s.member(g, userId, stickId);
                if (m == null) m = s.addMember(g, userId, stickId, null, 0);
                if ((m.state & (Store.JOINED | Store.BANNED)) == 0) m.state = Store.REQUESTED;
                g.modified = Store.now();
                s.writeGroup(bin, g, 0, true);
                break;
            }
            case "leaveGroup": {
                Store.Group g = group(b);
                Store.Member m = s.member(g, userId, stickId);
                if (m == null) throw new Http.Reply(404, "Not a member of this group");
                m.state = Store.LEFT;
                g.modified = Store.now();
                s.writeGroup(bin, g, 0, true);
                break;
            }
            case "removeFromGroup": {
                Store.Group g = owned(b, userId, stickId);
                short index = (short) lng(b, "memberIndex", -1);
                Store.Member target = null;
                for (Store.Member m : g.members) if (m.index == index) target = m;
                if (target == null || index == 0) throw new Http.Reply(404, "No such member");
                target.state = Store.BANNED;
                g.modified = Store.now();
                s.writeGroup(bin, g, 0, true);
                break;
            }
            case "updateLocation": {
                for (Store.Group g : s.groups.values()) {
                    Store.Member m = s.member(g, userId, stickId);
                    if (m != null && (m.state & Store.JOINED) != 0 && (g.typeMask & 0x40) == 0) {
                        locate(m, b);
                        s.writeGroup(bin, g, lng(b, "time", 0), true);
                    }
                }
                JsonObject u = s.users.get(userId);
                if (u != null && b.has("lat") && b.has("lng")) {
                    u.addProperty("latitude", dbl(b, "lat", 0));
                    u.addProperty("longitude", dbl(b, "lng", 0));
                    u.addProperty("location_updated", Store.now());
                }
                break;
            }
            default:
                throw new Http.Reply(400, "Unknown operation " + op);
        }
        h.send(200, "application/octet-stream", bin.bytes());
    }

    private Store.Group group(JsonObject b) {
        Store.Group g = s.groups.get((short) lng(b, "id", -1));
        if (g == null) throw new Http.Reply(404, "Unknown group " + str(b, "id"));
        return g;
    }

    private Store.Group byPin(short pin) {
        for (Store.Group g : s.groups.values()) {
            if (pin != 0 && g.pin == pin && (g.typeMask & 0x40) == 0) return g;
        }
        throw new Http.Reply(404, "No group with this code");
    }

    private Store.Group owned(JsonObject b, long userId, long stickId) {
        Store.Group g = group(b);
        Store.Member m = s.member(g, userId, stickId);
        if (m == null || (m.state & Store.OWNER) == 0) throw new Http.Reply(403, "Only the group's owner may do this");
        return g;
    }

    private static void locate(Store.Member m, JsonObject b) {
        if (b.has("lat") && b.has("lng")) {
            m.lat = (float) dbl(b, "lat", 0);
            m.lng = (float) dbl(b, "lng", 0);
            m.time = Store.now();
        }
    }

    /** Invites by user id, stick id, phone number or e-mail; e-mail addresses of non-members get mail. */
    private void invite(Store.Group g, JsonObject b) {
        for (JsonElement e : arr(b, "inviteUserIds")) add(g, e.getAsLong(), 0, null, 0);
        for (JsonElement e : arr(b, "inviteBivystickIds")) add(g, 0, Store.parseLong(e.getAsString(), 0), null, 0);
        for (JsonElement e : arr(b, "invitePhoneNumbers")) add(g, 0, 0, null, Store.parseLong(e.getAsString().replaceAll("[^0-9]", ""), 0));
        for (JsonElement e : arr(b, "inviteEmails")) {
            String email = e.getAsString().trim().toLowerCase(java.util.Locale.US);
            add(g, 0, 0, email, 0);
            if (s.userByEmail(email) == null) s.mail(email, "Invitation to " + g.name, "You are invited to join the group " + g.name + " on Bivy.");
        }
        g.modified = Store.now();
    }

    private void add(Store.Group g, long userId, long stickId, String email, long phone) {
        if (userId == 0 && stickId == 0 && email == null && phone == 0) return;
        for (Store.Member m : g.members) {
            boolean same = (userId != 0 && m.userId == userId) || (stickId != 0 && m.stickId == stickId)
                    || (email != null && email.equals(m.email)) || (phone != 0 && m.phone == phone);
            if (same) {
                if ((m.state & (Store.JOINED | Store.BANNED)) == 0) m.state = Store.INVITED;
                return;
            }
        }
        if (userId != 0 && !s.users.containsKey(userId)) return;
        s.addMember(g, userId, stickId, email, phone).state = Store.INVITED;
    }
}
