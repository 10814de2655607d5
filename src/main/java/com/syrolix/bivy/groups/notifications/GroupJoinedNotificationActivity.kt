/*
 * Shows a notice after joining a group, on the same layout that GroupFailedToJoinActivity uses.
 * The layout's default title, message and button text stay unless
 * GroupManager.sGroupBivyOperationPending is set, in which case they are replaced with a pending
 * notice. In either case the button closes the activity.
 */
package com.syrolix.bivy.groups.notifications

import android.os.Bundle
import android.util.Log
import android.widget.TextView

import com.syrolix.bivy.R
import com.syrolix.bivy.activity.BaseActivity
import com.syrolix.bivy.gog.GroupManager

class GroupJoinedNotificationActivity : BaseActivity() {

    private lateinit var groupJoinedContainerButton: TextView

    override fun initUi() {
        groupJoinedContainerButton = findViewById<TextView>(R.id.fragment_group_joined_notification_group_joined_container_button)
        // Read once in onCreate, so the text is not refreshed if the flag changes while the screen
        // is open.
        if (GroupManager.sGroupBivyOperationPending) {
            findViewById<TextView>(R.id.fragment_group_joined_notification_group_joined_container_title).text = "Group Join Pending"
            findViewById<TextView>(R.id.fragment_group_joined_notification_group_joined_container_message).text = "You are being added to the group through your Bivy Stick. The app will notify you when it is available."
            groupJoinedContainerButton.text = "OK"
        }
        groupJoinedContainerButton.setOnClickListener {
            Log.d("GroupsFragment", "Group joined fragment button clicked")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initUi, whose lookups all go through findViewById on it.
        setContentView(R.layout.fragment_group_joined_notification)
        initUi()
    }
}
