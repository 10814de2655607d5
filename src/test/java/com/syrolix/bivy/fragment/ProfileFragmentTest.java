package com.syrolix.bivy.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.launch.UserSteps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void profileTabSignsInAndShowsTheUserFromTheServer() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.profile).performClick();
    ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
    LoginActivity signedIn = UserSteps.signIn(login.intent, UserSteps.EMAIL, UserSteps.PASSWORD);
    shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(signedIn).getResultIntent());

    View profile = main.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG).getView();
    UserSteps.run(() -> text(profile, R.id.share_location_name).equals("Test User"));
    // The contribution points the server counts: sign-up, an accepted adventure, two photos, a comment.
    assertEquals("72", text(profile, R.id.contrib_points));

    profile.findViewById(R.id.tab_button_stats).performClick();
    UserSteps.run(() -> profile.findViewById(R.id.stats_container) != null);
    assertEquals("0", text(profile, R.id.stats_advs));
  }
}
