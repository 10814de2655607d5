package com.syrolix.bivy.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.bluetooth.StickPhone;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.MessageThread;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageSyncWorkerTest {

  @Test
  public void messagesWaitingOnTheServerLandInTheirThreadWithANotification() throws IOException {
    StickPhone.ready();
    UserSteps.signIn();
    // Alex, on another phone, writes to the test user (id 1001).
    String alex = StickPhone.gate("useraccount", "{\"operation\":\"login\",\"email\":\"alex.rivera@example.com\",\"password\":\"Alex-Pass-77\"}")
        .getAsJsonObject("result").get("sessionKey").getAsString();
    // The message is sent before MainActivity is built, because the sync it schedules runs at once
    // and would otherwise find nothing.
    StickPhone.gate("message", "{\"operation\":\"sendMessage\",\"sessionKey\":\"" + alex + "\",\"message\":\"Summit at noon?\",\"toUserIds\":[1001]}");

    Robolectric.buildActivity(MainActivity.class).setup(); // schedules the periodic sync, which runs at once
    Context app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // The sync's own thread posts the notification after its last write, so it is waited for first.
    StickPhone.run(() -> {
      if (shadowOf(notifications).getAllNotifications().isEmpty()) return false;
      AppRealm.getRealm().refresh();
      // The refresh lets this thread's realm see commits made by the sync's thread. A count of one
      // means the message made exactly one thread.
      return AppRealm.getRealm().where(MessageThread.class).count() == 1;
    });
    MessageThread thread = AppRealm.getRealm().where(MessageThread.class).findFirst();
    assertEquals("Summit at noon?", thread.getLastMessage().getText());
    assertEquals("received", thread.getLastMessage().getStatus());
    // The participant is the sender, user 1002, not the signed-in user 1001.
    assertEquals(1002L, thread.getParticipants().get(0).getContactId()); // Alex
    Notification shown = shadowOf(notifications).getAllNotifications().get(0);
    assertEquals("New Message", shadowOf(shown).getContentTitle().toString());
  }
}
