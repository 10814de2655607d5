/*
 * Records a short walk on the map, saves it with a name and the Hiking type, and uploads it. It
 * then checks the stored adventure, its server id and its entry in the profile list. A second test
 * checks that an empty name is refused and that nothing is stored. TrackSteps drives the map, the
 * location fixes and the passing of results between screens, and closeApp after each test tears
 * that down.
 */
package com.syrolix.bivy.activity;

import static com.syrolix.bivy.track.TrackSteps.fix;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.fragment.FragmentStack;
import com.syrolix.bivy.fragment.RecordedAdventureMessageFragment;
import com.syrolix.bivy.fragment.SavedAdventureInfoMessageFragment;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.track.TrackSteps;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveAdventureActivityTest {

  @After
  public void closeTheApp() {
    TrackSteps.closeApp();
  }

  /**
   * Pops the next intent that any activity started through the application, so calls must follow
   * the order in which screens were opened.
   */
  private static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  private static void type(SaveAdventureActivity save, String name, String description, String season) {
    ((EditText) save.findViewById(R.id.edit_name)).setText(name);
    ((EditText) save.findViewById(R.id.edit_description)).setText(description);
    ((EditText) save.findViewById(R.id.edit_season)).setText(season);
  }

  @Test
  public void recordedWalkIsUploadedAndListedInTheProfile() throws Exception {
    // The first start fetches the catalogue of adventure types in the daily refresh.
    TrackSteps.startMap();
    TrackSteps.runDailyRefresh();
    // The second start is the one used, now with the catalogue in place.
    MainActivity main = TrackSteps.startMap().get();
    TrackSteps.signInFromRecordButton(main);
    main.findViewById(R.id.button_play_pause_record).performClick();
    // Four fixes, 0.0003 degrees of latitude apart from 40.7600 to 40.7609, with the third
    // argument rising by 3 and the fourth by 10 each time.
    for (int i = 0; i < 4; i++) fix(40.7600 + i * 0.0003, -111.8900, 1300 + i * 3, i * 10);
    // Pausing ends the recording that the first click started, before Done is pressed.
    main.findViewById(R.id.button_play_pause_record).performClick();
    main.findViewById(R.id.button_done).performClick();
    settle(() -> FragmentStack.getFragment() instanceof RecordedAdventureMessageFragment);

    // The message fragment's positive button starts the save screen, whose intent is then taken
    // from the queue.
    main.findViewById(R.id.positive_btn).performClick();
    Intent started = nextStarted();
    SaveAdventureActivity save = Robolectric.buildActivity(SaveAdventureActivity.class, started).setup().get();
    type(save, "Morning rim walk", "Along the rim above town.", "Summer");
    save.findViewById(R.id.button_primary_type).performClick();
    Intent picker = nextStarted();
    AdventureTypesListActivity types = Robolectric.buildActivity(AdventureTypesListActivity.class, picker).setup().get();
    // Lets the picker load its list before its rows are read.
    settle(() -> true);
    ListView list = types.findViewById(R.id.features_list_view);
    // Only rows already laid out as children are searched, and a click is made on each one named
    // Hiking.
    for (int i = 0; i < list.getChildCount(); i++) {
      if (((TextView) list.getChildAt(i).findViewById(R.id.feature_name)).getText().toString().equals("Hiking")) {
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
      }
    }
    // Hands the picker's result back to the save screen, which then shows the chosen type on its
    // button.
    TrackSteps.returnResult(types, save, picker);
    assertEquals("Hiking", ((TextView) save.findViewById(R.id.button_primary_type)).getText().toString());

    save.findViewById(R.id.button_upload).performClick();
    // The upload waits on the server, and the save screen finishing marks its end; its result is
    // then passed back to the map screen.
    settle(save::isFinishing);
    TrackSteps.returnResult(save, main, started);
    settle(() -> FragmentStack.getFragment() instanceof SavedAdventureInfoMessageFragment);
    Adventure uploaded = AppRealm.getRealm().where(Adventure.class).equalTo("uploaded", true).findFirst();
    assertEquals("Morning rim walk", uploaded.getName());
    assertEquals("Hiking", uploaded.getPrimaryAdventureType().getName());
    // A positive id shows the adventure took the id the server gave it.
    assertTrue(uploaded.getId() > 0); // the server's id

    main.findViewById(R.id.positive_btn).performClick();
    main.findViewById(R.id.profile).performClick();
    // The profile list fills later, so the test waits for a first row, which must be the upload.
    settle(() -> ((LinearLayout) main.findViewById(R.id.adv_list_ll)).getChildCount() > 0);
    LinearLayout tracks = main.findViewById(R.id.adv_list_ll);
    assertEquals("Morning rim walk", ((TextView) tracks.getChildAt(0).findViewById(R.id.adv_name)).getText().toString());
  }

  @Test
  public void anEmptyNameIsRefused() {
    // Built without an intent, so no recording backs this screen.
    SaveAdventureActivity save = Robolectric.buildActivity(SaveAdventureActivity.class).setup().get();
    type(save, "", "Along the rim above town.", "Summer");

    // This clicks save rather than upload, and the name check still comes first.
    save.findViewById(R.id.button_save).performClick();
    assertEquals(save.getString(R.string.adventure_name_required),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertFalse(save.isFinishing());
    // A refused save stores no Adventure at all.
    assertEquals(0, AppRealm.getRealm().where(Adventure.class).count());
  }
}
