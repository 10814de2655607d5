/*
 * Represents one group text message and carries it between the BivyBinary storage record and a
 * Realm Message in the group's conversation thread. parseFromBivyBinary adds a message to its
 * Group only if that index is new, and addToWriter writes the same field numbers back.
 * getAsMessage turns it into a stored chat Message, resolving the sender through
 * GroupMember.getAsContact. isStickMessage is not part of the stored record; it is carried only
 * into the Realm Message.
 */
package com.syrolix.bivy.gog;

import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.bluetooth.BivyStickListeners;
import com.syrolix.bivy.helper.BivyBinary;
import com.syrolix.bivy.helper.RealmHelper;
import com.syrolix.bivy.helper.UserHelper;
import com.syrolix.bivy.model.Contact;
import com.syrolix.bivy.model.Message;
import com.syrolix.bivy.model.MessageThread;

import io.realm.Realm;

/**
 * A text message sent to the group
 */

public class GroupMessage {

    public short mMemberIndex; // index of the member that sent message
    public short mGroupShortId;
    public short mIndex;                       // message index

    public String mMessage;
    /**
     * Milliseconds, as the ±5000 window in getAsMessage treats it.
     */
    public long mTime;

    public boolean isStickMessage; // if true, means message was sent over Bivy stick otherwise was over the cloud

    public GroupMessage() {
        mMessage = null;
        mTime = 0;
        mIndex = -1;
        mGroupShortId = -1;
        mMemberIndex = -1;
        isStickMessage = false;
    }

    /**
     * Adds a stored message to its group. An index already present is left as it is, so the first
     * copy read wins and later records never overwrite it. Missing fields keep the constructor
     * defaults.
     */
    public static void parseFromBivyBinary(BivyBinary bivyBinary, long userId) {

        short groupId = bivyBinary.getField(2, (short) 0);
        Group group = GroupManager.getGroup(groupId);
        if (group == null) {
            return;
        }

        short messageId = bivyBinary.getField(1, (short) -1);
        if (group.getMessage(messageId) != null) {
            // Message already exists.
            return;
        }
        GroupMessage message = group.getOrCreateMessage(messageId);
        message.mMemberIndex = bivyBinary.getField(3, message.mMemberIndex);
        message.mMessage = bivyBinary.getField(4, message.mMessage);
        message.mTime = bivyBinary.getField(5, message.mTime);
    }

    // Save out for storage
    public void addToWriter(BivyBinary.BivyBinaryWriter writer) {

        // Item type 14; the field numbers match parseFromBivyBinary.
        BivyBinary.BivyBinaryItem groupMessage = new BivyBinary.BivyBinaryItem(14);

        groupMessage.addField(1, mIndex);
        groupMessage.addField(2, mGroupShortId);
        groupMessage.addField(3, mMemberIndex);
        groupMessage.addField(5, mTime);
        groupMessage.addField(4, mMessage);

        writer.addItem(groupMessage);

    }

    // Create a conversation message and save to database
    public Message getAsMessage(Realm realm, MessageThread msgThread, Group myGroup) {
        // Within 5 seconds
        Message message = realm.where(Message.class).equalTo("threadId", msgThread.getId()).equalTo("text", mMessage).between("timestamp", (mTime - 5000), (mTime + 5000)).findFirst();
        // A row in the same thread with the same text within 5 seconds either side of mTime counts
        // as already stored, so a repeated delivery yields one row.
        if (message == null) {
            Contact sender = null;
            // The sender is resolved before beginTransaction because getAsContact may open its own
            // transaction, and Realm does not allow nesting.
            GroupMember member = myGroup.getMember(mMemberIndex);
            if (member != null) {
                sender = member.getAsContact(realm);
            }
            realm.beginTransaction();

            message = new Message();
            message.setSender(sender);
            message.setId(RealmHelper.newId());
            message.setThreadId(msgThread.getId());
            message.setText(mMessage);
            message.setTimestamp(mTime);
            message.setSentThroughStick(isStickMessage);

            // Messages from the local user are marked sent and read. The queued lookup copies the
            // stick flag from an earlier row with the same text, since this new row is not in
            // Realm yet.
            if (UserHelper.isThisMyContact(sender, realm)) {
                // Was this a pending or queued message
                Message queued = realm.where(Message.class).equalTo("threadId", msgThread.getId()).equalTo("text", mMessage).findFirst();

                if (queued != null) {
                    message.setSentThroughStick(queued.isSentThroughStick());
                }
                message.setStatus("sent");
                message.setRead(true);
            } else {
                message.setStatus("received");
                message.setRead(false);
                // Notify that we received something in UI
                if (!myGroup.isDeleted()) {
                    BivyStickListeners.INSTANCE.notifyQueuedMessageStateChanged();
                }
            }
            message = realm.copyToRealmOrUpdate(message);

            realm.commitTransaction();

            BivyApplication application = BivyApplication.getBivyApplicationContext();
            // Alert UI that we got a new message
            if (!UserHelper.isThisMyContact(sender, realm) && application != null && sender != null && !myGroup.isDeleted()) {
                // The notification needs a sender name and an application context, and is
                // suppressed for the user's own messages and for deleted groups.
                GroupManager.createGroupMessageNotification(sender.getDisplayName(), application, msgThread.getId());
            }
        }
        return message;
    }

    public int getCompositeId() {
        return mIndex | (mGroupShortId << 16);
    }
}
