package com.syrolix.bivy.bluetooth.managers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.bluetooth.StickPhone;
import com.syrolix.bivy.helper.ConversationHelper;
import com.syrolix.bivy.model.Contact;
import com.syrolix.bivy.model.MessageThread;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import io.realm.Realm;
import io.realm.RealmList;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BivyStickMessageManagerTest {

  @Test
  public void messagesFromTheStickLandInTheirThreadsWithANotification() {
    BivyStickStandIn stick = StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    StickPhone.mainConnected();
    stick.queueInbound("4155550123", "Meet at the lake");
    byte[] email = "ranger@parks.example".getBytes(StandardCharsets.UTF_8);
    byte[] text = "Permit approved".getBytes(StandardCharsets.UTF_8);
    stick.queueInbound(ByteBuffer.allocate(6 + email.length + text.length).order(ByteOrder.LITTLE_ENDIAN)
        .put((byte) 20).putInt((int) (System.currentTimeMillis() / 1000)).put((byte) email.length).put(email).put(text).array());

    StickPhone.run(() -> stick.inboundWaiting() == 0 && threads() == 2);
    try (Realm realm = AppRealm.freshRealm()) {
      MessageThread phone = realm.where(MessageThread.class).equalTo("participants.phoneNumber", "4155550123").findFirst();
      assertEquals("Meet at the lake", phone.getLastMessage().getText());
      assertEquals("received", phone.getLastMessage().getStatus());
      MessageThread mail = realm.where(MessageThread.class).equalTo("participants.emailAddress", "ranger@parks.example").findFirst();
      assertEquals("Permit approved", mail.getLastMessage().getText());
    }
    Context app = RuntimeEnvironment.getApplication();
    List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    assertEquals(2, shown.size());
    assertEquals("New Message", shadowOf(shown.get(0)).getContentTitle().toString());
  }

  @Test
  public void pendingMessagesGoToTheStickInTheFormatOfTheirKind() {
    BivyStickStandIn stick = StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    Contact mail = new Contact();
    mail.setIsEmailContact(true);
    mail.setEmailAddress("ranger@parks.example");
    mail.setId(mail.generateId());
    ConversationHelper.createThread(new RealmList<>(mail), "Permit approved?");
    Contact phone = new Contact();
    phone.setIsInternational(true);
    phone.setPhoneNumber("+14155550123");
    phone.setId(phone.generateId());
    ConversationHelper.createThread(new RealmList<>(phone), "At camp GPS:[40.6036,-111.5838]");
    Contact alex = new Contact();
    alex.setContactId(1002L); // a Bivy user: neither phone nor e-mail
    alex.setId(alex.generateId());
    ConversationHelper.createThread(new RealmList<>(alex), "Summit at noon");
    MessageThread api = ConversationHelper.createThread(new RealmList<>(), "Status?");
    try (Realm realm = AppRealm.freshRealm()) {
      realm.executeTransaction(r -> r.where(MessageThread.class).equalTo("id", api.getId()).findFirst().setApiAccountId(7L));
    }

    StickPhone.mainRegistered(); // the stick's sync sends what is pending
    StickPhone.run(() -> stick.outbound().size() == 4);
    Map<Byte, ByteBuffer> sent = new HashMap<>();
    for (byte[] data : stick.outbound()) sent.put(data[0], ByteBuffer.wrap(data, 5, data.length - 5).order(ByteOrder.LITTLE_ENDIAN));

    ByteBuffer toMail = sent.get((byte) 0x81); // e-mail: length, address, text
    assertEquals("ranger@parks.example", string(toMail, toMail.get()));
    assertEquals("Permit approved?", string(toMail, toMail.remaining()));
    ByteBuffer toPhone = sent.get((byte) 0x9E); // number with location: lat, lng, length, number, text
    toPhone.getFloat();
    toPhone.getFloat();
    assertEquals("+14155550123", string(toPhone, toPhone.get()));
    assertEquals("At camp GPS:[40.6036,-111.5838]", string(toPhone, toPhone.remaining()));
    ByteBuffer toUser = sent.get((byte) 0x9B); // Bivy user: user id, text
    assertEquals(1002L, toUser.getLong());
    assertEquals("Summit at noon", string(toUser, toUser.remaining()));
    ByteBuffer toApi = sent.get((byte) 0x87); // API account: account id, text
    assertEquals(7L, toApi.getLong());
    assertEquals("Status?", string(toApi, toApi.remaining()));
  }

  private static long threads() {
    try (Realm realm = AppRealm.freshRealm()) {
      return realm.where(MessageThread.class).count();
    }
  }

  private static String string(ByteBuffer b, int length) {
    byte[] s = new byte[length];
    b.get(s);
    return new String(s, StandardCharsets.UTF_8);
  }
}
