package com.syrolix.bivy.fragment;

import static com.syrolix.bivy.track.TrackSteps.fix;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.bivystick.BivyStickCreditPromptActivity;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.BlueToothConnection;
import com.syrolix.bivy.stubdevice.BivyStickStandIn;
import com.syrolix.bivy.track.TrackSteps;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordShareLocationFragmentTest {

  @After
  public void closeTheApp() {
    TrackSteps.closeApp();
  }

  /** Answers the location-sharing screen of a new recording: with a stick, the prompt opens. */
  private static Intent shareLocationWithTheStick(MainActivity main) {
    // Waits until the share-location fragment is on top of FragmentStack before pressing its OK
    // button.
    settle(() -> FragmentStack.getFragment() instanceof RecordShareLocationFragment);
    main.findViewById(R.id.fragment_record_share_location_ok_btn).performClick();
    // The prompt is read from the application's shadow rather than the activity's, so the start is
    // looked for there.
    Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(BivyStickCreditPromptActivity.class.getName(), prompt.getComponent().getClassName());
    // The -1 default makes a missing style extra fail the check instead of passing as zero.
    assertEquals(BivyStickCreditPromptActivity.STYLE_TRACKING,
        prompt.getIntExtra(BivyStickCreditPromptActivity.EXTRA_STYLE, -1));
    return prompt;
  }

  @Test
  public void trackingThroughTheStickWaitsForTheCreditPrompt() {
    Application app = RuntimeEnvironment.getApplication();
    if (BlueToothConnection.INSTANCE.isConnected()) BlueToothConnection.INSTANCE.disconnect().enqueue();
    BlueToothConnection.INSTANCE.close(); // an earlier test's link, as at the end of its process
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    BivyStickStandIn.v2("300434061234560").install();
    MainActivity main = TrackSteps.startMap().get();
    // The rest needs the stick connected, since only then does OK open the prompt.
    settle(() -> BivyStickBleManager.INSTANCE.getBivyStickState() == BivyStickState.STATE_CONNECTED);
    TrackSteps.signInFromRecordButton(main);

    // Turned down: the stick does not track.
    main.findViewById(R.id.button_play_pause_record).performClick();
    Intent prompt = shareLocationWithTheStick(main);
    BivyStickCreditPromptActivity asked = Robolectric.buildActivity(BivyStickCreditPromptActivity.class, prompt).setup().get();
    asked.findViewById(R.id.button_cancel).performClick();
    // Hands the cancelled prompt's result back to the main activity, which must leave the
    // share-location screen without the tracking flag.
    TrackSteps.returnResult(asked, main, prompt);
    settle(() -> !(FragmentStack.getFragment() instanceof RecordShareLocationFragment));
    assertFalse(AppSettings.getBoolean(main, "BIVY_STICK_TRACKING_LOCATION", false));

    // The recording is discarded and a new one started; this time the prompt is accepted.
    fix(40.7600, -111.8900, 1300, 0);
    main.findViewById(R.id.button_play_pause_record).performClick();
    main.findViewById(R.id.button_done).performClick();
    settle(() -> FragmentStack.getFragment() instanceof RecordedAdventureMessageFragment);
    // The negative button of the recorded-adventure message discards the recording, after which
    // the record button starts a new one.
    main.findViewById(R.id.negative_btn).performClick();
    main.findViewById(R.id.record_btn).performClick();
    prompt = shareLocationWithTheStick(main);
    // This time the result is built by hand: RESULT_OK carrying RESULT_ENABLED, with no prompt
    // activity created.
    shadowOf(main).receiveResult(prompt, Activity.RESULT_OK,
        new Intent().putExtra(BivyStickCreditPromptActivity.EXTRA_RESULT, BivyStickCreditPromptActivity.RESULT_ENABLED));
    assertTrue(AppSettings.getBoolean(main, "BIVY_STICK_TRACKING_LOCATION", false));
    // Accepting sets both the tracking and the sharing flag.
    assertTrue(AppSettings.getBoolean(main, "BIVY_STICK_SHARING_LOCATION", false));
  }
}
