/*
 * Holds one group member's identity, state and last position, and moves it between three forms:
 * the tagged BivyBinary storage record, the compact packet read from a Bivy stick, and a Realm
 * Contact. parseFromBivyBinary and addToWriter are a pair that share field numbers 1 to 13. The
 * type mask decides which identity fields get written to storage or read from a packet. mState and
 * mTypeMask are bit sets tested against the GroupTypes flags by the state helpers and the
 * serializers. Members are found or created through their Group, so parsing needs GroupManager to
 * already know the group.
 */
package com.syrolix.bivy.gog;

import com.syrolix.bivy.bluetooth.Transform;
import com.syrolix.bivy.database.BivyContactRepository;
import com.syrolix.bivy.helper.BivyBinary;
import com.syrolix.bivy.model.BivyContact;
import com.syrolix.bivy.model.Contact;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;

public class GroupMember {

    /**
     * Null means no email; getAsContact skips the email lookup when this is null.
     */
    public String  mEmail       = null;
    public String  mUserName    = null;

    /**
     * Zero means unknown; getAsContact skips the user id and phone lookups when they are 0.
     */
    public long        mUserId       = 0;
    public long        mBivystickId  = 0;
    public long        mPhone        = 0;
    public long      mLatLngTime   = 0;
    public float   mLat          = 0;
    public float   mLng          = 0;

    /**
     * Stays -1 until a parse or the owning group sets it; together with mGroupShortId it forms
     * getCompositeId.
     */
    public short mIndex        = -1;
    public short mGroupShortId = -1;
    /**
     * Bit set of GroupTypes.MEMBER_TYPE_* flags saying which identity fields are present; starts
     * empty (0).
     */
    public byte  mTypeMask     = GroupTypes.GROUPMEMBERSTATE_NONE;
    /**
     * Bit set of GroupTypes.GROUPMEMBERSTATE_* flags read by isBanned, isInvited, isRequest,
     * isActive and inGroup.
     */
    public byte  mState        = 0;
    public byte  mActiveType   = 0;



    /**
     * Applies one stored member record to the member with the same index in its group, creating
     * that member if needed. Each getField call passes the member's current value as the default,
     * so fields absent from the record leave existing values untouched. A record whose group
     * (field 2, default 0) is unknown to GroupManager is dropped.
     */
    public static void parseFromBivyBinary(BivyBinary bivyBinary, long userId) {
        short groupId = bivyBinary.getField(2, (short) 0);
        Group group = GroupManager.getGroup(groupId);
        if (group == null) {
            return;
        }
        // Field 1 is the member index within the group; it is -1 when missing.
        short memberId = bivyBinary.getField(1, (short) -1);
        GroupMember member = group.getOrCreateMember(memberId);

        member.mUserId = bivyBinary.getField(3, member.mUserId);
        member.mBivystickId = bivyBinary.getField(4, member.mBivystickId);
        member.mPhone = bivyBinary.getField(5, member.mPhone);
        member.mEmail = bivyBinary.getField(6, member.mEmail);
        member.mUserName = bivyBinary.getField(7, member.mUserName);

        member.mState = bivyBinary.getField(8, member.mState);
        member.mTypeMask = bivyBinary.getField(9, member.mTypeMask);
        member.mActiveType = bivyBinary.getField(10, member.mActiveType);

        member.mLat = bivyBinary.getField(11, member.mLat);
        member.mLng = bivyBinary.getField(12, member.mLng);
        member.mLatLngTime= bivyBinary.getField(13, member.mLatLngTime);
    }


