/*
 * Shows one group's details and lets its owner edit them. onCreate resets the shared GroupCreator
 * state, binds the views in initUi and fills them through loadGroupData, while a GroupAPI.getGroup
 * request refreshes the stored group and calls loadGroupData again when it succeeds. loadGroupData
 * reads the group from GroupManager by the short "id" intent extra and shows or hides sections for
 * members, non-members and the owner. onClick sends join or request calls and keeps the request
 * and privacy choices in local flags; the save button copies these flags and the edited texts into
 * GroupCreator and asks it to update the group by its short id.
 */
package com.syrolix.bivy.groups.group_details

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.BaseActivity
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.gog.Group
import com.syrolix.bivy.gog.GroupCreator
import com.syrolix.bivy.gog.GroupManager
import com.syrolix.bivy.gog.GroupMemberAdapter
import com.syrolix.bivy.groups.utils.GroupAPI

/**
 * GroupDetailsActivity provides a detailed and editable view of a group's data.
 */

class GroupDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set only by loadGroupData from GroupManager; it stays null when the intent carries no id,
     * and then loadGroupData leaves every view as the layout inflated it.
     */
    private var currentGroup: Group? = null

    // Member Data
    private var groupNameTv: TextView? = null
    private var groupNameEditText: EditText? = null
    private var numWaypointsTv: TextView? = null
    private var numMembersAndSharingTv: TextView? = null
    private var groupCreatorTv: TextView? = null
    private var groupCreatorEmailTv: TextView? = null
    private var groupDescriptionTv: TextView? = null
    private var groupDescriptionEditText: EditText? = null
    private var memberList: RecyclerView? = null
    private var groupImage: SimpleDraweeView? = null

    // Privacy Data
    private var groupPinEditText: EditText? = null
    private var disableRequestsToggle: ImageView? = null
    /**
     * Local edit copy of the group's request setting; the toggle flips it, and it reaches
     * GroupCreator only when save is pressed.
     */
    private var acceptsRequests: Boolean = false
    private var publicButton: MaterialButton? = null
    private var privateButton: MaterialButton? = null
    /**
     * Local edit copy of the privacy choice, set by loadGroupData and by the two privacy buttons,
     * and read by save.
     */
    private var isPublic: Boolean = false

    // View Groups
    private var groupMessageBtn: TextView? = null
    private var groupWaypointsBox: ConstraintLayout? = null
    private var requestToJoinButton: TextView? = null
    private var deleteAndSaveBtnBox: LinearLayout? = null
    private var ownerBox: ConstraintLayout? = null
    private var descriptionBox: ConstraintLayout? = null
    private var ownerMarker: ConstraintLayout? = null
    private var addMemberBox: LinearLayout? = null
    private var saveGroupBtn: TextView? = null

    private var activeImage: ImageView? = null
    private var groupPrivacyTv: TextView? = null
    private var privacyImage: ImageView? = null

    /**
     * Runs from initUi and again after a successful refresh, so each run re-reads the group from
     * GroupManager and overwrites every text, visibility and listener it sets; -1 is the default
     * for a missing extra, and in that case the group loaded earlier is kept.
     */
    fun loadGroupData() {
        val id = intent.getShortExtra("id", -1)
        if (id != (-1).toShort()) {
            currentGroup = GroupManager.getGroup(id)
        }

        currentGroup?.let { group ->
            // Member Data
            groupNameTv?.text = group.getmName()
            groupNameEditText?.setText(group.getmName())
            groupImage?.setImageURI(group.getGroupImageUri())
            numWaypointsTv?.text = "${group.getNumberOfWaypoints()} Waypoints"
            numMembersAndSharingTv?.text = "${group.getNumberOfMembers()} Members"
            // Member index 0 is shown as the creator, so the group's member list must hold at
            // least one entry, with the creator first.
            groupCreatorTv?.text = group.getMember(0).mUserName
            groupCreatorEmailTv?.text = group.getMember(0).mEmail

            // View Groups
            if (group.inGroup()) {
                requestToJoinButton?.visibility = View.GONE
                groupMessageBtn?.visibility = View.VISIBLE
                groupWaypointsBox?.visibility = View.VISIBLE
            } else {
                groupMessageBtn?.visibility = View.GONE
                groupWaypointsBox?.visibility = View.GONE
            }

            // The owner gets the edit boxes, the owner marker, the add-member box and the
            // delete/save row in place of the read-only description box.
            if (group.isOwner()) {
                deleteAndSaveBtnBox?.visibility = View.VISIBLE
                ownerBox?.visibility = View.VISIBLE
                descriptionBox?.visibility = View.GONE
                ownerMarker?.visibility = View.VISIBLE
                addMemberBox?.visibility = View.VISIBLE
            } else {
                deleteAndSaveBtnBox?.visibility = View.GONE
                ownerBox?.visibility = View.GONE
                descriptionBox?.visibility = View.VISIBLE
                ownerMarker?.visibility = View.GONE
                addMemberBox?.visibility = View.GONE
            }

            // The click handler makes the same isInvited check to choose between joinGroup and
            // requestToJoinGroup, so the label and the action stay in step.
            if (group.isInvited()) {
                requestToJoinButton?.text = "JOIN GROUP"
            } else {
                requestToJoinButton?.text = getString(R.string.request_to_join)
            }

            requestToJoinButton?.setOnClickListener(this)
            groupMessageBtn?.setOnClickListener(this)

            memberList?.let {
                val ctx = it.context
                it.layoutManager = LinearLayoutManager(ctx)
                val listWithoutOwner = group.getMembersWithoutOwner()
                it.adapter = GroupMemberAdapter(listWithoutOwner, group, this)
            }

            // The request toggle starts from the group's own setting; check_on marks requests as
            // disabled.
            acceptsRequests = group.acceptsRequests()
            disableRequestsToggle?.setImageResource(if (acceptsRequests) R.drawable.check_off else R.drawable.check_on)

            // Each branch checks its button and sets isPublic to match the group.
            if (group.isPublic()) {
                groupPrivacyTv?.text = "PUBLIC"
                privacyImage?.visibility = View.GONE
                // publicButton and privateButton must already be bound by initUi, since the !!
                // throws otherwise.
                publicButton!!.isChecked = true
                isPublic = true
            } else {
                groupPrivacyTv?.text = "PRIVATE"
                privacyImage?.visibility = View.VISIBLE
                privateButton!!.isChecked = true
                isPublic = false
            }

            if (group.isActive()) {
                activeImage?.visibility = View.VISIBLE
            } else {
                activeImage?.visibility = View.GONE
            }
        }
    }

    /**
     * Needs setContentView to have run first, because every findViewById searches the inflated
     * layout; it ends with loadGroupData, so the views are filled only after all of them are
     * bound.
     */
    override fun initUi() {
        // Member Data
        groupPrivacyTv = findViewById(R.id.group_details_activity_data_privacy_text)
        privacyImage = findViewById(R.id.group_details_activity_privacy_image)
        groupNameTv = findViewById(R.id.group_details_activity_data_name)
        numWaypointsTv = findViewById(R.id.group_details_activity_data_number_of_waypoints)
        numMembersAndSharingTv = findViewById(R.id.group_details_activity_members_and_sharing)
        groupCreatorTv = findViewById(R.id.group_details_activity_creator_container_name)
        groupCreatorEmailTv = findViewById(R.id.group_details_activity_creator_container_email)
        groupDescriptionTv = findViewById(R.id.group_details_activity_description_message)
        requestToJoinButton = findViewById(R.id.fragment_group_details_request_to_join_btn)
        groupImage = findViewById(R.id.group_details_simple_drawee_view)
        memberList = findViewById(R.id.group_details_members_recycler_view)
        activeImage = findViewById(R.id.group_details_activity_privacy_active)

        // View Groups
        groupMessageBtn = findViewById(R.id.group_details_button_message)
        groupWaypointsBox = findViewById(R.id.group_details_group_waypoints)
        deleteAndSaveBtnBox = findViewById(R.id.group_details_delete_and_save_btn_box)
        ownerBox = findViewById(R.id.group_details_activity_owner_box)
        descriptionBox = findViewById(R.id.group_details_activity_description_box)

        // Privacy Data
        publicButton = findViewById(R.id.group_details_activity_privacy_container_toggle_public)
        // The two privacy buttons, the request toggle, the save button and the two action buttons
        // bound in loadGroupData share onClick, which tells them apart by view id.
        publicButton!!.setOnClickListener(this)
        privateButton = findViewById(R.id.group_details_activity_privacy_container_toggle_private)
        privateButton!!.setOnClickListener(this)
        disableRequestsToggle = findViewById(R.id.group_details_activity_password_container_password_container_image)
        disableRequestsToggle!!.setOnClickListener(this)
        // Request acceptance starts as true; loadGroupData below sets it from the group, and the
        // toggle then flips this local flag.
        acceptsRequests = true
        groupPinEditText = findViewById(R.id.group_details_activity_password_container_password_container_password)
        groupNameEditText = findViewById(R.id.group_details_activity_name_container_name)
        groupDescriptionEditText = findViewById(R.id.group_details_activity_descriptor_container_description)
        saveGroupBtn = findViewById(R.id.group_details_save_group_btn)
        saveGroupBtn!!.setOnClickListener(this)
        ownerMarker = findViewById(R.id.group_details_activity_group_owner_marker)
        addMemberBox = findViewById(R.id.group_details_add_member_box)

        loadGroupData()
    }

    /**
     * Simple click listener for joining/requesting a group, as well as simple editing
     * of the group options.
     */
    override fun onClick(view: View) {
        // Ids not listed below fall through with no action.
        when (view.id) {
            R.id.fragment_group_details_request_to_join_btn -> {
                // Only an invited user takes the joinGroup path; everyone else, and also a null
                // currentGroup, goes to the request branch.
                if (currentGroup != null && currentGroup!!.isInvited()) {
                    // Invited group
                    GroupAPI.joinGroup(this, currentGroup!!.getmShortId()
                            , 0.toShort(), object : ApiCallback<Boolean?> {
                        override fun onSuccess(responseObject: Boolean?) {
                            // A null response and a false response both show the failure toast;
                            // onFailure shows nothing, so a failed call leaves the screen
                            // unchanged.
                            if (responseObject == true) {
                                // success
                                Toast.makeText(this@GroupDetailsActivity, "Successfully joined group", Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@GroupDetailsActivity, "Failed to join group", Toast.LENGTH_LONG).show()
                            }
                        }

                        override fun onFailure(throwable: Throwable?) {

                        }
                    })
                } else {
                    // Request to join group
                    GroupAPI.requestToJoinGroup(this, currentGroup!!.getmShortId()
                            , object : ApiCallback<Boolean?> {
                        override fun onSuccess(responseObject: Boolean?) {
                            // Same rule as the join result: only an explicit true counts as
                            // success.
                            if (responseObject == true) {
                                // success
                                Toast.makeText(this@GroupDetailsActivity, "Request to join was sent", Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@GroupDetailsActivity, "Failed to send request", Toast.LENGTH_LONG).show()
                            }
                        }

                        override fun onFailure(throwable: Throwable?) {

                        }
                    })
                }
            }
            // Flips only the local flag and its icon: with acceptsRequests true, a click shows
            // check_on and sets it to false, and a second click restores check_off and true;
            // nothing is sent until save.
            R.id.group_details_activity_password_container_password_container_image -> {
                if (acceptsRequests) {
                    disableRequestsToggle?.setImageResource(R.drawable.check_on)
                    acceptsRequests = false
                } else {
                    disableRequestsToggle?.setImageResource(R.drawable.check_off)
                    acceptsRequests = true
                }
            }
            // Only the flag changes here; the privacy label and lock image set by loadGroupData
            // keep their old state until the next load.
            R.id.group_details_activity_privacy_container_toggle_public -> {
                isPublic = true
            }
            R.id.group_details_activity_privacy_container_toggle_private -> {
                isPublic = false
            }
            // Fills GroupCreator field by field and then calls updateGroup with this group's short
            // id, so every setter has to run before updateGroup.
            R.id.group_details_save_group_btn -> {
                GroupCreator.setGroupName(groupNameEditText!!.text.toString())
                GroupCreator.setGroupDescription(groupDescriptionEditText!!.text.toString())
                val pinString = groupPinEditText!!.text.toString()
                // An empty pin field leaves GroupCreator's pin untouched. Other text is parsed as
                // a Short, so "1234" gives 1234, while letters or a value outside -32768..32767,
                // such as 40000, make toShort throw NumberFormatException.
                if (pinString != "") {
                    val pin = pinString.toShort()
                    GroupCreator.setPin(pin)
                }

                GroupCreator.setPublic(isPublic)
                GroupCreator.setAcceptsRequests(acceptsRequests)
                // The name and description are read from the edit fields as typed, so an emptied
                // field is sent as an empty string.
                GroupCreator.updateGroup(currentGroup!!.getmShortId())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_details)

        // Make sure up-to-date group data
        val id = intent.getShortExtra("id", -1)
        // The group is looked up before the id check, and its last detail fetch time is passed to
        // GroupAPI.getGroup along with the id.
        val group = GroupManager.getGroup(id)
        if (id != (-1).toShort()) {
            GroupAPI.getGroup(this, id,
                    group.getmLastDetailGetTime(), object : ApiCallback<Boolean?>{
                override fun onSuccess(responseObject: Boolean?) {
                    // Records the fetch time on the stored group, then redraws the screen from
                    // GroupManager's data, which the call is expected to have refreshed.
                    group.setmLastDetailGetTime(System.currentTimeMillis())
                    loadGroupData()
                }

                override fun onFailure(throwable: Throwable?) {
                    // The screen keeps showing the stored group.
                }
            })
        }

        // Clears GroupCreator's shared state before any save can add to it, because save sets only
        // the fields it has data for, such as a pin only when one is typed.
        GroupCreator.reset()
        // Runs after the refresh request is sent, so the first fill uses the stored group and the
        // callback's loadGroupData later repaints with the fetched data.
        initUi()
    }
}
