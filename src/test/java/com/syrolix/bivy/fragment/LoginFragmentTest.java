/*
 * Sign-in tests under LauncherRunner, checked against the test server. Signing in from Settings
 * stores the session key, the user and the account URL, and flips the button to Sign Out. Form
 * errors and a wrong password are refused with dialogs and nothing stored. This phone's forced
 * sign-in makes the other phone's credentials fail with 401. Stored device credentials sign later
 * calls until the user's data is cleared. A required update holds the login and opens the store.
 * The helpers fill the form, read the newest dialog, and turn Retrofit callbacks into HTTP status
 * codes.
 */
package com.syrolix.bivy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.AppApi;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.LoginRequestBody;
import com.syrolix.bivy.api.model.LoginResponse;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.helper.UserHelper;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.LauncherRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Signing in: from Settings, the form's checks, the server's refusals, the device's credentials. */
@RunWith(LauncherRunner.class)
public class LoginFragmentTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void signInFromSettingsStoresTheSessionAndTheUser() {
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    TextView button = settings.findViewById(R.id.setting_sign_in_btn);
    button.performClick();
    // next polls until Settings has started an activity, checks its class, and builds it from that
    // intent.
    LoginActivity login = next(LoginActivity.class, settings);
    signIn(login, "test.user@example.com", "Bivy-Test-2024");
    HostApplication.settle(login::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    assertEquals(1001L, UserManager.getCurrentUser().getUserId());
    assertNotNull(AppSettings.getString(app, "SESSION_KEY", null));
    assertTrue(AppSettings.getString(app, "BIVYSTICK_ACCOUNT_URL", "").endsWith("/account/bivystick"));
    // The result is delivered to Settings by hand; only then does the button read Sign Out.
    shadowOf(settings).receiveResult(new Intent(settings, LoginActivity.class), Activity.RESULT_OK, new Intent());
    assertEquals("Sign Out", button.getText().toString());
  }

  @Test
  public void badFormsAndWrongPasswordsAreRefused() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    // The form checks run in order: a blank email, an email that fails the format check, then a
    // blank password.
    signIn(login, "", "x");
    assertEquals("Email Id required", lastMessage());
    signIn(login, "test.user", "x");
    assertEquals("Invalid email id", lastMessage());
    signIn(login, "test.user@example.com", "");
    assertEquals("Password required", lastMessage());

