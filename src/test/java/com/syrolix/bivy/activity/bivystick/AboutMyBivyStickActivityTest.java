package com.syrolix.bivy.activity.bivystick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.bluetooth.BivyStickDeviceData;
import com.syrolix.bivy.bluetooth.StickHost;
import com.syrolix.bivy.fragment.SettingsActivity;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutMyBivyStickActivityTest {

  @After
  public void userDisconnects() {
    StickHost.disconnect();
  }

  @Test
  public void aboutShowsTheStickAndSettingsResetsIt() {
    BivyStickStandIn stick = StickHost.inRange(BivyStickStandIn.v1("300434061234560")).firmware("2.4");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Waits on the stick's log of received commands rather than a fixed time, so the about screen
    // opens only once the link has got that far.
    StickHost.runUntil(() -> stick.received().contains("06"));

    AboutMyBivyStickActivity about = Robolectric.buildActivity(AboutMyBivyStickActivity.class).setup().get();
    // Gives the about screen a second of simulated time to get the stick's replies before its
    // fields are read.
    StickHost.runFor(1_000);
    assertEquals(stick.serial(), text(about, R.id.serial_number));
    assertEquals("2.4_2.0", text(about, R.id.firmware_version));

    main.findViewById(R.id.settings_header).performClick();
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    assertEquals("IMEI: " + stick.serial(), text(settings, R.id.settings_imei));
    assertEquals(View.GONE, settings.findViewById(R.id.settings_firmware_update_btn).getVisibility()); // V2 only
    settings.findViewById(R.id.settings_reset_bivy_stick_btn).performClick();
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Reset Bivystick?", shadowOf(confirm).getTitle().toString());
    // Marks where the reset's commands start, so the commands from the earlier sync are left out
    // of the order check.
    int before = stick.received().size();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The success toast is the sign that the whole reset sequence has finished.
    StickHost.runUntil(() -> "Reset Successful.".equals(ShadowToast.getTextOfLatestToast()));

    // Reset, modem off, voltage, modem on: the stick answers each step. (The reset leaves the modem
    // in battery-saver mode, whose sync may switch it off again at any time after.)
    List<String> reset = stick.received().subList(before, stick.received().size());
    // The first "18=0" is compared with the last "30" and the last "18=1", so extra commands sent
    // by a later sync do not break the check. Passing the list as the message prints all of it if
    // a check fails.
    assertTrue(reset.toString(), reset.indexOf("15") < reset.indexOf("18=0"));
    assertTrue(reset.toString(), reset.indexOf("18=0") < reset.lastIndexOf("30"));
    assertTrue(reset.toString(), reset.lastIndexOf("30") < reset.lastIndexOf("18=1"));
  }

  @Test
  public void resetIsRefusedWithNoStickConnected() {
    StickHost.inRange(null);
    AboutMyBivyStickActivity about = Robolectric.buildActivity(AboutMyBivyStickActivity.class).setup().get();
    assertEquals(View.VISIBLE, about.findViewById(R.id.home_bivy_stick_disconnected).getVisibility());
    about.findViewById(R.id.reset_bivystick).performClick();
    assertEquals("Not connected to Bivystick.", ShadowToast.getTextOfLatestToast());
    // Passes whether no dialog was ever created or an earlier one is just not showing.
    assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    // With no stick, no serial number was ever read, so the value stays null.
    assertEquals(null, BivyStickDeviceData.INSTANCE.getSerialNumber().getValue());
  }

  private static String text(android.app.Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }
}
