/*
 * Holds the state of a check-in message screen as LiveData that the view observes: the message
 * text, up to five selected recipients, contact search results and status values. Recipients
 * arrive through validateTarget for typed phone numbers or emails, or through the search listener,
 * and both end in addContactToList. onTextChanged runs searchContact over local Realm contacts and
 * remote Bivy users. saveMessage validates the input and checks the network. It then either calls
 * the gateway API in requestBivyStickCheckInConfiguration or, when only a connected stick is
 * available, pushes the changes over Bluetooth in saveConfigurationUsingBivyStick. Each successful
 * route stores a CheckInMessageConfig in Realm, and getPreviousCheckInConfiguration later loads it
 * back into the LiveData.
 */
package com.syrolix.bivy.checkin.viewModel

import android.util.Log
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.BivyGateApi
import com.syrolix.bivy.api.model.CheckInMessageConfig
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickState
import com.syrolix.bivy.bluetooth.BlueToothConnection
import com.syrolix.bivy.checkin.ContactSearchListener
import com.syrolix.bivy.database.BivyContactRepository
import com.syrolix.bivy.helper.BivyNetworkManager
import com.syrolix.bivy.helper.FormatHelper
import com.syrolix.bivy.helper.RealmHelper
import com.syrolix.bivy.helper.UserHelper
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.BivyContact
import com.syrolix.bivy.model.Contact
import com.syrolix.bivy.model.User
import io.realm.Case
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import splitties.init.appCtx

class CheckInMessageViewModel : ViewModel() {

    private val TAG = CheckInMessageViewModel::class.java.simpleName
    /**
     * isMessageValid checks against this limit, so a 160-character message passes and a
     * 161-character one is rejected.
     */
    val MESSAGE_MAXIMUM_LENGTH = 160
    /**
     * addContactToList checks against this limit, so adding a sixth recipient posts
     * MAXIMUM_TARGETS_REACHED and leaves the list unchanged.
     */
    val MAXIMUM_RECIPIENTS = 5

    val message: MutableLiveData<String> = MutableLiveData("")
    /**
     * Each onTextChanged replaces this value with a new result list.
     */
    val searchedContactResult: MutableLiveData<List<Contact>> = MutableLiveData(ArrayList<Contact>())
    /**
     * addContactToList and removeContactFromList cast the value to MutableList and change it in
     * place before posting it, so any value stored here must be a mutable list.
     */
    val allSelectedContacts: MutableLiveData<List<Contact>> = MutableLiveData(ArrayList<Contact>())
    /**
     * Null means there is no search problem to show. A successful add resets it to null.
     */
    val contactSearchStatus = MutableLiveData<SearchContactStatus>(null)
    val status = MutableLiveData<CheckInMessageStatus>(null)

    /**
     * The picked contact goes straight to addContactToList, so only the recipient limit is checked
     * on this path and isDuplicate is not called.
     */
    val contactSearchListener = ContactSearchListener { contact ->
        addContactToList(contact)
    }

    /**
     * Turns a target string made by contactsToString back into a Contact. It first tries an exact
     * or substring, case-insensitive match on email or phone; for example, "5551234" matches a
     * stored "+15551234". When nothing matches, it treats the string as a contactId, first locally
     * and then through BivyContactRepository. The id lookups need a numeric string, because toLong
     * throws NumberFormatException otherwise.
     */
    private fun getContactFromString(contactKeyword: String): Contact? {
        return AppRealm.freshRealm().use { realm ->
            var contact: Contact? = realm.where(Contact::class.java)
                .equalTo(
                    "emailAddress",
                    contactKeyword,
                    Case.INSENSITIVE
                ).or()
                .contains(
                    "emailAddress",
                    contactKeyword,
                    Case.INSENSITIVE
                ).or()
                .equalTo(
                    "phoneNumber",
                    contactKeyword,
                    Case.INSENSITIVE
                ).or()
                .contains(
                    "phoneNumber",
                    contactKeyword,
                    Case.INSENSITIVE
                )
                .findFirst()

            if (contact == null) {
                contact = realm.where(Contact::class.java)
                    .equalTo(
                        "contactId",
                        contactKeyword.toLong()
                    )
                    .findFirst()

                if (contact == null) {
                    val userById: BivyContact = BivyContactRepository.getInstance()
                        .getUserById(contactKeyword.toLong())
                    if (userById != null) {
                        contact = userById.getAsContact(realm)
                    }
                }
            }

            // A managed result is copied out because use closes the realm on return. A contact
            // built by getAsContact is returned as it is.
            contact?.let { if (RealmObject.isManaged(it)) realm.copyFromRealm(it) else it }
        }
    }

