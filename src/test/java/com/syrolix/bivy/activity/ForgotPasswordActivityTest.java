/*
 * Covers the forgot-password flow started from the login screen. A valid request sends exactly one
 * mail to the typed address and ends with a "Request Sent" dialog back on login. An empty address
 * is refused with a dialog, and no mail reaches the server.
 */
package com.syrolix.bivy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.syrolix.bivy.R;
import com.syrolix.bivy.launch.HostApplication;
import com.syrolix.bivy.launch.LauncherRunner;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** "Forgot password?" on the login screen. */
@RunWith(LauncherRunner.class)
public class ForgotPasswordActivityTest {

  @Test
  public void aResetRequestMailsTheUserAndTheLoginScreenSaysSo() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.findViewById(R.id.forgot_password_id).performClick();
    Intent request = shadowOf(login).getNextStartedActivity();
    assertEquals(ForgotPasswordActivity.class.getName(), request.getComponent().getClassName());

    ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, request).setup().get();
    ((EditText) forgot.findViewById(R.id.forgot_password_email)).setText("test.user@example.com");
    forgot.findViewById(R.id.forgot_password_btn).performClick();
    // Waits for the forgot screen to finish before the server's mail is read.
    HostApplication.settle(forgot::isFinishing);
    List<JsonObject> mail = HostApplication.server().mail();
    assertEquals(1, mail.size());
    assertEquals("test.user@example.com", mail.get(0).get("to").getAsString());

    // Hands the forgot screen's result code back to login with no data; idling the main looper
    // then lets login show its dialog.
    shadowOf(login).receiveResult(request, shadowOf(forgot).getResultCode(), null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Request Sent", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
  }

  @Test
  public void anEmptyEmailIsRefusedBeforeAnythingIsSent() {
    ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    forgot.findViewById(R.id.forgot_password_btn).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Email Id required", shadowOf(dialog).getMessage().toString());
    // Lets pending work run first, so that a mail, had one been sent, would already show on the
    // server before the empty check.
    HostApplication.settle(() -> true);
    assertTrue(HostApplication.server().mail().isEmpty());
  }
}
