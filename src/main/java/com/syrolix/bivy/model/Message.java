/*
 * Realm entity for one chat message, plus static helpers that store incoming messages and query
 * stored ones. parseFromBivyBinary reads a decoded binary record, opens a fresh realm and uses the
 * numeric service type to hand the fields to one of four add methods. Each add method finds or
 * creates the sender Contact and the MessageThread, stores a received Message, appends it to the
 * thread's message list, then signals listeners and raises a notification. The query helpers
 * select messages by status, read flag or thread, matching the status string constants below.
 */
package com.syrolix.bivy.model;

import com.syrolix.bivy.api.model.ApiAccountData;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.bluetooth.BivyStickListeners;
import com.syrolix.bivy.bluetooth.managers.BivyStickMessageManager;
import com.syrolix.bivy.database.BivyContactRepository;
import com.syrolix.bivy.helper.ApiAccountsManager;
import com.syrolix.bivy.helper.BivyBinary;
import com.syrolix.bivy.helper.ConversationHelper;
import com.syrolix.bivy.helper.FormatHelper;
import com.syrolix.bivy.helper.RealmHelper;

import io.realm.Case;
import io.realm.MutableRealmInteger;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A message belongs to its thread in two ways, through threadId and through membership in that
 * thread's messages list, and the add methods set both.
 */
public class Message extends RealmObject {

    /**
     * Primary key; the add methods fill it from RealmHelper.newId before copying the message into
     * Realm.
     */
    @PrimaryKey
    private long id;
    /**
     * Only the user-id path sets this, and it checks the value before storing so it can skip a
     * message it already has; messages from the other paths keep the default 0.
     */
    private int messageId;
    private boolean sentThroughStick;
    private boolean sosAcknowledged;
    private long timestamp;
    private long threadId;
    private String text;
    private Contact sender;
    /**
     * Holds one of the STATUS_ constants; the status queries and getDisplayStatus match on these
     * exact strings.
     */
    private String status;
    private boolean read;
    /**
     * Realm counter starting at 0; any change to it on a managed message must happen inside a
     * write transaction.
     */
    private MutableRealmInteger pendingSendCount = MutableRealmInteger.valueOf(0L);

    // Status definitions
    public static final String STATUS_SENT = "sent";
    public static final String STATUS_SENDING = "sending";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_RECEIVED = "received";
    public static final String STATUS_FAILED = "failed";

    public Message() {
    }

    /**
     * Stores a message from an API account: senderId serves both as the contact id and as the
     * thread's API account id, and the contact and thread are each created if absent. A new
     * contact takes its name from the account's sender id, or a fixed placeholder when
     * ApiAccountsManager has no such account. Each step commits its own write transaction, so the
     * realm must not already be in one, and a contact or thread created early stays stored even if
     * a later step throws.
     */
    private static void addApiMessageToRealm(long timestamp, String text, Realm realm, Long senderId) {
        Contact contact = realm.where(Contact.class)
                .equalTo("contactId", senderId)
                .findFirst();

        if (contact == null) {
            Contact newContact = new Contact();
            ApiAccountData apiAccountData = ApiAccountsManager.getApiAccountById(senderId);
            newContact.setContactId(senderId);
            if (apiAccountData != null) {
                newContact.setDisplayName(apiAccountData.getSenderId());
            } else {
                newContact.setDisplayName("Unknown Subscription");
            }
            newContact.setIsEmailContact(false);
            newContact.setId(newContact.generateId());
            realm.beginTransaction();
            // Keeping the managed copy that copyToRealm returns lets the new message reference the
            // stored contact.
            contact = realm.copyToRealm(newContact);
            realm.commitTransaction();
        }

        MessageThread messageThread = ConversationHelper.getMessageThreadWithApiAccountId(realm, senderId);

        if (messageThread == null) {
            // An API thread starts with no participants and is found again by its apiAccountId,
            // not by contact.
            MessageThread newThread = new MessageThread();
            newThread.setId(RealmHelper.newId());
            newThread.setParticipants(new RealmList<>());
            newThread.setMessages(new RealmList<>());
            newThread.setApiAccountId(senderId);
            realm.beginTransaction();
            messageThread = realm.copyToRealmOrUpdate(newThread);
            realm.commitTransaction();
        }

        Message newMessage = new Message();
        newMessage.setSender(contact);
        newMessage.setId(RealmHelper.newId());
        newMessage.setThreadId(messageThread.getId());
        newMessage.setText(text);
        newMessage.setTimestamp(timestamp);
        newMessage.setSentThroughStick(false);
        newMessage.setStatus(STATUS_RECEIVED);
        newMessage.setRead(false);
        realm.beginTransaction();
        // The managed copy returned here is what gets linked into the thread's message list next.
        newMessage = realm.copyToRealmOrUpdate(newMessage);
        realm.commitTransaction();
        // Linking is a separate transaction, so between the two commits the message exists with
        // its threadId set but is not yet in the thread's list.
        realm.beginTransaction();
        messageThread.getMessages().add(newMessage);
        realm.commitTransaction();
        // Listeners are told of the change first; the notification is skipped when no application
        // instance is available.
        BivyStickListeners.INSTANCE.notifyQueuedMessageStateChanged();
        BivyApplication bivyApplication = BivyApplication.getBivyApplicationContext();
        if (bivyApplication != null) {
            BivyStickMessageManager.INSTANCE.createMessageNotification(contact, bivyApplication, messageThread.getId());
        }
    }

