package com.syrolix.bivy.gog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.helper.BivyBinary;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group records the server answers with, the app's own group_data.txt, and the stick's group reports. */
@RunWith(RobolectricTestRunner.class)
public class GroupRecordsTest {

  @Before
  public void signedInAsUser1001() {
    Application app = RuntimeEnvironment.getApplication();
    AppSettings.setLongValue(app, "USER_ID", 1001);
    // Robolectric keeps static fields from test to test; a fresh install is a fresh process.
    GroupManager.sGroups = new ArrayList<>();
    GroupManager.sCurrentGroupId = -1;
    GroupManager.sParsedGroupId = -1;
  }

  @Test
  public void serverRecordsMakeGroupsMembersAndMessages() {
    BivyBinary.BivyBinaryWriter answer = new BivyBinary.BivyBinaryWriter();
    answer.addItem(group((short) 3, "Canyon Crew", (short) 4271));
    answer.addItem(member((short) 3, (short) 0, 1002L, "alexr", (byte) 12));
    answer.addItem(member((short) 3, (short) 1, 1001L, null, (byte) 4));
    answer.addItem(member((short) 9, (short) 0, 1003L, "samclimbs", (byte) 12)); // a group the answer does not hold
    answer.addItem(message((short) 3, (short) 0, "Trailhead at 7"));
    BivyBinary.handleBivyBinaryData(bytes(answer), System.currentTimeMillis());

    Group crew = GroupManager.getGroup((short) 3);
    assertEquals("Canyon Crew", crew.getmName());
    assertEquals(4271, crew.getmPin());
    assertEquals(0x2D, crew.mTypeMask);
    assertEquals(40.5f, crew.getmLat(), 0f);
    assertEquals(2, crew.getNumberOfMembers());
    GroupMember alex = crew.getMember((short) 0);
    assertEquals(1002L, alex.mUserId);
    assertEquals("alexr", alex.mUserName);
    assertEquals(40.6f, alex.mLat, 0f);
    assertEquals(1700000000000L, alex.mLatLngTime);
    assertNull(GroupManager.getGroup((short) 9));
    assertEquals("Trailhead at 7", crew.getMessage((short) 0).mMessage);
    // User 1001's own record (joined, not member 0) decides the group's state for this app.
    assertTrue(crew.isActiveMember());
    assertFalse(crew.isOwner());
    assertEquals(3, GroupManager.sCurrentGroupId);

    // A later answer changes only the fields it holds; a message already known is kept as it was.
    BivyBinary.BivyBinaryWriter later = new BivyBinary.BivyBinaryWriter();
    BivyBinary.BivyBinaryItem renamed = new BivyBinary.BivyBinaryItem(BivyBinary.ItemType.GROUP);
    renamed.addField(1, (short) 3);
    renamed.addField(3, "Canyon Crew North");
    later.addItem(renamed);
    later.addItem(message((short) 3, (short) 0, "Trailhead at 8"));
    BivyBinary.handleBivyBinaryData(bytes(later), System.currentTimeMillis());
    assertEquals("Canyon Crew North", crew.getmName());
    assertEquals(4271, crew.getmPin());
    assertEquals(2, crew.getNumberOfMembers());
    assertEquals("Trailhead at 7", crew.getMessage((short) 0).mMessage);
  }

  @Test
  public void groupDataReadsBackWhatWasSaved() {
    Group crew = GroupManager.getOrCreateGroup((short) 3);
    crew.mName = "Canyon Crew";
    crew.mPin = 4271;
    crew.mTypeMask = 0x2D;
    GroupMember me = crew.getOrCreateMember((short) 1);
    me.mUserId = 1001;
    me.mState = 4;
    me.mTypeMask = GroupTypes.MEMBER_TYPE_USERID;
    GroupMember byPhone = crew.getOrCreateMember((short) 2);
    byPhone.mPhone = 8015550100L;
    byPhone.mEmail = "not.stored@example.com"; // its type bits say phone only
    byPhone.mState = 1;
    byPhone.mTypeMask = GroupTypes.MEMBER_TYPE_PHONE;
    GroupMessage hello = crew.getOrCreateMessage((short) 0);
    hello.mMemberIndex = 1;
    hello.mMessage = "On my way";
    hello.mTime = 1700000000000L;
    GroupManager.save();

    GroupManager.sGroups = new ArrayList<>();
    GroupManager.readGroupDataFromFile();

    Group read = GroupManager.getGroup((short) 3);
    assertEquals("Canyon Crew", read.getmName());
    assertEquals(4271, read.getmPin());
    assertEquals(0x2D, read.mTypeMask);
    assertEquals(1001L, read.getMember((short) 1).mUserId);
    assertEquals(8015550100L, read.getMember((short) 2).mPhone);
    assertNull(read.getMember((short) 2).mEmail);
    assertEquals("On my way", read.getMessage((short) 0).mMessage);
    assertEquals(1700000000000L, read.getMessage((short) 0).mTime);
    // The file keeps no state of the app's user: it is worked out again from the user's record.
    assertTrue(read.isActiveMember());
  }

