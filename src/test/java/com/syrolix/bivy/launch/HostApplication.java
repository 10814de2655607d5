package com.syrolix.bivy.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.service.LocationNotificationService;
import org.robolectric.Robolectric;

/**
 * BivyApplication as Robolectric hosts it (robolectric.properties). Robolectric creates no service
 * for bindService, so this creates the app's bound service first, as Android would on a bind, and
 * hands its binder to the host; then BivyApplication.onCreate runs as written.
 */
public class HostApplication extends BivyApplication {
  @Override
  public void onCreate() {
    bindable(LocationNotificationService.class);
    super.onCreate();
  }

  private void bindable(Class<? extends Service> type) {
    Intent intent = new Intent(this, type);
    Service service = Robolectric.buildService(type, intent).create().get();
    shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
        intent, new ComponentName(this, type), service.onBind(intent));
  }
}