    /**
     * Email counterpart: the sender is matched by email address ignoring case, so differently
     * cased forms of one address share a contact and a thread. A new contact is named after the
     * address and gets a fresh contactId.
     */
    private static void addEmailMessageToRealm(long timestamp, String text, Realm realm, String emailAddress) {

        Contact contact = realm.where(Contact.class)
                .equalTo("emailAddress", emailAddress, Case.INSENSITIVE)
                .findFirst();

        if (contact == null) {
            Contact newContact = new Contact();
            newContact.setDisplayName(emailAddress);
            newContact.setContactId(RealmHelper.newId());
            newContact.setPhoneNumber("");
            newContact.setPhoneType("");
            newContact.setEmailAddress(emailAddress);
            newContact.setIsEmailContact(true);
            newContact.setId(newContact.generateId());
            realm.beginTransaction();
            contact = realm.copyToRealmOrUpdate(newContact);
            realm.commitTransaction();
        }

        ArrayList<Contact> contacts = new ArrayList<>();
        contacts.add(contact);
        // The thread is looked up by its participant set, here just the sender.
        MessageThread messageThread = ConversationHelper.getMessageThreadWithContacts(realm, contacts);

        if (messageThread == null) {
            MessageThread newThread = new MessageThread();
            newThread.setId(RealmHelper.newId());
            // Unlike API threads, email and phone threads list the sender as their single
            // participant, and the lookup above matches on that participant.
            newThread.setParticipants(new RealmList<>(contact));
            newThread.setMessages(new RealmList<>());
            realm.beginTransaction();
            messageThread = realm.copyToRealmOrUpdate(newThread);
            realm.commitTransaction();
        }

        Message newMessage = new Message();
        newMessage.setSender(contact);
        newMessage.setId(RealmHelper.newId());
        newMessage.setThreadId(messageThread.getId());
        newMessage.setText(text);
        newMessage.setTimestamp(timestamp);
        newMessage.setSentThroughStick(false);
        newMessage.setStatus(STATUS_RECEIVED);
        newMessage.setRead(false);
        realm.beginTransaction();
        newMessage = realm.copyToRealmOrUpdate(newMessage);
        realm.commitTransaction();
        realm.beginTransaction();
        messageThread.getMessages().add(newMessage);
        realm.commitTransaction();
        BivyStickListeners.INSTANCE.notifyQueuedMessageStateChanged();
        BivyApplication bivyApplication = BivyApplication.getBivyApplicationContext();
        if (bivyApplication != null) {
            BivyStickMessageManager.INSTANCE.createMessageNotification(contact, bivyApplication, messageThread.getId());
        }
    }

