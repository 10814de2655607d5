/*
 * Shows the group dashboard, with buttons to create or join a group and a list of pending group
 * invites taken from GroupManager. onCreateView inflates the layout and calls initUi. initUi looks
 * up the views and then fills the list once through updateGroupList. Both buttons read the shared
 * GroupManager.sGroupBivyOperationPending flag: they open the matching activity when no Bivy Stick
 * operation is pending, and otherwise show a waiting dialog.
 */
package com.syrolix.bivy.groups.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrolix.bivy.R
import com.syrolix.bivy.gog.GroupManager
import com.syrolix.bivy.groups.create_group.CreateGroupActivity
import com.syrolix.bivy.groups.join.JoinGroupActivity
import com.syrolix.bivy.helper.DialogHelper

class GroupDashboardFragment: Fragment(), View.OnClickListener{
    /**
     * All four views are lateinit and are assigned only in initUi, so reading them before
     * onCreateView has run throws.
     */
    private lateinit var invitesRecyclerView: RecyclerView
    private lateinit var joinGroupBtn: TextView
    private lateinit var createGroupBtn: TextView
    private lateinit var noInvites: TextView





    private fun initUi(view: View) {
        createGroupBtn = view.findViewById(R.id.group_dashboard_create_group_btn)
        joinGroupBtn = view.findViewById(R.id.group_dashboard_join_group_btn)
        createGroupBtn.setOnClickListener(this)
        joinGroupBtn.setOnClickListener(this)

        noInvites = view.findViewById(R.id.group_dashboard_no_invites)
        invitesRecyclerView = view.findViewById(R.id.group_dashboard_invites_recycler_view)

        // This runs after the lookups above because updateGroupList sets visibility on noInvites
        // and invitesRecyclerView.
        updateGroupList()
    }

    /**
     * With no invites, the empty message is shown and the list is hidden. Otherwise the invites
     * are sorted by mName, so invites named Zulu and Alpha appear as Alpha then Zulu, and a new
     * adapter is set.
     */
    private fun updateGroupList() {
        var groupsList = GroupManager.getInvites()

        if (groupsList.count() == 0) {
            noInvites.visibility = View.VISIBLE
            invitesRecyclerView.visibility = View.GONE

        } else {

            groupsList = groupsList.sortedBy { it.mName }
            noInvites.visibility = View.GONE
            invitesRecyclerView.visibility = View.VISIBLE

            // The adapter gets the host activity, which each row uses to show dialogs and start
            // activities.
            val gia = GroupInvitesAdapter(groupsList, activity!!)
            val llm = LinearLayoutManager(activity)
            invitesRecyclerView.layoutManager = llm
            invitesRecyclerView.adapter = gia
        }
    }

    override fun onClick(v: View) {
        // The fragment is the single click listener for both buttons, so the tapped view's id
        // selects the action.
        when (v.id) {

            R.id.group_dashboard_create_group_btn -> {

                // While a Bivy Stick operation is pending, starting a new create is refused and a
                // dialog explains why.
                if (!GroupManager.sGroupBivyOperationPending) {
                    startActivityForResult(Intent(context, CreateGroupActivity::class.java), 16)
                } else {
                    DialogHelper.createOk(
                        context,
                        "You cannot create a new group while waiting on a response from Bivy Stick.",
                        "Waiting on Bivy Stick"
                    )
                }
            }

            R.id.group_dashboard_join_group_btn -> {
                // This uses the same pending check as create, so create and join are blocked
                // together.
                if (!GroupManager.sGroupBivyOperationPending) {
                    startActivityForResult(Intent(context, JoinGroupActivity::class.java), 16)
                } else {
                    DialogHelper.createOk(
                        context,
                        "You cannot join a group while waiting on a response from Bivy Stick.",
                        "Waiting on Bivy Stick"
                    )
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_group_dashboard, container, false)

        initUi(view)

        return view
    }
}
