/*
 * Holds one process-wide draft of a group in static fields shared by every caller: name,
 * description, pin, visibility flags and a list of pending invitees. Setters and the addInvite
 * methods fill the draft, and the addInvite methods refuse an identifier already present for that
 * kind. Create, update and invite go through the REST API. Before the call, the invitees are split
 * into per-kind lists. The Bluetooth create path sends a message, and the group it produces is
 * finished in handleGroupCreatedViaBivystick, which attaches the invitees and resets the draft.
 * save and load keep part of the draft in a binary file in the app's files directory.
 */
package com.syrolix.bivy.gog;

import android.location.Location;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BlueToothConnection;
import com.syrolix.bivy.groups.utils.GroupAPI;
import com.syrolix.bivy.track.LocationManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All state is static, so there is exactly one draft at a time and every screen that touches it
 * shares it.
 */
public class GroupCreator {
    public static String mName;
    public static String mDescription;
    /**
     * Zero means no pin. getGroupTypeMask sets the password bit only when it is nonzero, and
     * hasGroupBeenModified treats any nonzero pin as a change.
     */
    public static short mPin;
    /**
     * Each entry normally has one identifier set, by the addInvite method that created it. reset
     * and load replace the list object, so a reference kept elsewhere stops tracking the draft.
     */
    public static List<GroupMember> mInvited = new ArrayList<>();
    public static Date mExpDate;
    /**
     * Both flags default to true and go back to true in reset; getGroupTypeMask turns them into
     * the public and requests bits.
     */
    public static boolean mPublic = true;
    public static boolean mAcceptsRequests = true;
    public static short mNewGroupId = -1;

    /**
     * Picks the first nonzero identifier in the order user id, stick id, phone, email, unlike the
     * web calls, which check the stick id first. For example, a request carrying user id 7 and
     * phone 555 adds a member with only user id 7. A later request with user id 7 is a duplicate,
     * so no call is made. Only a new entry triggers a send, and the send covers the whole draft
     * list for the requester's group.
     */
    public static void acceptJoinRequest(GroupMember groupMember) {
        boolean accepted = false;
        if (groupMember.mUserId != 0) {
            if (addInviteUserId(groupMember.mUserId)) {
                accepted = true;
            }
        } else if (groupMember.mBivystickId != 0) {
            if (addInviteBivystick(groupMember.mBivystickId)) {
                accepted = true;
            }
        } else if (groupMember.mPhone != 0) {
            if (addInvitePhone(groupMember.mPhone)) {
                accepted = true;
            }
        } else if (groupMember.mEmail != null) {
            if (addInviteEmail(groupMember.mEmail)) {
                accepted = true;
            }
        }
        if (accepted) {
            inviteViaWebCall(groupMember.mGroupShortId);
        }
    }

    /**
     * Returns false and changes nothing if that stick id is already in the draft; otherwise it
     * appends a member with only the stick id set. Members of other kinds hold stick id 0, so
     * passing 0 into a nonempty list matches one of them and returns false.
     */
    public static boolean addInviteBivystick(long bivystickId) {
        for (int i = 0; i < mInvited.size(); i++) {
            if (mInvited.get(i).mBivystickId == bivystickId)
            {
                return false;
            }
        }
        GroupMember groupMember = new GroupMember();
        groupMember.mBivystickId = bivystickId;
        mInvited.add(groupMember);
        return true;
    }

    /**
     * Matching uses equals, so it is case-sensitive. A null email never matches and is appended as
     * a member with no identifier.
     */
    public static boolean addInviteEmail(String email) {
        for (int i = 0; i < mInvited.size(); i++) {
            if (mInvited.get(i).mEmail != null && mInvited.get(i).mEmail.equals(email))
            {
                return false;
            }
        }
        GroupMember groupMember = new GroupMember();
        groupMember.mEmail = email;
        mInvited.add(groupMember);
        return true;
    }

