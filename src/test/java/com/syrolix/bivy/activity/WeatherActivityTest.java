package com.syrolix.bivy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.bivystick.BivyStickCreditPromptActivity;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.StickPhone;
import com.syrolix.bivy.helper.WeatherManager;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.WeatherCurrent;
import com.syrolix.bivy.service.LocationServiceManager;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import com.syrolix.bivy.track.LocationManager;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

  @Test
  public void offlineMapsAndWeatherAreRefusedWithoutAPlanOrAConnectedStick() {
    StickPhone.endLastLink();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Lets the stick side run once before the screen's start-up intents are drained.
    StickPhone.run(() -> true);
    // Pops every activity the main screen started while setting up, so the assertNull at the end
    // sees only what the two clicks start.
    while (shadowOf(main).getNextStartedActivity() != null) {}
    // Clears earlier toasts so that the latest toast can only come from the click below.
    ShadowToast.reset();

    main.findViewById(R.id.map_offline_map_icon).performClick();
    assertEquals(main.getString(R.string.message_connect_to_bivy_stick), ShadowToast.getTextOfLatestToast());
    // The weather tile is on the stick tab, so the test switches to that tab and lets it settle
    // before clicking.
    main.navigateToBivyStick();
    StickPhone.run(() -> true);
    ShadowToast.reset();
    main.findViewById(R.id.layout_stick_weather).performClick();
    assertEquals(main.getString(R.string.message_connect_to_bivy_stick), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void weatherShowsTheForecastForTheDeviceLocation() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Permission and a fresh location service must be in place before the move, or the new
    // position would not reach the app.
    locatingPhone(app);
    MainScreen.moveTo(app, 44.0582, -121.3153);
    // Blocks until the location manager reports a fix; without one the weather screen has no place
    // to ask about.
    UserSteps.run(() -> LocationManager.getInstance().getCurrentLocation(null) != null);

    // Behind the plan-or-stick check: the screen MainActivity.showWeather opens.
    WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
    RecyclerView hours = weather.findViewById(R.id.weather_hourly_list);
    // 168 rows is 7 days × 24 hours, one hourly entry for each hour of the week ahead.
    UserSteps.run(() -> hours.getAdapter() != null && hours.getAdapter().getItemCount() == 168);

    WeatherCurrent current = WeatherManager.getInstance(app).getmWeatherCurrent();
    // The stored forecast records the coordinates it was fetched for, which must be the ones the
    // phone was moved to.
    assertEquals(44.0582, current.getLatLastUpdated(), 1e-6);
    assertEquals(-121.3153, current.getLonLastUpdated(), 1e-6);
    // The expected text is built with AppSettings.getTemperature, so the check follows the user's
    // unit setting rather than a fixed number.
    assertEquals(AppSettings.getTemperature(current.getTemp()) + "°", text(weather, R.id.weather_current_temp));
    assertEquals(current.getHumidity() + "%", text(weather, R.id.weather_humidity));
    assertFalse(text(weather, R.id.weather_pressure).isEmpty());
    // A week of hours from now: seven days, or eight when today is already under way, a tab each.
    ViewGroup days = weather.findViewById(R.id.weather_weekday_container);
    assertTrue(days.getChildCount() == 7 || days.getChildCount() == 8);
    assertEquals("Today", ((TextView) ((ViewGroup) days.getChildAt(0)).getChildAt(0)).getText().toString());
  }

  @Test
  public void weatherThroughTheStickWaitsForTheCreditPromptThenAsksTheStick() throws Exception {
    BivyStickStandIn stick = StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    Application app = RuntimeEnvironment.getApplication();
    locatingPhone(app);
    MainScreen.moveTo(app, 44.0582, -121.3153);
    StickPhone.mainConnected();
    WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
    // The weather screen is already up; the test waits here for a location fix before asking the
    // stick.
    StickPhone.run(() -> LocationManager.getInstance().getCurrentLocation(null) != null);

    // No plan on the stick: the request waits for the credit prompt (style 4).
    weather.findViewById(R.id.weather_bivy_stick_button).performClick();
    Intent prompt = MessagesFragmentTest.startedActivity(weather, BivyStickCreditPromptActivity.class);
    assertEquals(4, prompt.getIntExtra("EXTRA_STYLE", -1));
    StickPhone.run(() -> true);
    // While the prompt is open, nothing may have been sent to the stick.
    assertTrue(stick.outbound().isEmpty());

    // The user accepted the premium forecast.
    shadowOf(weather).receiveResult(prompt, Activity.RESULT_OK,
        new Intent().putExtra(BivyStickCreditPromptActivity.EXTRA_RESULT, BivyStickCreditPromptActivity.RESULT_ENABLED));
    // The request is sent only after the OK result reaches the screen.
    StickPhone.run(() -> !stick.outbound().isEmpty());
    assertEquals(6, stick.outbound().get(0)[0]); // premium weather request
    assertEquals("Waiting for the forecast from your Bivystick", text(weather, R.id.weather_status));
  }

  /**
   * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id is
   * not in the screen.
   */
  static String text(android.app.Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /**
   * The location permission granted, as on a phone where the app had it before it started: the
   * app's location singletons outlive a test in the test JVM, so they are let go and the app's
   * location service started again for this install, as at a new process.
   */
  public static void locatingPhone(Application app) throws Exception {
    // Permissions are granted first so that the service started below finds them already held.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    // The running service is shut down before its singleton is dropped, so that the old one is not
    // left working alongside the new one.
    LocationServiceManager.getInstance().shutdown();
    // The static field is found by name through reflection; if the field is renamed,
    // getDeclaredField throws NoSuchFieldException.
    Field instance = LocationManager.class.getDeclaredField("sLocationManager");
    instance.setAccessible(true);
    instance.set(null, null);
    LocationServiceManager.getInstance().initialize(app);
  }
}
