package com.syrolix.bivy.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager;
import com.syrolix.bivy.model.Contact;
import com.syrolix.bivy.model.MessageThread;
import io.realm.Realm;
import io.realm.RealmList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which stored thread a message to or from these contacts belongs to. */
@RunWith(RobolectricTestRunner.class)
public class ConversationHelperTest {

  @Test
  public void threadsAreFoundByTheirExactParticipants() {
    MessageThread sam = ConversationHelper.createThreadWithSentMessage(new RealmList<>(phone("4155550123")), "hi");
    MessageThread samAndLee = ConversationHelper.createThreadWithSentMessage(
        new RealmList<>(phone("4155550123"), phone("8015550199")), "hi both");
    MessageThread alex = ConversationHelper.createThreadWithSentMessage(new RealmList<>(user(1002L)), "hi alex");
    ConversationHelper.createGroupThread(new RealmList<>(phone("3035550111")), (short) 1);

    try (Realm realm = AppRealm.freshRealm()) {
      // The same number written another way is the same person.
      assertEquals(sam.getId(), find(realm, phone("+1 (415) 555-0123")).getId());
      assertEquals(samAndLee.getId(), find(realm, phone("8015550199"), phone("4155550123")).getId());
      assertEquals(alex.getId(), find(realm, user(1002L)).getId());
      // Someone met only in a group has no thread of their own, nor someone new.
      assertNull(find(realm, phone("3035550111")));
      assertNull(find(realm, phone("8015550199")));
      // A lone SOS contact belongs to the SOS thread.
      MessageThread sos = BivyStickSosManager.INSTANCE.getOrCreateSosMessageThread(realm);
      assertEquals(sos.getId(), find(realm, BivyStickSosManager.INSTANCE.getOrCreateSosContact(realm)).getId());
    }
  }

  private static MessageThread find(Realm realm, Contact... contacts) {
    return ConversationHelper.getMessageThreadWithContacts(realm, Arrays.asList(contacts));
  }

  private static Contact phone(String number) {
    Contact c = new Contact();
    c.setPhoneNumber(FormatHelper.removePhoneFormatting(number));
    c.setDisplayName(number);
    c.setId(c.generateId());
    return c;
  }

  private static Contact user(long userId) {
    Contact c = new Contact();
    c.setContactId(userId);
    c.setId(c.generateId());
    return c;
  }
}
