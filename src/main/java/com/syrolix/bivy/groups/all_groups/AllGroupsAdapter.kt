/*
 * Shows groups as rows of a RecyclerView and opens a details screen when a row is tapped. Each
 * GroupHolder looks up its row's views once, when it is created. On each bind, the adapter fills
 * in the privacy label and icon, the active and owner markers, the image, the name and a members
 * line. The holder also keeps the bound group's short id, and its click handler puts that id into
 * the Intent that starts GroupDetailsActivity.
 */
package com.syrolix.bivy.groups.all_groups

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

class AllGroupsAdapter(val groups: List<Group>, val activity: FragmentActivity) :
    RecyclerView.Adapter<AllGroupsAdapter.GroupHolder>() {

    /**
     * Starts as the same list reference that was passed in. The row count comes from this list, so
     * the RecyclerView asks to bind only positions below its size.
     */
    private var filteredList = groups

    override fun getItemCount() = filteredList.size

    companion object {
        private const val SHARING: String = "Sharing"
        private const val MEMBER: String = "Member"
        private const val MEMBERS: String = "Members"
        private const val SPACE: String = " "
        private const val MIDDLE_DOT: String = "·"
    }

    /**
     * When the list is empty the item count is zero and no binding is requested. The guard also
     * leaves the holder untouched in that case.
     */
    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        if (filteredList.isNotEmpty()) {
            // Public groups hide privacyImage and private groups show it, with the label text
            // switching to match.
            if (groups[position].isPublic) {
                holder.privacyTextView.text = "PUBLIC"
                holder.privacyImage.visibility = View.GONE
            } else {
                holder.privacyTextView.text = "PRIVATE"
                holder.privacyImage.visibility = View.VISIBLE
            }

            if (groups[position].isActive) {
                holder.activeImage.visibility = View.VISIBLE
            } else {
                holder.activeImage.visibility = View.GONE
            }

            if (groups[position].isOwner) {
                holder.ownerMarker.visibility = View.VISIBLE
            } else {
                holder.ownerMarker.visibility = View.GONE
            }
            // Stored so that onClick can send it. Rebinding a recycled holder overwrites the
            // previous group's id.
            holder.id = filteredList[position].getmShortId()

            holder.groupImage.setImageURI(groups[position].groupImageUri)
            holder.nameTextView.text = filteredList[position].getmName()
            // Only the singular or plural noun differs. For example, 1 gives "1 Member · 1
            // Sharing" and 3 gives "3 Members · 3 Sharing".
            if (filteredList[position].numberOfMembers == 1) {
                holder.membersAndSharingTextView.text = filteredList[position].numberOfMembers.toString() + SPACE + MEMBER + SPACE +
                        MIDDLE_DOT + SPACE + filteredList[position].numberOfMembers.toString() + SPACE + SHARING
            } else {
                holder.membersAndSharingTextView.text = filteredList[position].numberOfMembers.toString() + SPACE + MEMBERS + SPACE +
                        MIDDLE_DOT + SPACE + filteredList[position].numberOfMembers.toString() + SPACE + SHARING
            }
        }

    }

    /**
     * attachToRoot is false because RecyclerView adds the row view to its parent itself. Each
     * holder gets the activity so that its click can start the next screen.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_groups_element, parent, false)
        return GroupHolder(view, activity)
    }


    class GroupHolder(val view: View, val activity: FragmentActivity) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Null until the holder is first bound.
         */
        var id: Short? = null

        /**
         * Registering on the root view makes the whole row the click target.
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

        override fun onClick(v: View?) {
            val intent = Intent(activity, GroupDetailsActivity::class.java)
            // The short id is sent under the key "id", and the stored activity launches
            // GroupDetailsActivity.
            intent.putExtra("id", id!!)
            activity.startActivity(intent)
        }
    }
}
