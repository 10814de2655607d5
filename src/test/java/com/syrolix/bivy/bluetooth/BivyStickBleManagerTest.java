/*
 * A v2 stick in range at launch, reporting signal 3 and battery 80, is connected by the main
 * activity. Once its firmware version has been read, the stick tab's overlay must show CONNECTED
 * with the 75 images for signal and battery. The settings screen must show the version and an IMEI
 * taken from the stick's serial. Each test ends by disconnecting the stick.
 */
package com.syrolix.bivy.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.fragment.SettingsActivity;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BivyStickBleManagerTest {

  @After
  public void userDisconnects() {
    StickHost.disconnect();
  }

  @Test
  public void stickInRangeAtStartIsConnectedAndShownOnTheStickTab() {
    BivyStickStandIn stick = StickHost.inRange(BivyStickStandIn.v2("300434061234560")).signal(3).battery(80);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // A known firmware version means the link got far enough to read device data, so the overlay
    // and settings are filled by then.
    StickHost.runUntil(() -> BivyStickDeviceData.INSTANCE.getFirmwareVersionValue() != null);

    main.findViewById(R.id.stick).performClick();
    View overlay = main.findViewById(R.id.bivy_stick_overlay);
    assertEquals("CONNECTED", ((TextView) overlay.findViewById(R.id.stick_connection_tv)).getText().toString());
    // Signal level 3 shows the signal_75 image, and a battery of 80 shows battery_75.
    assertEquals(R.drawable.signal_75, shadowOf(overlay.findViewById(R.id.image_signal).getBackground()).getCreatedFromResId());
    assertEquals(R.drawable.battery_75, shadowOf(overlay.findViewById(R.id.image_battery).getBackground()).getCreatedFromResId());

    main.findViewById(R.id.settings_header).performClick();
    Intent settings = shadowOf(main).getNextStartedActivity();
    // The settings screen is built from the intent the header click recorded.
    SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
    assertEquals("VERSION: 200", ((TextView) screen.findViewById(R.id.settings_firmware_version)).getText().toString());
    assertEquals("IMEI: " + stick.serial(), ((TextView) screen.findViewById(R.id.settings_imei)).getText().toString());
  }
}
