/*
 * Checks the sign-up form reached on a first run. firstRun launches SplashActivity with the
 * launcher intent and expects it to start SignUpActivity, since nothing marks the run as a later
 * one. fill sets every field, and picks a birth date only while the date field is still empty. One
 * test submits a valid form and expects MainActivity with the new user signed in. The other breaks
 * one field at a time and, through refusal, expects the message of a plain alert dialog, not the
 * progress dialog of a sent form.
 */
package com.syrolix.bivy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.SignUpActivity;
import com.syrolix.bivy.activity.SplashActivity;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.LauncherRunner;
import com.syrolix.bivy.model.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Signing up on the first run. */
@RunWith(LauncherRunner.class)
public class SignUpFragmentTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void aNewHikerSignsUpAndLandsSignedInOnTheMainScreen() {
    SignUpActivity signUp = firstRun();
    // The email is entered with capitals; the stored user's email is expected in lower case.
    fill(signUp, "New.Hiker@example.com", "Fresh-Trail-9");
    signUp.findViewById(R.id.sign_up_btn).performClick();

    Intent[] started = new Intent[1];
    // The one-element array keeps the started intent the condition found.
    HostApplication.settle(() -> (started[0] = shadowOf(signUp).getNextStartedActivity()) != null);
    assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
    User me = UserManager.getCurrentUser();
    assertEquals("new.hiker@example.com", me.getEmail());
    assertEquals("newhiker", me.getUserName());
    // The sign-up activity also ends with RESULT_OK.
    assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
  }

  @Test
  public void anEmptyOrMalformedFieldShowsItsMessageAndSendsNothing() {
    SignUpActivity signUp = firstRun();
    // Each fill resets all fields, so only the field named in the case is wrong. Cases run blank
    // email, email without a domain, mismatched passwords, then blank username.
    fill(signUp, "", "Fresh-Trail-9");
    assertEquals("Email can't be left blank", refusal(signUp));
    fill(signUp, "new.hiker", "Fresh-Trail-9");
    assertEquals("Invalid email id", refusal(signUp));
    fill(signUp, "new.hiker@example.com", "Fresh-Trail-9");
    ((EditText) signUp.findViewById(R.id.signup_password_re)).setText("Other-Trail-9");
    assertEquals("Passwords don't match", refusal(signUp));
    fill(signUp, "new.hiker@example.com", "Fresh-Trail-9");
    ((EditText) signUp.findViewById(R.id.signup_username)).setText("");
    assertEquals("Username can't be left blank", refusal(signUp));
    // No refused form may have signed anyone in.
    assertNull(UserManager.getCurrentUser());
  }

  /** Clicks sign-up and returns the message of the dialog that stopped it; nothing went out. */
  private static String refusal(SignUpActivity signUp) {
    signUp.findViewById(R.id.sign_up_btn).performClick();
    // Runs queued main-thread work so the dialog the click raises is shown before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    Dialog d = ShadowDialog.getLatestDialog();
    // A progress dialog on top means the form went out, which fails the test.
    assertFalse("the form was sent", d instanceof ProgressDialog);
    // Casts the latest dialog to AlertDialog and returns its message as a String.
    return String.valueOf(shadowOf((AlertDialog) d).getMessage());
  }

  private SignUpActivity firstRun() {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    Intent[] started = new Intent[1];
    HostApplication.settle(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
    assertEquals(SignUpActivity.class.getName(), started[0].getComponent().getClassName());
    return Robolectric.buildActivity(SignUpActivity.class, started[0]).setup().get();
  }

  private static void fill(SignUpActivity signUp, String email, String password) {
    ((EditText) signUp.findViewById(R.id.signup_email)).setText(email);
    ((EditText) signUp.findViewById(R.id.signup_password)).setText(password);
    ((EditText) signUp.findViewById(R.id.signup_password_re)).setText(password);
    ((EditText) signUp.findViewById(R.id.signup_firstname)).setText("New");
    ((EditText) signUp.findViewById(R.id.signup_lastname)).setText("Hiker");
    ((EditText) signUp.findViewById(R.id.signup_city)).setText("Moab");
    ((Spinner) signUp.findViewById(R.id.signup_state)).setSelection(44); // USA is the first country
    ((EditText) signUp.findViewById(R.id.signup_username)).setText("newhiker");
    // The date is picked only once per activity; later fills keep the date already written.
    if (((android.widget.TextView) signUp.findViewById(R.id.signup_dob)).getText().length() == 0) {
      // The date of birth comes from the picker, written into the form when it closes.
      signUp.findViewById(R.id.signup_dob).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      Dialog picker = ShadowDialog.getLatestDialog();
      ((DatePicker) picker.findViewById(R.id.dialog_date_datePicker)).updateDate(1990, 4, 17);
      // Dismissing the picker is what writes the chosen date into the form.
      picker.dismiss();
    }
    // Lets pending main-thread work run, such as writing the date after the dismiss, before the
    // form is used.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
