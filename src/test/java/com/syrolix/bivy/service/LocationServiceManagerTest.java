/*
 * Drives the map screen through a recording session and checks how LocationNotificationService
 * follows the app between foreground and background. A recording with one fix brings the service
 * up. Leaving the app makes it post the location notification as a foreground service, and
 * returning removes it. Once the recording is discarded, leaving the app stops the service
 * outright.
 */
package com.syrolix.bivy.service;

import static com.syrolix.bivy.track.TrackSteps.fix;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.fragment.FragmentStack;
import com.syrolix.bivy.fragment.RecordedAdventureMessageFragment;
import com.syrolix.bivy.track.TrackSteps;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceManagerTest {

  @After
  public void closeTheApp() {
    // As an @After method this runs even when the test fails, so the app and its service are
    // closed after every test.
    TrackSteps.closeApp();
  }

  @Test
  public void keepsTheLocationServiceInTheForegroundWhileRecording() {
    ActivityController<MainActivity> controller = TrackSteps.startMap();
    MainActivity main = controller.get();
    TrackSteps.signInFromRecordButton(main);
    main.findViewById(R.id.button_play_pause_record).performClick(); // recording
    fix(40.7600, -111.8900, 1300, 0);
    // The service is fetched only after recording has started and a fix has arrived.
    LocationNotificationService service = BivyApplication.getLocationUpdateService();
    ShadowService shadow = shadowOf(service);

    controller.pause().stop(); // the user leaves the app; 3 s later it counts as in the background
    // settle lets time pass until the delayed switch to foreground has happened; checking at once
    // would find no notification yet.
    settle(() -> shadow.getLastForegroundNotification() != null);
    Notification notification = shadow.getLastForegroundNotification();
    assertEquals(service.getString(R.string.location_notification_message),
        notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

    controller.start().resume(); // back in the app: the notification goes
    settle(shadow::isForegroundStopped);
    // Returning is expected both to leave the foreground and to ask for the notification to be
    // removed.
    assertTrue(shadow.getNotificationShouldRemoved());

    // The recording ends (discarded), then the app is left again: the service is stopped.
    main.findViewById(R.id.button_play_pause_record).performClick();
    main.findViewById(R.id.button_done).performClick();
    // Done leads to the recorded-adventure message, whose negative button discards the recording.
    settle(() -> FragmentStack.getFragment() instanceof RecordedAdventureMessageFragment);
    main.findViewById(R.id.negative_btn).performClick();
    controller.pause().stop();
    Intent[] stopped = {null};
    // The assignment inside the condition keeps the intent that settle found, because
    // getNextStoppedService takes each stopped-service intent off its queue.
    settle(() -> (stopped[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null);
    assertEquals(LocationNotificationService.class.getName(), stopped[0].getComponent().getClassName());
    // A stopped service is expected to hold no foreground notification.
    assertNull(shadow.getLastForegroundNotification());
  }
}
