/*
 * Guards the start of an SOS: the send button is enabled only while the typed text equals "sos"
 * after trimming and lowercasing, and pressing it asks the shared Bluetooth manager to initiate
 * the SOS. On success a non-cancellable confirmation dialog opens SosSendActivity for a result,
 * and on failure an error dialog is shown while the screen stays open. Whatever the send screen
 * reports back is relayed to this activity's own caller, and mShouldFinish makes this screen close
 * once the send screen returns.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.syrolix.bivy.R;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.Utils;

public class SosActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for SosSendActivity; onActivityResult only relays results that carry it.
     */
    private static final int REQUEST_ACTIVE = 1;

    private Button mButtonSend;
    private EditText mEditSos;
    /**
     * Set only when the send screen is launched, so a later result closes this screen even if it
     * carried none of the known extras.
     */
    private boolean mShouldFinish;

    @Override
    public void initUi() {
        super.initUi();
        findViewById(R.id.button_send).setOnClickListener(this);
        findViewById(R.id.nevermind).setOnClickListener(this);
        mButtonSend = findViewById(R.id.button_send);
        // Starts disabled; the text watcher below is the only thing that enables it.
        mButtonSend.setEnabled(false);
        mEditSos = findViewById(R.id.edit_sos);
        mEditSos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: " SOS " trims to "SOS" and lowercases to "sos", enabling send, while
                // "sos!" or "so s" keep it disabled. The check runs on every edit, so deleting a
                // character disables the button again.
                if(s.toString().trim().toLowerCase().equals("sos")){
                    mButtonSend.setEnabled(true);
                } else {
                    mButtonSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean finishedEarly = false;

        // Only RESULT_OK under this request code is examined; the first true extra, checked in the
        // order messages, SOS, SOS cancel, is forwarded unchanged as RESULT_OK to this activity's
        // caller.
        if(requestCode == REQUEST_ACTIVE) {
            if (resultCode == RESULT_OK) {
                if (data.getBooleanExtra("EXTRA_SHOW_MESSAGES", false)) {
                    Intent result = new Intent();
                    result.putExtra("EXTRA_SHOW_MESSAGES", true);
                    setResult(RESULT_OK, result);
                    finish();
                    finishedEarly = true;
                } else if (data.getBooleanExtra("EXTRA_SHOW_SOS", false)) {
                    Intent result = new Intent();
                    result.putExtra("EXTRA_SHOW_SOS", true);
                    setResult(RESULT_OK, result);
                    finish();
                    finishedEarly = true;
                } else if (data.getBooleanExtra("EXTRA_SHOW_SOS_CANCEL", false)) {
                    Intent result = new Intent();
                    result.putExtra("EXTRA_SHOW_SOS_CANCEL", true);
                    setResult(RESULT_OK, result);
                    finish();
                    finishedEarly = true;
                }
            }
        }

        // finishedEarly stops a second finish() after a relayed result; any other return from the
        // send screen still closes this one.
        if(! finishedEarly && mShouldFinish) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                boolean sentOk = BivyStickBleManager.INSTANCE.sendInitiateSOS();
                if(sentOk) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this, Utils.getDialogTheme());

                    dialog.setTitle("SOS Confirmed!");
                    dialog.setMessage("An SOS Emergency has been initiated and your location has been sent.");
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(android.R.string.ok,(alertDialog, which) -> {
                                mShouldFinish = true;
                                // mShouldFinish is set before launching, so whatever the send
                                // screen returns, this screen closes afterwards.
                                startActivityForResult(new Intent(this, SosSendActivity.class), REQUEST_ACTIVE);
                            });

                    dialog.create().show();
                } else {
                    DialogHelper.createOk(this, "Error initiating SOS, make sure your location permissions are enabled in Settings for this app.","Error");
                }
                break;
            // Leaves without setting a result.
            case R.id.nevermind:
                finish();
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        initUi();
    }
}