    /**
     * Phone counterpart: the number is stripped of formatting and matched either as is or without
     * its first character; for example, an input of 15550100 also matches a stored 5550100.
     */
    private static void addPhoneMessageToRealm(long timestamp, String text, Realm realm, String senderId) {

        Contact contact = realm.where(Contact.class)
                .equalTo("phoneNumber", FormatHelper.removePhoneFormatting(senderId))
                .or()
                .equalTo("phoneNumber", FormatHelper.removePhoneFormatting(senderId).substring(1))
                .findFirst();

        if (contact == null) {
            Contact newContact = new Contact();
            newContact.setDisplayName(senderId);
            newContact.setContactId(RealmHelper.newId());
            newContact.setPhoneNumber(FormatHelper.removePhoneFormatting(senderId));
            // The plus-sign check runs on the raw sender id, before formatting is removed.
            if (senderId.contains("+")) {
                newContact.setIsInternational(true);
            } else {
                newContact.setIsInternational(false);
            }
            newContact.setPhoneType("");
            newContact.setIsEmailContact(false);
            newContact.setId(newContact.generateId());
            realm.beginTransaction();
            contact = realm.copyToRealmOrUpdate(newContact);
            realm.commitTransaction();
        }

        ArrayList<Contact> contacts = new ArrayList<>();
        contacts.add(contact);
        MessageThread messageThread = ConversationHelper.getMessageThreadWithContacts(realm, contacts);

        if (messageThread == null) {
            MessageThread newThread = new MessageThread();
            newThread.setId(RealmHelper.newId());
            newThread.setParticipants(new RealmList<>(contact));
            newThread.setMessages(new RealmList<>());
            realm.beginTransaction();
            messageThread = realm.copyToRealmOrUpdate(newThread);
            realm.commitTransaction();
        }

        Message newMessage = new Message();
        newMessage.setSender(contact);
        newMessage.setId(RealmHelper.newId());
        newMessage.setThreadId(messageThread.getId());
        newMessage.setText(text);
        newMessage.setTimestamp(timestamp);
        newMessage.setSentThroughStick(false);
        newMessage.setStatus(STATUS_RECEIVED);
        newMessage.setRead(false);
        realm.beginTransaction();
        newMessage = realm.copyToRealmOrUpdate(newMessage);
        realm.commitTransaction();
        realm.beginTransaction();
        messageThread.getMessages().add(newMessage);
        realm.commitTransaction();
        BivyStickListeners.INSTANCE.notifyQueuedMessageStateChanged();
        BivyApplication bivyApplication = BivyApplication.getBivyApplicationContext();
        if (bivyApplication != null) {
            BivyStickMessageManager.INSTANCE.createMessageNotification(contact, bivyApplication, messageThread.getId());
        }
    }

