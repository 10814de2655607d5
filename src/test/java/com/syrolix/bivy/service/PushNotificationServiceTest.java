/*
 * Starts the main screen, then hands two Firebase messaging intents to PushNotificationService the
 * way the platform would. A data-only message carrying a trailId must raise no dialog. A message
 * with notification title and body must show an alert titled Bivy Notification, with the body as
 * its message.
 */
package com.syrolix.bivy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.bluetooth.StickPhone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {

  @Test
  public void aPushedNotificationShowsOnTheMainScreenAndDataAloneDoesNot() {
    StickPhone.ready();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    StickPhone.run(() -> true);
    // The dialog record is cleared after the main screen is up, so nothing shown at startup counts
    // as coming from a push.
    ShadowDialog.reset();

    deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/allDevices").putExtra("trailId", "42"));
    StickPhone.run(() -> true);
    assertNull(ShadowDialog.getLatestDialog());

    deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/allDevices")
        .putExtra("gcm.notification.title", "Bivy").putExtra("gcm.notification.body", "Trail crews out on Saturday"));
    StickPhone.run(() -> ShadowDialog.getLatestDialog() != null);
    AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Bivy Notification", shadowOf(shown).getTitle().toString());
    assertEquals("Trail crews out on Saturday", shadowOf(shown).getMessage().toString());
  }

  /** Firebase Cloud Messaging hands the message to the app's messaging service. */
  private static void deliver(Intent message) {
    // create runs before startCommand as on a device; startCommand passes no flags and start id 1.
    Robolectric.buildService(PushNotificationService.class, message).create().startCommand(0, 1);
  }
}
