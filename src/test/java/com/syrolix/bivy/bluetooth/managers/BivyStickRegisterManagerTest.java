package com.syrolix.bivy.bluetooth.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.StickHost;
import com.syrolix.bivy.fragment.SettingsActivity;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BivyStickRegisterManagerTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void userDisconnects() {
    StickHost.disconnect();
  }

  @Test
  public void connectedStickIsRegisteredWithNoPlanAndTheAccountLinksOpen() {
    BivyStickStandIn stick = StickHost.inRange(BivyStickStandIn.v2("300434061234560"));
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Registration counts as done once the stick's serial is stored under BIVYSTICK_ID in the app
    // settings.
    StickHost.runUntil(() -> stick.serial().equals(AppSettings.getString(app, "BIVYSTICK_ID", null)));

    // No one is signed in, so the answer's usage counters are not kept; its status is shown.
    main.findViewById(R.id.stick).performClick();
    assertEquals("NOT ACTIVE", text(main, R.id.bivy_stick_account_active));
    assertEquals("Please Activate", text(main, R.id.bivy_stick_renew_date));
    assertEquals("0", text(main, R.id.bivy_stick_prepaid_credits));
    assertEquals("", text(main, R.id.phone_number_text));
    assertEquals("ACTIVATE", text(main, R.id.bivy_stick_manage_button));
    main.findViewById(R.id.bivy_stick_manage_button).performClick();
    // The manage button must start an ACTION_VIEW intent whose data is exactly the URL string from
    // resources.
    assertOpens(app.getString(R.string.manage_bivystick_url), shadowOf(main).getNextStartedActivity());

    main.findViewById(R.id.settings_header).performClick();
    // The settings screen is only started by intent here, so it is built from the intent the main
    // activity started.
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    // The two arrays pair by index: each button must open the link at the same position.
    int[] buttons = {R.id.settings_activate, R.id.settings_shop, R.id.settings_global_rescue};
    int[] links = {R.string.activate_bivystick_url, R.string.manage_bivystick_shop, R.string.global_rescue_bivystick_url};
    for (int i = 0; i < buttons.length; i++) {
      settings.findViewById(buttons[i]).performClick();
      assertOpens(app.getString(links[i]), shadowOf(settings).getNextStartedActivity());
    }
  }

  @Test
  public void failedRegistrationTellsTheStick() {
    HostApplication.server().stop();
    BivyStickStandIn stick = StickHost.inRange(BivyStickStandIn.v2("300434061234560"));
    Robolectric.buildActivity(MainActivity.class).setup();
    StickHost.runUntil(() -> !stick.outbound().isEmpty());
    // Ten more seconds of virtual time let the app finish its failure handling before the checks.
    StickHost.runFor(10_000);

    // The register message: its type and the user id (none signed in).
    assertArrayEquals(new byte[] {27, 0, 0, 0, 0, 0, 0, 0, 0}, stick.outbound().get(0));
    // The stick's first two commands are the IMEI request and then the send of message type 27,
    // the register type.
    assertEquals(Arrays.asList("GET_MODEM_IMEI", "SEND_MESSAGE 27"), stick.received().subList(0, 2));
    // The serial is stored even though the server never answered.
    assertEquals(stick.serial(), AppSettings.getString(app, "BIVYSTICK_ID", null));
  }

  private static String text(MainActivity main, int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  private static void assertOpens(String url, Intent intent) {
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(url, intent.getDataString());
  }
}
