/*
 * Shows a fixed failure notice for joining a group. It reuses the group-joined layout and always
 * overwrites that layout's title, message and button text; the button closes the activity.
 */
package com.syrolix.bivy.groups.notifications

import android.os.Bundle
import android.util.Log
import android.widget.TextView

import com.syrolix.bivy.R
import com.syrolix.bivy.activity.BaseActivity

class GroupFailedToJoinActivity : BaseActivity() {

    private lateinit var groupJoinedContainerButton: TextView

    override fun initUi() {
        groupJoinedContainerButton = findViewById<TextView>(R.id.fragment_group_joined_notification_group_joined_container_button)
        findViewById<TextView>(R.id.fragment_group_joined_notification_group_joined_container_title).text = "Failed To Join Group"
        findViewById<TextView>(R.id.fragment_group_joined_notification_group_joined_container_message).text = "Something went wrong. Failed to join group through your Bivy Stick."
        groupJoinedContainerButton.text = "OK"
        groupJoinedContainerButton.setOnClickListener {
            Log.d("GroupsFragment", "Group failed to joined fragment button clicked")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initUi, since every lookup there goes through findViewById
        // on it.
        setContentView(R.layout.fragment_group_joined_notification)
        initUi()
    }
}
