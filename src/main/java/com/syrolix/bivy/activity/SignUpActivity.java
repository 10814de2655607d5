/*
 * Hosts the sign-up fragment declared in its layout. It keeps the caller name passed as
 * activityFrom, starts with the soft keyboard hidden, and tells the fragment whether to show its
 * first-time view from SHOW_FIRST_TIME_EXTRA, which is false when absent.
 */
package com.syrolix.bivy.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.syrolix.bivy.R;
import com.syrolix.bivy.fragment.SignUpFragment;

public class SignUpActivity extends BaseActivity {
    private static final String SHOW_FIRST_TIME_EXTRA = "SHOW_FIRST_TIME_EXTRA";

    public String mCallerActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mCallerActivity = getIntent().getStringExtra("activityFrom");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The fragment comes from the layout, so it can be found only after setContentView.
        SignUpFragment signUpFragment = (SignUpFragment)getSupportFragmentManager().findFragmentById(R.id.sgn_up_fragment);

        signUpFragment.showFirstTimeUi(getIntent().getBooleanExtra(SHOW_FIRST_TIME_EXTRA, false));
    }
}
