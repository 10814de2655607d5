/*
 * Robolectric tests that drive the waypoint screens end to end and check each step against both
 * the local Realm store and the server's list, which serverWaypoints reads. The first test signs
 * in from the map, creates a waypoint at the crosshair with a photo, renames it and deletes it.
 * The second rebuilds the edit screen in the middle of an edit and checks that the save still
 * updates the one waypoint. The third stores an adventure's waypoint whose owner id equals the
 * signed-in user's id, then checks that it shows no edit button and is left out of the user's
 * list. The row and names helpers read the list's laid-out rows, so each use waits on settle until
 * the list has rendered.
 */
package com.syrolix.bivy.activity;

import static com.syrolix.bivy.activity.AdventureSteps.answer;
import static com.syrolix.bivy.activity.AdventureSteps.confirmDialog;
import static com.syrolix.bivy.activity.AdventureSteps.dialogMessage;
import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static com.syrolix.bivy.activity.AdventureSteps.pick;
import static com.syrolix.bivy.activity.AdventureSteps.pickedPicture;
import static com.syrolix.bivy.activity.AdventureSteps.serverWaypoints;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.Waypoint;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

/** Job: the user's waypoints (list, create at the crosshair with a photo, edit, delete). */
@RunWith(RobolectricTestRunner.class)
public class WaypointsActivityTest {

  @Test
  public void waypointsAreListedCreatedEditedAndDeletedOnTheServer() throws Exception {
    phone();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.map_waypoint_icon).performClick(); // signed out: sign in first
    // The login screen that the first click opened is filled with the test user's email and
    // password, so the next click on the icon opens the waypoint list instead.
    answer(main, LoginActivity.class, login -> UserSteps.signIn(login, UserSteps.EMAIL, UserSteps.PASSWORD));
    main.findViewById(R.id.map).performClick();
    main.findViewById(R.id.map_waypoint_icon).performClick();
    // The list screen is built from the intent the main screen started, so it gets whatever extras
    // MainActivity put on it.
    WaypointsActivity waypoints = Robolectric.buildActivity(WaypointsActivity.class,
        shadowOf(main).getNextStartedActivity()).setup().get();
    RecyclerView list = waypoints.findViewById(R.id.waypoints_fragment);
    // Comparing whole lists checks count and order together: settle keeps polling until exactly
    // the one server waypoint is laid out.
    settle(() -> names(list).equals(List.of("Trailhead parking"))); // the user's waypoint on the server

    // a new one at the map's crosshair, named and with a photo
    waypoints.findViewById(R.id.new_waypoint_btn).performClick();
    // A one-element array lets the lambda hand the crosshair position back out, since a lambda
    // cannot assign a local variable.
    LatLng[] crosshair = new LatLng[1];
    answer(waypoints, CreateWaypointActivity.class, create -> {
      ((EditText) create.findViewById(R.id.waypoint_name_edit_text)).setText("Spring");
      create.findViewById(R.id.waypoint_add_photo_btn).performClick();
      pick(create, pickedPicture("IMG_0002.png"));
      // The crop screen is accepted as it opens, with no change to the picture.
      answer(create, CropImageActivity.class, crop -> { });
      answer(create, UploadPhotoActivity.class, upload -> upload.findViewById(R.id.upload_photo_save_btn).performClick());
      // Read before the create button is pressed, so the stored coordinates can be compared with
      // the point the screen showed.
      crosshair[0] = create.getCrosshairLatLng();
      create.findViewById(R.id.waypoint_create_btn).performClick();
    });
    settle(() -> names(list).equals(List.of("Trailhead parking", "Spring")));
    Waypoint spring = AppRealm.getRealm().where(Waypoint.class).equalTo("name", "Spring").findFirst();
    // A tolerance of 1e-4 degrees is about 11 m of latitude.
    assertEquals(crosshair[0].getLatitude(), spring.getLat(), 1e-4);
    assertEquals(crosshair[0].getLongitude(), spring.getLng(), 1e-4);
    assertNotEquals(0, spring.getPhotoId()); // the photo went up with it
    assertEquals(List.of("Trailhead parking", "Spring"), serverWaypoints());

