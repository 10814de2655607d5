package com.syrolix.bivy.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BluetoothStateTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void userDisconnects() {
    StickHost.disconnect();
  }

  @Test
  public void turningBluetoothOffWhileSyncingOpensTheAlert() {
    BivyStickStandIn stick = StickHost.inRange(BivyStickStandIn.v2("300434061234560"));
    Robolectric.buildActivity(MainActivity.class).setup();
    StickHost.runUntil(() -> stick.received().contains("GET_FIRMWARE_VERSION")); // the sync listens now

    BluetoothAdapter.getDefaultAdapter().disable();
    // Robolectric's adapter does not announce the change; the system would.
    app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
        .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_ON)
        .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
    // Half a second of virtual time lets the app's receiver react to the broadcast and start the
    // alert activity.
    StickHost.runFor(500);

    Intent alert = null;
    // Started intents are drained in order until the alert one is found, so activities the app
    // started earlier do not fail the test.
    for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && alert == null; i = shadowOf(app).getNextStartedActivity()) {
      if (i.getComponent() != null && i.getComponent().getClassName().equals(BluetoothTurnedOffAlertDialogActivity.class.getName())) alert = i;
    }
    assertNotNull(alert);
    // Robolectric only records the start intent, so the alert activity is built from it by hand to
    // get its dialog shown.
    Robolectric.buildActivity(BluetoothTurnedOffAlertDialogActivity.class, alert).setup();
    AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(app.getString(R.string.bluetooth_connection_lost), shadowOf(shown).getTitle().toString());
  }
}