    /**
     * Stores a message from a Bivy user id; this is the only public add method. It returns without
     * writing anything when a stored message already has the same messageId, so a record that
     * arrives again is ignored. A missing contact is created with the name from
     * BivyContactRepository or the placeholder Bivy User. An existing contact that still carries
     * either placeholder name is renamed once the repository knows the user.
     */
    public static void addUserIdMessageToRealm(long timestamp, String text, Realm realm, Long userId, Integer messageId) {
        Contact contact = realm.where(Contact.class)
                .equalTo("contactId", userId)
                .findFirst();
        Message duplicateCheck = realm.where(Message.class)
                .equalTo("messageId", messageId)
                .findFirst();

        if (duplicateCheck != null) {
            return;
        }

        if (contact == null) {
            Contact newContact = new Contact();
            BivyContact bivyContact = BivyContactRepository.getInstance().getUserById(userId);
            newContact.setContactId(userId);
            if (bivyContact != null) {
                newContact.setDisplayName(bivyContact.getDisplayName());
            } else {
                newContact.setDisplayName("Bivy User");
            }
            newContact.setIsEmailContact(false);
            newContact.setId(newContact.generateId());
            realm.beginTransaction();
            contact = realm.copyToRealm(newContact);
            realm.commitTransaction();
        } else if (contact.getDisplayName().equals("Bivy User") || contact.getDisplayName().equals("Unknown Bivy User")) {
            BivyContact bivyContact = BivyContactRepository.getInstance().getUserById(userId);
            if (bivyContact != null) {
                // The contact is already managed, so renaming it needs an open transaction;
                // copyToRealmOrUpdate then returns that same managed object.
                realm.beginTransaction();
                contact.setDisplayName(bivyContact.getDisplayName());
                contact = realm.copyToRealmOrUpdate(contact);
                realm.commitTransaction();
            }
        }

        ArrayList<Contact> contacts = new ArrayList<>();
        contacts.add(contact);
        MessageThread messageThread = ConversationHelper.getMessageThreadWithContacts(realm, contacts);

        if (messageThread == null) {
            MessageThread newThread = new MessageThread();
            newThread.setId(RealmHelper.newId());
            newThread.setParticipants(new RealmList<>(contact));
            newThread.setMessages(new RealmList<>());
            realm.beginTransaction();
            messageThread = realm.copyToRealmOrUpdate(newThread);
            realm.commitTransaction();
        }

        Message newMessage = new Message();
        newMessage.setSender(contact);
        newMessage.setId(RealmHelper.newId());
        newMessage.setThreadId(messageThread.getId());
        newMessage.setText(text);
        newMessage.setTimestamp(timestamp);
        newMessage.setSentThroughStick(false);
        // Recording messageId is what lets the duplicate check above catch this message the next
        // time it arrives.
        newMessage.setMessageId(messageId);
        newMessage.setStatus(STATUS_RECEIVED);
        newMessage.setRead(false);
        realm.beginTransaction();
        newMessage = realm.copyToRealmOrUpdate(newMessage);
        realm.commitTransaction();
        realm.beginTransaction();
        messageThread.getMessages().add(newMessage);
        realm.commitTransaction();
        BivyStickListeners.INSTANCE.notifyQueuedMessageStateChanged();
        BivyApplication bivyApplication = BivyApplication.getBivyApplicationContext();
        if (bivyApplication != null) {
            BivyStickMessageManager.INSTANCE.createMessageNotification(contact, bivyApplication, messageThread.getId());
        }
    }

    /**
     * Returns live Realm results bound to the given realm, oldest first, which can't be read after
     * that realm closes; getPendingMessages and the sending queries below behave the same way.
     */
    public static List<Message> getFailedMessages(Realm realm) {
        return realm.where(Message.class).equalTo("status", STATUS_FAILED).sort("timestamp", Sort.ASCENDING).findAll();
    }

    public static List<Message> getPendingMessages(Realm realm) {
        return realm.where(Message.class).equalTo("status", STATUS_PENDING).sort("timestamp", Sort.ASCENDING).findAll();
    }

    /**
     * Counts every stored message and narrows the long count to int.
     */
    public static int getTotalMessages(Realm realm) {
        return (int) realm.where(Message.class)
                .count();
    }

    public static int getTotalUnreadMessages(Realm realm) {
        return (int) realm.where(Message.class)
                .equalTo("read", false)
                .count();
    }

    /**
     * Counts unread messages for one thread, matched through the threadId field rather than
     * through the thread's message list.
     */
    public static int getUnreadMessagesByThread(Realm realm, long threadId) {
        return (int) realm.where(Message.class)
                .equalTo("threadId", threadId)
                .equalTo("read", false)
                .count();
    }