    /**
     * Same duplicate rule as for stick ids; a phone of 0 matches any member without a phone.
     */
    public static boolean addInvitePhone(long phone) {
        for (int i = 0; i < mInvited.size(); i++) {
            if (mInvited.get(i).mPhone == phone)
            {
                return false;
            }
        }
        GroupMember groupMember = new GroupMember();
        groupMember.mPhone = phone;
        mInvited.add(groupMember);
        return true;
    }

    /**
     * Same duplicate rule; a user id of 0 matches any member without a user id.
     */
    public static boolean addInviteUserId(long userId) {
        for (int i = 0; i < mInvited.size(); i++) {
            if (mInvited.get(i).mUserId == userId)
            {
                return false;
            }
        }
        GroupMember groupMember = new GroupMember();
        groupMember.mUserId = userId;
        mInvited.add(groupMember);
        return true;
    }

    /**
     * Always uses the REST path. The callback gets onSuccess(true) only when the parsed group id
     * resolves to a group GroupManager knows.
     */
    public static void createGroup(ApiCallback<Boolean> callback) {
        createViaWebCall(callback);
    }

    /**
     * A null request id is ignored. Otherwise only the name goes out in the create message, and
     * the pending flag is set for handleGroupCreatedViaBivystick to clear. The draft is written to
     * disk so it can be reloaded before that reply arrives.
     */
    private static void createGroupViaBivystick(Long requestId) {
        if (requestId == null) {
            return;
        }

        BivyStickBleManager.INSTANCE.sendMessageGroupCreate(requestId, mName);

        GroupManager.setsGroupBivyOperationPending(true);

        save();
    }

    /**
     * create group via the rest api
     *
     * @param callback callback to tell the user the status of the request
     */
    private static void createViaWebCall(ApiCallback<Boolean> callback) {
        // Clears any earlier parsed group, so onSuccess does not read an older response's id as
        // this request's result.
        GroupManager.setGroupParsed(null);

        List<Long> memberIds = null;
        List<Long> bivyStickMemberIds = null;
        List<Long> memberPhones = null;
        List<String> memberEmails = null;
        // The lists stay null when there are no invitees. Each member goes into exactly one list,
        // chosen by the first nonzero field in the order stick id, user id, phone, email. A member
        // with none of these set is skipped.
        if (mInvited != null && mInvited.size() > 0) {
            memberIds = new ArrayList<>();
            bivyStickMemberIds = new ArrayList<>();
            memberPhones = new ArrayList<>();
            memberEmails = new ArrayList<>();
            for (int i = 0; i < mInvited.size(); i++) {
                GroupMember member = mInvited.get(i);
                if (member.mBivystickId != 0) {
                    bivyStickMemberIds.add(member.mBivystickId);
                } else if (member.mUserId != 0) {
                    memberIds.add(member.mUserId);
                } else if (member.mPhone != 0) {
                    memberPhones.add(member.mPhone);
                } else if (member.mEmail != null) {
                    memberEmails.add(member.mEmail);
                }
            }
        }

        String bivystickId = null;
        // The local stick id is sent only while the Bluetooth link is up; otherwise the argument
        // is null.
        if (BlueToothConnection.INSTANCE.isConnected()) {
            bivystickId = AppSettings.getString(BivyApplication.getBivyApplicationContext(), "BIVYSTICK_ID", null);
        }

        Location location = LocationManager.getInstance().getCurrentLocation(null);
        // With no current fix, an empty Location supplies latitude 0.0 and longitude 0.0.
        if (location == null) {
            location = new Location("");
        }

        GroupAPI.INSTANCE.createGroup(BivyApplication.getBivyApplicationContext(), mName, mDescription, getGroupTypeMask(), bivystickId, mPin, null, location.getLatitude(), location.getLongitude(), memberIds, bivyStickMemberIds, memberPhones, memberEmails, new ApiCallback<Boolean>() {
            @Override
            public void onFailure(@Nullable Throwable t) {
                callback.onFailure(t);
            }

            @Override
            public void onSuccess(Boolean result) {
                // The Boolean result is not read. Success means GroupManager parsed an id other
                // than -1 and getGroup finds a group for it; every other outcome reports false.
                short groupId = GroupManager.getGroupParsedId();
                if (groupId != -1) {
                    Group group = GroupManager.getGroup(groupId);
                    if (group != null) {
                        callback.onSuccess(true);
                    } else {
                        callback.onSuccess(false);
                    }
                } else {
                    callback.onSuccess(false);
                }
            }
        });
    }

