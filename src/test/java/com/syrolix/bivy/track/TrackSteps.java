package com.syrolix.bivy.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import androidx.lifecycle.Lifecycle;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.UserSteps;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Steps the tests of recording share: the app's own sign-in, fixes from the GPS provider, the
 * daily refresh as the job scheduler runs it, and waiting with the app's clock running.
 */
public final class TrackSteps {
  private TrackSteps() {}

  /** Runs the main looper until the condition holds, its clock a further 100 ms on each round. */
  public static void settle(BooleanSupplier condition) {
    HostApplication.settle(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      return condition.getAsBoolean();
    });
  }

  /** Starts the map with location allowed, as a user who has granted it. */
  public static ActivityController<MainActivity> startMap() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    opened.add(main);
    settle(() -> true);
    return main;
  }

  private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

  /**
   * The user closes the app: the maps opened are destroyed, so that their listeners and timers do
   * not reach into the next test, which runs in this JVM.
   */
  public static void closeApp() {
    for (int i = opened.size() - 1; i >= 0; i--) {
      ActivityController<MainActivity> main = opened.get(i);
      Lifecycle.State state = main.get().getLifecycle().getCurrentState();
      if (state.isAtLeast(Lifecycle.State.RESUMED)) main.pause();
      if (state.isAtLeast(Lifecycle.State.STARTED)) main.stop();
      if (state.isAtLeast(Lifecycle.State.CREATED)) main.destroy();
    }
    opened.clear();
    settle(() -> true);
  }

  /**
   * Taps the record button while signed out, signs in on the login screen it opens and hands its
   * result back: the map then shows the track screen.
   */
  public static void signInFromRecordButton(MainActivity main) {
    Application app = RuntimeEnvironment.getApplication();
    main.findViewById(R.id.record_btn).performClick();
    Intent login = shadowOf(app).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    LoginActivity signIn = UserSteps.signIn(login, UserSteps.EMAIL, UserSteps.PASSWORD);
    returnResult(signIn, main, login);
    settle(() -> main.getTrackFragment() != null && main.getTrackFragment().isResumed());
  }

  /** A GPS fix with 5 m accuracy, timed seconds after the start of the test's walk. */
  public static void fix(double latitude, double longitude, double altitude, long seconds) {
    Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setAltitude(altitude);
    location.setAccuracy(5);
    location.setTime(WALK_START + seconds * 1000);
    location.setElapsedRealtimeNanos(seconds * 1_000_000_000L);
    Context app = RuntimeEnvironment.getApplication();
    shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .simulateLocation(location);
    settle(() -> true);
  }

  private static final long WALK_START = System.currentTimeMillis();

  /**
   * What the system's job scheduler does once the app's scheduled "updateDatabase" job is due: it
   * hands the job's work to WorkManager (Robolectric's scheduler holds jobs but never runs them).
   * Waits until the run has ended (the periodic work is enqueued again for its next period).
   */
  public static void runDailyRefresh() throws Exception {
    WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
    UUID id = workManager.getWorkInfosForUniqueWork("updateDatabase").get().get(0).getId();
    workManager.startWork(id.toString());
    boolean[] ran = {false};
    settle(() -> {
      WorkInfo.State state = state(workManager, id);
      ran[0] |= state == WorkInfo.State.RUNNING;
      return ran[0] && state == WorkInfo.State.ENQUEUED;
    });
  }

  private static WorkInfo.State state(WorkManagerImpl workManager, UUID id) {
    try {
      return workManager.getWorkInfoById(id).get().getState();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** The activity's own result, handed to whoever started it for a result. */
  public static void returnResult(Activity from, Activity to, Intent started) {
    shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
  }
}
