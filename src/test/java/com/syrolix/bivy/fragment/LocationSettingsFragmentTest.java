package com.syrolix.bivy.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import com.google.gson.JsonObject;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.WeatherActivityTest;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.track.LocationManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationSettingsFragmentTest {

  @Test
  public void sharingWithFriendsSendsTheLocationAndPrivacyToTheServer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    WeatherActivityTest.locatingPhone(app);
    Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
    fix.setLatitude(39.7392);
    fix.setLongitude(-104.9903);
    fix.setAccuracy(10);
    fix.setTime(System.currentTimeMillis());
    shadowOf((android.location.LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(fix);
    UserSteps.run(() -> LocationManager.getInstance().getCurrentLocation(null) != null);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    while (shadowOf(main).getNextStartedActivity() != null) {}

    // Signed out, the settings ask to sign in first.
    main.showLocationSettings();
    Intent login = shadowOf(main).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    UserSteps.signIn(login, UserSteps.EMAIL, UserSteps.PASSWORD);

    main.showLocationSettings();
    UserSteps.run(() -> main.findViewById(R.id.share_location_friends_background) != null);
    // The seed user shares with friends from elsewhere: sharing goes off, then on from here.
    main.findViewById(R.id.share_location_disable_background).performClick();
    UserSteps.run(() -> "none".equals(server().get("location_visibility").getAsString()));
    main.findViewById(R.id.share_location_friends_background).performClick();
    UserSteps.run(() -> "friends".equals(server().get("location_visibility").getAsString())
        && server().get("latitude").getAsDouble() == 39.7392);
    assertEquals(-104.9903, server().get("longitude").getAsDouble(), 1e-6);
  }

  private static JsonObject server() {
    return HostApplication.server().user(1001);
  }
}
