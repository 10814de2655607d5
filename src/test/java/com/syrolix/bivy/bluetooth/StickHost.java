package com.syrolix.bivy.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The phone of the stick tests: the app's permissions granted, the stand-in stick in range, and the
 * main looper run on virtual time, since the app's Bluetooth and sync steps wait on delayed posts.
 */
public final class StickHost {
  private StickHost() {}

  /**
   * Grants the app's permissions and puts the stick in range (none: Bluetooth on, no stick). Robolectric leaves the process name
   * unset, and WorkManager schedules work only in the app's own process, so it is named as on a
   * device.
   */
  public static BivyStickStandIn inRange(BivyStickStandIn stick) {
    Application app = RuntimeEnvironment.getApplication();
    ShadowApplication.setProcessName(app.getApplicationInfo().processName);
    try {
      shadowOf(app).grantPermissions(app.getPackageManager()
          .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    } catch (PackageManager.NameNotFoundException e) {
      throw new AssertionError(e);
    }
    if (stick != null) return stick.install();
    // Bluetooth on, no stick advertising yet.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    return null;
  }

  /**
   * Runs the main looper, its clock going on 100 ms a step while background work (the server's
   * answers, the sync thread) gets real time, until the condition holds; fails after 60 s.
   */
  public static void runUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 60_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there");
      step();
    }
  }

  /** Runs the main looper for this much virtual time. */
  public static void runFor(long millis) {
    for (long t = 0; t < millis; t += 100) step();
  }

  private static void step() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    try {
      Thread.sleep(10);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * The user's disconnect at the end of a test: the sync thread ends with the link and the scan
   * stops. The next test shares the app's singletons, so the sticks found are forgotten as a new
   * process would not know them.
   */
  public static void disconnect() {
    BivyStickDeviceScanner.INSTANCE.stopScan();
    BlueToothConnection.INSTANCE.disconnect().enqueue();
    runFor(2_000);
    BivyStickDeviceScanner.INSTANCE.getMDeviceList().clear();
  }
}
