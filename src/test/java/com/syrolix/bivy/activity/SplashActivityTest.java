package com.syrolix.bivy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.helper.adventure.AchievementManager;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.LauncherRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start: what BivyApplication starts, the splash screen's routing, the update prompt, deep links. */
@RunWith(LauncherRunner.class)
public class SplashActivityTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void signedInUserStartsInMainActivityOnTheMapTab() {
    // BivyApplication.onCreate: points from the server's configuration, notification channels,
    // the device id.
    HostApplication.settle(() -> AchievementManager.sStartLevel2 == 25);
    NotificationManager notifications = app.getSystemService(NotificationManager.class);
    assertNotNull(notifications.getNotificationChannel("bivy_messaging_not_channel_id"));
    assertNotNull(notifications.getNotificationChannel("bivy_weather_not_channel_id"));
    assertNotNull(AppSettings.deviceId);

    // First run: the splash screen hands on to sign-up, whose "sign in" opens the login screen.
    SignUpActivity signUp = next(SignUpActivity.class, launch());
    signUp.findViewById(R.id.sign_in_btn).performClick();
    LoginActivity login = next(LoginActivity.class, signUp);
    ((EditText) login.findViewById(R.id.login_email)).setText("test.user@example.com");
    ((EditText) login.findViewById(R.id.login_password)).setText("Bivy-Test-2024");
    login.findViewById(R.id.login_sign_in_id).performClick();
    next(MainActivity.class, login);
    assertEquals(1001L, UserManager.getCurrentUser().getUserId());

    // The next start goes straight to the main screen, still signed in, on the map tab.
    MainActivity main = next(MainActivity.class, launch());
    assertEquals(1001L, UserManager.getCurrentUser().getUserId());
    BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
    for (int id : new int[] {R.id.map, R.id.stick, R.id.messages, R.id.groups, R.id.profile}) {
      assertNotNull(nav.getMenu().findItem(id));
    }
    assertEquals(R.id.map, nav.getSelectedItemId());
  }

  @Test
  public void deepLinksOpenTheSearchOrProfileTheyName() {
    // Search filters: the types named become the search's types.
    next(MainActivity.class, link("https://www.trailapp.example/map?advTypes=9001&quality=3"));
    assertEquals(1, AdventureSearchService.INSTANCE.getActiveAdventureTypes().size());
    assertEquals("Hiking", AdventureSearchService.INSTANCE.getActiveAdventureTypes().get(0).getName());
    assertEquals(3, AdventureSearchService.INSTANCE.getQualityRating());

    // A user by id: the profile is fetched from the server and shown.
    MainActivity third = next(MainActivity.class, link("https://www.trailapp.example/users/alex-rivera-1002"));
    HostApplication.settle(() -> {
      Intent started = shadowOf(third).getNextStartedActivity();
      return started != null && started.getComponent() != null
          && ProfileOthersActivity.class.getName().equals(started.getComponent().getClassName());
    });
    assertEquals(1002L, UserManager.getmOtherUserMin().getUserId());
  }

  @Test
  public void mapLinkOpensTheMapWhereItPointsNotWhereThePhoneIs() {
    MainScreen.locatingPhoneAt(app, 40.01, -105.27);
    MainActivity main = next(MainActivity.class, link("https://www.trailapp.example/map?lat=38.57&lng=-109.55&zoom=12"));
    MapboxMap[] map = new MapboxMap[1];
    ((MapView) main.findViewById(R.id.mapView)).getMapAsync(ready -> map[0] = ready);
    HostApplication.settle(() -> map[0] != null && map[0].getStyle() != null);
    MainScreen.moveTo(app, 40.02, -105.28); // the next fix does not take the map away either
    CameraPosition camera = map[0].getCameraPosition();
    assertEquals(38.57, camera.target.getLatitude(), 1e-6);
    assertEquals(-109.55, camera.target.getLongitude(), 1e-6);
    assertEquals(12, camera.zoom, 1e-6);
  }

  @Test
  public void adventureAndRouteLinksOpenThemOnceTheDailyRefreshStoredThem() {
    AdventureSteps.refreshAdventures();
    MainActivity main = next(MainActivity.class, link("https://www.trailapp.example/adventures/red-rock-rim-trail-2001"));
    TextView adventure = main.findViewById(R.id.detail_fragment).findViewById(R.id.adv_detail_name);
    HostApplication.settle(() -> "Red Rock Rim Trail".contentEquals(adventure.getText()));

    RouteDetailsActivity route = next(RouteDetailsActivity.class,
        next(MainActivity.class, link("https://www.trailapp.example/routes/sunny-crack-3001")));
    assertEquals("Sunny Crack", ((TextView) route.findViewById(R.id.route_detail_name)).getText().toString());
  }

  @Test
  public void updatePromptFollowsTheServersVersions() {
    // A newer version that this one may skip: "Update available", and OK only closes the prompt.
    HostApplication.server().setAppVersion(4466, 4400);
    SignUpActivity signUp = next(SignUpActivity.class, launch());
    AlertDialog prompt = updatePrompt();
    prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    HostApplication.settle(() -> !prompt.isShowing());
    assertNull(shadowOf(signUp).getNextStartedActivity());

    // A version the server no longer supports: OK goes to the store.
    HostApplication.server().setAppVersion(4466, 4466);
    signUp = next(SignUpActivity.class, launch());
    updatePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Intent store = started(signUp);
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals(Uri.parse("market://details?id=com.syrolix.bivy"), store.getData());
  }

  @Test
  public void splashRoutesByFirstRunUserAndLink() {
    // First run, nobody signed in: sign-up, flagged as the first time.
    Intent first = started(launch());
    assertEquals(SignUpActivity.class.getName(), first.getComponent().getClassName());
    assertTrue(first.getBooleanExtra("SHOW_FIRST_TIME_EXTRA", false));

    // After a first run, still nobody signed in: the main screen.
    AppSettings.setBooleanValue(app, "NOT_FIRST_RUN", true);
    assertEquals(MainActivity.class.getName(), started(launch()).getComponent().getClassName());

    // A link on a first run goes to the main screen with the link.
    AppSettings.setBooleanValue(app, "NOT_FIRST_RUN", false);
    Intent linked = started(link("https://www.trailapp.example/routes/arch-1"));
    assertEquals(MainActivity.class.getName(), linked.getComponent().getClassName());
    assertEquals("https://www.trailapp.example/routes/arch-1", linked.getStringExtra(MainActivity.DEEP_LINK_URI_EXTRA));
  }

  private AlertDialog updatePrompt() {
    HostApplication.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && "Update available".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
    ShadowAlertDialog.reset();
    return prompt;
  }

  private SplashActivity launch() {
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
  }

  private SplashActivity link(String uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app, SplashActivity.class);
    return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
  }

  private static Intent started(Activity from) {
    Intent[] started = new Intent[1];
    HostApplication.settle(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
    return started[0];
  }

  /** Waits for the activity that `from` starts, checks its class and brings it up. */
  private static <T extends Activity> T next(Class<T> type, Activity from) {
    Intent intent = started(from);
    while (intent.getComponent() == null) intent = started(from); // the main screen asks for permissions first
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }
}
