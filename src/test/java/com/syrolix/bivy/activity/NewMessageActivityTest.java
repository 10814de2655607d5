package com.syrolix.bivy.activity;

import static com.syrolix.bivy.activity.MessagesFragmentTest.startedActivity;
import static com.syrolix.bivy.launch.UserSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.bivystick.BivyStickCreditPromptActivity;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.bluetooth.StickPhone;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.model.MessageThread;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {

  /**
   * Ends the stick link each test made, so the next test starts without one.
   */
  @After
  public void linkEnds() {
    StickPhone.endLastLink();
  }

  @Test
  public void newMessageGoesOverTheInternetToTheServer() {
    StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    MainActivity main = StickPhone.mainRegistered();
    NewMessageActivity compose = openNewMessage(main);

    addRecipient(compose, "ranger@parks.example");
    ((EditText) compose.findViewById(R.id.message)).setText("Back at the trailhead by six");
    compose.findViewById(R.id.send).performClick();
    // Sending runs asynchronously, so StickPhone.run keeps going until the screen finishes;
    // thread() reads the result intent the finished screen leaves behind.
    StickPhone.run(compose::isFinishing);

    // The recipient is no Bivy member, so the server mails the message on.
    List<JsonObject> mail = HostApplication.server().mail();
    assertEquals(1, mail.size());
    assertEquals("ranger@parks.example", mail.get(0).get("to").getAsString());
    assertEquals("Back at the trailhead by six", mail.get(0).get("body").getAsString());
    MessageThread thread = thread(compose);
    assertEquals("sent", thread.getLastMessage().getStatus());
    assertEquals("ranger@parks.example", thread.getParticipants().get(0).getEmailAddress());
  }

  @Test
  public void withoutInternetTheThreadIsKeptAndTheStickSendsBehindTheCreditPrompt() {
    BivyStickStandIn stick = StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    MainActivity main = StickPhone.mainRegistered();
    NewMessageActivity compose = openNewMessage(main);
    // The server is stopped only after the compose screen is open, so only the send loses the
    // internet.
    HostApplication.server().stop();

    addRecipient(compose, "ranger@parks.example");
    ((EditText) compose.findViewById(R.id.message)).setText("No signal, using the stick");
    compose.findViewById(R.id.send).performClick();
    // Waits until the compose screen has started another activity, which must be the credit prompt
    // rather than a finish.
    StickPhone.run(() -> shadowOf(compose).peekNextStartedActivity() != null);
    Intent prompt = startedActivity(compose, BivyStickCreditPromptActivity.class);
    assertEquals(3, prompt.getIntExtra("EXTRA_STYLE", -1)); // one recipient
    assertFalse(compose.isFinishing());

    // Answers the prompt as if the user enabled stick sending; the screen stays open before this
    // result and finishes after it, as the asserts around it show.
    shadowOf(compose).receiveResult(prompt, Activity.RESULT_OK,
        new Intent().putExtra(BivyStickCreditPromptActivity.EXTRA_RESULT, BivyStickCreditPromptActivity.RESULT_ENABLED));
    assertTrue(compose.isFinishing());
    MessageThread thread = thread(compose);
    assertEquals("No signal, using the stick", thread.getLastMessage().getText());
    // The thread is stored first and the stick receives the bytes later, so the test waits for the
    // first outbound frame before reading it.
    StickPhone.run(() -> !stick.outbound().isEmpty());
    byte[] sent = stick.outbound().get(0);
    assertEquals((byte) 0x81, sent[0]); // e-mail message
    // The whole frame is decoded as UTF-8 only so it can be searched for the address and the text.
    String payload = new String(sent, StandardCharsets.UTF_8);
    assertTrue(payload, payload.contains("ranger@parks.example") && payload.contains("No signal, using the stick"));
    // The status turns to sent some time after the stick took the frame, so this is a wait rather
    // than an assert.
    StickPhone.run(() -> "sent".equals(thread(compose).getLastMessage().getStatus()));
  }

  @Test
  public void anEmptyTextOrNoRecipientIsRefused() {
    // Built with no intent, no sign-in and no stick, because both refusals are checked before
    // anything is sent.
    NewMessageActivity compose = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
    compose.findViewById(R.id.send).performClick();
    assertEquals(compose.getString(R.string.please_type_message), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

    ((EditText) compose.findViewById(R.id.message)).setText("Anyone there?");
    compose.findViewById(R.id.send).performClick();
    assertEquals(compose.getString(R.string.add_more_recipients), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    assertFalse(compose.isFinishing());
    // Neither refused click reached the server.
    assertTrue(HostApplication.server().mail().isEmpty());
  }

  @Test
  public void aMessageToAMemberThatCannotBeSentIsToldOnTheScreenThatKeepsTheText() {
    // Signs in before the member screen is built from an intent that carries user id 1002 and the
    // name alexr.
    signIn();
    Intent open = new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class)
        .putExtra("userId", 1002L).putExtra("userName", "alexr");
    SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class, open).setup().get();
    HostApplication.server().stop();

    EditText message = send.findViewById(R.id.mail_message);
    message.setText("Meet at the north trailhead at eight");
    send.findViewById(R.id.mail_send).performClick();
    // A progress dialog shows while sending; waiting until the latest dialog is something else
    // catches the failure dialog that follows it.
    StickPhone.run(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(send.isFinishing());
    assertEquals("Meet at the north trailhead at eight", message.getText().toString());
  }

  /** Messages tab, then the new-message button. */
  static NewMessageActivity openNewMessage(MainActivity main) {
    main.findViewById(R.id.messages).performClick();
    // Lets the Messages tab's work run before the new-message button is looked up.
    StickPhone.run(() -> true);
    main.findViewById(R.id.image_view_messages_new).performClick();
    // The click only records the start in the shadow, so the helper builds the compose activity
    // from that recorded intent.
    Intent intent = startedActivity(main, NewMessageActivity.class);
    return Robolectric.buildActivity(NewMessageActivity.class, intent).setup().get();
  }

  /** Types the address in the search box and ends with the keyboard's Done. */
  static void addRecipient(NewMessageActivity compose, String address) {
    EditText search = compose.findViewById(R.id.search_contacts_edit_text);
    search.setText(address);
    // The keyboard's Done is what turns the typed address into a recipient.
    search.onEditorAction(EditorInfo.IME_ACTION_DONE);
  }

  /**
   * Takes the thread id from the result intent under the activity's companion key, with -1 when
   * the extra is absent. Refreshing the Realm first lets this thread see rows written elsewhere.
   */
  static MessageThread thread(Activity finished) {
    Intent result = shadowOf(finished).getResultIntent();
    long id = result.getLongExtra(NewMessageActivity.Companion.getEXTRA_MESSAGE_THREAD_ID(), -1);
    AppRealm.getRealm().refresh();
    return AppRealm.getRealm().where(MessageThread.class).equalTo("id", id).findFirst();
  }
}