    /**
     * Returns the entries of firstList whose id appears nowhere in secondList, keeping firstList
     * order. For example, first ids [a, b, c] and second ids [b, d] give [a, c].
     */
    private fun getContactsToAdd(
        firstList: List<Contact>,
        secondList: List<Contact>
    ): MutableList<Contact> {
        val contacts = ArrayList<Contact>()
        for (c1 in firstList) {
            var isFound = false
            for (c2 in secondList) {
                if (c1.id == c2.id) {
                    isFound = true
                }
            }
            if (!isFound) {
                contacts.add(c1)
            }
        }
        return contacts
    }

    /**
     * Returns the entries of secondList whose id is missing from firstList, which is the reverse
     * of getContactsToAdd. The same example, first [a, b, c] and second [b, d], gives [d].
     */
    private fun getContactsToRemove(
        firstList: List<Contact>,
        secondList: List<Contact>
    ): MutableList<Contact> {
        val contacts: MutableList<Contact> = ArrayList<Contact>()
        for (c1 in secondList) {
            var isFound = false
            for (c2 in firstList) {
                if (c2.id == c1.id) {
                    isFound = true
                }
            }
            if (!isFound) {
                contacts.add(c1)
            }
        }
        return contacts
    }

    /**
     * Maps each contact to exactly one string, so the output keeps the input's size and order. A
     * Bivy user with no phone, no email and a nonzero contactId becomes its contactId. An email
     * contact becomes its address, and any other contact becomes its phone number.
     */
    private fun contactsToString(contactList: List<Contact>): MutableList<String> {
        val contactStringList: MutableList<String> = ArrayList()
        for (contact in contactList) {
            if (contact.phoneNumber == null && contact.emailAddress == null && contact.contactId != 0L) {
                Log.d(TAG, "Added bivyUser contact: " + contact.displayName)
                contactStringList.add(contact.contactId.toString())
            } else if (contact.isEmailContact) {
                Log.d(TAG, "Added email contact: " + contact.emailAddress)
                contactStringList.add(contact.emailAddress)
            }
            else {
                Log.d(TAG, "Added phone contact: " + contact.phoneNumber)
                contactStringList.add(contact.phoneNumber)
            }
        }
        return contactStringList
    }

    private fun hasParticipants(): Boolean {
        // A null value counts as having participants, so only a known empty list stops
        // saveMessage.
        return allSelectedContacts.value == null || allSelectedContacts.value!!.isNotEmpty()
    }

    private fun isDuplicate(contact: Contact): Boolean {
        val contactList = allSelectedContacts.value?.let {
            val list = RealmList<Contact>()

            it.forEach { selectedContact ->
                list.add(selectedContact)
            }
            list
        }

        for (existingContact in contactList!!) {
            if (contact.phoneNumber != null && contact.phoneNumber == existingContact.phoneNumber) {
                Log.d(TAG, "handleSearch same phone number")
                return true
            } else if (contact.emailAddress != null && existingContact.emailAddress != null && contact.emailAddress == existingContact.emailAddress.trim()
            ) {
                Log.d(TAG, "handleSearch same email address")
                return true
            }
        }
        return false
    }

    private fun isEmailValid(email: String): Boolean {
        // Uses Android's EMAIL_ADDRESS pattern and requires the whole string to match.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isMessageValid(message: String): Boolean {
        return message.isNotEmpty() && message.length <= MESSAGE_MAXIMUM_LENGTH
    }

