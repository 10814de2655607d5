package com.syrolix.bivy.activity;

import static com.syrolix.bivy.activity.MessagesFragmentTest.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.StickPhone;
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager;
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.ModemMode;
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager;
import com.syrolix.bivy.model.MessageThread;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import io.realm.Realm;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SosActivityTest {

  /** The link ends; an SOS left on sets the V1 modem manager always on, which a new process would not be. */
  @After
  public void linkEnds() {
    StickPhone.endLastLink();
    BivyStickModemManager.INSTANCE.setModemMode(ModemMode.BATTERY_SAVER);
  }

  @Test
  public void sosFromTheStickTabIsSentShownActiveAndFollowsTheLocation() throws Exception {
    BivyStickStandIn stick = StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    // Gives the phone a starting position before the main screen connects.
    MainScreen.locatingPhoneAt(RuntimeEnvironment.getApplication(), 40.5, -111.5);
    MainActivity main = StickPhone.mainConnected();
    main.findViewById(R.id.stick).performClick();
    // Lets the stick tab show before its SOS entry is clicked.
    StickPhone.run(() -> true);
    main.findViewById(R.id.layout_stick_sos).performClick();
    // A dialog must be confirmed before the SOS screen is started.
    answer("Entering SOS Screen", DialogInterface.BUTTON_POSITIVE);
    SosActivity sos = Robolectric.buildActivity(SosActivity.class, startedActivity(main, SosActivity.class)).setup().get();

    ((EditText) sos.findViewById(R.id.edit_sos)).setText("SOS");
    sos.findViewById(R.id.button_send).performClick();
    // Waits for two separate effects, the stick's SOS flag and the first outbound frame, before
    // checking them.
    StickPhone.run(() -> stick.sosActive() && !stick.outbound().isEmpty());
    assertTrue(stick.received().contains("SET_SOS 1"));
    assertEquals((byte) 0x96, stick.outbound().get(0)[0]); // the SOS itself
    assertEquals(BivyStickState.SOS_STATE_INITIATED.getValue(), BivyStickSosManager.INSTANCE.getSosState(main));
    answer("SOS Confirmed!", DialogInterface.BUTTON_POSITIVE);
    SosSendActivity sent = Robolectric.buildActivity(SosSendActivity.class, startedActivity(sos, SosSendActivity.class)).setup().get();
    // Leaving the sent screen with back starts the active screen, which offers cancelling.
    sent.onBackPressed();
    SosActiveActivity active = Robolectric.buildActivity(SosActiveActivity.class, startedActivity(sent, SosActiveActivity.class)).setup().get();
    assertEquals(View.VISIBLE, active.findViewById(R.id.cancel_sos).getVisibility());

    // Without internet, a minute later, the phone moves: the stick sends the new position.
    shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    // The last location send is dated 61 seconds back, just past a minute, before the phone is
    // moved.
    BivyStickSosManager.INSTANCE.setSosLastLocationSend(new Date(System.currentTimeMillis() - 61_000));
    MainScreen.moveTo(RuntimeEnvironment.getApplication(), 40.6036, -111.5838);
    // Frames are looked up by a first byte of 12, and the first one found is read as the position
    // update below.
    StickPhone.run(() -> stick.outbound().stream().anyMatch(d -> d[0] == 12));
    ByteBuffer update = ByteBuffer.wrap(stick.outbound().stream().filter(d -> d[0] == 12).findFirst().get()).order(ByteOrder.LITTLE_ENDIAN);
    // The two floats start at offset 5, after the first byte and four more bytes, in little-endian
    // order: latitude, then longitude.
    update.position(5);
    assertEquals(40.6036f, update.getFloat(), 0.0001f);
    assertEquals(-111.5838f, update.getFloat(), 0.0001f);
  }

  @Test
  public void cancelGoesToTheStickAndItsConfirmationEndsTheSos() {
    BivyStickStandIn stick = StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    MainActivity main = StickPhone.mainConnected();
    // Starts the SOS directly, skipping the screens the first test walks through.
    BivyStickBleManager.INSTANCE.sendInitiateSOS(); // what the SOS screen's send does
    StickPhone.run(stick::sosActive);

    main.openCancelSos();
    SOSCancelActivity cancel = Robolectric.buildActivity(SOSCancelActivity.class, startedActivity(main, SOSCancelActivity.class)).setup().get();
    ((EditText) cancel.findViewById(R.id.edit_cancel)).setText("cancel");
    cancel.findViewById(R.id.button_cancel_active_sos).performClick();
    // Waits until the cancel click leads to a frame with first byte 0x98 reaching the stick.
    StickPhone.run(() -> stick.outbound().stream().anyMatch(d -> d[0] == (byte) 0x98));
    answer("SOS Cancellation Requested!", DialogInterface.BUTTON_POSITIVE);
    assertTrue(cancel.isFinishing());
    assertEquals("Request to cancel SOS", sosThread().getLastMessage().getText());
    assertEquals(BivyStickState.SOS_STATE_INITIATED.getValue(), BivyStickSosManager.INSTANCE.getSosState(main)); // until confirmed

    // The rescue centre's confirmation arrives through the stick.
    byte[] text = "SOS cancelled".getBytes(java.nio.charset.StandardCharsets.UTF_8);
    // The inbound frame is a 13-byte header plus the text: the type byte 16, a 4-byte time in
    // seconds, an 8-byte zero, then the UTF-8 text.
    stick.queueInbound(ByteBuffer.allocate(13 + text.length).order(ByteOrder.LITTLE_ENDIAN)
        .put((byte) 16).putInt((int) (System.currentTimeMillis() / 1000)).putLong(0).put(text).array());
    // The app answers the confirmation by clearing the stick's SOS flag; the state then returns to
    // none, and the text is stored as received.
    StickPhone.run(() -> stick.received().contains("SET_SOS 0"));
    assertEquals(BivyStickState.SOS_STATE_NONE.getValue(), BivyStickSosManager.INSTANCE.getSosState(main));
    assertTrue(sosThread().getMessages().stream().anyMatch(m -> "SOS cancelled".equals(m.getText()) && "received".equals(m.getStatus())));
  }

  @Test
  public void aV1StickSendsTheSosWithItsModemKeptOn() {
    BivyStickStandIn stick = StickPhone.inRange(BivyStickStandIn.v1("300434061234561"));
    StickPhone.mainConnected();
    BivyStickBleManager.INSTANCE.sendInitiateSOS();
    StickPhone.run(() -> stick.outbound().stream().anyMatch(d -> d[0] == (byte) 0x96));
    StickPhone.run(() -> stick.received().contains("18=?")); // the modem's state, for the always-on mode
    assertTrue(stick.modemOn());
    // The modem must never have been sent 18=0 during the SOS.
    assertTrue(stick.received().stream().noneMatch("18=0"::equals));
  }

  @Test
  public void sosIsRefusedWithoutAConnectedStick() {
    StickPhone.ready(); // no stick in range
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.stick).performClick();
    StickPhone.run(() -> true);
    // Drains every activity the tab started, and ShadowDialog.reset does the same for dialogs, so
    // the checks below see only what the SOS click causes.
    while (shadowOf(main).getNextStartedActivity() != null) {}
    ShadowDialog.reset();

    main.findViewById(R.id.layout_stick_sos).performClick();
    StickPhone.run(() -> true);
    // The refusal shows only a toast, with no dialog and no new screen.
    assertEquals(main.getString(R.string.message_connect_to_bivy_stick), ShadowToast.getTextOfLatestToast());
    assertNull(ShadowDialog.getLatestDialog());
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  /**
   * The thread is copied out of a Realm opened here, because managed objects can't be read once
   * try-with-resources closes their Realm.
   */
  static MessageThread sosThread() {
    try (Realm realm = AppRealm.freshRealm()) {
      return realm.copyFromRealm(BivyStickSosManager.INSTANCE.getOrCreateSosMessageThread(realm));
    }
  }

  /** Clicks the button of the dialog on screen once it shows this title (platform or AppCompat dialog). */
  static void answer(String title, int button) {
    // Waits until the latest dialog carries this title, since it may show only after background
    // work.
    StickPhone.run(() -> title.equals(title(ShadowDialog.getLatestDialog())));
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog instanceof androidx.appcompat.app.AlertDialog) {
      ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
    } else {
      ((AlertDialog) dialog).getButton(button).performClick();
    }
    // Lets the click's effects run before returning.
    StickPhone.run(() -> true);
  }

  /**
   * Returns the shown title, or null when there is no dialog, when it is neither kind, or when an
   * AppCompat dialog has no title view; for a platform dialog with no title, String.valueOf yields
   * "null".
   */
  static String title(Dialog dialog) {
    if (dialog instanceof androidx.appcompat.app.AlertDialog) {
      TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
      return title == null ? null : title.getText().toString();
    }
    return dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getTitle()) : null;
  }
}