    signIn(login, "test.user@example.com", "not-the-password");
    // The server's refusal comes back later than the form checks, so its message is polled for.
    HostApplication.settle(() -> "Invalid email or password. Please try again.".equals(lastMessage()));
    assertNull(UserManager.getCurrentUser());
    assertNull(AppSettings.getString(app, "SESSION_KEY", null));
    assertFalse(login.isFinishing());
  }

  @Test
  public void signingInHereSignsTheAccountOutOfTheOtherDevice() {
    // Another phone holds the account.
    LoginResponse[] other = new LoginResponse[1];
    LoginRequestBody otherPhone = new LoginRequestBody();
    otherPhone.modelId = "other-phone";
    otherPhone.force = true;
    // The other phone signs in straight through UserApi with force set, and its device id and key
    // are kept for later.
    UserApi.INSTANCE.login("test.user@example.com", "Bivy-Test-2024", otherPhone, callback(r -> other[0] = r));
    HostApplication.settle(() -> other[0] != null);

    // The app's sign-in always forces: no prompt, this phone is in, the other one is out.
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    signIn(login, "test.user@example.com", "Bivy-Test-2024");
    HostApplication.settle(login::isFinishing);
    assertEquals(1001L, UserManager.getCurrentUser().getUserId());
    // After this phone's sign-in, the other phone's credentials get 401, while the ones this phone
    // stored get 200.
    assertEquals(401, profileStatus(other[0].deviceId, other[0].authKey));
    assertEquals(200, profileStatus(AppSettings.getString(app, "AUTH_DEVICE_ID", ""), AppSettings.getString(app, "AUTH_KEY", "")));
  }

  @Test
  public void laterCallsCarryTheDevicesCredentialsUntilSignOut() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    signIn(login, "test.user@example.com", "Bivy-Test-2024");
    HostApplication.settle(login::isFinishing);

    // What the next start reads back (BivyApplication.onCreate) signs the WS calls.
    AppApi.setAuthInfo(null, null);
    // The in-memory credentials are cleared, then reloaded from stored settings only, so the 200
    // proves what was saved.
    AppApi.initAuthInfoFromAppSettings(app);
    assertEquals(200, status(1002));

    // Clearing the user's data removes the stored credentials, so the reload leaves the call
    // unsigned and it gets 401.
    UserHelper.clearCurrentUserData(app);
    AppApi.initAuthInfoFromAppSettings(app);
    assertEquals(401, status(1002));
  }

  @Test
  public void aRequiredUpdateHoldsTheLoginAndOpensTheStore() {
    HostApplication.server().setAppVersion(4466, 4466);
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    signIn(login, "test.user@example.com", "Bivy-Test-2024");
    HostApplication.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && "Update available".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    // The dialog's positive button should open the store page for the app's package; the login
    // stays open with no user.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Intent[] store = new Intent[1];
    HostApplication.settle(() -> (store[0] = shadowOf(login).getNextStartedActivity()) != null);
    assertEquals(Uri.parse("market://details?id=com.syrolix.bivy"), store[0].getData());
    assertFalse(login.isFinishing());
    assertNull(UserManager.getCurrentUser());
  }

  private static void signIn(LoginActivity login, String email, String password) {
    ((EditText) login.findViewById(R.id.login_email)).setText(email);
    ((EditText) login.findViewById(R.id.login_password)).setText(password);
    login.findViewById(R.id.login_sign_in_id).performClick();
    // Idling runs the click's main-thread work, so a form error's dialog is already showing when
    // the caller reads it.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  private static String lastMessage() {
    Dialog d = ShadowDialog.getLatestDialog();
    // ProgressDialog is itself an AlertDialog, so it is excluded to skip the busy spinner. Any
    // other dialog gives null, and a null message reads as "null".
    return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)
        ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
  }

  /** The HTTP status of a WS profile call signed with the given device credentials. */
  private static int profileStatus(String deviceId, String authKey) {
    String id = AppApi.getAuthDeviceId();
    String key = AppApi.getAuthKey();
    AppApi.setAuthInfo(deviceId, authKey);
    try {
      return status(1001);
    } finally {
      // The previous credentials are put back even when status throws, so later calls in the test
      // keep their own signing.
      AppApi.setAuthInfo(id, key);
    }
  }

  /** The HTTP status of UserApi.getUserProfile, signed as the app signs it. */
  private static int status(long userId) {
    Object[] result = new Object[1];
    UserApi.INSTANCE.getUserProfile(userId, callback(r -> result[0] = r, t -> result[0] = t));
    HostApplication.settle(() -> result[0] != null);
    // The slot holds either the response or the throwable. An HttpException gives its code, any
    // other throwable fails the test, and a response counts as 200.
    if (result[0] instanceof retrofit2.HttpException) return ((retrofit2.HttpException) result[0]).code();
    if (result[0] instanceof Throwable) throw new AssertionError((Throwable) result[0]);
    return 200;
  }

  private static <T> ApiCallback<T> callback(java.util.function.Consumer<T> ok) {
    // Without a failure handler, any failure becomes an AssertionError.
    return callback(ok, t -> { throw new AssertionError(t); });
  }

  private static <T> ApiCallback<T> callback(java.util.function.Consumer<T> ok, java.util.function.Consumer<Throwable> failed) {
    return new ApiCallback<T>() {
      @Override
      public void onSuccess(T response) {
        ok.accept(response);
      }

      @Override
      public void onFailure(Throwable t) {
        failed.accept(t);
      }
    };
  }

  private static <T extends Activity> T next(Class<T> type, Activity from) {
    Intent[] started = new Intent[1];
    HostApplication.settle(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
    assertEquals(type.getName(), started[0].getComponent().getClassName());
    return Robolectric.buildActivity(type, started[0]).setup().get();
  }
}
