/*
 * Writes a full USER record and then a USER_MIN record for the same user id 1002 into one binary
 * batch, handles it, and reads the stored User back. The expected result merges the two: the short
 * record's newer user name wins, while the email that only the full record carried is kept.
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

/** User records as the servers hand them out in the binary format. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

  @Test
  public void aShortRecordKeepsWhatTheFullRecordStored() {
    BivyBinary.BivyBinaryItem full = new BivyBinary.BivyBinaryItem(BivyBinary.ItemType.USER);
    full.addField(BivyBinary.User.ID, 1002L);
    full.addField(BivyBinary.User.EMAIL, "alex@trail.example");
    full.addField(BivyBinary.User.USER_NAME, "alex");
    BivyBinary.BivyBinaryItem min = new BivyBinary.BivyBinaryItem(BivyBinary.ItemType.USER_MIN);
    min.addField(BivyBinary.User.ID, 1002L);
    min.addField(BivyBinary.User.USER_NAME, "alex_k");
    BivyBinary.BivyBinaryWriter writer = new BivyBinary.BivyBinaryWriter();
    writer.addItem(full);
    // The short record is written after the full one, and the expected name alex_k shows it is
    // applied second.
    writer.addItem(min);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    writer.writeToStream(0, 0, out);

    BivyBinary.handleBivyBinaryData(out.toByteArray(), System.currentTimeMillis());

    try (Realm realm = AppRealm.freshRealm()) {
      User alex = realm.where(User.class).equalTo("userId", 1002L).findFirst();
      assertEquals("alex_k", alex.getUserName());
      assertEquals("alex@trail.example", alex.getEmail());
    }
  }
}
