package com.syrolix.bivy.helper.user;

import static com.syrolix.bivy.activity.AdventureSteps.answer;
import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static com.syrolix.bivy.activity.AdventureSteps.serverWaypoints;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static com.syrolix.bivy.launch.UserSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.CreateWaypointActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.WaypointsActivity;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.model.Waypoint;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

  @Test
  public void waypointMadeOfflineStaysMarkedForUploadAndGoesUpWhenTheNetworkReturns() throws Exception {
    Application app = phone();
    Robolectric.buildActivity(MainActivity.class).setup(); // its map's camera is where a new waypoint starts
    signIn();
    ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    // The active network is kept before it is cleared, so that the same one can be restored later.
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    shadowOf(connectivity).setActiveNetworkInfo(null);

    ActivityController<WaypointsActivity> waypoints = Robolectric.buildActivity(WaypointsActivity.class).setup();
    waypoints.get().findViewById(R.id.new_waypoint_btn).performClick();
    // The lambda receives the CreateWaypointActivity that the click started; it fills in the name
    // and presses create.
    answer(waypoints.get(), CreateWaypointActivity.class, create -> {
      ((EditText) create.findViewById(R.id.waypoint_name_edit_text)).setText("Camp");
      create.findViewById(R.id.waypoint_create_btn).performClick();
    });
    Waypoint offline = AppRealm.getRealm().where(Waypoint.class).equalTo("name", "Camp").findFirst();
    assertTrue(offline.needsUploaded());
    assertTrue(UserManager.getCurrentUser().needsApiSync());

    shadowOf(connectivity).setActiveNetworkInfo(network);
    // Restoring the network alone uploads nothing; the server still holds only its own waypoint
    // until a sync is triggered.
    assertEquals(List.of("Trailhead parking"), serverWaypoints()); // not up yet
    waypoints.pause().resume(); // a screen coming back syncs what waits
    // A realm object becomes invalid once it is deleted, which is how the wait detects the swap to
    // the server's record.
    settle(() -> !offline.isValid()); // the server's id replaces the phone's
    Waypoint uploaded = AppRealm.getRealm().where(Waypoint.class).equalTo("name", "Camp").findFirst();
    assertFalse(uploaded.needsUploaded());
    assertEquals(List.of("Trailhead parking", "Camp"), serverWaypoints());
  }
}
