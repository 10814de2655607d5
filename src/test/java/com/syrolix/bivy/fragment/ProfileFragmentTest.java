/*
 * Checks the profile tab and other users' profile screens by running real activities under
 * Robolectric. The first test starts MainActivity with nobody signed in and catches the
 * LoginActivity it starts for a result. It signs in through UserSteps, hands that activity's
 * result back, then reads the profile fragment found by its tag. The second test signs in
 * beforehand and opens profiles through a deep-link extra and through Utils.openOtherUserProfile.
 * Each one is built by openProfile from the intent MainActivity started. Views filled from the
 * server reply are read only after a condition given to UserSteps.run holds.
 */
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
import com.syrolix.bivy.activity.ProfileOthersActivity;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.launch.UserSteps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

  /**
   * Casts whatever view has the id to TextView, so a view of another type throws
   * ClassCastException and an absent id throws NullPointerException.
   */
  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void profileTabSignsInAndShowsTheUserFromTheServer() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.profile).performClick();
    // With no signed-in user the profile tab starts the login screen for a result;
    // getNextStartedActivityForResult removes that record from the queue, so it can be read only
    // once.
    ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
    LoginActivity signedIn = UserSteps.signIn(login.intent, UserSteps.EMAIL, UserSteps.PASSWORD);
    // The login activity's own result intent goes back through receiveResult, so MainActivity
    // handles it as if the login had finished on the device.
    shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(signedIn).getResultIntent());

    View profile = main.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG).getView();
    // The name arrives with the server reply, so the assertion below reads the points only once
    // this condition is true.
    UserSteps.run(() -> text(profile, R.id.share_location_name).equals("Test User"));
    // The contribution points the server counts: sign-up, an accepted adventure, two photos, a comment.
    assertEquals("72", text(profile, R.id.contrib_points));

    profile.findViewById(R.id.tab_button_stats).performClick();
    // The stats container is looked up only after the tab click, and the condition holds once it
    // exists in the profile view.
    UserSteps.run(() -> profile.findViewById(R.id.stats_container) != null);
    assertEquals("0", text(profile, R.id.stats_advs));
  }

  /** Opens the profile a link points at, as Android starts the app for it, and shows its stats tab. */
  private static ProfileOthersActivity openProfile(Activity from) {
    // Takes, and removes, the next start-for-result recorded on `from`, so every call needs a
    // start that has not been read yet.
    ShadowActivity.IntentForResult opened = shadowOf(from).getNextStartedActivityForResult();
    ProfileOthersActivity screen = Robolectric.buildActivity(ProfileOthersActivity.class, opened.intent).setup().get();
    screen.findViewById(R.id.tab_button_stats).performClick();
    // The private-message view is what the stats tab shows, whether visible or gone, so its
    // presence marks the tab as built.
    UserSteps.run(() -> screen.findViewById(R.id.stats_private_message) != null);
    return screen;
  }

  @Test
  public void anotherUsersProfileOpensAndShowsStatsOnlyAsTheirPrivacyAllows() {
    UserSteps.signIn();
    Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
        .putExtra(MainActivity.DEEP_LINK_URI_EXTRA, "https://www.trailapp.example/users/samclimbs-1003");
    MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
    // The peek leaves the queued start in place, so openProfile can still take it.
    UserSteps.run(() -> shadowOf(main).peekNextStartedActivityForResult() != null);

    // Sam shares stats with friends only, and is not a friend of the user.
    ProfileOthersActivity sam = openProfile(main);
    assertEquals("Sam Chen", text(sam.getWindow().getDecorView(), R.id.share_location_name));
    // The edit-profile button is hidden on a profile that is not the signed-in user's.
    assertEquals(View.GONE, sam.findViewById(R.id.share_location_edit_profile_button).getVisibility());
    assertEquals(View.VISIBLE, sam.findViewById(R.id.stats_private_message).getVisibility());
    // Sam's record names the user among Sam's friends; the user stays signed in.
    assertEquals(1001, UserManager.getCurrentUser().getUserId());

    // Alex shares them with everyone.
    Utils.openOtherUserProfile(1002, main, ProfileFragment.Tab.Stats);
    UserSteps.run(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
    ProfileOthersActivity alex = openProfile(main);
    assertEquals("Alex Rivera", text(alex.getWindow().getDecorView(), R.id.share_location_name));
    assertEquals(View.GONE, alex.findViewById(R.id.stats_private_message).getVisibility());
    assertEquals("0", text(alex.getWindow().getDecorView(), R.id.stats_advs));
  }
}
