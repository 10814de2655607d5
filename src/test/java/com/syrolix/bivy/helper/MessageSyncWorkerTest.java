package com.syrolix.bivy.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.bluetooth.StickPhone;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.MessageThread;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
    String alex = post("useraccount", "{\"operation\":\"login\",\"email\":\"alex.rivera@example.com\",\"password\":\"Alex-Pass-77\"}")
        .getAsJsonObject("result").get("sessionKey").getAsString();
    post("message", "{\"operation\":\"sendMessage\",\"sessionKey\":\"" + alex + "\",\"message\":\"Summit at noon?\",\"toUserIds\":[1001]}");

    Robolectric.buildActivity(MainActivity.class).setup(); // schedules the periodic sync, which runs at once
    StickPhone.run(() -> {
      AppRealm.getRealm().refresh();
      return AppRealm.getRealm().where(MessageThread.class).count() == 1;
    });
    MessageThread thread = AppRealm.getRealm().where(MessageThread.class).findFirst();
    assertEquals("Summit at noon?", thread.getLastMessage().getText());
    assertEquals("received", thread.getLastMessage().getStatus());
    assertEquals(1002L, thread.getParticipants().get(0).getContactId()); // Alex
    Context app = RuntimeEnvironment.getApplication();
    Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    assertEquals("New Message", shadowOf(shown).getContentTitle().toString());
  }

  /** A JSON POST to the stand-in gate, as another phone would make it. */
  static JsonObject post(String path, String json) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(HostApplication.server().url() + path).openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "application/json");
    try (OutputStream out = c.getOutputStream()) {
      out.write(json.getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream in = c.getInputStream()) {
      String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      return body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
    }
  }
}
