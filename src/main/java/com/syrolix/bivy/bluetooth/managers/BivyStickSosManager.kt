/*
 * Keeps the SOS conversation and SOS status. Realm holds one contact flagged isSosContact and a
 * thread with that contact as its participant. addInitialSosMessage calls
 * getOrCreateSosMessageThread, which calls getOrCreateSosContact, and each creates its record on
 * first use. The status and the time SOS was initiated live in AppSettings, and getSosState lets
 * an old status lapse back to none.
 */
package com.syrolix.bivy.bluetooth.managers

import android.content.Context
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.BivyStickState
import com.syrolix.bivy.helper.ConversationHelper
import com.syrolix.bivy.helper.RealmHelper
import com.syrolix.bivy.model.Contact
import com.syrolix.bivy.model.MessageThread
import io.realm.Realm
import io.realm.RealmList
import java.util.Date

object BivyStickSosManager {

    var sosLastLocationSend: Date? = null

    /**
     * Precondition: realm must not already be in a write transaction, because the get-or-create
     * calls below open their own.
     */
    fun addInitialSosMessage(realm: Realm, message: String) {

        val messageThread: MessageThread = getOrCreateSosMessageThread(realm)!!
        ConversationHelper.addAlreadySendingMessage(messageThread, message)

    }

    /**
     * Returns the first contact flagged isSosContact, so any second flagged contact is never seen.
     * In the shown code the result is non-null, either found or newly created.
     */
    fun getOrCreateSosContact(realm: Realm): Contact? {

        var contact: Contact? = realm
                .where(Contact::class.java)
                .equalTo("isSosContact", true)
                .findFirst()

        if(contact == null) {
            contact = Contact();
            contact.contactId = RealmHelper.newId()
            contact.id = contact.generateId()
            contact.displayName = "SOS Emergency"
            contact.isSosContact = true;
            contact.setIsInternational(false)

            realm.beginTransaction()
            // copyToRealm returns the managed copy, and keeping it in contact means callers get
            // the stored object rather than the detached one.
            contact = realm.copyToRealm(contact)
            realm.commitTransaction()
        }

        return contact
    }

    fun getOrCreateSosMessageThread(realm: Realm): MessageThread? {

        var contact: Contact? = BivyStickSosManager.getOrCreateSosContact(realm)

        // The thread is looked up by its participant list, so the list holds just the SOS contact.
        val contacts = ArrayList<Contact>()
        contact?.let {
            contacts.add(contact)
        }

        var currentThread: MessageThread? =
                ConversationHelper.getMessageThreadWithContacts(realm, contacts)

        if (currentThread == null) {
            currentThread = MessageThread()
            currentThread.id = RealmHelper.newId()
            currentThread.participants = RealmList<Contact>(contact!!)
            currentThread.messages = RealmList()

            realm.beginTransaction()
            currentThread = realm.copyToRealm(currentThread)
            realm.commitTransaction()
        }

        return currentThread
    }

    @Synchronized fun getSosDate(context: Context): Long {
        return AppSettings.getLong(context, "BIVY_STICK_SOS_DATE", 0)
    }

    /**
     * When more than 1210000000 ms have passed since the stored date, the status is rewritten to
     * none before it is read. With no stored date, the default 0 makes diff equal the current
     * epoch time, so a stored status resets.
     */
    @Synchronized fun getSosState(context: Context): Int {

        val now = Date();
        val date = getSosDate(context)
        val diff = now.time - date

        if(diff > 1210000000) {
            setSosState(BivyStickState.SOS_STATE_NONE, context)
        }

        return AppSettings.getInt(context, "BIVY_STICK_SOS_STATUS", BivyStickState.SOS_STATE_NONE.value)
    }

    @Synchronized fun setSosDate(newDate: Long, context: Context) {
        AppSettings.setLongValue(context, "BIVY_STICK_SOS_DATE", newDate)
    }

    /**
     * Initiating stamps the date before the status is written, so getSosState measures from the
     * latest initiation. Other states keep the old date.
     */
    @Synchronized fun setSosState(newState: BivyStickState, context: Context) {

        if(newState.value == BivyStickState.SOS_STATE_INITIATED.value) {
            val date = Date()
            setSosDate(date.time, context)
        }

        AppSettings.setIntValue(context, "BIVY_STICK_SOS_STATUS", newState.value)
    }

}
