/*
 * Shows the message threads stored in Realm and lets the user open, start or delete conversations
 * and trigger a device mailbox check. updateUi is called from initUi, onResume and
 * onHiddenChanged; it runs mailboxStateUpdated and then updateConversations, which rebuilds every
 * row of messagesContainer from a fresh query sorted by SortThreadsByDate. The fragment registers
 * for message and mailbox state callbacks in onResume and removes itself in onPause, so
 * queuedMessageStateChanged rebuilds the list only while it is resumed. Contact syncing from
 * onResume and from the permission callback shares mLastContactSyncTime, so it runs at most once
 * every five seconds.
 */
package com.syrolix.bivy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.bivystick.BivyStickCreditPromptActivity;
import com.syrolix.bivy.api.model.ApiAccountData;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickListeners;
import com.syrolix.bivy.bluetooth.BivyStickUtilsKt;
import com.syrolix.bivy.bluetooth.MailboxStateListener;
import com.syrolix.bivy.bluetooth.MessageStateListener;
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager;
import com.syrolix.bivy.fragment.BaseFragment;
import com.syrolix.bivy.gog.Group;
import com.syrolix.bivy.gog.GroupManager;
import com.syrolix.bivy.gog.GroupMessage;
import com.syrolix.bivy.helper.ApiAccountsManager;
import com.syrolix.bivy.helper.BivyStickDataManager;
import com.syrolix.bivy.helper.ConversationHelper;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.RealmManager;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.model.BivyStickData;
import com.syrolix.bivy.model.Message;
import com.syrolix.bivy.model.MessageThread;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessagesFragment extends BaseFragment implements View.OnClickListener, MessageStateListener, MailboxStateListener {
    /**
     * Used as the request code both for starting NewMessageActivity and for the READ_CONTACTS
     * permission request; the two come back through different callbacks, onActivityResult and
     * onRequestPermissionsResult.
     */
    public static final int NEW_MESSAGE_RESULT_CODE = 1;
    /**
     * Request code for BivyStickCreditPromptActivity when a mailbox check needs confirmation;
     * onActivityResult matches on it.
     */
    private static final int REQUEST_MESSAGES_REFRESH_CONFIRMATION = 7483;
    public static final String SHARE_LOCATION_MESSAGE = "shareLocation";

    public static final String TAG = MessagesFragment.class.getSimpleName();
    private View mNewMessage, mMessagesMailboxCheck, mRefreshMessagesBtn;
    /**
     * Time in milliseconds of the last contact sync started from onResume or a granted permission;
     * it is zero at first, so the first check always passes the five-second gap.
     */
    private long mLastContactSyncTime;
    private TextView mLastRefreshText;

    /**
     * Managed Realm results from the last query; rows are built from a detached, sorted copy, not
     * from this list.
     */
    private List<MessageThread> mMessageThreads;

    /**
     * Set in onCreateView after initUi returns; the delete dialogs read it only when a delete
     * button is tapped, and by then it is set.
     */
    private Context context;
    public LinearLayout messagesContainer;

    /**
     * Orders threads so the newest last message comes first and threads without a last message
     * come after all others. For a at 1000 and b at 3000 the result is 2000, which is positive, so
     * b comes before a.
     */
    public class SortThreadsByDate implements Comparator<MessageThread> {
        @Override
        public int compare(MessageThread a, MessageThread b) {
            if (a.getLastMessage() == null && b.getLastMessage() == null) {
                return 0;
            }
            // Here a has a last message and b does not, so a sorts first.
            if (b.getLastMessage() == null) {
                return Integer.MIN_VALUE;
            }
            if (a.getLastMessage() == null) {
                return Integer.MAX_VALUE;
            }
            // The long difference is clamped to int range before the cast, so large gaps keep
            // their sign instead of wrapping.
            long diff = b.getLastMessage().getTimestamp() - a.getLastMessage().getTimestamp();
            if (diff > Integer.MAX_VALUE) {
                diff = Integer.MAX_VALUE;
            }
            if (diff < Integer.MIN_VALUE) {
                diff = Integer.MIN_VALUE;
            }
            return (int) diff;
        }
    }

    /**
     * Collects every letter that starts a word, using a regex word boundary, and upper-cases them:
     * "mary-ann smith" gives m, a and s and returns "MAS". A word that starts with a digit adds
     * nothing.
     */
    private String getSenderInitials(String str) {
        Pattern pattern = Pattern.compile("\\b[a-zA-Z]");
        Matcher matcher = pattern.matcher(str);
        StringBuilder initials = new StringBuilder();

        while (matcher.find())
        {
            initials.append(matcher.group());
        }

        return initials.toString().toUpperCase();
    }

    /**
     * Opens ConversationActivity and passes only the thread id, so the receiver reloads the thread
     * itself. Does nothing when the fragment is not attached, and uses the application context
     * when getContext returns null.
     */
    private void openMessageThread(MessageThread messageThread) {
        if (!isAdded()) return;

        Intent intent;
        if (getContext() != null) {
            intent = new Intent(getContext(), ConversationActivity.class);
        } else {
            intent = new Intent(BivyApplication.getBivyApplicationContext(), ConversationActivity.class);
        }
        intent.putExtra("EXTRA_MESSAGE_THREAD_ID", messageThread.getId());
        startActivity(intent);
    }

    private void updateConversations() {
        try {
            // The refresh brings this Realm instance up to date with writes made elsewhere before
            // the query runs.
            AppRealm.getRealm().refresh();
            mMessageThreads = AppRealm.getRealm().where(MessageThread.class).findAll();

            // With no threads any rows already on screen are cleared before returning, so none
            // of them stay visible.
            if (mMessageThreads == null || mMessageThreads.size() == 0) {
                messagesContainer.removeAllViews();
                return;
            }

            // copyFromRealm gives an ordinary list of unmanaged copies, which can be sorted and
            // then held by the row listeners.
            List<MessageThread> threads = AppRealm.getRealm().copyFromRealm(mMessageThreads);
            Collections.sort(threads, new SortThreadsByDate());

            // Every row is removed and rebuilt on each call, so the list follows the latest query.
            messagesContainer.removeAllViews();

            for (final MessageThread thread : threads) {
                // Each row is inflated without a parent and added to messagesContainer at the end
                // of its loop pass.
                View v = getLayoutInflater().inflate(R.layout.message_summary, null);

                TextView lastMessageText = (TextView)v.findViewById(R.id.messages_last_message);

                List<Message> messages = thread.getMessages();

                TextView messageSenderIcon = (TextView)v.findViewById(R.id.message_sender_icon);
                TextView messageSenderName = (TextView)v.findViewById(R.id.message_senders);
                ImageView deleteImageView = (ImageView)v.findViewById(R.id.message_delete_thread_btn);

                // The sender label is chosen in this order: a group id above zero, then an API
                // account id above zero, then the thread participants. Each choice falls back to a
                // placeholder label with a "?" icon.
                if (thread.getGroupId() > 0) {
                    Group group = GroupManager.getGroup(thread.getGroupId());
                    if (group == null) {
                        messageSenderName.setText("Unknown Group");
                        messageSenderIcon.setText("?");
                    } else {
                        messageSenderName.setText(group.getmName());
                        String initials = getSenderInitials(group.getmName());
                        // Group icons keep at most two initials: "North Ridge Team" gives "NRT",
                        // which is cut to "NR".
                        if (initials.length() > 2)
                            initials = initials.substring(0, 2);
                        messageSenderIcon.setText(initials);
                    }

                } else {
                    if (thread.getApiAccountId() > 0) {
                        ApiAccountData apiAccountData = ApiAccountsManager.getApiAccountById(thread.getApiAccountId());
                        if (apiAccountData != null) {
                            // API threads use the account's sender id both as the label and as the
                            // source of the initials.
                            messageSenderName.setText(apiAccountData.getSenderId());
                            messageSenderIcon.setText(getSenderInitials(apiAccountData.getSenderId()));
                        } else {
                            messageSenderName.setText("Unknown Subscription");
                            messageSenderIcon.setText("?");
                        }
                    } else {
                        ArrayList<String> names = ConversationHelper.getParticipantsNames(thread);
                        if (!names.isEmpty() && names.get(0) != null) {
                            // All participant names go into the label, but the icon uses only the
                            // initials of the first name.
                            String sender = Utils.getCommaSeperatedString(names);

                            messageSenderName.setText(sender);
                            String initials = getSenderInitials(names.get(0));
                            messageSenderIcon.setText(initials);
                        } else {
                            messageSenderName.setText("Bivy User");
                            messageSenderIcon.setText("?");
                        }
                    }
                }

                TextView lastAge = (TextView)v.findViewById(R.id.message_last_age);
                TextView unreadCount = (TextView)v.findViewById(R.id.message_unread_count);

                if (messages != null && messages.size() > 0) {

                    if (thread.getGroupId() > 0) {
                        Group group = GroupManager.getGroup(thread.getGroupId());
                        // When the group can no longer be found, the row is skipped and never
                        // added, even though its labels were already set.
                        if (group == null) {
                            continue;
                        }
                        GroupMessage lastMessage = group.getMostRecentMessage();
                        if (lastMessage == null) {
                            lastMessageText.setText("");
                            lastAge.setText("");
                        } else {
                            lastMessageText.setText(lastMessage.mMessage);
                            lastAge.setText(Utils.getFormattedElapsedTime(lastMessage.mTime));
                        }
                    } else {
                        // Threads that are not group threads take their preview from the thread's
                        // own last message.
                        Message lastMessage = thread.getLastMessage();
                        lastMessageText.setText(Utils.getTrimmedText(lastMessage.getText()));
                        // Only sent or received messages show elapsed time; any other status shows
                        // its display text in the age slot.
                        if (lastMessage.getStatus().equals("sent") || lastMessage.getStatus().equals("received")) {
                            lastAge.setText(Utils.getFormattedElapsedTime(lastMessage.getTimestamp()));
                        } else {
                            lastAge.setText(lastMessage.getDisplayStatus());
                        }
                    }

                    // The unread count comes from a Realm query by thread id; when it is above
                    // zero, the count is shown and the sender and preview turn bold.
                    int unreadMessagesCount = Message.getUnreadMessagesByThread(AppRealm.getRealm(), thread.getId());
                    if (unreadMessagesCount > 0) {
                        unreadCount.setText(Integer.toString(unreadMessagesCount));
                        unreadCount.setVisibility(View.VISIBLE);

                        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                        messageSenderName.setTypeface(typeface);
                        lastMessageText.setTypeface(typeface);
                    }
                } else {
                    lastAge.setText("");
                    lastMessageText.setText("");
                }

                // The detached thread is stored on the row so the click listener can read it back.
                v.setTag(thread);

                deleteImageView.setOnClickListener((view) -> {
                    // Threads tied to an API account only get an explanation dialog and are never
                    // deleted.
                    if (thread.getApiAccountId() > 0) {
                        DialogHelper.createOk(context, "This conversation is with an API provider and cannot be deleted.", "Cannot Delete Conversation");
                    } else {
                        DialogHelper.createForResult(context, "Are you sure you want to delete this conversation?", "Delete Conversation", "Yes", "Cancel", true, (DialogInterface di, int which) -> {
                            di.cancel();
                            final ProgressDialog progress = new ProgressDialog(context, Utils.getProgressDialogTheme());
                            progress.setTitle("Working...");
                            progress.setMessage("");
                            progress.setCancelable(false);
                            progress.show();
                            // The messages whose threadId matches, and then the thread itself, are
                            // deleted in one transaction, so either both go or neither does.
                            AppRealm.getRealm().executeTransaction((realm) -> {
                                RealmResults<Message> messagesToDelete = realm.where(Message.class).equalTo("threadId", thread.getId()).findAll();
                                for (Message messageToDelete: messagesToDelete) {
                                    messageToDelete.deleteFromRealm();
                                }
                                MessageThread threadToDelete = realm.where(MessageThread.class).equalTo("id", thread.getId()).findFirst();
                                if (threadToDelete != null) threadToDelete.deleteFromRealm();
                            });
                            // After the delete, the main badge is refreshed and only this row is
                            // removed, without rebuilding the list.
                            if (MainActivity.sMainActivity != null)
                                MainActivity.sMainActivity.updateMessageNotificationBadge();
                            messagesContainer.removeView(v);
                            progress.dismiss();
                        });
                    }
                });

                // Tapping a row opens the thread stored in its tag.
                v.setOnClickListener((view) -> {
                    MessageThread thr = (MessageThread)view.getTag();
                    openMessageThread(thr);
                });

                messagesContainer.addView(v);
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void initUi(View v) {
        super.initUi(v);
        messagesContainer = (LinearLayout) v.findViewById(R.id.messages_container);

        mNewMessage = v.findViewById(R.id.image_view_messages_new);
        mMessagesMailboxCheck = v.findViewById(R.id.image_view_messages_mailbox);

        mNewMessage.setOnClickListener(this);
        mMessagesMailboxCheck.setOnClickListener(this);

        // Builds the list as soon as the views are bound.
        updateUi();
    }

    @Override
    public void mailboxStateUpdated() {
        double time = BivyStickModemManager.INSTANCE.getTimeSinceLastCheck();
        // The elapsed time is worked out here but not shown anywhere.
        if (time < 60) {
            return;
        } else if (time < 7200) {
            Integer mins = (int)(time / 60);
            mins.toString();
        } else if (time < 172800) {
            Integer hours = (int)(time / 3600);
            hours.toString();
        } else {
            Integer days = (int)(time / 86400);
            days.toString();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a new message is composed, the list is rebuilt and the thread whose id came back
        // is opened. A missing extra reads as -1, and the thread is opened only if a thread with
        // that id exists.
        if ((requestCode == NEW_MESSAGE_RESULT_CODE) && (resultCode == Activity.RESULT_OK)) {
            updateConversations();
            MessageThread thread = AppRealm.getRealm().where(MessageThread.class).equalTo("id", data.getLongExtra(NewMessageActivity.Companion.getEXTRA_MESSAGE_THREAD_ID(), -1)).findFirst();
            if (thread != null) {
                openMessageThread(thread);
            }
        }
        if ((requestCode == REQUEST_MESSAGES_REFRESH_CONFIRMATION) && (resultCode == Activity.RESULT_OK)) {
            // Only an EXTRA_RESULT of RESULT_ENABLED sends the mailbox check. A missing extra reads
            // as RESULT_CANCELLED and does nothing.
            if (data.getIntExtra(BivyStickCreditPromptActivity.EXTRA_RESULT, BivyStickCreditPromptActivity.RESULT_CANCELLED) == BivyStickCreditPromptActivity.RESULT_ENABLED) {
                BivyStickBleManager.INSTANCE.requestManualMailboxCheck();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view_messages_new:
                Intent newMessageIntent = new Intent(getActivity(), NewMessageActivity.class);
                startActivityForResult(newMessageIntent, NEW_MESSAGE_RESULT_CODE);
                break;
            case R.id.image_view_messages_mailbox:
                // Nothing happens unless the device connection check passes.
                if (BivyStickUtilsKt.checkBivyStickConnection(getContext())) {
                    BivyStickData bivyData = BivyStickDataManager.getBivyStickData();
                    // Plan categories below 2 go through the credit prompt, whose answer is
                    // handled in onActivityResult. With no device data, or with a higher category,
                    // the check is sent at once.
                    if (bivyData != null && bivyData.getBivyStickPlanCategory() < 2) {
                        Intent intent = new Intent(getActivity(), BivyStickCreditPromptActivity.class);
                        intent.putExtra(BivyStickCreditPromptActivity.EXTRA_STYLE, BivyStickCreditPromptActivity.STYLE_MAILBOX_CHECK);
                        startActivityForResult(intent, REQUEST_MESSAGES_REFRESH_CONFIRMATION);
                    } else {
                        BivyStickBleManager.INSTANCE.requestManualMailboxCheck();
                        Toast.makeText(getContext(), "Mailbox check sent!", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_messages, container, false);
        // Asks for READ_CONTACTS each time the view is created; the answer arrives in
        // onRequestPermissionsResult under NEW_MESSAGE_RESULT_CODE.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_CONTACTS},
                MessagesFragment.NEW_MESSAGE_RESULT_CODE);

        // Clears the stored new-message flag whenever this view is created.
        AppSettings.setBooleanValue(getContext(), "NEW_MESSAGE_RECEIVED", false);

        initUi(v);
        context = getContext();
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not run onResume, so the list is refreshed here.
        if (!hidden) {
            updateUi();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registrations in onResume, so the callbacks stop while the fragment is
        // paused.
        BivyStickListeners.INSTANCE.removeMessageStateListener(this);
        BivyStickListeners.INSTANCE.removeMailboxStateListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MessagesFragment.NEW_MESSAGE_RESULT_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The sync runs only if more than 5000 ms have passed since the last one: with
                    // the last sync at 10000 and the time now 14000, it is skipped.
                    if ((new Date().getTime() - mLastContactSyncTime) > 5000) {
                        RealmManager.initContactsIfNeeded(getActivity());
                        mLastContactSyncTime = (new Date()).getTime();
                    }
                } else {
                    DialogHelper.createOk(getContext(), "Bivy needs to access your contacts for messaging purposes", "Permission Needed");
                }
                break;
            }
            // Runs the same throttled contact sync as above, then opens NewMessageActivity with
            // the new-message request code.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if ((new Date().getTime() - mLastContactSyncTime) > 5000) {
                        RealmManager.initContactsIfNeeded(getActivity());
                        mLastContactSyncTime = (new Date()).getTime();
                    }
                    Intent intent = new Intent(getActivity(), NewMessageActivity.class);
                    startActivityForResult(intent, MessagesFragment.NEW_MESSAGE_RESULT_CODE);
                } else {
                    DialogHelper.createOk(getContext(), "Bivy needs to access your contacts for messaging purposes", "Permission Needed");
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BivyStickListeners.INSTANCE.addMessageStateListener(this);
        BivyStickListeners.INSTANCE.addMailboxStateListener(this);
        // Uses the same five-second throttle as onRequestPermissionsResult and shares
        // mLastContactSyncTime with it.
        if ((new Date().getTime() - mLastContactSyncTime) > 5000) {
            RealmManager.initContactsIfNeeded(getActivity());
            mLastContactSyncTime = (new Date()).getTime();
        }
        updateUi();
    }

    public void openThreadFromNotification(long messageThreadId) {
        // An id of 0 is treated as no thread, and an id with no stored thread also does nothing.
        if (messageThreadId == 0) return;
        MessageThread thr = AppRealm.getRealm().where(MessageThread.class).equalTo("id", messageThreadId).findFirst();
        if (thr != null) openMessageThread(thr);
    }

    @Override
    public void queuedMessageStateChanged() {
        try {
            updateConversations();
        } catch (Exception e) {
            Log.d(TAG, "REALM: " + e.getMessage());
        }
    }

    @Override
    public void updateUi() {
        super.updateUi();
        // The mailbox state runs before the list is rebuilt.
        mailboxStateUpdated();
        updateConversations();
    }

}
