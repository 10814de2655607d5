/*
 * Exercises the conversation screen with a BivyStickStandIn reached through StickPhone. It covers
 * three cases: replying in an email thread, the SOS exchange with the stick, and threads that
 * refuse a reply. Threads are made directly through ConversationHelper or BivyStickSosManager and
 * opened by id through the open helper below. Stick traffic is checked as raw little-endian
 * packets recorded in outbound(). After each test the last stick link is ended, so the next test
 * starts without one.
 */
package com.syrolix.bivy.activity;

import static com.syrolix.bivy.activity.MessagesFragmentTest.startedActivity;
import static com.syrolix.bivy.activity.MessagesFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.bluetooth.StickPhone;
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager;
import com.syrolix.bivy.helper.ConversationHelper;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.model.Contact;
import com.syrolix.bivy.model.MessageThread;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import io.realm.Realm;
import io.realm.RealmList;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

  @After
  public void linkEnds() {
    // Runs after every test, so a link that one test leaves open does not carry into the next.
    StickPhone.endLastLink();
  }

  /** The phone plays the app's sent sound (Robolectric's media player knows no file by itself). */
  @Before
  public void soundPlays() {
    String sound = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.woosh_fast;
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo());
  }

  @Test
  public void conversationShowsTheThreadAndSendsTheReply() {
    StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    MainActivity main = StickPhone.mainRegistered();
    Contact ranger = new Contact();
    ranger.setIsEmailContact(true);
    ranger.setEmailAddress("ranger@parks.example");
    ranger.setDisplayName("Park Ranger");
    ranger.setId(ranger.generateId());
    ConversationHelper.createThreadWithSentMessage(new RealmList<>(ranger), "Is the pass open?");

    main.findViewById(R.id.messages).performClick();
    StickPhone.run(() -> true);
    ((ViewGroup) main.findViewById(R.id.messages_container)).getChildAt(0).performClick();
    // startedActivity skips whatever else main started and returns the ConversationActivity intent
    // that the row tap produced.
    Intent open = startedActivity(main, ConversationActivity.class);
    ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
    // The header shows the contact's display name, and the thread starts with only the message
    // created above.
    assertEquals("Park Ranger", ((TextView) conversation.findViewById(R.id.header)).getText().toString());
    ViewGroup rows = conversation.findViewById(R.id.messages_container);
    assertEquals(1, rows.getChildCount());
    assertEquals("Is the pass open?", text(rows.getChildAt(0), R.id.text));

    ((EditText) conversation.findViewById(R.id.message)).setText("Heading up at dawn");
    conversation.findViewById(R.id.send).performClick();
    StickPhone.run(() -> rows.getChildCount() == 2);
    assertEquals("Heading up at dawn", text(rows.getChildAt(1), R.id.text));
    // Because the contact is an email contact, the reply is also expected as the body of the first
    // mail that the server received.
    assertEquals("Heading up at dawn", HostApplication.server().mail().get(0).get("body").getAsString());
  }

  @Test
  public void sosTextFromTheStickIsAcknowledgedAndAnsweredInTheSosThread() {
    BivyStickStandIn stick = StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    StickPhone.mainRegistered();
    byte[] text = "Rescue team notified".getBytes(StandardCharsets.UTF_8);
    // Layout: 1 type byte, a 4-byte timestamp in seconds, the 8-byte value 987654321, then the
    // UTF-8 text, so the buffer is 13 plus the text length; it is little-endian to match how the
    // acknowledgement is read below.
    ByteBuffer sos = ByteBuffer.allocate(13 + text.length).order(ByteOrder.LITTLE_ENDIAN);
    sos.put((byte) 72).putInt((int) (System.currentTimeMillis() / 1000)).putLong(987654321L).put(text);
    stick.queueInbound(sos.array());

    // The stick's first outbound packet should be the acknowledgement: type at offset 0, timestamp
    // at 1 to 4, the echoed 8-byte value at 5 to 12, and a status byte at 13.
    StickPhone.run(() -> !stick.outbound().isEmpty());
    ByteBuffer ack = ByteBuffer.wrap(stick.outbound().get(0)).order(ByteOrder.LITTLE_ENDIAN);
    assertEquals(73, ack.get()); // SOS acknowledgement
    // The timestamp is read past without being checked.
    ack.getInt();
    assertEquals(987654321L, ack.getLong());
    assertEquals(1, ack.get()); // received

    ConversationActivity conversation = open(sosThread());
    // Opening the thread shows the SOS text and should send the stick exactly one acknowledgement
    // with status 2.
    StickPhone.run(() -> seenAcks(stick) == 1); // shown: the stick is told the message was seen
    ViewGroup rows = conversation.findViewById(R.id.messages_container);
    assertEquals("Rescue team notified", text(rows.getChildAt(rows.getChildCount() - 1), R.id.text).trim());
    ((EditText) conversation.findViewById(R.id.message)).setText("Two of us, one with a sprained ankle");
    conversation.findViewById(R.id.send).performClick();
    StickPhone.run(() -> rows.getChildCount() == 2);
    assertEquals(1, seenAcks(stick)); // once, however often the thread is redrawn
  }

  /** The SOS acknowledgements (73) with code 2, seen, that the stick got. */
  private static long seenAcks(BivyStickStandIn stick) {
    // With the acknowledgement's layout, p[13] is the status byte after type (1), timestamp (4)
    // and value (8); the length check keeps that index in bounds and skips shorter packets.
    return stick.outbound().stream().filter(p -> p.length > 13 && p[0] == 73 && p[13] == 2).count();
  }

  @Test
  public void aResolvedSosThreadOrAGroupNotJoinedTakesNoReply() {
    // No stick is set up in this test; the SOS thread comes straight from BivyStickSosManager and
    // is refused with the "SOS Resolved" dialog.
    MessageThread sos = sosThread();
    ConversationActivity conversation = open(sos);
    ((EditText) conversation.findViewById(R.id.message)).setText("Still here");
    conversation.findViewById(R.id.send).performClick();
    assertEquals("SOS Resolved", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    // The refused text is also cleared from the input box.
    assertEquals("", ((EditText) conversation.findViewById(R.id.message)).getText().toString());

    // A group thread created with no contacts; a send into it must add nothing, either on screen
    // or in the stored thread.
    MessageThread group = ConversationHelper.createGroupThread(new RealmList<>(), (short) 1);
    conversation = open(group);
    ((EditText) conversation.findViewById(R.id.message)).setText("Anyone at the hut?");
    conversation.findViewById(R.id.send).performClick();
    // Gives the send a turn to complete before the checks that nothing was added.
    StickPhone.run(() -> true);
    assertEquals(0, ((ViewGroup) conversation.findViewById(R.id.messages_container)).getChildCount());
    assertTrue(AppRealm.getRealm().where(MessageThread.class).equalTo("id", group.getId()).findFirst().getMessages().isEmpty());
  }

  static MessageThread sosThread() {
    try (Realm realm = AppRealm.freshRealm()) {
      // copyFromRealm returns an unmanaged copy, which stays readable after the try block closes
      // this Realm instance.
      return realm.copyFromRealm(BivyStickSosManager.INSTANCE.getOrCreateSosMessageThread(realm));
    }
  }

  static ConversationActivity open(MessageThread thread) {
    // Only the thread id is passed; the intent names no component, and buildActivity supplies the
    // class.
    Intent intent = new Intent().putExtra(ConversationActivity.EXTRA_MESSAGE_THREAD_ID, thread.getId());
    return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
  }
}
