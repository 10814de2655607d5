package com.syrolix.bivy.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BivystickAppSDKTest {

  /**
   * The SDK and scanner are singletons shared by every test in the JVM, so the link is ended and
   * the found sticks are forgotten before the next test.
   */
  @After
  public void callerDisconnects() {
    StickHost.disconnect();
  }

  @Test
  public void sdkConnectsReadsTheImeiAndSendsAnApiDataMessage() {
    BivyStickStandIn stick = StickHost.inRange(BivyStickStandIn.v2("300434061234560"));
    BivyStickAppSDKTesterActivityExample tester =
        Robolectric.buildActivity(BivyStickAppSDKTesterActivityExample.class).setup().get();
    BivystickAppSDK.INSTANCE.connect(5f);
    // Connecting completes over delayed looper posts, so the test polls until both the activity
    // and the SDK report the stick.
    StickHost.runUntil(() -> tester.isConnected() && BivystickAppSDK.INSTANCE.getDevice() != null);

    List<String> imei = new ArrayList<>();
    BivystickAppSDK.INSTANCE.getIMEI(id -> {
      imei.add(id);
      return Unit.INSTANCE;
    });
    StickHost.runUntil(() -> !imei.isEmpty());
    assertEquals(stick.serial(), imei.get(0));

    assertTrue(BivystickAppSDK.INSTANCE.sendAPIDataMessage(42L, "hi".getBytes(StandardCharsets.UTF_8), 2));
    StickHost.runUntil(() -> !stick.outbound().isEmpty());
    // The frame the stick receives is type byte 0x9A, then the account id as a little-endian
    // eight-byte long, then the payload with no length field in between.
    ByteBuffer sent = ByteBuffer.wrap(stick.outbound().get(0)).order(ByteOrder.LITTLE_ENDIAN);
    assertEquals((byte) 0x9A, sent.get());
    assertEquals(42L, sent.getLong());
    assertEquals("hi", StandardCharsets.UTF_8.decode(sent).toString());
  }

  @Test
  public void onlyApiDataFromTheStickReachesTheCallerWithItsAccountAndPayload() {
    List<String> got = new ArrayList<>();
    // The size argument bounds the decoded string, so only the payload bytes end up in the
    // recorded entry.
    BivystickAppSDK.INSTANCE.setAPIDataMessageReceivedCallback((apiId, size, data) -> {
      got.add(apiId + ":" + new String(data, 0, size, StandardCharsets.UTF_8));
      return Unit.INSTANCE;
    });
    // Twelve bytes: type 0x45, account id 42 as eight bytes, and the three-byte payload abc.
    byte[] api = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
        .put((byte) 0x45).putLong(42L).put("abc".getBytes(StandardCharsets.UTF_8)).array();
    BivystickAppSDK.INSTANCE.handleInboundMessageData(api, api.length);
    byte[] text = api.clone();
    text[0] = 1; // a text message is not for the caller
    BivystickAppSDK.INSTANCE.handleInboundMessageData(text, text.length);
    // A length of 8 is below the 9 bytes of type plus account id, so this call must not reach the
    // callback.
    BivystickAppSDK.INSTANCE.handleInboundMessageData(api, 8); // too short to hold the account id
    assertEquals(List.of("42:abc"), got);
  }
}