    /**
     * The invites bit is always set, and the rest are ORed in. For example, the default flags with
     * pin 1234 give INVITES|PUBLIC|REQUESTS|PASSWORD; public off with pin 0 gives
     * INVITES|REQUESTS.
     */
    private static int getGroupTypeMask() {
        int mask = GroupTypes.GROUP_TYPE_INVITES;
        if (mPublic) {
            mask |= GroupTypes.GROUP_TYPE_PUBLIC;
        }
        if (mAcceptsRequests) {
            mask |= GroupTypes.GROUP_TYPE_REQUESTS;
        }
        if (mPin != 0) {
            mask |= GroupTypes.GROUP_TYPE_PASSWORD;
        }
        return mask;
    }

    public static int getNumberInvited() {
        return mInvited.size();
    }

    /**
     * Group created with Bivystick
     *
     * @param group group
     */
    public static void handleGroupCreatedViaBivystick(Group group) {
        // A null group changes nothing: the pending flag and the draft stay as they are. Otherwise
        // the group takes the draft's name, and for each set user id, email or phone one invite
        // message goes out. The member is then appended to mMembers, with its index equal to the
        // list size before the add. Members with only a stick id get no message and are not
        // appended.
        if (group != null) {
            group.mName = mName;
            for (GroupMember groupMember : mInvited) {
                if (groupMember.mUserId != 0) {
                    BivyStickBleManager.INSTANCE.sendMessageGroupInviteUserId(
                            group.mShortId,
                            groupMember.mUserId);
                    groupMember.mIndex = (short) group.mMembers.size();
                    groupMember.mGroupShortId = group.mShortId;
                    groupMember.mState = GroupTypes.GROUPMEMBERSTATE_INVITED;
                    group.mMembers.add(groupMember);
                }
                if (groupMember.mEmail != null) {
                    BivyStickBleManager.INSTANCE.sendMessageGroupInviteEmail(
                            group.mShortId,
                            groupMember.mEmail);
                    groupMember.mIndex = (short) group.mMembers.size();
                    groupMember.mGroupShortId = group.mShortId;
                    groupMember.mState = GroupTypes.GROUPMEMBERSTATE_INVITED;
                    group.mMembers.add(groupMember);
                }
                if (groupMember.mPhone != 0) {
                    BivyStickBleManager.INSTANCE.sendMessageGroupInvitePhone(
                            group.mShortId,
                            groupMember.mPhone);
                    groupMember.mIndex = (short) group.mMembers.size();
                    groupMember.mGroupShortId = group.mShortId;
                    groupMember.mState = GroupTypes.GROUPMEMBERSTATE_INVITED;
                    group.mMembers.add(groupMember);
                }
            }
            // reset runs before save, so the file ends up holding only the false name flag and the
            // next load restores nothing.
            GroupManager.setsGroupBivyOperationPending(false);
            reset();
            save();
        }
    }

    public static boolean hasData() {
        // True when a name, a description or at least one invitee is present; pin and flags alone
        // do not count.
        return !(mName == null && mDescription == null && (mInvited == null || !(mInvited.size() > 0)));
    }

