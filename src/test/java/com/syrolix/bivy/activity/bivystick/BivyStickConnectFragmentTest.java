package com.syrolix.bivy.activity.bivystick;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.Spinner;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.StickHost;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BivyStickConnectFragmentTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void userDisconnects() {
    StickHost.disconnect();
  }

  @Test
  public void trackingIntervalChosenOnTheStickTabIsSetOnTheStick() {
    BivyStickStandIn stick = StickHost.inRange(BivyStickStandIn.v2("300434061234560"));
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    StickHost.runUntil(() -> stick.received().contains("SET_TRACKING 10")); // the default, once synced

    main.findViewById(R.id.stick).performClick();
    Spinner interval = main.findViewById(R.id.tracking_interval_button);
    assertEquals(View.VISIBLE, main.findViewById(R.id.tracking_interval_linear_layout).getVisibility());
    assertEquals("10 min", interval.getSelectedItem().toString());
    interval.setSelection(3); // "30 min"
    StickHost.runUntil(() -> stick.trackingInterval() == 30);
    // The fallback is the old value of 10, so this passes only if 30 was really stored.
    assertEquals(30, AppSettings.getInt(app, "trackInterval", 10));
  }
}
