/*
 * Covers the settings pages reached from MainActivity. The first test feeds a device fix straight
 * into LocationManager and reads it on the stick tab in feet. It opens Settings for a result,
 * follows the about and privacy links, and flips the units switch. The Settings result then goes
 * back to MainActivity, and the same view reads metres. The second test lists the two partner
 * accounts, flips one switch on each, and waits until api_data.txt, read back through
 * ApiAccountsManager.load, shows each change. It then deletes the file and checks that a fresh
 * init gets the same values. The third test opens the location and stick debug screens by repeated
 * taps.
 */
package com.syrolix.bivy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.api.model.ApiAccountData;
import com.syrolix.bivy.activity.DebugLocationActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.WebViewActivity;
import com.syrolix.bivy.activity.bivystick.BivyStickConnectFragment;
import com.syrolix.bivy.activity.bivystick.BivyStickDebugActivity;
import com.syrolix.bivy.bluetooth.BlueToothConnection;
import com.syrolix.bivy.bluetooth.BivyStickDeviceData;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.StickHost;
import com.syrolix.bivy.helper.ApiAccountsManager;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import com.syrolix.bivy.track.LocationManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

  /**
   * Casts the view with the id to TextView and returns its text.
   */
  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** A fix from the device's location provider, which Robolectric lacks. */
  private static void deviceAt(double lat, double lng, double altitude) {
    // Builds a fix with 5 m accuracy and hands it straight to the app's LocationManager callback,
    // without any system location service.
    Location fix = new Location("fused");
    fix.setLatitude(lat);
    fix.setLongitude(lng);
    fix.setAltitude(altitude);
    fix.setAccuracy(5);
    LocationManager.getInstance().onLocationChanged(fix);
  }

  @Test
  public void showsTheVersionOpensThePagesAndSwitchesUnits() {
    deviceAt(40.7608, -111.891, 1300);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.stick).performClick();
    UserSteps.run(() -> true);
    View stick = main.getSupportFragmentManager().findFragmentByTag(BivyStickConnectFragment.TAG).getView();
    // Elevation shows in feet before the switch: 1300 m is 1300 × 3.28084 ≈ 4265 ft.
    assertEquals("40.7608, -111.891 | 4265 ft", text(stick, R.id.share_location_lat_long_el_tv));

    main.findViewById(R.id.settings_header).performClick();
    ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
    ActivityController<SettingsActivity> settingsController = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup();
    SettingsActivity settings = settingsController.get();
    assertEquals("Version 4.4.65", text(settings.getWindow().getDecorView(), R.id.setting_version));

    settings.findViewById(R.id.settings_about).performClick();
    Intent page = shadowOf(settings).getNextStartedActivity();
    WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
    assertEquals("About", text(web.getWindow().getDecorView(), R.id.web_view_header_text));
    assertEquals("https://www.trailapp.example/about", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    settings.findViewById(R.id.settings_privacy_policy).performClick();
    assertEquals("https://www.trailapp.example/privacy", shadowOf(settings).getNextStartedActivity().getStringExtra("web_url"));

    Switch units = settings.findViewById(R.id.setting_units_switch);
    // The switch starts off, matching the feet shown above.
    assertFalse(units.isChecked());
    units.performClick();
    // Settings is taken down first, and only then is its result delivered to the main activity, as
    // when it finishes.
    settingsController.pause().stop().destroy();
    shadowOf(main).receiveResult(opened.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
    // Leaving the stick tab and coming back makes it show the position again, now in the changed
    // units.
    main.findViewById(R.id.map).performClick();
    main.findViewById(R.id.stick).performClick();
    UserSteps.run(() -> true);
    assertEquals("40.7608, -111.891 | 1300 m", text(stick, R.id.share_location_lat_long_el_tv));
  }

  /** The company names and the two switches of the listed partner accounts. */
  private static String accounts(Activity settings) {
    // Reads only the child rows the RecyclerView has laid out.
    RecyclerView list = settings.findViewById(R.id.apiListRecyclerView);
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      // Each row becomes its company name, then " messages" and " location" for each switch that
      // is on, then "; ". Two rows with only the first row's messages switch on give "A messages;
      // B; ".
      out.append(text(row, R.id.api_company_name))
          .append(((Switch) row.findViewById(R.id.api_messages_switch)).isChecked() ? " messages" : "")
          .append(((Switch) row.findViewById(R.id.api_location_switch)).isChecked() ? " location" : "")
          .append("; ");
    }
    return out.toString();
  }

  /** The accounts api_data.txt holds, as the app reads them back. */
  private static String saved() {
    // Sets the live list aside so load fills an empty one from the file alone.
    List<ApiAccountData> held = ApiAccountsManager.sApiAccounts;
    ApiAccountsManager.sApiAccounts = new ArrayList<>();
    ApiAccountsManager.load();
    List<String> out = new ArrayList<>();
    for (ApiAccountData a : ApiAccountsManager.sApiAccounts) {
      // Formats each account as its id plus the flags that are set; List.toString then gives, for
      // example, "[7001 messages, 7002]".
      out.add(a.getId() + (a.getAcceptMessages() ? " messages" : "") + (a.getAllowLocation() ? " location" : ""));
    }
    // Puts the app's own list back, so reading the file leaves what the app holds unchanged.
    ApiAccountsManager.sApiAccounts = held;
    return out.toString();
  }

  @Test
  public void listsThePartnerAccountsAndChangesTheirPermissions() {
    // A signed-in user opens the app.
    UserSteps.signIn();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The accounts arrive after the main screen starts, so Settings is opened only once both are
    // held.
    UserSteps.run(() -> ApiAccountsManager.sApiAccounts.size() == 2);
    main.findViewById(R.id.settings_header).performClick();
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
        shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    UserSteps.run(() -> ((RecyclerView) settings.findViewById(R.id.apiListRecyclerView)).getChildCount() == 2);
    assertEquals("Summit Rescue Dispatch; Basecamp Outfitters; ", accounts(settings));

    // Each change is kept in api_data.txt once the server has answered.
    RecyclerView list = settings.findViewById(R.id.apiListRecyclerView);
    // The first row's messages switch; the file check below shows it belongs to account 7001.
    list.getChildAt(0).findViewById(R.id.api_messages_switch).performClick();
    UserSteps.run(() -> saved().equals("[7001 messages, 7002]"));
    list.getChildAt(1).findViewById(R.id.api_location_switch).performClick();
    UserSteps.run(() -> saved().equals("[7001 messages, 7002 location]"));
    assertEquals("Summit Rescue Dispatch messages; Basecamp Outfitters location; ", accounts(settings));
    // The server keeps them too: the next start reads them without the file.
    assertTrue(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "api_data.txt").delete());
    // Reloads the accounts with the file gone, so the values below cannot come from it.
    ApiAccountsManager.init();
    UserSteps.run(() -> ApiAccountsManager.sApiAccounts.size() == 2);
    assertEquals(true, ApiAccountsManager.getApiAccountById(7001L).getAcceptMessages());
    assertEquals(false, ApiAccountsManager.getApiAccountById(7001L).getAllowLocation());
    assertEquals(true, ApiAccountsManager.getApiAccountById(7002L).getAllowLocation());
  }

  @Test
  public void hiddenTapsOpenTheDebugScreens() {
    // Drops any link or found stick, so pairing starts from nothing.
    StickHost.disconnect(); // a link or a found stick left by an earlier test
    // A new process knows no stick state yet (what an earlier test left behind is not this install's).
    BivyStickDeviceData.INSTANCE.setState(BivyStickState.STATE_OFF);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    BivyStickStandIn.v1("300434061234560").install();
    deviceAt(38.5733, -109.5498, 1220);
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    for (int tap = 1; tap <= 10; tap++) {
      // Nothing may have opened after nine taps; the debug location screen is taken after the
      // tenth.
      if (tap == 10) assertEquals(null, shadowOf(settings).getNextStartedActivity());
      settings.findViewById(R.id.version_wrapper).performClick();
    }
    DebugLocationActivity locations = Robolectric.buildActivity(DebugLocationActivity.class,
        shadowOf(settings).getNextStartedActivity()).setup().get();
    // The fix given above is listed with six decimals and metres, labelled good.
    assertTrue(text(locations.getWindow().getDecorView(), R.id.debug_text_view)
        .contains("(good)  38.573300, -109.549800, 1220.000000 m"));

    settings.findViewById(R.id.pair_stick).performClick();
    // Runs the stick host until the connection reports connected, so the button reads as a
    // disconnect button.
    StickHost.runUntil(() -> BlueToothConnection.INSTANCE.getBivyStickState() == BivyStickState.STATE_CONNECTED);
    assertEquals("Disconnect Bluetooth", text(settings.getWindow().getDecorView(), R.id.pair_stick_text));
    // Five quick taps: the first four ask to disconnect, the fifth, while still connected, opens the screen.
    for (int tap = 1; tap <= 5; tap++) {
      settings.findViewById(R.id.pair_stick).performClick();
    }
    Intent debug = shadowOf(settings).getNextStartedActivity();
    assertEquals(BivyStickDebugActivity.class.getName(), debug.getComponent().getClassName());
    ActivityController<BivyStickDebugActivity> screen = Robolectric.buildActivity(BivyStickDebugActivity.class, debug).setup();
    assertTrue(screen.get().findViewById(R.id.button_serial_number).isShown());
    // Takes the debug screen down before the link is ended.
    screen.pause().stop().destroy();
    StickHost.disconnect();
  }
}
