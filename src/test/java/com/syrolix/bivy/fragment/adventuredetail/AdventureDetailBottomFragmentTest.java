/*
 * Checks the save button on the adventure detail screen, which saves an adventure to the user's
 * downloads or removes it again. Each test opens an adventure, either from a shared link or from
 * its row in the main list, then presses the button and confirms the dialog that follows. Success
 * is judged by the button's label and by downloaded, which scans the adventures the current user
 * has stored in Realm. The shared helper saves and then removes the adventure, so a test can start
 * from a stored copy that carries the server's comments.
 */
package com.syrolix.bivy.fragment.adventuredetail;

import static com.syrolix.bivy.activity.AdventureSteps.answer;
import static com.syrolix.bivy.activity.AdventureSteps.openLink;
import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static com.syrolix.bivy.activity.AdventureSteps.refreshAdventures;
import static com.syrolix.bivy.track.TrackSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.MainScreen;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.Adventure;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdventureDetailBottomFragmentTest {

  @Test
  public void signedOutDownloadSignsInThenSavesTheAdventureForOfflineUse() throws Exception {
    phone();
    refreshAdventures();
    MainActivity main = openLink("https://bivy.example/adventures/red-rock-rim-trail-2001");
    // The detail screen loads after the link opens, so the test waits until the download button
    // exists before clicking it.
    settle(() -> main.findViewById(R.id.download_btn) != null);

    main.findViewById(R.id.download_btn).performClick();
    // Signing out of the flow is not possible here: the download first sends the user to the login
    // screen, which answer completes with the test account.
    answer(main, LoginActivity.class, login -> UserSteps.signIn(login, UserSteps.EMAIL, UserSteps.PASSWORD));
    // Once signed in, a confirmation dialog appears, and its positive button does the save.
    settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle(() -> downloaded(2001));
  }

  @Test
  public void theSaveButtonDeletesAnAdventureOpenedFromTheList() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main = MainScreen.startWithAdventures(app).get();
    MainScreen.signIn(app);
    saveAndRemoveRedRockRimOpenedFromTheList(main);
    // The helper ends by removing the adventure, so it is no longer among the downloads.
    assertFalse(downloaded(2001));
  }

  @Test
  public void anAdventureSavedAgainFromItsStoredCopyKeepsItsCommentsOnce() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main = MainScreen.startWithAdventures(app).get();
    MainScreen.signIn(app);
    View row = saveAndRemoveRedRockRimOpenedFromTheList(main);

    row.performClick(); // opened again, now from the stored copy with its comments
    settle(() -> main.getAdventureManager().getCurrentAdventureDetails() != null);
    main.findViewById(R.id.download_btn).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle(() -> downloaded(2001));
    // Saving again from the stored copy must leave exactly two comments, with none added twice.
    assertEquals(2, main.getAdventureManager().getCurrentAdventure().getComments().size());
  }

  /**
   * Opens Red Rock Rim Trail from the list, saves it (with the server's two comments) and removes
   * it again with the same button. Returns its row in the list.
   */
  private static View saveAndRemoveRedRockRimOpenedFromTheList(MainActivity main) throws Exception {
    ViewGroup list = main.findViewById(R.id.main_adventure_list_ll);
    // A one-element array lets the lambda set the row, since a captured local must be effectively
    // final.
    View[] row = new View[1];
    settle(() -> {
      for (int i = 0; i < list.getChildCount(); i++) {
        TextView name = list.getChildAt(i).findViewById(R.id.adv_name);
        // contentEquals compares against the CharSequence from getText without converting it; if
        // several rows match, the last one is kept.
        if (name != null && "Red Rock Rim Trail".contentEquals(name.getText())) row[0] = list.getChildAt(i);
      }
      return row[0] != null;
    });
    row[0].performClick();
    settle(() -> main.isShowingAdventureDetails() && main.getAdventureManager().getCurrentAdventureDetails() != null);
    TextView label = main.findViewById(R.id.download_text);
    // The first press saves the adventure and the label becomes "Saved"; the second removes it and
    // the label returns to "Save". Each press needs its dialog confirmed.
    for (String next : new String[] {"Saved", "Save"}) {
      main.findViewById(R.id.download_btn).performClick();
      ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      settle(() -> next.contentEquals(label.getText()));
    }
    return row[0];
  }

  private static boolean downloaded(long id) {
    // This is a linear scan over the current user's downloaded adventures as stored in Realm.
    for (Adventure adventure : UserManager.getCurrentUser().getDownloadedAdventuresRealm()) {
      if (adventure.getId() == id) return true;
    }
    return false;
  }
}
