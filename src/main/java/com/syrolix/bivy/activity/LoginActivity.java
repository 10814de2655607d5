/*
 * Hosts the login fragment declared in the layout and tells it whether to show its first-time UI,
 * based on SHOW_FIRST_TIME_EXTRA (default false). The soft keyboard starts hidden.
 * onActivityResult only passes results to the base class.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.syrolix.bivy.R;
import com.syrolix.bivy.fragment.LoginFragment;

public class LoginActivity extends BaseActivity {

  public static final String SHOW_FIRST_TIME_EXTRA = "SHOW_FIRST_TIME_EXTRA";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    ((LoginFragment) getSupportFragmentManager()
            .findFragmentById(R.id.login_fragment))
            .showFirstTimeUi(getIntent().getBooleanExtra(SHOW_FIRST_TIME_EXTRA, false));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

  }

}
