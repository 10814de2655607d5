package com.syrolix.bivy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.bivystick.BivyStickCreditPromptActivity;
import com.syrolix.bivy.bluetooth.StickPhone;
import com.syrolix.bivy.helper.ConversationHelper;
import org.robolectric.RobolectricTestRunner;
import com.syrolix.bivy.model.Contact;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import io.realm.RealmList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {

  @Test
  public void messagesTabListsThreadsAndChecksTheMailboxThroughTheStick() {
    BivyStickStandIn stick = StickPhone.inRange(BivyStickStandIn.v2("300434061234560"));
    MainActivity main = StickPhone.mainConnected();
    Contact sam = new Contact();
    sam.setDisplayName("Sam Hill");
    sam.setPhoneNumber("4155550123");
    sam.setId(sam.generateId());
    ConversationHelper.createThreadWithSentMessage(new RealmList<>(sam), "Camp at the lake");

    main.findViewById(R.id.messages).performClick();
    StickPhone.run(() -> true);
    ViewGroup rows = main.findViewById(R.id.messages_container);
    assertEquals(1, rows.getChildCount());
    assertEquals("Sam Hill", text(rows.getChildAt(0), R.id.message_senders));
    assertEquals("Camp at the lake", text(rows.getChildAt(0), R.id.messages_last_message));

    // No plan on the stick: the mailbox check waits for the credit prompt (style 5).
    main.findViewById(R.id.image_view_messages_mailbox).performClick();
    Intent prompt = startedActivity(main, BivyStickCreditPromptActivity.class);
    assertEquals(5, prompt.getIntExtra("EXTRA_STYLE", -1));
    StickPhone.run(() -> true);
    assertTrue(stick.outbound().isEmpty());

    // The user accepted the credit use.
    shadowOf(main).receiveResult(prompt, Activity.RESULT_OK,
        new Intent().putExtra(BivyStickCreditPromptActivity.EXTRA_RESULT, BivyStickCreditPromptActivity.RESULT_ENABLED));
    StickPhone.run(() -> !stick.outbound().isEmpty());
    assertEquals(18, stick.outbound().get(0)[0]); // mailbox check
  }

  @Test
  public void mailboxCheckIsRefusedWithoutAConnectedStick() {
    StickPhone.ready(); // no stick in range
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.messages).performClick();
    StickPhone.run(() -> true);
    while (shadowOf(main).getNextStartedActivity() != null) {}

    main.findViewById(R.id.image_view_messages_mailbox).performClick();
    assertEquals(main.getString(R.string.message_connect_to_bivy_stick), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  static String text(android.view.View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /** The next activity of this type that from started, skipping the others it started. */
  static Intent startedActivity(Activity from, Class<?> type) {
    Intent next;
    while ((next = shadowOf(from).getNextStartedActivity()) != null) {
      if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
    }
    throw new AssertionError(type.getSimpleName() + " was not started");
  }
}
