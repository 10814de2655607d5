/*
 * Starts a recording, cuts it off with HostApplication.freshProcess, and repeats the steps the
 * application's start performs. The next start of the map must then offer the recording back in a
 * dialog. Accepting it resumes recording with the distance kept from before the crash, and a
 * further fix still adds to that distance. closeApp runs after the test.
 */
package com.syrolix.bivy.app;

import static com.syrolix.bivy.track.TrackSteps.fix;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.service.LocationServiceManager;
import com.syrolix.bivy.track.TrackSteps;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashRecoveryTest {

  @After
  public void closeTheApp() {
    TrackSteps.closeApp();
  }

  @Test
  public void recordingCutByACrashIsOfferedBackAtTheNextStart() throws Exception {
    MainActivity before = TrackSteps.startMap().get();
    TrackSteps.runDailyRefresh(); // the catalogue of adventure types, which every start checks
    TrackSteps.signInFromRecordButton(before);
    before.findViewById(R.id.button_play_pause_record).performClick();
    // Four fixes, each 0.0003° further north and 3 m higher than the last, with the fourth
    // argument rising by 10 each time.
    for (int i = 0; i < 4; i++) fix(40.7600 + i * 0.0003, -111.8900, 1300 + i * 3, i * 10);

    // The process dies mid-recording. The next start begins afresh, and BivyApplication.onCreate
    // marks the start and starts the location services again (the data stored so far stays).
    HostApplication.freshProcess();
    // The started flag is set before the location services start and before the map opens, in the
    // same order the application's start uses.
    CrashRecovery.getInstance().setAppStarted(true);
    LocationServiceManager.getInstance().initialize(RuntimeEnvironment.getApplication());
    MainActivity main = TrackSteps.startMap().get();
    // The offer is the newest dialog once the map has opened.
    AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
    String message = ((TextView) offer.findViewById(android.R.id.message)).getText().toString();
    assertTrue(message, message.startsWith("It looks like Bivy may have crashed while you were recording."));

    offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Distance is read only once the track fragment is resumed, because it is that fragment which
    // fills the label.
    settle(() -> main.getTrackFragment() != null && main.getTrackFragment().isResumed());
    TextView distance = main.findViewById(R.id.progress_distance);
    settle(() -> distance.getText().toString().equals("0.05")); // the 86 m walked before the crash
    // The Done button stays hidden, which shows the recording was resumed rather than ended.
    assertEquals(View.INVISIBLE, main.findViewById(R.id.button_done).getVisibility()); // still recording
    // A fifth fix, 0.0003° north of the last one, must add to the restored distance instead of
    // starting a new one.
    fix(40.7612, -111.8900, 1312, 40);
    settle(() -> distance.getText().toString().equals("0.08"));
  }
}
