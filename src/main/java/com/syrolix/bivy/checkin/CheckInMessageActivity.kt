/*
 * Edits a check-in message and its recipients. It binds the layout to a CheckInMessageViewModel,
 * lists searched contacts, and shows the chosen recipients as removable labels in a flow layout.
 * Input goes to the view model: typed targets go to validateTarget and label taps go to
 * removeContactFromList. The view model answers through allSelectedContacts, contactSearchStatus
 * and status, which the observers render. A saved configuration, if one exists, prefills the
 * message and recipients.
 */
package com.syrolix.bivy.checkin

import android.Manifest
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrolix.bivy.R
import com.syrolix.bivy.checkin.viewModel.CheckInMessageStatus
import com.syrolix.bivy.checkin.viewModel.CheckInMessageViewModel
import com.syrolix.bivy.checkin.viewModel.SearchContactStatus
import com.syrolix.bivy.databinding.ActivityCheckInMessageBinding
import com.syrolix.bivy.helper.DialogHelper
import com.syrolix.bivy.helper.FormatHelper
import com.syrolix.bivy.helper.RealmManager
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.model.Contact
import com.syrolix.bivy.view.SendMessageHandler
import com.nex3z.flowlayout.FlowLayout

class CheckInMessageActivity : AppCompatActivity() {
    private val TAG = CheckInMessageActivity::class.java.simpleName
    private lateinit var dialog:ProgressDialog

    private var messageHandler = SendMessageHandler()
    /**
     * Resolved lazily, on first access, through the activity's ViewModel provider, so repeated
     * access returns the same instance.
     */
    private val viewModel : CheckInMessageViewModel by lazy{
        ViewModelProviders.of(this).get(CheckInMessageViewModel::class.java)
    }

    private var recipientsLayout: FlowLayout? = null
    private var messageEditText: EditText? = null
    private var targetsEditText: EditText?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: ActivityCheckInMessageBinding = DataBindingUtil.setContentView(this, R.layout.activity_check_in_message)
        // Asked on every creation with request code 1, and the result arrives in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS),1)

        // contacts list setup
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.contactsList.layoutManager = LinearLayoutManager(this)
        // The adapter is seeded with the view model's current list, so searchedContactResult must
        // already hold a non-null value here or the !! throws.
        binding.contactsList.adapter =
            ContactsListAdapter(viewModel.searchedContactResult.value!!, viewModel.contactSearchListener)

        messageHandler.init(this, binding.checkinLayoutRoot, false, false)
        recipientsLayout = binding.addedContacts
        messageEditText = binding.message
        targetsEditText=binding.searchContact

        val pdTheme: Int = Utils.getProgressDialogTheme()

        // Built before the observers are registered because the status observer shows and
        // dismisses it, and reaching the lateinit field first would throw.
        dialog = ProgressDialog(this, pdTheme)
        dialog.setTitle("Saving")
        dialog.setMessage("This will take a few seconds...")
        dialog.setCancelable(false)

