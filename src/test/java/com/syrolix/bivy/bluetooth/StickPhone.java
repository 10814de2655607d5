package com.syrolix.bivy.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone of the messaging and SOS tests: the app's Bluetooth, location, contacts and
 * notification permissions granted, a BivyStick stand-in (stubs/device) in range, and MainActivity
 * started as the launcher would, which connects to the stick on its own.
 */
public final class StickPhone {
  private StickPhone() {}

  /** The phone with the app's permissions granted. */
  public static void ready() {
    Application app = RuntimeEnvironment.getApplication();
    endLastLink();
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS);
  }

  /** The phone ready, with the stick in range. */
  public static BivyStickStandIn inRange(BivyStickStandIn stick) {
    ready();
    return stick.install();
  }

  /**
   * A test is a fresh install, but the app's singletons outlive it in the test JVM: a link left by
   * an earlier test is ended (the app's own disconnect handling ends its sync and resets the stick
   * state) and the BLE manager lets go of it, as at the end of a process. The messaging and SOS
   * tests also call this when they end.
   */
  public static void endLastLink() {
    if (BlueToothConnection.INSTANCE.isConnected()) {
      BlueToothConnection.INSTANCE.disconnect().enqueue();
      for (int i = 0; i < 50 && BlueToothConnection.INSTANCE.isConnected(); i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      }
    }
    BlueToothConnection.INSTANCE.close();
    if (BivyStickBleManager.INSTANCE.getBivyStickState() == BivyStickState.STATE_CONNECTED) {
      BivyStickBleManager.INSTANCE.deviceDisconnected(); // the link is gone, as the app hears it from the stack
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Starts MainActivity and runs until its auto-connect reached the stick. */
  public static MainActivity mainConnected() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    run(() -> BivyStickBleManager.INSTANCE.getBivyStickState() == BivyStickState.STATE_CONNECTED
        && BlueToothConnection.INSTANCE.getDevice() != null);
    return main;
  }

  /** Starts MainActivity and runs until the connected stick is registered with the server. */
  public static MainActivity mainRegistered() {
    MainActivity main = mainConnected();
    run(() -> AppSettings.getString(main, "BIVYSTICK_ID", null) != null);
    return main;
  }

  /** A JSON POST to the stand-in gate, as another phone or the account's web page would make it. */
  public static JsonObject gate(String path, String json) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(HostApplication.server().url() + path).openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "application/json");
    try (OutputStream out = c.getOutputStream()) {
      out.write(json.getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream in = c.getInputStream()) {
      String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      return body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
    }
  }

  /**
   * Runs the main looper until the condition holds, its clock moving 100 ms a step: the BLE
   * library and the app post their next steps with delays (service discovery, the stick's
   * answers, the start of the sync), which a device's clock reaches on its own. Fails after 60
   * seconds.
   */
  public static void run(BooleanSupplier condition) {
    StickHost.runFor(100);
    StickHost.runUntil(condition);
  }

}
