/*
 * A v1 stick in range at launch is polled by the background sync thread, and the test waits until
 * the stick has received "06". The stick must also have received the other listed commands, and
 * notification 2 must carry the connected title and open MainActivity. The stick tab's signal and
 * battery images must follow what the polling reads, including a later drop in signal. A second
 * test creates the sync service alone and checks that its foreground notification opens
 * MainActivity.
 */
package com.syrolix.bivy.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BivyStickSyncWorkerTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void userDisconnects() {
    StickHost.disconnect();
  }

  @Test
  public void registeredStickIsPolledInTheBackgroundAndTheStickTabFollowsIt() {
    BivyStickStandIn stick = StickHost.inRange(BivyStickStandIn.v1("300434061234560")).signal(3).battery(80);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The stick's received list records each command it got, so the test waits for the command
    // that ends the first pass.
    StickHost.runUntil(() -> stick.received().contains("06")); // the sync thread's first pass ends with it
    assertTrue(stick.received().containsAll(Arrays.asList("18=?", "20", "11", "30", "50")));

    // The sync notification is posted under id 2, and its content intent is checked below to open
    // MainActivity.
    Notification syncing = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
    assertEquals(app.getString(R.string.bivy_stick_connected), shadowOf(syncing).getContentTitle().toString());
    assertEquals(MainActivity.class.getName(), shadowOf(syncing.contentIntent).getSavedIntent().getComponent().getClassName());
    main.findViewById(R.id.stick).performClick();
    View overlay = main.findViewById(R.id.bivy_stick_overlay);
    // The overlay updates from the background poll, so the test waits for the image instead of
    // reading it straight away.
    StickHost.runUntil(() -> drawable(overlay, R.id.image_signal) == R.drawable.signal_75);
    assertEquals(R.drawable.battery_75, drawable(overlay, R.id.image_battery));

    // The thread asks for the signal again every 10.3 s.
    stick.signal(1);
    // Signal level 1 must bring the overlay to the signal_25 image; runUntil advances the stick
    // host until the next poll has done so.
    StickHost.runUntil(() -> drawable(overlay, R.id.image_signal) == R.drawable.signal_25);
  }

  @Test
  public void theSyncServiceNotificationOpensTheApp() {
    // Only onCreate runs here, so the foreground notification checked next is set up without any
    // start command.
    BivyStickSyncService service = Robolectric.buildService(BivyStickSyncService.class).create().get();
    Notification syncing = shadowOf(service).getLastForegroundNotification();
    assertEquals(MainActivity.class.getName(), shadowOf(syncing.contentIntent).getSavedIntent().getComponent().getClassName());
  }

  /**
   * Returns the drawable resource id the view's background was created from, which makes images
   * comparable by id.
   */
  private static int drawable(View overlay, int id) {
    return shadowOf(overlay.findViewById(id).getBackground()).getCreatedFromResId();
  }
}
