/*
 * Realm entity that groups messages into a conversation, holding the message list, the participant
 * contacts and an API account id that stays 0 unless it is set. Message's add methods create
 * threads, fill these lists and link each stored message here. The instance methods add
 * participants, pick the newest message and check for SOS contacts.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MessageThread extends RealmObject {

    @PrimaryKey
    private long id;
    private short groupId;
    private long apiAccountId;
    private RealmList<Message> messages;
    private RealmList<Contact> participants;

    public MessageThread() {
        this.apiAccountId = 0L;
    }

    public static void saveObjectInRealm(Realm realm, MessageThread messageThread) {
        realm.beginTransaction();
        realm.insertOrUpdate(messageThread);
        realm.commitTransaction();
    }

    /**
     * Skips a contact whose contactId is already present; otherwise appends it in its own
     * transaction, so the thread must be managed and the realm must not already be in a write
     * transaction.
     */
    public void addParticipant(Contact contact, Realm realm) {
        for (Contact participant : participants) {
            if (participant.getContactId() == contact.getContactId())
                return;
        }

        realm.beginTransaction();
        participants.add(contact);
        realm.commitTransaction();
    }

    public long getApiAccountId() {
        return this.apiAccountId;
    }

    public short getGroupId() {
        return this.groupId;
    }

    public long getId() {
        return this.id;
    }

    /**
     * Picks the newest message by timestamp, starting from the list's last element and replacing
     * it only on a strictly larger timestamp; for timestamps 5, 9, 9, 3 it returns the first 9.
     */
    public Message getLastMessage() {
        if (messages.size() == 0) {
            return null;
        }

        Message lastMessage = messages.get(messages.size() - 1);
        for (Message message : messages) {
            if (message.getTimestamp() > lastMessage.getTimestamp()) {
                lastMessage = message;
            }
        }

        return lastMessage;
    }

    public RealmList<Message> getMessages() {
        return messages;
    }

    public RealmList<Contact> getParticipants() {
        return participants;
    }

    public boolean isSOSThread() {
        // A thread with a null participant list counts as non-SOS.
        if (participants != null) {
            for (Contact contact : participants) {
                if (contact.isSosContact()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setApiAccountId(long apiAccountId) {
        this.apiAccountId = apiAccountId;
    }

    public void setGroupId(short groupId) {
        this.groupId = groupId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessages(RealmList<Message> messages) {
        this.messages = messages;
    }

    public void setParticipants(RealmList<Contact> participants) {
        this.participants = participants;
    }
}
