package com.syrolix.bivy.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.service.LocationNotificationService;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import com.syrolix.bivy.stubserver.BivyStubServer;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import splitties.init.AppCtxKt;

/**
 * BivyApplication as Robolectric hosts it (robolectric.properties), each test a fresh install: a new
 * stand-in server (stubs/server) on a free local port that the "bivy.server" setting points at, an
 * empty local database, and, since Robolectric creates no service for bindService, the app's bound
 * service created first and its binder handed to the host, as Android would on the bind. Robolectric
 * tests start no content providers, so what androidx.startup's provider does on a device is done
 * here: the app context for splitties and WorkManager (this app's, not the previous test's). Then
 * BivyApplication.onCreate runs as written.
 */
public class HostApplication extends BivyApplication {
  private static BivyStubServer server;

  /** The stand-in server of the running test. */
  public static BivyStubServer server() {
    return server;
  }

  /**
   * Runs the main looper until the condition holds, giving the app's background work (the server's
   * answers) real time to arrive; fails after 15 seconds.
   */
  public static void settle(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in 15 s");
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  @Override
  public void onCreate() {
    if (server != null) server.stop();
    try {
      server = new BivyStubServer().start();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    // A device has an ANDROID_ID (the app's device id); Robolectric's settings start without one.
    Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    System.setProperty("bivy.server", server.url());
    Realm.deleteRealm(new RealmConfiguration.Builder().name("bivy.realm").build());
    AppCtxKt.injectAsAppCtx(this);
    if (!isLaunch()) {
      WorkManagerImpl.setDelegate(null);
      WorkManager.initialize(this, new Configuration.Builder().build());
    }
    bindable(LocationNotificationService.class);
    super.onCreate();
  }

  /** The launcher (LauncherRunner) starts the manifest's providers, which initialise WorkManager. */
  private static boolean isLaunch() {
    return System.getProperty("launch.out") != null;
  }

  private void bindable(Class<? extends Service> type) {
    Intent intent = new Intent(this, type);
    Service service = Robolectric.buildService(type, intent).create().get();
    shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
        intent, new ComponentName(this, type), service.onBind(intent));
  }
}