        setViewModelObservers(binding)
        // Adds the saved recipients straight to the layout rather than going through
        // allSelectedContacts.
        setPreviousConfig()
        setSearchBoxEditorActionListener()
        setSearchBoxFocusChangeListener()
    }

    private fun addContactsToRecipientsLayout(contacts: List<Contact>){
        for(contact in contacts){
            val view = this.layoutInflater.inflate(R.layout.blue_bg_text,null)
            val text = view.findViewById<TextView>(R.id.text)
            var contactDetails = getContactDetails(contact)
            // The display name is added as a prefix only when it is non-null, not a single space
            // and different from both the detail string and the raw phone number. For a contact
            // with name "Ann" and only a number, this gives "Ann, " followed by the formatted
            // number. A contact whose detail falls back to its display name stays "Ann" rather
            // than "Ann, Ann".
            if(contact.displayName!=null && contact.displayName!=" " && contact.displayName!= contactDetails && contact.displayName!= contact.phoneNumber){
                contactDetails="%s, %s".format(contact.displayName,contactDetails)
            }
            text.text = contactDetails

            // The contact is stored on the view so it can be recovered from it.
            view.tag = contact

            // a touch on the trailing drawable removes the recipient
            text.setOnTouchListener { v, event ->
                if(event!=null && event.action==MotionEvent.ACTION_DOWN) {
                    // Index 2 of compoundDrawables is the right-hand drawable, so a press within
                    // its width of the text's right edge counts as a removal, and returning true
                    // consumes the event.
                    if (event.rawX >= (text.right - text.compoundDrawables[2].bounds.width())) {
                        viewModel.removeContactFromList(contact)
                        return@setOnTouchListener true
                    }
                }
                return@setOnTouchListener false
            }
            recipientsLayout?.addView(view)
        }
    }

    private fun getContactDetails(
        contact: Contact
    ): String {
        // Chosen in order: email contacts show their address, and contacts with neither number nor
        // email but a non-zero contactId show their display name. All others show the formatted
        // phone number.
        return if (contact.isEmailContact){
            contact.emailAddress
        }else if (contact.phoneNumber == null && contact.emailAddress == null && contact.contactId != 0L) {
            contact.displayName
        }else{
            FormatHelper.prettyUpPhoneNumber(contact.phoneNumber)
        }
    }

    private fun setPreviousConfig(){
        // The block runs only when a previous configuration exists.
        viewModel.getPreviousCheckInConfiguration()?.also{
            messageEditText?.setText(it.checkInMessage)
            addContactsToRecipientsLayout(it.checkInTargets)
        }
    }

    private fun setSearchBoxEditorActionListener() {
        // Returning false leaves the default handling of the editor action in place. Both this
        // listener and the focus listener validate the typed text, so a target is checked whether
        // the user presses Done or leaves the field.
        targetsEditText?.setOnEditorActionListener{ _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE){
                if(targetsEditText?.text.toString() != ""){
                    viewModel.validateTarget(targetsEditText?.text.toString())
                }
            }
            return@setOnEditorActionListener false
        }
    }

    private fun setSearchBoxFocusChangeListener(){
        targetsEditText?.setOnFocusChangeListener() { _, hasFocus->
            if(!hasFocus){
                if(targetsEditText?.text.toString() != ""){
                    viewModel.validateTarget(targetsEditText?.text.toString())
                }
            }
        }
    }

    private fun setViewModelObservers(binding: ActivityCheckInMessageBinding){
        viewModel.searchedContactResult.observe(this, androidx.lifecycle.Observer {
            Log.d(TAG,"Add search contacts. Size: "+ it?.size)
            // Relies on the adapter installed in onCreate being a ContactsListAdapter.
            val adapter = binding.contactsList.adapter as ContactsListAdapter
            adapter.addContacts(it)
        })

        viewModel.contactSearchStatus.observe(this, androidx.lifecycle.Observer {
            when(it){
                SearchContactStatus.MAXIMUM_TARGETS_REACHED -> {
                    Toast.makeText(this,"The maximum limit of recipients has been reached!",Toast.LENGTH_SHORT).show()
                }
                SearchContactStatus.INVALID_TARGET -> {
                    Toast.makeText(this,"The email or phone number is not valid!",Toast.LENGTH_SHORT).show()
                }
                SearchContactStatus.DUPLICATE_CONTACT -> {
                    Toast.makeText(this,"The email or phone number is already added!",Toast.LENGTH_SHORT).show()
                }
                // The null branch keeps this when over a nullable value exhaustive and does
                // nothing.
                null -> {
                }
            }
        })

        // A non-empty list rebuilds every recipient label from scratch and clears the search box,
        // so an accepted target leaves the input. An empty list only clears the labels.
        viewModel.allSelectedContacts.observe(this, Observer {
            if(it.isNotEmpty()) {
                recipientsLayout?.removeAllViews()
                addContactsToRecipientsLayout(it)
                binding.searchContact.setText("")
            }else{
                Log.d(TAG,"REMOVE ALL TARGETS!")
                recipientsLayout?.removeAllViews()
            }

        })

        // Only IN_PROGRESS shows the dialog, and every other non-null status dismisses it before
        // showing a toast. Success also closes the screen, and the else branch covers any
        // remaining status values.
        viewModel.status.observe(this, Observer {
            when (it) {
                CheckInMessageStatus.ERROR_EMPTY_PARTICIPANTS_INPUT -> {
                    dialog.dismiss()
                    Toast.makeText(this, "Recipients can't be empty!", Toast.LENGTH_SHORT).show()
                }
                CheckInMessageStatus.ERROR_EMPTY_MESSAGE_INPUT->{
                    dialog.dismiss()
                    Toast.makeText(this, "The message can't be empty!", Toast.LENGTH_SHORT).show()
                }
                CheckInMessageStatus.ERROR_NO_NETWORK_OR_BIVYSTICK -> {
                    dialog.dismiss()
                    Toast.makeText(this, "Must have Internet access or Active Bivy Stick", Toast.LENGTH_SHORT).show()
                }
                CheckInMessageStatus.ERROR_MESSAGE_SAVE_FAILED -> {
                    dialog.dismiss()
                    Toast.makeText(this, "Something went wrong. Please try again!", Toast.LENGTH_SHORT).show()
                }
                CheckInMessageStatus.ERROR_NO_BIVYSTICK_IMEI->{
                    dialog.dismiss()
                    Toast.makeText(this, "Missing Bivy Stick, please connect Bivy Stick", Toast.LENGTH_SHORT).show()
                }
                CheckInMessageStatus.SUCCESS_MESSAGE_SAVED -> {
                    dialog.dismiss()
                    Toast.makeText(this, "Configuration saved!", Toast.LENGTH_SHORT).show()
                    finish()
                }
                CheckInMessageStatus.IN_PROGRESS -> dialog.show()
                null -> {
                }
                else -> {
                    dialog.dismiss()
                    Toast.makeText(this, "Something went wrong. Please try again!", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * The request code is not checked, and only the first result is read, which matches the single
     * permission requested. A grant initialises the contacts store, and a refusal shows an
     * explanation dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if((grantResults.isNotEmpty() && grantResults[0]==PackageManager.PERMISSION_GRANTED)){
            RealmManager.initContactsIfNeeded(this)
        }else{
            DialogHelper.createOk(this, "Bivy needs to access your contacts for messaging purposes", "Permission Needed")
        }
    }
}
