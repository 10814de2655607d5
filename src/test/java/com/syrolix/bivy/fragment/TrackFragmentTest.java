/*
 * Drives the track recording screen end to end under Robolectric, feeding scripted location fixes
 * and reading the results back from the screen, the local Realm store and the server. Each test
 * opens the map and signs in through the record button, starts recording, calls step or fix to
 * move the user, and uses settle to wait for the screen or tracker to catch up before asserting.
 * serverTracks and profileOnServer call the APIs directly, so the tests can check what the server
 * holds rather than only what the screen shows. closeTheApp runs after each test, so no test
 * depends on another's state.
 */
package com.syrolix.bivy.fragment;

import static com.syrolix.bivy.fragment.adventuredetail.AdventureDetailFragmentTest.profileOnServer;
import static com.syrolix.bivy.track.TrackSteps.fix;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.api.AdventureApi;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.TracksResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.track.AdventureTracker;
import com.syrolix.bivy.track.AdventureTrackerTest;
import com.syrolix.bivy.track.MovementRecord;
import com.syrolix.bivy.track.TrackManager;
import com.syrolix.bivy.track.UserTrack;
import com.syrolix.bivy.track.TrackSteps;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class TrackFragmentTest {

  @After
  public void closeTheApp() {
    // JUnit runs this after every test, whether it passed or failed.
    TrackSteps.closeApp();
  }

  /** A walk north in steps of 0.0003° (33 m), climbing 3 m a step, a fix every 10 s. */
  private static void step(int i) {
    // Each step moves the latitude, altitude and fix time together, so step(5) gives 40.7615,
    // -111.8900 at 1315 m and 50 s.
    fix(40.7600 + i * 0.0003, -111.8900, 1300 + i * 3, i * 10);
  }

  private static String text(MainActivity main, int id) {
    // The cast and getText fail with an exception if the id is missing or is not a TextView, which
    // fails the test at that point.
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  /** The number of the user's tracks as the server lists them. */
  private static int serverTracks() {
    // Holds whichever of the two callbacks fires first, either the response or the error, so one
    // list can carry both outcomes.
    List<Object> answer = new ArrayList<>();
    AdventureApi.INSTANCE.getTracks(1001, new ApiCallback<TracksResponse>() {
      @Override
      public void onSuccess(TracksResponse response) {
        answer.add(response);
      }

      @Override
      public void onFailure(Throwable error) {
        answer.add(error);
      }
    });
    // Waits until a callback has added its element; only element 0 is read after this.
    settle(() -> !answer.isEmpty());
    // A failed call is rethrown with its cause, so the test reports the server error instead of a
    // ClassCastException on the next line.
    if (answer.get(0) instanceof Throwable) throw new AssertionError((Throwable) answer.get(0));
    return ((TracksResponse) answer.get(0)).elements.size();
  }

  @Test
  public void recordsAWalkPausesResumesAndStops() throws Exception {
    MainActivity main = TrackSteps.startMap().get();
    TrackSteps.signInFromRecordButton(main);
    // The same button starts, pauses and resumes recording; the test keeps one reference to it for
    // every click.
    View playPause = main.findViewById(R.id.button_play_pause_record);

    playPause.performClick(); // start
    // Starting first shows the share location screen, and its OK button has to be pressed before
    // the test sends any fixes.
    settle(() -> FragmentStack.getFragment() instanceof RecordShareLocationFragment);
    main.findViewById(R.id.fragment_record_share_location_ok_btn).performClick();
    for (int i = 0; i < 4; i++) step(i);
    Thread.sleep(1100); // the screen refreshes every 500 ms and counts whole seconds
    // The clock moves off 00:00 only after a whole second has been counted, which is why the sleep
    // above is needed.
    settle(() -> !text(main, R.id.progress_time).equals("00:00"));
    // 3 steps of 33 m, smoothed by the Kalman filter: 86 m, shown in miles.
    assertEquals("0.05", text(main, R.id.progress_distance));
    assertEquals(" mi", text(main, R.id.progress_distance_units));

    playPause.performClick(); // pause: the clock stops and fixes are not recorded
    // The done button shows once recording is paused.
    assertEquals(View.VISIBLE, main.findViewById(R.id.button_done).getVisibility());
    Thread.sleep(600); // the next refresh shows the time at the pause, up to a second past the one shown
    // The condition holds from the start, so this call adds no waiting beyond what settle itself
    // does before it checks.
    settle(() -> true);
    String pausedAt = text(main, R.id.progress_time);
    step(4);
    Thread.sleep(1100);
    settle(() -> true);
    // The time and distance are unchanged after 1.1 s and a new fix, which shows the clock stopped
    // and step(4) was not recorded.
    assertEquals(pausedAt, text(main, R.id.progress_time));
    assertEquals("0.05", text(main, R.id.progress_distance));

    playPause.performClick(); // resume
    step(5);
    // After the resume, step(5) is the first fix recorded since the pause, and the test waits
    // until it changes the distance.
    settle(() -> !text(main, R.id.progress_distance).equals("0.05"));
    // The elevation page: the last fix's height and the climb, in feet.
    ((ViewPager) main.findViewById(R.id.track_view_pager)).setCurrentItem(1);
    // The last recorded fix is step(5) at 1315 m, and 1315 m × 3.28084 ≈ 4314 ft.
    settle(() -> text(main, R.id.track_trail_completed_distance).equals("4314 ft"));
    // The cumulative climb must have moved off zero, since every step climbs 3 m.
    assertNotEquals("0  ft cumulative", text(main, R.id.adv_detail_cumulative_up));

    // The test pauses again because the done button is shown only while paused.
    playPause.performClick();
    main.findViewById(R.id.button_done).performClick(); // stop: on to saving the adventure
    settle(() -> FragmentStack.getFragment() instanceof RecordedAdventureMessageFragment);
    assertTrue(main.findViewById(R.id.positive_btn).isShown());
  }

  @Test
  public void deletedTrackLeavesTheServerAndTheProfile() {
    MainActivity main = TrackSteps.startMap().get();
    TrackSteps.signInFromRecordButton(main);
    main.findViewById(R.id.button_play_pause_record).performClick();
    step(0); // the first fix starts the track on the server
    step(1);
    // The track gets a positive id only once the server has created it, so the server count below
    // is checked only after that.
    settle(() -> TrackManager.getInstance().getCurrentTrack().getId() > 0);
    assertEquals(1, serverTracks());
    main.findViewById(R.id.button_play_pause_record).performClick();

    main.findViewById(R.id.button_delete).performClick();
    // Confirms the delete prompt; the track fragment then closes.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle(() -> main.getTrackFragment() == null);

    main.findViewById(R.id.profile).performClick();
    // The header is checked for null first because the profile view may not exist yet when settle
    // first polls.
    settle(() -> main.findViewById(R.id.profile_no_tracks_header) != null
        && main.findViewById(R.id.profile_no_tracks_header).isShown());
    assertEquals(0, ((LinearLayout) main.findViewById(R.id.adv_list_ll)).getChildCount());
    // No Adventure is left in Realm, so the deleted track was not kept locally either.
    assertNull(AppRealm.getRealm().where(Adventure.class).findFirst());
    assertEquals(0, serverTracks());
  }

  @Test
  public void completedTrackedAdventureIsConfirmedOnTheProfile() {
    MainActivity main = TrackSteps.startMap().get();
    TrackSteps.signInFromRecordButton(main);
    Adventure adventure = new Adventure();
    adventure.setId(2001);
    adventure.setPrimaryTypeId(1);
    // The adventure types map is looked up by name and its value is cast to AdventureType.
    adventure.setPrimaryAdventureType((AdventureType) AdventureSearchService.INSTANCE.getsAllAdventureTypes().get("Hiking"));
    adventure.setAdventureDetails(AdventureTrackerTest.trailNorth());
    // What the detail screen's "Track me" does: no adventure type is chosen on this path.
    UserTrack.getInstance().setupToTrackAdventure(adventure);
    main.showTrackingAndStartRecord();
    settle(() -> UserTrack.getInstance().isRunning());
    // Steps 0 to 17 end at 40.7651, so the walk covers the whole trail.
    for (int i = 0; i <= 17; i++) step(i); // the whole trail, 0.005° north

    main.findViewById(R.id.button_play_pause_record).performClick();
    main.findViewById(R.id.button_done).performClick();
    // Waits for the completion message and for the user's pending changes to reach the server, so
    // the profile fetched below is up to date.
    settle(() -> FragmentStack.getFragment() instanceof CompletedAdventureMessageFragment
        && !UserManager.getCurrentUser().needsApiSync());
    // The outer map is looked up under 1L, the primary type id given to the adventure above.
    assertTrue(profileOnServer().getConfirmedAdvs().get(1L).containsKey(2001L));
  }

  @Test
  public void elevationChartIsReversedWhenTheTrailIsWalkedBackwards() throws Exception {
    MainActivity main = TrackSteps.startMap().get();
    TrackSteps.signInFromRecordButton(main);
    // The trail north, climbing 10 m a point.
    AdventureDetails details = AdventureTrackerTest.trailNorth();
    List<MovementRecord> points = new ArrayList<>();
    for (Location location : details.getTrail().getTrailLocations()) {
      // points.size() is this point's index before it is added, so the heights run 1300, 1310,
      // 1320 and so on.
      location.setAltitude(1300 + points.size() * 10);
      MovementRecord point = new MovementRecord();
      point.location = location;
      points.add(point);
    }
    details.getTrail().setTrailLocations(points);
    Adventure adventure = new Adventure();
    adventure.setId(2002);
    adventure.setPrimaryTypeId(1);
    adventure.setPrimaryAdventureType((AdventureType) AdventureSearchService.INSTANCE.getsAllAdventureTypes().get("Hiking"));
    adventure.setAdventureDetails(details);
    UserTrack.getInstance().setupToTrackAdventure(adventure);
    main.showTrackingAndStartRecord();
    settle(() -> UserTrack.getInstance().isRunning());
    // The user starts at the top and walks down.
    for (int i = 0; i <= 6; i++) fix(40.7650 - i * 0.0003, -111.8900, 1400 - i * 3, i * 10);
    // The chart is checked only once the tracker has judged the movement to be backward.
    settle(() -> UserTrack.getInstance().getMovementDirection() == AdventureTracker.MovementDirection.Backward);

    ((ViewPager) main.findViewById(R.id.track_view_pager)).setCurrentItem(1);
    // The chart is taken to be the container's first child.
    View chart = ((ViewGroup) main.findViewById(R.id.trail_graph_container)).getChildAt(0);
    // The chart, set up again every 2.5 s, starts where the user started: the top (red dot) left,
    // the foot (blue dot) right.
    settle(() -> {
      // Until the chart is laid out its width is 0, and Bitmap.createBitmap rejects a zero size,
      // so the test keeps polling instead.
      if (chart.getWidth() == 0) return false;
      Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
      chart.draw(canvas);
      ShadowCanvas drawn = shadowOf(canvas);
      // The chart must draw at least two circles, and the second one drawn must lie left of the
      // first.
      return drawn.getCirclePaintHistoryCount() >= 2 && drawn.getDrawnCircle(1).centerX < drawn.getDrawnCircle(0).centerX;
    });
  }
}
