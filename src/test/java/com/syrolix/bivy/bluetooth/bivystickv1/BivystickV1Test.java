/*
 * Tests the V1 stick's text protocol through the BivystickV1 singleton. Command builders must
 * yield NUL-terminated ASCII. A finalized register message must become a send command carrying a
 * Unix-seconds time, two flags and the data in Base64. Replies fed to
 * handleCharacteristicValueUpdated must update BivyStickDeviceData and fire the registered
 * callbacks in the order the replies arrive. Because the singleton and the device data are shared,
 * the firmware value is cleared before it is checked.
 */
package com.syrolix.bivy.bluetooth.bivystickv1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.syrolix.bivy.bluetooth.BivyStickDeviceData;
import com.syrolix.bivy.bluetooth.OutboundMessage;
import com.syrolix.bivy.bluetooth.WriteCommand;
import com.syrolix.bivy.bluetooth.messages.BivyStickMessageHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Unit;
import no.nordicsemi.android.ble.data.Data;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The V1 stick's ASCII protocol: NUL-terminated commands, "CMD=ARGS" replies read from FFF4. */
@RunWith(RobolectricTestRunner.class)
public class BivystickV1Test {
  private final BivystickV1 stick = BivystickV1.INSTANCE;

  @Test
  public void commandsAreNulTerminatedAsciiAndMessagesCarryTheirDataInBase64() {
    assertArrayEquals("20\0".getBytes(StandardCharsets.US_ASCII), ((WriteCommand) stick.createCommandGetIMEINumber()).getCommand());
    assertArrayEquals("18=0\0".getBytes(StandardCharsets.US_ASCII), ((WriteCommand) stick.createCommandTurnModemOff()).getCommand());

    OutboundMessage register = BivyStickMessageHandler.INSTANCE.createMessageRegister(1001L);
    // The four flags chosen here lead to the 1,0 fields expected after the timestamp.
    WriteCommand command = (WriteCommand) stick.finalizeCommand(register, false, false, true, true);
    // The pattern allows newlines inside the Base64 and the MIME decoder is used, which accepts
    // line-broken output.
    Matcher m = Pattern.compile("01=(\\d+),1,0,([A-Za-z0-9+/=\\n]+)\0").matcher(new String(command.getCommand(), StandardCharsets.US_ASCII));
    assertTrue(m.matches());
    // The timestamp is in seconds since the epoch and may differ from the test clock by up to five
    // seconds.
    assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(m.group(1)), 5);
    assertArrayEquals(register.getData(), Base64.getMimeDecoder().decode(m.group(2)));
    assertTrue(command.isCommandMessage());
  }

  @Test
  public void statusRepliesUpdateTheStickState() {
    List<String> seen = new ArrayList<>();
    stick.setModemPowerStateChangedCallback(v -> { seen.add("modem " + v); return Unit.INSTANCE; });
    stick.setSignalStrengthChangedCallback(v -> { seen.add("signal " + v); return Unit.INSTANCE; });
    stick.setMessageSentCallback(v -> { seen.add("sent " + v); return Unit.INSTANCE; });

    // The expected battery level 3 and voltage 960 pin how the reply's three fields are parsed;
    // any change to that parsing must keep these numbers.
    reply("30=20,3600,3960"); // temperature, fuel gauge, millivolts
    assertEquals(3, BivyStickDeviceData.INSTANCE.getBatteryLevel());
    assertEquals(960f, BivyStickDeviceData.INSTANCE.getVoltage(), 0f);
    reply("11=4");
    assertEquals(4, BivyStickDeviceData.INSTANCE.getSignalStrength());
    reply("18=0");
    reply("18=1");
    reply("01Success");
    // The battery reply fires none of the three callbacks, the two modem replies fire in order,
    // and 01Success reports a sent message.
    assertEquals(List.of("signal 4", "modem 0", "modem 1", "sent true"), seen);

    BivyStickDeviceData.INSTANCE.getFirmwareVersion().setValue(null);
    reply("50=V2.4"); // the version's first character is dropped
    // The looper is idled so any update the reply posted to the main thread has been applied
    // before the value is read.
    shadowOf(Looper.getMainLooper()).idle();
    // V2.4 loses its first character to give 2.4, and the stored value expected is 2.4_2.0.
    assertEquals("2.4_2.0", BivyStickDeviceData.INSTANCE.getFirmwareVersionValue());
  }

  /** A reply as the app reads it from the response characteristic, NUL included. */
  private void reply(String text) {
    // The characteristic argument is null here, and the V1 reply is still handled.
    stick.handleCharacteristicValueUpdated(new Data((text + "\0").getBytes(StandardCharsets.US_ASCII)), null);
  }
}
