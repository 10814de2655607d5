package com.syrolix.bivy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import com.google.gson.JsonObject;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.MainScreen;
import com.syrolix.bivy.activity.SplashActivity;
import com.syrolix.bivy.activity.WeatherActivityTest;
import com.syrolix.bivy.activity.bivystick.BivyStickCreditPromptActivity;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.StickPhone;
import com.syrolix.bivy.gog.GroupManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import com.syrolix.bivy.track.LocationManager;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationSettingsFragmentTest {

  /** The link ends, and the group and location sharing are let go, as at the end of a process. */
  @After
  public void linkEnds() {
    // The group id and the sharing live in static state, so they are reset here along with the
    // link.
    StickPhone.endLastLink();
    GroupManager.sCurrentGroupId = -1;
    LocationManager.getInstance().stopSharingCurrentUserLocation();
  }

  @Test
  public void sharingWithFriendsSendsTheLocationAndPrivacyToTheServer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    WeatherActivityTest.locatingPhone(app);
    MainScreen.moveTo(app, 39.7392, -104.9903);
    // The settings send the current fix, so the test waits until the location manager has one.
    UserSteps.run(() -> LocationManager.getInstance().getCurrentLocation(null) != null);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Starts from the main screen's own setup are drained, so that only the settings' start is
    // read next.
    while (shadowOf(main).getNextStartedActivity() != null) {}

    // Signed out, the settings ask to sign in first.
    main.showLocationSettings();
    Intent login = shadowOf(main).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    UserSteps.signIn(login, UserSteps.EMAIL, UserSteps.PASSWORD);

    main.showLocationSettings();
    // The fragment's views are there only once it is shown, hence the wait before clicking.
    UserSteps.run(() -> main.findViewById(R.id.share_location_friends_background) != null);
    // The seed user shares with friends from elsewhere: sharing goes off, then on from here.
    main.findViewById(R.id.share_location_disable_background).performClick();
    UserSteps.run(() -> "none".equals(server().get("location_visibility").getAsString()));
    main.findViewById(R.id.share_location_friends_background).performClick();
    // Both conditions are polled together, because the visibility and the fix may reach the server
    // on separate calls.
    UserSteps.run(() -> "friends".equals(server().get("location_visibility").getAsString())
        && server().get("latitude").getAsDouble() == 39.7392);
    assertEquals(-104.9903, server().get("longitude").getAsDouble(), 1e-6);
  }

  @Test
  public void aChoiceMadeAfterAStartFromTheLauncherStays() {
    Application app = RuntimeEnvironment.getApplication();
    MainScreen.signIn(app);
    // The stored URL is cleared so that its return can mark that the start's registration ran.
    AppSettings.setStringValue(app, "BIVYSTICK_ACCOUNT_URL", null); // the start's registration stores it again
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    UserSteps.run(() -> AppSettings.getString(app, "BIVYSTICK_ACCOUNT_URL", null) != null);
    // Waiting for the start to switch sharing off orders it before the user's choice below.
    UserSteps.run(() -> "none".equals(server().get("location_visibility").getAsString())); // the start turns sharing off
    MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

    main.showLocationSettings();
    UserSteps.run(() -> main.findViewById(R.id.share_location_friends_background) != null);
    main.findViewById(R.id.share_location_friends_background).performClick();
    UserSteps.run(() -> "friends".equals(server().get("location_visibility").getAsString())
        && UserManager.getCurrentUser().getSharingLocationEnum() == User.SharingLocation.friends);
    // Idling the main looper runs anything still queued from the start. The asserts then prove
    // that none of it undid the choice.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(User.SharingLocation.friends, UserManager.getCurrentUser().getSharingLocationEnum());
    assertEquals("friends", server().get("location_visibility").getAsString());
  }

  @Test
  public void withoutInternetTheStickSharesTheLocationOnceThePromptIsAccepted() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The user is in the open group 1, joined on the web.
    String key = StickPhone.gate("useraccount", "{'operation':'login','email':'" + UserSteps.EMAIL + "','password':'"
        + UserSteps.PASSWORD + "'}").getAsJsonObject("result").get("sessionKey").getAsString();
    StickPhone.gate("group", "{'operation':'joinGroup','id':1,'sessionKey':'" + key + "'}");
    BivyStickStandIn stick = StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    MainScreen.signIn(app);
    MainActivity main = StickPhone.mainRegistered();
    // Waits until the app has picked up the group joined on the web.
    StickPhone.run(() -> GroupManager.sCurrentGroupId == 1);
    main.showLocationSettings();
    StickPhone.run(() -> main.findViewById(R.id.switch_share_bivystick) != null);
    while (shadowOf(main).getNextStartedActivity() != null) {}

    // The switch asks first; nothing is shared before the answer.
    main.findViewById(R.id.switch_share_bivystick).performClick();
    Intent prompt = shadowOf(main).getNextStartedActivity();
    assertEquals(BivyStickCreditPromptActivity.class.getName(), prompt.getComponent().getClassName());
    assertEquals(BivyStickCreditPromptActivity.STYLE_LOCATION_SHARING, prompt.getIntExtra(BivyStickCreditPromptActivity.EXTRA_STYLE, -1));
    // Until the prompt answers, the server keeps the earlier "friends".
    assertEquals("friends", server().get("location_visibility").getAsString());

    Throwable[] crash = new Throwable[1]; // an exception off the main thread ends the app on a phone
    Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
    // Any exception thrown on another thread is caught here instead of ending the test run, then
    // asserted null at the end.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
    shadowOf(main).receiveResult(prompt, Activity.RESULT_OK,
        new Intent().putExtra(BivyStickCreditPromptActivity.EXTRA_RESULT, BivyStickCreditPromptActivity.RESULT_ENABLED));
    // Accepting with RESULT_ENABLED changes the server's visibility to "members".
    StickPhone.run(() -> "members".equals(server().get("location_visibility").getAsString()));

    // No internet: the phone's next fix goes to the stick as a free location for members.
    shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    MainScreen.moveTo(app, 40.6036, -111.5838);
    StickPhone.run(() -> stick.outbound().stream().anyMatch(d -> d[0] == 2));
    // The first type-2 frame is read in little-endian order: latitude as a float at offset 5,
    // longitude at 9, and the visibility byte at 13.
    ByteBuffer sent = ByteBuffer.wrap(stick.outbound().stream().filter(d -> d[0] == 2).findFirst().get()).order(ByteOrder.LITTLE_ENDIAN);
    assertEquals(40.6036f, sent.getFloat(5), 0.0001f);
    assertEquals(-111.5838f, sent.getFloat(9), 0.0001f);
    assertEquals(2, sent.get(13)); // members
    Thread.setDefaultUncaughtExceptionHandler(was);
    assertNull(crash[0]);
  }

  private static JsonObject server() {
    // Reads the server's current record, so each poll sees the latest write.
    return HostApplication.server().user(1001);
  }
}
