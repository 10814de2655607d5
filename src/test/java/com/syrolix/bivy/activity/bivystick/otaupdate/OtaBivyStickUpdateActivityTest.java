package com.syrolix.bivy.activity.bivystick.otaupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.StickHost;
import com.syrolix.bivy.bluetooth.managers.BivyStickFirmwareUpdateManager;
import com.syrolix.bivy.fragment.SettingsActivity;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import java.util.Random;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtaBivyStickUpdateActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void userDisconnects() {
    StickHost.disconnect();
  }

  @Test
  public void newerFirmwareOfferedAtRegistrationIsDownloadedAndUploadedToTheStick() {
    // 3000 bytes from a fixed seed of 7 give the same image on every run, so the download can be
    // checked byte for byte.
    byte[] image = new byte[3000];
    new Random(7).nextBytes(image);
    HostApplication.server().putFirmware("bivystick-201.bin", 201, image);
    BivyStickStandIn stick = StickHost.inRange(BivyStickStandIn.v2("300434061234560")).charging(true);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    NotificationManager notifications = app.getSystemService(NotificationManager.class);
    StickHost.runUntil(() -> shadowOf(notifications).getNotification(3) != null); // stick runs 200
    // The file the app saved to disk must match the server's image exactly.
    assertArrayEquals(image, BivyStickFirmwareUpdateManager.INSTANCE.getFirmwareFileFromDisk());

    main.findViewById(R.id.settings_header).performClick();
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    settings.findViewById(R.id.settings_firmware_update_btn).performClick();
    OtaBivyStickUpdateActivity ota = Robolectric.buildActivity(OtaBivyStickUpdateActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    StickHost.runFor(1_000); // the stick says it is charging
    ota.findViewById(R.id.ota_update_action_button).performClick();
    ProgressBar upload = ota.findViewById(R.id.ota_update_upload_progress);
    // Progress reaching 100 means all the bytes were sent; the success status can arrive later, so
    // it is waited for separately.
    StickHost.runUntil(() -> upload.getProgress() == 100);
    StickHost.runUntil(() -> app.getString(R.string.update_successful).equals(text(ota, R.id.ota_update_status)));

    assertEquals(View.VISIBLE, ota.findViewById(R.id.ota_update_close).getVisibility());
    // The update notification is removed once the update has succeeded.
    assertNull(shadowOf(notifications).getNotification(3));
    // The fallback is true, so this passes only if false was stored.
    assertFalse(AppSettings.getBoolean(app, "BIVYSTICK_FIRMWARE_UPDATE", true));
  }

  @Test
  public void updateIsRefusedWithNoStickConnectedOrWithoutACharger() {
    StickHost.inRange(null);
    OtaBivyStickUpdateActivity closed = Robolectric.buildActivity(OtaBivyStickUpdateActivity.class).setup().get();
    // With no stick connected, the screen finishes itself during setup.
    assertTrue(closed.isFinishing());
    assertEquals(app.getString(R.string.update_available_only_for_v2), ShadowToast.getTextOfLatestToast());

    BivyStickStandIn stick = StickHost.inRange(BivyStickStandIn.v2("300434061234560")); // not on a charger
    Robolectric.buildActivity(MainActivity.class).setup();
    StickHost.runUntil(() -> stick.received().contains("GET_MODEM_IMEI")); // connected and set up
    OtaBivyStickUpdateActivity ota = Robolectric.buildActivity(OtaBivyStickUpdateActivity.class).setup().get();
    StickHost.runFor(1_000);
    ota.findViewById(R.id.ota_update_action_button).performClick();
    // Gives the stick a second to answer before the screen's refusal is checked.
    StickHost.runFor(1_000);
    assertEquals(app.getString(R.string.connect_bivy_stick_charger), ShadowToast.getTextOfLatestToast());
    assertEquals(app.getString(R.string.bivy_stick_connected), text(ota, R.id.ota_update_status));
    // Progress at 0 shows that no part of the upload began.
    assertEquals(0, ((ProgressBar) ota.findViewById(R.id.ota_update_upload_progress)).getProgress());
  }

  private static String text(OtaBivyStickUpdateActivity ota, int id) {
    return ((TextView) ota.findViewById(id)).getText().toString();
  }
}