    // edited (its name alone; it stays where it was), then deleted
    double lat = spring.getLat();
    double lng = spring.getLng();
    // As on a phone, whose status bar takes 24dp of the display above the app's window, which the
    // screen's crosshair padding counts on; Robolectric's window fills the display.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(ShadowDisplay.getDefaultDisplay().getHeight() + 24);
    // Row 1 is "Spring", second in the list's order after the server's waypoint.
    row(list, 1).findViewById(R.id.waypoint_listitem_edit_btn).performClick();
    answer(waypoints, CreateWaypointActivity.class, edit -> {
      ((EditText) edit.findViewById(R.id.waypoint_name_edit_text)).setText("Spring (dry by fall)");
      edit.findViewById(R.id.waypoint_create_btn).performClick();
    });
    settle(() -> names(list).equals(List.of("Trailhead parking", "Spring (dry by fall)")));
    assertEquals(List.of("Trailhead parking", "Spring (dry by fall)"), serverWaypoints());
    Waypoint edited = AppRealm.getRealm().where(Waypoint.class).equalTo("name", "Spring (dry by fall)").findFirst();
    // A rename must not move the waypoint: the coordinates may differ by only 5e-5 degrees, about
    // 5.5 m of latitude, half the tolerance used at creation.
    assertEquals(lat, edited.getLat(), 5e-5);
    assertEquals(lng, edited.getLng(), 5e-5);
    row(list, 1).findViewById(R.id.waypoint_listitem_delete_btn).performClick();
    // The delete reaches the server only after this confirmation dialog is accepted.
    assertEquals("Delete this Waypoint?", dialogMessage());
    confirmDialog();
    settle(() -> names(list).equals(List.of("Trailhead parking")));
    assertEquals(List.of("Trailhead parking"), serverWaypoints());
  }

  @Test
  public void aWaypointEditedAcrossARotationStaysTheSameWaypoint() throws Exception {
    phone();
    UserSteps.signIn();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.map_waypoint_icon).performClick();
    WaypointsActivity waypoints = Robolectric.buildActivity(WaypointsActivity.class,
        shadowOf(main).getNextStartedActivity()).setup().get();
    RecyclerView list = waypoints.findViewById(R.id.waypoints_fragment);
    settle(() -> names(list).equals(List.of("Trailhead parking")));

    row(list, 0).findViewById(R.id.waypoint_listitem_edit_btn).performClick();
    ActivityController<CreateWaypointActivity> edit = Robolectric.buildActivity(CreateWaypointActivity.class,
        shadowOf(waypoints).getNextStartedActivity()).setup();
    // Recreating the activity plays the part of a rotation. The rename and the save below go
    // through the new instance from edit.get(), which must still hold the waypoint being edited.
    edit.recreate();
    ((EditText) edit.get().findViewById(R.id.waypoint_name_edit_text)).setText("Trailhead parking (full by 8)");
    edit.get().findViewById(R.id.waypoint_create_btn).performClick();
    // Saving closes the edit screen, so the server is checked only once it is finishing.
    settle(edit.get()::isFinishing);
    // A single renamed entry shows that the save updated the existing waypoint and did not add a
    // second one.
    assertEquals(List.of("Trailhead parking (full by 8)"), serverWaypoints());
  }

  @Test
  public void anAdventuresWaypointOffersNoEditToAUserWithTheAdventuresId() throws Exception {
    phone();
    UserSteps.signIn();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // a waypoint of an adventure whose id is the same number as the signed-in user's id
    long adventureId = UserManager.getCurrentUser().getUserId();
    Waypoint overlook = new Waypoint();
    overlook.setId(8201L);
    overlook.setName("Overlook");
    overlook.setOwnerType(1);
    overlook.setOwnerId(adventureId);
    overlook.setLat(38.5858f);
    overlook.setLng(-109.533f);
    overlook.setValid(true);
    // The adventure's waypoint is written straight into the local Realm, so it never comes from
    // the server's list of the user's waypoints.
    AppRealm.getRealm().executeTransaction(realm -> realm.copyToRealmOrUpdate(overlook));

    main.showWaypointDetail(8201L, adventureId, true);
    // The detail view is inflated asynchronously, so the test waits until its edit button exists.
    settle(() -> main.findViewById(R.id.waypoint_detail_edit_btn) != null);
    assertEquals("Overlook", ((TextView) main.findViewById(R.id.waypoint_detail_name)).getText().toString());
    // INVISIBLE rather than GONE: the button keeps its space in the layout but cannot be seen.
    assertEquals(View.INVISIBLE, main.findViewById(R.id.waypoint_detail_edit_btn).getVisibility());
    // nor is it listed among the user's own
    RecyclerView list = Robolectric.buildActivity(WaypointsActivity.class).setup().get().findViewById(R.id.waypoints_fragment);
    // The wait is for the server's waypoint to appear, and only then is the whole list compared;
    // comparing at once could pass on a list that was still empty.
    settle(() -> names(list).contains("Trailhead parking"));
    assertEquals(List.of("Trailhead parking"), names(list));
  }

  /**
   * findViewHolderForAdapterPosition returns null for a row that has not been laid out, which
   * makes this throw, so it is used only after a settle has seen the row.
   */
  private static View row(RecyclerView list, int position) {
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /**
   * Only attached child views are read, in screen order, so an adapter that has not yet filled
   * gives an empty list rather than an error.
   */
  private static List<String> names(RecyclerView list) {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      names.add(((TextView) list.getChildAt(i).findViewById(R.id.waypoint_listitem_name)).getText().toString());
    }
    return names;
  }
}
