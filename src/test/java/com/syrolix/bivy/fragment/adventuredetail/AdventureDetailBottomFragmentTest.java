package com.syrolix.bivy.fragment.adventuredetail;

import static com.syrolix.bivy.activity.AdventureSteps.answer;
import static com.syrolix.bivy.activity.AdventureSteps.openLink;
import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static com.syrolix.bivy.activity.AdventureSteps.refreshAdventures;
import static com.syrolix.bivy.track.TrackSteps.settle;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.launch.UserSteps;
import com.syrolix.bivy.model.Adventure;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdventureDetailBottomFragmentTest {

  @Test
  public void signedOutDownloadSignsInThenSavesTheAdventureForOfflineUse() throws Exception {
    phone();
    refreshAdventures();
    MainActivity main = openLink("https://bivy.example/adventures/red-rock-rim-trail-2001");
    settle(() -> main.findViewById(R.id.download_btn) != null);

    main.findViewById(R.id.download_btn).performClick();
    answer(main, LoginActivity.class, login -> UserSteps.signIn(login, UserSteps.EMAIL, UserSteps.PASSWORD));
    settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle(() -> downloaded(2001));
  }

  private static boolean downloaded(long id) {
    for (Adventure adventure : UserManager.getCurrentUser().getDownloadedAdventuresRealm()) {
      if (adventure.getId() == id) return true;
    }
    return false;
  }
}
