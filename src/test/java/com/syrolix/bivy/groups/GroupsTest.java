package com.syrolix.bivy.groups;

import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.ConversationActivity;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.api.AppApi;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BlueToothConnection;
import com.syrolix.bivy.fragment.map.MapController;
import com.syrolix.bivy.gog.Group;
import com.syrolix.bivy.gog.GroupCreator;
import com.syrolix.bivy.gog.GroupManager;
import com.syrolix.bivy.gog.GroupMember;
import com.syrolix.bivy.gog.GroupTypes;
import com.syrolix.bivy.groups.all_groups.AllGroupsFragment;
import com.syrolix.bivy.groups.create_group.CreateGroupActivity;
import com.syrolix.bivy.groups.current.CurrentGroupsFragment;
import com.syrolix.bivy.groups.dashboard.GroupInvitesAdapter;
import com.syrolix.bivy.groups.group_details.GroupDetailsActivity;
import com.syrolix.bivy.groups.join.JoinGroupActivity;
import com.syrolix.bivy.groups.my_groups.MyGroupsFragment;
import com.syrolix.bivy.groups.notifications.GroupCreatedNotificationActivity;
import com.syrolix.bivy.groups.notifications.GroupDeletedNotificationActivity;
import com.syrolix.bivy.groups.notifications.GroupFailedToJoinActivity;
import com.syrolix.bivy.groups.notifications.GroupJoinedNotificationActivity;
import com.syrolix.bivy.groups.notifications.GroupLeftNotificationActivity;
import com.syrolix.bivy.groups.notifications.GroupWasDeletedNotification;
import com.syrolix.bivy.groups.utils.GroupAPI;
import com.syrolix.bivy.helper.BivyBinary;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import com.syrolix.bivy.track.LocationManager;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The groups tab (GroupTrack) against the stand-in group server, and its stick fallback. The
 * server starts with group 1, "Wasatch Weekend Crew" (public, owner alex 1002, member sam 1003).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
  private static final String ME = "test.user@example.com", MY_PASSWORD = "Bivy-Test-2024";
  private static final String ALEX = "alex.rivera@example.com", ALEX_PASSWORD = "Alex-Pass-77";
  private static final String SAM = "sam.chen@example.com", SAM_PASSWORD = "Sam-Pass-42";

  private Application app;
  private ActivityController<MainActivity> main;
  private BivyStickStandIn stick;

  @Before
  public void startTheApp() {
    app = RuntimeEnvironment.getApplication();
    // A device has an ANDROID_ID (the app's login sends it); Robolectric starts with none.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e0a1b2c3d4e5f60");
    AppSettings.init(app);
    // Robolectric keeps static fields from test to test; a fresh install is a fresh process.
    GroupManager.sCurrentGroupId = -1;
    GroupManager.sParsedGroupId = -1;
    GroupManager.sGroupBivyOperationPending = false;
    GroupManager.mLastTimeUpdated = 0;
    GroupCreator.reset();
    LocationManager.getInstance().stopSharingCurrentUserLocation();
    main = Robolectric.buildActivity(MainActivity.class).setup();
    settle(() -> true);
  }

  /**
   * The app's Bluetooth link (BlueToothConnection, a singleton) outlives the test under
   * Robolectric: the test ends it as the app does when its stick service stops, so that the next
   * test's app starts unconnected.
   */
  @After
  public void linkEnds() {
    if (stick != null) {
      BlueToothConnection.INSTANCE.disconnect().enqueue();
      settle(() -> !BlueToothConnection.INSTANCE.isConnected());
    }
  }

  @Test
  public void groupsTabAsksToSignInThenRefusesAStickWithoutGroupTrack() {
    click(main.get(), R.id.groups);
    Intent asked = shadowOf(main.get()).getNextStartedActivityForResult().intent;
    assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());

    main.pause();
    ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, asked).setup();
    signInOn(login.get());
    login.pause().stop().destroy();
    shadowOf(main.get()).receiveResult(asked, Activity.RESULT_OK, new Intent());
    main.resume();
    // No stick plan of this account holds GroupTrack (the server registers sticks with no plan), and
    // no free trial is on offer.
    settle(() -> message().equals("GroupTrack is not available on your current data plan."));
    assertEquals(R.id.stick, bottomTab());
  }

  // ---------------------------------------------------------------- 1. dashboard and lists

  @Test
  public void dashboardListsTheGroupsTheUserIsInvitedTo() throws Exception {
    groupServer(ALEX, ALEX_PASSWORD, "{'operation':'inviteToGroup','id':1,'inviteEmails':['" + ME + "']}");
    signIn();

    View dashboard = groupsBehindTheCheck(() -> GroupManager.getInvites().size() == 1);
    assertEquals(View.GONE, dashboard.findViewById(R.id.group_dashboard_no_invites).getVisibility());
    View row = ((RecyclerView) dashboard.findViewById(R.id.group_dashboard_invites_recycler_view)).getChildAt(0);
    assertEquals("Wasatch Weekend Crew", text(row, R.id.group_invite_list_item_group_name));
    assertEquals("Alex Rivera", text(row, R.id.group_invite_list_item_creator_container_name));
  }

  @Test
  public void aDeletedInvitesRowReusedForAnotherInviteShowsIt() throws Exception {
    groupServer(ALEX, ALEX_PASSWORD, "{'operation':'inviteToGroup','id':1,'inviteUserIds':[1001]}");
    groupServer(SAM, SAM_PASSWORD, "{'operation':'createGroup','name':'Canyon Crew','typeMask':44,'inviteUserIds':[1001]}");
    signIn();
    View dashboard = groupsBehindTheCheck(() -> GroupManager.getInvites().size() == 2);
    RecyclerView invites = dashboard.findViewById(R.id.group_dashboard_invites_recycler_view);
    GroupInvitesAdapter.GroupHolder deleted = (GroupInvitesAdapter.GroupHolder) invites.findViewHolderForAdapterPosition(0);
    String other = text(invites.findViewHolderForAdapterPosition(1).itemView, R.id.group_invite_list_item_group_name);
    deleted.itemView.findViewById(R.id.group_invite_list_item_delete_btn).performClick();
    clickYes();
    settle(() -> deleted.itemView.getVisibility() == View.GONE);

    // The collapsed row's holder, recycled for the other invite, shows that invite; bound to the
    // deleted one again, it stays collapsed.
    GroupInvitesAdapter adapter = (GroupInvitesAdapter) invites.getAdapter();
    adapter.onBindViewHolder(deleted, 1);
    assertEquals(other, text(deleted.itemView, R.id.group_invite_list_item_group_name));
    assertEquals(View.VISIBLE, deleted.itemView.getVisibility());
    adapter.onBindViewHolder(deleted, 0);
    assertEquals(View.GONE, deleted.itemView.getVisibility());
  }

  @Test
  public void allGroupsListOpensAPublicGroupToAskToJoin() throws Exception {
    signIn();
    // Nothing in the first commit asks for the server's public groups or shows the all-groups
    // list; the test does both.
    GroupAPI.INSTANCE.getGroupSearchData(app);
    settle(() -> GroupManager.getPublicGroups().size() == 1);
    main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AllGroupsFragment()).commitNow();
    RecyclerView list = main.get().findViewById(R.id.fragment_all_groups_recycler_view);
    settle(() -> list.getChildCount() == 1);
    assertEquals("Wasatch Weekend Crew", text(list.getChildAt(0), R.id.fragment_groups_element_group_name));
    assertEquals("PUBLIC", text(list.getChildAt(0), R.id.fragment_groups_element_group_privacy_text));
    list.getChildAt(0).performClick();

    Activity details = started(GroupDetailsActivity.class);
    assertEquals("REQUEST TO JOIN", text(details.getWindow().getDecorView(), R.id.fragment_group_details_request_to_join_btn));
    click(details, R.id.fragment_group_details_request_to_join_btn);
    settle(() -> "Request to join was sent".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(0x10, memberOfGroup1(1001).mState);
  }

  // ---------------------------------------------------------------- 2. create and update

  @Test
  public void createsAGroupThenRenamesIt() throws Exception {
    signIn();
    View dashboard = groupsBehindTheCheck(() -> true);

    dashboard.findViewById(R.id.group_dashboard_create_group_btn).performClick();
    Activity create = started(CreateGroupActivity.class);
    ((EditText) create.findViewById(R.id.create_group_group_name_container_name)).setText("Canyon Crew");
    click(create, R.id.create_group_create_button);
    settle(() -> create.findViewById(R.id.fragment_group_created_notification_group_created_container_button) != null);
    click(create, R.id.fragment_group_created_notification_group_created_container_button);
    assertTrue(create.isFinishing());
    Group made = GroupManager.getGroup(GroupManager.sCurrentGroupId);
    assertEquals("Canyon Crew", made.getmName());
    assertTrue(made.isOwner());

    // Back on the groups tab the owner renames the group.
    main.pause().resume();
    settle(() -> current() != null && current().getView() != null);
    renameOnTheGroupsTab("Canyon Crew North");
    settle(() -> "Canyon Crew North".equals(GroupManager.getGroup(GroupManager.sCurrentGroupId).getmName()));
  }

  @Test
  public void savingAGroupWithJoinRequestsOffKeepsThemOff() throws Exception {
    // Public and invite-only: no join requests (0x20).
    groupServer(ME, MY_PASSWORD, "{'operation':'createGroup','name':'Canyon Crew','typeMask':12}");
    signIn();
    groupsBehindTheCheck(() -> GroupManager.sCurrentGroupId == 2);

    renameOnTheGroupsTab("Canyon Crew North");
    settle(() -> "Canyon Crew North".equals(GroupManager.getGroup((short) 2).getmName()));
    assertEquals(0, group2OnServer().getField(5, (byte) 0) & GroupTypes.GROUP_TYPE_REQUESTS);

    // Renamed again on the details screen, as the group lists open it (once its own fetch is in).
    Intent open = new Intent(app, GroupDetailsActivity.class).putExtra("id", (short) 2);
    Activity details = Robolectric.buildActivity(GroupDetailsActivity.class, open).setup().get();
    callsAnswered();
    ((EditText) details.findViewById(R.id.group_details_activity_name_container_name)).setText("Canyon Crew South");
    click(details, R.id.group_details_save_group_btn);
    settle(() -> "Canyon Crew South".equals(GroupManager.getGroup((short) 2).getmName()));
    BivyBinary saved = group2OnServer();
    assertEquals("Canyon Crew South", saved.getField(3, ""));
    assertEquals(0, saved.getField(5, (byte) 0) & GroupTypes.GROUP_TYPE_REQUESTS);
  }

  @Test
  public void anEmptyGroupNameIsRefused() throws Exception {
    signIn();
    View dashboard = groupsBehindTheCheck(() -> true);
    dashboard.findViewById(R.id.group_dashboard_create_group_btn).performClick();
    Activity create = started(CreateGroupActivity.class);
    click(create, R.id.create_group_create_button);

    // The group server turns the nameless group down (the app's own GroupCreator.isDataValid is
    // never called); the app says the group could not be made.
    settle(() -> message().equals("You must be connected to the internet or a Bivy Stick to create a group."));
    assertTrue(GroupManager.getAllGroups().isEmpty());
    assertEquals(0, new BivyBinary(groupServer(ME, MY_PASSWORD, "{'operation':'getMyGroups'}")).getNumberItems());
  }

  // ---------------------------------------------------------------- 3. join, ask to join

  @Test
  public void joinsAGroupByItsCode() throws Exception {
    groupServer(ALEX, ALEX_PASSWORD, "{'operation':'updateGroup','id':1,'pin':4271}");
    signIn();
    View dashboard = groupsBehindTheCheck(() -> true);

    dashboard.findViewById(R.id.group_dashboard_join_group_btn).performClick();
    Activity join = started(JoinGroupActivity.class);
    int[] boxes = {R.id.group_code_et1, R.id.group_code_et2, R.id.group_code_et3, R.id.group_code_et4};
    for (int i = 0; i < 4; i++) {
      EditText box = join.findViewById(boxes[i]);
      box.requestFocus();
      box.setText(String.valueOf("4271".charAt(i)));
    }
    click(join, R.id.join_group_join_btn);
    settle(() -> join.findViewById(R.id.fragment_group_joined_notification_group_joined_container_button) != null);
    assertTrue(GroupManager.getGroup((short) 1).isActiveMember());
    assertEquals(1, GroupManager.sCurrentGroupId);
  }

  @Test
  public void aJoinTheServerRefusesIsToldOnTheScreen() throws Exception {
    groupServer(ALEX, ALEX_PASSWORD, "{'operation':'inviteToGroup','id':1,'inviteUserIds':[1001]}");
    signIn();
    GroupManager.refreshMyGroups();
    settle(() -> GroupManager.getInvites().size() == 1);
    groupServer(ALEX, ALEX_PASSWORD, "{'operation':'deleteGroup','id':1}");

    // The details screen as the group lists open it.
    Intent open = new Intent(app, GroupDetailsActivity.class).putExtra("id", (short) 1);
    Activity details = Robolectric.buildActivity(GroupDetailsActivity.class, open).setup().get();
    assertEquals("JOIN GROUP", text(details.getWindow().getDecorView(), R.id.fragment_group_details_request_to_join_btn));
    click(details, R.id.fragment_group_details_request_to_join_btn);
    settle(() -> "Failed to join group".equals(ShadowToast.getTextOfLatestToast()));
  }

  // ---------------------------------------------------------------- 4. details, invite, remove, leave, delete

  @Test
  public void myGroupsListOpensAGroupsDetails() throws Exception {
    memberOfAlexsGroup();
    signIn();
    GroupManager.refreshMyGroups();
    settle(() -> GroupManager.getMyGroups().size() == 1);

    // Nothing in the first commit shows the my-groups list; the test puts it on the screen.
    main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyGroupsFragment()).commitNow();
    RecyclerView list = main.get().findViewById(R.id.fragment_my_groups_recycler_view);
    settle(() -> list.getChildCount() == 1);
    assertEquals("Wasatch Weekend Crew", text(list.getChildAt(0), R.id.fragment_groups_element_group_name));
    list.getChildAt(0).performClick();

    View details = started(GroupDetailsActivity.class).getWindow().getDecorView();
    assertEquals("Wasatch Weekend Crew", text(details, R.id.group_details_activity_data_name));
    assertEquals("3 Members", text(details, R.id.group_details_activity_members_and_sharing));
    assertEquals("alexr", text(details, R.id.group_details_activity_creator_container_name));
    assertEquals(View.VISIBLE, details.findViewById(R.id.group_details_button_message).getVisibility());
    assertEquals(View.GONE, details.findViewById(R.id.group_details_activity_owner_box).getVisibility());
    assertEquals(2, ((RecyclerView) details.findViewById(R.id.group_details_members_recycler_view)).getAdapter().getItemCount());
  }

  @Test
  public void withoutInternetTheDetailsScreenShowsTheStoredGroup() throws Exception {
    memberOfAlexsGroup();
    signIn();
    GroupManager.refreshMyGroups();
    settle(() -> GroupManager.getMyGroups().size() == 1);
    HostApplication.server().stop();

    Intent open = new Intent(app, GroupDetailsActivity.class).putExtra("id", (short) 1);
    Activity details = Robolectric.buildActivity(GroupDetailsActivity.class, open).setup().get();
    callsAnswered();
    assertEquals("Wasatch Weekend Crew", text(details.getWindow().getDecorView(), R.id.group_details_activity_data_name));
  }

  @Test
  public void theOwnerInvitesAndRemovesMembersThenDeletesTheGroup() throws Exception {
    groupServer(ME, MY_PASSWORD, "{'operation':'createGroup','name':'Canyon Crew','typeMask':44,'inviteUserIds':[1003]}");
    groupServer(SAM, SAM_PASSWORD, "{'operation':'joinGroup','id':2}");
    signIn();
    groupsBehindTheCheck(() -> GroupManager.sCurrentGroupId == 2);
    Group crew = GroupManager.getGroup((short) 2);
    View view = current().requireView();

    // Adding a member is held to the plan's group size, which the test's account has none of.
    EditText add = view.findViewById(R.id.fragment_current_group_add_member_et);
    add.setText("jordan.lee@example.com\n");
    assertEquals("Unable to add member, group size limit exceeded.", message());
    ShadowDialog.getLatestDialog().dismiss();
    inviteBehindTheSizeCheck("jordan.lee@example.com");
    settle(() -> crew.getMemberByUserId(1004) != null && crew.getMemberByUserId(1004).isInvited());

    RecyclerView members = view.findViewById(R.id.fragment_current_group_members_recycler_view);
    settle(() -> members.getChildCount() > 0);
    View samRow = members.getChildAt(0);
    assertEquals("Sam Chen", text(samRow, R.id.group_member_fullname));
    samRow.findViewById(R.id.group_member_remove_member).performClick();
    clickYes();
    settle(() -> samRow.getVisibility() == View.GONE);
    assertTrue(crew.getMemberByUserId(1003).isBanned());

    view.findViewById(R.id.fragment_current_group_delete_group_btn).performClick();
    clickYes();
    settle(() -> GroupManager.getGroup((short) 2) == null);
    started(GroupDeletedNotificationActivity.class);
  }

  @Test
  public void aMemberLeavesTheGroup() throws Exception {
    memberOfAlexsGroup();
    signIn();
    groupsBehindTheCheck(() -> GroupManager.sCurrentGroupId == 1);
    View view = current().requireView();
    assertEquals(View.GONE, view.findViewById(R.id.fragment_current_group_owner_box).getVisibility());

    view.findViewById(R.id.fragment_current_group_leave_group_btn).performClick();
    clickYes();
    settle(() -> GroupManager.sCurrentGroupId == -1);
    started(GroupLeftNotificationActivity.class);
    assertEquals(2, memberOfGroup1(1001).mState);
  }

  @Test
  public void anInviteThatFailedToSendCanBeSentAgain() throws Exception {
    groupServer(ME, MY_PASSWORD, "{'operation':'createGroup','name':'Canyon Crew','typeMask':44}");
    signIn();
    GroupManager.refreshMyGroups();
    settle(() -> GroupManager.getGroup((short) 2) != null);
    HostApplication.server().stop();

    GroupCreator.reset();
    GroupCreator.inviteEmail((short) 2, "someone@example.com");
    callsAnswered();
    assertEquals("Invite Failed to Send.", ShadowToast.getTextOfLatestToast());

    // The server is back, on a new port.
    System.setProperty("bivy.server", HostApplication.server().start().url());
    GroupCreator.inviteEmail((short) 2, "someone@example.com");
    callsAnswered();
    BivyBinary crew = group2OnServer();
    byte state = 0;
    for (int i = 0; i < crew.getNumberItems(); i++) {
      if (crew.gotoItem(i) == BivyBinary.ItemType.GROUP_MEMBER && "someone@example.com".equals(crew.getField(6, ""))) {
        state = crew.getField(8, (byte) 0);
      }
    }
    assertEquals(1, state);
  }

  // ---------------------------------------------------------------- 5. the current group

  @Test
  public void theCurrentGroupShowsItsMembersOnTheMapAndOpensItsConversation() throws Exception {
    memberOfAlexsGroup();
    groupServer(ALEX, ALEX_PASSWORD, "{'operation':'updateLocation','lat':40.6461,'lng':-111.4980,'time':0}");
    signIn();
    // The phone has a fix (as the fused location client hands it on).
    Location here = new Location("gps");
    here.setLatitude(40.5900);
    here.setLongitude(-111.6500);
    here.setTime(System.currentTimeMillis());
    LocationManager.getInstance().onLocationChanged(here);

    groupsBehindTheCheck(() -> GroupManager.sCurrentGroupId == 1);
    View view = current().requireView();
    assertEquals("Wasatch Weekend Crew", text(view, R.id.fragment_current_group_data_name));
    // Being in a group shares the phone's location with it.
    settle(() -> memberOfGroup1(1001).mLat != 0);
    assertEquals(40.59f, memberOfGroup1(1001).mLat, 0.001f);

    // Tapping the group's creator shows the map at them, with the group's members marked on it.
    assertEquals("Alex Rivera", text(view, R.id.fragment_current_group_creator_container_name));
    view.findViewById(R.id.fragment_current_group_creator_container).performClick();
    settle(() -> bottomTab() == R.id.map);
    MapboxMap map = MapController.INSTANCE.getControllerInstance().getMapBoxMap();
    assertEquals(40.6461, map.getCameraPosition().target.getLatitude(), 0.001);
    settle(() -> map.getStyle().getSource("GROUP_SOURCE") != null);
    List<String> marked = new ArrayList<>();
    for (Feature f : ((GeoJsonSource) map.getStyle().getSource("GROUP_SOURCE")).querySourceFeatures(null)) {
      marked.add(f.id());
    }
    assertEquals(Arrays.asList("1002"), marked);

    view.findViewById(R.id.fragment_current_group_button_message).performClick();
    Intent conversation = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
    assertEquals((long) GroupManager.getGroup((short) 1).getmMessageThreadId(), conversation.getLongExtra("EXTRA_MESSAGE_THREAD_ID", -1));

    // A reply there goes to the group: its members find it on the group server.
    String sound = "android.resource://" + app.getPackageName() + "/" + R.raw.woosh_fast;
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo());
    ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, conversation).setup().get();
    ((EditText) chat.findViewById(R.id.message)).setText("Meet at the trailhead");
    click(chat, R.id.send);
    settle(() -> ((ViewGroup) chat.findViewById(R.id.messages_container)).getChildCount() == 1);
    BivyBinary group = new BivyBinary(groupServer(SAM, SAM_PASSWORD, "{'operation':'getGroup','id':1}"));
    assertEquals(BivyBinary.ItemType.GROUP_MESSAGE, group.gotoItem(group.getNumberItems() - 1));
    assertEquals("Meet at the trailhead", group.getField(4, ""));
  }

  // ---------------------------------------------------------------- 6. notices

  @Test
  public void noticesShowWhenGroupEventsCome() throws Exception {
    memberOfAlexsGroup();
    stickInRange();
    signIn();
    groupsBehindTheCheck(() -> GroupManager.sCurrentGroupId == 1);

    // The owner deletes the group; the app's look at the current group each minute finds out, and
    // the groups tab says so when it is shown again.
    groupServer(ALEX, ALEX_PASSWORD, "{'operation':'deleteGroup','id':1}");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    settle(() -> GroupManager.getGroup((short) 1).isDeleted());
    main.pause().resume();
    started(GroupWasDeletedNotification.class);
    assertEquals(-1, GroupManager.sCurrentGroupId);

    // Through the stick: the user joined group 5, "Lake Paddlers" (pin 4271), whose member 0 is
    // user 1002 (owner, in) and member 1 user 1001 (in).
    ByteBuffer joined = ByteBuffer.allocate(42).order(ByteOrder.LITTLE_ENDIAN)
        .put((byte) 96).putShort((short) 5).putShort((short) 4271).put((byte) 13).put("Lake Paddlers".getBytes())
        .put((byte) 2).put((byte) 0).put((byte) 12).put((byte) 1).putLong(1002)
        .put((byte) 1).put((byte) 4).put((byte) 1).putLong(1001);
    stick.queueInbound(joined.array());
    started(GroupJoinedNotificationActivity.class);
    Group paddlers = GroupManager.getGroup((short) 5);
    assertEquals("Lake Paddlers", paddlers.getmName());
    assertEquals(2, paddlers.getNumberOfMembers());
    assertEquals(5, GroupManager.sCurrentGroupId);
  }

  // ---------------------------------------------------------------- 7. through the stick

  @Test
  public void withoutInternetTheOwnersInviteAndLeaveGoThroughTheStick() throws Exception {
    groupServer(ME, MY_PASSWORD, "{'operation':'createGroup','name':'Canyon Crew','typeMask':44}");
    stickInRange();
    signIn();
    groupsBehindTheCheck(() -> GroupManager.sCurrentGroupId == 2);
    View view = current().requireView();
    HostApplication.server().stop();

    inviteBehindTheSizeCheck("jordan.lee@example.com");
    settle(() -> message().contains("use Bivy Stick to send the invite"));
    clickYes();
    settle(() -> sentTypes().equals("82"));

    view.findViewById(R.id.fragment_current_group_leave_group_btn).performClick();
    clickYes();
    settle(() -> message().contains("use Bivy Stick to leave group"));
    clickYes();
    settle(() -> sentTypes().equals("82 85"));
    started(GroupLeftNotificationActivity.class);
    assertEquals(-1, GroupManager.sCurrentGroupId);
  }

  @Test
  public void withoutInternetJoinAndCreateGoThroughTheStick() throws Exception {
    groupServer(ALEX, ALEX_PASSWORD, "{'operation':'inviteToGroup','id':1,'inviteUserIds':[1001]}");
    stickInRange();
    signIn();
    View dashboard = groupsBehindTheCheck(() -> GroupManager.getInvites().size() == 1);
    HostApplication.server().stop();

    View invite = ((RecyclerView) dashboard.findViewById(R.id.group_dashboard_invites_recycler_view)).getChildAt(0);
    invite.findViewById(R.id.group_invite_list_item_join_btn).performClick();
    settle(() -> message().contains("use Bivy Stick to join group"));
    clickYes();
    settle(() -> sentTypes().equals("83"));
    Activity joining = started(GroupJoinedNotificationActivity.class);
    assertEquals("Group Join Pending", text(joining.getWindow().getDecorView(), R.id.fragment_group_joined_notification_group_joined_container_title));
    // Until the stick answers, no other group step may start.
    click(main.get(), R.id.group_dashboard_create_group_btn);
    assertEquals("You cannot create a new group while waiting on a response from Bivy Stick.", message());
    ShadowDialog.getLatestDialog().dismiss();
    // The stick answers: joining group 1 failed.
    stick.queueInbound(new byte[] {95, 1, 0});
    started(GroupFailedToJoinActivity.class);
    assertFalse(GroupManager.sGroupBivyOperationPending);

    click(main.get(), R.id.group_dashboard_create_group_btn);
    Activity create = started(CreateGroupActivity.class);
    ((EditText) create.findViewById(R.id.create_group_group_name_container_name)).setText("Ridge Runners");
    click(create, R.id.create_group_create_button);
    settle(() -> message().contains("use Bivy Stick to create group"));
    clickYes();
    settle(() -> sentTypes().equals("83 80"));
    assertEquals("Group Creation Pending", text(create.getWindow().getDecorView(), R.id.fragment_group_created_notification_group_created_container_title));
    // The stick answers: group 7 was made, pin 1234.
    stick.queueInbound(new byte[] {81, 7, 0, (byte) 0xD2, 0x04});
    started(GroupCreatedNotificationActivity.class);
    Group made = GroupManager.getGroup((short) 7);
    assertEquals("Ridge Runners", made.getmName());
    assertEquals(1234, made.getmPin());
    assertTrue(made.isOwner());
    assertEquals(7, GroupManager.sCurrentGroupId);
  }

  // ---------------------------------------------------------------- 8. a restart

  @Test
  public void groupsAndAPendingStickCreationSurviveARestart() throws Exception {
    groupServer(ALEX, ALEX_PASSWORD, "{'operation':'inviteToGroup','id':1,'inviteUserIds':[1001]}");
    stickInRange();
    signIn();
    groupsBehindTheCheck(() -> GroupManager.getInvites().size() == 1);
    HostApplication.server().stop();
    click(main.get(), R.id.group_dashboard_create_group_btn);
    Activity create = started(CreateGroupActivity.class);
    ((EditText) create.findViewById(R.id.create_group_group_name_container_name)).setText("Ridge Runners");
    click(create, R.id.create_group_create_button);
    settle(() -> message().contains("use Bivy Stick to create group"));
    clickYes();
    assertTrue(GroupManager.sGroupBivyOperationPending);

    // The app's process ends (nothing in memory is kept) and the app starts again, still offline.
    // An installed app has the adventure types of its shipped database (asset bivy_realm.zip);
    // MainActivity resets all the app's data when it finds none, so where they are missing the
    // test puts one in.
    if (AppRealm.getRealm().where(AdventureType.class).count() == 0) {
      AppRealm.getRealm().executeTransaction(r -> r.copyToRealmOrUpdate(new Gson().fromJson(
          "{'id':9001,'name':'Hiking','features':[],'featureIdsRealmList':[]}", AdventureType.class)));
    }
    main.pause().stop().destroy();
    GroupManager.sGroups = null;
    GroupManager.sGroupBivyOperationPending = false;
    GroupCreator.reset();
    main = Robolectric.buildActivity(MainActivity.class).setup();
    settle(() -> true);

    Group crew = GroupManager.getGroup((short) 1);
    assertEquals("Wasatch Weekend Crew", crew.getmName());
    assertEquals(3, crew.getNumberOfMembers());
    assertEquals("alexr", crew.getMember((short) 0).mUserName);
    assertTrue(GroupManager.getInvites().contains(crew));
    assertEquals("Ridge Runners", GroupCreator.mName);
    click(main.get(), R.id.group_dashboard_create_group_btn);
    assertEquals("You cannot create a new group while waiting on a response from Bivy Stick.", message());
  }

  // ---------------------------------------------------------------- helpers

  /** Signs in through the app's own login screen, opened over the main screen (as Settings opens it). */
  private void signIn() {
    main.pause();
    ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
    signInOn(login.get());
    login.pause().stop().destroy();
    main.resume();
    settle(() -> true);
  }

  private void signInOn(LoginActivity login) {
    UserSteps.signIn(login, ME, MY_PASSWORD);
    settle(() -> AppSettings.getString(app, "SESSION_KEY", null) != null);
  }

  /**
   * The groups tab as a user whose stick plan holds GroupTrack reaches it. Past
   * GroupsFragment.isGroupTrackAvailable (which turns the test's account away, see
   * groupsTabAsksToSignInThenRefusesAStickWithoutGroupTrack) the tab is shown, the groups are
   * refreshed from the server and setContent picks the screen for them; the test does those steps.
   */
  private View groupsBehindTheCheck(BooleanSupplier loaded) throws Exception {
    GroupsFragment groups = fragment(GroupsFragment.class);
    main.get().findViewById(R.id.content_navigation).setVisibility(View.VISIBLE);
    groups.requireView().setVisibility(View.VISIBLE);
    GroupManager.refreshMyGroups();
    settle(loaded);
    Method setContent = GroupsFragment.class.getDeclaredMethod("setContent");
    setContent.setAccessible(true);
    setContent.invoke(groups);
    settle(() -> true);
    return groups.requireView();
  }

  /**
   * The owner's add-member field past its check against the plan's group size (see
   * theOwnerInvitesAndRemovesMembersThenDeletesTheGroup): the e-mail goes to handleEmailAddress,
   * which asks to confirm.
   */
  private void inviteBehindTheSizeCheck(String email) throws Exception {
    ((EditText) current().requireView().findViewById(R.id.fragment_current_group_add_member_et)).setText(email);
    Method invite = CurrentGroupsFragment.class.getDeclaredMethod("handleEmailAddress");
    invite.setAccessible(true);
    invite.invoke(current());
    clickYes();
  }

  /** A stick the app connects to as it starts; the user granted the app's permissions. */
  private void stickInRange() throws Exception {
    main.pause().stop().destroy();
    shadowOf(app).grantPermissions(app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    stick = BivyStickStandIn.v2("300434061234560").install();
    main = Robolectric.buildActivity(MainActivity.class).setup();
    settle(() -> stick.isConnected() && BlueToothConnection.INSTANCE.isConnected());
  }

  /**
   * The group messages the app handed the stick for the satellite, by type (80 create, 82 invite,
   * 83 join, 85 leave), in order; its other messages are left out.
   */
  private String sentTypes() {
    StringBuilder types = new StringBuilder();
    for (byte[] m : stick.outbound()) {
      if (m[0] == 80 || m[0] == 82 || m[0] == 83 || m[0] == 85) types.append(types.length() == 0 ? "" : " ").append(m[0]);
    }
    return types.toString();
  }

  private void memberOfAlexsGroup() throws Exception {
    groupServer(ALEX, ALEX_PASSWORD, "{'operation':'inviteToGroup','id':1,'inviteUserIds':[1001]}");
    groupServer(ME, MY_PASSWORD, "{'operation':'joinGroup','id':1}");
  }

  /** Another user's app calling the group server: signs that user in to the gate, then posts the operation. */
  private static byte[] groupServer(String email, String password, String operation) throws Exception {
    String url = HostApplication.server().url();
    HttpClient http = HttpClient.newHttpClient();
    JsonObject login = new JsonObject();
    login.addProperty("operation", "login");
    login.addProperty("email", email);
    login.addProperty("password", password);
    String answer = http.send(post(url + "useraccount", login), HttpResponse.BodyHandlers.ofString()).body();
    JsonObject body = JsonParser.parseString(operation).getAsJsonObject();
    body.add("sessionKey", JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("result").get("sessionKey"));
    HttpResponse<byte[]> r = http.send(post(url + "group", body), HttpResponse.BodyHandlers.ofByteArray());
    assertEquals(200, r.statusCode());
    return r.body();
  }

  private static HttpRequest post(String url, JsonObject json) {
    return HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
        .POST(HttpRequest.BodyPublishers.ofString(json.toString())).build();
  }

  /**
   * Waits until the app's calls are answered and their replies handled (the app's group parsing is
   * one shared state, which a call still on the way would take from the next one).
   */
  private static void callsAnswered() {
    settle(() -> AppApi.baseOkHttpClient.dispatcher().runningCallsCount() == 0);
    settle(() -> true);
  }

  /** Renames the current group on the groups tab: closing the keyboard offers to save, and the user says yes. */
  private void renameOnTheGroupsTab(String newName) {
    callsAnswered();
    EditText name = current().requireView().findViewById(R.id.fragment_current_group_group_name_container_name);
    name.requestFocus();
    name.setText(newName);
    current().keyboardVisiblityChanged(false);
    clickYes();
  }

  /** Group 2 as the group server holds it (read as its owner's app reads it), at its group record. */
  private static BivyBinary group2OnServer() throws Exception {
    BivyBinary answer = new BivyBinary(groupServer(ME, MY_PASSWORD, "{'operation':'getGroup','id':2}"));
    answer.gotoItem(0);
    return answer;
  }

  /** User userId's record in group 1 as the group server holds it (read as its owner's app reads it). */
  private static GroupMember memberOfGroup1(long userId) {
    try {
      BivyBinary answer = new BivyBinary(groupServer(ALEX, ALEX_PASSWORD, "{'operation':'getGroup','id':1}"));
      GroupMember m = new GroupMember();
      for (int i = 0; i < answer.getNumberItems(); i++) {
        if (answer.gotoItem(i) == BivyBinary.ItemType.GROUP_MEMBER && answer.getField(3, 0L) == userId) {
          m.mState = answer.getField(8, (byte) 0);
          m.mLat = answer.getField(11, 0f);
        }
      }
      return m;
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Builds the activity of that type that the app starts (others it started are passed over). */
  private static Activity started(Class<? extends Activity> type) {
    Intent[] found = new Intent[1];
    settle(() -> {
      for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
        if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) found[0] = next;
      }
      return found[0] != null;
    });
    Activity a = Robolectric.buildActivity(type, found[0]).setup().get();
    settle(() -> true);
    return a;
  }

  private <T> T fragment(Class<T> type) {
    for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    return null;
  }

  private CurrentGroupsFragment current() {
    return fragment(CurrentGroupsFragment.class);
  }

  private int bottomTab() {
    return ((BottomNavigationView) main.get().findViewById(R.id.bottom_navigation)).getSelectedItemId();
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  private static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    settle(() -> true);
  }

  private static void clickYes() {
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue("no dialog showing", d instanceof AlertDialog && d.isShowing());
    ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    settle(() -> true);
  }

  /** The message of the dialog showing, "" when none is. */
  private static String message() {
    Dialog d = ShadowDialog.getLatestDialog();
    if (!(d instanceof AlertDialog) || !d.isShowing()) return "";
    return String.valueOf(shadowOf((AlertDialog) d).getMessage());
  }
}
