package com.syrolix.bivy.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.StickPhone;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckInMessageActivityTest {

  @After
  public void linkEnds() {
    // StickPhone keeps the link in static state, so it is ended after each test so that the next
    // one starts without it.
    StickPhone.endLastLink();
  }

  @Test
  public void checkInIsSetOnTheServerAndCheckInNowGoesThroughTheStick() throws IOException {
    BivyStickStandIn stick = StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    MainActivity main = StickPhone.mainRegistered();
    main.findViewById(R.id.stick).performClick();
    StickPhone.run(() -> true);
    main.findViewById(R.id.layout_stick_check_in_setup).performClick();
    // The screen is built from the intent the setup row really started, so it gets the same extras
    // as on a device.
    CheckInMessageActivity checkIn = Robolectric.buildActivity(CheckInMessageActivity.class, started(main)).setup().get();

    addTarget(checkIn, "ranger@parks.example");
    addTarget(checkIn, "+1 (415) 555-0123");
    type(checkIn, "Camp reached, all well");
    checkIn.findViewById(R.id.button_check_in_message_save).performClick();
    // The toast is read only once the screen has finished, because the save answers after at least
    // one turn of the looper.
    StickPhone.run(checkIn::isFinishing);
    assertEquals("Configuration saved!", ShadowToast.getTextOfLatestToast());

    // The account's check-in, as the server now holds it for the stick.
    String id = AppSettings.getString(main, "BIVYSTICK_ID", null);
    // A register call for the stored stick id returns the account; its result carries the check-in
    // fields the save wrote.
    JsonObject account = StickPhone.gate("bivystick", "{\"operation\":\"register\",\"bivystickId\":\"" + id + "\"}").getAsJsonObject("result");
    assertEquals("Camp reached, all well", account.get("checkInMessage").getAsString());
    // Order is kept as entered. The email is stored unchanged, while "+1 (415) 555-0123" comes
    // back as "+14155550123".
    assertEquals("[\"ranger@parks.example\",\"+14155550123\"]", account.get("checkInTargets").toString());

    main.findViewById(R.id.layout_stick_check_in_now).performClick();
    // Waits until any frame sent to the stick has 67 as its first byte.
    StickPhone.run(() -> stick.outbound().stream().anyMatch(d -> d[0] == 67)); // the app's check-in
    assertEquals(main.getString(R.string.message_check_in_sent), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void withoutInternetTheStickGetsTheTargetsAndTheirChanges() {
    BivyStickStandIn stick = StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    MainActivity main = StickPhone.mainConnected();
    // With no active network the app sees no internet, so the save below is expected to go to the
    // stick rather than to the server.
    shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

    CheckInMessageActivity checkIn = Robolectric.buildActivity(CheckInMessageActivity.class).setup().get();
    addTarget(checkIn, "ranger@parks.example");
    addTarget(checkIn, "4155550123");
    type(checkIn, "Camp reached");
    checkIn.findViewById(R.id.button_check_in_message_save).performClick();
    StickPhone.run(checkIn::isFinishing);
    // The frames from the first save are counted, so that the second save's frames can be sliced
    // off after them.
    int first = stick.outbound().size();
    // One add frame carries both targets, with the phone number exactly as typed.
    assertEquals(List.of("24 ranger@parks.example 4155550123"), commands(stick.outbound()));

    // The next time, the phone number gives way to another address.
    checkIn = Robolectric.buildActivity(CheckInMessageActivity.class).setup().get();
    StickPhone.run(() -> true);
    // The recipients loaded from the first save are cleared, and the list is then entered again
    // with one change.
    checkIn.findViewById(R.id.clear_search_btn).performClick();
    StickPhone.run(() -> true);
    addTarget(checkIn, "ranger@parks.example");
    addTarget(checkIn, "base@camp.example");
    type(checkIn, "Back at base");
    checkIn.findViewById(R.id.button_check_in_message_save).performClick();
    StickPhone.run(checkIn::isFinishing);
    // Waits for exactly three new frames. Only the differences are expected: the phone number
    // removed, the new address added, then the message. The address kept in both lists is not sent
    // again.
    StickPhone.run(() -> stick.outbound().size() == first + 3);
    assertEquals(List.of("25 4155550123", "24 base@camp.example", "23 Back at base"),
        commands(stick.outbound().subList(first, first + 3)));
  }

  @Test
  public void noRecipientOrAnEmptyMessageIsRefused() {
    StickPhone.ready();
    CheckInMessageActivity checkIn = Robolectric.buildActivity(CheckInMessageActivity.class).setup().get();
    type(checkIn, "Camp reached");
    checkIn.findViewById(R.id.button_check_in_message_save).performClick();
    StickPhone.run(() -> true);
    // A typed message alone is not enough; the recipient check comes first.
    assertEquals("Recipients can't be empty!", ShadowToast.getTextOfLatestToast());

    addTarget(checkIn, "ranger@parks.example");
    type(checkIn, "");
    checkIn.findViewById(R.id.button_check_in_message_save).performClick();
    StickPhone.run(() -> true);
    assertEquals("The message can't be empty!", ShadowToast.getTextOfLatestToast());
    // Both refusals leave the screen open.
    assertFalse(checkIn.isFinishing());
  }

  /** Types the check-in message; the screen's model takes it on the next turn of the looper. */
  private static void type(CheckInMessageActivity checkIn, String message) {
    ((EditText) checkIn.findViewById(R.id.message)).setText(message);
    StickPhone.run(() -> true);
  }

  /** Types the target in the recipients box and ends with the keyboard's Done. */
  private static void addTarget(CheckInMessageActivity checkIn, String target) {
    EditText search = checkIn.findViewById(R.id.search_contact);
    search.setText(target);
    // Done adds the target; the wait ends when the box is emptied, which is how the screen shows
    // it took the text.
    search.onEditorAction(EditorInfo.IME_ACTION_DONE);
    StickPhone.run(() -> search.getText().length() == 0);
  }

  private static Intent started(Activity from) {
    Intent next;
    // Intents are drained in start order and any other activity is skipped. The first
    // CheckInMessageActivity intent is returned, and an AssertionError is thrown once the queue
    // runs dry.
    while ((next = shadowOf(from).getNextStartedActivity()) != null) {
      if (CheckInMessageActivity.class.getName().equals(next.getComponent().getClassName())) return next;
    }
    throw new AssertionError("CheckInMessageActivity was not started");
  }

  /** Check-in commands to the stick: type, then the targets (24 add, 25 remove) or the message (23). */
  private static List<String> commands(List<byte[]> sent) {
    List<String> out = new ArrayList<>();
    for (byte[] d : sent) {
      // Message frame: the type byte is followed by the text in UTF-8. trim drops any leading or
      // trailing bytes up to space, zero bytes included.
      if (d[0] == 23) {
        out.add("23 " + new String(d, 1, d.length - 1, StandardCharsets.UTF_8).trim());
      } else if (d[0] == 24 || d[0] == 25) {
        StringBuilder s = new StringBuilder(String.valueOf(d[0]));
        for (int i = 2, n = 0; n < d[1]; n++, i += 1 + d[i]) s.append(' ').append(new String(d, i + 1, d[i], StandardCharsets.UTF_8));
        out.add(s.toString());
      }
    }
    return out;
  }
}
