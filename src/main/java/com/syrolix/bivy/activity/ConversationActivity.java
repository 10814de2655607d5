/*
 * Shows one stored message thread as a scrolling list of bubbles and sends new messages into it.
 * onCreate loads the thread from Realm by the id in EXTRA_MESSAGE_THREAD_ID, initUi wires the
 * views, and updateMessagesUi rebuilds every row from the thread's messages, marking them read as
 * it goes. Sending goes through BivyGateApi.sendMessage. Each callback either posts work to the
 * main looper that stores the text through ConversationHelper, rebuilds the list and clears the
 * box, or opens the BivyStick scanner when no stick is connected. The isSending flag and the
 * shared progress dialog mDialog keep one send in flight at a time. Stick message-state changes
 * arrive through MessageStateListener and trigger a rebuild.
 */
package com.syrolix.bivy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.model.ApiAccountData;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickDeviceScannerKt;
import com.syrolix.bivy.bluetooth.BivyStickListeners;
import com.syrolix.bivy.bluetooth.BivyStickScannerActivity;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.MessageStateListener;
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager;
import com.syrolix.bivy.database.BivyContactRepository;
import com.syrolix.bivy.gog.Group;
import com.syrolix.bivy.gog.GroupManager;
import com.syrolix.bivy.helper.ApiAccountsManager;
import com.syrolix.bivy.helper.ConversationHelper;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.FormatHelper;
import com.syrolix.bivy.helper.UserHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.model.BivyContact;
import com.syrolix.bivy.model.Message;
import com.syrolix.bivy.model.MessageThread;
import com.syrolix.bivy.view.SendLocationMessageHandler;
import com.syrolix.bivy.view.SendMessageHandler;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Registered as a MessageStateListener from onCreate until onDestroy, and as the click listener of
 * both the send and the close buttons.
 */
public class ConversationActivity extends BaseActivity implements View.OnClickListener, MessageStateListener {

    /**
     * Intent extra holding the long id of the MessageThread to show; onCreate reads it with a
     * default of -1.
     */
    public static final String EXTRA_MESSAGE_THREAD_ID = "EXTRA_MESSAGE_THREAD_ID";

    /**
     * Realm-managed thread loaded in onCreate; it stays null when no thread has the requested id,
     * and initUi and updateMessagesUi check for that.
     */
    private MessageThread mMessageThread;

    //Dialogs
    private ProgressDialog mDialog;

    /**
     * Set when a send starts and cleared on every path that ends it, so a second tap on send while
     * a request is pending returns early.
     */
    private boolean isSending;

    //UI
    private EditText mMessageBox;
    private View mSendBtn;
    private Button mCloseBtn;
    private ScrollView mScrollView;
    private LinearLayout mMessagesContainer;
    private TextView mHeaderText;
    private TextView mSubHeaderText;

    /**
     * Group of the thread, fetched again from GroupManager on each rebuild when the thread has a
     * positive group id; otherwise it keeps whatever value it last had.
     */
    private Group group;

    private SendLocationMessageHandler mSendLocationMessageHandler = new SendLocationMessageHandler();
    /**
     * Handles the bottom message container; initUi calls its init, and onClick passes every click
     * to it before its own switch.
     */
    private SendMessageHandler mSendMessageHandler = new SendMessageHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        // Paired with removeMessageStateListener in onDestroy, so the activity stops getting
        // callbacks once it is destroyed.
        BivyStickListeners.INSTANCE.addMessageStateListener(this);

        Realm realm = AppRealm.getRealm();
        long messageThreadId = getIntent().getLongExtra(EXTRA_MESSAGE_THREAD_ID, -1);
        // Query on the managed Realm by the id field; findFirst gives null when nothing matches.
        mMessageThread = realm.where(MessageThread.class).equalTo("id",messageThreadId).findFirst();
        if (mMessageThread == null) {
            // finish only schedules the close and does not return, so initUi below still runs; the
            // null checks in initUi and updateMessagesUi cover that case.
            finish();
        }

        initUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a sending or deleting dialog that is still open keeps it from outliving the
        // window it was shown in.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();

