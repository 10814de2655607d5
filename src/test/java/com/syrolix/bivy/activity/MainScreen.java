package com.syrolix.bivy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import com.syrolix.bivy.R;
import com.syrolix.bivy.api.AdApi;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.KeywordSearchEntity;
import com.syrolix.bivy.service.LocationServiceManager;
import java.lang.reflect.Field;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen as a user meets it on a phone: location granted and fixed, signed in when asked,
 * and the adventures that the app's daily refresh (UpdateDataBaseWorker, which MainActivity
 * schedules) brought from the server.
 */
public final class MainScreen {
  private MainScreen() {}

  /** A phone whose user granted the app its location, at this place. */
  public static void locatingPhoneAt(Application app, double latitude, double longitude) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    moveTo(app, latitude, longitude);
  }

  /** The phone's GPS reports this place, and the fix reaches the app. */
  public static void moveTo(Application app, double latitude, double longitude) {
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(latitude);
    fix.setLongitude(longitude);
    fix.setAccuracy(5f);
    fix.setTime(System.currentTimeMillis());
    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** An app singleton that the test JVM keeps from an earlier test. */
  private static void forget(Class<?> type, String field) throws ReflectiveOperationException {
    Field instance = type.getDeclaredField(field);
    instance.setAccessible(true);
    instance.set(null, null);
  }

  /** Signs the seed user in through the login screen. */
  public static void signIn(Application app) {
    UserSteps.signIn();
    HostApplication.settle(() -> UserManager.getCurrentUser() != null);
  }

  /**
   * Opens the main screen, which schedules the daily refresh; runs that work as WorkManager's
   * scheduler does once its delay and constraints are met; then opens the main screen again, as the
   * user does the next time, so that it starts from the stored adventures. The app singletons that
   * the test JVM keeps from an earlier test (its location, search filters and deals) are let go
   * first, as at a new process.
   */
  public static ActivityController<MainActivity> startWithAdventures(Application app) throws Exception {
    LocationServiceManager.getInstance().shutdown();
    forget(com.syrolix.bivy.track.LocationManager.class, "sLocationManager");
    LocationServiceManager.getInstance().initialize(app);
    forget(AdventureQuery.class, "sInstance");
    forget(AdApi.class, "dotdAdList");
    ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
    List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("updateDatabase").get();
    WorkManagerImpl.getInstance(app).startWork(work.get(0).getId().toString());
    // The keyword index is the refresh's last step.
    HostApplication.settle(() -> AppRealm.getRealm().where(KeywordSearchEntity.class).count() > 0);
    first.pause().stop().destroy();
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    // The GPS goes on reporting where the phone is, now to the app's location requests.
    LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    Location fix = gps.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    if (fix != null) moveTo(app, fix.getLatitude(), fix.getLongitude());
    HostApplication.settle(() -> main.get().findViewById(R.id.main_adventure_list_ll) != null
        && ((android.view.ViewGroup) main.get().findViewById(R.id.main_adventure_list_ll)).getChildCount() > 0);
    return main;
  }
}