  @Test
  public void theUsersOwnRecordDecidesTheGroupsState() {
    // A record's state bits: 1 invited, 2 left, 4 joined, 0x10 asked to join, 0x20 removed; one
    // of them counts, in that order of precedence, and member 0 is the owner.
    assertEquals(12, stateFor((short) 0, (byte) 4));
    assertEquals(1, stateFor((short) 2, (byte) (1 | 4)));
    assertEquals(0x10, stateFor((short) 2, (byte) (0x10 | 2)));
    assertEquals(2, stateFor((short) 2, (byte) (2 | 4)));
    assertEquals(0x20, stateFor((short) 2, (byte) 0x20));

    Group joined = withState((short) 1, (byte) 4), left = withState((short) 2, (byte) 2),
        invited = withState((short) 3, (byte) 1), removed = withState((short) 4, (byte) 0x20),
        asked = withState((short) 5, (byte) 0x10);
    assertEquals(java.util.Arrays.asList(joined, left), GroupManager.getMyGroups());
    assertEquals(java.util.Arrays.asList(invited, removed), GroupManager.getInvites());
    assertTrue(left.inGroup());
    assertFalse(left.isActiveMember());
    assertFalse(asked.inGroup());

    // A record found by the stick's id counts when the user id is not in the group.
    Group byStick = GroupManager.getOrCreateGroup((short) 6);
    GroupMember stick = byStick.getOrCreateMember((short) 3);
    stick.mBivystickId = 300434061234560L;
    stick.mState = 4;
    assertTrue(byStick.updateLocalUserState(1001, 300434061234560L));
    assertTrue(byStick.isActiveMember());
    assertFalse(byStick.updateLocalUserState(1001, 300434061234560L));
  }

  @Test
  public void stickReportsUpdateTheGroups() {
    // Groups found: count 1, group 5 "Lake" (type 0x2D, 2 in it), member 1 joined with user id 1001.
    ByteBuffer found = le(22).put((byte) 0x54).put((byte) 1).putShort((short) 5).put((byte) 4).put("Lake".getBytes())
        .put((byte) 0x2D).put((byte) 2).put((byte) 1).put((byte) 4).put(GroupTypes.MEMBER_TYPE_USERID).putLong(1001);
    GroupManager.handleGroupFoundFromBivystick(found.array());
    Group lake = GroupManager.getGroup((short) 5);
    assertEquals("Lake", lake.getmName());
    assertEquals(2, lake.mNumInGroup);
    assertEquals(1001L, lake.getMember((short) 1).mUserId);

    // Member 1's location: reported at second 1,700,000,000, taken 5 minutes before.
    ByteBuffer locations = le(18).put((byte) 87).putShort((short) 5).putInt(1_700_000_000).put((byte) 1)
        .put((byte) 1).putFloat(40.5f).putFloat(-111.6f).put((byte) 5);
    GroupManager.handleGroupLocationsFromBivystick(locations.array());
    assertEquals(40.5f, lake.getMember((short) 1).mLat, 0f);
    assertEquals(-111.6f, lake.getMember((short) 1).mLng, 0f);
    assertEquals((1_700_000_000L - 300) * 1000, lake.getMember((short) 1).mLatLngTime);

    // Member 1 is removed (state 0x20).
    GroupManager.handleGroupMemberStateUpdates(new byte[] {84, 5, 0, 1, 1, 0x20});
    assertTrue(lake.getMember((short) 1).isBanned());

    // A join report whose name runs past its end is dropped.
    GroupManager.handleJoinSuccessFromBivystick(new byte[] {96, 8, 0, 0, 0, 20, 'L', 'a'});
    assertNull(GroupManager.getGroup((short) 8));
  }

  // ---------------------------------------------------------------- records as the server writes them

  private static BivyBinary.BivyBinaryItem group(short id, String name, short pin) {
    BivyBinary.BivyBinaryItem g = new BivyBinary.BivyBinaryItem(BivyBinary.ItemType.GROUP);
    g.addField(1, id);
    g.addField(3, name);
    g.addField(5, (byte) 0x2D);
    g.addField(6, 40.5f);
    g.addField(7, -111.6f);
    g.addField(8, (short) 2);
    g.addField(12, pin);
    return g;
  }

  private static BivyBinary.BivyBinaryItem member(short group, short index, long userId, String name, byte state) {
    BivyBinary.BivyBinaryItem m = new BivyBinary.BivyBinaryItem(BivyBinary.ItemType.GROUP_MEMBER);
    m.addField(1, index);
    m.addField(2, group);
    m.addField(3, userId);
    if (name != null) m.addField(7, name);
    m.addField(8, state);
    m.addField(9, (byte) (GroupTypes.MEMBER_TYPE_USERID | (name != null ? GroupTypes.MEMBER_TYPE_USERNAME : 0)));
    m.addField(11, 40.6f);
    m.addField(12, -111.5f);
    m.addField(13, 1700000000000L);
    return m;
  }

  private static BivyBinary.BivyBinaryItem message(short group, short index, String text) {
    BivyBinary.BivyBinaryItem m = new BivyBinary.BivyBinaryItem(BivyBinary.ItemType.GROUP_MESSAGE);
    m.addField(1, index);
    m.addField(2, group);
    m.addField(3, (short) 0);
    m.addField(4, text);
    m.addField(5, 1700000000000L);
    return m;
  }

  private static byte[] bytes(BivyBinary.BivyBinaryWriter writer) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    writer.writeToStream(out);
    return out.toByteArray();
  }

  private static ByteBuffer le(int size) {
    return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
  }

  /** The group state for the app's user (1001) when the user's record is member index with state. */
  private static int stateFor(short index, byte state) {
    Group g = new Group();
    GroupMember me = g.getOrCreateMember(index);
    me.mUserId = 1001;
    me.mState = state;
    g.updateLocalUserState(1001, 0);
    return g.mLocalUserState;
  }

  private static Group withState(short id, byte state) {
    Group g = GroupManager.getOrCreateGroup(id);
    GroupMember me = g.getOrCreateMember((short) 1);
    me.mUserId = 1001;
    me.mState = state;
    g.updateLocalUserState(1001, 0);
    return g;
  }
}
