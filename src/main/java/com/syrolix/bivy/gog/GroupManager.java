/*
 * Keeps the app's list of groups in static fields, updates it from byte packets sent by the
 * Bivystick and from server calls, and writes it to a file in the app's files directory after most
 * changes. Each stick handler reads a group id from its packet, finds or creates the matching
 * Group, updates members, states, locations or messages, and then saves. sCurrentGroupId marks the
 * group the local user is active in: init, handleGroupParsed, creation and joining set it, and the
 * one-minute refresh loop and the leave and delete calls read it. createOrUpdateGroupThread copies
 * a group's members and messages into a Realm MessageThread on the main thread. save and
 * removeGroup use sGroups without a null check, so init or getOrCreateGroup must have created the
 * list first.
 */
package com.syrolix.bivy.gog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.bluetooth.BlueToothConnection;
import com.syrolix.bivy.bluetooth.Transform;
import com.syrolix.bivy.bluetooth.managers.location.BivyStickLocationManager;
import com.syrolix.bivy.groups.notifications.GroupCreatedNotificationActivity;
import com.syrolix.bivy.groups.notifications.GroupFailedToJoinActivity;
import com.syrolix.bivy.groups.notifications.GroupJoinedNotificationActivity;
import com.syrolix.bivy.groups.utils.GroupAPI;
import com.syrolix.bivy.helper.BivyBinary;
import com.syrolix.bivy.helper.ConversationHelper;
import com.syrolix.bivy.helper.NotificationHelper;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Contact;
import com.syrolix.bivy.model.Message;
import com.syrolix.bivy.model.MessageThread;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.LocationManager;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.Charsets;

public class GroupManager {
    /**
     * Shared list of every known group. It is null until init or getOrCreateGroup creates it; the
     * filter getters return empty lists in that case.
     */
    public static List<Group> sGroups;
    /**
     * Short id of the group the local user is active in, or -1 when there is none.
     */
    public static short sCurrentGroupId = -1;
    /**
     * Id recorded by setGroupParsed; -1 makes handleGroupParsed return at once.
     */
    public static short sParsedGroupId = -1;
    /**
     * Set by init when GroupCreator has a saved name, and cleared when the stick reports a
     * creation, a join or a join failure for a known group.
     */
    public static boolean sGroupBivyOperationPending;
    /**
     * Passed to the server's getMyGroups call as the since time; init sets it to now right after
     * it sends that request.
     */
    public static long mLastTimeUpdated = 0;
    private static final int TEN_MINUTES = 1000 * 60 * 10;

    /**
     * Gates the location fallback in getGroupData's failure path; only a delivered location clears
     * it, so every earlier failure tries again.
     */
    public static boolean sIsFirstFail = true;

    /**
     * Builds a new list each call, so callers can change it without touching sGroups. A group
     * qualifies when its local state has any of the ACTIVE, OWNER or INGROUP bits.
     */
    public static List<Group> getMyGroups() {
        ArrayList<Group> myGroups = new ArrayList<>();
        if(sGroups != null) {
            for (Group g : sGroups) {
                if ((g.mLocalUserState & (GroupTypes.GROUPMEMBERSTATE_ACTIVE | GroupTypes.GROUPMEMBERSTATE_OWNER | GroupTypes.GROUPMEMBERSTATE_INGROUP)) != 0) {
                    myGroups.add(g);
                }
            }
        }

        return myGroups;
    }

    public static List<Group> getPublicGroups() {
        ArrayList<Group> publicGroups = new ArrayList<>();
        if(sGroups != null) {
            for (Group g : sGroups) {
                if (g.isPublic()) {
                    publicGroups.add(g);
                }
            }
        }

        return publicGroups;
    }

