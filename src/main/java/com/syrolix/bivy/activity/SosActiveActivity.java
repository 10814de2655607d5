/*
 * Shows that an SOS is active and lets the user view messages, close the screen or ask to cancel
 * the SOS, reporting the choice to the caller through result extras. initUi shows either the
 * cancel controls or a cancel-pending notice, depending on a stored flag. The activity listens to
 * BivyStickListeners between onCreate and onDestroy, and closes itself once the SOS state from
 * BivyStickSosManager is no longer INITIATED.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BivyStickListener;
import com.syrolix.bivy.bluetooth.BivyStickListeners;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager;

public class SosActiveActivity extends BaseActivity implements View.OnClickListener, BivyStickListener {
    public static final String EXTRA_SHOW_MESSAGES = "EXTRA_SHOW_MESSAGES";
    public static final String EXTRA_SHOW_SOS_CANCEL = "EXTRA_SHOW_SOS_CANCEL";
    public static final String EXTRA_SHOW_SOS = "EXTRA_SHOW_SOS";

    @Override
    public void initUi() {
        findViewById(R.id.button_view_active).setOnClickListener(this);
        findViewById(R.id.nevermind).setOnClickListener(this);
        findViewById(R.id.cancel_sos).setOnClickListener(this);

        // While a cancel is pending, the cancel button and the description are hidden and the
        // pending notice is shown; INVISIBLE keeps their layout space, so the screen does not
        // shift.
        if (AppSettings.getBoolean(this, "BIVY_STICK_SOS_IS_CANCELLING", false)) {
            findViewById(R.id.cancel_sos).setVisibility(View.INVISIBLE);
            findViewById(R.id.sos_active_description).setVisibility(View.INVISIBLE);
            findViewById(R.id.sos_active_cancel_pending).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cancel_sos).setVisibility(View.VISIBLE);
            findViewById(R.id.sos_active_description).setVisibility(View.VISIBLE);
            findViewById(R.id.sos_active_cancel_pending).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // View and cancel return RESULT_OK with one flag set, while nevermind finishes without
        // setting a result.
        Intent responseExtras = new Intent();

        switch (view.getId()) {
            case R.id.button_view_active:
                responseExtras.putExtra(EXTRA_SHOW_MESSAGES, true);
                setResult(RESULT_OK, responseExtras);
                finish();
                break;
            case R.id.nevermind:
                finish();
                break;
            case R.id.cancel_sos:
                responseExtras.putExtra(EXTRA_SHOW_SOS_CANCEL, true);
                setResult(RESULT_OK, responseExtras);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_active);
        initUi();

        // The listener is registered here and removed in onDestroy, so the shared listener set
        // does not keep a reference to a finished screen.
        BivyStickListeners.INSTANCE.addListener(this);
    }

    @Override
    public void onDestroy() {
        BivyStickListeners.INSTANCE.removeListener(this);
        super.onDestroy();
    }

    /**
     * Only SOS changes matter on this screen, so the other callbacks do nothing.
     */
    @Override
    public void onConnectFailure() {}

    @Override
    public void pairStateChanged() {}

    @Override
    public void serialNumberChanged() {}

    @Override
    public void batteryStatusChanged() {}

    @Override
    public void signalStrengthChanged() {}

    @Override
    public void phoneNumberChanged() {}
    @Override
    public void creditsChanged() {}

    @Override
    public void onSosChanged() {
        // Any state other than INITIATED closes the screen, whichever way the SOS ended.
        if (BivyStickSosManager.INSTANCE.getSosState(this) != BivyStickState.SOS_STATE_INITIATED.getValue()) {
            finish();
        }
    }
}
