/*
 * Inflates the group-joined notification screen and wires its single button to close the hosting
 * activity. When GroupManager reports a pending Bivy Stick group operation at the moment the view
 * is built, the title, message and button get pending wording. Otherwise the layout's own text is
 * shown unchanged.
 */
package com.syrolix.bivy.groups.notifications

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.syrolix.bivy.R
import com.syrolix.bivy.fragment.BaseFragment
import com.syrolix.bivy.gog.GroupManager

class GroupJoinedNotificationFragment : BaseFragment() {

    private lateinit var groupJoinedContainerButton: TextView

    override fun initUi(view: View) {
        groupJoinedContainerButton = view.findViewById(R.id.fragment_group_joined_notification_group_joined_container_button)

        // The flag is read only once, while the view is built, so a change after that does not
        // update the texts on screen.
        if (GroupManager.sGroupBivyOperationPending) {
            val groupJoinedContainerTitle: TextView = view.findViewById(R.id.fragment_group_joined_notification_group_joined_container_title)
            groupJoinedContainerTitle.text = "Group Join Pending"

            val groupJoinedContainerMessage: TextView = view.findViewById(R.id.fragment_group_joined_notification_group_joined_container_message)
            groupJoinedContainerMessage.text = "You are being added to the group through your Bivy Stick. The app will notify you when it is available."

            groupJoinedContainerButton.text = "OK"
        }

        groupJoinedContainerButton.setOnClickListener {
            Log.d("GroupsFragment", "Group joined fragment button clicked")
            // The safe call does nothing when the fragment is no longer attached to an activity.
            activity?.finish()
        }

        super.initUi(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_group_joined_notification, container, false)
        // Setup runs here, before the view is returned, so the texts and the listener are in place
        // before the fragment is first shown.
        initUi(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
