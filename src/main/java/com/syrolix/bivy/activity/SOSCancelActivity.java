/*
 * Shows the screen for cancelling an active SOS, in one of two modes chosen in initUi by the
 * persisted flag BIVY_STICK_SOS_IS_CANCELLING. If no request has been sent yet, the user must type
 * "cancel" to enable the button. Pressing the button sends the close-SOS message through the BLE
 * manager singleton, then sets the flag so later visits show only the pending description. It also
 * records the request in the SOS conversation thread. onSosChanged closes the screen once the SOS
 * state leaves the initiated state.
 */
package com.syrolix.bivy.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickListener;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager;
import com.syrolix.bivy.helper.ConversationHelper;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.Utils;

public class SOSCancelActivity extends BaseActivity implements View.OnClickListener, BivyStickListener {

    /**
     * Both fields are assigned only on the non-pending path of initUi, so they stay null while a
     * cancellation is pending.
     */
    private Button mButtonCancel;
    private EditText mEditCancel;

    @Override
    public void initUi() {
        super.initUi();
        findViewById(R.id.button_cancel_active_sos).setOnClickListener(this);
        findViewById(R.id.nevermind).setOnClickListener(this);

        // a cancel request has already been sent, so only show the pending description
        if (AppSettings.getBoolean(this, "BIVY_STICK_SOS_IS_CANCELLING", false)) {
            findViewById(R.id.sos_cancel_pending_description).setVisibility(View.VISIBLE);
            findViewById(R.id.sos_cancel_send_cancel_description).setVisibility(View.INVISIBLE);
            findViewById(R.id.button_cancel_active_sos).setVisibility(View.INVISIBLE);
            findViewById(R.id.edit_cancel).setVisibility(View.INVISIBLE);
            // Returning here skips attaching the text watcher. The click listeners set above still
            // apply, but the cancel button is already hidden.
            return;
        } else {
            findViewById(R.id.sos_cancel_pending_description).setVisibility(View.INVISIBLE);
            findViewById(R.id.sos_cancel_send_cancel_description).setVisibility(View.VISIBLE);
        }

        // show the cancel button
        mButtonCancel = findViewById(R.id.button_cancel_active_sos);
        mButtonCancel.setVisibility(View.VISIBLE);
        // Starts disabled because the watcher only reacts to edits, so an untouched, empty box can
        // never enable it.
        mButtonCancel.setEnabled(false);

        // show the cancel text box
        mEditCancel = findViewById(R.id.edit_cancel);
        mEditCancel.setVisibility(View.VISIBLE);

        // the cancel button is only enabled once the user has typed "cancel"
        mEditCancel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed and lowercased before comparing, so "  Cancel " matches and enables the
                // button, while "cancel now" or "cance" leaves it disabled.
                if (s.toString().trim().toLowerCase().equals("cancel")) {
                    mButtonCancel.setEnabled(true);
                } else {
                    mButtonCancel.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel_active_sos:
                boolean sent = BivyStickBleManager.INSTANCE.sendCloseSOSMessage();
                if (sent) {
                    // Set only after a successful send. Reopening the screen then shows the
                    // pending description instead of the confirmation box.
                    AppSettings.setBooleanValue(this, "BIVY_STICK_SOS_IS_CANCELLING", true);

                    // Add a message to the conversation to track when the user hit cancel
                    ConversationHelper.addAlreadySendingMessage(BivyStickSosManager.INSTANCE.getOrCreateSosMessageThread(AppRealm.getRealm()), "Request to cancel SOS");

                    AlertDialog.Builder builder = new AlertDialog.Builder(SOSCancelActivity.this, Utils.getDialogTheme());
                    builder.setTitle("SOS Cancellation Requested!");
                    builder.setMessage("An SOS cancellation request has been sent. It may take some time to receive confirmation from Global Rescue.");
                    builder.setCancelable(false);
                    // The dialog cannot be cancelled, so the OK button is the only way out, and it
                    // also closes this screen.
                    builder.setPositiveButton(android.R.string.ok, (dialog, which) -> finish());
                    builder.create().show();
                } else {
                    // The flag is left unset on failure, so the confirmation box stays usable and
                    // the user can try again.
                    DialogHelper.createOk(this, "Error cancelling SOS, make sure your location permissions are enabled in Settings for this app.", "Error");
                }
                break;
            case R.id.nevermind:
                finish();
                break;
        }
    }

    //region LifeCycle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUi, because initUi looks up its views by id.
        setContentView(R.layout.activity_cancel_sos);
        initUi();
    }

    //endregion LifeCycle

    //region BivyStick Listener

    @Override
    public void serialNumberChanged() {

    }

    /**
     * Connection and device updates need no reaction on this screen, so these callbacks are empty.
     */
    @Override
    public void phoneNumberChanged() {

    }

    @Override
    public void pairStateChanged() {

    }

    @Override
    public void batteryStatusChanged() {

    }

    @Override
    public void creditsChanged() {

    }

    @Override
    public void signalStrengthChanged() {

    }

    @Override
    public void onSosChanged() {
        // Compares the integer SOS state, so any state other than initiated closes this screen.
        if (BivyStickSosManager.INSTANCE.getSosState(this) != BivyStickState.SOS_STATE_INITIATED.getValue()) {
            finish();
        }
    }

    @Override
    public void onConnectFailure() {

    }

    //endregion BivyStickListener
}