    /**
     * The current user is copied out of the realm before use closes it. With no signed-in user,
     * userId falls back to 0.
     */
    private fun requestBivyStickCheckInConfiguration(checkInMessage: String) {
        val user = AppRealm.freshRealm().use {
            return@use if (UserManager.getCurrentUser(it) != null)
                it.copyFromRealm(UserManager.getCurrentUser(it))
            else
                null
        }

        // The IMEI saved under BIVYSTICK_ID takes priority. The connected stick is asked for it
        // only when no IMEI has been saved.
        var bivyStickImeiNumber =
            AppSettings.getString(appCtx, "BIVYSTICK_ID", null)

        if (bivyStickImeiNumber == null && BlueToothConnection.isConnected()) {
            bivyStickImeiNumber = BivyStickBleManager.getIMEINumber().toString()
        }

        // Without an IMEI the request is not sent. A disconnected stick reports
        // ERROR_NO_BIVYSTICK_IMEI, and a connected one reports ERROR_MESSAGE_SAVE_FAILED.
        if (bivyStickImeiNumber == null) {
            Log.d(TAG, "Bivy Stick is null!")

            if (!BlueToothConnection.isConnected()) {
                status.postValue(CheckInMessageStatus.ERROR_NO_BIVYSTICK_IMEI)
            }else{
                status.postValue(CheckInMessageStatus.ERROR_MESSAGE_SAVE_FAILED)
            }

            return
        }

        // The target strings are built once and reused in onSuccess, so the stored config holds
        // the same list that was sent.
        val checkInTargets = contactsToString(allSelectedContacts.value!!)
        val userId = if (user is User) user.userId else 0L

        // With an empty message nothing is posted, so status stays as the caller last set it. When
        // called from saveMessage, this case cannot occur because isMessageValid has already
        // rejected it.
        if (checkInMessage.isNotEmpty()) {
            BivyGateApi.configureCheckInMessage(
                checkInTargets,
                checkInMessage,
                userId,
                bivyStickImeiNumber,
                object : ApiCallback<CheckInMessageConfig> {
                    // The returned config is not used. The local copy is rebuilt from
                    // checkInTargets and the message instead.
                    override fun onSuccess(result: CheckInMessageConfig?) {
                        Log.d(TAG, "Check in message configurations SUCCESS!")

                        saveCheckInRecipients(checkInTargets, checkInMessage)
                        status.postValue(CheckInMessageStatus.SUCCESS_MESSAGE_SAVED)

                    }

                    // When the API call fails and a stick is connected over Bluetooth, the save
                    // falls back to the Bluetooth route.
                    override fun onFailure(t: Throwable?) {
                        Log.e(TAG, "Check in message configuration FAILED!")

                        if (BlueToothConnection.isConnected()) {
                            saveConfigurationUsingBivyStick(checkInMessage)
                        } else {
                            status.postValue(CheckInMessageStatus.ERROR_MESSAGE_SAVE_FAILED)
                        }
                    }
                })
        } else {
            Log.e(TAG, "")
        }
    }

    /**
     * Builds a fresh config, resolving each target string through getContactFromString, which
     * opens its own realm for each target. The config is then written with insertOrUpdate inside a
     * transaction.
     */
    private fun saveCheckInRecipients(checkInTargets: MutableList<String>, checkInMessage: String) {
        AppRealm.freshRealm().use { realm ->
            val config = CheckInMessageConfig()
            for (contactString in checkInTargets) {
                config.checkInTargets.add(getContactFromString(contactString))
            }

            config.checkInMessage = checkInMessage

            realm.executeTransaction { r: Realm -> r.insertOrUpdate(config) }
        }
    }

    /**
     * The list object is changed in place, so allSelectedContacts.value already shows the new
     * contact before the posted value reaches observers.
     */
    private fun addContactToList(contact: Contact) {
        if (allSelectedContacts.value!!.size < MAXIMUM_RECIPIENTS) {
            val list = allSelectedContacts.value!! as MutableList<Contact>
            list.add(contact)
            allSelectedContacts.postValue(list)
            contactSearchStatus.postValue(null)
        } else
            contactSearchStatus.postValue(SearchContactStatus.MAXIMUM_TARGETS_REACHED)
    }

    fun deleteAllSelectedContacts(){
        // postValue is asynchronous, so value stays the old list until the main thread applies the
        // new empty one.
        allSelectedContacts.postValue(ArrayList())
    }

