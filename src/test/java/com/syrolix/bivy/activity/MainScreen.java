package com.syrolix.bivy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.KeywordSearchEntity;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen as a user meets it on a phone: location granted and fixed, signed in when asked,
 * and the adventures that the app's daily refresh (UpdateDataBaseWorker, which MainActivity
 * schedules) brought from the server.
 */
public final class MainScreen {
  private MainScreen() {}

  /** The phone's location is granted to the app and its GPS reports this place. */
  public static void locate(Application app, double latitude, double longitude) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(latitude);
    fix.setLongitude(longitude);
    fix.setAccuracy(5f);
    fix.setTime(System.currentTimeMillis());
    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Signs the seed user in through the login screen. */
  public static void signIn(Application app) {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.login_email)).setText("test.user@example.com");
    ((EditText) login.findViewById(R.id.login_password)).setText("Bivy-Test-2024");
    login.findViewById(R.id.login_sign_in_id).performClick();
    await(() -> UserManager.getCurrentUser() != null && login.isFinishing());
  }

  /**
   * Opens the main screen, which schedules the daily refresh; runs that work as WorkManager's
   * scheduler does once its delay and constraints are met; then opens the main screen again, as the
   * user does the next time, so that it starts from the stored adventures.
   */
  public static ActivityController<MainActivity> startWithAdventures(Application app) throws Exception {
    ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
    List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("updateDatabase").get();
    WorkManagerImpl.getInstance(app).startWork(work.get(0).getId().toString());
    // The keyword index is the refresh's last step.
    await(() -> AppRealm.getRealm().where(KeywordSearchEntity.class).count() > 0);
    first.pause().stop().destroy();
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    // The GPS goes on reporting where the phone is, now to the app's location requests.
    LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    Location fix = gps.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    if (fix != null) locate(app, fix.getLatitude(), fix.getLongitude());
    await(() -> main.get().findViewById(R.id.main_adventure_list_ll) != null
        && ((android.view.ViewGroup) main.get().findViewById(R.id.main_adventure_list_ll)).getChildCount() > 0);
    return main;
  }

  /**
   * Runs the main looper, its clock going on with the wall clock, until the condition holds, so
   * that the app's delayed posts run and the server's answers land; fails after 20 seconds.
   */
  public static void await(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 20_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in 20 s");
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
