/*
 * Drives the community screen end to end on a Robolectric device. The user signs in through the
 * login screen, and a device location and geocoder answer are set before the screen is built. The
 * test then reads the default, friends, follows and search tabs row by row. Friend changes go
 * through each row's button and its confirmation dialog, and are checked both on screen and in the
 * server's record of user 1001's friends, so every expected row depends on the server's seed users
 * and friendships.
 */
package com.syrolix.bivy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.app.AlertDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.GeoCodeHelper;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.track.LocationManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

  /** The user rows the open tab lists: full name and its friend button's text. */
  private static List<String> rows(Activity screen, int listId) {
    List<String> rows = new ArrayList<>();
    ViewGroup list = screen.findViewById(listId);
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      // Each entry is the full name and the button text joined by one space, for example "<name>
      // UNFRIEND" for a friend, which is the exact string the assertions compare.
      rows.add(((TextView) row.findViewById(R.id.user_fullname)).getText() + " "
          + ((TextView) row.findViewById(R.id.add_remove_friend_text)).getText());
    }
    return rows;
  }

  /**
   * Looks only in users_lisview, never in the search list, and fails the test with an
   * AssertionError when no row's full name matches exactly.
   */
  private static View row(Activity screen, String fullName) {
    ViewGroup list = screen.findViewById(R.id.users_lisview);
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (((TextView) row.findViewById(R.id.user_fullname)).getText().toString().equals(fullName)) return row;
    }
    throw new AssertionError(fullName + " is not listed");
  }

  /** Taps the row's friend button and confirms the dialog that asks. */
  private static void toggleFriend(Activity screen, String fullName) {
    row(screen, fullName).findViewById(R.id.add_remove_friend_button).performClick();
    // The cast assumes the latest dialog is the confirmation that the tap just opened; a dialog of
    // another type would fail with a ClassCastException before the positive button is pressed.
    Dialog confirm = ShadowDialog.getLatestDialog();
    ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  private static JsonArray serverFriends() {
    // Reads the "_friends" id array that the server holds for user 1001, so friend changes are
    // checked on the server side as well as on screen.
    return HostApplication.server().user(1001).getAsJsonArray("_friends");
  }

  @Test
  public void findsUsersListsFriendsAndAddsAndRemovesAFriend() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.showCommunity();
    // showCommunity first asks for sign-in. That request is answered by signing in and handing the
    // login screen's result intent back to main, and only after that does main start
    // CommunityActivity for a result.
    ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
    LoginActivity signedIn = UserSteps.signIn(login.intent, UserSteps.EMAIL, UserSteps.PASSWORD);
    shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(signedIn).getResultIntent());
    UserSteps.run(() -> true);
    ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(CommunityActivity.class.getName(), opened.intent.getComponent().getClassName());
    // The device is in Salt Lake City: a fix from the location provider, and the geocoder's answer
    // (Robolectric has neither).
    Location fix = new Location("fused");
    fix.setLatitude(40.7608);
    fix.setLongitude(-111.891);
    // The fix and the geocoder answer must be in place before CommunityActivity is built below, so
    // that its first load already sees them.
    LocationManager.getInstance().onLocationChanged(fix);
    Address address = new Address(Locale.US);
    address.setAdminArea("Utah");
    shadowOf(GeoCodeHelper.getInstance()).setFromLocation(List.of(address));
    CommunityActivity screen = Robolectric.buildActivity(CommunityActivity.class, opened.intent).setup().get();
    // Waits until the list reaches the expected size before comparing contents, because the rows
    // are filled in after the screen is set up.
    UserSteps.run(() -> rows(screen, R.id.users_lisview).size() == 1);
    assertEquals(List.of("Alex Rivera UNFRIEND"), rows(screen, R.id.users_lisview));

    screen.findViewById(R.id.tab_button_friends).performClick();
    UserSteps.run(() -> rows(screen, R.id.users_lisview).size() == 1);
    assertEquals(List.of("Alex Rivera UNFRIEND"), rows(screen, R.id.users_lisview));

    screen.findViewById(R.id.tab_button_follows).performClick();
    UserSteps.run(() -> rows(screen, R.id.users_lisview).size() == 2);
    assertEquals(List.of("Alex Rivera UNFRIEND", "Sam Chen FRIEND"), rows(screen, R.id.users_lisview));
    toggleFriend(screen, "Sam Chen");
    // Waits for the row's button text to flip after the confirmed add, then checks that the server
    // now lists id 1003 among the friends.
    UserSteps.run(() -> rows(screen, R.id.users_lisview).contains("Sam Chen UNFRIEND"));
    assertTrue(serverFriends().contains(new JsonPrimitive(1003)));

    screen.findViewById(R.id.tab_button_friends).performClick();
    UserSteps.run(() -> rows(screen, R.id.users_lisview).size() == 2);
    toggleFriend(screen, "Alex Rivera");
    // Removing the other friend must leave exactly one row on the friends tab; the checks below
    // confirm the server's list is now exactly [1003].
    UserSteps.run(() -> rows(screen, R.id.users_lisview).equals(List.of("Sam Chen UNFRIEND")));
    assertEquals(List.of(new JsonPrimitive(1003)), List.of(serverFriends().get(0)));
    assertEquals(1, serverFriends().size());

    screen.findViewById(R.id.tab_profile_search_wrapper).performClick();
    // The search box exists only after the wrapper is tapped, so the test waits for it before
    // typing.
    UserSteps.run(() -> screen.findViewById(R.id.search_textbox) != null);
    ((EditText) screen.findViewById(R.id.search_textbox)).setText("lee");
    // The query "lee" should narrow search_listview to one user who is not a friend, shown with a
    // FRIEND button.
    UserSteps.run(() -> rows(screen, R.id.search_listview).size() == 1);
    assertEquals(List.of("Jordan Lee FRIEND"), rows(screen, R.id.search_listview));
  }
}
