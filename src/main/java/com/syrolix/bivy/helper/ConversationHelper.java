/*
 * Finds, creates and extends message threads stored in Realm. A lookup either matches an account
 * id or finds a non-group thread whose participants line up with a contact list. For that second
 * kind, candidates are narrowed by the first contact and then each participant is checked. The
 * create and add methods build messages from the user's own contact with status pending, sending
 * or sent, and the add methods open a fresh Realm and change the thread inside one write
 * transaction. Pending and sending messages, and new group threads, end with a call telling the
 * stick manager a send is pending.
 */
package com.syrolix.bivy.helper;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.database.BivyContactRepository;
import com.syrolix.bivy.gog.GroupManager;
import com.syrolix.bivy.model.BivyContact;
import com.syrolix.bivy.model.Contact;
import com.syrolix.bivy.model.Message;
import com.syrolix.bivy.model.MessageThread;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversationHelper {

    /**
     * Returns the first thread whose apiAccountId equals the argument, or null when none does.
     */
    public static MessageThread getMessageThreadWithApiAccountId(Realm realm, Long apiAccountId){

        return realm.where(MessageThread.class).equalTo("apiAccountId", apiAccountId).findFirst();

    }

    /**
     * Example: for contacts [A] with A holding a phone, a candidate with two participants is
     * skipped by size, one with groupId 3 is skipped as a group thread, and a one-participant
     * thread whose number matches A's is returned.
     */
    public static MessageThread getMessageThreadWithContacts(Realm realm, List<Contact> contacts) {
        MessageThread thread = null;
        List<MessageThread> threads;

        if (contacts==null || contacts.size()==0) return null;

        // A lone SOS contact returns the first thread with any SOS participant, skipping the size
        // and per-participant checks below.
        if(contacts.size() == 1 && contacts.get(0).isSosContact()){
            return realm.where(MessageThread.class)
                    .equalTo("participants.isSosContact", true)
                    .findFirst();
        }

        // Candidates come from the first contact only: email contacts by an equal or containing
        // address ignoring case, contacts with neither phone nor email by contactId, and others by
        // a number containing the minimal searchable form of its phone.
        if (contacts.get(0).isEmailContact()) {
            threads = realm.where(MessageThread.class)
                    .equalTo("participants.emailAddress", contacts.get(0).getEmailAddress(), Case.INSENSITIVE).or()
                    .contains("participants.emailAddress", contacts.get(0).getEmailAddress(), Case.INSENSITIVE).findAll();
        } else if(contacts.get(0).getPhoneNumber() == null && contacts.get(0).getEmailAddress() == null) { //bivy contact
            threads = realm.where(MessageThread.class)
                    .equalTo("participants.contactId", contacts.get(0).getContactId())
                    .findAll();
        } else {
            threads = realm.where(MessageThread.class)
                    .contains("participants.phoneNumber", FormatHelper.getMinSearchablePhoneNumber(contacts.get(0).getPhoneNumber()))
                    .findAll();
        }

        if (threads == null) {
            return null;
        }
        // Reset to false for each participant and set true only when some contact matches it, so
        // after the loop it stays true only if every participant matched.
        boolean isSameContact = true;
        for (MessageThread candidate : threads) {
            // Only candidates with as many participants as contacts and a groupId of zero or less
            // are checked.
            if (candidate.getParticipants().size() == contacts.size() && candidate.getGroupId() <= 0 ) {
                for (Contact participant : candidate.getParticipants()) {
                    isSameContact = false;
                    // Phones are compared after stripping exit codes, emails exactly and
                    // case-sensitively, and contactIds only for contacts with neither phone nor
                    // email. Matching runs from participants to contacts, not the reverse.
                    for (Contact tmpContact : contacts) {
                        //matching phone numbers, matching email addresses, or matching Bivy contact ids (contactId > 0)
                        if ((tmpContact.getPhoneNumber() != null && participant.getPhoneNumber() != null &&
                                (Utils.arePhoneNumbersMatching(FormatHelper.removeExitCodes(tmpContact.getPhoneNumber()), FormatHelper.removeExitCodes(participant.getPhoneNumber())))) ||
                                (tmpContact.isEmailContact() && !tmpContact.getEmailAddress().isEmpty() && tmpContact.getEmailAddress().equals(participant.getEmailAddress())) ||
                                (tmpContact.getPhoneNumber() == null && tmpContact.getEmailAddress() == null && tmpContact.getContactId() > 0 && tmpContact.getContactId() == participant.getContactId())) {
                            isSameContact = true;
                            break;
                        }
                    }
                    if (isSameContact == false) break;
                }
                // The first passing candidate wins, and null is returned when none passes.
                if (isSameContact) {
                    thread = candidate;
                    break;
                }
            }
        }
        return thread;
    }

    /**
     * Saves a thread with an empty message list and returns the same object passed to the save;
     * the stick manager is not called.
     */
    public static MessageThread createEmptyThread(RealmList<Contact> participants) {
        MessageThread messageThread = new MessageThread();
        messageThread.setId(RealmHelper.newId());
        messageThread.setParticipants(participants);
        messageThread.setMessages(new RealmList<Message>());
        MessageThread.saveObjectInRealm(AppRealm.getRealm(), messageThread);
        return messageThread;
    }

    /**
     * The thread id is set first because the message copies it as its threadId. The one message is
     * read, pending, sent through the stick and timestamped in epoch milliseconds.
     */
    public static MessageThread createThread(RealmList<Contact> participants, String msgText) {
        MessageThread messageThread = new MessageThread();
        messageThread.setId(RealmHelper.newId());
        messageThread.setParticipants(participants);
        Message message = new Message();
        message.setId(RealmHelper.newId());
        message.setTimestamp(new Date().getTime());
        message.setSender(BivyContactHelper.getMyContact());
        message.setText(msgText);
        message.setRead(true);
        message.setStatus("pending");
        message.setThreadId(messageThread.getId());
        message.setSentThroughStick(true);
        RealmList<Message> messages = new RealmList<>();
        messages.add(message);
        messageThread.setMessages(messages);
        MessageThread.saveObjectInRealm(AppRealm.getRealm(), messageThread);
        // Called after the save, so the stored thread already holds the pending message.
        BivyStickBleManager.INSTANCE.setAndCheckPendingSendMessage(true);
        return messageThread;
    }

    /**
     * Like createThread, but the message is already sent, lacks the stick flag, and the stick
     * manager is not called.
     */
    public static MessageThread createThreadWithSentMessage(RealmList<Contact> participants, String msgText) {
        MessageThread messageThread = new MessageThread();
        messageThread.setId(RealmHelper.newId());
        messageThread.setParticipants(participants);
        Message message = new Message();
        message.setId(RealmHelper.newId());
        message.setTimestamp(new Date().getTime());
        message.setSender(BivyContactHelper.getMyContact());
        message.setText(msgText);
        message.setRead(true);
        message.setStatus("sent");
        message.setThreadId(messageThread.getId());
        RealmList<Message> messages = new RealmList<>();
        messages.add(message);
        messageThread.setMessages(messages);
        MessageThread.saveObjectInRealm(AppRealm.getRealm(), messageThread);
        return messageThread;
    }

    /**
     * A positive groupId makes getMessageThreadWithContacts skip this thread and makes addMessage
     * forward new messages to the group manager.
     */
    public static MessageThread createGroupThread(RealmList<Contact> participants, Short groupId) {
        MessageThread messageThread = new MessageThread();
        messageThread.setId(RealmHelper.newId());
        messageThread.setParticipants(participants);
        messageThread.setGroupId(groupId);
        messageThread.setMessages(new RealmList<Message>());
        MessageThread.saveObjectInRealm(AppRealm.getRealm(), messageThread);
        BivyStickBleManager.INSTANCE.setAndCheckPendingSendMessage(true);
        return messageThread;
    }

    /**
     * Adds a message already in transit with status sending. The insert and the list append share
     * one transaction, since Realm changes managed objects only inside one. Unlike addMessage, it
     * never forwards to the group manager.
     */
    public static void addAlreadySendingMessage(MessageThread messageThread, String msgText){
        Realm realm = AppRealm.freshRealm();
        realm.beginTransaction();
        Message message = new Message();
        message.setId(RealmHelper.newId());
        message.setTimestamp(new Date().getTime());
        message.setSender(BivyContactHelper.getMyContact(realm));
        message.setText(msgText);
        message.setRead(true);
        message.setStatus("sending");
        message.setSentThroughStick(true);
        message.setThreadId(messageThread.getId());
        realm.insert(message);
        addMessage(messageThread, message);
        realm.commitTransaction();
        BivyStickBleManager.INSTANCE.setAndCheckPendingSendMessage(true);
    }

    public static void addMessage(MessageThread messageThread, String msgText) {

        Realm realm = AppRealm.freshRealm();
        realm.beginTransaction();

        Message message = new Message();
        message.setId(RealmHelper.newId());
        message.setTimestamp(new Date().getTime());
        message.setSender(BivyContactHelper.getMyContact(realm));
        message.setText(msgText);
        message.setRead(true);
        message.setStatus("pending");
        message.setSentThroughStick(true);
        message.setThreadId(messageThread.getId());

        realm.insert(message);
        addMessage(messageThread, message);

        realm.commitTransaction();

        // Forwarding runs after the commit, so the group manager gets a message that is already
        // stored.
        if (messageThread.getGroupId() > 0) {
            GroupManager.addSentMessageToGroup(messageThread.getGroupId(), message);
        }
        BivyStickBleManager.INSTANCE.setAndCheckPendingSendMessage(true);
    }

    public static void addSentMessage(MessageThread messageThread, String msgText){
        Realm realm = AppRealm.freshRealm();
        realm.beginTransaction();
        Message message = new Message();
        message.setId(RealmHelper.newId());
        message.setTimestamp(new Date().getTime());
        message.setSender(BivyContactHelper.getMyContact(realm));
        message.setText(msgText);
        message.setRead(true);
        message.setStatus("sent");
        message.setThreadId(messageThread.getId());
        realm.insert(message);
        addMessage(messageThread, message);
        // Writes the thread back, inserting it when not yet stored, so the longer message list is
        // kept even for an unmanaged thread.
        realm.copyToRealmOrUpdate(messageThread);
        realm.commitTransaction();
    }

    /**
     * Callers must hold an open write transaction; a thread without a list gets a new one first.
     */
    private static void addMessage(MessageThread messageThread, Message message) {
        RealmList<Message> messages = messageThread.getMessages();
        if (messages == null) {
            messages = new RealmList<>();
            messageThread.setMessages(messages);
        }
        messages.add(message);
    }

    /**
     * Names come out in participant order. A participant with a null name, the fixed placeholder
     * name, or a nonzero contactId is looked up in the contact repository, and if found its user
     * name is saved on the contact in its own transaction. A name equal to the phone number is
     * shown formatted, and a null name is added as null.
     */
    public static ArrayList<String> getParticipantsNames(MessageThread messageThread) {
        ArrayList<String> participantNames = new ArrayList<>();
        if (messageThread.getParticipants() != null) {
            for (Contact contact : messageThread.getParticipants()) {
                if(contact.getDisplayName() == null || contact.getDisplayName().equals("Bivy User") || contact.getContactId() != 0) {
                    Realm realm = AppRealm.freshRealm();
                    BivyContact bivy = BivyContactRepository.getInstance().getUserById(contact.getContactId());
                    if(bivy != null) {
                        realm.beginTransaction();
                        contact.setDisplayName(bivy.getmUserName());
                        // Points the loop variable at the stored copy so the checks below read the
                        // saved name.
                        contact = realm.copyToRealmOrUpdate(contact);
                        realm.commitTransaction();
                    }
                }

                if (contact.getDisplayName() != null && contact.getDisplayName().equals(contact.getPhoneNumber()) && !contact.getPhoneNumber().equals("")) {
                    participantNames.add(FormatHelper.prettyUpPhoneNumber(contact.getPhoneNumber()));
                } else {
                    participantNames.add(contact.getDisplayName());
                }
            }
        }
        return participantNames;
    }

    /**
     * Email contacts give their raw address and others their formatted phone, one entry per
     * participant; no participants gives an empty list.
     */
    public static ArrayList<String> getParticipantsPhoneOrEmails(MessageThread messageThread) {
        ArrayList<String> participantPhoneOrEmails = new ArrayList<>();
        if (messageThread.getParticipants() != null) {
            for (Contact contact : messageThread.getParticipants()) {
                if (contact.isEmailContact()) {
                    participantPhoneOrEmails.add(contact.getEmailAddress());
                } else {
                    participantPhoneOrEmails.add(FormatHelper.prettyUpPhoneNumber(contact.getPhoneNumber()));
                }
            }
        }
        return participantPhoneOrEmails;
    }

}
