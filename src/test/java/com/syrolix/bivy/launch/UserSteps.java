package com.syrolix.bivy.launch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.api.adventureload.UpdateDataBaseWorker;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a user and the device do around the jobs under test: sign in, let time pass, the daily update. */
public final class UserSteps {
  public static final String EMAIL = "test.user@example.com";
  public static final String PASSWORD = "Bivy-Test-2024";

  private UserSteps() {}

  /** HostApplication.settle: runs the app until the condition holds. */
  public static void run(BooleanSupplier condition) {
    HostApplication.settle(condition);
  }

  /**
   * Signs in on the login screen that the app started with `login`, as the user types it, and
   * returns the finished screen (its result goes back to the caller).
   */
  public static LoginActivity signIn(Intent login, String email, String password) {
    return signIn(Robolectric.buildActivity(LoginActivity.class, login).setup().get(), email, password);
  }

  /** Signs in on a login screen that shows, as the user types it, and returns it finished. */
  public static LoginActivity signIn(LoginActivity screen, String email, String password) {
    ((EditText) screen.findViewById(R.id.login_email)).setText(email);
    ((EditText) screen.findViewById(R.id.login_password)).setText(password);
    screen.findViewById(R.id.login_sign_in_id).performClick();
    run(screen::isFinishing);
    assertTrue(shadowOf(screen).getResultCode() == Activity.RESULT_OK);
    return screen;
  }

  /** Signs in with the seed user on a login screen of its own. */
  public static void signIn() {
    signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), EMAIL, PASSWORD);
  }

  /**
   * The daily database update that MainActivity schedules with WorkManager (types, adventures,
   * routes from the server). On a device WorkManager runs it 30 s after the first start, once its
   * constraints hold; a test does not wait for that, so it is run here on a worker thread, as
   * WorkManager would, while the main looper delivers the answers.
   */
  public static void updateDatabase() {
    Context app = RuntimeEnvironment.getApplication();
    WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
        new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null,
        WorkerFactory.getDefaultWorkerFactory(), null, null);
    UpdateDataBaseWorker worker = new UpdateDataBaseWorker(app, parameters);
    AtomicReference<ListenableWorker.Result> result = new AtomicReference<>();
    Thread thread = new Thread(() -> result.set(worker.doWork()), "update-database");
    thread.start();
    run(() -> result.get() != null);
    assertTrue(result.get() instanceof ListenableWorker.Result.Success);
  }
}
