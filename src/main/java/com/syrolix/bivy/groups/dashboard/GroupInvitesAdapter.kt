/*
 * Binds each invited group to a row showing its name, its owner and join and delete buttons, and
 * each row's holder handles the taps. Join first goes through GroupAPI over the network. If that
 * fails while Bluetooth is connected and a user is signed in, the user may send the join through
 * the Bivy Stick, which sets GroupManager.sGroupBivyOperationPending, the flag that the join
 * button and the dashboard buttons check. Delete calls GroupManager.deleteGroup, then removes the
 * group's local message thread and messages from Realm, drops the group from GroupManager, and
 * collapses the row. The groups list is never changed here, so the item count always equals its
 * size.
 */
package com.syrolix.bivy.groups.dashboard

import android.app.ProgressDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.syrolix.bivy.R
import com.syrolix.bivy.api.ApiCallback
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickListeners
import com.syrolix.bivy.bluetooth.BlueToothConnection
import com.syrolix.bivy.activity.MainActivity
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.database.BivyContactRepository
import com.syrolix.bivy.gog.Group
import com.syrolix.bivy.gog.GroupManager
import com.syrolix.bivy.groups.notifications.GroupDeletedNotificationActivity
import com.syrolix.bivy.groups.notifications.GroupJoinedNotificationActivity
import com.syrolix.bivy.groups.utils.GroupAPI
import com.syrolix.bivy.helper.DialogHelper
import com.syrolix.bivy.helper.Utils
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.Message
import com.syrolix.bivy.model.MessageThread

/**
 * The groups list sets the row order. The activity is passed to every holder as the context for
 * dialogs and for starting activities.
 */
class GroupInvitesAdapter(val groups: List<Group>, val activity: FragmentActivity) : RecyclerView.Adapter<GroupInvitesAdapter.GroupHolder>() {

    override fun getItemCount(): Int {
        return groups.size
    }

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        holder.groupNameTextView.text = groups[position].mName

        // The owner is taken to be the group's member 0. The contact repository is checked first
        // for a display name and username. If it has none, the member's own mUserName is used when
        // non-empty, and otherwise the row shows Retrieving... as a placeholder.
        val user = BivyContactRepository.getInstance().getUserById(groups[position].getMember(0.toShort()).mUserId)
        // The email is cleared first so that a reused holder does not keep the previous row's
        // email when the owner is not in the repository.
        holder.ownerEmail.text = ""
        if (user != null) {
            holder.ownerName.text = user.displayName
            holder.ownerEmail.text = user.getmUserName()

        } else if (groups[position].getMember(0.toShort()).mUserName != null && groups[position].getMember(0.toShort()).mUserName != "") {
            holder.ownerName.text = groups[position].getMember(0.toShort()).mUserName

        } else {
            holder.ownerName.text = "Retrieving..."
        }

        // The id is stored on the holder because the click handlers need to know which group the
        // row shows. It is set on every bind because holders are reused.
        holder.groupId = groups[position].mShortId

        // A recycled holder may be a deleted group's collapsed row, so each bind sets visibility
        // and height again. A group that GroupManager no longer holds stays collapsed.
        val deleted = GroupManager.getGroup(groups[position].mShortId) == null
        holder.view.visibility = if (deleted) View.GONE else View.VISIBLE
        holder.view.layoutParams.height = if (deleted) 0 else ViewGroup.LayoutParams.WRAP_CONTENT