    /**
     * Reads the first stored config, copies it out of the realm, and posts its targets and message
     * into the LiveData before returning it. When nothing is stored it returns null and posts
     * nothing.
     */
    fun getPreviousCheckInConfiguration(): CheckInMessageConfig? {
        return AppRealm.freshRealm().use { realm ->
            realm.where(CheckInMessageConfig::class.java).findFirst()
                ?.let { checkInMessageConfig ->
                    val config = realm.copyFromRealm(checkInMessageConfig)
                    allSelectedContacts.postValue(config.checkInTargets)
                    message.postValue(config.checkInMessage)
                    return@use config
                }

            Log.d(TAG, "CheckInConfig is null!")
            return@use null
        }
    }

    fun onMessageChanged(message: CharSequence?) {
        // A null argument becomes the text "null", because Kotlin's Any?.toString() returns that
        // for null.
        this.message.postValue(message.toString())
    }

    /**
     * The search runs on the calling thread, including the remote BivyContactRepository lookup.
     */
    fun onTextChanged(chars: CharSequence) {
        Log.w("tag", "onTextChanged $chars")
        val contactList = searchContact(chars.toString())
        searchedContactResult.postValue(contactList)
    }

    fun removeContactFromList(contact: Contact) {
        // Removal relies on Contact equality and changes the list in place, the same way
        // addContactToList does.
        val list = allSelectedContacts.value!! as MutableList<Contact>
        list.remove(contact)
        allSelectedContacts.postValue(list)
    }

    /**
     * Returns a detached copy of the stored config without touching any LiveData.
     */
    private fun readPreviousCheckInConfiguration(): CheckInMessageConfig? {
        return AppRealm.freshRealm().use { realm ->
            realm.where(CheckInMessageConfig::class.java).findFirst()?.let { realm.copyFromRealm(it) }
        }
    }

    /**
     * The stored config is read without posting its targets or message into the LiveData, so the
     * reads of allSelectedContacts.value below see the user's current selection.
     */
    private fun saveConfigurationUsingBivyStick(message: String) {
        // Three cases are handled. With earlier targets and a known selection, only the
        // differences are sent. With no earlier config, or with a non-empty selection, every
        // selected target is added. Otherwise the save fails.
        val previousConfig = readPreviousCheckInConfiguration()
        val previousTargets = previousConfig?.checkInTargets

        if (previousTargets != null && previousTargets.isNotEmpty() &&
            allSelectedContacts.value != null
        ) {
            Log.d(TAG, "Updating recipients list.")

            // The config is read a second time here, and previousContacts comes from this second
            // read.
            val previousCheckInConfiguration = readPreviousCheckInConfiguration()

            val previousContacts = previousCheckInConfiguration?.checkInTargets!!.toMutableList()

            // For example, earlier ids [1, 2] and selected ids [2, 3] remove [1] and add [3]. The
            // message is then set and the current selection is stored.
            val contactsToRemove =
                getContactsToRemove(allSelectedContacts.value!!, previousContacts)

            if (contactsToRemove.isNotEmpty()) {
                BivyStickBleManager.removeCheckInTargets(contactsToRemove)
            }

            val contactsToAdd =
                getContactsToAdd(allSelectedContacts.value!!, previousContacts)

            if (contactsToAdd.isNotEmpty()) {
                BivyStickBleManager.addCheckInTargets(contactsToAdd)
            }

            BivyStickBleManager.setCheckInMessage(message)

            saveCheckInRecipients(contactsToString(allSelectedContacts.value!!), message)
            status.postValue(CheckInMessageStatus.SUCCESS_MESSAGE_SAVED)
        } else if (previousTargets == null ||
            (allSelectedContacts.value != null && allSelectedContacts.value!!.isNotEmpty())
        ) {
            Log.d(TAG, "Adding new targets as recipients!")

            // Selected contacts go through contactsToString and back through getContactFromString.
            // mapNotNull drops any string that no longer resolves to a contact.
            val recipients = contactsToString(allSelectedContacts.value!!)

            val newRecipients =
                recipients.mapNotNull {
                    getContactFromString(it)
                }

            BivyStickBleManager.addCheckInTargets(newRecipients)

            saveCheckInRecipients(recipients, message)
            status.postValue(CheckInMessageStatus.SUCCESS_MESSAGE_SAVED)
        } else {
            status.postValue(CheckInMessageStatus.ERROR_MESSAGE_SAVE_FAILED)
        }
    }

