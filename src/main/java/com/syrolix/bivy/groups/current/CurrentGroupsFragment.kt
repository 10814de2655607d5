/*
 * Shows and manages the group selected by GroupManager.sCurrentGroupId: its name, pin, creator
 * entry, members, latest message and unread marker, plus owner-only controls for renaming and
 * inviting. onCreateView stores the host activity, registers for keyboard changes and binds views
 * through initUi, which ends by filling them from the locally stored group via loadGroupData; a
 * server refresh then calls loadGroupData again. Clicks route through onClick to open the
 * conversation or to delete or leave the group, the last two confirmed by a dialog and covered by
 * a non-cancelable progress dialog while the GroupManager call runs. Invites start from the
 * add-member field, either by a trailing newline or by tapping a search result, and a failed
 * network call offers a Bluetooth stick fallback while one is connected.
 */
package com.syrolix.bivy.groups.current

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.JsonObject
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.ConversationActivity
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.app.BivyApplication
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickListeners
import com.syrolix.bivy.bluetooth.BlueToothConnection
import com.syrolix.bivy.database.BivyContactRepository
import com.syrolix.bivy.fragment.map.MapController
import com.syrolix.bivy.gog.Group
import com.syrolix.bivy.gog.GroupCreator
import com.syrolix.bivy.gog.GroupManager
import com.syrolix.bivy.gog.GroupMemberAdapter
import com.syrolix.bivy.gog.GroupTypes
import com.syrolix.bivy.groups.notifications.GroupDeletedNotificationActivity
import com.syrolix.bivy.groups.notifications.GroupLeftNotificationActivity
import com.syrolix.bivy.groups.notifications.GroupWasDeletedNotification
import com.syrolix.bivy.groups.utils.GroupAPI
import com.syrolix.bivy.helper.DialogHelper
import com.syrolix.bivy.helper.FormatHelper
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.model.Message

/**
 * UI for showing current group info
 *
 */
class CurrentGroupsFragment : Fragment(), View.OnClickListener, MainActivity.KeyboardVisiblityListener {

    private var groupNameTv: TextView? = null
    /**
     * Reread from GroupManager on every loadGroupData call; most handlers dereference it with !!,
     * so they expect a group to have been found for the current id.
     */
    var currentGroup: Group? = null

    private var groupCreatorImage: SimpleDraweeView? = null
    private var groupCreatorActiveStatusImage: ImageView? = null
    private var groupCreatorTv: TextView? = null
    private var groupCreatorEmailTv: TextView? = null
    private var groupCreatorContainer: View? = null

    /**
     * Lists the members other than the owner; its layout manager and adapter are replaced on each
     * loadGroupData.
     */
    private var memberList: RecyclerView? = null
    private var groupDescriptionTv: TextView? = null
    private var groupMessageBtn: TextView? = null
    private var ownerBox: ConstraintLayout? = null
    private var descriptionBox: ConstraintLayout? = null
    private var groupMessageBox: LinearLayout? = null
    private var mostRecentMessageTv: TextView? = null
    /**
     * Shows the group pin left-padded to four digits by setGroupPinText.
     */
    private var groupPin: TextView? = null
    private var addMemberBox: LinearLayout? = null
    /**
     * Collects summary rows for members invited from this screen; rows are only appended, and only
     * the e-mail rows get a button that removes them again.
     */
    private var addedMembers: LinearLayout? = null

    /**
     * Unread marker, shown only when the group's message thread has unread messages.
     */
    private var messageNotification: ImageView? = null

    private var groupDescriptionEditText: EditText? = null
    private var groupNameEditText: EditText? = null

    private var addMemberEditText: EditText? = null
    /**
     * Holds the search-result rows under the add-member field; handleSearch rebuilds it on each
     * edit and a newline submit empties it.
     */
    private var contactList: LinearLayout? = null

    private var leaveGroupBtn: TextView? = null
    private var deleteGroupBtn: TextView? = null

