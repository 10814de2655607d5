/*
 * Holds one waypoint shared in a group, with its sender's member index, name, time, photo id and
 * position, and round-trips it through the BivyBinary storage record. parseFromBivyBinary merges a
 * record into the waypoint at the same index in its Group. addToWriter writes fields 1 to 8 in the
 * numbering the parser reads.
 */
package com.syrolix.bivy.gog;

import com.syrolix.bivy.helper.BivyBinary;

/**
 *  Waypoint shared within a group
 */

public class GroupWaypoint {

    public short mMemberIndex; // index of the member that sent the waypoint
    public short mGroupShortId;
    public short mIndex;                       // waypoint index

    public String mName;

    public long mTime;
    public long mPhotoId;

    public float mLat;
    public float mLng;


    public GroupWaypoint() {
        mName = null;
        mTime = 0;
        mPhotoId = 0;
        mLat = 0.0f;
        mLng = 0.0f;

        mIndex = -1;
        mGroupShortId = -1;
        mMemberIndex = -1;
    }

    /**
     * Unlike GroupMessage, an existing waypoint is updated in place, and each field falls back to
     * its current value when absent. The group id defaults to -1 here when field 2 is missing,
     * rather than 0.
     */
    public static void parseFromBivyBinary(BivyBinary bivyBinary, long userId) {

        short groupId = bivyBinary.getField(2, (short) -1);
        Group group = GroupManager.getGroup(groupId);
        if (group == null) {
            return;
        }

        short waypointId = bivyBinary.getField(1, (short) -1);
        GroupWaypoint waypoint = group.getOrCreateWaypoint(waypointId);

        waypoint.mMemberIndex = bivyBinary.getField(3, waypoint.mMemberIndex);
        waypoint.mName = bivyBinary.getField(4, waypoint.mName);
        waypoint.mTime = bivyBinary.getField(5, waypoint.mTime);
        waypoint.mPhotoId = bivyBinary.getField(6, waypoint.mPhotoId);
        waypoint.mLat = bivyBinary.getField(7, waypoint.mLat);
        waypoint.mLng = bivyBinary.getField(8, waypoint.mLng);

    }
    // Save out for storage
    public void addToWriter(BivyBinary.BivyBinaryWriter writer) {

        // Time (5) and photo id (6) are written too. After a reload, parseFromBivyBinary restores
        // both.
        BivyBinary.BivyBinaryItem groupWaypoint = new BivyBinary.BivyBinaryItem(14);

        groupWaypoint.addField(1, mIndex);
        groupWaypoint.addField(2, mGroupShortId);
        groupWaypoint.addField(3, mMemberIndex);

        groupWaypoint.addField(4, mName);
        groupWaypoint.addField(5, mTime);
        groupWaypoint.addField(6, mPhotoId);
        groupWaypoint.addField(7, mLat);
        groupWaypoint.addField(8, mLng);

        writer.addItem(groupWaypoint);

    }


    public int getCompositeId() {
        // Uses the same packing as GroupMember.getCompositeId: the group id goes in the upper 16
        // bits and the waypoint index in the lower.
        return mIndex | (mGroupShortId << 16);
    }



}
