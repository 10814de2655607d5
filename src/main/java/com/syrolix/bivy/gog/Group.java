/*
 * Holds one group's header fields together with lazily created lists of members, messages and
 * waypoints, each found by a small per-group index. Header data arrives either as keyed BivyBinary
 * fields in parseFromBivyBinary, which fills the group kept by GroupManager and then saves it, or
 * as packed bytes in the two Bivystick update methods, which consume a buffer from a start offset
 * and return the next offset. addToWriter writes the group back with the same field keys and then
 * appends each child. The local user's role is cached in mLocalUserState by updateLocalUserState,
 * and the role queries read only that cached byte.
 */
package com.syrolix.bivy.gog;

import android.content.Context;
import android.net.Uri;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.helper.BivyBinary;
import com.syrolix.bivy.helper.GoogleStaticImages;
import com.syrolix.bivy.model.MessageThread;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class Group {

    public Long mMessageThreadId;
    public Long mLastDetailGetTime;
    public Long mLastMessageSyncTime;
    public short mShortId;
    public String mName;
    public long mPhotoId;
    public byte mTypeMask;
    public long mExpTime;
    public float mLat;
    public float mLng;
    public short mPin;
    public short mNumInGroup;
    public byte mLocalUserState;

    public List<GroupMember> mMembers;
    public List<GroupMessage> mMessages;
    public List<GroupWaypoint> mWaypoints;

    /**
     * A location counts as unset only when both coordinates lie within 0.01 of zero, because the
     * constructor defaults them to 0. For example (0.005, -0.003) is rejected, while (0.005, 12.0)
     * is accepted.
     */
    private static boolean isLocationValid(float lat, float lng) {
        return lat > 0.01 || lat < -0.01 || lng > 0.01 || lng < -0.01;
    }

    /**
     * The group id is field 1, and -1 is passed when it is absent. Every other field is read with
     * the group's current value as its default, so a message that lacks a field leaves that field
     * as it was. The group is saved before it is marked parsed. If GroupManager returns no group,
     * nothing is changed.
     */
    public static void parseFromBivyBinary(BivyBinary bb, long sourceId) {
        short groupId = bb.getField(1, (short) -1);
        Group group = GroupManager.getOrCreateGroup(groupId);
        if (group != null) {
            group.mPhotoId = bb.getField(2, group.mPhotoId);
            group.mName = bb.getField(3, group.mName);
            group.mLat = bb.getField(6, group.mLat);
            group.mLng = bb.getField(7, group.mLng);

            group.mTypeMask = bb.getField(5, group.mTypeMask);
            group.mNumInGroup = bb.getField(8, group.mNumInGroup);

            group.mPin = bb.getField(12, group.mPin);

            GroupManager.save();

            GroupManager.setGroupParsed(group);
        }
    }

    /**
     * The item type 12 and the field keys match those read by parseFromBivyBinary, so the header
     * round-trips. Child items follow the header and carry their own data.
     */
    public void addToWriter(BivyBinary.BivyBinaryWriter writer, boolean includePhotoData,  long latPrecision,
                            long lngPrecision) {
        BivyBinary.BivyBinaryItem refItem = new BivyBinary.BivyBinaryItem(12);
        refItem.addField(1, this.mShortId);
        // When photo data is excluded, the field is simply absent, so a reader keeps its existing
        // photo id.
        if (includePhotoData) {
            refItem.addField(2, this.mPhotoId);
        }
        refItem.addField(3, this.mName);
        refItem.addField(12, this.mPin);

        refItem.addField(5, this.mTypeMask);
        refItem.addField(6, this.mLat);
        refItem.addField(7, this.mLng);
        refItem.addField(8, this.mNumInGroup);
        writer.addItem(refItem);

        if (this.mMembers != null) {
            for (int i = 0; i < this.mMembers.size(); i++) {
                GroupMember gm = this.mMembers.get(i);
                if (gm != null) {
                    // Members receive the group short id from here rather than using their own
                    // stored copy.
                    gm.addToWriter(writer, this.mShortId);
                }
            }
        }

        if (this.mMessages != null) {
            for (int i = 0; i < this.mMessages.size(); i++) {
                GroupMessage gm = this.mMessages.get(i);
                gm.addToWriter(writer);
            }
        }

        if (this.mWaypoints != null) {
            for (int i = 0; i < this.mWaypoints.size(); i++) {
                this.mWaypoints.get(i).addToWriter(writer);
            }
        }
    }

    public short getmShortId() {
        return this.mShortId;
    }

    public float getmLat() {
        return mLat;
    }

    public void setmLat(float mLat) {
        this.mLat = mLat;
    }

    public float getmLng() {
        return mLng;
    }

    public void setmLng(float mLng) {
        this.mLng = mLng;
    }

    /**
     * -1 marks an unset photo id, expiry, short id and pin. getGroupImageUri treats a photo id of
     * 0 or -1 as having no photo.
     */
    public Group() {
        mMembers = null;
        mMessages = null;
        mWaypoints = null;

        mName = null;
        mPhotoId = -1;
        mExpTime = -1;
        mShortId = -1;
        mPin = -1;

        mNumInGroup = 0;
        mLat = 0.0f;
        mLng = 0.0f;
        mTypeMask = 0;
        mLocalUserState = 0;
    }

    /**
     * The layout is [nameLen][name bytes][typeMask][numInGroup][memberIndex] followed by member
     * data. For example, with {3,'a','b','c',m,5,2,...} at index 0 the name "abc" is read, the
     * mask is m, the count is 5, member 2 is updated from index 7, and the index after the member
     * is returned. Returning data.length signals that the buffer is exhausted or too short.
     */
    public int updateFromGroupFoundBivystickData(byte[] data, int index) {
        try {
            if (index < 0 || index >= data.length) {
                return data.length;
            }
            int namelen = data[index] & 0xFF;
            ++index;
            // This requires the name plus the three fixed bytes that follow it to be present
            // before anything is written.
            if (data.length - index < namelen + 3) {
                return data.length;
            }
            // A zero length keeps the previous name.
            if (namelen > 0) {
                this.mName = new String(data, index, namelen, "UTF-8");
                index += namelen;
            }
            this.mTypeMask = data[index];
            ++index;
            // The mask 0xFF reads the byte as unsigned, giving 0 to 255.
            this.mNumInGroup = (short)(data[index] & 0xFF);
            ++index;
            short memberIndex = (short)(data[index] & 0xFF);
            ++index;

            GroupMember groupMember = this.getOrCreateMember(memberIndex);
            index = groupMember.updateFromBivystickData(data, index);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return index;
    }

    /**
     * The layout is [count] followed by count repetitions of [memberIndex][member data]. Each
     * member's parser returns the offset of the next entry. The bounds check before each entry
     * stops the loop with data.length if the data ends early.
     */
    public int updateMembersFromBivystickData(byte[] data, int index) {
        if (index < 0 || index >= data.length) {
            return data.length;
        }
        int numMembers = data[index] & 0xFF;
        ++index;

        for (int i = 0; i < numMembers; ++i) {
            if (index < 0 || index >= data.length) {
                return data.length;
            }
            short memberIndex = (short)(data[index] & 0xFF);
            ++index;

            GroupMember groupMember = this.getOrCreateMember(memberIndex);
            index = groupMember.updateFromBivystickData(data, index);
        }

        return index;
    }

    /**
     * The lookup is a linear search by member index. A new member copies the group's short id as
     * it is at creation time.
     */
    public GroupMember getOrCreateMember(short memberIndex) {
        GroupMember groupMember = this.getMember(memberIndex);
        if (groupMember == null) {
            groupMember = new GroupMember();
            groupMember.mIndex = memberIndex;
            groupMember.mGroupShortId = this.mShortId;
            if (this.mMembers == null) {
                this.mMembers = new ArrayList<>();
            }
            this.mMembers.add(groupMember);
        }

        return groupMember;
    }

    public GroupMember getMember(short memberIndex) {
        if (this.mMembers != null) {
            int numMembers = this.mMembers.size();
            for (int i = 0; i < numMembers; ++i) {
                GroupMember groupMember = this.mMembers.get(i);
                if (groupMember.mIndex == memberIndex) {
                    return groupMember;
                }
            }
        }

        return null;
    }

    /**
     * This returns the member's own mIndex, not its position in the list, or -1 when no member
     * matches. userId and mMembers must be non-null.
     */
    public int getMemberIndex(Long userId) {
        for (int i = 0; i < mMembers.size(); i ++) {
            if (mMembers.get(i).mUserId == userId.longValue()) {
                return mMembers.get(i).mIndex;
            }
        }
        return -1;
    }

    /**
     * The member is matched by user id, then by Bivystick id, with phone and email skipped. The
     * state is rebuilt from scratch: the owner bit is set for index 0, plus at most one status
     * bit, taken in the order shown, so invited outranks request and request outranks left. When
     * no member matches, the state is left untouched. The result is true only when the byte
     * changed.
     */
    public boolean updateLocalUserState(long userId, long bivystickId) {
        boolean ret = false;
        byte localUserState = this.mLocalUserState;
        GroupMember groupMember = this.getMemberByAny(userId, bivystickId, 0, null);
        if (groupMember != null) {
            this.mLocalUserState = 0;
            if (groupMember.mIndex == 0) {
                this.mLocalUserState |= GroupTypes.GROUPMEMBERSTATE_OWNER;
            }

            byte memberState = groupMember.mState;
            if ((memberState & GroupTypes.GROUPMEMBERSTATE_INVITED) != 0) { //  invited
                this.mLocalUserState |= GroupTypes.GROUPMEMBERSTATE_INVITED;
            } else if ((memberState & GroupTypes.GROUPMEMBERSTATE_REQUEST) != 0) { // approval pending
                this.mLocalUserState |= GroupTypes.GROUPMEMBERSTATE_REQUEST;
            } else if ((memberState & 1<<1) != 0) { // voluntary left
                this.mLocalUserState |= (byte)1<<1;
            } else if ((memberState & GroupTypes.GROUPMEMBERSTATE_ACTIVE) != 0) { // joined
                this.mLocalUserState |= GroupTypes.GROUPMEMBERSTATE_ACTIVE;
            } else if ((memberState & GroupTypes.GROUPMEMBERSTATE_BANNED) != 0) { // banned
                this.mLocalUserState |= GroupTypes.GROUPMEMBERSTATE_BANNED;
            }
        }

        if (localUserState != this.mLocalUserState) {
            ret = true;
        }

        return ret;
    }

    public short getmPin() {
        return this.mPin;
    }

    public int getNumberOfMembers() {
        return this.mMembers == null ? 0 : this.mMembers.size();
    }


    public List<GroupMember> getmMembers() {
        return mMembers;
    }


    public List<GroupMessage> getmMessages() {
        return mMessages;
    }

    public void setmMessageThreadId(Long mMessageThreadId) {
        this.mMessageThreadId = mMessageThreadId;
    }

    public Long getmMessageThreadId() {
        return mMessageThreadId;
    }

    public void setmLastMessageSyncTime(Long mLastMessageSyncTime) {
        this.mLastMessageSyncTime = mLastMessageSyncTime;
    }

    public Long getmLastMessageSyncTime() {
        return mLastMessageSyncTime;
    }

    public void setmLastDetailGetTime(Long mLastDetailGetTime) {
        this.mLastDetailGetTime = mLastDetailGetTime;
    }

    public Long getmLastDetailGetTime() {
        return mLastDetailGetTime;
    }

    /**
     * This lazily creates the list and matches by message index in the same way as
     * getOrCreateMember.
     */
    public GroupMessage getOrCreateMessage(short messageIndex) {
        GroupMessage groupMessage = this.getMessage(messageIndex);
        if (groupMessage == null) {
            groupMessage = new GroupMessage();
            groupMessage.mIndex = messageIndex;
            groupMessage.mGroupShortId = this.mShortId;
            if (this.mMessages == null) {
                this.mMessages = new ArrayList<>();
            }
            this.mMessages.add(groupMessage);
        }

        return groupMessage;
    }

    public GroupMessage getMessage(short messageIndex) {
        if (this.mMessages != null) {
            int numberOfMessages = this.mMessages.size();
            for (int i = 0; i < numberOfMessages; ++i) {
                GroupMessage groupMessage = this.mMessages.get(i);
                if (groupMessage.mIndex == messageIndex) {
                    return groupMessage;
                }
            }
        }

        return null;
    }

    public int getNumberOfWaypoints() {
        return this.mWaypoints == null ? 0 : this.mWaypoints.size();
    }

    /**
     * This follows the same pattern as getOrCreateMember, applied to waypoints.
     */
    public GroupWaypoint getOrCreateWaypoint(short waypointIndex) {
        GroupWaypoint groupWaypoint = this.getWaypoint(waypointIndex);
        if (groupWaypoint == null) {
            groupWaypoint = new GroupWaypoint();
            groupWaypoint.mIndex = waypointIndex;
            groupWaypoint.mGroupShortId = this.mShortId;
            if (this.mWaypoints == null) {
                this.mWaypoints = new ArrayList<>();
            }
            this.mWaypoints.add(groupWaypoint);
        }

        return groupWaypoint;
    }

    public GroupWaypoint getWaypoint(short waypointIndex) {
        if (this.mWaypoints != null) {
            int numberOfWaypoints = this.mWaypoints.size();
            for (int i = 0; i < numberOfWaypoints; ++i) {
                GroupWaypoint groupWaypoint = this.mWaypoints.get(i);
                if (groupWaypoint.mIndex == waypointIndex) {
                    return groupWaypoint;
                }
            }
        }

        return null;
    }

    public String getmName() {
        return mName;
    }

    public boolean isPublic() {
        return ((this.mTypeMask & GroupTypes.GROUP_TYPE_PUBLIC) != 0);
    }

    public boolean acceptsRequests() {
        return ((this.mTypeMask & GroupTypes.GROUP_TYPE_REQUESTS) != 0);
    }

    public boolean isOwner() {
        return ((this.mLocalUserState & GroupTypes.GROUPMEMBERSTATE_OWNER) != 0);
    }

    /**
     * The owner bit and the raw bit 1<<1 also count as being in the group, alongside the active
     * bit.
     */
    public boolean inGroup() {
        return ((this.mLocalUserState & GroupTypes.GROUPMEMBERSTATE_ACTIVE) != 0) || ((this.mLocalUserState & GroupTypes.GROUPMEMBERSTATE_OWNER) != 0) ||  ((this.mLocalUserState & 1<<1) != 0);
    }

    public boolean isInvited() {
        return ((this.mLocalUserState & GroupTypes.GROUPMEMBERSTATE_INVITED) != 0);
    }

    public boolean isBanned() {
        return ((this.mLocalUserState & GroupTypes.GROUPMEMBERSTATE_BANNED) != 0);
    }

    public boolean isActiveMember() {
        return ((this.mLocalUserState & GroupTypes.GROUPMEMBERSTATE_ACTIVE) != 0);
    }

    public boolean isDeleted() {
        return ((this.mTypeMask & GroupTypes.GROUP_TYPE_DELETED) != 0);
    }

    public boolean isActive() {
        return ((this.mTypeMask & GroupTypes.GROUP_TYPE_ACTIVE) != 0);
    }

    /**
     * When no user id is stored (the value is 0), the group's own list is returned rather than a
     * filtered copy, so changes to the result change the group.
     */
    public List<GroupMember> getMembersWithoutCurrentUser() {
        List<GroupMember> allMembers = new ArrayList<>();
        if (this.mMembers == null) { return allMembers; }
        Context context = BivyApplication.getBivyApplicationContext();
        long userId = AppSettings.getLong(context, "USER_ID", 0L);
        if (userId == 0) {
            allMembers = this.mMembers;
        } else {
            for (GroupMember member : this.mMembers) {
                if (member.mUserId != userId) {
                    allMembers.add(member);
                }
            }
        }
        return allMembers;
    }

    /**
     * A key of 0 or a null email means that key is skipped. Each later key is tried only if the
     * earlier ones found nothing, so user id takes priority.
     */
    public GroupMember getMemberByAny(long userId, long bivystickId, long userPhone, String userEmail) {
        GroupMember foundMember = null;
        if(userId != 0) {
            foundMember = this.getMemberByUserId(userId);
        }

        if(foundMember == null && bivystickId != 0) {
            foundMember = this.getMemberByBivystickId(bivystickId);
        }

        if(foundMember == null && userPhone != 0) {
            foundMember = this.getMemberByPhone(userPhone);
        }

        if(foundMember == null && userEmail != null){
            foundMember = getMemberByEmail(userEmail);
        }
        return foundMember;
    }

    public GroupMember getMemberByEmail(String userEmail) {
        if (this.mMembers != null) {
            int numMembers = this.mMembers.size();
            for (int i = 0; i < numMembers; ++i) {
                GroupMember groupMember = this.mMembers.get(i);
                // The comparison is an exact, case-sensitive match.
                if (groupMember != null && groupMember.mEmail != null && groupMember.mEmail.equals(userEmail)) {
                    return groupMember;
                }
            }
        }

        return null;
    }

    public GroupMember getMemberByUserId(long userId) {
        if (this.mMembers != null) {
            int numMembers = this.mMembers.size();
            for (int i = 0; i < numMembers; ++i) {
                GroupMember groupMember = this.mMembers.get(i);
                if (groupMember != null && groupMember.mUserId == userId) {
                    return groupMember;
                }
            }
        }

        return null;
    }

    public GroupMember getMemberByBivystickId(long bivystickId) {
        if (this.mMembers != null) {
            int numMembers = this.mMembers.size();
            for (int i = 0; i < numMembers; ++i) {
                GroupMember groupMember = this.mMembers.get(i);
                if (groupMember != null && groupMember.mBivystickId == bivystickId) {
                    return groupMember;
                }
            }
        }

        return null;
    }

    public GroupMember getMemberByPhone(long userPhone) {
        if (this.mMembers != null) {
            int numMembers = this.mMembers.size();
            for (int i = 0; i < numMembers; ++i) {
                GroupMember groupMember = this.mMembers.get(i);
                if (groupMember != null && groupMember.mPhone == userPhone) {
                    return groupMember;
                }
            }
        }

        return null;
    }

    /**
     * The search starts from the last message and switches only when a time is strictly greater.
     * For times [5,9,9,3] it starts at 3 and ends on the first 9, at position 1. The last message
     * wins only if it holds the maximum time.
     */
    public GroupMessage getMostRecentMessage() {
        if (this.mMessages == null || this.mMessages.size() == 0) return null;
        GroupMessage mostRecent = this.mMessages.get(this.mMessages.size() - 1);
        for (GroupMessage message : this.mMessages) {
            if (message.mTime > mostRecent.mTime) {
                mostRecent = message;
            }
        }

        return mostRecent;
    }

    /**
     * Realm's findFirst returns null when no thread has this id. Without an id, the result is a
     * new MessageThread that is not stored in Realm.
     */
    public MessageThread getMessageThread() {
        if (mMessageThreadId != null) {
            return AppRealm.getRealm().where(MessageThread.class).equalTo("id", mMessageThreadId)
                    .findFirst();
        } else {
            return new MessageThread();
        }
    }

    /**
     * The owner is the member with index 0, matching the owner rule in updateLocalUserState.
     */
    public List<GroupMember> getMembersWithoutOwner() {
        List<GroupMember> members = new ArrayList<>();

        if (this.mMembers == null) return members;


        for (GroupMember member : this.mMembers) {
            if (member.mIndex != 0) {
                members.add(member);
            }
        }

        return members;
    }

    /**
     * The bounds are built only from members whose locations pass isLocationValid.
     */
    public LatLngBounds getGroupBounds() {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for(GroupMember member: this.mMembers){
            if(isLocationValid(member.mLat, member.mLng)){

                builder.include(new LatLng(member.mLat, member.mLng));
            }
        }

        return builder.build();
    }

    /**
     * Without a photo, an aerial map image of the group's coordinates is used. Otherwise the image
     * is fetched by photo id at size 2.
     */
    public Uri getGroupImageUri() {
        if(this.mPhotoId == 0 || this.mPhotoId == -1){
            return Uri.parse(GoogleStaticImages.getAerialAtLatLong(this.mLat, this.mLng));
        } else {
            return Uri.parse("https://mobile.app.example/api/images/" + this.mPhotoId + "?size=2");
        }
    }
}
