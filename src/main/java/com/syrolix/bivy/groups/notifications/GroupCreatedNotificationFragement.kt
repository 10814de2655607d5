/*
 * Shows a full-screen notice after a group is created, with a button that closes the host
 * activity. The layout's own title, message and button text are shown unless
 * GroupManager.sGroupBivyOperationPending is set, in which case all three are replaced with a
 * pending notice. initUi is run from onCreateView on the freshly inflated view, so the views are
 * wired before the fragment returns its root.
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

class GroupCreatedNotificationFragement : BaseFragment() {

    private lateinit var groupCreatedContainerButton: TextView

    override fun initUi(view: View) {
        groupCreatedContainerButton = view.findViewById<TextView>(R.id.fragment_group_created_notification_group_created_container_button)
        // The flag is read once, when the view is built, so a later change does not update the
        // text.
        if (GroupManager.sGroupBivyOperationPending) {
            view.findViewById<TextView>(R.id.fragment_group_created_notification_group_created_container_title).text = "Group Creation Pending"
            view.findViewById<TextView>(R.id.fragment_group_created_notification_group_created_container_message).text = "Your group is being created using your Bivy Stick. There may be a delay in getting it set up. The app will notify you when it is ready."
            groupCreatedContainerButton.text = "OK"
        }
        groupCreatedContainerButton.setOnClickListener {
            Log.d("GroupsFragment", "Group created fragment button clicked")
            // With no attached activity the click only logs.
            activity?.finish()
        }
        super.initUi(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_group_created_notification, container, false)
        initUi(view)
        // Returning true consumes every touch on the root, so touches on this notice do not reach
        // views underneath it.
        view.setOnTouchListener { v, event -> true }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