    // Save out for storage
    public void addToWriter(BivyBinary.BivyBinaryWriter writer, short groupShortId) {

        // Item type 13 marks a member record; the field numbers must stay in step with
        // parseFromBivyBinary.
        BivyBinary.BivyBinaryItem groupMember = new BivyBinary.BivyBinaryItem(13);

        groupMember.addField(1, mIndex);
        groupMember.addField(2, mGroupShortId);
        groupMember.addField(9, mTypeMask);
        groupMember.addField(10, mActiveType);
        groupMember.addField(8, mState);
        groupMember.addField(13, mLatLngTime);
        groupMember.addField(11, mLat);
        groupMember.addField(12, mLng);

        // Identity fields are written only for the bits set in mTypeMask, so a reload restores
        // exactly the identities the member had.
        if ((mTypeMask & GroupTypes.MEMBER_TYPE_USERID) != 0 ) {
            groupMember.addField(3, mUserId);

            //
            // Lookup username over here if we can
            //
            BivyContact user = BivyContactRepository.getInstance().getUserById(mUserId);
            // Field 7 takes the username from the contact repository, not from mUserName, and is
            // written only when the user id bit is set and the repository knows that user.
            if (user != null) {
                groupMember.addField(7, user.getmUserName());
            }
        }
        if ((mTypeMask & GroupTypes.MEMBER_TYPE_BIVYSTICK) != 0) {
            groupMember.addField(4, mBivystickId);
        }
        if ((mTypeMask & GroupTypes.MEMBER_TYPE_PHONE) != 0) {
            groupMember.addField(5, mPhone);
        }
        if ((mTypeMask & GroupTypes.MEMBER_TYPE_EMAIL) != 0) {
            groupMember.addField(6, mEmail);
        }

        writer.addItem(groupMember);
    }

    /**
     * Finds the Realm Contact for this member by user id, then phone, then email, skipping any key
     * that is 0 or null. If none match, it builds and saves a new one. Call this outside an open
     * transaction, because the new-contact path begins and commits its own and Realm does not nest
     * transactions.
     */
    public Contact getAsContact(Realm realm) {
        Contact contact = null;
        if (mUserId != 0) {
            contact = realm.where(Contact.class).equalTo("contactId", mUserId).findFirst();
        }
        if (contact == null && mPhone != 0) {
            // Lets see if there's a contact of this phone number
            contact = realm.where(Contact.class).equalTo("phoneNumber", String.valueOf(mPhone)).findFirst();
        }
        if (contact == null && mEmail != null) {
            // Lets try the email address
            contact = realm.where(Contact.class).equalTo("emailAddress",mEmail).findFirst();
        }
        if (contact== null) {

            contact = new Contact();
            contact.setContactId(mUserId);

            //
            // Lets lookup for a user name
            //
            BivyContact user = BivyContactRepository.getInstance().getUserById(mUserId);
            // Display name priority: email beats phone, phone beats the repository name, and "Bivy
            // User" is the last resort. For example, a member with phone 5551234 and no email
            // shows as "5551234".
            if (user != null) {
                contact.setDisplayName(user.getDisplayName());
            } else {
                contact.setDisplayName("Bivy User");
            }
            if (mPhone != 0) {
                contact.setDisplayName(String.valueOf(mPhone));
            }
            if (mEmail != null) {
                contact.setDisplayName(mEmail);
                contact.setIsEmailContact(true);
            }
            contact.setPhoneNumber(String.valueOf(mPhone));
            contact.setPhoneType("");
            contact.setEmailAddress(mEmail);
            contact.setId(contact.generateId());

            realm.beginTransaction();
            // copyToRealmOrUpdate returns the managed copy, which replaces the local object so
            // callers get the live Realm row.
            contact = realm.copyToRealmOrUpdate(contact);
            realm.commitTransaction();
        }
        return contact;
    }


    public int getCompositeId() {
        // Packs the group id into the upper 16 bits and the member index into the lower; for
        // example, index 3 in group 2 gives 3 | 0x20000 = 131075.
        return mIndex | (mGroupShortId << 16);
    }

    public boolean isBanned() {
        return (mState & GroupTypes.GROUPMEMBERSTATE_BANNED) != 0;
    }

    public boolean isInvited() {
        return (mState & GroupTypes.GROUPMEMBERSTATE_INVITED) != 0;
    }

