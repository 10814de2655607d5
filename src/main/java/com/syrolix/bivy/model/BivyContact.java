/*
 * Represents a service user as held in a binary contact store, and links that user to the
 * Realm-persisted Contact records. load and save read and write one record as two longs followed
 * by five strings, each prefixed with a one-byte length, through the private readString and
 * writeString helpers, so their field order must stay in step. convertToRealmContact and
 * getAsContact look up a Contact by its numeric contactId. When none exists they create and
 * persist one inside a Realm write transaction. convertToRealmContact also refreshes the display
 * name of an existing Contact from BivyContactRepository.
 */
package com.syrolix.bivy.model;

import com.google.gson.JsonObject;
import com.syrolix.bivy.database.BivyContactRepository;
import com.syrolix.bivy.database.IdTree;

import io.realm.Realm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Implements IdTree.IdItem so instances can be written to and read from the binary store; an
 * instance also acts as the factory that load uses to produce new ones.
 */
public class BivyContact implements IdTree.IdItem {

    private Long mContactId;
    private String mFirstName;
    private String mLastName;
    private String mUserName;
    private String mCity;
    private String mState;

    private Long mBivyStickId;
    private String mContactType;


    public BivyContact() {
    }


    /**
     * Maps a JSON object with a numeric "id" member to a managed Contact, creating it the first
     * time. An id of 0 skips the query and always takes the creation path. A new Contact's id
     * comes from generateId(), which here is just the contactId as text (42 gives "42"), because
     * the phone number is null and isEmailContact defaults to false.
     */
    public static Contact convertToRealmContact(JsonObject contactObj, Realm realm) {
        Contact localContact;
        Long cid = contactObj.get("id").getAsLong();

        if (cid != 0) {
            localContact = realm.where(Contact.class).equalTo("contactId", cid).findFirst();
        }
        else {
            localContact = null;
        }

        if (localContact == null) {
            localContact = new Contact();
            localContact.setContactId(cid);


            // The display name is the repository's username when it knows this id; otherwise it
            // stays null.
            BivyContact bivyContact = BivyContactRepository.getInstance().getUserById(cid);

            if (bivyContact != null)
                localContact.setDisplayName(bivyContact.getmUserName());

            localContact.setPhoneNumber(null);
            localContact.setPhoneType("Bivy User");
            localContact.setEmailAddress(null);
            localContact.setId(localContact.generateId());

            realm.beginTransaction();
            // copyToRealmOrUpdate returns the managed copy, which replaces the local reference so
            // the caller gets the Realm-backed object.
            localContact = realm.copyToRealmOrUpdate(localContact);
            realm.commitTransaction();
        }
        else {
            BivyContact bivyContact = BivyContactRepository.getInstance().getUserById(cid);

            // The transaction opens before setDisplayName because the queried Contact is a managed
            // Realm object, and Realm only allows changes to managed objects inside a write
            // transaction.
            realm.beginTransaction();

            if (bivyContact != null)
                localContact.setDisplayName(bivyContact.getmUserName());

            localContact = realm.copyToRealmOrUpdate(localContact);
            realm.commitTransaction();
        }

        return localContact;
    }

    // Reads a string prefixed by a one-byte length
    private String readString(DataInputStream dataReader) throws IOException {
        byte[] names = new byte[0];
        String temp = "";

        // The length is read as unsigned, so it ranges from 0 to 255 bytes.
        int length = dataReader.readUnsignedByte();
        // A length of 0 yields an empty string and reads no further bytes.
        if (length > 0) {
            names = new byte[length];
            dataReader.readFully(names);
            temp = new String(names, "UTF-8");
            temp = new String(names);
        }

        return temp;
    }

    // Writes a string prefixed by a one-byte length
    private void writeString(DataOutputStream dataWriter, String value) throws IOException {
        // The length byte counts UTF-8 bytes, not characters, so readString reads back exactly
        // that many bytes.
        byte[] bytes = value.getBytes("UTF-8");
        dataWriter.writeByte(bytes.length);
        dataWriter.write(bytes);
    }


    /* Contact */

    public Contact getAsContact(Realm r) {
        // Unlike convertToRealmContact, this returns an existing Contact unchanged and only fills
        // in and persists one that is missing.
        Contact localContact;
        if (mContactId != null) {
            localContact = r.where(Contact.class).equalTo("contactId", this.mContactId).findFirst();
        }
        else {
            localContact = null;
        }

        if (localContact == null) {
            localContact = new Contact();
            localContact.setContactId(this.mContactId);
            // Combines first and last name with the username in parentheses, e.g. "First Last
            // (user)".
            localContact.setDisplayName(getDisplayName() + " (" + getmUserName() + ")");
            localContact.setPhoneNumber(null);
            localContact.setPhoneType("Bivy User");
            localContact.setEmailAddress(null);
            localContact.setId(localContact.generateId());

            r.beginTransaction();
            localContact = r.copyToRealmOrUpdate(localContact);
            r.commitTransaction();
        }

        return localContact;
    }


    public String getDisplayName() {
        return mFirstName + " " + mLastName;
    }

    /* Getters */
    public Long getmBivyStickId() {
        return mBivyStickId;
    }

    public String getmCity() {
        return mCity;
    }

    public Long getmContactId() {
        return mContactId;
    }

    public String getmContactType() {
        return mContactType;
    }

    public String getmFirstName() {
        return mFirstName;
    }

    public String getmLastName() {
        return mLastName;
    }

    public String getmState() {
        return mState;
    }

    public String getmUserName() {
        return mUserName;
    }

    /* IdItem */
    @Override
    public IdTree.IdItem load(DataInputStream dataReader) {
        // Builds a new instance instead of filling this one, so the object load is called on
        // serves only as a factory. Every loaded record is tagged with the Bivy user contact type,
        // since the type is not part of the stream.
        BivyContact bivyContact = new BivyContact();
        bivyContact.setmContactType("CONTACTTYPE_BIVYUSER");

        try {
            // The read order must match save: contact id, stick id, then first name, last name,
            // username, city and state.
            bivyContact.setmContactId(dataReader.readLong());
            bivyContact.setmBivyStickId(dataReader.readLong());
            bivyContact.setmFirstName(readString(dataReader));
            bivyContact.setmLastName(readString(dataReader));
            bivyContact.setmUserName(readString(dataReader));
            bivyContact.setmCity(readString(dataReader));
            bivyContact.setmState(readString(dataReader));
        }
        catch (IOException e) {
            // On a read failure null is returned, and the partial record never reaches the search
            // tree.
            e.printStackTrace();
            return null;
        }

        // Add contact to the repository's search tree
        BivyContactRepository.addContactToSearchTree(bivyContact);

        return bivyContact;
    }

    /**
     * Writes the fields in the order load reads them; an IOException is printed and not rethrown,
     * so callers get no signal of failure.
     */
    @Override
    public void save(DataOutputStream dataWriter) {
        try {
            dataWriter.writeLong(mContactId); // cid (8)
            dataWriter.writeLong(mBivyStickId); // bsid (8)
            writeString(dataWriter, mFirstName);
            writeString(dataWriter, mLastName);
            writeString(dataWriter, mUserName);
            writeString(dataWriter, mCity);
            writeString(dataWriter, mState);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /* Setters */
    public void setmBivyStickId(Long mBivyStickId) {
        this.mBivyStickId = mBivyStickId;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public void setmContactId(Long mContactId) {
        this.mContactId = mContactId;
    }

    public void setmContactType(String contactType) {
        this.mContactType = contactType;
    }

    public void setmFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public void setmLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public void setmState(String mState) {
        this.mState = mState;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }
}