    fun saveMessage(message: String) {
        // IN_PROGRESS is posted before validation, so every early return replaces it with an error
        // status.
        status.postValue(CheckInMessageStatus.IN_PROGRESS)
        Log.d("ViewModel", "saveMessage" + this.message.value)

        if (!hasParticipants()) {
            status.postValue(CheckInMessageStatus.ERROR_EMPTY_PARTICIPANTS_INPUT)
            return
        }

        // The message parameter is validated and sent. this.message is only logged.
        if (!isMessageValid(message)) {
            status.postValue(CheckInMessageStatus.ERROR_EMPTY_MESSAGE_INPUT)
            return
        }

        // Without a network, the route depends on BivyStickBleManager's state. The API failure
        // path checks BlueToothConnection.isConnected() instead.
        BivyNetworkManager.isNetworkAvailableWithPing().subscribe { isNetworkAvailable ->
            if (isNetworkAvailable) {
                requestBivyStickCheckInConfiguration(message)
            } else {
                if (BivyStickBleManager.getBivyStickState() != BivyStickState.STATE_CONNECTED) {
                    status.postValue(CheckInMessageStatus.ERROR_NO_NETWORK_OR_BIVYSTICK)
                } else {
                    saveConfigurationUsingBivyStick(message)
                }
            }
        }
    }

    /**
     * A copy of the selection is taken before the query, so the duplicate checks below compare
     * against the selection as it was at the start of the search.
     */
    private fun searchContact(contactKeyword: String): List<Contact> {
        val contactList =
            allSelectedContacts.value?.let {
                val list = RealmList<Contact>()

                it.forEach { contact ->
                    list.add(contact)
                }
                list
            }

        Log.d(TAG, "Search for contact with keyword: $contactKeyword")
        val list = ArrayList<Contact>()

        // An empty keyword returns an empty list before any realm is opened.
        if (contactKeyword.isEmpty()) return list


        val cursorList = ArrayList<Contact>()

        AppRealm.freshRealm().use { realm ->
            run {
                // Local contacts whose phoneType is "Bivy User" are excluded. The others match
                // when the keyword appears in their name, phone or email.
                val realmResults = realm.where(Contact::class.java)
                    .notEqualTo("phoneType", "Bivy User")
                    .beginGroup()
                    .contains("displayName", contactKeyword, Case.INSENSITIVE)
                    .or()
                    .contains("phoneNumber", contactKeyword, Case.INSENSITIVE)
                    .or()
                    .contains(
                        "emailAddress",
                        contactKeyword, Case.INSENSITIVE
                    ).endGroup().findAll()

                // Local results are capped at the first five in query order, so eight matches keep
                // the first five. Up to five remote users may follow, giving at most ten
                // candidates.
                cursorList.addAll(if (realmResults.size > 5) realmResults.subList(0, 5) else realmResults)

                // Remote Bivy users are searched only when a user is signed in. Each one is
                // converted into a contact with the open realm.
                if (UserManager.getCurrentUser() != null) {
                    val contacts = BivyContactRepository.getUsersByName(contactKeyword, 5)

                    for (jsonElement in contacts) {
                        val contact = BivyContact.convertToRealmContact(
                            jsonElement.asJsonObject, realm
                        )
                        cursorList.add(contact)
                    }

                }

                for (tempContact in cursorList) {
                    // own and SOS contacts are never offered as results
                    if (UserHelper.isThisMyContact(tempContact) || tempContact.isSosContact) continue

                    var isDuplicate = false

                    for (existingContact in contactList.orEmpty()) {
                        // A contact with no phone and no email can only be matched by contactId.
                        // Contacts with a phone or email are matched on those fields.
                        if (tempContact.phoneNumber == null && tempContact.emailAddress == null && tempContact.contactId == existingContact.contactId) {
                            Log.d(
                                TAG,
                                "handleSearch same contact id"
                            )
                            isDuplicate = true
                            break
                        } else if (tempContact.phoneNumber != null && tempContact.phoneNumber == existingContact.phoneNumber
                        ) {
                            Log.d(
                                TAG,
                                "handleSearch same phone number"
                            )
                            isDuplicate = true
                            break
                        } else if (tempContact.emailAddress != null && tempContact.emailAddress == existingContact.emailAddress
                        ) {
                            Log.d(
                                TAG,
                                "handleSearch same email address"
                            )
                            isDuplicate = true
                            break
                        }
                    }
                    if (!isDuplicate) {
                        // Results are copied out of the realm so they stay usable after use closes
                        // it.
                        list.add(realm.copyFromRealm(tempContact))
                    }
                }
            }
        }

        Log.d(TAG, "Contact search results: $list")
        return list
    }

