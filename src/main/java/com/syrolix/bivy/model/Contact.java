/*
 * Stores one message recipient, reachable by phone or email, as a Realm object whose string
 * primary key is built from its address and numeric contactId. Callers set the address fields and
 * contactId first, then store generateId() with setId, as BivyContact does, because Realm matches
 * records on that key when inserting or updating. saveCollectionInRealm writes a batch in one
 * transaction, and getMessageSendPhoneNumber picks the number a message goes to.
 */
package com.syrolix.bivy.model;

import com.syrolix.bivy.bluetooth.BivyStickBleManager;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Arrays;

public class Contact extends RealmObject {

    /**
     * Records with an equal id replace each other in copyToRealmOrUpdate and insertOrUpdate.
     */
    @PrimaryKey
    private String id;
    private String displayName;
    private String phoneType;
    private String phoneNumber;
    private String emailAddress;
    private long contactId;
    private boolean isEmailContact;
    private boolean isInternational;
    private boolean isSosContact;

    public Contact() {
    }

    /**
     * All the contacts are inserted or updated in a single transaction; any entry whose id matches
     * a stored record overwrites it.
     */
    public static void saveCollectionInRealm(Realm realm, Contact[] contacts) {
        realm.beginTransaction();
        realm.insertOrUpdate(Arrays.asList(contacts));
        realm.commitTransaction();
    }

    /**
     * Email contacts use the email plus contactId as the key, other contacts use the phone number
     * plus contactId, and contacts with no phone number use the contactId alone; e.g. phone "123"
     * and contactId 45 give "12345".
     */
    public String generateId() {
        if (isEmailContact()) {
            return getEmailAddress() + getContactId();
        }
        else if (getPhoneNumber() == null) {
            return String.valueOf(getContactId());
        }
        else {
            return getPhoneNumber() + getContactId();
        }
    }

    /* Getters & Setters */

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isEmailContact() {
        return isEmailContact;
    }

    public void setIsEmailContact(boolean isEmailContact) {
        this.isEmailContact = isEmailContact;
    }

    public boolean isInternational() {
        return isInternational;
    }

    public void setIsInternational(boolean isInternational) {
        this.isInternational = isInternational;
    }

    public boolean isSosContact() {
        return isSosContact;
    }

    public void setSosContact(boolean sosContact) {
        isSosContact = sosContact;
    }

    /* Getters & Setters -- Helpers for Getting Contact Info */

    public String getMessageSendPhoneNumber() {
        // SOS contacts ignore their stored number and use the one currently held by the BLE
        // manager singleton.
        if (isSosContact()) {
            return BivyStickBleManager.INSTANCE.getSosPhoneNumber();
        }
        else {
            return getPhoneNumber();
        }
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }
}
