/*
 * Tests recording through the instance UserTrack.getInstance() returns. The first test drives it
 * directly with real sleeps, checking that paused time and paused fixes are left out. The second
 * starts the map with location granted and signs in from the record button. It then sets up
 * tracking of AdventureTrackerTest's trail and feeds GPS fixes through TrackSteps, reading the
 * off-route dialog and notification after them.
 */
package com.syrolix.bivy.track;

import static com.syrolix.bivy.track.TrackSteps.fix;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.model.Adventure;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class UserTrackTest {

  /**
   * JUnit runs this after each test, failing ones included.
   */
  @After
  public void closeTheApp() {
    TrackSteps.closeApp();
  }

  @Test
  public void pausedTimeIsNotCountedAndPausedFixesAreNotRecorded() throws Exception {
    UserTrack track = UserTrack.getInstance();
    track.play();
    // Time counts in whole seconds: 1.2 s of play reads as 1, and the 1.5 s paused below adds
    // nothing.
    Thread.sleep(1200);
    track.pause();
    assertEquals(1, track.elapsedSeconds());
    Thread.sleep(1500);
    assertEquals(1, track.elapsedSeconds());
    // This fix arrives while paused, so the movement records stay empty.
    track.handleNewTrackingLocation(AdventureTrackerTest.at(40.76, -111.89));
    assertEquals(0, track.getMovementRecords().size());

    track.play(); // resuming goes on from the time so far
    Thread.sleep(1200);
    // 1 s before the pause plus 1.2 s more makes 2.2 s, which reads as 2.
    assertEquals(2, track.elapsedSeconds());
  }

  /**
   * Null when there is no dialog, when it has no message view, or when it has been dismissed, so
   * an alert already closed does not count.
   */
  private static String offRouteMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
    return message == null || !dialog.isShowing() ? null : message.getText().toString();
  }

  @Test
  public void leavingTheTrackedTrailRaisesTheOffRouteAlert() {
    MainActivity main = TrackSteps.startMap().get();
    TrackSteps.signInFromRecordButton(main);
    Adventure adventure = new Adventure();
    adventure.setAdventureDetails(AdventureTrackerTest.trailNorth());
    // What the detail screen's "Track me" does for an adventure near the user.
    UserTrack.getInstance().setupToTrackAdventure(adventure);
    main.showTrackingAndStartRecord();
    settle(() -> UserTrack.getInstance().isRunning());
    ShadowNotificationManager notifications = shadowOf((NotificationManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    fix(40.7601, -111.8900, 1300, 0);
    fix(40.7611, -111.8900, 1300, 10);
    assertEquals(null, offRouteMessage());
    fix(40.7611, -111.8800, 1300, 20); // 840 m east of the trail
    assertEquals("You are off the route.", offRouteMessage());
    // Id 1 is the notification the off-route alert raises in this test.
    Notification alert = notifications.getNotification(1);
    assertEquals("Off Route", alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    Dialog first = ShadowDialog.getLatestDialog();
    first.dismiss();

    fix(40.7621, -111.8900, 1300, 30); // back on the trail: the notification goes
    fix(40.7631, -111.8900, 1300, 40);
    assertEquals(0, notifications.size());
    fix(40.7631, -111.8800, 1300, 50); // off again: alerted again
    // A fresh dialog, not the one dismissed earlier shown again.
    assertNotSame(first, ShadowDialog.getLatestDialog());
    assertEquals("You are off the route.", offRouteMessage());
    assertTrue(notifications.getNotification(1) != null);
  }
}
