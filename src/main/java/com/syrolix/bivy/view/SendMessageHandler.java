/*
 * Shows the message field's length as "count/limit" in a counter label, with a limit of 160, or
 * 300 for extended messages. When location sharing is on, it passes clicks and location fill
 * requests to a SendLocationMessageHandler.
 */
package com.syrolix.bivy.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrolix.bivy.R;

// this one handles the send message bar and its character count.
public class SendMessageHandler implements View.OnClickListener {
    private TextView mCharacterCount;

    /**
     * Feeds only the counter text; once init sets it to 300, later init calls do not set it back
     * to 160.
     */
    private int kMAX_LENGTH = 160;
    private EditText mMessage;
    private boolean hasLocationSharing = true;
    private SendLocationMessageHandler mSendLocationMessageHandler;

    public SendMessageHandler() {
        mSendLocationMessageHandler = new SendLocationMessageHandler();
    }

    /**
     * Relies on the inner handler's views, which are set only when init ran with
     * hasLocationSharing true.
     */
    public void autoFillLocation() {

        mSendLocationMessageHandler.autoFillLocation();
    }


    public void init(Activity activity, View inflateView, boolean extendedMessage, boolean hasLocationSharing) {
        this.hasLocationSharing = hasLocationSharing;

        if (extendedMessage) {
            kMAX_LENGTH = 300;
        }

        if (hasLocationSharing) {
            mSendLocationMessageHandler.init(activity, inflateView);
        }
        mCharacterCount = (TextView) inflateView.findViewById(R.id.character_count);
        mMessage = (EditText) inflateView.findViewById(R.id.message);

        mCharacterCount.setText("0/" + kMAX_LENGTH);
        mMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs after each edit with the full text, so the count covers pasted and deleted
                // text as well as typing.
                mCharacterCount.setText(s.length() + "/" + kMAX_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With location sharing off, every click, including send, does nothing here.
        if (hasLocationSharing) {
            mSendLocationMessageHandler.onClick(v);
        }
    }

}
