package com.syrolix.bivy.bluetooth.bivystickv2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.syrolix.bivy.bluetooth.BivyStickDeviceData;
import com.syrolix.bivy.bluetooth.OutboundMessage;
import com.syrolix.bivy.bluetooth.WriteCommand;
import java.util.Arrays;
import java.util.UUID;
import no.nordicsemi.android.ble.data.Data;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The V2 stick's binary protocol: frames [0x96][u16 LE size][payload], cut to the link's packets. */
@RunWith(RobolectricTestRunner.class)
public class BivystickV2Test {
  private static final UUID NOTIFY = UUID.fromString("6A7C1901-9D85-4C27-B811-4F4EF0BA1B56");
  private final BivystickV2 stick = BivystickV2.INSTANCE;

  @Test
  public void requestsAndMessagesAreFramedWithTheMarkerAndTheirSize() {
    assertArrayEquals(bytes(0x96, 1, 0, 5), ((WriteCommand) stick.createCommandGetIMEINumber()).getCommand());
    assertArrayEquals(bytes(0x96, 3, 0, 0x19, 30, 0), ((WriteCommand) stick.createCommandSetTrackingInterval((short) 30)).getCommand());

    OutboundMessage message = new OutboundMessage((byte) 27, bytes(27, 1, 2));
    byte[] frame = ((WriteCommand) stick.finalizeCommand(message, false, false, true, true)).getCommand();
    // SEND_MESSAGE, the data's own u16 size, the data; the frame's size counts all of it.
    assertArrayEquals(bytes(0x96, 6, 0, 0x28, 3, 0, 27, 1, 2), Arrays.copyOf(frame, 9));
    // The message's own form: its type, the data's u32 size, the data and a NUL.
    assertArrayEquals(bytes(27, 3, 0, 0, 0, 27, 1, 2, 0), message.toByteArray(3, (byte) 27, bytes(27, 1, 2)));
  }

  @Test
  public void repliesAreReassembledAcrossPacketsAndOversizedOnesDropped() {
    stick.reset();
    BivyStickDeviceData.INSTANCE.getFirmwareVersion().setValue(null);
    notify(bytes(0x96, 6, 0, 0x42, 3));   // firmware "201", first packet
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(BivyStickDeviceData.INSTANCE.getFirmwareVersionValue());
    notify(bytes(0, '2', '0', '1'));      // the rest
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("201", BivyStickDeviceData.INSTANCE.getFirmwareVersionValue());

    notify(bytes(0x96, 0x10, 0x02, 0x3d, 1)); // announces 528 bytes: more than a message may hold
    notify(bytes(0x96, 2, 0, 0x3d, 4));       // the signal, 4 bars
    assertEquals(4, BivyStickDeviceData.INSTANCE.getSignalStrength());
    notify(bytes(0x96, 2, 0, 0x43, 1));       // on a charger
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Boolean.TRUE, BivyStickDeviceData.INSTANCE.isDeviceCharging().getValue());
  }

  private void notify(byte[] packet) {
    stick.handleCharacteristicValueUpdated(new Data(packet), NOTIFY);
  }

  private static byte[] bytes(int... values) {
    byte[] b = new byte[values.length];
    for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
    return b;
  }
}