    /**
     * Reads fields by number, with a default for any missing field: 1 as serviceId, 3 as the
     * service type, 2 as the timestamp and 6 as the text. The sender comes from field 5 on the
     * email path and from field 4 on the others. A service type not listed below stores nothing.
     * The realm is opened here and closed in finally, so it is released even when an add method
     * throws, and the add methods must not keep objects from it.
     */
    public static void parseFromBivyBinary(BivyBinary bivyBinary, long binarySequenceNumber) {

        Long serviceId = bivyBinary.getField(1, 0L);
        int serviceTypeInt = bivyBinary.getField(3, 0);
        // The timestamp is field 2 scaled by 1000, so a value of 1700 is stored as 1700000; a
        // missing field gives 0.
        long timestamp = bivyBinary.getField(2, 0L) * 1000L;
        String contents = bivyBinary.getField(6, "");

        Realm freshRealm = AppRealm.freshRealm();

        try {
            // Types 20 and 66 both take the email path.
            if (serviceTypeInt == 20 || serviceTypeInt == 66) {
                addEmailMessageToRealm(timestamp, contents, freshRealm, bivyBinary.getField(5, ""));
            } else if (serviceTypeInt == 68) {
                addApiMessageToRealm(timestamp, contents, freshRealm, bivyBinary.getField(4, 0L));
            } else if (serviceTypeInt == 74) {
                long userId = bivyBinary.getField(4, 0L);
                // The message id used for duplicate detection is derived from field 1
                Integer messageId = (int) (serviceId % Integer.MAX_VALUE);
                addUserIdMessageToRealm(timestamp, contents, freshRealm, userId, messageId);
            } else if (serviceTypeInt == 1) {
                // The phone path receives field 4 as the decimal text of a long.
                addPhoneMessageToRealm(timestamp, contents, freshRealm, String.valueOf(bivyBinary.getField(4, 0L)));
            }
        } finally {
            freshRealm.close();
        }
    }

    public static List<Message> queryAllSending(Realm realm) {
        return realm.where(Message.class)
                .equalTo("status", STATUS_SENDING)
                .sort("timestamp", Sort.ASCENDING)
                .findAll();
    }

    /**
     * Returns the oldest message still in the sending state, or null when there is none.
     */
    public static Message queryOldestSending(Realm realm) {
        return realm.where(Message.class)
                .equalTo("status", STATUS_SENDING)
                .sort("timestamp", Sort.ASCENDING)
                .findFirst();
    }

    /**
     * Plain insert: no managed object is returned, so the caller's message stays unmanaged, and
     * unlike insertOrUpdate in MessageThread this is not an upsert.
     */
    public static void saveObjectInRealm(Realm realm, Message message) {
        realm.beginTransaction();
        realm.insert(message);
        realm.commitTransaction();
    }

    /**
     * Must be called on a managed message inside a write transaction; nothing here stops the
     * counter from going below zero.
     */
    public void decrementPendingCount() {
        pendingSendCount.decrement(1);
    }

    public long getId() {
        return id;
    }

    public int getMessageId() { return messageId; }

    /**
     * Maps the status to a label: pending and sending both show Sending, and a null or unlisted
     * status shows an empty string.
     */
    public String getDisplayStatus() {
        if (getStatus() == null) {
            return "";
        }
        switch (getStatus()) {
            case STATUS_SENT:
                return "Sent";
            case STATUS_SENDING:
                return "Sending";
            case STATUS_PENDING:
                return "Sending";
            case STATUS_RECEIVED:
                return "Received";
            case STATUS_FAILED:
                return "Failed";
            default:
                return "";
        }
    }

    public long getPendingSendCount() {
        return pendingSendCount.get();
    }

    public Contact getSender() {
        return sender;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public long getThreadId() {
        return threadId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isSentThroughStick() {
        return sentThroughStick;
    }

    public boolean isSosAcknowledged() {
        return sosAcknowledged;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessageId(int messageId) { this.messageId = messageId; }

    /**
     * Writes the counter directly; like decrementPendingCount, it needs a write transaction when
     * the message is managed.
     */
    public void setPendingMessageCount(int pendingMessageCount) {
        this.pendingSendCount.set(pendingMessageCount);
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setSender(Contact sender) {
        this.sender = sender;
    }

    public void setSentThroughStick(boolean sentThroughStick) {
        this.sentThroughStick = sentThroughStick;
    }

    public void setSosAcknowledged(boolean sosAcknowledged) {
        this.sosAcknowledged = sosAcknowledged;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "Message id " + getId() + " status " + getStatus() + " text " + getText();
    }
}
