/*
 * Composes a new message: the user picks recipients by searching stored contacts and Bivy users,
 * or by typing a phone number or email, then writes text and presses send. Chosen recipients exist
 * only as chip views in addedContactsLayout, each tagged with its Contact, and the addedContacts
 * getter rebuilds the recipient list from those tags on every read. Send first calls
 * BivyGateApi.sendMessage. A true result records the message as sent over the network, while a
 * false result or a failure takes the BivyStick path, which may launch the scanner or a credit
 * prompt before storing the message locally. Every path that finishes the screen saves unsaved
 * contacts to Realm, finds or creates a thread, and returns RESULT_OK with the thread id under
 * EXTRA_MESSAGE_THREAD_ID.
 */
package com.syrolix.bivy.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.gson.JsonElement
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.bivystick.BivyStickCreditPromptActivity
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.api.BivyGateApi
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.BIVYSTICK_SCAN_REQUEST_CODE
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickScannerActivity
import com.syrolix.bivy.bluetooth.BivyStickState
import com.syrolix.bivy.bluetooth.managers.BivyStickMessageManager
import com.syrolix.bivy.database.BivyContactRepository
import com.syrolix.bivy.helper.BivyStickDataManager
import com.syrolix.bivy.helper.ConversationHelper
import com.syrolix.bivy.helper.DialogHelper
import com.syrolix.bivy.helper.FormatHelper
import com.syrolix.bivy.helper.RealmHelper
import com.syrolix.bivy.helper.RealmManager
import com.syrolix.bivy.helper.UserHelper
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.BivyContact
import com.syrolix.bivy.model.Contact
import com.syrolix.bivy.view.SendMessageHandler
import com.nex3z.flowlayout.FlowLayout

import io.realm.Case
import io.realm.RealmList

/**
 * Serves as the click listener for both the send and clear buttons. Each click is forwarded to
 * sendMessageHandler before this class handles it.
 */
class NewMessageActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Key of the result extra that carries the thread id, set by sendMessage and
         * handleMessageSentOverNetwork just before they finish.
         */
        val EXTRA_MESSAGE_THREAD_ID = "EXTRA_MESSAGE_THREAD_ID"

        /**
         * Request codes for the credit prompt. The two values let onActivityResult tell the group
         * prompt from the single-recipient one, although an accepted prompt of either kind ends in
         * the same sendMessage call.
         */
        private const val REQUEST_MESSAGING_GROUP_CONFIRMATION = 5748
        private const val REQUEST_MESSAGING_SINGLE_CONFIRMATION = 9348
    }

    private val TAG = NewMessageActivity::class.java.simpleName

    private var searchBoxEditTxt : EditText? = null
    private var contactsList : LinearLayout? = null
    /**
     * Holds one chip per chosen recipient, with the chip's tag set to its Contact. This layout is
     * the only place the recipient list is kept.
     */
    var addedContactsLayout: FlowLayout? = null

    private var sendBtn : View? = null
    private var clearBtn: View? = null

    private var messageEditTxt : EditText? = null

    /**
     * Initialised in initUi with the message container. It also receives every click before
     * onClick handles send or clear.
     */
    private val sendMessageHandler = SendMessageHandler()

    /**
     * Set when a send starts and reset on each path that ends it. While it is true, further taps
     * on send are ignored.
     */
    private var isSending = false

    override fun initUi() {
        super.initUi()

        searchBoxEditTxt = this.findViewById(R.id.search_contacts_edit_text) as EditText
        contactsList = this.findViewById(R.id.contacts_list) as LinearLayout
        addedContactsLayout = this.findViewById(R.id.added_contacts) as FlowLayout

        messageEditTxt = this.findViewById(R.id.message) as EditText
        sendBtn = this.findViewById(R.id.send)
        clearBtn = this.findViewById(R.id.clear_search_btn)

        sendBtn?.setOnClickListener(this)
        clearBtn?.setOnClickListener(this)

        // Wires the search box three ways: typing refreshes results, while losing focus or
        // pressing Done tries to turn the typed text into a recipient.
        setSearchBoxTextChangeListener()
        setSearchBoxFocusChangeListener()
        setSearchBoxEditorActionListener()
        setMessageEdiTxtChangeListener()

        // Runs after all views are found, because checkIfSendLocationIsInitiated calls
        // autoFillLocation on this handler right after initUi returns.
        sendMessageHandler.init(this,this.findViewById(R.id.message_container), false, true)
    }

    private fun setSearchBoxTextChangeListener() {
        searchBoxEditTxt?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Fires on every change, including when code clears the box with setText(""). In that
            // case handleSearch only empties the results list.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                handleSearch()
            }

        })
    }

    /**
     * Returns true after showing an error dialog when the message box has no characters, and the
     * caller then stops the send. Text made only of spaces counts as non-empty. If the view is
     * null, this returns false.
     */
    private fun checkIsMessageEmpty(): Boolean {
        if (messageEditTxt != null) {
            if (messageEditTxt!!.text.toString().length == 0) {
                DialogHelper.createOk(this,
                    resources.getString(R.string.please_type_message),"Error")
                return true
            }
        }
        return false
    }

    /**
     * Returns true, and starts the scanner for BIVYSTICK_SCAN_REQUEST_CODE, when the stick is not
     * in STATE_CONNECTED. A true result means the caller must abandon the send.
     */
    private fun startScannerIfBivyStickNotConnected(bivyStickBLEManager: BivyStickBleManager): Boolean {
        if (bivyStickBLEManager.getBivyStickState() != BivyStickState.STATE_CONNECTED) {
            val scanActivity = Intent(this, BivyStickScannerActivity::class.java)
            startActivityForResult(scanActivity, BIVYSTICK_SCAN_REQUEST_CODE)
            return true
        } else {
            return false
        }
    }

    /**
     * Returns true and shows a dialog when there are no recipients. The addedContacts getter
     * yields null rather than an empty list in that case, so both conditions are checked.
     */
    private fun checkIsRecipeintEmpty(addedContacts: RealmList<Contact>?): Boolean {
        if (addedContacts == null || addedContacts.size == 0) {
            DialogHelper.createOk(this,
                resources.getString(R.string.add_more_recipients), null)
            return true
        } else return false
    }

    /**
     * Acts only when the launching intent asked to share a location. It fills in the location
     * through the handler, then moves focus to the search box so recipients are picked next.
     */
    private fun checkIfSendLocationIsInitiated(hasSharedLocation: Boolean) {
        if(hasSharedLocation) {
            sendMessageHandler.autoFillLocation()
            searchBoxEditTxt?.requestFocus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


        // Requests READ_CONTACTS with request code 2 when it is not yet granted. The screen is
        // built either way, without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.READ_CONTACTS), 2)
        }

        // The layout must be set before initUi, which looks up every view by id.
        setContentView(R.layout.activity_new_message)
        initUi()
        // The shareLocation extra defaults to false when the intent does not carry it.
        checkIfSendLocationIsInitiated(intent.getBooleanExtra("shareLocation", false))

    }

    /**
     * Builds a removable chip for the contact, tags it with the Contact and appends it to
     * addedContactsLayout, so later reads of addedContacts include it. Unsaved contacts (typed
     * numbers and emails) show only their details. Stored contacts show their name, plus their
     * details when those differ from the name.
     */
    private fun addContactToMessage(contact: Contact) {
        val blueBg = layoutInflater.inflate(R.layout.blue_bg_text, null)
        val blueBgTxtView = blueBg.findViewById(R.id.text) as TextView
        if (!contact.isManaged) {
            blueBgTxtView.text = getContactDetails(contact)
        } else {
            try {
                val contactDetails = getContactDetails(contact)
                // Example: a stored contact named Alex with phone 5550100 shows "Alex, 5550100". A
                // contact whose details fall back to its display name shows the name only.
                if (contactDetails == contact.displayName)
                    blueBgTxtView.text = contact.displayName
                else blueBgTxtView.text = String.format("%s, %s",
                    contact.displayName, contactDetails)
            }
            catch (exception: Exception) {
                // When reading the details throws, a dialog is shown and no chip is added unless
                // the contact has a phone number containing at least one digit.
                if (contact.phoneNumber == null) {
                    DialogHelper.createOk(this,
                        "Make sure the contact has a valid email address or phone number.",
                                                    "Invalid Contact")
                    return
                }
                val contactDetails = contact.phoneNumber
                if (!isPhoneNumberValid(contactDetails)) {
                    DialogHelper.createOk(this,
                        "Make sure the contact has a valid email address or phone number.",
                             "Invalid Contact")
                    return
                }
            }
        }

        // Touching the trailing drawable removes the contact again
        blueBgTxtView.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                    // compoundDrawables[2] is the trailing drawable. A press counts as a remove
                    // tap only when its x lies within that drawable's width of the view's
                    // right edge.
                    if (event.x >= (blueBgTxtView.width - blueBgTxtView.compoundDrawables[2].bounds.width())) {
                        // Removing the chip also drops the contact from the recipients, because
                        // addedContacts reads only the chips.
                        addedContactsLayout?.removeView(blueBgTxtView)
                        return true
                    }
                }
                return false
            }
        })

        // The addedContacts getter casts each chip's tag back to Contact, so every chip must carry
        // one.
        blueBg.tag = contact

        addedContactsLayout?.addView(blueBg)
        // Makes addedContactsLayout visible now that it has at least one child.
        updateUi()
    }

    /**
     * Picks the text that identifies a contact. Email contacts give their email. A contact with
     * neither phone nor email but a non-zero contactId gives its display name. Every other contact
     * gives its phone number, which may be null.
     */
    private fun getContactDetails(contact: Contact): String {
        if (contact.isEmailContact) {
            return contact.emailAddress
        } else {
            if (contact.phoneNumber == null && contact.emailAddress == null
                                            && contact.contactId != 0L) {
                return contact.displayName
            } else {
                return contact.phoneNumber
            }
        }
    }

    private fun setSearchBoxEditorActionListener() {
        searchBoxEditTxt?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleAddPhoneNumber()
                handleEmailAddress()
                return@setOnEditorActionListener false
            }
            false
        }
    }

    private fun setMessageEdiTxtChangeListener() {
        messageEditTxt?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Darkens the send button's text while the message has any characters and lightens it
            // when the box is empty. The button stays clickable either way, since
            // checkIsMessageEmpty does the real check.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (charSequence.length > 0) {
                    (sendBtn as TextView).setTextColor(ContextCompat.getColor(this@NewMessageActivity, R.color.ui_text_dark))
                } else {
                    (sendBtn as TextView).setTextColor(ContextCompat.getColor(this@NewMessageActivity, R.color.ui_text_light))
                }
            }
        })
    }

    private fun setSearchBoxFocusChangeListener() {
        searchBoxEditTxt?.setOnFocusChangeListener(object: View.OnFocusChangeListener{
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                // Leaving the search box does the same as pressing Done, so typed numbers or
                // emails are not lost when the user moves to the message box.
                if(hasFocus == false) {
                    handleAddPhoneNumber()
                    handleEmailAddress()
                }
            }
        })
    }

    /**
     * Turns the search text into an unsaved phone Contact when the text, once formatting is
     * removed, is at least 7 characters long. A 6-character result, for example, adds nothing and
     * leaves the text in the box.
     */
    private fun handleAddPhoneNumber() {
       val cleanPhone = FormatHelper.removePhoneFormatting(searchBoxEditTxt!!.text.toString())
        Log.d(TAG, "#hanldeAddPhoneNumber: PHONE_NUMBER: " + cleanPhone)
        if(cleanPhone == null || cleanPhone.length < 7) return

        val newContact = Contact()
        // The international flag is read from the raw text, not the cleaned one: any '+' the user
        // typed marks the number as international.
        if (searchBoxEditTxt!!.text.toString().contains("+")) {
            newContact.setIsInternational(true)
        } else {
            newContact.setIsInternational(false)
        }
        newContact.contactId = RealmHelper.newId()
        newContact.phoneNumber = cleanPhone
        newContact.displayName = cleanPhone
        newContact.id = newContact.generateId()

        addContactToMessage(newContact)
        // Clearing the box also empties the search results, through the text watcher.
        searchBoxEditTxt?.setText("")
    }


    /**
     * Adds an email recipient. A stored contact that already has this email is reused as is.
     * Otherwise a new unsaved Contact is built, but only if the text matches
     * Patterns.EMAIL_ADDRESS. Any other text adds nothing and stays in the box.
     */
    private fun handleEmailAddress() {
        val emailAddress = searchBoxEditTxt?.text.toString()
        var newContact : Contact? = null
        // Only the lookup and construction happen inside the Realm block. The chip is added after
        // the block has closed the Realm.
        AppRealm.freshRealm().use { realm ->
            val existingContact = BivyStickMessageManager.isEmailAlreadyInContacts(realm,emailAddress)
            if (existingContact != null) {
                Log.d(TAG, "Contact with email already exists!")
                newContact = existingContact
            } else if (isEmailValid(emailAddress)) {
                newContact = Contact()
                newContact!!.setIsEmailContact(true)
                newContact!!.contactId = RealmHelper.newId()
                newContact!!.emailAddress = emailAddress
                newContact!!.displayName = emailAddress
                newContact!!.id = newContact!!.generateId()
            }
        }

        //add contact and remove search edittext
        if (newContact != null) {
            addContactToMessage(newContact!!)
            searchBoxEditTxt?.setText("")
        }
    }


    private fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Rebuilds contactsList from scratch for the current text. An empty box leaves the list empty.
     * Otherwise up to 5 local contacts are listed, plus up to 5 Bivy users when someone is signed
     * in, so at most 10 rows before filtering.
     */
    private fun handleSearch() {
        val searchKeyword = searchBoxEditTxt!!.text.toString()
        Log.d(TAG, "handleSearch searchKeyword " + searchKeyword)
        //clean up everything
        contactsList!!.removeAllViews()
        if (searchKeyword.length == 0) {
            Log.d(TAG, "handleSearch searchKeyword length " + searchKeyword.length)
            return
        }

        val SEARCH_LIMIT : Int = 5
        val contacts = ArrayList<Contact>()
        // Matches local contacts whose phoneType is not "Bivy User" and whose name, number or
        // email contains the search text, ignoring case.
        AppRealm.freshRealm().use { realm ->
            val results = realm.where(Contact::class.java)
                .notEqualTo("phoneType", "Bivy User")
                .contains("displayName", searchKeyword, Case.INSENSITIVE)
                .or()
                .contains("phoneNumber", searchKeyword, Case.INSENSITIVE)
                .or()
                .contains("emailAddress", searchKeyword, Case.INSENSITIVE)
                .findAll()
            Log.d(TAG, "handleSearch contactRealmResults length " + results.size)

            //search contact name or number on users contact list
            contacts.addAll(if (results.size > SEARCH_LIMIT) results.subList(0,SEARCH_LIMIT) else results)

            //search in Bivy Contacts
            if (UserManager.getCurrentUser() != null) {
                // Bivy users come back as JSON rows. Each is converted into a Contact using the
                // Realm opened above.
                val jsonContacts = BivyContactRepository.getUsersByName(searchKeyword, SEARCH_LIMIT)
                for(contact: JsonElement in jsonContacts){
                    val row = contact.asJsonObject
                    val newContact = BivyContact.convertToRealmContact(row, realm)
                    contacts.add(newContact)
                }
            }

            for (contact in contacts) {
                //do not include the user or SOS contacts in the search results
                if (UserHelper.isThisMyContact(contact) || contact.isSosContact)  {
                    Log.d(TAG, "handleSearch continue sos " + contact.isSosContact)
                    continue
                }

                //exclude contact if it is already added
                val addedContacts = addedContacts
                if (addedContacts != null) {
                    // A result is dropped when it matches any existing chip: by contactId when it
                    // has neither phone nor email, otherwise by an equal phone number or an equal
                    // email address.
                    var sameContactID = false
                    for (addedContact in addedContacts) {

                        if (contact.phoneNumber == null && contact.emailAddress == null
                                    && contact.contactId == addedContact.contactId) {
                            Log.d(TAG, "handleSearch same contact id")
                            sameContactID = true
                            break
                        }

                        if (contact.phoneNumber != null
                                    && contact.phoneNumber == addedContact.phoneNumber) {
                            Log.d(TAG, "handleSearch same phone number")
                            sameContactID = true
                            break
                        }

                        if (contact.emailAddress != null
                                    && contact.emailAddress == addedContact.emailAddress) {
                            Log.d(TAG, "handleSearch same email address")
                            sameContactID = true
                            break
                        }
                    }
                    if (sameContactID) {
                        Log.d(TAG, "handleSearch continue outerloop true")
                        continue
                    }
                }
                var newRow: View
                //existing user
                if (contact.phoneNumber == null && contact.emailAddress == null) {
                    Log.d(TAG, "handleSearch contact Bivy User")
                    newRow = createContactViewWithUserName(contact)
                }
                else if (contact.isEmailContact) {
                    Log.d(TAG, "handleSearch contact isEmailContact true")
                    try {
                        newRow = createContactViewWithEmailAddress(contact)
                    }
                    catch (ex: Exception) { continue }
                } else {
                    Log.d(TAG, "handleSearch contact isEmailContact false")
                    newRow = createContactViewWithPhoneNumber(contact)
                }
                contactsList!!.addView(newRow)
            }
        }
    }

    /**
     * Each row is tagged with its Contact, and tapping it adds that contact as a chip and clears
     * the search box, which empties the list. When the number equals the display name, as with
     * typed numbers, the number line is left blank so the value is not shown twice.
     */
    private fun createContactViewWithPhoneNumber(contact: Contact): View {
        val newRow = layoutInflater.inflate(R.layout.search_contact_layout, null)
        if (contact.phoneNumber != null && contact.phoneNumber.equals(contact.displayName)) {
            (newRow.findViewById(R.id.phone_number) as TextView).text = ""
            (newRow.findViewById(R.id.display_name) as TextView).text = contact.displayName
        } else {
            (newRow.findViewById(R.id.phone_number) as TextView).text = contact.phoneNumber
            (newRow.findViewById(R.id.display_name) as TextView).text = contact.displayName
        }
        (newRow.findViewById(R.id.contact_type) as TextView).text = contact.phoneType
        newRow.tag = contact
        newRow.setOnClickListener(View.OnClickListener { row ->
            addContactToMessage(row.tag as Contact)
            searchBoxEditTxt?.setText("")
        })
        return newRow
    }

    /**
     * Bivy users have no number to show, so the row carries only the name and a fixed "Bivy User"
     * label.
     */
    private fun createContactViewWithUserName(contact: Contact): View {
        val newRow = layoutInflater.inflate(R.layout.search_contact_layout, null)
        (newRow.findViewById(R.id.phone_number) as TextView).text = ""
        (newRow.findViewById(R.id.display_name) as TextView).text = contact.displayName
        (newRow.findViewById(R.id.contact_type) as TextView).text = "Bivy User"
        newRow.tag = contact
        newRow.setOnClickListener(View.OnClickListener { row ->
            addContactToMessage(row.tag as Contact)
            searchBoxEditTxt?.setText("")
        })
        return newRow
    }

    /**
     * Same layout as phone rows, but showing the email. The email line is blanked when it equals
     * the display name.
     */
    private fun createContactViewWithEmailAddress(contact: Contact): View {
        val newRow = layoutInflater.inflate(R.layout.search_contact_layout, null)
        if (contact.emailAddress.equals(contact.displayName)) {
            (newRow.findViewById(R.id.phone_number) as TextView).text = ""
            (newRow.findViewById(R.id.display_name) as TextView).text = contact.displayName
        } else {
            (newRow.findViewById(R.id.phone_number) as TextView).text = contact.emailAddress
            (newRow.findViewById(R.id.display_name) as TextView).text = contact.displayName
        }
        (newRow.findViewById(R.id.contact_type) as TextView).text =
            resources.getString(R.string.email_lower_case)
        newRow.tag = contact
        newRow.setOnClickListener(View.OnClickListener { row ->
            addContactToMessage(row.tag as Contact)
            searchBoxEditTxt?.setText("")
        })
        return newRow
    }

    /**
     * Only send and clear are handled here. Any other id has already been passed to
     * sendMessageHandler and needs nothing more.
     */
    override fun onClick(view: View) {
        sendMessageHandler.onClick(view)

        when (view.id) {
            R.id.send -> {

                // Validation runs before the isSending guard, so an empty message or an empty
                // recipient list still shows its dialog while a send is running.
                if (checkIsMessageEmpty()) return
                val addedContacts = addedContacts
                if (checkIsRecipeintEmpty(addedContacts)) return

                if (isSending) return
                isSending = true

                // The dialog cannot be cancelled, so it blocks the screen until a callback path
                // dismisses it.
                val progressDialog = ProgressDialog(this, Utils.getProgressDialogTheme())
                progressDialog.setTitle("Sending...")
                progressDialog.setMessage("")
                progressDialog.setCancelable(false)
                progressDialog.show()

                val contextLocal = this@NewMessageActivity
                // The callbacks decide what happens next: onSuccess(true) records a network send,
                // while onSuccess(false) and onFailure both take the BivyStick path.
                BivyGateApi.sendMessage(contextLocal, messageEditTxt!!.text.toString(),
                    0, 0,addedContacts!!, 0,
                    object: ApiCallback<Boolean> {
                        override fun onSuccess(responseObject: Boolean) {
                            if (responseObject) {
                                // The network success path is posted to the main looper, because
                                // it touches views and finishes the activity.
                                val mainHandler = Handler(Looper.getMainLooper())
                                mainHandler.post {
                                    handleMessageSentOverNetwork()
                                    isSending = false
                                    if (progressDialog.isShowing) {
                                        progressDialog.dismiss()
                                    }
                                }
                            } else {
                                // This returns true when the stick is not connected, after it
                                // has launched the scanner with BIVYSTICK_SCAN_REQUEST_CODE. The
                                // send then stops here, and the user has to press send again once
                                // connected.
                                if (startScannerIfBivyStickNotConnected(BivyStickBleManager)) {
                                    if (progressDialog.isShowing) {
                                        progressDialog.dismiss()
                                    }
                                    isSending = false
                                    return
                                }

                                // On the stick path, a group send needs a credit confirmation when
                                // stored stick data exists and its plan category is below 2. For
                                // example, category 1 opens the prompt, while category 2 or
                                // higher, or no stored data, stores the message locally at once.
                                val mainHandler = Handler(Looper.getMainLooper())
                                mainHandler.post {
                                    if (addedContacts!!.size > 1) {
                                        Log.d(TAG, "Sending message to multiple contacts")
                                        val bivyStickData = BivyStickDataManager.getBivyStickData()
                                        if (bivyStickData != null && bivyStickData.bivyStickPlanCategory < 2) {
                                            Log.d(TAG, "Requesting credit confirmation")
                                            val creditPromptIntent = Intent(
                                                contextLocal,
                                                BivyStickCreditPromptActivity::class.java
                                            )
                                            // The group prompt. The result comes back through
                                            // REQUEST_MESSAGING_GROUP_CONFIRMATION in
                                            // onActivityResult.
                                            creditPromptIntent.putExtra(
                                                BivyStickCreditPromptActivity.EXTRA_STYLE,
                                                BivyStickCreditPromptActivity.STYLE_MESSAGING_GROUP
                                            )
                                            startActivityForResult(
                                                creditPromptIntent,
                                                REQUEST_MESSAGING_GROUP_CONFIRMATION
                                            )
                                            if (progressDialog.isShowing) {
                                                progressDialog.dismiss()
                                            }
                                            isSending = false
                                        } else {
                                            sendMessage()
                                            if (progressDialog.isShowing) {
                                                progressDialog.dismiss()
                                            }
                                            isSending = false
                                        }
                                    } else {
                                        Log.d(TAG, "Sending message to single contact")
                                        // The single-recipient prompt is considered only while
                                        // this setting is false. It is read with a default of
                                        // false, and this class never writes it, so it stays
                                        // unprompted here unless something else sets it.
                                        val settingsKey =
                                            "BIVY_STICK_HAS_PROMPTED_SINGLE_MESSAGING"
                                        val confirmationAlreadyPrompted =
                                            AppSettings.getBoolean(contextLocal, settingsKey, false)
                                        if (!confirmationAlreadyPrompted) {

                                            val bivyStickData =
                                                BivyStickDataManager.getBivyStickData()
                                            if (bivyStickData != null && bivyStickData.bivyStickPlanCategory < 2) {
                                                Log.d(TAG, "Requesting credit confirmation")
                                                val creditPromptIntent = Intent(
                                                    contextLocal,
                                                    BivyStickCreditPromptActivity::class.java
                                                )
                                                // The single-recipient prompt, answered through
                                                // REQUEST_MESSAGING_SINGLE_CONFIRMATION.
                                                creditPromptIntent.putExtra(
                                                    BivyStickCreditPromptActivity.EXTRA_STYLE,
                                                    BivyStickCreditPromptActivity.STYLE_MESSAGING_SINGLE
                                                )
                                                startActivityForResult(
                                                    creditPromptIntent,
                                                    REQUEST_MESSAGING_SINGLE_CONFIRMATION
                                                )


                                                if (progressDialog.isShowing) {
                                                    progressDialog.dismiss()
                                                }
                                                isSending = false
                                            } else {
                                                sendMessage()

                                                if (progressDialog.isShowing) {
                                                    progressDialog.dismiss()
                                                }
                                                isSending = false
                                            }
                                        } else {
                                            sendMessage()
                                            if (progressDialog.isShowing) {
                                                progressDialog.dismiss()
                                            }
                                            isSending = false
                                        }
                                    }
                                }
                            }
                        }

                        // A failed request takes the same BivyStick path as a false result:
                        // scanner first if the stick is not connected, then the same
                        // prompt-or-store decision.
                        override fun onFailure(throwable: Throwable?) {
                            if (startScannerIfBivyStickNotConnected(BivyStickBleManager)) {
                                if (progressDialog.isShowing) {
                                    progressDialog.dismiss()
                                }
                                isSending = false
                                return
                            }

                            // Mirrors the onSuccess(false) branch: groups, and single recipients
                            // not yet prompted, see the credit prompt when the plan category is
                            // below 2. Every other case stores the message locally and finishes.
                            val mainHandler = Handler(Looper.getMainLooper())
                            mainHandler.post {
                                if (addedContacts!!.size > 1) {
                                    Log.d(TAG, "Sending message to multiple contacts")
                                    val bivyStickData = BivyStickDataManager.getBivyStickData()
                                    if (bivyStickData != null && bivyStickData.bivyStickPlanCategory < 2) {
                                        Log.d(TAG, "Requesting credit confirmation")
                                        val creditPromptIntent = Intent(
                                            contextLocal,
                                            BivyStickCreditPromptActivity::class.java
                                        )
                                        creditPromptIntent.putExtra(
                                            BivyStickCreditPromptActivity.EXTRA_STYLE,
                                            BivyStickCreditPromptActivity.STYLE_MESSAGING_GROUP
                                        )
                                        startActivityForResult(
                                            creditPromptIntent,
                                            REQUEST_MESSAGING_GROUP_CONFIRMATION
                                        )
                                        if (progressDialog.isShowing) {
                                            progressDialog.dismiss()
                                        }
                                        isSending = false
                                    } else {
                                        sendMessage()
                                        if (progressDialog.isShowing) {
                                            progressDialog.dismiss()
                                        }
                                        isSending = false
                                    }
                                } else {
                                    Log.d(TAG, "Sending message to single contact")
                                    val settingsKey =
                                        "BIVY_STICK_HAS_PROMPTED_SINGLE_MESSAGING"
                                    val confirmationAlreadyPrompted =
                                        AppSettings.getBoolean(contextLocal, settingsKey, false)
                                    if (!confirmationAlreadyPrompted) {
                                        val bivyStickData =
                                            BivyStickDataManager.getBivyStickData()
                                        if (bivyStickData != null && bivyStickData.bivyStickPlanCategory < 2) {
                                            Log.d(TAG, "Requesting credit confirmation")
                                            val creditPromptIntent = Intent(
                                                contextLocal,
                                                BivyStickCreditPromptActivity::class.java
                                            )
                                            creditPromptIntent.putExtra(
                                                BivyStickCreditPromptActivity.EXTRA_STYLE,
                                                BivyStickCreditPromptActivity.STYLE_MESSAGING_SINGLE
                                            )
                                            startActivityForResult(
                                                creditPromptIntent,
                                                REQUEST_MESSAGING_SINGLE_CONFIRMATION
                                            )


                                            if (progressDialog.isShowing) {
                                                progressDialog.dismiss()
                                            }
                                            isSending = false
                                        } else {
                                            sendMessage()

                                            if (progressDialog.isShowing) {
                                                progressDialog.dismiss()
                                            }
                                            isSending = false
                                        }
                                    } else {
                                        sendMessage()
                                        if (progressDialog.isShowing) {
                                            progressDialog.dismiss()
                                        }
                                        isSending = false
                                    }
                                }
                            }
                        }
                    })
               return
           }

            R.id.clear_search_btn -> {
                // Clears both the search text and every chosen recipient. updateUi then hides the
                // now-empty chip area.
                searchBoxEditTxt!!.setText("")
                addedContactsLayout!!.removeAllViews()
                updateUi()
                return
            }

        }
    }

    /**
     * Rebuilt from the chips' tags on every read, in display order. It returns null, not an empty
     * list, when there are no chips. Each read yields a new RealmList, so adding to or removing
     * from it does not change the chips.
     */
    private val addedContacts: RealmList<Contact>?
        get() {
            Log.d(TAG, "addedContacts ")
            if (addedContactsLayout!!.childCount == 0) {
                Log.d(TAG, "addedContacts child count 0")
                return null
            }

            val contacts = RealmList<Contact>()
            for (i in 0 until addedContactsLayout!!.childCount) {
                contacts.add(addedContactsLayout!!.getChildAt(i).tag as Contact)
                Log.d(TAG,
                    "addedContacts contact " + contacts[i]?.getDisplayName())
            }
            return contacts
        }

    /**
     * Stores the message locally and closes the screen. Recipients not yet in Realm get a fresh
     * contactId and are saved. Then a matching non-group thread receives the message, or a new
     * thread is created with it.
     */
    private fun sendMessage() {
        val addedContacts = addedContacts
        if (addedContacts != null) {
            for (contact in addedContacts) {
                if (!contact.isManaged) {
                    val realm = AppRealm.getRealm()
                    // Any contactId given when the contact was typed in is replaced here, before
                    // the contact is saved.
                    contact.contactId = RealmHelper.newId()
                    realm.beginTransaction()
                    realm.copyToRealmOrUpdate(contact)
                    realm.commitTransaction()
                }
            }
        }

        var messageThread = ConversationHelper.getMessageThreadWithContacts(AppRealm.getRealm(), addedContacts)

        if (messageThread != null && messageThread.getGroupId() > 0) {
            // Group threads are not reused here; a new thread gets created instead
            messageThread = null
        }

        if (messageThread != null) {
            ConversationHelper.addMessage(messageThread, messageEditTxt!!.text.toString())
        } else {
            messageThread = ConversationHelper.createThread(addedContacts, messageEditTxt!!.text.toString())
        }

        // The caller receives RESULT_OK with the thread id under EXTRA_MESSAGE_THREAD_ID.
        val data = Intent()
        data.putExtra(EXTRA_MESSAGE_THREAD_ID, messageThread!!.id)
        setResult(RESULT_OK, data)

        finish()
    }

    /**
     * Saves contacts the same way as sendMessage, but for a message the gateway has accepted. It
     * reuses any thread with these contacts, group threads included, or creates an empty one, then
     * records the text with addSentMessage.
     */
    private fun handleMessageSentOverNetwork() {
        val addedContacts = addedContacts
        if (addedContacts != null) {
            for (contact in addedContacts) {
                if (!contact.isManaged) {
                    val realm = AppRealm.getRealm()
                    contact.contactId = RealmHelper.newId()
                    realm.beginTransaction()
                    realm.copyToRealmOrUpdate(contact)
                    realm.commitTransaction()
                }
            }
        }

        var messageThread = ConversationHelper.getMessageThreadWithContacts(AppRealm.getRealm(), addedContacts)

        if (messageThread == null) {
            messageThread = ConversationHelper.createEmptyThread(addedContacts)
        }

        ConversationHelper.addSentMessage(messageThread, messageEditTxt!!.text.toString())

        val data = Intent()
        data.putExtra(EXTRA_MESSAGE_THREAD_ID, messageThread!!.id)
        setResult(RESULT_OK, data)

        finish()
    }

    /**
     * Shows addedContactsLayout only while it holds at least one chip.
     */
    override fun updateUi() {
        super.updateUi()

        if (addedContactsLayout!!.childCount > 0) {
            addedContactsLayout!!.visibility = View.VISIBLE
        } else {
            addedContactsLayout!!.visibility = View.GONE
        }
    }

    /**
     * True when the text, after stripping everything except digits and '+', still contains a
     * digit. For example, "+1 (555) 010" becomes "+1555010" and passes, while "n/a" becomes empty
     * and fails.
     */
    fun isPhoneNumberValid(number: String) : Boolean {
        try{
            return number.replace("[^0-9\\+]".toRegex(), "").any { it.isDigit() }
        } catch (ex: Exception) {
            return false
        }
    }


    /**
     * A confirmation sends only when the result is RESULT_OK and EXTRA_RESULT is RESULT_ENABLED.
     * Cancelling leaves the screen open with recipients and text intact.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both confirmation branches read EXTRA_RESULT and fall back to RESULT_CANCELLED when the
        // extra is absent, so a prompt that returns no answer does not send.
        if (requestCode == REQUEST_MESSAGING_GROUP_CONFIRMATION && resultCode == RESULT_OK) {
            val result = data!!.getIntExtra(BivyStickCreditPromptActivity.EXTRA_RESULT, BivyStickCreditPromptActivity.RESULT_CANCELLED)
            if (result == BivyStickCreditPromptActivity.RESULT_ENABLED) {
                sendMessage();
            }
        }
        if (requestCode == REQUEST_MESSAGING_SINGLE_CONFIRMATION && resultCode == RESULT_OK) {
            val result = data!!.getIntExtra(BivyStickCreditPromptActivity.EXTRA_RESULT, BivyStickCreditPromptActivity.RESULT_CANCELLED)
            if (result == BivyStickCreditPromptActivity.RESULT_ENABLED) {
                sendMessage();
            }
        }
        // BIVYSTICK_SCAN_REQUEST_CODE is the scanner launched by startScannerIfBivyStickNotConnected.
        // Connecting only registers the stick; the pending message is not sent until send is
        // pressed again.
        if (requestCode == BIVYSTICK_SCAN_REQUEST_CODE) {
            // A missing result intent counts as not connected.
            var isConnected = false
            if (data != null) {
                isConnected = data.getBooleanExtra("BLUETOOTH_SCAN_RESULT", false)
            }
            if (isConnected) {
                // Registration starts only after a successful scan. updateUi runs whether or not
                // the stick was found.
                BivyStickBleManager.startRegisterBivyStick()
                Toast.makeText(this@NewMessageActivity, "BivyStick connected!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this@NewMessageActivity, "BivyStick not found!", Toast.LENGTH_SHORT).show()
            }
            updateUi()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. RealmManager decides whether the contacts actually need
        // initialising.
        RealmManager.initContactsIfNeeded(this)
    }
}
