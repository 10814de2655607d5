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
import java.lang.reflect.Field;
import java.time.Duration;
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
    long last = System.currentTimeMillis();
    long end = last + 15_000;
    while (true) {
      // The looper's clock keeps pace with the real one, so the app's delayed work comes due too.
      long now = System.currentTimeMillis();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
      last = now;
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
    System.setProperty("bivy.server", server.url());
    // A device has an ANDROID_ID (the app's device id); Robolectric's settings start without one.
    Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    Realm.deleteRealm(new RealmConfiguration.Builder().name("bivy.realm").build());
    AppCtxKt.injectAsAppCtx(this);
    // A device names the app's process after its package; WorkManager runs work only in that process.
    getApplicationInfo().processName = getPackageName();
    WorkManagerImpl current = WorkManagerImpl.getInstance();
    if (current == null || current.getApplicationContext() != this) { // no provider started it for this app
      forgetWorkManager();
      WorkManager.initialize(this, new Configuration.Builder().build());
    }
    bindable(LocationNotificationService.class);
    super.onCreate();
  }

  /** A new process has no WorkManager yet; the JVM keeps the previous test's, so forget it. */
  public static void forgetWorkManager() {
    try {
      for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
        Field field = WorkManagerImpl.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private void bindable(Class<? extends Service> type) {
    Intent intent = new Intent(this, type);
    Service service = Robolectric.buildService(type, intent).create().get();
    shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
        intent, new ComponentName(this, type), service.onBind(intent));
  }
}