        BivyStickListeners.INSTANCE.removeMessageStateListener(this);
    }

    @Override
    public void queuedMessageStateChanged() {
        // The stick reported a change in a queued message's state, so all rows are rebuilt to show
        // the new status texts.
        updateMessagesUi();
    }

    /**
     * Looks up the views and attaches their listeners; updateMessagesUi, called at the end, needs
     * mScrollView, mMessagesContainer and both header views to be set here first.
     */
    @Override
    public void initUi() {
        super.initUi();

        mScrollView = findViewById(R.id.scroll_view);
        mMessagesContainer = findViewById(R.id.messages_container);
        mHeaderText = findViewById(R.id.header);
        mSubHeaderText = findViewById(R.id.sub_header);

        mSendBtn = findViewById(R.id.send);
        mSendBtn.setOnClickListener(this);

        mCloseBtn = findViewById(R.id.conversation_close_activity_btn);
        mCloseBtn.setOnClickListener(this);

        mMessageBox = findViewById(R.id.message);
        // Touches on the box are forwarded to onMessageBoxTouch through this listener.
        mMessageBox.setOnTouchListener(new ConversationInitUiTouchListener(this));
        mMessageBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is tinted dark while the box holds text and light while it is
                // empty, as a cue for whether a tap would send anything.
                if (s.length() > 0) {
                    ((TextView) mSendBtn).setTextColor(ContextCompat.getColor(ConversationActivity.this, R.color.ui_text_dark));
                } else {
                    ((TextView) mSendBtn).setTextColor(ContextCompat.getColor(ConversationActivity.this, R.color.ui_text_light));
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        boolean isEmergencyThread = false;
        if (mMessageThread != null) {
            String commaSeperatedString = Utils.getCommaSeperatedString(ConversationHelper.getParticipantsNames(mMessageThread));
            // A thread counts as an emergency one only when its joined participant names equal
            // "SOS Emergency" exactly; the flag is handed on to the send handler.
            if (commaSeperatedString.equals("SOS Emergency")) {
                isEmergencyThread = true;
            }
        }

        mSendMessageHandler.init(this, findViewById(R.id.message_container), isEmergencyThread, true);

        updateMessagesUi();
    }

    /**
     * Rebuilds the header and every message row from Realm. The header prefers the group name,
     * then the API account sender id, then the participant names with their phone or e-mail list
     * as sub-header. All rows are removed and inflated anew, so calling it after any change to the
     * thread gives a full refresh.
     */
    private void updateMessagesUi() {
        if (mMessageThread == null) {
            return;
        }

        if (mMessageThread.getGroupId() > 0) {
            group = GroupManager.getGroup(mMessageThread.getGroupId());
        }

        // A positive group id with no matching group in GroupManager falls through to the
        // API-account or participant header below.
        if (mMessageThread.getGroupId() > 0 && group != null) {

            mHeaderText.setText(group.getmName());
            mSubHeaderText.setVisibility(View.GONE);


            // A user who is no longer in the group still sees the history but loses the message
            // input.
            if (!group.inGroup()) {
                findViewById(R.id.message_container).setVisibility(View.GONE);
            }

        } else if (mMessageThread.getApiAccountId() > 0) {

            ApiAccountData apiAccountData = ApiAccountsManager.getApiAccountById(mMessageThread.getApiAccountId());
            if (apiAccountData != null) {
                mHeaderText.setText(apiAccountData.getSenderId());
                mSubHeaderText.setVisibility(View.GONE);
            } else {
                mHeaderText.setText("Unknown Subscription");
                mSubHeaderText.setVisibility(View.GONE);
            }

        } else {
            mHeaderText.setText(Utils.getCommaSeperatedString(ConversationHelper.getParticipantsNames(mMessageThread)));
            mSubHeaderText.setText(Utils.getCommaSeperatedString(ConversationHelper.getParticipantsPhoneOrEmails(mMessageThread)));
        }

        // Rows from the previous build are dropped before the new ones are added, so repeated
        // calls never duplicate rows.
        mMessagesContainer.removeAllViews();

        boolean isSOSThread = mMessageThread.isSOSThread();

        // Realm sorts ascending by default, so the oldest message comes first and ends up at the
        // top of the list.
        RealmResults sortedMessages = mMessageThread.getMessages().sort("timestamp");
        // Copying into an ArrayList lets sortSendingAndPending reorder the messages without
        // touching the Realm results.
        final ArrayList<Message> mMessages = sortSendingAndPending(new ArrayList<>(sortedMessages));

        for (final Message m : mMessages) {
            // Each unread message is marked read in its own transaction as soon as it is drawn, so
            // opening the conversation clears its unread state.
            if (!m.isRead()) {
                Realm realm = AppRealm.getRealm();
                realm.beginTransaction();
                m.setRead(true);
                realm.insertOrUpdate(m);
                realm.commitTransaction();
            }

            // Inflating against the container without attaching gives the row
            // LinearLayout.LayoutParams, which the cast below needs in order to set gravity.
            final View rowView = getLayoutInflater().inflate(R.layout.conversation_message_layout, mMessagesContainer, false);

            TextView messageText = rowView.findViewById(R.id.text);
            TextView statusText = rowView.findViewById(R.id.status_text);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rowView.getLayoutParams();


            ImageView deleteButton = rowView.findViewById(R.id.delete_message_btn);
            // The listener keeps this build's list, row and message, so a delete acts on exactly
            // the row that was tapped.
            deleteButton.setOnClickListener(new ConversationUpdateMessagesClickListener(this, mMessages, rowView, m, this));

            ImageView iconText = rowView.findViewById(R.id.icon_text_sent_method);

            // Only a message with status "received" for which UserHelper.isThisMyContact is false
            // is drawn as incoming, on the left in the light bubble; everything else, including
            // sending, pending and sent messages, goes right in the dark bubble.
            if (!UserHelper.isThisMyContact(m.getSender()) && m.getStatus().equals("received")) {
                layoutParams.gravity = Gravity.LEFT;
                rowView.setBackgroundResource(R.drawable.message_back_light);
                messageText.setTextColor(getResources().getColor(R.color.ui_text_dark));

                // The icon shows whether the message went over the stick (stick_on) or not.
                int id = m.isSentThroughStick() ? R.drawable.stick_on : R.drawable.signal_stick_not_connected_black;
                iconText.setImageResource(id);

                if (isSOSThread) {
                    // The stick is told once that the rescue centre's message was seen.
                    if (!m.isSosAcknowledged() && BivyStickBleManager.INSTANCE.getBivyStickState() == BivyStickState.STATE_CONNECTED) updateSosAcknowledgementStatus(m);
                    statusText.setText(FormatHelper.getDateNoYearFormatted(m.getTimestamp()));
                } else {
                    statusText.setText(FormatHelper.getTimeAgoText(m.getTimestamp()));
                }

                statusText.setText(FormatHelper.getDateNoYearFormatted(m.getTimestamp()));

                statusText.setTextColor(getResources().getColor(R.color.ui_text_dark));

                // In group threads each incoming text is prefixed with the sender's name and a
                // line break, giving "name:\ntext"; other threads show the bare text.
                if (mMessageThread.getGroupId() > 0 && group != null) {
                    String senderName = "Unknown";
                    if (m.getSender() != null) {
                        // A stored display name is used unless it is missing or contains "Bivy
                        // User". In that case the contact repository is asked by contact id, and
                        // when it knows the contact its name is written back to the sender, so
                        // later builds take this first branch.
                        if (m.getSender().getDisplayName() != null && !m.getSender().getDisplayName().contains("Bivy User")) {
                            senderName = m.getSender().getDisplayName();
                            senderName += ":\n" + m.getText();
                        } else {
                            BivyContact contact = BivyContactRepository.getInstance().getUserById(m.getSender().getContactId());
                            if (contact != null) {
                                Realm realm = AppRealm.freshRealm();
                                realm.beginTransaction();
                                m.getSender().setDisplayName(contact.getDisplayName());
                                realm.commitTransaction();

                                senderName = m.getSender().getDisplayName();
                                senderName += ":\n" + m.getText();
                            } else {
                                senderName = "Bivy User:\n" + m.getText();
                            }
                        }
                    } else {
                        senderName = "Unknown:\n" + m.getText();
                    }


                    messageText.setText(senderName);

                } else {
                    messageText.setText(m.getText());
                }

            } else {
                layoutParams.gravity = Gravity.RIGHT;
                rowView.setBackgroundResource(R.drawable.message_back_dark);
                messageText.setTextColor(getResources().getColor(android.R.color.white));
                statusText.setTextColor(getResources().getColor(R.color.white));

                int id = m.isSentThroughStick() ? R.drawable.stick_on : R.drawable.signal_stick_not_connected_black;
                iconText.setImageResource(id);

                m.getTimestamp();
                // Only messages with status "sent" show a time; any other status shows the
                // message's display status instead.
                if (m.getStatus().equals("sent")) {
                    if (isSOSThread) {
                        statusText.setText(FormatHelper.getDateNoYearFormatted(m.getTimestamp()));
                    } else {
                        statusText.setText(FormatHelper.getTimeAgoText(m.getTimestamp()));
                    }
                    statusText.setText(FormatHelper.getDateNoYearFormatted(m.getTimestamp()));
                } else {
                    statusText.setText(m.getDisplayStatus());
                }
                messageText.setText(m.getText());

            }
            mMessagesContainer.addView(rowView);
        }

        // Posting the scroll lets it run after the new rows are laid out, so FOCUS_DOWN reaches
        // the real end of the list.
        mScrollView.post(() -> {
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        });
    }

    /**
     * Touch handler of the message box. ConversationInitUiTouchListener returns false after it,
     * so the box still handles the touch itself, for focus and cursor placement.
     */
    public void onMessageBoxTouch(View v, MotionEvent event) {
        // Only the finger lift counts. When the list already sits at its bottom, it is scrolled
        // down again and the box focused after 250 ms; a user who has scrolled up into the history
        // is left where they are.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            if (!mScrollView.canScrollVertically(1)) {
                mScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        mMessageBox.requestFocus();
                    }
                }, 250);
            }
        }
    }

    /**
     * Delete button of one message row; ConversationUpdateMessagesClickListener passes the list
     * and row of the rebuild that made the row.
     */
    public void onDeleteMessageClick(ArrayList<Message> mMessages, View rowView, Message m, Activity activity, View view) {
        // mMessages comes from the build that created the row, so its size is the message count at
        // that time. An API-account thread with two messages allows a delete, but once only one is
        // left, deleting it is refused.
        if (mMessageThread.getApiAccountId() > 0 && mMessages.size() <= 1) {
            //Can't delete the last message from an API provider
            DialogHelper.createOk(this,"This message is from an API provider and cannot be deleted.", "Cannot Delete Message");
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Are you sure?")
                .setMessage("Are you sure you want to delete this message?")
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        // The row is removed at once, before the Realm delete, so the tap gives
                        // visible feedback; the rebuild at the end redraws the rest.
                        if (mMessagesContainer != null) {
                            mMessagesContainer.removeView(rowView);
                        }

                        Realm realm = AppRealm.getRealm();
                        realm.beginTransaction();
                        // deleteFromRealm must run inside the transaction opened just above.
                        m.deleteFromRealm();
                        realm.commitTransaction();

                        // Once the last message is gone the user is offered deleting the whole
                        // thread; cancelling keeps an empty thread.
                        if (mMessageThread.getMessages().size() == 0) {
                            final Activity activity = ConversationActivity.this;
                            DialogHelper.createForResult(activity,"This conversation is now empty. Would you like to delete it?", "Delete Conversation", "Yes",
                                    "Cancel", true, (dialog, which) -> {
                                dialog.cancel();

                                mDialog = new ProgressDialog(activity, Utils.getProgressDialogTheme());
                                mDialog.setTitle("Working...");
                                mDialog.setMessage("");
                                mDialog.setCancelable(false);
                                mDialog.show();

                                // The thread is looked up again by id through the Realm instance
                                // the transaction hands in, and is deleted only if it still
                                // exists.
                                realm.executeTransaction(realmDeleteMessage -> {
                                    MessageThread messageThread = realmDeleteMessage.where(MessageThread.class)
                                            .equalTo("id",mMessageThread.getId())
                                            .findFirst();
                                    if (messageThread != null) {
                                        messageThread.deleteFromRealm();
                                    }
                                });

                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }

                                // The screen closes because the thread it shows no longer exists.
                                activity.finish();
                            });
                        }
                        // Runs right after the confirmation, whether or not the empty-thread
                        // dialog appears, so the list matches what is stored.
                        updateMessagesUi();
                    }
                }).show();
    }

    /**
     * Stable partition that moves every message with status "sending" or "pending" after all
     * others and keeps the order within each part. For example, statuses [sent A, pending B,
     * received C, sending D] give [A, C, B, D]; an empty list gives an empty list.
     */
    private ArrayList<Message> sortSendingAndPending(ArrayList<Message> mMessages) {

        ArrayList<Message> sendingOrPending = new ArrayList<>();
        ArrayList<Message> other = new ArrayList<>();

        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).getStatus().equals("sending") || mMessages.get(i).getStatus().equals("pending")) {
                sendingOrPending.add(mMessages.get(i));
            } else {
                other.add(mMessages.get(i));
            }
        }

        other.addAll(sendingOrPending);
        return other;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BIVYSTICK_SCAN_REQUEST_CODE is the scanner started from the send callbacks. Its result
        // arrives in the "BLUETOOTH_SCAN_RESULT" extra, and a missing intent counts as not connected.
        if (requestCode == BivyStickDeviceScannerKt.BIVYSTICK_SCAN_REQUEST_CODE) {
            //Bluetooth Scanner result
            boolean connected = (data != null) ? data.getBooleanExtra("BLUETOOTH_SCAN_RESULT", false) : false;
            // A connected stick is registered; in both cases updateUi refreshes the screen
            // afterwards.
            if (connected) {
                BivyStickBleManager.INSTANCE.startRegisterBivyStick();
                Toast.makeText(this, "BivyStick connected!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "BivyStick not found!", Toast.LENGTH_SHORT).show();
            }
            updateUi();
        }
    }

    @Override
    public void onClick(final View view) {

        // The send handler sees every click first, including the close button, before the switch
        // below handles it.
        mSendMessageHandler.onClick(view);

        switch (view.getId()) {
            case R.id.send:
                // An empty box turns the send tap into a no-op, and isSending is left untouched.
                if (mMessageBox.getText().length() == 0) {
                    return;
                }

                if (isSending) {
                    return;
                }

                isSending = true;

                // In an SOS thread, sending needs the SOS state to be initiated with no cancel
                // underway, which means the "BIVY_STICK_SOS_IS_CANCELLING" setting is false.
                // Otherwise the user is told the SOS is resolved and the draft is discarded.
                if (mMessageThread.isSOSThread()) {
                    boolean sosActive = BivyStickSosManager.INSTANCE.getSosState(this) == BivyStickState.SOS_STATE_INITIATED.getValue() && !AppSettings.getBoolean(this, "BIVY_STICK_SOS_IS_CANCELLING", false);
                    if (!sosActive) {
                        DialogHelper.createOk(this, "This SOS has been resolved. Please Initiate a new SOS if needed.", "SOS Resolved");
                        mMessageBox.setText("");
                        Utils.hideKeyboard(mMessageBox);
                        mMessageBox.clearFocus();
                        isSending = false;
                        return;
                    }
                }

                boolean isSOS = mMessageThread.isSOSThread();

                short groupId = mMessageThread.getGroupId();
                // A group thread only sends when GroupManager still has the group and the user is
                // an active member; otherwise the tap ends quietly after clearing isSending.
                if (groupId > 0 && (GroupManager.getGroup(groupId) == null || !GroupManager.getGroup(groupId).isActiveMember())) {
                    isSending = false;
                    return;
                }

                long apiAccountId = mMessageThread.getApiAccountId();

                // The dialog is not cancelable, so the user cannot dismiss it while the request
                // runs; the callbacks dismiss it when they finish.
                mDialog = new ProgressDialog(this, Utils.getProgressDialogTheme());
                mDialog.setTitle("Sending...");
                mDialog.setMessage("");
                mDialog.setCancelable(false);
                mDialog.show();

                // The thread's group id, API account id and participants route the message, and
                // the int argument flags it as SOS (1) or not (0). The callbacks read the text
                // from the box again, which still holds it, because each one stores the text
                // before clearing the box.
                BivyGateApi.INSTANCE.sendMessage(this, mMessageBox.getText().toString(), groupId, apiAccountId, mMessageThread.getParticipants(), isSOS ? 1 : 0, new ApiCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        final Context context = ConversationActivity.this;
                        if (success) {
                            // The work is posted to the main looper so the view updates run on the
                            // main thread whichever thread delivers the callback.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // This path stores the text with addSentMessage, while the
                                    // other paths use addMessage. It must run before setText("")
                                    // below, since it reads the box.
                                    ConversationHelper.addSentMessage(mMessageThread, mMessageBox.getText().toString());
                                    updateMessagesUi();
                                    mMessageBox.setText("");
                                    Utils.hideKeyboard(mMessageBox);
                                    mMessageBox.clearFocus();
                                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

                                    // The player releases itself when the sound ends, so no
                                    // reference needs to be kept.
                                    final MediaPlayer sound = MediaPlayer.create(context, R.raw.woosh_fast);

                                    sound.setOnCompletionListener(mp -> mp.release());
                                    sound.start();

                                    isSending = false;

                                    if (mDialog != null && mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            // A false result with no stick connected opens the scanner under
                            // BIVYSTICK_SCAN_REQUEST_CODE. Nothing is stored, and the text stays in
                            // the box for another attempt.
                            if (BivyStickBleManager.INSTANCE.getBivyStickState() != BivyStickState.STATE_CONNECTED) {
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }

                                final Intent intent = new Intent(context, BivyStickScannerActivity.class);
                                startActivityForResult(intent, BivyStickDeviceScannerKt.BIVYSTICK_SCAN_REQUEST_CODE);

                                isSending = false;

                                return;
                            }

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Here the stick is connected, so the text is stored with
                                    // addMessage before the list is rebuilt.
                                    ConversationHelper.addMessage(mMessageThread, mMessageBox.getText().toString());
                                    updateMessagesUi();
                                    mMessageBox.setText("");
                                    Utils.hideKeyboard(mMessageBox);
                                    mMessageBox.clearFocus();
                                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

                                    final MediaPlayer sound = MediaPlayer.create(context, R.raw.woosh_fast);

                                    sound.setOnCompletionListener(mp -> mp.release());
                                    sound.start();

                                    isSending = false;

                                    if (mDialog != null && mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Throwable t) {
                        // A failed request takes the same two routes as a false result: the
                        // scanner when no stick is connected, otherwise storing through addMessage
                        // and rebuilding.
                        if (BivyStickBleManager.INSTANCE.getBivyStickState() != BivyStickState.STATE_CONNECTED) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }

                            final Intent intent = new Intent(ConversationActivity.this, BivyStickScannerActivity.class);
                            startActivityForResult(intent, BivyStickDeviceScannerKt.BIVYSTICK_SCAN_REQUEST_CODE);

                            isSending = false;

                            return;
                        }

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ConversationHelper.addMessage(mMessageThread, mMessageBox.getText().toString());
                                updateMessagesUi();
                                mMessageBox.setText("");
                                Utils.hideKeyboard(mMessageBox);
                                mMessageBox.clearFocus();
                                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

                                MediaPlayer sound = MediaPlayer.create(ConversationActivity.this, R.raw.woosh_fast);
                                sound.setOnCompletionListener(mp -> mp.release());

                                sound.start();

                                isSending = false;

                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }
                        });
                    }
                });

                break;
            case R.id.conversation_close_activity_btn:
                finish();
                break;
        }
    }

    /**
     * Tells the stick that the message with this id was seen, then marks it acknowledged in Realm.
     * updateMessagesUi checks this flag first, so later rebuilds do not send the acknowledgement
     * again.
     */
    private void updateSosAcknowledgementStatus(Message message) {
        BivyStickBleManager.INSTANCE.sendSOSMessageSeenAcknowledgement(message.getId());

        Realm realm = AppRealm.getRealm();
        realm.beginTransaction();
        message.setSosAcknowledged(true);
        realm.commitTransaction();
    }
}
