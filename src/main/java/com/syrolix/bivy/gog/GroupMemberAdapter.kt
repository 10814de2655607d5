/*
 * Shows the members of one group in a RecyclerView, filling each row from the contact repository
 * when the member is known there and from the member's own fields otherwise. Each bind also sets
 * the collapsed state for banned members, an activity dot based on the last location time, and an
 * owner-only remove button. That button asks for confirmation, shows a blocking progress dialog
 * and calls GroupAPI with a RemoveMemberCallback that updates the row. Tapping a row centres the
 * map on the member, or on the device's location for the current user, and switches the main
 * activity to the map.
 */
package com.syrolix.bivy.gog

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.syrolix.bivy.R
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.app.BivyApplication
import com.syrolix.bivy.database.BivyContactRepository
import com.syrolix.bivy.fragment.map.MapController
import com.syrolix.bivy.groups.utils.GroupAPI
import com.syrolix.bivy.helper.DialogHelper
import com.syrolix.bivy.helper.FormatHelper
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.track.LocationManager

class GroupMemberAdapter(val members: List<GroupMember>, val group: Group, val activity: Activity) : RecyclerView.Adapter<GroupMemberAdapter.GroupHolder>() {
    companion object {
        private val MEMBER = "Member"
        private val MEMBERS = "Members"
        private val SPACE = " "
        private val MIDDLE_DOT = "\u00b7"
        private val SHARING = "Sharing"
    }

    override fun getItemCount(): Int {
        return members.size
    }

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        holder.id = members[position].mUserId
        // A contact found in the repository takes priority over the member record, and the else
        // branch runs only when no contact is found.
        val user = BivyContactRepository.getInstance().getUserById(members[position].mUserId)

        // it can be one of these three things
        // user name
        // email
        // phone

        if (user != null) {
            if (user.displayName == null) {
                holder.nameTextView.setText("Bivy User")
                // A positive contact id is shown on the second line, while zero, a negative value
                // or null shows a pending text instead.
                user.getmContactId()?.let {
                    if (it.toLong() > 0L) {
                        holder.emailTextView.setText(user.getmContactId().toString())
                    } else {
                        holder.emailTextView.setText("Retrieving...")
                    }
                } ?: run {
                    holder.emailTextView.setText("Retrieving...")
                }
            } else {
                holder.nameTextView.setText(user.displayName)
                holder.emailTextView.setText(user.getmUserName())
            }
        } else {
            // The fallback order is user name, then formatted phone (0 means no phone), then
            // email, then a generic label, and the second line is cleared so a reused row keeps no
            // old text.
            if (members[position].mUserName != null) {
                holder.nameTextView.setText(members[position].mUserName)
            } else if (members[position].mPhone != 0L) {
                holder.nameTextView.setText(FormatHelper.prettyUpPhoneNumber(members[position].mPhone.toString()))
            } else if (members[position].mEmail != null) {
                holder.nameTextView.setText(members[position].mEmail)
            } else {
                holder.nameTextView.setText("Bivy User")
            }
            holder.emailTextView.setText("")
        }

        // Banned rows are collapsed to zero height rather than removed, so positions still match
        // the list; the else branch restores the height captured when the holder was created,
        // because holders are reused for other rows.
        if(members[position].isBanned) {
            holder.view.visibility =  View.GONE
            holder.view.layoutParams.height = 0
        } else {
            holder.view.visibility = View.VISIBLE
            holder.view.layoutParams.height = holder.rowHeight
        }

        // Check the last updated time
        if (members[position].inGroup()) {
            // A location is fresh if it is under 900,000 ms (15 minutes) old: one updated 10
            // minutes ago gives green and one 20 minutes ago gives yellow.
            if ((System.currentTimeMillis() - members[position].mLatLngTime) < (1000 * 60 * 15)) {//15 min
                holder.activeStatusImage.visibility = View.VISIBLE
                holder.activeStatusImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.active_green_dot))
            } else {
                holder.activeStatusImage.visibility = View.VISIBLE
                holder.activeStatusImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.active_yellow_dot))
            }
        } else {
            holder.activeStatusImage.visibility = View.GONE
        }

        if (group.isOwner) {
            holder.removeMemberButton.visibility = View.VISIBLE
        } else {
            holder.removeMemberButton.visibility = View.GONE
        }
        // The listener is replaced on every bind, so it refers to this bind's holder and position.
        holder.removeMemberButton.setOnClickListener({
            DialogHelper.createForResult(activity, "Are you sure you want to remove this member from the group?",
                    "Remove Member", "Yes", "Cancel",
                    true, DialogInterface.OnClickListener { dialog, _ ->
                dialog.cancel()
                val progressDialog = ProgressDialog(activity, Utils.getProgressDialogTheme())
                progressDialog.setMessage("Working...")
                progressDialog.setTitle("")
                // The dialog cannot be cancelled, so the user waits until RemoveMemberCallback
                // dismisses it on success or failure.
                progressDialog.setCancelable(false)
                progressDialog.show()

                GroupAPI.removeFromGroup(activity, members[position].mGroupShortId, members[position].mIndex,
                        RemoveMemberCallback(holder,progressDialog,this))
            })
        })

        holder.view.setOnClickListener({
            val me = UserManager.getCurrentUser()
            // The current user is recognised by matching user names, not ids.
            if (members[position].mUserName == me?.userName) {
                // Check for user location and focus if found on map
                val controller = MapController.controllerInstance
                if (controller != null) {
                    // The device location is used here rather than the member record, and the map
                    // opens even when that location is invalid or no controller exists.
                    val location: Location = LocationManager.getInstance().getCurrentLocation(null)
                    if (isLocationValid(location.latitude.toFloat(), location.longitude.toFloat())) {
                        controller.setLatLongZoom(location.latitude, location.longitude, 14)
                    }
                }

                val mainActivity = BivyApplication.getCurrentActivity() as MainActivity
                mainActivity.navigateToMap()
            } else {
                // Check for member location and zoom if possible on map
                if (isLocationValid(members[position].mLat,members[position].mLng)) {
                    val controller = MapController.controllerInstance
                    if(controller!=null) {
                        controller.setLatLongZoom(members[position].mLat.toDouble(), members[position].mLng.toDouble(), 14)
                    }

                    val mainActivity = BivyApplication.getCurrentActivity() as MainActivity
                    mainActivity.navigateToMap()
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        return GroupHolder(LayoutInflater.from(parent.context).inflate(R.layout.group_member_summary, parent, false), activity)
    }

    class GroupHolder(val view: View, val activity: Activity) : RecyclerView.ViewHolder(view) {
        var id: Long? = null
        /**
         * The row height comes from the inflated layout params and is kept so a collapsed banned
         * row can be restored on rebind.
         */
        val rowHeight: Int = view.layoutParams.height
        val profileImage: SimpleDraweeView = view.findViewById(R.id.group_member_user_profile_photo)
        val nameTextView: TextView = view.findViewById(R.id.group_member_fullname)
        val emailTextView: TextView = view.findViewById(R.id.group_member_email)
        val removeMemberButton: ImageView = view.findViewById(R.id.group_member_remove_member)
        val activeStatusImage: ImageView = view.findViewById(R.id.group_member_active_status_image)
    }

    private fun isLocationValid(mLat:Float, mLong:Float):Boolean {
        // A point counts as valid if either coordinate lies outside ±0.01, so only values near (0,
        // 0) fail: (0.005, 0.0) is rejected and (0.005, 12.3) is accepted.
        return (mLat > 0.01 || mLat < -0.01) || (mLong > 0.01 || mLong < -0.01)
    }
}