    /**
     * Invited and banned groups both land here, tested by bit as in getMyGroups.
     */
    public static List<Group> getInvites() {
        ArrayList<Group> groupInvites = new ArrayList<>();
        if(sGroups != null) {
            for (Group g : sGroups) {
                if ((g.mLocalUserState & (GroupTypes.GROUPMEMBERSTATE_INVITED | GroupTypes.GROUPMEMBERSTATE_BANNED)) != 0) {
                    groupInvites.add(g);
                }
            }
        }

        return groupInvites;
    }

    /**
     * Packet layout: byte 1 is the group count and group ids are 2-byte shorts starting at offset
     * 2. The count is a signed byte, so 0x80 or more reads as negative and no group is read, but
     * save still runs.
     */
    public static void handleGroupFoundFromBivystick(byte[] data) {
        if (data.length >= 2) {
            byte groupCount = data[1];
            int read = 2;
            for (int index = 0; index < groupCount; index++) {
                // Stops once fewer than two bytes remain for the next id.
                if (read + 2 > data.length) {
                    break;
                }
                short groupId = Transform.getShort(data, read);
                read += 2;
                Group group = getOrCreateGroup(groupId);
                group.updateFromGroupFoundBivystickData(data, read);
            }

            save();
        }
    }

    public static short getGroupParsedId() {
        return sParsedGroupId;
    }

    /**
     * A null group stores -1, which handleGroupParsed treats as nothing parsed.
     */
    public static void setGroupParsed(Group g) {
        if(g != null) {
            sParsedGroupId = g.mShortId;
        } else {
            sParsedGroupId = -1;
        }
    }

    /**
     * Packet layout: short group id at offset 1 and short PIN at offset 3, so at least 5 bytes are
     * needed. Member slot 0 is filled for the local user from UserManager and the stored USER_ID
     * and BIVYSTICK_ID settings.
     */
    public static void handleBivystickGroupCreated(byte[] data) {
        if (data.length < 5) {
            return;
        }
        final short groupId = Transform.getShort(data, 1);
        short pin = Transform.getShort(data, 3);

        Group group = GroupManager.getOrCreateGroup(groupId);
        group.mPin = pin;

        User currentUser = UserManager.getCurrentUser();
        long userId = AppSettings.getLong(BivyApplication.getBivyApplicationContext(), "USER_ID", 0);
        // The stored id is a string; the default "0" parses to 0, and a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        long bivyStickId = Long.parseLong(AppSettings.getString(BivyApplication.getBivyApplicationContext(), "BIVYSTICK_ID", "0"));
        GroupMember groupMember = group.getOrCreateMember((short)0);
        groupMember.mEmail = currentUser.getEmail();
        groupMember.mUserName = currentUser.getUserName();
        groupMember.mUserId = userId;
        groupMember.mBivystickId = bivyStickId;
        // Coordinates are narrowed to float to fit the member fields.
        groupMember.mLat = (float)currentUser.getLatitude();
        groupMember.mLng = (float)currentUser.getLongitude();
        groupMember.mLatLngTime = currentUser.getLocationUpdated();
        // ACTIVE | OWNER sets bits 4 and 8. getMyGroups matches it, and bit 4 is what init and
        // handleGroupParsed use to pick the current group.
        groupMember.mState = GroupTypes.GROUPMEMBERSTATE_ACTIVE | GroupTypes.GROUPMEMBERSTATE_OWNER;
        groupMember.mTypeMask = GroupTypes.MEMBER_TYPE_USERID;

        // The group's local state mirrors the member's, so filters that read mLocalUserState match
        // before any parse runs.
        group.mLocalUserState = GroupTypes.GROUPMEMBERSTATE_ACTIVE | GroupTypes.GROUPMEMBERSTATE_OWNER;

        GroupCreator.handleGroupCreatedViaBivystick(group);
        GroupManager.sCurrentGroupId = groupId;

        GroupManager.createOrUpdateGroupThread(group);

        // getOrCreateGroup may already have added it
        if (!sGroups.contains(group)) {
            sGroups.add(group);
        }

        // Clears the flag that init sets when a saved creation exists.
        sGroupBivyOperationPending = false;

        GroupManager.save();

        // Request code 16 is used for all three notification screens here; they open only when an
        // activity is in the foreground.
        Intent intent = new Intent(BivyApplication.getBivyApplicationContext(), GroupCreatedNotificationActivity.class);
        Activity a = BivyApplication.getCurrentActivity();
        if (a != null) {
            a.startActivityForResult(intent, 16);
        }
    }

