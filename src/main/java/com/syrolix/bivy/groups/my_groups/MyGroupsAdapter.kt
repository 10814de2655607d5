/*
 * Shows a list of Group objects in a RecyclerView, one row per group, and opens
 * GroupDetailsActivity when a row is tapped. onCreateViewHolder inflates the row and wraps it in a
 * GroupHolder, which looks up its child views once. onBindViewHolder copies the group at a
 * position into those views and stores the group's short id on the holder. The holder's click
 * handler reads that stored id, so a tap targets the group last bound to that row.
 */
package com.syrolix.bivy.groups.my_groups

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.syrolix.bivy.R
import com.syrolix.bivy.gog.Group
import com.syrolix.bivy.groups.group_details.GroupDetailsActivity

/**
 * The activity is passed on to every holder, which uses it as the context for starting the details
 * screen.
 */
class MyGroupsAdapter(val groups: List<Group>, val activity: FragmentActivity) : RecyclerView.Adapter<MyGroupsAdapter.GroupHolder>() {

    override fun getItemCount(): Int {
        return groups.size
    }

    /**
     * Each visibility is set in both branches because holders are reused for other positions. A
     * branch that left a view untouched would keep the state of the group previously shown in that
     * row.
     */
    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        if (groups[position].isPublic){
            holder.privacyTextView.text = "PUBLIC"
            holder.privacyImage.visibility = View.GONE
        }else{
            holder.privacyTextView.text = "PRIVATE"
            holder.privacyImage.visibility = View.VISIBLE
        }

        if (groups[position].isActive) {
            holder.activeImage.visibility = View.VISIBLE
        }else{
            holder.activeImage.visibility = View.GONE
        }

        if (groups[position].isOwner) {
            holder.ownerMarker.visibility = View.VISIBLE
        }else{
            holder.ownerMarker.visibility = View.GONE
        }

        // Kept on the holder so onClick can send it; it is overwritten each time the holder is
        // rebound.
        holder.id = groups[position].getmShortId()
        holder.groupImage.setImageURI(groups[position].getGroupImageUri())
        holder.nameTextView.text = groups[position].getmName()
        // Exactly one member picks the singular word, and any other count, zero included, picks
        // the plural: 1 gives "1 Member · 1 Sharing", 3 gives "3 Members · 3 Sharing".
        if (groups[position].numberOfMembers == 1) {
            holder.membersAndSharingTextView.text = groups[position].numberOfMembers.toString() + SPACE + MEMBER + SPACE + MIDDLE_DOT + SPACE + groups[position].numberOfMembers.toString() + SPACE + SHARING
        }else{
            holder.membersAndSharingTextView.text = groups[position].numberOfMembers.toString() + SPACE + MEMBERS + SPACE + MIDDLE_DOT + SPACE + groups[position].numberOfMembers.toString() + SPACE + SHARING
        }



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        val view = inflater.inflate(R.layout.fragment_groups_element,parent,false)
        return GroupHolder(view, this.activity)
    }

    class GroupHolder(val view: View, val activity: FragmentActivity) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        var id: Short? = null

        /**
         * The whole row is the click target, not any single child view.
         */
        init {
            view.setOnClickListener(this)
        }

        val privacyImage: ImageView = view.findViewById(R.id.fragment_groups_element_group_privacy_image)
        val activeImage: ImageView = view.findViewById(R.id.fragment_groups_element_group_privacy_active)
        val privacyTextView: TextView = view.findViewById(R.id.fragment_groups_element_group_privacy_text)
        val nameTextView: TextView = view.findViewById(R.id.fragment_groups_element_group_name)
        private val numberOfWaypointsTextView: TextView = view.findViewById(R.id.fragment_groups_element_group_number_of_waypoints)
        val membersAndSharingTextView: TextView = view.findViewById(R.id.fragment_groups_element_group_members_and_sharing)
        val groupImage: SimpleDraweeView = view.findViewById(R.id.group_summary_img)
        val ownerMarker: ConstraintLayout = view.findViewById(R.id.fragment_groups_element_group_owner_marker)

        /**
         * Sends the stored short id under the key "id" to GroupDetailsActivity, launched from the
         * held activity.
         */
        override fun onClick(v: View?) {
            val intent = Intent(activity, GroupDetailsActivity::class.java)
            intent.putExtra("id", this.id!!)
            this.activity.startActivity(intent)
        }
    }


    companion object{
        private const val MIDDLE_DOT = "·"
        private const val MEMBERS = "Members"
        private const val MEMBER = "Member"
        private const val SHARING = "Sharing"

        private const val SPACE = " "

    }

}
