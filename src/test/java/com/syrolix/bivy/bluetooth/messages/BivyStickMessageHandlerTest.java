/*
 * Tests BivyStickMessageHandler's byte layouts in both directions. Outbound builders must put the
 * type byte first and then the fields in little-endian order. An inbound text must be parsed into
 * a stored Realm message. A location built for a user who shares with no one must carry no
 * targets. Realm and the signed-in user are app-wide, so results are read back through a fresh
 * Realm.
 */
package com.syrolix.bivy.bluetooth.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.location.Location;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.bluetooth.managers.location.BivyStickLocationData;
import com.syrolix.bivy.helper.LocationPreferencesHelper;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.Message;
import com.syrolix.bivy.model.User;
import io.realm.Realm;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message data a stick sends on: type byte, then the type's fields, little endian. */
@RunWith(RobolectricTestRunner.class)
public class BivyStickMessageHandlerTest {
  private final BivyStickMessageHandler handler = BivyStickMessageHandler.INSTANCE;

  @Test
  public void outboundMessagesCarryTheirTypeAndFields() {
    ByteBuffer text = ByteBuffer.wrap(handler.createSendStringNumberMessage("+1 (555) 010-2030", "hi").getData())
        .order(ByteOrder.LITTLE_ENDIAN);
    // -99 is the signed byte form of type 0x9D.
    assertEquals(-99, text.get());
    assertEquals(System.currentTimeMillis() / 1000, text.getInt(), 5);
    // The number has a one-byte length prefix. The builder is expected to drop spaces, parentheses
    // and dashes, so +1 (555) 010-2030 becomes the 12 characters +15550102030.
    byte[] number = new byte[text.get()];
    text.get(number);
    assertEquals("+15550102030", new String(number, StandardCharsets.US_ASCII)); // only digits and +
    assertEquals("hi", StandardCharsets.UTF_8.decode(text).toString());

    // The register message is 9 bytes: type 27 and the user id as a little-endian long.
    byte[] register = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).put((byte) 27).putLong(1001L).array();
    assertArrayEquals(register, handler.createMessageRegister(1001L).getData());
    // The out-of-service message is its type byte 0x99 alone.
    assertArrayEquals(new byte[] {(byte) 0x99}, handler.createMessageOutOfService().getData());
  }

  @Test
  public void aTextFromTheStickIsKeptWithItsSenderTimeAndWords() {
    // 18 bytes: type 1, the seconds timestamp 1,700,000,000 as four bytes, the sender number as an
    // eight-byte long, and the 5-byte text.
    byte[] text = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN)
        .put((byte) 1).putInt(1_700_000_000).putLong(15550102030L).put("hello".getBytes(StandardCharsets.UTF_8)).array();
    handler.handleInboundMessageData(text, text.length);
    try (Realm realm = AppRealm.freshRealm()) {
      Message kept = realm.where(Message.class).findFirst();
      assertEquals("hello", kept.getText());
      // The stored timestamp is in milliseconds, so 1,700,000,000 seconds becomes
      // 1,700,000,000,000.
      assertEquals(1_700_000_000_000L, kept.getTimestamp());
      // The sender's phone number is the long written as decimal digits.
      assertEquals("15550102030", kept.getSender().getPhoneNumber());
    }
  }

  @Test
  public void aLocationOfAUserWhoSharesWithNoOneIsSentToNoOne() {
    UserSteps.signIn();
    LocationPreferencesHelper.updateLocationPreferences(UserManager.getCurrentUser(), User.SharingLocation.none, "none");
    Location location = new Location("gps");
    location.setLatitude(40.0);
    location.setLongitude(-105.29);
    try (Realm realm = AppRealm.freshRealm()) {
      byte[] data = handler.createLocation(realm, new BivyStickLocationData(0, 0, location, 0)).getData();
      // Type 3 is the location message; the test expects byte 13 to be 0 when sharing is set to
      // none.
      assertEquals(3, data[0]);
      assertEquals(0, data[13]); // targets: none
    }
  }
}