    /**
     * Reports a change for a non-null name that differs from the group's, any nonzero pin, or a
     * public or requests flag that differs from the group's mask bit. An unknown group id or a
     * null name counts as unchanged, and the description is not compared.
     */
    public static boolean hasGroupBeenModified(short groupId) {
        Group group = GroupManager.getGroup(groupId);
        if (group != null) {
            if (mName != null && !mName.equals(group.mName)) {
                return true;
            }
            if (mPin != 0) {
                return true;
            }
            if (mPublic != ((group.mTypeMask & GroupTypes.GROUP_TYPE_PUBLIC) != 0)) {
                return true;
            }
            if (mAcceptsRequests != ((group.mTypeMask & GroupTypes.GROUP_TYPE_REQUESTS) != 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each single invite is added to the draft and, only if it is new, the whole draft list is
     * sent, not just this member.
     */
    public static void inviteBivystick(short groupId, long bivystickId) {
        if (addInviteBivystick(bivystickId)) {
            inviteViaWebCall(groupId);
        }
    }

    public static void inviteEmail(short groupId, String email) {
        if (addInviteEmail(email)) {
            inviteViaWebCall(groupId);
        }
    }

    public static void invitePhone(short groupId, long phone) {
        if (addInvitePhone(phone)) {
            inviteViaWebCall(groupId);
        }
    }

    public static void inviteUserId(short groupId, long userId) {
        if (addInviteUserId(userId)) {
            inviteViaWebCall(groupId);
        }
    }

    /**
     * Splits invitees with the same priority as createViaWebCall, but user ids travel as Numbers
     * and the other ids as strings.
     */
    private static void inviteViaWebCall(short groupId) {
        GroupManager.setGroupParsed(null);

        ArrayList<Number> memberIds = null;
        ArrayList<String> bivyStickMemberIds = null;
        ArrayList<String> memberPhones = null;
        ArrayList<String> memberEmails = null;
        if (mInvited != null && mInvited.size() > 0) {
            memberIds = new ArrayList<>();
            bivyStickMemberIds = new ArrayList<>();
            memberPhones = new ArrayList<>();
            memberEmails = new ArrayList<>();
            for (int i = 0; i < mInvited.size(); i++) {
                GroupMember member = mInvited.get(i);
                if (member.mBivystickId != 0) {
                    bivyStickMemberIds.add(String.valueOf(member.mBivystickId));
                } else if (member.mUserId != 0) {
                    memberIds.add(member.mUserId);
                } else if (member.mPhone != 0) {
                    memberPhones.add(String.valueOf(member.mPhone));
                } else if (member.mEmail != null) {
                    memberEmails.add(member.mEmail);
                }
            }
        }
        // The invite endpoint takes stick ids and phone numbers as strings.
        final List<GroupMember> sent = new ArrayList<>(mInvited);
        // The snapshot lets a failure remove only the members that were sent, so invitees added
        // while the request is in flight stay in the draft.
        GroupAPI.INSTANCE.inviteToGroup(BivyApplication.getBivyApplicationContext(), groupId, memberIds, bivyStickMemberIds, memberPhones, memberEmails, new ApiCallback<Boolean>() {
            @Override
            public void onFailure(@Nullable Throwable t) {
                // Not invited after all, so inviting them again sends the call again.
                mInvited.removeAll(sent);
                Toast.makeText(BivyApplication.getBivyApplicationContext(), "Invite Failed to Send.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Boolean result) {
                // A server error or an empty reply comes back as false.
                if (!Boolean.TRUE.equals(result)) {
                    // A false or null reply goes through onFailure, so it also drops the sent
                    // members and shows the same toast.
                    onFailure(null);
                }
            }
        });
        short gId = GroupManager.getGroupParsedId();
        if (gId != -1) {
            GroupManager.getGroup(gId);
        }
    }

    public static boolean isDataValid() {
        // Only a name is required, and an empty string passes.
        if (mName == null) {
            return false;
        }
        return true;
    }

    private boolean isLocationValid(Float latitude, Float longitude) {
        return latitude > 0.01 || latitude < -0.01 || longitude > 0.01 || longitude < -0.01
                ;
    }

    /**
     * Reads the layout that save writes. A missing file or a read error is printed and swallowed,
     * and fields already read stay set. When the name flag is false nothing is changed, so a draft
     * already in memory is kept. Each invitee gets back only user id, phone and email; a
     * stick-only invitee returns as a member with no identifier.
     */
    public static void load() {
        try {
            File f = new File(BivyApplication.getBivyApplicationContext().getFilesDir(), "group_creator_data.txt");
            try (FileInputStream fis = new FileInputStream(f);
                 DataInputStream dis = new DataInputStream(fis)) {
                boolean hasName = dis.readBoolean();
                if (hasName) {
                    // The stored int is the UTF-8 byte count, not the character count, matching
                    // what save writes.
                    byte[] buffer = new byte[dis.readInt()];
                    dis.read(buffer);
                    mName = new String(buffer, StandardCharsets.UTF_8);
                    int inviteSize = dis.readInt();
                    mInvited = new ArrayList<>();
                    for (int i = 0; i < inviteSize; i++) {
                        GroupMember grm = new GroupMember();
                        grm.mUserId = dis.readLong();
                        grm.mPhone = dis.readLong();
                        int emailLength = dis.readInt();
                        // A stored length of zero is read back as null, so an empty email and no
                        // email look the same after a round trip.
                        if (emailLength != 0) {
                            buffer = new byte[emailLength];
                            dis.read(buffer);
                            grm.mEmail = new String(buffer, StandardCharsets.UTF_8);
                        } else {
                            grm.mEmail = null;
                        }
                        mInvited.add(grm);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first matching entry and reports whether one was found.
     */
    public static boolean removeInviteEmail(String email) {
        for (int i = 0; i < mInvited.size(); i++) {
            if (mInvited.get(i).mEmail != null && mInvited.get(i).mEmail.equals(email)) {
                mInvited.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * A phone of 0 matches the first member that has no phone, whatever else it holds.
     */
    public static boolean removeInvitePhone(long phone) {
        for (int i = 0; i < mInvited.size(); i++) {
            if (mInvited.get(i).mPhone == phone) {
                mInvited.remove(i);
                return true;
            }
        }
        return false;
    }

    public static boolean removeInviteUserId(long userId) {
        for (int i = 0; i < mInvited.size(); i++) {
            if (mInvited.get(i).mUserId == userId) {
                mInvited.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first entry equal to the argument; a null list is tolerated.
     */
    public static void removeInvited(GroupMember groupMember) {
        if (mInvited != null) {
            mInvited.remove(groupMember);
        }
    }

    /**
     * Restores the defaults: no name or description, pin 0, both flags true and a new empty invite
     * list. mNewGroupId is left as it is.
     */
    public static void reset() {
        mName = null;
        mDescription = null;
        mPin = 0;
        mExpDate = null;
        mPublic = true;
        mAcceptsRequests = true;
        mInvited = new ArrayList<>();
    }

    /**
     * Overwrites the whole file on each call. Errors are printed and swallowed, so callers get no
     * sign that a write failed.
     */
    private static void save() {
        try {
            File dataFile = new File(BivyApplication.getBivyApplicationContext().getFilesDir(), "group_creator_data.txt");
            if (!dataFile.exists()) {
                dataFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(dataFile);
            DataOutputStream dos = new DataOutputStream(fos);
            // File layout, which load() must read in the same order: boolean hasName, then int
            // name length, name bytes, int invite count, and per invite long userId, long phone,
            // int email length, email bytes. Strings are stored as UTF-8, and the length written
            // is the byte count. Bivystick ids, description, pin and flags are not
            // stored.
            if (mName != null) {
                dos.writeBoolean(true);
                byte[] nameBytes = mName.getBytes(StandardCharsets.UTF_8);
                dos.writeInt(nameBytes.length);
                dos.write(nameBytes);
                dos.writeInt(mInvited.size());
                for (GroupMember grm : mInvited) {
                    dos.writeLong(grm.mUserId);
                    dos.writeLong(grm.mPhone);
                    if (grm.mEmail == null) {
                        dos.writeInt(0);
                    } else {
                        byte[] emailBytes = grm.mEmail.getBytes(StandardCharsets.UTF_8);
                        dos.writeInt(emailBytes.length);
                        dos.write(emailBytes);
                    }
                }
            } else {
                dos.writeBoolean(false);
            }
            dos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setAcceptsRequests(Boolean acceptsRequests) {
        // The Boolean is unboxed, so passing null throws NullPointerException.
        mAcceptsRequests = acceptsRequests;
    }

    public static void setGroupDescription(String description) {
        mDescription = description;
    }

    public static void setGroupName(String name) {
        mName = name;
    }

    public static void setPin(short pin) {
        // Passing 0 clears the pin and drops the password bit from the next mask.
        mPin = pin;
    }

    public static void setPublic(Boolean aPublic) {
        // The Boolean is unboxed, so passing null throws NullPointerException.
        mPublic = aPublic;
    }

    public static void tryCreateViaBivystick(Long requestId) {
        // Forwards to the Bluetooth create path, which does nothing for a null request id.
        createGroupViaBivystick(requestId);
    }

    public static void tryInviteViaBivystick(short groupId) {
        sendInvitesViaBivystick(groupId, false);
    }

    public static void updateGroup(short groupId) {
        // Goes through the REST path only; the result is shown as a toast and not returned to the
        // caller.
        updateViaWebCall(groupId);
    }

    /**
     * group modifications via the rest api
     *
     * @param groupId group id of the group being modified
     */
    private static void updateViaWebCall(short groupId) {
        // Clears the parsed group for the same reason as in createViaWebCall, before this response
        // is parsed.
        GroupManager.setGroupParsed(null);

        List<Long> memberIds = null;
        List<Long> bivyStickMemberIds = null;
        List<Long> memberPhones = null;
        List<String> memberEmails = null;
        if (mInvited != null && mInvited.size() > 0) {
            memberIds = new ArrayList<>();
            bivyStickMemberIds = new ArrayList<>();
            memberPhones = new ArrayList<>();
            memberEmails = new ArrayList<>();
            for (int i = 0; i < mInvited.size(); i++) {
                GroupMember member = mInvited.get(i);
                if (member.mBivystickId != 0) {
                    bivyStickMemberIds.add(member.mBivystickId);
                } else if (member.mUserId != 0) {
                    memberIds.add(member.mUserId);
                } else if (member.mPhone != 0) {
                    memberPhones.add(member.mPhone);
                } else if (member.mEmail != null) {
                    memberEmails.add(member.mEmail);
                }
            }
        }

        String bivystickId = null;
        // The local stick id is sent only while the Bluetooth link is up; otherwise the argument
        // is null.
        if (BlueToothConnection.INSTANCE.isConnected()) {
            bivystickId = AppSettings.getString(BivyApplication.getBivyApplicationContext(), "BIVYSTICK_ID", null);
        }

        GroupAPI.INSTANCE.updateGroup(BivyApplication.getBivyApplicationContext(), groupId, mName, mDescription, getGroupTypeMask(), bivystickId, mPin, new ApiCallback<Boolean>() {
            @Override
            public void onFailure(@Nullable Throwable t) {
                Toast.makeText(BivyApplication.getBivyApplicationContext(), "Group Failed to Update.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Boolean result) {
                // The toast reports success without checking the Boolean result.
                Toast.makeText(BivyApplication.getBivyApplicationContext(), "Group Successfully Updated.", Toast.LENGTH_LONG).show();

                short gId = GroupManager.getGroupParsedId();
                // The group is looked up only when a group id was parsed from the response.
                if (gId != -1) {
                    GroupManager.getGroup(gId);
                }
            }
        });

        short gId = GroupManager.getGroupParsedId();
        if (gId != -1) {
            GroupManager.getGroup(gId);
        }
    }

    public static void dontTryViaBivystick() {
    }

    private static void handleGroupCreatedFromBivystick(byte[] response) {

    }

    private static void sendInvitesViaBivystick(short groupId, boolean dontFallback) {
    }
}
