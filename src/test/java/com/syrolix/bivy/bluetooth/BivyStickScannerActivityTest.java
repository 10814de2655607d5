/*
 * Covers how a stick gets connected. The connect button opens the scanner, which lists the one
 * advertising stick and, when that stick is tapped, connects it, returns true, and stores it as
 * lastDeviceConnected. A stick other than the last one is found by the start's own scan but waits
 * for the user to agree in a dialog. Without scan permission no scan runs; after location is
 * denied, the connect button asks again under code 35004 and opens the scanner only once the
 * permission is granted. lastDeviceConnected is written only after the app has started, as the
 * helper's comment explains.
 */
package com.syrolix.bivy.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BivyStickScannerActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void userDisconnects() {
    StickHost.disconnect();
  }

  /**
   * The stick of an earlier trip, out of range now. Set once the app has started, as its first
   * start resets the settings with its database.
   */
  private void lastConnectedStickWasAnother() {
    AppSettings.setStringValue(app, "lastDeviceConnected", BivyStickStandIn.v2("300434069999990").address());
  }

  @Test
  public void connectButtonOpensTheScannerWhichConnectsTheChosenStick() {
    // No stick is in range at launch, so the start's scan has nothing to find.
    StickHost.inRange(null);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    lastConnectedStickWasAnother();
    StickHost.runFor(60_000); // the start's scan finds nothing and ends
    // The stick starts advertising only after the start's scan has ended, so only the scanner can
    // find it.
    BivyStickStandIn stick = BivyStickStandIn.v2("300434061234560").install();

    main.findViewById(R.id.stick).performClick();
    main.findViewById(R.id.bivy_stick_connect_button).performClick();
    Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
    BivyStickScannerActivity scanner = Robolectric.buildActivity(BivyStickScannerActivity.class, scan).setup().get();
    // One second of device time lets the scanner pick up the advertisement before its list is
    // read.
    StickHost.runFor(1_000);
    ListView list = scanner.findViewById(R.id.bivy_stick_scanner_list);
    assertEquals(1, list.getAdapter().getCount());
    // A list entry ends with the stick's address.
    assertTrue(list.getAdapter().getItem(0).toString().endsWith(stick.address()));

    shadowOf(list).performItemClick(0);
    // Tapping the entry connects the stick and finishes the scanner, which fills in the result
    // read next.
    StickHost.runUntil(scanner::isFinishing);
    ShadowActivity result = shadowOf(scanner);
    assertTrue(result.getResultIntent().getBooleanExtra(BivyStickScannerActivityKt.BLUETOOTH_SCAN_RESULT, false));
    assertTrue(stick.isConnected());
    // The stored address may be written after the scanner has finished, so the check waits for it.
    StickHost.runUntil(() -> stick.address().equals(AppSettings.getString(app, "lastDeviceConnected", null)));

    // The scanner's result is handed to the main activity by hand, and the stick tab then shows
    // the account box in place of the connect button.
    shadowOf(main).receiveResult(scan, result.getResultCode(), result.getResultIntent());
    assertEquals(View.VISIBLE, main.findViewById(R.id.bivy_stick_account_info_box).getVisibility());
    assertEquals(View.GONE, main.findViewById(R.id.bivy_stick_connect_button).getVisibility());
  }

  @Test
  public void aStickOtherThanTheLastOneIsConnectedOnlyWhenTheUserAgrees() {
    StickHost.disconnect(); // a link or a found stick left by an earlier test
    StickHost.inRange(null);
    Robolectric.buildActivity(MainActivity.class).setup();
    lastConnectedStickWasAnother();
    BivyStickStandIn stick = BivyStickStandIn.v2("300434061234560");
    for (int i = 0; i < 10; i++) {
      stick.install(); // it advertises while the start's scan runs
    }
    StickHost.runFor(1_000);
    // The start's scan found the stick but, since it differs from the stored one, did not connect;
    // it asked in a dialog instead.
    assertFalse(stick.isConnected());
    AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("New Bivy Stick Found", shadowOf(asked).getTitle().toString());

    // Agreeing connects the stick and then stores it as the last one connected.
    asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    StickHost.runUntil(stick::isConnected);
    StickHost.runUntil(() -> stick.address().equals(AppSettings.getString(app, "lastDeviceConnected", null)));
  }

  @Test
  public void withoutPermissionsNoScanRunsAndThePermissionsAreAskedFor() {
    // Only notifications are granted, so the Bluetooth and location permissions stay missing.
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS); // only notifications allowed
    BivyStickStandIn stick = BivyStickStandIn.v2("300434061234560").install();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    StickHost.runFor(5_000);
    assertFalse(stick.isConnected()); // no BLUETOOTH_SCAN, no scan
    // The user turns down what the start asked for.
    main.onRequestPermissionsResult(35001, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
        new int[] {PackageManager.PERMISSION_DENIED});

    main.findViewById(R.id.stick).performClick();
    main.findViewById(R.id.bivy_stick_connect_button).performClick();
    // The connect button asks for fine location alone, under request code 35004.
    ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
    assertEquals(35004, asked.requestCode);
    assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
    // No scanner may have been started while the permission is missing.
    assertNoScannerStarted(main);

    // The user grants them this time; the connect button opens the scanner.
    StickHost.inRange(null);
    // The request is answered with its own code and permissions, now granted.
    main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    main.findViewById(R.id.bivy_stick_connect_button).performClick();
    // With the permission granted, the same button starts the scanner at once.
    assertEquals(BivyStickScannerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void answeringTheNotificationRequestLetsTheNextPermissionBeAsked() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // nothing allowed yet
    // The user turns down the notifications that the start asked for first.
    main.onRequestPermissionsResult(35007, new String[] {Manifest.permission.POST_NOTIFICATIONS},
        new int[] {PackageManager.PERMISSION_DENIED});

    main.findViewById(R.id.stick).performClick();
    main.findViewById(R.id.bivy_stick_connect_button).performClick();
    // Once the notification request has an answer, even a denial, the connect button can send its
    // location request under 35004.
    assertEquals(35004, shadowOf(main).getLastRequestedPermission().requestCode);
  }

  private static void assertNoScannerStarted(MainActivity main) {
    // Drains every recorded started intent and fails on any that names the scanner activity;
    // intents with no component are let through.
    for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
      assertFalse(i.getComponent() != null && i.getComponent().getClassName().equals(BivyStickScannerActivity.class.getName()));
    }
  }
}