    public boolean isRequest() {
        return (mState & GroupTypes.GROUPMEMBERSTATE_REQUEST) != 0;
    }
    public boolean isActive() { return (mState & GroupTypes.GROUPMEMBERSTATE_ACTIVE) != 0; }
    /**
     * True for a member that is active or merely in the group; the invited, request or banned bits
     * alone don't count.
     */
    public boolean inGroup() { return ((mState & GroupTypes.GROUPMEMBERSTATE_ACTIVE) !=0 ||
            (mState & GroupTypes.GROUPMEMBERSTATE_INGROUP) !=0); }

    /**
     * Reads one member entry from a stick packet starting at index and returns the index just past
     * it, so a caller can read members back to back. The layout is a state byte and a type-mask
     * byte, then only the parts whose mask bit is set, in this order: 8-byte user id, 8-byte stick
     * id, 8-byte phone, length-prefixed UTF-8 email, length-prefixed UTF-8 username. For example,
     * mask 0x05 with email "a@b" spans 2 + 8 + 1 + 3 = 14 bytes.
     */
    public int updateFromBivystickData(byte packet[], int index) {

        int loopIndex = index;

        try
        {
            // update stat and find out what I need to do
            if (loopIndex < 0 || !hasBytes(packet, loopIndex, 2)) {
                // Returning packet.length on any short read tells the caller nothing more can be
                // parsed; fields read before the cut keep their new values.
                return packet.length;
            }
            mState = packet[loopIndex];
            loopIndex++;

            mTypeMask = packet[loopIndex];
            loopIndex++;

            if ((mTypeMask & GroupTypes.MEMBER_TYPE_USERID) != 0) {
                if (!hasBytes(packet, loopIndex, 8)) {
                    return packet.length;
                }
                mUserId = Transform.getLong(packet, loopIndex);
                loopIndex += 8;
            }
            if ((mTypeMask & GroupTypes.MEMBER_TYPE_BIVYSTICK   ) != 0) {
                if (!hasBytes(packet, loopIndex, 8)) {
                    return packet.length;
                }
                mBivystickId = Transform.getLong(packet, loopIndex);
                loopIndex += 8;
            }
            if ((mTypeMask & GroupTypes.MEMBER_TYPE_PHONE) != 0) {
                if (!hasBytes(packet, loopIndex, 8)) {
                    return packet.length;
                }
                mPhone = Transform.getLong(packet, loopIndex);
                loopIndex += 8;
            }
            if ((mTypeMask & GroupTypes.MEMBER_TYPE_EMAIL) != 0) {

                if (!hasBytes(packet, loopIndex, 1)) {
                    return packet.length;
                }
                // The length prefix is one unsigned byte (0 to 255); masking with 0xFF stops bytes
                // above 127 from becoming negative.
                int len = (packet[loopIndex] & 0xFF);
                loopIndex += 1;

                if (!hasBytes(packet, loopIndex, len)) {
                    return packet.length;
                }
                mEmail = new String(packet,loopIndex,len,"UTF-8");
                loopIndex += len;
            }
            if ((mTypeMask & GroupTypes.MEMBER_TYPE_USERNAME) != 0) {

                if (!hasBytes(packet, loopIndex, 1)) {
                    return packet.length;
                }
                int len = (packet[loopIndex] & 0xFF);
                loopIndex += 1;

                if (!hasBytes(packet, loopIndex, len)) {
                    return packet.length;
                }
                mUserName = new String(packet,loopIndex,len,"UTF-8");
                loopIndex += len;
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this path is not expected to
            // run.
            e.printStackTrace();
        }
        return loopIndex;
    }

    private static boolean hasBytes(byte packet[], int offset, int count) {
        // Checks offset + count <= length written as a subtraction, so a large count cannot
        // overflow int and pass.
        return offset >= 0 && count >= 0 && offset <= packet.length - count;
    }
}
