/*
 * Shown after an SOS has been initiated: its button returns RESULT_OK with EXTRA_SHOW_MESSAGES to
 * the caller and closes. Back does not close the screen but opens SosActiveActivity for a result.
 * When that returns, a true messages, SOS or SOS-cancel extra is relayed upward the same way as in
 * SosActivity, and otherwise mShouldFinish closes this screen anyway.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.syrolix.bivy.R;

public class SosSendActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_ACTIVE = 1;

    /**
     * True once this screen has handed off, either to SosActiveActivity or through the button, so
     * any later activity result ends it.
     */
    private boolean mShouldFinish = false ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_send);
        initUi();
    }

    @Override
    public void initUi() {
        findViewById(R.id.button_send).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean finishedEarly = false;

        // Relays only results for REQUEST_ACTIVE with RESULT_OK, and the first true extra in the
        // order messages, SOS, SOS cancel wins.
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

        if(! finishedEarly && mShouldFinish) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back opens the active-SOS screen instead of
        // finishing this one.
        startActivityForResult(new Intent(this, SosActiveActivity.class), REQUEST_ACTIVE);
        mShouldFinish = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.button_send) {
            Intent result = new Intent();
            result.putExtra("EXTRA_SHOW_MESSAGES", true);
            setResult(RESULT_OK, result);
            // Set as well as finishing directly, so a result arriving during the close also ends
            // the screen.
            mShouldFinish = true;
            finish();
        }

    }
}