    /**
     * Assigned in onCreateView before initUi, because loadGroupData, reached from initUi, passes
     * it to ContextCompat.getDrawable and GroupMemberAdapter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    /**
     * Looks up the views, points the click listeners at this fragment's onClick and attaches the
     * add-member watcher; loadGroupData runs last because it writes into the views found here.
     */
    private fun initUi(v: View) {
        groupNameTv = v.findViewById(R.id.fragment_current_group_data_name)
        groupCreatorContainer = v.findViewById(R.id.fragment_current_group_creator_container)
        groupCreatorTv = v.findViewById(R.id.fragment_current_group_creator_container_name)
        groupCreatorEmailTv = v.findViewById(R.id.fragment_current_group_creator_container_email)
        groupCreatorImage = v.findViewById(R.id.fragment_current_group_creator_container_image_overlay)
        groupCreatorActiveStatusImage = v.findViewById(R.id.fragment_current_group_creator_active_status_image)

        memberList = v.findViewById(R.id.fragment_current_group_members_recycler_view)
        groupMessageBtn = v.findViewById(R.id.fragment_current_group_button_message)
        groupMessageBtn!!.setOnClickListener(this)
        ownerBox = v.findViewById(R.id.fragment_current_group_owner_box)
        groupPin = v.findViewById(R.id.fragment_current_group_group_password_container_password_container_password)

        groupMessageBox = v.findViewById(R.id.fragment_current_group_message_linear_layout)
        groupMessageBox!!.setOnClickListener(this)
        mostRecentMessageTv = v.findViewById(R.id.fragment_current_group_most_recent_message)

        groupNameEditText = v.findViewById(R.id.fragment_current_group_group_name_container_name)
        addMemberBox = v.findViewById(R.id.fragment_current_group_add_member_box)

        leaveGroupBtn = v.findViewById(R.id.fragment_current_group_leave_group_btn)
        leaveGroupBtn!!.setOnClickListener(this)
        deleteGroupBtn = v.findViewById(R.id.fragment_current_group_delete_group_btn)
        deleteGroupBtn!!.setOnClickListener(this)
        addedMembers = v.findViewById(R.id.fragment_current_group_added_member_box)
        contactList = v.findViewById(R.id.fragment_current_group_contacts_list)
        messageNotification = v.findViewById(R.id.fragment_current_group_message_notification)

        addMemberEditText = v.findViewById(R.id.fragment_current_group_add_member_et)

        // All the work happens in onTextChanged, so each edit either submits the text or refreshes
        // the search list.
        addMemberEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A trailing newline submits the typed phone number or e-mail
                if(s.length > 0 && s.subSequence(s.length - 1, s.length).toString().equals("\n", true)) {
                    // Both the phone and the e-mail handler run on the same text, and each applies
                    // its own format test before asking to invite.
                    addPhoneOrEmailToGroup()
                    Utils.hideKeyboard(addMemberEditText)
                    // Clears the search rows so matches for the submitted text do not stay on
                    // screen.
                    contactList!!.removeAllViews()
                } else {
                    // Any other edit refreshes the contact search for the current text.
                    handleSearch()
                    // Resets the field's scroll position to its start after each edit.
                    addMemberEditText!!.scrollTo(0, 0)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        loadGroupData()
    }

    /**
     * Rereads the current group and either opens a notice screen or fills the bound views from it.
     * It runs on first bind, after the server refresh and after a successful user-id invite, and
     * each run overwrites the values from the previous one.
     */
    fun loadGroupData() {
        currentGroup = GroupManager.getGroup(GroupManager.sCurrentGroupId)

        // With no stored group for the id, the views keep whatever they showed before.
        if (currentGroup == null) {
            return
        }

        if (currentGroup!!.isDeleted) {
            // -1 is the same no-selection value that onCreateView tests before asking the server
            // for details.
            GroupManager.sCurrentGroupId = -1

            // Falls back to the application context when the fragment has none.
            val intent = if (context != null) {
                Intent(context, GroupWasDeletedNotification::class.java)
            } else {
                Intent(BivyApplication.getBivyApplicationContext(), GroupWasDeletedNotification::class.java)
            }
            // startActivityForResult on a fragment needs it attached, hence the isAdded guard; the
            // early return happens in both cases.
            if(isAdded) {
                startActivityForResult(intent, 16)
            }
            return
        }

        // A group the user is no longer in gets the same reset, but this branch guards the launch
        // with isDetached instead of isAdded.
        if (!currentGroup!!.inGroup()) {
            GroupManager.sCurrentGroupId = -1

            if (context != null) {
                val intent = Intent(context, GroupLeftNotificationActivity::class.java)
                if(!isDetached) {
                    startActivityForResult(intent, 16)
                }
            } else {
                val intent = Intent(BivyApplication.getBivyApplicationContext(), GroupLeftNotificationActivity::class.java)
                if(!isDetached) {
                    startActivityForResult(intent, 16)
                }
            }
            return
        }

        if (currentGroup != null) {
            if (groupNameTv != null) {
                groupNameTv?.text = currentGroup!!.getmName()
            }

            if (groupNameEditText != null) {
                groupNameEditText?.setText(currentGroup!!.getmName())
            }

            // The preview only changes when the message list is non-empty; otherwise the previous
            // text stays.
            if (currentGroup!!.getmMessages() != null && currentGroup!!.getmMessages().isNotEmpty()) {
                val message = currentGroup!!.mostRecentMessage
                mostRecentMessageTv!!.text = message.mMessage
            }

            // A negative pin shows nothing, while 0 and above are shown padded.
            if (currentGroup!!.getmPin() > -1) {
                setGroupPinText(currentGroup!!)
            }

            // The member at index 0 fills the creator box; a contact-repository match supplies
            // display name and user name, otherwise only the member's stored user name is shown
            // and the e-mail line is left unchanged.
            if (currentGroup!!.getmMembers() != null && !currentGroup!!.getmMembers().isEmpty()) {
                if (currentGroup!!.getMember(0) != null) {

                    val user = BivyContactRepository.getInstance().getUserById(currentGroup!!.getMember(0).mUserId)
                    if (user != null) {
                        groupCreatorTv?.text = user.displayName
                        groupCreatorEmailTv?.text = user.getmUserName()
                    } else {
                        groupCreatorTv?.text = currentGroup!!.getMember(0).mUserName
                    }

                    if (currentGroup!!.getMember(0).inGroup()) {
                        // 15 * 60 * 1000 = 900000 ms, so a location fix younger than 15 minutes
                        // gives the green dot and an older one the yellow dot; a member not in the
                        // group gets no dot at all.
                        if (System.currentTimeMillis() - currentGroup!!.getMember(0).mLatLngTime < 15 * 60 * 1000) {
                            groupCreatorActiveStatusImage?.visibility = View.VISIBLE
                            groupCreatorActiveStatusImage?.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.active_green_dot))
                        } else {
                            groupCreatorActiveStatusImage?.visibility = View.VISIBLE
                            groupCreatorActiveStatusImage?.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.active_yellow_dot))
                        }
                    } else {
                        groupCreatorActiveStatusImage?.visibility = View.GONE
                    }

                    // Tapping the creator box moves the map to that member's last position at zoom
                    // 14 and switches to the map, but only when isLocationValid accepts the point;
                    // the position is read at tap time, not at bind time.
                    groupCreatorContainer?.setOnClickListener {
                        if (isLocationValid(currentGroup!!.getMember(0).mLat, currentGroup!!.getMember(0).mLng)) {
                            if (MapController.controllerInstance != null) {
                                MapController.controllerInstance!!.setLatLongZoom(currentGroup!!.getMember(0).mLat.toDouble(), currentGroup!!.getMember(0).mLng.toDouble(), 14)
                            }

                            (BivyApplication.getCurrentActivity() as MainActivity).navigateToMap()
                        }
                    }
                }
            }

            // The copy into a new ArrayList gives the adapter its own list instance.
            val members = currentGroup!!.membersWithoutOwner
            val groupMembers = ArrayList(members)

            if (memberList != null) {
                val context = memberList!!.context
                memberList!!.layoutManager = LinearLayoutManager(context)
                memberList!!.adapter = GroupMemberAdapter(groupMembers, currentGroup!!, activity)
            }

            // Owner status decides whether the owner box and the add-member box appear; the leave
            // button is made visible in both branches.
            if (currentGroup!!.isOwner) {
                leaveGroupBtn?.visibility = View.VISIBLE
                ownerBox?.visibility = View.VISIBLE
                addMemberBox?.visibility = View.VISIBLE
            } else {
                leaveGroupBtn?.visibility = View.VISIBLE
                ownerBox?.visibility = View.GONE
                addMemberBox?.visibility = View.GONE
            }

            // The marker needs both a thread id and a positive unread count for that thread in
            // Realm; showing it also refreshes the main activity's menu badge.
            if (currentGroup!!.getmMessageThreadId() != null && AppRealm.getRealm().let { Message.getUnreadMessagesByThread(it, currentGroup!!.getmMessageThreadId().toLong()) } > 0) {
                messageNotification?.visibility = View.VISIBLE
                //Update the menu title to show the red dot because we just unhid it.
                MainActivity.sMainActivity?.updateMessageNotificationBadge()
            } else {
                messageNotification?.visibility = View.GONE
            }
        }
    }

    /**
     * Treats a point as unset when both coordinates lie strictly within 0.01 of zero: (0.005,
     * -0.003) returns false, (0.01, 0.01) also returns false because the tests are strict, and
     * (45.2, 0.0) returns true on latitude alone.
     */
    private fun isLocationValid(latitude: Float, longitude: Float): Boolean {
        return latitude > 0.01
                || latitude < -0.01
                || longitude > 0.01
                || longitude < -0.01
    }

    /**
     * Set the pin in the view
     *
     * @param group - the group whose pin is shown
     */
    private fun setGroupPinText(group: Group) {
        // Left-pads with zeros to four characters: 42 becomes 0042, 0 becomes 0000, and 12345
        // keeps all five digits.
        var pinText = group.getmPin().toString()
        while (pinText.length < 4) {
            pinText = "0" + pinText
        }
        groupPin?.text = pinText
    }

    /**
     * When the keyboard hides while the name field still has focus and its text differs from the
     * stored name, asks whether to save. On Yes the new name goes through GroupCreator.updateGroup
     * for this group's short id; on Cancel the edited text stays in the field.
     */
    override fun keyboardVisiblityChanged(visible: Boolean) {
        if (!visible && groupNameEditText!!.isFocused && currentGroup!!.getmName() != groupNameEditText!!.text.toString()) {
            DialogHelper.createForResult(context, "Do you want to save the changes made to this group?", "Save Changes", "Yes", "Cancel", true) { di, which ->
                di.cancel()
                GroupCreator.setGroupName(groupNameEditText!!.text.toString())
                // The group's own privacy and request settings go with the new name.
                GroupCreator.setPublic(currentGroup!!.isPublic())
                GroupCreator.setAcceptsRequests(currentGroup!!.acceptsRequests())
                // GroupCreator was reset in onCreateView, so the values set just above are the
                // ones prepared here for this update.
                GroupCreator.updateGroup(currentGroup!!.getmShortId())
            }
        }
    }

    /**
     * Dispatches by view id; the message row and the message button share one branch.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.fragment_current_group_message_linear_layout,
            R.id.fragment_current_group_button_message -> {
                if (isAdded) {
                    //Opens the conversation of the current group
                    val intent = if (context != null) {
                        Intent(context, ConversationActivity::class.java)
                    } else {
                        Intent(BivyApplication.getBivyApplicationContext(), ConversationActivity::class.java)
                    }
                    // A group without a thread gets one first, because the next line converts the
                    // thread id to Long for the extra.
                    if (currentGroup!!.getmMessageThreadId() == null) {
                        GroupManager.createOrUpdateGroupThread(currentGroup)
                    }
                    intent.putExtra("EXTRA_MESSAGE_THREAD_ID", currentGroup!!.getmMessageThreadId().toLong())
                    startActivity(intent)
                }
            }
            R.id.fragment_current_group_delete_group_btn -> {
                // Delete is confirmed first; a non-cancelable progress dialog then stays up until
                // one of the callbacks dismisses it.
                DialogHelper.createForResult(context, "Are you sure you want to delete this group?", "Delete Group", "Yes", "Cancel", true) { di, which ->
                    di.cancel()
                    val dialog = ProgressDialog(context, Utils.getProgressDialogTheme())
                    dialog.setTitle("Working...")
                    dialog.setMessage("")
                    dialog.setCancelable(false)
                    dialog.show()

                    GroupManager.deleteGroup(context, object : ApiCallback<Boolean> {
                        override fun onFailure(t: Throwable?) {
                            dialog.dismiss()
                            // On failure the group and its messages are left untouched and only an
                            // error dialog is shown.
                            DialogHelper.createOk(context, "You must be connected to the internet to delete a group.", "Failed to Delete Group")
                        }

                        override fun onSuccess(response: Boolean?) {
                            // The group's messages and its thread are deleted from Realm in one
                            // transaction, so both go or neither does, before the queue listeners
                            // and the badge are updated.
                            val currentThread = currentGroup!!.messageThread
                            AppRealm.getRealm().executeTransaction {
                                val messages = it.where(Message::class.java).equalTo("threadId", currentThread.id).findAll()
                                for (message in messages) {
                                    message.deleteFromRealm()
                                }
                                val messageThread = it.where(com.syrolix.bivy.model.MessageThread::class.java).equalTo("id", currentThread.id).findFirst()
                                messageThread?.deleteFromRealm()
                            }
                            BivyStickListeners.notifyQueuedMessageStateChanged()
                            MainActivity.sMainActivity?.updateMessageNotificationBadge()
                            // The group is removed by the sCurrentGroupId value read when the
                            // callback runs.
                            GroupManager.removeGroup(GroupManager.sCurrentGroupId)
                            // The notice only opens while the fragment is attached; the progress
                            // dialog is dismissed whether or not it opens.
                            if (isAdded) {
                                val intent = Intent(context, GroupDeletedNotificationActivity::class.java)
                                startActivityForResult(intent, 16)
                            }

                            dialog.dismiss()
                        }
                    })
                }
            }

            // Leaving follows the same confirm-then-progress pattern as delete.
            R.id.fragment_current_group_leave_group_btn -> {
                //Ask for confirmation before leaving the group
                DialogHelper.createForResult(context, "Are you sure you want to leave this group?", "Leave Group", "Yes", "Cancel", true) { di, which ->
                    di.cancel()
                    val dialog = ProgressDialog(context, Utils.getProgressDialogTheme())
                    dialog.setTitle("Working...")
                    dialog.setMessage("")
                    dialog.setCancelable(false)
                    dialog.show()

                    GroupManager.leaveGroup(context, object : ApiCallback<Boolean> {
                        override fun onFailure(t: Throwable?) {
                            // A network failure offers to leave through the stick only while a
                            // Bluetooth connection is up; otherwise it shows an error.
                            if (BlueToothConnection.isConnected()) {
                                DialogHelper.createForResult(context, "Failed to Leave Group through network. Would you like to use Bivy Stick to leave group?", "Leave Group Through Stick", "Yes", "Cancel", true) { dialog, which ->
                                    dialog.cancel()
                                    if (currentGroup != null) {
                                        BivyStickBleManager.sendMessageGroupLeave(currentGroup!!.getmShortId())
                                        // Over the stick the group is marked left locally right
                                        // after the message is sent, with no reply awaited in this
                                        // code.
                                        GroupManager.markGroupAsLeft()
                                        val intent = Intent(context, GroupLeftNotificationActivity::class.java)
                                        startActivityForResult(intent, 16)
                                    }
                                }
                            } else {
                                DialogHelper.createOk(context, "You must be connected to the internet or a Bivy Stick to leave a group.", "Failed to Leave Group")
                            }
                            dialog.dismiss()
                        }

                        override fun onSuccess(response: Boolean?) {
                            // Network success marks the group left and opens the left notice with
                            // request code 16, as the other notices here do.
                            GroupManager.markGroupAsLeft()
                            val intent = Intent(context, GroupLeftNotificationActivity::class.java)
                            startActivityForResult(intent, 16)
                            dialog.dismiss()
                        }
                    })
                }
            }
        }
    }

    /**
     * Order matters: activity is set and the keyboard listener is registered before initUi, whose
     * loadGroupData reads activity.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v = inflater.inflate(R.layout.fragment_current_groups, container, false)

        activity = getActivity()!!

        // Registers this fragment so keyboardVisiblityChanged can offer to save a renamed group.
        MainActivity.sMainActivity.addKeyboardVisiblityListener(this)

        initUi(v)

        val groupId = GroupManager.sCurrentGroupId
        val group = GroupManager.getGroup(groupId)

        // Asks the server only for a real selection, passing the stored last detail time. A true
        // response stamps a new time and reloads, false changes nothing, and failure still reloads
        // from local data.
        if (group != null && groupId != (-1).toShort()) {
            GroupAPI.getGroup(context!!, groupId, group.getmLastDetailGetTime(), object : ApiCallback<Boolean?> {
                override fun onFailure(t: Throwable?) {
                    loadGroupData()
                }

                override fun onSuccess(response: Boolean?) {
                    if (response == true) {
                        group.setmLastDetailGetTime(System.currentTimeMillis())
                        loadGroupData()
                    }
                }
            })
        }

        // Clears earlier builder state so the rename and invite paths start from an empty
        // GroupCreator.
        GroupCreator.reset()

        return v
    }

    /**
     * Compares the member count with BIVYSTICK_GROUP_SIZE_LIMIT, which defaults to 0 when unset,
     * so then every add fails. With a limit of 8, a group of 7 may add one more, while a group of
     * 8 gets the error.
     */
    private fun addPhoneOrEmailToGroup() {
        val currentNumMembers = currentGroup?.numberOfMembers!!
        if (currentNumMembers < AppSettings.getInt(context, "BIVYSTICK_GROUP_SIZE_LIMIT", 0)) {
            handleAddPhoneNumber()
            handleEmailAddress()
        } else {
            DialogHelper.createOk(context, "Unable to add member, group size limit exceeded.", "Error")
        }
    }

    /**
     * Builds one search-result row from a contact JSON that must hold firstName, lastName,
     * userName and id; with Gson a missing key makes get return null, and the asString call then
     * throws.
     */
    private fun createContactFromJson(contact: JsonObject): View {
        val v = layoutInflater.inflate(R.layout.search_contact_layout, null)
        val first = contact.get("firstName").asString
        val last = contact.get("lastName").asString
        val username = contact.get("userName").asString
        val id = contact.get("id").asLong
        // For example, first A and last B give the display name A B.
        val displayName = "$first $last"

        val tvTitle = v.findViewById<View>(R.id.phone_number) as TextView
        tvTitle.text = username

        val tvSub = v.findViewById<View>(R.id.display_name) as TextView
        tvSub.text = displayName

        v.findViewById<View>(R.id.contact_type).visibility = View.GONE

        // On Click we invite the person
        v.setOnClickListener {
            // The limit is checked again at tap time, because the member count may have changed
            // since the row was built.
            val currentNumMembers = currentGroup?.numberOfMembers!!
            if (currentNumMembers < AppSettings.getInt(context, "BIVYSTICK_GROUP_SIZE_LIMIT", 0)) {
                DialogHelper.createForResult(context, "Are you sure you want to add this member to the group?", "Add Member", "Yes", "Cancel", true) { di, which ->
                    di.cancel()
                    val dialog = ProgressDialog(context, Utils.getProgressDialogTheme())
                    dialog.setTitle("Working...")
                    dialog.setMessage("")
                    dialog.setCancelable(false)
                    dialog.show()
                    // Only the user-id list is filled; the other three invite lists are passed as
                    // null.
                    val userIds = ArrayList<Number?>()
                    userIds.add(id)
                    GroupAPI.inviteToGroup(context!!, currentGroup!!.getmShortId(), userIds, null, null, null, object : ApiCallback<Boolean?> {
                        override fun onFailure(t: Throwable?) {
                            if (BlueToothConnection.isConnected()) {
                                //Use bivy stick if connected
                                DialogHelper.createForResult(context, "Failed to send the invite through network. Would you like to use Bivy Stick to send the invite?", "Invite Through Stick", "Yes", "Cancel", true) { dialog, which ->
                                    dialog.cancel()
                                    if (currentGroup != null) {
                                        // The stick fallback sends the invite by user id and then
                                        // records the member locally through addContactToGroup.
                                        BivyStickBleManager.sendMessageGroupInviteUserId(currentGroup!!.getmShortId(), id)
                                        addContactToGroup(contact)
                                        addMemberEditText!!.setText("")
                                    }
                                }
                            } else {
                                DialogHelper.createOk(context, "You must be connected to the internet or a Bivy Stick to invite a member to the group.", "Failed to Send Invite")
                            }
                            dialog.dismiss()
                        }

                        override fun onSuccess(response: Boolean?) {
                            addMemberEditText!!.setText("")
                            // Network success refreshes the views through loadGroupData instead of
                            // appending a summary row as the phone and e-mail paths do.
                            loadGroupData()
                            dialog.dismiss()
                        }
                    })
                }
            } else {
                DialogHelper.createOk(context, "Unable to add member, group size limit exceeded.", "Error")
            }
        }
        return v
    }

    /**
     * Records a user-id invite: the id is queued in GroupCreator, a new member is created as
     * invited and saved, and a summary row with no remove button and no status dot is appended.
     */
    fun addContactToGroup(contactObj: JsonObject) {
        //add it to the list
        GroupCreator.addInviteUserId(contactObj.get("id").asLong)
        val v = layoutInflater.inflate(R.layout.group_member_summary, null)
        val first = contactObj.get("firstName").asString
        val last = contactObj.get("lastName").asString
        val username = contactObj.get("userName").asString
        val displayName = "$first $last"

        // The index equals the current member count, so a group with 3 members gets its new member
        // at index 3, just after the existing ones.
        val member = currentGroup!!.getOrCreateMember(currentGroup!!.getmMembers().size.toShort())
        member.mUserId = contactObj.get("id").asLong
        member.mUserName = username
        member.mState = GroupTypes.GROUPMEMBERSTATE_INVITED
        member.mTypeMask = GroupTypes.MEMBER_TYPE_USERID
        GroupManager.save()

        val tvSub = v.findViewById<View>(R.id.group_member_email) as TextView
        tvSub.text = username

        val tvTitle = v.findViewById<View>(R.id.group_member_fullname) as TextView
        tvTitle.text = displayName

        val removeBtn = v.findViewById<ImageView>(R.id.group_member_remove_member)
        removeBtn.visibility = View.GONE

        v.findViewById<View>(R.id.group_member_active_status_image).visibility = View.GONE

        addedMembers?.addView(v)
    }

    /**
     * Strips formatting and treats 7 or more remaining characters as a phone number; shorter input
     * is ignored without any message.
     */
    private fun handleAddPhoneNumber() {
        val input = addMemberEditText!!.text.toString()
        val allNums = FormatHelper.removePhoneFormatting(input)
        if (allNums != null && allNums.length >= 7) {
            val phones = ArrayList<String?>()
            phones.add(allNums)

            DialogHelper.createForResult(context, "Are you sure you want to add this member to the group?", "Add Member", "Yes", "Cancel", true) { di, which ->
                di.cancel()
                val dialog = ProgressDialog(context, Utils.getProgressDialogTheme())
                dialog.isIndeterminate = true
                dialog.setTitle("Working...")
                dialog.setMessage("")
                dialog.setCancelable(false)
                dialog.show()

                GroupAPI.inviteToGroup(context!!, currentGroup!!.getmShortId(), null, null, phones, null, object : ApiCallback<Boolean?> {
                    override fun onFailure(t: Throwable?) {
                        if (BlueToothConnection.isConnected()) {
                            //Use bivy stick if connected

                            DialogHelper.createForResult(context, "Failed to send the invite through network. Would you like to use Bivy Stick to send the invite?", "Invite Through Stick", "Yes", "Cancel", true) { dialog, which ->
                                dialog.cancel()
                                if (currentGroup != null) {
                                    BivyStickBleManager.sendMessageGroupInvitePhone(currentGroup!!.getmShortId(), allNums.toLong())
                                    // The fallback stores the phone member locally at the next
                                    // free index and saves it, which the network success path does
                                    // not do.
                                    val member = currentGroup!!.getOrCreateMember(currentGroup!!.getmMembers().size.toShort())
                                    member.mPhone = allNums.toLong()
                                    member.mState = GroupTypes.GROUPMEMBERSTATE_INVITED
                                    member.mTypeMask = GroupTypes.MEMBER_TYPE_PHONE
                                    GroupManager.save()

                                    addMemberEditText!!.setText("")
                                    val v = layoutInflater.inflate(R.layout.group_member_summary, null)

                                    val tvSub = v.findViewById<View>(R.id.group_member_email) as TextView
                                    tvSub.text = ""

                                    val tvTitle = v.findViewById<View>(R.id.group_member_fullname) as TextView
                                    tvTitle.text = allNums

                                    val removeBtn = v.findViewById<ImageView>(R.id.group_member_remove_member)
                                    v.findViewById<View>(R.id.group_member_active_status_image).visibility = View.GONE
                                    removeBtn.visibility = View.GONE

                                    addedMembers!!.addView(v)
                                }
                            }
                        } else {
                            DialogHelper.createOk(context, "You must be connected to the internet or a Bivy Stick to invite a member to the group.", "Failed to Send Invite")
                        }
                        dialog.dismiss()
                    }

                    // Network success only appends a row showing the number; no member is stored
                    // locally on this path.
                    override fun onSuccess(response: Boolean?) {
                        addMemberEditText!!.setText("")
                        val v = layoutInflater.inflate(R.layout.group_member_summary, null)

                        val tvSub = v.findViewById<View>(R.id.group_member_email) as TextView
                        tvSub.text = ""

                        val tvTitle = v.findViewById<View>(R.id.group_member_fullname) as TextView
                        tvTitle.text = allNums

                        v.findViewById<View>(R.id.group_member_active_status_image).visibility = View.GONE
                        val removeBtn = v.findViewById<ImageView>(R.id.group_member_remove_member)
                        removeBtn.visibility = View.GONE

                        addedMembers!!.addView(v)

                        dialog.dismiss()
                    }
                })
            }
        }
    }

    private fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun handleEmailAddress() {
        var input = addMemberEditText!!.text.toString()
        input = input.replace("\n", "").replace(" ", "")
        if (isEmailValid(input)) {
            val emails = ArrayList<String?>()
            emails.add(input)

            DialogHelper.createForResult(context, "Are you sure you want to add this member to the group?", "Add Member", "Yes", "Cancel", true) { di, which ->
                di.cancel()
                val dialog = ProgressDialog(context, Utils.getProgressDialogTheme())
                dialog.isIndeterminate = true
                dialog.setTitle("Working...")
                dialog.setMessage("")
                dialog.setCancelable(false)
                dialog.show()
                GroupAPI.inviteToGroup(context!!, currentGroup!!.getmShortId(), null, null, null, emails, object : ApiCallback<Boolean?> {
                    override fun onFailure(t: Throwable?) {
                        if (BlueToothConnection.isConnected()) {
                            //Use bivy stick if connected

                            val emailAddress = input
                            DialogHelper.createForResult(context, "Failed to send the invite through network. Would you like to use Bivy Stick to send the invite?", "Invite Through Stick", "Yes", "Cancel", true) { dialog, which ->
                                dialog.cancel()
                                if (currentGroup != null) {
                                    BivyStickBleManager.sendMessageGroupInviteEmail(currentGroup!!.getmShortId(), emailAddress)
                                    val member = currentGroup!!.getOrCreateMember(currentGroup!!.getmMembers().size.toShort())
                                    member.mEmail = emailAddress
                                    member.mState = GroupTypes.GROUPMEMBERSTATE_INVITED
                                    member.mTypeMask = GroupTypes.MEMBER_TYPE_EMAIL
                                    GroupManager.save()

                                    addMemberEditText!!.setText("")
                                    val v = layoutInflater.inflate(R.layout.group_member_summary, null)

                                    val tvSub = v.findViewById<View>(R.id.group_member_email) as TextView
                                    tvSub.text = ""

                                    val tvTitle = v.findViewById<View>(R.id.group_member_fullname) as TextView
                                    tvTitle.text = emailAddress

                                    val removeBtn = v.findViewById<ImageView>(R.id.group_member_remove_member)
                                    v.findViewById<View>(R.id.group_member_active_status_image).visibility = View.GONE
                                    removeBtn.visibility = View.VISIBLE
                                    removeBtn.setOnClickListener {
                                        addedMembers!!.removeView(v)
                                    }

                                    addedMembers!!.addView(v)
                                }
                            }
                        } else {
                            DialogHelper.createOk(context, "You must be connected to the internet or a Bivy Stick to invite a member to the group.", "Failed to Send Invite")
                        }
                        dialog.dismiss()
                    }

                    override fun onSuccess(response: Boolean?) {
                        addMemberEditText!!.setText("")
                        val v = layoutInflater.inflate(R.layout.group_member_summary, null)

                        val tvSub = v.findViewById<View>(R.id.group_member_email) as TextView
                        tvSub.text = ""

                        val tvTitle = v.findViewById<View>(R.id.group_member_fullname) as TextView
                        tvTitle.text = input

                        v.findViewById<View>(R.id.group_member_active_status_image).visibility = View.GONE
                        val removeBtn = v.findViewById<ImageView>(R.id.group_member_remove_member)
                        removeBtn.visibility = View.VISIBLE
                        removeBtn.setOnClickListener {
                            addedMembers!!.removeView(v)
                        }

                        addedMembers!!.addView(v)

                        dialog.dismiss()
                    }
                })
            }
        }
    }

    /**
     * Rebuilds the result list on every edit: it clears the list, stops on empty text, and
     * otherwise queries getUsersByName with the text and 15, adding one row for each returned JSON
     * object.
     */
    private fun handleSearch() {
        val search = addMemberEditText!!.text.toString()
        contactList!!.removeAllViews()
        if (search.isEmpty()) return

        val contacts = BivyContactRepository.getUsersByName(search, 15)
        for (i in 0 until contacts.size()) {
            val contactObj = contacts.get(i).asJsonObject

            //Create the item

            val v = createContactFromJson(contactObj)

            contactList!!.addView(v)
        }
    }

    companion object {

        /**
         * Simple class name of this fragment.
         */
        var TAG: String = CurrentGroupsFragment::class.java.simpleName

        /**
         * Creates an instance of CurrentGroupsFragment
         */
        fun newInstance(): CurrentGroupsFragment {
            // Takes no arguments; the group shown comes from GroupManager.sCurrentGroupId when the
            // view is created.
            return CurrentGroupsFragment()
        }
    }
}