    // if noBivyStickError is false, check the group id that was parsed, otherwise, everything is good
    public static void handleGroupParsed(boolean noBivyStickError)
    {
        // Returns before reading settings when no group was parsed or the list is not loaded.
        if(sParsedGroupId == -1 || sGroups == null)
        {
            return;
        }

        long userId = AppSettings.getLong(BivyApplication.getBivyApplicationContext(), "USER_ID", 0);
        long bivyStickId = Long.parseLong(AppSettings.getString(BivyApplication.getBivyApplicationContext(), "BIVYSTICK_ID", "0"));

        int changedCount = 0;
        // With no stick error, every non-deleted group whose local state has ACTIVE becomes
        // current in turn, so with several the last one in list order wins. Each of them also gets
        // a detail fetch, location sharing and a thread refresh.
        if(noBivyStickError) {
            for (int s = 0; s < sGroups.size(); s++) {
                Group group = sGroups.get(s);
                if (group != null) {
                    // updateLocalUserState reports whether the state changed; the count decides
                    // whether to save at the end.
                    changedCount += group.updateLocalUserState(userId, bivyStickId) ? 1 : 0;
                    if (!group.isDeleted()) {
                        if ((group.mLocalUserState & GroupTypes.GROUPMEMBERSTATE_ACTIVE) != 0) {
                            GroupManager.sCurrentGroupId = group.mShortId;
                            final Group finalGroup = group;
                            // sCurrentGroupId was just set to this group's id. On success
                            // mLastDetailGetTime is stamped, so the next request sends the newer
                            // since time.
                            GroupAPI.INSTANCE.getGroup(BivyApplication.getBivyApplicationContext(), sCurrentGroupId, group.mLastDetailGetTime, new ApiCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    finalGroup.setmLastDetailGetTime(System.currentTimeMillis());
                                }

                                // Failures are ignored here, unlike in getGroupData.
                                @Override
                                public void onFailure(@Nullable Throwable error) {

                                }
                            });

                            LocationManager.getInstance().startSharingCurrentUserLocation();

                            GroupManager.createOrUpdateGroupThread(group);
                        }
                    }
                }
            }
        } else {
            // After a stick error only the parsed group is re-checked, and no server detail fetch
            // is made.
            Group group = GroupManager.getGroup(sParsedGroupId);
            if (group != null) {
                changedCount += group.updateLocalUserState(userId, bivyStickId) ? 1 : 0;
                if (!group.isDeleted()) {
                    if ((group.mLocalUserState & GroupTypes.GROUPMEMBERSTATE_ACTIVE) != 0) {
                        GroupManager.sCurrentGroupId = group.mShortId;
                        LocationManager.getInstance().startSharingCurrentUserLocation();

                        GroupManager.createOrUpdateGroupThread(group);
                    }
                }
            }
        }

        if(changedCount != 0) {
            save();
        }
    }

    /**
     * Packet layout: short group id at offset 1, member count byte at offset 3, then (member
     * index, state) byte pairs from offset 4. Unknown groups are ignored without saving, and
     * unknown member indexes are skipped.
     */
    public static void handleGroupMemberStateUpdates(byte[] data) {
        if(data.length >= 4) {
            short groupId = Transform.getShort(data, 1);
            Group group = getGroup(groupId);
            if(group != null) {
                byte memberCount = data[3];
                int read = 4;
                for (int index = 0; index < memberCount; index++) {
                    if (read + 2 > data.length) {
                        break;
                    }
                    // Masking with 0xff gives 0..255 rather than a negative index.
                    short memberIndex = (short)(data[read++] & 0xff);
                    short state = (short)(data[read++] & 0xff);

                    GroupMember member = group.getMember(memberIndex);
                    if(member != null) {
                        // The state is stored as a byte, so values from 128 up read as negative
                        // there but keep the same bits.
                        member.mState = (byte)state;
                    }
                }

                save();
            }
        }
    }

    /**
     * Packet layout: short group id at offset 1, int time at offset 3, member count at offset 7,
     * then 10-byte records of member index, float lat, float lng and a minutes-ago byte. A record
     * that would run past the end stops the loop.
     */
    public static void handleGroupLocationsFromBivystick(byte[] data) {
        if(data.length >= 8) {
            short groupId = Transform.getShort(data, 1);
            Group group = getGroup(groupId);
            if(group != null) {
                int minutesFromEpoch = Transform.getInt(data, 3);
                byte memberCount = data[7];
                int read = 8;
                for (int index = 0; index < memberCount; index++) {
                    if (read + 10 > data.length) {
                        break;
                    }
                    short memberIndex = (short)(data[read++] & 0xff);
                    float lat = Transform.getfloat(data, read);
                    read += 4;
                    float lng = Transform.getfloat(data, read);
                    read += 4;
                    int minutesAgo = data[read++] & 0xff;

                    // The int at offset 3 is used as seconds: minutesAgo times 60 is subtracted
                    // and the result times 1000 is stored. For example, 1,700,000,000 and 5 give
                    // 1,699,999,700 and then 1,699,999,700,000.
                    long secondsFromEpoch = (minutesFromEpoch - minutesAgo * 60);

                    GroupMember member = group.getMember(memberIndex);
                    if(member != null) {
                        member.mLat = lat;
                        member.mLng = lng;
                        member.mLatLngTime = secondsFromEpoch * 1000;
                    }
                }

                save();
            }
        }
    }

    /**
     * Clears the current group if it is the one being removed. An unknown id passes null to
     * remove, which changes nothing unless the list holds a null, and save still runs.
     */
    public static void removeGroup(short groupId) {
        if(GroupManager.sCurrentGroupId == groupId) {
            GroupManager.sCurrentGroupId = -1;
        }

        sGroups.remove(GroupManager.getGroup(groupId));
        save();
    }

    /**
     * Packet layout: time at offset 1, message id at 5, group id at 7, member index byte at 9, and
     * UTF-8 text from offset 10. Exactly 10 bytes gives empty text.
     */
    public static void handleBivystickGroupMessage(byte[] data, Context context) {
        try {
            if (data.length < 10) {
                return;
            }
            long time = Transform.getIntAsLong(data, 1);
            int messageId = Transform.getShortInt(data, 5);
            int groupId = Transform.getShortInt(data, 7);
            int groupSpecificUserId = data[9] & 0xff;
            // Naming the charset by string makes this constructor throw the checked
            // UnsupportedEncodingException caught below.
            String message = new String(data, 10, data.length - 10, "UTF-8");

            Group group = getGroup((short) groupId);
            if (group == null) {
                return;
            }
            GroupMessage groupMessage = group.getOrCreateMessage((short) messageId);
            // When the slot already holds different text from a different member, the old content
            // is copied to the id equal to the current message count before being overwritten. For
            // example, with 3 messages a clash on id 1 moves the old one to id 3.
            if (groupMessage.mMessage != null
                    && !groupMessage.mMessage.equals(message)
                    && groupMessage.mMemberIndex != (short) groupSpecificUserId) {

                GroupMessage newMessage = group.getOrCreateMessage((short) group.getmMessages().size());
                newMessage.mTime = groupMessage.mTime;
                newMessage.mMemberIndex = groupMessage.mMemberIndex;
                newMessage.mMessage = groupMessage.mMessage;
                newMessage.isStickMessage = groupMessage.isStickMessage;
            }
            // Seconds from the packet become milliseconds.
            groupMessage.mTime = time * 1000;
            groupMessage.mMemberIndex = (short) groupSpecificUserId;
            groupMessage.mMessage = message;
            groupMessage.isStickMessage = true;

            createOrUpdateGroupThread(group);

            save();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void handleGroupAddMemberFromBivystick(byte[] data) {
        if(data.length >= 3) {
            short groupId = Transform.getShort(data, 1);
            Group group = getGroup(groupId);
            if (group != null) {
                int read = 3;
                group.updateMembersFromBivystickData(data, read);
            }
        }
    }

    /**
     * Packet layout: short group id at offset 1, short PIN at offset 3, name length byte at offset
     * 5, the UTF-8 name, then member data right after the name.
     */
    public static void handleJoinSuccessFromBivystick(byte[] data) {
        if(data.length >= 6) {
            short groupId = Transform.getShort(data, 1);
            short pin = Transform.getShort(data, 3);
            byte nameLen = data[5];
            // Rejects a negative length (a byte of 0x80 or more) and a name running past the end;
            // a length of 10 needs at least 16 bytes.
            if (nameLen < 0 || 6 + nameLen > data.length) {
                return;
            }
            String groupName = new String(data, 6, nameLen, Charsets.UTF_8);
            Group group = getOrCreateGroup(groupId);
            group.mName = groupName;
            group.mPin = pin;
            group.updateMembersFromBivystickData(data, 6 + nameLen);

            // Makes sure the list is non-null after parsing, because addMemberToGroup adds to it
            // directly.
            if(group.mMembers == null)
            {
                group.mMembers = new ArrayList<GroupMember>();
            }

            // Sets the local state to ACTIVE alone, replacing any other bits, makes the group
            // current and saves. The save below then also records the thread and flag changes.
            setGroupJoined(groupId);

            GroupManager.createOrUpdateGroupThread(group);

            sGroupBivyOperationPending = false;

            save();

            Activity a = BivyApplication.getCurrentActivity();
            if(a != null) {
                Intent intent = new Intent(a, GroupJoinedNotificationActivity.class);
                a.startActivityForResult(intent, 16);
            }
        }
    }

    public static void setGroupJoined(short groupId) {
        Group group = getOrCreateGroup(groupId);
        group.mLocalUserState = GroupTypes.GROUPMEMBERSTATE_ACTIVE;
        GroupManager.sCurrentGroupId = groupId;
        GroupManager.save();
    }

    /**
     * Only a known group clears the pending flag and shows the failure screen.
     */
    public static void handleJoinFailedFromBivystick(byte[] data) {
        if(data.length >= 3) {
            short groupId = Transform.getShort(data, 1);
            Group group = GroupManager.getGroup(groupId);
            if(group != null) {
                Activity a = BivyApplication.getCurrentActivity();
                if (a != null) {
                    Intent intent = new Intent(a, GroupFailedToJoinActivity.class);
                    a.startActivityForResult(intent, 16);
                }

                sGroupBivyOperationPending = false;
            }
        }
    }


    // Public accessors, convenience methods, etc

    public static Group getGroup(short shortId) {
        // Linear search that returns the first group with a matching short id, or null when there
        // is none or the list is not loaded.
        if(sGroups != null) {
            int limit = sGroups.size();
            for (int i = 0; i < limit; i++) {
                final Group tmp = sGroups.get(i);
                if (tmp.mShortId == shortId) {
                    return tmp;
                }
            }
        }
        return null;
    }

    /**
     * An unknown id appends a new group with only its id set, creating the list on first use, so
     * any stick packet for an unseen id adds a group.
     */
    public static Group getOrCreateGroup(short shortGroupId) {
        Group group = getGroup(shortGroupId);
        if(group == null) {
            group = new Group();
            group.mShortId = shortGroupId;
            if (sGroups == null) {
                sGroups = new ArrayList<>();
            }
            sGroups.add(group);
        }
        return group;
    }

    public static long getmLastTimeUpdated() {
        return mLastTimeUpdated;
    }

    public static void setmLastTimeUpdated(long mLastTimeUpdated) {
        GroupManager.mLastTimeUpdated = mLastTimeUpdated;
    }

    public static Group getGroupByCompositeId(int compositeGroupId) {

        // The group id is taken from the high 16 bits and the low 16 bits are ignored; 0x00050012
        // gives group 5.
        short groupId = (short)(compositeGroupId >> 16);
        return getGroup(groupId);
    }

    public static boolean issGroupBivyOperationPending() {
        return sGroupBivyOperationPending;
    }

    public static void setsGroupBivyOperationPending(boolean sGroupBivyOperationPending) {
        GroupManager.sGroupBivyOperationPending = sGroupBivyOperationPending;
    }

    /**
     * Returns the live list, which is null before it is created, so changes made by the caller
     * reach the next save.
     */
    public static List<Group> getAllGroups() {
        return sGroups;
    }

    public static void addSentMessageToGroup(Short groupId, Message message) {
        Group group = getGroup(groupId);
        if(group != null) {
            // The new message takes the id equal to the message count, or 0 when there are none.
            // It is not marked as a stick message.
            GroupMessage groupMessage = group.getOrCreateMessage(group.getmMessages() == null ? (short)0 : (short)group.getmMessages().size());
            groupMessage.mTime = message.getTimestamp();
            groupMessage.mMemberIndex = (short)group.getMemberIndex(UserManager.getCurrentUser().getUserId());
            groupMessage.mMessage = message.getText();
            save();
        }
    }

    public static void addMemberToGroup(Short groupId, GroupMember member) {
        Group group = getGroup(groupId);
        if(group != null) {
            // Needs mMembers to be non-null; no save happens here.
            group.mMembers.add(member);
        }
    }

    /**
     * Writes state 1 to the current group and to the local user's member entry, found by the
     * stored USER_ID. It then clears the current id and saves, even when no group was current.
     */
    public static void markGroupAsLeft() {
        Group group = getGroup(sCurrentGroupId);
        if (group != null) {
            group.mLocalUserState = 1;
            GroupMember member = group.getMemberByUserId(AppSettings.getLong(BivyApplication.getBivyApplicationContext(), "USER_ID", 0L));
            if (member != null) {
                member.mState = 1;
            }
        }

        sCurrentGroupId = -1;
        GroupManager.save();
    }

    /**
     * Reads the whole file into a buffer sized from its length and hands it to BivyBinary with the
     * current time. A missing file throws FileNotFoundException, which is caught and printed.
     * Being synchronized on the class, it never runs at the same time as save.
     */
    public static synchronized void readGroupDataFromFile() {
        try {
            final String fileName = "group_data.txt";
            File myDir = new File(BivyApplication.getBivyApplicationContext().getFilesDir(), fileName);
            FileInputStream dataInputStream = new FileInputStream(myDir);

            byte[] bytes = new byte[(int) myDir.length()];
            try {
                dataInputStream.read(bytes);
            } finally {
                dataInputStream.close();
            }

            BivyBinary.handleBivyBinaryData(bytes, System.currentTimeMillis());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes every group through one writer, buffers the output in memory and then writes it
     * to the file. It shares the class lock with readGroupDataFromFile.
     */
    public static synchronized void save() {
        BivyBinary.BivyBinaryWriter writer = new BivyBinary.BivyBinaryWriter();

        // An empty list removes the file, so the next load starts with no groups.
        if(sGroups.size() < 1) {
            new File(BivyApplication.getBivyApplicationContext().getFilesDir(), "group_data.txt").delete();
            return;
        }

        for(Group group : sGroups) {
            group.addToWriter(writer, true, 0L, System.currentTimeMillis());
        }

        try {
            File file = new File(BivyApplication.getBivyApplicationContext().getFilesDir(), "group_data.txt");

            if (!file.exists()) {
                file.createNewFile();
            }

            // FileOutputStream truncates the existing file, so it ends up holding only this
            // snapshot.
            FileOutputStream stream = new FileOutputStream(file);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            writer.writeToStream(byteStream);

            byteStream.writeTo(stream);
            byteStream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: a fresh list, the saved file, GroupCreator's state, the server request, then
     * the choice of current group and finally the refresh loop.
     */
    public static void init() {
        sGroups = new ArrayList<>();
        // The saved data is read before the scan below, so stored groups can be chosen as current.
        GroupManager.readGroupDataFromFile();

        GroupCreator.load();
        if (GroupCreator.mName != null) {
            sGroupBivyOperationPending = true;
        }

        // get groups from server
        GroupAPI.INSTANCE.getMyGroups(BivyApplication.getBivyApplicationContext(), mLastTimeUpdated);
        // Taken after the request, so the next refresh asks only for changes since this point.
        mLastTimeUpdated = System.currentTimeMillis();

        // Each non-deleted group with INGROUP or ACTIVE becomes current in turn, so the last match
        // wins.
        for(int s = 0; s < sGroups.size(); s++) {
            Group group = sGroups.get(s);
            if(group != null && !group.isDeleted()) {
                if((group.mLocalUserState & GroupTypes.GROUPMEMBERSTATE_INGROUP) != 0 || (group.mLocalUserState & GroupTypes.GROUPMEMBERSTATE_ACTIVE) != 0) {
                    GroupManager.sCurrentGroupId = group.mShortId;
                    getGroupData(group);
                    LocationManager.getInstance().startSharingCurrentUserLocation();
                    GroupManager.createOrUpdateGroupThread(group);
                }
            }
        }

        // A dedicated background looper runs the refresh: it fires once at once and then reposts
        // itself every 60000 ms for as long as the process lives.
        HandlerThread handlerThread = new HandlerThread("CurrentGroupUpdateThread");
        handlerThread.start();

        final Handler handler = new Handler(handlerThread.getLooper());

        // refresh the current group's data every minute
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (sCurrentGroupId != -1) {
                    Group group = GroupManager.getGroup(sCurrentGroupId);
                    if (group != null) {
                        getGroupData(group);
                    }
                }
                handler.postDelayed(this, 60000);
            }
        });
    }

    /**
     * Sends the since time last set by init and leaves it unchanged.
     */
    public static void refreshMyGroups() {
        // get groups from server
        GroupAPI.INSTANCE.getMyGroups(BivyApplication.getBivyApplicationContext(), mLastTimeUpdated);
    }

    /**
     * The request uses sCurrentGroupId, not group's own id; the group only supplies the since time
     * and gets the success stamp, so callers set the current id first.
     */
    public static void getGroupData(Group group) {
        GroupAPI.INSTANCE.getGroup(BivyApplication.getBivyApplicationContext(), sCurrentGroupId, group.mLastDetailGetTime, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                group.setmLastDetailGetTime(System.currentTimeMillis());
            }

            @Override
            public void onFailure(@Nullable Throwable error) {

                // While the first-failure flag holds and the stick is connected, a device location
                // is fetched and passed to the stick's location manager.
                if(sIsFirstFail) {
                    if (BlueToothConnection.INSTANCE.isConnected()) {
                        LocationManager.getInstance().getCurrentLocation(new LocationManager.GetCurrentLocationCallback() {
                            @Override
                            public void handleLocation(Location location) {
                                BivyStickLocationManager.INSTANCE.locationReceived(BivyApplication.getBivyApplicationContext(), location);
                                sIsFirstFail = false;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Work is posted to the main looper because a Realm instance is tied to the thread that
     * obtained it. The runnable finds or creates the thread by groupId, records its id on the
     * group, adds active members and replaces the message list.
     */
    public static void createOrUpdateGroupThread(final Group group) {
        if(group != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Realm realm = AppRealm.getRealm();
                    // see if we have this in our realm
                    MessageThread foundThread = realm.where(MessageThread.class)
                            .equalTo("groupId", Short.valueOf(group.getmShortId())).findFirst();
                    // Rebuilt from the group's full message list each time, so the stored list
                    // ends up matching group.mMessages.
                    final RealmList<Message> messages = new RealmList<>();

                    // A new thread starts with the active members as participants; the loop below
                    // adds them again for found threads too.
                    if (foundThread == null) {

                        RealmList<Contact> participants = new RealmList<>();
                        if (group.mMembers != null) {
                            for (final GroupMember member : group.mMembers) {
                                if (member != null) {
                                    // Only members with INGROUP or ACTIVE bits become
                                    // participants.
                                    if ((member.mState & GroupTypes.GROUPMEMBERSTATE_INGROUP) != 0 || (member.mState & GroupTypes.GROUPMEMBERSTATE_ACTIVE) != 0) {
                                        participants.add(member.getAsContact(realm));
                                    }
                                }
                            }
                        }

                        foundThread = ConversationHelper.createGroupThread(participants, group.mShortId);
                    }
                    final MessageThread messageThread = foundThread;

                    group.setmMessageThreadId(messageThread.getId());

                    if (group.mMembers != null) {
                        for (int l = 0; l < group.mMembers.size(); l++) {
                            final GroupMember member = group.mMembers.get(l);
                            if (member != null) {
                                if ((member.mState & GroupTypes.GROUPMEMBERSTATE_INGROUP) != 0 || (member.mState & GroupTypes.GROUPMEMBERSTATE_ACTIVE) != 0) {
                                    messageThread.addParticipant(member.getAsContact(realm), realm);
                                }
                            }
                        }
                    }

                    if (group.mMessages != null) {
                        for (int l = 0; l < group.mMessages.size(); l++) {
                            final GroupMessage message = group.mMessages.get(l);
                            messages.add(message.getAsMessage(realm, messageThread, group));
                        }
                    }

                    // Changes to managed Realm objects must run inside a write transaction.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            messageThread.setGroupId(group.mShortId);
                            messageThread.setMessages(messages);
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows "<sender> sent you a message.", using "Unknown" when the sender is null or empty, then
     * refreshes the badge if the main activity exists.
     */
    public static void createGroupMessageNotification(String sender, Context context, Long groupId) {
        StringBuilder msg = new StringBuilder();
        if (sender != null && !sender.isEmpty()) {
            msg.append(sender);
        } else {
            msg.append("Unknown");
        }
        msg.append(" sent you a message.");

        NotificationHelper.showNotification(context,
                1,
                "New Message",
                msg.toString(),
                groupId);

        MainActivity mainActivity = MainActivity.sMainActivity;
        if(mainActivity != null) {
            mainActivity.updateMessageNotificationBadge();
        }
    }

    public static void leaveGroup(final Context context, final ApiCallback<Boolean> nextCallback) {
        // Acts on the current group, so -1 is sent when no group is current.
        GroupAPI.INSTANCE.leaveGroup(context, GroupManager.sCurrentGroupId, nextCallback);
    }

    public static void deleteGroup(final Context context, final ApiCallback<Boolean> nextCallback) {
        GroupAPI.INSTANCE.deleteGroup(context, GroupManager.sCurrentGroupId, nextCallback);
    }

    /**
     * Same as the overload above but with an explicit group id instead of the current one.
     */
    public static void deleteGroup(final Context context, Short groupId, final ApiCallback<Boolean> nextCallback) {
        GroupAPI.INSTANCE.deleteGroup(context, groupId, nextCallback);
    }
}
