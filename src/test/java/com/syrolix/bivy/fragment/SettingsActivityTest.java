/*
 * Checks signing out from Settings and what the next app start shows. The test signs in through
 * LoginActivity and marks the app as past its first run. It then presses Sign Out in
 * SettingsActivity, confirms the dialog, and waits until no User record is left in the realm. It
 * checks the cleared session values. Finally it launches SplashActivity as the launcher would and
 * expects MainActivity, whose profile tab then asks for a login.
 */
package com.syrolix.bivy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.SplashActivity;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.LauncherRunner;
import com.syrolix.bivy.model.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Signing out in Settings. */
@RunWith(LauncherRunner.class)
public class SettingsActivityTest {

  /**
   * The Robolectric application, holding the settings the test reads and writes.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void signOutClearsTheUserAndTheNextStartIsSignedOut() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.login_email)).setText("test.user@example.com");
    ((EditText) login.findViewById(R.id.login_password)).setText("Bivy-Test-2024");
    login.findViewById(R.id.login_sign_in_id).performClick();
    // Sign-in is complete once the login screen is finishing and a session key is stored.
    HostApplication.settle(() -> login.isFinishing() && AppSettings.getString(app, "SESSION_KEY", null) != null);
    // Without this flag the next start would behave as a first run; SignUpFragmentTest, which
    // never sets it, expects the sign-up screen from the splash.
    AppSettings.setBooleanValue(app, "NOT_FIRST_RUN", true);

    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    TextView button = settings.findViewById(R.id.setting_sign_in_btn);
    assertEquals("Sign Out", button.getText().toString());
    button.performClick();
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Sign Out", shadowOf(confirm).getTitle().toString());
    // The positive button of the confirmation is what signs out; the title check above makes sure
    // it is the right dialog.
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Sign-out is done once the realm holds no User record, so the checks below run after that.
    HostApplication.settle(() -> storedUsers() == 0);

    assertEquals("Sign In", button.getText().toString());
    assertNull(UserManager.getCurrentUser());
    // After sign-out the auth key is expected to be the empty string and the user id 0, not
    // removed; the defaults passed would show removal.
    assertEquals("", AppSettings.getString(app, "AUTH_KEY", null));
    assertEquals(0L, AppSettings.getLong(app, "USER_ID", -1L));

    // The next start: the main screen, nobody signed in, so the profile tab asks to sign in.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    Intent[] started = new Intent[1];
    // The one-element array lets the condition keep the intent it found, which the lambda could
    // not store in a plain local.
    HostApplication.settle(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
    assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
    MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
    main.findViewById(R.id.profile).performClick();
    assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  private static int storedUsers() {
    // Counts User records through a new realm instance rather than any cached user.
    return com.syrolix.bivy.app.AppRealm.freshRealm().where(User.class).findAll().size();
  }
}
