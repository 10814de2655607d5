/*
 * Lets the user write and send a message to another user whose id and name come from the launching
 * intent. onCreate sets the layout, then initUi reads the extras, binds the views and wires the
 * send button. A text watcher turns the send label black while there is text and silver when the
 * field is empty. A send posts the text through UserApi behind a progress dialog and finishes with
 * RESULT_OK on success.
 */
package com.syrolix.bivy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.api.model.SendMessageRequestBody;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.Utils;

public class SendMessageActivity extends BaseActivity implements View.OnClickListener {
    private EditText mMessageView;
    private TextView mSendView;
    private TextView mSendToTextView;

    /**
     * Recipient, from the userId and userName extras; an id of zero or less stops initUi.
     */
    private long toUserId;
    private String toUserName;

    private void initViews() {
        mMessageView = findViewById(R.id.mail_message);
        mSendView = findViewById(R.id.mail_send);
        mSendToTextView = findViewById(R.id.mail_send_to_text);
    }

    private void setOnClickListeners() {
        mSendView.setOnClickListener(this);
    }

    private void setUi() {
        mSendToTextView.setText("Send an email message to " + toUserName);
        mMessageView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The colour only signals whether there is text; onClick checks for an empty
                // message again before sending.
                if(mMessageView.getText().length() > 0) {
                    mSendView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                } else {
                    mSendView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.silver));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    public void initUi() {
        super.initUi();

        Intent intent = getIntent();

        // -1 is the default when the extra is absent, so a missing id fails the check below and is
        // raised as an Error.
        toUserId = intent.getLongExtra("userId", -1);
        toUserName = intent.getStringExtra("userName");

        if(toUserId <= 0) {
            throw new Error("No User Id");
        }

        initViews();
        setOnClickListeners();
        setUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initUi, whose findViewById calls need its views.
        setContentView(R.layout.activity_send_message);

        initUi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mail_send:
                if(mMessageView.getText().length() > 0) {
                    final ProgressDialog progressDialog = new ProgressDialog(this, Utils.getProgressDialogTheme());
                    progressDialog.setTitle("Sending...");
                    progressDialog.setMessage("");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // The dialog cannot be cancelled, so the user waits for one of the two
                    // callbacks, and each of them dismisses it.
                    UserApi.INSTANCE.sendMessage(new SendMessageRequestBody(toUserId, mMessageView.getText().toString()), new ApiCallback<NullResponse>() {
                        @Override
                        public void onSuccess(NullResponse response) {
                            setResult(RESULT_OK, new Intent());

                            progressDialog.dismiss();
                            SendMessageActivity.this.finish();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            progressDialog.dismiss();

                            // A NetworkException gets the no-connection dialog and any other
                            // failure gets the generic API one; the activity stays open so the
                            // message can be sent again.
                            if(e instanceof NetworkException) {
                                DialogHelper.createNoInternetConnection(SendMessageActivity.this);
                            } else {
                                DialogHelper.createApiFailure(SendMessageActivity.this);
                            }
                        }
                    });
                } else {
                    DialogHelper.createOk(getApplicationContext(), "Message cannot be empty", "Error");
                }
        }
    }
}
