package com.syrolix.bivy.gog;

/**
 * Bit-flag constants, each a single bit in a byte, for group type, member identity type and member
 * state, plus two invite action codes.
 */
public class GroupTypes {
    // Group Types.  This is stored as a byte
    public static final byte GROUP_TYPE_ALIVE   = 0x01;   // 'Is group ready?'
    public static final byte GROUP_TYPE_ACTIVE  = 0x02;
    public static final byte GROUP_TYPE_PUBLIC  = 0x04;
    public static final byte GROUP_TYPE_INVITES = 0x08;
    public static final byte GROUP_TYPE_PASSWORD= 0x10;
    public static final byte GROUP_TYPE_REQUESTS= 0x20;
    public static final byte GROUP_TYPE_DELETED = 0x40;


    // Member Types
    public static final byte MEMBER_TYPE_USERID     =   0x01;
    /**
     * Identity flags combine in GroupMember.mTypeMask; a stick packet lays the present fields out
     * as user id, stick id, phone, email, username, which is not bit order.
     */
    public static final byte MEMBER_TYPE_BIVYSTICK  =   0x02;
    public static final byte MEMBER_TYPE_EMAIL      =   0x04;
    public static final byte MEMBER_TYPE_PHONE      =   0x08;
    public static final byte MEMBER_TYPE_USERNAME   =   0x10;

    /**
     * State flags combine in GroupMember.mState; NONE is zero, the empty set.
     */
    public static final byte GROUPMEMBERSTATE_NONE     = 0x00;
    public static final byte GROUPMEMBERSTATE_INVITED  = 0x01;
    public static final byte GROUPMEMBERSTATE_INGROUP  = 0x02;
    public static final byte GROUPMEMBERSTATE_ACTIVE   = 0x04;
    public static final byte GROUPMEMBERSTATE_OWNER    = 0x08;
    public static final byte GROUPMEMBERSTATE_REQUEST  = 0x10;
    public static final byte GROUPMEMBERSTATE_BANNED   = 0x20;

    /**
     * Invite actions are codes, not bits: REMOVE is zero and cannot be tested with a mask.
     */
    public static final byte INVITE_ACTION_REMOVE   = 0x00;
    public static final byte INVITE_ACTION_ADD      = 0x01;

}