        // Banned groups hide the join button. Both branches set visibility so that a reused holder
        // never keeps the previous row's state.
        if (groups[position].isBanned()) {
            holder.joinBtn.visibility = View.GONE

        } else {
            holder.joinBtn.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.group_invites_list_item, parent, false)
        return GroupHolder(v, activity)
    }

    class GroupHolder(val view: View, val activity: FragmentActivity) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * This is null until the first bind sets it.
         */
        var groupId: Short? = null
        val groupNameTextView: TextView = view.findViewById(R.id.group_invite_list_item_group_name)
        val creatorImage: ImageView = view.findViewById(R.id.group_invite_list_item_creator_image)
        val ownerName: TextView = view.findViewById(R.id.group_invite_list_item_creator_container_name)
        val ownerEmail: TextView = view.findViewById(R.id.group_invite_list_item_creator_container_email)
        val joinBtn: TextView = view.findViewById(R.id.group_invite_list_item_join_btn)

        val deleteBtn: ImageView = view.findViewById(R.id.group_invite_list_item_delete_btn)

        /**
         * The row view, the delete button and the join button all share this holder as their click
         * listener, and onClick dispatches on the view id.
         */
        init {
            view.setOnClickListener(this)
            deleteBtn.setOnClickListener(this)
            joinBtn.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            when (v.id) {

                R.id.group_invite_list_item_join_btn -> {

                    // While a Stick operation is pending, joining is refused, just as on the
                    // dashboard's join button.
                    if (!GroupManager.sGroupBivyOperationPending) {

                        // The progress dialog cannot be cancelled by the user. Each success and
                        // failure path below cancels it before showing anything else.
                        val dialog = ProgressDialog(activity, Utils.getProgressDialogTheme())
                        dialog.setTitle("Joining...")
                        dialog.setMessage("")
                        dialog.setCancelable(false)
                        dialog.show()

                        GroupAPI.joinGroup(activity, this.groupId!!, 0, object : ApiCallback<Boolean?> {

                            override fun onSuccess(responseObject: Boolean?) {

                                // Only a response of exactly true counts as joined. A false or
                                // null response shows the generic failure dialog.
                                if (responseObject == true) {
                                    dialog.cancel()

                                    val intent = Intent(activity, GroupJoinedNotificationActivity::class.java)
                                    activity.startActivityForResult(intent, 16)

                                } else {
                                    dialog.cancel()
                                    DialogHelper.createOk(activity, "You may not be connected to the internet or a Bivy Stick or the group may no longer exist.", "Failed to Join Group")
                                }
                            }

                            override fun onFailure(throwable: Throwable?) {
                                // A network failure leads to the Stick offer only when Bluetooth
                                // is connected and a current user exists. Every other case shows
                                // the generic failure dialog.
                                if (BlueToothConnection.isConnected()) {

                                    val user = UserManager.getCurrentUser()
                                    if (user != null) {
                                        dialog.cancel()
                                        DialogHelper.createForResult(activity, "Failed to Join Group through network. Would you like to use Bivy Stick to join group?",
                                                "Join Group Through Stick", "Yes", "Cancel", true) { di, i ->
                                            di.cancel()

                                            // The join request goes out over the Stick, and the
                                            // pending flag is then set, which blocks further
                                            // create and join actions while it stays true. The
                                            // joined screen opens right away without waiting for a
                                            // reply from the Stick.
                                            BivyStickBleManager.sendMessageGroupJoin(user.userId, groupId!!, 0)
                                            GroupManager.sGroupBivyOperationPending = true
                                            val intent = Intent(activity, GroupJoinedNotificationActivity::class.java)
                                            activity.startActivityForResult(intent, 16)
                                        }
                                    } else {
                                        dialog.cancel()
                                        DialogHelper.createOk(activity, "You may not be connected to the internet or a Bivy Stick or the group may no longer exist.", "Failed to Join Group")
                                    }

                                } else {
                                    dialog.cancel()
                                    DialogHelper.createOk(activity, "You may not be connected to the internet or a Bivy Stick or the group may no longer exist.", "Failed to Join Group")
                                }
                            }
                        })

                    } else {
                        DialogHelper.createOk(activity, "You cannot join a group while waiting on a response from Bivy Stick.", "Waiting on Bivy Stick")
                    }

                }

                R.id.group_invite_list_item_delete_btn -> {
                    // Deletion runs only after the user confirms with Yes. Cancel just closes the
                    // dialog.
                    DialogHelper.createForResult(activity, "Are you sure you want to delete this group?",
                            "Delete Group", "Yes", "Cancel", true) { dialog, which ->

                        dialog.cancel()

                        val pd = ProgressDialog(activity, Utils.getProgressDialogTheme())
                        pd.setTitle("Working...")
                        pd.setMessage("")
                        pd.setCancelable(false)
                        pd.show()

                        // The server-side delete comes first. Local data is removed only in
                        // onSuccess, so a failure leaves the thread, the messages and the group
                        // entry in place.
                        GroupManager.deleteGroup(activity, groupId, object : ApiCallback<Boolean> {
                            override fun onSuccess(responseObject: Boolean?) {

                                val realm = AppRealm.getRealm()
                                // The group's message thread is found by groupId. If there is
                                // none, no messages are deleted.
                                val thread = realm.where(MessageThread::class.java).equalTo("groupId", groupId).findFirst()
                                if (thread != null) {

                                    val msgResult = realm.where(Message::class.java).equalTo("threadId", thread.id).findAll()
                                    // The messages and their thread are deleted in one
                                    // transaction, so either both are removed or neither is.
                                    AppRealm.getRealm().executeTransaction {
                                        for (m in msgResult) {
                                            m.deleteFromRealm()
                                        }
                                        thread.deleteFromRealm()
                                    }
                                }

                                // Listeners and the main activity's badge are refreshed because
                                // the deleted thread's messages may have affected the queued
                                // message state and the unread counts.
                                BivyStickListeners.notifyQueuedMessageStateChanged()

                                val ma = MainActivity.sMainActivity
                                if (ma != null) {
                                    ma.updateMessageNotificationBadge()
                                }

                                if (groupId != null) {
                                    // The group leaves GroupManager here, so a later bind of this
                                    // position sees getGroup return null and keeps the row
                                    // collapsed.
                                    GroupManager.removeGroup(groupId!!)
                                }

                                // The row is hidden and collapsed to zero height rather than
                                // removed. The adapter's groups list is unchanged, so positions
                                // and the item count stay the same, and onBindViewHolder keeps
                                // the row collapsed.
                                view.visibility = View.GONE
                                view.layoutParams.height = 0

                                // The deleted notification screen is started before the progress
                                // dialog is dismissed.
                                val intent = Intent(activity, GroupDeletedNotificationActivity::class.java)
                                activity.startActivityForResult(intent, 16)
                                pd.dismiss()
                            }

                            // On failure, the progress dialog is closed and the user is told that
                            // deletion needs an internet connection. No local data has been
                            // touched at this point.
                            override fun onFailure(throwable: Throwable?) {
                                pd.dismiss()
                                DialogHelper.createOk(activity, "You must be connected to the internet to delete a group.", "Failed to Delete Group")
                            }
                        })


                    }
                }
            }
        }
    }
}