    /**
     * Text counts as a phone number when its unformatted form has at least seven characters.
     * Anything shorter is treated as an email address.
     */
    fun validateTarget(target: String) {
        AppRealm.freshRealm().use { realm ->
            val phone = FormatHelper.removePhoneFormatting(target)

            if (phone != null && phone.length >= 7) {
                // An existing contact matches either the unformatted number or the same digits
                // without their first character. For example, typed digits "15551234567" also
                // match a stored "5551234567".
                val contact = realm
                    .where(Contact::class.java).equalTo("phoneNumber", FormatHelper.removePhoneFormatting(target))
                    .or()
                    .equalTo("phoneNumber", FormatHelper.removePhoneFormatting(target).substring(1))
                    .findFirst()

                if (contact != null) {
                    Log.d(TAG, "Contact with phone number already exists!")

                    if (!isDuplicate(contact)) {
                        // The found contact is managed, so it is copied before the realm closes.
                        addContactToList(realm.copyFromRealm(contact))
                    } else {
                        contactSearchStatus.postValue(SearchContactStatus.DUPLICATE_CONTACT)
                    }
                } else {
                    // A new contact is marked international when the raw text contains "+". Its id
                    // is generated last, after the number and contactId are set.
                    val createdContact = Contact()

                    if (target.contains("+"))
                        createdContact.setIsInternational(true)
                    else
                        createdContact.setIsInternational(false)

                    createdContact.setIsEmailContact(false)
                    createdContact.phoneNumber = phone
                    createdContact.contactId = RealmHelper.newId()
                    createdContact.displayName = phone
                    createdContact.id = createdContact.generateId()

                    // The write runs asynchronously, so the contact is added to the selection
                    // without waiting for it to be stored.
                    realm.executeTransactionAsync {
                        it.insertOrUpdate(
                            createdContact
                        )
                    }

                    if (!isDuplicate(createdContact)) {
                        addContactToList(createdContact)
                    } else {
                        contactSearchStatus.postValue(SearchContactStatus.DUPLICATE_CONTACT)
                    }
                }
            } else {
                val targetTrimmed = target.trim()

                // An exact match is used first, case-insensitively. Any address containing the
                // text is accepted only when the text is not itself a valid address.
                var contact =
                    realm
                        .where(Contact::class.java)
                        .equalTo(
                            "emailAddress",
                            targetTrimmed,
                            Case.INSENSITIVE
                        ).findFirst() ?: if (isEmailValid(targetTrimmed)) null else realm
                        .where(Contact::class.java)
                        .contains(
                            "emailAddress",
                            targetTrimmed,
                            Case.INSENSITIVE
                        )
                        .findFirst()

                if (contact != null) {
                    Log.d(TAG, "Contact with email already exists!")

                    if (!isDuplicate(contact)) {
                        addContactToList(contact)
                    } else {
                        contactSearchStatus.postValue(SearchContactStatus.DUPLICATE_CONTACT)
                    }
                } else if (isEmailValid(targetTrimmed)) {
                    contact = Contact()
                    contact.setIsEmailContact(true)
                    contact.emailAddress = targetTrimmed
                    contact.contactId = RealmHelper.newId()
                    contact.displayName = " "
                    contact.id = contact.generateId()

                    realm.executeTransactionAsync { it.insertOrUpdate(contact) }

                    if (!isDuplicate(contact)) {
                        addContactToList(contact)
                    } else {
                        contactSearchStatus.postValue(SearchContactStatus.DUPLICATE_CONTACT)
                    }
                } else {
                    // Text that is too short to be a phone number and matches no email contact,
                    // directly or as a valid address, is rejected. For example, "abc" posts
                    // INVALID_TARGET.
                    contactSearchStatus.postValue(SearchContactStatus.INVALID_TARGET)
                }
            }
        }
    }

}
