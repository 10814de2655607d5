/*
 * Builds a batch of six MESSAGE items with BivyBinaryWriter, feeds the bytes through
 * BivyBinary.handleBivyBinaryData, then reads the stored threads back from a fresh Realm. The
 * assertions expect one thread per sender. Kind 1 groups by phone number, kind 20 by the email in
 * field 5, kind 74 by contact id and kind 68 by API account id. Five distinct message ids
 * therefore give four threads.
 */
package com.syrolix.bivy.model;

import static org.junit.Assert.assertEquals;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.BivyBinary;
import io.realm.Realm;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages as the gate hands them out (getMessages): MESSAGE items of the binary format, each kind to its thread. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

  @Test
  public void binaryMessagesLandInTheThreadOfTheirSender() {
    BivyBinary.BivyBinaryWriter writer = new BivyBinary.BivyBinaryWriter();
    // Two kind-1 messages come from the same number, and the one written later is expected as that
    // thread's last message.
    writer.addItem(message(1L, 1, "Trail closed", 4155550123L));
    writer.addItem(message(2L, 1, "Reopened at noon", 4155550123L));
    // Sender 0 makes message() leave out field 4, so the email added in field 5 is what this
    // thread is expected to be found by.
    BivyBinary.BivyBinaryItem mail = message(3L, 20, "Permit approved", 0L);
    mail.addField(5, "ranger@parks.example");
    writer.addItem(mail);
    writer.addItem(message(4L, 74, "Summit at noon?", 1002L));
    writer.addItem(message(4L, 74, "Summit at noon?", 1002L)); // handed out twice
    writer.addItem(message(5L, 68, "Storm warning", 7L));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    writer.writeToStream(0, 0, out);

    BivyBinary.handleBivyBinaryData(out.toByteArray(), System.currentTimeMillis());

    // The Realm opened for the checks is closed by try-with-resources when the block ends, even if
    // an assertion fails.
    try (Realm realm = AppRealm.freshRealm()) {
      // Four threads: number 4155550123, the email address, contact 1002 and API account 7. The
      // repeated id 4 adds none.
      assertEquals(4, realm.where(MessageThread.class).count());
      MessageThread phone = realm.where(MessageThread.class).equalTo("participants.phoneNumber", "4155550123").findFirst();
      assertEquals(2, phone.getMessages().size());
      assertEquals("Reopened at noon", phone.getLastMessage().getText());
      MessageThread email = realm.where(MessageThread.class).equalTo("participants.emailAddress", "ranger@parks.example").findFirst();
      assertEquals("Permit approved", email.getLastMessage().getText());
      MessageThread user = realm.where(MessageThread.class).equalTo("participants.contactId", 1002L).findFirst();
      // The item handed out twice yields one stored message, not two.
      assertEquals(1, user.getMessages().size());
      assertEquals(4, user.getLastMessage().getMessageId());
      MessageThread api = realm.where(MessageThread.class).equalTo("apiAccountId", 7L).findFirst();
      assertEquals("Storm warning", api.getLastMessage().getText());
      // Field 2 carries seconds (1_700_000_000), while the stored timestamp is in milliseconds,
      // hence the factor of 1000.
      assertEquals(1_700_000_000_000L, api.getLastMessage().getTimestamp());
      // Incoming messages are expected to be stored unread.
      assertEquals(0, realm.where(Message.class).equalTo("read", true).count());
    }
  }

  /** Field 1 the id, 2 the time in seconds, 3 the kind, 4 the sender's number or id, 6 the text. */
  private static BivyBinary.BivyBinaryItem message(long id, int type, String text, long sender) {
    BivyBinary.BivyBinaryItem item = new BivyBinary.BivyBinaryItem(BivyBinary.ItemType.MESSAGE);
    item.addField(1, id);
    item.addField(2, 1_700_000_000L);
    item.addField(3, type);
    // A zero sender omits field 4 entirely rather than writing the value 0.
    if (sender != 0) item.addField(4, sender);
    item.addField(6, text);
    return item;
  }
}
