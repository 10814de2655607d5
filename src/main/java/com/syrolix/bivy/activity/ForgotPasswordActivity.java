/*
 * Collects an email address and asks the gateway API to send a password reset. The button handler
 * first checks for an empty or malformed address and shows a dialog in that case instead of
 * calling the API. For a valid address, a progress dialog stays up until a callback runs. On
 * success the activity returns RESULT_OK and closes; on failure it shows a no-connection dialog or
 * a general API error dialog.
 */
package com.syrolix.bivy.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.FormValidationService;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.Utils;

import rx.subscriptions.CompositeSubscription;

public class ForgotPasswordActivity extends BaseActivity {

  private EditText mEmailIdView;

  /**
   * Holds the pending reset request so that onDestroy can clear it.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();


  ///////////////////////////////////////////////////////////////////////////
  // Lifecycle
  ///////////////////////////////////////////////////////////////////////////

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forgot_password);

    mEmailIdView = ((EditText) findViewById(R.id.forgot_password_email));
    Utils.changeBackgroundOnFocus(mEmailIdView, findViewById(R.id.forgot_email_underline));

    findViewById(R.id.forgot_password_btn).setOnClickListener((View v) -> {
      // The empty check runs first, so a blank field gets the "required" message rather than
      // "invalid".
      if (FormValidationService.isEmpty(mEmailIdView)) {
        DialogHelper.createOk(this, "Email Id required", "Incomplete");
      } else if (!FormValidationService.isValidEmailAddress(mEmailIdView.getText().toString())) {
        DialogHelper.createOk(this, "Invalid email id", "Invalid");
      } else {
        final ProgressDialog progressDialog = new ProgressDialog(this, Utils.getProgressDialogTheme());
        progressDialog.setTitle("Working...");
        progressDialog.setMessage("");
        // The dialog cannot be dismissed with back, which keeps the screen blocked until one of
        // the callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        subscriptions.add(BivyGateApi.INSTANCE.resetPassword(mEmailIdView.getText().toString(), new ApiCallback<NullResponse>() {
          @Override
          public void onSuccess(final NullResponse nullBodyResponse) {

            progressDialog.dismiss();
            setResult(RESULT_OK);
            finish();

          }

          @Override
          public void onFailure(final Throwable throwable) {
            progressDialog.dismiss();
            // A NetworkException gets the no-connection dialog; every other error gets the generic
            // API failure dialog.
            if (throwable instanceof NetworkException) {
              DialogHelper.createNoInternetConnection(ForgotPasswordActivity.this);
            } else {
              DialogHelper.createApiFailure(ForgotPasswordActivity.this);
            }
          }
        }));
      }
    });

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing the composite unsubscribes any request that is still pending.
    subscriptions.clear();
  }
}
